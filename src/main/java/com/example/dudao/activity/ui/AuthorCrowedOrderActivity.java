/*
 * Confirms a crowdfunding order before payment. It shows the item's name, synopsis, price and
 * image from the "bundle" extra and fills the receiver block. Tapping layout3 forwards the
 * crowdfund id, return id, user id, address id, price and trimmed remark to AuthorCrowdPayActivity
 * for a result. When the caller's "total" is "0", a modal dialog either opens
 * AddReceiveAddressActivity or closes this screen. Several fields are static, so every instance
 * and the package share them. When type is 11, onResume re-queries the address list through
 * getAddressInfo, which posts message 1 to mHandler on an empty list, reopening the dialog and
 * blanking the receiver fields.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 众筹确认订单
 *
 */
public class AuthorCrowedOrderActivity extends Activity implements View.OnClickListener {
	private RelativeLayout layAffirmOrder;
	private RelativeLayout layAddress;
	private Intent intent;
	private boolean numberDecimal;
	String crowdfundId;
	String name, imgurls, synopsis, price;
	Context context;
	RelativeLayout rl_zj_sd, rl_zj_zw;
	ImageView dksf_fanhui;
	EditText et_bg_crowed;
	GridView gv_dksf;
	String params = "";
	TextView tv_tite, tv_content, tv_jg;
	XCRoundRectImageView iv_logo;

	private Dialog dialog;
	private String address;
	private  String createby;
	private String remarks = "";
	String paytype;
	String returnId;
	/**
	 * Static views shared across instances; mHandler clears them when the server reports no
	 * address.
	 */
	static TextView shrName;
	static TextView shrPhone;
	static TextView shrAddress;

	private String mAddress;
	private String mPhone;
	private String mCollect;

