/*
 * Shows a pull-to-refresh list of videos with inline playback, like, collect and share actions.
 * The first page comes from loadDatas through the asynchronous HttpUtil client, which fills car
 * and builds MyAdapter. Later refresh and load-more requests run loadData on a worker thread; it
 * calls getData and posts the parsed page to myHandler, which merges it into car and the adapter
 * on the main thread. Row click handlers copy the chosen item's id, title, content and image path
 * into fragment fields before calling the request methods or the share dialog, which read those
 * fields. Inline playback uses the shared MediaHelp player, and indexPostion with isPlaying track
 * the one row whose player is visible.
 */
package com.example.dudao.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.activity.ui.TvVideoActivity;
import com.example.dudao.bean.VideoAll;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.listpull.SingleLayoutListView;
import com.example.dudao.listpull.SingleLayoutListView.OnLoadMoreListener;
import com.example.dudao.listpull.SingleLayoutListView.OnRefreshListener;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ImageLoaderUtil;
import com.example.dudao.util.MyVideoView;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.video.FullVideoActivity;
import com.example.dudao.video.MediaHelp;
import com.example.dudao.video.VideoSuperPlayer;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener only for the refresh text view; onClick switches on the
 * view id.
 */
public class TvFragment extends Fragment implements OnClickListener {

	/**
	 * Details of the item whose share icon was last tapped; getView's share listener sets them and
	 * the four share targets read them. videoId is also set by the like and collect listeners just
	 * before a request method sends it.
	 */
	String content;
	String imgurl;
	String title;
	String videoId;

	MyVideoView mVideoView;
	RelativeLayout rl_vv_bf;
	RelativeLayout rl_vvmy_bf;
	MediaController mMediaCtrl;
	String videourl;
	String createby = "";
	String params = "";

	VideoView vv_bj;
	VideoView vv_mybj;
	RelativeLayout rl_vv_zbbf;
	/**
	 * Set by MyOnclick when a row starts playing; the scroll listener and closeVideo reset it
	 * together with indexPostion.
	 */
	private boolean isPlaying;

	LinearLayout rl_kc_qb;
	SingleLayoutListView lv_qb;
	ListView lv_qbs;	
	LinearLayout fillvalues_qb;
	private RelativeLayout novalue_qb;
	
	/**
	 * Message codes for myHandler; loadData picks one from types after its worker finishes.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NO_DATA_FINISH = 12;
	private static final int NO_NET_FINISH = 13;
	private Handler myHandler;
	/**
	 * Outcome code set in loadData's worker: 0 for refresh, 1 for load more, then replaced by
	 * getData with 3 when nothing at all was returned or 4 when the request gave no response.
	 */
	private int types;
	/**
	 * Backing list of the adapter: getCount and getItem read it, and the like, collect, share and
	 * play handlers index it by row position.
	 */
	private List<VideoAll> car = new ArrayList<VideoAll>();
	/**
	 * Most recent page parsed by getData; getData assigns the field and returns the same list, and
	 * it is null after a request with no response.
	 */
	private List<VideoAll> new_car = new ArrayList<VideoAll>();
	/**
	 * Position of the row whose inline player is shown, or -1 when none; getView shows the player
	 * only on that row.
	 */
	private int indexPostion = -1;
	
	/**
	 * Page number sent with each list request; loadDatas and a refresh reset it to 1, and load
	 * more increments it and rolls it back if the fetch returns null.
	 */
	int page = 1;
	/**
	 * Page size sent to the server and the threshold myHandler compares a page against: a page
	 * with fewer than 320 items makes it call noMaorMessage.
	 */
	int rows = 320;
	/**
	 * random and sign are created together in onCreateView and regenerated in httpShare and
	 * onActivityResult; the like and collect requests send whichever pair is current.
	 */
	String random = "";
	String sign = "";
	String id = "";
	
	/**
	 * Never assigned here, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	
	private Context context;
	private MyAdapter mAdapter;
	private View layout;
	/**
	 * WeChat API handle created and registered at the end of onCreateView; both WeChat share
	 * targets send through it.
	 */
	private IWXAPI api;
	private Intent intent;
	
	// qq
	Dialog dialog1 = null;
	/**
	 * QQ SDK instance used by the two QQ share targets, created in onCreateView with the
	 * application context.
	 */
	Tencent mTencent;
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Every image URL requested by getView, one entry per bind so the same URL can repeat;
	 * onDestroyView evicts each from the image loader's memory cache and empties the list.
	 */
	private ArrayList<String> urlList;
	
