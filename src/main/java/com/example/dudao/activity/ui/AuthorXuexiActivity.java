/*
 * Shows one article in a WebView and lists its comments underneath, with ways to post a comment,
 * delete your own, and like or unlike any comment. onCreate reads the article fields from the
 * launching Intent's "bundle" extra, then calls http_wb and http_wenzhangView. http_wenzhangView
 * fills braProlist, which the inner adapter shares by reference. Each write request (http_add,
 * httpsc, httpdz, httpqxdz) posts an inputStr to Contants.URL_SHAOPU and reloads the list through
 * http_wenzhangView when the reply's status is "1". The values sign and random, the comment ids
 * scrid, dzrid and qxdzrid, and the loading dialog pb are fields shared across these calls, so
 * each must be set before the request that reads it.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Dksczj;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.ObservableScrollView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.DqScrollView;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者的学习里文章示详情页面
 */
@SuppressLint("JavascriptInterface")
@TargetApi(21)
public class AuthorXuexiActivity extends Activity implements View.OnClickListener, DqScrollView.ScrollViewListener {

    private ImageView iv_back;
    private WebView myWebView;
    MyListView lv_wtpl;
    /**
     * Never assigned in this class, so it is always false when passed to
     * RandomActivity.createRandom.
     */
    private boolean numberDecimal;
    TextView tv_fs_club, tv_wz_pinglun, tv_wz_title;
    EditText et_neirong_add;
    RelativeLayout rl_ss, rl_srk;
    LinearLayout ss_xx, ll_jz;
    /**
     * Loading dialog shown before requests and dismissed in their callbacks; onActivityResult
     * replaces it with a new instance.
     */
    Dialog pb;
    Context context;
    Intent intent;
    Bundle bundle;
    Bitmap bitmap = null;
    Bitmap bitmaps = null;
    private WebSettings settings;
    public String imageurl = "";
    public String imgurl = "";
    public String imgPath = "";
    /**
     * The same list object the adapter reads; http_wenzhangView clears and refills it in place on
     * every load.
     */
    private List<Dksczj> braProlist = new ArrayList<Dksczj>();
    public DksczjAdapter dksczjAdapter;
    InputMethodManager imm;
    CircleImageView tuxiang_pl_my;
    ImageView dasf_pl_jinghua, dasf_pl_zhaopian;
    ObservableScrollView scrollView1;

    /**
     * Id of the comment confirmed for deletion; the adapter's dialog sets it right before calling
     * httpsc, which reads it from here.
     */
    String scrid = "";
    /**
     * dzrid is set by a row's like button before httpdz, and qxdzrid by the unlike button before
     * httpqxdz; each request reads only its own field.
     */
    public String dzrid, qxdzrid;

    /**
     * Trimmed input text captured in onClick just before http_add sends it.
     */
    String contents = "";
    /**
     * random and sign are computed in onCreate and again in onActivityResult; http_add, httpsc,
     * httpdz and httpqxdz send them, but the list request does not.
     */
    String random = "";
    String sign = "";
    String id = "";
    public String authorId, createbyId, title, articleId;
    public String commentnum, content, iselite, nickname, seenum;
    /**
     * Scratch fields overwritten by getView for each row, so they hold meaningful values only
     * during a single getView call.
     */
    private String createDate, createDateTime, createMonth, createTime, createYear, currentYear;
    /**
     * Fixed at "1" and "100"; only http_wenzhangView sends them, so every list load asks with
     * these same two values.
     */
    String page = "1";
    String rows = "100";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_RESIZE shrinks the layout so the comment input row stays above the keyboard, and
        // STATE_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.dasf_wzxq_activity);

        context = this;
        intent = getIntent();
        random = RandomActivity.createRandom(numberDecimal, 32);
        // sign is derived from the current user ID and random; it must be ready before any write
        // request, which is why it is set here before any view can be clicked.
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
        // Created once here and reused by every request until onActivityResult replaces it.
        pb = Z_PopuWindou.createLoadingDialog(AuthorXuexiActivity.this, "");

