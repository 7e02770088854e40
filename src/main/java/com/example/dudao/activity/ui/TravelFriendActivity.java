/*
 * Shows a paged list of Count records fetched with request code "0314", signed by a random
 * 32-character value and the user ID, both made once in onCreate. loadData runs getData on a
 * worker thread, which posts the request for the current page and rows, parses the JSON rows and
 * may overwrite the shared types flag. The thread then sends a message to myHandler, which on the
 * main thread replaces or extends the adapter's list and switches between the filled and empty
 * layouts. Pull-to-refresh resets page to 1, and load-more advances it by one. CountAdapter draws
 * each record's coin icon, paces, content and a relative creation time.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Count;
import com.example.dudao.http.Contants;
import com.example.dudao.listpull.SingleLayoutListView;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelFriendActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	Context context;
	Intent intent;
	Bundle bundle;
	LinearLayout fillvalues_qb;
	RelativeLayout novalue_qb;
	SingleLayoutListView lv_qb;
	public CountAdapter mAdapter;
	/**
	 * car accumulates every record fetched since the last refresh, while new_car holds only the
	 * latest page; both are written by the loader thread.
	 */
	private List<Count> car = new ArrayList<Count>();
	private List<Count> new_car = new ArrayList<Count>();
	String lineId = "";
	private boolean numberDecimal;
	private Dialog pb;
	int page = 1;
	String random = "";
	String sign = "";
	/**
	 * Page size sent with each request and compared against each returned page: fewer than 15
	 * items means the last page has been reached.
	 */
	int rows = 15;
	private String createDate, createMonth, createYear, createTime,
			createDateTime;
	private String currentDate, currentYear;
	/**
	 * Outcome code set by loadData and possibly overwritten by getData: 0 refresh, 1 load more, 3
	 * nothing returned at all, 4 no response. It picks which message the worker thread sends.
	 */
	private int types;

	/**
	 * Message what codes sent from the loader thread to myHandler.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NO_DATA_FINISH = 12;
	private static final int NO_NET_FINISH = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_friend_activity);
		context = this;
		intent = getIntent();
		pb = Z_PopuWindou.createLoadingDialog(TravelFriendActivity.this, "");
		// The random value and its signature are made once here and reused for every page request
		// while this activity lives.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			lineId = bundle.getString("lineId");
			Log.e("lineId=", "" + lineId);
		}
		lv_qb = (SingleLayoutListView) this.findViewById(R.id.lv_qb);
		novalue_qb = (RelativeLayout) this.findViewById(R.id.novalue_qb);
		fillvalues_qb = (LinearLayout) this.findViewById(R.id.fillvalues_qb);
		car = new ArrayList<Count>();
		// The adapter gets its own list, not car, so loader-thread changes to car reach it only
		// when myHandler hands over a page.
		mAdapter = new CountAdapter(context, new ArrayList<Count>(car));
		lv_qb.setAdapter(mAdapter);
		lv_qb.setAutoLoadMore(true);// 自动加载
		// The first load takes the refresh path, so page starts at 1 and the result replaces the
		// adapter list.
		loadData(0);
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		lv_qb.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// page and car are reset even when offline; only the network check decides whether
				// a request follows.
				page = 1;
				car.clear();
				if (BaseApplication.isNetworkAvailable(context)) {
					loadData(0);// 0为刷新
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		lv_qb.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// When offline no request is made, so page is not advanced.
				if (BaseApplication.isNetworkAvailable(context)) {
					loadData(1);// 1为加载
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * 加载数据
	 * 
	 * @param type
	 */
	public void loadData(final int type) {
		new_car = null;
		// Network work runs off the main thread, and results come back only through myHandler
		// messages, so list views are changed only in handleMessage.
		new Thread() {
			public void run() {
				new_car = null;
				switch (type) {
				case 0:// 刷新
					// Refresh restarts from page 1 and empties the accumulated list before
					// fetching.
					page = 1;
					types = 0;
					car.clear();
					try {
						new_car = getData();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				case 1:// 加载
					// page advances before the request, e.g. from 2 to 3, so the third block of 15
					// rows is requested.
					page = page + 1;
					types = 1;
					try {
						new_car = getData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				// types is read after getData because getData can replace it with 3 or 4, sending
				// the empty-data or network-error message instead.
				if (types == 0) {// 刷新
					Message _Msg = myHandler.obtainMessage(
							REFRESH_DATA_FINISH, new_car);
					myHandler.sendMessage(_Msg);
				} else if (types == 1) {// 加载
					Message _Msg = myHandler.obtainMessage(LOAD_DATA_FINISH,
							new_car);
					myHandler.sendMessage(_Msg);
				} else if (types == 3) {// 获取不到数据
					Message _Msg = myHandler.obtainMessage(NO_DATA_FINISH,
							new_car);
					myHandler.sendMessage(_Msg);
				} else if (types == 4) {// 获取不到数据
					Message _Msg = myHandler.obtainMessage(NO_NET_FINISH,
							Integer.valueOf(0));
					myHandler.sendMessage(_Msg);
				}
			}
		}.start();
	}

	/**
	 * 请求接口获取数据
	 * 
	 * @return
	 * @throws Exception
	 */
	private List<Count> getData() throws Exception {
		// Posts the request for the current page and rows with the shared sign and random; a null
		// result is handled as a network failure.
		String result = Contants.PostActivityVideoCount(ToolsUtil
				.getDataStrSearchdzt("0314", sign, random, page, rows,
						BaseApplication.getUserID()));
		// The loading dialog is dismissed as soon as any response returns, whatever its content.
		pb.dismiss();
		if (result != null) {
			Log.e("0314=", "0314=" + result);
			try {
				new_car = new ArrayList<Count>();
				JSONObject object = new JSONObject(result);
				// message, total and status are read only so that a missing key throws
				// JSONException; their values are discarded.
				object.getString("message");
				object.getString("total");
				object.getString("status");
				String rows = object.getString("rows");
				JSONArray array = new JSONArray(rows);

				for (int i = 0; i < array.length(); i++) {
					Count info = new Count();
					JSONObject obj = array.getJSONObject(i);
					info.setType(obj.getString("type"));
					info.setPaces(obj.getString("paces"));
					info.setCreateDate(obj.getString("createDate"));
					info.setContent(obj.getString("content"));
					info.setBookcoin(obj.getString("bookcoin"));
					new_car.add(info);
				}
				// Each page is appended to car, so an empty page after earlier ones still leaves
				// car non-empty and is not reported as no data.
				car.addAll(new_car);
				// types becomes 3 only when this page and everything loaded before it are empty,
				// e.g. a refresh returning zero rows.
				if (new_car.isEmpty() && car.isEmpty()) {
					types = 3;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new_car;
		} else {
			types = 4;
			return null;
		}

	}

	/**
	 * Stores the current local time, formatted yyyy-MM-dd HH:mm:ss, in currentDate for the year
	 * comparison in getView.
	 */
	private void getTime() {
		// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		currentDate = formatter.format(curDate);
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages are
	 * handled on the main thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:// 加载
				if (mAdapter != null) {
					// Load-more appends the new page to what the adapter already shows.
					mAdapter.com_2.addAll((ArrayList<Count>) msg.obj);
					mAdapter.notifyDataSetChanged();
				}
				// A short page, e.g. 7 items against rows of 15, marks the end of the list; a full
				// page only ends the load-more state.
				if (((ArrayList<Count>) msg.obj).size() < rows) {
					lv_qb.noMaorMessage();
					novalue_qb.setVisibility(View.GONE);
					fillvalues_qb.setVisibility(View.VISIBLE);
					pb.dismiss();
				} else {
					fillvalues_qb.setVisibility(View.VISIBLE);
					novalue_qb.setVisibility(View.GONE);
					pb.dismiss();
					lv_qb.onLoadMoreComplete();
				}
				break;
			// Both refresh and load-more states are ended, since either path can lead here, and
			// the empty-state layout is shown.
			case NO_DATA_FINISH:// 获取不到数据
				pb.dismiss();
				lv_qb.onRefreshComplete();
				lv_qb.onLoadMoreComplete();
				fillvalues_qb.setVisibility(View.GONE);
				novalue_qb.setVisibility(View.VISIBLE);
				break;
			// Same cleanup as the no-data case, plus a toast, for a request whose result was null.
			case NO_NET_FINISH:// 获取不到数据
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_LONG).show();
				pb.dismiss();
				lv_qb.onRefreshComplete();
				lv_qb.onLoadMoreComplete();
				novalue_qb.setVisibility(View.VISIBLE);
				fillvalues_qb.setVisibility(View.GONE);
				break;
			case REFRESH_DATA_FINISH:// 刷新
				if (mAdapter != null) {
					// Refresh replaces the adapter's list with the message's list itself rather
					// than copying it.
					mAdapter.com_2 = (ArrayList<Count>) msg.obj;
					mAdapter.notifyDataSetChanged();
					pb.dismiss();
				}
				if (((ArrayList<Count>) msg.obj).size() < rows) {
					fillvalues_qb.setVisibility(View.VISIBLE);
					novalue_qb.setVisibility(View.GONE);
					pb.dismiss();
					lv_qb.onRefreshComplete();
					lv_qb.noMaorMessage();
				} else {
					fillvalues_qb.setVisibility(View.VISIBLE);
					novalue_qb.setVisibility(View.GONE);
					pb.dismiss();
					lv_qb.onRefreshComplete();
				}
				break;
			}
		}
	};

	/**
	 * The back icon is the only view given this listener; it closes the activity.
	 */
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
	 * 
	 * 旅友列表适配器
	 * 
	 *
	 */
	private class CountAdapter extends BaseAdapter {
		/**
		 * Backing list for the rows; myHandler replaces or extends it directly.
		 */
		private List<Count> com_2 = new ArrayList<Count>();
		private LayoutInflater myInflater;
		private Context context;

		public CountAdapter(Context view, List<Count> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			com_2 = list;
			// A null list becomes an empty one, so getCount returns 0 instead of failing.
			if (list == null) {
				com_2 = new ArrayList<Count>();
			} else {
				com_2 = list;
			}

		}

		public int getCount() {
			return com_2.size();
		}

		public Object getItem(int position) {
			return com_2.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Count nt = com_2.get(position);
			ViewHolde holder = null;
			// Rows are inflated once, their views cached in a ViewHolde tag, and reused for later
			// positions.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.a_item_jz, null);
				holder = new ViewHolde();
				holder.iv_pb = (ImageView) convertView
						.findViewById(R.id.iv_jzb);
				holder.tv_zss = (TextView) convertView.findViewById(R.id.tv_zss);
				holder.tv_zsbss = (TextView) convertView
						.findViewById(R.id.tv_zsbss);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_times);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			// bookcoin may hold a decimal and is truncated toward zero: 2.5 gives 2, the submit
			// icon and a plus before paces, while 0.9 gives 0, the presentation icon and no sign.
			int i = (int) Double.parseDouble(nt.getBookcoin());
			if (i > 0) {
				holder.iv_pb.setBackgroundResource(R.drawable.s_submit);
				holder.tv_zsbss.setText("  +" + nt.getPaces());
			} else {
				holder.iv_pb.setBackgroundResource(R.drawable.s_presentation);
				holder.tv_zsbss.setText("  " + nt.getPaces());
			}
			holder.tv_zss.setText(nt.getContent());

			// Fixed positions assume a yyyy-MM-dd HH:mm:ss layout: year at 0–3, month 5–6, day 8–9
			// and HH:mm at 11–15.
			createDateTime = nt.getCreateDate();
			createYear = createDateTime.substring(0, 4);
			createMonth = createDateTime.substring(5, 7);
			createDate = createDateTime.substring(8, 10);
			createTime = createDateTime.substring(11, 16);
			getTime();
			currentYear = currentDate.substring(0, 4);
			// Within the current year the time reads today, yesterday, or month and day; other
			// years add the year. On ParseException tv_time keeps whatever text the reused row
			// last held.
			if (createYear.equals(currentYear)) {
				try {
					if (DateUtil.IsToday(createDateTime)) {
						holder.tv_time.setText("今天" + "   " + createTime);
					} else {
						try {
							if (DateUtil.IsYesterday(createDateTime)) {
								holder.tv_time.setText("昨天" + "   " + createTime);
							} else {
								holder.tv_time.setText(createMonth + "月"
										+ createDate + "日" + "   " + createTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				holder.tv_time.setText(createYear + "年" + createMonth + "月"
						+ createDate + "日" + "   " + createTime);
			}
			return convertView;

		}

	}

	/**
	 * Holds one row's views, stored as the row's tag so getView avoids repeated findViewById
	 * calls.
	 */
	public final class ViewHolde {
		public ImageView iv_pb;
		public TextView tv_time, tv_zss, tv_zsbss;
	}

}
