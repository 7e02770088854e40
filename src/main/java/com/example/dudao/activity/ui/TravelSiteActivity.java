/*
 * Shows the stations of a travel line: a drawer list of stations and a content fragment for the
 * current station, with a camera-style screenshot and sharing. onCreate reads the launching bundle
 * and fires two server requests that share one random string and signature. The station response
 * fills braProlist, which the list adapter reads directly. The step response is stored in
 * BaseApplication. PlanetFragment reads its station data from BaseApplication, reaches the
 * activity's drawer through the static drawerLayout field, and saves a decor-view screenshot that
 * its share dialog later sends as a bitmap or as a file path.
 */
package com.example.dudao.activity.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Sitelb;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.ApplicationFilePath;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.StringUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.wxfx.Util;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelSiteActivity extends BaseActivity {

	/**
	 * Static so the static nested PlanetFragment can open the drawer from its iv_ch click. It is
	 * assigned in onCreate before selectItem adds the fragment, so the fragment never sees it null
	 * on first creation.
	 */
	private static DrawerLayout drawerLayout; // 抽屉布局
	private TextView tv_tie;
	private TextView tv_yema;
	private TextView tv_yemashu;
	private TextView tv_csname;
	private LinearLayout rl_btch;
	private ListView lv_site;
	/**
	 * Holds only the type "0" rows of the last station response. The adapter is given this same
	 * list object, so ListView positions index it directly in the item click handler.
	 */
	private List<Sitelb> braProlist = new ArrayList<Sitelb>();// 站点列表
	public TaddAdapter TaddAdapter; // 主界面适配器
	private Bundle bundle;
	private String friendId;
	private String days = "";
	private String stationId;
	private String backimg;
	private String stationsum;
	private boolean numberDecimal;
	/**
	 * Generated once in onCreate and reused by both requests, each of which signs it together with
	 * the user id.
	 */
	private String random = "";
	private String sign = "";
	private String cs_name;
	private String name = "";
	private String page = "1"; // 第1页
	private String rows = "100"; // 每页有多少个
	String filePath;

	/**
	 * Shown once before both requests start. Each success and failure callback dismisses it, so
	 * whichever response arrives first hides it.
	 */
	private Dialog pb;

	private Intent intent;
	private Context context;
	/**
	 * Set from the "paces" field of the 0312 response. The same value also goes to
	 * BaseApplication, which is where the fragment's shutter handler reads it.
	 */
	private String jr_paces = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏和导航栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// Window features must be requested before setContentView adds content, otherwise the
		// platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.t_site_activit);
		this.context = this;

		// Kept as a field because the list click handler replaces it with the intent for the
		// station detail screen.
		intent = getIntent();

		// 设置抽屉镀层
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// When no bundle is passed, stationId, days, name, backimg, stationsum and cs_name all
		// stay null.
		bundle = intent.getBundleExtra("bundle"); // 详情值处理传递——1
		// 生成随机字符串
		random = RandomActivity.createRandom(numberDecimal, 32);

		if (bundle != null) {
			stationId = bundle.getString("id");
			days = bundle.getString("days");
			name = bundle.getString("name");
			backimg = bundle.getString("backimg");
			stationsum = bundle.getString("sum");
			cs_name = bundle.getString("cs_name");
			Log.e("站点id=", "站点id=" + stationId);
		}
		rl_btch = (LinearLayout) findViewById(R.id.rl_btch);
		tv_tie = (TextView) findViewById(R.id.tv_tie);
		tv_csname = (TextView) findViewById(R.id.tv_csname);
		tv_yema = (TextView) findViewById(R.id.tv_yema);
		tv_yemashu = (TextView) findViewById(R.id.tv_yemashu);
		// Shows the total as "/ N". The count of loaded stations goes into tv_yemashu when the
		// list response arrives.
		tv_yema.setText("/ " + stationsum);
		tv_csname.setText(cs_name);
		lv_site = (ListView) findViewById(R.id.lv_site);
		// Reuses the bundle received in onCreate. id and name are overwritten with the tapped
		// station, and headimg and synopsis are added, while days, backimg, sum and cs_name pass
		// through unchanged. The position maps straight into braProlist because the adapter shows
		// that same list.
		lv_site.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (BaseApplication.isNetworkAvailable(context)) {
					intent = new Intent(context, TravelSiteXqActivity.class);
					bundle.putString("id", braProlist.get(position).getId()); // 传递站点子页面
					bundle.putString("headimg", braProlist.get(position).getBackimg()); // 头像
					bundle.putString("name", braProlist.get(position).getName()); // 名称
					bundle.putString("synopsis", braProlist.get(position).getSynopsis()); // 内容
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Without a network neither request runs, so the list stays empty and no step count is
		// fetched.
		if (BaseApplication.isNetworkAvailable(context)) {
			pb.show();
			http_View();
			http_jrView(); // 0312
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}

		// On recreation the FragmentManager restores the previous fragment itself, so replacing it
		// again here would only build a second copy.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	/**
	 * Builds a PlanetFragment with the position in its arguments and swaps it into content_frame.
	 * It then marks that row checked and closes the drawer panel rl_btch. onCreate calls it with 0
	 * before the station list has loaded.
	 */
	private void selectItem(int position) {
		Fragment fragment = new PlanetFragment();
		Bundle args = new Bundle();
		args.putInt(PlanetFragment.ARG_PLANET_NUMBER, position);
		fragment.setArguments(args);
		FragmentManager fragmentmanager = getFragmentManager();
		fragmentmanager.beginTransaction().replace(R.id.content_frame, fragment).commit();

		lv_site.setItemChecked(position, true);
		drawerLayout.closeDrawer(rl_btch);
	}

	// 今日步数
	private void http_jrView() {
		// The signature covers the user id and the shared random string. The same pair is passed
		// into the request body below.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String num = "0312";
		// ToolsUtil packs the request code, signature, random and user id into the single inputStr
		// form field that the server reads.
		String dataStr = ToolsUtil.getDataStrDksfdjrbs(num, sign, random, BaseApplication.getUserID());
		requestParams.put("inputStr", dataStr);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				// Dismissed before parsing, so the dialog closes even when the JSON turns out to
				// be unusable.
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0312=", "0312=" + content);
						JSONObject json = new JSONObject(content);
						String message = json.getString("message");
						String status = json.getString("status");
						// Status "1" means success; any other status shows the server's message. A
						// missing key makes getString throw, and that JSONException is only
						// logged, with no toast.
						if ("1".equals(status)) {
							jr_paces = json.getString("paces");
							// Stored globally so PlanetFragment can put it into tv_jtbs at the
							// moment a screenshot is taken.
							BaseApplication.setSite_paces(json.getString("paces"));
						} else {
							Toast.makeText(TravelSiteActivity.this, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelSiteActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	// 网络数据 站点页
	private void http_View() {
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String num = "0316";
		// Unlike the step request, this one also sends the current line id held in
		// BaseApplication.
		String dataStr = ToolsUtil.getDataStrDksfdlb(num, sign, random, BaseApplication.getUserID(), BaseApplication.getLineId());
		requestParams.put("inputStr", dataStr);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0316=", "0316=" + content);
						JSONObject json = new JSONObject(content);
						String message = json.getString("message");
						String status = json.getString("status");
						if ("1".equals(status)) {
							String rows = json.getString("rows");
							JSONArray jsonarray = new JSONArray(rows);
							// Cleared before refilling so that a repeated response replaces the
							// list instead of appending duplicates.
							braProlist.clear();
							for (int i = 0; i < jsonarray.length(); i++) {
								Sitelb braPro = new Sitelb();
								JSONObject jsonobj = jsonarray.getJSONObject(i);

								// Only entries whose type is "0" are kept. For rows with types 0,
								// 1, 0 the list holds two stations and tv_yemashu ends at "2". The
								// counter is written inside the loop, so a response with no type
								// "0" rows leaves the old text.
								if ("0".equals(jsonobj.getString("type"))) {
									braPro.setName(jsonobj.getString("name"));
									braPro.setId(jsonobj.getString("id"));
									braPro.setBackimg(jsonobj.getString("backimg"));
									braPro.setSynopsis(jsonobj.getString("synopsis"));
									braPro.setPaces(jsonobj.getString("paces"));
									braPro.setType(jsonobj.getString("type"));
									braPro.setHeadimg(jsonobj.getString("headimg"));
									braProlist.add(braPro);
									tv_yemashu.setText(String.valueOf(braProlist.size()));
								}
							}
							// A new adapter is bound on each successful response. It wraps
							// braProlist itself, not a copy.
							TaddAdapter = new TaddAdapter(TravelSiteActivity.this, braProlist);
							lv_site.setAdapter(TaddAdapter);
						} else {
							Toast.makeText(TravelSiteActivity.this, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelSiteActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	/**
	 * Caches the five child views of one list row. It is stored as the row's tag so recycled rows
	 * skip findViewById.
	 */
	public final class ViewHolde {
		public XCRoundRectImageView iv_bjt;
		public TextView tv_day;
		public TextView tv_site_name;
		public TextView tv_site_nr;
		public TextView tv_site_bs;
	}

	/**
	 * 站点列表适配器
	 */
	@SuppressLint("DefaultLocale")
	private class TaddAdapter extends BaseAdapter {
		/**
		 * Refers to the list passed in, which is braProlist. Count, items and rows therefore
		 * always reflect that list's current contents.
		 */
		private LayoutInflater myInflater;
		private Context context;
		private List<Sitelb> list_1;

		public TaddAdapter(Context view, List<Sitelb> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			list_1 = list;
		}

		@Override
		public int getCount() {
			return list_1.size();
		}

		@Override
		public Object getItem(int position) {
			return list_1.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; the list click handler also looks stations up by
			// position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Sitelb nt = list_1.get(position);
			ViewHolde viewholde;

			// Inflates only when the ListView has no recycled row to offer. The null root means
			// the row's layout params are not resolved against a parent at inflate time.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.item_site_list, null);

				viewholde = new ViewHolde();
				viewholde.iv_bjt = (XCRoundRectImageView) convertView.findViewById(R.id.iv_bjt);
				viewholde.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				viewholde.tv_site_name = (TextView) convertView.findViewById(R.id.tv_site_name);
				viewholde.tv_site_nr = (TextView) convertView.findViewById(R.id.tv_site_nr);
				viewholde.tv_site_bs = (TextView) convertView.findViewById(R.id.tv_site_bs);

				convertView.setTag(viewholde);
			} else {
				viewholde = (ViewHolde) convertView.getTag();
			}
			// Each row shows the same fixed "DAY:1" label, whatever the station is.
			viewholde.tv_day.setText("DAY:1");
			viewholde.tv_site_name.setText(nt.getName());
			viewholde.tv_site_nr.setText(nt.getSynopsis());
			// Appends the character "步" after the step count string from the response.
			viewholde.tv_site_bs.setText(nt.getPaces() + "步");
			String path = nt.getHeadimg();
			// An empty headimg skips loading. Otherwise substring(1) drops the first character, so
			// "/img/a.jpg" becomes "img/a.jpg", which is then appended to Contants.DUDAO.
			if (!path.equals("")) {
				String pathString = path.substring(1, path.length());
				String url = Contants.DUDAO + pathString;
				ImageLoader.getInstance().displayImage(url, viewholde.iv_bjt);
			}
			return convertView;
		}
	}

	/**
	 * Static nested fragment, so it cannot reach the activity's instance fields and uses
	 * BaseApplication and the static drawerLayout instead. Its shutter click captures the screen,
	 * saves a JPEG and slides in three overlay views. Its share dialog sends that capture through
	 * WeChat or QQ and reports each share to the server.
	 */
	public static class PlanetFragment extends Fragment {
		private static final String APP_ID = "YOUR_QQ_APP_ID";
		public static final String ARG_PLANET_NUMBER = "planet_number";
		public ImageView iv_back;
		public ImageView iv_bj;
		public ImageView iv_zj;
		public ImageView iv_zx;
		public RelativeLayout rl_zs_1;
		public RelativeLayout rl_zs_2;
		public TextView tv_day;
		public TextView tv_name;
		public MediaPlayer mPlayer;
		public MediaPlayer mPlayer2;
		public ImageView iv_bjys;
		public ImageView iv_qx;
		public ImageView iv_ch;
		public TextView tv_fxdd;
		public TextView tv_fxbs;
		public CircleImageView iv_tx;
		public TextView tv_jtbs;
		public ImageView iv_jt;
		/**
		 * Static screenshot from the latest shutter click, read by both WeChat share handlers. It
		 * stays null until the first capture succeeds.
		 */
		public static Bitmap bitmap;
		public ImageView iv_fenxiang;
		public TextView tv_luxname; // 线路名字
		public Bitmap bm;
		/**
		 * Receives each result of drawableToBitmap.
		 */
		public static Bitmap bmp;
		/**
		 * Screen density from onCreateView, used to turn 109dp into pixels for the overlay
		 * offsets.
		 */
		private float density;
		private boolean numberDecimal;
		String random;
		String sign;
		// 顶部view
		public View view1;
		/**
		 * Each count is 0 while its overlay is hidden and 1 while it is shown. The matching view_d
		 * method flips it on every call.
		 */
		public int count1 = 0;

		// 底部view
		public View view2;
		public int count2 = 0;
		// 惊叹号的view
		public View view3;
		public int count3 = 0;

		// 截图保存的路径
		public String pathname;
		Tencent mTencent;

		public Dialog dialog1 = null;

		public PlanetFragment() {

		}

		@SuppressLint("InflateParams")
		@Override
		public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.fragment_planet, container, false);
			rl_zs_1 = (RelativeLayout) view.findViewById(R.id.rl_zs_1);
			rl_zs_2 = (RelativeLayout) view.findViewById(R.id.rl_zs_2);

			// 初始化
			mTencent = Tencent.createInstance(APP_ID, getActivity().getApplicationContext());
			random = RandomActivity.createRandom(numberDecimal, 32);
			// This pair is replaced again whenever httpShare runs.
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			iv_back = (ImageView) view.findViewById(R.id.iv_back); // 返回
			iv_bj = (ImageView) view.findViewById(R.id.iv_bj); // 背景
			iv_zj = (ImageView) view.findViewById(R.id.iv_zj); // 最近
			iv_zx = (ImageView) view.findViewById(R.id.iv_zx); // 照相
			tv_day = (TextView) view.findViewById(R.id.tv_day); // 天数
			tv_name = (TextView) view.findViewById(R.id.tv_name); // 名字
			iv_ch = (ImageView) view.findViewById(R.id.iv_ch); // 抽屉标示
			iv_bjys = (ImageView) view.findViewById(R.id.iv_bjys); // 背景
			iv_qx = (ImageView) view.findViewById(R.id.iv_qx);

			tv_fxdd = (TextView) view.findViewById(R.id.tv_fxdd); // 到达信息
			tv_fxbs = (TextView) view.findViewById(R.id.tv_fxbs); // 步伐信息
			iv_tx = (CircleImageView) view.findViewById(R.id.iv_tx); // 头像

			String site_headimg = BaseApplication.getSite_headimg();
			// Loads the avatar only when the stored path is non-empty and passes
			// StringUtil.isNoNull, dropping the path's first character as in the list rows.
			if (!"".equals(BaseApplication.getSite_headimg())) {
				if (StringUtil.isNoNull(BaseApplication.getSite_headimg())) {
					String users_headimg = BaseApplication.getSite_headimg().substring(1, BaseApplication.getSite_headimg().length());
					String imgUrl1 = Contants.DUDAO + users_headimg;
					ImageLoader.getInstance().displayImage(imgUrl1, iv_tx);
				}
			}
			tv_fxbs.setText(BaseApplication.getSite_stationsum());
			tv_jtbs = (TextView) view.findViewById(R.id.tv_jtbs); // 今天步数
			tv_luxname = (TextView) view.findViewById(R.id.tv_luxname); // 线路名字
			// 步数 头像 背景
			view1 = inflater.inflate(R.layout.activity_notification_top, container, false);
			// 时间，分享信息
			view2 = inflater.inflate(R.layout.activity_notification_bottom, container, false);
			// 惊叹号
			view3 = inflater.inflate(R.layout.activity_notification_jp, container, false);
			iv_jt = (ImageView) view3.findViewById(R.id.iv_jt);
			iv_fenxiang = (ImageView) view3.findViewById(R.id.iv_fenxiang);
			tv_luxname.setText(BaseApplication.getSite_lxname());
			// 获取屏幕密度
			DisplayMetrics metrics = new DisplayMetrics();
			// For example, a density of 2.0 makes the later 109dp offset equal 218 pixels.
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			density = metrics.density;

			// Empty stored values leave the layout's default text in place.
			if (!"".equals(BaseApplication.getSite_daye())) {
				tv_day.setText("DAY." + BaseApplication.getSite_daye());
			}
			if (!"".equals(BaseApplication.getSite_name())) {
				tv_name.setText(BaseApplication.getSite_name());
				tv_fxdd.setText("到达" + BaseApplication.getSite_name());
			}
			if (!"".equals(BaseApplication.getSite_backimg())) {
				// Same leading-character rule as the avatar. Note that only emptiness is checked
				// here, without the extra isNoNull test.
				String siteUrl = BaseApplication.getSite_backimg().substring(1, BaseApplication.getSite_backimg().length());
				String imgUrl = Contants.DUDAO + siteUrl;
				ImageLoader.getInstance().displayImage(imgUrl, iv_bj);
			}
			// 分享点击事件
			iv_fenxiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					show_share_PopupWindow(getActivity());
				}
			});
			Log.e("s11111=", "s1111=1111");
			// 最近点击事件
			iv_zj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), TravelSiteMsActivity.class);
					startActivity(intent);
				}
			});
			// 返回
			iv_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			// 抽屉标示
			iv_ch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the static activity drawer from the left edge.
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			});
			// 拍照截屏并保存
			iv_zx.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					rl_zs_1.setVisibility(View.GONE);
					rl_zs_2.setVisibility(View.VISIBLE);
					// Releases any previous shutter player before creating a new one, so repeated
					// taps do not pile up players.
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = MediaPlayer.create(getActivity(), R.raw.zhaoxiangji1);
					mPlayer.start();

					// Plays the second shutter sound 1000 ms later. It runs on the Timer's own
					// thread, not the UI thread.
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							if (mPlayer2 != null) {
								mPlayer2.release();
							}
							mPlayer2 = MediaPlayer.create(getActivity(), R.raw.zhaoxiangji2);
							mPlayer2.start();
						}
					};
					Timer timer = new Timer();
					timer.schedule(task, 1000);
					// Today's step count is written into tv_jtbs before the decor view is
					// captured.
					tv_jtbs.setText(BaseApplication.getSite_paces());// 今日步数
					View dView = getActivity().getWindow().getDecorView();
					// Enables and builds the drawing cache of the whole window decor.
					// getDrawingCache may return null, which the null checks below allow for.
					dView.setDrawingCacheEnabled(true);
					dView.buildDrawingCache();
					bitmap = dView.getDrawingCache();

					// 将Bitmap 转换成 Drawable
					Drawable drawable = new BitmapDrawable(bitmap);
					// 将Drawable 转换成 Bitmap
					if (bitmap != null) {
						// Redraws the screenshot into a new bitmap that ends up in the static bmp.
						drawableToBitmap(drawable);
					}
					iv_jt.setImageDrawable(drawable);

					// Saving happens only when a capture was obtained.
					if (bitmap != null) {
						File appDir = new File(ApplicationFilePath.getTravelMapDir());
						if (!appDir.exists()) {
							appDir.mkdirs();
						}
						// The name is the current time in milliseconds, so each tap writes a new
						// file rather than overwriting the last one.
						String pathtime = System.currentTimeMillis() + ".jpg";
						File file = new File(appDir, pathtime);
						try {
							// The UI switches before the file is written. The cancel button and
							// dimmed background appear, and view_d2 starts the overlay chain:
							// view_d2 calls view_d3, which calls view_d1.
							iv_bjys.setVisibility(View.VISIBLE);
							iv_qx.setVisibility(View.VISIBLE);
							rl_zs_2.setVisibility(View.GONE);
							view_d2();
							FileOutputStream fos = new FileOutputStream(file);
							try {
								// Writes a JPEG at quality 100. The finally block closes the
								// stream even if compress or flush throws. An IOException is only
								// logged and leaves pathname at its previous value.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.flush();
							} finally {
								fos.close();
							}
							pathname = appDir.getAbsolutePath() + File.separator + pathtime; // 以后调用此路径
							Uri fileUri = Uri.fromFile(file);
							// Asks the media scanner to index the new file so gallery apps can
							// list it.
							Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
							getActivity().sendBroadcast(scanIntent);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
			// 取消照片
			iv_qx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// After a shutter tap all three counters are 1. This call slides the bottom
					// overlay up and resets count2 to 0, and the chain then closes view3 and view1
					// the same way.
					view_d2(); // 底部
					iv_bjys.setVisibility(View.GONE);
					iv_qx.setVisibility(View.GONE);
					rl_zs_1.setVisibility(View.VISIBLE);
				}
			});

			// 通过WXAPIFactory工厂，获取IWXAPI的实例
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
			// 将应用注册到微信
			api.registerApp("YOUR_WECHAT_APP_ID");

			return view;
		}

		// 将Drawable 转换成 Bitmap
		public static Bitmap drawableToBitmap(Drawable drawable) {
			int width, height;
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();
			bmp = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
					: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bmp);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			return bmp;
		}

		@Override
		public void onDestroy() {
			// Both shutter players are released here.
			if (mPlayer != null) {
				// Nulling the players after release keeps the shutter handler's null checks from
				// releasing them a second time.
				mPlayer.release();
				mPlayer = null;
			}
			if (mPlayer2 != null) {
				mPlayer2.release();
				mPlayer2 = null;
			}
			super.onDestroy();
		}

		/**
		 * Builds a bottom share dialog with four options. Each option first checks the network,
		 * then dismisses the dialog and reports the share through httpShare before sending.
		 */
		public void show_share_PopupWindow(Context mContext) {// 分享功能
			dialog1 = new Dialog(mContext, R.style.updateDialog);
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);
			RelativeLayout linearLayout01 = (RelativeLayout) contentView.findViewById(R.id.linearLayout01);
			RelativeLayout linearLayout02 = (RelativeLayout) contentView.findViewById(R.id.linearLayout02);
			RelativeLayout linearLayout03 = (RelativeLayout) contentView.findViewById(R.id.linearLayout03);
			RelativeLayout linearLayout04 = (RelativeLayout) contentView.findViewById(R.id.linearLayout04);
			linearLayout01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(getActivity())) {
						dialog1.dismiss();
						httpShare();
						shareUrl2Circle(v);
					} else {
						Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}

				// Sends the static screenshot as an image message. A 120x120 scaled copy serves as
				// the thumbnail, and the session scene targets a single chat.
				private void shareUrl2Circle(View v) {
					WXImageObject webpage = new WXImageObject(bitmap);
					// 创建WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					Bitmap mBp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
					msg.thumbData = Util.bmpToByteArray(mBp, true);
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					// 调用api接口发送数据到微信
					api.sendReq(req);
				}
			});
			linearLayout02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(getActivity())) {
						dialog1.dismiss();
						httpShare();
						shareUrl2Circle(v);
					} else {
						Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}

				private void shareUrl2Circle(View v) {
					WXImageObject webpage = new WXImageObject(bitmap);
					// 创建WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					Bitmap mBp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
					msg.thumbData = Util.bmpToByteArray(mBp, true);
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					// Identical to the first option except that this scene posts to the timeline
					// rather than a chat.
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					// 调用api接口发送数据到微信
					api.sendReq(req);
				}
			});
			linearLayout03.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(getActivity())) {
						dialog1.dismiss();
						httpShare();
						// Bundle keys are unique, so the second putInt replaces the first and the
						// request goes out with req_type 5. Only this option sets appName.
						Bundle params = new Bundle();
						params.putInt("req_type", 1);
						params.putString("imageLocalUrl", pathname);
						params.putString("appName", "漫游之旅");
						params.putInt("req_type", 5);
						mTencent.shareToQQ(getActivity(), params, qZoneShareListener);
					} else {
						Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					}
				}
			});
			linearLayout04.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(getActivity())) {
						dialog1.dismiss();
						httpShare();
						Bundle params = new Bundle();
						params.putInt("req_type", 5);
						params.putString("imageLocalUrl", pathname);
						// Same local-image share as the option before, but it adds cflag 1 and
						// omits appName.
						params.putInt("cflag", 1);
						mTencent.shareToQQ(getActivity(), params, qZoneShareListener);
					} else {
						Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					}
				}
			});
			dialog1.setContentView(contentView);
			// Touching outside the dialog cancels it.
			dialog1.setCanceledOnTouchOutside(true);
			// 获取window对象，设置dialog的位置
			Window dialogWindow = dialog1.getWindow();
			// Anchors the dialog at the bottom and stretches its window to the full display width
			// using the deprecated Display.getWidth.
			dialogWindow.setGravity(Gravity.BOTTOM);
			// 获取window对象的参数，将控件放到底部
			WindowManager m = getActivity().getWindowManager();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			p.width = d.getWidth();
			dialogWindow.setAttributes(p);

			// The listener always returns false, so the dialog's own back-key handling still runs.
			dialog1.setOnKeyListener(new OnKeyListener() { // 点击返回键
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					}
					return false;
				}
			});
			dialog1.show();
		}

		// 发送微信分享
		private IWXAPI api;

		// 提交分享记录
		private void httpShare() {
			// A fresh random and signature are made for every report. The 0647 body is built from
			// only these two values and the request code.
			random = RandomActivity.createRandom(numberDecimal, 32);
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			String url = Contants.URL_SHAOPU;
			Log.e("url=提交=", url + "");
			RequestParams requestParams = new RequestParams();
			String num = "0647";
			String dataStr = ToolsUtil.getDataStrDkfxhttp(num, sign, random);
			requestParams.put("inputStr", dataStr);
			Log.e("requestParams==", requestParams + "");
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {

				@Override
				public void onSuccess(String content) {
					// The reply is only logged. "msg" is read just so a missing key throws, and
					// flag "1" is logged; parse errors are logged as well.
					Log.e("0647==", content + "");
					if (content != null) {
						try {
							JSONObject json = new JSONObject(content);
							json.getString("msg");
							String flag = json.getString("flag");
							if ("1".equals(flag)) {
								Log.e("flag==", flag + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getActivity(), "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(String content) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}

		// QQ分享回调
		IUiListener qZoneShareListener = new IUiListener() {
			@Override
			public void onCancel() {// 取消
				Log.i("QZone", "取消分享");
			}

			@Override
			public void onError(UiError e) {// 错误
				Log.i("QZone", "出错：" + e.errorMessage);
			}

			@Override
			public void onComplete(Object response) {// 完成
				Log.i("QZone", "完成分享");
			}
		};

		/**
		 * Produces a tag plus the current milliseconds, such as "img" followed by the time, or the
		 * milliseconds alone when the type is null.
		 */
		private String buildTransaction(final String type) {
			return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
		}

		// 顶部处理
		public void view_d1() {
			// Attaches the overlay to the activity content only once, on the first call, using
			// match-parent width if it has no params of its own.
			if (view1.getParent() == null) {
				LayoutParams param = view1.getLayoutParams();
				if (param == null) {
					param = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				getActivity().addContentView(view1, param);
			}
			view1.requestLayout();
			// Waits for the next layout pass so getHeight is measured before the animation starts.
			// The listener removes itself at its first callback, so each call animates exactly
			// once.
			ViewTreeObserver obs = view1.getViewTreeObserver();
			if (obs != null) {
				obs.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Before API 16 only the deprecated removal method exists.
						if (Build.VERSION.SDK_INT < 16) {
							view1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							view1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						AnimatorSet set = new AnimatorSet();

						// 打开，距离顶部0
						if (count1 == 0) {
							// Opening slides the view from one full height above the top down to 0
							// over 500 ms; closing reverses that path.
							set.playTogether(ObjectAnimator.ofFloat(view1, "translationY", -view1.getHeight(), 0).setDuration(500));
							count1++;
						} else if (count1 == 1) {
							// 收起
							set.playTogether(ObjectAnimator.ofFloat(view1, "translationY", 0, -view1.getHeight()).setDuration(500));
							count1 = 0;
						}
						set.start();
					}
				});
			}
		}

		// 底部处理
		public void view_d2() {
			if (view2.getParent() == null) {
				LayoutParams param = view2.getLayoutParams();
				if (param == null) {
					param = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				getActivity().addContentView(view2, param);
			}
			view2.requestLayout();
			ViewTreeObserver obs = view2.getViewTreeObserver();
			if (obs != null) {
				obs.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT < 16) {
							view2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							view2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						AnimatorSet set = new AnimatorSet();
						// The offset is 109dp in pixels, for example 327 at density 3. Opening
						// takes 620 ms and closing takes 1200 ms.
						int hei = (int) (109 * density);
						// 打开，移到距顶部109dp处
						if (count2 == 0) {
							set.playTogether(ObjectAnimator.ofFloat(view2, "translationY", -view2.getHeight(), hei).setDuration(620));
							count2++;
							// Every toggle of the bottom overlay also toggles the middle overlay,
							// which in turn toggles the top one.
							view_d3();
						} else if (count2 == 1) {
							// 收起
							set.playTogether(ObjectAnimator.ofFloat(view2, "translationY", hei, -view2.getHeight()).setDuration(1200));
							count2 = 0;
							view_d3();
						}
						set.start();
					}
				});
			}
		}

		// 中间感叹号处理
		public void view_d3() {
			if (view3.getParent() == null) {
				LayoutParams param = view3.getLayoutParams();
				if (param == null) {
					param = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				getActivity().addContentView(view3, param);
			}
			view3.requestLayout();
			ViewTreeObserver obs = view3.getViewTreeObserver();
			if (obs != null) {
				obs.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT < 16) {
							view3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							view3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						AnimatorSet set = new AnimatorSet();
						// Uses the same 109dp resting offset as the bottom overlay, but opens over
						// 1500 ms and closes over 500 ms.
						int hei = (int) (109 * density);
						// 打开，移到距顶部109dp处
						if (count3 == 0) {
							set.playTogether(ObjectAnimator.ofFloat(view3, "translationY", -view3.getHeight(), hei).setDuration(1500));
							count3++;
							// Toggles the top overlay so the three views open and close together
							// as one chain.
							view_d1();
						} else if (count3 == 1) {
							// 收起
							set.playTogether(ObjectAnimator.ofFloat(view3, "translationY", hei, -view3.getHeight()).setDuration(500));
							count3 = 0;
							view_d1();
						}
						set.start();
					}
				});
			}
		}
	}
}
