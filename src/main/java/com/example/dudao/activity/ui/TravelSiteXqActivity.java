/*
 * Shows a site's detail screen, keyed by the station id from the "bundle" extra together with its
 * image path, name and synopsis. onCreate fills the header through initView. With a network
 * available, it shows the loading dialog and calls http_View, which posts a signed request. A
 * successful reply gives an id that http_tpwb turns into a page URL for the WebView. Scrolling
 * calls titleAnim, which fades the top bar in and shows the name only when the bar is almost
 * opaque.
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
 * 站点详情页面
 */
public class TravelSiteXqActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Intent intent;
	private ImageView iv_back, iv_sitetx;
	private Bundle bundle;
	private static DrawerLayout drawerLayout;
	private Dialog pb;
	/**
	 * shopId is never filled from the bundle, so the request always carries it as an empty string.
	 */
	private String shopId = "", random = "", sign = "";
	private boolean numberDecimal;
	private TextView tv_name, tv_tie, tv_nr, tv_dz;
	private WebView webView_site;
	private LinearLayout rl_btch;
	private DqScrollView scrollView;
	private RelativeLayout layout_association_topbar;
	private boolean isFirst;// 判断是不是第一次跳转进来的
	private String headimg, name, synopsis, glxq_id;
	/**
	 * Fade threshold in pixels for the top bar; clamped to at least 1 so titleAnim's division
	 * stays defined.
	 */
	private int scrollHeight = 0;
	/**
	 * Filled from the bundle's "id" and sent as the station id in http_View.
	 */
	private String stationId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status and navigation flags need API 19, so older devices skip them.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.t_sitexq_activit);
		context = this;
		intent = getIntent();

		findViewById(R.id.iv_back).setOnClickListener(this);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		bundle = intent.getBundleExtra("bundle");
		// 32-character random value shared by the signature and the request string in http_View.
		random = RandomActivity.createRandom(numberDecimal, 32);
		if (bundle != null) {
			// Without a bundle, stationId stays empty and the header texts and image path stay
			// null.
			stationId = bundle.getString("id");
			headimg = bundle.getString("headimg");
			name = bundle.getString("name");
			synopsis = bundle.getString("synopsis");
		}
		initView();
		if (BaseApplication.isNetworkAvailable(context)) {
			// The dialog is shown before the request; each of onSuccess and onFailure dismisses
			// it.
			pb.show();
			http_View();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);// 站点名称
		iv_sitetx = (ImageView) findViewById(R.id.iv_sitetx);// 站点图片
		tv_tie = (TextView) findViewById(R.id.tv_tie);
		tv_nr = (TextView) findViewById(R.id.tv_nr);
		webView_site = (WebView) findViewById(R.id.webView_site);// 数据
		scrollView = (DqScrollView) findViewById(R.id.scrollview);
		layout_association_topbar = (RelativeLayout) findViewById(R.id.layout_association_topbar);
		// mutate() keeps the alpha change on this bar's own drawable state instead of every user
		// of the resource.
		layout_association_topbar.getBackground().mutate().setAlpha(0);
		float scale = context.getResources().getDisplayMetrics().density;
		// 237 dp converted to pixels, minus 250 px. Density 2.0 gives 474 - 250 = 224; density 1.0
		// gives -13, raised to 1.
		scrollHeight = Math.max(1, (int) (237 * scale + 0.5f) - 250);
		scrollView.setScrollViewListener(new DqScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
				if (isFirst) {
					isFirst = false;
				}
				titleAnim(oldy, y);
			}
		});

		tv_tie.setText(name);
		tv_nr.setText(synopsis);
		// The first character of the path is cut off before it is joined to the Contants.DUDAO
		// prefix, e.g. "/b.png" becomes "b.png".
		String imgPath=headimg.substring(1,headimg.length());
		ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath,iv_sitetx);
	}
	/**
	 * Opacity grows from 0 at y = scrollHeight to 255 at y = 2*scrollHeight. With scrollHeight 224
	 * and y 336, alpha is 112/224*255 = 127.5, set as 127. The name shows once alpha passes 237,
	 * from y ≈ 433.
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
		// Checked last, so below 10 px the bar always ends up transparent and the title empty,
		// even when the first block has raised the alpha.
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
		// Signs the user id with the random value made in onCreate.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// "inputStr" is built from "0309", the signature, the random value, the bundle's station
		// id and the empty shopId.
		String inputStr = ToolsUtil.getDataStrDksfdglxq("0309", sign, random, stationId, shopId);
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				pb.dismiss();// 解散对话框
				if (result != null) {
					try {
						Log.e("0309gl=", "0309gl=" + result);
						JSONObject jsonobj = new JSONObject(result);
						jsonobj.getString("message");
						String status = jsonobj.getString("status");
						String rows = jsonobj.getString("rows");
						// Only status "1" goes on to load the page; other statuses and parse
						// errors leave the WebView empty.
						if ("1".equals(status)) {
							// rows holds a single object here; its "id" is the key for the page.
							JSONObject obj = new JSONObject(rows);
							glxq_id = obj.getString("id");
							// Runs only once glxq_id has been set, because the URL depends on it.
							http_tpwb();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelSiteXqActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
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
		// An unfocusable WebView cannot pull focus, and so cannot scroll the surrounding view,
		// while its page loads.
		webView_site.setFocusable(false);
		webView_site.setFocusableInTouchMode(false);

		// Cached content is used whenever it exists; the network is used only when nothing is
		// cached.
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
		// Mixed-content mode is only available from API 21; ALWAYS_ALLOW permits HTTP resources
		// inside an HTTPS page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		Log.e("GONGLV=", "攻略000==" + Contants.DUDAO_GL + glxq_id + ".html");

		// Loads Contants.DUDAO_GL + glxq_id + ".html".
		webView_site.loadUrl(Contants.DUDAO_GL + glxq_id + ".html");
	}
}