	/**
	 * Static and not assigned in this class; onResume reloads addresses only when it equals 11,
	 * and the dialog forwards its value.
	 */
	static int type;
	static int mode = 3;
	static String morenAddTotal;
	/**
	 * Static address id; it is filled from the "addressId" extra in onCreate and sent to the
	 * payment screen.
	 */
	static String addressId;
	static TextView hejiPrice;
private String random;
private String sign;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_c);
		context = this;
		// The user id is used both for the sign and as the order's createby value.
		createby= BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(createby, random);
		et_bg_crowed = (EditText) findViewById(R.id.et_bg_crowed);
		dksf_fanhui = (ImageView) findViewById(R.id.iv_back);
		tv_tite = (TextView) findViewById(R.id.tv_tite);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_jg = (TextView) findViewById(R.id.tv_jg);
		iv_logo = (XCRoundRectImageView) findViewById(R.id.iv_logo);
		dksf_fanhui.setOnClickListener(this);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			morenAddTotal = bundle.getString("total");
			crowdfundId = bundle.getString("crowdfundId");
			name = bundle.getString("name");
			// The return id arrives under the "hbid" key.
			returnId = bundle.getString("hbid");
			name = bundle.getString("name");
			synopsis = bundle.getString("synopsis");
			imgurls = bundle.getString("imgurls");
			price = bundle.getString("price");
			mPhone = bundle.getString("mobile");
			mAddress = bundle.getString("address");
			address = bundle.getString("addressId");
			mCollect = bundle.getString("collect");
			Log.e("mPhone0000=", "" + mPhone);
		}
		addressId = address;
		tv_tite.setText(name);
		tv_content.setText(synopsis);
		tv_jg.setText("￥" + price);
		// Needs the bundle to carry imgurls. The first character is dropped before joining with
		// Contants.DUDAO; for example, "/a.jpg" loads DUDAO + "a.jpg".
		if (!imgurls.equals("")) {
			String imgPath = imgurls.substring(1, imgurls.length());
			Log.e("Contants.DUDAO + imgPath=", Contants.DUDAO + imgPath);
			ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, iv_logo);
		}

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reload runs on every resume while type is 11, including returns from the address
		// screens.
		if(type == 11){
			getAddressInfo();
		}
		
	}
	public  Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:

				// Runs on the main thread because getAddressInfo posts here from its network
				// callback.
				show_No_Addr_Popwindow(findViewById(R.id.bt_affirm_order), AuthorCrowedOrderActivity.this);

				AuthorCrowedOrderActivity.shrName.setText("");
				 AuthorCrowedOrderActivity.shrPhone.setText("");
				 AuthorCrowedOrderActivity.shrAddress.setText("");
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 初始化视图
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		layAffirmOrder = (RelativeLayout) findViewById(R.id.layout3);
		shrName = (TextView) findViewById(R.id.tv_shr_name);
		shrPhone = (TextView) findViewById(R.id.tv_shr_phone);
		shrAddress = (TextView) findViewById(R.id.tv_shr_address);
		layAddress = (RelativeLayout) findViewById(R.id.layout_address);
		hejiPrice = (TextView) findViewById(R.id.tv_total_prices);
		// The total shows price without the ￥ prefix that tv_jg adds.
		hejiPrice.setText(price);
		layAddress.setOnClickListener(this);
		layAffirmOrder.setOnClickListener(this);
		// Needs "total" in the bundle; "0" means no saved address, so the dialog opens in place of
		// filling the receiver fields.
		if(morenAddTotal.equals("0")){
			show_No_Addr_Popwindow(findViewById(R.id.bt_affirm_order), this);
		}else{
			Log.e("mPhone1111=", "" + mPhone);
			shrName.setText(mCollect);
			shrPhone.setText(mPhone);
			shrAddress.setText(mAddress);
		}

	}

	/**
	 * 显示新建地址对话框
	 */
	@SuppressWarnings("deprecation")
	protected void show_No_Addr_Popwindow(View view, Context mContext) {
		dialog = new Dialog(mContext, R.style.setAddressDialog);

		View contentView = LayoutInflater.from(mContext).inflate(R.layout.set_address_pop, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		Button bt_enter = (Button) contentView.findViewById(R.id.btn_pop_go_set);
		Button bt_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancle);
		bt_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, AddReceiveAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("morenAddTotal", morenAddTotal);
				bundle.putInt("type", type);
				// The add-address screen receives mode 10 from this dialog, while the address row
				// sends mode 11.
				bundle.putInt("mode", 10);

				intent.putExtra("bundle", bundle);
				startActivity(intent);

				dialog.dismiss();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling leaves the order screen entirely, since an order needs an address.
				finish();
				dialog.dismiss();
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consuming the initial back press means the dialog can be left only through its
				// two buttons.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});

		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.layout_address:
			Intent intent1 = new Intent();
			intent1.setClass(AuthorCrowedOrderActivity.this, ChoiceReceiveAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mode", 11);
			// The chooser receives its bundle under "bundle1", not "bundle".
			intent1.putExtra("bundle1", bundle);
			startActivity(intent1);
			break;
		case R.id.layout3:
			// The remark is trimmed here and sent as entered; it may be empty.
			remarks = et_bg_crowed.getText().toString().trim();

			Intent intent = new Intent(context, AuthorCrowdPayActivity.class);

			Bundle bundles = new Bundle();
			bundles.putInt("mode", 1);

			bundles.putString("crowdfundId", crowdfundId);
			bundles.putString("returnId", returnId);
			bundles.putString("createby", createby);
			// The id of the address shown: the caller's, or the one chosen here.
			bundles.putString("address", addressId);
			bundles.putString("price", price);
			bundles.putString("remarks", remarks);
			intent.putExtra("bundle", bundles);
			// Request code 0; on a "9000" payment the pay screen returns -1 and finishes.
			startActivityForResult(intent, 0);
			break;
		}
	}

	private void getAddressInfo() {
		String url = Contants.URL_SHAOPU;

		RequestParams requestParams = new RequestParams();
		// Asks for page 1 with 10 rows, but only the total is read to decide whether any address
		// exists.
		String s = ToolsUtil.getDataStrAddresslv("0114", sign, random,"{\"page\":\"1\",\"rows\":\"10\"}");

		requestParams.put("inputStr", s);
		Log.e("requestParams-dz----", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("0114=", "0114=" + json);
						JSONObject object = new JSONObject(json);
						Log.e("object_address_lv", "object_address_lv" + object);
						String total = object.getString("total");
						object.getString("rows");
						// A total of "0" sends message 1, which reopens the new-address dialog and
						// blanks the receiver fields.
						if(total.equals("0")){
							Message message =  mHandler.obtainMessage();
							message.what = 1;
							mHandler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				// A failed request is only logged, with no toast, unlike a null reply.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
}