	private TextView textView_sx;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated layout is kept in a field, so when the view is created again the same tree
		// is returned and none of the setup below runs again, including the first load.
		if(layout != null){
			return layout;
		} else {
			layout = inflater.inflate(R.layout.fragment_tv, container, false);
			context = getActivity();
			urlList = new ArrayList<>();
			// QQ
			mTencent = Tencent.createInstance(APP_ID, getActivity().getApplicationContext());
			
			// Creates the random value and its signature for this inflation; the like and collect
			// requests reuse this pair until httpShare or onActivityResult replaces it.
			random = RandomActivity.createRandom(numberDecimal, 32);
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			
			lv_qb = (SingleLayoutListView) layout.findViewById(R.id.lv_qb);
			lv_qbs = (ListView) layout.findViewById(R.id.lv_qbs);
			novalue_qb = (RelativeLayout) layout.findViewById(R.id.novalue_qb);
			fillvalues_qb = (LinearLayout) layout.findViewById(R.id.fillvalues_kc_qb);
			rl_kc_qb = (LinearLayout) layout.findViewById(R.id.rl_kc_qb);
			
			textView_sx = (TextView) layout.findViewById(R.id.textView_sx);
			textView_sx.setOnClickListener(this);
			
			// loadDatas reports through its own HttpUtil callbacks rather than myHandler, so
			// calling it before myHandler is created below does not depend on the handler. Without
			// a network the empty-state view replaces the list.
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				loadDatas();
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				novalue_qb.setVisibility(View.VISIBLE);
				rl_kc_qb.setVisibility(View.GONE);
			}
			// Created on the main thread in onCreateView, so messages posted by loadData's worker
			// run here on the UI thread, where car, the adapter and the views are updated.
			myHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case LOAD_DATA_FINISH:
							// Load more appends the page both to car and to the adapter's separate
							// videoList so getView's two sources keep the same length. Example:
							// 320 items shown plus a second page of 40 gives 360 in each, and
							// since 40 is below 320 the list is told no more pages follow.
							car.addAll((ArrayList<VideoAll>) msg.obj);
							if (mAdapter != null) {
									mAdapter.videoList.addAll((ArrayList<VideoAll>) msg.obj);
									mAdapter.notifyDataSetChanged();
							}
							if(((ArrayList<VideoAll>)msg.obj).size() < rows){
								lv_qb.noMaorMessage();
								novalue_qb.setVisibility(View.GONE);
								fillvalues_qb.setVisibility(View.VISIBLE);
							}else {
								fillvalues_qb.setVisibility(View.VISIBLE);
								novalue_qb.setVisibility(View.GONE);
								lv_qb.onLoadMoreComplete();
							}
							break;
						case REFRESH_DATA_FINISH:
							// Refresh gives car its own copy of the page, while the adapter's
							// videoList is replaced by the very list object carried in the
							// message.
							car.clear();
							car.addAll((ArrayList<VideoAll>) msg.obj);
							if (mAdapter != null) {
								mAdapter.videoList = (ArrayList<VideoAll>) msg.obj;
								mAdapter.notifyDataSetChanged();
							}
							// Both branches end the refresh indicator; only a short page also
							// marks the end of data.
							if(((ArrayList<VideoAll>)msg.obj).size() < rows){
								fillvalues_qb.setVisibility(View.VISIBLE);
								novalue_qb.setVisibility(View.GONE);
								lv_qb.onRefreshComplete();
								lv_qb.noMaorMessage();
							}else {
								fillvalues_qb.setVisibility(View.VISIBLE);
								novalue_qb.setVisibility(View.GONE);
								lv_qb.onRefreshComplete();
							}

							break;

