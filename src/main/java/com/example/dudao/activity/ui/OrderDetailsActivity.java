/*
 * Shows an order preview and places the order. onCreate reads the address and goods JSON from the
 * intent's "bundle", then getData sends request "0634" and fills the goods list and the totals.
 * getData also rebuilds the goods JSON (jsonStr2) that AffirmPlaceOrder sends with request "0633".
 * Flipping the coin toggle repeats the preview with isUseCoin "1" or "0". A successful order opens
 * GoPayActivity for result 10, and this screen finishes when that returns. When there is no
 * address, a dialog makes the user add one or leave. The sign and random made once in onCreate are
 * reused by every request.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CartInfo;
import com.example.dudao.bean.OrderWriteBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.Utils;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.example.dudao.view.NScrollView;
import com.example.dudao.view.ToggleButton;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvBookCoins;
	private TextView tvReceiveAddress;
	private TextView tvFreight;
	private TextView hejiPrice;
	private TextView proTotalPrice;
	private NScrollView scrollView;
	private ToggleButton toggleBtn;
	Context context;
	private Dialog dialog;
	private TextView title;
	private TextView complete;
	private RelativeLayout layAddress;
	private RelativeLayout layAffirmOrder;
	private MyListView mListView;
	private ProInfoAdapter proInfoAdapter;
	private String totalFreight;
	protected String totalPrice;
	private String deductible;
	private String mAddressId;
	private String coinratio;
	private int bookCoin;
	private String cflag;
	private String goodsPrice;
	private String mCollect;
	private String mAddress;
	private String mPhone;
	public String buyMessage;
	/**
	 * Static fields live on the class, not the instance, so other classes in the package can read
	 * or change them. When type is 1, onResume reloads the address list; type is also passed on to
	 * AddReceiveAddressActivity.
	 */
	static int type = 0;
	static int mode = 3;
	/**
	 * A value of "0" means the user has no address: initView then shows the add-address dialog.
	 */
	static String morenAddTotal;
	static String addressId;
	private String userId;
	private String random;
	protected JSONArray jsonArray;
	protected JSONObject object2;
	protected String jsonString;
	private String sign;
	private String jsonStr;
	String jsonStr2;
	String jsonStr3;
	protected String outTradeNos;
	/**
	 * Cleared and refilled by each preview response; the adapter holds this same list, not a copy.
	 */
	private List<OrderWriteBean> orderWritelist = new ArrayList<OrderWriteBean>();
	/**
	 * A "0" or "1" string sent with both the preview and the create request.
	 */
	private String isUseCoin = "0";
	private boolean numberDecimal;
	private static String commodityUrl;
	/**
	 * Set by initView and blanked by mHandler when the address list comes back empty.
	 */
	static TextView shrName;
	static TextView shrPhone;
	static TextView shrAddress;
	static TextView shrAddress1;
	public static List<CartInfo> clist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_order_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context =this;
		userId = BaseApplication.getUserID(); 
		// Made once per activity instance; every later request reuses this random and the sign
		// built from it and the user id.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		complete = (TextView) findViewById(R.id.tv_save);
		title.setOnClickListener(this);
		complete.setOnClickListener(this);
		title.setText("订单详情");
		complete.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// Both branches read the same keys, so the bundle's type does not change the result.
		// Without a bundle these fields stay unset, and morenAddTotal keeps whatever the static
		// field already held.
		if (bundle != null) {
			if (bundle.getInt("type") == 0) {
    			morenAddTotal = bundle.getString("total");
    			mPhone = bundle.getString("mobile");
    			mAddress = bundle.getString("address");
    			mAddressId = bundle.getString("addressId");
    			mCollect = bundle.getString("collect");
    			jsonStr=bundle.getString("data");
			} else {
				morenAddTotal = bundle.getString("total");
				mPhone = bundle.getString("mobile");
				mAddress = bundle.getString("address");
				mAddressId = bundle.getString("addressId");
				mCollect = bundle.getString("collect");
				jsonStr=bundle.getString("data");
			}
		}
		addressId = mAddressId;
		// The preview callback writes to views that initView looks up, so they must be assigned
		// before the response is handled.
		getData(isUseCoin);
		initView();
	}

	/**
	 * Message 1 comes from getAddressInfo when the server reports zero addresses. It shows the
	 * add-address dialog and blanks the receiver fields.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				show_No_Addr_Popwindow(findViewById(R.id.bt_affirm_order),
						OrderDetailsActivity.this);
				shrName.setText("");
				shrPhone.setText("");
				shrAddress.setText("");
				shrAddress1.setText("");
				break;
			}
		}
	};
	@Override
	protected void onResume() {
	    super.onResume();
	    // Only when the static type is 1 does returning to this screen check again whether any
	    // address exists.
	    if(type == 1){
	    	getAddressInfo();
	    }
	    // Re-finds the list and turns off its focus, including focus in touch mode.
	    mListView = (MyListView) findViewById(R.id.my_order_listview);
		mListView.setFocusable(false);
		mListView.setFocusableInTouchMode(false);
	}
	private void getData(String isUseCoin) {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Sends the coin flag and the goods JSON that came with the intent.
		String dataStr = ToolsUtil.getDataStrWriteOrder("0634", sign, random,isUseCoin,userId,jsonStr);
		requestParams.put("inputStr", dataStr);
		Log.e("requestParams==++==",""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("json===============", "" + json);
						JSONObject object = new JSONObject(json);
						// The values are discarded, but getString throws if a key is missing, so
						// such a response goes to the catch and nothing on screen updates.
						object.getString("msg");
						object.getString("flag");
						bookCoin = object.getInt("bookcoin");
						coinratio = object.getString("coinratio");
						deductible = object.getString("deductible");
						goodsPrice = object.getString("goodsPrice");
						totalFreight = object.getString("totalFreight");
						totalPrice = object.getString("totalPrice");
						String data = object.getString("data");
						JSONArray list = new JSONArray(data);
						// Without this clear, each toggle would append a second copy of every row.
						orderWritelist.clear();
						for (int i = 0; i < list.length(); i++) {
							OrderWriteBean info = new OrderWriteBean();
							JSONObject obj = list.getJSONObject(i);
							info.setVipMinus(obj.getString("vipMinus"));
							info.setNum(obj.getString("num"));
							info.setVipPrice(obj.getString("vipPrice"));
							info.setCommodityFreight(obj
									.getString("commodityFreight"));
							info.setCommodityId(obj.getString("commodityId"));
							info.setCommodityPrice(obj
									.getString("commodityPrice"));
							info.setCommodityLogo(obj
									.getString("commodityLogo"));
							info.setCommodityName(obj
									.getString("commodityName"));
							info.setCommodityTotal(obj
									.getString("commodityTotal"));
							info.setCommodityType(obj
									.getString("commodityType"));
							orderWritelist.add(info);
						}
						// Builds one entry per row (goodsSpecId from commodityId, cflag from
						// commodityType, num, and the current buyMessage as remarks) and keeps it
						// in jsonStr2 for the create request.
						JSONArray jsonArray = new JSONArray();
						float allFreight = 0;
						for (int i = 0; i < orderWritelist.size(); i++) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("goodsSpecId", orderWritelist.get(i)
									.getCommodityId());
							jsonObject.put("cflag",orderWritelist.get(i).getCommodityType());
							jsonObject.put("num", orderWritelist.get(i)
									.getNum());
							jsonObject.put("remarks", buyMessage);
							jsonArray.put(jsonObject);
							// Sums each row's commodityFreight into a float. A non-numeric value
							// makes parseDouble throw NumberFormatException, which the
							// JSONException catch does not handle.
							allFreight += Double.parseDouble(orderWritelist
									.get(i).getCommodityFreight());
						}
						jsonStr2 = jsonArray.toString();
						// Shows the server's totalFreight; the grand total below adds the per-row
						// sum instead.
						tvFreight.setText("+¥" + totalFreight);// 邮费
						
						Double deductibleValue = Double.valueOf(deductible
								.toString());// 可抵扣
						DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
						// For example, 120 coins and deductible "3.5" show as "(共有120枚
						// 可抵扣3.50元)".
						tvBookCoins.setText("(共有" + bookCoin + "枚  可抵扣"
								+ df.format(deductibleValue) + "元)");

						Double totalPriceValue = Double.valueOf(totalPrice
								.toString());// 合计
						Double freightValue = (double) allFreight;// 邮费

						// Example: totalPrice "50.00" with row freights "6" and "4" gives
						// allFreight 10, and the total shows "60.00".
						Double totalAmount = totalPriceValue + freightValue;// 合计
								
						DecimalFormat df1 = new DecimalFormat("0.00");// 格式化小数
						hejiPrice.setText(df1.format(totalAmount));
						proTotalPrice.setText(goodsPrice);
						// A new adapter is made on each response, over the same orderWritelist.
						proInfoAdapter = new ProInfoAdapter(context, orderWritelist);
						mListView.setAdapter(proInfoAdapter);
						proInfoAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败010=============");
			}
		});
	}

	private void initView() {
		mListView = (MyListView) findViewById(R.id.my_order_listview);
		layAffirmOrder = (RelativeLayout) findViewById(R.id.layout3);
		shrName = (TextView) findViewById(R.id.tv_shr_name);
		shrPhone = (TextView) findViewById(R.id.tv_shr_phone);
		shrAddress = (TextView) findViewById(R.id.tv_shr_address);
		layAddress = (RelativeLayout) findViewById(R.id.layout_address);
		hejiPrice = (TextView)findViewById(R.id.tv_total_prices);
		proTotalPrice = (TextView)findViewById(R.id.tv_total_amount1);
		tvReceiveAddress = (TextView)findViewById(R.id.tv_receive_address);
		tvFreight = (TextView)findViewById(R.id.tv_freight);
		tvBookCoins = (TextView)findViewById(R.id.tv_book_coins);
		toggleBtn = (ToggleButton)findViewById(R.id.toggle_button);
		shrAddress1 = (TextView)findViewById(R.id.tv_shr_address1);
		scrollView = (NScrollView) findViewById(R.id.scrollView);
		View v = findViewById(R.id.layout_address1);
		scrollView.setV1(v);
		layAddress.setOnClickListener(this);
		layAffirmOrder.setOnClickListener(this);
		// equals is called on the static value, so a null value throws here. Otherwise the
		// receiver fields show the name, phone and address from the intent.
		if (morenAddTotal.equals("0")) {
			show_No_Addr_Popwindow(findViewById(R.id.bt_affirm_order),
					OrderDetailsActivity.this);
		}else{
			shrName.setText(mCollect);
			shrPhone.setText(mPhone);
			shrAddress.setText(mAddress);
			tvReceiveAddress.setText(mAddress);
			shrAddress1.setText(mAddress);
		}
		// Each change re-requests the preview, which recomputes the totals and rebuilds jsonStr2
		// with the new flag.
		toggleBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on){
				if(on){
					isUseCoin = "1";
						getData(isUseCoin);
				}else{
					isUseCoin = "0";
					getData(isUseCoin);
				}
			}
		});
	}

	/**
	 * Touches outside the dialog and the back key are ignored, so its two buttons are the only way
	 * out: go add an address (passing morenAddTotal, type and mode 0), or finish this activity.
	 */
	protected void show_No_Addr_Popwindow(View view, Context mContext) {
		dialog = new Dialog(mContext, R.style.setAddressDialog);
		final View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.set_address_pop, null);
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
				bundle.putInt("mode", 0);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// 监听Back键按下事件
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The down and up events of one back press both have repeat count 0, so both are
				// consumed; held-key repeats fall through.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the address picker with mode 1, under the key "bundle1" rather than "bundle".
		case R.id.layout_address:
			Intent intent1 = new Intent();
			intent1.setClass(this, ChoiceReceiveAddressActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("mode", 1);
			intent1.putExtra("bundle1", bundle1);
			startActivity(intent1);
			break;
		case R.id.layout3:
			// findViewById on the list returns the first match in its view tree, so buyMessage
			// holds the first row's message; it is also sent as a top-level field.
			buyMessage = ((EditText) mListView.findViewById(R.id.et_buyer_msg)).getText().toString().trim();
			// Each row's message goes with its own goods as "remarks", and the limit holds for each.
			int longest = 0;
			try {
				JSONArray goods = new JSONArray(jsonStr2);
				// getChildAt counts the list's attached child views. Goods without a matching
				// child keep the remarks given to them when jsonStr2 was built; for example, with
				// 3 goods and 2 children the third keeps its earlier remarks.
				for (int i = 0; i < goods.length() && i < mListView.getChildCount(); i++) {
					String rowMessage = ((EditText) mListView.getChildAt(i).findViewById(R.id.et_buyer_msg)).getText().toString().trim();
					goods.getJSONObject(i).put("remarks", rowMessage);
					longest = Math.max(longest, rowMessage.length());
				}
				jsonStr2 = goods.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// cflag is set to "0" just before the test, so the first branch is the one that runs,
			// and AffirmPlaceOrder gets "0".
			cflag="0";
			if(cflag.equals("0")){
				// The limit counts UTF-16 chars after trim.
				if(longest>100){
					Utils.showToast(this, "留言不能超过100个字！", 3000L);
				}else{
					AffirmPlaceOrder("0");
				}
			}else{
				if(longest>100){
					Utils.showToast(this, "留言不能超过100个字！", 3000L);
				}else{
					AffirmPlaceOrder("1");
				}
			}
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 确认订单
	 */
	private void AffirmPlaceOrder(String cfl) {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Sends the chosen address, the goods from the last preview (jsonStr2), the current coin
		// flag and the buyer's message.
		String dataStr = ToolsUtil.getDataStrCreateOrder("0633", sign, random,addressId,shrPhone.getText().toString(),isUseCoin,userId,buyMessage,jsonStr2);
		requestParams.put("inputStr", dataStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						object.getString("msg");
						String flag = object.getString("flag");
						// outTradeNos is read only when flag is "1". The trade numbers are passed
						// on as a JSON array string.
						if (flag.equals("1")) {
							outTradeNos = object.getJSONArray("outTradeNos").toString();
							Intent intent = new Intent(context,GoPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("mode", 1);
							bundle.putString("orderno", outTradeNos);
							// The price passed on is the total text from the last preview
							// response.
							bundle.putString("orderprice", hejiPrice.getText().toString());
							intent.putExtra("bundle", bundle);
							// Request code 10 is matched in onActivityResult.
							startActivityForResult(intent, 10);
						} else {
							Toast.makeText(context,
									"确认订单失败！", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String content) {
				Toast.makeText(context,
						"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result code, cancel included, closes this screen after payment returns.
		case 10:
			finish();
			break;
		}
	}
	/**
	 * 请求地址是否为空
	 */
	private void getAddressInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Asks for the first page of up to 10 addresses, but only total is used: "0" posts message
		// 1, and mHandler then shows the dialog and clears the views.
		String dataStr = ToolsUtil.getDataStrAddresslv("0114", sign, random,"{\"page\":\"1\",\"rows\":\"10\"}");
		requestParams.put("inputStr", dataStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						Log.e("object_address_lv", "object_address_lv" + object);
						String total = object.getString("total");
						// Discarded, but a missing "rows" key throws and skips the total check.
						object.getString("rows");
						if (total.equals("0")) {
							Message message = mHandler.obtainMessage();
							message.what = 1;
							mHandler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
	 * 内部类
	 */
	@SuppressLint("NewApi")
	private class ProInfoAdapter extends BaseAdapter {
		private List<OrderWriteBean> list;
		private Context context;

		public ProInfoAdapter(Context view, List<OrderWriteBean> list) {
			this.context = view;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OrderWriteBean bean = list.get(position);
			ViewHolde holder = null;
			// Inflates a row and caches its views in a ViewHolde tag only when there is no view to
			// reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pro_order_info_list, null);
				holder = new ViewHolde();
				holder.commodityLogo = (XCRoundRectImageView) convertView.findViewById(R.id.img_03);
				holder.commodityName = (TextView)convertView.findViewById(R.id.tv_pro_name);
				holder.commodityPrice = (TextView)convertView.findViewById(R.id.tv_pro_price);
				holder.commodityNum = (TextView)convertView.findViewById(R.id.tv_pro_num);
				holder.commodityTotal = (TextView)convertView.findViewById(R.id.tv_total_amount);
				holder.originalPrice = (TextView)convertView.findViewById(R.id.tv_original_price);
				holder.vipMinus = (TextView)convertView.findViewById(R.id.tv_vip_discount);
				holder.commodityFreight = (TextView)convertView.findViewById(R.id.tv_freight);
				holder.etBuyerMsg = (EditText)convertView.findViewById(R.id.et_buyer_msg);
				holder.tvProNum1 = (TextView)convertView.findViewById(R.id.tv_pro_num1);
				holder.tvXiaoJi = (TextView)convertView.findViewById(R.id.tv_xiaoji);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			// Shared by every row and overwritten on each bind. An empty logo shows the
			// placeholder; otherwise the first character is dropped and the rest is appended to
			// Contants.DUDAO, so "/img/a.jpg" loads DUDAO + "img/a.jpg".
			commodityUrl = bean.getCommodityLogo();
			if ("".equals(bean.getCommodityLogo())) {
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else{
				ImageLoader.getInstance().displayImage(Contants.DUDAO + commodityUrl.substring(1), holder.commodityLogo);
			}
			holder.commodityName.setText(bean.getCommodityName());
			holder.commodityPrice.setText(bean.getCommodityPrice());
			holder.commodityNum.setText(bean.getNum());
			holder.commodityTotal.setText(bean.getCommodityTotal());
			// The original price and the subtotal both show commodityPrice.
			holder.originalPrice.setText(bean.getCommodityPrice());
			holder.vipMinus.setText(bean.getVipMinus());
			holder.commodityFreight.setText("+"+bean.getCommodityFreight());
			// Each bind overwrites the activity's buyMessage with this row's text. The next
			// preview response copies that value into the remarks of every goods entry.
			buyMessage = holder.etBuyerMsg.getText().toString().trim();
			holder.tvProNum1.setText("共"+bean.getNum()+"件商品");
			holder.tvXiaoJi.setText(bean.getCommodityPrice());
			return convertView;

		}

	}

	/**
	 * Holds one row's views, so a reused row skips the findViewById lookups.
	 */
	public final static class ViewHolde {
		public EditText etBuyerMsg;
		public TextView originalPrice;
		public TextView commodityFreight;
		public TextView commodityName;
		public TextView commodityPrice;
		public TextView vipMinus;
		public TextView commodityNum;
		public TextView commodityTotal;
		public TextView tvProNum1;
		public TextView tvXiaoJi;
		public XCRoundRectImageView commodityLogo;

	}
}
