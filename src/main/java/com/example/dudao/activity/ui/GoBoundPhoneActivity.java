/*
 * Binds a phone number to the logged-in user in two requests: one asks for a verification code,
 * the other submits the number together with that code. onClick checks the typed number with
 * checkPhone before either request. Getting a code starts the 60-second TimeCount, which locks the
 * code button, then signs the number with random and calls getCode. Submitting signs the user id,
 * random, number and code into signp and passes it to commit, which closes the screen with
 * RESULT_OK when the server returns flag "1". Both requests share the random token made once in
 * onCreate.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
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

public class GoBoundPhoneActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Created in initView and cancelled in onDestroy; while it runs, it keeps tvGetCode locked.
	 */
	private TimeCount time;
	private String random;
	private TextView title;
	Context context;
	protected String msg;
	protected String flag;
	/**
	 * Signature over the typed number and random. It is set just before getCode, which reads it
	 * from this field.
	 */
	private String sign;
	/**
	 * Signature over the user id, random, number and code, handed to commit as its argument.
	 */
	private String signp;
	private String userId;
	private String userMobile;
	private boolean numberDecimal;
	private TextView etBoundTel;
	private TextView etCode;
	private TextView tvGetCode;
	private String strBoundTel;
	private String strCode;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_bound_phone_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context=this;
		loadingDialog= Z_PopuWindou.createLoadingDialog(this, "");
		userId=BaseApplication.getUserID();
		userMobile=BaseApplication.getMobile();
		// Made once, so the code request and the bind request carry the same random value.
		// numberDecimal is never assigned and goes in as false.
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
	}

	private void initView() {
		findViewById(R.id.rl_commit).setOnClickListener(this);//保存
		title= (TextView) findViewById(R.id.tv_title);
		title.setText("绑定手机号");
		etBoundTel = (TextView) findViewById(R.id.et_bound_tel);
		etCode = (TextView) findViewById(R.id.et_code);
		tvGetCode= (TextView) findViewById(R.id.tv_get_code);
		tvGetCode.setOnClickListener(this);
		// 60000 ms in total with a tick every 1000 ms, so about sixty onTick calls happen before
		// onFinish unlocks the button.
		time = new TimeCount(60000, 1000);// 倒计时
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any pending ticks from touching tvGetCode after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				// Leaving by the back button also reports RESULT_OK, with no data, which is the
				// same code a successful bind sets.
				setResult(RESULT_OK);
				this.finish();

				break;

			case R.id.tv_get_code:
				if (BaseApplication.isNetworkAvailable(context)) {
					strBoundTel = etBoundTel.getText().toString().trim();//获取输入的手机号码
					// The number is trimmed first, so input made only of spaces counts as empty,
					// and spaces around a valid number do not make checkPhone fail.
					if (strBoundTel.equals("")) {
						Toast.makeText(context, "手机号码为空，不能获取验证码！", Toast.LENGTH_LONG).show();
					} else {
						if (!checkPhone(strBoundTel)) {
							Toast.makeText(context, "请输入正确格式的手机号码!", Toast.LENGTH_LONG).show();
						} else {
							// The countdown starts before the request is sent, so the button stays
							// locked for the full minute even if the request fails.
							time.start();
							sign= RSAUtils.getSign(strBoundTel,random);//签名
							getCode();
						}
					}
				} else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_commit:
				if (BaseApplication.isNetworkAvailable(context)) {
					strBoundTel = etBoundTel.getText().toString().trim();//获取输入的手机号码
					strCode = etCode.getText().toString().trim();//获取输入的验证码
					if (strBoundTel.equals("") ){
						Toast.makeText(context, "手机号码不能为空！", Toast.LENGTH_LONG).show();
					}else {
						if (!checkPhone(strBoundTel)) {
							Toast.makeText(context, "请输入正确格式的手机号码!", Toast.LENGTH_LONG).show();
						}
						else {
							if (strCode.equals("") ){
								Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_LONG).show();
							} else {
								// Reads BaseApplication.getUserID() again rather than using the
								// userId field filled in onCreate.
								signp= RSAUtils.getSignpbd(BaseApplication.getUserID(),random,strBoundTel,strCode);//签名
								commit(signp);
							}
						}
					}
				}else {
					Toast.makeText(getApplicationContext(),"当前没有可用网络！" ,Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
		}
	}
	/*
	 * 发送手机验证码
	 */
	private void getCode() {
		// 网络请求发送验证码
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams rp = new RequestParams();

		// The typed number reaches this request only through sign, with random passed alongside
		// it.
		String data=ToolsUtil.getDataStryzm("9904", sign,random);
		rp.put("inputStr",data);
		HttpUtil.httpclient(url, rp, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				loadingDialog.dismiss();
				if (json!=null) {
					try {
						JSONObject js = new JSONObject(json);
						msg = js.getString("msg");
						flag = js.getString("flag");
						// Flags "1", "-1" and "4" each show the server's msg, and any other flag
						// shows nothing. A parse error is only printed, with no toast.
						if (flag.equals("1") ){//返回成功
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
						if (flag.equals("-1") ){//返回失败
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
						if (flag.equals("4") ){//返回失败
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				// A failure is only logged; the countdown keeps running and the button stays
				// locked.
				Log.e("onFailure", "请求失败=============");

			}

		});
	}
	/*
	 * 提交绑定手机
	 */
	private void commit(String sign) {
		// 网络请求绑定手机
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		// Inside commit, sign is the signp value passed from onClick, and it hides the field of
		// the same name.
		RequestParams rp = new RequestParams();
		// An empty string fills the third slot, so the bind details travel only in the signature
		// and random.
		String data=ToolsUtil.getDataStrgboundTel("0619", sign,"",random);
		rp.put("inputStr",data);
		HttpUtil.httpclient(url, rp, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null) {
					try {
						JSONObject js = new JSONObject(json);
						String msg = js.getString("msg");
						String flag = js.getString("flag");
						// Flag "1" closes the screen with RESULT_OK, "5" shows the server's msg,
						// and every other flag shows a generic failure toast.
						if (flag.equals("1") ){
							setResult(RESULT_OK);
							GoBoundPhoneActivity.this.finish();
							Toast.makeText(context, "绑定手机成功！", Toast.LENGTH_LONG).show();
						}else if(flag.equals("5")){
							Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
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
	 * 手机号验证
	 *
	 * @param  str 手机号码
	 * @return 验证通过返回true
	 */
	public static boolean checkPhone(String str) {
		Pattern p1 = null,p2 = null,p3 = null,p4 = null,p5 = null;
		Matcher m = null;
		boolean b = false;
		// The five patterns are tried in turn and the first match returns true at once. Under
		// matches(), an 11-digit number starting 13, 14, 15, 17 or 18 passes. For example,
		// "13812345678" matches p1, while "16812345678" fails all five and returns false.
		p1 = Pattern.compile("^13\\d{9}||15[89]\\d{8}$"); // 验证手机号
		p2 = Pattern.compile("^15\\d{9}||15[89]\\d{8}$"); // 验证手机号
		p3 = Pattern.compile("^18\\d{9}||15[89]\\d{8}$"); // 验证手机号
		p4 = Pattern.compile("^14\\d{9}||15[89]\\d{8}$"); // 验证手机号
		p5 = Pattern.compile("^17\\d{9}||15[89]\\d{8}$"); // 验证手机号
		m = p1.matcher(str);
		b = m.matches();
		if (b)
			return b;
		else {
			m = p2.matcher(str);
			b = m.matches();
			if (b)
				return b;
			else {
				m = p3.matcher(str);
				b = m.matches();
				if (b)
					return b;
				else {
					m = p4.matcher(str);
					b = m.matches();
					if (b)
						return b;
					else {
						m = p5.matcher(str);
						b = m.matches();
					}
				}
			}
		}
		return b;
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Restores the label, the chengse colour and the clickability that onTick took away.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			//获取验证码
			tvGetCode.setText("获取验证码");
			tvGetCode.setTextColor(getResources().getColor(R.color.chengse));
			tvGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is cleared on every tick, so the button stays locked until onFinish
			// turns it back on.
			tvGetCode.setClickable(false);
			// Integer division drops the fraction: with 59999 ms left, the label reads "已发送59秒".
			tvGetCode.setText("已发送" + millisUntilFinished / 1000 + "秒");
			tvGetCode.setTextColor(Color.RED);
		}
	};
}
