/*
 * A fragment that pages through banner ImageViews, keeps a row of dots in step with the page, and
 * can wrap and turn by itself. onCreateView must run before setData or setIndicatorCenter, and
 * setCycle must come before setData because the dot count and the first page depend on it. In
 * cycle mode, three banners A, B, C arrive as [C', A, B, C, A'], and the copy pages are left
 * without animation. The timer runnable is posted on the main handler, paused while the user
 * drags, and restarted when paging settles.
 */
package com.example.dudao.view;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dudao.R;
import com.example.dudao.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/** The home page's banner carousel: pages of pictures with dots, wrapping round and turning by itself. */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private static final int DOT_ON = 0xFFFFFFFF;
	private static final int DOT_OFF = 0x80FFFFFF;

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private final List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean isCycle;
	private boolean isWheel;
	/**
	 * The delay between automatic turns, in milliseconds.
	 */
	private int time = 5000;
	private final Handler handler = new Handler(Looper.getMainLooper());

	// Turns to the next page, then waits time ms for the next turn.
	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			if (views.size() > 1) {
				// For example, with [C', A, B, C, A'] the wheel moves from C (3) to A' (4) with
				// animation. On the next tick leaveCopy jumps from 4 to 1, and the wheel then
				// moves to B. Without cycle mode, (2+1)%3 wraps from the last page back to page 0.
				leaveCopy();
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
			}
			// It reposts itself even with fewer than two views, so the timer keeps ticking until
			// it is removed.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_cycle_indicator);
		viewPager.setOnPageChangeListener(this);
		return view;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/**
	 * In cycle mode views holds a copy of the last banner, the banners, then a copy of the first;
	 * infos holds the banners only.
	 */
	public void setData(List<ImageView> views, List<ADInfo> infos,
			ImageCycleViewListener listener) {
		this.views.clear();
		this.views.addAll(views);
		this.infos = infos;
		this.listener = listener;

		indicatorLayout.removeAllViews();
		// Each dot is 8dp across and gets half a dot of margin on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < bannerCount(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			indicatorLayout.addView(dot, lp);
		}
		viewPager.setAdapter(new CycleAdapter());
		// Cycle mode starts on page 1, the first real banner, skipping the leading copy.
		viewPager.setCurrentItem(isCycle ? 1 : 0, false);
		setIndicator(0);
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Any pending turn is removed first, so at most one turn is ever queued.
		handler.removeCallbacks(wheel);
		if (isWheel) {
			handler.postDelayed(wheel, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		// Restarts the timer so the new delay applies from now.
		setWheel(isWheel);
	}

	public void setIndicatorCenter() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.setLayoutParams(lp);
	}

	@Override
	public void onDestroy() {
		// Stops the self-reposting runnable so it does not run after the fragment is gone.
		handler.removeCallbacks(wheel);
		super.onDestroy();
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the page to a banner index. For example, in [C', A, B, C, A'] page 4 gives
		// realPosition 1 and dot 0, and page 0 gives 3 and dot 2.
		setIndicator(isCycle ? realPosition(position) - 1 : position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// The user turns the pages: the wheel waits until the finger is lifted.
			handler.removeCallbacks(wheel);
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Once the pager settles on a copy page it jumps to the real one, and the wheel
			// restarts with a full delay.
			leaveCopy();
			setWheel(isWheel);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	private int bannerCount() {
		// Two of the views are copies in cycle mode. The clamp keeps the count at 0 when fewer
		// than two views are given.
		return isCycle ? Math.max(views.size() - 2, 0) : views.size();
	}

	// The view position of the banner a page shows: a copy page gives the page it copies.
	private int realPosition(int position) {
		if (isCycle && position == 0) {
			// In [C', A, B, C, A'] (size 5), page 0 copies page 3 and page 4 copies page 1.
			return views.size() - 2;
		}
		if (isCycle && position == views.size() - 1) {
			return 1;
		}
		return position;
	}

	// Standing on a copy page, jumps without animation to the page it copies.
	private void leaveCopy() {
		int current = viewPager.getCurrentItem();
		if (realPosition(current) != current) {
			// No animation is used here, because the copy looks the same as its original and the
			// jump is not seen.
			viewPager.setCurrentItem(realPosition(current), false);
		}
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? DOT_ON : DOT_OFF);
			// A new oval is built for each dot, filled opaque white for the selected one and
			// half-transparent white for the rest.
			indicatorLayout.getChildAt(i).setBackground(dot);
		}
	}

	private class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = views.get(position);
			// A view can have only one parent, and a page view may still be attached when it is
			// instantiated again.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						int at = realPosition(position);
						// infos has no copies, so cycle mode shifts the index down by one; the
						// listener still receives the view position.
						listener.onImageClick(infos.get(isCycle ? at - 1 : at), at, view);
					}
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
