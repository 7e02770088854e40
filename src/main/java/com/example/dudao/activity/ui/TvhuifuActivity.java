/*
 * Shows one comment on a video, with its author, text, time, like count and reply count, and below
 * it the thread of replies, which can be posted to, deleted and liked. onCreate reads the
 * comment's fields from the "bundle" extra, fills the header and binds the like button through
 * dianzanpl, then loads the replies with http_huifuView. Tapping a row makes that reply the target
 * of the next send. Sending goes through http_huifuaddView and deleting goes through httpsc; both
 * reload the list on success and adjust commentnum. State shared across these steps lives in
 * fields: replyId, idsc, likenum, commentnum, islike, and the sign/random pair reused by every
 * signed request.
 */
package com.example.dudao.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Tvschf;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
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
 * Activity for a comment's reply thread; it also serves as the click listener for the back arrow
 * and the send button.
 */
public class TvhuifuActivity extends BaseActivity implements OnClickListener{
    private ImageView iv_back;
    EditText et_bepuin_club;
    private boolean numberDecimal;
    Context context;
    Intent intent;
    public DkschfAdapter dkschfAdapter;
    /**
     * Cache of one reply row's child views, stored as the row view's tag so a recycled row skips
     * the findViewById lookups.
     */
    public final class ViewHolde
    {
        public TextView dasf_hf_name;
        public TextView dasf_hf_title;
        public TextView dasf_hf_yue;
        public TextView dasf_hf_ri;
        public TextView dasf_hf_sc;
        CircleImageView tuxiang_hf_my;
    }


    TextView tv_fs_club;
    String contents;
    MyListView lv_wthf;
    Dialog pb;
    Bitmap bitmap = null;
    Bitmap bitmaps = null;

    CircleImageView tuxiang_hf_my;
    TextView dasf_hf_name, dasf_hf_title, dasf_hf_yue, dasf_hf_ri, tv_dasf_hf_dianzan, tv_iv_hf_pinglun;
    ImageView iv_dasf_hf_dianzan, iv_dasf_hf_pinglun;
    Bundle bundle;

    public String imageurl ="";
    public String nickname;
    public String content;
    public String id;
    public String seenum;
    public String commentnum;
    public String iselite;
    public String title;
    public String createDates;

    public String imgurl ="";
    public String imgPath = "";
    String isNewRecord;
    String likenum;
    String remarks;
    String updateDate;
    String videoId;
    String videourl;
    String imgurls;

    private String currentDate;//当前当前日期具体时间字符串
    private String createDate;//日期字符串
    private String createTime;//时间字符串
    private String createYear;//年字符串
    private String createDateTime;

    private String currentYears;
    private String createYears;

    /**
     * Parsed replies; http_huifuView clears and refills this same list object on each load, and
     * the item-click handler indexes it by row position.
     */
    private List<Tvschf> dkschflist = new ArrayList<Tvschf>();//data Response

    private String createMonth;
    private String createMonths;
    private String createTimes;
    private String createDatet;
    private String currentYear;
    /**
     * Generated once in onCreate and reused by the delete, like, unlike and add requests for the
     * life of the screen.
     */
    String sign = "";
    String random = "";
    String commentId ="";
    /**
     * Id of the reply being answered. Empty means the next send is a plain reply to the comment. A
     * row tap sets it, and a delete key press or a successful send clears it.
     */
    String replyId ="";
    String xzrid = "";
    /**
     * Copy of the comment id, sent with the like and unlike requests.
     */
    String rid = "";
    /**
     * Id of the reply picked for deletion; the confirm button in the adapter sets it just before
     * httpsc reads it.
     */
    String idsc ="";

    String hfname, hfnames;
    String names;
    String createby;
    String islike;

    String replyWord = "";
    String colonWord = "";
    String atNickname = "";

