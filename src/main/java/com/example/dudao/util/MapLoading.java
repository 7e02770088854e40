/*
 * Drives the loading cover of TravelMapActivity. The constructor decodes the cover bitmaps, makes
 * the back arrow finish the activity, and starts two looping cloud animations and a text marquee.
 * The marquee runs on a ThreadUtils pool thread and posts a new line to the UI thread every 800 ms
 * while flag is true. overAnimation clears flag and fades the root out over two seconds. When the
 * fade ends it hides the root, cancels the clouds and recycles the four bitmaps on a background
 * thread.
 */
package com.example.dudao.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.TravelMapActivity;

/** travelMapActivity的loading动画类 */
public class MapLoading {
	/** 调用该类的Activity，必须是TravelMapActivity */
	private TravelMapActivity context;
	/** 整个界面的根布局 */
	private View root;
	/** loading界面的背景 */
	private ImageView imageView_background;
	/** 返回按钮 */
	private ImageView imageView_back;
	/** 云移动动画1 */
	private ImageView imageView_cloud1;
	/** 云移动动画2 */
	private ImageView imageView_cloud2;
	/** 跑马灯是否继续运行 */
	private boolean flag;
	/** 跑马灯 */
	private TextView tv;
	/** 跑马灯文字 */
	private String[] arg = { "", "", "" };
	/** 计数 */
	private int count = 0;
	/** 云朵移动的两个动画 */
	private ObjectAnimator animator1;
	private ObjectAnimator animator2;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param root
	 */
	public MapLoading(Activity activity, View root) {
		// Any other activity type makes the constructor throw ClassCastException before any view
		// is looked up.
		if (activity instanceof TravelMapActivity) {
			context = (TravelMapActivity) activity;
		} else {
			throw new ClassCastException("参数必须是TravelMapActivity");
		}
		this.flag = true;
		this.root = root;
		arg[0] = activity.getString(R.string.p2refresh_doing_end_refresh1);
		arg[1] = activity.getString(R.string.p2refresh_doing_end_refresh2);
		arg[2] = activity.getString(R.string.p2refresh_doing_end_refresh3);
		imageView_background = (ImageView) activity
				.findViewById(R.id.imageView_background);
		imageView_back = (ImageView) activity.findViewById(R.id.imageView_back);
		imageView_cloud1 = (ImageView) activity
				.findViewById(R.id.imageView_cloud1);
		imageView_cloud2 = (ImageView) activity
				.findViewById(R.id.imageView_cloud2);
		// setImageBitmap wraps each decoded bitmap in a BitmapDrawable, which is what the casts in
		// overAnimation rely on when recycling.
		setBitmap(activity);
		tv = (TextView) activity.findViewById(R.id.textView_loading);
		addOnClickListener();
		addAnimation();
		addMarquee();
	}

	/** 设置背景bitmap */
	private void setBitmap(Activity activity) {
		Bitmap bitmap_background = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.map_loading, null);
		imageView_background.setImageBitmap(bitmap_background);

		Bitmap bitmap_back = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.s_return, null);
		imageView_back.setImageBitmap(bitmap_back);

		Bitmap bitmap_cloud1 = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.cloudone, null);
		imageView_cloud1.setImageBitmap(bitmap_cloud1);

		Bitmap bitmap_cloud2 = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.cloudtwo, null);
		imageView_cloud2.setImageBitmap(bitmap_cloud2);
	}

	/** 设置监听 */
	private void addOnClickListener() {
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
	}

	/** 启动移动的动画 */
	private void addAnimation() {
		/** 获取当前控件的距离 */
		float cloud1_curTranslationX = imageView_cloud1.getTranslationX();
		// Each cloud slides left from its current offset and back, repeated 10000 times, until
		// overAnimation cancels it. Cloud 1 reaches -180 dp over 5 seconds; cloud 2 reaches -230
		// dp over 7 seconds.
		animator1 = ObjectAnimator.ofFloat(imageView_cloud1, "translationX",
				cloud1_curTranslationX, ScreenUtil.dip2px(context, -180),cloud1_curTranslationX);
		animator1.setDuration(5000);
		animator1.setRepeatCount(10000);
		animator1.start();

		float cloud2_curTranslationX = imageView_cloud2.getTranslationX();
		animator2 = ObjectAnimator.ofFloat(imageView_cloud2, "translationX",
				cloud2_curTranslationX, ScreenUtil.dip2px(context, -230),cloud2_curTranslationX);
		animator2.setDuration(7000);
		animator2.setRepeatCount(10000);
		animator2.start();
	}

	/** 启动跑马灯 */
	private void addMarquee() {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				while (flag) {
					context.runOnUiThread(new Runnable() {
						public void run() {
							// count % 3 cycles through the three loading strings. At count 998 the
							// text is arg[2]; count then reaches 999 and is reset to 1, so the
							// next text is arg[1].
							int temp = count % 3;
							tv.setText(arg[temp]);
							count++;
							if (count >= 999) {
								count = 1;
							}
						}
					});
					try {
						// The 800 ms sleep sets the marquee's pace, and the loop exits at its next
						// check of flag after overAnimation clears it.
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** 界面跳转时加载的动态衰减效果 */
	public void overAnimation() {
		this.flag = false;
		/** 界面跳转时的根布局动画 */
		ObjectAnimator overAnimator = ObjectAnimator.ofFloat(root,"alpha", 1, 0);
		overAnimator.setDuration(2000);
		overAnimator.start();
		// When the fade ends, the cover leaves the layout through GONE and its bitmaps are freed.
		// The cloud animators are canceled at the start of the fade and again at its end.
		overAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				if (animator1 != null) {
					animator1.cancel();
				}
				if (animator2 != null) {
					animator2.cancel();
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				root.setVisibility(View.GONE);
				animator1.cancel();
				animator2.cancel();
				ThreadUtils.execute(new Runnable() {
					public void run() {
						// Recycling runs on a pool thread after the root is GONE. Any failure,
						// such as a drawable that is not a BitmapDrawable, is caught and printed.
						try {
							((BitmapDrawable) imageView_background.getDrawable()).getBitmap().recycle();
							((BitmapDrawable) imageView_back.getDrawable()).getBitmap().recycle();
							((BitmapDrawable) imageView_cloud1.getDrawable()).getBitmap().recycle();
							((BitmapDrawable) imageView_cloud2.getDrawable()).getBitmap().recycle();
							System.gc();
							System.runFinalization();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
}
