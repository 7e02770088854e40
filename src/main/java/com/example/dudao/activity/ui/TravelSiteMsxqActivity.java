/*
 * Shows one site's detail screen. onCreate reads the site's id, image path, name, synopsis and
 * address from the "bundle" extra. initView puts those values into the header views and hooks
 * scrolling to titleAnim. When the network is up, http_View posts a signed request, and its
 * response supplies the id from which http_tpwb builds the page URL for the WebView. The random
 * value made in onCreate feeds both the signature and the request string, so it must exist before
 * http_View runs.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.DqScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点描述详情页面
 */
public class TravelSiteMsxqActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Intent intent;
	private ImageView iv_back, iv_sitexqtx;
	private Bundle bundle;
	private static DrawerLayout drawerLayout;
	private Dialog pb;
	/**
	 * shopId takes the bundle's "id". The stationId field is shadowed by a local of the same name
	 * in http_View.
	 */
	private String stationId = "", random = "", sign = "", shopId = "";
	private boolean numberDecimal;
	private TextView tv_name, tv_tie, tv_nr, tv_dz;
	private WebView webView_site;
	private LinearLayout rl_btch;
	private DqScrollView scrollView;
	private RelativeLayout layout_association_topbar;
	/**
	 * Scroll offset in pixels past which the top bar starts to fade in. It is set in initView and
	 * is never below 1, so titleAnim never divides by zero.
	 */
	private int scrollHeight = 0;
	private boolean isFirst;// 判断是不是第一次跳转进来的
	private String headimg, name, synopsis, address;
	/**
	 * Id taken from the server response; http_tpwb appends it to the page URL.
	 */
	private String glxq_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 19 is the first level with translucent status and navigation bar flags, so older
		// devices keep opaque bars.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.t_sitemsxq_activit);
		context = this;
		intent = getIntent();

		findViewById(R.id.iv_back).setOnClickListener(this);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// A missing bundle leaves shopId empty and the name, synopsis, address and image path
		// null.
		bundle = intent.getBundleExtra("bundle");
		// A 32-character random value, reused in http_View both for the signature and inside the
		// request string.
		random = RandomActivity.createRandom(numberDecimal, 32);
		if (bundle != null) {
			shopId = bundle.getString("id");
			headimg = bundle.getString("headimg");
			name = bundle.getString("name");
			synopsis = bundle.getString("synopsis");
			address = bundle.getString("address");
		}
		// initView must run after the bundle is read, because it writes name, synopsis, address
		// and the image path into views.
		initView();
		if (BaseApplication.isNetworkAvailable(context)) {
			http_View();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);// 站点名称
		iv_sitexqtx = (ImageView) findViewById(R.id.iv_sitexqtx);// 站点图片
		tv_tie = (TextView) findViewById(R.id.tv_tie);
		tv_nr = (TextView) findViewById(R.id.tv_nr);
		tv_dz = (TextView) findViewById(R.id.tv_dz);
		webView_site = (WebView) findViewById(R.id.webView_site);// 数据
		scrollView = (DqScrollView) findViewById(R.id.scrollview);
		layout_association_topbar = (RelativeLayout) findViewById(R.id.layout_association_topbar);
		// mutate() gives this bar its own drawable state, so alpha 0 hides only this background
		// and not other users of the same drawable.
		layout_association_topbar.getBackground().mutate().setAlpha(0);
		float scale = context.getResources().getDisplayMetrics().density;
		// 237 dp in pixels, rounded, minus 250 px. At density 3.0 this is 711 - 250 = 461; at
		// density 1.0 it is 237 - 250 = -13, which max clamps to 1.
		scrollHeight = Math.max(1, (int) (237 * scale + 0.5f) - 250);
		scrollView.setScrollViewListener(new DqScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
				if (isFirst) {
					isFirst = false;
				}
				// Every scroll event recomputes the bar's alpha from the new offset y.
				titleAnim(oldy, y);
			}
		});

		tv_tie.setText(name);
		tv_nr.setText(synopsis);
		tv_dz.setText(address);
		// Drops the first character of the stored path before joining it to the Contants.DUDAO
		// prefix, e.g. "/a.jpg" becomes "a.jpg".
		String  imgPath=headimg.substring(1,headimg.length());

		ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath,iv_sitexqtx);
	}
	/**
	 * Alpha rises linearly from 0 at scrollHeight to 255 at twice scrollHeight, then stays at 255.
	 * With scrollHeight 461 and y 691, alpha is 230/461*255 ≈ 127. The name appears only above
	 * alpha 237, that is from about y 890.
	 */
	private void titleAnim(int oldy, int y) {
		if (y>scrollHeight){
			double alpha = (double)(y - scrollHeight) / scrollHeight * 255.0;
			if (alpha>255.0){
				alpha=255.0;
			}
			layout_association_topbar.getBackground().mutate().setAlpha((int) alpha);
			if (alpha==0.0){
				tv_name.setText("");
			}else if (alpha>237.0){
				tv_name.setText(name);
			}
		}
		// Runs after the first block, so it wins near the top. With scrollHeight 1 and y = 5, the
		// bar is first set to full alpha and then reset to transparent here.
		if (y<10){
			layout_association_topbar.getBackground().mutate().setAlpha(0);
			tv_name.setText("");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交功略详情
	 */
	private void http_View() {
		// This application-wide site id, not the field, goes into the request together with
		// shopId.
		String stationId = BaseApplication.getSite_id();
		// Signature over the current user id and the random value from onCreate.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The whole request is the single form field "inputStr", built from "0309", the signature,
		// the random value, the station id and the shop id.
		String inputStr = ToolsUtil.getDataStrDksfdglxq("0309", sign, random, stationId,shopId);
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				pb.dismiss();// 解散对话框
				if (result != null) {
					try {
						Log.e("0309ms=", "0309ms=" + result);
						JSONObject jsonobj = new JSONObject(result);
						jsonobj.getString("message");
						String status = jsonobj.getString("status");
						String rows = jsonobj.getString("rows");
						// Only status "1" loads the page. Any other status, or a JSONException
						// from a missing key, leaves the WebView blank with no message.
						if ("1".equals(status)) {
							// Here rows is a JSON object, not an array; its "id" becomes glxq_id.
							JSONObject obj = new JSONObject(rows);
							glxq_id = obj.getString("id");
							// Called only after glxq_id is assigned, since http_tpwb builds its
							// URL from that field.
							http_tpwb();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelSiteMsxqActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();// 解散对话框

			}

		});
	}
	// 加载攻略详情网页
	private void http_tpwb() {
		// Keeping the WebView unfocusable stops it from taking focus as content loads, which would
		// make the enclosing scroll view jump to it.
		webView_site.setFocusable(false);
		webView_site.setFocusableInTouchMode(false);

		// LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even a stale one, and uses
		// the network only otherwise.
		webView_site.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		WebSettings settings = webView_site.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDisplayZoomControls(true);
		// setMixedContentMode exists only from API 21; ALWAYS_ALLOW lets an HTTPS page load HTTP
		// resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// The URL is the Contants.DUDAO_GL prefix plus the returned id plus ".html".
		webView_site.loadUrl(Contants.DUDAO_GL + glxq_id + ".html");
	}
}
