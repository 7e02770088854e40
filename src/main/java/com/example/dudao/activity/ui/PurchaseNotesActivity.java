/*
 * Shows purchase notes fetched from the server. onCreate builds a random value and a signature
 * from the user ID and that value. getPurchaseNotes then posts them with code 0641 and, when the
 * reply's flag is "1", puts its content text into the text view. Other flags and parse errors
 * leave the view unchanged, a null reply shows a toast, and a failed request is only logged.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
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
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

//购买须知
public class PurchaseNotesActivity extends BaseActivity implements View.OnClickListener {
	Context context; // 上下文环境
	/**
	 * Never assigned, so it stays false; it is only passed to createRandom.
	 */
	private boolean numberDecimal;
	private TextView title;
	private String purchaseContent;
	private String userId;
	private String random;
	private String sign;
	private TextView tvPurchase;
	private static final String TAG = PurchaseNotesActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_notes_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		// Must be computed before getPurchaseNotes, which sends it together with the same random
		// value.
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("购买须知");
		// Looked up before the request starts, since the success handler writes into it.
		tvPurchase = (TextView) findViewById(R.id.textView);
		getPurchaseNotes();
	}

	private void getPurchaseNotes() {
		final String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String inputData = ToolsUtil.getPurchaseNotesInfo("0641", sign, random);
		params.put("inputStr", inputData);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						// The value is discarded, but a missing msg throws and skips setting the
						// content.
						jsonObject.getString("msg");// 返回的信息
						String flagStr = jsonObject.getString("flag");
						if (flagStr.equals("1")) {
							purchaseContent = jsonObject.getString("content");
							tvPurchase.setText(purchaseContent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}				
			}
			@Override
			public void onFailure(String json) {
				// Only logs; the text view keeps whatever it already shows.
				LogUtil.E(TAG, getResources().getString(R.string.request_failed));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回方法
			finish();
			break;
		default:
			break;
		}
	}

}
