/*
 * Shows a web page inside a full-width, non-cancelable dialog under a 40dp title bar with back,
 * title and close controls. Callers set the url, an optional POST body and the title, then call
 * show, which loads the page every time it runs. Page scripts can reach the @JavascriptInterface
 * methods to report payment results, copy gift text, open links in another app, log out or refresh
 * the session. The back key and back button step through web history and, at its start, destroy
 * the WebView and close the dialog; the close button does that at once.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DrawableHelper;
import com.c3733.sdk.core.base.BaseView;
import com.c3733.sdk.core.res.ResourceLoader;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint({"ResourceAsColor", "JavascriptInterface"})
public class WebViewDialog extends BaseView implements DialogInterface.OnKeyListener {
    WebView webView;
    String url;
    byte[] postData;
    Dialog dialog;
    private TextView backButton;
    private TextView titleView;
    private ImageView closeButton;

    public WebViewDialog(final Context context) {
        super(context);
    }

    // Static entry point for opening a link in an external app.
    static void openUrl(final WebViewDialog dialog, final String url) {
        dialog.openInBrowser(url);
    }

    // If no app can open the link, the exception is caught, a toast is shown and the dialog stays
    // open. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
    // Activity.
    private void openInBrowser(String url) {
        try {
            LogUtil.log("open url", url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortToast("未找到相关应用");
            e.printStackTrace();
        }
    }

    // This needs the dialog created by show(). Only on the first history page is the WebView
    // destroyed, and that happens before the dialog is dismissed.
    private void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.destroy();
            dialog.dismiss();
        }
    }

    @Override
    protected final void initListeners() {
        webView.setWebViewClient(new DialogWebViewClient(this));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        if (dialog != null) {
            final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = getResources().getDisplayMetrics().widthPixels;
            dialog.getWindow().setAttributes(attributes);
            final ViewGroup.LayoutParams params = getLayoutParams();
            params.width = attributes.width;
            setLayoutParams(params);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        // Only a back key-down is consumed; key-up events and other keys return false and get the
        // dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrClose();
            handled = true;
        }
        return handled;
    }

    @Override
    protected final void beforeInitViews(final Context context) {
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected final void initData(final Context context) {
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected final void initViews(final Context context) {
        setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(0xff555555);
        addView(titleBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40)));

        backButton = new TextView(context);
        backButton.setTextSize(16);
        backButton.setTextColor(Color.WHITE);
        backButton.setText("返回");
        backButton.setCompoundDrawablePadding(dp2px(5));
        backButton.setPadding(dp2px(10), 0, dp2px(10), 0);
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = ResourceLoader.getDrawable("arrow_left_white");
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to 10 by 15dp.
        drawable.setBounds(0, 0, dp2px(10), dp2px(15));
        backButton.setCompoundDrawables(drawable, null, null, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(40));
        titleBar.addView(backButton, params);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(40));
        // The title is centered on the bar itself, so it stays in the middle whatever the back
        // button's width.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleBar.addView(titleView, params);

        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setPadding(dp2px(8), dp2px(8), dp2px(8), dp2px(8));
        closeButton.setImageBitmap(ResourceLoader.getBitmap("close_white"));
        params = new RelativeLayout.LayoutParams(dp2px(40), dp2px(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(closeButton, params);

        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // This exposes the object to page scripts under the given name. On API 17 and later, only
        // methods annotated @JavascriptInterface can be called.
        webView.addJavascriptInterface(this, "ttw_w");
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The 40dp top margin equals the title bar height, placing the page just below the bar.
        params.topMargin = dp2px(40);
        addView(webView, params);
    }

    @JavascriptInterface
    public void updateSession() {
        // Script calls arrive on a WebView background thread, so the refresh task is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new SessionRefreshTask(this));
    }

    @JavascriptInterface
    public void verifyOrder() {
    }

    @JavascriptInterface
    public void loadUrlToBrowse(String url) {
        openInBrowser(url);
    }

    @JavascriptInterface
    public void goToGift(String gift) {
        LogUtil.log("get gift", gift);
        // The text passed by the page goes to the clipboard, followed by a long toast.
        DrawableHelper.copyToClipboard(getContext(), gift);
        ToastUtil.showLongToast("复制成功，请尽快使用");
    }

    @JavascriptInterface
    public void goToGame() {
        LogUtil.log("back to game");
        CoreApi.paySuccess("支付成功");
    }

    @JavascriptInterface
    public void goToGame(final int status) {
        LogUtil.log("back to game");
        if (status == 1) {
            CoreApi.paySuccess("支付成功");
        } else {
            CoreApi.payError("支付失败");
        }
    }

    @JavascriptInterface
    public void logout() {
        GameSDK.defaultSDK().logout();
        // After the SDK logout, an in-app broadcast with the action action.logout tells registered
        // receivers.
        Intent intent = new Intent("action.logout");
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onClick(final View v) {
        // The back button follows the back-key path; the close button skips history and closes
        // right away.
        if (v == backButton) {
            goBackOrClose();
        } else if (v == closeButton) {
            webView.destroy();
            dialog.dismiss();
        }
    }

    // These setters only store values; they take effect the next time show() runs.
    public void setPostData(final byte[] data) {
        postData = data;
    }

    public void setTitle(final String title) {
        titleView.setText(title);
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void show() {
        // The first call builds the dialog and sets this view as content after show(), since an
        // AlertDialog installs its own layout when first shown. Later calls reuse the dialog and
        // reapply the keyboard settings.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);
            dialog.show();
            dialog.setContentView(this, new RelativeLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Clearing FLAG_ALT_FOCUSABLE_IM lets form fields in the page raise the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.getWindow().setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Only non-empty urls starting with http, which also covers https, are loaded. A non-null
        // postData is sent as a POST body through postUrl; otherwise loadUrl makes a plain GET.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            LogUtil.log("load url", url);
            if (postData == null) {
                webView.loadUrl(url);
            } else {
                webView.postUrl(url, postData);
            }
        }
    }
}
