/*
 * Reads and changes whether the user accepts messages, shown as a toggle. onCreate makes a
 * 32-character random value and binds the toggle. If the network is up, getdata sends "0620" and
 * sets the toggle from acceptMessage. Turning the toggle signs "1" or "2" with the user id and
 * random and sends "0621" through modifyMsgSet. On any failure the toggle is set back to the
 * opposite of the requested state.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.ToggleButton;
import com.example.dudao.view.ToggleButton1;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息设置Activity
 * 
 */
public class MessageSetActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private boolean numberDecimal;
	private String userId;
	/**
	 * Made once in onCreate and used in the read signature, in both toggle signatures and in every
	 * request body.
	 */
	private String random;
	private String sign;
	/**
	 * Rebuilt on each toggle, because the signed value differs for on ("1") and off ("2").
	 */
	private String signmsg;
	private TextView title;
	private ToggleButton1 mMsgSwitch;
	protected String acceptMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_set_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// Generated before getdata runs, since getdata signs with it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
		if (BaseApplication.isNetworkAvailable(context)) {
			getdata();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("消息设置");
		mMsgSwitch = (ToggleButton1) findViewById(R.id.message_sbtn);
		mMsgSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// On signs "1" and passes 3, off signs "2" and passes 4; the callback uses the
				// number only to decide which way to revert.
				if (on) {
					signmsg = RSAUtils.getSignmsg(BaseApplication.getUserID(), random, "1");
					MessageSetActivity.this.modifyMsgSet(signmsg, 3);
				} else {
					signmsg = RSAUtils.getSignmsg(BaseApplication.getUserID(), random, "2");
					MessageSetActivity.this.modifyMsgSet(signmsg, 4);
				}
			}
		});
	}

	private void getdata() {
		// The signature for the read is computed here rather than in onCreate and is used only by
		// this request.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrgSex("0620", sign, random);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						JSONObject jsonOject = new JSONObject(result);
						jsonOject.getString("msg");
						String flag = jsonOject.getString("flag");
						// Here success is flag "1", unlike the address requests, which test flag
						// 0; acceptMessage is read only on success, and "1" turns the toggle on
						// while any other value turns it off.
						if (flag.equals("1")) {
							acceptMessage = jsonOject.getString("acceptMessage");
							if (acceptMessage.equals("1")) {
								mMsgSwitch.setToggleOn(true);
							} else {
								mMsgSwitch.setToggleOn(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * open 3 means the user switched on. On flag "1" nothing changes, because the toggle already
	 * shows the new state.
	 */
	private void modifyMsgSet(String sign2, final int open) {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrgSex("0621", sign2, random);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						JSONObject jsonOject = new JSONObject(result);
						jsonOject.getString("msg");
						String flag = jsonOject.getString("flag");
						if (flag.equals("1")) {
							if (open == 3) {
								mMsgSwitch.isToggleOn();
							} else {
								mMsgSwitch.isToggleOn();
							}
						} else {
							// Reverts the toggle. After a failed turn-on, open is 3, so
							// setToggleOn(false) switches it back off; after a failed turn-off,
							// open is 4, so the toggle goes back on.
							mMsgSwitch.setToggleOn(open != 3);
							Toast.makeText(context, "设置失败,请重新尝试", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A response that cannot be parsed is treated as a refusal: the toggle is
						// reverted the same way.
						mMsgSwitch.setToggleOn(open != 3);
						Toast.makeText(context, "设置失败,请重新尝试", Toast.LENGTH_SHORT).show();
					}
				} else {
					mMsgSwitch.setToggleOn(open != 3);
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				// A failed request reverts the toggle too, so it shows the state the server last
				// accepted.
				mMsgSwitch.setToggleOn(open != 3);
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