        bundle = intent.getBundleExtra("bundle");
        // Without the bundle, articleId, authorId, createbyId and title keep their null defaults.
        if (bundle != null) {
            articleId = bundle.getString("id");
            authorId = bundle.getString("authorId");
            createbyId = bundle.getString("createbyId");
            title = bundle.getString("title");
            Log.e("wzid=", "" + articleId);
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        scrollView1 = (ObservableScrollView) findViewById(R.id.scrollView_xx);
        // Registers this activity so onScrollChanged can close the comment input whenever the page
        // scrolls.
        scrollView1.setScrollViewListener(this);

        ss_xx = (LinearLayout) findViewById(R.id.ll_xx);
        ss_xx.setOnClickListener(this);

        ll_jz = (LinearLayout) findViewById(R.id.ll_jz);

        rl_srk = (RelativeLayout) findViewById(R.id.rl_xx_srk);
        rl_ss = (RelativeLayout) findViewById(R.id.rl_ss);
        et_neirong_add = (EditText) findViewById(R.id.et_xx_club);
        tv_fs_club = (TextView) findViewById(R.id.tv_xx_club);

        tv_wz_title = (TextView) findViewById(R.id.tv_wz_title);
        tv_wz_title.setText(title);

        // The input row starts hidden; clicking rl_ss or tv_wz_pinglun shows it, and scrolling,
        // tapping ll_xx, a successful post or opening a comment hides it again.
        rl_srk.setVisibility(View.GONE);

        tv_fs_club.setOnClickListener(this);
        rl_ss.setOnClickListener(this);

        lv_wtpl = (MyListView) findViewById(R.id.lv_wzpl);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_wz_pinglun = (TextView) findViewById(R.id.tv_wz_pinglun);

        iv_back.setOnClickListener(this);
        tv_wz_pinglun.setOnClickListener(this);

        // Tapping a comment opens AuthorWzhuifuActivity with that comment's fields plus the
        // article's id, authorId and title. Offline, it shows a toast and does not navigate.
        lv_wtpl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (BaseApplication.isNetworkAvailable(context)) {
                    // Clears and closes the input first, so a half-typed comment does not remain
                    // visible on return.
                    et_neirong_add.setText("");
                    rl_srk.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0);
                    // Reassigns the intent field; onActivityResult later calls getIntent() again
                    // instead of using this field.
                    intent = new Intent(context, AuthorWzhuifuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",
                            braProlist.get(position).getId());
                    bundle.putString("commentnum",
                            braProlist.get(position).getCommentnum());
                    bundle.putString("content",
                            braProlist.get(position).getContent());
                    bundle.putString("createbyId",
                            braProlist.get(position).getCreatebyId());
                    bundle.putString("createDate",
                            braProlist.get(position).getCreateDate());
                    bundle.putString("imageurl",
                            braProlist.get(position).getImageurl());
                    bundle.putString("imgurl",
                            braProlist.get(position).getImgurl());
                    bundle.putString("islike",
                            braProlist.get(position).getIslike());
                    bundle.putString("isNewRecord",
                            braProlist.get(position).getIsNewRecord());
                    bundle.putString("likenum",
                            braProlist.get(position).getLikenum());
                    bundle.putString("nickname",
                            braProlist.get(position).getNickname());
                    bundle.putString("remarks",
                            braProlist.get(position).getRemarks());
                    bundle.putString("updateDate",
                            braProlist.get(position).getUpdateDate());

                    bundle.putString("articleId", articleId);
                    bundle.putString("authorId", authorId);
                    bundle.putString("createbyId",
                            braProlist.get(position).getCreatebyId());
                    bundle.putString("title", title);

                    intent.putExtra("bundle", bundle);
                    // Request code 0 is the only one onActivityResult handles, and it reloads the
                    // article and the comments when this screen returns.
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        // Both loads start only when a network is available; otherwise pb is never shown and only
        // a toast appears. pb is dismissed in http_wenzhangView's callbacks.
        if (BaseApplication.isNetworkAvailable(context)) {
            http_wb();
            http_wenzhangView();
            pb.show();
        } else {
            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Points the WebView at the article page and configures it. Settings are applied after loadUrl
     * on the same WebView, and every getSettings() call returns that WebView's settings object.
     */
    private void http_wb() {

        myWebView = (WebView) findViewById(R.id.webView_wenzhang);
        Log.e("wz=", Contants.DUDAO_WB + articleId + ".html");
        // The page URL is Contants.DUDAO_WB followed by the article id and ".html"; for example,
        // id "42" gives DUDAO_WB + "42.html".
        myWebView.loadUrl(Contants.DUDAO_WB + articleId + ".html");
        myWebView.getSettings().setCacheMode(1);
        WebSettings websettings = myWebView.getSettings();
        websettings.setJavaScriptEnabled(true);
        // setMixedContentMode only exists from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings = myWebView.getSettings();
        settings.setSupportZoom(true);
    }

    /**
     * Loads the comment list with request code "0219", the fixed page and rows values, articleId
     * and the user ID. It replaces braProlist with the parsed rows, installs a fresh adapter and
     * switches between rl_ss and ll_jz based on total.
     */
    private void http_wenzhangView() {

        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDkwzpl("0219", page, rows,articleId,BaseApplication.getUserID());
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String content) {
                pb.dismiss();
                if (content != null) {
                    try {
                        Log.e("0219=", "0219=" + content);
                        JSONObject object = new JSONObject(content);
                        // The reply's "rows" is read as a string and parsed separately as a
                        // JSONArray. This local variable hides the rows field inside the callback.
                        final String rows = object.getString("rows");
                        final String total = object.getString("total");
                        // getString throws JSONException if a key is absent, so a reply missing
                        // any of these four keys skips the whole list update and goes to the
                        // catch.
                        String message = object.getString("message");
                        String status = object.getString("status");

                        JSONArray jsonArray = new JSONArray(rows);

                        // Clearing first keeps repeated reloads from stacking duplicates; the
                        // adapter holds this same list.
                        braProlist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Dksczj entity = new Dksczj();
                            // Each item must carry every key read below, since getString throws on
                            // a missing one. That exception jumps to the catch, after the adapter
                            // and visibility updates.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            entity.setCommentnum(jsonObject
                                    .getString("commentnum"));
                            entity.setContent(jsonObject.getString("content"));
                            entity.setCreatebyId(jsonObject.getString("createbyId"));
                            entity.setIslike(jsonObject
                                    .getString("islike"));
                            entity.setId(jsonObject.getString("id"));
                            entity.setCreateDate(jsonObject
                                    .getString("createDate"));
                            entity.setImageurl(jsonObject
                                    .getString("imageurl"));
                            entity.setImgurl(jsonObject.getString("imgurl"));
                            entity.setIsNewRecord(jsonObject
                                    .getString("isNewRecord"));
                            entity.setLikenum(jsonObject
                                    .getString("likenum"));
                            entity.setNickname(jsonObject
                                    .getString("nickname"));
                            entity.setRemarks(jsonObject
                                    .getString("remarks"));
                            entity.setUpdateDate(jsonObject
                                    .getString("updateDate"));

                            braProlist.add(entity);
                        }
                        // A new adapter is built on every load, wrapping the same braProlist
                        // instance.
                        dksczjAdapter = new DksczjAdapter(AuthorXuexiActivity.this,
                                braProlist);
                        lv_wtpl.setAdapter(dksczjAdapter);

                        // total is compared as text. "0" shows rl_ss and hides ll_jz; any other
                        // value, such as "3", does the reverse.
                        if (total.equals("0")) {
                            rl_ss.setVisibility(View.VISIBLE);
                            ll_jz.setVisibility(View.GONE);
                        } else {
                            rl_ss.setVisibility(View.GONE);
                            ll_jz.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A null body counts as a network error: pb is already dismissed and only a
                    // toast is shown.
                    Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();
            }

        });
    }

