/*
 * Shows the cached user accounts in a popup list dropped below an anchor view and as wide as it.
 * The adapter receives this menu, and rows read selectedName from it. A row click reports the
 * account to the registered listener and closes the popup, while removeItem deletes an account
 * from both the cache and the list and shrinks the popup to fit.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.DrawableHelper;
import com.c3733.sdk.core.adapter.UserAdapter;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util.UserCache;

import java.util.List;

public final class DropDownMenu extends PopupWindow implements
        AdapterView.OnItemClickListener {
    private Context context;
    public String selectedName;
    private View anchor;
    private AccountSelectListener itemListener;
    private ListView listView;
    private List<UserInfo> items;
    private UserAdapter adapter;

    public DropDownMenu(final View v) {
        anchor = v;
        context = v.getContext();

        // getWidth is 0 until the anchor has been laid out, so the menu should be built only after
        // layout.
        setWidth(anchor.getWidth());
        setFocusable(true);
        setOutsideTouchable(true);

        items = UserCache.getUsers();
        updateHeight();
        listView = new ListView(context);
        float leftRadius = DrawableHelper.dpToPx(context, 5f);
        float rightRadius = DrawableHelper.dpToPx(context, 5f);
        int strokeWidth = DrawableHelper.dpToPx(context, 0.5f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xeeffffff);
        // Radii go in pairs for top-left, top-right, bottom-right and bottom-left, so the top
        // stays square against the anchor and only the bottom is rounded by 5dp.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, leftRadius, leftRadius, rightRadius, rightRadius});
        drawable.setStroke(strokeWidth, 0xffcccccc);
        listView.setBackgroundDrawable(drawable);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed},
                DrawableHelper.createRoundDrawable(0x55ff6905, DrawableHelper.dpToPx(context, 3f)));
        // The empty state set matches every state, so it must stay after the pressed entry.
        selector.addState(new int[]{}, DrawableHelper.createRoundDrawable(0, 0f));
        listView.setSelector(selector);
        listView.setDividerHeight(DrawableHelper.dpToPx(context, 0.5f));
        listView.setDivider(DrawableHelper.createColorDrawable(0xffcccccc));
        setContentView(listView);

        adapter = new UserAdapter(context, this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    // Shows at most three rows.
    private void updateHeight() {
        // Each row counts as 40dp. Five accounts give 3 × 40 = 120dp and the list scrolls, two
        // give 80dp, and a null or empty list falls back to WRAP_CONTENT.
        if (items != null && !items.isEmpty()) {
            if (items.size() > 3) {
                setHeight(DrawableHelper.dpToPx(context, 40) * 3);
            } else {
                setHeight(items.size() * DrawableHelper.dpToPx(context, 40));
            }
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public final void showAtAnchor() {
        // The negative 0.5dp offset lays the list's top stroke over the anchor's bottom edge.
        showAsDropDown(anchor, 0, -DrawableHelper.dpToPx(context, 0.5f));
    }

    public final void removeItem(final UserInfo item) {
        UserCache.removeUser(item);
        items.remove(item);
        adapter.notifyDataSetChanged();
        updateHeight();

        // setHeight alone does not resize a popup already on screen; update applies the
        // recalculated size.
        update(getWidth(), getHeight());
    }

    public final void setItemListener(final AccountSelectListener listener) {
        itemListener = listener;
    }

    public final void setSelectedName(final String name) {
        selectedName = name;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
                                  final int position, final long id) {
        if (items != null && !items.isEmpty()) {
            if (itemListener != null) {
                itemListener.onAccountSelected(items.get(position));
            }
        }
        // The popup is dismissed even when no listener is set or the list is empty.
        dismiss();
    }
}
