/*
 * Turns the joined-community list into plain text rows. setList swaps in a new list and tells the
 * list view to redraw, and getCount, getItem and getView then all read that same list.
 */
package com.example.dudao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dudao.bean.MyJoinSocGroup;

import java.util.ArrayList;
import java.util.List;

/** The communities the user joined, one name a row, to choose the one a chat group belongs to. */
public class SelectSocGroupAdapter extends BaseAdapter {
	private final Context context;
	private List<MyJoinSocGroup> list = new ArrayList<MyJoinSocGroup>();

	public SelectSocGroupAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<MyJoinSocGroup> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyJoinSocGroup getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast straight back to TextView, which holds because getView only ever
		// returns TextViews. The padding is in raw pixels, not density units.
		TextView name = convertView == null ? new TextView(context) : (TextView) convertView;
		name.setPadding(32, 24, 32, 24);
		name.setText(list.get(position).getName());
		return name;
	}
}
