/*
 * Feeds the saved-account dropdown: each row is a PopupItemView bound to one UserInfo and tied to
 * the menu. The list is kept by reference, so the caller's later edits show after the adapter is
 * refreshed.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.widget.DropDownMenu;
import com.c3733.sdk.core.widget.PopupItemView;

import java.util.List;

/** 下拉账号列表 */
public final class UserAdapter extends BaseAdapter {

	private final Context context;
	private final DropDownMenu menu;
	private final List<UserInfo> items;

	public UserAdapter(Context context, DropDownMenu menu, List<UserInfo> items) {
		this.context = context;
		this.menu = menu;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes when an earlier account is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and rebound, which is safe only because this adapter creates no
		// other view type.
		PopupItemView view = convertView != null ? (PopupItemView) convertView : new PopupItemView(menu, context);
		view.bindItem(items.get(position));
		return view;
	}

}
