/*
 * Shows the signed-in user's profile settings and sends each change to the server. On every resume
 * getSetInfo fetches the profile and fills the views. Row taps open editing screens, which receive
 * the current values in a nested "bundle", or they open popups for gender and avatar, or they log
 * out. An avatar change flows from the camera or the gallery into onActivityResult, then through
 * getimage, compressImage and saveBitmapFile, and is then uploaded. A location change flows from
 * GetProviceActivity into modifyLocal. Every request posts one "inputStr" field, built from a
 * request code, a signature and the shared random string. The reply is JSON, and only flag "1"
 * changes the screen.
 */
package com.example.dudao.activity.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.OnBooleanListener;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.CityAdapter;
import com.example.dudao.bean.CityList;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the gallery pick. With TAKE_PICTURE (0) and BEGIN_CODE (2) the three codes
     * are distinct, so onActivityResult can tell the three returning flows apart.
     */
    private static final int RESULT_LOAD_IMAGE = 0x01;
    private RelativeLayout layoutPhoto, layoutSex;
    private static final int TAKE_PICTURE = 0x000000;
    private static final int BEGIN_CODE = 2;
    private ImageView imgAvator; // 头像
    private TextView tvSex, tvMyLocality, tvIntro, nickName, tvTel;
    private TextView title;
    private View parent;
    /**
     * Profile values set by the success branch of getSetInfo. The click handlers pass nickname,
     * profile and mobileNo on to the editing screens, so these hold null until the first
     * successful fetch.
     */
    protected String mobileNo, imageUrl, userImage, userLocation, profile, nickname, gender;
    Context context;
    /**
     * random is created once in onCreate and reused by every signed request this instance sends.
     * sign, sign1 and signl keep the last signature built for the profile fetch, the avatar upload
     * and the location change.
     */
    private String random, sign, userId, sign1, signl, userMobile;
    private boolean numberDecimal;
    /**
     * m and f are the gender values signed in sexPopupWindows; signm and signf keep the last
     * signatures built from them.
     */
    public String signSex, m = "m", f = "f", signm, signf;
    private CityAdapter mCityAdapter;
    /**
     * Filled only by getCity, which appends rows and never clears the list.
     */
    private List<CityList> mCityList = new ArrayList<CityList>();
    public final String USER_IMAGE_NAME = "image.png";
    /**
     * Local path of the image to upload after the camera returns. Each camera launcher sets it
     * before starting the capture, and the TAKE_PICTURE branch decodes from it, so it must be set
     * before that result arrives.
     */
    private String path = "";//图片全路径
    /**
     * Output file of the newest capture started from PopupWindows, kept in the external cache
     * directory.
     */
    private File file;
    protected String cityName_str, provinceName_str;
    /**
     * cityName and proviceName come from the location picker result. They are kept in fields so
     * that the asynchronous callback in modifyLocal can show them once the server accepts the
     * change.
     */
    private String provinceId, cityName, proviceName;

    /**
     * Content Uri built through FileProvider for the camera output.
     */
    public Uri imageUriFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        findViewById(R.id.img_back).setOnClickListener(this);

        // Stored so that anonymous callbacks and the popup classes can reach the activity as a
        // Context; the logout handler casts it back to Activity to finish it.
        this.context = this;
        userId = BaseApplication.getUserID();
        userMobile = BaseApplication.getMobile();
        // Created here, before the first onResume, so the random value exists before the first
        // signed request is built from it.
        random = RandomActivity.createRandom(numberDecimal, 32);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for storage write permission on every resume. A refusal only shows a toast, and the
        // profile fetch below still runs.
        onPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE, new OnBooleanListener() {
            @Override
            public void onClick(boolean isOk) {
                if (!isOk) {
                    Toast.makeText(SetActivity.this, "文件读写或无法正常使用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The fetch runs in onResume rather than onCreate, so returning from the nickname,
        // signature or phone screens reloads any values they changed.
        if (BaseApplication.isNetworkAvailable(context)) {
            getSetInfo();
        } else {

            Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("设置");
        imgAvator = (ImageView) findViewById(R.id.my_avator);//头像
        nickName = (TextView) findViewById(R.id.my_nickname);//昵称
        tvIntro = (TextView) findViewById(R.id.my_signature);//个人说明
        tvMyLocality = (TextView) findViewById(R.id.tv_tv_my_locality);//所在地
        tvSex = (TextView) findViewById(R.id.my_sex);//性别
        tvTel = (TextView) findViewById(R.id.tv_tel);//手机号
        layoutPhoto = (RelativeLayout) findViewById(R.id.Layout_photo);
        layoutSex = (RelativeLayout) findViewById(R.id.Layout_sex);

        findViewById(R.id.Layout_nick_name).setOnClickListener(this);//昵称
        findViewById(R.id.Layout_signature).setOnClickListener(this);//个人说明
        findViewById(R.id.Layout_locality).setOnClickListener(this);//所在地
        findViewById(R.id.Layout_sh_address).setOnClickListener(this);//收货地址
        findViewById(R.id.Layout_account_security).setOnClickListener(this);//账号安全
        findViewById(R.id.Layout_phone).setOnClickListener(this);//绑定手机
        findViewById(R.id.Layout_msg_set).setOnClickListener(this);//消息设置
        findViewById(R.id.Layout_privacy).setOnClickListener(this);//隐私选项
        findViewById(R.id.btn_exit).setOnClickListener(this);//退出键

        layoutPhoto.setOnClickListener(this);//头像修改
        layoutSex.setOnClickListener(this);//性别修改
        imgAvator.setOnClickListener(this);//头像
    }

    /**
     * 个人设置中取初始数据
     */
    private void getSetInfo() {
        // The signature covers the current user ID and this instance's random string, and the same
        // random string goes into the input string, so both must come from the same value.
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", url + "");
        RequestParams requestParams = new RequestParams();
        // ToolsUtil packs request code "0613", the signature and the random string into the single
        // inputStr form field that the shared endpoint reads.
        String dataStrg = ToolsUtil.getDataStrgSetInfo("0613", sign, random);//0613,个人资料设置页面
        requestParams.put("inputStr", dataStrg);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(String content) {
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The value of msg is not used, but getString throws JSONException on a
                        // missing key, so a reply without msg ends in the catch with nothing
                        // updated.
                        jsonObject.getString("msg");
                        String flag = jsonObject.getString("flag");
                        // All six fields are read before any view is touched, so a reply missing
                        // any of them leaves the whole screen unchanged.
                        if (flag.equals("1")) {
                            userImage = jsonObject.getString("userImage");
                            nickname = jsonObject.getString("nickName");
                            profile = jsonObject.getString("profile");
                            gender = jsonObject.getString("gender");
                            mobileNo = jsonObject.getString("mobileNo");//手机号
                            userLocation = jsonObject.getString("userLocation");
                            //利用imageloader
                            if (!"".equals(userImage)) {
                                // When the stored path contains a '|', its first character is
                                // dropped before it is appended to Contants.DUDAO; for example
                                // "|abc.jpg" becomes DUDAO + "abc.jpg".
                                if (userImage.contains("|")) {
                                    String imgPath = userImage.substring(1, userImage.length());
                                    ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, imgAvator);
                                } else {
                                    ImageLoader.getInstance().displayImage(Contants.DUDAO + userImage, imgAvator);
                                }
                            } else {
                                // An empty image path shows a plain colour background instead of
                                // loading an image.
                                imgAvator.setBackground(context.getResources().getDrawable(R.color.default_img_bg));//默认图
                            }
                            nickName.setText(nickname);
                            // The text "null" counts as no signature, just as the empty string
                            // does, so the placeholder text is shown in both cases.
                            if (!"".equals(profile) && !profile.equals("null") && !profile.equals(null)) {

                                tvIntro.setText(profile);
                            } else {

                                tvIntro.setText("暂无签名");
                            }
                            tvSex.setText(gender);
                            tvMyLocality.setText(userLocation);
                            // org.json getString never returns null, so equals can be called here;
                            // an empty number shows the not-bound label.
                            if (!mobileNo.equals("")) {
                                tvTel.setText(mobileNo);

                            } else {

                                tvTel.setText("未绑定");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
            }
        });
    }

    /**
     * Requests the city list for provinceId with code "0117", the random string, and 1 and 10 as
     * further arguments.
     */
    protected void getCity() {
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        String dataStrg = ToolsUtil.getCityData("0117", random, 1, 10, provinceId);
        requestParams.put("inputStr", dataStrg);

        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String content) {
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String rows2 = jsonObject.getString("rows");
                        JSONArray jsonArray = new JSONArray(rows2);
                        // Each row becomes a CityList holding id and name. Rows are appended
                        // without clearing the list, so a second call keeps the first call's rows,
                        // and the adapter receives the combined list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CityList info = new CityList();
                            JSONObject json = jsonArray.getJSONObject(i);
                            info.setId(json.getString("id"));
                            info.setName(json.getString("name"));
                            mCityList.add(info);

                        }
                        mCityAdapter.setList(mCityList);
                        mCityAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Most rows check the network first and show a toast instead of opening when offline. The
        // avatar chooser, gender and location rows open without that check.
        switch (v.getId()) {
            case R.id.Layout_photo:// 头像选择
                Log.e("lt11=", "lt11=" + BaseApplication.getLoginType());
                // The avatar chooser here and the nickname editor below open only when the login
                // type is "0"; any other value shows a toast.
                if (BaseApplication.getLoginType().equals("0")) {
                    new PopupWindows(this, layoutPhoto);
                } else {
                    Toast.makeText(context, "当前登陆状态不能修改头像", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.my_avator://头像

                if (BaseApplication.isNetworkAvailable(context)) {
                    if (userImage != null && !userImage.equals("")) {
                        // The viewer URL is built by dropping the first character of userImage and
                        // prefixing Contants.DUDAO. It is passed as a one-element array.
                        String photoUrl = Contants.DUDAO + userImage.substring(1, userImage.length());
                        String[] userPhotoUrl = new String[]{
                                photoUrl};
                        imageBrower(1, userPhotoUrl);
                    } else {

                        Toast.makeText(context, "还没有设置头像，不能查看！", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.Layout_nick_name://昵称
                if (BaseApplication.isNetworkAvailable(context)) {
                    if (BaseApplication.getLoginType().equals("0")) {
                        // Current values travel inside a nested Bundle stored under the key
                        // "bundle", the same layout the signature and phone screens receive.
                        Intent intent = new Intent(context, ModifyNickNameActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("nickName", nickname);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "当前登陆状态不能修改昵称", Toast.LENGTH_LONG).show();

                    }
                } else {

                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.Layout_sex:// 性别
                // Constructing the popup also shows it. No reference is kept, because its own
                // buttons dismiss it.
                new sexPopupWindows(this, layoutSex);
                break;
            case R.id.Layout_signature:// 个人说明
                if (BaseApplication.isNetworkAvailable(context)) {
                    Intent intent = new Intent(context, ModifySignatureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("profile", profile);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.Layout_locality:// 所在地
                Intent intent = new Intent(this, GetProviceActivity.class);
                // Started for a result with BEGIN_CODE, so the chosen city arrives in
                // onActivityResult and is sent on through modifyLocal.
                startActivityForResult(intent, BEGIN_CODE);
                break;

            case R.id.Layout_sh_address://收货地址
                if (BaseApplication.isNetworkAvailable(context)) {
                    Intent intent1 = new Intent(context, ChoiceReceiveAddressActivity.class);
                    startActivity(intent1);
                } else {
                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.Layout_account_security://账号安全
                if (BaseApplication.isNetworkAvailable(context)) {
                    Intent intent1 = new Intent(context, AccountSecurityActivity.class);
                    startActivity(intent1);
                } else {
                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.Layout_phone://绑定手机
                if (BaseApplication.isNetworkAvailable(context)) {
                    Intent in = new Intent(context, BoundPhoneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mobileNo", mobileNo);
                    in.putExtra("bundle", bundle);
                    startActivity(in);
                } else {
                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.Layout_msg_set://消息设置
                if (BaseApplication.isNetworkAvailable(context)) {
                    Intent intent1 = new Intent(context, MessageSetActivity.class);
                    startActivity(intent1);
                } else {

                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.Layout_privacy://隐私选项
                if (BaseApplication.isNetworkAvailable(context)) {
                    Intent intent1 = new Intent(context, PrivacyActivity.class);
                    startActivity(intent1);
                } else {

                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_exit:
                // An empty stored user ID is treated as not logged in, so no confirmation dialog
                // is shown.
                if (BaseApplication.getUserID().equals("")) {
                    Toast.makeText(context, "您还没有登录，请先登录再退出！", Toast.LENGTH_LONG).show();

                } else {
                    new AlertDialog.Builder(context)
                            .setTitle("退出登录")
                            .setMessage("确定要退出登录吗？")
                            .setPositiveButton("是",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // On confirm the local session is cleared in this
                                            // order: setTC("1") sets a flag, a User with empty
                                            // user ID and line ID is saved over the stored login,
                                            // the chat logout starts, the in-memory IDs are
                                            // cleared, and the screen closes.
                                            BaseApplication.setTC("1");
                                            LoginDB loginbd = new LoginDB(context);
                                            User user = new User();
                                            user.setUserID("");
                                            user.setLineId("");
                                            // The chat SDK logout runs asynchronously and its
                                            // callbacks are empty, so the local clearing that
                                            // follows neither waits for it nor reacts to its
                                            // outcome.
                                            exitHx();
                                            loginbd.saveUser(user);
                                            BaseApplication.setLineId("");
                                            BaseApplication.setUserID("");
                                            ((Activity) context).finish();
                                        }
                                    })
                            .setNegativeButton("否",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            dialog.cancel();
                                        }
                                    }).show();
                }
                break;

            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 退出环信登录
     */
    protected void exitHx() {
        // 调用sdk的退出方法
        EMClient.getInstance().logout(true,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }

    /**
     * Passes the URL array and the start index as the extras "image_urls" and "image_index" to
     * ImagePagerActivity, started through context, which is this activity.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    // 进入相机界面
    public void photo() {
        // Names the capture after the current time in milliseconds inside the public DCIM folder,
        // so each shot gets its own file. It stores the path for onActivityResult and hands the
        // camera a file Uri as the output target.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(
                Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM)
                        .getAbsolutePath(), Calendar
                .getInstance().getTimeInMillis()
                + ".jpg");
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);// 指定照片保存路径
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                imageUri);
        startActivityForResult(openCameraIntent,
                TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code each launcher used: 0 for the camera, 1 for the gallery,
        // 2 for the location picker.
        switch (requestCode) {
            case TAKE_PICTURE: // 拍照上传
                // Only a confirmed capture is uploaded; any other result code leaves the avatar
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    RequestParams requestParams = new RequestParams();
                    // The photo at path is downsampled and recompressed, then written to one fixed
                    // file in the external storage root. Every upload overwrites the previous
                    // temporary copy there.
                    java.io.File file = saveBitmapFile(getimage(path),
                            Environment.getExternalStorageDirectory()
                                    + "/1_DUDAO0.jpg");
                    try {
                        // The upload is a multipart form: the image goes under "uploadfile" and
                        // the signed input string under "inputStr". A FileNotFoundException is
                        // only printed, and the request is still sent.
                        requestParams.put("uploadfile", file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A fresh signature is built for each upload, but over the same random string
                    // created in onCreate.
                    sign1 = RSAUtils.getSign(BaseApplication.getUserID(), random);
                    String url = Contants.URL_SHAOPU;
                    Log.e("url=提交=", url + "");
                    String dataStrgp = ToolsUtil.getDataStrgp("0614", sign1, random);
                    requestParams.put("inputStr", dataStrgp);

                    HttpUtil.httpclient(url, requestParams, new HttpHandler() {

                        @Override
                        public void onSuccess(String content) {
                            if (content != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    jsonObject.getString("msg");
                                    String flag = jsonObject.getString("flag");

                                    // On flag "1" the returned imageUrl loses its first character
                                    // and is appended to Contants.DUDAO. The new avatar is then
                                    // loaded straight into the view without refetching the
                                    // profile.
                                    if (flag.equals("1")) {
                                        imageUrl = jsonObject.getString("imageUrl");
                                        ImageLoader.getInstance().displayImage(Contants.DUDAO + imageUrl.substring(1, imageUrl.length()), imgAvator);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(String content) {
                            Log.e("onFailure", "请求失败=============");
                        }
                    });
                }
                break;
            case RESULT_LOAD_IMAGE:// 相册
            {
                // Only a result that carries data is processed.
                if (null != data) {
                    Uri originalUri = data.getData();
                    // The picked content Uri is resolved to a file path through the MediaStore
                    // DATA column ("_data"), read from the first row, because getimage decodes
                    // from a path.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getBaseContext()
                            .getContentResolver()
                            .query(originalUri, proj, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    String path1 = cursor.getString(column_index);
                    cursor.close();

                    RequestParams requestParams = new RequestParams();
                    java.io.File file = saveBitmapFile(getimage(path1),
                            Environment.getExternalStorageDirectory()
                                    + "/1_DUDAO0.jpg");
                    try {
                        requestParams.put("uploadfile", file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    sign1 = RSAUtils.getSign(BaseApplication.getUserID(), random);
                    String url = Contants.URL_SHAOPU;
                    Log.e("url=提交=", url + "");
                    String dataStrgp = ToolsUtil.getDataStrgp("0614", sign1, random);
                    requestParams.put("inputStr", dataStrgp);
                    Log.e("requestParams==", requestParams + "");
                    HttpUtil.httpclient(url, requestParams, new HttpHandler() {

                        @Override
                        public void onSuccess(String content) {
                            if (content != null) {
                                try {
                                    // These two exact bodies are accepted without any screen
                                    // change, and every other body is parsed as a normal reply.
                                    // The match is literal, so the same content with different
                                    // spacing would be parsed as JSON instead.
                                    if (content.equals("{\"pfKey\" : \"4\"}") || content.equals("{\"sign\" : \"4\"}")) {

                                    } else {
                                        JSONObject jsonObject = new JSONObject(content);
                                        jsonObject.getString("msg");
                                        String flag = jsonObject.getString("flag");

                                        if (flag.equals("1")) {
                                            imageUrl = jsonObject.getString("imageUrl");
                                            ImageLoader.getInstance().displayImage(Contants.DUDAO + imageUrl.substring(1, imageUrl.length()), imgAvator);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(String content) {
                            Log.e("onFailure", "请求失败=============");
                        }
                    });
                }

            }
            break;
            case BEGIN_CODE:// 选择地址
            {
                // The location picker returns cityId, cityName and proviceName in its extras. Only
                // cityId goes to the server; the two names wait in fields for the success
                // callback.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    final String cityId = bundle.getString("cityId");
                    cityName = bundle.getString("cityName");
                    proviceName = bundle.getString("proviceName");
                    modifyLocal(cityId);//修改当前地址

                }
            }

            break;
            default:
                break;
        }
    }

    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode returns no pixels and only fills outWidth and
        // outHeight, so the size is known before the memory-heavy decode.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // A 4000 by 3000 landscape image gives be = (int)(4000 / 480) = 8. A 3000 by 4000 portrait
        // image gives be = 4000 / 800 = 5. A 400 by 300 image stays at 1. The decoder may round
        // inSampleSize down to a power of two, so 5 can end up as 4.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at least 1 before it is applied.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds
        // 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * Encodes once at quality 70. While the result is over 100 KB, it re-encodes at quality 100,
     * then 90, then 80, and so on down to 0. The size check uses integer division, so 103,423 bytes counts
     * as 100 KB and already ends the loop. The bytes are decoded back into a Bitmap, so the caller
     * gets the lowered quality but not a smaller object.
     */
    private Bitmap compressImage(Bitmap image) {
        // A null bitmap from a failed decode is returned as null, and saveBitmapFile then also
        // returns null.
        if (image == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);// 质量压缩方法，这里质量为70，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的首先保存到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 70 to load and returns that file, or null when the
     * bitmap is null or after an IOException.
     */
    public java.io.File saveBitmapFile(Bitmap bitmap, String load) {
        if (bitmap == null) return null;
        java.io.File file = new java.io.File(load);
        try {
            // The already compressed bitmap is encoded once more at quality 70. The file at load
            // is created or overwritten.
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * 修改当前地址
     */
    protected void modifyLocal(String cityId) {
        // The location change signs the user ID, the random string and the city ID together. It
        // then sends code "0618" through the same input-string helper the gender change uses.
        signl = RSAUtils.getSignL(BaseApplication.getUserID(), random, cityId);
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", url + "");
        RequestParams requestParams = new RequestParams();
        String dataStrg = ToolsUtil.getDataStrgSex("0618", signl, random);
        requestParams.put("inputStr", dataStrg);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String content) {
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        jsonObject.getString("msg");
                        String flag = jsonObject.getString("flag");

                        if (flag.equals("1")) {
                            // The label is rebuilt from the picker's names joined by "、" only when
                            // the server reports flag "1"; on any other flag the old text stays.
                            tvMyLocality.setText(proviceName + "、" + cityName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String content) {
                Log.e("onFailure", "请求失败=============");
            }
        });
    }

    /**
     * 性别修改
     */
    public class sexPopupWindows extends PopupWindow {


        /**
         * Builds, animates and immediately shows a full-screen popup anchored at the bottom of
         * parent. Everything happens in the constructor, and each button dismisses the popup.
         */
        public sexPopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.sex_chice_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.sex_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The transparent ColorDrawable set below replaces this BitmapDrawable, so the popup
            // ends with a transparent background.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button popMan = (Button) view.findViewById(R.id.pop_man);
            Button popWoman = (Button) view.findViewById(R.id.pop_woman);
            Button popCancel = (Button) view.findViewById(R.id.pop_cancel);


            popMan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Male and female each get their own signature over the user ID, the random
                    // string and the gender value m or f. The 0 or 1 passed along only chooses
                    // which label is shown after success.
                    signm = RSAUtils.getSignm(BaseApplication.getUserID(), random, m);
                    chiceSex(signm, 0);
                    dismiss();
                }
            });
            popWoman.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    signf = RSAUtils.getSignf(BaseApplication.getUserID(), random, f);
                    chiceSex(signf, 1);
                    dismiss();

                }
            });
            popCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /***
         * 选择性别
         */
        public void chiceSex(String sign, final int sex) {
            // Sends code "0616" with the signature built by the chosen button. The label changes
            // only when the reply carries flag "1", and the two exact short bodies checked below
            // are ignored.
            String url = Contants.URL_SHAOPU;
            Log.e("url=提交=", url + "");
            RequestParams requestParams = new RequestParams();
            String dataStrg = ToolsUtil.getDataStrgSex("0616", sign, random);
            requestParams.put("inputStr", dataStrg);
            Log.e("requestParams==", requestParams + "");
            HttpUtil.httpclient(url, requestParams, new HttpHandler() {

                @Override
                public void onSuccess(String content) {
                    if (content != null) {
                        try {
                            if (content.equals("{\"pfKey\" : \"4\"}") || content.equals("{\"sign\" : \"4\"}")) {

                            } else {


                                JSONObject jsonObject = new JSONObject(content);
                                jsonObject.getString("msg");
                                String flag = jsonObject.getString("flag");

                                if (flag.equals("1")) {
                                    if (sex == 0) {
                                        tvSex.setText("男");

                                    } else {

                                        tvSex.setText("女");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(String content) {
                    Log.e("onFailure", "请求失败=============");
                }
            });
        }

    }

    /**
     * Avatar source chooser, shown as soon as it is constructed. It offers camera, gallery and
     * cancel; the camera and gallery launches return through onActivityResult with TAKE_PICTURE or
     * RESULT_LOAD_IMAGE.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without network the camera is not opened and a toast is shown. With network
                    // the popup is dismissed before the capture starts.
                    if (BaseApplication.isNetworkAvailable(SetActivity.this)) {
                        dismiss();
                        // On API 19 and newer the CAMERA permission is requested first, and the
                        // camera starts only in the granted callback. Older versions launch the
                        // camera directly.
                        if (Build.VERSION.SDK_INT >= 19) {
                            onPermissionRequests(Manifest.permission.CAMERA, new OnBooleanListener() {
                                @Override
                                public void onClick(boolean isOk) {
                                    if (isOk) {
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The capture goes to a fixed name in the external cache
                                        // directory, so each new capture replaces the last one.
                                        // path is set before the launch because the result handler
                                        // decodes from it.
                                        file =
                                                new File(getExternalCacheDir(), USER_IMAGE_NAME);
                                        Uri imageUri = Uri.fromFile(file);
                                        path = file.getPath();
                                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // The output is passed as a FileProvider content Uri, with
                                        // read permission granted. The authority string must match
                                        // a provider declared for the app, or getUriForFile
                                        // throws.
                                        imageUriFromCamera = FileProvider.getUriForFile(
                                                SetActivity.this, "com.example.dudao.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
                                        startActivityForResult(intent,
                                                TAKE_PICTURE);
                                    } else {
                                        Toast.makeText(SetActivity.this, "扫码拍照或无法正常使用", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            file = new File(getExternalCacheDir(), USER_IMAGE_NAME);
                            Uri imageUri = Uri.fromFile(file);

                            path = file.getPath();
                            // This first EXTRA_OUTPUT value is replaced by the file Uri put under
                            // the same key a few lines below, so on this branch the camera
                            // receives the plain file Uri.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
                            imageUriFromCamera = FileProvider.getUriForFile(
                                    SetActivity.this, "com.example.dudao.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                            Uri imageUri1 = Uri.fromFile(file);// 指定照片保存路径
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    imageUri1);
                            startActivityForResult(intent,
                                    TAKE_PICTURE);

                        }

                    } else {
                        Toast.makeText(SetActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                    }

                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the system picker over external images. The chosen item returns under
                    // RESULT_LOAD_IMAGE and is resolved to a file path there.
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i,
                            RESULT_LOAD_IMAGE);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }

}
