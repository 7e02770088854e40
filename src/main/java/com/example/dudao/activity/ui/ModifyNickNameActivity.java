/*
 * Edits the user's nickname: the current name passed in the launching intent's bundle extra is
 * prefilled. Save checks the trimmed input and posts it to the server with request code 0615. A
 * success closes the screen; any failure keeps it open with a toast.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.Utils;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称
 */
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener{
	private TextView title,save;
	private EditText etSigature;
	Context context;
	private String strSignature,nickName;
	private boolean numberDecimal;
	private String sign;
	private String random;
	private  String userId;
	private String strNickName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_signature_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// random is made once per visit, and save signs it with the user id on each attempt.
		random = RandomActivity.createRandom(numberDecimal,32);
		// The name arrives under key nickName inside a Bundle extra named bundle; without it the
		// field stays empty and shows a hint.
		Bundle b = getIntent().getBundleExtra("bundle");
		if (b!=null) {
			nickName = b.getString("nickName");
		}
		initView();
	}
	
	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		save = (TextView) findViewById(R.id.tv_save);
		save.setOnClickListener(this);
		title.setText("昵称");
		save.setText("保存");
		etSigature = (EditText) findViewById(R.id.et_signature);
		if (nickName == null || "".equals(nickName)) {
			etSigature.setHint("请输入昵称...");
		} else {
			etSigature.setText(nickName);
			etSigature.setTextColor(getResources().getColor(R.color.home_heise));
			// Puts the cursor after the prefilled name so typing appends to it.
			etSigature.setSelection(nickName.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_save:
			strNickName = etSigature.getText().toString().trim();
			if (strNickName.equals("")) {
				Utils.showToast(this, "请输入昵称！", 2000);
			} else {
				// length counts UTF-16 units, so ten Chinese characters pass and eleven are
				// rejected.
				if (strNickName.length()>10) {
					Utils.showToast(this, "昵称不能超过10个字！", 2000);
				} else {
					save();
				}
			}
			break;

		}
		
	}
	/**
	 * 保存昵称
	 * */
	private void save() {
		// Signed here, just before the request, from the stored user id and the random made in
		// onCreate.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String dataStr = ToolsUtil.getDataStrgModNickName("0615", sign
				,random,strNickName );
		requestParams.put("inputStr", dataStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						String msg = object.getString("msg");
						String flag = object.getString("flag");
						// Only flag 1 counts as success; the field is cleared and the screen
						// closes without setting a result.
						if (flag.equals("1")) {
							etSigature.setText("");
							finish();
						} else {
							Toast.makeText(context, "修改失败，请重新修改！",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A missing flag or msg key lands here and shows nothing to the user.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}
}
