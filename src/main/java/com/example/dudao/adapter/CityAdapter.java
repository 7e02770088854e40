/*
 * Adapts a list of CityList items for a list view. It inflates item_provice_name rows and writes
 * each item's name into choseType.
 */
package com.example.dudao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.bean.CityList;

import java.util.ArrayList;
import java.util.List;

/** A list of cities, one name a row. */
public class CityAdapter extends BaseAdapter {
	private final Context context;
	private List<CityList> list = new ArrayList<CityList>();

	public CityAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list without notifying the view, so the caller has to call notifyDataSetChanged
	 * for the change to show. A null list makes getCount throw.
	 */
	public void setList(List<CityList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and only their text is set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_provice_name, null);
		}
		((TextView) convertView.findViewById(R.id.choseType)).setText(list.get(position).getName());
		return convertView;
	}
}
