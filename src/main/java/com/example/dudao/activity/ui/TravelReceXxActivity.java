/*
 * Shows a riding line's team members in a grid and its message feed in a list, and lets the user
 * post a new message. onCreate reads lineId, paces and lineStatus from the "bundle" extra and
 * creates one random value. When the network is up, it fires the member request and the
 * message-list request together under one loading dialog. Each request signs the user ID, that
 * random value and some line fields through RSAUtils, wraps them with a ToolsUtil builder under a
 * numeric code, and posts the result as "inputStr" to Contants.URL_SHAOPU. Responses refill the
 * activity's two lists and attach fresh adapters, and a successful send re-runs the message-list
 * request.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Formation;
import com.example.dudao.bean.GLpeoples;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验骑行详情通信列表，进入列队人员，通信列表
 */
public class TravelReceXxActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private ImageView iv_back;
	/**
	 * Reused for every outgoing navigation: the grid click and the tv_gd click both overwrite it,
	 * so it only holds the launching intent until the first of those.
	 */
	Intent intent;
	Bitmap bitmaps = null;
	/**
	 * Keeps "" when no bundle arrives; http_friends signs it together with lineId.
	 */
	public String paces = "";
	public String lineId = "";
	String lineStatus;
	private List<GLpeoples> peopleslist = new ArrayList<GLpeoples>();
	private List<Formation> glformationlist = new ArrayList<Formation>();

	GridView gv_phb_py;
	public GLpeoplesAdapter glpeoplesAdapter;
	public FormationAdapter glformationAdapter;

	/**
	 * One dialog is shared by all three requests, and every success or failure callback dismisses
	 * it, so at startup it closes as soon as the first of the two parallel responses arrives.
	 */
	Dialog pb;
	// 请求数据
	String page = "1";
	/**
	 * Sent unchanged as page and rows with every message-list request; nothing in this class
	 * changes them.
	 */
	String rows = "1000";
	/**
	 * Never assigned here, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	TextView tv_gd;
	EditText et_gl_xinxi;
	TextView tv_fs_club;
	ListView lv_xinxi;
	/**
	 * Generated once per activity instance and reused in all three signatures and request
	 * payloads.
	 */
	String random = "";
	String sign = "";
	String signs = "";
	String signx = "";
	String userImage = "";
	ScrollView scrollView;
	/**
	 * Holds the trimmed text of et_gl_xinxi at send time; http_add reads this field rather than a
	 * parameter.
	 */
	String message = "";
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 禁止启动界面弹出输入法
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.t_recxx_activity);
		context = this;
		intent = getIntent();
		pb = Z_PopuWindou.createLoadingDialog(TravelReceXxActivity.this, "");

		bundle = intent.getBundleExtra("bundle");// 解包

		// 生成随机密钥
		random = RandomActivity.createRandom(numberDecimal, 32);

		// Without the bundle, lineId and paces stay "" and lineStatus stays null, and the requests
		// are still signed with those values.
		if (bundle != null) {
			lineId = bundle.getString("lineId");
			paces = bundle.getString("paces");
			lineStatus = bundle.getString("lineStatus");
		}

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		gv_phb_py = (GridView) findViewById(R.id.gv_phb_py);

		gv_phb_py.setSelector(new ColorDrawable(0));// 解决gridview触摸没有背景
		tv_gd = (TextView) findViewById(R.id.tv_gd);
		et_gl_xinxi = (EditText) findViewById(R.id.et_gl_xinxi);
		tv_fs_club = (TextView) findViewById(R.id.tv_fs_club);
		lv_xinxi = (ListView) findViewById(R.id.lv_xinxi);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_gd.setOnClickListener(this);
		tv_fs_club.setOnClickListener(this);

		// Stops the enclosing ScrollView from taking over touch events while the finger is on the
		// message list, so the list can scroll inside it; returning false lets the list still
		// handle the event itself.
		lv_xinxi.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// 队员头像详情界面
		gv_phb_py.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (BaseApplication.isNetworkAvailable(context)) {// 网络是否连接

					// The tapped position indexes peopleslist directly, which matches the grid
					// because the grid's adapter wraps that same list.
					intent = new Intent(context, TravelRecentlyHyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("friendId", peopleslist.get(position).getUserId());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);

				} else {
					Toast ts = Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG);
					ts.show();
				}
			}
		});

		// Both loads start at once and run independently; the dialog is shown only after they are
		// started, and nothing is loaded if the network check fails.
		if (BaseApplication.isNetworkAvailable(context)) {// 网络是否连接

			http_friends();
			http_information();
			pb.show();
		} else {
			Toast ts = Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG);
			ts.show();
		}

	}

	/**
	 * 查询通信消息列表
	 */
	private void http_information() {

		// The message-list signature covers user ID, random, lineId and lineStatus, unlike the
		// member request, which signs paces instead of lineStatus.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random, lineId, lineStatus);

		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkinformation("0312", sign, random, page, rows);
		requestParams.put("inputStr", s);

		Log.e("requestParams==", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {

				pb.dismiss();
				// The "flag" value is read but not checked here, so the list is rebuilt from
				// "data" whatever the flag says; if "data" is not a JSON array, the JSONException
				// is only printed and the old list stays on screen.
				if (json != null) {
					try {
						Log.e("0312=", "0312=" + json);
						JSONObject object = new JSONObject(json);
						object.getString("msg");
						object.getString("flag");
						String data = object.getString("data");
						JSONArray datas = new JSONArray(data);
						// Clearing before refilling means a reload, for example after a send,
						// replaces the feed instead of appending to it.
						glformationlist.clear();
						for (int k = 0; k < datas.length(); k++) {
							Formation infos = new Formation();
							JSONObject objs = datas.getJSONObject(k);
							infos.setMessage(objs.getString("message"));
							infos.setMessageTarget(objs.getString("messageTarget"));
							infos.setMessageType(objs.getString("messageType"));
							infos.setSenDingTime(objs.getString("senDingTime"));
							infos.setUserName(objs.getString("userName"));
							glformationlist.add(infos);
						}
						// A new adapter is set on every response instead of notifying the old one.
						glformationAdapter = new FormationAdapter(TravelReceXxActivity.this, glformationlist);
						lv_xinxi.setAdapter(glformationAdapter);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(TravelReceXxActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				Log.e("0312=", "0312=" + json);
				pb.dismiss();
			}
		});
	}

	/**
	 * 列队成员拼音
	 */
	private void http_friends() {

		// Signs user ID, random, lineId and paces for the member request.
		signs = RSAUtils.getSigns(BaseApplication.getUserID(), random, lineId, paces);

		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrSearchpy("0309", signs, random);
		requestParams.put("inputStr", s);

		Log.e("requestParams==", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {

				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0309=", "0309=" + json);
						JSONObject object = new JSONObject(json);
						object.getString("msg");
						String flag = object.getString("flag");
						String data = object.getString("data");
						// Only flag "1" refreshes the grid; any other flag leaves the previous
						// members in place without a message to the user.
						if (flag.equals("1")) {
							JSONArray datas = new JSONArray(data);
							peopleslist.clear();
							for (int k = 0; k < datas.length(); k++) {
								GLpeoples infos = new GLpeoples();
								JSONObject objs = datas.getJSONObject(k);
								infos.setNickName(objs.getString("nickName"));
								infos.setUserId(objs.getString("userId"));
								infos.setUserImage(objs.getString("userImage"));
								peopleslist.add(infos);
							}
							// The adapter keeps a reference to peopleslist itself, not a copy, so
							// later clear() calls change what it shows.
							glpeoplesAdapter = new GLpeoplesAdapter(TravelReceXxActivity.this, peopleslist);
							gv_phb_py.setAdapter(glpeoplesAdapter);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(TravelReceXxActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:// 返回按钮
			finish();
			break;

		case R.id.tv_fs_club:// 发送消息

			if (BaseApplication.isNetworkAvailable(this)) {

				// Trimming means input made only of whitespace counts as empty and triggers the
				// "请填写内容" toast instead of a request.
				message = et_gl_xinxi.getText().toString().trim();
				if (message.equals("")) {
					Toast.makeText(TravelReceXxActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
				} else {
					pb.show();
					http_add();
				}

			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.tv_gd:// 活动

			if (BaseApplication.isNetworkAvailable(this)) {

				// Passes lineId and lineStatus on to TravelRunIntoActivity under the same "bundle"
				// key this activity reads.
				intent = new Intent(context, TravelRunIntoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lineId", lineId);
				bundle.putString("lineStatus", lineStatus);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);

			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 发送消息
	 */
	private void http_add() {

		// The send signature covers only user ID, random and lineId; the message text goes into
		// the payload but not into the signature.
		signx = RSAUtils.getSignx(BaseApplication.getUserID(), random, lineId);

		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkaddgl("0306", signx, random, message);
		requestParams.put("inputStr", s);

		Log.e("requestParams==", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {

				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0306==", "0306==" + json);
						JSONObject object = new JSONObject(json);
						// This local variable shadows the message field, so the server's "msg"
						// text is what gets toasted on failure, not the text the user typed.
						String message = object.getString("msg");
						String flag = object.getString("flag");
						// On flag "1" the feed is reloaded through http_information and the input
						// is cleared, so a failed send keeps the user's text for a retry.
						if (flag.equals("1")) {
							http_information();
							et_gl_xinxi.setText("");
						} else {
							Toast.makeText(TravelReceXxActivity.this, message, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(TravelReceXxActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {

				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	/**************************************************
	 * 表示一个队成员列表
	 */
	private class GLpeoplesAdapter extends BaseAdapter {
		private Context context;
		private List<GLpeoples> list;
		private LayoutInflater myInflater;

		/**
		 * The list passed in is stored by reference; getCount and getView read it live.
		 */
		public GLpeoplesAdapter(Context context, List<GLpeoples> list) {
			super();
			this.myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int pos) {

			return list.get(pos);
		}

		@Override
		public long getItemId(int pos) {

			// Positions double as IDs because the items carry no stable numeric ID of their own.
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {

			GLpeoples nt = list.get(pos);
			ViewHolde holder;

			// Standard holder reuse: only a new row inflates the layout and looks up its views,
			// and recycled rows fetch them back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_glpeoples_list, null);
				holder = new ViewHolde();
				holder.iv_fjpy_tx = (XCRoundRectImageView) convertView.findViewById(R.id.iv_fjpy_tx);
				holder.tv_fjpy_name = (TextView) convertView.findViewById(R.id.tv_fjpy_name);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolde) convertView.getTag();
			}

			// Every bound field is rewritten on each call, so recycled rows never show the
			// previous member's name or image.
			holder.tv_fjpy_name.setText(nt.getNickName());
			String path = nt.getUserImage();
			// Drops the first character of the image path before appending it to Contants.DUDAO,
			// e.g. "/img/a.png" becomes "img/a.png". An empty path is kept empty; a null one still
			// throws.
			String userImages = path.isEmpty() ? "" : path.substring(1, path.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO + userImages, holder.iv_fjpy_tx);
			return convertView;
		}
	}

	/**
	 * Caches the avatar and nickname views of one grid cell, stored as the cell's tag.
	 */
	public final class ViewHolde {

		public TextView tv_fjpy_name;// 队员昵称
		XCRoundRectImageView iv_fjpy_tx;// 队员头像
	}

	/**
	 * Renders one row per Formation in glformationlist, using the same by-reference list and
	 * holder-reuse scheme as GLpeoplesAdapter.
	 */
	private class FormationAdapter extends BaseAdapter {
		private Context context;
		private List<Formation> list;
		private LayoutInflater myInflater;

		public FormationAdapter(Context context, List<Formation> list) {
			super();
			this.myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int pos) {

			return list.get(pos);
		}

		@Override
		public long getItemId(int pos) {

			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {

			// The row shows the target, or the sender when no target is set, followed by the
			// message text and its sending time.
			Formation nt = list.get(pos);
			ViewHoldess holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_glformation_list, null);
				holder = new ViewHoldess();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);

				convertView.setTag(holder);

			} else {
				holder = (ViewHoldess) convertView.getTag();
			}

			// 没有消息对象时显示发送人
			if (nt.getMessageTarget().equals("")) {
				holder.tv_name.setText(nt.getUserName());
			} else {
				holder.tv_name.setText(nt.getMessageTarget());
			}
			holder.tv_2.setText(nt.getMessage());
			holder.tv_3.setText(nt.getSenDingTime());
			return convertView;
		}
	}

	/**
	 * Caches a message row's views: tv_name for the target or sender, tv_2 for the message text
	 * and tv_3 for the sending time.
	 */
	public final class ViewHoldess {

		public TextView tv_name;
		public TextView tv_2;
		public TextView tv_3;
	}

}
