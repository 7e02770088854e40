/*
 * Shows the signed-in user's rank and step total for one line, with a ranked list of other users
 * from request 0308, and lets the user give steps to a friend. onCreate reads lineId, headimg and
 * pacestotal from the bundle, builds random and sign, then calls 0308, whose rows feed
 * GLfriendsAdapter. Tapping a row's present icon stores targetId and calls 0315, which fetches the
 * friend's receivable limit into yhpaces and opens the give popup. The popup checks the typed
 * amount against j and yhpaces, stores it in step and sends 0307. A reply with status "1" and rows
 * opens a success popup whose confirm button reloads 0308. The fields targetId, yhpaces, step, j
 * and s1 carry data between these asynchronous callbacks, so each must be set before the next
 * request or popup reads it.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.GLfriends;
import com.example.dudao.bean.MapInfo;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToastUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友步数排行列表，可向好友赠送步数
 */
public class TravelReceHyActivity extends BaseActivity implements View.OnClickListener{

    Bundle bundle;
    Context context;
    public Intent intent;

    /**
     * Set from the bundle in onCreate. It is sent with 0308 and 0307 and passed on to
     * TravelAddActivity, so all three work on the same line.
     */
    public String lineId="";

    public MediaPlayer mPlayer;
    //随机数
    private boolean numberDecimal;
    private ImageView iv_add,iv_back;
    public ScrollView scrollView;
    public MyListView lv_hy_lb;
    private List<GLfriends> glfriendslist = new ArrayList<>();
    public GLfriendsAdapter glfriendsAdapter;
    public XCRoundRectImageView  iv_zj_tx;
    public TextView tv_zj_mc,tv_zj_bs;


    public String pacestotal="";
    public String step="";//赠送的步数
    /**
     * Set only in the 0315 callback after an integer round trip. The give popup shows it and
     * parses it again as the ceiling for a gift.
     */
    public String yhpaces;//选中的朋友，当前最多可接受步数
    public String s1;//当前最对可赠送的步数
    public EditText et_zss;
    /**
     * Whole-number form of the user's giveable steps, which the give popup uses as its bound.
     * onCreate truncates it from pacestotal, and getView replaces it when the user's own row is
     * bound.
     */
    public int j;
    public Dialog pb;
    /**
     * Written by a row's click handler just before 0315, and read by both 0315 and 0307. A later
     * tap on another row overwrites it.
     */
    public String targetId;//赠送时的目标对象

    /**
     * Holds the give popup's inflated layout so that gethttp_zsbs can hand it to showPopupWindowcg
     * after the popup has been dismissed.
     */
    public View contentView;
    /**
     * page and rows are sent unchanged with every 0308 call, so one request asks for up to 1000
     * entries on the first page.
     */
    public String page= "1";
    public String rows ="1000";
    /**
     * random and sign are built once in onCreate and reused by 0308 and 0315. 0307 builds its own
     * pair instead.
     */
    public String random="";
    public String sign="";//签名
    Bitmap bitmaps = null;
    public String userImage="";
    public String message="";
    public String headimg;//自己头像图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.t_rechy_activity);
        context =this;
        intent=getIntent();
        // The loading dialog is created here and shown after 0308 starts. Both success and failure
        // callbacks dismiss it.
        pb = Z_PopuWindou.createLoadingDialog(this, "");
        random = RandomActivity.createRandom(numberDecimal, 32);
        // The sign is derived from the user id together with this random string, so the two must
        // be sent as a pair in each request.
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

