/*
 * Shows a list of users fetched from the server and lets the user send an add request for any
 * entry whose agree value is "-1". onCreate reads lineId from the "bundle" extra and creates one
 * random value that every request signature reuses. When the network is up, it starts the list
 * request. http_pinglunView posts request "0314" and rebuilds braProlist and a new TaddAdapter
 * from the "data" array. http_add ("0315") and http_qx ("0318") sign with friendId, and on flag
 * "1" they reload the list. The shared loading dialog pb is shown around each request and
 * dismissed in both callbacks.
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
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Tadd;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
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

public class TravelAddActivity extends BaseActivity implements View.OnClickListener{

		private ImageView iv_back;
		ListView lv_add;
		/**
		 * Replaced by a new adapter after each successful list load.
		 */
		public TaddAdapter TaddAdapter_2;
		/**
		 * Shared list that each successful list response clears and refills; every TaddAdapter
		 * created here wraps this same reference.
		 */
		private List<Tadd> braProlist=new ArrayList<Tadd>();
		Context context;
		Dialog pb;
		Bundle bundle;
		Intent intent;
		String lineId="";
		/**
		 * Never assigned, so createRandom always receives the default false.
		 */
		private boolean numberDecimal;
		/**
		 * Created once in onCreate, so all three requests sign with the same value.
		 */
		String random="";
		String sign="";
		String signs="";
		/**
		 * page and rows are sent only with the "0314" list request.
		 */
		String page="1";
		String rows="100";
		/**
		 * Set by a row's add button just before http_add; http_add and http_qx both put it into
		 * their signatures.
		 */
		String friendId;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.t_add_activity);
			context=this;
			intent=this.getIntent();
			// One dialog instance is reused: shown before each request and dismissed in the
			// callbacks.
			pb=Z_PopuWindou.createLoadingDialog(this,"");//初始化加载圈
			bundle=intent.getBundleExtra("bundle");
			// Must run before any request, because every signature includes random.
			random=RandomActivity.createRandom(numberDecimal,32);//随机数
			// Without the extra, lineId keeps its initial "".
			if(bundle!=null){
				lineId=bundle.getString("lineId");
				Log.e("lineId=", "lineId="+lineId);
			}
			lv_add=(ListView) findViewById(R.id.lv_add);
			iv_back=(ImageView)findViewById(R.id.iv_back);
			iv_back.setOnClickListener(this);
			
			// Item clicks only warn when offline; the add action is attached to each row's tv_add
			// instead.
			lv_add.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					if(!BaseApplication.isNetworkAvailable(context)){
						  Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
					
				}
				
			});
			
			if(BaseApplication.isNetworkAvailable(context)){
				http_pinglunView();
				pb.show();
			}else{
			 Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				 } 
		}

		/**
		 * 网络获取好友
		 */
		
		private void http_pinglunView() {
			   // Signature covers user id, random and the application's line id.
			   sign=RSAUtils.getSignx(BaseApplication.getUserID(),random,BaseApplication.getLineId());
			String url=Contants.URL_SHAOPU;//好友列表
			Log.e("url=提交=",url+"");
			RequestParams requestParams = new RequestParams();
			// The request code, signature, random, page and rows go into a single string sent as
			// the "inputStr" form field.
			String s=ToolsUtil.getDataStrDksfpyadd("0314",sign,random,page,rows);
			requestParams.put("inputStr", s);
			Log.e("requestParams==", requestParams+"");
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {

				@Override
				public void onSuccess(String result) {
					pb.dismiss();
					if (result != null) {
						try {
							Log.e("0314=","0314="+ result);
							JSONObject str = new JSONObject(result);
							// msg and flag values are ignored, but getString throws if either key
							// is missing, which sends control to the catch without updating the
							// list.
							str.getString("msg");
							str.getString("flag");
							String data = str.getString("data");
							// Reparsing the string form means this works whether "data" holds a
							// JSON array or a string containing one.
							JSONArray array = new JSONArray(data);
							// Cleared first so a reload after an add does not duplicate rows.
							braProlist.clear();
							for (int i = 0; i < array.length(); i++) {
								Tadd pi = new Tadd();
									// A missing key in any element throws; rows added before it
									// stay in braProlist and no new adapter is set.
									JSONObject object = array.getJSONObject(i);
									pi.setNickName(object.getString("nickName"));// 昵称
									pi.setUserId(object.getString("userId"));// 用户ID
									pi.setUserImage(object.getString("userImage"));// 头像
									pi.setAgree(object.getString("agree"));// 添加状态
									braProlist.add(pi);
								
							}
							
							
							TaddAdapter_2=new TaddAdapter(TravelAddActivity.this,braProlist);
							lv_add.setAdapter(TaddAdapter_2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(TravelAddActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(String result) {	
					Log.e("onFailure", "请求失败=============");	
					pb.dismiss();
				}
			});
		}

		/**
		 *网络获取添加好友
		 */
		
		private void http_add() {
			   // friendId must already be set, since it is part of this signature.
			   signs=RSAUtils.getSignx(BaseApplication.getUserID(),random,friendId);
			String url=Contants.URL_SHAOPU;//添加好友
			Log.e("url=提交=",url+"");
			RequestParams requestParams = new RequestParams();
			String s=ToolsUtil.getDataStrDksfpyadds("0315",signs,random);
			requestParams.put("inputStr", s);
			Log.e("requestParams==", requestParams+"");
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {

				@Override
				public void onSuccess(String result) {
					pb.dismiss();
					if (result != null) {
						try {
							Log.e("0315=","0315="+ result);
							JSONObject object = new JSONObject(result);
							object.getString("msg");
							String flag = object.getString("flag");
							// Only flag "1" triggers a reload, so the row's agree state is
							// refreshed from the server; other flags just leave the dialog
							// dismissed.
							if(flag.equals("1")){
								pb.show();
								http_pinglunView();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(TravelAddActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(String result) {	
					Log.e("onFailure", "请求失败=============");	
					pb.dismiss();
				}
			});
		}

		/**
		 *网络获取取消好友
		 */
		
		private void http_qx() {
			   // Same flow as http_add but with request code "0318".
			   signs=RSAUtils.getSignx(BaseApplication.getUserID(),random,friendId);
			String url=Contants.URL_SHAOPU;//取消好友
			Log.e("url=提交=",url+"");
			RequestParams requestParams = new RequestParams();
			String s=ToolsUtil.getDataStrDksfpyqx("0318",signs,random);
			requestParams.put("inputStr", s);
			Log.e("requestParams==", requestParams+"");
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {

				@Override
				public void onSuccess(String result) {
					pb.dismiss();
					if (result != null) {
						try {
							Log.e("0318=","0318="+ result);
							JSONObject object = new JSONObject(result);
							object.getString("msg");
							String flag = object.getString("flag");
							if(flag.equals("1")){
								pb.show();
								http_pinglunView();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(TravelAddActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(String result) {	
					Log.e("onFailure", "请求失败=============");	
					pb.dismiss();
				}
			});
		}

		@Override
		public void onClick(View v) {
			// Only the back image is handled; it closes the activity.
			switch (v.getId()) {
			case R.id.iv_back:
				this.finish();
				break;
			default:
				break;
			}	
					
				}
		/**
		 * Binds each Tadd to a row showing nickname, avatar and an add button whose state depends
		 * on agree.
		 */
		private class TaddAdapter extends BaseAdapter{

			private List<Tadd> list;
			private LayoutInflater myInflater;
			private Context context;
			
			public TaddAdapter(Context view, List<Tadd> list) {
				this.myInflater = LayoutInflater.from(view);
				context = view;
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
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent){
				
				Tadd nt=list.get(position);
				ViewHolde viewHolde;
				// New rows inflate the layout and cache their views in a ViewHolde tag; recycled
				// rows reuse that holder.
				if (convertView == null) {
					convertView=LayoutInflater.from(context).inflate(R.layout.item_tradd_list, null);
					viewHolde=new ViewHolde();
					viewHolde.iv_py_tp=(XCRoundRectImageView) convertView.findViewById(R.id.iv_py_tp);
					viewHolde.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
					viewHolde.tv_add=(TextView) convertView.findViewById(R.id.tv_add);


					convertView.setTag(viewHolde);
				}else{
					viewHolde = (ViewHolde) convertView.getTag();
				}
				
				viewHolde.tv_name.setText(nt.getNickName());
				
				// 复用的行不能保留上一行的添加监听
				viewHolde.tv_add.setOnClickListener(null);
				// "-1" gets the add background and a click listener; "0" gets the other
				// background; any other value sets neither.
				if(nt.getAgree().equals("-1")){
					viewHolde.tv_add.setBackgroundResource(R.drawable.sx_tianjia1);
					viewHolde.tv_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(BaseApplication.isNetworkAvailable(context)){
								pb.show();
							  // The user id is read at click time from the captured position, then
							  // http_add sends it.
							  friendId=list.get(position).getUserId();
							  http_add();
							  }else{  
							
								Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
									}
						}
					});		
				}else if(nt.getAgree().equals("0")){
					viewHolde.tv_add.setBackgroundResource(R.drawable.sx_yitianijia);
				}
				
				// A non-empty path loses its first character before being appended to
				// Contants.DUDAO; for example "/a.png" becomes DUDAO + "a.png".
				String path=nt.getUserImage();
				if(!path.equals("")){
					String imgPath=path.substring(1,path.length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath,viewHolde.iv_py_tp);
				}
				
				return convertView;
			}
			
		}
		/**
		 * Caches the three row views so recycled rows skip findViewById.
		 */
		public final class ViewHolde{
			
			XCRoundRectImageView iv_py_tp;
			public TextView tv_name;
			public TextView tv_add;
		}	
	
}
