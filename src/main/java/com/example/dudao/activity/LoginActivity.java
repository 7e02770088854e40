/*
 * Signs a user in either with an account name and password or through WeChat, then stores the
 * resulting profile and closes the screen. The password path runs from onClick through
 * RSAUtils.getSign and gethttp. On success it saves the user in LoginDB and BaseApplication, logs
 * into the EMClient chat service, and posts to hander, which remembers the credentials and shows
 * the coin popup or finishes. The WeChat path calls ShareSDK showUser; its callbacks are routed
 * through UIHandler to handleMessage, which calls httpWX. Both paths share the random string made
 * once in onCreate, the loading dialog pb, and fields such as flag, loginType and userID that each
 * response overwrites.
 */
package com.example.dudao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.dudao.R;
import com.example.dudao.activity.ui.MyWalletActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.ExampleUtil;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ScreenUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, ShareSDK PlatformActionListener and Handler.Callback, so WeChat
 * results come back through handleMessage on this same object.
 */
public class LoginActivity extends Activity implements Handler.Callback ,View.OnClickListener,PlatformActionListener {
    /****
     * 当前时间**/
    String time;
    private String sex;
    private String nickName;
    private String loginTypes;
    private String mobile;
    private String loginTypesfs;
    private String nickNames;
   private  Intent intent;
    private String userIDs;
    private String remoteImageurl;
    private EditText et_login_pwd;
    private String flag;
    private String userID;
    private String imageurl;
    private String pfkey;
    /***
     * 用户数据库存储**/
    LoginDB loginbd;
    User user;
    private String isvip;
    private String userPwd;
    private static final int MSG_ACTION_CCALLBACK = 2;
    RelativeLayout rl_login_dl;
    private TextView tv_register,tv_wj;
    ImageView iv_back;
    String loginType;
    String sign;
    private Dialog pb;
    View popupView;
    /** 登录送币数 */
    public int awardbookcoin;
    String tell = null;
    /**
     * Made once per screen in onCreate and reused in every signature and request, so repeated
     * login attempts on one screen send the same value.
     */
    String random = "";
    private String msg;

