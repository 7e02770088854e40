/*
 * Runs a checkout screen that pays one order by Alipay or WeChat. onCreate reads the order number
 * and price from the "bundle" extra, signs a random string with the user id, and starts two server
 * requests: one fills tradeNo for Alipay and the other fills the prepay fields for WeChat. The
 * confirm row later uses whichever set the chosen method needs. Two checkboxes, mirrored into
 * cbox_1, cbox_2 and pay, record the choice; Alipay runs on a worker thread and reports back
 * through mHandler, while WeChat goes out through api.sendReq.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

public class GoPayActivity extends BaseActivity implements OnClickListener,IWXAPIEventHandler{
	private RelativeLayout rel_pay;
	/**
	 * Each holds "2" until its box is first toggled, then "0" while checked and "1" after being
	 * unchecked; the confirm click reads the pair to decide whether exactly one method is chosen.
	 */
	private String cbox_1="2", cbox_2="2";
	private CheckBox check_zfb, check_wx;
	private Dialog dialog;
	private RelativeLayout relzfb, relwx;
	/**
	 * Set to "3" for Alipay or "4" for WeChat by the box listeners and the row clicks; the confirm
	 * click branches on it.
	 */
	protected String pay;
	private TextView tv_money;
	private int mode;
	private String orderPrice;
	private String orderNo;
	private String userId;
	private String sign;
	private String random;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String wxSign;
	private String appid;
	private String noncestr;
	private String partnerid;
	private String prepayid;
	private String timestamp;
	private String wxPackage;
	private IWXAPI api;
	private TextView title;
	Context context;
	
	protected String tradeNo;//订单号
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Written by whichever order reply arrived last; 1 means order data was stored, and 3 makes
	 * the confirm click show the out-of-stock toast for either method.
	 */
	private int flag;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// -1 equals Activity.RESULT_OK, telling the caller the payment succeeded
					// before this screen closes.
					setResult(-1);
					finish();
					Toast.makeText(GoPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(GoPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(GoPayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(GoPayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.go_pay_activity);
		context = this;
		// The WeChat api must exist before handleIntent below and before payWx sends its request.
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// The same random string and its signature are reused by both order requests below.
		random = RandomActivity.createRandom(numberDecimal, 32);
		/** 生成签名： */
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("收银台");

		Bundle bundle1 = getIntent().getBundleExtra("bundle");
		if (bundle1!=null) {
			// mode stays 0 unless the bundle carries 1; it chooses getDataOrderNo over
			// getDataOrderNo2 when both requests are built.
			if (bundle1.getInt("mode")==1) {
				mode = bundle1.getInt("mode");
				orderNo = bundle1.getString("orderno");
				orderPrice = bundle1.getString("orderprice");
			}else {
				orderNo = bundle1.getString("orderno");
				orderPrice = bundle1.getString("orderprice");
			}
			
		}
		// Hands a launch intent from WeChat to onReq or onResp; onNewIntent does the same for
		// later intents.
		api.handleIntent(getIntent(), this);
		
		// Both requests start at once and answer asynchronously, so the confirm click checks
		// tradeNo or prepayid to tell whether the needed reply has arrived.
		if (BaseApplication.isNetworkAvailable(context)) {
			getZfbOrder();
			getWxOrder();
		}else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		
		// initView runs last in onCreate, before onResume, so the checkboxes exist when onResume
		// clears them.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the boxes on every return resets the choice; setChecked(false) on a box that is
		// already unchecked fires no listener, so a never-touched box keeps "2".
		check_zfb.setChecked(false);
		check_wx.setChecked(false);
	}

	private void initView() {
		rel_pay = (RelativeLayout) findViewById(R.id.rl_qrsh);
		
		relzfb = (RelativeLayout) findViewById(R.id.rel01);
		relwx = (RelativeLayout) findViewById(R.id.rel03);
		
		
		rel_pay.setOnClickListener(this);

		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText(orderPrice);

		check_zfb = (CheckBox) findViewById(R.id.check_zfb);
		check_wx = (CheckBox) findViewById(R.id.check_wx);
		
		relzfb.setOnClickListener(this);
		relwx.setOnClickListener(this);
		
		// Checking one box unchecks the other, whose listener then writes "1", so at most one
		// stays checked.
		check_zfb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cbox_1 = "0";
					pay = "3";
					check_wx.setChecked(false);
				} else {
					cbox_1 = "1";
				}

			}
		});
		check_wx.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cbox_2 = "0";
					pay = "4";
					check_zfb.setChecked(false);
				} else {
					cbox_2 = "1";
				}
			}
		});

		// Replaces the listener set on rel_pay earlier, so the activity's own onClick never
		// receives this row.
		rel_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (BaseApplication.isNetworkAvailable(context)) {
					// Every pair without a "0" prompts for a choice, and "0","0" is rejected.
					// Example: tapping the Alipay row with WeChat untouched leaves "0","2", which
					// reaches the final else with pay "3".
					if (cbox_1.equals("1") && cbox_2.equals("1")) {
						Toast.makeText(context, "请选择一种支付方式", Toast.LENGTH_LONG)
									.show();
	
					} else if (cbox_1.equals("0") && cbox_2.equals("0")) {
						Toast.makeText(context, "只能选择一种支付方式",
								Toast.LENGTH_LONG).show();
					} else if (cbox_1.equals("2") && cbox_2.equals("2")) {
						Toast.makeText(context, "请选择一种支付方式",
								Toast.LENGTH_LONG).show();
					} else if (cbox_1.equals("1") && cbox_2.equals("2")) {
						Toast.makeText(context, "请选择一种支付方式",
								Toast.LENGTH_LONG).show();
					} else if (cbox_1.equals("2") && cbox_2.equals("1")) {
						Toast.makeText(context, "请选择一种支付方式",
								Toast.LENGTH_LONG).show();
					} else {
	
						// The Alipay and WeChat checks are separate ifs, but pay holds one value,
						// so only one of them runs.
						if (pay.equals("3")) {// 判断是否是支付宝支付
							
								// Flag 3 from an order reply blocks payment; an empty tradeNo
								// means the Alipay reply has not arrived or did not carry one.
								if (flag == 3) {
									Toast.makeText(context, "库存不足",
											Toast.LENGTH_LONG).show();
								}else if (TextUtils.isEmpty(tradeNo)) {
									Toast.makeText(context, "订单信息获取中,请稍后再试",
											Toast.LENGTH_LONG).show();
								}else {
									// PayTask.pay blocks until the Alipay flow ends, so it runs on
									// a new thread and the result string is posted to mHandler
									// under SDK_PAY_FLAG.
									Runnable payRunnable = new Runnable() {
	
										@Override
										public void run() {
											// 构造PayTask 对象
											PayTask alipay = new PayTask(
													GoPayActivity.this);
											// 调用支付接口，获取支付结果
											Log.e("tradeNo======++",
													"" + tradeNo);
											String result = alipay.pay(tradeNo);
	
											Message msg = new Message();
											msg.what = SDK_PAY_FLAG;
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									};
	
									Thread payThread = new Thread(payRunnable);
									payThread.start();	
								}
							}
	
						if (pay.equals("4")) {// 判断是否是微信支付
							
								if (flag == 3) {
									Toast.makeText(context, "库存不足",
											Toast.LENGTH_LONG).show();
								}else if (TextUtils.isEmpty(prepayid)) {
									Toast.makeText(context, "订单信息获取中,请稍后再试",
											Toast.LENGTH_LONG).show();
								}else {
									// Having the prepay fields is not enough; the WeChat app must
									// be installed for sendReq to open it.
									if (CheckNetwork.isWeixinAvilible(context)) {
										payWx();
									} else {
										Toast.makeText(context,
												"您未安装微信，不能进行微信支付",
												Toast.LENGTH_LONG).show();
									}
								}
								
							}
					}
				}else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Copies the seven fields stored by getWxOrder into a PayReq; wxSign is the server's signature
	 * over these values, so all of them must come from the same reply.
	 */
	protected void payWx() {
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
		setIntent(intent);
		api.handleIntent(intent, this);

	}

	/**
	 * Asks the server for the Alipay order string; the last argument "2" is what differs from
	 * getWxOrder, which passes "1".
	 */
	private void getZfbOrder() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String dataOrderNo;
		if (mode==1) {
			dataOrderNo = ToolsUtil.getDataOrderNo("0630", sign, random, orderNo, "2");
		}else {
			dataOrderNo = ToolsUtil.getDataOrderNo2("0630", sign, random, orderNo, "2");
		}
		params.put("inputStr", dataOrderNo);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			
			@Override
			public void onSuccess(String content) {
				
				if (content!=null) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						String msg = jsonObject.getString("msg");
						// flag is written before branching, so a flag 3 reply blocks both payment
						// methods at the confirm click, whichever request it came from.
						flag = jsonObject.getInt("flag");
						if (flag==1) {
							// This whole string is what the Alipay branch later passes to
							// PayTask.pay.
							tradeNo = jsonObject.getString("tradeNos");
						       Log.d("tradeNo===========", "tradeNo" + tradeNo);
								
						}else if (flag==3) {//库存不足
							Toast.makeText(context, msg, Toast.LENGTH_LONG)
										.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
										.show();
				}
			}
			
			@Override
			public void onFailure(String content) {
				
				Toast.makeText(context,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
									.show();
			}
		});
	}
	
	private void getWxOrder() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String dataOrderNo;
		if (mode==1) {
			dataOrderNo = ToolsUtil.getDataOrderNo("0630", sign, random, orderNo, "1");
		}else {
			dataOrderNo = ToolsUtil.getDataOrderNo2("0630", sign, random, orderNo, "1");
		}
		params.put("inputStr", dataOrderNo);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			
			@Override
			public void onSuccess(String content) {
				
				if (content!=null) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						String msg = jsonObject.getString("msg");
						flag = jsonObject.getInt("flag");
						if (flag==1) {
							// Here tradeNos is a JSON object holding the WeChat prepay fields,
							// unlike the plain string in the Alipay reply.
							JSONObject job = jsonObject.getJSONObject("tradeNos");
							appid = job.getString("appid");
							noncestr = job.getString("noncestr");
							wxPackage = job.getString("package");
							partnerid = job.getString("partnerid");
							prepayid = job.getString("prepayid");
							wxSign = job.getString("sign");
							timestamp = job.getString("timestamp");
						}else if (flag==3) {//库存不足
							Toast.makeText(context, msg, Toast.LENGTH_LONG)
										.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
										.show();
				}
			}
			
			@Override
			public void onFailure(String content) {
				
				Toast.makeText(context,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
									.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			away_pay_popwindow(findViewById(R.id.rl_qrsh), this);
			break;
		// The rows set the same state the listeners write, so a tap still selects a method when
		// its box is already checked and no listener fires.
		case R.id.rel01:
			check_zfb.setChecked(true);
			cbox_1 = "0";
			pay = "3";
			break;
		case R.id.rel03:
			check_wx.setChecked(true);
			cbox_2 = "0";
			pay = "4";
			break;
		default:
			break;
		}
	}
	
	
	protected void away_pay_popwindow(final View view, final Context mContext) {
		// A new dialog is built on each call; it opens from both the back image and the Back key.
		dialog = new Dialog(mContext, R.style.setAddressDialog);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.away_pay_pop, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		Button bt_enter = (Button) contentView
				.findViewById(R.id.btn_pop_go_set);
		Button bt_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancle);
		// This button only closes the dialog and keeps the user on the checkout; the other one
		// finishes the activity.
		bt_enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		bt_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});
		
		// Consuming the first Back press, together with disabling outside touches, keeps the
		// dialog open until one of its two buttons is pressed.
		dialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0;
			}
		});
		
		dialog.show();

	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("requestParams-dz----", "" + req);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("requestParams-dz----", "" + resp);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the screen directly; it opens the same confirm dialog as the back
		// image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			away_pay_popwindow(findViewById(R.id.rl_qrsh), this);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	
}
