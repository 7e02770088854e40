/*
 * Shows one author's detail screen: a header with name, signature and large head image filled from
 * a "0202" request, and a web page for that author in a WebView. onCreate takes the author id from
 * the bundle's "rid" key, and only if the network is up starts the request and the page load and
 * shows the loading dialog, which only the request's callbacks dismiss. A page script can call
 * showToast through the object bound as "Android". The back key steps back through the WebView's
 * history before it leaves the screen.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *	作家详情
 */
public class AuthorZjXqActivity extends Activity implements View.OnClickListener {
    Context context;
    private Intent intent;
    private ImageView iv_back, iv_mb;
    private String authorId;

    private TextView tv_bt, tv_names, tv_grjj_xq;
    private String name;
    private Dialog pb;
    AuthorZjXqActivity instance;

    /**
     * Copies of the reply's fields, all assigned together in gethttp_Dksc.
     */
    private String isNewRecord;
    private String remarks;
    private String createDate;
    private String updateDate;
    private String title;
    private String headimg;
    private String bigheadimg;
    private String autograph;
    private String synopsis;
    RelativeLayout no_network;
    WebView myWebView;
    private WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjxq_author_activity);
        pb = Z_PopuWindou.createLoadingDialog(this, "");
        intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // Without the bundle, authorId and name stay null.
            authorId = bundle.getString("rid");
            name = bundle.getString("name");
        }
        iv_mb = (ImageView) findViewById(R.id.iv_mb);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_names = (TextView) findViewById(R.id.tv_names);
        tv_bt = (TextView) findViewById(R.id.tv_bt);
        // With no network neither the request nor the page load runs, so myWebView stays null;
        // onKeyDown checks for that.
        if (BaseApplication.isNetworkAvailable(AuthorZjXqActivity.this)) {
            // The request starts first, but the page URL in http_wb is built from the bundle's id,
            // not from the id that the reply later writes into authorId.
            gethttp_Dksc();
            http_wb();
            pb.show();
        } else {
            Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }

    }

    @SuppressLint("JavascriptInterface")
    private void http_wb() {

        myWebView = (WebView) findViewById(R.id.webView_zuojia);
        // The page address is the author id between Contants.DUDAO_ZJWB and ".html"; an id "12"
        // gives Contants.DUDAO_ZJWB + "12.html".
        myWebView.loadUrl(Contants.DUDAO_ZJWB + authorId + ".html");
        Log.e("wz=", Contants.DUDAO_ZJWB + authorId + ".html");
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 绑定js
        myWebView.addJavascriptInterface(new WebAppInterface(this), "Android");

        settings = myWebView.getSettings();
        settings.setSupportZoom(true);

        // 允许在https页面中加载http图片等被动内容
        if(Build.VERSION.SDK_INT >= 21){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        myWebView.setWebViewClient(new WebViewClient() {
            /**
             * 和 onPageFinished方法对应，在页面开始加载时调用。一个frame一次加载只会调用一次这个方法。
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("u==", "u=" + url);

            }

            /**
             * 当web页面加载完毕时调用。一个frame一次加载只会调用一次这个方法。
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 获取内容高度
                int webViewHeight = (int) (myWebView.getContentHeight() * myWebView
                        .getScale());
            };

            /**
             * 页面加载失败时回调
             */
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            };

            @Override
            @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
            public void onLoadResource(final WebView view, String url) {

            }

        });

    }

    // 实现点击返回按钮返回WebView的上一页
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null test covers the case where the page was never set up because there was no
        // network at start.
        if (keyCode == KeyEvent.KEYCODE_BACK && myWebView != null && myWebView.canGoBack()) {
            myWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 供网页js调用的接口对象，以"Android"名称绑定到WebView
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String c) {
            // The text comes from the page script and is shown as given.
            Toast.makeText(mContext, c, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts code "0202" with the current authorId to Contants.URL_SHAOPU as one inputStr field
     * built by ToolsUtil.getDataStrDksfxq, then fills the header from the reply.
     */
    private void gethttp_Dksc() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        String s = ToolsUtil.getDataStrDksfxq("0202", authorId);

        requestParams.put("inputStr", s);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String json) {
                pb.dismiss();
                if (json != null) {
                    Log.e("0202=", "0202=" + json);
                    try {
                        // A reply that equals either of these exact bodies, spacing included, is
                        // skipped without parsing, and the header stays empty.
                        if (!json.equals("{\"pfKey\" : \"4\"}")
                                && !json.equals("{\"sign\" : \"4\"}")) {

                            JSONObject object = new JSONObject(json);
                            // Here rows is a single object, not an array; every key read below
                            // must exist, or parsing stops and the catch takes over.
                            String rows = object.getString("rows");

                            object.getString("message");
                            object.getString("status");

                            JSONObject obj = new JSONObject(rows);

                            // The reply's id replaces the one taken from the bundle.
                            authorId = obj.getString("id");
                            isNewRecord = obj.getString("isNewRecord");
                            remarks = obj.getString("remarks");
                            createDate = obj.getString("createDate");
                            updateDate = obj.getString("updateDate");
                            name = obj.getString("name");
                            title = obj.getString("title");
                            headimg = obj.getString("headimg");
                            bigheadimg = obj.getString("bigheadimg");
                            autograph = obj.getString("autograph");
                            synopsis = obj.getString("synopsis");

                            tv_names.setText(obj.getString("name"));
                            tv_bt.setText(obj.getString("autograph"));

                            // An empty bigheadimg keeps the layout's image. Otherwise its first
                            // character is dropped before it is joined to Contants.DUDAO, as in
                            // the search grid.
                            if (!bigheadimg.equals("")) {
                                ImageLoader.getInstance().displayImage(
                                        Contants.DUDAO
                                                + bigheadimg.substring(1,
                                                bigheadimg.length()),
                                        iv_mb);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged, unlike a null reply, which shows a toast.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(AuthorZjXqActivity.this, "网络发生异常,请重新尝试提交",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json) {
                // Only the dialog is closed; the header stays empty.
                pb.dismiss();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

}
