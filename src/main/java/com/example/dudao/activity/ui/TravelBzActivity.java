/*
 * Fetches a list of question entries from the server once when the screen is created, parses the
 * JSON reply into Travelbz objects kept in travellist, and shows each row as its rank followed by
 * its question through the inner TravelbzAdapter. The adapter wraps the same list instance, so a
 * list position maps straight to a travellist index. Tapping a row opens TravelBzJdActivity,
 * passing that entry's id and question inside a Bundle stored under the extra key "bundle". A
 * loading dialog is shown while the request runs, and both the success and failure callbacks
 * dismiss it.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.bean.Travelbz;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelBzActivity extends BaseActivity implements View.OnClickListener {

	ImageView iv_back;
	ListView lv_bz;
	Intent intent;
	Dialog pb;

	private List<Travelbz> travellist = new ArrayList<Travelbz>();
	public TravelbzAdapter travelAdapter;
	
	/**
	 * Fixed values passed as strings to ToolsUtil.getDataStrSearbz; nothing changes them, so only
	 * this one page is ever requested.
	 */
	String page = "1";
	String rows = "100";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_travelbz);
		// Created before any request starts so that either callback can dismiss it.
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		lv_bz = (ListView) findViewById(R.id.lv_bz);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		if (BaseApplication.isNetworkAvailable(this)) {
			gethttp_lb();
			pb.show();
		} else {
			Toast.makeText(TravelBzActivity.this, "网络异常，请检查网络连接",
					Toast.LENGTH_LONG).show();
		}
		
		lv_bz.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (BaseApplication.isNetworkAvailable(TravelBzActivity.this)) {
					intent = new Intent(TravelBzActivity.this,
							TravelBzJdActivity.class);
					Bundle bundle = new Bundle();
					// The position indexes travellist directly, which works because the adapter
					// was built on this same list.
					bundle.putString("id", travellist.get(position).getId());
					bundle.putString("question", travellist.get(position).getQuestion());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(TravelBzActivity.this, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	
	private void gethttp_lb() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String str = ToolsUtil.getDataStrSearbz("0320",page,rows);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String t) {
				pb.dismiss();
				if (t != null) {
					try {
						Log.e("0320=", "0320=" + t);
						// The reply must contain "message", "total" and "status"; getString throws
						// JSONException when any of them is missing, which the catch below only
						// logs, so no rows and no toast appear.
						JSONObject obj = new JSONObject(t);
						String message = obj.getString("message");
						// The value is discarded; the call only makes a reply without "total" fail
						// parsing.
						obj.getString("total");
						String status = obj.getString("status");
						// Only status "1" fills the list; any other value shows the server's
						// message text instead.
						if ("1".equals(status)) {
							String rows = obj.getString("rows");
							// "rows" is read as a string and then parsed again as an array.
							JSONArray jsonArrayrows = new JSONArray(rows);
							for (int i = 0; i < jsonArrayrows.length(); i++) {
								Travelbz info = new Travelbz();
								// Every element needs id, question, rank and content; a missing
								// field throws mid-loop, so the earlier items stay in travellist
								// but no adapter is set.
								JSONObject mObj = jsonArrayrows.getJSONObject(i);
								info.setId(mObj.getString("id"));
								info.setQuestion(mObj.getString("question"));
								info.setRank(mObj.getString("rank"));
								info.setContent(mObj.getString("content"));
								travellist.add(info);
							}
							travelAdapter = new TravelbzAdapter(TravelBzActivity.this,travellist);
							lv_bz.setAdapter(travelAdapter);
						} else {
							Toast.makeText(TravelBzActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelBzActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();					
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(TravelBzActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Caches a row's TextView on the recycled view so getView skips findViewById when it reuses
	 * that view.
	 */
	public final class ViewltHolde {
		public TextView tv_wt;
	}

	private class TravelbzAdapter extends BaseAdapter {

		private Context context;
		private List<Travelbz> list;
		private LayoutInflater myInflater;

		public TravelbzAdapter(Context context, List<Travelbz> list) {
			this.myInflater = LayoutInflater.from(context);
			this.context = context;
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
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewltHolde holder = null;
			Travelbz nt = list.get(position);
			// A non-null convertView is a recycled row that already carries its holder as a tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_travelbz_list, null);
				holder = new ViewltHolde();
				holder.tv_wt = (TextView) convertView.findViewById(R.id.tv_wt);
				convertView.setTag(holder);
			} else {
				holder = (ViewltHolde) convertView.getTag();
			}
			// For example, rank "3" and question "Q" display as "3    Q", with four spaces between
			// them.
			holder.tv_wt.setText(nt.getRank()+"    "+nt.getQuestion());
			return convertView;
		}
	}

}
