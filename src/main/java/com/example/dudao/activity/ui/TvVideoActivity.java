/*
 * Shows one video's detail page: the title, text and counters, a single-row player list, and a
 * comment list with reply, like, delete and share actions. onCreate reads the video id and address
 * from the "bundle" extra, signs with a fresh random string, and fires three requests to
 * Contants.URL_SHAOPU, each carrying one "inputStr" parameter built by ToolsUtil. http_tvxq fills
 * the header and binds the like and collect buttons, http_tv builds the player row in car for
 * MyAdapter, and channelsVideohttp fills tvVideo for TvVideoAdapte. Each user action sends its own
 * request and, on status "1", calls one or both loaders to redraw from server data. indexPostion
 * and isPlaying record which row's player is open, and the static MediaHelp holds the player the
 * adapters, scroll handler and lifecycle methods all drive.
 */
package com.example.dudao.activity.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.VideoXQ;
import com.example.dudao.bean.tvVideotw;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.ObservableScrollView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ImageLoaderUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.video.FullVideoXqActivity;
import com.example.dudao.video.MediaHelp;
import com.example.dudao.video.VideoSuperPlayer;
import com.example.dudao.view.DqScrollView;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: TvVideoActivity 
 * @Description: 选择渠道视频详情 
 *
 */
public class TvVideoActivity extends Activity implements View.OnClickListener,DqScrollView.ScrollViewListener{
	
