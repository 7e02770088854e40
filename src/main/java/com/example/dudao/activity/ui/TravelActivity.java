/*
 * Shows a list of walking routes fetched from the server and lets the user start, restart or
 * switch the route they are currently following. onCreate signs a one-time list request (0301),
 * and its success handler fills travellist and binds it to the ListView through TravelAdapter.
 * Tapping a row picks a confirmation popup from the stored current line id and the row's status.
 * Confirming sends either request 0304 or 0305 for the tapped lineId. On success it saves the
 * returned line id to LoginDB and BaseApplication, then opens TravelMapActivity and finishes.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.LineList;
import com.example.dudao.bean.MapInfo;
import com.example.dudao.bean.Travel;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.image.RoundedsImageView;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TravelActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = TravelActivity.class.getName();
	/**
	 * Holds whichever of the three popups was created last; each popup's buttons and dismiss
	 * listener reach it through this field.
	 */
	private PopupWindow windows;
	/**
	 * Shared between the list request, which appends rows, and the item click handler, which reads
	 * the tapped row's status and id by position.
	 */
	private List<Travel> travellist = new ArrayList<Travel>();
	Dialog pb;
	Intent intent;
	String userId = "0";
	/**
	 * Paging values sent with the 0301 list request; they are fixed, so only this one page is ever
	 * loaded.
	 */
	String page = "1";
	String rows = "100";
	/**
	 * Signature and nonce for the list request only, built once in onCreate; the start and switch
	 * requests build their own fresh pair each time.
	 */
	String sign = "";
	String random = "";
	/**
	 * Set from the tapped row just before a popup opens, and read later by gethttp_kaiqi and
	 * gethttp_qiehuan when the user confirms.
	 */
	String lineId = "";
	ListView lv_jt;
	ImageView iv_back ;
	String lineStatus = "";
	String paces = "0";
	String pace = "0";
	/**
	 * Never assigned, so it stays false and createRandom gets the same flag here as in the later
	 * request methods.
	 */
	private boolean numberDecimal;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.a_travel);
		userId = BaseApplication.getUserID();
		// The nonce has to exist before the signature, because getSign combines it with the user
		// id.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		pb = Z_PopuWindou.createLoadingDialog(TravelActivity.this, "");
		lv_jt = (ListView) findViewById(R.id.lv_search);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		// The loading dialog is shown only when a request is actually sent; both callbacks of
		// gethttp_lb dismiss it.
		if (BaseApplication.isNetworkAvailable(TravelActivity.this)) {
			pb.show();
			gethttp_lb();
		} else
			Toast.makeText(TravelActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();

		lv_jt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The network is checked before any popup opens, so a dialog never appears for a
				// request that could not be sent.
				if(BaseApplication.isNetworkAvailable(TravelActivity.this)){
					lineStatus = travellist.get(position).getLinestatus();
					lineId = travellist.get(position).getId();
					LogUtil.I(TAG, "getLineId  " + BaseApplication.getLineId());
	                   
					// With no current line stored, every row leads to the start popup, whatever
					// its status.
					if (TextUtils.isEmpty(BaseApplication.getLineId())) {
						showPopupWindowone(view);
				  }else {
						
						// With a current line, status "0" just closes this screen, "1" offers a
						// switch (0305) and "2" offers a restart (0304). Any other value does
						// nothing.
						if (lineStatus.equals("0")) {
							finish();
						} else if (lineStatus.equals("1")) {
							showPopupWindowthree(view);//切换线路
						} else if (lineStatus.equals("2")) {
							showPopupWindowtwo(view);//开线
						}
				 }
				
				}else {
					Toast.makeText(TravelActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	/**
	 * Builds a full-screen popup from pop_ckm_xl whose confirm button sends the start request.
	 * While it is open the activity window is dimmed to alpha 0.7, and the dismiss listener puts
	 * it back to 1.0. Cancel, confirm and outside touches all pass through dismiss, so the alpha
	 * is restored on every path.
	 */
	private void showPopupWindowone(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ckm_xl, null);
        windows = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        windows.setAnimationStyle(R.style.AnimationFade);
        // 0xB0000000 is black at alpha 0xB0, about 69% opacity, used as the popup background at
        // the moment it is first shown.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        windows.setBackgroundDrawable(dw);
        windows.showAtLocation(view, Gravity.CENTER, 0, 0);
        windows.setBackgroundDrawable(new ColorDrawable());
        windows.setOutsideTouchable(true);  
        windows.showAsDropDown(view); 
        windows.setFocusable(true);
        windows.update();
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        
        windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	@Override
			public void onDismiss() {
        		WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
			}
		});
        
		TextView tv_kaiqi = (TextView) contentView.findViewById(R.id.tv_kaiqi);
		TextView tv_quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
	
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windows.dismiss();
			}
		});
		tv_kaiqi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup is dismissed before the request starts, so the window alpha is back to
				// normal while the request runs.
				if (BaseApplication.isNetworkAvailable(TravelActivity.this)) {
					windows.dismiss();
					gethttp_kaiqi();	
				} else 
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			   }
		});
	}
	/**
	 * Same as showPopupWindowone but inflates pop_ckm_two; it is used for rows with status "2",
	 * and its confirm also sends the 0304 start request.
	 */
	private void showPopupWindowtwo(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ckm_two, null);
        windows = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        windows.setAnimationStyle(R.style.AnimationFade);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        windows.setBackgroundDrawable(dw);
        windows.showAtLocation(view, Gravity.CENTER, 0, 0);
        windows.setBackgroundDrawable(new ColorDrawable());
        windows.setOutsideTouchable(true);  
        windows.showAsDropDown(view); 
        windows.setFocusable(true);
        windows.update();
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        
        windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	@Override
			public void onDismiss() {
        		WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
			}
		});
        
		TextView tv_kaiqi = (TextView) contentView.findViewById(R.id.tv_kaiqi);
		TextView tv_quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
		
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windows.dismiss();
			}
		});
		tv_kaiqi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(TravelActivity.this)) {
					windows.dismiss();
					gethttp_kaiqi();	
				} else 
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			   }
		});
	}
	
	
	
	/** 切换线路请求 **/
	private void gethttp_qiehuan() {
		// Builds a fresh 32-character nonce and a signature for the current user, then posts
		// request 0305 with lineId as the single inputStr form field. Without a network it returns
		// silently, because the caller has already checked and shown a toast.
		if (BaseApplication.isNetworkAvailable(TravelActivity.this)) {
			String random = RandomActivity.createRandom(false, 32);
			String sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			RequestParams requestParams = new RequestParams();
			String url = Contants.URL_SHAOPU;
			String params = ToolsUtil.getDataStrSearchkq("0305", sign, random,BaseApplication.getUserID(), lineId);
			requestParams.put("inputStr", params);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String result = new String(responseBody);
					LogUtil.I(TAG, "gethttp_qiehuan result  " + result);
					try {
						// A missing status, a parse failure or a failed save all end in the catch
						// below, which shows a generic error message.
						MapInfo mapInfo = JSON.parseObject(result, MapInfo.class);
						// Success needs status "1" and a non-null rows object. Any other status
						// shows the server's message as a toast.
						if (mapInfo.getStatus().equals("1") && mapInfo.getRows() != null) {
							// The finish broadcast goes out first, then the thread waits one
							// second before the new map activity is started, giving receivers of
							// that action time to react.
							Intent intent = new Intent(TravelMapActivity.FINISH_MAP_ACTIVITY);
                            sendBroadcast(intent);
                            Thread.sleep(1000);
							TravelActivity.this.intent = new Intent(TravelActivity.this, TravelMapActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("mapInfo", mapInfo);
							bundle.putSerializable("lineId", mapInfo.getRows().getId());
							
                            // Every other User field is copied from BaseApplication, so the saved
                            // record matches the current login except for the new line id.
                            LoginDB loginbd = new LoginDB(TravelActivity.this);
                            User user = new User();
                            user.setLineId(mapInfo.getRows().getId());
                            user.setFlag(BaseApplication.getFlag());
                            user.setUserID(BaseApplication.getUserID());
                            user.setPfkey(BaseApplication.getPfkey());
                            user.setMobile(BaseApplication.getMobile());
                            user.setUserPwd(BaseApplication.getUserPwd());
                            user.setLoginType(BaseApplication.getLoginType());
                            user.setImageurl(BaseApplication.getImageurl());
                            user.setIsvip(BaseApplication.getIsvip());
                            user.setNickName(BaseApplication.getNickName());
                            user.setSex(BaseApplication.getSex());
                            loginbd.saveUser(user);
                            // Setting this means later taps on this screen take the status-based
                            // branch instead of the start popup.
                            BaseApplication.setLineId(mapInfo.getRows().getId());
							TravelActivity.this.intent.putExtra("bundle", bundle);
							startActivity(TravelActivity.this.intent);
							finish();
						} else
							Toast.makeText(TravelActivity.this, mapInfo.getMessage(), Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Whatever the body holds, a failure always ends in the same generic toast.
					if (responseBody != null && responseBody.length > 0) {

					}
					Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			});
		}

	}
	
	
	/**
	 * Same popup setup as the other two but inflates pop_ckm_three; it is used for rows with
	 * status "1" while a line is active, and its confirm sends the 0305 switch request.
	 */
	private void showPopupWindowthree(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ckm_three, null);
        windows = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        windows.setAnimationStyle(R.style.AnimationFade);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        windows.setBackgroundDrawable(dw);
        windows.showAtLocation(view, Gravity.CENTER, 0, 0);
        windows.setBackgroundDrawable(new ColorDrawable());
        windows.setOutsideTouchable(true);  
        windows.showAsDropDown(view); 
        windows.setFocusable(true);
        windows.update();
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        
        windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	@Override
			public void onDismiss() {
        		WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
			}
		});
        
		TextView tv_kaiqi = (TextView) contentView.findViewById(R.id.tv_kaiqi);
		TextView tv_quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
		
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windows.dismiss();
			}
		});
		tv_kaiqi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(TravelActivity.this)) {
					windows.dismiss();
					gethttp_qiehuan();	
				} else 
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			   }
		});
	}
	
	/** 开启请求 **/
	private void gethttp_kaiqi() {
		// Request 0304 shares its parameter builder, signing and success handling with
		// gethttp_qiehuan; the differences are the request code and that the map intent is created
		// before the finish broadcast is sent.
		if (BaseApplication.isNetworkAvailable(TravelActivity.this)) {
			String random = RandomActivity.createRandom(false, 32);
			String sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			RequestParams requestParams = new RequestParams();
			String url = Contants.URL_SHAOPU;
			String params = ToolsUtil.getDataStrSearchkq("0304", sign, random,BaseApplication.getUserID(), lineId);
			requestParams.put("inputStr", params);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String result = new String(responseBody);
					LogUtil.I(TAG, "gethttp_kaiqi result  " + result);
					try {
						MapInfo mapInfo = JSON.parseObject(result, MapInfo.class);
						// A missing status field, a null response body or a failed save all throw
						// into the catch below, which shows the generic resubmit message.
						if (mapInfo.getStatus().equals("1") && mapInfo.getRows() != null) {
							
							TravelActivity.this.intent = new Intent(TravelActivity.this, TravelMapActivity.class);
							Intent intent = new Intent(TravelMapActivity.FINISH_MAP_ACTIVITY);
                            sendBroadcast(intent);
                            Thread.sleep(1000);
							Bundle bundle = new Bundle();
							bundle.putSerializable("mapInfo", mapInfo);
							bundle.putSerializable("lineId", mapInfo.getRows().getId());
							
                            LoginDB loginbd = new LoginDB(TravelActivity.this);
                            User user = new User();
                            user.setLineId(mapInfo.getRows().getId());
                            user.setFlag(BaseApplication.getFlag());
                            user.setUserID(BaseApplication.getUserID());
                            user.setPfkey(BaseApplication.getPfkey());
                            user.setMobile(BaseApplication.getMobile());
                            user.setUserPwd(BaseApplication.getUserPwd());
                            user.setLoginType(BaseApplication.getLoginType());
                            user.setImageurl(BaseApplication.getImageurl());
                            user.setIsvip(BaseApplication.getIsvip());
                            user.setNickName(BaseApplication.getNickName());
                            user.setSex(BaseApplication.getSex());
                            loginbd.saveUser(user);
                            BaseApplication.setLineId(mapInfo.getRows().getId());
							TravelActivity.this.intent.putExtra("bundle", bundle);
							startActivity(TravelActivity.this.intent);
							finish();
						} else
							Toast.makeText(TravelActivity.this, mapInfo.getMessage(), Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					if (responseBody != null && responseBody.length > 0) {

					}
					Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			});
		}

	}


	// 网络请求路线信息
	private void gethttp_lb() {
		// Uses the signature and nonce built in onCreate together with the fixed page and rows
		// values.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrSearch("0301", sign, random,page,rows, userId);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				// The loading dialog is dismissed first, so it closes whether parsing then
				// succeeds or fails.
				pb.dismiss();
				if (json != null) {
					try {
						LogUtil.I("0301=", "0301=" + json);
						LineList lineList = JSON.parseObject(json, LineList.class);
						// Rows are appended, not replaced; this runs once per activity, so the
						// list starts empty. A fresh adapter is then bound around the same list.
						travellist.addAll(lineList.getRows());
						travelAdapter = new TravelAdapter(TravelActivity.this, travellist);
						lv_jt.setAdapter(travelAdapter);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				} else
					Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(String json) {
				// A failed request only closes the dialog and logs, so the list stays empty with
				// no message to the user.
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener; it closes the screen.
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		}
	}

	/**
	 * Adapts the shared travellist without copying it. Each row shows the route name, contents,
	 * station count, step count, a status label and a head image, and reuses row views through the
	 * holder stored in the view tag.
	 */
	private class TravelAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<Travel> list;

		public TravelAdapter(Context view, List<Travel> list) {
			myInflater = LayoutInflater.from(view);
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
			// The position doubles as the id; the click handler ignores it and indexes travellist
			// by position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Travel nt = list.get(position);
			final ViewltHolde holder;
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered, and its child views
				// are looked up once and cached in the tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_tl, null);
				holder = new ViewltHolde();
				holder.iv_dbtp = (RoundedsImageView) convertView.findViewById(R.id.iv_dbtp);
				holder.tv_mdd = (TextView) convertView.findViewById(R.id.tv_mdd);
				holder.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr);
				holder.tv_zd = (TextView) convertView.findViewById(R.id.tv_zd);
				holder.tv_bs = (TextView) convertView.findViewById(R.id.tv_bs);
				holder.tv_dz = (TextView) convertView.findViewById(R.id.tv_dz);
				holder.iv_kaisuo = (ImageView) convertView.findViewById(R.id.iv_kaisuo);
				convertView.setTag(holder);
			} else		
				holder = (ViewltHolde) convertView.getTag();			
			  holder.tv_mdd.setText(nt.getName());
			holder.tv_nr.setText(nt.getContents());
			// Builds labels such as "途径5站" and "共1200步" from the station and step counts.
			holder.tv_zd.setText("途径"+nt.getStationnum()+"站");
			holder.tv_bs.setText("共"+nt.getPacesnum()+"步");
			String path =nt.getHeadimg();
			// Status "1" and "2" show the lock icon, with labels "开启" and "再次开启"; status "0" hides
			// it and shows "正在行走". A status outside these three updates none of these views, so a
			// recycled row keeps the previous row's icon, label and image.
			if (nt.getLinestatus().equals("1")) {
				holder.iv_kaisuo.setVisibility(View.VISIBLE);
				holder.tv_dz.setText("开启");
				// The first character of the head image path is dropped before it is appended to
				// Contants.DUDAO; for example "/img/a.png" becomes "img/a.png".
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+ imgPath,holder.iv_dbtp);
				ColorMatrix matrix = new ColorMatrix();
				// A saturation of 1 leaves colours unchanged, so this filter keeps the image in
				// full colour while replacing any filter left on a recycled view.
				matrix.setSaturation(1);
				// 创建颜色过滤矩阵对象
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
				holder.iv_dbtp.setColorFilter(filter);
			} else if (nt.getLinestatus().equals("0")) {
				holder.iv_kaisuo.setVisibility(View.GONE);
				holder.tv_dz.setText("正在行走");
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO
						+ imgPath,
						holder.iv_dbtp);
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(1);
				// 创建颜色过滤矩阵对象
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
				holder.iv_dbtp.setColorFilter(filter);
			} else if (nt.getLinestatus().equals("2")) {
				holder.iv_kaisuo.setVisibility(View.VISIBLE);
				holder.tv_dz.setText("再次开启");
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+ imgPath,holder.iv_dbtp);
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(1);
				// 创建颜色过滤矩阵对象
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
				holder.iv_dbtp.setColorFilter(filter);
			}
			
			return convertView;
		}  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Row view cache kept in each row view's tag; getView refills its fields on every call because
	 * the row it belongs to changes when views are recycled.
	 */
	public final class ViewltHolde {	
		public TextView tv_bs,tv_dz,tv_nr,tv_mdd,tv_zd;
		RoundedsImageView iv_dbtp;
		ImageView iv_kaisuo;
	}
	/**
	 * Assigned each time the list request succeeds; it is only used to bind the ListView.
	 */
	public TravelAdapter travelAdapter;
}
