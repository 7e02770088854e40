/*
 * Drives phone-number registration and WeChat sign-in from one screen, with every server call
 * posted to Contants.URL_SHAOPU as a single inputStr parameter tagged 9901, 9904 or 9905. The
 * send-code button validates the number, computes sign from it and the per-instance random value,
 * and calls http_yzm, which starts a 60-second lockout on the button when the reply flag is "1".
 * The register button checks every field and the agreement box, then gethttp posts the form; its
 * reply is stored in the msg and flag fields and handed to hander, which closes the screen on flag
 * "1". WeChat sign-in runs through ShareSDK callbacks, UIHandler and handleMessage into httpWX,
 * which saves the returned profile to LoginDB and BaseApplication and logs in to the EMClient chat
 * service.
 */
package com.example.dudao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.dudao.R;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.ObservableScrollView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.DqScrollView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
@SuppressLint("ResourceAsColor")
public class RegisterActivity extends Activity implements Handler.Callback,OnClickListener,PlatformActionListener, DqScrollView.ScrollViewListener {
    /**
     * Used as the what code of every ShareSDK callback message and of the message httpWX posts to
     * hander; the two go to different handlers, and handleMessage(Message) switches on arg1 rather
     * than on this value.
     */
    private static final int MSG_ACTION_CCALLBACK = 2; //操作回调

    private EditText et_register_name;// 手机号
    private EditText et_register_xmm;// 密码

    /**
     * Verification-code input; note it is bound to the view whose id is et_register_pwd, and it is
     * the field code is read from.
     */
    private EditText et_register_yzm;// 验证码
    private EditText et_register_qrd;// 确认密码
    private TextView tv_register_zc;// 注册

    private RelativeLayout rl_register_zcyz;
    private TextView tv_xy;

    private CheckBox cb_ty;
    /**
     * Mirrors the agreement checkbox: "1" when ticked, "0" otherwise; registration is refused
     * while it holds "0".
     */
    private String cbox = "0";
    private TextView tv_register_fsyzm;//发送验证码
    /**
     * Countdown that locks the send-code button after a code request succeeds; cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private Intent intent;
    /**
     * Loading dialog shown before the 9901 and 9905 requests and dismissed in their response
     * callbacks.
     */
    private Dialog pb;
    private String userPwd;
    private String code;
    private String mobile;
    private String msg;
    private String flag;
    private String qrmm;
    /**
     * Created once in onCreate and reused by the code request, the registration signature and the
     * WeChat request for the life of this activity instance.
     */
    String random ;
    private boolean numberDecimal;
    private String sign;
    private String nickName;
    private String userID;
    /**
     * Set to "0" for phone registration and "1" after a WeChat profile arrives, then overwritten
     * by the loginType the server returns.
     */
    String loginType;
    private String imageurl;
    private String isvip;
    String lineId;
    private String sex;
    /**
     * nickName, userIDs and remoteImageurl are filled in onComplete from the ShareSDK platform
     * database and read by httpWX; userIDs also becomes the chat password for WeChat users.
     */
    private  String nickNames;
    private  String userIDs;
    private String remoteImageurl;
    private  String data;
    String tell = null;
    private String logname;
    private String pfkey;
    private String loginTypes;
    ObservableScrollView scrollView1;
    InputMethodManager imm ;
    LinearLayout ll_zc;
    ImageView tv_register_qx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the scroll
        // view can bring the focused field into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.a_register);
        // ShareSDK is initialised here, before any click can call ShareSDK.getPlatform for WeChat.
        ShareSDK.initSDK(this);
        // numberDecimal is never assigned in this class, so it still holds its default of false at
        // this point.
        random = RandomActivity.createRandom(numberDecimal, 32);
        pb = Z_PopuWindou.createLoadingDialog(this, "");
         imm = (InputMethodManager) RegisterActivity.this.getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
        scrollView1=(ObservableScrollView) findViewById(R.id.scrollviewid_zc);
        scrollView1.setScrollViewListener(this);
        ll_zc=(LinearLayout) findViewById(R.id.ll_zc);
        // 60000 ms total with a tick every 1000 ms, giving roughly sixty onTick updates before
        // onFinish re-enables the button.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        et_register_name = (EditText) findViewById(R.id.et_register_name);
        et_register_yzm = (EditText) findViewById(R.id.et_register_pwd);
        et_register_xmm = (EditText) findViewById(R.id.et_register_mm);
        et_register_qrd = (EditText) findViewById(R.id.et_register_qrm);

