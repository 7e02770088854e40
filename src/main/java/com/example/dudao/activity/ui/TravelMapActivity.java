/*
 * Runs the travel-map screen. It loads the user's route from the server, draws the map bitmap with
 * station icons, the user's avatar and nearby friends, and turns pedometer readings into a
 * submittable step count shown in a wave ball. Readings come from polling a bound StepService
 * through Messengers every 500 ms, and each one is rebased against counters kept in
 * BaseApplication and a local TraveLB record. Tapping the ball submits steps; MyHandler takes the
 * server replies, moves the avatar, refreshes labels, shows medal, station, route-end and question
 * popups, and rebases the counters through addjbs.
 */
package com.example.dudao.activity.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.TravelpopAdapter;
import com.example.dudao.bean.Answers;
import com.example.dudao.bean.Counthy;
import com.example.dudao.bean.MapInfo;
import com.example.dudao.bean.Medals;
import com.example.dudao.bean.Questions;
import com.example.dudao.bean.Result;
import com.example.dudao.bean.Submit;
import com.example.dudao.bean.station;
import com.example.dudao.bean.user;
import com.example.dudao.database.StepService;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.http.UsersLb;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.ApplicationFilePath;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.MapActivityHttpRequest;
import com.example.dudao.util.MapActivityPop;
import com.example.dudao.util.MapLoading;
import com.example.dudao.util.ScreenUtil;
import com.example.dudao.util.StringUtil;
import com.example.dudao.util.ToastUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.TraveLB;
import com.example.dudao.view.MapViewGroup;
import com.example.dudao.view.WaveHelper;
import com.example.dudao.view.WaveView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelMapActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "nsc";

    /**
     * Broadcast action registered in initView; a broadcast with this action closes the screen
     * through mReceiver.
     */
    public static String FINISH_MAP_ACTIVITY = "finish.map.activity";

    /**
     * A second StepHandler instance, used only to schedule REQUEST_SERVER polls. onDestroy clears
     * its queue, which stops further polls.
     */
    private Handler delayHandler;

    /**
     * Reply address attached to every MSG_FROM_CLIENT. It wraps its own StepHandler, so
     * MSG_FROM_SERVER readings are handled by that instance and not by delayHandler.
     */
    private Messenger mGetReplyMessenger;
    /**
     * Set in onServiceConnected. REQUEST_SERVER sends nothing while it is null, and onDestroy
     * nulls it.
     */
    private Messenger messenger;
    SimpleDateFormat formatter;
    Date curDate;
	/**
	 * Holds the most recently started sound. releaseWhenDone clears it when that sound finishes,
	 * so onDestroy only stops a player that is still playing.
	 */
	MediaPlayer mPlayer;
    /**
     * Delay in milliseconds between handling a step reading and asking for the next one, which
     * gives about two polls per second.
     */
    private long TIME_INTERVAL = 500L;

    /**
     * MSG_FROM_CLIENT asks the service for a reading, MSG_FROM_SERVER carries one back, and
     * REQUEST_SERVER triggers the next ask. NET_DISABLE tells MyHandler that a request was skipped
     * because the device was offline.
     */
    public static final int MSG_FROM_CLIENT = 0;
    public final static int REQUEST_SERVER = 2;
    public final static int MSG_FROM_SERVER = 1;
    public static final int NET_DISABLE = 10;

    /**基础视图*/
    private View include;
    private ImageView iv_back;
    private TextView title;
    private TextView tv_rq;
    private TextView tv_jb;
    private TextView tv_hb;
    private TextView iv_fh_cstj;
    private TextView iv_py_tx;
    private TextView tv_xtjb;
    private ImageView iv_hyd;
    private ImageView iv_gd;

    private LinearLayout rl_fh_cstj;
    private LinearLayout rl_py_tx;
    private RelativeLayout rinearL2;
    private RelativeLayout rinearL4;
    private RelativeLayout rinearL6;

    private RelativeLayout mianView;
    private RelativeLayout rootView;
    private ImageView imageView_y1;
    private ImageView imageView_y2;
    private ImageView imageView_y3;
    private WaveHelper mWaveHelper;
    private WaveView ballView;
    private ImageView introduction;
    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;

    /**
     * Avatar position in map coordinates. It is taken from the current station, then shifted so
     * the avatar's bottom centre sits on the station point.
     */
    private float x;
    private float y;
    private String lineId;
    /**
     * Result part of the latest submit reply, read by judgePopup.
     */
    private Result submitResult;
    /** The submission whose medals are being shown; an answer may replace submitResult meanwhile. */
    private Result medalResult;
    /**
     * Number of medals in medals_list; the medal chain stops once the next index passes integer -
     * 1.
     */
    private int integer;
    private Bitmap travelBitmap;
    private MapViewGroup mapViewGroup;
    private MapLoading mapLoading;
    private Bundle bundle;
    private MapInfo mapInfo;
    private View userView;
    private MyHandler mHandler = null;
    private ArrayList<Medals> medals_list = new ArrayList<Medals>();
    private Bitmap bmp = null;
    /**
     * Counts taps on the first-run introduction image. Taps one to four advance the picture, and
     * tap five hides it.
     */
    private int clickCount = 0;
    /**
     * answerId and questionId are set when the user picks an answer. AnswersToday reads them from
     * these fields.
     */
    private String answerId = "";
    private String questionId = "";

    /**水球高度判断参数*/
    private float s = 0.1f;
    /**
     * k is the pace last applied to the wave ball, so identical readings arriving every 500 ms
     * don't rebuild the wave.
     */
    private int k = 0;
    /**
     * j is the number of steps the current station needs. submitStep parses it and addjbs reads it
     * again.
     */
    private int j;
    /**
     * paces is the step count sent by the last submitStep, capped at j.
     */
    private String paces;
    private String status;

    //广点功能
    String page = "1";
    String rows = "100";
    /**
     * zs_status and zs_total hold the status and total from the last 0319 reply. rinearL6 opens
     * the list only when the status is "1" and the total isn't "0"; before any reply both are
     * null, so the tap does nothing.
     */
    String zs_status;
    String zs_total;
    Counthy infos;
    /**
     * sum is the total paces over all rows of the last 0319 reply.
     */
    int sum;
    private ArrayList<Counthy> glfriendslist = new ArrayList<Counthy>();

    /**
     * dqtime is today's date as yyyyMMdd. It is written into local records and compared with the
     * stored day.
     */
    private String dqtime = "";
    /**日期数据保存判断参数*/
    private int pace = 0;
    /**
     * JB stays "1" from initView until the first nonzero reading has been reconciled with local
     * storage, so that reconciliation runs once per screen creation. TC copies BaseApplication's
     * TC flag as read in initView.
     */
    private String JB = "";
    private String TC = "";
    /**
     * "1" from the moment submitStep sends steps until addjbs consumes it.
     */
    private String G = "0";

    private TraveLB trave;
    private UsersLb user;
    /**
     * paceqb is the raw step value from the last MSG_FROM_SERVER message.
     */
    private int paceqb;
    String userid;
    TextView name;
    /**
     * Image URLs loaded for avatars. releaseObj evicts each of them from the image loader's memory
     * cache.
     */
    private ArrayList<String> urlList;


    /**
     * addMapToView hands this bitmap to MapViewGroup. releaseObj recycles it, so it must not be
     * reused after the screen is destroyed.
     */
    public void setTravelBitmap(Bitmap travelBitmap) {
        this.travelBitmap = travelBitmap;
    }

    /**
     * Frees a player once it finishes. The field is cleared only if it still points to this
     * player, because a newer sound may have replaced it in the meantime.
     */
    private void releaseWhenDone(MediaPlayer player) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mPlayer) {
                    mPlayer = null;
                }
                mp.release();
            }
        });
    }

    /**
     * Shows the popups for a submit reply. A medal result comes first, and the station-reached or
     * route-end popup then waits for the last medal's button. Without medals, a new station takes
     * priority over the route end. The question popup is checked separately and can appear
     * alongside any of these, except that a medal flag with a null medal list returns before the
     * question check.
     */
    private void judgePopup() {
        if (submitResult == null) {
            return;
        }
        if ("1".equals(submitResult.getIsgetmedal())) {
            // Rebuilt for each reply so the chain's indices match this reply's medals only.
            medals_list.clear();
            if (submitResult.getMedals() == null) {
                return;
            }
            for (Medals medalsedals : submitResult.getMedals()) {
                medals_list.add(medalsedals);
            }
            integer = medals_list.size();
            medalResult = submitResult;
            interestQuestionsMedal(userView, 0);
        } else if ("1".equals(submitResult.getIsnewstation())) {
            // Uses route rows that MyHandler has already replaced with the reply's mapinfo before
            // calling this method.
            MapActivityPop.reachSite(this, rootView, mapInfo.getRows());
        } else if ("1".equals(submitResult.getIsend())) {
            MapActivityPop.accomplishPath(this, rootView, mapInfo.getRows().getAwardcoin());
        }
        if ("1".equals(submitResult.getIsquestion())) {
            if (submitResult.getQuestion() == null) {
                return;
            }
            interestQuestionsAndAnswers(userView, submitResult.getQuestion());
        }
    }

    /**
     * 跳出勋章
     */
    public void interestQuestionsMedal(View v, final int k) {
        /*获取弹窗视图*/
        View popupView = getLayoutInflater().inflate(R.layout.question_medals, null);
        /*初始化弹窗*/
        final PopupWindow mPopupWindow = new PopupWindow(popupView, ScreenUtil.getScreenWidth(this),
                ScreenUtil.getScreenHeight(this), true);
        /*获取勋章名称*/
        String name = medals_list.get(k).getName();
        // Shows medal k of medals_list as a full-screen popup, and its button opens medal k + 1.
        // With three medals, the taps walk through 0, 1 and 2, and the third tap falls through to
        // the station or route-end popup of medalResult.
        String headimg = medals_list.get(k).getHeadimg();
        ImageView iv_medals = (ImageView) popupView.findViewById(R.id.iv_medals);

        // Drops the first character of the stored path before joining it to Contants.DUDAO.
        // headimg must be non-empty, because substring(1, 0) on an empty string throws.
        String imgPath = headimg.substring(1, headimg.length());
        ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, iv_medals);
        /*初始化弹窗控件*/
        TextView tv_hqxz = (TextView) popupView.findViewById(R.id.tv_hqxz); // 获取勋章
        tv_hqxz.setText("恭喜你获得  " + name + "  勋章");
        TextView tv_hqbs = (TextView) popupView.findViewById(R.id.tv_hqbs);
        // Reads the route total from mapInfo, which MyHandler has already replaced with the
        // reply's data.
        tv_hqbs.setText("累积提交步数" + mapInfo.getRows().getPacestotal() + "步");
        TextView tv_zhidaole = (TextView) popupView.findViewById(R.id.tv_zhidaole);
        tv_zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // This s is a local index and is unrelated to the wave-ball field s.
                int s = k + 1;
                if (s <= integer - 1) {
                    interestQuestionsMedal(userView, s);
                } else if ("1".equals(medalResult.getIsnewstation())) {
                    MapActivityPop.reachSite(TravelMapActivity.this, rootView, mapInfo.getRows());
                } else if ("1".equals(medalResult.getIsend())) {
                    MapActivityPop.accomplishPath(TravelMapActivity.this, rootView, mapInfo.getRows().getAwardcoin());
                }
            }
        });
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable lets outside touches and Back dismiss the window on older
        // platform versions. The null bitmap draws nothing, so the popup layout shows through.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        /*显示弹窗*/
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }


    /**
     * 回答问题 问题填写
     */
    public void interestQuestionsAndAnswers(View v, final Questions questions) {
        // Shows a question's picture, text and answer list. Picking an answer submits it and
        // immediately shows the explanation and rewards stored with that answer, without waiting
        // for the server reply.
        View popupView = getLayoutInflater().inflate(R.layout.question_answers, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupView, ScreenUtil.getScreenWidth(this),
                ScreenUtil.getScreenHeight(this), true);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.imageView_close);
        ImageView imageView_title = (ImageView) popupView.findViewById(R.id.imageView_title);
        // Applies the same leading-character trim as the medal image, so imgurl must be non-empty.
        String imgPath = questions.getImgurl().substring(1, questions.getImgurl().length());
        ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, imageView_title);
        TextView content = (TextView) popupView.findViewById(R.id.textView1);
        ListView listView_wtlb = (ListView) popupView.findViewById(R.id.listView_wtlb);
        TravelpopAdapter crowdAdapter = new TravelpopAdapter(this, questions.getAnswers());
        listView_wtlb.setAdapter(crowdAdapter);

        listView_wtlb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Stored in fields because AnswersToday reads them from there rather than taking
                  // parameters.
                  answerId = questions.getAnswers().get(position).getId();
                  final String explain = questions.getAnswers().get(position).getExplain();
                  final String awardcoin = questions.getAnswers().get(position).getAwardcoin();
                  final String awardpaces = questions.getAnswers().get(position).getAwardpaces();
                  questionId = questions.getId();
                  final String content = questions.getContent();
                  // Dismissed before the result popup opens, so only one full-screen window is
                  // showing.
                  mPopupWindow.dismiss();
                  AnswersToday();
                  interestQuestionsAndAnswersAnswer(rootView, explain, awardcoin, awardpaces, content);
              }
         });

        content.setText(questions.getContent());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without choosing an answer sends nothing.
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 回答问题 结果
     */
    public void interestQuestionsAndAnswersAnswer(View contexts, final String explain, final String awardcoin, final String awardpaces, final String content) {
        // Shows the chosen answer's explanation and its step and coin rewards. One sound plays
        // when the popup opens, and another plays on confirm or on close.
        View popupView = getLayoutInflater().inflate(
                R.layout.question_answers_as, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupView,
                ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this),
                true);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.imageView_close); // 关闭
        TextView textView_title = (TextView) popupView.findViewById(R.id.textView_title); // 题目
        TextView textView_da = (TextView) popupView.findViewById(R.id.textView_da); // 答案
        TextView textView_addbs = (TextView) popupView.findViewById(R.id.textView_addbs); // +步数
        TextView textView_addtsb = (TextView) popupView.findViewById(R.id.textView_addtsb); //+ 金币
        TextView textView_qd = (TextView) popupView.findViewById(R.id.textView_qd); //确定

        textView_title.setText(content);
        textView_da.setText(explain);
        textView_addbs.setText("+" + awardpaces);
        textView_addtsb.setText("+" + awardcoin);

     	// Each new player replaces mPlayer, and the previous player still frees itself through its
     	// own completion listener.
     	mPlayer = MediaPlayer.create(TravelMapActivity.this,R.raw.quweihuidaixunzedaanhou);//默认语音
     	releaseWhenDone(mPlayer);
	     mPlayer.start();
     
        textView_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
                mPlayer = MediaPlayer.create(TravelMapActivity.this,R.raw.zengjiajinbi);//默认语音
                releaseWhenDone(mPlayer);
                mPlayer.start();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mPlayer = MediaPlayer.create(TravelMapActivity.this,R.raw.guanbitankuang);//默认语音
                releaseWhenDone(mPlayer);
                mPlayer.start();
            }
        });
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow.showAtLocation(contexts, Gravity.CENTER, 0, 0);
    }

    /**
     * 步数发生变化，重新定位
     */
    private void refreshViewLocation() {

        Float.valueOf(mapInfo.getRows().getPacestotal()).floatValue();

        // Applies the current wave level before the avatar moves. At this point s still holds the
        // level set by polling, because MyHandler calls addjbs only afterwards.
        mWaveHelper.setWaterLevelRatio(s);
        String currentNode = null;
        if (mapViewGroup == null) {
            return;
        }
		currentNode = mapInfo.getRows().getCurrentNode();
        // Station coordinates arrive as strings, and Float.valueOf followed by intValue truncates
        // them, so "412.8" becomes 412. If several stations match the current node, the last one
        // wins.
        for (station desinfos : mapInfo.getRows().getStations()) {
            if (currentNode.equals(desinfos.getId())) {
                x = Float.valueOf(desinfos.getLocationx()).intValue();
                y = Float.valueOf(desinfos.getLocationy()).intValue();
            }
        }
        // Shifts by half the avatar width and its full height. For a station at (400, 600) and a
        // 120 x 150 view, the avatar goes to (340, 450). This depends on userView having been laid
        // out by addUserToMap.
        x = x - userView.getWidth() / 2;
        y = y - userView.getHeight();
        final RelativeLayout logo = (RelativeLayout) userView.findViewById(R.id.logo);
        // Friend avatars are rebuilt from the reply's user list each time the user advances.
        addNearFriends();
        // The 200 ms delay lets the map finish a layout pass before the avatar is moved and the
        // view is recentred.
        mapViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapViewGroup.refreshViewLocation(userView,(int) x,(int) y);
                mapViewGroup.locationCenter();
                Animation shake = AnimationUtils.loadAnimation(TravelMapActivity.this, R.anim.shake_y);
                shake.reset();
                shake.setFillAfter(true);
                logo.startAnimation(shake);
            }
        }, 200L);
    }

    /**
     * 在地图当前站点上添加用户头像和完成进度
     */
    private void addUserToMap() {
        // Adds the user's avatar and progress bubble at the current station. It is first added
        // invisibly at the raw station point, because its size is known only after layout. After
        // 200 ms it is removed, offset by half its width and its full height, added again, centred
        // and shaken. refreshViewLocation later reuses userView and the name label set up here.
        if (mapViewGroup == null) {
            return;
        }
        userView = getLayoutInflater().inflate(R.layout.popup1, null);

        final RelativeLayout logo = (RelativeLayout) userView.findViewById(R.id.logo);
        final RelativeLayout rl_zd = (RelativeLayout) userView.findViewById(R.id.rl_zd);
        final CircleImageView head = (CircleImageView) userView.findViewById(R.id.tuxiang_dw_tx);
		String path =BaseApplication.getImageurl();
        String imgPath = path.substring(1,path.length());
        // Recorded so releaseObj can evict this image from the memory cache.
        urlList.add(Contants.DUDAO + imgPath);
        ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, head);
        rl_zd.setBackgroundResource(R.drawable.sx_xingzouxinxi);
        logo.setBackgroundResource(R.drawable.s_photo);
        	
        String CurrentNode = mapInfo.getRows().getCurrentNode();

        for (station desinfos : mapInfo.getRows().getStations()) {
            if (CurrentNode.equals(desinfos.getId())) {
                x = Float.valueOf(desinfos.getLocationx()).intValue();
                y = Float.valueOf(desinfos.getLocationy()).intValue();
            }
        }
        TextView tv_jlname = (TextView) userView.findViewById(R.id.tv_jlname);
        tv_jlname.setText(R.string.next_station);
        TextView tv_ywczname = (TextView) userView.findViewById(R.id.tv_ywczname);
        tv_ywczname.setText(R.string.finish);

        name = (TextView) userView.findViewById(R.id.tv_xyzname);
        // The percent comes from the server as text; if it is null or empty, 0% is shown.
        if (StringUtil.isNoNull(mapInfo.getRows().getPercent())) {
            name.setText(mapInfo.getRows().getPercent() + "%");
        } else {
            name.setText("0%");
        }

        userView.setVisibility(View.INVISIBLE);
        // Kind code 1 is used here only for the user's own avatar; friends use 2 and stations use
        // 3.
        mapViewGroup.addView(1, userView, (int) x, (int) y);
        mapViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapViewGroup.removeView(userView);
                userView.setVisibility(View.VISIBLE);
                LogUtil.I(TAG, "userView Width    " + userView.getWidth() + "   userView Height    " + userView.getHeight());
                x = x - userView.getWidth() / 2;
                y = y - userView.getHeight();
                mapViewGroup.addView(1, userView, (int) x, (int) y);
                mapViewGroup.locationCenter();
                Animation shake = AnimationUtils.loadAnimation(TravelMapActivity.this, R.anim.shake_y);
                shake.reset();
                shake.setFillAfter(true);
                logo.startAnimation(shake);
            }
        }, 200L);
    }

    /**
     * 添加相邻用户
     */
    private void addNearFriends() {
        // Needs both the route rows and a user list; otherwise nothing here runs.
        if (mapInfo.getRows() == null || mapInfo.getRows().getUsers() == null) {
            return;
        }
        mapViewGroup.removeFriendView();
        for (final user users : mapInfo.getRows().getUsers()) {
            RelativeLayout userFriendView = (RelativeLayout) getLayoutInflater().inflate(R.layout.popup_friend, null);
            CircleImageView headPortrait = (CircleImageView) userFriendView.findViewById(R.id.friend_head_portrait);
            String path = users.getImageurl();
            // Applies the same leading-character trim as the other image paths. Each friend's URL
            // is recorded for cache eviction.
            String imgPath = path.substring(1, path.length());
            urlList.add(Contants.DUDAO + imgPath);
            ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, headPortrait);
            userFriendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the friend's page only when the device is online. The friend id
                    // travels in a nested "bundle" extra.
                    if (BaseApplication.isNetworkAvailable(TravelMapActivity.this)) {
                        Intent intent = new Intent(TravelMapActivity.this, TravelRecentlyHyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("friendId", users.getUserId());
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(TravelMapActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The friend view is placed left of the point by half of 21 dp and above it by 25 dp,
            // both converted to pixels with ScreenUtil.dip2px.
            float x = Float.valueOf(users.getLocationx());
            float y = Float.valueOf(users.getLocationy());
            mapViewGroup.addView(2, userFriendView, (int) x - ScreenUtil.dip2px(this, 21) / 2, (int) y - ScreenUtil.dip2px(this, 25));
        }
    }

    /**
     * 显示一个站点，包括锁定站点或者是已经完成的站点
     */
    private void addStationToMap() {
        // Only stations of type "0" get an icon. Status "0" shows the lock image, "1" shows the
        // finished image, and any other status adds an ImageView with no image.
        if (mapInfo == null || mapInfo.getRows().getStations() == null) {
            return;
        }
        for (final station congratulation : mapInfo.getRows().getStations()) {
            if ("0".equals(congratulation.getType())) {
                ImageView item1 = new ImageView(this);
                //已完成 根据 status 显示 不同站点
                if ("0".equals(congratulation.getStatus())) {
                    item1.setImageResource(R.drawable.s_suo);
                } else if ("1".equals(congratulation.getStatus())) {
                    item1.setImageResource(R.drawable.s_wancheng);
                }
                item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on locked stations do nothing. The status is read at tap time from
                        // the station object captured by this listener.
                        if ("1".equals(congratulation.getStatus())) {
							Intent intent = new Intent(TravelMapActivity.this,
                                    TravelSiteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("id", congratulation.getId());
                            bundle.putSerializable("days", mapInfo.getRows().getDays());
                            bundle.putSerializable("sum", mapInfo.getRows().getStationnum());
                            bundle.putSerializable("cs_name", mapInfo.getRows().getRemarks());
                            bundle.putSerializable("name", congratulation.getName());
                            bundle.putSerializable("backimg", congratulation.getBackimg());
                            intent.putExtra("bundle", bundle);
							// Alongside the bundle, the same site details are stored in
							// BaseApplication's site fields.
							BaseApplication.setSite_zdpaces(congratulation.getPaces());
			            	BaseApplication.setSite_lxname(mapInfo.getRows().getRemarks());
			            	BaseApplication.setSite_daye(mapInfo.getRows().getDays());
			            	BaseApplication.setSite_id(congratulation.getId());
							BaseApplication.setSite_daye(mapInfo.getRows().getDays());
			            	BaseApplication.setSite_name(congratulation.getName());
			            	BaseApplication.setSite_backimg(congratulation.getBackimg());
			            	BaseApplication.setSite_stationsum(mapInfo.getRows().getStationnum());
			            	BaseApplication.setSite_headimg(mapInfo.getRows().getHeadimg());
                            startActivity(intent);
                        }
                    }
                });
                float x = Float.valueOf(congratulation.getLocationx());
                float y = Float.valueOf(congratulation.getLocationy());
                LogUtil.I(TAG, "DestinationName  " + congratulation.getName() + "  LocationX " + x + "  LocationY  " + y);
                if (mapViewGroup != null) {
                    // Both icon kinds are centred on the station point using the size of the lock
                    // bitmap bmp decoded in initView, so bmp must not yet have been recycled by
                    // releaseObj.
                    mapViewGroup.addView(3, item1, (int) x - bmp.getWidth() / 2, (int) y - bmp.getHeight() / 2);
                }
            }
        }
    }

    /**
     * 显示此Activity
     * 显示进度条
     */
    private void loading() {
        // Shows the loading view and hides the main layout until addMapToView fades it in.
        mapLoading = new MapLoading(this, include);
        mianView.setVisibility(View.GONE);
        include.setVisibility(View.VISIBLE);
    }

    /**
     * 请求到数据和进行了定位后，开始将地图放到主布局里面并开始定位
     * 隐藏主布局，等本界面全部加载完成后进行显示并且开始动画
     */
    private void addMapToView() {
        // Normally created in onWindowFocusChanged with the handler and the root size. If the map
        // arrives first, a plain instance is made here, and onWindowFocusChanged then skips its
        // setup because mapViewGroup is no longer null.
        if (mapViewGroup == null) {
            mapViewGroup = new MapViewGroup(this);
        }
        mapViewGroup.setBitmap(travelBitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mapViewGroup.getParent() == null) {
            // Index 0 puts the map beneath the other children of the main layout. The parent check
            // keeps a second call from adding it twice.
            mianView.addView(mapViewGroup, 0, layoutParams);
        }
        if (mapLoading != null) {
            // Ends the loading animation. The field is nulled so that releaseObj doesn't end it
            // again.
            mapLoading.overAnimation();
            mapLoading = null;
        }
        mianView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mianView, "alpha", 0f, 1f);
        animator.setDuration(2000);
        animator.start();
        // The listener is added right after start and still receives the end callback, because the
        // animation runs over later frames.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The "isFirstRun" flag in the "share" preferences limits the introduction to the
                // first map fade-in after install.
                SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
                boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (isFirstRun) {
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();
                    showIntroductionImage();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 介绍资源
     */
    private void showIntroductionImage() {
        // Steps through five introduction images, one per tap, and hides the view on the fifth
        // tap.
        introduction.setVisibility(View.VISIBLE);
        introduction.setImageResource(R.drawable.htalert_1);
        introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (clickCount) {
                    case 0:
                        introduction.setImageResource(R.drawable.htalert_2);
                        break;
                    case 1:
                        introduction.setImageResource(R.drawable.htalert_3);
                        break;
                    case 2:
                        introduction.setImageResource(R.drawable.htalert_4);
                        break;
                    case 3:
                        introduction.setImageResource(R.drawable.htalert_5);
                        break;
                    case 4:
                        introduction.setVisibility(View.GONE);
                        break;
                }
                clickCount++;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and later, the status and navigation bars are made translucent so the map can
        // draw behind them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_maptravel);
        initView();
        // The order matters. initView creates the handlers and views that the following calls use,
        // and loading needs the include view found in initView.
        loading();
        acquireParameter();
        getMapInfo();
        setupService();
        stepsaway();
    }

    /**
     * Fetches the friend step rows for this line with request code 0319. A reply with status "1"
     * and a non-zero total shows the marker, rebuilds glfriendslist, adds up the rows' paces, and
     * adds that sum to Pzs in both the local record and BaseApplication. A total of "0" hides the
     * marker. Any other status changes nothing.
     */
    private void stepsaway(){

            // Each request signs a fresh value from RandomActivity.createRandom together with the
            // user id, as the other requests here do.
            String random = RandomActivity.createRandom(false, 32);
            String clientid = BaseApplication.getUserID();
            String from = "0319";
            String sign = RSAUtils.getSign(clientid, random);
            String url = Contants.URL_SHAOPU;
            Log.e("url=提交=", url + "");

            RequestParams requestParams = new RequestParams();
            String data = ToolsUtil.getDataStrDksffriends(from, sign, random, page,rows, clientid, lineId);
            requestParams.put("inputStr", data);
            Log.e("requestParams==", requestParams + "");
            HttpUtil.httpclient(url, requestParams, new HttpHandler() {
                @Override
                public void onSuccess(String answers) {
                    if (answers != null) {
                        try {
                            Log.e("0319=", "0319=" + answers);
                            JSONObject jsonObject = new JSONObject(answers);
                            jsonObject.getString("message");
                            zs_status = jsonObject.getString("status");
                            zs_total = jsonObject.getString("total");
                            String rows = jsonObject.getString("rows");
                            if(zs_status.equals("1")){
                                if(!"0".equals(zs_total)){
                                    iv_hyd.setVisibility(View.VISIBLE);
                                    JSONArray friendss = new JSONArray(rows);
                                    glfriendslist.clear();
                                    sum = 0;
                                    for (int j = 0; j < friendss.length(); j++) {
                                        infos = new Counthy();
                                        JSONObject objs = friendss.getJSONObject(j);
                                        infos.setPaces(objs.getString("paces"));
                                        infos.setContent(objs.getString("content"));
                                        infos.setCreateDate(objs.getString("createDate"));
                                        // Paces are summed as integers. Rows "300" and "200" give
                                        // a sum of 500, and with Pzs at 100 both the record and
                                        // BaseApplication then get 600.
                                        sum = sum + Integer.parseInt(objs.getString("paces"));
                                        glfriendslist.add(infos);
                                    }
                                    // Each such reply adds sum on top of the current Pzs; addjbs
                                    // is where Pzs goes back to 0.
                                    trave = new TraveLB(TravelMapActivity.this);
                                    user = new UsersLb();
                                    user.setPaces(paceqb);
                                    user.setTime(dqtime);
                                    user.setPacesdb(paceqb);
                                    user.setPz(pace);
                                    user.setUrid(userid);
                                    user.setPaceszs(sum+BaseApplication.getPzs());
                                    trave.updateUser(user);
                                    BaseApplication.setPzs(sum+BaseApplication.getPzs());
                                }else if("0".equals(zs_total)){
                                    iv_hyd.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null body is treated as a network failure and only shows a toast.
                        Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(String answers) {
                    Log.e("onFailure", "请求失败=============");
                }
            });
    }

    /**
     * 启动服务
     */
    private void setupService() {
        // Binding delivers the Messenger used for polling. Starting the service as well keeps it
        // running after this screen unbinds.
        Intent intent = new Intent(this, StepService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        startService(intent);
    }

    /**
     * Takes mapInfo and lineId from the nested "bundle" extra of the launching intent. Without
     * one, lineId falls back to the stored BaseApplication value and mapInfo keeps its current
     * value until the 0303 reply fills it.
     */
    private void acquireParameter() {
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mapInfo = (MapInfo) bundle.getSerializable("mapInfo");
            lineId = bundle.getString("lineId");
        } else {
            lineId = BaseApplication.getLineId();
        }
    }

    /**
     * On connect, sends the first reading request with mGetReplyMessenger as the reply address.
     * Each reply then schedules the next request, which forms the polling loop. A failed send is
     * only logged.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                messenger = new Messenger(service);
                Message msg = Message.obtain(null, MSG_FROM_CLIENT);
                msg.replyTo = mGetReplyMessenger;
                Log.d(TAG, "msg =" + msg);
                messenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    /**
     * Handles the service's step readings and the poll timer. Two instances exist: the one behind
     * mGetReplyMessenger receives MSG_FROM_SERVER, and delayHandler receives REQUEST_SERVER. Both
     * were created on the main thread in initView and write the same activity fields there.
     */
    private class StepHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Re-created for every message so dqtime follows the current day.
            formatter = new SimpleDateFormat("yyyyMMdd");
            curDate = new Date(System.currentTimeMillis());
            switch (msg.what) {
                case MSG_FROM_SERVER:

                    int i = BaseApplication.getPtj();
                    int izs = BaseApplication.getPzs();
                    userid = BaseApplication.getUserID();
                    int pdp = BaseApplication.getPdb();
                    String time = BaseApplication.getT();
					String urid = BaseApplication.getUid();
                    paceqb = msg.getData().getInt("step");
                    // pace subtracts the stored baseline Ptj and adds Pzs. A reading of 5200 with
                    // Ptj 5000 and Pzs 300 gives a pace of 500.
                    pace = msg.getData().getInt("step") - i + izs;
                    dqtime = String.valueOf(formatter.format(curDate));

                    // The wave level changes only for a new pace above 100 that is a multiple of
                    // 10. Pace 2500 gives s = 0.25, and pace 500 gives 0.05, which is raised to
                    // the 0.1 floor. Only the lower bound is clamped.
                    if (pace != k) {
                        if (pace > 100) {
                            if (pace % 10 == 0) {
                                k = pace;
                                s =pace / 10000f;
                                if (pace / 10000f <= 0.1) {
                                    s = 0.1f;
                                }
                                initWaveView();
                            } else if (pace == 10000) {
                                k = pace;
                                s =1.0f;
                                initWaveView();
                            }
                        }
                    }

					// Reconciles the local record with the counters on the first nonzero reading,
					// and only while JB is "1".
					if (paceqb != 0) {
						
						if("1".equals(JB)){  
							//更新本地数据库    
				                if (!urid.equals(userid)) {
				                	trave = new TraveLB(TravelMapActivity.this);
                                    user = new UsersLb();
                                    user = trave.getUsers(userid);
                                    if (user == null) {
                                        user = new UsersLb();
                                    }
                                    user.setPaces(paceqb);
                                    user.setTime(dqtime);
                                    user.setUrid(userid);
                                    user.setPacesdb(paceqb);
                                    user.setPz(pace);
                                    user.setPaceszs(BaseApplication.getPzs());
                                    trave.saveUser(user);
                                    BaseApplication.setT(dqtime);
                                    BaseApplication.setPtj(paceqb);
                                    BaseApplication.setUid(userid);
				            		BaseApplication.setPzs(BaseApplication.getPzs());
				            		BaseApplication.setPdb(paceqb);
				            		
								}else if("1".equals(TC)){
                                    trave = new TraveLB(TravelMapActivity.this);
                                    user = new UsersLb();
                                    user.setPaces(paceqb-pdp+i);
                                    user.setTime(dqtime);
                                    user.setPacesdb(paceqb);
                                    user.setPz(pace);
                                    user.setPaceszs(BaseApplication.getPzs());
									trave.updateUser(user);
									BaseApplication.setT(dqtime);
									BaseApplication.setPtj(paceqb-pdp+i);
				            		BaseApplication.setPzs(BaseApplication.getPzs());
				            		BaseApplication.setPdb(paceqb);
									BaseApplication.setTC("0");
								}else if (dqtime!="" && !dqtime.equals("")) {
		 								// If the stored day T is today, the counters are kept. On
		 								// a new day, the current reading becomes the baseline and
		 								// today is recorded as T, so pace falls back to Pzs.
		 								boolean isnowday = dqtime.trim().equals(time.trim());
										if (isnowday||isnowday) {
											
				 							}else {
			 								 trave = new TraveLB(TravelMapActivity.this);
                                             user = new UsersLb();
                                             user.setPaces(paceqb);
                                             user.setTime(dqtime);
                                             user.setPacesdb(paceqb);
                                             user.setPz(pace);
                                             user.setPaceszs(BaseApplication.getPzs());
                                             trave.updateUser(user);
			 								BaseApplication.setT(dqtime);
				            				BaseApplication.setPtj(paceqb);
				            				BaseApplication.setPzs(BaseApplication.getPzs());
				            				BaseApplication.setPdb(paceqb);
											
											}
									}
								
							}
						// Cleared after the first nonzero reading even when none of the branches
						// wrote anything.
						JB="0";
					}
                    if (pace >= 0) {
                        tv_xtjb.setText(String.valueOf(pace));
                    } else {
                        tv_xtjb.setText("0");
                    }
                    // Every reading schedules the next request on delayHandler after
                    // TIME_INTERVAL.
                    delayHandler.sendEmptyMessageDelayed(REQUEST_SERVER, TIME_INTERVAL);
                    break;
                case REQUEST_SERVER:
                    try {
                        // messenger is null before the connection and after onDestroy; breaking
                        // here means no further request is sent.
                        if (messenger == null) {
                            break;
                        }
                        Message msgs = Message.obtain(null, MSG_FROM_CLIENT);
                        msgs.replyTo = mGetReplyMessenger;
                        Log.d(TAG, "message=" + msgs);
                        messenger.send(msgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Creates the map view on the first focus gain, when rootView has been laid out and
        // reports a real width and height.
        if (hasFocus == true) {
            if (mapViewGroup == null) {
                mapViewGroup = new MapViewGroup(this);
                mapViewGroup.setHandler(mHandler);
                int width = rootView.getWidth();
                int height = rootView.getHeight();
                mapViewGroup.setWidthAndHeigth(width, height);
            }
        }
    }

    private void initView() {
        // mHandler receives the HTTP results, and the StepHandlers handle traffic with the step
        // service.
        mHandler = new MyHandler(this);
        delayHandler = new StepHandler();

        mGetReplyMessenger = new Messenger(new StepHandler());
        formatter = new SimpleDateFormat("yyyyMMdd");
        curDate = new Date(System.currentTimeMillis());
        dqtime= String.valueOf(formatter.format(curDate));
        userid= BaseApplication.getUserID();
		// Reads this user's local record. If it is null, no record has been saved yet and every
		// BaseApplication step counter is reset below.
		trave = new TraveLB(TravelMapActivity.this);
    	user = new UsersLb();
    	user = trave.getUsers(userid);
        // Arms the one-time reconciliation in StepHandler.
        JB="1";
        
        if ("1".equals(BaseApplication.getTC())) {
        	TC = "1";
		}

        // Gift steps kept for another account are not this user's: take this user's own record.
        if (user != null && !userid.equals(BaseApplication.getUid())) {
            BaseApplication.setPzs(user.getPaceszs());
        }
        if (user == null) {
        	BaseApplication.setT("");
        	BaseApplication.setPtj(0);
        	BaseApplication.setUid("");
			BaseApplication.setPzs(0);
			BaseApplication.setPdb(0);
        }
        include = findViewById(R.id.map_loading);
        rootView = (RelativeLayout) findViewById(R.id.relativeLayout);
        mianView = (RelativeLayout) findViewById(R.id.mian_view);
        rinearL2 = (RelativeLayout) findViewById(R.id.rinearL2);
        rinearL4 = (RelativeLayout) findViewById(R.id.rinearL4);
        rinearL6 = (RelativeLayout) findViewById(R.id.rinearL6);
        rl_fh_cstj = (LinearLayout) findViewById(R.id.rl_fh_cstj);
        rl_py_tx = (LinearLayout) findViewById(R.id.rl_py_tx);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_gd = (ImageView) findViewById(R.id.iv_gd);
        introduction = (ImageView) findViewById(R.id.introduction_map);
        iv_hyd = (ImageView) findViewById(R.id.iv_hyd);
        iv_py_tx = (TextView) findViewById(R.id.iv_py_tx);
        tv_xtjb = (TextView) findViewById(R.id.tv_xtjb);
        title = (TextView) findViewById(R.id.tv_luxian);
        tv_hb = (TextView) findViewById(R.id.tv_hb);
        tv_rq = (TextView) findViewById(R.id.tv_rq);
        tv_jb = (TextView) findViewById(R.id.tv_jb);
        iv_fh_cstj = (TextView) findViewById(R.id.iv_fh_cstj);

        imageView_y1 = (ImageView) findViewById(R.id.imageView_y1);
        imageView_y2 = (ImageView) findViewById(R.id.imageView_y2);
        imageView_y3 = (ImageView) findViewById(R.id.imageView_y3);
        imageView_y1.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.yun3,null));
        imageView_y2.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.yun2,null));
        imageView_y3.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.yun1,null));
        // The lock icon is decoded once, only to size and centre the station icons in
        // addStationToMap.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.s_suo);

        // Draws the wave at the initial level of 0.1 before any reading arrives.
        initWaveView();

        iv_back.setOnClickListener(this);
        title.setOnClickListener(this);
        iv_fh_cstj.setOnClickListener(this);
        iv_py_tx.setOnClickListener(this);
        rl_fh_cstj.setOnClickListener(this);
        rl_py_tx.setOnClickListener(this);
        iv_gd.setOnClickListener(this);
        rinearL6.setOnClickListener(this);
        rinearL4.setOnClickListener(this);
        rinearL2.setOnClickListener(this);

        // Must exist before addUserToMap or addNearFriends record URLs in it.
        urlList = new ArrayList<String>();

        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_MAP_ACTIVITY);
        // releaseObj unregisters this receiver.
        registerReceiver(mReceiver, filter);

        addAnimation();
    }

    /**
     * Each cloud slides left from its current offset by 380 dp (310 dp for the third) and back
     * again. The periods are 17, 15 and 13 seconds, and each animation repeats 10000 times.
     */
    private void addAnimation() {
        float cloud1_curTranslationX = imageView_y1.getTranslationX();
        animator1 = ObjectAnimator.ofFloat(imageView_y1, "translationX",
                cloud1_curTranslationX, ScreenUtil.dip2px(this, -380f), cloud1_curTranslationX);
        animator1.setDuration(17000);
        animator1.setRepeatCount(10000);
        animator1.start();

        float cloud2_curTranslationX = imageView_y2.getTranslationX();
        animator2 = ObjectAnimator.ofFloat(imageView_y2, "translationX",
                cloud2_curTranslationX, ScreenUtil.dip2px(this, -380f), cloud2_curTranslationX);
        animator2.setDuration(15000);
        animator2.setRepeatCount(10000);
        animator2.start();

        float cloud3_curTranslationX = imageView_y3.getTranslationX();
        animator3 = ObjectAnimator.ofFloat(imageView_y3, "translationX",
                cloud3_curTranslationX, ScreenUtil.dip2px(this, -310f), cloud3_curTranslationX);
        animator3.setDuration(13000);
        animator3.setRepeatCount(10000);
        animator3.start();
    }

    /**
     * Rebuilds the wave ball at the current level s. The previous WaveHelper is cancelled first,
     * so the old animation stops before the new one starts.
     */
    private void initWaveView() {
        ballView = (WaveView) findViewById(R.id.ball);
        // The ball's clicks go to onClick, where they submit steps.
        ballView.setOnClickListener(this);
        //水球
        //设置形状
        ballView.setShapeType(WaveView.ShapeType.CIRCLE);
        //设置边框
        ballView.setBorder(ScreenUtil.dip2px(this, 6), Color.parseColor("#FFFFFF"));
        ballView.setWaveColor(Color.parseColor("#FFFF00"), Color.parseColor("#EEB422"));
        ballView.setBackgroundColor(Color.parseColor("#EFEFF4"));
        ballView.setWaterLevelRatio(s);
        //开始
        if (mWaveHelper != null) {
            mWaveHelper.cancel();
        }
        mWaveHelper = new WaveHelper(ballView);
        mWaveHelper.start();
    }

    /**
     * Requests route data for lineId with request code 0303, giving MapActivityHttpRequest
     * mHandler for the reply. When offline, NET_DISABLE is sent instead, which shows a toast and
     * re-enables the ball.
     */
    private void getMapInfo() {
        if (BaseApplication.isNetworkAvailable(this)) {
            String random = RandomActivity.createRandom(false, 32);
            String sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
            RequestParams requestParams = new RequestParams();
            String url = Contants.URL_SHAOPU;
            String params = ToolsUtil.getDataStrSearchkq("0303", sign, random,
                    BaseApplication.getUserID(), lineId);
            requestParams.put("inputStr", params);
            MapActivityHttpRequest.getMapInformation(mHandler, url, requestParams);
        } else {
            mHandler.sendEmptyMessage(NET_DISABLE);
        }
    }

    /**
     * Submits the chosen answer with request code 0311 through the same helper used for step
     * submission, with mHandler for the reply. Sending is skipped only when both ids are empty. G
     * is not set here, so addjbs does not rebase the counters for an answer.
     */
    private void AnswersToday() {
        if (BaseApplication.isNetworkAvailable(this)) {
            if ("".equals(questionId) && "".equals(answerId)) {
                return;
            }
            String random = RandomActivity.createRandom(false, 32);
            String sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
            RequestParams requestParams = new RequestParams();
            String url = Contants.URL_SHAOPU;
            String params = ToolsUtil.getDataStrSearchtjda("0311", sign, random,
                    BaseApplication.getUserID(), lineId, questionId, answerId);
            requestParams.put("inputStr", params);
            LogUtil.I(TAG, "submitStep params " + params);
            MapActivityHttpRequest.submitStep(mHandler, url, requestParams);
        } else {
            mHandler.sendEmptyMessage(NET_DISABLE);
        }
    }

    /**
     * Sends the current pace with request code 0306, capped at the station requirement j. With j
     * at 5000 and pace at 6500, it sends 5000 and the other 1500 stays for later. Below 100 steps
     * nothing is sent. A missing route, rows or stationpaces value shows the route-finished toast.
     */
    private void submitStep() {
        if (BaseApplication.isNetworkAvailable(this)) {
            if (mapInfo == null) {
            	ToastUtil.showToasttk(getApplicationContext(), "线路已走完",4000);
				return;
            }
            if (mapInfo.getRows() == null) {
				ToastUtil.showToasttk(getApplicationContext(), "线路已走完",4000);
				return;
            }
            if (mapInfo.getRows().getStationpaces() == null) {
				ToastUtil.showToasttk(getApplicationContext(), "线路已走完",4000);
				return;
            }

            // j is kept in a field because addjbs compares pace with it after the reply.
            j=Integer.parseInt(mapInfo.getRows().getStationpaces());

            if (pace<100) {
            	ToastUtil.showToasttk(getApplicationContext(), "赶快去走几步吧",4000);
            	return;
            }else if (pace>=j) {
            	//步数超过本站所需步数时只提交所需步数
            	ballView.setClickable(false);
            	paces = String.valueOf(j);

            }else {
            	ballView.setClickable(false);
            	paces = String.valueOf(pace);
    		}

        	// Marks a step submission as pending for addjbs.
        	G = "1";
            String random = RandomActivity.createRandom(false, 32);
            String sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
            RequestParams requestParams = new RequestParams();
            String url = Contants.URL_SHAOPU;
            String params = ToolsUtil.getDataStrSearchtj("0306", sign, random,
                    BaseApplication.getUserID(), lineId, paces);
            requestParams.put("inputStr", params);
            MapActivityHttpRequest.submitStep(mHandler, url, requestParams);
        } else {
            mHandler.sendEmptyMessage(NET_DISABLE);
        }
    }
    
    /**
     * Runs after an accepted reply. It refreshes the friend steps and, if a step submission is
     * pending, moves the baseline so that only unsent steps remain in pace. When the whole station
     * need j was sent, the remainder pace - j stays; otherwise pace drops to 0. Pzs is zeroed in
     * both cases.
     */
    private void addjbs(){
    	stepsaway(); //初始化广点的步数
    	if (!"0".equals(G)) {
    		//步数
    		if (pace >= j) {
    			// tj1 equals the old pace minus j. A reading of 8000 with Ptj 2000 and Pzs 500
    			// gives a pace of 6500; with j at 5000, tj1 is 1500, so s becomes 0.15.
    			int tj1 = paceqb-j-BaseApplication.getPtj()+BaseApplication.getPzs();
    			s =tj1/ 10000f;
                 if (tj1 / 10000f <= 0.1) {
                     s = 0.1f;
                 }
    			initWaveView();
    			//更新本地数据库
                trave = new TraveLB(TravelMapActivity.this);
                user = new UsersLb();
                user.setPaces(j-BaseApplication.getPzs()+BaseApplication.getPtj());
                user.setTime(dqtime);
                user.setPz(pace);
                user.setPacesdb(paceqb);
                user.setPaceszs(0);
                trave.updateUser(user);
                
                // The new baseline is j - Pzs + old Ptj, so 5000 - 500 + 2000 = 6500. With Pzs now
                // 0, the next pace is 8000 - 6500 = 1500, which is the same remainder.
                int sybs = j-BaseApplication.getPzs()+BaseApplication.getPtj();
                
                BaseApplication.setPtj(sybs);
				BaseApplication.setPdb(paceqb);
				BaseApplication.setPzs(0);
				
				
    	        G="0";
			}else {
			    trave = new TraveLB(TravelMapActivity.this);
    			user = new UsersLb();
            user.setPaces(paceqb);
            	user.setPacesdb(paceqb);
			user.setTime(dqtime);
            user.setPz(pace);
            user.setPaceszs(BaseApplication.getPzs());
            trave.updateUser(user);
            // The baseline becomes the current reading and Pzs becomes 0, so the next pace stays 0
            // until more steps are taken.
            BaseApplication.setPtj(paceqb);
            BaseApplication.setPdb(paceqb);
            BaseApplication.setPzs(0);
            //水球高度判断参数，为了防止每次获取到相同数据，重复初始化水球
				s =0.1f;
				initWaveView();
				G="0";
    	    }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
            case R.id.tv_luxian :
                if (BaseApplication.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, TravelActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;
	            case R.id.iv_gd :
	            	if (BaseApplication.isNetworkAvailable(this)) {
	            	   Intent intent = new Intent(this, TravelBzActivity.class);
	                   startActivity(intent);
					}else {
						Toast.makeText(TravelMapActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
					}
	            	break;
                case R.id.rinearL2 :
                	if (BaseApplication.isNetworkAvailable(this)) {
	                    Intent intent = new Intent(this, TravelFriendActivity.class);
	                    Bundle bundle = new Bundle();
	                    intent.putExtra("bundle", bundle);
	                    startActivity(intent);
					}else{
						Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
					}
                    break;
                case R.id.rinearL4:

                	if (BaseApplication.isNetworkAvailable(this)) {
	                    Intent intent = new Intent(this, MyWalletActivity.class);
	                    Bundle bundle = new Bundle();
	                    bundle.putString("bookcoin", mapInfo.getRows().getBookcoin());
	                    intent.putExtra("bundle", bundle);
	                    startActivity(intent);
                	}else {
						Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
					}
                	break;
                case R.id.rinearL6 :
                	if (BaseApplication.isNetworkAvailable(this)) {
                	// Opens the friend step list only after a 0319 reply with status "1" and a
                	// non-zero total; otherwise the tap does nothing, even when online.
                	if ("1".equals(zs_status) && !"0".equals(zs_total)) {
              			 Intent intent = new Intent(this, TravelFriendZsActivity.class);
              			 intent.putExtra("info", glfriendslist);
     	                 startActivity(intent);
              		 }
                	}else {
						Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
					}
						
                 	break;
                case R.id.rl_py_tx :
                	if (BaseApplication.isNetworkAvailable(TravelMapActivity.this)) {
	                    Intent intent = new Intent(TravelMapActivity.this, TravelReceHyActivity.class);
	                    Bundle bundle = new Bundle();
	                    bundle.putString("lineId", lineId);
	                    bundle.putString("headimg",mapInfo.getRows().getHeadimg());
	                    bundle.putString("pacestotal",mapInfo.getRows().getPacestotal());
	                    intent.putExtra("bundle", bundle);
	                    // Request code 0 sends the return through onActivityResult, which reloads
	                    // the route and friend data.
	                    startActivityForResult(intent, 0);
					}else {
						Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}
                    break;
                case R.id.ball :
					submitStep();
					// Hides the friend-steps marker on any ball tap, even when submitStep sends
					// nothing.
					iv_hyd.setVisibility(View.GONE);
                    break;
                case R.id.rl_fh_cstj:
                    // Calls locationCenter only once the map view exists.
                    if (mapViewGroup != null) {
                        mapViewGroup.locationCenter();
                    }
                    break;
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Unbinding and clearing delayHandler and messenger end the polling loop. releaseObj
            // then frees the images, the map view and the receiver.
            unbindService(conn);
            delayHandler.removeCallbacksAndMessages(null);
            messenger = null;
            releaseObj();
			// Stops only the player still held in mPlayer; a player that has finished has already
			// released itself and cleared the field.
			if (mPlayer!=null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
        }

        private void releaseObj() {
            LogUtil.I(TAG, "releaseObj");
            // Frees what the screen holds: the wave animation, queued HTTP results, bitmaps, the
            // map view, cached avatar images and the broadcast receiver. Each field is nulled
            // after release, so a second call skips it.
            if (mWaveHelper != null) {
                mWaveHelper.cancel();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
            if (mapLoading != null) {
                mapLoading.overAnimation();
                mapLoading = null;
            }
            if (mapViewGroup != null) {
                mapViewGroup.clear();
                mapViewGroup = null;
            }
            if (travelBitmap != null) {
                if (!travelBitmap.isRecycled()) {
                    travelBitmap.recycle();
                }
                travelBitmap = null;
            }
            if (urlList != null && urlList.size() != 0) {
                for (String url : urlList) {
                    // Evicts only the URLs this screen loaded and leaves other cached images in
                    // place.
                    MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
                }
                urlList.clear();
                urlList = null;
            }
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            System.gc();
            System.runFinalization();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 0 comes from both the login screen and TravelReceHyActivity. If no user
            // is signed in, the login screen opens again; otherwise the intent parameters, route
            // data and friend steps are reloaded.
            switch (requestCode) {
                case 0 :
                    if (BaseApplication.getUserID().equals("")) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        acquireParameter();
                        getMapInfo();
                        stepsaway();
                    }
                    break;
            }
        }

        private BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Finishes this screen when a FINISH_MAP_ACTIVITY broadcast arrives.
                String action = intent.getAction();
                if (FINISH_MAP_ACTIVITY.equals(action)) {
                    finish();
                }
            }
        };


    /**
     * Receives the HTTP results: what 0 is route data, 1 is a submit reply, 3 is a map ready to
     * draw, and 10 is an offline notice. The activity is held weakly so a queued result doesn't
     * keep a destroyed screen alive, and once the activity is gone, messages go to the default
     * handling.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<TravelMapActivity> mActivity;

        public MyHandler(TravelMapActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                super.handleMessage(msg);
                return;
            }
            TravelMapActivity activity = mActivity.get();
            switch (msg.what) {
                case 0 :
                    MapInfo obj = (MapInfo) msg.obj;
                    try {
                        activity.mapInfo = obj;
                        // A null route is treated as signed out. The stored login and line are
                        // cleared, TC is set, and login opens with request code 0, which leads to
                        // a reload on return.
                        if (activity.mapInfo == null) {
                       	 BaseApplication.setTC("1");
               				LoginDB loginbd = new LoginDB(activity);
               				User user = new User();
               				user.setUserID("");
               				user.setLineId("");
               				loginbd.saveUser(user);
               				BaseApplication.setLineId("");
               				BaseApplication.setUserID("");
               				Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivityForResult(intent, 0);
                            break;
                       }
                       if (StringUtil.isNoNull(activity.mapInfo.getRows().getRemarks())) {
							activity.title.setText("< "+activity.mapInfo.getRows().getRemarks()+" >");	
						}else {
							activity.title.setText("< 0 >");
						}
                        if (StringUtil.isNoNull(activity.mapInfo.getRows().getPacestotal())) {
                     	   // Totals may arrive with a fraction; "1234.0" is parsed as a double and
                     	   // truncated to 1234 for display.
                     	   double number = Double.parseDouble(activity.mapInfo.getRows().getPacestotal()); 
                     	   int jb=(int)number;
                            String s = String.valueOf(jb);
                            activity.tv_jb.setText(s);
						}else {
							activity.tv_jb.setText("0");
						}
                        
                         if (StringUtil.isNoNull(activity.mapInfo.getRows().getDays())) {
							activity.tv_rq.setText("DAY."+activity.mapInfo.getRows().getDays());	
						}else {
							activity.tv_rq.setText("0");
						}

					if (StringUtil.isNoNull(activity.mapInfo.getRows().getBookcoin())) {
						activity.tv_hb.setText(activity.mapInfo.getRows().getBookcoin());	
					}else {
						activity.tv_hb.setText("0");
					}
                       
                       if (StringUtil.isNoNull(activity.mapInfo.getRows().getMapimg())) {
                    	   // Every "|" character is removed before the URL is built. The file name
                    	   // is the text after the last slash, so "/upload/map/a.png" is cached as
                    	   // "a.png".
                    	   String before = activity.mapInfo.getRows().getMapimg().replace("|", "");
                           String url = Contants.DUDAO + before;
                           Log.e("地图=", "地图="+url);
                           int index = before.lastIndexOf("/");
                           String mapName = before.substring(index + 1, before.length());
                           Bitmap bitmap = null;
                           File fileDir = new File(ApplicationFilePath.getTravelMapDir());
                           // If the cache directory is missing or the cached file doesn't decode,
                           // the map is downloaded through getTravelMap, which receives mHandler.
                           // Otherwise the cached bitmap is drawn at once, together with the user,
                           // the stations and the friends.
                           if (!fileDir.exists()) {
							MapActivityHttpRequest.getTravelMap(activity, activity.mHandler, url, mapName);
						}else {
							if (!TextUtils.isEmpty(mapName)) {
								bitmap = BitmapFactory.decodeFile(fileDir.getAbsolutePath() + File.separator + mapName);
							}
							if (bitmap == null) {
								MapActivityHttpRequest.getTravelMap(activity, activity.mHandler, url, mapName);
							}else {
								activity.setTravelBitmap(bitmap);
								activity.addMapToView();
								activity.addUserToMap();
								activity.addStationToMap();
								activity.addNearFriends();
							}
						}
						}else {
							activity.tv_hb.setText("0");
						}  
                        
                    } catch (Exception e) {
                        // Any exception in this block is only logged.
                        LogUtil.E(TAG, "Exception", e);
                    }
                    break;
                case 1 :
                    Submit submit = (Submit) msg.obj;
                    // Replaces the route rows with those from the reply before any view reads
                    // them, so the avatar, stations, popups and labels all show post-submit data.
                    activity.mapInfo.setRows(submit.getRows().getMapinfo());
                    activity.submitResult = submit.getRows().getResult();
                    activity.status = submit.getStatus();
                    // Only status "1" applies the reply; any other status just re-enables the
                    // ball.
                    if ("1".equals(activity.status)) {
                        activity.refreshViewLocation();
                        activity.addStationToMap();
                        activity.judgePopup();
                        
                        // Runs after refreshViewLocation has applied the polled level s; addjbs
                        // then sets the level after submission.
                        activity.addjbs();
                        // name is the percent label created in addUserToMap.
                        activity.name.setText(activity.mapInfo.getRows().getPercent() + "%");
                        // This player is kept in a local variable, not in the field mPlayer, so it
                        // frees itself only when it completes.
                        MediaPlayer mPlayer = MediaPlayer.create(activity,R.raw.zengjiajinbi);//默认语音
                        activity.releaseWhenDone(mPlayer);
               	        mPlayer.start();
                        if (StringUtil.isNoNull(activity.mapInfo.getRows().getRemarks())) {
							activity.title.setText("< "+activity.mapInfo.getRows().getRemarks()+" >");	
						}else {
							activity.title.setText("< 0 >");
						}
                        if (StringUtil.isNoNull(activity.mapInfo.getRows().getPacestotal())) {
                        	double number = Double.parseDouble(activity.mapInfo.getRows().getPacestotal()); 
                        	int jb= (int)number;
                            String s = String.valueOf(jb);
                             
                            activity.tv_jb.setText(s);
						}else {
							activity.tv_jb.setText("0");
						}
                        
                         if (StringUtil.isNoNull(activity.mapInfo.getRows().getDays())) {
							activity.tv_rq.setText("DAY."+activity.mapInfo.getRows().getDays());	
						}else {
							activity.tv_rq.setText("0");
						}
						
						if (StringUtil.isNoNull(activity.mapInfo.getRows().getBookcoin())) {
							activity.tv_hb.setText(activity.mapInfo.getRows().getBookcoin());	
						}else {
							activity.tv_hb.setText("0");
						}
                       
					activity.ballView.setClickable(true);
                    } else {
                        activity.ballView.setClickable(true);
                        return;
                    }
                    break;
                case 2 :
                    // Results with what 2 are ignored.
                    break;
                case 3:
                    // Draws a map that became ready after a download. Unlike the cached path, this
                    // branch does not add friend avatars.
                    activity.addMapToView();
                    activity.addUserToMap();
                    activity.addStationToMap();
                    break;
                case 10 :
                    // A request was skipped while offline; the ball is re-enabled so the user can
                    // try again.
                    ToastUtil.showToast(activity, activity
                            .getString(R.string.connect_failuer_toast), 0);
                    activity.ballView.setClickable(true);
                    break;
                default :
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