    private String lineId = "";
    private SharedPreferences sharedPreferences;
    private boolean numberDecimal;
    private AutoCompleteTextView et_login_name;
    private CheckBox savePasswordCB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.a_login);
        // One loading dialog serves both login paths; each is shown before a request and dismissed
        // in every success, failure, error and cancel branch.
        pb = Z_PopuWindou.createLoadingDialog(this, "");// 实例化
        SimpleDateFormat    formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate =new Date(System.currentTimeMillis());//获取当前时间
        iv_back=(ImageView)findViewById(R.id.iv_back);
        // An eight-digit year-month-day string that is stored with the user on password login
        // only.
        time = formatter.format(curDate);
        Log.e("当前时间=","当前时间="+time);
        intent= getIntent();
        // A 32-character value from RandomActivity; numberDecimal is never assigned, so its
        // default false is passed.
        random = RandomActivity.createRandom(numberDecimal, 32);
        loginbd=new LoginDB(this);
        user=new User();
        et_login_name = (AutoCompleteTextView) findViewById(R.id.et_login_name);
        et_login_pwd=(EditText)findViewById(R.id.et_login_pwd);
        rl_login_dl=(RelativeLayout)findViewById(R.id.rl_login_dl);
        tv_register=(TextView)findViewById(R.id.tv_login_zhzc);
        tv_wj=(TextView)findViewById(R.id.login_wjmm);
        //记住用户名
        sharedPreferences = getPreferences(MODE_PRIVATE);
        // The "password" file holds the last login under the keys mobile and userPwd, plus one
        // entry per remembered account that maps the account name to its password.
        sharedPreferences= getSharedPreferences("password",MODE_PRIVATE);
        //自动填充用户名
        et_login_name.setText(sharedPreferences.getString("mobile",""));

        //自动填充密码
        et_login_pwd.setText(sharedPreferences.getString("userPwd",""));

        // With threshold 1, the dropdown of remembered names opens after a single typed character.
        et_login_name.setThreshold(1);//从第一个字符开始判断
        et_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD);

        savePasswordCB =(CheckBox)findViewById(R.id.savePasswordCB);
        // Starts checked, so credentials are remembered unless the user unticks the box before
        // logging in.
        savePasswordCB.setChecked(true);
        et_login_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every key except the two fixed ones is a remembered account name, so the adapter
                // is rebuilt from the current preference keys on each keystroke.
                List<String> names=new ArrayList<String>(sharedPreferences.getAll().keySet());
                names.remove("mobile");
                names.remove("userPwd");
                String[] ss=new String[names.size()]; ;
                String[] allUserName=names.toArray(ss);

                //定义一个数组适配器用于绑定数据
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(LoginActivity.this,android.R.layout.simple_dropdown_item_1line, allUserName);
                et_login_name.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fills the password only for an exact name match; any other text, including a
                // partial name, clears the password field to "".
                et_login_pwd.setText(sharedPreferences.getString(et_login_name.getText().toString(), ""));
            }
        });
        rl_login_dl.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_wj.setOnClickListener(this);
        iv_back.setOnClickListener(this);
           findViewById(R.id.wechat).setOnClickListener(this);

    }
    /**
     * Receives message 1 after a login response; arg1 separates the password path (0) from the
     * WeChat path (1).
     */
    private Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    // For example, gethttp sends obtainMessage(1) with arg1 0, so a flag of "1"
                    // enters here, while httpWX sends arg1 1 and skips this block because it
                    // already handled the popup itself.
                    if(flag.equals("1") && msg.arg1 != 1){
                        if (awardbookcoin >0){
                            firstLoginGetBoinPop(LoginActivity.this,findViewById(R.id.login_wjmm));
                        }else {
                            finish();
                        }
                        if (savePasswordCB.isChecked()) {
                            // Stores the password under the account name itself, which is what the
                            // name dropdown and afterTextChanged read back.
                            sharedPreferences.edit().putString(mobile, userPwd).commit();

                            //记住用户名、密码、
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // These fixed keys feed the autofill in onCreate the next time the
                            // screen opens.
                            editor.putString("mobile", mobile);
                            editor.putString("userPwd", userPwd);
                            editor.commit();

                        } else if (!TextUtils.isEmpty(mobile)
                                && !ExampleUtil.isValidTagAndAlias(mobile)) {
                        }
                    }
                    break;
            }
        }
    };


    // 获取后台数据的方法
    private void gethttp() {

          String url = Contants.URL_SHAOPU;
        LogUtil.I("url=提交=", ""+url);
        RequestParams requestParams = new RequestParams();
        
        // Packs request code 9902 with the signature, the screen's random value and loginType (set
        // to "0" by the caller) into the single inputStr parameter.
        String dataStr = ToolsUtil.getDataStrdl("9902", sign,random,loginType);
        requestParams.put("inputStr", dataStr);
        LogUtil.I("requestParams==", ""+requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String content) {

                LogUtil.I("9902=", "9902="+content);
                pb.dismiss();
                JSONObject object;
                try {
                    // A null body only dismisses the dialog; no toast is shown and no message is
                    // posted.
                    if (content!=null) {
                        object = new JSONObject(content);
                        msg = object.getString("msg");
                        flag = object.getString("flag");
                        // For these flags only the server's msg is shown and the screen stays
                        // open; the handler still receives message 1, but its check fails unless
                        // the flag is "1".
                        if (flag.equals("-1")){
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();

                        }else if(flag.equals("-2")){
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                        }else if (flag.equals("4")){
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                        }else if (flag.equals("1")) {
                            // Each getString or getInt throws JSONException if the key is missing;
                            // the catch then skips the remaining steps, including posting to
                            // hander.
                            pfkey = object.getString("pfkey");
                            imageurl = object.getString("imageurl");
                            loginType =  object.getString("loginType");
                            nickName =  object.getString("nickName");
                            sex =  object.getString("sex");
                            userID =  object.getString("userID");
                            isvip =  object.getString("isvip");
                            lineId = object.getString("lineId");
                            awardbookcoin=object.getInt("awardbookcoin");
                            Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                            // Runs after userID has been read from the response because loginHX
                            // logs in with that field.
                            loginHX(userPwd);
                            user.setMobile(mobile);
                            user.setUserPwd(userPwd);
                            user.setFlag(object.getString("flag"));
                            user.setUserID(object.getString("userID"));
                            user.setPfkey(object.getString("pfkey"));
                            user.setLoginType(object.getString("loginType"));
                            user.setImageurl(object.getString("imageurl"));
                            user.setIsvip(object.getString("isvip"));
                            user.setNickName(object.getString("nickName"));
                            user.setSex(object.getString("sex"));
                            user.setLineId(object.getString("lineId"));
                            user.setTime(time);
                            // The same values go to LoginDB for persistence and to
                            // BaseApplication's static setters for the running app.
                            loginbd.saveUser(user);
                            /*************************************************/
                            BaseApplication.setMobile(mobile);
                            BaseApplication.setUserPwd(userPwd);
                            BaseApplication.setUserID(object.getString("userID"));
                            BaseApplication.setPfkey(object.getString("pfkey"));
                            BaseApplication.setIsvip(object.getString("isvip"));
                            BaseApplication.setImageurl(object.getString("imageurl"));
                            BaseApplication.setLoginType(object.getString("loginType"));
                            BaseApplication.setNickName(object.getString("nickName"));
                            BaseApplication.setSex(object.getString("sex"));
                            BaseApplication.setLineId(object.getString("lineId"));
                            BaseApplication.setTimes(time);
                        }
                        // hander is set to null in onDestroy, so a response that arrives after the
                        // screen is destroyed posts nothing.
                        if (hander != null) {
                            hander.obtainMessage(1).sendToTarget();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();
                Toast.makeText(LoginActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //登录送币弹窗
    private void firstLoginGetBoinPop(Activity context, View view) {
        Log.e("首次登录============","+++++++++++++++++++++++++");
        popupView = getLayoutInflater().inflate(R.layout.first_login_get_boin_pop, null);
        // The popup covers the whole screen and is focusable; both of its buttons finish this
        // activity.
        final PopupWindow mPopupWindow = new PopupWindow(popupView, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this), true);
        ImageView imgClose = (ImageView) popupView.findViewById(R.id.iv_close);
        RelativeLayout relGoLook = (RelativeLayout) popupView.findViewById(R.id.rel_go_look);
        //   按钮监听
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //   取消PopupWindow弹框
                mPopupWindow.dismiss();
                finish();
            }
        });
        //   按钮监听
        relGoLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //   取消PopupWindow弹框
                mPopupWindow.dismiss();
                finish();
                //   跳转到我的钱包
                startActivity(new Intent(BaseApplication.context, MyWalletActivity.class));
            }
        });
        //   设置PopupWindow可触摸
        mPopupWindow.setTouchable(true);
        //   PopupWindow被取消时，外部触摸事件有效
        mPopupWindow.setOutsideTouchable(true);
        //   设置窗口的背景图
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        //   在view中间显示
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Logs into the chat service with the current userID and the given password; the password path
     * passes the typed password and the WeChat path passes the WeChat user id.
     */
    private  void loginHX(String userPwd){
        EMClient.getInstance().login(userID,userPwd,new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.e("HX+++++++++++++++", "环信服务器登录成功！");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // Loads groups and conversations even after a failed login, the same as on
                        // success.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.d("HX=================", "环信服务器登录失败！");
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                // Both branches finish; the offline branch only adds a toast.
                if (BaseApplication.isNetworkAvailable(this) == true) {
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            case R.id.login_wjmm://忘记密码
                if (BaseApplication.isNetworkAvailable(this) == true) {
                    intent=new Intent(this, ForgotPasswordActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_login_dl://点击登录
                if (BaseApplication.isNetworkAvailable(this) == true) {
                 mobile=et_login_name.getText().toString().trim();
                  userPwd=et_login_pwd.getText().toString().trim();
                // Checks in order: empty name, invalid number, empty password. Only the first
                // failing check shows a toast.
                if(mobile.equals("")){
                    Toast.makeText(LoginActivity.this,"请输入用户名",Toast.LENGTH_SHORT).show();
                }else if(mobile.length()!=11&&!isMobileNO(mobile)){
                    Toast.makeText(LoginActivity.this,"帐号不合法",Toast.LENGTH_SHORT).show();
                }
                else if(userPwd.equals("")){
                    Toast.makeText(LoginActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else{
                // The signature covers mobile, password and random; loginType "0" here differs
                // from the "1" that handleMessage sets for WeChat.
                sign = RSAUtils.getSign(mobile, userPwd, random);

                loginType="0";
                 pb.show();
                gethttp();
                }
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.wechat://微信
                if (BaseApplication.isNetworkAvailable(this) == true) {
                    pb.show();
                    Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
                    // authorize与showUser单独调用一个即可
                    weixinfd.setPlatformActionListener(this); // 设置回调
                    // An already authorized WeChat account is removed so that showUser asks again;
                    // the dialog is dismissed here but shown again in handleMessage on success.
                    if (weixinfd.isValid()) {
                        pb.dismiss();
                        weixinfd.removeAccount();
                    }
                    weixinfd.SSOSetting(false);
                    // The result arrives in onComplete, onError or onCancel.
                    weixinfd.showUser(null);// 执行登录，登录后在回调里面获取用户资料
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_login_zhzc://注册
                if (BaseApplication.isNetworkAvailable(this) == true) {
                    intent=new Intent(this, RegisterActivity.class);
                    // Request code 0 is checked in onActivityResult to close this screen if
                    // registration left a user ID.
                    startActivityForResult(intent,0);
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // ShareSDK callbacks are forwarded through UIHandler to handleMessage; arg1 is 3 for
        // cancel, 1 for success and 2 for error, and arg2 carries the action code.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        if (platform.getName().equals(Wechat.NAME)) {
        }
        System.out.println(hashMap);
        platform.getDb().getUserName();
        platform.getDb().getUserIcon();
        platform.getDb().getUserId();
        platform.getDb().getUserGender();

        // These three fields are the inputs httpWX signs and sends, so they must be set before the
        // message is sent.
        nickName=platform.getDb().getUserName();
        userIDs=platform.getDb().getUserId();
        remoteImageurl=platform.getDb().getUserIcon();//头像 URL
        UIHandler.sendMessage(msg, this);
    }
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = i;
        // Carries the Throwable so that handleMessage can check its class name.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Switches on arg1 rather than what, because what is MSG_ACTION_CCALLBACK for all three
        // callbacks.
        switch(msg.arg1){
            case 1:{
                // 成功
                //登录
                loginType="1";
                pb.show();
                httpWX();

            }
            break;
            case 2:{
                // 失败
                pb.dismiss();
                Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
                // Matches by simple class name; these three names trigger the install-WeChat toast
                // on top of the generic failure toast.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 3:{
                // 取消
                pb.dismiss();
                Toast.makeText(this, "取消登陆", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returns false for every case.
        return false;
    }
    private void httpWX() {
        // Signs the WeChat user id with the screen's random value, where the password path signs
        // mobile and password.
        String signs = RSAUtils.getSignwx(userIDs, random);
        String urls = Contants.URL_SHAOPU;
        Log.e("url=提交=", ""+urls);
        RequestParams requestParamss = new RequestParams();
        // Request code 9905 also sends the WeChat nickname and avatar URL captured in onComplete.
        String datastrs = ToolsUtil.getDataStrWXdl("9905", signs, random,loginType,nickName,remoteImageurl);
        requestParamss.put("inputStr", datastrs);
        Log.e("requestParams==", ""+requestParamss);

        HttpUtil.httpclient(urls, requestParamss, new HttpHandler() {
            @Override
            public void onSuccess(String content) {

                Log.e("9905=", "9905="+content);
                pb.dismiss();
                JSONObject object;
                try {
                    if (content!=null) {
                        object = new JSONObject(content);
                        // All fields are read before checking flag, so a response without any of
                        // these keys throws and skips every step below.
                        msg = object.getString("msg");
                        flag = object.getString("flag");
                        pfkey = object.getString("pfkey");
                        imageurl = object.getString("imageurl");
                        loginType =  object.getString("loginType");
                        nickName =  object.getString("nickName");
                        sex =  object.getString("sex");
                        userID =  object.getString("userID");
                        isvip =  object.getString("isvip");
                        lineId = object.getString("lineId");

                        // The chat login depends only on the returned loginType, not on flag, and
                        // uses the WeChat user id as its password.
                        if(loginType.equals("1")){
                            loginHX( userIDs);
                        }
                        if(flag.equals("1")){
                            // mobile and userPwd are whatever the password path last set on this
                            // screen, or null if it never ran.
                            user.setMobile(mobile);
                            user.setUserPwd(userPwd);
                            user.setFlag(object.getString("flag"));
                            user.setUserID(object.getString("userID"));
                            user.setPfkey(object.getString("pfkey"));
                            user.setLoginType(object.getString("loginType"));
                            user.setImageurl(object.getString("imageurl"));
                            user.setIsvip(object.getString("isvip"));
                            user.setNickName(object.getString("nickName"));
                            user.setSex(object.getString("sex"));
                            user.setLineId(object.getString("lineId"));
                            loginbd.saveUser(user);
                            awardbookcoin=object.getInt("awardbookcoin");
                            // The popup or finish happens here, so the message below is sent with
                            // arg1 1 to keep hander from repeating it.
                            if (awardbookcoin >0){
                                firstLoginGetBoinPop(LoginActivity.this,findViewById(R.id.login_wjmm));
                            }else {
                                finish();
                            }

                            /*************************************************/
                            BaseApplication.setMobile(mobile);
                            BaseApplication.setUserPwd(userPwd);
                            BaseApplication.setUserID(object.getString("userID"));
                            BaseApplication.setPfkey(object.getString("pfkey"));
                            BaseApplication.setIsvip(object.getString("isvip"));
                            BaseApplication.setImageurl(object.getString("imageurl"));
                            BaseApplication.setLoginType(object.getString("loginType"));
                            BaseApplication.setNickName(object.getString("nickName"));
                            BaseApplication.setSex(object.getString("sex"));
                            BaseApplication.setLineId(object.getString("lineId"));
                        }
                        // Shown for every non-null response, whether or not flag is "1".
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                        if (hander != null) {
                            hander.obtainMessage(1, 1, 0).sendToTarget();
                        }
                    }else {
                        Toast.makeText(LoginActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }

            @Override
            public void onFailure(String content) {
                pb.dismiss();
                Toast.makeText(LoginActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //	判断是否为电话号码
    public static boolean isMobileNO(String mobiles) {

        // Matches exactly 11 digits beginning with 1 and then 3, 5 or 8. For example,
        // "13812345678" matches, while "12812345678" fails on the second digit.
        String telRegex = "[1][358]\\d{9}"; // "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)){
            return false;}
        else{
            return mobiles.matches(telRegex);}

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                // A non-empty user ID in BaseApplication after returning from registration counts
                // as logged in, so this screen closes too.
                if (!BaseApplication.getUserID().equals("")) {
                    finish();
                }
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    /*
       将所有Message和Runnable从内部队列中移除。
       如果传递的token为null，则所有回调和消息将被删除。
        */
        if (hander != null) {
            hander.removeCallbacksAndMessages(null);
            // Nulling the field lets the response callbacks' null checks skip posting once the
            // screen is gone.
            hander = null;
        }
    }
    /**
     * 返回键处理，type为1时清除登录信息并返回到首页。
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击了返回
                // The caller can pass a bundle extra named "bundle"; a "type" of 1 there makes
                // Back log the user out before leaving.
                Bundle bundle=getIntent().getBundleExtra("bundle");
                int detailTypeId = 0;
                if (bundle!=null){
                    detailTypeId=bundle.getInt("type");
                }
                if(detailTypeId==1){

                    // Clears only the user ID and line ID in both LoginDB and BaseApplication; the
                    // other stored profile fields stay.
                    user.setUserID("");
                    user.setLineId("");
                    loginbd.saveUser(user);
                    BaseApplication.setLineId("");
                    BaseApplication.setUserID("");
                    Intent intent =new Intent();
                    intent .setClass(LoginActivity.this,MainActivity.class);
                    // CLEAR_TOP removes activities above an existing MainActivity, and
                    // CloseActivityClass then ends the activities it tracks.
                    intent .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    ///结束所有的活动
                    CloseActivityClass.getInstance().exit();
                    finish();
                }
                else {
                    finish();
                }

        }
        // Keys other than Back fall through to the default handling, and Back also reaches it
        // after finishing.
        return super.onKeyUp(keyCode, event);
    }

}