	VideoSuperPlayer mVideoViewLayout;
	public static final String TAG = "VideoPlayer";
	LinearLayout ss_ll;
	private MyAdapter mAdapter;
	private Intent intent;
	Uri uri;
	Bitmap bitmap;
	ImageView mPlayBtnView,iv_bj,iv_vid_bf,iv_vid_fx,iv_vid_sc,iv_vid_dz,iv_vid_pl,iv_fs;
	TextView tv_vid_tite,tv_vid_name,tv_dz_shu,tv_pl_shu;
	RelativeLayout rl_tz,rl_srk;
	InputMethodManager imm;
	MyListView lv_vido_pllb;
	VideoView videoView;
	Bundle bundle;
	/**
	 * videoId and videourl come from the intent bundle, then http_tvxq overwrites them with the
	 * server's values, so later likes, collects and share links use the server's id. id stays ""
	 * and is sent as-is with every comment; dzrid holds the comment id for the comment-like
	 * requests.
	 */
	String videourl,islike,videoId,title,commentnum,summary,content,collectnum,random, sign,iscollect,likenum,imgurl,id = "",dzrid = "";
	String dz,pfkey,userID;
	/**
	 * Holds at most one VideoXQ, rebuilt by http_tv; MyAdapter counts from it and play clicks read
	 * the video address from it by position.
	 */
	private List<VideoXQ> car = new ArrayList<VideoXQ>();
	/**
	 * Comment rows from channelsVideohttp, in server order; taps on lv_vido_pllb and the delete
	 * and like buttons read rows from here by position.
	 */
	private List<tvVideotw> tvVideo = new ArrayList<tvVideotw>();
	/**
	 * Share sheet, rebuilt on every call to show_share_PopupWindow; the option handlers dismiss it
	 * through this field.
	 */
	Dialog dialog1 = null;
	/**
	 * Loading dialog shown in onCreate and before a comment is posted; every request callback that
	 * touches it only dismisses it, so the first reply of several parallel requests hides it.
	 */
	private Dialog pb;
	private IWXAPI api;
	EditText et_tvpl;
	private Context context;
	String suri,uris;
	private ListView mListView;
	private boolean isPlaying;
	/**
	 * page and rows go as strings into the comment-list request on every reload; nothing here
	 * changes them, so the same page is always fetched.
	 */
	String page = "1";
	String rows = "1000";
	/**
	 * Every image URL either adapter hands to ImageLoader is appended here on each bind, so
	 * repeats pile up; onDestroy walks the list to evict those entries from the memory cache.
	 */
	private ArrayList<String> urlList;
	/**
	 * Scratch values written by TvVideoAdapte.getView for one row at a time and overwritten by the
	 * next row; currentDate is set by getTime.
	 */
	private String createTime,createDate,createDateTime,currentDate,createYear,createMonth,currentYear;
	/**
	 * Comment id chosen in the delete confirmation; httpplsc reads it, so it must be set before
	 * that call.
	 */
	String scrid = "";
	/**
	 * Not assigned anywhere here, so it stays false each time it is passed to createRandom.
	 */
	private boolean numberDecimal;
	int i=1;
	/**
	 * Trimmed text of the comment box, captured when send is tapped and read by ethttp.
	 */
	String contents = "";
	/**
	 * -1 means no row's player is open; MyOnclick sets it to the tapped position, and scrolling
	 * away, closing, finishing playback or a cancelled result put it back to -1.
	 */
	private int indexPostion = -1;
	ObservableScrollView scrollView1;
	TvVideoAdapte tvVideoAdapte;
	/**
	 * Setup order matters: random and sign are made before any action request reads them, and the
	 * bundle is read before the three loaders send videoId. Without a bundle, videoId and videourl
	 * stay null and go into the requests as null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with the keyboard hidden and resizes the window when it opens, so the comment box
		// at the bottom stays on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.a_channelsvideo);
		context = TvVideoActivity.this;
		urlList = new ArrayList<String>();
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// A fresh 32-character random string and a sign derived from it and the user id; like,
		// collect, comment and delete requests reuse this pair until httpShare or onActivityResult
		// makes a new one.
		random = RandomActivity.createRandom(numberDecimal,32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(),random);
		intent = getIntent();
		bundle =intent.getBundleExtra("bundle");
		if (bundle != null) {
			videoId = bundle.getString("id");//视频id
			videourl = bundle.getString("videourl");//视频地址
		}
		
		// QQ share client, built from the static APP_ID declared further down and the application
		// context; the QQ share options use it.
		mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
		// The WeChat API must be registered under the app id before the share handlers call
		// sendReq.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollView_tv);
		scrollView1.setScrollViewListener(this);
		ss_ll = (LinearLayout) findViewById(R.id.ll_ss);
		ss_ll.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 正在播放的条目滑出可见范围时停止播放
				if ((indexPostion < mListView.getFirstVisiblePosition() || indexPostion > mListView.getLastVisiblePosition()) && isPlaying) {
					// Fires when the open player's row is outside the visible range. Because car
					// has at most one row, indexPostion is 0 while playing, so once the first
					// visible position becomes 1 the test 0 < 1 is true and playback stops.
					indexPostion = -1;
					isPlaying = false;
					// Redrawing re-runs MyAdapter.getView, which hides the player now that no
					// position matches indexPostion; MediaHelp.release then frees the media
					// itself.
					mAdapter.notifyDataSetChanged();
					MediaHelp.release();
				}
			}
		});
		
		tv_vid_tite = (TextView) findViewById(R.id.tv_pl_bt);
		tv_vid_name = (TextView) findViewById(R.id.tv_pl_nr);
		tv_dz_shu = (TextView) findViewById(R.id.tv_dz_shu);
		tv_pl_shu = (TextView) findViewById(R.id.tv_pl_shu);
		
		iv_vid_fx = (ImageView) findViewById(R.id.iv_vid_fx);
		iv_vid_sc = (ImageView) findViewById(R.id.iv_vid_sc);
		iv_vid_dz = (ImageView) findViewById(R.id.iv_vid_dz);
		iv_vid_pl = (ImageView) findViewById(R.id.iv_vid_pl);
		// Only reveals the input box; the login and empty-text checks happen when send is tapped.
		iv_vid_pl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_srk.setVisibility(View.VISIBLE);
			}
		});
		iv_vid_fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_share_PopupWindow(context);
			}
		});
		rl_srk = (RelativeLayout) findViewById(R.id.rl_srk);
		iv_fs = (ImageView) findViewById(R.id.iv_fs);
		et_tvpl = (EditText) findViewById(R.id.et_tvpl);
		iv_fs.setOnClickListener(this);
		
		lv_vido_pllb = (MyListView) findViewById(R.id.lv_vido_pllb);
		// Tapping a comment needs a network and a logged-in user. It pauses the video, closes the
		// input box and keyboard, then opens TvhuifuActivity with every field of that row plus the
		// current videoId and videourl. Request code 0 makes onActivityResult reload the page on
		// return.
		lv_vido_pllb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (BaseApplication.isNetworkAvailable(context)) {
					if (!BaseApplication.getUserID().equals("")) {
						MediaHelp.pause();
						rl_srk.setVisibility(View.GONE);
						et_tvpl.setText("");
						imm.hideSoftInputFromWindow(et_tvpl.getWindowToken(), 0);
						intent = new Intent(context, TvhuifuActivity.class);
						Bundle bundle = new Bundle();
						// position indexes tvVideo directly, so this list and the adapter's list
						// must stay in step; they do, because the adapter is built over this same
						// list.
						bundle.putString("id",tvVideo.get(position).getId());
						bundle.putString("commentnum", tvVideo.get(position).getCommentnum());
						bundle.putString("content", tvVideo.get(position).getContent());
						bundle.putString("createDate", tvVideo.get(position).getCreateDate());
						bundle.putString("imageurl", tvVideo.get(position).getImageurl());
						bundle.putString("imgurl", tvVideo.get(position).getImgurl());
						bundle.putString("islike", tvVideo.get(position).getIslike());
						bundle.putString("isNewRecord", tvVideo.get(position).getIsNewRecord());
						bundle.putString("likenum", tvVideo.get(position).getLikenum());
						bundle.putString("nickname", tvVideo.get(position).getNickname());
						bundle.putString("remarks", tvVideo.get(position).getRemarks());
						bundle.putString("updateDate", tvVideo.get(position).getUpdateDate());
						bundle.putString("videoId",videoId);
						bundle.putString("videourl",videourl);
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					} else {
						intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The three requests run in parallel and finish in any order; the first callback to
		// dismiss pb hides it for all of them. With no network nothing is loaded and the page
		// stays empty.
		if (BaseApplication.isNetworkAvailable(this)) {
			channelsVideohttp();
			http_tvxq();
			http_tv();
			pb.show();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Loads the video's header data. On status "1" it stores the first row's fields in the
	 * activity fields, writes title, content, like count and comment count, and rebinds the like
	 * and collect buttons to match islike and iscollect. The like, collect, comment and delete
	 * actions call it again, so their icons flip only after the server confirms.
	 */
	private void http_tvxq() {
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The same argument list as http_tv, so both loaders ask for the same record and use
		// different parts of the reply.
		String s = ToolsUtil.getDataStrDktv("0715",
				"1", "1", BaseApplication.getUserID(),videoId);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				Log.e("07150==", "07150==" + result);
				pb.dismiss();
				// A null result gets the generic network toast; the header keeps its previous
				// values.
				if(result!=null){
					try {
						JSONObject json = new JSONObject(result);
						// message and total are read and discarded, but getString throws
						// JSONException when a key is missing, so a reply without them skips all
						// updates.
						json.getString("message");
						json.getString("total");
						String status = json.getString("status");
						String rows = json.getString("rows");
						JSONArray array = new JSONArray(rows);
						// rows is parsed into an array before status is checked, so a reply whose
						// rows is not a JSON array throws even when status is not "1".
						if (status.equals("1")) {
							// Only the first row is used; an empty rows array throws here, the
							// catch swallows it, and the screen keeps its old state.
							JSONObject jsonss = array.getJSONObject(0);
							title = jsonss.getString("title");
							commentnum = jsonss.getString("commentnum");
							summary = jsonss.getString("summary");
							content = jsonss.getString("content");
							collectnum = jsonss.getString("collectnum");
							// From here on, videoId is whatever the server returned, not the id in
							// the intent.
							videoId = jsonss.getString("id");
							videourl =  jsonss.getString("videourl");
							islike = jsonss.getString("islike");
							iscollect = jsonss.getString("iscollect");
							likenum = jsonss.getString("likenum");
							imgurl = jsonss.getString("imgurl");
							tv_vid_tite.setText(title);
							tv_vid_name.setText(content);
							tv_dz_shu.setText(likenum);
							tv_pl_shu.setText(commentnum);
							
							// Each reload replaces the listener, so the button always matches the
							// latest islike. With "0" a tap needs a network and a login and then
							// calls httpdz; its success re-runs this method, which turns the icon
							// into the liked state. Values other than "0" and "1" leave the icon
							// and listener from the previous load.
							if (islike.equals("0")) {
								iv_vid_dz.setBackgroundResource(R.drawable.vd_like);
								iv_vid_dz.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (BaseApplication.isNetworkAvailable(TvVideoActivity.this)) {
											if (!BaseApplication.getUserID().equals("")) {
												httpdz();
											} else {
												intent = new Intent(context, LoginActivity.class);
												startActivityForResult(intent, 0);
											}
										} else {
											Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
										}
									}
								});
							} else if (islike.equals("1")) {
								iv_vid_dz.setBackgroundResource(R.drawable.vd_like1);
								// In the liked state, a tap with a network only sends users who
								// are not logged in to the login screen; a logged-in tap sends no
								// request.
								iv_vid_dz.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (BaseApplication.isNetworkAvailable(TvVideoActivity.this)) {
											if (BaseApplication.getUserID().equals("")) {
												intent = new Intent(context, LoginActivity.class);
												startActivityForResult(intent, 0);
											}
										} else {
											Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
										}
									}
								});
							}
							//收藏与取消收藏
							if (iscollect.equals("0")) {
								// iscollect "0" binds a tap to httpsc and "1" to httpqxsc; both
								// need a network and a login, and a success re-runs this method,
								// which swaps the icon and listener.
								iv_vid_sc.setBackgroundResource(R.drawable.vd_collect);
								iv_vid_sc.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (BaseApplication.isNetworkAvailable(TvVideoActivity.this)) {
											if (!BaseApplication.getUserID().equals("")) {
												httpsc();
											} else {
												intent = new Intent(context, LoginActivity.class);
												startActivityForResult(intent, 0);
											}
										} else {
											Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
										}
									}
								});
							} else if (iscollect.equals("1")) {
								iv_vid_sc.setBackgroundResource(R.drawable.vd_collect1);
								iv_vid_sc.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (BaseApplication.isNetworkAvailable(TvVideoActivity.this)) {
											if (!BaseApplication.getUserID().equals("")) {
												httpqxsc();
											} else {
												intent = new Intent(context, LoginActivity.class);
												startActivityForResult(intent, 0);
											}
										} else {
											Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			// A failed request dismisses the loading dialog and shows a toast; the header is not
			// changed.
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	// 分享次数
	private void httpShare() {
		// Makes a new random and sign before building the request, so every request after a share
		// uses the new pair. The reply is only logged, a failure is silent, and pb is never
		// touched.
		random = RandomActivity.createRandom(numberDecimal,32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(),random);
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkfxhttp("0647", sign,random);
		
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				if(result!=null){
					Log.e("0647==", "" + result);
					try {
						JSONObject json = new JSONObject(result);
						json.getString("msg");
						String flag = json.getString("flag");
						if ("1".equals(flag)) {
							Log.e("flag==", "" + flag);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	
	//视频播放信息
	private void http_tv() {
		// Builds the one-row player list. It sends the same request as http_tvxq and keeps only
		// imgurl and the prefixed video address of the first row.
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktv("0715",
				"1", "1", BaseApplication.getUserID(),videoId);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				Log.e("07151==", "07151==" + result);
				pb.dismiss();
				if(result!=null){
					try {
						JSONObject json = new JSONObject(result);
						json.getString("message");
						json.getString("total");
						String status = json.getString("status");
						String rows = json.getString("rows");
						JSONArray array=new JSONArray(rows);
						// car is emptied before status is checked, and the adapter is rebuilt
						// after the if, so a status other than "1" leaves a player list with zero
						// rows.
						car.clear();
						if (status.equals("1")) {
							// The raw rows text goes to the constructor; only imgurl and videourl
							// are set here, and those two fields are what MyAdapter and MyOnclick
							// read.
							VideoXQ info= new VideoXQ(rows);
							JSONObject jsonss = array.getJSONObject(0);
							info.setImgurl(jsonss.getString("imgurl"));
							// substring(1, length) drops the first character of the server path
							// before appending it to Contants.DUDAO. For example, "/video/a.mp4"
							// becomes Contants.DUDAO + "video/a.mp4". An empty videourl leaves
							// the row's video address empty.
							String videoPath = jsonss.getString("videourl");
							String videourl1 = videoPath.length() > 0 ? Contants.DUDAO+videoPath.substring(1, videoPath.length()) : "";
							info.setVideourl(videourl1);
							car.add(info);
						}
						// A new adapter replaces the old one on every success; until the first one
						// arrives mAdapter is null, and the scroll handler touches it only after a
						// play tap has set isPlaying.
						mAdapter = new MyAdapter(context, car);
						mListView.setAdapter(mAdapter);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	// 评论
	private void ethttp() {
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		// Posts the comment text in contents for videoId with the current sign and random. On
		// status "1" it reloads the header for the new comment count and the list, then clears and
		// hides the input box; any other status shows the server's message.
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// id is passed as the first id argument and stays "" in this activity.
		String s = ToolsUtil.getDataStrDktvaddpl("0703", sign,random,id,videoId,contents,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0703=", "0703=" + result);
						JSONObject jsonss = new JSONObject(result);
						String message = jsonss.getString("message");
						String status = jsonss.getString("status");
						if (status.equals("1")) {
							http_tvxq();
							channelsVideohttp();
							et_tvpl.setText("");
							rl_srk.setVisibility(View.GONE);
						} else {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		});
	}
	// 视频评论
	private void channelsVideohttp() {
		// Loads the comment list for videoId, with page and rows, into tvVideo and rebinds
		// lv_vido_pllb. The comment, comment-like, delete and return-from-screen paths call it to
		// redraw after changes.
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvxq("0702",
				page, rows, videoId, BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				Log.e("0702=", "0702==" + result);
				pb.dismiss();
				if(result!=null){
					try {
						JSONObject json = new JSONObject(result);
						String message = json.getString("message");
						String status = json.getString("status");
						json.getString("total");
						String rows = json.getString("rows");
						// Every TvVideoAdapte is built over this same tvVideo object, so clearing
						// it empties whichever adapter is bound. With a status other than "1", the
						// final notify then redraws an empty list alongside the server's message.
						tvVideo.clear();
						if (status.equals("1")) {
							JSONArray array=new JSONArray(rows);
							// Every key is required. A missing key in row k throws out of the
							// loop, leaving rows 0 to k-1 in tvVideo; the adapter is not rebuilt,
							// but the old one bound to this list shows those rows after the
							// notify.
							for (int i = 0; i < array.length(); i++) {
								tvVideotw info = new tvVideotw();
								JSONObject jsonss = array.getJSONObject(i);
								
								info.setCommentnum(jsonss.getString("commentnum"));
								info.setContent(jsonss.getString("content"));
								info.setCreatebyId(jsonss.getString("createbyId"));
								info.setCreateDate(jsonss.getString("createDate"));
								info.setId(jsonss.getString("id"));
								info.setImgurl(jsonss.getString("imgurl"));
								info.setIslike(jsonss.getString("islike"));
								info.setLikenum(jsonss.getString("likenum"));
								info.setImageurl(jsonss.getString("imageurl"));
								info.setUpdateDate(jsonss.getString("updateDate"));
								info.setNickname(jsonss.getString("nickname"));
								info.setRemarks(jsonss.getString("remarks"));
								info.setIsNewRecord(jsonss.getString("isNewRecord"));
								tvVideo.add(info);
							}
							tvVideoAdapte = new TvVideoAdapte(context, tvVideo);
		        		    lv_vido_pllb.setAdapter(tvVideoAdapte);
						} else {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Runs after both success and JSON failure, so the bound adapter always
					// reflects what tvVideo holds now.
					if (tvVideoAdapte != null) tvVideoAdapte.notifyDataSetChanged();
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Writes the current time into currentDate as "yyyy-MM-dd HH:mm:ss"; the adapter reads only
	 * its first four characters, the year.
	 */
	private void getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		currentDate = formatter.format(curDate);
	}

	// 评论点赞
	private void httphfdz() {
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		// Likes the comment whose id is in dzrid, using the current sign and random; on status "1"
		// it reloads the comment list so the count and icon update. Other statuses and failures
		// only log.
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// dzrid must be set before the call; the adapter's like handler assigns it first.
		String s = ToolsUtil.getDataStrDksfpldz("0705", sign,random,dzrid,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0705=", "0705=" + result);
						JSONObject jsonss = new JSONObject(result);
						jsonss.getString("message");
						String status = jsonss.getString("status");
						if (status.equals("1")) {
							channelsVideohttp();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvVideoActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	// 取消评论点赞
	private void httpqxhfdz() {
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		// Sends the undo-like request for the comment in dzrid; on status "1" it reloads the
		// comment list, and other statuses and failures only log.
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksfdz("0706", sign,random,dzrid,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0706=", "0706=" + result);
						JSONObject jsonss = new JSONObject(result);
						jsonss.getString("message");
						String status = jsonss.getString("status");
						if (status.equals("1")) {
							channelsVideohttp();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvVideoActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
	 * Handles the outside tap area (ll_ss) and the send icon (iv_fs); both branches need a
	 * network, even for just closing the input box.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ss:
			if (BaseApplication.isNetworkAvailable(this)) {
				rl_srk.setVisibility(View.GONE);
				et_tvpl.setText("");
				imm.hideSoftInputFromWindow(et_tvpl.getWindowToken(), 0);
			} else {
				Toast.makeText(getApplicationContext(),
						"当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_fs:
			if (BaseApplication.isNetworkAvailable(this)) {
				// Trimming makes input of only spaces count as empty, which gets the "内容不能为空"
				// toast and sends nothing.
				contents = et_tvpl.getText().toString().trim();
				if (!BaseApplication.getUserID().equals("")) {
					if ("".equals(contents)) {
						Toast.makeText(TvVideoActivity.this, "内容不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						// The dialog is shown before the request and each ethttp callback
						// dismisses it.
						pb.show();
						ethttp();
					}
				} else {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}
			break;
			
		}
	}
	
	/**  
	 * 功能描述:底部弹出对话框，用于分享  
	 */

	public void show_share_PopupWindow(Context mContext) {
		// Does nothing until http_tvxq has stored imgurl, so shares always have the title, content
		// and image path. It builds a bottom sheet with four options: two WeChat scenes, each with
		// a network check, and two QQ calls that differ only in the "cflag" value. Each option
		// closes the sheet and records a share count through httpShare before sending.
		if (imgurl == null) return;
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);
		/*获取分享的子布局*/
		RelativeLayout linearLayout01 = (RelativeLayout) contentView.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02 = (RelativeLayout) contentView.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03 = (RelativeLayout) contentView.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) contentView.findViewById(R.id.linearLayout04);
		linearLayout01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(context)) {
					dialog1.dismiss();
					// The link is Contants.DUDAO plus "/a/bookshop/spVideo/play/" plus videoId.
					// The image drops imgurl's first character, so "/img/a.jpg" becomes
					// Contants.DUDAO + "img/a.jpg". imgurl must be non-empty, since substring(1,
					// 0) throws.
					String url = Contants.DUDAO+"/a/bookshop/spVideo/play/"+videoId;
					String imgUrl = Contants.DUDAO+imgurl.substring(1, imgurl.length());
					httpShare();//提交分享次数
					shareUrl1Circle(url, imgUrl);
				}else{
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}private void shareUrl1Circle(String url, String imgUrl) {
				// Builds a WeChat webpage message with the header's title and content and sends it
				// to a chat session.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = content;
				// Takes the bitmap ImageLoaderUtil returns for the image URL and scales it to a
				// 200x200 thumbnail.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(ImageLoaderUtil.getBitmap(imgUrl), 200, 200, true);
				msg.setThumbImage(thumbBmp);
				// The thumbnail is recycled right after setThumbImage, so that call must stay
				// before the recycle.
				thumbBmp.recycle();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction tag is "webpage" followed by the current time in milliseconds.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;//好友
				api.sendReq(req);
			}
			
		});
		linearLayout02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(context)) {
					dialog1.dismiss();
					
					String url = Contants.DUDAO+"/a/bookshop/spVideo/play/"+videoId;
					String imgUrl = Contants.DUDAO+imgurl.substring(1, imgurl.length());
					httpShare();//提交分享次数
					shareUrl2Circle(url, imgUrl);		
				}else{
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
			
			private void shareUrl2Circle(String url, String imgUrl) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = content;
				Bitmap thumbBmp = Bitmap.createScaledBitmap(ImageLoaderUtil.getBitmap(imgUrl), 200, 200, true);
				msg.setThumbImage(thumbBmp);
				thumbBmp.recycle();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// Same as the chat share except the scene is WXSceneTimeline.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
				api.sendReq(req);
			}
		});
		// QQ分享
		linearLayout03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the WeChat options, the two QQ options skip the network check and go
				// straight to shareToQQ with title, summary, link and image URL;
				// qZoneShareListener only logs the outcome.
				dialog1.dismiss();
				httpShare();//提交分享次数
				final Bundle params1 = new Bundle();
				params1.putString("title", title);
				params1.putString("summary", content);
				String url = Contants.DUDAO+"/a/bookshop/spVideo/play/"+videoId;
				params1.putString("targetUrl", url);
				String url1 =  Contants.DUDAO+imgurl.substring(1, imgurl.length());
				params1.putString("imageUrl", url1);
				mTencent.shareToQQ(TvVideoActivity.this, params1, qZoneShareListener);
				
			}});
		
		
		// QQ分享，带 cflag 标志
		linearLayout04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				httpShare();//提交分享次数
				final Bundle params1 = new Bundle();
				// The only difference from the option above is this extra int "cflag" set to 1 in
				// the share bundle.
				params1.putInt("cflag", 1);
				params1.putString("title", title);//分享标题
				params1.putString("summary", content);//分享内容摘要
				String url = Contants.DUDAO+"/a/bookshop/spVideo/play/"+videoId;
				params1.putString("targetUrl", url);//这条分享消息被好友点击后的跳转URL
				String url1 = Contants.DUDAO+imgurl.substring(1, imgurl.length());
				params1.putString("imageUrl", url1);//分享的图片URL
				mTencent.shareToQQ(TvVideoActivity.this, params1, qZoneShareListener);
			}
		});
		dialog1.setContentView(contentView);
		dialog1.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
		// The sheet sits at the bottom and its width is set to the screen width read from the
		// default display.
		Window dialogWindow = dialog1.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); //获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
		p.width = d.getWidth(); //宽度设置为屏幕宽度
		dialogWindow.setAttributes(p);
		// Both branches return false, so no key is consumed and Back falls through to the dialog's
		// default handling, which closes it.
		dialog1.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				} else {
					return false;
				}
				return false;
			}
		});
		dialog1.show();
	}
	
	/************************		微信分享	*******************************************************************/
	
	private String buildTransaction(final String type) {
	    // A null type gives just the millisecond time as a string; otherwise the type comes first,
	    // as in "webpage" followed by the digits.
	    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	
	/************************		QQ第三方分享	*******************************************************************/
	
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Created in onCreate; the QQ options call shareToQQ on it.
	 */
	Tencent mTencent;
	/**
	 * Cancel, error and completion are only logged; the share count has already been sent before
	 * the QQ call.
	 */
	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Log.i("QZone", "取消分享");
		}
		@Override
		public void onError(UiError e) {
			Log.i("QZone", "出错：" + e.errorMessage);
		}
		@Override
		public void onComplete(Object response) {
			Log.i("QZone", "完成分享");
		}
	};
	
	//删除评论
	private void httpplsc() {
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		// Deletes the comment whose id is in scrid; on status "1" it reloads both the comment list
		// and the header so the comment count drops, otherwise it shows the server's message. A
		// failure only logs.
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// scrid must be set first; the adapter's delete confirmation assigns it just before
		// calling here.
		String s = ToolsUtil.getDataStrDksfplsc("0704", sign,random,scrid);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0704=", "0704=" + result);
						JSONObject jsonss = new JSONObject(result);
						String message = jsonss.getString("message");
						String status = jsonss.getString("status");
						if (status.equals("1")) {
							channelsVideohttp();
							http_tvxq();
						} else {
							Toast.makeText(TvVideoActivity.this,
									message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvVideoActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	
	
	//视频点赞
	private void httpdz() {
		// Likes the video in videoId with the current sign and random; only the unliked button's
		// handler calls it.
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvdz("0711", sign,random,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0711=", "0711==" + result);
						JSONObject jsonss = new JSONObject(result);
						String message = jsonss.getString("message");
						String status = jsonss.getString("status");
						// On success the header reload rebinds the button to the liked icon and
						// its login-only handler.
						if (status.equals("1")) {
							http_tvxq();
						} else {
							Toast.makeText(TvVideoActivity.this.context, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvVideoActivity.this.context,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(TvVideoActivity.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	//视频取消点赞
	private void httpqxdz() {
		// Sends the undo-like request for videoId; on status "1" it reloads the header, otherwise
		// it shows the server's message.
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvdz("0712", sign,random,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0712=", "0712==" + result);
						JSONObject jsonss = new JSONObject(result);
						String message = jsonss.getString("message");
						String status = jsonss.getString("status");
						if (status.equals("1")) {
							http_tvxq();
						} else {
							Toast.makeText(TvVideoActivity.this.context, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvVideoActivity.this.context,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(TvVideoActivity.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	//收藏
	private void httpsc() {
		// Collects the video; the collect button calls it when iscollect is "0".
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvdz("0713", sign,random,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0713=", "0713==" + result);
						JSONObject jsonss = new JSONObject(result);
						String message = jsonss.getString("message");
						String status = jsonss.getString("status");
						// The header reload that follows flips iscollect, so the next tap is bound
						// to httpqxsc.
						if (status.equals("1")) {
							http_tvxq();
						} else {
							Toast.makeText(TvVideoActivity.this.context, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvVideoActivity.this.context,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(TvVideoActivity.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	//取消收藏
	private void httpqxsc() {
		// Uncollects the video; the collect button calls it when iscollect is "1".
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		/*-------访问接口获取参数信息--------*/
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvdz("0714", sign,random,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0714=", "0714==" + result);
						JSONObject jsonss = new JSONObject(result);
						String message = jsonss.getString("message");
						String status = jsonss.getString("status");
						// The header reload that follows flips the button back to collect mode.
						if (status.equals("1")) {
							http_tvxq();
						} else {
							Toast.makeText(TvVideoActivity.this.context, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvVideoActivity.this.context,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(TvVideoActivity.this.context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Runs on return from every screen started here: login and reply (request code 0) and
	 * full-screen play (request code 1). With a network it makes a new random and sign, since the
	 * user may have logged in, and reloads the list and header.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (BaseApplication.isNetworkAvailable(this)) {
			random = RandomActivity.createRandom(numberDecimal, 32);
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			// Reads the bundle of the intent that opened this screen again, so videoId is set back
			// to the intent's id before the reloads.
			intent = getIntent();
			bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {
				videoId = bundle.getString("id");// 视频id
				videourl = bundle.getString("videourl");// 视频地址
			}
			channelsVideohttp();
			http_tvxq();
			// A result code of RESULT_CANCELED resets the player: nothing is playing and the
			// row collapses. Any other code is treated as a return from FullVideoXqActivity
			// (request code 1), and playback resumes at the "position" extra, which defaults to 0.
			if (resultCode == RESULT_CANCELED) {
				indexPostion = -1;
				isPlaying = false;
				if (mAdapter != null) mAdapter.notifyDataSetChanged();
				MediaHelp.release();

			} else {
				MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
			}
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The player is released first, then the cached images recorded in urlList are evicted
		// from ImageLoader's memory cache and the list is emptied.
		MediaHelp.release();
		super.onDestroy();
		if (urlList != null && urlList.size() > 0) {
			for (String url : urlList) {
				MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
		}
	}

	@Override
	protected void onResume() {
		// The shared player resumes and pauses with this screen's lifecycle.
		MediaHelp.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pausing also runs when a reply, login or full-screen screen covers this one.
		MediaHelp.pause();
		super.onPause();
	}

		/**
		 * Draws one comment per row from the tvVideo list it is given, using ViewHolde to cache
		 * the row's views. Each bind sets the delete button for the user's own comments, the name
		 * and content text, a relative time, the like and reply counts, the like button and the
		 * avatar.
		 */
		private class TvVideoAdapte extends BaseAdapter {  
        private LayoutInflater myInflater;  
        private  Context context;
        private List<tvVideotw>list;
        public TvVideoAdapte(Context view, List<tvVideotw> list) {
			myInflater = LayoutInflater.from(view);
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
        public View getView(final int position, View convertView, ViewGroup parent) {  
            // position is final so the click handlers below read the row they were bound for.
            final tvVideotw nt = list.get(position);
			final ViewHolde holder;
            // Only a new row view looks up its child views; a recycled one takes them from the
            // tag.
            if (convertView == null) { 
            	convertView = LayoutInflater.from(context).inflate(R.layout.a_video_item, null);  
                
            	holder = new ViewHolde();
            	holder.tuxiang_pl_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_pl_my);
            	holder.dasf_pl_name = (TextView) convertView.findViewById(R.id.dasf_pl_name);
            	holder.dasf_pl_title = (TextView) convertView.findViewById(R.id.dasf_pl_title);
            	holder.dasf_pl_yue = (TextView) convertView.findViewById(R.id.dasf_pl_yue);
            	holder.dasf_pl_ri = (TextView) convertView.findViewById(R.id.dasf_pl_ri);
            	holder.dasf_pl_sc = (TextView) convertView.findViewById(R.id.dasf_pl_sc);
            	holder.iv_dasf_pl_dianzan = (ImageView) convertView.findViewById(R.id.iv_dasf_pl_dianzan);
            	holder.tv_dasf_pl_dianzan = (TextView) convertView.findViewById(R.id.tv_dasf_pl_dianzan);
            	holder.tv_dasf_pl_pinglun = (TextView) convertView.findViewById(R.id.tv_dasf_pl_pinglun);
            	holder.rel_dz = (RelativeLayout) convertView.findViewById(R.id.rel_dz);
            	convertView.setTag(holder);
            } else {
            	holder = (ViewHolde) convertView.getTag();
            }if (BaseApplication.getUserID().equals(nt.getCreatebyId())) {
				holder.dasf_pl_sc.setVisibility(View.VISIBLE);
				holder.dasf_pl_sc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context).setTitle("删除评论记录！").setMessage("确定要删除吗？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								scrid = list.get(position).getId();
								httpplsc();
							}
						}).setNegativeButton("否",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								dialog.cancel();
							}
						}).show();
					}
				});
			} else {
				holder.dasf_pl_sc.setVisibility(View.GONE);
			}if (nt.getNickname().equals("null")) {// 姓名
				holder.dasf_pl_name.setText("");
			} else if (nt.getNickname().equals(null)) {
				holder.dasf_pl_name.setText("");
			} else {
				holder.dasf_pl_name.setText(nt.getNickname());
			}if (nt.getContent().equals("null")) {// 标题
				holder.dasf_pl_title.setText("");
			} else if (nt.getNickname().equals(null)) {
				holder.dasf_pl_title.setText("");
			} else {
				holder.dasf_pl_title.setText(nt.getContent());
			}
			//年月日时间
			createDateTime = nt.getCreateDate();
			// The fixed slices need the format "yyyy-MM-dd HH:mm..." with at least 16 characters:
			// 0 to 4 is the year, 5 to 7 the month, 8 to 10 the day, 11 to 16 the hour and minute.
			createYear = createDateTime.substring(0, 4);
			createMonth = createDateTime.substring(5, 7);
			createDate = createDateTime.substring(8, 10);
			createTime = createDateTime.substring(11, 16);
			// Only the year of currentDate is compared; same-year rows go on to the today and
			// yesterday checks.
			getTime();
			currentYear = currentDate.substring(0, 4);
			// Same year: "今天" or "昨天" plus the time, otherwise month and day plus the time.
			// Another year: the full year, month and day plus the time. A ParseException is only
			// printed, and the text keeps whatever the view last showed.
			if (createYear.equals(currentYear)) {
				try {
					if (DateUtil.IsToday(createDateTime)) {
						holder.dasf_pl_yue.setText("今天" + "   " + createTime);
					} else {
						try {
							if (DateUtil.IsYesterday(createDateTime)) {
								holder.dasf_pl_yue.setText("昨天"
										+ "   " + createTime);
							} else {
								holder.dasf_pl_yue.setText(createMonth + "月"
										+ createDate + "日" + "   " + createTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				holder.dasf_pl_yue.setText(createYear + "年" + createMonth
						+ "月" + createDate + "日" + "   " + createTime);
			}
			// A reply count n is shown as "共" + n + "条回复".
			holder.tv_dasf_pl_dianzan.setText(nt.getLikenum());
			holder.tv_dasf_pl_pinglun.setText("共" + nt.getCommentnum() + "条回复");
            String path = nt.getImageurl();
            // islike "0" draws the empty heart and binds a like action; any other value draws the
            // filled heart with a login-only handler.
            if (list.get(position).getIslike().equals("0")) {
				holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.sr_like);
				holder.iv_dasf_pl_dianzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(TvVideoActivity.this)) {
							if (!BaseApplication.getUserID().equals("")) {
								// Stores this row's id in dzrid before httphfdz reads it; the
								// floating badge animates at once, before the server answers.
								dzrid = list.get(position).getId();
								Log.e("dzrid1=", "" + dzrid);
								httphfdz();
								holder.rel_dz.setVisibility(View.VISIBLE);
								// Fades the rel_dz badge from alpha 1 to 0 over 4000 ms while
								// moving it from its current translationY to -100 over 6000 ms;
								// nothing restores either value afterwards.
								float curTranslationY = holder.rel_dz.getTranslationY();
								ObjectAnimator animator = ObjectAnimator.ofFloat(holder.rel_dz, "alpha", 1f, 0f);
								ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.rel_dz, "translationY", curTranslationY, -100);
								animator.setDuration(4000);
								animator2.setDuration(6000);
								animator.start();
								animator2.start();
							} else {
								intent = new Intent(context, LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						} else {
							Toast.makeText(context, "当前没有可用网络！",
									Toast.LENGTH_LONG).show();
						}
					}
				});
			} else{
				holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.sr_like1);
				// In the liked state, a logged-in tap does nothing; without a login it opens the
				// login screen.
				holder.iv_dasf_pl_dianzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(TvVideoActivity.this)) {
							if (BaseApplication.getUserID().equals("")) {
								intent = new Intent(context, LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						} else {
							Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			
			// An empty avatar path skips loading. Otherwise the first character is dropped before
			// prefixing, so "/u/1.png" loads Contants.DUDAO + "u/1.png", and that URL is added to
			// urlList for eviction.
			if (!path.equals("")) {
				String userImages = path.substring(1,path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+userImages, holder.tuxiang_pl_my);
				urlList.add(Contants.DUDAO+userImages);
			}
            return convertView;  
        }  

		/**
		 * Child views of one comment row, kept in the row view's tag.
		 */
		class ViewHolde {
			CircleImageView tuxiang_pl_my;
			public TextView dasf_pl_name, dasf_pl_ri, dasf_pl_title, dasf_pl_yue,dasf_pl_sc;
			public TextView tv_dasf_pl_pinglun, tv_dasf_jl_chakan, tv_dasf_jl_pinglun,tv_dasf_pl_dianzan;
			public ImageView iv_dasf_pl_dianzan;
			public RelativeLayout rel_dz;
		}
    }  
	
	/* 主界面的adapter */
	public class MyAdapter extends BaseAdapter {
		/**
		 * Draws the player list from car. Each row shows a cover image and a play button, and
		 * holds a VideoSuperPlayer that is visible only for the row whose position equals
		 * indexPostion.
		 */
		private Context contexts;
		/**
		 * The only construction here passes car, so com_2 and car are the same list. getCount and
		 * getItem read car while getView reads com_2, so the two must stay the same object.
		 */
		public List<VideoXQ> com_2 = new ArrayList<VideoXQ>();
		/**
		 * One shared holder field, reassigned on every getView call.
		 */
		ViewHolder holder = null;
		private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局

		public MyAdapter(Context context,
				List<VideoXQ> schemeinf) {
			this.inflater = LayoutInflater.from(context);
			this.contexts = context;
			if (schemeinf == null)
				this.com_2 = new ArrayList<VideoXQ>();
			else
				this.com_2 = schemeinf;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return car.get(position);
		}

		@Override
		public int getCount() {
			return car.size();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final VideoXQ nts = com_2.get(position);
			// A new holder is made on each call but replaced by the tagged one when the view is
			// recycled.
			holder = new ViewHolder();
			if (view == null) {
				view = inflater.inflate(R.layout.a_videoxq, parent, false);
				holder.mVideoViewLayout = (VideoSuperPlayer) view.findViewById(R.id.video);
				holder.mPlayBtnView = (ImageView) view.findViewById(R.id.play_btn);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			
			// The cover path loses its first character before the Contants.DUDAO prefix, and the
			// full URL is added to urlList.
			if (!nts.getImgurl().equals("")) {
				String imgPath = nts.getImgurl().substring(1, nts.getImgurl().length());
				
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holder.icon);
				
				urlList.add(Contants.DUDAO+imgPath);
				
			}
			// Offline, the play button gets no new listener and every bind shows a toast; the
			// player's visibility is also left unchanged.
			if (BaseApplication.isNetworkAvailable(TvVideoActivity.this)) {
				holder.mPlayBtnView.setOnClickListener(new MyOnclick(
						holder.mPlayBtnView, holder.mVideoViewLayout, position));
				// Closing the players of non-matching rows means at most one row keeps an open
				// player after a redraw.
				if (indexPostion == position) {
					holder.mVideoViewLayout.setVisibility(View.VISIBLE);
				} else {
					holder.mVideoViewLayout.setVisibility(View.GONE);
					holder.mVideoViewLayout.close();
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			return view;
		}

		/**
		 * Play button handler tied to one row's button, player and position.
		 */
		class MyOnclick implements View.OnClickListener {
			int position;
			VideoSuperPlayer mSuperVideoPlayer;
			ImageView mPlayBtnView;

			public MyOnclick(ImageView mPlayBtnView,
					VideoSuperPlayer mSuperVideoPlayer, int position) {
				this.position = position;
				this.mSuperVideoPlayer = mSuperVideoPlayer;
				this.mPlayBtnView = mPlayBtnView;
			}

			@Override
			public void onClick(View v) {
				// Releases whatever MediaHelp holds, then marks this row as playing and loads its
				// address from position 0 into the row's player.
				MediaHelp.release();
				indexPostion = position;
				isPlaying = true;
				uris = car.get(position).getVideourl();// 视频地址
				mSuperVideoPlayer.setVisibility(View.VISIBLE);
				// car.get(position) must still exist; the redraw triggered below keeps the player
				// shown because indexPostion now matches.
				mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), car.get(position).getVideourl(), 0, false);
				mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, car.get(position)));
				MyAdapter.this.notifyDataSetChanged();
			}
		}

		/* 界面的控件集合，用viewhodler快速加载,提高效率 */
		class ViewHolder {
			private VideoSuperPlayer mVideoViewLayout;
			private ImageView mPlayBtnView,icon;
		}

		/* 自定义播放回调接口实现 */
		class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
			/**
			 * Forwards the player's close, full-screen and finish events. Close and finish share
			 * closeVideo.
			 */
			ImageView mPlayBtnView;
			VideoXQ videoxq;
			VideoSuperPlayer mSuperVideoPlayer;
			public MyVideoPlayCallback(ImageView mPlayBtnView,
					VideoSuperPlayer mSuperVideoPlayer, VideoXQ videoxq) {
				this.mPlayBtnView = mPlayBtnView;
				this.videoxq = videoxq;
				this.mSuperVideoPlayer = mSuperVideoPlayer;
			}

			/**
			 * 播放器关闭按钮回调
			 */
			@Override
			public void onCloseVideo() {
				closeVideo();
			}

			/**
			 * 播放器切换窗口按钮回调
			 */
			@Override
			public void onSwitchPageType() {
				// Only in portrait: starts FullVideoXqActivity with the VideoXQ and the current
				// play position under request code 1. On return, onActivityResult seeks the shared
				// player to the returned "position".
				if (((Activity) contexts).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					Intent intent = new Intent(new Intent(contexts,
							FullVideoXqActivity.class));
					intent.putExtra("video", videoxq);
					intent.putExtra("position",
							mSuperVideoPlayer.getCurrentPosition());
					((Activity) contexts).startActivityForResult(intent, 1);
				}
			}

			/**
			 * 播放结束回调
			 */
			@Override
			public void onPlayFinish() {
				closeVideo();
			}

			/**
			 * Resets the playing state, closes and releases the player, and shows the play button
			 * again. It does not redraw the adapter, so the views are changed directly here.
			 */
			private void closeVideo() {
				isPlaying = false;
				indexPostion = -1;
				mSuperVideoPlayer.close();
				MediaHelp.release();
				mPlayBtnView.setVisibility(View.VISIBLE);
				mSuperVideoPlayer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
		// Any scroll of the page closes the comment box, clears its draft and hides the keyboard,
		// so unsent text is dropped on scroll.
		if (scrollView == scrollView1) {
			rl_srk.setVisibility(View.GONE);
			et_tvpl.setText("");
			imm.hideSoftInputFromWindow(et_tvpl.getWindowToken(), 0);
		}
	}
}
