/*
 * Lets the user pick a province as the first step of choosing an area. onCreate makes a random
 * value and, when a network is available, getProvince requests code 0117. The reply's rows array
 * fills mProvinceList, and a ProviceAdapter is attached over that list. Tapping a row opens
 * CityListActivity for a result, passing the province id and name. When that screen returns
 * RESULT_OK, onActivityResult copies the chosen area id and names into a result intent and closes,
 * handing them back to whatever started this activity.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.example.dudao.bean.ProvinceList;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取省级信息
public class ProviceListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Never assigned, so it stays false; it is only passed to createRandom.
	 */
	private boolean numberDecimal;
	private TextView title;
	private ListView lv_getProvice;
	/**
	 * Filled only by getProvince and shared by reference with the adapter, so a click position
	 * points at the same object the list shows.
	 */
	private List<ProvinceList> mProvinceList = new ArrayList<ProvinceList>();
	Context context; // 上下文环境
	protected ProviceAdapter mProviceAdapter;
	private String random; // 随机数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_provice);
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择地区");
		context = this;
		// Created before getProvince, which passes it into the request.
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
		// Without a network the list stays empty and no request is made.
		if (BaseApplication.isNetworkAvailable(context)) {
			getProvince();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		lv_getProvice = (ListView) findViewById(R.id.lv_get_provice);
		// A transparent selector hides the default press highlight.
		lv_getProvice.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv_getProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes mProvinceList directly, which matches because the adapter shows
				// that same list in the same order.
				Intent intent = new Intent(ProviceListActivity.this,
						CityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proviceId", mProvinceList.get(position).getId());
				bundle.putString("proviceName", mProvinceList.get(position)
						.getName());
				// The id and name are nested inside a Bundle stored under the "bundle" extra, not
				// put as top-level extras.
				intent.putExtra("bundle", bundle);
				// Request code 1 is not checked in onActivityResult, so any RESULT_OK reply is
				// forwarded.
				startActivityForResult(intent, 1);
			}
		});

	}

	private void getProvince() {
		final String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Code 0117; unlike the signed requests elsewhere, no signature is built for this one.
		String cityData = ToolsUtil.getCityData("0117", random, 1, 10, "0");
		params.put("inputStr", cityData);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						// getString returns the text of rows whether the server sends an array or
						// a string holding one, and the JSONArray constructor parses that text. A
						// row without id or name throws; rows already added stay in the list, but
						// the adapter is never set.
						String mString = jsonObject.getString("rows");
						JSONArray jsonArray = new JSONArray(mString);
						ProvinceList mProvinceList2 = null;
						for (int i = 0; i < jsonArray.length(); i++) {
							mProvinceList2 = new ProvinceList();
							JSONObject jObject = jsonArray.getJSONObject(i);
							mProvinceList2.setId(jObject
									.getString("id"));
							mProvinceList2.setName(jObject
									.getString("name"));
							// Appends rather than replaces, so a second call of getProvince would
							// list each province twice.
							mProvinceList.add(mProvinceList2);
						}
						// Created only after every row has parsed, so a JSON error leaves the list
						// view with no adapter.
						mProviceAdapter = new ProviceAdapter(
								ProviceListActivity.this, mProvinceList);
						lv_getProvice.setAdapter(mProviceAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ProviceListActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				// Failure is only logged; the list stays empty.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回方法
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns are ignored and this screen stays open for another pick.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String areaId = bundle.getString("areaId");
			String proviceName = bundle.getString("proviceName");
			String cityName = bundle.getString("cityName");
			String areaName = bundle.getString("areaName");
			// The class in this intent is not launched; setResult only hands the extras back to
			// the caller, and finish closes this screen right after.
			Intent intent = new Intent(ProviceListActivity.this,
					AddReceiveAddressActivity.class);
			Bundle b = new Bundle();
			b.putString("areaId", areaId);
			b.putString("proviceName", proviceName);
			b.putString("cityName", cityName);
			b.putString("areaName", areaName);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Adapter over the list it is given; it keeps that reference, so later changes to
	 * mProvinceList show up after the next refresh.
	 */
	public class ProviceAdapter extends BaseAdapter {
		private Context mContext;
		private List<ProvinceList> datas;

		public ProviceAdapter(Context context, List<ProvinceList> datas) {
			this.mContext = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取reusable的view对象
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflated without a parent, so the root layout params of item_provice_name are
				// not applied.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_provice_name, null);
				holder = new ViewHolder();
				holder.choseType = (TextView) convertView
						.findViewById(R.id.choseType);
				// The holder stored as the tag lets recycled rows skip findViewById.
				convertView.setTag(holder);
			} else {
				// 获得可复用的View
				holder = (ViewHolder) convertView.getTag();
			}
			ProvinceList item = datas.get(position);
			holder.choseType.setText(item.getName());
			return convertView;
		}

		private class ViewHolder {
			private TextView choseType;
		}
	}
}
