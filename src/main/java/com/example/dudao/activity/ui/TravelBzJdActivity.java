/*
 * Shows the detail page for one question. It reads the id and question from the "bundle" extra
 * sent by the list screen and puts the question in a TextView. When the network is available, it
 * loads a web page at Contants.DUDAO_BZ + id + ".html" in a WebView with JavaScript enabled.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.util.BaseApplication;

@SuppressLint("JavascriptInterface")
public class TravelBzJdActivity extends BaseActivity implements View.OnClickListener {

	ImageView iv_back;
	Intent intent;
	Bundle bundle;
	TextView tv_wtjd;
	/**
	 * id defaults to "" so that, without a bundle, the address becomes just DUDAO_BZ + ".html";
	 * question stays null, and the TextView then shows nothing.
	 */
	String id = "", question;
	String content;
	private WebView myWebView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_travelbzjd);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		intent = getIntent();
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			id = bundle.getString("id");
			question = bundle.getString("question");
			Log.e("id=", "id="+id);
		}
		tv_wtjd = (TextView) findViewById(R.id.tv_wtjd);
		tv_wtjd.setText(question);
		if (BaseApplication.isNetworkAvailable(this)) {
			http_wb();
		} else {
			Toast.makeText(TravelBzJdActivity.this, "网络异常，请检查网络连接",
					Toast.LENGTH_LONG).show();
		}
		
	}
	
	@SuppressLint("NewApi")
	private void http_wb() {
		myWebView = (WebView) findViewById(R.id.webView_wtjd);
		// For example, id "12" loads DUDAO_BZ + "12.html"; the settings below are applied after
		// this call.
		myWebView.loadUrl(Contants.DUDAO_BZ+id+".html");
		Log.e("BZ=", "BZ="+Contants.DUDAO_BZ+id+".html");
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// setMixedContentMode only exists from API 21, which is why the method is annotated with
		// NewApi.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}  
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image closes this screen and returns to the list.
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
