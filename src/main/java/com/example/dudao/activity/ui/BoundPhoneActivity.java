/*
 * Shows whether the user has a bound phone number and opens a screen to bind one or change it. The
 * number comes from the "mobileNo" bundle value. Both entries start their screen with request code
 * 10, and any return with that code also closes this screen.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.util.BaseApplication;

/**
 * 绑定手机号码界面
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private RelativeLayout layoutBoundTel;
	private RelativeLayout layoutTel;
	private RelativeLayout layoutChangeTel;
	private Intent intent;
	private TextView tvTel;
	private String mobileNo;
	Context context;
	private String userId;
	private String random;
	private boolean numberDecimal;
	private String userMobile;
	private TextView tvNoBound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bound_phone_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		userMobile = BaseApplication.getMobile();
		// numberDecimal keeps its default of false when passed to createRandom here.
		random = RandomActivity.createRandom(numberDecimal, 32);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			mobileNo = bundle.getString("mobileNo");
		}
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("绑定手机号");
		layoutTel = (RelativeLayout) findViewById(R.id.layout_tel);
		layoutChangeTel = (RelativeLayout) findViewById(R.id.rl_change_tel);
		layoutBoundTel = (RelativeLayout) findViewById(R.id.rl_bound_tel);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvNoBound = (TextView) findViewById(R.id.tv_no_bound);
		layoutChangeTel.setOnClickListener(this);
		layoutBoundTel.setOnClickListener(this);
		
		// An empty or missing number shows the "not bound" text and the bind entry. Any other value
		// shows the number and the change entry.
		if(mobileNo != null && !mobileNo.equals("")){
			tvTel.setText(mobileNo);
			layoutTel.setVisibility(View.VISIBLE);
			layoutChangeTel.setVisibility(View.VISIBLE);
		}else{
			tvNoBound.setVisibility(View.VISIBLE);
			layoutBoundTel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_change_tel:
			// The network is checked before the next screen opens, so with no connection the user
			// stays here and sees a toast.
			if (BaseApplication.isNetworkAvailable(context)) {
				intent = new Intent(context, ModBoundPhoneActivity.class);
				startActivityForResult(intent, 10);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rl_bound_tel:
			if (BaseApplication.isNetworkAvailable(context)) {
				intent = new Intent(context, GoBoundPhoneActivity.class);
				startActivityForResult(intent, 10);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result for request 10 closes this screen, whatever the result code and whichever of
		// the two entries started it.
		case 10:
			finish();
			break;
		default:
			break;
		}
	}
}
