/*
 * Shows the detail screen of one crowdfunding project and lets the user like it, comment on it,
 * share it and pick a reward to support it. onCreate reads the project and author ids from the
 * "bundle" extra and loads three HTML pages into WebViews. Every onResume then starts three
 * independent requests: the default address (0113), the project details (0232) and the reward list
 * (0233). The first reward seeds the selected-reward fields, and taps in the reward grid overwrite
 * them. The support button passes those fields, together with the address fields, to the order
 * screen. onDestroy evicts the tracked image URLs from the image loader's memory cache and
 * destroys the WebViews.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.MyAdapter;
import com.example.dudao.bean.Crowdzc;
import com.example.dudao.bean.MoRenAddressBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.MySeekBars;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MScrollViewzc;
import com.example.dudao.wxfx.Util;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the back icon, "my crowdfunding" label, share row, comment row and support row all go
 * to onClick, which dispatches on the view id.
 */
public class AuthorCrowdXqActivity extends BaseActivity  implements OnClickListener{
	private ImageView iv_back;
	/**
	 * These three fields and shrAddress are filled from the first address row. They become empty
	 * strings when the server reports a total of "0". All of them are forwarded to the order
	 * screen.
	 */
	public String strAddressId;
	public String strAddressMobile;
	public String strAddressCollect;
	/**
	 * Cleared before every refill, and only element 0 is ever read, so it holds at most the ten
	 * rows of one response.
	 */
	private List<MoRenAddressBean> moRenAddresslist = new ArrayList<MoRenAddressBean>();
	Intent intent;
	private LinearLayout linearLayout;
	ImageView crowd_riv;
	public MyAdapter adapter;
	public float density;
	protected int location;
	int pageCount=4;
	int pageIndex;
	TextView tv_teamintroduction;
	TextView tv_projectintroduction;
	TextView tv_crowdintroduce;
	public TextView tv_wdzc;
	View contentView;
	Context context;
	WebView webView1,webView2,webView3;
	MScrollViewzc scrollView;
	TextView tv_teamintroduction1;
	TextView tv_projectintroduction1;
	TextView tv_crowdintroduce1;
	MySeekBars crowd_seekBar ;
	public TextView crowd_sm,crowd_nr,crowd_rcs,crowd_mbje,crowd_zcrs,crowd_syts;
	 protected float mLastX;
	InputMethodManager imm;
	private String shrAddress;
	/**
	 * The integer progress of the last project row parsed, posted to the handler for the seek bar.
	 */
	int ps;
	private GridView gv_jg;
	RelativeLayout rl_dz_3,rl_hf_2,rl_fx_1,rl_zc_4;
	RelativeLayout rl_crowd_bottom_zc;
	XCRoundRectImageView iv_logo;
	public TextView tv_fx,tv_hf,tv_dz,tv_jjks,tv_nr,tv_names;
	TextView tv_gd;
	TextView tv_ckqb;
	public TextView tv_xmhb,tv_content;
	private PopupWindow popupWindow;
	LayoutInflater inflater;
	private ImageView iv_dz,iv_jjks;
	/**
	 * Page and row count are sent as strings in the 0232 request; "300" rows on page "1".
	 */
	String page = "1";
	String rows = "300";
	Bundle shareParams = null;
	List<String> list2=new ArrayList<String>();
	 /**
	  * Project status from the 0232 response, null until that response arrives. Only "1" and "2"
	  * let the support row open the reward popup.
	  */
	 private String statu;
	 String[] ruleStr;
	 public String chiceRule;
	 /**
	  * Replaced by a new adapter on each 0233 response and null before the first one. httpiv hands
	  * whatever is current to the grid.
	  */
	 public CrowdzcAdapter crowdzcAdapter;
	 /**
	  * hbid, imgurls, name, price and synopsis describe the currently selected reward. They are
	  * seeded from the first 0233 row and overwritten by a grid tap, and httpiv and the order
	  * screen read them.
	  */
	 private String hbid;
	 private String imgurls="";
	 private String name,price,synopsis;
	 /**
	  * The address response's "total" as a string. It decides whether the address fields are
	  * cleared and is also forwarded to the order screen under the key "total".
	  */
	 public String totals;
	 List<ImageView> img_list = new ArrayList<ImageView>();
	 private List<TextView> mViews = new ArrayList<TextView>(4);
	 private List<TextView> mViews2 = new ArrayList<TextView>(2);
	 private List<Crowdzc> crowdzc = new ArrayList<Crowdzc>();

private	IWXAPI api;
/**
 * Collects every image URL displayed by this screen, so onDestroy can remove those entries from
 * the memory cache. It is set to null there, which makes later additions in http_initView skip.
 */
private ArrayList<String> urlList;

	 
	 
	private boolean numberDecimal;
	/**
	 * Generated once in onCreate with length 32 and reused for every signature this screen
	 * computes.
	 */
	private String random;
	/**
	 * Recomputed in onResume from the current user id and the same random value, so a login made
	 * on another screen is picked up on return.
	 */
	private String  sign; 