        bundle= intent.getBundleExtra("bundle");
        if(bundle!=null){
            lineId =bundle.getString("lineId");
            headimg=bundle.getString("headimg");
            pacestotal=bundle.getString("pacestotal");
            // pacestotal may carry a fraction. For example, "1234.8" parses to 1234.8, the cast
            // truncates it to 1234, and s1 becomes "1234".
            double db = Double.parseDouble(pacestotal);
            String text = Double.toString(db);
            j = (int) db;
            s1=String.valueOf(j);
        }

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        iv_add =(ImageView) findViewById(R.id.iv_add);
        lv_hy_lb = (MyListView) findViewById(R.id.lv_hy_lb);


        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_add.setOnClickListener(this);
        iv_zj_tx = (XCRoundRectImageView) findViewById(R.id.iv_zj_tx);
        tv_zj_mc = (TextView) findViewById(R.id.tv_zj_mc);
        tv_zj_bs = (TextView) findViewById(R.id.tv_zj_bs);
        // Drops the first character of the stored path and appends the rest to Contants.DUDAO to
        // form the avatar address. Row avatars at the end of getView are built the same way.
        String imgPath = headimg.substring(1, headimg.length());
        ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, iv_zj_tx);
        // The friend list is requested only when a network is available. Otherwise the user sees a
        // toast and the list stays empty.
        if (BaseApplication.isNetworkAvailable(context)) {
            http_friends();
            pb.show();
        } else {
            Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * 0308 获取并显示好友列表
     */
    private void http_friends() {
        // Builds an inputStr for request 0308 from the shared sign, random, paging values, user id
        // and lineId, and posts it through HttpUtil. The answer fills the header labels and
        // rebuilds the list. It runs from onCreate and again after a successful gift.
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        final RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDksffriends("0308",sign,random,page,rows,BaseApplication.getUserID(),lineId);
        requestParams.put("inputStr",inputStr);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String ret) {
                pb.dismiss();
                if (ret != null) {
                    try {
                        Log.e("0308=", "0308=" + ret);
                        JSONObject myObject = new JSONObject(ret);
                        String message = myObject.getString("message");
                        String status = myObject.getString("status");
                        String jsonRows = myObject.getString("rows");
                        // Any status other than "1" is dropped silently. The labels and the list
                        // keep what they showed before.
                        if(status.equals("1")){
                            // The server sends rows as a JSON string, so it is parsed a second
                            // time here to read rank, paces and users.
                            JSONObject rows = new JSONObject(jsonRows);
                            String rank = rows.getString("rank");//自己排名
                            tv_zj_mc.setText(rank);
                            String userpaces = rows.getString("paces");
                            tv_zj_bs.setText(userpaces);
                            String users = rows.getString("users");
                            if(users!=null){
                                JSONArray friends_list = new JSONArray(users);
                                // Clearing first keeps the reload after a gift from appending
                                // duplicate entries to the shared list.
                                glfriendslist.clear();
                                for (int i = 0; i < friends_list.length(); i++) {//解析数组

                                    GLfriends infos = new GLfriends();
                                    JSONObject objs = friends_list.getJSONObject(i);
                                    infos.setUser_id(objs.getString("user_id"));
                                    infos.setUserpaces(objs.getString("userpaces"));
                                    infos.setUserrank(objs.getString("userrank"));
                                    infos.setNickname(objs.getString("nickname"));
                                    infos.setImageurl(objs.getString("imageurl"));
                                    infos.setIsfriend(objs.getString("isfriend"));
                                    glfriendslist.add(infos);
                                }
                                // A new adapter is built on each reply. It holds a reference to
                                // glfriendslist itself, not to a copy.
                                glfriendsAdapter = new GLfriendsAdapter(TravelReceHyActivity.this, glfriendslist);
                                lv_hy_lb.setAdapter(glfriendsAdapter);
                            }else {
                                Toast.makeText(TravelReceHyActivity.this,"很抱歉，您暂无好友",Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(TravelReceHyActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String ret) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();
            }
        });
    }

    /**
     * Holds one row's child views. getView stores it with setTag so that recycled rows skip
     * findViewById.
     */
    public final class ViewHoldes {
        CircleImageView iv_py_tx;
        public TextView tv_paihang,tv_py_name,tv_py_bs;
        ImageView iv_py_jb;
        RelativeLayout rl_dj;
    }

    /**
     * 好友显示的APPLIST的Adapter
     */
    private class GLfriendsAdapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private List<GLfriends> list;
        private Context context;

        /**
         * Keeps the caller's list reference. getCount, getItem and getView all read from this same
         * list.
         */
        public GLfriendsAdapter(Context view, List<GLfriends> friends_list) {
            this.myInflater = LayoutInflater.from(view);
            context = view;
            list = friends_list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int i) {
            return this.list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Binds one row: a rank badge, the present icon, name, paces and avatar. Because rows
            // are recycled, each visual property is set on every call, not only for newly inflated
            // views.
            final GLfriends nt = list.get(position);
            ViewHoldes holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_glfriends_list, null);
                holder = new ViewHoldes();
                holder.iv_py_tx = (CircleImageView) view.findViewById(R.id.iv_py_tx);
                holder.tv_paihang = (TextView) view.findViewById(R.id.tv_paihang);
                holder.tv_py_name = (TextView) view.findViewById(R.id.tv_py_name);
                holder.tv_py_bs = (TextView) view.findViewById(R.id.tv_py_bs);
                holder.iv_py_jb = (ImageView) view.findViewById(R.id.iv_py_jb);
                holder.rl_dj = (RelativeLayout) view.findViewById(R.id.rl_dj);
                view.setTag(holder);
            } else {
                holder = (ViewHoldes) view.getTag();
            }

            // Ranks "1" to "3" show a medal image with empty text. Any other rank clears the
            // background and shows the rank number as text, e.g. "  7".
            if(nt.getUserrank().equals("1")){
                holder.tv_paihang.setBackgroundResource(R.drawable.sx_diyi);
                holder.tv_paihang.setText("");
            }else if(nt.getUserrank().equals("2")){
                holder.tv_paihang.setBackgroundResource(R.drawable.sx_dier);
                holder.tv_paihang.setText("");
            }else if(nt.getUserrank().equals("3")){
                holder.tv_paihang.setBackgroundResource(R.drawable.sx_disan);
                holder.tv_paihang.setText("");
            }else{
                holder.tv_paihang.setBackgroundResource(0);
                holder.tv_paihang.setText("  "+nt.getUserrank());
            }
            // Clears the icon first, so a recycled row that showed a present icon does not keep it
            // when bound to a row that should not have one.
            holder.iv_py_jb.setBackgroundResource(0);
            // Rows whose isfriend is "0" never get the icon. For the signed-in user's own row, its
            // paces replace j and s1 (e.g. "860" gives j = 860), so later popups use the list
            // value instead of the bundle value.
            if(!"0".equals(nt.getIsfriend())){
                if(list.get(position).getUser_id().equals(BaseApplication.getUserID())){
                    double db = Double.parseDouble(list.get(position).getUserpaces());
                    j = (int) db;
                    s1=String.valueOf(j);
                }else{
                    holder.iv_py_jb.setBackgroundResource(R.drawable.s_present);
                }
            }
            // The click handler is set on every row but acts only where the present icon shows. It stores the
            // chosen friend in targetId before 0315 is called, because the popup and the 0307
            // request both read targetId.
            holder.iv_py_jb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(list.get(position).getIsfriend()) || list.get(position).getUser_id().equals(BaseApplication.getUserID())){
                        return;
                    }
                    targetId = list.get(position).getUser_id();
                    gethttp_zszdbs();
                }
            });
            holder.tv_py_name.setText(nt.getNickname());
            holder.tv_py_bs.setText(nt.getUserpaces());

            String path2 = nt.getImageurl();
            // Like headimg, the first character is removed before the path is joined to
            // Contants.DUDAO.
            String substring2 = path2.substring(1, path2.length());

            ImageLoader.getInstance().displayImage(Contants.DUDAO + substring2, holder.iv_py_tx);
            return view;
        }

    }

    /********************************************
     * 0315 查看赠送朋友 最多 或 剩余 的 步数       *
     *********************************************/
    private void gethttp_zszdbs() {

        // Request 0315 for the chosen targetId. On status "1" it normalises paces through
        // Integer.parseInt (e.g. "0800" becomes "800"), stores the result in yhpaces, then opens
        // the give popup anchored on the rank label.
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        final RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDksffriendhapy("0315", sign, random,BaseApplication.getUserID(),targetId);
        requestParams.put("inputStr",inputStr);

        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String ret) {
                pb.dismiss();
                if (ret != null) {
                    try {
                        Log.e("0315=", "0315=" + ret);
                        JSONObject myObject = new JSONObject(ret);
                        String message = myObject.getString("message");
                        String status = myObject.getString("status");
                        // Only status "1" opens the popup. Any other reply leaves the screen
                        // unchanged and shows no message.
                        if(status.equals("1")){
                            yhpaces=String.valueOf(Integer.parseInt(myObject.getString("paces")));
                            showPopupWindowsw(tv_zj_mc);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(TravelReceHyActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String ret) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();
            }
        });

    }

    /**
     *初始化要赠送给人的步数的弹框
     * @param v
     */
    private void showPopupWindowsw(View v) {

        // The give popup fills the screen and takes focus. While it is open, the activity window
        // is dimmed to alpha 0.7, and the dismiss listener restores alpha 1 however the popup
        // closes.
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_py_zs, null);
        final PopupWindow windows = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        windows.showAtLocation(v, Gravity.CENTER, 0, 0);
        windows.setBackgroundDrawable(new ColorDrawable());
        windows.setOutsideTouchable(true);
        windows.showAsDropDown(v);
        windows.setFocusable(true);
        windows.update();

        windows.setAnimationStyle(R.style.AnimationFade);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windows.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // Any close (cancel button, outside touch, or the dismiss after sending) runs this
        // listener, so the dimming is always undone.
        windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        final TextView tv_qrzs = (TextView) contentView.findViewById(R.id.tv_qrzs);

        final TextView tv_zqzszdz = (TextView) contentView.findViewById(R.id.tv_zqzszdz);
        final TextView v_hyjsz = (TextView) contentView.findViewById(R.id.tv_hyjsz);
        et_zss = (EditText) contentView.findViewById(R.id.et_zss);
        ImageView iv_quxiao = (ImageView) contentView.findViewById(R.id.iv_quxiao);

        // Both labels take their text from the current s1 and yhpaces values, so 0315 must have
        // finished before this popup is built.
        tv_zqzszdz.setText("您当前最对可赠送"+s1+"步");
        v_hyjsz.setText("好友当前最多可接受"+yhpaces+"步");
        iv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windows.dismiss();
            }
        });

        tv_qrzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: empty input, then multiple of 100, then below j, then below
                // the friend's limit. For example, with j = 1200 and yhpaces "800", "500" is sent,
                // "250" fails the multiple-of-100 check, "1200" fails the j check, and "900" fails
                // the friend-limit check.
                if (BaseApplication.isNetworkAvailable(TravelReceHyActivity.this)) {
                    // step is a field because gethttp_zsbs sends it and the success popup displays
                    // it after this listener has returned.
                    step= et_zss.getText().toString().trim();//接收到输入的赠送的步数
                    if("".equals(step)){
                        ToastUtil.showToasttk(getApplicationContext(),"请输入赠送的步数",4000);
                    }else{
                        int zssu = Integer.parseInt(step);
                        int yh = Integer.parseInt(yhpaces);
                        if(zssu%100==0){
                            if(zssu>= j){
                                ToastUtil.showToasttk(getApplicationContext(),"请输入正确的步数",4000);
                            }else{
                                if(zssu>=yh){
                                    ToastUtil.showToasttk(getApplicationContext(),"很抱歉，您赠送的步数已超过好友限制",4000);
                                }else{
                                    // The request is asynchronous, so the popup closes right away.
                                    // Its result appears later, either as the success popup or as
                                    // a toast.
                                    gethttp_zsbs();
                                    windows.dismiss();
                                }

                            }

                        }else{
                            ToastUtil.showToasttk(getApplicationContext(),"只可填100的整数",4000);
                        }

                        }
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    /**
     * 0307接口 赠送步数，
     */
    private void gethttp_zsbs() {
        // Sends request 0307 with targetId, step, user id and lineId through a new
        // AsyncHttpClient. Unlike 0308 and 0315, it builds a fresh random and sign for each gift,
        // and the local variables hide the fields.
        if (BaseApplication.isNetworkAvailable(TravelReceHyActivity.this)) {
            String random = RandomActivity.createRandom(false, 32);
            String sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

            final RequestParams requestParams = new RequestParams();
            String url = Contants.URL_SHAOPU;
            String inputStr = ToolsUtil.getDataStrDksffriendszsbs("0307",sign,random, targetId, step,BaseApplication.getUserID(),lineId);
            requestParams.put("inputStr",inputStr);


            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // The bytes are decoded with the platform default charset before fastjson maps
                    // them onto MapInfo.
                    String result = new String(bytes);
                    try {
                        MapInfo mapInfo = JSON.parseObject(result, MapInfo.class);
                        String status = mapInfo.getStatus();
                        // The success popup appears only when status is "1" and rows is present.
                        // Any other result shows nothing to the user; a parse error shows a toast.
                        if (status.equals("1")) {//提交成功
                            if (mapInfo.getRows() != null) {
                                showPopupWindowcg(contentView);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TravelReceHyActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (bytes != null && bytes.length > 0) {

                    }
                    // A transport failure shows the same retry toast as a parse failure, whatever
                    // the response body holds.
                    Toast.makeText(TravelReceHyActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 赠送成功的弹框
     *
     * @param contentView
     */
    private void showPopupWindowcg(View contentView) {

        // Confirms a finished gift by showing the step amount just sent. The same dimming and
        // restore used by the give popup apply here. The popup is anchored on the rank label, not
        // on the passed view.
        View contentViews = LayoutInflater.from(this).inflate(R.layout.pop_py_zscg, null);
        final PopupWindow windows = new PopupWindow(contentViews, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        windows.setTouchable(true);
        windows.setOutsideTouchable(true);
        windows.showAtLocation(tv_zj_mc, Gravity.CENTER, 0, 0);
        windows.setBackgroundDrawable(new ColorDrawable());
        windows.showAsDropDown(tv_zj_mc);
        windows.setFocusable(true);
        windows.update();

        windows.setAnimationStyle(R.style.AnimationFade);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windows.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        ImageView iv_quxiao = (ImageView) contentViews.findViewById(R.id.iv_quxiao);

        TextView tv_zsbs = (TextView) contentViews.findViewById(R.id.tv_zsbs);
        TextView tv_qr = (TextView) contentViews.findViewById(R.id.tv_qr);
        // Shows the raw text the user entered, which passed validation before 0307 was sent.
        tv_zsbs.setText(step);
        iv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windows.dismiss();
            }
        });

        tv_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first. http_friends then reloads the ranks asynchronously and
                // installs a new adapter when 0308 answers, while notifyDataSetChanged only
                // redraws the current adapter with the data it already has.
                windows.dismiss();
                http_friends();
                glfriendsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Shared click handler for the header's back and add buttons, selected by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_add:
                // The lineId is packed in a Bundle stored under the key "bundle", the same shape
                // this screen reads in onCreate.
                Intent toAdd = new Intent(this, TravelAddActivity.class);
                Bundle addBundle = new Bundle();
                addBundle.putString("lineId", lineId);
                toAdd.putExtra("bundle", addBundle);
                startActivity(toAdd);
                break;
        }
    }

    @Override
    public void onDestroy() {

        // Stops the player only if one was assigned, then lets the base class finish teardown.
        if (mPlayer != null) {
            mPlayer.stop();
        }
        super.onDestroy();
    }

}
