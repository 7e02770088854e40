/*
 * Loads a travel strategy page into a WebView by first asking the server which page to show.
 * onCreate reads an id from the intent's "bundle" extra and creates a random value. If a network
 * is available, it calls http_dz, which signs the user id, random value and id and posts them to
 * Contants.URL_SHAOPU. A response with flag "1" supplies stationContent, and http_wb then loads
 * the matching .html page. The back icon finishes the activity, and the share icon opens a bottom
 * dialog whose four options only close it.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class TravelStrategyDetailsActivity extends Activity implements View.OnClickListener{
	
	Context context;
	private ImageView iv_back;
	
	private WebView myWebView;
	String stationContent="";
	/**
	 * Set once in onCreate; the same value goes into both the signature and the request payload,
	 * so it must exist before http_dz runs.
	 */
	String random = "";
	/**
	 * Never assigned, so false is always what is passed to createRandom.
	 */
	private boolean numberDecimal;
	String sign="";
	/**
	 * Stays empty when no "bundle" extra arrives; a bundle without an "id" key makes it null, and
	 * that null then reaches the signer.
	 */
	String stationId="";
	
	Bundle bundle;	//发送过来的bundle； 
	Intent intent;  //传送过来的Intent；
	
	private ImageView tv_wz_fenxiang;
	/**
	 * Replaced by a new Dialog on every tap of the share icon.
	 */
	Dialog dialog1 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_s_d_activity);
		context = TravelStrategyDetailsActivity.this;
		intent = getIntent();
		random = RandomActivity.createRandom(numberDecimal, 32); // 随机数
		//接受第一个页面传递的参数           请注意  buddle的key值要和传递的key一致
		bundle = intent.getBundleExtra("bundle");
		//取出bundle中的数据其中 bundle.getString("id")里面的“id”要和第一页面的传过来的关键字一致                
		if(bundle!=null){
			stationId = bundle.getString("id");
		}
		tv_wz_fenxiang = (ImageView) findViewById(R.id.tv_wz_fenxiang);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_wz_fenxiang.setOnClickListener(this);
		// Without a network no request is made, so the WebView stays blank and only the toast
		// appears.
		if (BaseApplication.isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
			http_dz();
		}else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		
	}
	private void http_dz() {
		// The random value signed here is the one passed to getDataStrSearchzd below, so the
		// payload and the signature carry the same value.
		sign = RSAUtils.getSignw(BaseApplication.getUserID(), random,stationId); // 签名
		String url = Contants.URL_SHAOPU;// 网络连接地址
		Log.e("url=提交=", ""+url);
		// 添加参数
		RequestParams requestParams = new RequestParams();
		// 存入到inputStr的data中
		String data = ToolsUtil.getDataStrSearchzd("0308", sign, random);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", ""+requestParams);
		// 调用网络通用方法
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				// 判断有没有获取到值
				if (json != null) {
					try {
						Log.e("0308=", "0308="+json);
						JSONObject jsonobj = new JSONObject(json);
						String msg = jsonobj.getString("msg");
						String flag = jsonobj.getString("flag");
						// Only flag "1" loads the page. Any other flag or a null body leaves the
						// WebView empty without a message; a missing key (JSONException) shows a
						// toast.
						if (flag.equals("1")==true) {
							// A response with flag "1" but no stationContent key throws here and
							// ends in the failure toast, so no page loads.
							stationContent = jsonobj.getString("stationContent");
							
							// Runs only after stationContent is stored, because http_wb builds the
							// page URL from it.
							http_wb();
						} 
						
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_LONG).show();
					}
				} 
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}

		});
	}
	@SuppressLint("NewApi")
	private void http_wb() {
		
		// The WebView is looked up only here, so myWebView stays null until a successful response
		// arrives.
		myWebView = (WebView) findViewById(R.id.webView_gl);
	    // For example, stationContent "abc" loads Contants.DUDAO_ZJWBS + "abc.html"; an empty
	    // value loads DUDAO_ZJWBS + ".html".
	    myWebView.loadUrl(Contants.DUDAO_ZJWBS+""+stationContent+".html");
	    Log.e("gls=", "gls="+Contants.DUDAO_ZJWBS+""+stationContent+".html");
	    WebSettings webSettings = myWebView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    // setMixedContentMode exists only from API 21, hence the guard; compatibility mode lets
	    // some http resources load inside an https page.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  
            //5.0以上开启混合模式加载  
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  
        } 
	    
	}
	/**
	 * 显示图片分享的底部菜单项
	 * 
	 */
	public void show_share_PopupWindow(Context mContext) {
		// A fresh dialog and layout are built on every call instead of reusing the previous one.
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.popupwindow_share, null);

		RelativeLayout linearLayout01 = (RelativeLayout) v.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02 = (RelativeLayout) v.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03 = (RelativeLayout) v.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) v.findViewById(R.id.linearLayout04);
		
		// Each option closes the dialog only when a network is available; otherwise it shows a
		// toast and the dialog stays open.
		linearLayout01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
					dialog1.dismiss();
					
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		linearLayout02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
					dialog1.dismiss();
					
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		linearLayout03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
					dialog1.dismiss();
					
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		linearLayout04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (BaseApplication.isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
					dialog1.dismiss();
					
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});

		// 把布建好的布局添加到dialog里面
		dialog1.setContentView(v);
		// A touch outside the sheet cancels it, as the back key does.
		dialog1.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog1.getWindow();
		// Anchors the sheet to the bottom edge, and the width set below stretches it across the
		// full display width.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		 // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕的宽度
		dialogWindow.setAttributes(p);
		dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The branch is empty and onKey returns false, so the back key keeps the dialog's
				// default handling and closes it.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				}
				return false;
			}
		});
		dialog1.show();

	}

	@Override
	public void onClick(View v) {
		// Dispatches taps by view id; only the back and share icons are registered with this
		// listener.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
			
		case R.id.tv_wz_fenxiang:// 分享
			
			show_share_PopupWindow(TravelStrategyDetailsActivity.this);
			break;
			
		default:
			break;
		}	
	}

}
