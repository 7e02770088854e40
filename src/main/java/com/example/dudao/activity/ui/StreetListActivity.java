/*
 * Lists the streets of the area whose id arrives in the "bundle" extra and returns the chosen one
 * to AddReceiveAddressActivity. onCreate sends a single request with code "0117" when a network is
 * available. The response's "rows" are parsed into mStreetList, and a StreetAdapter is bound over
 * that list. A tap writes the street's name and id into static fields of AddReceiveAddressActivity
 * and closes this screen.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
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
import com.example.dudao.bean.StreetList;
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

/**
 * 获取街道列表
 */
public class StreetListActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private String areaId;
	private String random;
	private boolean numberDecimal;
	private TextView title;
	private ListView lv_getStreet;
	private List<StreetList> mStreetList = new ArrayList<>();
	protected StreetAdapter mStreetAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_street);
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择街道");
		context = this;
		random = RandomActivity.createRandom(numberDecimal, 32);
		// If the extra is missing, areaId stays null and is still passed to the request.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			areaId = bundle.getString("areaId");
		}
		initView();
		// The list loads only here, once per creation; with no network a toast is shown and the
		// list stays empty with no retry.
		if (BaseApplication.isNetworkAvailable(context)) {
			getStreet();
		} else {
			Toast.makeText(StreetListActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		lv_getStreet = (ListView) findViewById(R.id.lv_get_street);
		lv_getStreet.setSelector(new ColorDrawable(0)); //去除点击效果
		lv_getStreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The address screen is updated through its static tvStreet and streetId, which is
				// how the choice reaches it without an activity result.
				AddReceiveAddressActivity.tvStreet.setText(mStreetList.get(i).getName());
				AddReceiveAddressActivity.streetId = mStreetList.get(i).getId();//传递到创建收货地址界面
				finish();
			}
		});
	}

	/**
	 * 获取街道
	 */
	private void getStreet() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Request code "0117" with the fixed numeric arguments 1 and 10; no signature is sent for
		// this call.
		String inputStr = ToolsUtil.getCityData("0117", random, 1, 10, areaId);
		requestParams.put("inputStr", inputStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						JSONObject object = null;
						object = new JSONObject(result);
						Log.e("object-street===", "object-street===" + object);
						String rows = object.getString("rows");
						JSONArray jsonArray = new JSONArray(rows);
						// Rows are appended without clearing, which holds because getStreet runs
						// once per activity. A row missing "id" or "name" throws, leaving earlier
						// rows in mStreetList, while the catch shows a toast and no adapter is
						// bound.
						for (int i = 0; i < jsonArray.length(); i++) {
							StreetList getStreetList = new StreetList();
							JSONObject RE_DATA2 = jsonArray.getJSONObject(i);
							getStreetList.setId(RE_DATA2.getString("id"));
							getStreetList.setName(RE_DATA2.getString("name"));
							mStreetList.add(getStreetList);
						}
						mStreetAdapter = new StreetAdapter(context, mStreetList);
						lv_getStreet.setAdapter(mStreetAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(StreetListActivity.this, "数据解析异常,请重新尝试", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(StreetListActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String responseString) {
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(StreetListActivity.this, "网络发生异常,请重新尝试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:/* 返回*/
				finish();
				break;
		}
	}


	public class StreetAdapter extends BaseAdapter {

		private List<StreetList> datas;
		private Context mContext;

		public StreetAdapter(Context mContext, List<StreetList> datas) {
			this.mContext = mContext;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				// Inflates the row without a parent; the holder saved as the tag lets recycled
				// rows skip findViewById.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_provice_name, null);
				mViewHolder = new ViewHolder();
				mViewHolder.choseType = (TextView) convertView.findViewById(R.id.choseType);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			StreetList streetList = datas.get(position);
			mViewHolder.choseType.setText(streetList.getName());
			return convertView;
		}

		/**
		 * Holds the single text view that shows the street name.
		 */
		private class ViewHolder {
			private TextView choseType;
		}
	}
}
