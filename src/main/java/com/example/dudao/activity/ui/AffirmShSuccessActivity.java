/*
 * Confirmation screen shown after goods are received. It shows the product picture from the passed
 * bundle and, each time it resumes, fetches the order detail to fill the spec and name and to
 * learn the commodity id. The comment row works only after that fetch has stored commodityId. It
 * forwards the bundle values to the comment screen, and any return from that screen under request
 * 15 closes this one.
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
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认收货成功页面
 */
public class AffirmShSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title;
	/**
	 * Never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String random;
	Context context;
	private String userId;
	private String sign;
	private String proSpec;
	private XCRoundRectImageView imgProduct;
	private TextView tvProSpec;
	private TextView tvProductName;
	private String goodsId;
	private String proLogo;
	private String strproName;
	private String orderId;
	private String strProName;
	private TextView tvAuthor;
	private TextView tvNation;
	private String commodityId;
	private int flag;
	private RelativeLayout relGoComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affirm_sh_success_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("确认收货成功");

		// proLogo must be present, because initView takes a substring of it without a null check.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			goodsId = bundle.getString("commodityId");
			proLogo = bundle.getString("proLogo");
			strproName = bundle.getString("strproName");
			orderId = bundle.getString("orderId");
			flag = bundle.getInt("flag");
		}		
		initView();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from another screen reloads the order detail with
		// the same random value.
		getOrderDetailInfo();
		super.onResume();
	}

	private void initView() {
		imgProduct = (XCRoundRectImageView) findViewById(R.id.img_book);
		tvProSpec = (TextView) findViewById(R.id.tv_pro_spec);
		tvProductName = (TextView) findViewById(R.id.tv_pro_name);
		relGoComment = (RelativeLayout) findViewById(R.id.rel_go_comment);
		relGoComment.setOnClickListener(this);

		// Drops the first character of the logo path before joining it to the base address. For
		// example, "/a.jpg" becomes the base followed by "a.jpg".
		String proId=proLogo.substring(1, proLogo.length());
		String proPicUrl = Contants.DUDAO+proId;
		ImageLoader.getInstance().displayImage(proPicUrl, imgProduct);
	}

	// 获取订单详情
	private void getOrderDetailInfo() {
		// The order id goes only into the signature. The request string itself carries code
		// "0603", the signature and the random value.
		sign = RSAUtils.getSignOrderDetail(BaseApplication.getUserID(), random,
				orderId);
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String inputStr = ToolsUtil.getDataOrderDetail("0603", sign, random);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						jsonObject.getString("msg");
						jsonObject.getInt("flag");
						JSONObject jsonDataObject = jsonObject
								.getJSONObject("data");
						// deliveryInfo is read as a string first. When it is non-empty it is also
						// parsed as an object, which throws JSONException if it is not one and
						// ends in the failure toast.
						String strHuoyunId = jsonObject
								.getString("deliveryInfo");
						if (!strHuoyunId.equals("")) {
							jsonObject.getJSONObject("deliveryInfo");
						}
						// commodityId stays null until this line runs, and the comment-row click
						// checks for that null.
						commodityId = jsonDataObject.getString("commodityId");
						strProName = jsonDataObject.getString("commodityName");
						proSpec = jsonDataObject.getString("commoditySpec");

						tvProSpec.setText(proSpec);
						tvProductName.setText(strproName);

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "订单信息加载失败,请重新尝试",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rel_go_comment:
			if (commodityId == null) {
				Toast.makeText(context, "订单信息加载失败,请重新尝试",
						Toast.LENGTH_SHORT).show();
				break;
			}
			Intent in = new Intent(context, MyCommentActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("commodityId", commodityId);
			bundle2.putString("proLogo", proLogo);
			bundle2.putString("strproName", strproName);
			bundle2.putString("orderId", orderId);
			bundle2.putInt("flag", flag);
			in.putExtra("bundle", bundle2);
			// onActivityResult finishes this screen for request 15, whatever the result code.
			startActivityForResult(in, 15);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 15:
			finish();
			break;
		default:
			break;
		}
	}

}
