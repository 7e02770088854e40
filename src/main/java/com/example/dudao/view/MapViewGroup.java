/*
 * A RelativeLayout that draws a bitmap at its native size as its own background, sizes itself to
 * that bitmap, and holds child markers positioned by pixel margins (one user view plus a list of
 * friend views). A one-finger drag pans the whole layout by rewriting its own layout-param
 * margins, clamped so the map edges stay at the viewport edges. A two-finger pinch scales it with
 * setScaleX/Y around the finger midpoint. A delayed correction after each gesture snaps the edges
 * back and records the settled margins in L2/T2, and locationCenter and initPoint use those as the
 * start of a slide toward margins that bring the user marker into view. setBitmap and
 * setWidthAndHeigth must both be called before the first measure and draw, because onMeasure and
 * the one-time setup in onDraw read their values.
 */
package com.example.dudao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.dudao.imagemap.support.TranslateAnimation;
import com.example.dudao.util.AlphaAnimator;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ScreenUtil;

import java.util.LinkedList;

public class MapViewGroup extends RelativeLayout {
	private String TAG = "MapViewGroup";
	/**
	 * x and y hold the bitmap-pixel position of the user marker from the last TYPE_USERVIEW add,
	 * and locationCenter and initPoint use it to pick margins. viewWidth and viewHeight are the
	 * visible viewport size in pixels.
	 */
	private int x, y, shake, viewWidth, viewHeight, bitmapWidth, bitmapHeight;
	private View userView;
	private Rect delegateArea, mSrcRect, mDestRect;
	private boolean flag, flag1;
	private Bitmap mBitmap;
	private Context context;
	private float pivotX, pivotY, beforeLenght, afterLenght, scaledX, scaledY,
			finalscaling, scaling;
	float gapLenght, minScale;
	public static final int TYPE_USERVIEW = 1, TYPE_FRIENDVIEW = 2,
			TYPE_SITEVIEW = 3;
	private LinkedList<View> friendViewList;
	int leftMargin, topMargin;
	/**
	 * L1/T1 are the margins most recently chosen by locationCenter or initPoint, and L2/T2 are the
	 * previous settled margins an animation starts from. zoom is 1 after a pinch step and none is
	 * 2 after a drag; both choose the branch in locationCenter.
	 */
	public int L1, L2, T1, T2, j, zoom = 0, none = 0;
	private enum MODE {
		NONE, DRAG, ZOOM
	};
	private MODE mode = MODE.NONE;// 都初始化为NONE，表示开始没有模式
	private boolean isDrawBitmap = true;

	private float downX = 0f, downY = 0f, lastMoveX = 0f, lastMoveY = 0f;
	float moveX, moveY;
	private int count = 0;
	float translationX = 0f, translationY = 0f, scaleX = 0f, scaleY = 0f;

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public MapViewGroup(Context context) {
		super(context);
		init(context);
	}

