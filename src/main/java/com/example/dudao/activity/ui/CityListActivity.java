/*
 * Shows the cities of one province fetched from the server and returns the chosen city to the
 * caller as an activity result; for most cities it first asks for a district in a further screen.
 * onCreate reads the province id and name from the "bundle" extra and sets up the list. It
 * requests cities only when a network is available, and the reply fills mCityList and installs a
 * CityAdapter on it. Tapping a row either finishes at once with empty area fields or opens
 * AreaListActivity for a result. onActivityResult then repackages that reply with this screen's
 * province id and finishes.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class CityListActivity extends BaseActivity implements View.OnClickListener  {
	private TextView title;
	private  ListView lv_getCity ;
	private String proviceId,proviceName;
	Context context ;
	protected CityAdapter mCityAdapter;
	/**
	 * Filled only from the server reply; the adapter and the click handler both index this same
	 * list, so a row position maps straight to its entry.
	 */
	private List<CityList> mCityList = new ArrayList<CityList>();
	private String random;
	private boolean numberDecimal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_city);
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择地区");
		context = this;
		
		// 生成随机数
		random = RandomActivity.createRandom(numberDecimal, 32);
		// Without the "bundle" extra both province fields stay null and are passed on as null in
		// the request and in every result.
		Bundle mbundle = getIntent().getBundleExtra("bundle");
		if(mbundle!= null){
			proviceId = mbundle.getString("proviceId");
			proviceName =mbundle.getString("proviceName");
		}
		
		initView();
		
		// With no network no request is sent and the list stays empty.
		if (BaseApplication.isNetworkAvailable(context)) {
			getCity();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		lv_getCity = (ListView) findViewById(R.id.lv_get_city);
		// A transparent selector, so tapped rows show no highlight.
		lv_getCity.setSelector(new ColorDrawable(0));
		
		// 单击市列表的事件
		lv_getCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// For the two city ids named here no district step follows. The result is set at
				// once with empty areaId and areaName, so the caller gets only the province and
				// the city.
				if(mCityList.get(position).getId().equals("820100") || mCityList.get(position).getId().equals("820200")){
					// 这两个城市不再选择下级地区，直接返回结果
					Intent intent = new Intent(CityListActivity.this,AddReceiveAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("areaId", "");
					bundle.putString("cityName", mCityList.get(position).getName());
					bundle.putString("proviceId", proviceId);
					bundle.putString("proviceName", proviceName);
					bundle.putString("areaName", "");
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent = new Intent(CityListActivity.this,AreaListActivity.class) ;	
					Bundle bundle = new Bundle();
					bundle.putString("cityId", mCityList.get(position).getId());
					bundle.putString("cityName", mCityList.get(position).getName());
					bundle.putString("proviceId", proviceId);
					bundle.putString("proviceName", proviceName);
					intent.putExtra("bundle", bundle) ;
					// Request code 1; onActivityResult does not check the code and reacts to any
					// RESULT_OK.
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	
	/**
	 * 获取市列表
	 */
	private  void getCity(){
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// The request string carries the fixed code "0117", the random value, the numbers 1 and 10
		// and the province id. The reply must hold a "rows" array of objects with "id" and "name".
		String str = ToolsUtil.getCityData("0117", random, 1, 10,proviceId);
		params.put("inputStr", str);
		HttpUtil. httpclient(url , params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content != null){
					// 请求成功
					try {
						JSONObject obj = new JSONObject(content);
						String rows = obj.getString("rows");
						JSONArray array = new JSONArray(rows);
						for(int i=0;i<array.length();i++){
							CityList cityList = new CityList();
							JSONObject obj1 = array.getJSONObject(i);
							cityList.setId(obj1.getString("id"));
							cityList.setName(obj1.getString("name"));
							mCityList.add(cityList);
						}
						
						// The adapter is set only after every row parses; a missing key throws
						// JSONException, which is only logged, and then no adapter is set.
						mCityAdapter = new CityAdapter(context, mCityList);
						lv_getCity.setAdapter(mCityAdapter);
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				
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
	
	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
		super .onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The reply from AreaListActivity supplies the area id, province name, city name and
			// area name; the province id comes from this screen's own field, and all five go to
			// the caller through one setResult.
			Bundle bundle = data.getExtras();
			String areaId = bundle.getString("areaId");
			String proviceName = bundle.getString("proviceName");
			String cityName = bundle.getString("cityName");
			String areaName = bundle.getString("areaName");
			Intent intentSet = new Intent(this ,ProviceListActivity.class) ;
			Bundle bundleSet = new Bundle();
		    bundleSet.putString("areaId", areaId);
			bundleSet.putString("proviceId", proviceId);
			bundleSet.putString("proviceName", proviceName);
			bundleSet.putString("cityName", cityName);
			bundleSet.putString("areaName", areaName);
			intentSet.putExtras(bundleSet);
			setResult(RESULT_OK, intentSet);
			finish();
		}
	}
	/**
	 * Binds each CityList name into an item_provice_name row, keeping the TextView in a ViewHolder
	 * tag so findViewById runs only when a new row is inflated.
	 */
	public class CityAdapter extends BaseAdapter {

		private Context mContext;
		private List<CityList> datas;

		public CityAdapter(Context ctx, List<CityList> datas) {
			mContext = ctx;
			this.datas = datas;
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			// The item id is just the position.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup viewGroup) {

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.item_provice_name, null);

				holder = new ViewHolder();
				holder.choseType = (TextView) convertView
						.findViewById(R.id.choseType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CityList bean = datas.get(position);

			holder.choseType.setText(bean.getName());

			return convertView;
		}

		private class ViewHolder {
			private TextView choseType;
		}
	}
}
