/*
 * Lets the user pick a city within a province chosen on the previous screen, and hands the choice
 * back as an activity result. onCreate reads proviceId and proviceName from the "bundle" extra,
 * wires the list, and calls getCity only when the network is available. The response rows are
 * appended to mCityList, which CityAdapter shows directly. A tap on a row returns cityId, cityName
 * and proviceName with RESULT_OK and closes the screen.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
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
import com.example.dudao.bean.CityList;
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

public class GetCityActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	Context context;

	private String proviceName;
	private String proviceId;
	private List<CityList> mCityList = new ArrayList<CityList>();
	private ListView lv_getCity;
	protected CityAdapter mCityAdapter;
	/**
	 * Token from RandomActivity.createRandom, made once in onCreate and passed into the request
	 * that getCity builds.
	 */
	private String random;
	/**
	 * Never assigned in this class, so it reaches createRandom as its default false.
	 */
	private boolean numberDecimal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_city);
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择地区");
		context = this;
		random = RandomActivity.createRandom(numberDecimal, 32);
		// The caller must nest proviceId and proviceName in a Bundle stored under the key
		// "bundle". Without it both stay null, and getCity passes a null proviceId on.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			proviceId=bundle.getString("proviceId");
			proviceName=bundle.getString("proviceName");
		}
		initView();
		if (BaseApplication.isNetworkAvailable(context)) {
			getCity();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		//城市列表
		lv_getCity=(ListView) findViewById(R.id.lv_get_city);
		lv_getCity.setSelector(new ColorDrawable(0));// 取消默认的选中背景
		// Each position indexes mCityList directly. This lines up because the adapter shows that
		// same list object, in the same order.
		lv_getCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This Intent only carries the result extras back to the caller through setResult;
				// it is not started here.
				Intent intent =new Intent(GetCityActivity.this,SetActivity.class);
				Bundle bundle =new Bundle();
				bundle.putString("cityId", mCityList.get(position).getId());
				bundle.putString("cityName", mCityList.get(position).getName());
				bundle.putString("proviceName", proviceName);
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	private void getCity() {
		// 网络请求
		String url = Contants.URL_SHAOPU;
		RequestParams rp = new RequestParams();
		// Same request shape as in GetProviceActivity, except that the chosen proviceId fills the
		// slot where that screen passes the literal "0".
		String data=ToolsUtil.getCityData("0117", random,1,10,proviceId);
		rp.put("inputStr",data);
		HttpUtil.httpclient(url, rp, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null) {
					try {
						JSONObject object = new JSONObject(json);
						// Expects a JSON object whose "rows" value holds an array of objects with
						// string "id" and "name" fields. A missing key throws JSONException, which
						// ends in the error toast.
						String rows = object.getString("rows");
						JSONArray array = new JSONArray(rows);
						for(int i=0;i<array.length();i++){
							CityList citylist = new CityList();
							JSONObject jsonObject = array.getJSONObject(i);
							citylist.setId(jsonObject.getString("id"));
							citylist.setName(jsonObject.getString("name"));
							// Rows are appended, not replacing earlier ones. The list starts empty
							// because getCity runs once per onCreate.
							mCityList.add(citylist);
						}
						mCityAdapter =new CityAdapter(context, mCityList);
						lv_getCity.setAdapter(mCityAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				// A failed request is only logged, so the list stays empty and the user sees no
				// message.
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

		default:
			break;
		}
	}
	/**
	 * Shows each CityList name in the item_provice_name row layout. Rows are reused through a
	 * ViewHolder kept as the view tag.
	 */
	public class CityAdapter extends  BaseAdapter{
		private List<CityList> datas;// 数据源
		private Context mContext;

		public CityAdapter(Context mContext, List<CityList> datas) {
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
			// Row ids are just positions; the click handler uses the position, not the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so inflation and
			// findViewById run only for a new row.
			if (convertView==null) {
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_provice_name, null);
				holder =new ViewHolder();
				holder.choseType=(TextView) convertView.findViewById(R.id.choseType);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			CityList typeInfo = datas.get(position);
			holder.choseType.setText(typeInfo.getName());
			return convertView;
		}
		private class ViewHolder{
			private TextView choseType;
		}
	}
}