    private String currentDate;

    /**
     * Stores the current system time in currentDate as "yyyy-MM-dd HH:mm:ss"; getView calls it for
     * each row and reads only the first four characters.
     */
    private void getTime() {
        // 当前系统时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        currentDate = formatter.format(curDate);
    }

    /**
     * Sends a like for the comment in dzrid using request code "0222" with sign, random and the
     * user ID. A status of "1" reloads the list, so the row shows the updated islike and likenum.
     */
    private void httpdz() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDksfwzdz("0222",sign, random, dzrid,BaseApplication.getUserID());
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String content) {
                pb.dismiss();
                if (content != null) {
                    try {
                        Log.e("0222=", "0222=" + content);
                        JSONObject object = new JSONObject(content);
                        String message = object.getString("message");
                        String status = object.getString("status");
                        // Any status other than "1" is ignored without a message.
                        if (status.equals("1")) {
                            http_wenzhangView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
            }

        });
    }

    /**
     * Mirror of httpdz for removing a like: it sends qxdzrid with request code "0223" and reloads
     * the list when the status is "1".
     */
    private void httpqxdz() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDksfqxwzdz("0223",sign, random, qxdzrid,BaseApplication.getUserID());
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String content) {
                pb.dismiss();
                if (content != null) {
                    try {
                        Log.e("0223=", "0223=" + content);
                        JSONObject object = new JSONObject(content);
                        String message = object.getString("message");
                        String status = object.getString("status");
                        if (status.equals("1")) {
                            http_wenzhangView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
            }

        });
    }

    /**
     * Sends the deletion for the comment in scrid with request code "0221", sign and random.
     * Unlike the like requests, it shows the server's message whatever the status.
     */
    private void httpsc() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDksfwzsc("0221",sign, random, scrid);
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String content) {
                pb.dismiss();
                if (content != null) {
                    try {
                        Log.e("0221=", "0221=" + content);
                        JSONObject object = new JSONObject(content);
                        String message = object.getString("message");
                        String status = object.getString("status");
                        if (status.equals("1")) {
                            // pb is shown again because http_wenzhangView dismisses it when the
                            // reload finishes.
                            pb.show();
                            Toast.makeText(AuthorXuexiActivity.this, message, Toast.LENGTH_LONG).show();
                            http_wenzhangView();
                        } else {
                            Toast.makeText(AuthorXuexiActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
            }

        });
    }

    /**
     * Dispatches all clicks registered in onCreate by view id; any other id falls through with no
     * effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_ss:
                // Shows the input row without opening the keyboard, unlike the tv_wz_pinglun case
                // below, which also forces the keyboard open.
                rl_srk.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_wz_pinglun://点击写评论
                rl_srk.setVisibility(View.VISIBLE);
                imm.showSoftInput(et_neirong_add, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.ll_xx:
                // Online, this closes and clears the input. Offline, it only shows a toast, and
                // the input stays open with its text.
                if (BaseApplication.isNetworkAvailable(AuthorXuexiActivity.this)) {
                    et_neirong_add.setText("");
                    rl_srk.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0);
                } else {
                    Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_xx_club:
                if (BaseApplication.isNetworkAvailable(AuthorXuexiActivity.this)) {
                    contents = et_neirong_add.getText().toString().trim();
                    // Whitespace-only input trims to "" and is rejected with a toast before any
                    // request is sent.
                    if (contents.equals("")) {
                        Toast.makeText(AuthorXuexiActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
                    } else {
                        pb.show();
                        http_add();
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * 评论提交
     */
    private void http_add() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDkaddwz("0220",sign, random, id,articleId,contents,BaseApplication.getUserID());
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String content) {
                pb.dismiss();
                if (content != null) {
                    try {
                        Log.e("0220==", "0220==" + content);
                        JSONObject object = new JSONObject(content);
                        String message = object.getString("message");
                        String status = object.getString("status");

                        if (status.equals("1")) {

                            // The input is cleared only inside this success branch, so a failed
                            // post never loses the typed text.
                            http_wenzhangView();

                            et_neirong_add.setText("");
                            rl_srk.setVisibility(View.GONE);
                            imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0);

                        } else {
                            Toast.makeText(AuthorXuexiActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();
                Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (BaseApplication.isNetworkAvailable(this)) {
                pb = Z_PopuWindou.createLoadingDialog(context, "");
                pb.show();
                random = RandomActivity
                        .createRandom(numberDecimal, 32);
                sign = RSAUtils.getSign(BaseApplication.getUserID(),
                        random);

                // The intent field was pointed at the outgoing AuthorWzhuifuActivity Intent by the
                // item click; getIntent() restores this screen's own launching Intent, so the
                // article bundle is read again.
                intent = getIntent();
                bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    articleId = bundle.getString("id");
                    authorId = bundle.getString("authorId");
                    createbyId = bundle.getString("createbyId");
                    title = bundle.getString("title");
                }
                http_wb();
                http_wenzhangView();

            } else {
                Toast.makeText(this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {

        Log.e("x=", "x=" + x);
        Log.e("y=", "y=" + y);
        Log.e("oldx=", "oldx=" + oldx);
        Log.e("oldy=", "oldy=" + oldy);

        if (scrollView == scrollView1) {
            et_neirong_add.setText("");
            rl_srk.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0);
        }

    }

    /**
     * Binds each Dksczj comment to a dksf_wz_list row. Because list is the activity's braProlist
     * itself, refills in http_wenzhangView change what this adapter reports.
     */
    private class DksczjAdapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private List<Dksczj> list;
        private Context context;

        public DksczjAdapter(Context gillotActivity,
                             List<Dksczj> braProlist) {
            this.myInflater = LayoutInflater.from(gillotActivity);
            this.context = gillotActivity;
            this.list = braProlist;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolde viewHolde = null;

            Dksczj nt = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dksf_wz_list, null);
                viewHolde = new ViewHolde();
                viewHolde.tuxiang_wz_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_wz_my);
                viewHolde.dasf_wz_name = (TextView) convertView.findViewById(R.id.dasf_wz_name);
                viewHolde.dasf_wz_title = (TextView) convertView.findViewById(R.id.dasf_wz_title);
                viewHolde.dasf_wz_yue = (TextView) convertView.findViewById(R.id.dasf_wz_yue);
                viewHolde.dasf_wz_ri = (TextView) convertView.findViewById(R.id.dasf_wz_ri);
                viewHolde.dasf_wz_sc = (TextView) convertView.findViewById(R.id.dasf_wz_sc);
                viewHolde.iv_dasf_wz_dianzan = (ImageView) convertView.findViewById(R.id.iv_dasf_wz_dianzan);
                viewHolde.tv_dasf_wz_dianzan = (TextView) convertView.findViewById(R.id.tv_dasf_wz_dianzan);
                viewHolde.tv_dasf_wz_pinglun = (TextView) convertView.findViewById(R.id.tv_dasf_wz_pinglun);

                convertView.setTag(viewHolde);
            } else {
                viewHolde = (ViewHolde) convertView.getTag();
            }

            //如果评论是当前用户评论的,则可以删除
            if (BaseApplication.getUserID().equals(nt.getCreatebyId())) {
                viewHolde.dasf_wz_sc.setVisibility(View.VISIBLE);
                viewHolde.dasf_wz_sc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseApplication.isNetworkAvailable(context)) {
                            new AlertDialog.Builder(context)
                                    .setTitle("删除评论记录！")
                                    .setMessage("确定要删除吗？")
                                    .setPositiveButton("是",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                    // scrid is assigned just before httpsc, because
                                                    // httpsc reads the field rather than taking a
                                                    // parameter.
                                                    scrid = list.get(position).getId();
                                                    Log.e("scrid1=", "scrid==" + scrid);
                                                    httpsc();
                                                }
                                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            }).show();

                        } else {
                            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
            } else {
                viewHolde.dasf_wz_sc.setVisibility(View.GONE);
            }

            viewHolde.dasf_wz_name.setText(nt.getNickname());
            viewHolde.dasf_wz_title.setText(nt.getContent());
            // Assumes the "yyyy-MM-dd HH:mm:ss" layout: characters 0–4 are the year, 5–7 the
            // month, 8–10 the day, and 11–16 the "HH:mm" time. A shorter string throws
            // StringIndexOutOfBoundsException.
            createDateTime = nt.getCreateDate();
            createYear = createDateTime.substring(0, 4);
            createMonth = createDateTime.substring(5, 7);
            createDate = createDateTime.substring(8, 10);
            createTime = createDateTime.substring(11, 16);
            getTime();
            currentYear = currentDate.substring(0, 4);
            // In the current year, the label is "今天   HH:mm" for today, "昨天   HH:mm" for
            // yesterday, or "MM月DD日   HH:mm" otherwise. In any other year the four-digit year is
            // added in front, as in "YYYY年MM月DD日   HH:mm".
            if (createYear.equals(currentYear)) {
                try {
                    if (DateUtil.IsToday(createDateTime)) {
                        viewHolde.dasf_wz_yue.setText("今天" + "   " + createTime);
                    } else {
                        try {
                            if (DateUtil.IsYesterday(createDateTime)) {
                                viewHolde.dasf_wz_yue.setText("昨天" + "   " + createTime);
                            } else {
                                viewHolde.dasf_wz_yue.setText(createMonth + "月" + createDate + "日" + "   " + createTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                viewHolde.dasf_wz_yue.setText(createYear + "年" + createMonth + "月" + createDate + "日" + "   " + createTime);
            }

            viewHolde.tv_dasf_wz_dianzan.setText(nt.getLikenum());
            viewHolde.tv_dasf_wz_pinglun.setText("共" + nt.getCommentnum() + "条回复");

            // islike "0" shows vd_like and wires the button to httpdz. Any other value shows
            // vd_like1 and wires it to httpqxdz. The listener is replaced on every bind, so a
            // recycled row never keeps the previous comment's action.
            if (nt.getIslike().equals("0")) {//未点赞
                viewHolde.iv_dasf_wz_dianzan.setBackgroundResource(R.drawable.vd_like);
                viewHolde.iv_dasf_wz_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (BaseApplication.isNetworkAvailable(context)) {
                            dzrid = list.get(position).getId();
                            Log.e("dzrid1=", "" + dzrid);
                            httpdz();
                        } else {
                            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {//已经点赞（取消点赞）
                viewHolde.iv_dasf_wz_dianzan.setBackgroundResource(R.drawable.vd_like1);
                viewHolde.iv_dasf_wz_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (BaseApplication.isNetworkAvailable(context)) {
                            qxdzrid = list.get(position).getId();
                            Log.e("qxdzrid=", "" + qxdzrid);
                            httpqxdz();
                        } else {
                            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            String path = nt.getImageurl();
            // Drops the first character of imageurl before appending it to Contants.DUDAO; for
            // example, "/up/a.png" becomes DUDAO + "up/a.png".
            String imgPath = path.substring(1, path.length());
            ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, viewHolde.tuxiang_wz_my);
            return convertView;
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row and stored as the row's tag so
     * getView can reuse them.
     */
    public final class ViewHolde {
        public TextView dasf_wz_name;
        public TextView dasf_wz_title;
        public TextView dasf_wz_yue;
        public TextView dasf_wz_ri;
        public TextView dasf_wz_sc;
        public ImageView iv_dasf_wz_dianzan;
        public TextView tv_dasf_wz_dianzan;
        public TextView tv_dasf_wz_chakan;
        public TextView tv_dasf_wz_pinglun;
        CircleImageView tuxiang_wz_my;
    }
}
