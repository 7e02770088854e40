/*
 * Lets the user edit the remark shown for a friend and send it to the server. onCreate reads the
 * current remark and the friend id from the "bundle" extra and creates a random value once.
 * initView prefills the editor with that remark. onClick checks the trimmed text before save signs
 * the user id with the random value, builds the request string through ToolsUtil and posts it as
 * "inputStr". A reply with status "1" clears the field and closes the screen.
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

public class ModifyRemarkActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;//标题
	private TextView save;//保存
	private EditText etSigature;//备注
	private String strNickName;
	private String sign;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;//状态
	private String userId;
	/**
	 * Created once in onCreate, so every save from this screen signs with the same value.
	 */
	private String random;//随机数
	Context context;
	private String nickName;
	private String firendId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_signature_activity);
		 context=this;
		 findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		//获取随机数
		random = RandomActivity.createRandom(numberDecimal, 32);
		// Extras arrive under the single key "bundle"; without it nickName and firendId stay null.
		Bundle bundle=getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			nickName=bundle.getString("nickName");
			firendId=bundle.getString("firendId");
		}
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		save = (TextView) findViewById(R.id.tv_save);
		save.setOnClickListener(this);
		title.setText("修改备注");
		save.setText("保存");
		etSigature = (EditText) findViewById(R.id.et_signature);
		// A null or empty remark shows a hint; otherwise the text is prefilled in a darker colour
		// with the cursor placed at its end.
		if(nickName==null||"".equals(nickName)){
			etSigature.setHint("请输入备注...");
		}else{
			etSigature.setText(nickName);
			etSigature.setTextColor(getResources().getColor(R.color.home_heise));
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
			// Trimmed before both checks, so "  ab  " counts as 2 characters.
			strNickName = etSigature.getText().toString().trim();
			if(strNickName.equals("")){
				Utils.showToast(this, "请输入备注！", 2*1000);
				return;
			}
			 // length() counts UTF-16 units, so each Chinese character counts as one: 10 are
			 // accepted, 11 are rejected.
			 if (strNickName.length() > 10) {  
				 Utils.showToast(this, "备注不能超过10个字！", 2*1000);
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
			 * 修改备注请求
			 */
			String url = Contants.URL_SHAOPU;
			RequestParams params = new RequestParams();
			// Arguments go in this order: the code "0450", signature, random value, user id,
			// friend id, then the remark.
			String modifyUesrRemark= ToolsUtil.modifyUesrRemark("0450", sign, random, userId, firendId,strNickName);
			params.put("inputStr", modifyUesrRemark);
			HttpUtil.httpclient(url, params, new HttpHandler() {
				@Override
				public void onSuccess(String t) {
					// A null body is treated as a network error, not as a failed edit.
					if(t!=null){
						JSONObject jsonObject;
						try {
							Log.e("xiugaibeizhu=========", ""+t);
							jsonObject = new JSONObject(t);
							String msg=jsonObject.getString("message");
							String flag=jsonObject.getString("status");
							// Only status "1" counts as success; the message is read but not
							// shown.
							if(flag.equals("1")){//修改成功
								etSigature.setText("");
								finish();
							}else{
								Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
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
