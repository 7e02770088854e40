/*
 * Shows the user's shopping cart from the server, keeps each row's selection and quantity in
 * CartInfo objects, and drives checkout or deletion from a footer. onResume clears the footer,
 * then requests the cart (op "0604") and the saved addresses (op "0113"). The cart reply rebuilds
 * cartlist and a new adapter over that same list. Row checkboxes, the select-all button and
 * quantity changes (op "0605") each re-sum price times quantity over rows whose isselect is "1"
 * into the footer total and count. The footer button either passes the selected items and address
 * to OrderDetailsActivity or deletes them (op "0606"), after which mHandler resets the footer and
 * reloads the list.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CartInfo;
import com.example.dudao.bean.MoRenAddressBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToastUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") 
public class MyCartActivity extends BaseActivity implements View.OnClickListener {

	private ListView mCartlistView;
	/**
	 * Static, so it outlives this activity; onDestroy clears it only when it was built for this
	 * instance. It always wraps cartlist, the same list object that getCartData fills.
	 */
	static MyCartAdapter myCartAdapter;
	private Button checkBox;
	Context context;
	/**
	 * Running sum shared by the row checkbox listener and mHandler1; each zeroes it before and
	 * after summing, so no total carries into the next calculation.
	 */
	double multiply_double;
	private TextView tvAllMoney;
	private TextView tvChiceNum;
	private TextView tvHeJi;
	private TextView tvMoneyFh;
	private TextView title;
	private TextView manage;
	private TextView tvJieSuan;
	private TextView tvLeft;
	private TextView tvRight;
	private RelativeLayout tvJiesuan;
	private RelativeLayout layout_2;
	private RelativeLayout relNoProduct;
	private View line;
	private String commodityIdId ;
	private String commodityType ;
	//获取收货地址
	private String shrAddress;
	//地址ID
	protected String strAddressId;
	//手机号
	protected String strAddressMobile;
	//收件人
	protected String strAddressCollect;
	protected String signAdd;
	protected String signSub;
	public static int list_checkbox = 0;
	/**
	 * Holds the "total" field of the address reply; "0" there blanks the four address fields. It
	 * is sent under the key "total" at checkout.
	 */
	public String totals;
	/**
	 * 0 is checkout mode, where the footer shows total, count and 结算; 1 is edit mode, where the
	 * same footer button deletes the selected rows.
	 */
	private int mode = 0; 
	private String userId;
	/**
	 * Made once in onCreate as a 32-character value and reused in every request and signature of
	 * this screen, including those sent from the adapter.
	 */
	private String random;
	private String sign;
	private boolean numberDecimal ;
	private int m = 0;
	private List<CartInfo> cartlist = new ArrayList<CartInfo>();
	/**
	 * Rebuilt from the selected rows on each tap of the footer button; it holds the same CartInfo
	 * objects as cartlist, not copies.
	 */
	private List<CartInfo> cartlist2 = new ArrayList<CartInfo>();
	/**
	 * Rows of the last address reply; only the first entry is read.
	 */
	private List<MoRenAddressBean> moRenAddresslist = new ArrayList<MoRenAddressBean>();
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				clearSelection();
				getCartData();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cart);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// numberDecimal is never assigned, so it is passed as false here.
		random = RandomActivity.createRandom(numberDecimal, 32);
		// This value is replaced in getCartData before any request uses it, and deletePro reuses
		// whichever sign was stored last.
		sign = RSAUtils.getSign(userId, random);
		initView();

	};

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the cart and address are fetched again each time;
		// without a network only the footer is reset and the old rows stay.
		clearSelection();
		if (BaseApplication.isNetworkAvailable(context)) {
			getCartData();
			//获取默认收获地址
			getDefaultAddress();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}

	/**
	 * Clears the select-all box, the selected count and the total. This assumes getCartData
	 * rebuilds the list with nothing selected.
	 */
	private void clearSelection() {
		checkBox.setSelected(false);
		tvChiceNum.setText("");
		tvAllMoney.setText("0.00");
		tvChiceNum.setVisibility(View.GONE);
		tvLeft.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// The field is static, so a newer instance may already have replaced it; clearing only an
		// adapter built for this activity drops this context without touching the other one.
		if (myCartAdapter != null && myCartAdapter.mcontext == this) {
			myCartAdapter = null;
		}
		super.onDestroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		manage = (TextView) findViewById(R.id.tv_save);
		tvJieSuan = (TextView) findViewById(R.id.tv_jiesuan);
		mCartlistView = (ListView) findViewById(R.id.mListView);
		// 00 is an octal literal for colour 0, which is fully transparent, so pressed rows show no
		// selector highlight.
		mCartlistView.setSelector(new ColorDrawable(00));
		checkBox = (Button) findViewById(R.id.checkbox);
		tvAllMoney = (TextView) findViewById(R.id.tv_money);
		tvChiceNum = (TextView) findViewById(R.id.tv_chice_num);
		tvHeJi = (TextView) findViewById(R.id.tv_heji);
		tvMoneyFh = (TextView) findViewById(R.id.tv_money_fh);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		tvRight = (TextView) findViewById(R.id.tv_right);
		layout_2 = (RelativeLayout) findViewById(R.id.layout2);
		line = findViewById(R.id.line);
		relNoProduct = (RelativeLayout) findViewById(R.id.rel_no_product);
		tvJiesuan = (RelativeLayout) findViewById(R.id.rel_tvJiesuan);
		tvJiesuan.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		title.setOnClickListener(this);
		manage.setOnClickListener(this);
		title.setText("购物车");
		manage.setText("编辑");
		tvJieSuan.setText("结算");
		manage.setVisibility(View.GONE);
		// This first adapter is not attached to the ListView; getCartData attaches a fresh one
		// after the cart loads.
		myCartAdapter = new MyCartAdapter(context, cartlist);

		tvAllMoney.setText("0.00");
	}

	// 请求购物车列表数据
	private void getCartData() {
		relNoProduct.setVisibility(View.GONE);
		// Re-signed with the user ID read now rather than the one cached in onCreate; deletePro
		// later reuses this stored sign.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams params = new RequestParams();
		String s = ToolsUtil.getDataStrgMyCart("0604", sign,
				random);
		params.put("inputStr", s);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					JSONObject object;
					try {
						object = new JSONObject(json);
						String msg = object.getString("msg");
						String flag = object.getString("flag");
						// A flag of "0" is treated as an empty cart: the list is cleared and the
						// empty view is shown while the footer and divider are hidden.
						if (flag.equals("0")) {
							cartlist.clear();
							if (myCartAdapter != null) {
								myCartAdapter.notifyDataSetChanged();
							}
							relNoProduct.setVisibility(View.VISIBLE);
							layout_2.setVisibility(View.INVISIBLE);
							line.setVisibility(View.INVISIBLE);
						} else {
							layout_2.setVisibility(View.VISIBLE);
							line.setVisibility(View.VISIBLE);
							String total = object.getString("total");
							String data = object.getString("data");
							// data holds a JSON array encoded as a string, so it is parsed a
							// second time; a missing key in any item throws JSONException, which
							// is only logged.
							JSONArray list = new JSONArray(data);
							cartlist.clear();
							for (int i = 0; i < list.length(); i++) {
								CartInfo info = new CartInfo();
								JSONObject obj = list.getJSONObject(i);
								info.setCommoditySpec(obj
										.getString("commoditySpec"));
								info.setCommodityNum(obj
										.getString("commodityNum"));
								info.setCommodityId(obj.getString("commodityId"));
								info.setCommodityType(obj
										.getString("commodityType"));
								info.setCommodityPrice(obj
										.getString("commodityPrice"));
								info.setCommodityLogo(obj
										.getString("commodityLogo"));
								info.setCommodityName(obj
										.getString("commodityName"));
								// Every reloaded row starts unselected, which matches the zeroed
								// footer.
								info.setIsselect("0");
								cartlist.add(info);
							}
							if (cartlist.size() > 0) {
								manage.setVisibility(View.VISIBLE);
							} else {
								manage.setVisibility(View.GONE);
							}
							// A new adapter over the same cartlist replaces the static one that
							// the footer button and select-all read.
							myCartAdapter = new MyCartAdapter(context, cartlist);
							mCartlistView.setAdapter(myCartAdapter);
							myCartAdapter.notifyDataSetChanged();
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
				// Failures are only logged, leaving the list and footer as they were.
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
		case R.id.tv_save:
			// Toggles between checkout mode 0 and edit mode 1; edit mode hides the total and count
			// and relabels the footer button to 删除.
			if (mode == 0) {
				manage.setText("完成");
				tvJieSuan.setText("删除");
				tvAllMoney.setVisibility(View.INVISIBLE);
				tvHeJi.setVisibility(View.INVISIBLE);
				tvMoneyFh.setVisibility(View.INVISIBLE);
				tvChiceNum.setVisibility(View.GONE);
				tvLeft.setVisibility(View.GONE);
				tvRight.setVisibility(View.GONE);
				mode = 1;
			} else if (mode == 1) {
				manage.setText("编辑");
				tvJieSuan.setText("结算");
				tvAllMoney.setVisibility(View.VISIBLE);
				tvHeJi.setVisibility(View.VISIBLE);
				tvMoneyFh.setVisibility(View.VISIBLE);
				tvChiceNum.setVisibility(View.VISIBLE);
				tvLeft.setVisibility(View.VISIBLE);
				tvRight.setVisibility(View.VISIBLE);
				mode = 0;
			} else {
				manage.setText("编辑");
				tvJieSuan.setText("结算");
			}
			break;
		case R.id.rel_tvJiesuan:
			// Rows whose isselect is "1" are gathered first, and both modes act only on them.
			cartlist2.clear();
			if (myCartAdapter.getList().size() > 0) {
				for (int i = 0; i < myCartAdapter.getList().size(); i++) {
					if (myCartAdapter.getList().get(i).getIsselect().equals("1")) {
						cartlist2.add(myCartAdapter.getList().get(i));
					}
				}
			}
			if (mode == 0) {
				if (cartlist2.size() > 0) {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < cartlist2.size(); i++) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("commodityId", cartlist2.get(i)
									.getCommodityId());
							// Any type other than "0" is sent as "1", so only these two values
							// appear in the item list.
							if (cartlist2.get(i).getCommodityType().equals("0")) {
								jsonObject.put("commodityType", "0");
							} else {
								jsonObject.put("commodityType", "1");
							}
							jsonObject.put("num", cartlist2.get(i)
									.getCommodityNum());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}
					// The bundle carries order type 1, the selected items as a JSON array string
					// such as [{"commodityId":"7","commodityType":"0","num":"2"}], and the address
					// fields from getDefaultAddress, which are still null if that reply has not
					// arrived.
					Intent intent = new Intent();
					intent.setClass(context, OrderDetailsActivity.class);
					Bundle bundle = new Bundle();
					//订单类型
					bundle.putInt("type", 1);
					//总价格
					bundle.putString("total", totals);
					//商品
					bundle.putString("data", jsonArray.toString());
					//地址
					bundle.putString("address", shrAddress);
					//地址ID
					bundle.putString("addressId", strAddressId);
					//手机号
					bundle.putString("mobile", strAddressMobile);
					//收件人
					bundle.putString("collect", strAddressCollect);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					ToastUtil.showToast(context, "请选择商品再结算！", 2000);
				}
			} else if (mode == 1) {
				// Edit mode keeps the total and count hidden; deletion sends only the commodity
				// IDs, e.g. [{"commodityId":"7"}].
				tvAllMoney.setVisibility(View.INVISIBLE);
				tvHeJi.setVisibility(View.INVISIBLE);
				tvMoneyFh.setVisibility(View.INVISIBLE);
				tvChiceNum.setVisibility(View.GONE);
				tvLeft.setVisibility(View.GONE);
				tvRight.setVisibility(View.GONE);
				if (cartlist2.size() > 0) {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < cartlist2.size(); i++) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("commodityId", cartlist2.get(i)
									.getCommodityId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}
					deletePro(jsonArray.toString());
				} else {
					ToastUtil.showToast(context, "请选择商品后再删除！", 2000);
				}
			}
			break;
		case R.id.checkbox:
			// The button's selected state flips on each tap, and the count stays hidden in edit
			// mode.
			if (checkBox.isSelected()) {
				checkBox.setSelected(false);
				tvChiceNum.setVisibility(View.GONE);
				tvLeft.setVisibility(View.GONE);
				tvRight.setVisibility(View.GONE);
			} else {
				checkBox.setSelected(true);
				if (mode == 1) {
					tvChiceNum.setVisibility(View.GONE);
					tvLeft.setVisibility(View.GONE);
					tvRight.setVisibility(View.GONE);
				} else {
					tvChiceNum.setVisibility(View.VISIBLE);
					tvLeft.setVisibility(View.VISIBLE);
					tvRight.setVisibility(View.VISIBLE);
				}
			}
			// Whether to select all is decided from the rows, not the button state: the product of
			// all isselect values is 0 if any row is unselected. For rows 1,0,1 the product is 0,
			// so all become "1"; for 1,1,1 it is 1, so all become "0".
			if (myCartAdapter.getList().size() > 0) {
				int m = 1;
				for (int i = 0; i < myCartAdapter.getList().size(); i++) {
					m = m
							* Integer.parseInt(myCartAdapter.getList().get(i)
									.getIsselect());
				}
				if (m == 0) {
					for (int i = 0; i < myCartAdapter.getList().size(); i++) {
						myCartAdapter.getList().get(i).setIsselect("1");
					}
				} else {
					for (int i = 0; i < myCartAdapter.getList().size(); i++) {
						myCartAdapter.getList().get(i).setIsselect("0");
					}
				}
				// The total is recomputed from scratch over selected rows, e.g. price "12.5" times
				// 2 plus "3" times 1 gives 28.0, shown as "28.00" with count 3. cartlist is the
				// adapter's list, so index i points at the same row.
				float pay=0;
				int proNum=0;
				for (int i = 0; i < myCartAdapter.getList().size(); i++) {
					if (myCartAdapter.getList().get(i).getIsselect()
							.equals("1")) {
						double parseDouble = Double.parseDouble(cartlist.get(i)
								.getCommodityPrice());
						pay += parseDouble
								* Integer.parseInt(cartlist.get(i).getCommodityNum());
						proNum+=Integer.parseInt(cartlist.get(i).getCommodityNum());
					}
				}
				String str_pay = String.valueOf(pay);
				Double deductible = Double.valueOf(str_pay.toString());
				DecimalFormat df = new DecimalFormat("0.00");
				tvAllMoney.setText(df.format(deductible));
				tvChiceNum.setText(proNum+"");
				// Rebinding makes getView call setChecked on each visible row so its box matches
				// the new isselect value.
				myCartAdapter.notifyDataSetChanged();
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * proId is a JSON array string of commodity IDs; it is signed with the sign stored by the last
	 * getCartData.
	 */
	protected void deletePro(String proId) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String s = ToolsUtil.getDataStrDelPro("0606", sign, random,
				proId);
		params.put("inputStr", s);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					JSONObject object;
					try {
						object = new JSONObject(json);
						int code = object.getInt("flag");
						String msg = object.getString("msg");
						// Only flag 1 posts the reload to mHandler (what 2) and shows the success
						// toast.
						if (code == 1) {
							Message msg1 = mHandler.obtainMessage();
							msg1.what = 2;
							mHandler.sendMessage(msg1);
							Toast.makeText(context, "商品删除成功！", Toast.LENGTH_SHORT)
									.show();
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
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 获取默认的收货地址
	 * */
	private void getDefaultAddress() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Asks for the first page of up to 10 addresses, signed with the current user ID and the
		// shared random value.
		String s = ToolsUtil.getDataStrAddresslv("0113", RSAUtils.getSign(
				BaseApplication.getUserID(), random), random,
				"{\"page\":\"1\",\"rows\":\"10\"}");
		params.put("inputStr", s);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					JSONObject object;
					try {
						object = new JSONObject(json);
						Log.e("object-morendizhi===", "object-morendizhi===" + object);
						
						// getString throws if the reply has no total; the exception is caught, so
						// the address fields keep their previous values.
						totals = object.getString("total");
						if (totals.equals("0")) {
							//地址
							shrAddress = "";
							//地址ID
							strAddressId = "";
							//手机号
							strAddressMobile = "";
							//收件人
							strAddressCollect = "";
							
						} else {
							// Each row is copied in full, but only the first feeds the four fields
							// sent at checkout; area name, street name and address are joined
							// without separators.
							String rows = object.getString("rows");
							JSONArray list = new JSONArray(rows);
							moRenAddresslist.clear();
							for (int i = 0; i < list.length(); i++) {
								MoRenAddressBean info = new MoRenAddressBean();
								JSONObject obj = list.getJSONObject(i);
								info.setId(obj.getString("id"));
								info.setCollect(obj.getString("collect"));
								info.setMobile(obj.getString("mobile"));
								info.setAreaId(obj.getString("areaId"));
								info.setStreetId(obj.getString("streetId"));
								info.setAreaName(obj.getString("areaName"));
								info.setCreateBy(obj.getString("createBy"));
								info.setAddress(obj.getString("address"));
								info.setCreateDate(obj.getString("createDate"));
								info.setUpdateBy(obj.getString("updateBy"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setDelFlag(obj.getString("delFlag"));
								info.setIsdefault(obj.getString("isdefault"));
								info.setStreetName(obj.getString("streetName"));
								info.setCreateUser(obj.getString("createUser"));
								info.setRemarks(obj.getString("remarks"));
								info.setReplys(obj.getString("replys"));
								moRenAddresslist.add(info);
							}
							//获取到默认收获地址
							shrAddress = moRenAddresslist.get(0).getAreaName() + moRenAddresslist.get(0).getStreetName() + moRenAddresslist.get(0).getAddress();
							//地址ID
							strAddressId = moRenAddresslist.get(0).getId();
							//手机号
							strAddressMobile = moRenAddresslist.get(0).getMobile();
							//收件人
							strAddressCollect = moRenAddresslist.get(0).getCollect();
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
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById.
	 */
	public static final class ViewHolde {
		public TextView bt_add;
		public TextView bt_subtract;
		public TextView tvBookName;
		public TextView tvNum;
		public TextView tvspec;
		public TextView tvprice;
		public CheckBox checkAddr;
		public XCRoundRectImageView imgLogo;
		public TextView tv_delete;
	}

	/**
	 * Reassigned on every getView call, so addorsub_cart posts to the handler built for the most
	 * recently bound row; its case 2 re-sums the footer total.
	 */
	public Handler mHandler1;

	/**
	 * Binds CartInfo rows and edits the shared list in place: isselect from the row checkbox, and
	 * quantity after the server confirms a change. It writes straight into the activity's footer
	 * views.
	 */
	public class MyCartAdapter extends BaseAdapter {
		private Context mcontext;
		private List<CartInfo> list;

		public MyCartAdapter(Context view, List<CartInfo> list) {
			this.mcontext = view;
			this.list = list;
		}

		public List<CartInfo> getList() {
			return list;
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

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@SuppressLint({ "ViewHolder", "ResourceAsColor" }) 
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The listeners below capture position and this holder; they are set again on every
			// bind because a recycled view would otherwise act on the row it showed before.
			final CartInfo nt = list.get(position);
			final ViewHolde holde;
			if (convertView == null) {
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.my_cart_list, null);
				holde = new ViewHolde();
				holde.checkAddr = (CheckBox) convertView.findViewById(R.id.btn_check);
				holde.imgLogo = (XCRoundRectImageView) convertView.findViewById(R.id.img);
				holde.tvBookName = (TextView) convertView.findViewById(R.id.tv_book_name);
				holde.tvspec = (TextView) convertView.findViewById(R.id.spec);
				holde.tvprice = (TextView) convertView.findViewById(R.id.tv_price);
				holde.bt_subtract = (TextView) convertView.findViewById(R.id.bt_subtract);
				holde.bt_add = (TextView) convertView.findViewById(R.id.bt_add);
				holde.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
				holde.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}
			
			
			String path = nt.getCommodityLogo();
			
			// An empty logo cancels any load still pending on a recycled image view before the
			// placeholder is set, so an old image cannot arrive later. Otherwise the path loses
			// its first character before being appended to Contants.DUDAO, e.g. "/a.png" becomes
			// "a.png".
			if ("".equals(nt.getCommodityLogo())) {
				ImageLoader.getInstance().cancelDisplayTask(holde.imgLogo);
				holde.imgLogo.setImageResource(R.drawable.empty_photo);
				holde.imgLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else {
				ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1), holde.imgLogo);
			}
			holde.tvBookName.setText(nt.getCommodityName());
			holde.tvspec.setText(nt.getCommoditySpec());
			holde.tvprice.setText(nt.getCommodityPrice());
			holde.tvNum.setText(nt.getCommodityNum());
			holde.bt_subtract.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(holde.tvNum.getText().toString()
							.trim())) {
						Toast.makeText(context, "购买数量不能为空", Toast.LENGTH_LONG)
								.show();
						return;
					} else {
						// Decrease runs only above 1, so this button never takes a quantity below
						// 1; a delta of "-1" and the type, with any type other than "0" signed as
						// "1", go into the signature.
						if (Integer.parseInt(holde.tvNum.getText().toString()) > 1) {
							BigDecimal multiply_big1 = (new BigDecimal(nt
									.getCommodityPrice() + ""))
									.multiply((new BigDecimal(Integer
											.parseInt(holde.tvNum.getText()
													.toString()) - 1 + "")));
							double multiply_double = multiply_big1
									.doubleValue();
							if(nt.getCommodityType().equals("0")){
								commodityType = "0";
							}else{
								commodityType = "1";
							}
							signSub = RSAUtils.getSignSub(BaseApplication.getUserID(),
									random, nt.getCommodityId(),"-1",commodityType);
							addorsub_cart(signSub,0,holde,position);
						}
					}
				}
			});
			holde.bt_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both the quantity and price text must be non-empty; a delta of "1" is
					// signed, and the model changes only after the server replies.
					if (TextUtils.isEmpty(holde.tvNum.getText().toString()
							.trim())
							|| TextUtils.isEmpty(holde.tvprice.getText()
									.toString().trim())) {
						Toast.makeText(context, "购买数量不能为空", Toast.LENGTH_LONG)
								.show();
						return;
					} else {
						BigDecimal multiply_big1 = (new BigDecimal(nt
								.getCommodityPrice() + ""))
								.multiply((new BigDecimal(Integer
										.parseInt(holde.tvNum.getText()
												.toString()) + 1 + "")));
						double multiply_double = multiply_big1.doubleValue();
						if(nt.getCommodityType().equals("0")){
							commodityType = "0";
						}else{
							commodityType = "1";
						}
						signAdd = RSAUtils.getSignCartAdd(BaseApplication.getUserID(),
								random, nt.getCommodityId(),"1",commodityType);
						addorsub_cart(signAdd,1,holde,position);
					}
				}
			});
			// This listener must be attached before setChecked below: if the old listener fired
			// instead, a recycled view would write the new state into the row it showed earlier.
			// With this one the written state equals the stored one, and the footer is re-summed.
			holde.checkAddr
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								list.get(position).setIsselect("1");
								// The select-all button turns on only if no row is "0"; the loop
								// stops at the first "0".
								if (list != null) {
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).getIsselect()
												.equals("0")) {
											checkBox.setSelected(false);
											break;
										} else {
											checkBox.setSelected(true);
										}
									}
								}
								list_checkbox = 1;
								if (list != null) {
									// Sums price times quantity for selected rows, e.g. "9.9" x 2
									// and "5" x 1 gives 24.8, shown as "24.80", with a count of 3.
									// Each step adds the row amount to a BigDecimal built from the
									// running double's string form.
									multiply_double = 0;
									int proNum = 0;
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).getIsselect()
												.equals("1")) {
											double parseDouble = Double
													.parseDouble(list.get(i)
															.getCommodityPrice());
											double price = Integer
													.parseInt(list.get(i)
															.getCommodityNum())
													* parseDouble;
											BigDecimal multiply_big1 = new BigDecimal(
													price);
											BigDecimal multiply_big2 = (new BigDecimal(
													multiply_double + ""))
													.add(multiply_big1);
											multiply_double = multiply_big2
													.doubleValue();
											proNum += Integer
													.parseInt(cartlist
															.get(i)
															.getCommodityNum());
										}
									}
									// Edit mode keeps the count hidden even when rows are
									// selected.
									if (mode == 1) {
										tvChiceNum.setVisibility(View.GONE);
										tvLeft.setVisibility(View.GONE);
										tvRight.setVisibility(View.GONE);
									} else {
										tvChiceNum.setVisibility(View.VISIBLE);
										tvLeft.setVisibility(View.VISIBLE);
										tvRight.setVisibility(View.VISIBLE);
									}
									tvChiceNum.setText(proNum + "");
									DecimalFormat df = new DecimalFormat(
											"0.00");// 格式化小数
									tvAllMoney.setText(df
											.format(multiply_double));
									multiply_double = 0;
								}
							} else {
								list.get(position).setIsselect("0");
								checkBox.setSelected(false);
								list_checkbox = 1;
								if (list != null) {
									multiply_double = 0;
									int proNum = 0;
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).getIsselect()
												.equals("1")) {
											double parseDouble = Double
													.parseDouble(list.get(i)
															.getCommodityPrice());
											double price = Integer
													.parseInt(list.get(i)
															.getCommodityNum())
													* parseDouble;
											BigDecimal multiply_big1 = new BigDecimal(
													price);
											BigDecimal multiply_big2 = (new BigDecimal(
													multiply_double + ""))
													.add(multiply_big1);
											multiply_double = multiply_big2
													.doubleValue();
											proNum += Integer
													.parseInt(cartlist
															.get(i)
															.getCommodityNum());
										}
									}
									// The count is hidden once no selected row remains.
									if (proNum == 0) {
										tvChiceNum.setVisibility(View.GONE);
										tvLeft.setVisibility(View.GONE);
										tvRight.setVisibility(View.GONE);
									}
									tvChiceNum.setText(proNum + "");
									DecimalFormat df = new DecimalFormat(
											"0.00");// 格式化小数
									tvAllMoney.setText(df
											.format(multiply_double));
									multiply_double = 0;
								}
							}
						}
					});

			mHandler1 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getIsselect().equals("1")) {
									holde.checkAddr.setChecked(true);
								} else {
									holde.checkAddr.setChecked(false);
								}
							}
						}
						break;
					// Re-sums selected rows into the footer total after a quantity change; the
					// count is adjusted in addorsub_cart instead.
					case 2:
						if (list != null) {
							multiply_double = 0;
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getIsselect().equals("1")) {
									double parseDouble = Double.parseDouble(list
											.get(i).getCommodityPrice());
									double price = Integer.parseInt(list.get(i)
											.getCommodityNum()) * parseDouble;
									BigDecimal multiply_big1 = new BigDecimal(
											price);
									BigDecimal multiply_big2 = (new BigDecimal(
											multiply_double + ""))
											.add(multiply_big1);
									multiply_double = multiply_big2
											.doubleValue();
								}
							}
							DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
							tvAllMoney.setText(df.format(multiply_double));
							multiply_double = 0;
						}
						break;
					}
				};
			};
			if (list != null) {
				if (list.get(position).getIsselect().equals("1")) {
					holde.checkAddr.setChecked(true);
				} else {
					holde.checkAddr.setChecked(false);
				}

			}
			holde.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ID is kept in an activity field because the dialog callback runs later;
					// confirming sends it as a one-element array, e.g. [{"commodityId":"7"}].
					commodityIdId = list.get(position).getCommodityId();
					if (BaseApplication.isNetworkAvailable(context)) {
						new AlertDialog.Builder(context)
								.setTitle("删除商品")
								.setMessage("确定要删除此商品吗？")
								.setPositiveButton(
										"是",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												deletePro("[{\"commodityId\":\"" + commodityIdId + "\"}]");
											}
										})
								.setNegativeButton(
										"否",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										}).show();
					} else {
						Toast.makeText(context, "当前没有可用网络！",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}
		/**
		 * 商品加减--type：0-减  type：1-加
		 * */
		protected void addorsub_cart(String sign,final int type,final ViewHolde holder,final int position1) {
			// sign already encodes the commodity, delta and type, so the request carries only op
			// "0605", that sign and random.
			String url = Contants.URL_SHAOPU;
			Log.e("url=提交=", "" + url);
			RequestParams params = new RequestParams();
			String s = ToolsUtil.getDataStrgModCartProNum("0605", sign,
					random);
			params.put("inputStr", s);
			HttpUtil.httpclient(url, params, new HttpHandler() {
				@Override
				public void onSuccess(String json) {
					if (json != null) {
						JSONObject object;
						try {
							object = new JSONObject(json);
							String msg = object.getString("msg");
							String flag = object.getString("flag");
							double price;
							// Flag "1" means the server accepted the change; the local quantity
							// then moves by one and, for a selected row, so does the footer count,
							// e.g. a count of 5 becomes 6 after adding to a selected row.
							if (flag.equals("1")) {
								if (type == 0) {
									list.get(position1).setCommodityNum(
											String.valueOf(Integer
													.parseInt(list
															.get(position1)
															.getCommodityNum()) - 1));
									if (list.get(position1).getIsselect().equals("1")) {
										String num=tvChiceNum.getText().toString().trim();
										tvChiceNum.setText(Integer.parseInt(num)-1+"");
									}
									// Rebinding refreshes the row's number text from the model.
									MyCartAdapter.this.notifyDataSetChanged();
									price = Double.parseDouble(list.get(
											position1).getCommodityPrice())
											* Integer.parseInt(holder.tvNum
													.getText().toString());
									BigDecimal multiply_big1 = (new BigDecimal(
											list.get(position1)
													.getCommodityPrice()))
											.multiply((new BigDecimal(Integer
													.parseInt(holder.tvNum
															.getText()
															.toString())
													+ "")));
									double multiply_double = multiply_big1
											.doubleValue();
									price = multiply_double;
								} else if (type == 1) {
									// The new quantity is taken from the model's stored number
									// plus one.
									list.get(position1).setCommodityNum(
											String.valueOf(Integer
													.parseInt(list
															.get(position1)
															.getCommodityNum()) + 1));
									if (list.get(position1).getIsselect().equals("1")) {
										String num=tvChiceNum.getText().toString().trim();
										tvChiceNum.setText(Integer.parseInt(num)+1+"");
									}
									MyCartAdapter.this.notifyDataSetChanged();
									price = Double.parseDouble(list.get(
											position1).getCommodityPrice())
											* Integer.parseInt(holder.tvNum
													.getText().toString());
									BigDecimal multiply_big1 = (new BigDecimal(
											list.get(position1)
													.getCommodityPrice()))
											.multiply((new BigDecimal(Integer
													.parseInt(holder.tvNum
															.getText()
															.toString())
													+ "")));
									double multiply_double = multiply_big1
											.doubleValue();
									price = multiply_double;
								} else {
									if (holder.tvNum.getText() != null
											&& !holder.tvNum.getText()
													.toString().equals("")) {
										list.get(position1).setCommodityNum(
												Integer.parseInt(holder.tvNum
														.getText().toString())
														+ "");
										BigDecimal multiply_big1 = (new BigDecimal(
												list.get(position1)
														.getCommodityPrice()))
												.multiply((new BigDecimal(
														Integer.parseInt(holder.tvNum
																.getText()
																.toString())
																+ "")));
										double multiply_double = multiply_big1
												.doubleValue();
										price = multiply_double;
									}
								}
								// Posts what 2 to mHandler1 so the footer total is re-summed with
								// the new quantity.
								Message msg1 = mHandler1.obtainMessage();
								msg1.what = 2;
								mHandler1.sendMessage(msg1);
							} else if (flag.equals("3")) {
								Toast.makeText(context, msg, Toast.LENGTH_LONG)
								.show();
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
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
	}

}
