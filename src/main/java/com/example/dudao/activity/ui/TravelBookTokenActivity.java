/*
 * Shows the book-coin balance passed in the "bundle" extra and a list of coin records fetched with
 * request "0313". onCreate puts bookcoin into tv_tsb and creates a random value. When online, it
 * calls http_pinglunView, which signs the user id and random and posts the payload as "inputStr".
 * On status "1" it rebuilds braProlist and a new BookTokenAdapter from the "rows" array. For each
 * record, the adapter uses the sign of the amount to pick the icon and prefix, then shows the time
 * as today, yesterday, month-day, or full date.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Bookcurrency;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelBookTokenActivity extends BaseActivity implements View.OnClickListener{
private ImageView  iv_back;
private TextView tv_tsb;
private Dialog pb;
Bundle bundle;
Intent intent;
String bookcoin="";
String page="1";
String random="";
String sign="";
/**
 * Not passed to the "0313" request shown here.
 */
String rows="200";
private boolean numberDecimal;
/**
 * These date fields are scratch values overwritten on every getView call.
 */
private String createDateTime;
private String createTime;
private String createYear;
private String createDate;
private String createMonth;
private String currentDate;
private String currentYear;
public BookTokenAdapter booktokenAdapter;
private List<Bookcurrency> braProlist=new ArrayList<Bookcurrency>();