        tv_register_zc = (TextView) findViewById(R.id.tv_register_zc);
        rl_register_zcyz = (RelativeLayout) findViewById(R.id.rl_register_zcyz);
        // Both password fields mask their text; the confirmation is compared to the password as
        // plain trimmed strings at submit time.
        et_register_xmm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_register_qrd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tv_register_fsyzm = (TextView) findViewById(R.id.tv_register_fsyzm);
        tv_register_qx = (ImageView) findViewById(R.id.tv_register_qx);
        tv_xy = (TextView) findViewById(R.id.tv_xy);
        cb_ty = (CheckBox) findViewById(R.id.ty_savePasswordCB);
        // Only records the checkbox state into cbox; the check itself happens when the register
        // button is clicked.
        cb_ty.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbox = "1";
                } else {
                    cbox = "0";
                }
            }
        });
        // Tapping the ll_zc container is used only to dismiss the keyboard.
        ll_zc.setOnClickListener(this);
        tv_xy.setOnClickListener(this);
        rl_register_zcyz.setOnClickListener(this);
        tv_register_fsyzm.setOnClickListener(this);
        tv_register_qx.setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so TimeCount does not update tv_register_fsyzm after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Sends the 9901 registration request built from mobile, userPwd, code and loginType, which
     * onClick must have filled in and validated first, and it expects pb to be showing.
     */
    private void gethttp() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        /**9901
         * 1.手机号
         * 2.密码
         * 3.验证码
         * 4.登录类型
         *
         */
        String s = ToolsUtil.getDataStrzc("9901",mobile,userPwd,code,loginType);
        requestParams.put("inputStr",s);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onFailure(String str) {
                Log.e("onFailure", "请求失败=============");
                // A failed request only dismisses the dialog; no message is posted, so the screen
                // stays open for another try.
                pb.dismiss();
            }
            @Override
            public void onSuccess(String str) {
                Log.e("9901=", "9901=" + str);
                pb.dismiss();
                // A null body shows a network-error toast and posts nothing, leaving the activity
                // open.
                if (str!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        msg = jsonObject.getString("msg");
                        flag = jsonObject.getString("flag");
                        // On flag "1" the reply must also carry pfkey, loginType, imageurl and
                        // userID; if any key is missing, JSONObject.getString throws, the catch
                        // below logs it, and no message reaches hander.
                        if (flag.equals("1")){
                            pfkey=jsonObject.getString("pfkey");
                            loginType=jsonObject.getString("loginType");
                            imageurl=jsonObject.getString("imageurl");
                            userID=jsonObject.getString("userID");
                        }else {
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        // Posted for both outcomes; hander reads the flag field just set here and
                        // closes the screen only when it equals "1".
                        hander.obtainMessage(1).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the 9904 request for a verification code; sign must already be computed from mobile
     * and random by the send-code click.
     */
    private void http_yzm() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        /**9904
         *注册发送验证码
         * 1.签名
         * 2.随机数
         */
        String s = ToolsUtil.getDataStryzm("9904",sign,random);
        requestParams.put("inputStr",s);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onFailure(String str) {
                Log.e("onFailure", "请求失败=============");
            }
            @Override
            public void onSuccess(String str) {
                Log.e("9904=", "9904=" + str);
                // pb is not shown on the send-code path, so this dismiss only matters if a
                // registration dialog happens to be open.
                pb.dismiss();
                if (str!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        msg = jsonObject.getString("msg");
                        flag = jsonObject.getString("flag");
                        if (flag.equals("1")){
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                            // Starting the timer only on flag "1" means a rejected request leaves
                            // the button clickable for an immediate retry.
                            time.start();
                        }else {
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Routes the clicks wired in onCreate; all branches except the close button first check
     * BaseApplication.isNetworkAvailable and toast when there is no connection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 微信登陆
            case R.id.wechat:
                if (BaseApplication.isNetworkAvailable(this)) {
                    Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
                    weixinfd.setPlatformActionListener(this);
                    // Removing a stored WeChat account first makes showUser fetch fresh profile
                    // data, and ShareSDK then answers through onComplete, onError or onCancel.
                    if (weixinfd.isValid()) {
                        weixinfd.removeAccount();
                    }
                    // SSOSetting(false) together with showUser(null) asks ShareSDK for the current
                    // user's profile through the WeChat client.
                    weixinfd.SSOSetting(false);
                    weixinfd.showUser(null);
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_zc:
                if (BaseApplication.isNetworkAvailable(this)) {
                    imm.hideSoftInputFromWindow(et_register_name.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(et_register_xmm.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(et_register_qrd.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(et_register_yzm.getWindowToken(), 0);
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_register_qx:
                finish();
                break;
            //发送验证码
            case R.id.tv_register_fsyzm:
                if (BaseApplication.isNetworkAvailable(this)) {
                    // Empty input and input that trims to "" both end in the same "enter phone
                    // number" toast, one from this branch and one from the check below.
                    if (!TextUtils.isEmpty(et_register_name.getText().toString())){
                        mobile = et_register_name.getText().toString().trim();
                        /**
                         * 判断手机号码
                         */
                        if (mobile.equals("")) {
                            Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            // This local boolean shadows the String field flag only inside this
                            // block; the field used by the response handlers is untouched.
                            boolean flag = checkPhone(mobile);
                            if (!flag) {
                                Toast.makeText(RegisterActivity.this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                            } else {
                                /**
                                 * 参数1：等待发送的字符串
                                 * 参数2：随机数
                                 */
                                sign = RSAUtils.getSign(mobile,random);
                                // Runs only after checkPhone accepts the trimmed number, so sign
                                // always belongs to the number that was validated.
                                http_yzm();
                            }
                        }
                    }else {
                        Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            // 注册
            case R.id.rl_register_zcyz:
                if (BaseApplication.isNetworkAvailable(this)) {
                    // All four fields are re-read at submit time, so mobile may differ from the
                    // number the code was sent to; the server decides whether the code matches.
                    mobile = et_register_name.getText().toString().trim();
                    userPwd = et_register_xmm.getText().toString().trim();
                    qrmm = et_register_qrd.getText().toString().trim();
                    code = et_register_yzm.getText().toString().trim();

                    /**
                     * 判断手机号码
                     */
                    if (mobile.equals("")) {
                        Toast.makeText(RegisterActivity.this, "请输入手机号",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Checks run in a fixed order: phone, code, password, confirmation, equality,
                    // agreement; the first failure toasts and returns before any request is made.
                    boolean flag = checkPhone(mobile);
                    if (!flag) {
                        Toast.makeText(RegisterActivity.this, "请输入正确格式的手机号码",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (code.equals("")) {
                        Toast.makeText(RegisterActivity.this, "请输入验证码",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (userPwd.equals("")) {
                        Toast.makeText(RegisterActivity.this, "请输入密码",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (qrmm.equals("")) {
                        Toast.makeText(RegisterActivity.this, "请输入确认密码",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example: password "abc1" with confirmation "abc1 " passes, because both
                    // values were trimmed above.
                    if (!qrmm.equals(userPwd)) {
                        Toast.makeText(RegisterActivity.this, "确认码不正确",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (cbox == "0") {
                        Toast.makeText(RegisterActivity.this, "请确认相关决定",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Phone registration always sends loginType "0"; WeChat sign-in uses "1".
                    loginType = "0";

                    // The dialog is shown before gethttp, whose callbacks dismiss it on both
                    // failure and success.
                    pb.show();
                    gethttp();
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Countdown bound to tv_register_fsyzm: while running, the button shows the seconds left and
     * cannot be clicked; when finished, it is restored.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            tv_register_fsyzm.setText("发送验证码");
            tv_register_fsyzm.setTextColor(getResources().getColor(R.color.chengse));
            tv_register_fsyzm.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Set on every tick because the first tick arrives immediately after start(), which
            // locks the button at once.
            tv_register_fsyzm.setClickable(false);
            // Integer division truncates, so 59400 ms remaining displays as 59.
            tv_register_fsyzm.setText("已发送" + millisUntilFinished / 1000
                    + "秒");
            tv_register_fsyzm.setTextColor(Color.RED);
        }

    }
    /**
     * 验证手机格式
     */
    public static boolean checkPhone(String phone) {
        // Each pattern has three alternatives separated by "||": the prefix followed by nine
        // digits, an empty alternative, and 15 followed by 8 or 9 and eight digits; matches()
        // needs the whole input to fit one of them.
        String regex = "^13\\d{9}||15[89]\\d{8}$";
        String regex1 = "^15\\d{9}||15[89]\\d{8}$";
        String regex2 = "^18\\d{9}||15[89]\\d{8}$";
        String regex3 = "^14\\d{9}||15[89]\\d{8}$";
        String regex4 = "^17\\d{9}||15[89]\\d{8}$";

        Pattern p = Pattern.compile(regex);
        Pattern p1 = Pattern.compile(regex1);
        Pattern p2 = Pattern.compile(regex2);
        Pattern p3 = Pattern.compile(regex3);
        Pattern p4 = Pattern.compile(regex4);

        // Example: "13812345678" matches the first alternative of p, and "17012345678" matches p4;
        // an eleven-digit number starting with 16 matches none of the patterns.
        Matcher m = p.matcher(phone);
        Matcher m1 = p1.matcher(phone);
        Matcher m2 = p2.matcher(phone);
        Matcher m3 = p3.matcher(phone);
        Matcher m4 = p4.matcher(phone);

        // All five matchers are evaluated against the same input, and any single match is enough
        // for the number to be accepted.
        return m.matches() || m1.matches() || m2.matches() || m3.matches()
                || m4.matches();
    }
    /**
     * Runs on the main thread and receives what 1 from gethttp and MSG_ACTION_CCALLBACK from
     * httpWX; both branches read the shared flag field written just before the message was posted.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Registration success closes this screen with a prompt to log in; any other
                    // flag keeps it open after the server msg toast shown in gethttp.
                    if (flag.equals("1")) {
                        Toast.makeText(RegisterActivity.this, "注册成功，请登录账户！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                // Posted by httpWX after it saves the user; on flag "1" the screen closes,
                // otherwise it stays open.
                case MSG_ACTION_CCALLBACK ://成功获取用户信息
                    if (flag.equals("1")) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onCancel(Platform platform, int action) {
        // Each ShareSDK callback is converted to a message dispatched through UIHandler to
        // handleMessage(Message), with arg1 marking the outcome: 1 success, 2 error, 3 cancel.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Copies the WeChat nickname, user id and icon from the platform database into fields before
     * posting the success message, so httpWX finds them set.
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        if (platform.getName().equals(Wechat.NAME)) {
        }
        System.out.println(res);
        Log.e("res-", "res=" + res);
        platform.getDb().getUserName();
        platform.getDb().getUserIcon();
        platform.getDb().getUserId();
        platform.getDb().getUserGender();
        nickName = platform.getDb().getUserName();
        userIDs = platform.getDb().getUserId();
        remoteImageurl = platform.getDb().getUserIcon();
        // Sent last, after the three fields are assigned, so handleMessage sees the profile
        // values.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        // Here obj holds the Throwable rather than the platform, and case 2 in handleMessage reads
        // its class name.
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }
    /**
     * 微信登录回调处理
     */
    @Override
    public boolean handleMessage(Message msg) {

        // Dispatch uses arg1, the outcome code set in onComplete, onError or onCancel, not
        // msg.what.
        switch (msg.arg1) {
            case 1: {
                // 成功
                Toast
                        .makeText(RegisterActivity.this, "获取成功", Toast.LENGTH_SHORT)
                        .show();
                // Success marks the flow as WeChat and shows the dialog that httpWX dismisses in
                // both of its callbacks.
                loginType = "1";
                pb.show();
                httpWX();
            }
            break;
            case 2: {
                // 失败
                Toast.makeText(RegisterActivity.this, "获取失败", Toast.LENGTH_SHORT)
                        .show();
                // The exception is recognised by simple class-name text, so the "install WeChat"
                // hint appears only for these three names.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    Toast.makeText(RegisterActivity.this, "请安装微信客户端",
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 3: {
                // 取消
                Toast.makeText(RegisterActivity.this, "取消登陆", Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        }
        return false;

    }
    /**
     * 发送给服务器
     */
    private void httpWX() {
        // The signature is computed from the WeChat user id and the same random value sent
        // alongside it in the 9905 request.
        String signs = RSAUtils.getSignwx(userIDs,random);
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        /**9905
         * 1.签名
         * 2.随机数
         * 3.登录类型
         * 4.昵称
         * 5.头像
         *
         */
        String s = ToolsUtil.getDataStrWXdl("9905",signs,random,loginType,nickName,remoteImageurl);
        requestParams.put("inputStr",s);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onFailure(String str) {
                pb.dismiss();
                Toast.makeText(RegisterActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String str) {
                Log.e("9905=", "9905=" + str);
                pb.dismiss();
                if (str!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        msg = jsonObject.getString("msg");
                        flag = jsonObject.getString("flag");
                        // These keys are read before flag is checked, so a reply missing any of
                        // them throws JSONException, skipping both the save and the hander
                        // message.
                        pfkey=jsonObject.getString("pfkey");
                        imageurl=jsonObject.getString("imageurl");
                        loginType=jsonObject.getString("loginType");
                        nickName=jsonObject.getString("nickName");
                        sex=jsonObject.getString("sex");
                        userID=jsonObject.getString("userID");
                        isvip=jsonObject.getString("isvip");
                        lineId=jsonObject.getString("lineId");
                        // For a WeChat account the WeChat user id becomes userPwd, which loginHX
                        // and the saved User then use as the chat password.
                        if (loginType.equals("1")){
                            userPwd=userIDs;
                            loginHX();
                        }
                        // On success the profile is written to the LoginDB database and to
                        // BaseApplication, so both hold the same values from this reply.
                        if (flag.equals("1")) {
                            LoginDB loginbd=new LoginDB(RegisterActivity.this);
                            User user = new User();
                            user.setMobile(mobile);
                            user.setUserPwd(userPwd);
                            user.setFlag(jsonObject.getString("flag"));
                            user.setUserID(jsonObject.getString("userID"));
                            user.setPfkey(jsonObject.getString("pfkey"));
                            user.setLoginType(jsonObject.getString("loginType"));
                            user.setImageurl(jsonObject.getString("imageurl"));
                            user.setIsvip(jsonObject.getString("isvip"));
                            user.setNickName(jsonObject.getString("nickName"));
                            user.setSex(jsonObject.getString("sex"));
                            user.setLineId(jsonObject.getString("lineId"));
                            loginbd.saveUser(user);
                            // mobile stays whatever the phone field held when registration was
                            // last submitted, and is null if registration was never submitted in
                            // this instance.
                            BaseApplication.setMobile(mobile);
                            BaseApplication.setUserPwd(userPwd);
                            BaseApplication.setUserID(jsonObject.getString("userID"));
                            BaseApplication.setPfkey(jsonObject.getString("pfkey"));
                            BaseApplication.setIsvip(jsonObject.getString("isvip"));
                            BaseApplication.setImageurl(jsonObject.getString("imageurl"));
                            BaseApplication.setLoginType(jsonObject.getString("loginType"));
                            BaseApplication.setNickName(jsonObject.getString("nickName"));
                            BaseApplication.setSex(jsonObject.getString("sex"));
                            BaseApplication.setLineId(jsonObject.getString("lineId"));
                        }else {
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        // Posted after the save so hander closes the screen only once the user
                        // data is stored.
                        hander.obtainMessage(MSG_ACTION_CCALLBACK).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    Toast.makeText(RegisterActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 登陆环信
     */
    private void loginHX() {
        // Logs in asynchronously with the server userID and userPwd; httpWX does not wait, so the
        // screen may close before this result arrives.
        EMClient.getInstance().login(userID, userPwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Loads the locally cached groups and conversations into memory after the chat
                // login.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("HX+++++++++++++++", "环信服务器登录成功！");
            }
            @Override
            public void onProgress(int progress, String status) {
            }
            @Override
            public void onError(int code, String message) {
                // The same cache loading runs on failure, so locally stored chats are loaded even
                // when the login is rejected.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("HX=================", "环信服务器登录失败！");
            }
        });
    }
    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldx,
                                int oldy) {
        // Only the scroll view registered in onCreate hides the keyboard, closing it for all four
        // input fields when the form scrolls.
        if (scrollView == scrollView1) {
            imm.hideSoftInputFromWindow(et_register_name.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(et_register_xmm.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(et_register_qrd.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(et_register_yzm.getWindowToken(), 0);
        }
    }
}
