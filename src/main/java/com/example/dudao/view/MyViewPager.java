package com.example.dudao.view;

/** Holds the listener told which banner picture was tapped. */
public class MyViewPager {
	public interface OnImageItemClickListener {
		void onItemClick(int position);
	}
}
