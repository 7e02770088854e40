/*
 * Application subclass that keeps process-wide session state in static fields with plain getters
 * and setters, and sets up shared services at startup. attachBaseContext installs MultiDex, then
 * onCreate publishes the instance, configures the image loader, crash handler and chat SDK, and
 * registers a connection listener. When the chat client disconnects with code 206, the listener
 * posts message 1 to mHandler. On the main thread, mHandler then clears the saved user's IDs in
 * LoginDB and in the static fields, and starts MainActivity with a "conflict" extra. Other classes
 * reach this object through getInstance, which stays null until onCreate runs.
 */
package com.example.dudao.util;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.crashhandler.CrashHandler;
import com.example.dudao.http.User;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BaseApplication extends Application {
    public static final String strKey = "YOUR_API_KEY";
    /**
     * Public and without an initializer, so unlike most of the string fields it is null until set,
     * and it can be written directly as well as through setDistrict.
     */
    public static String district;
    /**
     * Assigned in onCreate and returned by getInstance; helpers such as the file-path methods call
     * getInstance and must not run before the application is created.
     */
    private static BaseApplication instance = null;
    public static Context context = null;
    private static BaseApplication mInstance = null;


    /**
     * Boxed Doubles, so the coordinates stay null until their setters run; unboxing them into a
     * double before then throws NullPointerException.
     */
    private static Double Latitude;
    private static Double Longitude;


    /**
     * These ints start at 0; the string fields that follow start as empty strings rather than
     * null.
     */
    private static int ptj;
    private static int pdb;
    private static int pzs;
    private static String site_id="";
    private static String site_name="";
    private static String site_lxname="";
    private static String site_zdpaces="";
    private static String site_backimg="";
    private static String site_daye="";
    private static String site_stationsum="";
    private static String site_headimg="";
    private static String site_paces="";
    private static String authorId="";
    

    private static String uid="";
    private static String t="";

    private static String TC="";

    /**
     * Lets other code replace the object that getInstance returns; onCreate also assigns it.
     */
    public static void setInstance(BaseApplication instances) {
        instance = instances;
    }

    public static String getTC() {
        return TC;
    }

    public static void setTC(String TC) {
        BaseApplication.TC = TC;
    }

    public static int getPdb() {
        return pdb;
    }

    public static void setPdb(int pdb) {
        BaseApplication.pdb = pdb;
    }

    public static int getPzs() {
        return pzs;
    }

    public static void setPzs(int pzs) {
        BaseApplication.pzs = pzs;
    }

    public static String getSite_paces() {
        return site_paces;
    }

    public static void setSite_paces(String site_paces) {
        BaseApplication.site_paces = site_paces;
    }

    public static String getSite_headimg() {
        return site_headimg;
    }

    public static void setSite_headimg(String site_headimg) {
        BaseApplication.site_headimg = site_headimg;
    }

    public static String getSite_lxname() {
        return site_lxname;
    }

    public static void setSite_lxname(String site_lxname) {
        BaseApplication.site_lxname = site_lxname;
    }

    public static String getSite_zdpaces() {
        return site_zdpaces;
    }

    public static void setSite_zdpaces(String site_zdpaces) {
        BaseApplication.site_zdpaces = site_zdpaces;
    }

    public static String getSite_stationsum() {
        return site_stationsum;
    }

    public static void setSite_stationsum(String site_stationsum) {
        BaseApplication.site_stationsum = site_stationsum;
    }

    public static String getSite_id() {
        return site_id;
    }

    public static void setSite_id(String site_id) {
        BaseApplication.site_id = site_id;
    }

    public static String getSite_name() {
        return site_name;
    }

    public static void setSite_name(String site_name) {
        BaseApplication.site_name = site_name;
    }


    public static String getSite_backimg() {
        return site_backimg;
    }

    public static void setSite_backimg(String site_backimg) {
        BaseApplication.site_backimg = site_backimg;
    }



    public static int getPtj() {
        return ptj;
    }

    public static void setPtj(int ptj) {
        BaseApplication.ptj = ptj;
    }

    public static String getSite_daye() {
        return site_daye;
    }

    public static void setSite_daye(String site_daye) {
        BaseApplication.site_daye = site_daye;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        BaseApplication.uid = uid;
    }

    public static String getT() {
        return t;
    }

    public static void setT(String t) {
        BaseApplication.t = t;
    }

    public static String getAuthorId() {
        return authorId;
    }

    public static void setAuthorId(String authorId) {
        BaseApplication.authorId = authorId;
    }

    private  static String times="";
    private  static String time="";

    public static String getTimes() {
        return times;
    }

    public static void setTimes(String times) {
        BaseApplication.times = times;
    }

    public static String getTime() {
        return time;
    }

    public static void setTime(String time) {
        BaseApplication.time = time;
    }

    /**
     * These mirror the columns LoginDB stores for a User; the conflict handler clears userID and
     * lineId both here and in the database so the two copies agree.
     */
    private static String mobile="" ;    //手机号码
    private static String userPwd="";    //用户密码
    private static String pfkey ="";   //平台会话，用户登入验证统一显示该值
    private static String loginType="";//登入方式，weixin，qq 登入
    private static String nickName="";  //微信qq登入需要昵称
    private static String imageurl="";  //用户头像
    private static String sex="";  //用户性别
    private static String userID="";   //用户编号
    private static String isvip="";    //是否会员
    private static String lineId="";    //线路编号
    private static String flag="";


    public static String getMobile() {
        return mobile;
    }

    public static void setMobile(String mobile) {
        BaseApplication.mobile = mobile;
    }

    public static String getUserPwd() {
        return userPwd;
    }

    public static void setUserPwd(String userPwd) {
        BaseApplication.userPwd = userPwd;
    }

    public static String getFlag() {
        return flag;
    }

    public static void setFlag(String flag) {
        BaseApplication.flag = flag;
    }

    public static String getLineId() {
        return lineId;
    }

    public static void setLineId(String lineId) {
        BaseApplication.lineId = lineId;
    }

    public static String getPfkey() {
        return pfkey;
    }

    public static void setPfkey(String pfkey) {
        BaseApplication.pfkey = pfkey;
    }

    public static String getLoginType() {
        return loginType;
    }

    public static void setLoginType(String loginType) {
        BaseApplication.loginType = loginType;
    }

    public static String getNickName() {
        return nickName;
    }

    public static void setNickName(String nickName) {
        BaseApplication.nickName = nickName;
    }

    public static String getImageurl() {
        return imageurl;
    }

    public static void setImageurl(String imageurl) {
        BaseApplication.imageurl = imageurl;
    }

    public static String getSex() {
        return sex;
    }

    public static void setSex(String sex) {
        BaseApplication.sex = sex;
    }

    public static String getUserID() {
        return userID;
    }

    public static void setUserID(String userID) {

        BaseApplication.userID = userID;
    }

    public static String getIsvip() {
        return isvip;
    }

    public static void setIsvip(String isvip) {
        BaseApplication.isvip = isvip;
    }


    public static String getDistrict() {
        return district;
    }

    public static void setDistrict(String district) {
        BaseApplication.district = district;
    }

    public static Double getLatitude() {
        return Latitude;
    }

    public static void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public static Double getLongitude() {
        return Longitude;
    }

    public static void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext because it needs the base context. It runs before
        // onCreate, so classes outside the main dex can already be loaded during startup.
        MultiDex.install(this);

    }


    /**
     * Builds default display options and a loader configuration, then initializes the shared
     * ImageLoader singleton. onCreate calls this before configImageLoader, which passes a second
     * configuration to the same singleton.
     */
    private void imageLoaderInit() {

        // Empty URIs and failed loads show the same drawable. RGB_565 uses 2 bytes per pixel
        // instead of ARGB_8888's 4, so a 1000×1000 image takes about 2 MB instead of 4 MB. Images
        // are cached in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.sr_beijing_xx)
                .showImageOnFail(R.drawable.sr_beijing_xx)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        // Three loader threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal priority.
        // LIFO order serves the most recently requested image first. The disk cache is capped at
        // 50 × 1024 × 1024 = 52,428,800 bytes and 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Set before anything else in onCreate so the initializers below, and any later
        // getInstance call, see a non-null application.
        context = this;
        instance = this;
        
        imageLoaderInit();
        //在这里为应用设置异常处理，然后程序才能捕获未处理的异常
        CrashHandler.getInstance().init(this);

        // The options must be fully configured before EaseUI.init below receives them.
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(false);
        // Push-service identifiers handed to the chat SDK's push integrations.
        options.setGCMNumber("YOUR_GCM_SENDER_ID");

        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        options.setHuaweiPushAppId("YOUR_HUAWEI_PUSH_APP_ID");

        // Initialization order: the chat UI layer gets the options first, then DudaoHelper is
        // initialized, and the connection listener is registered last.
        EaseUI.getInstance().init(context, options);
        mEaseUI = EaseUI.getInstance();
        DudaoHelper.getInstance().init(context);
        configImageLoader();

        // Registers the listener that turns a disconnect with code 206 into message 1 on mHandler.
        EMClient.getInstance().addConnectionListener(new MyConnectionListener());
    }



    /**
     * Receives chat connection events; onConnected does nothing, and a disconnect reacts only when
     * its code is 206.
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(final int error) {
            // 206: 帐号在其他设备登录
            if (error == 206) {
                // The Toast and the activity start happen in mHandler, not here. mHandler was
                // built with the no-argument Handler constructor while the application object was
                // being created, so its handleMessage runs on the main thread's looper.
                Message msg=mHandler.obtainMessage();
                msg.what=1;
                mHandler.sendMessage(msg);
            }

        }
    }

    /**
     * Starts MainActivity from the application context, which requires FLAG_ACTIVITY_NEW_TASK
     * because there is no calling activity. The exception string becomes the key of a boolean
     * extra set to true, so for "conflict" MainActivity can read getBooleanExtra("conflict",
     * false).
     */
    protected void onUserException(String exception) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(exception, true);
        getApplicationContext().startActivity(intent);
    }

    private EaseUI mEaseUI;
    public boolean m_bKeyRight = true;
    /**
     * Created during construction of the application on the main thread, and it is the only place
     * in this class that performs the forced logout.
     */
    public  Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)

            {
                // Forced logout: after the toast, the saved row is replaced by a fresh User whose
                // userID and lineId are empty strings; saveUser drops the old table first, so the
                // previous row is not kept.
                case 1:
                    Toast.makeText(getApplicationContext(), "您的账号已在别处登录，请重新登录！", Toast.LENGTH_SHORT).show();
                    // A new LoginDB is needed on each run because saveUser closes its database
                    // when it finishes.
                    LoginDB loginbd=new LoginDB(context);
                    User user=new User();
                    user.setUserID("");
                    user.setLineId("");
                    loginbd.saveUser(user);
                    // Clears the same two static fields so in-memory state matches the rewritten
                    // database row.
                    setLineId("");
                    setUserID("");
                    onUserException("conflict");
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Shows a modal dialog offering to go to LoginActivity; the argument should be an activity
     * context, since a Dialog needs an activity window to attach to.
     */
    public void show_alreadylogin_PopupWindow(Context activity) {
        final Dialog dialog = new Dialog(activity,R.style.updateDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_alreadylogin, null);
        dialog.setContentView(contentView);
        // Touching outside does not dismiss the dialog, and the key listener below consumes Back
        // presses with repeat count 0, so normally only the two buttons close it.
        dialog.setCanceledOnTouchOutside(false);

        Button bt_enter = (Button) contentView.findViewById(R.id.bt_enter);
        Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);



        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting LoginActivity; NEW_TASK is needed because the start
                // goes through the application context.
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the Back event so the dialog is not cancelled; events
                // with a nonzero repeat count, from a held key, fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        dialog.show();
    }

    /**
     * Second ImageLoader configuration, run after imageLoaderInit in onCreate. It uses the same
     * placeholder drawable, memory and disk caching, MD5 cache file names and LIFO order, but sets
     * no thread pool size or cache limits.
     */
    private void configImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.sr_beijing_xx)
                .showImageOnFail(R.drawable.sr_beijing_xx).cacheInMemory(true)
                .cacheOnDisc(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns null until onCreate has run, unless setInstance was called earlier.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED; returns false when
     * the service is missing, the array is null or empty, or nothing is connected. Example: Wi-Fi
     * DISCONNECTED and mobile CONNECTED gives true.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {

            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