	Dialog pb;
	  Bundle bundle ;
	  /**
	   * Stays "" when the activity is started without the "bundle" extra; the page URLs and all
	   * requests then use the empty id.
	   */
	  public String crowdfundId="";
	  Dialog dialog1 = null;//微信微博QQ

	/**
	 * Never reassigned in this class, so the 0232 request always sends it empty.
	 */
	private String ishome="";
	private String articleId="";
	  
		/**
		 * Created on the thread that builds the activity, so handleMessage runs there. Message
		 * code 1 carries an Integer progress for the seek bar, and any other code is ignored.
		 */
		private Handler handler = new Handler() {

			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {
					case 1:
						int progress = (Integer) msg.obj;		
						crowd_seekBar.setProgress(progress);
						break;
					default:
						break;
				}
			}

		};
	
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_fundinxq_activity);
	
		context = this;
	
		intent=getIntent();
		urlList = new ArrayList<String>();
	
		 // The random value must exist before the signature, because the signature is derived from
		 // it.
		 random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		
		
		// The loading dialog is created here and dismissed by the request callbacks. Dismissing it
		// when it is not showing has no effect.
		pb = Z_PopuWindou.createLoadingDialog(AuthorCrowdXqActivity.this,"");
		
		
		// Expects the keys "crowd_id" and "authorId" inside the bundle extra. Without the bundle
		// both ids keep their initial empty strings.
		bundle = intent.getBundleExtra("bundle");
		if(bundle!=null){
			crowdfundId=bundle.getString("crowd_id");
			articleId=bundle.getString("authorId");
			Log.e("众筹Id=", "众筹Id="+crowdfundId);
			Log.e("专家Id=", "专家Id="+articleId);
		}
		
		tv_wdzc = (TextView) findViewById(R.id.tv_wdzc);
		crowd_riv = (ImageView) findViewById(R.id.crowd_riv);
		crowd_sm = (TextView) findViewById(R.id.crowd_sm);
		crowd_nr = (TextView) findViewById(R.id.crowd_nr);
		crowd_seekBar = (MySeekBars) findViewById(R.id.crowd_seekBar);
		crowd_rcs = (TextView) findViewById(R.id.crowd_rcs);
		crowd_mbje = (TextView) findViewById(R.id.crowd_mbje);
		crowd_zcrs = (TextView) findViewById(R.id.crowd_zcrs);
		crowd_syts = (TextView) findViewById(R.id.crowd_syts);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		linearLayout=(LinearLayout) findViewById(R.id.LinearLayout);
		iv_back.setOnClickListener(this);
		tv_wdzc.setOnClickListener(this);
		rl_fx_1 = (RelativeLayout) findViewById(R.id.rl_fx_1);
		rl_hf_2 = (RelativeLayout) findViewById(R.id.rl_hf_2);
		rl_dz_3 = (RelativeLayout) findViewById(R.id.rl_dz_3);
		rl_zc_4 = (RelativeLayout) findViewById(R.id.rl_zc_4);
		tv_fx = (TextView) findViewById(R.id.tv_fx);
		tv_hf = (TextView) findViewById(R.id.tv_hf);

		tv_dz = (TextView) findViewById(R.id.tv_dz);
		tv_jjks = (TextView) findViewById(R.id.tv_jjks);
		iv_dz = (ImageView) findViewById(R.id.iv_dz);
		iv_jjks = (ImageView) findViewById(R.id.iv_jjks);
		
		rl_zc_4.setOnClickListener(this);
		rl_fx_1.setOnClickListener(this);
		rl_hf_2.setOnClickListener(this);
		// Must run before http_tpwb, because it looks up the three WebViews that http_tpwb
		// configures.
		hdhd_View();
	
		 // Only the static HTML pages load here. The JSON data is requested in onResume, which
		 // follows onCreate and also runs on every return to this screen.
		 if (BaseApplication.isNetworkAvailable(this)) {
			http_tpwb();
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
	}
	
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	private void hdhd_View() {
		// The scroll view receives the header view and the second copy of the three section labels
		// (the ids ending in "_"). The first copies are bound just below.
		scrollView = (MScrollViewzc) findViewById(R.id.scrollView);
		View v = this.findViewById(R.id.linearLayout2);
		tv_teamintroduction1 = (TextView) findViewById(R.id.tv_teamintroduction_);
		tv_projectintroduction1 = (TextView) findViewById(R.id.tv_projectintroduction_);
		tv_crowdintroduce1 = (TextView) findViewById(R.id.tv_crowdintroduce_);
		
		scrollView.setV1(v, tv_teamintroduction1, tv_projectintroduction1, tv_crowdintroduce1);
				tv_teamintroduction = (TextView) findViewById(R.id.tv_teamintroduction);
				tv_projectintroduction = (TextView) findViewById(R.id.tv_projectintroduction);
				tv_crowdintroduce = (TextView) findViewById(R.id.tv_crowdintroduce);
			
		webView1= (WebView) findViewById(R.id.webView_1);
		webView2= (WebView) findViewById(R.id.webView_2);
		webView3= (WebView) findViewById(R.id.webView_3);

		webView1.setHorizontalScrollBarEnabled(false); 
		webView2.setHorizontalScrollBarEnabled(false); 
		webView3.setHorizontalScrollBarEnabled(false); 
						
				// mViews keeps the first set of section labels and mViews2 the second; their
				// constructor sizes are only initial capacities, and each list ends up with three
				// entries.
				mViews.add((TextView) findViewById(R.id.tv_teamintroduction));
				mViews.add((TextView) findViewById(R.id.tv_projectintroduction));
				mViews.add((TextView) findViewById(R.id.tv_crowdintroduce));
				mViews2.add((TextView) findViewById(R.id.tv_teamintroduction_));
				mViews2.add((TextView) findViewById(R.id.tv_projectintroduction_));
				mViews2.add((TextView) findViewById(R.id.tv_crowdintroduce_));
	
	}


	
	/**
	 * Fetches the user's addresses through interface 0113 (page "1", 10 rows). It signs with the
	 * current user id rather than the cached sign field. On success only the first row is used; a
	 * JSONException on any missing key stops parsing and leaves the previous address values in
	 * place.
	 */
	private void getDefaultAddress(){
		String url = Contants.URL_SHAOPU;	//发送请求
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrAddresslv("0113",RSAUtils.getSign(BaseApplication.getUserID(), random),random,"{\"page\":\""+"1"+"\",\"rows\":\""+"10"+"\"}");
		requestParams.put("inputStr", s);
		Log.e("requestParams--mrdz--", "00000==="+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null) {
					JSONObject jsonObject;
					try {
						Log.e("json=","json="+json);
						jsonObject = new JSONObject(json);
						totals=jsonObject.getString("total");
						// The total is compared as text, so any value other than exactly "0" takes
						// the branch that reads rows.
						if (totals.equals("0")) {
							shrAddress="";
							strAddressId="";
							strAddressMobile="";
							strAddressCollect="";
						}else {
							//邮寄地址
							String strjson = jsonObject.getString("rows");
							JSONArray datas = new JSONArray(strjson);
							moRenAddresslist.clear();
							for (int i = 0; i < datas.length(); i++) {//获取地址的详细信息
								MoRenAddressBean info = new MoRenAddressBean();
								JSONObject obj = datas.getJSONObject(i);
								info.setId(obj.getString("id"));
								info.setCollect(obj.getString("collect"));
								info.setMobile(obj.getString("mobile"));
								info.setAreaId(obj.getString("areaId"));
								info.setStreetId(obj.getString("streetId"));
								info.setAreaName(obj.getString("areaName"));
								info.setCreateBy(obj.getString("createBy"));
								info.setAddress(obj.getString("address"));
								info.setCreateDate(obj.getString("createDate"));
								info.setUpdateBy(obj.getString("updateBy"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setDelFlag(obj.getString("delFlag"));
								info.setIsdefault(obj.getString("isdefault"));
								info.setStreetName(obj.getString("streetName"));
								info.setCreateUser(obj.getString("createUser"));
								info.setRemarks(obj.getString("remarks"));
								info.setReplys(obj.getString("replys"));
								moRenAddresslist.add(info);
							}
					
								// The parts are joined without separators; area "A", street "B"
								// and address "C" give "ABC".
								shrAddress=moRenAddresslist.get(0).getAreaName() + moRenAddresslist.get(0).getStreetName()
										+ moRenAddresslist.get(0).getAddress();
					
								strAddressId=moRenAddresslist.get(0).getId();
								strAddressMobile=moRenAddresslist.get(0).getMobile();
								strAddressCollect=moRenAddresslist.get(0).getCollect();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
			
		});
	
	}
	/**
	 * Requests the project details through interface 0232, unsigned, with page, rows, author id,
	 * ishome, project id and user id. Every row rewrites the same header views, so when several
	 * rows come back the last one is what stays on screen.
	 */
	private void http_initView() {	//获取众筹数据
		
		String url = Contants.URL_SHAOPU;	
		Log.e("url=提交=", ""+url);
		
		RequestParams requestParams = new RequestParams();
		//接口号 ,页号，行数，文章ID，是否在首页，
		String s =ToolsUtil.getCrowdFunding("0232",page,rows,articleId,ishome,crowdfundId,BaseApplication.getUserID());
		
		requestParams.put("inputStr", s);
		
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json!=null) {					
					JSONObject jsonObject;
					try {
						Log.e("0232xq=", "0232xq="+json);
					
						jsonObject = new JSONObject(json);
						String strjson = jsonObject.getString("rows");
						String total=jsonObject.getString("total");
						String message=jsonObject.getString("message");
						String status=jsonObject.getString("status");
		
						JSONArray datas = new JSONArray(strjson);
						
						for (int i = 0; i < datas.length(); i++) {
							
							JSONObject obj = datas.getJSONObject(i);
									
							String amount=obj.getString("amount");
							String commentnum= obj.getString("commentnum");
							String enddate=obj.getString("enddate");
							String islike= obj.getString("islike");
							String id= obj.getString("id");
							String getamount=obj.getString("getamount");
							String likenum=obj.getString("likenum");
							String imgurl=obj.getString("imgurl");
							String name=obj.getString("name");
							String progress=obj.getString("progress");
							String projectprofile=obj.getString("projectprofile");
							String returnprofile=obj.getString("returnprofile");
							String sharenum=obj.getString("sharenum");
							String startdate=obj.getString("startdate");
							statu=obj.getString("status");
							String supportnum=obj.getString("supportnum");
							String surplusday=obj.getString("surplusday");
							String synopsis=obj.getString("synopsis");
							String teamprofile=obj.getString("teamprofile");
							
								// progress must be an integer string such as "45". The value is
								// posted to the handler rather than set on the seek bar directly,
								// so the bar updates in a later pass of the message loop.
								ps = Integer.valueOf(progress);
								
								Message msg = new Message();
								msg.what = 1;
								msg.obj = ps;	
								handler.sendMessage(msg);
						
								
								crowd_sm.setText(name);
								crowd_nr.setText(synopsis);
								
								crowd_rcs.setText(getamount);
								crowd_mbje.setText("目标金额："+amount);
								crowd_zcrs.setText("支持人数："+supportnum);
								crowd_syts.setText("剩余天数："+surplusday);

								tv_fx.setText(sharenum);
								tv_hf.setText(commentnum);
					
								tv_dz.setText(likenum);
								
								// islike "0" shows the not-liked icon, and a tap likes through
								// httpdz; any other value shows the liked icon, and a tap unlikes
								// through httpqxdz. The listener is replaced on every refresh, so
								// the toggle follows the server's latest state. A user without an
								// id is sent to LoginActivity instead.
								if (islike.equals("0")) {
									iv_dz.setBackgroundResource(R.drawable.sr_collect);
									iv_dz.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if (BaseApplication.isNetworkAvailable(context)) {
												if (!BaseApplication.getUserID().equals("")) {
													httpdz();
												}else {
													intent = new Intent(context, LoginActivity.class);				
													startActivityForResult(intent, 0);	
												}
											}else {
												Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
											}
											
										}
									});
								}else{
									iv_dz.setBackgroundResource(R.drawable.sr_collect1);
									iv_dz.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if (BaseApplication.isNetworkAvailable(context)) {
												if (!BaseApplication.getUserID().equals("")) {
													httpqxdz();
												}else {
													intent = new Intent(context, LoginActivity.class);
													startActivityForResult(intent, 0);	
												}
											}else {
												Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
											}
										}
									});
								
								}
								
							// Statuses "1" and "2" show the support label; "0" shows the
							// coming-soon label in grey. Any other value leaves the previous label
							// unchanged.
							if (statu.equals("1")) {
								iv_jjks.setBackgroundResource(R.color.tongyi_huang);
								tv_jjks.setText("我要支持");
							}else if (statu.equals("0")) {
								iv_jjks.setBackgroundResource(R.color.hui_fes);	
								tv_jjks.setText("即将开始");
							}else if (statu.equals("2")) {
								iv_jjks.setBackgroundResource(R.color.tongyi_huang);
								tv_jjks.setText("我要支持");	
								
							}
							
						
								// The local imgurls below shadows the selected-reward field of the
								// same name, so the reward image is not touched here.
								if (!imgurl.equals("")) {
									
									// The first character is dropped and the rest is split on "|".
									// For "|a.jpg|b.jpg" the parts are "a.jpg" and "b.jpg", and
									// the entry at index 1 (DUDAO + "b.jpg") is displayed. For
									// "|a.jpg" the single path "a.jpg" is used.
									String imgurls=imgurl.substring(1, imgurl.length());
								
								  if (imgurls.contains("|")) {
									String[] imgUrls=imgurls.split("\\|");
										  ArrayList<String> list1 = new ArrayList<String>();
						                    for (int d = 0; d < imgUrls.length; d++) {

						                        String str2 = Contants.DUDAO + imgUrls[d];
						                        list1.add(str2);
						                    }
										  
										ImageLoader.getInstance().displayImage(list1.get(1), crowd_riv);
										
										// urlList is null after onDestroy, so a response arriving
										// that late does not record the URL.
										if (urlList != null) {
											urlList.add(list1.get(1));
										}
									} else {

										
										ImageLoader.getInstance().displayImage(Contants.DUDAO + imgurls, crowd_riv);
										if (urlList != null) {
											urlList.add(Contants.DUDAO + imgurls);
										}
									}
								  

								}
					
							
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(AuthorCrowdXqActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}				
			}
			
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				
			}
			
		});
	}
	/**
	 * Likes the project through interface 0236 with the cached sign and random value. Status "1"
	 * reloads the details so the like count and icon change; any other status shows the server's
	 * message.
	 */
	private void httpdz() {
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		
		String url = Contants.URL_SHAOPU;	
		Log.e("url=提交=", ""+url);
		
		RequestParams requestParams = new RequestParams();
		String s =ToolsUtil.getMyCrowdFundingdz("0236",sign,random,crowdfundId,BaseApplication.getUserID());
		
		requestParams.put("inputStr", s);
		
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json!=null) {					
					JSONObject jsonObject;
					try {
						Log.e("0236=", "0236=="+json);
					
						jsonObject = new JSONObject(json);
						String message=jsonObject.getString("message");
						String status=jsonObject.getString("status");
					
						if (status.equals("1")) {
							
							http_initView();//点赞后重新刷新该界面
						} else {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}				
			}
			
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	/**
	 * Loads the rewards through interface 0233. Row 0 seeds the selected-reward fields, then every
	 * row becomes a Crowdzc entry. An empty rows array makes getJSONObject(0) throw, which the
	 * catch absorbs, and the previous reward and adapter stay.
	 */
	private void httphb() {	//获取回报信息
	
		String url = Contants.URL_SHAOPU;	
		Log.e("url=提交=", ""+url);
	
		RequestParams requestParams = new RequestParams();
		String s =ToolsUtil.getMyCrowdFundinghb("0233",sign,random,crowdfundId);
	
		requestParams.put("inputStr", s);
	
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				
				pb.dismiss();	
					if (json!=null) {					
						JSONObject jsonObject;
						try {
							Log.e("0233=", "0233=="+json);
						
							jsonObject = new JSONObject(json);
							String strjson = jsonObject.getString("rows");
							String total=jsonObject.getString("total");
							String message=jsonObject.getString("message");
							String status=jsonObject.getString("status");
							
							JSONArray datas = new JSONArray(strjson);
						
							  JSONObject obj = datas.getJSONObject(0);
							  hbid=obj.getString("id");
							  name=obj.getString("name");
							  imgurls=obj.getString("imgurl");
							  price=obj.getString("price");
							  synopsis=obj.getString("synopsis");
									
							// The same list instance is cleared and refilled, and the new adapter
							// below keeps a reference to it.
							crowdzc.clear();
							for (int i = 0; i < datas.length(); i++) {
								
								Crowdzc info = new Crowdzc();
								JSONObject obj0 = datas.getJSONObject(i);

								info.setId(obj0.getString("id"));
								info.setCreateDate(obj0.getString("createDate"));
								info.setImgurl(obj0.getString("imgurl"));
								info.setIsNewRecord(obj0.getString("isNewRecord"));
								info.setName(obj0.getString("name"));
								info.setPrice(obj0.getString("price"));
								info.setSynopsis(obj0.getString("synopsis"));
								info.setUpdateDate(obj0.getString("updateDate"));
								crowdzc.add(info);
								
							}
							
							// A fresh adapter starts with item 0 highlighted, which matches the
							// seed taken from row 0 above.
							crowdzcAdapter= new CrowdzcAdapter(context, crowdzc);
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}				
				}
				
				@Override
				public void onFailure(String json) {
					Log.e("onFailure", "请求失败=============");
					pb.dismiss();
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
				
			});
		}
	/**
	 * Same request shape as httpdz but with interface 0237. On status "1" it refreshes the details
	 * the same way.
	 */
	private void httpqxdz() {
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		
		String url = Contants.URL_SHAOPU;	
		Log.e("url=提交=", ""+url);
		
		RequestParams requestParams = new RequestParams();
		String s =ToolsUtil.getMyCrowdFundingdz("0237",sign,random,crowdfundId,BaseApplication.getUserID());
		
		requestParams.put("inputStr", s);
		
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json!=null) {					
					JSONObject jsonObject;
					try {
						Log.e("0237=", "0237=="+json);
					
						jsonObject = new JSONObject(json);
						String message=jsonObject.getString("message");
						String status=jsonObject.getString("status");
					
						if (status.equals("1")) {
							
							http_initView();//取消赞后重新刷新该界面
						} else {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}				
			}
			
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	/**
	 * Builds a bottom-anchored dialog as wide as the display, with four option rows. The first two
	 * rows close it only while a network is available and show a toast otherwise; the last two
	 * always close it.
	 */
	public  void show_share_PopupWindow(Context mContext) {
	    dialog1 = new Dialog(mContext, R.style.updateDialog);
	 
	    View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);

	    RelativeLayout linearLayout01 = (RelativeLayout) contentView.findViewById(R.id.linearLayout01);
	    RelativeLayout linearLayout02 = (RelativeLayout) contentView.findViewById(R.id.linearLayout02);
	    RelativeLayout linearLayout03 = (RelativeLayout) contentView.findViewById(R.id.linearLayout03);
	    RelativeLayout linearLayout04 = (RelativeLayout) contentView.findViewById(R.id.linearLayout04);
	    linearLayout01.setOnClickListener(new OnClickListener() {
	    	
	     @Override
		public void onClick(View v) {
	    	 if (BaseApplication.isNetworkAvailable(context)) {
	    dialog1.dismiss();
				}else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
		}
			private void shareUrl2Circle(String url) {
				     WXWebpageObject webpage = new WXWebpageObject();
				     webpage.webpageUrl = url;
				     WXMediaMessage msg = new WXMediaMessage(webpage);
				    msg.title = "分享网页标题";
				     msg.description = "WebPage Description";
				     Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.brand_logo);
				    msg.thumbData =   Util.bmpToByteArray(thumb,true);
					 SendMessageToWX.Req req = new SendMessageToWX.Req();
					 req.transaction = buildTransaction("webpage");
					 req.message = msg;
						 req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
			}
			
			 
	    });
	 
	    linearLayout02.setOnClickListener(new OnClickListener() {
				
				 @Override
			     
			     public void onClick(View v) {
				    	 if (BaseApplication.isNetworkAvailable(context)) {
					    dialog1.dismiss();
							}else {
								Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
							}					  
					    	 
					    	 }

					    
					     private void shareUrl2Circle(String url) {
					 	     WXWebpageObject webpage = new WXWebpageObject();
					 	     webpage.webpageUrl = url;
				    WXMediaMessage msg = new WXMediaMessage(webpage);
				     msg.title = "网页标题";
				     msg.description = "WebPage Description";
				     
				     Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.brand_logo);
				   msg.thumbData =   Util.bmpToByteArray(thumb,true);
					 SendMessageToWX.Req req = new SendMessageToWX.Req();
					 req.transaction = buildTransaction("webpage");
					 req.message = msg;
						 req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
			}
				     
	    });
	 
	   
	    linearLayout03.setOnClickListener(new OnClickListener() {
	     
	     @Override
	     public void onClick(View v) {
	    
	      dialog1.dismiss();
	     }
	    });
	    
	    linearLayout04.setOnClickListener(new OnClickListener() {
	     
	     @Override
	     public void onClick(View v) {
	     dialog1.dismiss();
	     }
	    });
	 
	    dialog1.setContentView(contentView);
	    dialog1.setCanceledOnTouchOutside(true);
	 
	    Window dialogWindow = dialog1.getWindow();  
        dialogWindow.setGravity(Gravity.BOTTOM);   
        WindowManager m = getWindowManager(); 
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值  
        // The display width in pixels, so the dialog spans the whole screen.
        p.width = d.getWidth(); //宽度为充满全屏
        dialogWindow.setAttributes(p);     //设置生效
	    
	    dialog1.setOnKeyListener(new Dialog.OnKeyListener() {
			 
	      @Override
	      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	   // Returning false leaves every key, including back, to the dialog's default handling.
	   if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0) {
	   }
	   return false;
	      }
	     });
	 
	    dialog1.show();
	 
	 }
	 
	 
	private void onClickShareToQQ() {
		 Bundle bundle =getShareBundle();
	}
	private Bundle getShareBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "在线一起走");
		bundle.putString("imageUrl",
				"http://img3.cache.netease.com/photo/0005/2013-03-07/8PBKS8G400BV0005.jpg");
		bundle.putString("targetUrl",
				"http://www.download.example/path/cms/downloads/client/");
		bundle.putString("summary",
				"我正在使用在线一起走科学健身管理运动和健康");
		bundle.putString("site", "2222");

		bundle.putString("appName", "在线一起走");
		
		return bundle;
	}
	
	/**
	 * Appends the current millisecond count to the type, giving "webpage" followed by the count; a
	 * null type yields the count alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back://返回界面
			finish();
			break;

		// Opens the author's crowdfunding list with the author id and finishes this screen, so
		// back from there does not return here.
		case R.id.tv_wdzc://我的众筹界面
		
			if (BaseApplication.isNetworkAvailable(this)) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				}else {
					intent = new Intent(context, AuthorCrowdMyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("authorId", articleId);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
					finish();
							}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
	
		// No network or login check here; the share dialog's rows do their own network check.
		case R.id.rl_fx_1://分享界面
			show_share_PopupWindow(context);
                    break;
              
		// The comment screen receives the project id under the key "crowdfundId", and it opens
		// only for a logged-in user.
		case R.id.rl_hf_2://评论界面
			
			if(BaseApplication.isNetworkAvailable(this)){
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				}else {
					intent = new Intent(context, AuthorCrowdPlActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("crowdfundId", crowdfundId);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}
			}else{
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			
			break;
		
		case R.id.rl_zc_4://回报界面
			
			// statu 在众筹数据返回前为 null
			if ("1".equals(statu)) {
				show_PopupWindow(AuthorCrowdXqActivity.this,rl_zc_4);
			}else if("2".equals(statu)){
				show_PopupWindow(AuthorCrowdXqActivity.this,rl_zc_4);
			}
			
			break;
		default:
			break;
		}
	}
	
	//点击回报按钮
	@SuppressLint({ "CutPasteId", "SetTextI18n" })
	private  void show_PopupWindow(Activity activity,View view) {
	
		// A new layout is inflated on every open and stored in contentView, which httpiv reads.
		// httpiv must therefore run after this line.
		contentView = LayoutInflater.from(context).inflate(R.layout.pro_crowd_popwindow, null);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		
		ImageView img_pop_close = (ImageView) contentView.findViewById(R.id.img_pop_close);
		
		httpiv();
		
		int width = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height_new = wm.getDefaultDisplay().getHeight();
		// Full display width and content height; focusable so the popup receives back presses and
		// outside touches.
		popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		WindowManager.LayoutParams params = AuthorCrowdXqActivity.this.getWindow().getAttributes();
		// Dims the activity window to half alpha while the popup is up. The dismiss listener below
		// resets the alpha to 1.
		params.alpha = 0.5f;
		AuthorCrowdXqActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
		AuthorCrowdXqActivity.this.getWindow().setAttributes(params);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));	// 要为popWindow设置一个背景才有效
		popupWindow.setAnimationStyle(R.style.fade);
		Rect rect = new Rect();
		AuthorCrowdXqActivity.this.getWindow().getDecorView()
		.getWindowVisibleDisplayFrame(rect);
		@SuppressWarnings("unused")
		int screenHeight = AuthorCrowdXqActivity.this.getWindow().getDecorView()
		.getHeight();
			/* 生成DisplayMetrics对象，便于计算密度 */
		final DisplayMetrics outMetrics = new DisplayMetrics();
		/* 取得窗口属性 */
		((Activity) context).getWindowManager().getDefaultDisplay()
		.getMetrics(outMetrics);// 将屏幕的数据填充到DisplayMetrics中
		density = outMetrics.density;// 获取dpi
		// Zero times the density is 0, so the popup sits flush with the bottom edge; the density
		// itself is kept in the field.
		int height11 = (int) (0 * density);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, height11);
		
		// Runs on every dismissal route: the close icon, an outside touch, the back key or the
		// support button.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		img_pop_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}
	
	
	/**
	 * Binds the popup's views and fills them from the selected-reward fields. It runs once when
	 * the popup opens and again after each grid tap, re-registering the same listeners each time.
	 */
	public void httpiv() {
		rl_crowd_bottom_zc = (RelativeLayout) contentView.findViewById(R.id.rl_crowd_bottom_zc);
		iv_logo = (XCRoundRectImageView) contentView.findViewById(R.id.iv_logo);
		tv_xmhb =(TextView) contentView.findViewById(R.id.tv_xmhb);
		tv_nr =(TextView) contentView.findViewById(R.id.tv_nr);
		tv_content =(TextView) contentView.findViewById(R.id.tv_content);
		TextView view1 =(TextView) contentView.findViewById(R.id.tv_wyzc);

	
		gv_jg =(GridView) contentView.findViewById(R.id.gv_jg);
		gv_jg.setAdapter(crowdzcAdapter);
		
		
	
		tv_nr.setText(name);
		tv_content.setText(synopsis);

						Log.e("imgPaths=", ""+imgurls);
							// The first character is dropped and only the first "|" part is used;
							// "|x.png|y.png" shows DUDAO + "x.png". Each call appends that URL to
							// urlList again, and duplicates are allowed there.
							if (!imgurls.equals("")) {
								
								String imgPath=imgurls.substring(1, imgurls.length());
								if (imgPath.contains("|")) {
									String img=imgPath.split("\\|")[0];
									ImageLoader.getInstance().displayImage(Contants.DUDAO + img, iv_logo);
									urlList.add(Contants.DUDAO + img);
								} else {
									ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, iv_logo);
									urlList.add(Contants.DUDAO + imgPath);
								}
								}
						
		// Copies the tapped reward into the selected fields, redraws the popup header from them,
		// then moves the highlight to that cell.
		gv_jg.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		
				hbid = crowdzc.get(position).getId();
				imgurls = crowdzc.get(position).getImgurl();
				name = crowdzc.get(position).getName();
				synopsis = crowdzc.get(position).getSynopsis();
				price = crowdzc.get(position).getPrice();
			
				httpiv();
				 crowdzcAdapter.setSeclection(position);
				 crowdzcAdapter.notifyDataSetChanged();
	
			}
		}); 
		
		// Closes the popup before anything else, so even a failed network or login check leaves it
		// dismissed.
		rl_crowd_bottom_zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {			
				
				popupWindow.dismiss();
					if (BaseApplication.isNetworkAvailable(context)) {
			
						if (BaseApplication.getUserID().equals("")) {
							intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 0);
						}else {
						
							
							// Passes eleven values to the order screen. The address values and
							// total are still null if the address request has not yet answered.
							intent = new Intent(context, AuthorCrowedOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("crowdfundId", crowdfundId);
							bundle.putString("hbid", hbid);
							bundle.putString("name", name);
							bundle.putString("synopsis", synopsis);
							bundle.putString("imgurls", imgurls);
							bundle.putString("price", price);
							bundle.putString("total", totals);
							bundle.putString("address", shrAddress);
							bundle.putString("addressId", strAddressId);
							bundle.putString("mobile", strAddressMobile);
							bundle.putString("collect", strAddressCollect);
							
							intent.putExtra("bundle", bundle);
							// Started without waiting for a result. This screen stays on the
							// stack, and its onResume refetches everything on return.
							startActivity(intent);
				
						}
			          } else {
							Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					    }
			}
		});
	
}

	/**
	 * Configures the first WebView and loads DUDAO_TD + id + ".html", so id "12" loads DUDAO_TD +
	 * "12.html". It then chains to http_xmwb and http_zcwb, so one call loads all three pages.
	 */
	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void http_tpwb() {
		
		// The page is kept from taking focus away from the surrounding scroll view.
		webView1.setFocusable(false);
		webView1.setFocusableInTouchMode(false);
		
		webView1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		final WebSettings webSettings = webView1.getSettings();
		webSettings.setJavaScriptEnabled(true); // 设置支持Js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置自动弹开窗口
		webSettings.setAppCacheEnabled(true); // 设置启动缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);//设置加载进来的页面自适应手机屏幕

		// Single-column layout reflows the page text to the view's width.
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(true); // 设置支持缩放
		 // setMixedContentMode exists only from API 21, hence the version guard.
		 if (Build.VERSION.SDK_INT >= 21) {  
			 webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  
         } 
		 webView1.loadUrl(Contants.DUDAO_TD + crowdfundId + ".html");

            http_xmwb();	
	}
	
	/**
	 * Same settings as the first page, loading DUDAO_XM + id + ".html", then chains to the third
	 * page.
	 */
	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void http_xmwb() {
		
		webView2.setFocusable(false);
		webView2.setFocusableInTouchMode(false);
		
		webView2.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		final WebSettings webSettings = webView2.getSettings();
		webSettings.setJavaScriptEnabled(true); // 设置支持Js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置自动弹开窗口
		webSettings.setAppCacheEnabled(true); // 设置启动缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);//设置加载进来的页面自适应手机屏幕

		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(true); // 设置支持缩放
		 if (Build.VERSION.SDK_INT >= 21) {  
			 webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  
         } 
		 webView2.loadUrl(Contants.DUDAO_XM + crowdfundId + ".html");

            http_zcwb();	
	}
	
	/**
	 * Same settings again, loading DUDAO_ZC + id + ".html"; this is the end of the chain.
	 */
	@SuppressLint("NewApi")
	private void http_zcwb() {
		
		webView3.setFocusable(false);
		webView3.setFocusableInTouchMode(false);
		
		webView3.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		final WebSettings webSettings = webView3.getSettings();
		webSettings.setJavaScriptEnabled(true); // 设置支持Js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置自动弹开窗口
		webSettings.setAppCacheEnabled(true); // 设置启动缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);//设置加载进来的页面自适应手机屏幕

		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(true); // 设置支持缩放
		 if (Build.VERSION.SDK_INT >= 21) {  
			 webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  
         } 
		 webView3.loadUrl(Contants.DUDAO_ZC + crowdfundId + ".html");

		
	}
	
	
	
	//众筹的回报 gridview数据适配器
	private class CrowdzcAdapter extends BaseAdapter {
	  
		/**
		 * The inflater is kept, but getView inflates through the stored context instead.
		 */
		private LayoutInflater myInflater;
		private Context context;
		
	private List<Crowdzc> list;
		/**
		 * Keeps the given list itself, so the counts and items follow whatever that list holds
		 * when the grid asks.
		 */
		public CrowdzcAdapter(Context view, List<Crowdzc> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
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
			// The position doubles as the item id.
			return position;
		}
		 /**
		  * Index of the highlighted cell; it starts at 0 and is changed only through
		  * setSeclection.
		  */
		 private int clickTemp = 0;
			
		 //标识选择的Item
		 public void setSeclection(int position) {
		 clickTemp = position;
		 }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		  Crowdzc nt = list.get(position);

			ViewHolde holder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.item_crowdzc_list, null);
				holder = new ViewHolde();

				holder.crowdzc_tv = (TextView) convertView.findViewById(R.id.crowdzc_tv);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.crowdzc_tv.setText(nt.getPrice());
			
			if (clickTemp == position) { 
				holder.crowdzc_tv.setBackgroundResource(R.drawable.my_border_true); 
				holder.crowdzc_tv.setTextColor(0xffcfae67);
		           } else { 
		        	   holder.crowdzc_tv.setBackgroundResource(R.drawable.my_border); 
		        	   holder.crowdzc_tv.setTextColor(0xff191919);
		           }
		

			return convertView;
		}

	}
	 
	 /**
	  * Caches the price TextView in the cell's tag, so a recycled cell skips the lookup.
	  */
	 public final class ViewHolde
	    {
		 public TextView crowdzc_tv;
	    }
	 

	/**
	 * The sign is refreshed first, because the like and reward requests started from here use it.
	 * The three requests run independently and their responses may arrive in any order.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		 sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		 if (BaseApplication.isNetworkAvailable(this)) {
			 getDefaultAddress();//获取默认地址
			 http_initView();
			 httphb();
		} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Evicts each recorded image URL from the memory cache and nulls the list. It then detaches
	 * and destroys the three WebViews, but only when the container view was found in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.I("AuthorCrowdXqActivity", "onDestroyonDestroy");
		if (urlList != null && urlList.size() > 0) {
			for (String url : urlList) {
				MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
			urlList = null;
		}
		if (linearLayout != null) {
			if (webView1 != null) {
				// Each WebView is removed from its container before destroy is called on it.
				linearLayout.removeView(webView1);
				webView1.removeAllViews();
				webView1.destroy();
			}
			if (webView2 != null) {
				linearLayout.removeView(webView2);
				webView2.removeAllViews();
				webView2.destroy();
			}
			if (webView3 != null) {
				linearLayout.removeView(webView3);
				webView3.removeAllViews();
				webView3.destroy();
			}
			linearLayout = null;
			webView1 = null;
			webView2 = null;
			webView3 = null;
		}
	}
	
}
