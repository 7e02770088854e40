/*
 * Shows each answer as one text row built in code. A new TextView gets its padding and size once,
 * and a recycled one only has its text replaced, so the styling stays the same as rows scroll. The
 * list is kept by reference, not copied.
 */
package com.example.dudao.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dudao.bean.Answers;

import java.util.List;

/** The answers of a question, one answer's text (content) a row. */
public class TravelpopAdapter extends BaseAdapter {
	private final Context context;
	private final List<Answers> list;

	public TravelpopAdapter(Context context, List<Answers> list) {
		this.context = context;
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
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// 10 dp becomes pixels for this screen, e.g. 20 pixels at a density of 2.0. The text
			// size is in sp, so it also follows the user's font scale.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					context.getResources().getDisplayMetrics());
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		textView.setText(list.get(position).getContent());
		return textView;
	}
}