    /**
     * Paging values sent as strings with the list query; the screen only ever asks for page 1.
     */
    String page ="1";
    String rows ="1000";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the layout so the input box stays above the keyboard, and
        // STATE_HIDDEN keeps the keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.tv_wthf_activity);

        pb = Z_PopuWindou.createLoadingDialog(TvhuifuActivity.this, "");

        // Makes a 32-character random string and signs it with the current user id; the pair is
        // computed once here, before any request.
        random = RandomActivity.createRandom(numberDecimal, 32);
        sign = RSAUtils.getSign(BaseApplication.getUserID(),random);

        context = this;

        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        // Without the bundle every comment field stays null, and the substring calls on
        // createDates below would then throw.
        if(bundle != null){
            // createby is the logged-in user's id. Later code compares it with each reply's
            // creator to decide whether the delete button shows.
            createby = BaseApplication.getUserID();
            id = bundle.getString("id");
            rid = id;
            commentnum = bundle.getString("commentnum");
            content = bundle.getString("content");
            imageurl = bundle.getString("imageurl");
            imgurl = bundle.getString("imgurl");
            nickname = bundle.getString("nickname");
            islike = bundle.getString("islike");

            createDates = bundle.getString("createDate");
            isNewRecord = bundle.getString("isNewRecord");
            likenum = bundle.getString("likenum");
            remarks = bundle.getString("remarks");
            updateDate = bundle.getString("updateDate");

            videoId = bundle.getString("videoId");
            imgurls = bundle.getString("imgurls");
            videourl = bundle.getString("videourl");
            Log.e("imageurl=", "" + imageurl);
            Log.e("imgurl=", "" + imgurl);
            Log.e("id=", "" + id);
            Log.e("islike=", "点赞="+islike);
            Log.e("likenum=", "点赞数="+likenum);
            Log.e("commentnum=", "评论数="+commentnum);
        }


        lv_wthf = (MyListView) findViewById(R.id.lv_wthf);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tuxiang_hf_my = (CircleImageView) findViewById(R.id.tuxiang_hf_my);
        dasf_hf_name = (TextView) findViewById(R.id.dasf_hf_name);

        dasf_hf_title = (TextView) findViewById(R.id.dasf_hf_title);

        dasf_hf_yue = (TextView) findViewById(R.id.dasf_hf_yue);
        dasf_hf_ri = (TextView) findViewById(R.id.dasf_hf_ri);

        tv_dasf_hf_dianzan = (TextView) findViewById(R.id.tv_dasf_hf_dianzan);
        tv_iv_hf_pinglun = (TextView) findViewById(R.id.tv_iv_hf_pinglun);
        iv_back.setOnClickListener(this);
        iv_dasf_hf_dianzan= (ImageView) findViewById(R.id.iv_dasf_hf_dianzan);
        iv_dasf_hf_pinglun= (ImageView) findViewById(R.id.iv_dasf_hf_pinglun);

        // Fixed positions of a "yyyy-MM-dd HH:mm..." string: 0–3 year, 5–6 month, 8–9 day, 11–15
        // hour and minute. createDate needs at least 16 characters in that layout.
        createYears = createDates.substring(0, 4);
        createMonths = createDates.substring(5, 7);
        createDatet = createDates.substring(8, 10);
        createTimes = createDates.substring(11, 16);

