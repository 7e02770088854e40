/*
 * Drives a password-reset screen where the user enters a phone number, asks for a code, then
 * submits the code with a new password typed twice. Tapping the send-code view validates the
 * number and calls http_yzm, which signs the mobile with the per-screen random value and posts it;
 * a flag of "1" starts a 60-second countdown that locks that view. Tapping the submit layout
 * validates every field, signs mobile, password and random, shows the loading dialog and calls
 * gethttp. gethttp stores the response flag in a shared field and then messages the handler, which
 * closes the screen when that flag is "1". The random string is made once in onCreate and reused
 * by both requests, and onDestroy cancels the countdown.
 */
package com.example.dudao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener{

	
	private EditText et_forgot_name,et_forgot_yzm,et_forgot_xmm,et_forgot_qrd;
	private TextView tv_forgot_zc;
	private TextView tv_forgot_fsyzm;
	private Dialog pb;
	private Intent intent;
	private TimeCount time;
	private String mobile;
	String tell=null;
	private String yzm,userPwd,qrmm;
	private String msg,flag;
	String sign,random;
	RelativeLayout rl_forgot_zcyz;
	/**
	 * Never assigned in the shown code, so createRandom receives its default false.
	 */
	private boolean numberDecimal;
	ImageView tv_forgot_qx;
	String loginTypesfs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_forgotpassword);
		// Created once and reused; it is shown only just before gethttp, and both gethttp
		// callbacks dismiss it.
		pb = Z_PopuWindou.createLoadingDialog(this,"");
		// 60000 ms in total with 1000 ms ticks gives about sixty per-second updates of the
		// send-code label.
		time = new TimeCount(60000, 1000);
		// Made once per activity instance, so the code request and the reset request are signed
		// with the same 32-character value.
		random = RandomActivity.createRandom(numberDecimal, 32);
		et_forgot_name=(EditText) findViewById(R.id.et_forgot_name);
		// The code field is bound to the et_forgot_pwd view; onClick reads yzm from it.
		et_forgot_yzm=(EditText) findViewById(R.id.et_forgot_pwd);
		et_forgot_xmm=(EditText) findViewById(R.id.et_forgot_mm);
		et_forgot_qrd=(EditText) findViewById(R.id.et_forgot_qrm);
		tv_forgot_zc=(TextView)findViewById(R.id.tv_forgot_zc);
		rl_forgot_zcyz=(RelativeLayout) findViewById(R.id.rl_forgot_zcyz);
		// Both new-password fields mask their input, while the phone and code fields keep their
		// layout types.
		et_forgot_xmm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_forgot_qrd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		tv_forgot_fsyzm = (TextView) findViewById(R.id.tv_forgot_fsyzm);
		tv_forgot_qx=(ImageView) findViewById(R.id.tv_forgot_qx);
		rl_forgot_zcyz.setOnClickListener(this);
		tv_forgot_fsyzm.setOnClickListener(this);
		tv_forgot_qx.setOnClickListener(this);
		
	}
	@SuppressLint("HandlerLeak")
	private Handler hander=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				// Only flag "1" closes the screen; the other flags already showed their msg toast
				// in gethttp and leave the screen open.
				if(flag.equals("1")){
					Toast.makeText(ForgotPasswordActivity.this, "修改成功，请登录账户！", Toast.LENGTH_SHORT).show();
					ForgotPasswordActivity.this.finish();
				}
				break;

			default:
				break;
			}
		}
	};
	private void gethttp(){
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The password is not passed here; it enters this request only through sign, which onClick
		// builds from mobile, userPwd and random before calling this method.
		String data = ToolsUtil.getDataStrxg(
				"9903", sign, random, yzm, "0");
		requestParams.put("inputStr", data);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String t) {
				pb.dismiss();
				if (t != null) {
					try {
						JSONObject object = new JSONObject(t);
						Log.e("object=", "object=" + object);
						// A missing key makes getString throw, which the catch below turns into a
						// toast and an early return, so no handler message is sent.
						msg = object.getString("msg");
						flag = object.getString("flag");
						// Flags -1, 4 and 3 show the server's msg; any other value, "1" included,
						// shows nothing here and is left to the handler.
						if (flag.equals("-1")) {
							Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
						if (flag.equals("4")) {
							Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
						if (flag.equals("3")) {
							Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Sent for every parsed response whatever the flag; the handler decides
					// whether to finish.
					hander.obtainMessage(1).sendToTarget();
				} else {
					Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forgot_qx:
			ForgotPasswordActivity.this.finish();
			break;
		case R.id.tv_forgot_fsyzm:
			if (BaseApplication.isNetworkAvailable(ForgotPasswordActivity.this)) {
				mobile = et_forgot_name.getText().toString().trim();
				// Emptiness is tested before format so an empty field gets its own message rather
				// than the format one.
				if (mobile.equals("")) {
					Toast.makeText(ForgotPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else if(!checkPhone(mobile)){
					Toast.makeText(ForgotPasswordActivity.this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
				}else {
					http_yzm();
				}
			}else{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！",Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rl_forgot_zcyz:
		if (BaseApplication.isNetworkAvailable(ForgotPasswordActivity.this)) {
			// All four fields are re-read on each tap, so edits made after a failed attempt are
			// used.
			mobile = et_forgot_name.getText().toString().trim();
			userPwd = et_forgot_xmm.getText().toString().trim();
			qrmm = et_forgot_qrd.getText().toString().trim();
			yzm = et_forgot_yzm.getText().toString().trim();
			
			if (mobile.equals("")) {
				Toast.makeText(ForgotPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else if(!checkPhone(mobile)){
				Toast.makeText(ForgotPasswordActivity.this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
			}else if(yzm.equals("")){
				Toast.makeText(ForgotPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if (userPwd.equals("")) {
				Toast.makeText(ForgotPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if (qrmm.equals("")) {
				Toast.makeText(ForgotPasswordActivity.this, "请输入确认码", Toast.LENGTH_SHORT).show();
			}else if (!qrmm.equals(userPwd)) {
				Toast.makeText(ForgotPasswordActivity.this, "确认码不正确", Toast.LENGTH_SHORT).show();
			}else{
				// Must run before gethttp, which reads the sign field instead of taking it as an
				// argument.
				sign = RSAUtils.getSign(mobile,userPwd, random);
				pb.show();
				gethttp();
			}
		}else{
			Toast.makeText(getApplicationContext(), "当前没有可用网络！",Toast.LENGTH_LONG).show();
		}
			
			break;

		default:
			break;
		}
	}
	private void http_yzm(){
		// Re-read here, so the value signed is the one onClick just validated.
		mobile = et_forgot_name.getText().toString().trim();
		// This two-argument overload signs only the mobile and random, with no password.
		sign = RSAUtils.getSign(mobile, random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStryzm(
				"9904", sign, random);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String t) {
				Log.e("9904=", "9904="+t);
				pb.dismiss();
				if (t!=null) {
					try {
						JSONObject object=new JSONObject(t);
						msg=object.getString("msg");
						flag=object.getString("flag");
						// Only flag "1" starts the countdown; other flags show msg and leave the
						// view clickable for a retry.
						if (flag.equals("1")) {
							Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
							time.start();
						}else{
							Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
			}
		});
		
	}
	/**
	 * Compiles five patterns per call and returns true if any matches the whole input;
	 * "13812345678" passes p1, while "138123456789" fails all five because matches() needs the
	 * full string to fit one alternative.
	 */
	public static boolean checkPhone(String str) {
		Pattern p1 = null, p2 = null, p3 = null, p4 = null, p5 = null;
		Matcher m1 = null, m2 = null, m3 = null, m4 = null, m5 = null;
		p1 = Pattern.compile("^13\\d{9}||15[89]\\d{8}$");
		p2 = Pattern.compile("^15\\d{9}||15[89]\\d{8}$");
		p3 = Pattern.compile("^18\\d{9}||15[89]\\d{8}$");
		p4 = Pattern.compile("^14\\d{9}||15[89]\\d{8}$");
		p5 = Pattern.compile("^17\\d{9}||15[89]\\d{8}$");
		m1 = p1.matcher(str);
		m2 = p2.matcher(str);
		m3 = p3.matcher(str);
		m4 = p4.matcher(str);
		m5 = p5.matcher(str);
		return m1.matches() || m2.matches() || m3.matches() || m4.matches()
				|| m5.matches();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from touching views after the screen
		// is gone.
		time.cancel();
		super.onDestroy();
	}
	/**
	 * Inner, non-static class, so its callbacks update the enclosing activity's send-code view
	 * directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			tv_forgot_fsyzm.setText("发送验证码");
			// Restores the label, colour and clickability that onTick changed.
			tv_forgot_fsyzm.setTextColor(getResources().getColor(R.color.chengse));
			tv_forgot_fsyzm.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			tv_forgot_fsyzm.setClickable(false);
			// Integer division drops the fraction, so 59500 ms remaining shows as 59 seconds.
			tv_forgot_fsyzm.setText("已发送" + millisUntilFinished / 1000 + "秒");
			tv_forgot_fsyzm.setTextColor(Color.RED);
		}
	}
}
