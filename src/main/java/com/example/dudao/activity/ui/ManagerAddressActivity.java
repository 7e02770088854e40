/*
 * Lists the user's saved receiving addresses from the server and lets each row be deleted, edited
 * or have its checkbox changed, with a button that opens the add screen. onCreate makes a
 * 32-character random value and a signature from the user id and stores both in static fields.
 * initView then binds the views and fetches the list if the network is up. The list view, adapter,
 * address list, context and signature are static so the static mHandler and the static adapter
 * class can reach them. After a delete or change succeeds, a message to mHandler re-runs
 * getAddressInfo, which refills the list and builds a fresh adapter.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * 管理地址
 */
public class ManagerAddressActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate from the user id and random, and sent with every request in this class, so
	 * it must exist before getAddressInfo, deleteAddress or ModifyAddress run.
	 */
	private static String sign;
	private static String random;
	private boolean numberDecimal;
	private String userId;
	private TextView title;
	private Button btnAdd;
	
	private static ListView lv_man_address;
	static Context context;
	/**
	 * Id of the row last acted on; a row's listener sets it just before calling deleteAddress or
	 * ModifyAddress, which read it instead of taking the id as an argument.
	 */
	public static String addressItemId;
	/**
	 * One list shared by the fetch callback and every adapter built from it; each fetch clears and
	 * refills this list rather than replacing it.
	 */
	private static List<AddressInfoLv> addressInfoLv = new ArrayList<AddressInfoLv>();
	private static ManAddressLvAdapter manAddressLvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_address_activity);
		// Stored statically before initView so the network check, the toasts and the adapter built
		// in the static fetch callback have a context to use.
		ManagerAddressActivity.context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// Order matters: random comes first because the signature on the next line is computed
		// from the user id and this value, and both are reused by every later request on this
		// screen.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		title = (TextView) findViewById(R.id.tv_title);
		title.setOnClickListener(this);
		title.setText("管理地址");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that still owns the static fields clears them; if a newer instance of
		// the screen has replaced them, clearing would cut that instance off from its list.
		if (context == this) {
			context = null;
			lv_man_address = null;
			manAddressLvAdapter = null;
		}
	}

	private void initView() {
		lv_man_address = (ListView) findViewById(R.id.lv_manager_address);
		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);
		if (BaseApplication.isNetworkAvailable(context)) {
			getAddressInfo();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends code "0114" asking for page 1 with 10 rows, parses the "rows" array into AddressInfoLv
	 * objects and, if the list view still exists, attaches a new adapter over the shared list.
	 */
	private static void getAddressInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String str = "{\"page\":\"1\",\"rows\":\"10\"}";
		String s = ToolsUtil.getDataStrAddresslv("0114", sign, random, str);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						// The value is unused, but getString throws JSONException when "total" is
						// missing, which skips the whole update.
						json.getString("total");
						String rows = json.getString("rows");
						JSONArray jsonArray = new JSONArray(rows);
						// The old entries are cleared only after "rows" has parsed, so a response
						// without a readable "rows" array leaves the current list untouched.
						addressInfoLv.clear();
						// Every field is read with getString, which throws if a key is absent; one
						// incomplete row ends the loop and leaves only the rows before it in the
						// list.
						for (int i = 0; i < jsonArray.length(); i++) {
							AddressInfoLv info = new AddressInfoLv();
							JSONObject json1 = jsonArray.getJSONObject(i);
							info.setId(json1.getString("id"));
							info.setCollect(json1.getString("collect"));
							info.setMobile(json1.getString("mobile"));
							info.setAreaId(json1.getString("areaId"));
							info.setStreetId(json1.getString("streetId"));
							info.setAreaName(json1.getString("areaName"));
							info.setAddress(json1.getString("address"));
							info.setIsdefault(json1.getString("isdefault"));
							info.setCreateBy(json1.getString("createBy"));
							info.setCreateDate(json1.getString("createDate"));
							info.setUpdateBy(json1.getString("updateBy"));
							info.setUpdateDate(json1.getString("updateDate"));
							info.setDelFlag(json1.getString("delFlag"));
							info.setStreetName(json1.getString("streetName"));
							info.setRemarks(json1.getString("remarks"));
							info.setCreateUser(json1.getString("createUser"));
							info.setReplys(json1.getString("replys"));
							addressInfoLv.add(info);
						}
					
						// After onDestroy this is null, so a late response refreshes only the data
						// list and builds no adapter.
						if (lv_man_address != null) {
							manAddressLvAdapter = new ManAddressLvAdapter(context, addressInfoLv);
							lv_man_address.setAdapter(manAddressLvAdapter);
							manAddressLvAdapter.notifyDataSetChanged();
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
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Messages 1, 2 and 3 each start a new fetch, and other values are ignored. The notify call
	 * redraws the current data at once, and the fetch callback later attaches a fresh adapter.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getAddressInfo();
				if (manAddressLvAdapter != null) {
					manAddressLvAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				getAddressInfo();
				if (manAddressLvAdapter != null) {
					manAddressLvAdapter.notifyDataSetChanged();
				}
			case 3:
				getAddressInfo();
				if (manAddressLvAdapter != null) {
					manAddressLvAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * Keeps the list reference it is given, which is the shared static list, so a removal in
	 * deleteAddress is seen by this adapter.
	 */
	private static class ManAddressLvAdapter extends BaseAdapter {
		private Context mcontext;
		private List<AddressInfoLv> list;

		public ManAddressLvAdapter(Context context, List<AddressInfoLv> list) {
			this.mcontext = context;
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Reuses row views through the ViewHolde stored as the tag, and replaces the listeners
			// on each bind so they capture the position now being shown.
			ViewHolde viewHolde = null;
			AddressInfoLv nt = list.get(position);
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.manage_address_list, null);
				viewHolde = new ViewHolde();
				viewHolde.tvGlName = (TextView) convertView.findViewById(R.id.tv_gl_name);
				viewHolde.tvGlPhone = (TextView) convertView.findViewById(R.id.tv_gl_phone);
				viewHolde.tvAddress = (TextView) convertView.findViewById(R.id.tv_mo_address);
				viewHolde.tvBianjiAddr = (TextView) convertView.findViewById(R.id.tv_bianji);
				viewHolde.tvDetAddr = (TextView) convertView.findViewById(R.id.tv_delete);
				viewHolde.checkAddr = (CheckBox) convertView.findViewById(R.id.btn_check);
				viewHolde.tvMoAddr = (TextView) convertView.findViewById(R.id.tv_mo_add);
				convertView.setTag(viewHolde);
			} else {
				viewHolde = (ViewHolde) convertView.getTag();
			}
			viewHolde.tvGlName.setText(nt.getCollect());
			viewHolde.tvGlPhone.setText(nt.getMobile());
			viewHolde.tvAddress.setText(nt.getAreaName() + nt.getStreetName() + nt.getAddress());
			// The old listener is removed before setChecked so that setting the box from data,
			// including on a recycled row, does not trigger ModifyAddress.
			viewHolde.checkAddr.setOnCheckedChangeListener(null);
			// Only the exact string "1" marks the default; any other value shows the box unchecked
			// with the check_false color.
			if (list.get(position).getIsdefault().equals("1")) {
				viewHolde.checkAddr.setChecked(true);
				viewHolde.tvMoAddr.setTextColor(mcontext.getResources().getColor(R.color.check_ture));
			} else {
				viewHolde.checkAddr.setChecked(false);
				viewHolde.tvMoAddr.setTextColor(mcontext.getResources().getColor(R.color.check_false));
			}
			viewHolde.tvDetAddr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addressItemId = list.get(position).getId();
					deleteAddress(position);
				}
			});
			viewHolde.checkAddr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Both branches do the same work: store the row id and send the 0118 request.
					// Only the id is sent, not the new checked state.
					if (isChecked) {
						addressItemId = list.get(position).getId();
						ModifyAddress(position);
					} else {
						addressItemId = list.get(position).getId();
						ModifyAddress(position);
					}
				}
			});
			viewHolde.tvBianjiAddr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the edit screen in mode 2 with the row's current values; the add
					// button uses mode 1 with no values.
					Intent intent = new Intent(mcontext, AddReceiveAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mode", 2);
					bundle.putString("name", list.get(position).getCollect());
					bundle.putString("id", list.get(position).getId());
					bundle.putString("phone", list.get(position).getMobile());
					bundle.putString("area", list.get(position).getAreaName());
					bundle.putString("street", list.get(position).getStreetName());
					bundle.putString("areaId", list.get(position).getAreaId());
					bundle.putString("streetId", list.get(position).getStreetId());
					bundle.putString("detailAddress", list.get(position).getAddress());
					bundle.putString("isDefault", list.get(position).getIsdefault());
					intent.putExtra("bundle", bundle);
					mcontext.startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Sends code "0116" with addressItemId. The item is captured before the request, so the
		 * same object is removed even if the list changes in the meantime. On flag 0 it removes
		 * the item locally and posts message 1 to reload.
		 */
		protected void deleteAddress(final int position) {
			final AddressInfoLv item = list.get(position);
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.getDataStrDelAddr("0116", sign, random, addressItemId);
			requestParams.put("inputStr", s);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String result) {
					if (result != null) {
						try {
							JSONObject jsonOject = new JSONObject(result);
							int flag = jsonOject.getInt("flag");
							jsonOject.getString("msg");
							// Flag 0 is success here; any other flag shows nothing to the user.
							if (flag == 0) {
								addressInfoLv.remove(item);
								Message msg1 = mHandler.obtainMessage();
								msg1.what = 1;
								mHandler.sendMessage(msg1);
								Toast.makeText(context, "地址删除成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String result) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}

		
		/**
		 * Sends code "0118" with addressItemId through the same builder as delete; position is not
		 * used. On flag 0 it posts message 3, and the reload redraws every checkbox from the
		 * isdefault values the server returns.
		 */
		protected void ModifyAddress(int position) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.getDataStrDelAddr("0118", sign, random, addressItemId);
			requestParams.put("inputStr", s);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String result) {
					if (result != null) {
						try {
							JSONObject jsonOject = new JSONObject(result);
							int flag = jsonOject.getInt("flag");
							jsonOject.getString("msg");
							if (flag == 0) {
								Message mess = mHandler.obtainMessage();
								mess.what = 3;
								mHandler.sendMessage(mess);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String result) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
	}

	/**
	 * Holds one row's child views; getView stores it as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public static final class ViewHolde {
		public TextView tvGlName;
		public TextView tvGlPhone;
		public TextView tvAddress;
		public TextView tvDetAddr;
		public TextView tvBianjiAddr;
		public CheckBox checkAddr;
		public TextView tvMoAddr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Before closing, posts message 1 to ChoiceReceiveAddressActivity's handler.
			Message msg = ChoiceReceiveAddressActivity.mHandler.obtainMessage();
			msg.what = 1;
			ChoiceReceiveAddressActivity.mHandler.sendMessage(msg);
			finish();
			break;
		case R.id.btn_add:
			Intent intent = new Intent(this, AddReceiveAddressActivity.class);
			Bundle bundle = new Bundle();
			// Mode 1 with no other extras opens the same screen used for editing, this time empty.
			bundle.putInt("mode", 1);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		}
	}
}
