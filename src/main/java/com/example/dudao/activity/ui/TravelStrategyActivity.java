/*
 * Lists travel guides. onCreate reads passStations, lineId and paces from the "bundle" extra and,
 * if the network is available, calls http_gongl and shows the loading dialog. A successful reply's
 * rows array is copied into braProlist, and a new TravelglAdapter shows one item_gl row per entry.
 * Tapping a row opens TravelStrategyDetailsActivity with that entry's id. The adapter holds
 * braProlist by reference, so the list the adapter shows and the list the click handler reads are
 * the same object.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Travelgl;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游攻略
 * */
public class TravelStrategyActivity extends Activity implements View.OnClickListener {
	Intent intent;
	private ImageView iv_back;
	Bundle bundle;
	Context context;
	Dialog pb;
	public String passStations = "";
	public String lineId = "";
	public String paces = "";
	/**
	 * Paging values sent with every request: page "1" and rows "200".
	 */
	public String rows = "200";
	public String page = "1";
	/**
	 * Left at its default false and passed to createRandom.
	 */
	private boolean numberDecimal;
	ListView lv_gongl;
	public TravelglAdapter TravelglAdapter;
	private List<Travelgl> braProlist = new ArrayList<Travelgl>();
	String random = "", sign = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_gl_activity);
		context = this;
		intent = getIntent();
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		random = RandomActivity.createRandom(numberDecimal, 32);
		bundle = intent.getBundleExtra("bundle");
		// Without a bundle, passStations, lineId and paces stay empty strings.
		if (bundle != null){
			passStations = bundle.getString("passStations");
			lineId = bundle.getString("lineId");
			paces = bundle.getString("paces");
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		lv_gongl = (ListView) findViewById(R.id.lv_gl);
		// The request needs a connection; offline, only a toast is shown and the list stays empty.
		if (BaseApplication.isNetworkAvailable(this)) {
			http_gongl();
			pb.show();
		} else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 攻略
	 */
	private void http_gongl() {
		// The signature covers the user id, the random value, lineId and passStations, though the
		// request string below carries only the page values besides the signature and random
		// value.
		sign = RSAUtils.getSignd(BaseApplication.getUserID(), random,lineId,passStations);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Request string built from "0307", the signature, the random value, page and rows.
		String inputStr = ToolsUtil.getDataStrSearchgl("0307", sign,random,page,rows);
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				pb.dismiss();// 解散对话框
				if (result != null) {
					try {
						Log.e("0307=", "0307=" + result);
						JSONObject jsonobj = new JSONObject(result);
						// msg and flag are read only so that a reply missing either key throws
						// JSONException and falls into the catch with a toast.
						jsonobj.getString("msg");
						jsonobj.getString("flag");
						String rows = jsonobj.getString("rows");
						// Here rows must be an array. Each element needs all five keys; one
						// missing key throws and abandons the whole list.
						JSONArray array = new JSONArray(rows);
						// Cleared before refilling, so a repeated response does not duplicate
						// entries.
						braProlist.clear();
						for (int i = 0; i < array.length(); i++) {
							Travelgl info = new Travelgl();
							JSONObject object = array.getJSONObject(i);
							info.setName(object.getString("name"));
							info.setStationDesc(object.getString("stationDesc"));
							info.setStationImage(object.getString("stationImage"));
							info.setId(object.getString("id"));
							info.setStationTitle(object.getString("stationTitle"));
							
							braProlist.add(info);
						}
						// A new adapter over the same braProlist is set on every successful reply.
						TravelglAdapter = new TravelglAdapter(TravelStrategyActivity.this,
								braProlist);
						lv_gongl.setAdapter(TravelglAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(TravelStrategyActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(TravelStrategyActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();// 解散对话框

			}

		});
	}

	/**
	 * Holds a row's child views in the row's tag, so each inflated row looks them up once.
	 */
	public final class ViewHolde {
		public TextView tv_dmname, tv_tite, tv_neirong;
		public ImageView iv_zst;
		RelativeLayout rl_gl;
	}

	/**
	 * Maps each Travelgl in the list to an item_gl row; the list is held by reference, not copied.
	 */
	private class TravelglAdapter extends BaseAdapter {
		private List<Travelgl> list;
		private LayoutInflater myInflater;
		private Context context;

		public TravelglAdapter(Context c, List<Travelgl> list) {
			myInflater = LayoutInflater.from(c);
			this.context = c;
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
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolde viewHolde = null;
			Travelgl nt = list.get(position);
			// convertView is null only for a row not yet created; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				// Inflating with a null parent means the root layout parameters of item_gl are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_gl, null);
				viewHolde = new ViewHolde();

				viewHolde.tv_dmname = (TextView) convertView.findViewById(R.id.tv_dmname);
				viewHolde.iv_zst = (ImageView) convertView.findViewById(R.id.iv_zst);
				viewHolde.tv_tite = (TextView) convertView.findViewById(R.id.tv_tite);
				viewHolde.tv_neirong = (TextView) convertView.findViewById(R.id.tv_neirong);
				viewHolde.rl_gl = (RelativeLayout)
						 convertView.findViewById(R.id.rl_gl);
				convertView.setTag(viewHolde);
			} else {
				viewHolde = (ViewHolde) convertView.getTag();
			}

			viewHolde.tv_dmname.setText(nt.getName());
			viewHolde.tv_tite.setText(nt.getStationTitle());
			viewHolde.tv_neirong.setText(nt.getStationDesc());
			// Loads an image only for a non-empty path, dropping its first character before
			// joining it to Contants.DUDAO; e.g. "/c.jpg" becomes "c.jpg".
			if (!nt.getStationImage().equals("")) {
				String imgPath = nt.getStationImage().substring(1,nt.getStationImage().length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, viewHolde.iv_zst);
			}
			// A new listener is set on each bind so that it captures this row's position.
			viewHolde.rl_gl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (BaseApplication.isNetworkAvailable(TravelStrategyActivity.this)) {
						intent = new Intent(TravelStrategyActivity.this, TravelStrategyDetailsActivity.class);
						Bundle bundle = new Bundle();
						// Reads the id from braProlist, the same list this adapter shows, so it
						// belongs to the tapped row.
						bundle.putString("id",braProlist.get(position).getId());
						intent.putExtra("bundle", bundle);
						// Opens the detail screen with request code 0.
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					}
				}
			});

			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

}
