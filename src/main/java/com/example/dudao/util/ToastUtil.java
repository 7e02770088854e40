package com.example.dudao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;

/**
 * NewApi is suppressed, but context.getDrawable requires API 21 and context.getColor requires API
 * 23.
 */
@SuppressLint({ "ShowToast", "NewApi" })
public class ToastUtil {
	// All three methods share this one Toast. Each method rebuilds it when another method created
	// it; otherwise later calls only change the text.
	public static  Toast toast;
	private static Toast okToast;
	private static Toast tkToast;
	private static Toast twoTextToast;
	private static TextView twoTextInfo;
	
	/**对号对话框*/
	public static void showToast(Context context, String info, int time) {
		if (toast == null || toast != okToast) {
			// The time argument is used only when the toast is built. Later durations are
			// ignored.
			toast = Toast.makeText(context, info, time);
			okToast = toast;
			toast.setGravity(Gravity.CENTER, 0, 0);
			 //获取ToastView 
	        LinearLayout v = (LinearLayout)toast.getView();
	        //创建新ImageView 
	        ImageView iv= new ImageView(context);
	        //设置ImageView要显示的图片
	        iv.setImageResource(R.drawable.complete);
	        //将ImageView添加到ToastView中 
	        v.addView(iv,0);
	        v.setBackground(context.getDrawable(R.drawable.shape_toast_round_bg));
			// 改变字体大小
	        TextView v1 = (TextView)toast.getView().findViewById(android.R.id.message);
	        //设置字体颜色 
	        v1.setTextColor(Color.WHITE);
	        //设置字体大小
	        v1.setTextSize(14);
		} else {
			// 改变提示信息
			toast.setText(info);
		}
		toast.show();
	}
	/**叹号对话框*/
	public static void showToasttk(Context context, String info,
			int time) {
		if (toast == null || toast != tkToast) {
			toast = Toast.makeText(context, info, time);
			tkToast = toast;
			toast.setGravity(Gravity.CENTER, 0, 0);
			 //获取ToastView 
	        LinearLayout v = (LinearLayout)toast.getView();
	        //创建新ImageView 
	        ImageView iv= new ImageView(context);
	        
	        //设置ImageView要显示的图片
	        iv.setImageResource(R.drawable.tanhao);
	        //将ImageView添加到ToastView中 
	        v.addView(iv,0);
	        v.setBackground(context.getDrawable(R.drawable.shape_toast_round_bj));
			// 改变字体大小
	        TextView v1 = (TextView)toast.getView().findViewById(android.R.id.message);
	        //设置字体颜色 
	        v1.setTextColor(Color.WHITE);
	        //设置字体大小
	        v1.setTextSize(14);
		} else {
			// 改变提示信息
			toast.setText(info);
		}
		toast.show();
	}
	
	/** 两种字体的toast */
	public static void showTwoTextToast(Context context, String info, int time) {
		if (toast == null || toast != twoTextToast) {
			// info is the small line above the fixed message. Later calls update that line.
			toast = Toast.makeText(context, "获得一个图币", time);
			twoTextToast = toast;
			toast.setGravity(Gravity.CENTER, 0, 0);
			 //获取ToastView 
	        LinearLayout v = (LinearLayout)toast.getView();
	        // 创建新TextView
	        TextView tv= new TextView(context);
	        tv.setText(info);
	        tv.setTextColor(context.getColor(R.color.viewfinder_laser));
	        tv.setTextSize(10);
	        //将TextView添加到ToastView中 
	        v.addView(tv,0);
	        twoTextInfo = tv;
	        v.setBackground(context.getDrawable(R.drawable.shape_toast_round_bg));
			// 改变字体大小
	        TextView v1 = (TextView)toast.getView().findViewById(android.R.id.message);
	        //设置字体颜色 
	        v1.setTextColor(context.getColor(R.color.book_first_classify_chice));
	        //设置字体大小
	        v1.setTextSize(30);
		} else {
			// 改变提示信息
			twoTextInfo.setText(info);
			toast.setText("获得一个图币");
		}
		toast.show();
	}
}
