/*
 * Shows the signed-in user's medals in two grids, lets the user open a detail popup for any medal,
 * and shares a screenshot of that popup to WeChat or QQ. onCreate builds a random value and a
 * signature once; onResume uses them to fetch both medal lists from the server. The response
 * refills the shared lists, rebuilds both adapters and sets the earned-medal count. Tapping a grid
 * cell opens the popup for the same position in that grid's list. Each share button first asks for
 * a share reward, then captures the screen on the UI thread into the shared bitmap and pathname
 * fields, then sends the share on a background thread.
 */
package com.example.dudao.activity.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CoinMedalBean;
import com.example.dudao.bean.PacesMedalBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.ApplicationFilePath;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ScreenUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.example.dudao.wxfx.Util;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMedalActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private TextView tv_title,tvMedalNum;
	private MyGridView gridTnMedal,gridXxMedal;
	private PacesMedalAdapter pacesMedalAdapter;
	private CoinMedalAdapter coinMedalAdapter;
	/**
	 * Holds one "1" entry for each earned coin medal in the latest response; only its size is
	 * used, added to list2's size to give the shown medal count.
	 */
	private ArrayList list1;
	/**
	 * Holds one "1" entry for each earned paces medal in the latest response, counted in the same
	 * way as list1.
	 */
	private ArrayList list2;
	/**
	 * Set once in onCreate and reused by every medal request and every share-reward call for the
	 * life of this activity.
	 */
	private String sign, random;
	private int list3;
	/**
	 * Never assigned here, so createRandom always receives the field default false.
	 */
	private boolean numberDecimal;
	 private static final String APP_ID = "YOUR_QQ_APP_ID";
	Tencent mTencent;

	/**
	 * The adapters and the popup hold references to these two lists, so the response handler
	 * clears and refills them in place rather than replacing them.
	 */
	private List<CoinMedalBean> coinMedallist = new ArrayList<CoinMedalBean>();
	private List<PacesMedalBean> pacesMedallist = new ArrayList<PacesMedalBean>();
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_medal_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
	    // The 32 is passed to createRandom with the random value; the same value is signed on the
	    // next line and later sent with the medal request and the share rewards.
	    random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的勋章");

		// The QQ SDK instance used later by the QQ friend and QQ space share buttons.
		mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
		// The WeChat API is created and the app is registered before any share calls sendReq on
		// it.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		initView();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not only on first creation, so the lists and count are fetched
		// again each time the screen comes back into view.
		if (BaseApplication.isNetworkAvailable(context)) {
			getMedalInfo();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}

	private void initView() {
		tvMedalNum = (TextView) findViewById(R.id.tv_medal_num);
		gridTnMedal=(MyGridView) findViewById(R.id.grid_tn_medal);
		// The grid cannot take focus, and the transparent selector below hides the default press
		// highlight on its cells.
		gridTnMedal.setFocusable(false);
		gridTnMedal.setFocusableInTouchMode(false);
		gridTnMedal.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gridXxMedal=(MyGridView) findViewById(R.id.grid_xx_medal);
		gridXxMedal.setFocusable(false);
		gridXxMedal.setFocusableInTouchMode(false);
		gridXxMedal.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridTnMedal.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int
					position, long id) {
				// The position indexes pacesMedallist because that list backs this grid's adapter;
				// the coin grid below passes coinMedallist for the same reason.
				medalDeatialPopwindow(MyMedalActivity.this, view,position, pacesMedallist);
			}
		});

		gridXxMedal.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int
					position, long id) {
				medalDeatialPopwindow(MyMedalActivity.this, view,position, coinMedallist);
			}
		});
	}

	/**
	 * Set each time a popup opens; getScreen reads it to draw the popup over the screenshot, so a
	 * share must run only after a popup has been inflated.
	 */
	View popupView;
	private void medalDeatialPopwindow(final Activity activity, View view,int position, List<? extends PacesMedalBean> medals) {

		// 一个自定义的布局，作为显示的内容
		popupView = getLayoutInflater().inflate(R.layout.medal_detail_popwindow, null);

		// The popup spans the full screen size from ScreenUtil, and the true argument makes it
		// focusable so it takes key and touch input.
		final PopupWindow mPopupWindow = new PopupWindow(popupView,ScreenUtil.getScreenWidth(this) , ScreenUtil.getScreenHeight(this), true);

		String imgDetail=medals.get(position).getHeadimg();
		// The rule text is read and discarded; the popup text comes from the remarks field
		// instead.
		medals.get(position).getGetrule();
		String medalRemarks=medals.get(position).getRemarks();
		String medalIsget=medals.get(position).getIsget();

		
		final ImageView imgClose=(ImageView) popupView.findViewById(R.id.iv_close);
		ImageView iv_medals = (ImageView) popupView.findViewById(R.id.iv_medals);
		TextView tvGetrule = (TextView) popupView.findViewById(R.id.tv_getrule);
		final LinearLayout layout=(LinearLayout) popupView.findViewById(R.id.linearLayout);
		final RelativeLayout layoutShare=(RelativeLayout) popupView.findViewById(R.id.linearLayout1);

		ImageView img_weixin = (ImageView) popupView.findViewById(R.id.img_weixin);
		ImageView img_pyq = (ImageView) popupView.findViewById(R.id.img_pyq);
		ImageView img_qq = (ImageView) popupView.findViewById(R.id.img_qq);
		ImageView img_qqkj = (ImageView) popupView.findViewById(R.id.img_qqkj);

		tvGetrule.setText(medalRemarks);
		// An earned medal ("1") shows its image in full colour; any other value shows the same
		// image with a zero-saturation color matrix, which renders it in grayscale.
		if (medalIsget.equals("1")) {
			// Drops the first character of the image path before joining it to the base URL, e.g.
			// "/img/a.png" becomes "img/a.png".
			String imgPath= imgDetail.substring(1, imgDetail.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, iv_medals);
		} else {
			String imgPath= imgDetail.substring(1, imgDetail.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, iv_medals);
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			iv_medals.setColorFilter(filter);
		}

		
		// Closing shows the share area and hides the close icon before dismissing; the share
		// buttons set the same visibility state before taking their screenshot.
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgClose.setVisibility(View.GONE);
				layoutShare.setVisibility(View.VISIBLE);
				mPopupWindow.dismiss();
			}
		});

		
		img_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutShare.setVisibility(View.VISIBLE);
				imgClose.setVisibility(View.GONE);
				// Each share button requests its share-coin reward when tapped, before the
				// screenshot is taken and whether or not the share later succeeds.
				String signWxhy = RSAUtils.getSignGetCoin(BaseApplication.getUserID(), random);
				ToolsUtil.getShareCion(signWxhy, random);// 分享获取书币

				// The layout was set visible a few lines above, so this test passes on every tap.
				if (layoutShare.getVisibility() ==View.VISIBLE) {
					// The screenshot is taken on the UI thread and the share runs off it, using
					// the bitmap that getScreen has just set, copied into a local.
					if (!screenshotTaken()) {
						return;
					}
					final Bitmap shot = bitmap;
					new Thread(){
						public void run() {
							try {
								WXImageObject mImage = new WXImageObject(shot);   //微信分享的是截图得到的bitmap
								final WXMediaMessage msg = new WXMediaMessage();
								msg.mediaObject = mImage;
								// WeChat needs a small thumbnail beside the full image, so the
								// screenshot is scaled to 120 by 120 pixels and converted to
								// bytes.
								Bitmap mBp = Bitmap.createScaledBitmap(shot, 120, 120, true);
								msg.thumbData = Util.bmpToByteArray(mBp, true);
								final SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("img");
								req.message = msg;
								// Session scene sends the image to a single chat; the moments
								// button below differs only in using the timeline scene.
								req.scene = SendMessageToWX.Req.WXSceneSession;
								api.sendReq(req);
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
					}
				}

		});

		// Same flow as the WeChat chat button, ending in a timeline post instead of a chat
		// message.
		img_pyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutShare.setVisibility(View.VISIBLE);
				imgClose.setVisibility(View.GONE);
				String signPyq = RSAUtils.getSignGetCoin(BaseApplication.getUserID(), random);
				ToolsUtil.getShareCion(signPyq, random);// 分享获取书币
				if (layoutShare.getVisibility() ==View.VISIBLE) {
					if (!screenshotTaken()) {
						return;
					}
					final Bitmap shot = bitmap;
					new Thread(){
						public void run() {
							try {
								WXImageObject mImage = new WXImageObject(shot);   //微信分享的是截图得到的bitmap
								final WXMediaMessage msg = new WXMediaMessage();
								msg.mediaObject = mImage;
								Bitmap mBp = Bitmap.createScaledBitmap(shot, 120, 120, true);
								msg.thumbData = Util.bmpToByteArray(mBp, true);
								final SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("img");
								req.message = msg;
								req.scene = SendMessageToWX.Req.WXSceneTimeline;
								api.sendReq(req);
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
					}
				}

		});

		// Shares the saved JPEG file rather than the bitmap, because the QQ SDK takes a local file
		// path.
		img_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutShare.setVisibility(View.VISIBLE);
				imgClose.setVisibility(View.GONE);
				String signQphy = RSAUtils.getSignGetCoin(BaseApplication.getUserID(), random);
				ToolsUtil.getShareCion(signQphy, random);// 分享获取书币
				if (layoutShare.getVisibility() ==View.VISIBLE) {
					if (!screenshotTaken()) {
						return;
					}
					final String shotPath = pathname;
					new Thread(){
						public void run() {
							try {
						        Bundle params = new Bundle();
						        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
						        // shotPath is the local JPEG that getScreen wrote; it stays null
						        // if the save failed.
						        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shotPath);
						        // 手Q客户端顶部，替换“返回”按钮文字，如果为空，用返回代替
						        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "书香之城");
						        // A Bundle keeps only the last value for a key, so this image type
						        // replaces the default type put first, and QQ receives an image
						        // share.
						        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE );
						        // The outcome is reported to qZoneShareListener, which only logs
						        // cancel, error or completion.
						        mTencent.shareToQQ(activity, params, qZoneShareListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
					}
				}

		});
		
		// Same as the QQ button, with the extra flag set so the image goes to QQ space.
		img_qqkj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutShare.setVisibility(View.VISIBLE);
				imgClose.setVisibility(View.GONE);
				String signQpkj = RSAUtils.getSignGetCoin(BaseApplication.getUserID(), random);
				ToolsUtil.getShareCion(signQpkj, random);// 分享获取书币
				if (layoutShare.getVisibility() ==View.VISIBLE) {
					if (!screenshotTaken()) {
						return;
					}
					final String shotPath = pathname;
					new Thread(){
						public void run() {
							try {
								Bundle params = new Bundle();
						        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
						        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shotPath);
						        // 分享到QQ时自动打开QQ空间
						        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
						        mTencent.shareToQQ(activity, params, qZoneShareListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
					}
				}

		});

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background drawable is set so the popup window reacts to touches outside it
		// and closes on them.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// 设置好参数之后再show
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


	}

	/**
	 * Written by getScreen on the UI thread; each share handler copies the value it needs into a
	 * local before starting its thread.
	 */
	public Bitmap bitmap;
	/**
	 * Absolute path of the last JPEG written by getScreen; it changes only after a file is written
	 * and closed without error.
	 */
	public String pathname;

	/**
	 * Takes the screenshot on the UI thread for a share; false when that failed, and the share
	 * does not run.
	 */
	private boolean screenshotTaken() {
		try {
			getScreen(); // 截取当前屏幕
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	 /**
	  * Builds the share image in two layers: a cropped capture of the activity's decor view, then
	  * the popup's root view drawn on top at its screen offset. The result is kept in bitmap and
	  * also saved as a JPEG whose path goes into pathname.
	  */
	 public void getScreen() {
		// 获取屏幕
		View v = getWindow().getDecorView();
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Index 1 of getAccurateScreenDpi is the real display height, not a status bar height.
		int statusBarHeight = getAccurateScreenDpi()[1];
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowHeight = dm.heightPixels;
		// Real height minus app height, e.g. 1920 real and 1794 usable pixels give 126, so the
		// capture starts 126 pixels down and is 126 pixels shorter than the decor view.
		int heightDifference = statusBarHeight  - windowHeight;
		bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0, heightDifference,v.getWidth(), v.getHeight() - heightDifference);


		// The popup lives in its own window, so the decor view's drawing cache does not include it
		// and it has to be captured separately.
		View viewss = popupView.getRootView();
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int[] location2 = new int[2];
		viewss.getLocationOnScreen(location2);
		viewss.setDrawingCacheEnabled(true);
		viewss.buildDrawingCache();
		Bitmap bitmaps = Bitmap.createBitmap(viewss.getDrawingCache(), 0, 0, viewss.getWidth(), viewss.getHeight());
		Canvas canvas = new Canvas(bitmap);
		// Both views' screen positions are subtracted so the popup lands on the canvas where it
		// appears on screen relative to the decor view.
		canvas.drawBitmap(bitmaps, location2[0] - location[0], location2[1] - location[1], new Paint());
		 // The drawing caches are released once both bitmaps are copied, as they are no longer
		 // needed.
		 v.destroyDrawingCache();
		 viewss.destroyDrawingCache();
		
		if (bitmap != null) {

			try {
				File appDir = new File(ApplicationFilePath.getTravelMapDir());
				if (!appDir.exists()) {
					appDir.mkdirs();
				}
				// The current time in milliseconds names the file, so each share writes a new file
				// instead of overwriting the last one.
				String pathtime = System.currentTimeMillis() + ".jpg";
				File file = new File(appDir, pathtime);
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				// Set only after compression, flush and close all succeed; an IOException leaves
				// the previous path in place.
				pathname = appDir.getAbsolutePath() + File.separator+pathtime;
				Uri uri = Uri.fromFile(file);
				// Asks the media scanner to index the new file so it shows up in the device
				// gallery.
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

		/**
		 * Returns the full physical display size as {width, height}, calling
		 * Display.getRealMetrics by reflection; if the call fails the exception is printed and
		 * both entries stay 0.
		 */
		private int[] getAccurateScreenDpi() {  
	        int[] screenWH = new int[2];// 长宽  
	        Display display = getWindowManager().getDefaultDisplay();  
	        DisplayMetrics dm = new DisplayMetrics();  
	        try {  
	            @SuppressWarnings("rawtypes")  
	            Class c = Class.forName("android.view.Display");  
	            @SuppressWarnings("unchecked")  
	            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);  
	            method.invoke(display, dm);  
	            screenWH[0] = dm.widthPixels;  
	            screenWH[1] = dm.heightPixels;  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	        return screenWH;  
	    }  

	
	/**
	 * Sends a bitmap to a WeChat chat in the same way as the inline chat share: full image, 120 by
	 * 120 thumbnail, session scene.
	 */
	private void shareToWx(Bitmap bitmap) {
		WXImageObject mImage = new WXImageObject(bitmap);   //微信分享的是截图得到的bitmap
		final WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = mImage;
		Bitmap mBp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
		msg.thumbData = Util.bmpToByteArray(mBp, true);
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}



	/**
	 * 获取勋章信息
	 */
	private void getMedalInfo() {
		// Sends request "0512" with the signature, the random value and the user ID, packed into
		// one inputStr parameter, and on success rebuilds both lists, both adapters and the medal
		// count.
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getMedalStr("0512", sign, random, "1", "1000",BaseApplication.getUserID());
		requestParams.put("inputStr", s);

		Log.e("requestParams=0512=====", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("json=0512=====", "" + json);
						JSONObject object = new JSONObject(json);
						// These reads are discarded, but each getter throws JSONException when its
						// key is missing, so such a response skips the refresh and goes to the
						// catch block.
						object.getString("message");
						object.getInt("total");
						object.getString("status");
						JSONObject data = object.getJSONObject("rows");
						 JSONArray clist = data.getJSONArray("coinMedal");
						JSONArray plist = data.getJSONArray("pacesMedal");
						// Both earned lists are recreated on each response so the count reflects
						// only this response and not earlier fetches.
						coinMedallist.clear();
						list1=new ArrayList();
						list2=new ArrayList();
						for (int i = 0; i < clist.length(); i++) {
							CoinMedalBean cinfo = new CoinMedalBean();
							JSONObject obj = clist.getJSONObject(i);
							cinfo.setId(obj.getString("id"));
							cinfo.setName(obj.getString("name"));
							cinfo.setHeadimg(obj.getString("headimg"));
							cinfo.setGetrule(obj.getString("getrule"));
							cinfo.setImgurl(obj.getString("imgurl"));
							cinfo.setInfohead(obj.getString("infohead"));
							cinfo.setRemarks(obj.getString("remarks"));
							cinfo.setIsget(obj.getString("isget"));
							cinfo.setType(obj.getString("type"));
							// Only the exact string "1" counts as earned, matching the test the
							// popup and adapters use.
							if("1".equals(obj.getString("isget"))){
								list1.add(obj.getString("isget"));
							}
							coinMedallist.add(cinfo);
						}
						
						pacesMedallist.clear();
						for (int j = 0; j <plist.length(); j++) {
							PacesMedalBean pinfo = new PacesMedalBean();
							JSONObject pobj = plist.getJSONObject(j);
							pinfo.setId(pobj.getString("id"));
							pinfo.setName(pobj.getString("name"));
							pinfo.setHeadimg(pobj.getString("headimg"));
							pinfo.setGetrule(pobj.getString("getrule"));
							pinfo.setImgurl(pobj.getString("imgurl"));
							pinfo.setInfohead(pobj.getString("infohead"));
							pinfo.setRemarks(pobj.getString("remarks"));
							pinfo.setIsget(pobj.getString("isget"));
							pinfo.setType(pobj.getString("type"));
							if("1".equals(pobj.getString("isget"))){
								list2.add(pobj.getString("isget"));
							}
							pacesMedallist.add(pinfo);
						}
						// The count is the number of earned coin medals plus earned paces medals,
						// e.g. 2 plus 3 shows "5"; with none earned it shows "0".
						if(list1.size()==0&&list2.size()==0){
							tvMedalNum.setText("0");
						}else{
							list3=list1.size()+list2.size();
							tvMedalNum.setText(""+list3);
						}
						// New adapters are built on each response; the coin list goes to the xx
						// grid and the paces list to the tn grid, matching their click handlers.
						coinMedalAdapter = new CoinMedalAdapter(context, coinMedallist);
						gridXxMedal.setAdapter(coinMedalAdapter);
						
						pacesMedalAdapter = new PacesMedalAdapter(context, pacesMedallist);
						gridTnMedal.setAdapter(pacesMedalAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null body counts as a network error and leaves the current grids
					// unchanged.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("0512=========", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Binds paces medals to grid cells with the holder pattern: a new cell inflates my_medal_grid
	 * and stores its views in a ViewHolde1 tag, and a recycled cell reuses that tag.
	 */
	private class PacesMedalAdapter extends BaseAdapter {
		private Context context;
		private List<PacesMedalBean> list;

		public PacesMedalAdapter(Context view, List<PacesMedalBean> list) {
			this.context = view;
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
			// The position is the item ID, since the beans are not looked up by ID here.
			return position;
		}

		@TargetApi(16)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde1 viewHolde;
			final PacesMedalBean nt1 = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.my_medal_grid, null);
				viewHolde = new ViewHolde1();
				viewHolde.imgMedal = (ImageView) convertView.findViewById(R.id.img_medal);
				viewHolde.tvPaces = (TextView) convertView.findViewById(R.id.tv_paces);
				viewHolde.isGet = (TextView) convertView.findViewById(R.id.is_get);
				convertView.setTag(viewHolde);
			} else {
				viewHolde = (ViewHolde1) convertView.getTag();
			}
			viewHolde.tvPaces.setText(nt1.getName());
			// The status text follows the same "1" rule used for the count.
			if (nt1.getIsget().equals("1")) {
				viewHolde.isGet.setText("已获得");
			} else {
				viewHolde.isGet.setText("未获得");
			}
			String path = nt1.getInfohead();
			
			// An empty infohead path leaves the image unloaded and shows the default background
			// colour instead.
			if (!"".equals(path)) {
				String imgPath=path.substring(1,path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, viewHolde.imgMedal);
				if (nt1.getIsget().equals("1")) {
					ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, viewHolde.imgMedal);
				} else {
					ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, viewHolde.imgMedal);
					ColorMatrix matrix = new ColorMatrix();
					matrix.setSaturation(0);
					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
					viewHolde.imgMedal.setColorFilter(filter);
				}
			} else {
				viewHolde.imgMedal.setBackground((context.getResources()).getDrawable(R.color.default_img_bg));
			}
			return convertView;
		}

	}

	/**
	 * Caches the three views of one paces grid cell so getView avoids calling findViewById on
	 * recycled cells.
	 */
	public final class ViewHolde1 {
		public ImageView imgMedal;
		public TextView tvPaces;
		public TextView isGet;
	}

	/**
	 * Same binding as PacesMedalAdapter, for coin medals, using the ViewHolde holder.
	 */
	private class CoinMedalAdapter extends BaseAdapter {
		private Context context;
		private List<CoinMedalBean> list;

		public CoinMedalAdapter(Context view, List<CoinMedalBean> list) {
			this.context = view;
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

		@TargetApi(16)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde viewHolde;
			final CoinMedalBean nt = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.my_medal_grid, null);
				viewHolde = new ViewHolde();
				viewHolde.imgMedal = (ImageView) convertView.findViewById(R.id.img_medal);
				viewHolde.tvPaces = (TextView) convertView.findViewById(R.id.tv_paces);
				viewHolde.isGet = (TextView) convertView.findViewById(R.id.is_get);
				convertView.setTag(viewHolde);
			} else {
				viewHolde = (ViewHolde) convertView.getTag();
			}
			viewHolde.tvPaces.setText(nt.getName());
			if (nt.getIsget().equals("1")) {
				viewHolde.isGet.setText("已获得");
				list1.add(nt.getIsget());
			} else {
				viewHolde.isGet.setText("未获得");
			}
			String path = nt.getInfohead();

			if (!"".equals(path)) {
				String imgPath=path.substring(1,path.length());
				if (nt.getIsget().equals("1")) {
					ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, viewHolde.imgMedal);
				} else {
					ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, viewHolde.imgMedal);
					ColorMatrix matrix = new ColorMatrix();
					matrix.setSaturation(0);
					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
					viewHolde.imgMedal.setColorFilter(filter);
				}
			}else{
				viewHolde.imgMedal.setBackground((context.getResources()).getDrawable(R.color.default_img_bg));
			}
			return convertView;
		}

	}

	/**
	 * Caches the three views of one coin grid cell, like ViewHolde1.
	 */
	public final class ViewHolde {
		public ImageView imgMedal;
		public TextView tvPaces;
		public TextView isGet;
	}

	/**
	 * Builds a WeChat transaction string from the type followed by the current milliseconds, e.g.
	 * "img" plus the time; a null type gives only the milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	//QQ分享回调接口
		  IUiListener qZoneShareListener = new IUiListener() {

				@Override
				public void onCancel() {
					Log.i("QZone", "取消分享");
				}
				@Override
				public void onError(UiError e) {

					Log.i("QZone", "出错："+e.errorMessage);

				}
				@Override
				public void onComplete(Object response) {
					Log.i("QZone", "完成分享");
				}
		};

		
}
