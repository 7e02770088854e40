/*
 * Shows the map screen's full-screen popups for four events: arriving at a station, a question
 * with answers to pick from, the result of an answer, and finishing a route. Each method inflates
 * its layout into a focusable PopupWindow the size of the screen and fills in its text. It wires
 * close controls that dismiss the window and shows the window centered on the given view. Short
 * sound effects each get their own MediaPlayer, which releaseWhenDone frees when playback ends.
 * Tapping an answer leads from the question popup to the result popup. The arrival and
 * route-finished popups start another activity and write shared values into BaseApplication.
 */
package com.example.dudao.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.TravelActivity;
import com.example.dudao.activity.ui.TravelSiteActivity;
import com.example.dudao.adapter.TravelpopAdapter;
import com.example.dudao.bean.Answers;
import com.example.dudao.bean.MapUi;
import com.example.dudao.bean.Questions;
import com.example.dudao.bean.station;
import com.example.dudao.http.Contants;
import com.example.dudao.http.User;
import com.nostra13.universalimageloader.core.ImageLoader;


/**
 * 探索界面弹窗
 *
 */
public class MapActivityPop {

	/** 播放结束后释放播放器 */
	private static void releaseWhenDone(MediaPlayer player) {
		// Each sound gets a new player that no caller keeps, so releasing it when playback
		// completes is the only cleanup it receives.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	/** 到达某站 */
	public static void reachSite(final Activity activity, View v,final MapUi mapinfo) {

		View view = activity.getLayoutInflater().inflate(R.layout.reach_site,
				null);
		// Sized to the whole screen and created focusable, so the popup takes input focus from the
		// activity while it is open.
		final PopupWindow mPopupWindow = new PopupWindow(view,
				ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity), true);

		TextView textView3=(TextView)view.findViewById(R.id.textView3);
		TextView textView4=(TextView)view.findViewById(R.id.textView4);
		// Concatenating with an empty string turns the name into text; a null name would display
		// as "null".
		textView3.setText(""+mapinfo.getName());
		textView4.setText("DAY "+mapinfo.getDays());
		// The coin sound starts as soon as the popup is built, before the window is shown at the
		// end of the method.
		MediaPlayer mPlayer = MediaPlayer.create(activity, R.raw.zengjiajinbi);
		mPlayer.start();
		releaseWhenDone(mPlayer);
		ImageView imageView_close = (ImageView) view.findViewById(R.id.imageView_close);
		Button btn = (Button) view.findViewById(R.id.Button);

		imageView_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				MediaPlayer mPlayer = MediaPlayer.create(activity, R.raw.guanbitankuang);//关闭弹窗音效
				mPlayer.start();
				releaseWhenDone(mPlayer);
			}
		});
		
		// Besides closing, this button opens TravelSiteActivity for the station the user has
		// reached.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				MediaPlayer mPlayer = MediaPlayer.create(activity, R.raw.guanbitankuang);//关闭弹窗音效
				mPlayer.start();
				releaseWhenDone(mPlayer);
				Intent siteintent = new Intent(activity, TravelSiteActivity.class);
				// The station reached is the line's current station; it is handed on as a station
				// icon's tap hands it on.
				station reached = mapinfo.getStations().get(0);
				// Each station whose id equals the current station replaces the choice, so the
				// last match wins, and with no match the first station is kept. Example: stations
				// A, B, C with current B gives B; current X gives A. An empty station list makes
				// get(0) throw before the loop runs.
				for (station each : mapinfo.getStations()) {
					reached = each.getId().equals(mapinfo.getCurrentStation()) ? each : reached;
				}
				Bundle bundle=new Bundle();
				// The keys id, days, sum, cs_name, name and backimg form the "bundle" extra that
				// TravelSiteActivity receives.
				bundle.putString("id", reached.getId());
				bundle.putString("days", mapinfo.getDays());
				bundle.putString("sum", mapinfo.getStationnum());
				bundle.putString("cs_name", mapinfo.getRemarks());
				bundle.putString("name", reached.getName());
				bundle.putString("backimg", reached.getBackimg());
				siteintent.putExtra("bundle", bundle);
				// The same site details are also stored as BaseApplication statics; the station's
				// paces are stored only there, not in the bundle.
				BaseApplication.setSite_zdpaces(reached.getPaces());
				BaseApplication.setSite_lxname(mapinfo.getRemarks());
				BaseApplication.setSite_daye(mapinfo.getDays());
				BaseApplication.setSite_id(reached.getId());
				BaseApplication.setSite_name(reached.getName());
				BaseApplication.setSite_backimg(reached.getBackimg());
				BaseApplication.setSite_stationsum(mapinfo.getStationnum());
				BaseApplication.setSite_headimg(mapinfo.getHeadimg());
				activity.startActivity(siteintent);
			}
		});

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background, even one wrapping a null bitmap, is what lets setOutsideTouchable
		// and the back key dismiss a PopupWindow on older Android releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity
				.getResources(), (Bitmap) null));
		// Centered with no offset; v only supplies the window token, so any view attached to the
		// activity works as the anchor.
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	/** 问题答题弹窗 */
	public static void interestQuestionsAndAnswers(final Activity activity,
			View v, final Questions questions) {

		View view = activity.getLayoutInflater().inflate(
				R.layout.question_answers, null);
		final PopupWindow mPopupWindow = new PopupWindow(view,
				ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity), true);

		ImageView imageView_close = (ImageView) view
				.findViewById(R.id.imageView_close);// 关闭按钮
		ImageView imageView_title = (ImageView)view .findViewById(R.id.imageView_title);//问题图片
		
		// Drops the first character of the image path, a leading slash according to the comment,
		// so the path can be appended to Contants.DUDAO.
		String str=questions.getImgurl().substring(1,questions.getImgurl().length());//去"/"符号	
		ImageLoader.getInstance().displayImage(Contants.DUDAO+str, imageView_title);
		
		TextView tv=(TextView)view.findViewById(R.id.textView1);//问题内容
		ListView listView_wtlb = (ListView)view.findViewById(R.id.listView_wtlb);//答案ListVIew
		// The adapter uses the same answers list that the click listener indexes by position, so
		// row positions and answers line up.
		TravelpopAdapter crowdAdapter=new TravelpopAdapter(activity,questions.getAnswers());//答案Adapter

		listView_wtlb.setAdapter(crowdAdapter);

		listView_wtlb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 判断网络状态
						if (BaseApplication.isNetworkAvailable(activity)) {
							// A tap closes this popup and opens the result only when a network is
							// available; otherwise the tap is ignored and the question stays open.
							// The result popup is anchored to the activity's decor view, because
							// this popup is being dismissed.
							mPopupWindow.dismiss();
							// position indexes the answers list directly, and the reward values
							// are passed on as strings for display only.
							String answersId=questions.getAnswers().get(position).getId();//获取答案Id
							String answersExplain=questions.getAnswers().get(position).getExplain();//获取答案解析
							String awardcoin=questions.getAnswers().get(position).getAwardcoin();//奖励脚印币
							String awardpaces=questions.getAnswers().get(position).getAwardpaces();//奖励步数
							String questionId=questions.getId();//获取问题Id
							String content=questions.getContent();//任务问题
							Log.e("答案Id=","答案Id=="+answersId);
							Log.e("问题id=","问题id="+questionId);
							
							// 奖励提示弹窗
							interestQuestionsAndAnswersAnswer(activity, activity.getWindow().getDecorView(),answersId,answersExplain,awardcoin,awardpaces,content,questionId);
						}
					}
				});
		tv.setText(questions.getContent());
		imageView_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity
				.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	/** 答题结果弹窗 */
	public static void interestQuestionsAndAnswersAnswer(final Activity activity,
			View v, final String answersId,final String answersExplain,final String awardcoin,final String awardpaces,String content,String questionId) {

		// Shows the question, the explanation of the chosen answer, and its step and coin rewards.
		// It only displays them, and both the confirm text and the close icon just dismiss the
		// window.
		View view = activity.getLayoutInflater().inflate(
				R.layout.question_answers_as, null);
		final PopupWindow mPopupWindow = new PopupWindow(view,
				ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity), true);

		ImageView imageView_close = (ImageView) view.findViewById(R.id.imageView_close);// 关闭按钮
		TextView textView_title=(TextView) view.findViewById(R.id.textView_title);//问题
		TextView textView_da=(TextView) view.findViewById(R.id.textView_da);//答案解析
		TextView textView_addbs=(TextView) view.findViewById(R.id.textView_addbs);//步数
		TextView textView_addtsb=(TextView) view.findViewById(R.id.textView_addtsb);//脚印币
		TextView textView_qd=(TextView) view.findViewById(R.id.textView_qd);//确定
		textView_title.setText(content);
		textView_da.setText(answersExplain);
		// Example: awardpaces "20" displays as "+20", while a null value would display as "+null".
		textView_addbs.setText("+"+awardpaces);
		textView_addtsb.setText("+"+awardcoin);
		textView_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		imageView_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity
				.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	/** 完成路线  弹窗 */
	public static void accomplishPath(final Activity activity, View v, String awardcoin) {

		// The route-finished popup plays the coin sound and shows the coin reward; its button ends
		// the current route and opens TravelActivity.
		View view = activity.getLayoutInflater().inflate(R.layout.accomplish_path, null);
		final PopupWindow mPopupWindow = new PopupWindow(view,ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity), true);
		ImageView imageView_close = (ImageView) view.findViewById(R.id.imageView_close);
		final TextView tv=(TextView)view.findViewById(R.id.textView7);
		MediaPlayer mPlayer = MediaPlayer.create(activity, R.raw.zengjiajinbi);
		mPlayer.start();
		releaseWhenDone(mPlayer);
		tv.setText("+"+awardcoin);
		Button button=(Button)view.findViewById(R.id.Button);
		imageView_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				MediaPlayer mPlayer = MediaPlayer.create(activity, R.raw.guanbitankuang);//关闭弹窗音效
				mPlayer.start();
				releaseWhenDone(mPlayer);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				MediaPlayer mPlayer = MediaPlayer.create(activity, R.raw.guanbitankuang);//关闭弹窗音效
				mPlayer.start();
				releaseWhenDone(mPlayer);
				Intent intent = new Intent(activity, TravelActivity.class);
				Bundle bundle=new Bundle();
				
				// 保存数据
				LoginDB loginbd = new LoginDB(activity);
				// The stored login record is rewritten with an empty line id, and the other fields
				// set here are copied from BaseApplication.
				User user = new User();
				user.setLineId("");
				
				user.setFlag(BaseApplication.getFlag()); // 登录方式

				user.setUserID(BaseApplication.getUserID());// 用户ID
				user.setPfkey(BaseApplication.getPfkey());
				user.setMobile(BaseApplication.getMobile());
				user.setUserPwd(BaseApplication.getUserPwd());
				user.setLoginType(BaseApplication.getLoginType());
				user.setImageurl(BaseApplication.getImageurl());// 用户头像
				user.setIsvip(BaseApplication.getIsvip());// 是否VIP
				user.setNickName(BaseApplication.getNickName());
				user.setSex(BaseApplication.getSex());
				loginbd.saveUser(user);
				// The in-memory line id is cleared too, so BaseApplication and the saved record
				// agree before TravelActivity starts.
				BaseApplication.setLineId("");
				activity.startActivity(intent);
			}
		});


		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity
				.getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
}
