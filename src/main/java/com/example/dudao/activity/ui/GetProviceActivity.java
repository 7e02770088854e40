/*
 * Shows the province list, starts the city picker for the tapped province, and then forwards the
 * picked city as this screen's own result. onCreate fetches the provinces through getProvince when
 * the network is available, appending the rows to mProvinceList behind ProviceAdapter. A tap
 * starts GetCityActivity with request code 1, nesting the province id and name under "bundle".
 * When that screen returns RESULT_OK, onActivityResult copies cityId, cityName and proviceName
 * into a new result and finishes, so both choices reach the original caller as one result.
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

public class GetProviceActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	Context context;

	private List<ProvinceList> mProvinceList = new ArrayList<ProvinceList>();
	private ListView lv_getProvice;
	protected ProviceAdapter mProviceAdapter;
	/**
	 * Made once in onCreate by RandomActivity.createRandom and used in the province request.
	 */
	private String random;
	/**
	 * Never assigned in this class, so createRandom receives false.
	 */
	private boolean numberDecimal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_provice);
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择地区");
		context = this;
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
		if (BaseApplication.isNetworkAvailable(context)) {
			getProvince();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		//省份列表
		lv_getProvice=(ListView) findViewById(R.id.lv_get_provice);
		lv_getProvice.setSelector(new ColorDrawable(0));// 取消默认的选中背景
		lv_getProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// GetCityActivity reads these values with getBundleExtra("bundle"), so they must
				// be nested under that key rather than added as top-level extras.
				Intent intent =new Intent(GetProviceActivity.this,GetCityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proviceId", mProvinceList.get(position).getId());
				bundle.putString("proviceName", mProvinceList.get(position).getName());
				intent.putExtra("bundle", bundle);
				// onActivityResult does not check request code 1; any RESULT_OK that reaches this
				// activity is treated as a city pick.
				startActivityForResult(intent ,1);
			}
		});
	}
	//网络请求省份列表
	private void getProvince() {
		// 网络请求
		String url = Contants.URL_SHAOPU;
		RequestParams rp = new RequestParams();
		// Same request shape as in GetCityActivity.getCity, with "0" in the slot where that screen
		// puts the chosen province id.
		String data=ToolsUtil.getCityData("0117", random,1,10,"0");
		rp.put("inputStr",data);
		HttpUtil.httpclient(url, rp, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null) {
					try {
						JSONObject object = new JSONObject(json);
						// The "rows" value is read as a string and then parsed again as an array.
						// Each row needs string "id" and "name" fields, and any missing key lands
						// in the catch with a toast.
						String rows = object.getString("rows");
						JSONArray array = new JSONArray(rows);
						for(int i=0;i<array.length();i++){
							ProvinceList provincelist = new ProvinceList();
							JSONObject jsonObject = array.getJSONObject(i);
							provincelist.setId(jsonObject.getString("id"));
							provincelist.setName(jsonObject.getString("name"));
							// Rows are appended to the list. It starts empty because getProvince
							// runs once per onCreate, and the click handler looks rows up by list
							// position.
							mProvinceList.add(provincelist);
						}
						mProviceAdapter =new ProviceAdapter(context, mProvinceList);
						lv_getProvice.setAdapter(mProviceAdapter);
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
				// A failure is only logged, so the user gets no message and the list stays empty.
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
	 * Same adapter pattern as CityAdapter, over ProvinceList rows, with a ViewHolder cached in
	 * each row's tag.
	 */
	public class ProviceAdapter extends  BaseAdapter{
		private List<ProvinceList> datas;// 数据源
		private Context mContext;

		public ProviceAdapter(Context mContext, List<ProvinceList> datas) {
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
			ViewHolder holder;
			// Only new rows are inflated; recycled rows reuse the holder stored in their tag.
			if (convertView==null) {
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_provice_name, null);
				holder =new ViewHolder();
				holder.choseType=(TextView) convertView.findViewById(R.id.choseType);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			ProvinceList typeInfo = datas.get(position);
			holder.choseType.setText(typeInfo.getName());
			return convertView;
		}
		private class ViewHolder{
			private TextView choseType;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The back button in GetCityActivity finishes without calling setResult, which yields
		// RESULT_CANCELED. In that case this screen stays open so another province can be picked.
		if (resultCode==RESULT_OK) {
			Bundle bundle=data.getExtras();
			String cityId=bundle.getString("cityId");
			String cityName=bundle.getString("cityName");
			String proviceName=bundle.getString("proviceName");
			// As in GetCityActivity, this Intent names SetActivity but only carries extras to
			// setResult. The three values are copied one by one, so the result holds exactly these
			// keys.
			Intent intentSet=new Intent(this, SetActivity.class);
			Bundle bundleSet=new Bundle();
			bundleSet.putString("cityId",cityId);
			bundleSet.putString("cityName",cityName);
			bundleSet.putString("proviceName", proviceName);
			intentSet.putExtras(bundleSet);
			setResult(RESULT_OK,intentSet);
			finish();
		}
	}

}
