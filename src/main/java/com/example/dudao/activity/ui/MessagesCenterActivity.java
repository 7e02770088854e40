/*
 * Shows the message center: a back button, a comments entry, a logistics entry and a red badge
 * with the count of unread comments. onCreate builds a random value and a signature from the
 * stored user id once. onResume reuses them to ask the server for the count each time the screen
 * comes back to the front, so the badge refreshes after returning from a child screen. Taps on the
 * two entries open their screens only when the network is available.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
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

public class MessagesCenterActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private RelativeLayout rel_numbg;
	Context context;
	private Intent intent;
	/**
	 * Never assigned, so createRandom always receives the default false.
	 */
	private boolean numberDecimal;
	private String sign;
	private String random;
	private String userId;
	private TextView tv_comm_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_center_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// The 32-character random and the sign derived from it are made once per screen instance
		// and reused by every getCommNum call.
		random = RandomActivity.createRandom(numberDecimal,32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (BaseApplication.isNetworkAvailable(context)) {
			// Running this here rather than in onCreate refreshes the badge on every return to
			// this screen.
			getCommNum();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}
	
	
	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("消息中心");
		findViewById(R.id.layout_comm_hf).setOnClickListener(this);//评论
		findViewById(R.id.layout_wl_msg).setOnClickListener(this);//物流助手
		rel_numbg = (RelativeLayout) findViewById(R.id.rel_num);//小红点
		tv_comm_num = (TextView)findViewById(R.id.tv_comm_num);
	}
	private void getCommNum() {

		String url = Contants.URL_SHAOPU;
		
		RequestParams requestParams = new RequestParams();
		// Request code 0628, carrying the sign and random made in onCreate.
		String dataStr = ToolsUtil.getDataStrgcommNum("0628", sign, random);
		requestParams.put("inputStr", dataStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						String msg = object.getString("msg");
						int flag = object.getInt("flag");
						int num = object.getInt("num");
						// Only flag 1 updates the badge; any other flag, or a missing key that
						// raises JSONException, leaves it as it was. For example num 3 shows the
						// badge with text 3, and num 0 hides it.
						if (flag == 1) {
							if (num == 0) {
								rel_numbg.setVisibility(View.GONE);
							} else {
								rel_numbg.setVisibility(View.VISIBLE);
								tv_comm_num.setText(""+num);
							}
							
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.layout_wl_msg:
			if (BaseApplication.isNetworkAvailable(context)) {
				// The intent field is overwritten on each tap, so it holds only the most recently
				// launched screen.
				intent = new Intent(context, WuliuZhuShouActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.layout_comm_hf:
			if (BaseApplication.isNetworkAvailable(context)) {
				intent = new Intent(context, CommOrHfActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		}
		
	}
}
