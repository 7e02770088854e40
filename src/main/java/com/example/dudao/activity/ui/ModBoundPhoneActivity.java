/*
 * Lets the user change the bound phone number in two steps: request an SMS code for the new
 * number, then submit the old password, the new number and the code. One random value made in
 * onCreate is signed with the typed number for the code request. The same random is signed with
 * the user id, number and code for the commit. A 60-second TimeCount locks the get-code button and
 * shows the remaining seconds, and it is cancelled in onDestroy. On a server success the screen
 * returns RESULT_OK and closes.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定手机
 * 
 */
public class ModBoundPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title;
	private TextView etOldPsw;
	private TextView etBoundTel;
	private TextView etCode;
	private TextView tvGetCode;
	Context context;
	private String strOldPsw;
	private String strBoundTel;
	private String strCode;
	private boolean numberDecimal;
	private String sign;
	/**
	 * Shared by getCode and commit, so both requests in one visit carry the same random.
	 */
	private String random;
	private String signp;
	private String passWord;
	private String userId;
	private String userMobile;
	protected String msg;
	protected String flag;
	protected Intent intent;
	private TimeCount time;// 倒计时
	private Dialog pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_bound_phone_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// 60000 ms total with a 1000 ms step gives about sixty ticks.
		time = new TimeCount(60000, 1000);// 倒计时
		userId = BaseApplication.getUserID();
		userMobile = BaseApplication.getMobile();
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they don't update tvGetCode after the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("更换手机号");
		etOldPsw = (TextView) findViewById(R.id.et_old_psw);
		etBoundTel = (TextView) findViewById(R.id.et_bound_tel);
		etCode = (TextView) findViewById(R.id.et_code);
		tvGetCode = (TextView) findViewById(R.id.tv_get_code);
		tvGetCode.setOnClickListener(this);
		findViewById(R.id.rl_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Back also reports RESULT_OK, so the caller sees the same result code as after a
			// successful change.
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.tv_get_code:
			if (BaseApplication.isNetworkAvailable(context)) {
				strBoundTel = etBoundTel.getText().toString().trim();
				if (strBoundTel.equals("")) {
					Toast.makeText(context, "手机号码为空，不能获取验证码！", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (checkPhone(strBoundTel)) {
						// The countdown starts before the request and disables the button on each
						// tick, so a second code cannot be requested for 60 seconds even if this
						// request fails.
						time.start();// 倒计时
						// sign must be set here before getCode, which reads the field rather than
						// taking a parameter.
						sign = RSAUtils.getSign(strBoundTel, random);
						getCode();
					} else {
						Toast.makeText(context, "请输入正确格式的手机号码!",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.rl_commit:
			if (BaseApplication.isNetworkAvailable(context)) {
				strOldPsw = etOldPsw.getText().toString().trim();
				strBoundTel = etBoundTel.getText().toString().trim();
				strCode = etCode.getText().toString().trim();
				// Checks run in the order old password, local password match, phone present, phone
				// format, code present; the first failing one shows its toast and nothing is sent.
				if (strOldPsw.equals("")) {
					Toast.makeText(context, "请输入旧密码！", Toast.LENGTH_LONG).show();
				}  else {
					// The typed old password is compared with the copy held by BaseApplication
					// before any request is made.
					if (strOldPsw.equals(BaseApplication.getUserPwd())) {
						if (strBoundTel.equals("")) {
							Toast.makeText(context, "手机号码不能为空！", Toast.LENGTH_LONG)
									.show();
						} else {
							if (checkPhone(strBoundTel)) {
								if (strCode.equals("")) {
									Toast.makeText(context, "验证码不能为空！",
											Toast.LENGTH_LONG).show();
								} else {
									// The commit sign binds the user id, the shared random, the
									// new number and the code; the old password goes separately
									// through getSignPwd.
									signp = RSAUtils.getSignpbd(BaseApplication.getUserID(), random, strBoundTel, strCode);
									passWord = RSAUtils.getSignPwd(strOldPsw);
									commit(signp, passWord);
								}
							} else {
								Toast.makeText(context, "请输入正确格式的手机号码!",
										Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(context, "输入的旧密码错误！",Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！",Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Request code 9904; the server's msg is shown for flags 1, -1 and 4, and any other flag
		// shows nothing.
		String dataStr = ToolsUtil.getDataStryzm("9904", sign, random
		);
		requestParams.put("inputStr", dataStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						Log.e("object=", "object=" + object);
						msg = object.getString("msg");
						flag = object.getString("flag");
						if (flag.equals("1")) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();

						}
						if (flag.equals("-1")) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}
						if (flag.equals("4")) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}

	/**
	 * 修改绑定手机提交
	 */
	private void commit(String sign1, String pwd1) {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Request code 0619, with the signed fields and the encoded old password.
		String dataStr = ToolsUtil.getDataStrgboundTel("0619", sign1, pwd1,
				random);
		requestParams.put("inputStr", dataStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						String msg = object.getString("msg");
						String flag = object.getString("flag");
						// flag 1 ends the screen with RESULT_OK, flag 5 shows the server's msg,
						// and any other flag shows a generic failure toast.
						if (flag.equals("1")) {
							setResult(RESULT_OK);
							finish();
							Toast.makeText(context, "修改绑定手机成功！",Toast.LENGTH_SHORT).show();
						} else {
							if (flag.equals("5")) {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(context, "修改失败，请重新修改！",
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}

	/**
	 * 验证手机号
	 * */
	public static boolean checkPhone(String mobiles) {
		// matches() needs the whole input to match one alternative; each pattern's first
		// alternative takes a two-digit prefix plus nine digits, e.g. 17012345678 matches pattern4
		// through ^17\d{9}. Together the five accept 11-digit numbers starting with 13, 14, 15, 17
		// or 18.
		Pattern pattern = Pattern.compile("^13\\d{9}||15[89]\\d{8}$");
		Matcher matcher = pattern.matcher(mobiles);
		Pattern pattern1 = Pattern.compile("^15\\d{9}||15[89]\\d{8}$");
		Matcher matcher1 = pattern1.matcher(mobiles);
		Pattern pattern2 = Pattern.compile("^18\\d{9}||15[89]\\d{8}$");
		Matcher matcher2 = pattern2.matcher(mobiles);
		Pattern pattern3 = Pattern.compile("^14\\d{9}||15[89]\\d{8}$");
		Matcher matcher3 = pattern3.matcher(mobiles);
		Pattern pattern4 = Pattern.compile("^17\\d{9}||15[89]\\d{8}$");
		Matcher matcher4 = pattern4.matcher(mobiles);
		return matcher.matches() || matcher1.matches() || matcher2.matches()
				|| matcher3.matches() || matcher4.matches();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {

		/**
		 * Each tick disables the button and shows the remaining seconds; onFinish restores the
		 * label, color and clickability.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tvGetCode.setText("获取验证码");
			tvGetCode.setTextColor(getResources().getColor(R.color.chengse));
			tvGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvGetCode.setClickable(false);
			// Integer division: with 59500 ms left the label shows 59.
			tvGetCode.setText("已发送" + millisUntilFinished / 1000 + "秒");
			tvGetCode.setTextColor(Color.RED);
		}
	}

}
