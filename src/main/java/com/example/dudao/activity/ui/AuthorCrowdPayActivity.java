/*
 * Runs the cashier screen for a crowdfunding payment. It reads the order fields from the "bundle"
 * extra and lets the user tick one of two checkboxes. Tapping the pay row posts the order through
 * gethttp_tj. When pay is "3", the tradeno string in the reply goes to Alipay's PayTask on a
 * worker thread, and mHandler receives the result. When pay is "4", the reply's tradeno object
 * fills the WeChat fields and payWx sends a PayReq. Only the checkbox listeners write cbox_1,
 * cbox_2, pay and paytype, so a box must be ticked before submitting. random and sign are computed
 * once in onCreate and reused for the request.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.Result;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 众筹付款
 *
 */
public class AuthorCrowdPayActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
	/**
	 * Holds "3" after the Alipay box is ticked and "4" after the WeChat box; onSuccess reads it to
	 * choose the payment path.
	 */
	protected String pay;
	private TextView title;
	Context context;
	private CheckBox check_zfb, check_wx;
	private RelativeLayout rel_pay;
	/**
	 * Per-box state: "2" means never touched, "0" ticked, and "1" unticked after having been
	 * ticked. Submission goes ahead only when one flag is "0" and the other is not.
	 */
	private String cbox_1 = "2", cbox_2 = "2";
	String temp;
	private TextView tv_money;
	/**
	 * Never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String sign;
	private String random;
	private String crowdfundId;
	private String returnId;
	private String createby;
	private String address;
	/**
	 * Sent to the server with the order: "2" for the Alipay box, "1" for the WeChat box.
	 */
	private String paytype;
	private String remarks;
	private String price;

	// 微信项目参数配置
	private IWXAPI api;// 微信

	private String wxSign;
	private String appid;
	private String noncestr;
	private String wxPackage;
	private String partnerid;
	private String prepayid;
	private String timestamp;

	// 支付宝支付参数定义
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Alipay order string taken from the server reply and passed unchanged to PayTask.pay.
	 */
	private String tradeno;

	// 支付宝

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// Runs on the main thread; the payment thread posts its SDK_PAY_FLAG result here so
			// the UI can be updated safely.
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// -1 is RESULT_OK; AuthorCrowedOrderActivity opens this screen with
					// startActivityForResult.
					setResult(-1);
					finish();
					Toast.makeText(AuthorCrowdPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					// "8000"代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(AuthorCrowdPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(AuthorCrowdPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(AuthorCrowdPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowe_pay_activity);
		context = this;
		// The API must be created and registered before handleIntent and sendReq use it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		findViewById(R.id.img_back).setOnClickListener(this);
		// 32-character random value; the sign is derived from the user id and this value, and both
		// travel with the submission.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("收银台");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			crowdfundId = bundle.getString("crowdfundId");
			returnId = bundle.getString("returnId");
			createby = bundle.getString("createby");
			address = bundle.getString("address");
			price = bundle.getString("price");
			remarks = bundle.getString("remarks");
		}
		// Routes any WeChat callback carried by the launch intent to onReq or onResp.
		api.handleIntent(getIntent(), this);
		// With no network, initView is skipped and the checkboxes stay null, which is the case the
		// onResume guard handles.
		if (BaseApplication.isNetworkAvailable(context)) {
			initView();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 无网络时视图未初始化
		if (check_zfb == null || check_wx == null) {
			return;
		}
		// Unticking a ticked box fires its listener and sets its flag to "1", so returning to this
		// screen forces a fresh choice before paying again.
		check_zfb.setChecked(false);
		check_wx.setChecked(false);
	}

	private void initView() {
		rel_pay = (RelativeLayout) findViewById(R.id.rl_qrsh);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText(price);
		check_zfb = (CheckBox) findViewById(R.id.check_zfb);
		check_wx = (CheckBox) findViewById(R.id.check_wx);
		check_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					cbox_1 = "0";
					pay = "3";
					paytype = "2";
					// Unticking the other box runs its listener, which turns that flag from "0" to
					// "1", so at most one flag stays "0".
					check_wx.setChecked(false);
				} else {
					cbox_1 = "1";
				}

			}
		});
		check_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					cbox_2 = "0";
					pay = "4";
					paytype = "1";
					check_zfb.setChecked(false);
				} else {
					cbox_2 = "1";
				}

			}
		});
		rel_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (BaseApplication.isNetworkAvailable(context)) {
					// Example: Alipay ticked, then WeChat ticked gives cbox_1 "1" and cbox_2 "0",
					// which falls through to gethttp_tj.
					if (cbox_1.equals("1") && cbox_2.equals("1")) {
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();

					} else if (cbox_1.equals("0") && cbox_2.equals("0")) {
						Toast.makeText(context, "只能选择一种支付方式", Toast.LENGTH_SHORT).show();

					} else if (cbox_1.equals("2") && cbox_2.equals("2")) {
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();

					} else if (cbox_1.equals("1") && cbox_2.equals("2")) {
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();

					} else if (cbox_1.equals("2") && cbox_2.equals("1")) {
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_SHORT).show();

					} else {
						gethttp_tj();
					}
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	private void gethttp_tj() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Builds the single inputStr payload from the request code, sign, random and the order
		// fields from the bundle.
		String s = ToolsUtil.getMyCrowdFundingzf("0235", sign, random, crowdfundId, returnId, paytype, createby,
				address, remarks);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("0235=", "0235=" + json);
						JSONObject object = new JSONObject(json);
						String message = object.getString("message");
						String status = object.getString("status");
						// Any status other than "1" shows the server's message, and no payment is
						// started.
						if (status.equals("1")) {
							if (pay.equals("3")) {
								tradeno = object.getString("tradeno");
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										PayTask alipay = new PayTask(AuthorCrowdPayActivity.this);
										// PayTask.pay blocks until the Alipay flow ends, which is
										// why it runs on payThread rather than the main thread.
										String result = alipay.pay(tradeno);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};

								// 在子线程中调起支付宝
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
							if (pay.equals("4")) {
								// On the WeChat path, tradeno is a JSON object rather than a
								// string; if it is not an object, the catch below absorbs the
								// JSONException.
								JSONObject obj = object.getJSONObject("tradeno");
								Log.e("0235obj=", "" + obj);
								appid = obj.getString("appid");
								noncestr = obj.getString("noncestr");
								wxPackage = obj.getString("package");
								partnerid = obj.getString("partnerid");
								prepayid = obj.getString("prepayid");
								wxSign = obj.getString("sign");
								timestamp = obj.getString("timestamp");

								// payWx is called only when WeChat is present; otherwise the user
								// is told to install it.
								if (CheckNetwork.isWeixinAvilible(context)) {
									payWx();

								} else {
									Toast.makeText(context, "您未安装微信，不能进行微信支付", Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(AuthorCrowdPayActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorCrowdPayActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(AuthorCrowdPayActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 调起微信
	protected void payWx() {
		// Copies the seven signed values from the server reply into the request; sendReq hands it
		// to WeChat.
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.packageValue = wxPackage;
		req.nonceStr = noncestr;
		req.prepayId = prepayid;
		req.timeStamp = timestamp;
		req.sign = wxSign;
		Log.d("d", "调起支付的package串：" + req.packageValue);
		api.sendReq(req);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the latest intent before the WeChat callback is
		// dispatched.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	public void onReq(BaseReq arg0) {
		Log.e("requestParams-dz----", "" + arg0);
	}

	@Override
	public void onResp(BaseResp arg0) {
		// The WeChat result is only logged; this screen is not closed and no result is set from
		// it.
		Log.e("requestParams-dz----", "" + arg0);
	}

}