	public MapViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		friendViewList = new LinkedList<View>();
		this.context = context;
		flag = true;
		flag1 = true;
		delegateArea = new Rect();
		// 手指发生抖动的误差是1.5dp
		shake = ScreenUtil.dip2px(context, 1.5f);
		// ViewGroups skip onDraw by default; this is needed for the bitmap to be painted.
		this.setWillNotDraw(false);
		scaling = 1.0f;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		flag = false;
	}

	public void setWidthAndHeigth(int width, int heigth) {
		this.viewWidth = width;
		this.viewHeight = heigth;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogUtil.D(TAG, "onDraw  " + isDrawBitmap);
		// Runs once, on the first draw. finalscaling is the scale at which the bitmap height just
		// fills the viewport, e.g. viewHeight 1920 over bitmapHeight 3840 gives 0.5, and pinch
		// zoom never lets the scale settle below it.
		if (isDrawBitmap) {
			finalscaling = (float) viewHeight / bitmapHeight;
			mSrcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			mDestRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			isDrawBitmap = false;
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// Source and destination are both the full bitmap size, so it is drawn unscaled at the
			// layout's origin; visual scaling comes only from the View scale properties.
			canvas.drawBitmap(mBitmap, mSrcRect, mDestRect, null);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = true;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		// For extra pointers and moves the group reports the event as consumed even if no child
		// wanted it, so it keeps receiving the rest of a pinch or drag.
		case MotionEvent.ACTION_POINTER_DOWN:
			// 多点按下和移动时总是消费事件
			super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			super.dispatchTouchEvent(ev);
			break;
		default:
			flag = super.dispatchTouchEvent(ev);
			break;
		}
		return flag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Raw screen coordinates are used because the layout itself moves under the finger; local
		// coordinates would shift with each margin change.
		case MotionEvent.ACTION_DOWN:
			mode = MODE.DRAG;
			downX = event.getRawX();
			downY = event.getRawY();
			lastMoveX = downX;
			lastMoveY = downY;
			break;
		case MotionEvent.ACTION_UP:
			// ACTION_POINTER_UP is not handled, so after one finger of a pinch lifts the mode
			// stays ZOOM and the remaining finger does not drag until the final UP.
			windUp();
			mode = MODE.NONE;
			// Resets the counter that limits how many times a pinch can re-apply the minimum
			// scale, so the limit holds per gesture.
			count = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			moveViewWithFinger(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			windUp();
			mode = MODE.NONE;
			count = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerDown(event);
			break;
		default:
			break;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mode = MODE.NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			mode = MODE.NONE;
			break;
		default:
			break;
		}
		return true;
	}
	

	private void windUp() {

		// Runs on the UI thread 20 ms after the gesture ends and reads the layout's bounds in
		// parent coordinates, scale included.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (delegateArea == null) {
					delegateArea = new Rect();
				}
				delegateArea.setEmpty();
				MapViewGroup.this.getHitRect(delegateArea);
				LayoutParams params = (LayoutParams) MapViewGroup.this
						.getLayoutParams();
				int left = params.leftMargin;
				int top = params.topMargin;
				// Each edge within 2 px of the viewport is snapped exactly onto it. For example,
				// left = 10 reduces the left margin by 10. The right and bottom checks run later,
				// so they win when the map is narrower or shorter than the viewport.
				if (delegateArea.left > -2) {
					left = params.leftMargin - delegateArea.left;
				}
				if (delegateArea.top > -2) {
					top = params.topMargin - delegateArea.top;
				}
				if (delegateArea.right < viewWidth + 2) {
					left = params.leftMargin - (delegateArea.right - viewWidth);
				}
				if (delegateArea.bottom < viewHeight + 2) {
					top = params.topMargin
							- (delegateArea.bottom - viewHeight);
				}
				params.leftMargin = left;
				params.topMargin = top;
				// The settled margins become the starting point for the next locationCenter or
				// initPoint animation.
				L2 = params.leftMargin;
				T2 = params.topMargin;
			}
		}, 20);
	}

	private void onPointerDown(MotionEvent event) {
		// 表示已经有两点触屏了，判断什么二指拖还是放大
		if (event.getPointerCount() == 2) {
			mode = MODE.ZOOM;
			beforeLenght = getDistance(event);// 获取两点的距离
		}
	}

	private float getDistance(MotionEvent event) {
		float dex = 0f;
		float dey = 0f;
		try {
			// The translation terms cancel out, so dex is just the x gap between pointer 0 and
			// pointer 1.
			dex = event.getX(0) + this.getTranslationX()
					- (event.getX(1) + this.getTranslationX()); // 获取两点横坐标差值
			dey = event.getY(0) + this.getTranslationY()
					- (event.getY(1) + this.getTranslationY()); // 获取两点纵坐标差值
			pivotX = Math.abs((event.getX(1) + event.getX(0)) / 2); // 获取两点中点作为中心缩放的原心
			pivotY = Math.abs((event.getY(1) + event.getY(0)) / 2); // 获取两点中点作为中心缩放的原心

		} catch (Exception e) {
			e.printStackTrace();
			return beforeLenght;
		}
		return (float) Math.sqrt(dex * dex * scaling * scaling + dey * dey
				* scaling * scaling); // 根据勾股定理求出两点间的距离并返回
	}

	/**
	 * 根据手指移动移动view
	 * 
	 * @param event
	 */

	private void moveViewWithFinger(MotionEvent event) {
		if (mode == MODE.DRAG) {
			if (delegateArea == null) {
				delegateArea = new Rect();
			}
			delegateArea.setEmpty();// 刷新delegateArea
			this.getHitRect(delegateArea);

			moveX = event.getRawX();
			moveY = event.getRawY();
			// 到达边缘时修正上次位置，阻止继续向外拖动
			if (delegateArea.left > -3 && moveX - lastMoveX > 0) {
				lastMoveX = moveX + delegateArea.left;
			}
			if (delegateArea.top > -3 && moveY - lastMoveY > 0) {
				lastMoveY = moveY + delegateArea.top;
			}
			if (delegateArea.right < viewWidth + 5 && moveX - lastMoveX < 0) {
				lastMoveX = moveX + delegateArea.right - viewWidth;
			}
			if (delegateArea.bottom < viewHeight + 5 && moveY - lastMoveY < 0) {
				lastMoveY = moveY + delegateArea.bottom - viewHeight;
			}
			LayoutParams params = (LayoutParams) this.getLayoutParams();
			leftMargin = params.leftMargin + (int) (moveX - lastMoveX);
			topMargin = params.topMargin + (int) (moveY - lastMoveY);
			// If the new top edge would sit above -2, the margin is pushed a further 3 px past the
			// edge so the map stays just outside the viewport.
			if (moveY - lastMoveY + delegateArea.top > -2) {
				topMargin = topMargin - 3
						- (int) (moveY - lastMoveY + delegateArea.top);
			}
			if (moveX - lastMoveX + delegateArea.left > -2) {
				leftMargin = leftMargin - 3
						- (int) (moveX - lastMoveX + delegateArea.left);
			}
			// If the move would bring the right edge inside the viewport, the horizontal delta is
			// undone, leaving the margin unchanged for this axis.
			if (moveX - lastMoveX + delegateArea.left < viewWidth
					- delegateArea.width()) {
				leftMargin = leftMargin - (int) (moveX - lastMoveX);
			}
			if (moveY - lastMoveY + delegateArea.top < viewHeight
					- delegateArea.height()) {
				topMargin = topMargin - (int) (moveY - lastMoveY);
			}
			params.leftMargin = leftMargin;
			params.topMargin = topMargin;
			setLayoutParams(params);
			// The baseline advances every move, so each step applies only the motion since the
			// previous event.
			lastMoveX = moveX;
			lastMoveY = moveY;
			none = 2;
		} else if (mode == MODE.ZOOM) {
			afterLenght = getDistance(event); // 获取新的两点距离
			gapLenght = afterLenght - beforeLenght; // 变化的长度
			// Small changes are ignored until the finger spacing has changed by more than 10 dp.
			// The baseline is updated only when a step is taken, so slow pinches accumulate.
			if (Math.abs(gapLenght) > ScreenUtil.dip2px(context, 10f)) {
				float scale_temp = afterLenght / beforeLenght; // 求的缩放的比例
				beforeLenght = afterLenght;
				this.getHitRect(delegateArea);
				// Caps growth at scale 2. For example, at scale 1.8 a ratio of 1.2 would give
				// 2.16, so the ratio becomes 2/1.8, about 1.11.
				if (scale_temp > 1 && this.getScaleX() * scale_temp >= 2f) {
					scale_temp = 2 / this.getScaleX();
				}
				// At or below finalscaling, a shrink is turned into a step that restores
				// finalscaling. count lets this happen twice per gesture (count 0 then 1); the
				// third time it returns before scaling.
				if (scale_temp < 1 && this.getScaleX() <= finalscaling) {
					scale_temp = finalscaling / this.getScaleX();
					if (count > 1) {
						return;
					} else {
						count++;
					}
				}
				scaledX = this.getScaleX() * scale_temp;
				scaledY = this.getScaleY() * scale_temp;
				// Wider viewports (1440 px or more) use a higher lower bound, 0.6 instead of 0.4,
				// for the scale a step may produce.
				if (viewWidth >= 1440) {
					minScale = 0.6f;
				} else {
					minScale = 0.4f;
				}
				if (this.getScaleX() * scale_temp >= minScale) {
					this.setPivotX(pivotX);
					this.setPivotY(pivotY);
					this.setScaleX(this.getScaleX() * scale_temp);
					this.setScaleY(this.getScaleY() * scale_temp);
					this.getHitRect(delegateArea);
					LayoutParams params = (LayoutParams) this
							.getLayoutParams();
					int left = params.leftMargin;
					int top = params.topMargin;
					// Only the first offending edge in this chain is corrected. The unconditional
					// checks below then push the top and left edges past the viewport and pull the
					// right and bottom edges out to it.
					if (delegateArea.left > 0) {
						left = params.leftMargin - delegateArea.left;
					} else if (delegateArea.top > 0) {
						top = params.topMargin - delegateArea.top;
					} else if (delegateArea.right < viewWidth + 0) {
						left = params.leftMargin
								- (delegateArea.right - viewWidth);
					} else if (delegateArea.bottom < viewHeight + 0) {
						top = params.topMargin
								- (delegateArea.bottom - viewHeight);
					}
					if (delegateArea.top > -2) {
						top = top - 3 - delegateArea.top;
					}
					if (delegateArea.left > -2) {
						left = left - 3 - delegateArea.left;
						left -= 3;
					}
					if (delegateArea.left < viewWidth- delegateArea.width() ) {
						left =left  - (delegateArea.right - viewWidth);
					}
					if (delegateArea.top < viewHeight - delegateArea.height()) {
						top = top - (delegateArea.bottom - viewHeight);
					}
					params.leftMargin = left;
					params.topMargin = top;
					this.setLayoutParams(params);
					zoom = 1;
					if (getScaleX() <= finalscaling) {
						setScaleX(finalscaling);
						setScaleY(finalscaling);
					}
				} else if (viewWidth >= 1440) {
					scaledX = 0.7f;
				} else {
					scaledX = 0.5f;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides the measured size with the bitmap size whatever the parent offers, so the
		// layout is as large as the map; the parent clips it and negative margins pan it.
		setMeasuredDimension(bitmapWidth, bitmapHeight);

	}

	public void keepInBounds() {
		this.getHitRect(delegateArea);
		LayoutParams params = (LayoutParams) this.getLayoutParams();
		int left = params.leftMargin;
		int top = params.topMargin;
		if (delegateArea.left > 0) {
			left = params.leftMargin - delegateArea.left;
		} else if (delegateArea.top > 0) {
			top = params.topMargin - delegateArea.top;
		} else if (delegateArea.right < viewWidth + 0) {
			left = params.leftMargin - (delegateArea.right - viewWidth);
		} else if (delegateArea.bottom < viewHeight + 0) {
			top = params.topMargin - (delegateArea.bottom - viewHeight);
		}
		// Unlike the zoom correction, top and left are pushed to fixed offsets. A top edge above
		// -112 ends at -113 (for example, -100 moves up by 13), and a left edge above -32 ends at
		// -66.
		if (delegateArea.top > -112) {
			top = top - 113 - delegateArea.top;
		}
		if (delegateArea.left > -32) {
			left = left - 66 - delegateArea.left;
		}
		if (delegateArea.left < viewWidth - delegateArea.width() ) {
			left = left  - (delegateArea.right - viewWidth);
		}
		if (delegateArea.top < viewHeight - delegateArea.height()) {
			top = top - (delegateArea.bottom - viewHeight);
		}
		params.leftMargin = left;
		params.topMargin = top;
		this.setLayoutParams(params);

		if (getScaleX() <= finalscaling) {
			setScaleX(finalscaling);
			setScaleY(finalscaling);
		}

	}

	/**
	 * Dimensions are read at once, so bmp must not be null. It must be set before measuring, since
	 * onMeasure uses these sizes.
	 */
	public void setBitmap(Bitmap bmp) {
		this.mBitmap = bmp;
		bitmapWidth = mBitmap.getWidth();
		bitmapHeight = mBitmap.getHeight();

	}

	public void removeFriendView(){
		if(friendViewList !=null && friendViewList.size()>0){
			for(View view : friendViewList){
				removeView(view);
			}
			friendViewList.clear();
		}
	}
	
	public void addView(int type, View view, int x, int y) {
		// Snapshots the current translation and scale into fields before the child is added.
		acquire();
		if (type == TYPE_USERVIEW) {
			this.userView = view;
			this.x = x;
			this.y = y;
		} else if (type == TYPE_FRIENDVIEW) {
			if (friendViewList != null) {
				friendViewList.add(view);
			}
		}
		RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Every child is pinned to the top-left, so its margins are its pixel position on the
		// unscaled bitmap.
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		this.addView(view, lp);
	}

	public void acquire() {
		translationX = this.getTranslationX();
		translationY = this.getTranslationY();
		scaleX = this.getScaleX();
		scaleY = this.getScaleY();
	}

	public void refreshViewLocation(View view, int x, int y) {
		// Compared against the stored user position; a child whose coordinates are unchanged is
		// left alone.
		if(this.x != x || this.y != y){
			int childCount = this.getChildCount();
			boolean isThisChild = false;
			for (int t = 0; t < childCount; t++) {
				View v = this.getChildAt(t);
				if (view == v) {
					isThisChild = true;
				}
			}
			if (isThisChild) {
				this.removeView(view);
				// Re-added as the user marker whatever its original type, which also updates the
				// stored x and y.
				addView(TYPE_USERVIEW, view, x, y);
			}
		}
	}

	public void clear() {
		if (friendViewList != null) {
			friendViewList.clear();
			friendViewList = null;
		}
		// Recycles the bitmap, so onDraw stops painting it. Friend tracking is gone until the view
		// is recreated.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
		
	}

	public void locationCenter() {
		// After a pinch, scaledX and 1 are passed to AlphaAnimator; j is 1500 when scaledX exceeds
		// 1 and 500 otherwise.
		if (zoom == 1) {
			none = 0;
			float scale = 1f;
			if (scale < scaledX) {
				j = 1500;
			} else {
				j = 500;
			}
			AlphaAnimator.animAlphaToView(this,this, scaledX, scale,
					j);
			zoom = 0;
		} else if (none == 2) {
			if (delegateArea == null) {
				delegateArea = new Rect();
			}
			delegateArea.setEmpty();// 刷新delegateArea
			this.getHitRect(delegateArea);
			LayoutParams param = (LayoutParams) this.getLayoutParams();

			// Chooses margins for the user marker at (x, y). Near the left quarter, the map's left
			// edge is at 0; near the top sixth, the top edge is at 0; near the bitmap bottom or
			// right, that edge aligns with the viewport. Otherwise the marker is centred
			// horizontally with its bottom at mid-height. Example: viewport 1080x1920, bitmap
			// 3000x4000, marker 100x100 at (1500, 2000) gives left -1010 and top -1140.
			if (x <= viewWidth / 4) {
				leftMargin = 0;
				topMargin = -y + viewHeight / 2 - userView.getHeight();
			} else if (y <= viewHeight / 6) {
				leftMargin = -x - userView.getWidth();
				topMargin = 0;
			} else if (bitmapHeight - y <= viewHeight / 2) {
				leftMargin = -x + userView.getWidth();
				topMargin = -bitmapHeight + viewHeight;
			} else if (bitmapWidth - x <= viewWidth) {
				leftMargin = -bitmapWidth + viewWidth;
				topMargin = -y + viewHeight / 2 - userView.getHeight();
			} else {
				leftMargin = -x + viewWidth / 2 - userView.getWidth() / 2;
				topMargin = -y + viewHeight / 2 - userView.getHeight();
			}
			param.leftMargin = leftMargin;
			param.topMargin = topMargin;
			// The new margins take effect immediately. The animation starts offset by the margin
			// change (L2-L1, T2-T1) and ends at the current translation, so the jump is shown as a
			// slide.
			this.setLayoutParams(param);
			L1 = leftMargin;
			T1 = topMargin;
			int Tx = T2 - T1;
			int Lx = L2 - L1;
			TranslateAnimation translateAnimations = new TranslateAnimation(
					this.getTranslationX() + Lx, this.getTranslationX(),
					this.getTranslationY() + Tx, this.getTranslationY());
			translateAnimations.setDuration(1000);
			this.setAnimation(translateAnimations);
			this.startAnimation(translateAnimations);
			T2 = T1;
			L2 = L1;
			none = 0;
		} else {
			if (delegateArea == null) {
				delegateArea = new Rect();
			}
			delegateArea.setEmpty();// 刷新delegateArea
			this.getHitRect(delegateArea);
			LayoutParams param = (LayoutParams) this.getLayoutParams();

			if (x <= viewWidth / 4) {
				leftMargin = 0;
				topMargin = -y + viewHeight / 2 - userView.getHeight();
			} else if (y <= viewHeight / 6) {
				leftMargin = -x - userView.getWidth();
				topMargin = 0;
			} else if (bitmapHeight - y <= viewHeight / 1.5) {
				leftMargin = -x + userView.getWidth();
				topMargin = -bitmapHeight + viewHeight;
			} else if (bitmapWidth - x <= viewWidth) {
				leftMargin = -bitmapWidth + viewWidth;
				topMargin = -y + viewHeight / 2 - userView.getHeight();
			} else {
				leftMargin = -x + viewWidth / 2 - userView.getWidth() / 2;
				topMargin = -y + viewHeight / 2 - userView.getHeight();
			}
			param.leftMargin = leftMargin;
			param.topMargin = topMargin;
			this.setLayoutParams(param);

			L1 = leftMargin;
			T1 = topMargin;
			int Tx = T2 - T1;
			int Lx = L2 - L1;
			TranslateAnimation translateAnimations = new TranslateAnimation(
					this.getTranslationX() + Lx, this.getTranslationX(),
					this.getTranslationY() + Tx, this.getTranslationY());
			translateAnimations.setDuration(2500);
			this.setAnimation(translateAnimations);
			this.startAnimation(translateAnimations);

			// Counter-animation with the opposite offsets for the user marker.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					this.getTranslationX() - Lx,
					this.getTranslationX(), this.getTranslationY() - Tx,
					this.getTranslationY());
			translateAnimation.setDuration(2500);
			userView.setAnimation(translateAnimation);
			userView.startAnimation(translateAnimation);
			T2 = T1;
			L2 = L1;
		}
	}

	public void initPoint() {
		// Needs a user view added through addView(TYPE_USERVIEW, ...), since userView and the
		// stored x and y are read. It uses the same target rules as the default branch of
		// locationCenter, then the pinch-style edge corrections.
		if (delegateArea == null) {
			delegateArea = new Rect();
		}
		delegateArea.setEmpty();// 刷新delegateArea
		this.getHitRect(delegateArea);
		LayoutParams param = (LayoutParams) this.getLayoutParams();

		if (x <= viewWidth / 4) {
			leftMargin = 0;
			topMargin = -y + viewHeight / 2 - userView.getHeight();
		} else if (y <= viewHeight / 6) {
			leftMargin = -x - userView.getWidth();
			topMargin = 0;
		} else if (bitmapHeight - y <= viewHeight / 1.5) {
			leftMargin = -x + userView.getWidth();
			topMargin = -bitmapHeight + viewHeight;
		} else if (bitmapWidth - x <= viewWidth) {
			leftMargin = -bitmapWidth + viewWidth;
			topMargin = -y + viewHeight / 2 - userView.getHeight();
		} else {
			leftMargin = -x + viewWidth / 2 - userView.getWidth() / 2;
			topMargin = -y + viewHeight / 2 - userView.getHeight();
		}

		// The corrections use the hit rect read before the new margins were applied, so they
		// adjust by where the edges were, not where they will be.
		if (delegateArea.top > -2) {
			topMargin = topMargin - 3 - delegateArea.top;
		}
		if (delegateArea.left > -2) {
			leftMargin = leftMargin - 3 - delegateArea.left;
			leftMargin -= 3;
		}
		if (delegateArea.left < viewWidth - delegateArea.width()) {
			leftMargin = leftMargin - (delegateArea.right - viewWidth);
		}
		if (delegateArea.top < viewHeight - delegateArea.height()) {
			topMargin = topMargin - (delegateArea.bottom - viewHeight);
		}
		param.leftMargin = leftMargin;
		param.topMargin = topMargin;
		this.setLayoutParams(param);

		L1 = leftMargin;
		T1 = topMargin;
		int Tx = T2 - T1;
		int Lx = L2 - L1;
		TranslateAnimation translateAnimations = new TranslateAnimation(
				this.getTranslationX() + Lx, this.getTranslationX(),
				this.getTranslationY() + Tx, this.getTranslationY());
		translateAnimations.setDuration(1500);
		this.setAnimation(translateAnimations);
		this.startAnimation(translateAnimations);
		T2 = T1;
		L2 = L1;

	}
}
