/*
 * One row of the account popup: a single-line account label with a close icon pinned to its right.
 * bindItem stores the row's account and colors it by comparing it with the popup's selectedName.
 * Tapping the icon opens a ConfirmDialog whose callback is given this row.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseView;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.res.ResourceLoader;

@SuppressLint("ResourceAsColor")
public final class PopupItemView extends BaseView {
    UserInfo item;
    DropDownMenu popup;
    private TextView label;
    private ImageView closeIcon;

    public PopupItemView(final DropDownMenu menu, final Context context) {
        super(context);
        popup = menu;
    }

    @Override
    protected final void initListeners() {
        closeIcon.setOnClickListener(this);
    }

    @Override
    protected final void initViews(final Context context) {
        label = new TextView(context);
        label.setTextSize(14);
        label.setTextColor(0xff767575);
        label.setSingleLine();
        // The 40dp right padding keeps long account names from running under the 40dp close icon.
        label.setPadding(dp2px(10), 0, dp2px(40), 0);
        label.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(40));
        addView(label, params);

        closeIcon = new ImageView(context);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The 15dp padding shrinks the drawn image to 10dp while the tap target stays 40dp square.
        closeIcon.setPadding(dp2px(15), dp2px(15), dp2px(15), dp2px(15));
        closeIcon.setImageBitmap(ResourceLoader.getBitmap("close"));
        params = new RelativeLayout.LayoutParams(dp2px(40), dp2px(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeIcon, params);
    }

    @Override
    protected final void initData(final Context context) {
    }

    // Highlights the row of the currently selected account.
    public final void bindItem(final UserInfo userInfo) {
        item = userInfo;
        label.setText(item.account);
        // A null or empty selectedName highlights no row. The else branch resets the grey so a
        // view that was bound before to the selected account loses the highlight.
        if (!TextUtils.isEmpty(popup.selectedName) &&
                popup.selectedName.equals(item.account)) {
            label.setTextColor(0xffff6905);
        } else {
            label.setTextColor(0xff767575);
        }
    }

    @Override
    public final void onClick(final View v) {
        // Only the close icon registers this listener, so v is not checked.
        new ConfirmDialog(getContext()).setCallback(new ConfirmCallback(this)).show();
    }
}
