/*
 * Shows a list of users tied to a line, fetched once when the screen opens, and opens a user's
 * detail screen when one is tapped. onCreate reads lineId and lineStatus from the "bundle" extra
 * and signs them with the user id and a 32-character random string. http_pinglunView then posts
 * them under code "0313" to Contants.URL_SHAOPU. The success callback rebuilds braProlist from the
 * response's data array and attaches a new TRunIntoAdapter over that same list, so a row position
 * indexes braProlist directly in both click handlers. The loading dialog pb is dismissed in both
 * the success and the failure callbacks.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.TRunInto;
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

public class TravelRunIntoActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back;
	ListView lv_oyhy;
	/**
	 * Both click handlers read entries from this list by row position; that matches the rows on
	 * screen because the adapter is built over this same list object.
	 */
	private List<TRunInto> braProlist = new ArrayList<TRunInto>();
	public TRunIntoAdapter tRunIntoAdapter;
	Intent intent;
	/**
	 * Never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	Context context;
	Dialog pb;
	Bundle bundle;
	String lineId="";
	/**
	 * Paging values sent with the request: page "1" and rows "1000". The screen asks for one large
	 * page and never loads a second one.
	 */
	String page="1",rows="1000";
	String random = "",sign="",lineStatus="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_oy_activity);
        context = this;
        intent = getIntent();
        pb = Z_PopuWindou.createLoadingDialog(this, "");
        // Generated once per screen and used for both the signature and the request string, so the
        // two stay paired.
        random = RandomActivity.createRandom(numberDecimal, 32);
        bundle = intent.getBundleExtra("bundle");
        // Without the extra, lineId and lineStatus keep their empty-string defaults and are still
        // signed and sent.
        if(bundle!=null){
        	lineId = bundle.getString("lineId");
        	lineStatus = bundle.getString("lineStatus");
        	Log.e("lineId=", ""+lineId);
        }
		lv_oyhy = (ListView) findViewById(R.id.lv_oyhy);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		lv_oyhy.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(BaseApplication.isNetworkAvailable(context)){
			        // Reassigns the activity's intent field, so after a tap it no longer holds the
			        // intent that started this screen.
			        intent = new Intent(context, TravelRecentlyHyActivity.class);
			        Bundle bundle = new Bundle();
			        bundle.putString("friendId", braProlist.get(position).getUserId());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
			        }else{
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			        }
				
				
			}
		});
		// The request is made only when a connection is reported; otherwise the list stays empty
		// and the dialog is never shown.
		if(BaseApplication.isNetworkAvailable(context)){
			http_pinglunView();
			pb.show();
		}else{
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	private void http_pinglunView() {
		// The signature covers the user id, the random value, lineId and lineStatus, in that
		// order.
		sign = RSAUtils.getSignz(BaseApplication.getUserID(), random, lineId, lineStatus);
		
			String url = Contants.URL_SHAOPU;
			Log.e("url=提交=", "" + url);
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.getDataStrDksfpyphb("0313", sign, random,page, rows);
			requestParams.put("inputStr", s);
			Log.e("requestParams==", "" + requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {

				@Override
				public void onFailure(String strContent) {
					Log.e("onFailure", "请求失败=============");
					pb.dismiss();
				}

				@Override
				public void onSuccess(String strContent) {
					pb.dismiss();
					if (strContent != null) {
						try {
							Log.e("0313=", "0313=" + strContent);
							JSONObject jsonObject = new JSONObject(strContent);
							// Each getString throws JSONException when its key is absent, which
							// jumps to the catch.
							String message = jsonObject.getString("msg");
							String status = jsonObject.getString("flag");
							// data arrives as a string and is parsed a second time into a
							// JSONArray.
							String data = jsonObject.getString("data");
							JSONArray array = new JSONArray(data);
							// Cleared only after msg, flag and data have been read, so a response
							// missing one of them leaves the previous rows in place.
							braProlist.clear();
							for (int i = 0; i < array.length(); i++) {
								TRunInto pingLunBean = new TRunInto();
								JSONObject object1 = array.getJSONObject(i);
								// Every element needs all seven keys; one missing key throws, and
								// the whole parse ends in the catch.
								pingLunBean.setNickName(object1.getString("nickName"));
								pingLunBean.setUserId(object1.getString("userId"));
								pingLunBean.setUserImage(object1.getString("userImage"));
								pingLunBean.setMeetCount(object1.getString("meetCount"));
								pingLunBean.setMessageBody(object1.getString("messageBody"));
								pingLunBean.setMessageTarget(object1.getString("messageTarget"));
								pingLunBean.setMessageType(object1.getString("messageType"));
								braProlist.add(pingLunBean);
							}
							// A fresh adapter is created on each successful load instead of
							// notifying the old one.
							tRunIntoAdapter = new TRunIntoAdapter(
									TravelRunIntoActivity.this, braProlist);
							lv_oyhy.setAdapter(tRunIntoAdapter);
						} catch (JSONException e1) {
							e1.printStackTrace();
							Toast.makeText(TravelRunIntoActivity.this,
									"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(TravelRunIntoActivity.this,
								"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				}
			});
	}
	/**
	 * Caches a row's child views and is stored as the row's tag, so findViewById runs only when a
	 * row is first inflated.
	 */
	public final class ViewHolde{
		public TextView tv_name,tv_didian,tv_py;
		XCRoundRectImageView iv_py_phb;
		RelativeLayout rl_hyph;
	}
	private class TRunIntoAdapter extends BaseAdapter {  
	    private LayoutInflater myInflater;
	    private Context context;
	    private List<TRunInto> list;  
	    /**
	     * Keeps a reference to the given list, not a copy, so getCount and getView follow whatever
	     * braProlist holds.
	     */
	    public TRunIntoAdapter(Context context, List<TRunInto> list) {  
	        myInflater = LayoutInflater.from(context);
	        this.context=context;
	        this.list=list;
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
	        // The row position doubles as the item id.
	        return position;  
	    }  
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) { 
	     TRunInto nt=list.get(position);
	     ViewHolde holder;
	        if(convertView==null  ){
	    	  convertView =   LayoutInflater.from(context). inflate(R.layout.item_hyphb_list, null);
	    	  holder = new ViewHolde();
	    	  holder.iv_py_phb = (XCRoundRectImageView) convertView.findViewById(R.id.iv_py_phb);
	    	  holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
	    	  holder.tv_didian = (TextView) convertView.findViewById(R.id.tv_didian);
	    	  holder.tv_py = (TextView) convertView.findViewById(R.id.tv_py);
	    	  holder.rl_hyph = (RelativeLayout) convertView.findViewById(R.id.rl_hyph);
	    	  convertView.setTag(holder);
	    	 }else{
	    		 holder = (ViewHolde) convertView.getTag();
	    	 }
		     holder.tv_name.setText(nt.getNickName());
		     // tv_didian shows the message body and tv_py shows the meet count, both as plain
		     // strings from the response.
		     holder.tv_didian.setText(nt.getMessageBody());
		      holder.tv_py.setText(nt.getMeetCount());
		         String userImage = nt.getUserImage();
		        // Drops the first character before joining with Contants.DUDAO, e.g. "/img/a.png"
		        // becomes "img/a.png"; an empty userImage loads no image.
		        String userImages = userImage.isEmpty() ? "" : userImage.substring(1, userImage.length());
		        ImageLoader.getInstance().displayImage(userImages.isEmpty() ? null : Contants.DUDAO+userImages, holder.iv_py_phb);
		        // A new listener is set on every bind and replaces the one from the row's previous
		        // position, so a recycled row opens the user it now shows.
		        holder.rl_hyph.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
				if(BaseApplication.isNetworkAvailable(context)){
			        intent = new Intent(context, TravelRecentlyHyActivity.class);
			        Bundle bundle = new Bundle();
			        bundle.putString("friendId", braProlist.get(position).getUserId());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
			        }else{
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			        }
				
						
					}
		        	
		        });
		        
	    	return convertView;  
	    }  
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon is the only view registered with this listener; tapping it closes the
		// screen.
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
