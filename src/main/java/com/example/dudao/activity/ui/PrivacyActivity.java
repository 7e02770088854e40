/*
 * Shows two privacy switches and keeps them in step with the server. onCreate makes one random
 * value that every request in this activity reuses. getdata then asks the server (code 0622) for
 * the current states and sets both switches from the recommend and participant fields. Flipping a
 * switch signs the user ID and that random value, then posts through modifyTsSet (code 0624) or
 * modifyPmSet (code 0623). On a failed request, a parse error or a flag other than "1", the
 * handlers set the switch back to where it was before the flip.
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

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Never assigned, so it stays false; it is only passed as the first argument of createRandom.
	 */
	private boolean numberDecimal;
	private ToggleButton1 tsFriendSbtn;
	private ToggleButton1 pmSbtn;
	private TextView title;
	private String userId;
	Context context; // 上下文环境
	protected String participant;
	protected String recommend;
	private String sign;
	/**
	 * Shared by every request of one activity instance; each signature and each inputStr built
	 * here combines it.
	 */
	private String random;
	/**
	 * Last signature built by the second switch's listener; each flip overwrites it before the
	 * request is sent.
	 */
	private String signppm;
	/**
	 * Last signature built by the first switch's listener; each flip overwrites it before the
	 * request is sent.
	 */
	private String signpts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this; // 上下文环境
		userId = BaseApplication.getUserID();
		// Must come before getdata, which signs with this value right away, and before any switch
		// can be flipped.
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
		getdata();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("隐私");
		tsFriendSbtn = (ToggleButton1) findViewById(R.id.ts_friend_sbtn);
		pmSbtn = (ToggleButton1) findViewById(R.id.pm_sbtn);

		// Turning on signs with "1" and sends open 3; turning off signs with "2" and sends open 4.
		// The handlers treat 3 as the on request and any other value as off.
		tsFriendSbtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					signpts = RSAUtils.getSignpts(
							BaseApplication.getUserID(), random, "1");
					modifyTsSet(signpts, 3);
				} else {
					signpts = RSAUtils.getSignppm(
							BaseApplication.getUserID(), random, "2");
					modifyTsSet(signpts, 4);
				}
			}
		});
		// Same pattern for the second switch: "1" with open 3 when on, "2" with open 4 when off,
		// sent through modifyPmSet.
		pmSbtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					signppm = RSAUtils.getSignppm(
							BaseApplication.getUserID(), random, "1");
					modifyPmSet(signppm, 3);
				} else {
					signppm = RSAUtils.getSignmsg(
							BaseApplication.getUserID(), random, "2");
					modifyPmSet(signppm, 4);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so any other id falls through to default.
		switch (v.getId()) {
		case R.id.img_back:// 返回方法
			finish();
			break;
		default:
			break;
		}
	}

	// 设置推送到好友圈开关操作方法
	private void modifyTsSet(final String sign, final int open) {
		// All three requests go to this one URL and differ only in the code passed to
		// getDataStrgSex, here 0624.
		final String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams params = new RequestParams();
		String inputData = ToolsUtil.getDataStrgSex("0624", sign, random);
		params.put("inputStr", inputData);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						// The value is thrown away, but getString throws JSONException when msg is
						// missing, which sends the reply to the catch block and reverts the
						// switch.
						jsonObject.getString("msg");// 返回的信息
						String flagStr = jsonObject.getString("flag");
						if (flagStr.equals("1")) {
							if (open == 3) {
								tsFriendSbtn.isToggleOn();
							} else {
								tsFriendSbtn.isToggleOn();
							}
						} else {
							// Any flag other than "1" undoes the flip. Open 3 means the user
							// turned it on, so open != 3 is false and the switch goes back off;
							// open 4 gives true and turns it back on.
							tsFriendSbtn.setToggleOn(open != 3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						tsFriendSbtn.setToggleOn(open != 3);
						Toast.makeText(PrivacyActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// A null body only shows the toast; the switch keeps the position the user
					// gave it.
					Toast.makeText(PrivacyActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				// Same revert as a rejected flag, plus a toast.
				tsFriendSbtn.setToggleOn(open != 3);
				Toast.makeText(PrivacyActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	// 设置接收信息开关操作方法
	private void modifyPmSet(final String sign, final int open) {
		final String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Code 0623 selects the second switch's setting; the payload is otherwise built as in
		// modifyTsSet.
		String inputData = ToolsUtil.getDataStrgSex("0623", sign, random);
		params.put("inputStr", inputData);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						jsonObject.getString("msg");// 返回的信息
						String flagStr = jsonObject.getString("flag");
						if (flagStr.equals("1")) {
							// On flag "1" the switch is set to the requested state: 3 means on and
							// anything else means off. Any other flag puts the switch back.
							if (open == 3) {
								// 设置switch打开
								pmSbtn.setToggleOn(true);
							} else {
								// 设置switch关闭
								pmSbtn.setToggleOn(false);
							}
						} else {
							pmSbtn.setToggleOn(open != 3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error reverts the switch without a toast, unlike modifyTsSet.
						pmSbtn.setToggleOn(open != 3);
					}

				} else {
					// Here a null body is treated as a failure and also reverts.
					pmSbtn.setToggleOn(open != 3);
					Toast.makeText(PrivacyActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				// Reverts silently; only the log records the failure.
				pmSbtn.setToggleOn(open != 3);
			}
		});

	}

	// 获取隐私设置开关状态信息
	private void getdata() {
		// Uses the random value made in onCreate, so this call must follow it.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		final String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Code 0622 reads the current state of both switches.
		String inputData = ToolsUtil.getDataStrgSex("0622", sign, random);
		params.put("inputStr", inputData);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						jsonObject.getString("msg");// 返回的信息
						String flagStr = jsonObject.getString("flag");
						// Any other flag leaves both switches as they are.
						if (flagStr.equals("1")) {
							// If either key is missing, getString throws at its line and neither
							// switch is set.
							recommend = jsonObject.getString("recommend");
							participant = jsonObject.getString("participant");

							// Only the exact string "1" turns a switch on; "0", an empty value or
							// anything else turns it off.
							if (recommend.equals("1")) {
								tsFriendSbtn.setToggleOn(true);
							} else {
								tsFriendSbtn.setToggleOn(false);
							}
							if (participant.equals("1")) {
								pmSbtn.setToggleOn(true);
							} else {
								pmSbtn.setToggleOn(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(PrivacyActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				// Failure is only logged; the switches keep their initial positions.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

}
