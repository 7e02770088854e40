/*
 * Shows an author's detail screen with four parts: the profile fields passed in the launching
 * intent's "bundle" extra, a three-tab fragment area, a crowdfunding banner filled from the
 * network, and a popup showing a web page about the author. onCreate reads the bundle, binds the
 * views and calls hd_View to set up the tabs. It then shows the loading dialog and calls
 * http_initView, whose success callback fills crowdlist and calls initProBanner, which builds the
 * pager, its dots through initInd and its timer through startAutoScroll. Tab taps go through
 * showFragment and setTabSelection, which restyle both rows of labels and call showCurrentFragment
 * to swap the fragments. Image URLs collected in urlList, the WebView, the player and the executor
 * are released in onDestroy.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.adapter.CrowdAdapter;
import com.example.dudao.bean.Crowds;
import com.example.dudao.fragment.JiaoliuFragment;
import com.example.dudao.fragment.LingtingFragment;
import com.example.dudao.fragment.XuexiFragment;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.JustifyTextView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.Player;
import com.example.dudao.util.StickyLayout;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MScrollView;
import com.hyphenate.easeui.widget.WebViewPopwindow;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorXqActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	Intent intent;
	public float density;

	private ImageView iv_add_bepuin;
	private ImageView point;
	private ImageView iv_back;
	
	int pageCount=4;
	int pageIndex;
	private WebSettings settings;

	Bundle bundle;
	private String headimg;
	TextView tv_names, tv_ckqb,tv_gd;
	public JustifyTextView tv_neirong;
	LinearLayout ll_zc;
	MScrollView scrollView;
	StickyLayout stickyLayout;
	RelativeLayout sticky_header;
	CircleImageView tuxiang_iv;
	Button bg_gd;


	/**
	 * Full URLs of the images displayed through ImageLoader on this screen; onDestroy removes each
	 * one from the loader's memory cache.
	 */
	private ArrayList<String> urlList;

	/**
	 * page and row are passed to ToolsUtil.getCrowdFunding by http_initView when the crowdfunding
	 * request is built.
	 */
	String page = "1";
	String rows = "200";
	String row = "3";
	List<ImageView> img_list = new ArrayList<ImageView>();
	private LinearLayout dots_ll = null;
	/**
	 * Last index the auto-scroll task moved the pager to.
	 */
	private int curIndex = 0;
	public CrowdAdapter cadapter;
	public ViewPager view_pager;

	LayoutInflater inflater;
	private View item;
	Dialog pb;
	private String synopsis;
	private String title;
	private String autograph;
	private String bigheadimg;

	WebView myWebView;
	ImageView iv_mb;// 蒙版
	/**
	 * Drives the banner auto-scroll; startAutoScroll replaces it each time it runs, and onDestroy
	 * shuts it down.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	ImageView iv_close;

	public String userId = "";// 用户ID
	private String name;// 用户名称
	public String authorId = "";

	String paths = "";

	private Player player;

	private JiaoliuFragment jiaoliuFragment;// 交流fragment
	private XuexiFragment xuexiFragment;// 学习fragment
	private LingtingFragment lingtingFragment;// 零听fragment

	private List<Fragment> mFragments;// fragment集合

	private int tabSelectedIndex = 0;// 选择那个项目
	private int currentIndex = 0;// 所选fragment索引
	/**
	 * showCurrentFragment hides the fragment at this index, so it has to point at the fragment
	 * currently shown.
	 */
	private int oldIndex = 0;// 之前选择的fragment的索引

	/**
	 * Top row of tab labels in fragment order (jiaoliu, xuexi, lingting); showCurrentFragment
	 * flips their selected state by index, so this order must match mFragments.
	 */
	private List<TextView> mViews = new ArrayList<TextView>(4);// 保存条目的集合
	/**
	 * Second row of tab labels, the ids with a trailing underscore, in the same order; hd_View
	 * fills it, but only mViews is indexed by showCurrentFragment.
	 */
	private List<TextView> mViews2 = new ArrayList<TextView>(2);// 保存条目的集合
	String ruleStr[];
	/**
	 * Crowdfunding items from the latest successful response; the number of banner pages and the
	 * number of dots both follow its size.
	 */
	private List<Crowds> crowdlist = new ArrayList<Crowds>();
	public String chiceRule;
	public String ishome ="true";
	public String crowdfundId="";
	TextView tv_jiaoliu1,tv_xuexi1,tv_lingting1;
	TextView tv_jiaoliu,tv_xuexi,tv_lingting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dasf_xqs_activity);
		LogUtil.I("AuthorXqActivity", "onCreate");
		context = this;

		intent = this.getIntent();
		urlList = new ArrayList<String>();
		userId = BaseApplication.getUserID();
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		bundle = intent.getBundleExtra("bundle");
		// Every profile field comes from the "bundle" extra; when that extra is absent they all
		// stay null.
		if(bundle!=null)
		{
			authorId = bundle.getString("authorId");
			name = bundle.getString("name");
			title = bundle.getString("title");
			synopsis = bundle.getString("synopsis");
			autograph = bundle.getString("autograph");
			bigheadimg = bundle.getString("bigheadimg");
			headimg = bundle.getString("headimg");
			Log.e("headimg0=","headimg=="+headimg);
		}

		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		tv_names = (TextView) this.findViewById(R.id.tv_names);
		iv_add_bepuin = (ImageView) this.findViewById(R.id.iv_add_bepuin);
		iv_add_bepuin.setVisibility(View.VISIBLE);
		tv_ckqb = (TextView) this.findViewById(R.id.tv_ckqb);
		tv_neirong = (JustifyTextView) this.findViewById(R.id.tv_neirong);
		ll_zc = (LinearLayout) this.findViewById(R.id.ll_zc);
		tv_gd = (TextView) this.findViewById(R.id.tv_gd);
		iv_back.setOnClickListener(this);
		bg_gd = (Button) this.findViewById(R.id.bg_gd);
		iv_mb = (ImageView) this.findViewById(R.id.iv_mb);
		bg_gd.setOnClickListener(this);
		tv_ckqb.setOnClickListener(this);
		iv_add_bepuin.setOnClickListener(this);
		tv_names.setText(name);// 昵称
		// Long signatures are cut: if the trimmed text is over 40 characters, the first 40
		// characters of the untrimmed text plus "...." are shown, so a 55-character signature
		// shows 40 characters and the dots.
		if (autograph.trim().length() > 40) {
			tv_neirong.setText(autograph.substring(0, 40) + "....");// 内容
		} else {
			tv_neirong.setText(autograph);// 内容
		}
		
		// The first character of the stored path is dropped before it is appended to
		// Contants.DUDAO, so "/img/a.jpg" becomes "img/a.jpg"; the URL is also recorded in urlList
		// so it can be evicted from the cache later.
		if (bigheadimg != null && !bigheadimg.equals("")) {
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO + bigheadimg.substring(1, bigheadimg.length()), iv_mb);
			urlList.add(Contants.DUDAO + bigheadimg.substring(1, bigheadimg.length()));
		}
		// The tabs are set up before the network check, so the fragment area is built in both
		// branches.
		hd_View();// 初始化
		// The loading dialog is shown only when a request is actually made; both callbacks in
		// http_initView dismiss it.
		if (BaseApplication.isNetworkAvailable(context)) {
			pb.show();
			http_initView();// 联网获取众筹数据
		}else {
			Toast.makeText(context, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
		}


	}




	/**
	 * Binds the scroll view and both rows of tab labels, sets up the three fragments and styles
	 * tab 0 as chosen.
	 */
	private void hd_View() {

		scrollView = (MScrollView)findViewById(R.id.scrollView);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		View v = findViewById(R.id.linearLayout2);
		scrollView.setV1(v);


		tv_jiaoliu1=(TextView)findViewById(R.id.tv_jiaoliu_);
		tv_xuexi1=(TextView)findViewById(R.id.tv_xuexi_);
		tv_lingting1=(TextView)findViewById(R.id.tv_lingting_);
		tv_jiaoliu1.setOnClickListener(this);
		tv_xuexi1.setOnClickListener(this);
		tv_lingting1.setOnClickListener(this);

		tv_jiaoliu=(TextView)findViewById(R.id.tv_jiaoliu);
		tv_xuexi=(TextView)findViewById(R.id.tv_xuexi);
		tv_lingting=(TextView)findViewById(R.id.tv_lingting);
		tv_jiaoliu.setOnClickListener(this);
		tv_xuexi.setOnClickListener(this);
		tv_lingting.setOnClickListener(this);

		// 第一次启动时选中第0个tab
		// After the screen is recreated the fragment manager restores the three fragments, so they
		// are reused by tag instead of adding new ones on top.
		Fragment restoredJiaoliu = getSupportFragmentManager().findFragmentByTag("jiaoliu");
		Fragment restoredXuexi = getSupportFragmentManager().findFragmentByTag("xuexi");
		Fragment restoredLingting = getSupportFragmentManager().findFragmentByTag("lingting");
		// Fragments are reused only when all three tags are found with the right types; in every
		// other case three new fragments are created and added.
		boolean restored = restoredJiaoliu instanceof JiaoliuFragment && restoredXuexi instanceof XuexiFragment
				&& restoredLingting instanceof LingtingFragment;
		jiaoliuFragment = restored ? (JiaoliuFragment) restoredJiaoliu : new JiaoliuFragment();// 交流fragment
		xuexiFragment = restored ? (XuexiFragment) restoredXuexi : new XuexiFragment();// 学习fragment
		lingtingFragment = restored ? (LingtingFragment) restoredLingting : new LingtingFragment();// 零听fragment
		// The index order here (0 jiaoliu, 1 xuexi, 2 lingting) is the tab index used by
		// showFragment, setTabSelection and showCurrentFragment.
		mFragments = new ArrayList<>();// fragment集合
		mFragments.add(jiaoliuFragment);
		mFragments.add(xuexiFragment);
		mFragments.add(lingtingFragment);
		// 设置默认
		if (restored) {
			this.getSupportFragmentManager().beginTransaction().hide(xuexiFragment)
					.hide(lingtingFragment).show(jiaoliuFragment).commit();
		} else {
			// All three fragments go into R.id.container under the tags that findFragmentByTag
			// looks up after recreation; only jiaoliu is left visible.
			this.getSupportFragmentManager().beginTransaction()
					.add(R.id.container, jiaoliuFragment, "jiaoliu")
					.add(R.id.container, xuexiFragment, "xuexi").hide(xuexiFragment)
					.add(R.id.container, lingtingFragment, "lingting").hide(lingtingFragment)
					.show(jiaoliuFragment).commit();
		}

		mViews.add((TextView) findViewById(R.id.tv_jiaoliu));
		mViews.add((TextView) findViewById(R.id.tv_xuexi));
		mViews.add((TextView) findViewById(R.id.tv_lingting));

		mViews2.add((TextView) findViewById(R.id.tv_jiaoliu_));
		mViews2.add((TextView) findViewById(R.id.tv_xuexi_));
		mViews2.add((TextView) findViewById(R.id.tv_lingting_));

		// oldIndex and currentIndex already start at 0, which matches the fragment left visible
		// above.
		showFragment(0);

	}

	/**
	 * Gives the chosen tab the sr_chooses_ds background in both label rows and gives the other two
	 * the plain sr_chooses background; any index other than 0 to 2 changes nothing.
	 */
	private void showFragment(int index) {
		if (index == 0) {
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_xuexi.setBackgroundResource(R.drawable.sr_chooses);
			tv_lingting.setBackgroundResource(R.drawable.sr_chooses);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_chooses);
			tv_lingting1.setBackgroundResource(R.drawable.sr_chooses);

		}else if (index == 1) {
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_chooses);
			tv_xuexi.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_lingting.setBackgroundResource(R.drawable.sr_chooses);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_chooses);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_lingting1.setBackgroundResource(R.drawable.sr_chooses);
		}else if (index == 2) {
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_chooses);
			tv_xuexi.setBackgroundResource(R.drawable.sr_chooses);
			tv_lingting.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_chooses);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_chooses);
			tv_lingting1.setBackgroundResource(R.drawable.sr_chooses_ds);
		}
	}

	// 显示作家详情PopupWindow弹出框
	protected void show_PopupWindow(View v, Context mContext) {
		// 利用layoutInflater获得View
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// A new popup layout is inflated on every call, so any earlier WebView is destroyed first
		// and myWebView is then pointed at the new one.
		View view = inflater.inflate(R.layout.popwindow_author_detail, null);
		if (myWebView != null) {
			myWebView.removeAllViews();
			myWebView.destroy();
		}
		myWebView = (WebView) view.findViewById(R.id.webView_zuojia);
		tuxiang_iv = (CircleImageView) view.findViewById(R.id.tuxiang_iv);
		LinearLayout LinearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
		
		// Uses the same first-character trim as bigheadimg; the URL is added to urlList each time
		// the popup opens, so it can appear in the list more than once.
		if (headimg != null && !headimg.equals("")) {
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO + headimg.substring(1, headimg.length()), tuxiang_iv);
			urlList.add(Contants.DUDAO + headimg.substring(1, headimg.length()));
		}
		
		// http_wb relies on myWebView having been assigned above.
		http_wb();
		
		// 弹出框宽为屏幕的4/5，高为屏幕的2/3
		 WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		 // Example: on a 1080x1920 display the popup is 864 wide and 1280 high, and the integer
		 // division drops any fractions.
		 int width = wm.getDefaultDisplay().getWidth()*4/5;
		 int height = wm.getDefaultDisplay().getHeight()*2/3;
		  
		  
		
		// 创建PopupWindow对象
	
		final WebViewPopwindow pop = new WebViewPopwindow(view, width,height);
		pop.setTouchable(true);
		pop.setFocusable(true);
		// 弹出时背景变暗
		WindowManager.LayoutParams params =getWindow().getAttributes();
		// Setting the activity window's alpha to 0.5 dims the screen behind the popup;
		// popUpListener sets it back to 1 when the popup closes.
		params.alpha = 0.5f;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
		this.getWindow().setAttributes(params);
		// 点击外边可消失
		pop.setOutsideTouchable(true);  
		// A background drawable is set together with outside-touchable so that a tap outside the
		// popup closes it.
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    
		// 居中显示
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		

        // Both the close icon and a tap outside end in dismiss, so both paths restore the alpha
        // through this listener.
        pop.setOnDismissListener(new popUpListener());
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});

	}
	// 弹出框消失时恢复背景透明度
	class popUpListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			WindowManager.LayoutParams params =getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
		
	}
	
	@SuppressLint({ "JavascriptInterface", "NewApi" })
	private void http_wb() {
		// The page address is Contants.DUDAO_ZJWB followed by the author id and ".html".
		myWebView.loadUrl(Contants.DUDAO_ZJWB + authorId + ".html");
		Log.e("wz=", Contants.DUDAO_ZJWB + authorId + ".html");
		WebSettings webSettings = myWebView.getSettings();
		// 启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		settings = myWebView.getSettings();
		settings.setSupportZoom(true);// 设置可以支持缩放
		// setMixedContentMode exists only from API 21, so older versions keep the WebView default.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	// 联网获取众筹数据
	private void http_initView() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=","" + url);

		RequestParams requestParams = new RequestParams();
		// The request body is a single inputStr field that ToolsUtil builds from the code "0232",
		// page, row, the author id, ishome, crowdfundId and the current user ID.
		String inputStr = ToolsUtil.getCrowdFunding("0232", page, row, authorId,
				ishome, crowdfundId,BaseApplication.getUserID());
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==","" + requestParams);
		
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			// 收到响应
			@Override
			public void onSuccess(String t) {
				// The dialog is closed before parsing begins, so a parse error still leaves it
				// closed.
				pb.dismiss();
				if (t != null) {
					try {
						Log.e("0232=", "0232=" +t);
						// getString throws JSONException if any of these keys, or any item field
						// below, is missing; the catch then abandons the whole parse and the
						// banner stays as it was.
						JSONObject json = new JSONObject(t);
						String rows = json.getString("rows");
						String total = json.getString("total");
						json.getString("message");
						String status = json.getString("status");
						// Items are parsed only when status is "1" and total is not "0"; any other
						// response changes nothing on screen.
						if ("1".equals(status)) {
							// 如果有数据就解析
							if (!total.equals("0")) {
								JSONArray array = new JSONArray(rows);
								// The list is cleared first so that a repeated response replaces
								// the earlier items instead of adding to them.
								crowdlist.clear();
								for (int i = 0; i < array.length(); i++) {
									// 1、声明一个众筹实体类对象
									Crowds crowds = new Crowds();
									// 2、拿到单个数据单元
									JSONObject crowdsitem = array.getJSONObject(i);
									// 3、获取单个众筹信息
									crowds.setAmount(crowdsitem.getString("amount"));
									crowds.setCommentnum(crowdsitem.getString("commentnum"));
									crowds.setEnddate(crowdsitem.getString("enddate"));
									crowds.setIslike(crowdsitem.getString("islike"));
									crowds.setId(crowdsitem.getString("id"));
									crowds.setGetamount(crowdsitem.getString("getamount"));
									crowds.setLikenum(crowdsitem.getString("likenum"));
									crowds.setImgurl(crowdsitem.getString("imgurl"));
									crowds.setName(crowdsitem.getString("name"));
									crowds.setProgress(crowdsitem.getString("progress"));
									crowds.setProjectprofile(crowdsitem.getString("projectprofile"));
									crowds.setReturnprofile(crowdsitem.getString("returnprofile"));
									crowds.setSharenum(crowdsitem.getString("sharenum"));
									crowds.setStartdate(crowdsitem.getString("startdate"));
									crowds.setStatus(crowdsitem.getString("status"));
									crowds.setSupportnum(crowdsitem.getString("supportnum"));
									crowds.setSurplusday(crowdsitem.getString("surplusday"));
									crowds.setSynopsis(crowdsitem.getString("synopsis"));
									crowds.setTeamprofile(crowdsitem.getString("teamprofile"));

									// 4、添加到集合中
									crowdlist.add(crowds);
								}
								if (total.equals("0")) {
									ll_zc.setVisibility(View.GONE);
								}else{
									// The section is shown and the banner is built only after
									// crowdlist is full, because initProBanner sizes the pages and
									// the dots from it.
									ll_zc.setVisibility(View.VISIBLE);
									initProBanner();
								}
								
							} 
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// This branch handles a null body; failed requests go to onFailure, which only
					// logs and closes the dialog.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
		
	}
	// 初始化滑动广告
	private void initProBanner() {

		// One crowd_item view is inflated per item, and CrowdAdapter receives these views along
		// with crowdlist and urlList.
		List<View> views = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		for (int i = 0; i < crowdlist.size(); i++) {
			// 加载布局文件
			item = inflater.inflate(R.layout.crowd_item, null);
			views.add(item);
		}
		cadapter = new CrowdAdapter(views, crowdlist, urlList, this,authorId);
		view_pager.setAdapter(cadapter);
		// The offscreen limit equals the item count, so every page stays attached while the banner
		// pages.
		view_pager.setOffscreenPageLimit(crowdlist.size());
		view_pager.setOnPageChangeListener(new MyListener());
		// The dots must exist before the timer starts selecting pages, because onPageSelected
		// reads the children of dots_ll.
		initInd();
		startAutoScroll();
	}

	/**
	 * Position of the previously selected page, used to re-enable its dot.
	 */
	protected int location;
	
	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The new page's dot is disabled and the old one re-enabled, matching initInd, where
			// dot 0 starts disabled. With 3 items, moving from page 0 to page 1 disables dot 1 and
			// enables dot 0. The modulo keeps the child index below the dot count.
			dots_ll.getChildAt(position % crowdlist.size()).setEnabled(false);
			dots_ll.getChildAt(location % crowdlist.size()).setEnabled(true);
			location = position;

		}
	}

	/**
	 * X position of the last ACTION_DOWN on the pager, used to tell a sideways swipe from a tap.
	 */
	protected float mLastX;

	private void initInd() {
		dots_ll = (LinearLayout) findViewById(R.id.indicator_ll);
		// Old dots are removed so that a second response does not add a second set.
		dots_ll.removeAllViews();
		for (int i = 0; i < crowdlist.size(); i++) {
			point = new ImageView(context);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.rightMargin = 25;
			point.setLayoutParams(mParams);
			// With a single item the dot is hidden but still added, so the child indexes used in
			// onPageSelected stay valid.
			if (crowdlist.size() > 1) {
				point.setBackgroundResource(R.drawable.point_bg2);
			} else {
				point.setVisibility(View.GONE);
			}

			if (i == 0) {
				point.setEnabled(false);
			} else {
				point.setEnabled(true);
			}

			dots_ll.addView(point);
		}
		view_pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event){
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					mLastX = event.getX();
				}
				if (action == MotionEvent.ACTION_MOVE) {
					// Once the finger has moved more than 20 pixels sideways since the down event,
					// the scroll view is told not to intercept, so the banner keeps the swipe;
					// ACTION_UP hands control back to the scroll view.
					if (Math.abs(event.getX() - mLastX) > 20) {
						// 通知父容器不拦截事件
						scrollView.requestDisallowInterceptTouchEvent(true);
					} 
				}
				if (action == MotionEvent.ACTION_UP) {
					// 通知父容器可以拦截
					scrollView.requestDisallowInterceptTouchEvent(false);
		        }
				// Returning false lets the ViewPager process the event as usual.
				return false;
			}
		});
	}


	// 自动轮播
	private void startAutoScroll() {
		// Any earlier executor is stopped so that building the banner again does not leave several
		// timers paging it.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// With a fixed delay, each run is followed by a 3-second pause; the first run waits for
		// the initial delay given here, counted in seconds.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 1000000000, 3, TimeUnit.SECONDS);
	}

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// The executor thread must not touch views, so the page change is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int count = cadapter.getCount();
					// Wraps to the first page after the last one: with 3 pages, index 2 goes to 0.
					curIndex = (view_pager.getCurrentItem() + 1) % count;
					view_pager.setCurrentItem(curIndex);
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_jiaoliu://交流
			tabSelectedIndex = 0;
			showFragment(tabSelectedIndex);
			setTabSelection(0);
			// The add icon is shown only while the first tab is active.
			iv_add_bepuin.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_xuexi://学习
			tabSelectedIndex = 1;
			showFragment(tabSelectedIndex);
			setTabSelection(1);
			iv_add_bepuin.setVisibility(View.GONE);
			break;
		case R.id.tv_lingting://零听
			tabSelectedIndex = 2;
			showFragment(tabSelectedIndex);
			setTabSelection(2);
			iv_add_bepuin.setVisibility(View.GONE);
			break;

		case R.id.iv_add_bepuin:
			if (BaseApplication.isNetworkAvailable(this)) {
				// An empty user ID means the user is not signed in, so LoginActivity is started
				// with request code 0 instead.
				if(BaseApplication.getUserID().equals("")){//未登录
					intent=new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				}else{
					// Passes on the profile fields received at launch, except headimg.
					intent = new Intent(context, AuthoraddActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("authorId", authorId);
					bundle1.putString("name", name);
					bundle1.putString("title", title);
					bundle1.putString("synopsis", synopsis);
					bundle1.putString("autograph", autograph);
					bundle1.putString("bigheadimg", bigheadimg);
					intent.putExtra("bundle", bundle1);
					this.startActivity(intent);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.bg_gd:
			if (BaseApplication.isNetworkAvailable(this)) {
				// The popup is anchored to the bg_gd button and shown centered.
				show_PopupWindow(this.findViewById(R.id.bg_gd), context);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_ckqb:
			if (BaseApplication.isNetworkAvailable(this)) {
				if(BaseApplication.getUserID().equals("")){//未登录
					intent=new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				}else{
					intent = new Intent(context, AuthorCrowdLbActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("authorId", authorId);
					intent.putExtra("bundle", bundle);
					this.startActivity(intent);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// The ids in the second label row do the same work as those in the first row, so both rows
		// stay in step.
		case R.id.tv_jiaoliu_:
			tabSelectedIndex=0;
			showFragment(tabSelectedIndex);
			setTabSelection(0);
			iv_add_bepuin.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_xuexi_:
			tabSelectedIndex=1;
			showFragment(tabSelectedIndex);
			setTabSelection(1);
			iv_add_bepuin.setVisibility(View.GONE);

			break;
		case R.id.tv_lingting_:
			tabSelectedIndex=2;
			showFragment(tabSelectedIndex);
			setTabSelection(2);
			iv_add_bepuin.setVisibility(View.GONE);
			break;



		default:
			break;
		}
	}

	//fragment
	private void setTabSelection(int index) {
		// Hides all three fragments in this transaction, sets currentIndex from the tab index,
		// restyles both label rows the same way showFragment does, then swaps the fragments
		// through showCurrentFragment.
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		// 先把所有的fragment,隐藏掉
		hideFragments(transaction);
		switch (index) {
		case 0:
			currentIndex = 0;
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_xuexi.setBackgroundResource(R.drawable.sr_chooses);
			tv_lingting.setBackgroundResource(R.drawable.sr_chooses);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_chooses);
			tv_lingting1.setBackgroundResource(R.drawable.sr_chooses);
			break;
		case 1:
			currentIndex = 1;
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_chooses);
			tv_xuexi.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_lingting.setBackgroundResource(R.drawable.sr_chooses);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_chooses);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_lingting1.setBackgroundResource(R.drawable.sr_chooses);

			break;
		case 2:
			currentIndex = 2;
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_chooses);
			tv_xuexi.setBackgroundResource(R.drawable.sr_chooses);
			tv_lingting.setBackgroundResource(R.drawable.sr_chooses_ds);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_chooses);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_chooses);
			tv_lingting1.setBackgroundResource(R.drawable.sr_chooses_ds);
			break;

		}
		// 替换掉原来显示的fragment
		showCurrentFragment(currentIndex);

	}

	private void hideFragments(FragmentTransaction transaction) {
		// These null checks matter once onDestroy has cleared the three fragment fields.
		if (jiaoliuFragment != null) {
			transaction.hide(jiaoliuFragment);
		}
		if (xuexiFragment != null) {
			transaction.hide(xuexiFragment);
		}
		if (lingtingFragment != null) {
			transaction.hide(lingtingFragment);
		}
	}

	/**
	 * Example: going from tab 0 to tab 2 deselects label 0, selects label 2, hides fragment 0,
	 * shows fragment 2 (adding it to R.id.content first if it is not yet added) and sets oldIndex
	 * to 2.
	 */
	private void showCurrentFragment(int currentIndex2) {
		mViews.get(oldIndex).setSelected(false);
		mViews.get(currentIndex2).setSelected(true);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(mFragments.get(oldIndex));
		if (!mFragments.get(currentIndex2).isAdded()) {
			ft.add(R.id.content, mFragments.get(currentIndex2));
		}
		ft.show(mFragments.get(currentIndex2)).commit();
		oldIndex =currentIndex2;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops any player before finishing and consumes the key, so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (player != null) {
				player.stop();
				player = null;
			}
			AuthorXqActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Evicts every image URL this screen loaded from ImageLoader's memory cache, then drops
		// the list.
		if (urlList != null && urlList.size() > 0) {
			for (String uri : urlList) {
				MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
			urlList = null;
		}
		// The WebView is destroyed here as well as before each new popup is built.
		if (myWebView != null) {
			myWebView.removeAllViews();
			myWebView.destroy();
			myWebView = null;
		}
		if (player != null) {
			player.stop();
			player = null;
		}
		if (scheduledExecutorService != null) {
			// shutdownNow cancels the auto-scroll schedule, so no further page changes are
			// started.
			scheduledExecutorService.shutdownNow();
			scheduledExecutorService = null;
		}
		jiaoliuFragment=null;
		xuexiFragment=null;
		lingtingFragment=null;
	}

}
