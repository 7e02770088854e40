/*
 * Shows a fixed list of Counthy records passed in the launching intent under the key "info", with
 * no paging or refresh. onCreate reads the extra and finds the views, then httpvoid copies the
 * records into new_car and binds them through CountAdapter once. Each row shows a signed paces
 * value, the content and a creation time rendered as today, yesterday, month and day, or full
 * date, with getTime supplying the current year.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Counthy;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.Z_PopuWindou;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravelFriendZsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	Context context;
	Intent intent;
	LinearLayout fillvalues_qb;
	RelativeLayout novalue_qb;
	ListView lv_qb;
	public CountAdapter mAdapter;
	/**
	 * The copy of the intent records shown by the adapter; stays an empty list when no extra was
	 * passed.
	 */
	private List<Counthy> new_car = new ArrayList<Counthy>();
	String lineId = "";
	private boolean numberDecimal;
	private Dialog pb;
	int page = 1;
	String random = "";
	String sign = "";
	int rows = 15;
	private String createDate, createMonth, createYear, createTime,
			createDateTime;
	private String currentDate, currentYear;
	private ArrayList<Counthy> info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_friendzs_activity);
		context = this;
		intent = getIntent();
		
		
		pb = Z_PopuWindou.createLoadingDialog(TravelFriendZsActivity.this, "");
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		// A missing "info" extra leaves info null, which httpvoid handles by binding an empty
		// list.
		if (intent != null) {
			// The extra must be a serialized ArrayList of Counthy; any other type fails this cast
			// with ClassCastException.
			info = (ArrayList<Counthy>) intent.getSerializableExtra("info");
			Log.e("info=", "info==" + info);
		}
		lv_qb = (ListView) this.findViewById(R.id.lv_qb);
		novalue_qb = (RelativeLayout) this.findViewById(R.id.novalue_qb);
		fillvalues_qb = (LinearLayout) this.findViewById(R.id.fillvalues_qb);
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		httpvoid();
	}

	/**
	 * 加载数据
	 */
	private void httpvoid() {
		if (info != null) {
			Log.e("0319=", "0319=" + info);
			// Records are copied into a new list so the adapter does not hold the list taken from
			// the intent.
			new_car = new ArrayList<Counthy>();
			new_car.addAll(info);
		}
		// The adapter is created and attached once; nothing later changes its data.
		mAdapter = new CountAdapter(this, new_car);
		lv_qb.setAdapter(mAdapter);
	}

	/**
	 * Stores the current local time, formatted yyyy-MM-dd HH:mm:ss, for the year comparison in
	 * getView.
	 */
	private void getTime() {
		// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		currentDate = formatter.format(curDate);
	}
	
	/**
	 * Only the back icon uses this listener; it closes the activity.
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
	 */
	private class CountAdapter extends BaseAdapter {
		/**
		 * Backing list for the rows, set once by the constructor.
		 */
		private List<Counthy> com_2 = new ArrayList<Counthy>();
		private LayoutInflater myInflater;
		private Context context;

		public CountAdapter(Context view, List<Counthy> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			com_2 = list;
			// A null list becomes an empty one, so getCount returns 0.
			if (list == null) {
				com_2 = new ArrayList<Counthy>();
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
			Counthy nt = com_2.get(position);
			ViewHolde holder = null;
			// Rows are inflated once and their views cached in a ViewHolde tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.a_item_zs, null);
				holder = new ViewHolde();
				holder.iv_pb = (ImageView) convertView
						.findViewById(R.id.iv_jzb);
				holder.tv_zsbss = (TextView) convertView
						.findViewById(R.id.tv_zsbss);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_times);
				holder.tv_zss = (TextView) convertView.findViewById(R.id.tv_zss);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			// paces must be an integer string. Zero and positive values get a plus, e.g. 5 shows
			// +5 and 0 shows +0, while -3 shows unchanged; both branches use the same icon.
			int i = Integer.parseInt(nt.getPaces());
			if (i >= 0) {
				holder.iv_pb.setBackgroundResource(R.drawable.s_presentation);
				holder.tv_zsbss.setText("+" + nt.getPaces());
			} else {
				holder.iv_pb.setBackgroundResource(R.drawable.s_presentation);
				holder.tv_zsbss.setText(nt.getPaces());
			}
			holder.tv_zss.setText(nt.getContent());
			
			// Fixed positions assume a yyyy-MM-dd HH:mm:ss layout: year 0–3, month 5–6, day 8–9,
			// HH:mm 11–15.
			createDateTime = nt.getCreateDate();
			createYear = createDateTime.substring(0, 4);
			createMonth = createDateTime.substring(5, 7);
			createDate = createDateTime.substring(8, 10);
			createTime = createDateTime.substring(11,16);
			getTime();
			currentYear = currentDate.substring(0, 4);
			// Same-year records read today, yesterday, or month and day; other years add the year.
			if (createYear.equals(currentYear)) {
				try {
					if (DateUtil.IsToday(createDateTime)) {
						holder.tv_time.setText("今天"+"   "+createTime);
					}else {
						try {
							if (DateUtil.IsYesterday(createDateTime)) {
								holder.tv_time.setText("昨天"+"   "+createTime);
							}else {
								holder.tv_time.setText(createMonth+"月"+createDate+"日"+"   "+createTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				holder.tv_time.setText(createYear+"年"+createMonth+"月"+createDate+"日"+"   "+createTime);
			}
			return convertView;

		}

	}

	/**
	 * Holds one row's views, stored as the row's tag.
	 */
	public final class ViewHolde {
		public ImageView iv_pb;
		public TextView tv_time, tv_zss, tv_zsbss;
	}

}
