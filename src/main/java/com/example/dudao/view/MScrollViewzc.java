/*
 * ScrollView that links three sections, webView_1 to webView_3, to two sets of three tabs: tv_1 to
 * tv_3 found in the layout, and tv1 to tv3 passed in through setV1. On each computeScroll it
 * toggles v1 against v2 once the scroll passes v2's top, highlights the tab pair for the section
 * in view, and rebinds click listeners that highlight a pair and jump to its section. Child views
 * are looked up by id in init, which runs at construction and after every measure. setV1 must run
 * before the first scroll computation.
 */
package com.example.dudao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.dudao.R;

public class MScrollViewzc extends ScrollView {

	 /**
	  * 布局中的ScrollView
	  */
	 private MScrollViewzc sv;
	 /**
	  * 顶部标识
	  */
	 View v1;
	 /**
	  * 第一个子View
	  */
	 View v2;
	 /**
	  * 第二个子View
	  */
	 View v3;
	 /**
	  * ScrollView的子画面模组
	  */
	 View webView_1;
	 /**
	  * ScrollView的子画面模组
	  */
	 View webView_2;
	 /**
	  * ScrollView的子画面模组
	  */
	 View webView_3;
	 /**
	  * ScrollView的子画面模组
	  */
	 View tv_1;
	 /**
	  * ScrollView的子画面模组
	  */
	 View tv_2;
	 /**
	  * ScrollView的子画面模组
	  */
	 View tv_3;

	 /**
	  * 不同状态的标识符
	  */
	 TextView tv1,tv2,tv3;
	 /**
	  * 滚动位置修正距
	  */
	int offset1 = 150;
	/**
	  * 滚动位置修正距
	  */
	int offset2 = 0;
	/**
	  * 滚动位置修正距
	  */
	int offset3 = 0;
	 
	public MScrollViewzc(Context context) {
		super(context);
		init();
	}
	
