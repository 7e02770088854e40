/*
 * Opens an exchange screen for one order and, on every resume, posts an after-service query for
 * that order and logs the reply. The order id comes from the intent's "bundle" extra, and the
 * random value and signature made in onCreate are reused by each query. The reply's msg and flag
 * are read; a reply lacking either key, or a null body, shows a toast. The back image closes the
 * screen.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class ExchangeGoodsActivity extends BaseActivity implements View.OnClickListener{
	Context context;
	private TextView title;
	private TextView tvRevocation;
	private String orderId;
	private TextView customerService;
	private String random;
	private String sign;
	private String userId;
	private boolean numberDecimal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_progress_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context=this;
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		// The signature is computed from userId and random, so both must be set above this line.
		sign = RSAUtils.getSign(userId, random); 
		title = (TextView) findViewById(R.id.tv_title);
		// The title gets this listener, but onClick handles only img_back, so title taps do
		// nothing.
		title.setOnClickListener(this);
		title.setText("换货");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			// Without the bundle orderId stays null and is sent as null in the query.
			orderId = bundle.getString("orderId");
		}
	}

	@Override
	protected void onResume() {
		// The query is sent before super.onResume on every resume, so each return to the screen
		// repeats it.
		getAfterServiceInfo();
		super.onResume();
	}
	private void getAfterServiceInfo() {
		String url = Contants.URL_SHAOPU; // 请求网络地址
		RequestParams params = new RequestParams(); // 封装请求的参数
		String sendStr1 = ToolsUtil.getAfterServiceInfo("0644", sign, random,orderId);
		params.put("inputStr", sendStr1);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String responseBody) {
				if (responseBody != null) {
					try {
						JSONObject jsonObject;
						Log.e("json===============", "" + responseBody);
						jsonObject = new JSONObject(responseBody);
						// Reading either key throws JSONException when it is absent, which leads
						// to the toast in the catch.
						String msg = jsonObject.getString("msg");
						String flag = jsonObject.getString("flag");
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// A failed request is only logged; the screen shows nothing to the user.
			@Override
			public void onFailure(String error) {
				// 处理请求失败的结果
				 Log.e("onFailure", "请求失败010=============");
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
