/*
 * Shows the user's progress along one travel route on an image map, counts steps through a bound
 * step service and submits them to the server. onCreate reads the route from the launching intent
 * or BaseApplication, loads the stored step baseline, sends the signed "0302" request and binds
 * StepService. Each reply from the service lands in StepHandler, which works out the steps walked
 * since the baseline and schedules the next poll one second later. The "0302" response fills the
 * shared route fields, opens arrival or completion popups, chains the "0309" companion request and
 * downloads the map; once the map arrives, handler draws the position bubble. Submitting steps,
 * from the bottom button or the typed entry popup, goes through submitSteps, which sets the flags
 * that make the next "0302" response store a new baseline.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Travellx;
import com.example.dudao.bean.Travelxl;
import com.example.dudao.database.StepService;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.http.Users;
import com.example.dudao.imagecache.AsyncImageLoader;
import com.example.dudao.imagemap.ImageMap;
import com.example.dudao.imagemap.core.Bubble;
import com.example.dudao.imagemap.core.CircleShape;
import com.example.dudao.imagemap.core.Shape;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.TraveDB;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//旅行活动 行路界面
public class TravelXLActivity extends Activity implements OnClickListener {
	/**
	 * Extras bundle from the launching intent; null when the screen is opened without one, in
	 * which case the route comes from BaseApplication.
	 */
	Bundle bundle;
	String destinationId;
	String page = "1";
	String rows = "100";
	/**
	 * Signature of the "0302" request, rebuilt on every call from the user id, random, lineId,
	 * lineStatus and step.
	 */
	String sign = "";
	/**
	 * Signature of the "0309" companion request, built from the user id, random, lineId and paces.
	 */
	String signs = "";
	// 进度圈
	Dialog loadingDialog;
	// 路线ID
	String lineId;
	// 用户头像
	CircleImageView tuxiang_iv_tx;
	/**
	 * Avatar path from the "0302" data; its first character is dropped before it is appended to
	 * Contants.DUDAO.
	 */
	String userImage;
	CircleImageView tuxiang_dw_tx;
	ImageView iv_hylb;
	private ImageView iv_t1, iv_t2, iv_t3, iv_t4, iv_t5;

	/**
	 * Name shown in the arrival and completion popups, set from arriveMessage and then overwritten
	 * by each arriving congratulations entry.
	 */
	String userName;
	// 请求随机串
	String random = "";
	// 是否数字
	private boolean numberDecimal;
	// 陪游头像
	ImageView iv_py_tx;
	/**
	 * Grid of up to four companion avatars filled by gethttp_py.
	 */
	GridView gv_hyph;
	public TravelxlAdapter travelxlAdapter;
	private RelativeLayout rl_01, rl_02, rl_03, rl_04, rl_05;
	// 线路状态
	String lineStatus = "2";
	String passDate = "";
	String passDates = "";
	// 加步的步数
	int pace = 0;
	// 总步数
	String paces = "";
	int steps;
	// 提交步数
	RelativeLayout rinearLayout9;
	RelativeLayout rinearLayout3;
	// 线圈
	RelativeLayout rinearLayout4;
	TextView tv_rq;
	// 当前步数
	TextView tvDate;
	// 标题
	TextView supportTv;
	/**
	 * Step count sent in the signed "0302" request: "0" on a plain load, the bundle's "pace" value
	 * when one is given, and the submitted value after submitSteps.
	 */
	String step = "0";
	/**
	 * Set to "1" by submitSteps; while it is not "0", a successful "0302" response stores the
	 * latest service total as the new step baseline.
	 */
	String saveFlag = "0";
	/**
	 * "1" while a submission is in flight, which blocks a second one; both "0302" callbacks put it
	 * back to "0".
	 */
	String submitFlag = "0";
	/**
	 * Recreated by StepHandler on every message with the pattern yyyyMMdd, to stamp the baseline
	 * date.
	 */
	SimpleDateFormat formatter;
	Date curDate;
	/**
	 * Local store of the step baseline (user id, date, total), read in onCreate and rewritten
	 * whenever the baseline is reset.
	 */
	TraveDB travebds;
	Users user;

	// 线路名称
	TextView tv_luxian;
	// 系统计步
	TextView tv_xtjb;
	// 查看计步
	TextView tv_ckjb;
	// 线长
	TextView tv_xz;
	// 换币
	TextView tv_hb;

	/**
	 * Shown as "DAY." followed by this value.
	 */
	String walkDays;
	/**
	 * Shown with a "%" sign in the map bubble.
	 */
	String walkPercent;
	/**
	 * Passed on to the strategy screen.
	 */
	String passStations;
	ImageView iv_gl;
	ImageView iv_gd;
	ImageView iv_fh_cstj;
	ImageView iv_py_cstj;
	ImageView iv_py_tj;
	ImageView iv_pys_tj;
	ImageView iv_pyp_tj;
	/**
	 * Entry field of the typed step popup, replaced each time that popup opens.
	 */
	EditText et_zss;
	String lineTitle;

	/**
	 * Map image path from the response; an empty value skips the download.
	 */
	String lineMap = "";
	String chargeInfo;
	String bookCoin;
	String startStationName;
	String endStationName;
	ImageView imageView;

	/**
	 * A value of "1" in arriveMessage opens the completion popup.
	 */
	String finishFlag;
	String endStationNames;
	String startStationNames;
	String bookCoins;

	/**
	 * Latest cumulative total from the step service; 0 until the first reply, and a 0 total blocks
	 * the baseline save in the "0302" handler.
	 */
	int paceqb;
	/**
	 * Destination of the last arriving congratulations entry.
	 */
	private String destinationName;
	Bitmap bitmaps = null;
	public String imgPath;
	/**
	 * Companion list shared with TravelxlAdapter; cleared and refilled by gethttp_py.
	 */
	private List<Travelxl> travelxllist = new ArrayList<Travelxl>();
	/**
	 * Entries of the congratulations array, rebuilt on each successful "0302" response.
	 */
	private List<Travellx> travellxlist = new ArrayList<Travellx>();
	/**
	 * Holds the launching intent at first, then is reused for every screen this one starts.
	 */
	Intent intent;
	/**
	 * Share dialog; the item listeners dismiss whichever instance was created last.
	 */
	Dialog dialog1 = null;

	// 当前位置坐标
	double x = 0;
	/**
	 * Together with x, holds the position read from locationX and locationY; both stay 0 until the
	 * first response, and showPostion draws them doubled.
	 */
	double y = 0;
	/**
	 * 0 until the first submission; after that, a downloaded map bitmap no longer replaces the one
	 * shown, and only the bubble is redrawn.
	 */
	private int loadMapFlag = 0;
	/**
	 * yyyyMMdd date of the last service reading, saved together with a new baseline.
	 */
	String dqtime;

	/**
	 * Channel to StepService, set on connect and cleared in onDestroy.
	 */
	private Messenger messenger;
	/**
	 * Replies from StepService arrive on this StepHandler, which reads the "step" value from each
	 * MSG_FROM_SERVER.
	 */
	private Messenger mGetReplyMessenger = new Messenger(new StepHandler());
	/**
	 * Delay between a service reply and the next request, so the step display refreshes about once
	 * a second.
	 */
	private long TIME_INTERVAL = 1000;

	public static final int GO_GUIDE = 1001;
	public final static int MSG_FROM_CLIENT = 0;
	public final static int MSG_FROM_SERVER = 1;
	/**
	 * Same value as the literal 2 that StepHandler schedules on delayHandler to trigger the next
	 * poll.
	 */
	public final static int REQUEST_SERVER = 2;
	public static final int DOWNLOAD_COMPLETE = 0;
	public static final long SPLASH_DELAY_MILLIS = 1000;

	ImageView iv_back;
	/**
	 * A second StepHandler that carries the delayed REQUEST_SERVER messages; onDestroy clears its
	 * queue to end the polling.
	 */
	private Handler delayHandler;

	/**
	 * On connect, the first MSG_FROM_CLIENT is sent with replyTo set, which starts the loop:
	 * reply, one-second delay, next request. Disconnecting leaves messenger untouched.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				messenger = new Messenger(service);
				Message msg = Message.obtain(null, MSG_FROM_CLIENT);
				msg.replyTo = mGetReplyMessenger;
				messenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	// 地图控件类
	private ImageMap map;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//沉浸式标题栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		this.setContentView(R.layout.a_travelxl);
		// One random value for the whole life of the activity, used in both signed requests and
		// their payloads.
		random = RandomActivity.createRandom(numberDecimal, 32);
		intent = this.getIntent();
		travebds = new TraveDB(this);
		user = new Users();
		//查询本地数据库的数据
		BaseApplication.setUid(travebds.getUsers().getUrid());
		// Together with the user id above, copies the stored baseline date and total into
		// BaseApplication, where StepHandler reads them on each reply.
		BaseApplication.setT(travebds.getUsers().getTime());
		BaseApplication.setPtj(travebds.getUsers().getPaces());
		map = (ImageMap) findViewById(R.id.imagemap);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		loadingDialog = Z_PopuWindou.createLoadingDialog(this,"");

		// Created before setupService binds, because the first service reply schedules the next
		// poll on it.
		delayHandler = new StepHandler();

		//判断有没有传过来数据
		bundle = intent.getBundleExtra("bundle");
		// With a bundle, step, lineStatus and lineId all come from it; otherwise only lineId is
		// read, and step stays "0" and lineStatus stays "2".
		if (bundle != null) {
			step = bundle.getString("pace");
			lineStatus = bundle.getString("lineStatus");
			lineId = bundle.getString("lineId");
		} else {
			lineId = BaseApplication.getLineId();
		}
		tv_rq = (TextView) findViewById(R.id.tv_rq);
		tv_luxian = (TextView) findViewById(R.id.tv_luxian);
		// 加减的步数
		tvDate = (TextView) findViewById(R.id.tv_jb);
		// 提示
		supportTv = (TextView) findViewById(R.id.tv_support);
		// 系统计步
		tv_xtjb = (TextView) findViewById(R.id.tv_xtjb);
		// 查看计步
		tv_ckjb = (TextView) findViewById(R.id.tv_ckjb);
		// 线长
		tv_xz = (TextView) findViewById(R.id.tv_xz);
		rinearLayout3 = (RelativeLayout) findViewById(R.id.rinearL3);
		// 线圈
		rinearLayout4 = (RelativeLayout) findViewById(R.id.rinearL4);
		// 提交步数
		rinearLayout9 = (RelativeLayout) findViewById(R.id.rinearL9);
		// 攻略
		iv_gl = (ImageView) findViewById(R.id.iv_gl);
		// 更多
		iv_gd = (ImageView) findViewById(R.id.iv_gd);
		// 返回插数提交
		iv_fh_cstj = (ImageView) findViewById(R.id.iv_fh_cstj);
		// 插数提交
		iv_py_tj = (ImageView) findViewById(R.id.iv_py_tj);
		// 插数箭头
		iv_pys_tj = (ImageView) findViewById(R.id.iv_pys_tj);
		// 箭头
		iv_pyp_tj = (ImageView) findViewById(R.id.iv_pyp_tj);
		// 插数提交操作
		iv_py_cstj = (ImageView) findViewById(R.id.iv_py_cstj);
		// 换币
		tv_hb = (TextView) findViewById(R.id.tv_hb);
		// 用户头像
		tuxiang_iv_tx = (CircleImageView) findViewById(R.id.tuxiang_iv_tx);
		// 换币列表
		iv_hylb = (ImageView) findViewById(R.id.iv_hylb);
		// 陪游头像
		iv_py_tx = (ImageView) findViewById(R.id.iv_py_tx);
		iv_hylb.setOnClickListener(this);// 换币列表
		iv_py_tx.setOnClickListener(this);// 标记圈子联系上条站点同行好友点击事件
		rinearLayout9.setOnClickListener(this);
		iv_py_cstj.setOnClickListener(this);// 箭头提交事件
		iv_fh_cstj.setOnClickListener(this);// 返回插数提交
		rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
		rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
		rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
		rl_04 = (RelativeLayout) findViewById(R.id.rl_04);
		rl_05 = (RelativeLayout) findViewById(R.id.rl_05);
		iv_t1 = (ImageView) findViewById(R.id.iv_t1);
		iv_t2 = (ImageView) findViewById(R.id.iv_t2);
		iv_t3 = (ImageView) findViewById(R.id.iv_t3);
		iv_t4 = (ImageView) findViewById(R.id.iv_t4);
		iv_t5 = (ImageView) findViewById(R.id.iv_t5);
		iv_t1.setOnClickListener(this);
		iv_t2.setOnClickListener(this);
		iv_t3.setOnClickListener(this);
		iv_t4.setOnClickListener(this);
		iv_t5.setOnClickListener(this);
		iv_gd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopupWindows(view);
			}
		});
		rinearLayout3.setOnClickListener(this);
		rinearLayout4.setOnClickListener(this);
		iv_gl.setOnClickListener(this);
		// GridView控件
		gv_hyph = (GridView) findViewById(R.id.gv_hyph);
		gv_hyph.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Every cell opens the same screen with the route's id, paces and status; the clicked
		// position is not used.
		gv_hyph.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					intent = new Intent(TravelXLActivity.this,
							TravelReceXxActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lineId", lineId);
					bundle.putString("paces", paces);
					bundle.putString("lineStatus", lineStatus);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		// Without a network the screen stays empty: no route request, no step service and no
		// guide.
		if (BaseApplication.isNetworkAvailable(this)) {
			loadingDialog.show();
			// 请求根据路线ID线路详情数据
			gethttp_kq();
			// Bound after the first request is sent; the two run independently, so step readings
			// can arrive before or after the route data.
			setupService();
			// 标题
			supportTv.setVisibility(View.GONE);
			setFlickerAnimations(iv_pys_tj);//插数箭头闪动
			setFlickerAnimation(iv_py_tj);//提交闪动
			setFlickerAnimationp(iv_pyp_tj);//陪游闪动
			// The guide is shown only once per install, because the "isFirstRun" flag in the
			// "share" preferences is cleared before the guide starts.
			SharedPreferences sp = getSharedPreferences("share", Context.MODE_PRIVATE);
			boolean isFirstRun = sp.getBoolean("isFirstRun", true);
			Editor edit = sp.edit();

			if (isFirstRun) {
				edit.putBoolean("isFirstRun", false);
				edit.commit();
				measureGuideLocation();
			}
		} else {
			Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/** 测量指定图片的位置和大小 */
	private void measureGuideLocation() {
		// Reads iv_t1's screen position and bounds into the location and rect fields on a worker
		// thread, then shows the first guide layer and its button on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取矩形阈
				iv_t1.getLocationOnScreen(location);
				rect.left = iv_t1.getLeft();
				rect.top = iv_t1.getTop();
				rect.right = iv_t1.getRight();
				rect.bottom = iv_t1.getBottom();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rl_01.setVisibility(View.VISIBLE);
						iv_t1.setVisibility(View.VISIBLE);
					}
				});
			}
		}).start();
	}
	/**
	 * Blinks the given view forever: alpha runs from 1 to 0 in 500 ms and back, so one fade out
	 * and in takes a second. The next two methods differ only in duration (600 and 700 ms), so the
	 * three arrows blink out of step.
	 */
	private void setFlickerAnimations(ImageView iv_chat_heads) {

		Animation animation = new AlphaAnimation(1, 0); // Change alpha from visible to invisible

		animation.setDuration(500); // duration - half a second

		animation.setInterpolator(new LinearInterpolator()); // do not alter

		// animation

		// rate

		animation.setRepeatCount(Animation.INFINITE); // Repeat animation

		// infinitely

		animation.setRepeatMode(Animation.REVERSE); // Reverse animation at

		// the end so the

		// button will

		// fade back in

		iv_chat_heads.setAnimation(animation);
	}

	private void setFlickerAnimation(ImageView iv_chat_head) {

		Animation animation = new AlphaAnimation(1, 0); // Change alpha from visible to invisible

		animation.setDuration(600); // duration - 0.6 seconds

		animation.setInterpolator(new LinearInterpolator()); // do not alter

		// animation

		// rate

		animation.setRepeatCount(Animation.INFINITE); // Repeat animation

		// infinitely

		animation.setRepeatMode(Animation.REVERSE); // Reverse animation at

		// the end so the

		// button will

		// fade back in

		iv_chat_head.setAnimation(animation);
	}

	private void setFlickerAnimationp(ImageView iv_chat_headp) {

		Animation animation = new AlphaAnimation(1, 0); // Change alpha from visible to invisible

		animation.setDuration(700); // duration - 0.7 seconds

		animation.setInterpolator(new LinearInterpolator()); // do not alter

		// animation

		// rate

		animation.setRepeatCount(Animation.INFINITE); // Repeat animation

		// infinitely

		animation.setRepeatMode(Animation.REVERSE); // Reverse animation at

		// the end so the

		// button will

		// fade back in

		iv_chat_headp.setAnimation(animation);
	}

	// 行路右上管理
	private void showPopupWindows(View view) {
		// Drop-down under the "more" icon with a share entry and an entry that opens
		// TravelBzActivity.
		View contentView = LayoutInflater.from(TravelXLActivity.this).inflate(
				R.layout.pop_gd_travel, null);
		final PopupWindow window = new PopupWindow(contentView,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 设置背景
		window.setBackgroundDrawable(new ColorDrawable());
		// Outside touches close the drop-down; the background set just above is what lets this
		// work on older platform versions.
		window.setOutsideTouchable(true);
		window.showAsDropDown(view);
		RelativeLayout rl_fx = (RelativeLayout) contentView
				.findViewById(R.id.rl_fx);
		RelativeLayout rl_bz = (RelativeLayout) contentView
				.findViewById(R.id.rl_bz);
		// 分享事件
		rl_fx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				show_share_PopupWindow(TravelXLActivity.this);
			}
		});
		rl_bz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					window.dismiss();
					intent = new Intent(TravelXLActivity.this,
							TravelBzActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}
	/** 分享弹出窗口 此方法是弹出对话框形式 */
	public void show_share_PopupWindow(Context mContext) {
		// Bottom-anchored dialog as wide as the screen; each of the four entries only dismisses it
		// when a network is available and shows a toast otherwise.
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_share, null);
		RelativeLayout linearLayout01 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout04);
		linearLayout01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		linearLayout02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		linearLayout03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		linearLayout04.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		dialog1.setContentView(contentView);
		dialog1.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog1.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		@SuppressWarnings("deprecation")
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(p);
		// Returns false for every key, so back still closes the dialog in the default way.
		dialog1.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {

				}
				return false;
			}
		});
		dialog1.show();
	}

	/**
	 * Submits value as the steps walked, as the submit button and the typed entry both do. It is
	 * refused while a request is pending, when value is empty or 0, or when lineStatus is "3";
	 * true when the request was sent.
	 */
	private boolean submitSteps(String value) {
		if (!submitFlag.equals("0")) {
			Toast.makeText(this, "已提交，请稍等..", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The "0+" pattern rejects "0", "00" and so on; any other non-empty value is passed on as
		// typed.
		if ("".equals(value) || value.matches("0+")) {
			Toast.makeText(this, "步数不能为0", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (lineStatus.equals("3")) {
			Toast.makeText(this, "这条线路你已经完成啦！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 提交事件请求
		step = value;
		saveFlag = "1";
		submitFlag = "1";
		loadMapFlag = 1;
		// 清空重新画地图控件画渠道
		map.initlazy();
		// Redraws the marker at the last known position while the request runs.
		showPostion();
		loadingDialog.show();
		gethttp_kq();
		return true;
	}

	private void gethttp_kq() {
		// The signature covers the user id, random, lineId, lineStatus and step; it is wrapped
		// with the "0302" code into the single inputStr parameter.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random, lineId,
				lineStatus, step);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataStrSearchpy("0302", sign, random));
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(String t) {
				// The dialog and submitFlag are reset before parsing, so a malformed or non-"1"
				// response still allows a new submission.
				loadingDialog.dismiss();
				submitFlag = "0";

				if (t != null) {
					try {
						Log.e("0302=", "0302=" + t);
						JSONObject jsonObject = new JSONObject(t);
						jsonObject.getString("msg");
						String flag = jsonObject.getString("flag");
						// Any flag other than "1" is ignored after the reset above, and a JSON
						// error is only logged.
						if (flag.equals("1")) {
							String data = jsonObject.getString("data");

							String congratulations = jsonObject.getString("congratulations");
							String arriveMessage = jsonObject.getString("arriveMessage");
							// arriveMessage is itself a JSON string and is parsed into its own
							// object.
							org.json.JSONObject json0 = new JSONObject(arriveMessage);
							finishFlag = json0.getString("finishFlag");
							endStationNames = json0.getString("endStationName");
							userName = json0.getString("userName");
							startStationNames = json0.getString("startStationName");
							if (json0.getString("finishFlag").equals("1")) {
								showPopupWindowwc(tv_luxian);
							}

							JSONArray lists = new JSONArray(congratulations);
							travellxlist.clear();
							for (int j = 0; j < lists.length(); j++) {
								Travellx infos = new Travellx();
								JSONObject objs = lists.getJSONObject(j);
								infos.setArriveFlag(objs.getString("arriveFlag"));
								// Every entry with arriveFlag "1" opens an arrival popup. The
								// shared fields hold the last such entry, while each popup keeps
								// the values it was opened with.
								if (objs.getString("arriveFlag").equals("1")) {
									destinationName = objs.getString("destinationName");
									userName = objs.getString("userName");
									bookCoins = objs.getString("bookCoin");
									destinationId = objs.getString("destinationId");
									showPopupWindow(tv_luxian);
								}
								infos.setDestinationId(objs.getString("destinationId"));
								infos.setDestinationName(objs.getString("destinationName"));
								infos.setLocationX(objs.getString("locationX"));
								infos.setLocationY(objs.getString("locationY"));
								infos.setUserName(objs.getString("userName"));
								travellxlist.add(infos);
							}

							// data holds the route fields; the lineId and lineStatus from the
							// server replace the local ones for the next request.
							JSONObject obj = new JSONObject(data);
							lineId = obj.getString("lineId");
							lineStatus = obj.getString("lineStatus");
							paces = obj.getString("paces");
							// After a submission, the current service total becomes the new
							// baseline so pace restarts from zero. Example: a total of 5200 with
							// baseline 5000 gives pace 200; once this runs, the next reading gives
							// 5200 - 5200 = 0.
							if (!saveFlag.equals("0") && paceqb !=0) {
								travebds = new TraveDB(TravelXLActivity.this);
								user = new Users();
								user.setPaces(paceqb);
								user.setTime(dqtime);
								user.setUrid(BaseApplication.getUserID());
								travebds.saveUser(user);
								BaseApplication.setT(dqtime);
								BaseApplication.setPtj(paceqb);
								BaseApplication.setUid(BaseApplication.getUserID());
							}
							y = Double.parseDouble(obj.getString("locationY"));
							lineMap = obj.getString("lineMap");
							startStationName = obj.getString("startStationName");
							chargeInfo = obj.getString("chargeInfo");
							endStationName = obj.getString("endStationName");
							x = Double.parseDouble(obj.getString("locationX"));
							bookCoin = obj.getString("bookCoin");
							userImage = obj.getString("userImage");
							walkDays = obj.getString("walkDays");
							walkPercent = obj.getString("walkPercent");
							passStations = obj.getString("passStations");
							lineTitle = obj.getString("lineTitle");
							// For example, a walkDays of "3" shows as "DAY.3".
							tv_rq.setText("DAY." + walkDays);
							tvDate.setText(paces);
							tv_xz.setText(lineTitle);
							tv_hb.setText(bookCoin);
							// 陪游
							gethttp_py();
							// An empty path skips the avatar; otherwise the path's first character
							// is dropped before Contants.DUDAO is put in front.
							if (!("".equals(userImage))) {
								ImageLoader.getInstance().displayImage(
										Contants.DUDAO+ userImage.substring(1,
												userImage.length()), tuxiang_iv_tx);
							}
							// The map image is downloaded again on every successful response, with
							// file caching turned off.
							if (!"".equals(lineMap)) {
								imgPath = lineMap.substring(1,
										lineMap.length());
								Log.e("imgPath=", "imgPath=" + Contants.DUDAO+ imgPath);
								AsyncImageLoader loader = new AsyncImageLoader(
										getApplicationContext());
								loader.setCache2File(false);
								loader.setCachedDir(TravelXLActivity.this
										.getCacheDir().getAbsolutePath());
								loader.downloadImage(Contants.DUDAO+ imgPath, true,
										new AsyncImageLoader.ImageCallback() {
											@Override
											public void onImageLoaded(Bitmap bitmapt,
																	  String imageUrl) {
												// Only the first map is applied, while loadMapFlag
												// is 0; every successful download posts message 1,
												// so handler rebuilds the bubble at the new
												// position.
												if (bitmapt != null) {
													if (loadMapFlag == 0) {
														map.setMapBitmap(bitmapt);
													}
													Message message = new Message();
													message.what = 1;
													handler.sendMessage(message);
												} else {
													Toast.makeText(TravelXLActivity.this,
															"网络发生异常,地图下载失败", Toast.LENGTH_LONG).show();
												}
											}
										});
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelXLActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
				// A failure resets the flag and the dialog but shows no message.
				submitFlag = "0";
				loadingDialog.dismiss();

			}
		});
	}

	private void gethttp_py() {
		Log.e("LineId=", "LineId=" + BaseApplication.getLineId());
		// Signed with the paces from the latest "0302" response, so this call must follow that
		// response.
		signs = RSAUtils.getSigns(BaseApplication.getUserID(), random,
				lineId, paces);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrSearchpy("0309", signs, random);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String t) {
				// Also dismisses the shared loading dialog.
				loadingDialog.dismiss();
				if (t != null) {
					try {
						Log.e("0309=", "0309=" + t);
						JSONObject jsonObject = new JSONObject(t);
						jsonObject.getString("msg");
						String flag = jsonObject.getString("flag");
						String data = jsonObject.getString("data");
						if (flag.equals("1")) {
							JSONArray list = new JSONArray(data);
							travelxllist.clear();
							// 陪游查询，最多显示4个
							for (int i = 0; i < 4 && i < list.length(); i++) {
								Travelxl info = new Travelxl();
								JSONObject obj = list.getJSONObject(i);
								info.setNickName(obj.getString("nickName"));
								info.setUserId(obj.getString("userId"));
								info.setUserImage(obj.getString("userImage"));
								travelxllist.add(info);
							}
							// A new adapter over the same list is set on each response.
							travelxlAdapter = new TravelxlAdapter(
									TravelXLActivity.this, travelxllist);
							gv_hyph.setAdapter(travelxlAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelXLActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
				loadingDialog.dismiss();
			}
		});
	}

	// 绘制地图信息
	public boolean showPostion() {
		// Places the marker at the doubled position. For example, x 120.5 and y 80 give the values
		// "241.00,160.00,2" and a bubble anchor at (241, 160). The method always returns true.
		CircleShape black = new CircleShape("NO", 0);
		black.setValues(String.format("%.2f,%.2f,2", x * 2, y * 2));

		map.addShapeAndRefToBubble(black, x * 2, y * 2);
		return true;
	}
	private int[] location = new int[2];
	private Rect rect = new Rect();

	@Override
	public void onClick(View v) {
		// Most actions need a network and show a toast otherwise; the guide buttons at the end do
		// not.
		switch (v.getId()) {
			case R.id.iv_gl:
				if (BaseApplication.isNetworkAvailable(this)) {
					intent = new Intent(this, TravelStrategyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("passStations", passStations);
					bundle.putString("lineId", lineId);
					bundle.putString("paces", paces);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			// Even leaving this screen needs a network.
			case R.id.iv_back:// 行路返回操作
				if (BaseApplication.isNetworkAvailable(this)) {
					finish();
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			// Opens the route list and closes this screen.
			case R.id.rinearL3:
				if (BaseApplication.isNetworkAvailable(this)) {
					this.intent = new Intent(this, TravelActivity.class);
					startActivityForResult(intent, 0);
					finish();
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.rinearL4:
				if (BaseApplication.isNetworkAvailable(this)) {
					this.intent = new Intent(this, TravelFriendActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lineId", lineId);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}else {
					Toast.makeText(this, "当前没有可用网络！",Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.iv_hylb:
				if (BaseApplication.isNetworkAvailable(this)) {
					this.intent = new Intent(this, TravelDonateActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.iv_py_cstj:
				if (BaseApplication.isNetworkAvailable(this)) {
					showPopupWindowsw(v);
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			// Clears the drawn shapes and redraws the marker at the current position.
			case R.id.iv_fh_cstj:
				if (BaseApplication.isNetworkAvailable(this)) {
					map.initlazy();
					showPostion();
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.iv_py_tx:
				if (BaseApplication.isNetworkAvailable(this)) {
					intent = new Intent(this, TravelReceHyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lineId", lineId);
					bundle.putString("pacestotal", paces);
					bundle.putString("headimg", userImage);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			// Submits the steps counted since the baseline.
			case R.id.rinearL9:
				if (BaseApplication.isNetworkAvailable(this)) {
					// pace is the count since the baseline, so a reading equal to the baseline is
					// rejected by submitSteps as 0.
					submitSteps(String.valueOf(pace));
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			// Guide chain: each guide button hides its layer and shows the next one, from iv_t1
			// showing rl_02 up to iv_t4 showing rl_05, and iv_t5 hides them all.
			case R.id.iv_t5:
				rl_01.setVisibility(View.GONE);
				rl_02.setVisibility(View.GONE);
				rl_03.setVisibility(View.GONE);
				rl_04.setVisibility(View.GONE);
				rl_05.setVisibility(View.GONE);
				break;
			case R.id.iv_t4:
				rl_01.setVisibility(View.GONE);
				rl_02.setVisibility(View.GONE);
				rl_03.setVisibility(View.GONE);
				rl_04.setVisibility(View.GONE);
				rl_05.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_t3:
				rl_01.setVisibility(View.GONE);
				rl_02.setVisibility(View.GONE);
				rl_03.setVisibility(View.GONE);
				rl_04.setVisibility(View.VISIBLE);
				rl_05.setVisibility(View.GONE);
				break;
			case R.id.iv_t2:
				rl_01.setVisibility(View.GONE);
				rl_02.setVisibility(View.GONE);
				rl_03.setVisibility(View.VISIBLE);
				rl_04.setVisibility(View.GONE);
				rl_05.setVisibility(View.GONE);
				break;
			case R.id.iv_t1:
				rl_01.setVisibility(View.GONE);
				rl_02.setVisibility(View.VISIBLE);
				rl_03.setVisibility(View.GONE);
				rl_04.setVisibility(View.GONE);
				rl_05.setVisibility(View.GONE);
				break;
			default:
				break;
		}

	}


	// 插数提交弹出框
	private void showPopupWindowsw(View view) {
		// Full-screen focusable popup for typing a step count; the activity window dims to 0.7
		// alpha until the popup is dismissed.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_ckm_zs, null);
		final PopupWindow windows = new PopupWindow(contentView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, true);
		windows.showAtLocation(view, Gravity.CENTER, 0, 0);
		windows.setBackgroundDrawable(new ColorDrawable());
		windows.setOutsideTouchable(true);
		windows.showAsDropDown(view);
		windows.setFocusable(true);// 获取焦点，可点击外部消失
		windows.update();
		windows.setAnimationStyle(R.style.AnimationFade);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		windows.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 确认
		TextView tv_qrzs = (TextView) contentView
				.findViewById(R.id.tv_qrzs);
		// Kept in a field, so the confirm listener reads the entry of the popup that is open at
		// the time.
		et_zss = (EditText) contentView.findViewById(R.id.et_zss);
		ImageView iv_quxiao = (ImageView) contentView
				.findViewById(R.id.iv_quxiao);
		iv_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				windows.dismiss();
			}
		});
		tv_qrzs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					// The popup closes only when submitSteps accepts the value, so an empty or
					// zero entry leaves it open for correction.
					if (submitSteps(et_zss.getText().toString().trim())) {
						windows.dismiss();
					}
				} else {
					Toast.makeText(TravelXLActivity.this
							.getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}
	/**
	 * Arrival popup built from userName, destinationName and bookCoins as they stand at the call,
	 * with the same dimming as the other popups.
	 */
	public void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ckm_gl, null);
		final PopupWindow window = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
		window.setBackgroundDrawable(new ColorDrawable());
		//点击外面隐藏获取焦点
		window.setOutsideTouchable(true);
		//将window视图显示在view的位置 （则pop悬浮于这个view的下面）
		window.showAsDropDown(view);
		window.setFocusable(true);
		//更新PopupWindow的状态
		window.update();
		//设置动画
		window.setAnimationStyle(R.style.AnimationFade);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		window.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		window.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		TextView tv_name = (TextView) contentView
				.findViewById(R.id.tv_name);
		TextView tv_df = (TextView) contentView
				.findViewById(R.id.tv_df);
		TextView tv_tsb = (TextView) contentView
				.findViewById(R.id.tv_tsb);
		tv_name.setText(userName);
		tv_df.setText(destinationName);
		tv_tsb.setText(bookCoins);
		// The strategy details screen receives this id under the key "id".
		final String popupDestinationId = destinationId;
		TextView tv_kaiqi=(TextView) contentView
				.findViewById(R.id.tv_kaiqi_gl);
		TextView tv_quxiao_dq=(TextView) contentView
				.findViewById(R.id.tv_quxiao_dq);

		tv_quxiao_dq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				window.dismiss();//取消
			}
		});
		// Dismisses first, then opens the details screen when online; offline, the popup is
		// already gone and only a toast shows.
		tv_kaiqi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				window.dismiss();//取消
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					intent = new Intent(TravelXLActivity.this, TravelStrategyDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", popupDestinationId);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}else {
					Toast.makeText(TravelXLActivity.this
							.getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}
	/**
	 * Completion popup showing the user name and the start and end stations read from
	 * arriveMessage.
	 */
	public void showPopupWindowwc(View view) {
		View contentViews = LayoutInflater.from(this).inflate(R.layout.pop_ckm_wc, null);
		final PopupWindow windows = new PopupWindow(contentViews, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
		windows.showAtLocation(view, Gravity.CENTER, 0, 0);
		windows.setBackgroundDrawable(new ColorDrawable());
		windows.setOutsideTouchable(true);
		//将window视图显示在view的位置 （则pop悬浮于这个view的下面）
		windows.showAsDropDown(view);
		windows.setFocusable(true);
		windows.update();
		windows.setAnimationStyle(R.style.AnimationFade);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		windows.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		windows.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		TextView tv_name = (TextView) contentViews
				.findViewById(R.id.tv_names);
		TextView tv_qd = (TextView) contentViews
				.findViewById(R.id.tv_qd);
		TextView tv_zd = (TextView) contentViews
				.findViewById(R.id.tv_zd);
		tv_name.setText(userName);
		tv_qd.setText(startStationNames);
		tv_zd.setText(endStationNames);
		TextView tv_kaiqi_qr=(TextView) contentViews
				.findViewById(R.id.tv_kaiqi_qr);
		//确认
		tv_kaiqi_qr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//关闭提示窗口
				windows.dismiss();
				// Confirming saves the login record again with an empty lineId, clears lineId in
				// BaseApplication, then opens the route list and closes this screen. The other
				// fields are copied from BaseApplication so the saved record keeps them.
				if (BaseApplication.isNetworkAvailable(TravelXLActivity.this)) {
					intent = new Intent(TravelXLActivity.this, TravelActivity.class);
					LoginDB loginbd = new LoginDB(TravelXLActivity.this);
					User user = new User();
					user.setLineId("");
					user.setFlag(BaseApplication.getFlag());
					user.setUserID(BaseApplication.getUserID());
					user.setPfkey(BaseApplication.getPfkey());
					user.setMobile(BaseApplication.getMobile());
					user.setUserPwd(BaseApplication.getUserPwd());
					user.setLoginType(BaseApplication.getLoginType());
					user.setImageurl(BaseApplication.getImageurl());
					user.setIsvip(BaseApplication.getIsvip());
					user.setNickName(BaseApplication.getNickName());
					user.setSex(BaseApplication.getSex());
					loginbd.saveUser(user);
					BaseApplication.setLineId("");
					startActivityForResult(intent, 0);
					finish();
				}else {
					Toast.makeText(TravelXLActivity.this
							.getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

	}
	// 陪游
	public final class ViewltHolde {
		/**
		 * Holds the avatar view of one grid cell and is stored as the cell's tag for reuse.
		 */
		CircleImageView iv_py_tx;
	}

	/**
	 * Grid adapter over the companion list; each item id is its position.
	 */
	private class TravelxlAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<Travelxl> list;

		/**
		 * Holds the caller's list by reference.
		 */
		public TravelxlAdapter(Context view, List<Travelxl> list) {
			this.myInflater = LayoutInflater.from(view);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Travelxl nt = list.get(position);

			ViewltHolde holder;
			// Inflates a cell only when no recycled view is offered; otherwise it reuses the
			// holder from the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_grid_py, null);
				holder = new ViewltHolde();
				holder.iv_py_tx = (CircleImageView) convertView
						.findViewById(R.id.iv_py_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewltHolde) convertView.getTag();
			}
			// 图片
			String prePath = nt.getUserImage();
			// An empty path loads nothing; otherwise the path's first character is dropped before
			// Contants.DUDAO is put in front.
			if (!("".equals(prePath))) {
				String path = prePath.substring(1, prePath.length());
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO+ path, holder.iv_py_tx);
			}
			return convertView;
		}
	}

	/**
	 * Handles both the service replies and the scheduled polls; one instance receives replies and
	 * delayHandler carries the delay.
	 */
	private class StepHandler extends Handler {

		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			formatter = new SimpleDateFormat("yyyyMMdd");
			curDate = new Date(System.currentTimeMillis());
			switch (msg.what) {
				case MSG_FROM_SERVER:
					String time = BaseApplication.getT();
					String urid = BaseApplication.getUid();
					String userid = BaseApplication.getUserID();
					int savedPaces = BaseApplication.getPtj();
					Log.e("本地步数=", "本地步数=" + savedPaces);
					// Example: a service total of 5200 with a saved baseline of 5000 gives pace
					// 200 and paceqb 5200. The difference uses the baseline from before any reset
					// below, so a reset shows up on the next reading.
					pace = msg.getData().getInt("step") - savedPaces;
					paceqb = msg.getData().getInt("step");
					Log.e("已走步数=", "已走步数=" + paceqb);
					dqtime = "" + formatter.format(curDate);
					Log.e("当前时间=", "当前时间=" + dqtime);
					// The baseline time is trimmed before the compare. With no local record yet
					// (time and urid null) the reading is taken as another user's.
					boolean isnowday = (dqtime.trim().equals(String.valueOf(time).trim()));
					// A reported total of 0 skips the baseline update and the display.
					if (paceqb != 0) {
						// A different user: this reading becomes that user's baseline, stamped
						// with today's date.
						if (!(userid.equals(urid))) {
							travebds = new TraveDB(TravelXLActivity.this);
							user = new Users();
							user.setPaces(paceqb);
							user.setTime(dqtime);
							user.setUrid(userid);
							travebds.saveUser(user);
							BaseApplication.setT(dqtime);
							BaseApplication.setPtj(paceqb);
							BaseApplication.setUid(userid);
						} else {
							// The same user on a new date: the total becomes the new baseline, so
							// each day's pace starts from the first reading of that day.
							if (!isnowday) {
								if (!isnowday) {

									travebds = new TraveDB(TravelXLActivity.this);
									user = new Users();
									user.setPaces(paceqb);
									user.setTime(dqtime);
									user.setUrid(userid);
									travebds.saveUser(user);
									BaseApplication.setT(dqtime);
									BaseApplication.setPtj(paceqb);
									BaseApplication.setUid(userid);
								}
							}
						}
						// The left field shows the steps since the baseline, and the right one
						// shows the service total.
						tv_xtjb.setText(String.valueOf(pace));
						tv_ckjb.setText(String.valueOf(paceqb));
					}
					// Scheduled even when the total is 0, so a new request goes out one second
					// after every reply.
					delayHandler.sendEmptyMessageDelayed(2, TIME_INTERVAL);

					break;
				case REQUEST_SERVER:
					// 定时向系统发送消息
					try {
						// Sends the next request with replyTo set; a failure is only logged, and
						// polling then stops because no reply will schedule another request.
						Message msgs = Message.obtain(null, MSG_FROM_CLIENT);
						msgs.replyTo = mGetReplyMessenger;
						messenger.send(msgs);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		}
	}

	// 绑定服务
	@SuppressWarnings("deprecation")
	private void setupService() {
		// Binds to get the messenger and also starts the service, so it keeps running after this
		// screen unbinds.
		Intent intent = new Intent(this, StepService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the messenger and the delayed queue ends the poll loop.
		messenger = null;
		delayHandler.removeCallbacksAndMessages(null);
		// 服务可能未绑定，忽略未注册的异常
		try {
			unbindService(conn);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs once per map download: builds the bubble view with the avatar, fixed labels and
	 * walkPercent, starts the shake animation on its logo, replaces all shapes and redraws the
	 * marker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 1:
					LayoutInflater factory = LayoutInflater.from(TravelXLActivity.this);
					final View view = factory.inflate(R.layout.popup, null);
					RelativeLayout logo = (RelativeLayout) view.findViewById(R.id.logo);
					logo.setBackgroundResource(R.drawable.sx_didian);
					tuxiang_dw_tx = (CircleImageView) view.findViewById(R.id.tuxiang_dw_tx);
					if (!("".equals(userImage))) {
						ImageLoader.getInstance().displayImage(Contants.DUDAO+ userImage.substring(1, userImage.length()), tuxiang_dw_tx);
					}
					RelativeLayout rl_diqu = (RelativeLayout) view.findViewById(R.id.rl_zd);
					rl_diqu.setBackgroundResource(R.drawable.sx_xingzouxinxi);
					TextView tv_jlz = (TextView) view.findViewById(R.id.tv_jlname);
					tv_jlz.setText("距离下一站");
					TextView tv_ywc = (TextView) view.findViewById(R.id.tv_ywczname);
					tv_ywc.setText("已完成");
					Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(TravelXLActivity.this, R.anim.shake_y);
					hyperspaceJumpAnimation.reset();
					hyperspaceJumpAnimation.setFillAfter(true);
					// 开始动画
					logo.startAnimation(hyperspaceJumpAnimation);
					TextView name = (TextView) view.findViewById(R.id.tv_xyzname);
					name.setText(walkPercent + "%");
					// Shapes are cleared before the new bubble view is set; showPostion then adds
					// the marker that carries the bubble.
					map.clearShapes();
					// The render delegate does nothing, so the bubble shows the view exactly as it
					// is built here.
					map.setBubbleView(view, new Bubble.RenderDelegate() {
						@Override
						public void onDisplay(Shape s, View view) {
						}
					});
					showPostion();
					break;
				default:
					break;
			}
		}
	};

}
