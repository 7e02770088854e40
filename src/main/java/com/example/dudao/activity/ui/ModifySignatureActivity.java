/*
 * Lets the user edit their personal signature and submit it to the server. onCreate creates a
 * random value once and reads the current signature from the "profile" entry of the "bundle"
 * extra. initView prefills the editor with it. onClick trims the input, removes newlines and
 * accepts 1 to 30 characters. save then signs the user id with the random value, builds the
 * request string through ToolsUtil and posts it as "inputStr". A reply whose "flag" is "1" clears
 * the field and finishes the activity.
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

public class ModifySignatureActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;//标题
	private TextView save;//保存
	private EditText etSigature;//个性签名
	private String strSignature;
	private String sign;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;//状态
	private String userId;
	/**
	 * Created once in onCreate and reused by every save on this screen.
	 */
	private String random;//随机数
	Context context;
	private String profile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_signature_activity);
		 context=this;
		 findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		//获取随机数
		random = RandomActivity.createRandom(numberDecimal, 32);
		Bundle bundle=getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			profile=bundle.getString("profile");
		}
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		save = (TextView) findViewById(R.id.tv_save);
		save.setOnClickListener(this);
		title.setText("个性签名");
		save.setText("保存");
		etSigature = (EditText) findViewById(R.id.et_signature);
		// The literal text "null" is handled like an empty value, so it shows the hint instead of
		// being prefilled.
		if (profile == null || "".equals(profile) || profile.equals("null")) {   
			etSigature.setHint("请输入个性签名...");
	    }else{
	    	etSigature.setText(profile);
	    	etSigature.setTextColor(getResources().getColor(R.color.home_heise));
	    	etSigature.setSelection(profile.length());
	    }
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_save:
			strSignature = etSigature.getText().toString().trim();
			// Removing newlines after the trim joins the lines, so "a\nb" becomes "ab", and the
			// length check runs on the joined text.
			strSignature=strSignature.replace("\n", "");//格式化后的个性签名
			// One test covers both bounds, and the inner check picks the message: 31 or more
			// characters get the length toast, and empty input gets the fill-in toast.
			if(strSignature.equals("")||strSignature.length()>30){
				if(strSignature.length()>30){
					Utils.showToast(this, "个性签名不能超过30个字！", 2*1000);
				}else
				Toast.makeText(context, "请填写个性签名！", Toast.LENGTH_SHORT).show();
				return;
			}
			 
			save();//保存
			break;
		default:
			break;
		}
	}
	private void save() {
		//生成签名
	    sign= RSAUtils.getSign(BaseApplication.getUserID(), random);
		
			/**
			 * 修改个性签名请求
			 */
			String url = Contants.URL_SHAOPU;
			RequestParams params = new RequestParams();
			// Unlike the remark request, this one passes no user id or friend id, only the code
			// "0617", signature, random value and the text.
			String getDataStrgModSignature= ToolsUtil.getDataStrgModSignature("0617", sign, random, strSignature);
			params.put("inputStr", getDataStrgModSignature);
			HttpUtil.httpclient(url, params, new HttpHandler() {
				@Override
				public void onSuccess(String t) {
					// A null body shows the network-error toast.
					if(t!=null){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(t);
							// This reply uses "msg" and "flag". A missing key throws
							// JSONException, which shows the failure toast.
							String msg=jsonObject.getString("msg");
							String flag=jsonObject.getString("flag");
							// Only flag "1" counts as success; msg is read but not shown.
							if(flag.equals("1")){//修改成功
								etSigature.setText("");
								finish();
							}else{
								Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(String t) {
					// Transport failures are only logged, so the user sees no toast.
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
}