						// Ends both pull indicators before swapping the list for the empty view.
						case NO_DATA_FINISH:
							lv_qb.onRefreshComplete();
							lv_qb.onLoadMoreComplete();
							fillvalues_qb.setVisibility(View.GONE);
							novalue_qb.setVisibility(View.VISIBLE);
							break;
						// Sent when getData got no response; the message object is just 0 and is
						// not read.
						case NO_NET_FINISH:
							lv_qb.onRefreshComplete();
							lv_qb.onLoadMoreComplete();
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_LONG)
									.show();
							novalue_qb.setVisibility(View.VISIBLE);
							fillvalues_qb.setVisibility(View.GONE);

							break;

						default:
							break;
					}

				}
			};
			// Pull-down resets paging and clears car before loadData(0) runs; the worker clears
			// car again in its refresh branch.
			lv_qb.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					page = 1;
					car.clear();
					if (BaseApplication.isNetworkAvailable(context)) {
						loadData(0);
					}else {

						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
			// Pull-up asks loadData(1) for the next page; without a network only a toast is shown
			// and no request is made.
			lv_qb.setOnLoadListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					if (BaseApplication.isNetworkAvailable(context)) {
						loadData(1);
					}else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});

			// Stops inline playback once the playing row leaves the visible range: indexPostion
			// returns to -1, the adapter rebinds so no row shows a player, and MediaHelp is
			// released. Example: row 5 playing while rows 8 to 14 are visible stops it. isPlaying
			// keeps this from repeating on every later scroll callback.
			lv_qbs.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView absListView, int i) {
				}
				@Override
				public void onScroll(AbsListView absListView, int firstVisblePosition, int visbleItemCount, int totalItemCount) {
					if (indexPostion < lv_qbs.getFirstVisiblePosition() || indexPostion > lv_qbs.getLastVisiblePosition()) {
						if(isPlaying) {
							indexPostion = -1;
							isPlaying = false;
							mAdapter.notifyDataSetChanged();
							MediaHelp.release();
						}
					}
				}
			});	
			// The WeChat API is registered with the same app ID it was created with before any
			// share request uses it.
			api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
			api.registerApp("YOUR_WX_APP_ID");
			return layout;
		}
	}
	/**
	 * Runs a list request on a new thread: type 0 reloads page 1, type 1 fetches the next page,
	 * and any other value skips the fetch and resends based on the previous types. The final value
	 * of types decides which message goes to myHandler.
	 */
	public void loadData(final int type) {
		new_car = null;
		new Thread() {
			@Override
			public void run() {
				new_car = null;
				switch (type) {
					case 0: // 下拉刷新
						page = 1;
						types = 0;
						car.clear();
						try {
							new_car = getData();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						break;
					case 1: // 上拉加载
						// The page is advanced before the request so getData sends the new number;
						// a null result undoes it so the next pull-up asks for the same page.
						// Example: page 3, request page 4, null result, back to 3.
						page = page + 1;
						types = 1;
						try {
							new_car = getData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (new_car == null) {
							page = page - 1;
						}
						break;
					default:
						break;
				}
				// 发送消息
				if (types == 0) {
					// types was set before getData ran, so a 3 or 4 written there replaces the 0
					// or 1 and the later branches are reached instead of these.
					Message _Msg = myHandler.obtainMessage(REFRESH_DATA_FINISH, new_car);
					myHandler.sendMessage(_Msg);
				} else if (types == 1) {
					Message _Msg = myHandler.obtainMessage(LOAD_DATA_FINISH, new_car);
					myHandler.sendMessage(_Msg);
				} else if (types == 3) {
					Message _Msg = myHandler.obtainMessage(NO_DATA_FINISH, new_car);
					myHandler.sendMessage(_Msg);
				} else if (types == 4) {
					Message _Msg = myHandler.obtainMessage(NO_NET_FINISH, 0);
					myHandler.sendMessage(_Msg);
				}
			}
		}.start();
	}
	
	/**
	 * Loads the first page through the asynchronous client.
	 */
	private void loadDatas() {
		// Always requests page 1 with the current user ID as createby and the params string; a
		// later pull-up continues from page 2.
		page = 1;
		createby = BaseApplication.getUserID();
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The payload is built by ToolsUtil under code 0701 and sent as the single inputStr form
		// field; getData builds the same string for its own request.
		String s = ToolsUtil.getDataStrDkvide("0701", page, rows, createby,params);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		// 发送post请求
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				Log.e("0701==", "0701==" + json);
				// Any non-null body shows the list container, even if parsing then fails or the
				// status check below rejects the page.
				if (json != null) {
					novalue_qb.setVisibility(View.GONE);
					rl_kc_qb.setVisibility(View.VISIBLE);
					try {
						JSONObject jsonObj = new JSONObject(json);
						String message = jsonObj.getString("message");
						String total = jsonObj.getString("total");
						String status = jsonObj.getString("status");
						// Inside this callback rows is the response's JSON array text, shadowing
						// the page-size field; it is parsed as a JSONArray and also passed to each
						// VideoAll constructor.
						String rows = jsonObj.getString("rows");
						JSONArray jsonArray1 = new JSONArray(rows);
						// Only status "1" with a total other than "0" replaces car and builds a
						// new adapter; otherwise car, the adapter and the list stay as they were.
						if ("1".equals(status) && !"0".equals(total)) {
							car.clear();
							for (int i = 0; i < jsonArray1.length(); i++) {
								VideoAll info = new VideoAll(rows);
								JSONObject obj = jsonArray1.getJSONObject(i);
								info.setTitle(obj.getString("title"));
								info.setCommentnum(obj.getString("commentnum"));
								info.setSummary(obj.getString("summary"));
								info.setContent(obj.getString("content"));
								info.setCollectnum(obj.getString("collectnum"));
								info.setId(obj.getString("id"));
								info.setImgurl(obj.getString("imgurl"));
								info.setIsNewRecord(obj.getString("isNewRecord"));
								info.setRemarks(obj.getString("remarks"));
								// A non-empty videourl loses its first character and gets
								// DUDAO_URL prepended for playback, while the raw value is kept in
								// videourls for sharing. Example: "/v/a.mp4" becomes DUDAO_URL
								// followed by "v/a.mp4".
								if(!"".equals(obj.getString("videourl"))){
									
									info.setVideourl(Contants.DUDAO_URL+obj.getString("videourl").substring(1, obj.getString("videourl").length()));
									info.setVideourls(obj.getString("videourl"));
								}
								info.setIslike(obj.getString("islike"));
								info.setIscollect(obj.getString("iscollect"));
								info.setLikenum(obj.getString("likenum"));
								car.add(info);
							}
							// A new adapter is built on each successful first-page load, with
							// videoList starting as a copy of car; lv_qbs is the list the scroll
							// listener watches.
							mAdapter = new MyAdapter(context, car);
							lv_qbs.setAdapter(mAdapter);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
							.show();
					novalue_qb.setVisibility(View.VISIBLE);
					rl_kc_qb.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
						.show();
				novalue_qb.setVisibility(View.VISIBLE);
				rl_kc_qb.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Fetches the current page through Contants.PostActivityVideoAll and is called only from
	 * loadData's worker thread. Returns the parsed list, which can be partial if a JSONException
	 * stops the loop, or null with types set to 4 when there is no response.
	 */
	private List<VideoAll> getData() throws Exception {
		createby = BaseApplication.getUserID();
		String s = ToolsUtil.getDataStrDkvide("0701", page, rows, createby,params);
		String result = Contants.PostActivityVideoAll(s);
		if (result != null) {
			Log.e("0701=", "0701=" + result);
			try {
				// The field itself is replaced here, so loadData's new_car and the return value
				// are the same list.
				new_car = new ArrayList<VideoAll>();
				JSONObject jsonObj = new JSONObject(result);
				String message = jsonObj.getString("message");
				String total = jsonObj.getString("total");
				String status = jsonObj.getString("status");
				String rows = jsonObj.getString("rows");
				JSONArray jsonArray1 = new JSONArray(rows);
				for (int i = 0; i < jsonArray1.length(); i++) {
					VideoAll info = new VideoAll(rows);
					JSONObject obj = jsonArray1.getJSONObject(i);
					info.setTitle(obj.getString("title"));
					info.setCommentnum(obj.getString("commentnum"));
					info.setSummary(obj.getString("summary"));
					info.setContent(obj.getString("content"));
					info.setCollectnum(obj.getString("collectnum"));
					info.setId(obj.getString("id"));
					info.setImgurl(obj.getString("imgurl"));
					info.setIsNewRecord(obj.getString("isNewRecord"));
					info.setRemarks(obj.getString("remarks"));
					// Only the prefixed playback URL is stored here; unlike loadDatas, videourls
					// is not set for items from these pages.
					if(!"".equals(obj.getString("videourl"))){
						info.setVideourl(Contants.DUDAO_URL+obj.getString("videourl").substring(1, obj.getString("videourl").length()));
					}
					info.setIslike(obj.getString("islike"));
					info.setIscollect(obj.getString("iscollect"));
					info.setLikenum(obj.getString("likenum"));
					new_car.add(info);
				}
				// Every fetched page is appended to car by myHandler on the main thread, together
				// with the adapter's videoList. types becomes 3 only when this page and all earlier
				// ones came back empty.
				if (new_car.isEmpty() && car.isEmpty()) {
					types = 3;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			types = 4;
			return null;
		}
		return new_car;
	}
	
	/**
	 * Sends code 0711 for the item in videoId, which the caller sets just before. On status "1"
	 * the row at arg0 in car gets islike "1" and its likenum is incremented as an integer, e.g.
	 * "12" becomes "13"; any other status shows the server's message.
	 */
	private void httpdz(final int arg0) {
		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvdz("0711", sign, random,videoId, BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		// 发送post请求
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("0711=", "0711==" + json);
						JSONObject jsonObj = new JSONObject(json);
						String message = jsonObj.getString("message");
						String status = jsonObj.getString("status");
						if (status.equals("1")) {
							car.get(arg0).setIslike("1");
							car.get(arg0).setLikenum(Integer.parseInt(car.get(arg0).getLikenum())+1+"");
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
						.show();
			}
		});
	}
	
	/**
	 * Same shape as httpdz under code 0712: on status "1" the row gets islike "0" and its likenum
	 * drops by one, e.g. "13" becomes "12".
	 */
	private void httpqxdz(final int arg0) {
		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvdz("0712",sign, random,videoId, BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		// 发送post请求
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("0712=", "0712==" + json);
						JSONObject jsonObj = new JSONObject(json);
						String message = jsonObj.getString("message");
						String status = jsonObj.getString("status");
						if (status.equals("1")) {
							car.get(arg0).setIslike("0");
							car.get(arg0).setLikenum(Integer.parseInt(car.get(arg0).getLikenum())-1+"");
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();

						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
						.show();
			}
		});
	}
	
	/**
	 * Sends code 0713 for videoId; on status "1" the row's iscollect becomes "1", so the next bind
	 * shows the filled icon and routes taps to httpqxsc.
	 */
	private void httpsc(final int arg0) {
		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvdz("0713",sign, random,videoId, BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		// 发送post请求
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("0713=", "0713==" + json);
						JSONObject jsonObj = new JSONObject(json);
						String message = jsonObj.getString("message");
						String status = jsonObj.getString("status");
						if (status.equals("1")) {
							car.get(arg0).setIscollect("1");
							mAdapter.notifyDataSetChanged();
							
						} else {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();

						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
						.show();
			}
		});
	}
	/**
	 * Sends code 0714; on status "1" iscollect returns to "0", so the next bind routes taps back
	 * to httpsc.
	 */
	private void httpqxsc(final int arg0) {
		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvdz("0714",sign, random,videoId, BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		// 发送post请求
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("0714=", "0714==" + json);
						JSONObject jsonObj = new JSONObject(json);
						String message = jsonObj.getString("message");
						String status = jsonObj.getString("status");
						if (status.equals("1")) {
							car.get(arg0).setIscollect("0");
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
						.show();
			}
		});
	}
	
	/**
	 * Listener for both QQ share targets; it only logs the outcome.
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
	
	/**
	 * Builds and shows a full-width dialog anchored to the bottom with four share targets. It
	 * reads title, content, imgurl and videoId, so the caller sets them first, as the row's share
	 * listener does. Each target dismisses the dialog and reports the share through httpShare
	 * before handing off to WeChat or QQ.
	 */
	public void show_share_PopupWindow(final Context mContext) {
		
		// 初始化分享界面
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View contentView = inflater.inflate(R.layout.popupwindow_share, null);
		// 设置自定义Dialog的布局
		RelativeLayout linearLayout01 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout04);

		linearLayout01.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(context)) {
					dialog1.dismiss();
					// The link is the play page for videoId under DUDAO; the image path loses its
					// first character before DUDAO is prepended, and an empty imgurl leaves DUDAO
					// alone.
					String url = Contants.DUDAO+"/a/bookshop/spVideo/play/"+ videoId ;
					String imgUrl = Contants.DUDAO + ("".equals(imgurl) ? "" : imgurl.substring(1,imgurl.length()));
					httpShare();
					shareUrl1Circle(url, imgUrl);
				}else{
							Toast.makeText(context, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
				}
			}
			private void shareUrl1Circle(String url, String imgUrl) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title; // 标题
				msg.description = content;// 内容
				// The image is fetched, scaled to a 200 by 200 thumbnail and attached; thumbBmp is
				// recycled only after setThumbImage, so the message is built from a live bitmap.
				Bitmap bmp = ImageLoaderUtil.getBitmap(imgUrl);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
				msg.setThumbImage(thumbBmp); // 分享图
				thumbBmp.recycle();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// WXSceneSession sends to a chat; the second target differs only in using
				// WXSceneTimeline.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		});
		linearLayout02.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(context)) {
					dialog1.dismiss();
					httpShare();
					String url = Contants.DUDAO+"/a/bookshop/spVideo/play/"+ videoId ;
					String imgUrl = Contants.DUDAO + imgurl.substring(1,imgurl.length());
					shareUrl2Circle(url, imgUrl);
				}else{
					Toast.makeText(context, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
				}
			}
			private void shareUrl2Circle(String url, String imgUrl) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title; // 标题
				msg.description = content;// 内容
				Bitmap bmp = ImageLoaderUtil.getBitmap(imgUrl);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
				msg.setThumbImage(thumbBmp); // 分享图
				thumbBmp.recycle();

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		});
		linearLayout03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
				httpShare();
				// QQ share takes the title, summary, targetUrl and imageUrl keys from this Bundle.
				Bundle params = new Bundle();
				params.putString("title", title);
				params.putString("summary", content);
				params.putString("targetUrl",Contants.DUDAO+"/a/bookshop/spVideo/play/"+ videoId);
				params.putString("imageUrl",Contants.DUDAO+ imgurl.substring(1,imgurl.length()));
				mTencent.shareToQQ(getActivity(), params, qZoneShareListener);
			}
		});
		linearLayout04.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
				httpShare();
				Bundle params = new Bundle();
				// Identical to the third target apart from this cflag value of 1.
				params.putInt("cflag", 1);
				params.putString("title", title);
				params.putString("summary", content);
				params.putString("targetUrl",Contants.DUDAO+"/a/bookshop/spVideo/play/"+ videoId);
				params.putString("imageUrl",Contants.DUDAO+ imgurl.substring(1,imgurl.length()));
				mTencent.shareToQQ(getActivity(), params, qZoneShareListener);
			}
		});
		// Width is copied from the default display so the dialog spans the screen, and gravity
		// pins it to the bottom.
		dialog1.setContentView(contentView);
		dialog1.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog1.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度为屏幕宽度
		dialogWindow.setAttributes(p);

		// The listener always returns false, so the back key is not consumed and the dialog's
		// default back handling still runs.
		dialog1.setOnKeyListener(new OnKeyListener() {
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
	 * Reports a share under code 0647 after creating a new random value and signature, which then
	 * replace the pair used by the like and collect requests. The response is read through msg and
	 * flag and only logged, and a failure is only logged too.
	 */
	private void httpShare() {
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkfxhttp("0647",sign, random);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		// 发送post请求
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					Log.e("0647==", "" + json);
					try {
						JSONObject jsonObj = new JSONObject(json);
						String msg = jsonObj.getString("msg");
						String flag = jsonObj.getString("flag");
						if ("1".equals(flag)) {
							Log.e("flag==", "" + flag);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	
	/**
	 * Makes a transaction tag from the type followed by the current time in milliseconds, or the
	 * time alone when type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With a network any result reloads page 1 through loadDatas with a fresh random value and
		// signature. Request code 0 comes from login or the detail screen and stops inline
		// playback; other codes come from the fullscreen player started with 1 and move the shared
		// player to the returned position, 0 if it is absent.
		if (BaseApplication.isNetworkAvailable(context)) {
			random = RandomActivity.createRandom(numberDecimal, 32);
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			loadDatas();
			if(requestCode ==0){
				isPlaying = false;
				indexPostion = -1;
				mAdapter.notifyDataSetChanged();
				MediaHelp.release();
			}else{
				MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
			}
		}else{
			Toast.makeText(context, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onDestroy() {
		// MediaHelp holds one shared player; these lifecycle callbacks release it on destroy and
		// pause or resume it with the fragment.
		MediaHelp.release();
		super.onDestroy();
	}
	@Override
	public void onResume() {
		MediaHelp.resume();
		super.onResume();
	}
	@Override
	public void onPause() {
		MediaHelp.pause();
		super.onPause();
	}
	/**
	 * getCount and getItem read car. videoList starts as a copy of it when loadDatas builds the
	 * adapter, and a refresh in myHandler replaces it.
	 */
	public class MyAdapter extends BaseAdapter {
		/**
		 * Separate copy of the items, which getView reads for the image path while car supplies
		 * the count and every other field, so both lists keep the same order and size.
		 */
		public List<VideoAll> videoList = new ArrayList<VideoAll>();

		private Context contexts;

		private LayoutInflater inflater;

		public MyAdapter(Context context, List<VideoAll> schemeinf) {
			this.inflater = LayoutInflater.from(context);
			this.contexts = context;
			if (schemeinf == null) {
				videoList = new ArrayList<VideoAll>();
			} else {
				videoList.addAll(schemeinf);
			}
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
		/**
		 * Binds one row: reuses the ViewHolder stored in the tag, fills text and counts from car,
		 * loads the image from videoList, and sets new listeners on each bind since row views are
		 * reused. Each listener captures position and reads car at that index when tapped.
		 */
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			final VideoAll nts = videoList.get(position);
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.a_videoall,
						null);
				holder = new ViewHolder();
				holder.mVideoViewLayout = (VideoSuperPlayer) v.findViewById(R.id.video);
				holder.mPlayBtnView = (ImageView) v.findViewById(R.id.play_btn);
				holder.tv_pl_bt = (TextView) v.findViewById(R.id.tv_pl_bt);
				holder.tv_pl_nr = (TextView) v.findViewById(R.id.tv_pl_nr);
				holder.iv_vid_fx = (ImageView) v.findViewById(R.id.iv_vid_fx);
				holder.iv_vid_sc = (ImageView) v.findViewById(R.id.iv_vid_sc);
				holder.tv_dz_shu = (TextView) v.findViewById(R.id.tv_dz_shu);
				holder.tv_pl_shu = (TextView) v.findViewById(R.id.tv_pl_shu);
				holder.iv_vid_dz = (ImageView) v.findViewById(R.id.iv_vid_dz);
				holder.iv_vid_pl = (ImageView) v.findViewById(R.id.iv_vid_pl);
				holder.iv_bj = (ImageView) v.findViewById(R.id.icon);
				holder.ll_xq = (LinearLayout) v.findViewById(R.id.ll_xq);
				holder.rl_pl_bt = (RelativeLayout) v.findViewById(R.id.rl_pl_bt);
				holder.rl_pl_nr = (RelativeLayout) v.findViewById(R.id.rl_pl_nr);
				holder.rel_dz = (RelativeLayout) v.findViewById(R.id.rel_dz);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// An empty title hides only its TextView, while empty content below hides its whole
			// rl_pl_nr container.
			if (!car.get(position).getTitle().equals("")) {
				holder.tv_pl_bt.setText(car.get(position).getTitle());
				holder.tv_pl_bt.setVisibility(View.VISIBLE);
			}else {
				holder.tv_pl_bt.setVisibility(View.GONE);
			}
			if (!car.get(position).getContent().equals("")) {
				holder.tv_pl_nr.setText(car.get(position).getContent());
				holder.rl_pl_nr.setVisibility(View.VISIBLE);
				
			}else {
				holder.rl_pl_nr.setVisibility(View.GONE);
			}
			holder.tv_dz_shu.setText(car.get(position).getLikenum());
			holder.tv_pl_shu.setText(car.get(position).getCommentnum());
			// The image URL is the path without its first character, with DUDAO prepended; it is
			// also recorded in urlList on every bind for eviction in onDestroyView.
			if (!nts.getImgurl().equals("")) {
				String imgPath = nts.getImgurl().substring(1,nts.getImgurl().length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holder.iv_bj);
				urlList.add(Contants.DUDAO+imgPath);
			}
			holder.iv_vid_fx.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(getActivity())) {
						videourl = car.get(position).getVideourls();
						content = car.get(position).getContent();
						title = car.get(position).getTitle();
						imgurl = car.get(position).getImgurl();
						videoId = car.get(position).getId();
						show_share_PopupWindow(context);
					}else{
						Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
					}
				}
			});
			// Like state "0" shows the unfilled icon and sends httpdz; "1" shows the filled icon
			// and only sends a logged-out user to login. Any other value leaves the reused view's
			// previous background and listener in place.
			String isLike = car.get(position).getIslike();
			final ViewHolder holder1 = holder;
			if(isLike.equals("0")){
				holder.iv_vid_dz.setBackgroundResource(R.drawable.vd_like);
				holder.iv_vid_dz.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(getActivity())) {
							// An empty user ID means no login; LoginActivity is started with
							// request code 0, so returning reloads the list through
							// onActivityResult.
							if(!BaseApplication.getUserID().equals("")){
								videoId = car.get(position).getId();
								httpdz(position);
								holder1.rel_dz.setVisibility(View.VISIBLE);
								// The floating badge fades from opaque to transparent over 4 s
								// while moving from its current translationY to -100 over 6 s,
								// both starting together.
								float curTranslationY = holder1.rel_dz.getTranslationY();
					            ObjectAnimator animator = ObjectAnimator.ofFloat(holder1.rel_dz, "alpha", 1f, 0f);
					            ObjectAnimator moveIn =ObjectAnimator.ofFloat(holder1.rel_dz, "translationY", curTranslationY, -100); 
					            animator.setDuration(4000);
					            moveIn.setDuration(6000);
					            
					            animator.start();
					            moveIn.start();
								
					            
							}else{
								intent = new Intent(context,LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else if(isLike.equals("1")){
				holder.iv_vid_dz.setBackgroundResource(R.drawable.vd_like1);
				holder.iv_vid_dz.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(getActivity())) {
							if(BaseApplication.getUserID().equals("")){
								intent = new Intent(context,LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			// Collect state works like like state except both "0" and "1" send a request, httpsc
			// to add and httpqxsc to remove; videoId is set first because both read it.
			String iscollect = car.get(position).getIscollect();
			if (iscollect.equals("0")) {
				holder.iv_vid_sc.setBackgroundResource(R.drawable.vd_collect);
				holder.iv_vid_sc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(getActivity())) {
							if(!BaseApplication.getUserID().equals("")){
								videoId = car.get(position).getId();
								httpsc(position);
							}else{
								intent = new Intent(context,LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else if(iscollect.equals("1")){
				holder.iv_vid_sc.setBackgroundResource(R.drawable.vd_collect1);
				holder.iv_vid_sc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(getActivity())) {
							if(!BaseApplication.getUserID().equals("")){
								videoId = car.get(position).getId();
								httpqxsc(position);
							}else{
								intent = new Intent(context,LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			
			holder.ll_xq.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(context)) {
						// Opens the detail screen with request code 0 and the row's id, image path
						// and playback URL, then releases inline playback.
						intent = new Intent(context, TvVideoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", car.get(position).getId());
						bundle.putString("imgurl", car.get(position).getImgurl());
						bundle.putString("videourl", car.get(position).getVideourl());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent,0);
						MediaHelp.release();
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
			
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				holder.mPlayBtnView.setOnClickListener(new MyOnclick(holder.mPlayBtnView, holder.mVideoViewLayout, position));
				// Only the row at indexPostion shows its player; each other bound row hides and
				// closes its own, which is how the rebind after a new play hides the previous one.
				if (indexPostion == position) {
					holder.mVideoViewLayout.setVisibility(View.VISIBLE);
				} else {
					holder.mVideoViewLayout.setVisibility(View.GONE);
					holder.mVideoViewLayout.close();
				}
			}else{
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			return v;
		}
		
		class ViewHolder{
			private VideoSuperPlayer mVideoViewLayout;
			private ImageView mPlayBtnView;
			TextView tv_pl_bt;
			TextView tv_pl_nr;
			ImageView iv_vid_fx;
			ImageView iv_vid_sc;
			TextView tv_dz_shu;
			TextView tv_pl_shu;
			ImageView iv_vid_dz;
			ImageView iv_vid_pl;
			ImageView iv_bj;
			LinearLayout ll_xq;
			RelativeLayout rl_pl_bt;
			RelativeLayout rl_pl_nr;
			RelativeLayout rel_dz;
			
		}


		/**
		 * Play-button listener that keeps the row's player, button and position from the bind that
		 * created it.
		 */
		class MyOnclick implements View.OnClickListener {
			int position;
			VideoSuperPlayer mSuperVideoPlayer;
			ImageView mPlayBtnView;

			public MyOnclick(ImageView mPlayBtnView,  VideoSuperPlayer mSuperVideoPlayer, int position) {
				this.position = position;
				this.mSuperVideoPlayer = mSuperVideoPlayer;
				this.mPlayBtnView = mPlayBtnView;
			}

			@Override
			public void onClick(View v) {
				// Any earlier playback is released before this row is marked playing and starts
				// from 0 on the shared MediaHelp player; the final notifyDataSetChanged rebinds so
				// only this row keeps its player visible.
				MediaHelp.release();
				indexPostion = position;
				isPlaying=true;
				Log.e("视频00=","视频00=="+car.get(position).getVideourl());
				mSuperVideoPlayer.setVisibility(View.VISIBLE);
				mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), car.get(position).getVideourl(), 0,false);
				mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, car.get(position)));
				MyAdapter.this.notifyDataSetChanged();
			}



		}

		/**
		 * Receives player events for one row: close and finish both reset the shared play state,
		 * and the page-type switch hands the item and current position to the fullscreen activity.
		 */
		class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
			ImageView mPlayBtnView;
			VideoSuperPlayer mSuperVideoPlayer;
			VideoAll videoAll;

			public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, VideoAll videoAll) {
				this.mPlayBtnView = mPlayBtnView;
				this.videoAll = videoAll;
				this.mSuperVideoPlayer = mSuperVideoPlayer;
			}

			@Override
			public void onCloseVideo() {
				closeVideo();
			}

			@Override
			public void onSwitchPageType() {
				// Fullscreen opens only when the host activity is set to portrait; request code 1
				// makes onActivityResult seek the shared player to the position returned.
				if (((Activity) contexts).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					Intent intent = new Intent(new Intent(contexts, FullVideoActivity.class));
					intent.putExtra("video", videoAll);
					intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
					TvFragment.this.startActivityForResult(intent, 1);

				}
			}

			@Override
			public void onPlayFinish() {
				closeVideo();
			}

			/**
			 * 关闭视频
			 */
			private void closeVideo() {
				// Clears indexPostion and isPlaying so the scroll listener and later binds treat
				// no row as playing, then closes and hides this row's player and shows its play
				// button.
				isPlaying=false;
				indexPostion = -1;
				mSuperVideoPlayer.close();
				MediaHelp.release();
				mPlayBtnView.setVisibility(View.VISIBLE);
				mSuperVideoPlayer.setVisibility(View.GONE);
			}

		}
	}
	@Override
	public void onClick(View v) {
		// Handles only the refresh text: with a network it reloads page 1 through loadDatas,
		// otherwise it shows the empty view.
		switch (v.getId()) {
			case R.id.textView_sx:	//刷新
				if (BaseApplication.isNetworkAvailable(getActivity())) {
					loadDatas();
				} else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
					novalue_qb.setVisibility(View.VISIBLE);
					rl_kc_qb.setVisibility(View.GONE);
				}
				break;
		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Evicts every URL recorded by getView from the image loader's memory cache, then empties
		// the list so the next view starts with no recorded URLs.
		if(urlList!=null && urlList.size()>0)
		{
			for(String url : urlList)
			{
				MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
		}
	}
	
}
