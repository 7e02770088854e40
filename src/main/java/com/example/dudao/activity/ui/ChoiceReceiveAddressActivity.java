/*
 * Lists the user's saved delivery addresses, with default ones moved to the top, and lets a
 * calling screen take one. The list, adapter, context, random and sign are static so that the
 * static getAddressInfo and the public static mHandler can refresh the list from outside an
 * instance. init reads "mode" from the "bundle1" extra: 1 writes the picked address into
 * OrderDetailsActivity's static fields, 11 into AuthorCrowedOrderActivity's, and any other value
 * leaves rows unclickable. "Manage" opens ManagerAddressActivity, and onResume fetches again on
 * return.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.AddressInfoLv;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceReceiveAddressActivity extends BaseActivity implements View.OnClickListener {
	private TextView title, manage;
	/**
	 * Static and shared by every instance, so the last created activity's views and context are
	 * the ones the fetch callback updates.
	 */
	private static ListView lvAddress;
	protected static AddressLvAdapter addressLvAdapter;
	static Context context;
	private static String random;
	private static String sign;
	private String userId;
	private boolean numberDecimal;
	/**
	 * Shared by the adapter and the item click listeners; positions in the listener index this
	 * list directly.
	 */
	private static List<AddressInfoLv> addressInfoLv = new ArrayList<AddressInfoLv>();

	public  static final class ViewHolde{
		public TextView tvReName, tvRePhone, tvMorenAddress, tvMorenAddr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_receive_address_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);// 返回
		userId = BaseApplication.getUserID();
		// random is created before sign because the signature is built from it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		manage = (TextView) findViewById(R.id.tv_save);
		title.setOnClickListener(this);
		manage.setOnClickListener(this);
		title.setText("选择收获地址");
		manage.setText("管理");
		init();
		// onResume also runs after onCreate, so on first launch two fetches are started.
		getAddressInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAddressInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Fields are cleared only when they still point to this instance, so destroying an older
		// screen does not null a newer one's views.
		if (context == this) {
			context = null;
			lvAddress = null;
			addressLvAdapter = null;
		}
	}

	private void init() {
		lvAddress = (ListView) findViewById(R.id.lv_address);
		Bundle bundle1;
		bundle1 = getIntent().getBundleExtra("bundle1");
		if (bundle1 != null) {
			// Mode 1 sends the pick to the order details screen; the target's static views must
			// already be set or setText throws.
			if (bundle1.getInt("mode") == 1) {
				lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The caller's mode is set to 3 before its fields are filled, and finish
						// returns to it.
						OrderDetailsActivity.mode = 3;
						OrderDetailsActivity.shrName.setText(addressInfoLv.get(position).getCollect());
						OrderDetailsActivity.shrPhone.setText(addressInfoLv.get(position).getMobile());
						OrderDetailsActivity.shrAddress.setText(addressInfoLv.get(position).getAreaName() + addressInfoLv.get(position).getStreetName() + addressInfoLv.get(position).getAddress());
						// The same joined text (area, street, address) also goes to shrAddress1.
						OrderDetailsActivity.shrAddress1.setText(addressInfoLv.get(position).getAreaName() + addressInfoLv.get(position).getStreetName() + addressInfoLv.get(position).getAddress());
						OrderDetailsActivity.addressId = addressInfoLv.get(position).getId();
						finish();
					}
				});
			} else if (bundle1.getInt("mode") == 11) {
				lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Mode 11 does the same for AuthorCrowedOrderActivity but fills only one
						// address view.
						AuthorCrowedOrderActivity.mode = 3;
						AuthorCrowedOrderActivity.shrName.setText(addressInfoLv.get(position).getCollect());
						AuthorCrowedOrderActivity.shrPhone.setText(addressInfoLv.get(position).getMobile());
						AuthorCrowedOrderActivity.shrAddress
								.setText(addressInfoLv.get(position).getAreaName() + addressInfoLv.get(position).getStreetName()
										+ addressInfoLv.get(position).getAddress());
						AuthorCrowedOrderActivity.addressId = addressInfoLv.get(position).getId();
						finish();
					}
				});
			}
		}
	}

	private static void getAddressInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Asks for page 1 with 10 rows, so at most the first page of addresses is shown.
		String s = ToolsUtil.getDataStrAddresslv("0114", sign, random, "{\"page\":\"1\",\"rows\":\"10\"}");
		params.put("inputStr", s);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing "total" key throws and skips the whole refresh, although the
						// value is not used.
						int total = jsonObject.getInt("total");
						String str = jsonObject.getString("rows");
						JSONArray jsonArray = new JSONArray(str);
						// Cleared only after parsing starts, so a response that fails before this
						// point keeps the old rows.
						addressInfoLv.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							AddressInfoLv addressInfoLvChild = new AddressInfoLv();
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							addressInfoLvChild.setId(jsonObject2.getString("id"));
							addressInfoLvChild.setCollect(jsonObject2.getString("collect"));
							addressInfoLvChild.setMobile(jsonObject2.getString("mobile"));
							addressInfoLvChild.setAreaId(jsonObject2.getString("areaId"));
							addressInfoLvChild.setStreetId(jsonObject2.getString("streetId"));
							addressInfoLvChild.setAreaName(jsonObject2.getString("areaName"));
							addressInfoLvChild.setAddress(jsonObject2.getString("address"));
							addressInfoLvChild.setIsdefault(jsonObject2.getString("isdefault"));
							addressInfoLvChild.setCreateBy(jsonObject2.getString("createBy"));
							addressInfoLvChild.setCreateDate(jsonObject2.getString("createDate"));
							addressInfoLvChild.setUpdateBy(jsonObject2.getString("updateBy"));
							addressInfoLvChild.setUpdateDate(jsonObject2.getString("updateDate"));
							addressInfoLvChild.setDelFlag(jsonObject2.getString("delFlag"));
							addressInfoLvChild.setStreetName(jsonObject2.getString("streetName"));
							addressInfoLvChild.setRemarks(jsonObject2.getString("remarks"));
							addressInfoLvChild.setCreateUser(jsonObject2.getString("createUser"));
							addressInfoLvChild.setReplys(jsonObject2.getString("replys"));
							// Defaults are inserted at index 0, so with several defaults the last
							// one wins the top. Example: rows A(0), B(1), C(1) end as C, B, A.
							if (jsonObject2.getString("isdefault").equals("1")) {
								addressInfoLv.add(0, addressInfoLvChild);
							} else {
								addressInfoLv.add(addressInfoLvChild);
							}
						}
						// After onDestroy lvAddress is null, so a late response fills the list but
						// binds no adapter.
						if (lvAddress != null) {
							addressLvAdapter = new AddressLvAdapter(context, addressInfoLv);
							lvAddress.setAdapter(addressLvAdapter);
							addressLvAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (context != null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String result) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			finish();
			break;
		case R.id.tv_save:// 管理
			Intent intent = new Intent();
			intent.setClass(this, ManagerAddressActivity.class);
			startActivity(intent);
			break;
		}
	}

	private static class AddressLvAdapter extends BaseAdapter {
		private Context context;
		private List<AddressInfoLv> list;

		public AddressLvAdapter(Context view, List<AddressInfoLv> list) {
			context = view;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressInfoLv nt = list.get(position);
			final ViewHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.address_list, null);
				holder = new ViewHolde();
				holder.tvReName = (TextView) convertView.findViewById(R.id.tv_re_name);
				holder.tvRePhone = (TextView) convertView.findViewById(R.id.tv_re_phone);
				holder.tvMorenAddress = (TextView) convertView.findViewById(R.id.tv_moren_address);
				holder.tvMorenAddr = (TextView) convertView.findViewById(R.id.tv_moren_addr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.tvReName.setText(nt.getCollect());
			holder.tvRePhone.setText(nt.getMobile());
			holder.tvMorenAddress.setText(nt.getAreaName() + nt.getStreetName() + nt.getAddress());
			// Only "0" hides the default tag; any other value shows it.
			if (nt.getIsdefault().equals("0")) {
				holder.tvMorenAddr.setVisibility(View.GONE);
			} else {
				holder.tvMorenAddr.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Lets other screens trigger a refresh: what 1 starts a new fetch and then notifies the
	 * current adapter, what 2 only notifies it, and other values are ignored.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 通过 msg传递过来的信息来处理不同的信息
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getAddressInfo();
				if (addressLvAdapter != null) {
					addressLvAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (addressLvAdapter != null) {
					addressLvAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
}
