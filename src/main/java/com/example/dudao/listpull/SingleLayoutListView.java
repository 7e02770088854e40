package com.example.dudao.listpull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header and a footer of its own: pulling the list down at its top refreshes it,
 * and the footer (tapped, or reached when loading more is automatic) loads more, until the
 * owner says there is no more.
 */
public class SingleLayoutListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** How far, in pixels, a finger must pull the list down. */
	private static final int PULL_DISTANCE = 60;
	private final TextView header;
	private final TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean autoLoadMore;
	private boolean loading;
	private boolean noMore;
	private float downY;

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = label(context, "");
		footer = label(context, "点击加载更多");
		addHeaderView(header, null, false);
		addFooterView(footer, null, true);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
				if (autoLoadMore && total > 0 && first + visible >= total && getChildCount() > 0 && first > 0) {
					loadMore();
				}
			}
		});
	}

	private static TextView label(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, 24, 0, 24);
		return label;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > PULL_DISTANCE
				&& !canScrollVertically(-1) && refreshListener != null) {
			header.setText("正在刷新…");
			refreshListener.onRefresh();
		}
		return super.dispatchTouchEvent(event);
	}

	private void loadMore() {
		if (!loading && !noMore && loadMoreListener != null) {
			loading = true;
			footer.setText("正在加载…");
			loadMoreListener.onLoadMore();
		}
	}

	public void onRefreshComplete() {
		header.setText("");
		noMore = false;
		footer.setText("点击加载更多");
	}

	public void onLoadMoreComplete() {
		loading = false;
		footer.setText("点击加载更多");
	}

	/** Nothing more to load: the footer says so and stops loading. */
	public void noMaorMessage() {
		loading = false;
		noMore = true;
		footer.setText("没有更多了");
	}
}
