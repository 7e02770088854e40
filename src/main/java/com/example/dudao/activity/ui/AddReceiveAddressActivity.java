/*
 * Screen that collects a consignee name, phone, region, street and detail address, validates them
 * and posts them to the shop service as a new or edited address. onCreate reads an optional
 * "bundle" extra whose mode value selects the flow, and init pre-fills the fields from it; in mode
 * 2 init also reuses the stored area and street ids. The region picker's result comes back through
 * onActivityResult into areaId and proviceName, and the street list is opened from here using that
 * areaId. The save button runs a validation chain in onClick before savehttp signs and sends the
 * request. On a zero flag, mode decides whether the reply goes into the calling screen's static
 * views or to the address list's handler.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.Utils;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址
 */

public class AddReceiveAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = AddReceiveAddressActivity.class.getName();
	private TextView title;
	private TextView save;
	// 获取到省市区的id
	protected String areaId; // 区id

	private EditText etShName;
	private EditText etShPhone;
	private TextView tvAddress;
	/**
	 * Static, so it can be reached without an instance of this screen. It is cleared whenever a
	 * new region is picked and read as the street text on save.
	 */
	static TextView tvStreet;
	private Toast toast;
	/**
	 * Never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String sign;
	private String userId;
	private String random;
	Context context;
	/**
	 * Request code for the region picker. It matches the literal 2 passed to
	 * startActivityForResult in onClick.
	 */
	private static final int BEGIN_CODE = 2;
	private String proviceId; // 省id
	private String proviceName; // 获取省的名字
	private EditText etDetailAddress;
	private CheckBox btnCheck;
	protected String provinceName_str;
	protected String cityName_str;
	protected String areaName_str;
	protected String cityId;
	/**
	 * Static street id read at save time. In edit mode savehttp replaces it with the bundle value
	 * if it or areaId is still null.
	 */
	static String streetId;
	private String streetName_str;
	private String shNAme;
	private String shId;
	private String shTel;
	private RelativeLayout re_layout_moren;
	/**
	 * Null when the caller sent no such key. init and savehttp treat that as the first address:
	 * the default-address row is shown and the checkbox decides isDefault.
	 */
	private String morenAddTotal;
	private String shArea;
	private String shStreet;
	private int type;
	/**
	 * Flow selector from the bundle. Mode 0 and 10 write back to an order screen, 1 and 2 notify
	 * the address list, and 2 also marks an edit of an existing address. It stays 0 when no bundle
	 * is passed.
	 */
	private int mode;
	private String shAreaId;
	private String shStreetId;
	private String shDetailAddress;
	private String isDefault;
	private String itemId;
	private String shDefault;
	private String shName;
	private String shPhone;
	private String areaAddress;
	private String detailAddress;
	private String strStreet;
	private String chiceAddress;
	/**
	 * 1 when the default checkbox is ticked, else 0. It is only consulted when saving a first
	 * address.
	 */
	private int isChe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_receive_address);
		findViewById(R.id.img_back).setOnClickListener(this);
		context=this;
		// The 32-character random value and the user id are signed together, and both travel in
		// the save request.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);

		title = (TextView) findViewById(R.id.tv_title);
		save = (TextView) findViewById(R.id.tv_save);
		title.setOnClickListener(this);
		save.setOnClickListener(this);
		title.setText("添加收货地址");
		save.setText("保存");

		// All extras are optional. Without a bundle every field stays null and mode stays 0.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			morenAddTotal = bundle.getString("morenAddTotal");
			type = bundle.getInt("type");
			mode = bundle.getInt("mode");
			shNAme = bundle.getString("name");
			shId = bundle.getString("id");
			shTel = bundle.getString("phone");
			shArea = bundle.getString("area");
			shStreet = bundle.getString("street");
			shAreaId = bundle.getString("areaId");
			shStreetId = bundle.getString("streetId");
			shDetailAddress = bundle.getString("detailAddress");
			shDefault = bundle.getString("isDefault");
		}
		init();
	}

	private void init() {
		findViewById(R.id.relative_layout_city).setOnClickListener(this);
		findViewById(R.id.relative_layout_street).setOnClickListener(this);
		re_layout_moren = (RelativeLayout) findViewById(R.id.relative_layout_moren);
		if (morenAddTotal == null) {// 代表第一次添加
			re_layout_moren.setVisibility(View.VISIBLE);
		} else {
			re_layout_moren.setVisibility(View.GONE);
		}
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvStreet = (TextView) findViewById(R.id.tv_street);
		etShName = (EditText) findViewById(R.id.et_sh_name);
		etShPhone = (EditText) findViewById(R.id.et_sh_phone);
		etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
		btnCheck = (CheckBox) findViewById(R.id.btn_check);

		etShName.setText(shNAme);
		etShPhone.setText(shTel);
		tvAddress.setText(shArea);
		tvStreet.setText(shStreet);
		etDetailAddress.setText(shDetailAddress);
		// 判断是编辑还是添加页面
		if (mode == 2) {
			// Edit mode starts from the saved ids, so a save without picking again keeps them.
			// proviceName gets a non-null value here so the province-name comparisons in the
			// street click can run.
			areaId = shAreaId;
			streetId = shStreetId;
			proviceName = "";
			// shDefault must be present in edit mode. "1" ticks the box and sets isChe to match.
			if (shDefault.equals("1")) {
				btnCheck.setChecked(true);
				isChe = 1;
			} else {
				btnCheck.setChecked(false);
				isChe = 0;
			}
		}
		// Attached after the initial setChecked, so the pre-fill does not go through the listener;
		// both paths keep isChe equal to the box state.
		btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isChe = 1;
				} else {
					isChe = 0;
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.relative_layout_city:
			Intent intent = new Intent(AddReceiveAddressActivity.this,
					ProviceListActivity.class);
			// The picked region arrives in onActivityResult under BEGIN_CODE.
			startActivityForResult(intent, 2);
			break;
		case R.id.relative_layout_street:
			areaAddress = tvAddress.getText().toString().trim();
			// The street list needs an area, so it stays blocked until the region text is filled.
			if ("".equals(areaAddress)) {
				Utils.showToast(this, "请先选择地区！", 3000);
			} else {
				// Areas without street data get a placeholder street text instead of opening the
				// list. That text is non-empty, so it passes the street check on save.
				if (("".equals(this.areaId)
						|| proviceName.equals("澳门特别行政区"))
						|| (proviceName.equals("香港特别行政区"))
						|| (proviceName.equals("台湾"))) {
					Utils.showToast(AddReceiveAddressActivity.this, "该地区未查询到街道信息!",
							3000);
					tvStreet.setText("暂无街道");
				} else {
					Intent intent1 = new Intent(AddReceiveAddressActivity.this,
							StreetListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("areaId", areaId);
					intent1.putExtra("bundle", bundle);
					// Started without a result request, so the chosen street does not come back
					// through onActivityResult.
					startActivity(intent1);
				}
			}
			break;
		case R.id.tv_save:
			// Checked before any field is read, so nothing is validated while offline.
			if (!BaseApplication.isNetworkAvailable(context)) {
				Utils.showToast(this, "当前没有可用网络！", 1000);
			} else {
				shName = etShName.getText().toString().trim();
				shPhone = etShPhone.getText().toString().trim();
				areaAddress = tvAddress.getText().toString().trim();
				strStreet = tvStreet.getText().toString().trim();
				detailAddress = etDetailAddress.getText().toString().trim();
				// Checks run in order, and only the first failure shows a centred toast. savehttp
				// runs only when every check passes. Lengths are counted in Java chars, so the
				// limit is 50 characters of the trimmed text.
				if (shName.equals("")) {
					toast = Toast
							.makeText(AddReceiveAddressActivity.this, "收货人不能为空", 0);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (shName.length() > 50) {
					toast = Toast.makeText(AddReceiveAddressActivity.this,
							"收货人不能超过50个字符", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (shPhone.equals("")) {
					toast = Toast.makeText(AddReceiveAddressActivity.this, "请输入手机号码",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (shPhone.equals("")) {
					toast = Toast
							.makeText(AddReceiveAddressActivity.this, "手机号不能为空", 0);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (!checkPhone(shPhone)) {
					toast = Toast.makeText(AddReceiveAddressActivity.this,
							"请输入正确的手机号", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (!checkPhone(shPhone)) {
					toast = Toast.makeText(AddReceiveAddressActivity.this,
							"请输入正确格式的手机号码", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (areaAddress.equals("")) {
					toast = Toast
							.makeText(AddReceiveAddressActivity.this, "请选择地区", 0);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (strStreet.equals("")) {
					toast = Toast
							.makeText(AddReceiveAddressActivity.this, "请选择街道", 0);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (detailAddress.equals("")) {
					toast = Toast.makeText(AddReceiveAddressActivity.this,
							"请填写详细地址", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (detailAddress.length() > 50) {
					toast = Toast.makeText(AddReceiveAddressActivity.this,
							"请填地址不能超过50个字符", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					savehttp();
				}
			}
			break;
		default:
			break;
		}

	}

	private void savehttp() {
		areaName_str = areaAddress;
		streetName_str = strStreet;
		// A first address takes the checkbox value, and any later save always sends isDefault "1".
		// itemId stays empty unless the edit branch below sets it.
		if (morenAddTotal == null) {// 代表第一次添加
			if (isChe == 1) {
				isDefault = "1";
				itemId = "";
			} else {
				isDefault = "0";
				itemId = "";
			}
		} else {
			isDefault = "1";
			itemId = "";
		}
		// Modes 0, 1, 10 and 11 send no address id. Any other mode edits the address whose id came
		// in the bundle, and restores both bundle ids if either current id is null.
		if (mode == 0 || mode == 1) {
			chiceAddress = areaName_str + streetName_str;
		} else if(mode == 10|| mode == 11) {
			chiceAddress = areaName_str + streetName_str;
		}else {
			itemId = shId;
			if (areaId != null && streetId != null) {
				chiceAddress = areaName_str + streetName_str;
			} else {
				areaId = shAreaId;
				streetId = shStreetId;
				chiceAddress = areaName_str + streetName_str;
			}
		}

		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Request code "0115" is packed with the signature, random value and address fields, in
		// this order, into the single inputStr parameter.
		String inputStr = ToolsUtil.getDataStrSzmrdz("0115", sign, random,
				itemId, shName, shPhone, areaId, streetId, chiceAddress,
				detailAddress, isDefault, userId);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(content);
						// Only flag 0 with a matching mode acts. Other flags end with nothing
						// shown to the user.
						int flag = jsonObject.getInt("flag");
						jsonObject.getString("msg");
						// Mode 0 writes the saved address straight into the order screen's static
						// views and id, then closes this screen.
						if (flag == 0 && mode == 0) {
							OrderDetailsActivity.type = 1;
							OrderDetailsActivity.shrName.setText(shName);
							OrderDetailsActivity.shrPhone.setText(shPhone);
							OrderDetailsActivity.shrAddress.setText(areaAddress
									+ strStreet + detailAddress);
							OrderDetailsActivity.shrAddress1
									.setText(areaAddress + strStreet
											+ detailAddress);
							OrderDetailsActivity.addressId = itemId;
							finish();
						} else if (flag == 0 && mode == 10) {
							AuthorCrowedOrderActivity.type = 11;
							AuthorCrowedOrderActivity.shrName.setText(shName);
							AuthorCrowedOrderActivity.shrPhone.setText(shPhone);
							AuthorCrowedOrderActivity.shrAddress.setText(areaAddress
									+ strStreet + detailAddress);
							AuthorCrowedOrderActivity.addressId = itemId;
							finish();
							
						} else if (flag == 0 && mode == 1) {
							// Modes 1 and 2 close this screen and post message 1 to the address
							// list's static handler.
							finish();
							Message message = ManagerAddressActivity.mHandler
									.obtainMessage();
							message.what = 1;
							ManagerAddressActivity.mHandler.sendMessage(message);
						} else if (flag == 0 && mode == 2) {
							finish();
							Message message = ManagerAddressActivity.mHandler
									.obtainMessage();
							message.what = 1;
							ManagerAddressActivity.mHandler.sendMessage(message);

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
			public void onFailure(String content) {
				// Failures are only logged, and the user sees no message.
				LogUtil.E(TAG, getResources().getString(R.string.request_failed));
			}
		});

	}

	/**
	 * Each pattern must match the whole string. An 11-digit number starting 13, 15, 18, 14 or 17
	 * passes; for example, 13812345678 matches the first pattern. The 15[89] part of each pattern
	 * also accepts 158 or 159 followed by 8 digits.
	 */
	public static boolean checkPhone(String phones) {
		String telRegex = "^13\\d{9}||15[89]\\d{8}$";
		String telRegexs = "^15\\d{9}||15[89]\\d{8}$";
		String telRegexs1 = "^18\\d{9}||15[89]\\d{8}$";
		String telRegexs2 = "^14\\d{9}||15[89]\\d{8}$";
		String telRegexs3 = "^17\\d{9}||15[89]\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Pattern p1 = Pattern.compile(telRegexs);
		Pattern p2 = Pattern.compile(telRegexs1);
		Pattern p3 = Pattern.compile(telRegexs2);
		Pattern p4 = Pattern.compile(telRegexs3);
		Matcher m = p.matcher(phones);
		Matcher m1 = p1.matcher(phones);
		Matcher m2 = p2.matcher(phones);
		Matcher m3 = p3.matcher(phones);
		Matcher m4 = p4.matcher(phones);
		return m.matches() || m1.matches() || m2.matches() || m3.matches()
				|| m4.matches();
	}

	/**
	 * Called for every result, including cancellations that carry no data. Only request 2 with
	 * data updates the area id, province name and region text.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case BEGIN_CODE:
			if (data != null) {
				// 获取到传递的值
				Bundle bundle = data.getExtras();
				areaId = bundle.getString("areaId");
				proviceId = bundle.getString("proviceId");
				proviceName = bundle.getString("proviceName");
				String cityName = bundle.getString("cityName");
				String areaName = bundle.getString("areaName");
				tvAddress.setText(proviceName + cityName + areaName);
				// The street belonged to the previous area, so it is cleared to force a new pick.
				tvStreet.setText("");
			}
			break;
		default:
			break;
		}
	}

}
