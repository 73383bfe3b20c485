/*
 * Hosts the payment flow in a full-width, non-cancelable dialog whose content is a stack of page
 * views rooted at the main pay page. Construction builds that stack, shows a loading indicator and
 * starts the pay request with a callback given this container. showDialog must run before
 * back-to-cancel, resizing or dismissal can act on the dialog. Key events reach the top page
 * first, and an unhandled back press either pops a page with animation or cancels the payment.
 */
package com.c3733.sdk.core.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DrawableHelper;
import com.c3733.sdk.core.api.LoginApi;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ViewStack;
import com.c3733.sdk.core.pay.view.PayCashierView;
import com.c3733.sdk.core.pay.view.PayMainView;
import com.c3733.sdk.core.pay.view.PayResultView;
import com.c3733.sdk.params.PayParams;

public final class PayContainerView extends FrameLayout implements DialogInterface.OnKeyListener {
    public PayParams payParams;
    private Activity activity;
    private Dialog dialog;
    private ViewGroup contentLayout;
    private ViewStack viewStack;
    PayMainView payMainView;

    public PayContainerView(Activity act, PayParams p) {
        super(act);
        activity = act;
        activity.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        payParams = p;

        contentLayout = new FrameLayout(act);
        contentLayout.setPadding(0, 0, 0, 0);
        LayoutParams cParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        cParams.gravity = Gravity.CENTER;
        addView(contentLayout, cParams);

        viewStack = new ViewStack(contentLayout);
        payMainView = new PayMainView(this, act);
        viewStack.setRoot(payMainView);

        // The loading indicator is shown before the pay request starts; nothing in this class
        // hides it again.
        LoadingDialog.show(activity);
        LoginApi.startPay(payParams, new PayLoginCallback(this));
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // Before showDialog has run there is no window to resize. Afterwards both the dialog
        // window and this view are set to the new display width, so the dialog still spans the
        // screen after a rotation.
        if (dialog != null) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = getResources().getDisplayMetrics().widthPixels;
            dialog.getWindow().setAttributes(attributes);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = attributes.width;
            setLayoutParams(params);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // The page on top gets the key first.
        View current = viewStack.getCurrentView();
        if (current != null) {
            handled = current.onKeyDown(keyCode, event);
        }
        // Only a back key-down is consumed here. A back key-up, or any other key the page ignores,
        // returns false and is left to the dialog's default handling.
        if (!handled) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                handleBackPress();
                handled = true;
            }
        }
        return handled;
    }

    public final void handleBackPress() {
        if (viewStack.canGoBack()) {
            // The leaving page gets a scale animation with 1.0 to 1.2 factors plus a fade-out, and
            // the revealed page gets a 0.8 to 1.0 scale plus a fade-in.
            AnimationSet exitSet = new AnimationSet(true);
            exitSet.addAnimation(DrawableHelper.createScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 300L, false, 0, 1));
            exitSet.addAnimation(DrawableHelper.createFadeOut());
            AnimationSet enterSet = new AnimationSet(true);
            enterSet.addAnimation(DrawableHelper.createScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 300L, false, 0, 1));
            enterSet.addAnimation(DrawableHelper.createFadeIn());
            viewStack.popWithAnimation(exitSet, enterSet);
        } else {
            // At the root page, back means cancel: the cancellation is reported first and then the
            // dialog is closed. This path needs the dialog created by showDialog.
            CoreApi.payCancel();
            dialog.dismiss();
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    public final void showDialog() {
        // The first call builds the dialog; later calls only show it again, so the page stack
        // survives hiding and reshowing.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);
            dialog.show();
            // This view is set as content after show() because an AlertDialog installs its own
            // layout when it is first shown, which would replace content set earlier.
            dialog.setContentView(this, new FrameLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Clearing this flag lets input fields in the pages bring up the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            dialog.show();
        }
    }

    public final void showPage(View screen) {
        viewStack.push(screen, DrawableHelper.getScreenWidth(), DrawableHelper.getScreenHeight());
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call pushes a new page instance, so calling twice stacks two cashier pages.
     */
    public final void showCashierPage() {
        viewStack.push(new PayCashierView(this, getContext()),
                DrawableHelper.getScreenWidth(), DrawableHelper.getScreenHeight());
    }

    public final void showResultPage() {
        viewStack.push(new PayResultView(this, getContext()),
                DrawableHelper.getScreenWidth(), DrawableHelper.getScreenHeight());
    }
}