//初始化token书币详情的控件
MyListView lv_tsb;
Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_booktoken);
		context=this;
		intent=this.getIntent();
		pb=Z_PopuWindou.createLoadingDialog(this,"");//初始化加载圈
		// Created once and reused by the request signature.
		random=RandomActivity.createRandom(numberDecimal,32);//随机数
		bundle=intent.getBundleExtra("bundle");
		if(bundle!=null){
			bookcoin=bundle.getString("bookcoin");
			Log.e("bookcoin=", bookcoin+"");
		}
		lv_tsb=(MyListView) findViewById(R.id.lv_tsb);
		tv_tsb=(TextView)findViewById(R.id.tv_tsb);
		// Shows "" when the extra is absent.
		tv_tsb.setText(bookcoin);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		/**
		 * TOken详情网络访问
		 */
		if(BaseApplication.isNetworkAvailable(context)){
			http_pinglunView();
			pb.show();
		 }else{  
			  Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					} 
		
		
	}
	
	/**
	 * 网络获取Token详情
	 */
	private void http_pinglunView() {
		   // Unlike the request in TravelAddActivity, this signature covers only the user id and
		   // random.
		   sign=RSAUtils.getSign(BaseApplication.getUserID(),random);
		String url=Contants.URL_SHAOPU;//0313, 获取用户书币明细
		Log.e("url=提交=",url+"");
		RequestParams requestParams = new RequestParams();
		// The user id is also sent inside the payload.
		String s=ToolsUtil.getDataStrSearchdtsb("0313",sign,random,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0313=","0313="+ result);
						JSONObject str = new JSONObject(result);
						// Values are discarded, but a missing "message" or "total" throws and
						// skips the list update.
						str.getString("message");
						str.getString("total");
						String status = str.getString("status");
						// This local shadows the rows field and holds the record array text.
						String rows= str.getString("rows");
						
						// Any other status leaves the existing list and adapter unchanged.
						if(status.equals("1")){
							JSONArray array = new JSONArray(rows);
							// Cleared first so repeated loads do not accumulate records.
							braProlist.clear();
							for (int i = 0; i < array.length(); i++) {
								Bookcurrency pi = new Bookcurrency();
								JSONObject object = array.getJSONObject(i);
								pi.setContent(object.getString("content"));
								pi.setCreateDate(object.getString("createDate"));
								pi.setType(object.getString("type"));
								pi.setBookcoin(object.getString("bookcoin"));
								
								braProlist.add(pi);
							}
							booktokenAdapter=new BookTokenAdapter(TravelBookTokenActivity.this,braProlist);
							lv_tsb.setAdapter(booktokenAdapter);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelBookTokenActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String result) {	
				pb.dismiss();
				Log.e("onFailure", "请求失败=============");	
			}
		});
	}

	
	//系统时间
	private void getTime(){
		// This pattern puts the year in characters 0 to 3, which getView relies on.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		Date curDate =  new Date(System.currentTimeMillis());
		currentDate= formatter.format(curDate);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			this.finish();
			break;
		}
		
	}
	
	
	private class BookTokenAdapter extends BaseAdapter{

		private List<Bookcurrency> com=new ArrayList<Bookcurrency>();
		private LayoutInflater myInflater;
		private Context context;
		
		/**
		 * A null list is replaced with an empty one, so getCount returns 0.
		 */
		public BookTokenAdapter(Context view, List<Bookcurrency> list) {
			this.myInflater = LayoutInflater.from(view);
			context = view;
			this.com=list;
			if(list==null){
				com=new ArrayList<Bookcurrency>();
			}else{
				com=list;
			}
		}

		@Override
		public int getCount() {
			return com.size();
		}

		@Override
		public Object getItem(int position) {
			return com.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent){
			Bookcurrency nt=com.get(position);
			ViewHolde viewHolde;
			if (convertView == null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.a_item_tsb, null);
				viewHolde=new ViewHolde();
				viewHolde.iv_pb=(ImageView) convertView.findViewById(R.id.iv_jzb);
				viewHolde.tv_zs=(TextView) convertView.findViewById(R.id.tv_zss);
				viewHolde.tv_xzs=(TextView) convertView.findViewById(R.id.tv_xzs);
				viewHolde.tv_time=(TextView) convertView.findViewById(R.id.tv_times);
				
				
				convertView.setTag(viewHolde);
			}else{
				viewHolde = (ViewHolde) convertView.getTag();
			}
			//判断书币的正负
			int gold=Integer.parseInt(nt.getBookcoin());
			if(gold>=0){
				viewHolde.iv_pb.setBackgroundResource(R.drawable.m_expend);
				viewHolde.tv_xzs.setText("+"+nt.getBookcoin());
			}else{
				viewHolde.iv_pb.setBackgroundResource(R.drawable.m_pay);
				viewHolde.tv_xzs.setText("-"+Math.abs(gold));
			}
			//设置content
			viewHolde.tv_zs.setText(nt.getContent());
		
			//判断createDate的正确时间格式
			createDateTime=nt.getCreateDate();
			// createDate must have at least 16 characters in the form year-month-day hour:minute.
			// Year is taken from characters 0–3, month 5–6, day 8–9 and hour:minute 11–15; a
			// shorter string throws.
			createYear=createDateTime.substring(0, 4);
			createMonth=createDateTime.substring(5, 7);
			createDate=createDateTime.substring(8, 10);
			createTime=createDateTime.substring(11, 16);//时
			// Refreshed on every row, so the year comparison uses the current time.
			getTime();
			currentYear=currentDate.substring(0, 4);
			// Same year shows today, yesterday or month-day; other years include the year.
			if(createYear.equals(currentYear)){
				try {
					// If DateUtil throws ParseException, the catch leaves tv_time unchanged.
					if( DateUtil.IsToday(createDateTime)){
						viewHolde.tv_time.setText("今天   "+createTime);
					}else{
						try {
							if(DateUtil.IsYesterday(createDateTime)){
								viewHolde.tv_time.setText("昨天   "+createTime);
							}else {
								viewHolde.tv_time.setText(createMonth+"月"+createDate+"日"+"   "+createTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				viewHolde.tv_time.setText(createYear+"年"+createMonth+"月"+createDate+"日"+"   "+createTime);
			}
			

			return convertView;

		}
		
	}
	
	
	/**
	 * Caches the icon, content, amount and time views of a row.
	 */
	public final class ViewHolde{
		
		public ImageView iv_pb;
		public TextView tv_zs;
		public TextView tv_xzs;
		public TextView tv_time;
	}
	
	
	
}