	public MScrollViewzc(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MScrollViewzc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	  * init on Measure
	  */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// During construction no children have been added yet, so the lookups find nothing;
		// repeating init after each measure fills the fields once the layout is attached.
		init();
	}
	/**
	  * 初始化组件
	  */
	private void init() {
		// View.findViewById also matches the view itself, so sv is this view when it carries the
		// scrollView id; any id that is not found leaves its field null.
		sv = (MScrollViewzc) findViewById(R.id.scrollView);  
        v2 = findViewById(R.id.linearLayout1);  
        v3 = findViewById(R.id.linearLayout2);
        webView_1 = findViewById(R.id.webView_1);
        webView_2 = findViewById(R.id.webView_2);
        webView_3 = findViewById(R.id.webView_3);
        tv_1 = findViewById(R.id.tv_teamintroduction);
        tv_2 = findViewById(R.id.tv_projectintroduction);
        tv_3 = findViewById(R.id.tv_crowdintroduce);
		
	}
	/**
	 * 初始化指定View的Text
	 */
	public void setV1(View v, TextView tv1, TextView tv2, TextView tv3) {
		// computeScroll dereferences v1 and tv1 to tv3, and it runs during drawing, so this must
		// be called before the view is first drawn.
		this.v1 = v;
		this.tv1 = tv1;
		this.tv2 = tv2;
		this.tv3 = tv3; 
	}
	/**
	 * 根据滚动位置切换标识，并绑定点击跳转
	 */
	@Override
	public void computeScroll() {
		
		// Example: with v2's top at 400, a scroll of 500 shows v1 and hides v2; a scroll of 400 or
		// less reverses that.
		if (getScrollY() > v2.getTop()) {  
            v1.setVisibility(View.VISIBLE);  
            v2.setVisibility(View.INVISIBLE);  
        } else {  
            v1.setVisibility(View.INVISIBLE);  
            v2.setVisibility(View.VISIBLE);  
        }
		
		// These listeners are reassigned on every computeScroll, replacing the previous ones; each
		// marks the tapped tab in both sets with sr_chooses_d and resets the other four tabs.
		tv_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_1.setBackgroundResource(R.drawable.sr_chooses_d);
				tv_2.setBackgroundResource(R.drawable.sr_chooses);
				tv_3.setBackgroundResource(R.drawable.sr_chooses);
				tv1.setBackgroundResource(R.drawable.sr_chooses_d);
				tv2.setBackgroundResource(R.drawable.sr_chooses);
				tv3.setBackgroundResource(R.drawable.sr_chooses);
				// The first inner tab returns to the very top, not to webView_1's top.
				sv.scrollTo(0, 0);
			}
		});
		
		tv_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_1.setBackgroundResource(R.drawable.sr_chooses);
				tv_2.setBackgroundResource(R.drawable.sr_chooses_d);
				tv_3.setBackgroundResource(R.drawable.sr_chooses);
				tv1.setBackgroundResource(R.drawable.sr_chooses);
				tv2.setBackgroundResource(R.drawable.sr_chooses_d);
				tv3.setBackgroundResource(R.drawable.sr_chooses);
				// offset2 and offset3 are 0, so these jumps land exactly on the section's top.
				sv.scrollTo(0, webView_2.getTop() - offset2);
			}
		});
		
		tv_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_1.setBackgroundResource(R.drawable.sr_chooses);
				tv_2.setBackgroundResource(R.drawable.sr_chooses);
				tv_3.setBackgroundResource(R.drawable.sr_chooses_d);
				tv1.setBackgroundResource(R.drawable.sr_chooses);
				tv2.setBackgroundResource(R.drawable.sr_chooses);
				tv3.setBackgroundResource(R.drawable.sr_chooses_d);
				sv.scrollTo(0, webView_3.getTop() - offset3);
			}
		});
		
		tv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_1.setBackgroundResource(R.drawable.sr_chooses_d);
				tv_2.setBackgroundResource(R.drawable.sr_chooses);
				tv_3.setBackgroundResource(R.drawable.sr_chooses);
				tv1.setBackgroundResource(R.drawable.sr_chooses_d);
				tv2.setBackgroundResource(R.drawable.sr_chooses);
				tv3.setBackgroundResource(R.drawable.sr_chooses);
				// Example: with webView_1's top at 300, the outer first tab scrolls to 300 - 150 =
				// 150, while tv_1 goes to 0.
				sv.scrollTo(0, webView_1.getTop() - offset1);
			}
		});
		
		tv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_1.setBackgroundResource(R.drawable.sr_chooses);
				tv_2.setBackgroundResource(R.drawable.sr_chooses_d);
				tv_3.setBackgroundResource(R.drawable.sr_chooses);
				tv1.setBackgroundResource(R.drawable.sr_chooses);
				tv2.setBackgroundResource(R.drawable.sr_chooses_d);
				tv3.setBackgroundResource(R.drawable.sr_chooses);
				sv.scrollTo(0, webView_2.getTop() - offset2);
			}
		});
		
		tv3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_1.setBackgroundResource(R.drawable.sr_chooses);
				tv_2.setBackgroundResource(R.drawable.sr_chooses);
				tv_3.setBackgroundResource(R.drawable.sr_chooses_d);
				tv1.setBackgroundResource(R.drawable.sr_chooses);
				tv2.setBackgroundResource(R.drawable.sr_chooses);
				tv3.setBackgroundResource(R.drawable.sr_chooses_d);
				sv.scrollTo(0, webView_3.getTop() - offset3);
			}
		});
		
		// Example: with webView_2 at 800 and webView_3 at 1600, a scroll of 1000 selects the
		// second pair, 1700 the third and 500 the first; a scroll of exactly 800 or 1600 matches
		// no branch and leaves the highlights as they were.
		if(getScrollY() > webView_2.getTop() && getScrollY() < webView_3.getTop()){
			tv_1.setBackgroundResource(R.drawable.sr_chooses);
			tv_2.setBackgroundResource(R.drawable.sr_chooses_d);
			tv_3.setBackgroundResource(R.drawable.sr_chooses);
			tv1.setBackgroundResource(R.drawable.sr_chooses);
			tv2.setBackgroundResource(R.drawable.sr_chooses_d);
			tv3.setBackgroundResource(R.drawable.sr_chooses);
		}else if(getScrollY() > webView_3.getTop()){
			tv_1.setBackgroundResource(R.drawable.sr_chooses);
			tv_2.setBackgroundResource(R.drawable.sr_chooses);
			tv_3.setBackgroundResource(R.drawable.sr_chooses_d);
			tv1.setBackgroundResource(R.drawable.sr_chooses);
			tv2.setBackgroundResource(R.drawable.sr_chooses);
			tv3.setBackgroundResource(R.drawable.sr_chooses_d);
		}else if(getScrollY() < webView_2.getTop()){
			tv_1.setBackgroundResource(R.drawable.sr_chooses_d);
			tv_2.setBackgroundResource(R.drawable.sr_chooses);
			tv_3.setBackgroundResource(R.drawable.sr_chooses);
			tv1.setBackgroundResource(R.drawable.sr_chooses_d);
			tv2.setBackgroundResource(R.drawable.sr_chooses);
			tv3.setBackgroundResource(R.drawable.sr_chooses);
		}
		
		// Calling super keeps ScrollView's own scroll animation advancing.
		super.computeScroll();
		
	}

}
