/*
 * Lists the entries for the current site and opens a detail screen for the one tapped. onCreate
 * signs the user id with a 32-character random string once, and http_view posts request "0310"
 * with BaseApplication.getSite_id() to Contants.URL_SHAOPU. When the response status is "1", the
 * rows array rebuilds mslist and a new MsAdapter is attached over that same list; any other status
 * shows the server's message instead. A tap passes the entry's id, headimg, name, synopsis and
 * address to TravelSiteMsxqActivity in a "bundle" extra. The loading dialog pb is shown before the
 * request and dismissed in both callbacks.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Ms;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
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

public class TravelSiteMsActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv_site;
	private ImageView iv_back;
	private Intent intent;
	/**
	 * The adapter and the click listener share this list, so a list position maps straight to the
	 * entry that was tapped.
	 */
	private List<Ms> mslist = new ArrayList<Ms>();
	/**
	 * Never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	private Context context;
	private static DrawerLayout drawerLayout;
	private TextView tv_title;
	private Dialog pb;
	private String random = "",sign="";
	private LinearLayout rl_btch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_sitems_activit);
		context = this;
		intent = getIntent();
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		random = RandomActivity.createRandom(numberDecimal, 32);
		// Computed once here; http_view reuses both sign and random, so they stay paired within
		// one request.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_site = (ListView) findViewById(R.id.lv_sitems);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		lv_site.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen gets the entry's fields directly from this list, and logoimg
				// is not among them.
				if(BaseApplication.isNetworkAvailable(context)){
					intent = new Intent(context, TravelSiteMsxqActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", mslist.get(position).getId());
					bundle.putString("headimg", mslist.get(position).getHeadimg());
					bundle.putString("name", mslist.get(position).getName());
					bundle.putString("synopsis", mslist.get(position).getSynopsis());
					bundle.putString("address", mslist.get(position).getAddress());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}else{
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
				
			}
			
		});
		
		// With no connection the request is not sent and the list stays empty.
		if(BaseApplication.isNetworkAvailable(context)){
			pb.show();
			http_view();
		}else{
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}
	private void http_view() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The request string carries the site id, which is read at request time, while the
		// signature covers only the user id and the random value.
		String s = ToolsUtil.getDataStrDksfdms("0310", sign, random,BaseApplication.getSite_id());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onFailure(String strContent) {
				// Failure closes the dialog without a message and leaves the list as it was.
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}

			@Override
			public void onSuccess(String strContent) {
				pb.dismiss();
				if (strContent != null) {
					try {
						Log.e("0310=", "0310=" + strContent);
						JSONObject jsonObject = new JSONObject(strContent);
						// message and status are both required keys; a response missing either one
						// goes to the catch before status is checked.
						String message = jsonObject.getString("message");
						String status = jsonObject.getString("status");
						// Only status "1" counts as success. For example, "0" skips the rows and
						// shows message as the toast text.
						if("1".equals(status)){
							String data = jsonObject.getString("rows");
							JSONArray array = new JSONArray(data);
							// Cleared just before refilling, so a non-success status leaves the
							// previous rows on screen.
							mslist.clear();
							for (int i = 0; i < array.length(); i++) {
								Ms pingLunBean = new Ms();
								JSONObject object1 = array.getJSONObject(i);
								// Each element needs all six keys; one missing key aborts the loop
								// through the catch and leaves mslist partly filled.
								pingLunBean.setName(object1.getString("name"));
								pingLunBean.setId(object1.getString("id"));
								pingLunBean.setHeadimg(object1.getString("headimg"));
								pingLunBean.setAddress(object1.getString("address"));
								pingLunBean.setLogoimg(object1.getString("logoimg"));
								pingLunBean.setSynopsis(object1.getString("synopsis"));
								mslist.add(pingLunBean);
								}
							msAdapter = new MsAdapter(TravelSiteMsActivity.this, mslist);
							lv_site.setAdapter(msAdapter);
							

						}else{
							Toast.makeText(TravelSiteMsActivity.this,message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						Toast.makeText(TravelSiteMsActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(TravelSiteMsActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Caches a row's child views as its tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public final class ViewHolde{
		public TextView tv_ms_name,tv_ms_nr;
		CircleImageView iv_ms_mstx;
		ImageView  iv_ms_zp;
	}
	/**
	 * Replaced by a new adapter on every successful load.
	 */
	public  MsAdapter msAdapter;
	private class MsAdapter extends BaseAdapter {  
	    private LayoutInflater myInflater;
	    private Context context;
	    private List<Ms> list;  
	    public MsAdapter(Context context, List<Ms> list) {  
	        myInflater = LayoutInflater.from(context);
	        this.context=context;
	        // Holds the caller's list by reference, so it shows exactly what mslist contains.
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
	        return position;  
	    }  
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) { 
	    	Ms nt=list.get(position);
	     ViewHolde holder;
	        if(convertView==null){
		    	  convertView =  LayoutInflater.from(context). inflate(R.layout.item_sitems_list, null);
		    	  holder = new ViewHolde();
		    	  holder.iv_ms_mstx = (CircleImageView) convertView.findViewById(R.id.iv_ms_mstx);
		    	  holder.tv_ms_name = (TextView) convertView.findViewById(R.id.tv_ms_name);
		    	  holder.iv_ms_zp = (ImageView) convertView.findViewById(R.id.iv_ms_zp);
		    	  holder.tv_ms_nr = (TextView) convertView.findViewById(R.id.tv_ms_nr);
		    	  convertView.setTag(holder);
		    	 }else{
		    		 holder = (ViewHolde) convertView.getTag();
		    	 }
		     // Name and synopsis go to the two text views; logoimg loads into the round iv_ms_mstx
		     // and headimg into iv_ms_zp.
		     holder.tv_ms_name.setText(nt.getName());
		     holder.tv_ms_nr.setText(nt.getSynopsis());
		     
		        String path =nt.getLogoimg();
	            // An empty path is skipped because substring(1) on "" throws; the view is then
	            // cleared, so a recycled row does not keep the image it showed before.
	            if(!path.equals("")){
	            // For example, "/img/logo.png" becomes "img/logo.png" before it is joined to
	            // Contants.DUDAO.
	            String imgPath = path.substring(1, path.length());
	            ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holder.iv_ms_mstx);
	            }else{
	            	ImageLoader.getInstance().cancelDisplayTask(holder.iv_ms_mstx);
	            	holder.iv_ms_mstx.setImageDrawable(null);}
	            String hpath =nt.getHeadimg();
	            // headimg follows the same rule as logoimg, with its own clearing of iv_ms_zp when
	            // the path is empty.
	            if(!hpath.equals("")){
		            String imgPaths = hpath.substring(1, hpath.length());
		            ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPaths, holder.iv_ms_zp);
	            }else{
	            	ImageLoader.getInstance().cancelDisplayTask(holder.iv_ms_zp);
	            	holder.iv_ms_zp.setImageDrawable(null);}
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
