/*
 * Shows a two-page swipeable screen: the first page has eight reading and social counters and a
 * grid of medals, and the second has a link to a book list. Both server calls use the shared sign
 * and random fields and the current user ID to build one request string, post it as inputStr and
 * fill views from the JSON reply. Tapping a medal copies that medal's fields into activity fields
 * and then opens a popup that reads them, so those fields must be set before showPopupWindow runs.
 * Medal image addresses that are displayed get recorded, and onDestroy removes them from the image
 * memory cache.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.ViewAdapter;
import com.example.dudao.bean.Nnderstandw;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 *
 */
public class NnderstandActivity extends Activity implements OnClickListener {
	ImageView iv_back;

	String params = "";
	private Intent intent;

	/**
	 * Adapter currently attached to gv_xz; a new instance replaces it whenever a medal reply or a
	 * login result arrives.
	 */
	GridAdapte gridAdapte;
	GridView gv_xz;// 勋章
	private ViewPager understand_wu;
	private ViewAdapter viewAdapter;// 适配器
	/**
	 * Pager pages in order: index 0 is the counters-and-medals page, index 1 the page holding
	 * tv_dsbj.
	 */
	private List<View> viewList = null;
	/**
	 * Never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	/**
	 * Paging values sent as strings with the 0511 medal request; only page 1 with 100 rows is ever
	 * requested in this class.
	 */
	String page = "1";
	String rows = "100";
	/**
	 * Medal rows from the last 0511 reply; the same list object is handed to GridAdapte, which
	 * reads it directly.
	 */
	private List<Nnderstandw> nnderstandw = new ArrayList<Nnderstandw>();
	/**
	 * Counter views on the first page, filled by http_cj from the 0513 reply.
	 */
	TextView tv_cf_3, tv_cf_12;
	TextView tv_yd_3, tv_yd_12, tv_jy_3, tv_jy_12, tv_xz_3, tv_xz_12;
	/**
	 * infohead, imgurl, isget and getrule are copied from the tapped medal just before
	 * showPopupWindow reads them, so the popup shows the values from the most recent tap.
	 */
	String infohead;// 图片地址
	String imgurl;
	String isget;// 是否已经获得0是没有获得，1是已经
	/**
	 * Root of the most recent popup; replaced on every showPopupWindow call.
	 */
	View contentView;
	LinearLayout ll_xz;
	LinearLayout ll_jy;
	private TextView tv_dsbj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_understand);
		// random is made once here and stays the same for the activity's life; sign is recomputed
		// below after the user ID is refreshed from LoginDB.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		// urlList must exist before the pages are built, because the grid adapter and the popup
		// add image addresses to it.
		urlList = new ArrayList<String>();
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		LoginDB loginbd = new LoginDB(NnderstandActivity.this);
		// The user ID in BaseApplication is overwritten with the one stored in LoginDB before the
		// requests are signed, so both requests use the locally stored account.
		BaseApplication.setUserID(loginbd.getUser().getUserID());
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		viewList = new ArrayList<View>();
		// Building the first page also starts the two requests, or the login screen when the user
		// ID is empty.
		viewList.add(getreadingNotes());
		viewList.add(getMymedal());

		understand_wu = (ViewPager) findViewById(R.id.understand_wu);
		viewAdapter = new ViewAdapter(viewList);
		understand_wu.setAdapter(viewAdapter);
		understand_wu.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 0 is idle; any other state (dragging or settling) counts as scrolling.
				if (arg0 != 0) {
					isScrolling = true;
				} else {
					isScrolling = false;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
	}

	private boolean isScrolling;

	@SuppressLint("InflateParams")
	private View getreadingNotes() {
		View xzView = LayoutInflater.from(this).inflate(R.layout.activity_bj,
				null);

		tv_cf_3 = (TextView) xzView.findViewById(R.id.tv_cf_3);
		tv_cf_12 = (TextView) xzView.findViewById(R.id.tv_cf_12);
		tv_yd_3 = (TextView) xzView.findViewById(R.id.tv_yd_3);
		tv_yd_12 = (TextView) xzView.findViewById(R.id.tv_yd_12);
		tv_jy_3 = (TextView) xzView.findViewById(R.id.tv_jy_3);
		tv_jy_12 = (TextView) xzView.findViewById(R.id.tv_jy_12);
		tv_xz_3 = (TextView) xzView.findViewById(R.id.tv_xz_3);
		tv_xz_12 = (TextView) xzView.findViewById(R.id.tv_xz_12);
		ll_xz = (LinearLayout) xzView.findViewById(R.id.ll_xz);

		ll_jy = (LinearLayout) xzView.findViewById(R.id.ll_jy);
		// Like every navigation tap here, it checks the network first, then sends a user with an
		// empty ID to LoginActivity through plain startActivity, so no reload follows, and sends
		// anyone else to the target screen.
		ll_jy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(NnderstandActivity.this)) {
					if (BaseApplication.getUserID().equals("")) {
						intent = new Intent(NnderstandActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(NnderstandActivity.this,
								ContactActivity.class);
						startActivity(intent);
					}
				} else {
					Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		ll_xz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(NnderstandActivity.this)) {
					if (BaseApplication.getUserID().equals("")) {
						intent = new Intent(NnderstandActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(NnderstandActivity.this,
								MyMedalActivity.class);
						startActivity(intent);
					}
				} else {
					Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		gv_xz = (GridView) xzView.findViewById(R.id.gv_xz);
		// A ColorDrawable of colour 0 is fully transparent, so pressing a medal cell shows no
		// selector highlight.
		gv_xz.setSelector(new ColorDrawable(0));

		if (BaseApplication.isNetworkAvailable(NnderstandActivity.this)) {
			if (BaseApplication.getUserID().equals("")) {
				intent = new Intent(NnderstandActivity.this, LoginActivity.class);
				// Request code 0 sends the result to onActivityResult(), which loads the counters
				// and the medal grid once the login screen returns.
				startActivityForResult(intent, 0);
			} else {
				// Both requests use the sign computed in onCreate; their replies fill the counters
				// and the medal grid independently of each other.
				http_cj();
				http_xz();
			}
		} else {
			Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接",
					Toast.LENGTH_LONG).show();
		}

		return xzView;
	}

	@SuppressLint("InflateParams")
	private View getMymedal() {
		View bjView = LayoutInflater.from(this).inflate(R.layout.activity_xz,
				null);
		tv_dsbj = (TextView) bjView.findViewById(R.id.tv_dsbj);
		tv_dsbj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(NnderstandActivity.this)) {
					if (BaseApplication.getUserID().equals("")) {
						intent = new Intent(NnderstandActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(NnderstandActivity.this,
								NnderstandBookActivity.class);
						startActivity(intent);
					}
				} else {
					Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		return bjView;
	}

	/** 加载阅读笔记 **/
	private void http_cj() {

		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();

		// Request code 0513 is packed with sign, random and the user ID into a single string, sent
		// as the inputStr form field.
		String s = ToolsUtil.getDataStrDktvwucj("0513", sign, random,
				BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String json) {
				Log.e("0513=", "0513==" + json);

				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						String message = object.getString("message");
						String status = object.getString("status");
						// On success rows holds a JSON object as text and is parsed again below;
						// if any key is missing, getString throws and the catch leaves the
						// counters unchanged.
						String rows = object.getString("rows");

						// A status other than "1" is ignored silently, whereas the medal request
						// shows the server message in that case.
						if (status.equals("1")) {
							JSONObject ob1=new JSONObject(rows);
							String groupnum =ob1.getString("groupnum" );// 群聊
							String moneynum =ob1.getString("moneynum" );// 虚拟币
							String bookcoinmedal =ob1.getString("bookcoinmedal" );
							String friendnum =ob1.getString("friendnum" );
							String pacesmedal =ob1.getString("pacesmedal" );
							String pacesnum =ob1.getString("pacesnum" );// 阅读步数
							String linenum =ob1.getString("linenum" );// 阅读行数
							String bookcoinnum =ob1.getString("bookcoinnum" );// 图书币

							// Reply keys map to views as follows: book coins and money fill the cf
							// pair, paces and lines the yd pair, friends and groups the jy pair,
							// and the two medal counts the xz pair.
							tv_cf_3.setText(bookcoinnum);
							tv_cf_12.setText(moneynum);
							tv_yd_3.setText(pacesnum);
							tv_yd_12.setText(linenum);
							tv_jy_3.setText(friendnum);
							tv_jy_12.setText(groupnum);
							tv_xz_3.setText(bookcoinmedal);
							tv_xz_12.setText(pacesmedal);

						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				} else {
					// A null body is treated like a transport failure and gets the same message as
					// onFailure.
					Toast.makeText(NnderstandActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}

			public void onFailure(String json) {
				Toast.makeText(NnderstandActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_LONG).show();
			}

		});
	}

	// 获取勋章
	private void http_xz() {

		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();

		// Request code 0511 carries page and rows in addition to sign, random and user ID, so the
		// reply is a single page of medals.
		String s = ToolsUtil.getDataStrDktvwuxz("0511", sign, random, page,
				rows, BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String json) {
				Log.e("0511=", "0511==" + json);

				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						String message = object.getString("message");
						String status = object.getString("status");
						String total = object.getString("total");
						// This local rows is the reply's data array as text; it hides the
						// page-size field of the same name inside this callback.
						String rows = object.getString("rows");
						// Cleared before parsing, so each reply replaces the previous medals
						// rather than adding to them; this runs whatever the status is.
						nnderstandw.clear();
						if (status.equals("1")) {
							JSONArray jsonarray = new JSONArray(rows);
							for (int i = 0; i < jsonarray.length(); i++) {
								Nnderstandw top = new Nnderstandw();
								// Every listed key must be present in every row; one missing key
								// throws JSONException, the loop stops and the adapter is not
								// replaced.
								JSONObject obj = jsonarray.getJSONObject(i);
								top.setCreateDate(obj.getString("createDate"));
								top.setId(obj.getString("id"));
								top.setImgurl(obj.getString("imgurl"));
								top.setName(obj.getString("name"));
								top.setIsget(obj.getString("isget"));
								top.setGetrule(obj.getString("getrule"));
								top.setUpdateDate(obj.getString("updateDate"));
								top.setHeadimg(obj.getString("headimg"));
								top.setRemarks(obj.getString("remarks"));
								top.setIsNewRecord(obj.getString("isNewRecord"));
								top.setInfohead(obj.getString("infohead"));
								nnderstandw.add(top);
							}
							// 更新列表数据状态
							gridAdapte = new GridAdapte(NnderstandActivity.this,
									nnderstandw);
							gv_xz.setAdapter(gridAdapte);
						} else {
							Toast.makeText(NnderstandActivity.this, message,
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				} else {
					Toast.makeText(NnderstandActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}

			public void onFailure(String json) {
				Toast.makeText(NnderstandActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * Opens a full-screen, focusable popup for the medal whose fields the grid tap copied, dims
	 * the activity window while it is open and plays image_enlarge on the medal picture.
	 */
	@SuppressWarnings("deprecation")
	public void showPopupWindow(View view) {
		// 获取弹出窗口布局
		contentView = LayoutInflater.from(this).inflate(R.layout.pop_ckm_xz,
				null);
		final PopupWindow window = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setOutsideTouchable(true);
		window.showAsDropDown(view);
		window.setFocusable(true);
		window.update();
		window.setAnimationStyle(R.style.AnimationFade);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// An alpha of 0.7 dims the whole activity window; only the dismiss listener below restores
		// it to 1, so the popup has to be closed through dismiss.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);// 设置背景半透明的值
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		new AnimationUtils();
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.image_enlarge);
		// 动画结束后保持最终状态
		anim.setFillAfter(true);

		// 互动内容
		ImageView iv_quxiao_dq = (ImageView) contentView
				.findViewById(R.id.iv_quxiao_dq);
		ImageView iv_bj = (ImageView) contentView.findViewById(R.id.iv_bj);
		ImageView iv_xzbj = (ImageView) contentView.findViewById(R.id.iv_xzbj);
		final RelativeLayout ll_tk = (RelativeLayout) contentView
				.findViewById(R.id.ll_tk);
		TextView tv_tsb = (TextView) contentView.findViewById(R.id.tv_tsb);

		Log.e("getrule00=", "getrule00==" + getrule);
		// getrule is inserted as the number in the book-coin sentence.
		tv_tsb.setText("累计获取图书币" + getrule + "个");
		// The detail panel always starts hidden. panelState is a field, so it is reset here to
		// match the hidden panel.
		ll_tk.setVisibility(View.GONE);
		panelState = "1";
		iv_xzbj.startAnimation(anim);

		Button bt_hd = (Button) contentView.findViewById(R.id.bt_hd);
		// Both image addresses drop their first character before being appended to Contants.DUDAO;
		// for example, "/img/m.png" becomes DUDAO + "img/m.png". An empty address skips loading.
		if (!"".equals(infohead)) {
			// isget "0" draws the image with saturation 0, which is greyscale; any other value
			// keeps full colour.
			if (isget.equals("0")) {
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO + infohead.substring(1, infohead.length()),
						iv_xzbj);
				// The address is recorded so onDestroy can remove it from the memory cache.
				urlList.add(Contants.DUDAO + infohead.substring(1, infohead.length()));
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0); // 设置饱和度
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
						matrix);
				iv_xzbj.setColorFilter(filter);
			} else {
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO + infohead.substring(1, infohead.length()),
						iv_xzbj);
				urlList.add(Contants.DUDAO + infohead.substring(1, infohead.length()));
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(1); // 设置饱和度
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
						matrix);
				iv_xzbj.setColorFilter(filter);
			}
		}
		// Same colouring rule for the background image, but its address goes into urlList only in
		// the non-"0" branch.
		if (!"".equals(imgurl)) {
			if (isget.equals("0")) {
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO + imgurl.substring(1, imgurl.length()),
						iv_bj);
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0); // 设置饱和度
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
						matrix);
				iv_bj.setColorFilter(filter);
			} else {
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO + imgurl.substring(1, imgurl.length()),
						iv_bj);
				urlList.add(Contants.DUDAO + imgurl.substring(1, imgurl.length()));
				ColorMatrix matrix = new ColorMatrix();
				// Saturation 1 keeps the original colours.
				matrix.setSaturation(1); // 设置饱和度
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
						matrix);
				iv_bj.setColorFilter(filter);
			}
		}

		// 关闭弹窗事件
		iv_quxiao_dq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// 互动详情
		bt_hd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (panelState.equals("1")) {
					ll_tk.setVisibility(View.VISIBLE);
					panelState = "0";
				} else {
					ll_tk.setVisibility(View.GONE);
					panelState = "1";
				}

			}
		});
	}

	/**
	 * Handles only the back arrow, which closes the activity; the other taps have their own
	 * anonymous listeners.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, used by both login launches in this class, is handled; resultCode
		// is not checked, so the reload depends only on whether a user ID is now set.
		switch (requestCode) {
		case 0:
			// After the login screen returns, the counters and the medal grid are loaded.
			if (BaseApplication
					.isNetworkAvailable(NnderstandActivity.this)) {
				if (BaseApplication.getUserID().equals("")) {
					Toast.makeText(NnderstandActivity.this, "请您先登录或注册账户",
							Toast.LENGTH_LONG).show();
				} else {
					// sign is rebuilt for the current user ID, still using the random value from
					// onCreate.
					sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
					http_cj();
					http_xz();
					// The list and adapter are replaced with empty ones; if the 0511 reply arrives
					// after this point, its callback clears this new list, refills it and sets its
					// own adapter.
					nnderstandw = new ArrayList<Nnderstandw>();
					gridAdapte = new GridAdapte(NnderstandActivity.this,
							nnderstandw);
					gv_xz.setAdapter(gridAdapte);
					gridAdapte.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接",
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Grid adapter over medal rows; it keeps the list it was given rather than a copy of it, so
	 * changes to that list appear on the next redraw.
	 */
	private class GridAdapte extends BaseAdapter {

		private LayoutInflater myInflater;
		private Context context;
		private List<Nnderstandw> list;

		public GridAdapte(Context view, List<Nnderstandw> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();// 行数
		}

		@Override
		public Object getItem(int arg0) {

			return this.list.get(arg0);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Reuses convertView through the ViewHolde tag, then binds name, image and click listener
		 * on every call, because a recycled cell still carries the previous medal.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Nnderstandw nt = list.get(position);
			ViewHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.w_pro_list, null);
				holder = new ViewHolde();
				holder.w_brand = (ImageView) convertView
						.findViewById(R.id.w_brand);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.tv_name.setText(nt.getName());

			String path = nt.getHeadimg();
			Log.e("nt.getIsget()=", "nt.getIsget()==" + nt.getIsget());
			// An empty headimg shows the empty_photo background instead of loading an image.
			if (path.equals("")) {
				holder.w_brand.setBackgroundResource(R.drawable.empty_photo);
			} else if (path.equals(null)) {
				holder.w_brand.setBackgroundResource(R.drawable.empty_photo);
			} else {
				// Same rule as the popup: the path loses its first character before DUDAO is
				// prefixed, and isget "0" gives greyscale while anything else keeps full colour.
				if (nt.getIsget().equals("0")) {
					String userImages = path.substring(1, path.length());
					ImageLoader.getInstance().displayImage(
							Contants.DUDAO+userImages, holder.w_brand);
					// Each bind adds the address again, so urlList can hold duplicates; onDestroy
					// processes every entry.
					urlList.add(Contants.DUDAO+userImages);
					ColorMatrix matrix = new ColorMatrix();
					matrix.setSaturation(0); // 设置饱和度
					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
							matrix);
					holder.w_brand.setColorFilter(filter);
				} else {
					String userImages = path.substring(1, path.length());
					ImageLoader.getInstance().displayImage(
							Contants.DUDAO+userImages, holder.w_brand);
					urlList.add(Contants.DUDAO+userImages);
					ColorMatrix matrix = new ColorMatrix();
					matrix.setSaturation(1); // 设置饱和度
					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
							matrix);
					holder.w_brand.setColorFilter(filter);
				}
			}

			// The listener is reattached on each bind, so it refers to the position this cell
			// currently shows.
			holder.w_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (BaseApplication
							.isNetworkAvailable(NnderstandActivity.this)) {
						if (BaseApplication.getUserID().equals("")) {
							intent = new Intent(NnderstandActivity.this,
									LoginActivity.class);
							// Request code 0 routes the result to onActivityResult, which reloads
							// the counters and medals after login.
							startActivityForResult(intent, 0);
						} else {
							// These four fields must be set before showPopupWindow, which reads
							// them instead of taking parameters.
							imgurl = list.get(position).getImgurl();
							infohead = list.get(position).getInfohead();
							getrule = list.get(position).getGetrule();
							isget = list.get(position).getIsget();
							showPopupWindow(view);
						}
					} else {
						Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds a grid cell's two child views, so findViewById runs only when the cell is first
	 * inflated.
	 */
	public final class ViewHolde {
		public ImageView w_brand;
		TextView tv_name;
	}
	/**
	 * Addresses of medal images displayed by the grid or the popup, possibly repeated; onDestroy
	 * uses them to clear the image memory cache.
	 */
	private ArrayList<String> urlList;// 存放图片地址集合

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MemoryCacheUtils.removeFromCache removes every cached size of each address from the
		// memory cache only; disk-cached copies are not touched.
		if (urlList != null && urlList.size() > 0) {
			for (String url : urlList) {
				MemoryCacheUtils.removeFromCache(url,
						ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
		}
	}
	/**
	 * sign and random are shared by both request builders; random is fixed in onCreate, while sign
	 * is recomputed in onCreate and again in onActivityResult.
	 */
	String sign;
	String random;
	Bitmap bitmaps = null;
	Dialog dialog1 = null;

	String getrule;
	String panelState = "1"; // 弹窗详情区域是否展开的状态标识

}