        getTime();
        currentYears = currentDate.substring(0, 4);
        // Same year: show "today" or "yesterday" with the time, otherwise month and day with the
        // time. Another year: the year is added. If DateUtil throws ParseException, the label
        // keeps its layout text.
        if(createYears.equals(currentYears)){
            try {
                boolean flag = DateUtil.IsToday(createDates);
                if(flag == true){
                    dasf_hf_yue.setText("今天" +  "   " + createTimes);
                }else{
                    try {
                        boolean flag1 = DateUtil.IsYesterday(createDates);
                        if(flag1 == true){
                            dasf_hf_yue.setText("昨天" + "   " + createTimes);
                        }else{
                            dasf_hf_yue.setText(createMonths + "月" + createDatet + "日" + "   " + createTimes);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            dasf_hf_yue.setText(createYears + "年" + createMonths + "月" + createDatet + "日" + "   " + createTimes);
        }

        // Both a null value and the literal text "null" count as missing and show as blank.
        if("null".equals(nickname)){
            dasf_hf_name.setText("");
        }else if(nickname == null){
            dasf_hf_name.setText("");
        }else{
            dasf_hf_name.setText(nickname);
        }

        if("null".equals(content)){
            dasf_hf_title.setText("");
        }else if(content == null){
            dasf_hf_title.setText("");
        }else{
            dasf_hf_title.setText(content);
        }

        // The loading dialog only opens when the network is up; the reply query below runs either
        // way, and its callbacks dismiss the dialog.
        if(BaseApplication.isNetworkAvailable(context)){
            dianzanpl();
            pb.show();
        }else{
            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
        }

        // Tapping another user's reply makes it the reply target and puts "@nickname" into the
        // input hint with a fixed color at size 30. Tapping your own reply clears the target.
        lv_wthf.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(BaseApplication.isNetworkAvailable(context)){
                    // Runs only after onCreate has finished, so et_bepuin_club, which is assigned
                    // further down, is already set when the hint is written.
                    if(dkschflist.get(position).getCreatebyId().equals(BaseApplication.getUserID())){
                        replyId = "";
                        xzrid = "";
                    }else{
                        atNickname="@"+dkschflist.get(position).getFromnickname();
                        int atLength = atNickname.length();
                        ColorStateList redColors = ColorStateList.valueOf(0xffcfae67);
                        SpannableStringBuilder builder1 = new SpannableStringBuilder("@"+dkschflist.get(position).getFromnickname());
                        TextAppearanceSpan red = new TextAppearanceSpan(null, Typeface.NORMAL, 30, redColors, null);

                        builder1.setSpan(red, 0, atLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        replyId = dkschflist.get(position).getId();
                        Log.e("@py111=", "@py1111=" + replyId);
                        xzrid = "";
                        et_bepuin_club.setHint(builder1);
                    }
                }else{
                    Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                }

            }
        });

        // An empty string, the literal "null" or null hides the avatar. Any other value drops its
        // first character and is appended to Contants.DUDAO before loading.
        if("".equals(imageurl)){
            tuxiang_hf_my.setVisibility(View.GONE);
        }else if("null".equals(imageurl)){
            tuxiang_hf_my.setVisibility(View.GONE);
        }else if(imageurl == null){
            tuxiang_hf_my.setVisibility(View.GONE);
        }else{
            tuxiang_hf_my.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(Contants.DUDAO + imageurl.substring(1, imageurl.length()), tuxiang_hf_my);
        }


        et_bepuin_club = (EditText) findViewById(R.id.et_bepuin_club);
        // Any delete key event, even one that only removes a letter, drops the reply target and
        // restores the "写评论" hint. Returning false lets the EditText still apply the deletion.
        et_bepuin_club.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode){
                    case KeyEvent.KEYCODE_DEL:
                        replyId = "";
                        et_bepuin_club.setHint("写评论");
                        break;
                }
                return false;
            }
        });

        tv_fs_club = (TextView) findViewById(R.id.tv_fs_club);
        tv_fs_club.setOnClickListener(this);

        // Loads the reply list once on entry; later reloads come from a successful send or delete.
        http_huifuView();



    }


    //点赞，评论数
    private void dianzanpl() {
        // Shows the like and reply counts and binds the like button to match islike. Each success
        // handler calls this again so the listener follows the new state.
        tv_dasf_hf_dianzan.setText(likenum);
        tv_iv_hf_pinglun.setText(commentnum);

        // "0" shows the unliked image and a tap sends a like (httpdz). "1" shows the liked image
        // and a tap cancels it (httpqxdz). Any other value leaves the button unbound, and a null
        // islike throws here.
        if(islike.equals("0")){
            iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like);
            iv_dasf_hf_dianzan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(BaseApplication.isNetworkAvailable(context)) {
                        // An empty user id means nobody is logged in, so the tap opens
                        // LoginActivity instead of sending the request.
                        if (!BaseApplication.getUserID().equals("")) {
                            httpdz();
                        }else {
                            intent = new  Intent(context,  LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    }else{
                        Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }else if(islike.equals("1")){
            iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like1);
            iv_dasf_hf_dianzan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(BaseApplication.isNetworkAvailable(context)) {
                        if (!BaseApplication.getUserID().equals("")) {
                            httpqxdz();
                        }else {
                            intent = new  Intent(context,  LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    }else{
                        Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }



    /**
     * 获得当前时间
     */
    private void getTime() {
        //设置时间的格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取系统现在的时间
        Date curDate = new Date(System.currentTimeMillis());
        //把系统时间转成我们设置的格式
        currentDate = formatter.format(curDate);
    }



    /**删除评论
     *0709
     */
    private void httpsc(){

        // Every request here goes to Contants.URL_SHAOPU as one "inputStr" form field; the string
        // built by ToolsUtil carries the request code, which tells the calls apart.
        String murl = Contants.URL_SHAOPU;
        Log.e("url=提交=", ""+murl);
        RequestParams params = new RequestParams();
        // Signed with the sign/random pair from onCreate and targets the reply id in idsc.
        String inputStr = ToolsUtil.getDataStrDksfhfsc("0709", sign, random, idsc);
        params.put("inputStr", inputStr);
        Log.e("requestParams==", ""+params);

        HttpUtil.httpclient(murl,params, new HttpHandler() {

            @Override
            public void onSuccess(String object) {
                pb.dismiss();
                if (object != null) {

                    try {
                        Log.e("0709=", "0709="+object);

                        JSONObject json = new JSONObject(object);
                        String message = json.getString("message");
                        String status = json.getString("status");

                        // Status "1" is success. The dialog opens again only so the reload's own
                        // callback can close it. Then commentnum drops by one, for example "5"
                        // becomes "4".
                        if (status.equals("1")) {
                            http_huifuView();
                            pb.show();
                            Toast.makeText(TvhuifuActivity.this, message, Toast.LENGTH_LONG).show();
                            // commentnum must hold a decimal integer; otherwise Integer.valueOf
                            // throws NumberFormatException.
                            commentnum = String.valueOf(Integer.valueOf(commentnum) - 1);
                            tv_iv_hf_pinglun.setText(commentnum);
                            dianzanpl();
                        } else {
                            Toast.makeText(TvhuifuActivity.this, message, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(TvhuifuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }
            }
            public void onFailure(String error) {
                Log.e("onFailure","请求失败=============");
            }
        });
    }


    /**点赞
     *0705
     */
    private void httpdz(){

        String murl = Contants.URL_SHAOPU;
        Log.e("url=提交=", ""+murl);
        RequestParams params = new RequestParams();

        // The like and the unlike request are built by the same ToolsUtil method from the comment
        // id (rid) and the user id; only the request code differs.
        String inputStr = ToolsUtil.getDataStrDksfdz("0705", sign, random, rid, createby);
        params.put("inputStr", inputStr);
        Log.e("requestParams==", ""+params);

        HttpUtil.httpclient(murl,params, new HttpHandler() {

            @Override
            public void onSuccess(String object) {
                pb.dismiss();
                if (object != null) {

                    try {

                        Log.e("0705=", "0705="+object);

                        JSONObject json = new JSONObject(object);
                        String message = json.getString("message");
                        String status = json.getString("status");

                        // Only status "1" changes anything here. Any other status is ignored
                        // without a message.
                        if (status.equals("1")) {

                            iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like1);
                            // Adds one to the displayed count, for example "7" becomes "8", then
                            // marks the comment liked so dianzanpl rebinds the tap to the cancel
                            // call.
                            likenum = String.valueOf(Integer.valueOf(likenum) +1);
                            tv_dasf_hf_dianzan.setText(likenum);
                            islike = "1";
                            dianzanpl();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(TvhuifuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }
            }
            public void onFailure(String error) {
                Log.e("onFailure","请求失败=============");
            }
        });
    }




    /**取消点赞
     *0706
     */
    private void httpqxdz(){

        String murl = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + murl);
        RequestParams params = new RequestParams();

        String inputStr = ToolsUtil.getDataStrDksfdz("0706", sign, random, rid, createby);
        params.put("inputStr", inputStr);
        Log.e("requestParams==", "" + params);

        HttpUtil.httpclient(murl, params, new HttpHandler() {

            @Override
            public void onSuccess(String object) {
                pb.dismiss();
                if (object != null) {

                    try {

                        Log.e("0706=", "0706=" + object);

                        JSONObject json = new JSONObject(object);
                        String message = json.getString("message");
                        String status = json.getString("status");

                        if (status.equals("1")) {

                            iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like);

                            // Removes one from the displayed count, for example "8" becomes "7",
                            // then sets islike back to "0" so the next tap likes again.
                            likenum = String.valueOf(Integer.valueOf(likenum) - 1);

                            tv_dasf_hf_dianzan.setText(likenum);
                            islike = "0";
                            dianzanpl();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(TvhuifuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }
            }

            public void onFailure(String error) {
                Log.e("onFailure", "请求失败=============");
            }
        });
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow opens TvVideoActivity with the video's id, image and url, then
            // finishes this screen. With no network the screen stays and a toast is shown.
            case R.id.iv_back:
                if (BaseApplication.isNetworkAvailable(this)) {
                    intent = new Intent(TvhuifuActivity.this, TvVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", videoId);
                    bundle.putString("imgurl", imgurls);
                    bundle.putString("videourl", videourl);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 0);
                    finish();
                } else {
                    Toast.makeText(TvhuifuActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_fs_club://发送
                if(BaseApplication.isNetworkAvailable(this)) {
                    // The text is trimmed, so input of only spaces counts as empty and is refused.
                    contents = et_bepuin_club.getText().toString().trim();
                    if(!BaseApplication.getUserID().equals("")) {
                        if (contents.equals("")) {
                            Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
                        } else {
                            pb.show();
                            http_huifuaddView();
                        }
                    }else {
                        intent = new  Intent(context,  LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }



    /***提交回复数据
     *0708
     */
    private void http_huifuaddView(){
        // Posts the trimmed text as a reply to comment id. It targets replyId when a row was
        // tapped; when replyId is empty it is a plain reply to the comment.
        Log.e("@py2222=", "@py2222=" + replyId);
        String murl = Contants.URL_SHAOPU;
        Log.e("url=提交=", ""+murl);
        RequestParams params = new RequestParams();

        String inputStr = ToolsUtil.getDataStrDktvaddhf("0708", sign, random, xzrid, id, replyId, contents, createby);
        params.put("inputStr", inputStr);
        Log.e("requestParams==", ""+params);


        HttpUtil.httpclient(murl,params, new HttpHandler() {

            @Override
            public void onSuccess(String object) {
                pb.dismiss();
                if (object != null) {

                    try {
                        Log.e("0708==", "0708==" + object);

                        JSONObject json = new JSONObject(object);
                        String message = json.getString("message");
                        String status = json.getString("status");

                        // On success the input, hint and reply target are reset, the list is
                        // reloaded and commentnum goes up by one. Resetting first means the next
                        // send starts as a plain reply.
                        if (status.equals("1")) {
                            Toast.makeText(TvhuifuActivity.this, message, Toast.LENGTH_LONG).show();
                            et_bepuin_club.setText("");
                            et_bepuin_club.setHint("");
                            replyId = "";
                            xzrid = "";
                            http_huifuView();
                            commentnum = String.valueOf(Integer.valueOf(commentnum) + 1);
                            tv_iv_hf_pinglun.setText(commentnum);
                            dianzanpl();

                        } else {
                            Toast.makeText(TvhuifuActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(TvhuifuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }
            }
            public void onFailure(String error) {
                Log.e("onFailure","请求失败=============");
                pb.dismiss();
                Toast.makeText(TvhuifuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
            }
        });
    }



    /***查询回复列表
     *0707
     */
    private void http_huifuView(){

        String murl = Contants.URL_SHAOPU;
        Log.e("url=提交=", ""+murl);
        RequestParams params = new RequestParams();

        // The list query is built from the page, the row count and the comment id; unlike the
        // other requests it carries no sign or random.
        String inputStr = ToolsUtil.getDataStrDksftvplhf("0707", page, rows, id);
        params.put("inputStr", inputStr);
        Log.e("requestParams==", "" + params);


        HttpUtil.httpclient(murl,params, new HttpHandler() {

            @Override
            public void onSuccess(String object) {
                pb.dismiss();
                if (object != null) {

                    try {

                        Log.e("0707=", "0707=" + object);

                        JSONObject json = new JSONObject(object);
                        // This local "rows" hides the paging field of the same name. The JSON
                        // value is read as a string and parsed again below as an array.
                        String rows = json.getString("rows");
                        // total, message and status are not used, but getString still throws
                        // JSONException if any of them is missing, and that skips the whole list
                        // update.
                        String total = json.getString("total");
                        String message = json.getString("message");
                        String status = json.getString("status");
                        JSONArray jArray;

                        jArray = new JSONArray(rows);
                        // The old rows are dropped before parsing. Each item needs every key read
                        // below; a missing key stops the loop, and the adapter is then not
                        // replaced.
                        dkschflist.clear();
                        JSONObject itemJson;
                        for ( int i = 0; i < jArray.length(); i++) {

                            Tvschf info = new Tvschf();
                            itemJson = jArray.getJSONObject(i);
                            info.setContent(itemJson.getString("content"));
                            info.setCreateDate(itemJson.getString("createDate"));
                            info.setIsNewRecord(itemJson.getString("isNewRecord"));
                            info.setId(itemJson.getString("id"));
                            info.setRemarks(itemJson.getString("remarks"));
                            info.setUpdateDate(itemJson.getString("updateDate"));

                            info.setImgurl(itemJson.getString("imgurl"));
                            info.setCreatebyId(itemJson.getString("createbyId"));
                            info.setReplyId(itemJson.getString("replyId"));
                            info.setFromimageurl(itemJson.getString("fromimageurl"));
                            info.setFromnickname(itemJson.getString("fromnickname"));

                            info.setToimageurl(itemJson.getString("toimageurl"));
                            info.setTonickname(itemJson.getString("tonickname"));
                            dkschflist.add(info);
                        }

                        // A new adapter is made on every load, always wrapping the same dkschflist
                        // object.
                        dkschfAdapter = new DkschfAdapter(TvhuifuActivity.this, dkschflist);
                        lv_wthf.setAdapter(dkschfAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(TvhuifuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }
            }
            public void onFailure(String error) {
                Log.e("onFailure","请求失败=============");
                pb.dismiss();
            }
        });
    }


    /**
     * Binds each reply to a row with the author's avatar, name, text, relative time and, only on
     * the user's own replies, a delete button.
     */
    private class DkschfAdapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private Context context;
        private List<Tvschf> list;
        private ColorStateList redColor;
        public DkschfAdapter(Context view, List<Tvschf> list) {
            myInflater = LayoutInflater.from(view);
            context = view;

            this.list = list;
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
            // Uses the row position as the id, so ids only stay valid until the list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Tvschf nt = list.get(position);

            ViewHolde holder;
            if (convertView == null) {
                // Inflates with no parent, then caches the child views in a ViewHolde stored as
                // the view's tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.dksf_tvhf_list, null);
                holder = new ViewHolde();
                holder.tuxiang_hf_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_hf_my);
                holder.dasf_hf_name = (TextView) convertView.findViewById(R.id.dasf_hf_name);

                holder.dasf_hf_title = (TextView) convertView.findViewById(R.id.dasf_hf_title);
                holder.dasf_hf_yue = (TextView) convertView.findViewById(R.id.dasf_hf_yue);

                holder.dasf_hf_ri = (TextView) convertView.findViewById(R.id.dasf_hf_ri);
                holder.dasf_hf_sc = (TextView) convertView.findViewById(R.id.dasf_hf_sc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolde) convertView.getTag();
            }

            String tonickname = "@" + nt.getTonickname();
            replyWord = "回复";
            colonWord = "：";

            // An empty replyId means the row answers the comment itself and shows only its text.
            // Otherwise the row reads "回复@nickname：text".
            if("".equals(list.get(position).getReplyId())){
                holder.dasf_hf_title.setText(nt.getContent());
            }else{
                String nr = replyWord + tonickname + colonWord + nt.getContent();
                int nameLen = tonickname.length();
                SpannableStringBuilder style = new SpannableStringBuilder(nr);
                // The span runs from index 2, just after "回复", to nameLen+3, which is exclusive.
                // With "@xy" (length 3) it covers indices 2 to 5: the "@xy" and the full-width
                // colon take the color.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shenhuise)), 2, nameLen + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.dasf_hf_title.setText(style);
            }

            String path = nt.getFromimageurl();
            // Drops the first character of the path. An empty path loads no image.
            String userImages = path.length() > 0 ? Contants.DUDAO + path.substring(1, path.length()) : null;

            ImageLoader.getInstance().displayImage(userImages, holder.tuxiang_hf_my);
            holder.dasf_hf_name.setText(nt.getFromnickname());


            // Same date splitting and today/yesterday rule as the header. The parts are written
            // into activity fields that every row shares, and each row reads them right after
            // setting them.
            createDateTime = nt.getCreateDate();
            createYear = createDateTime.substring(0, 4);
            createMonth = createDateTime.substring(5, 7);
            createDate = createDateTime.substring(8, 10);
            createTime = createDateTime.substring(11, 16);

            getTime();
            currentYear = currentDate.substring(0, 4);
            if(createYear.equals(currentYear)){
                try {
                    boolean flag = DateUtil.IsToday(createDateTime);
                    if(flag == true){
                        holder.dasf_hf_yue.setText("今天" +  "   " + createTime);
                    }else{
                        try {
                            boolean flag1 = DateUtil.IsYesterday(createDateTime);
                            if(flag1 == true){
                                holder.dasf_hf_yue.setText("昨天" + "   " + createTime);
                            }else{
                                holder.dasf_hf_yue.setText(createMonth + "月" + createDate + "日" + "   " + createTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                holder.dasf_hf_yue.setText(createYear + "年" + createMonth + "月" + createDate + "日" + "   " + createTime);
            }

            // The delete button shows only when the logged-in user created the reply. A recycled
            // row is hidden again in the else branch, so it does not keep a button from its
            // earlier use.
            if(createby.equals(nt.getCreatebyId())){
                holder.dasf_hf_sc.setVisibility(View.VISIBLE);
                holder.dasf_hf_sc.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(BaseApplication.isNetworkAvailable(context)) {
                            new AlertDialog.Builder(context)
                                    .setTitle("删除评论记录！")
                                    .setMessage("确定要删除吗？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The reply id is read at confirm time through the
                                            // captured position. httpsc then sends it with the
                                            // signed delete request.
                                            idsc = list.get(position).getId();
                                            Log.e("rid0=", ""+rid);
                                            httpsc();
                                        }
                                    })
                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                                    .show();
                        } else {
                            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }else{
                holder.dasf_hf_sc.setVisibility(View.GONE);
            }


            return convertView;
        }
    }



}
