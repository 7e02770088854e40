/*
 * Loads a list of voice recordings over HTTP into a list view and plays the audio of a tapped row,
 * with an elapsed-time counter and a seek bar. A row tap creates the shared player, keeps that
 * row's controls in fields and starts a one-second timer. The timer posts to a handler that shows
 * the count and stops playback once the count reaches the duration. The seek bar listener records
 * that duration. Each row's pause, play and stop buttons then act on the same player, timer and
 * counter, which the tap must have created first.
 */
package com.example.dudao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.bean.Dksclt;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.Player;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LingtingFragment extends Fragment {
	protected static final int MSG_WHAT = 0;
	private Context context;
	private Timer timer;
	private String url;
	MyListView lv_lingting;
	private View layout;
	private View loadMoreView;// 加载更多视图
	ImageView iv_n_play, iv_n_stop, iv_n_stops, iv_add_bepuin,
			iv_n_plays;
	SeekBar musicProgress;
	TextView dasf_time_fm;
	private Player player;
	Intent intent;
	Bundle bundle;
	/**
	 * Elapsed playback seconds, advanced once per timer tick; static, so every instance of this
	 * fragment shares one counter.
	 */
	private static int times;
	/**
	 * Filled by the seek bar listener from the player's duration; while all three are zero the
	 * handler skips its end-of-audio check.
	 */
	int i, j, t;// 音频总时长的分、秒、时
	private TextView id_jishiqi;
	private String imgPaths;
	
	/**
	 * Both are sent as strings in the list request, asking for the first page with up to 1000
	 * entries, so the whole list comes in one call.
	 */
	String page = "1";// 页数
	String  rows ="1000";// 每页条数
	private List<Dksclt> braProltlist = new ArrayList<Dksclt>();
	public DkscltAdapter dkscltAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.lingting_activity, null);
		context = getActivity();
		// Inflated once and added as the list footer after each successful load.
		loadMoreView =  inflater.inflate(R.layout.a_item, null);
		lv_lingting = (MyListView) layout.findViewById(R.id.lv_dasf_lingting);
		lv_lingting.setFocusable(false);
		lv_lingting.setFocusableInTouchMode(false);
		//列表项的监听
		lv_lingting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (BaseApplication.isNetworkAvailable(context)) {
					iv_n_play = (ImageView) view.findViewById(R.id.iv_n_play);
					iv_n_stop = (ImageView) view.findViewById(R.id.iv_n_stop);
					iv_n_stops = (ImageView) view.findViewById(R.id.iv_n_stops);
					dasf_time_fm = (TextView) view
							.findViewById(R.id.dasf_time_fm);
					id_jishiqi = (TextView) view.findViewById(R.id.id_jishiqi);
					iv_n_plays = (ImageView) view.findViewById(R.id.iv_n_plays);
					musicProgress = (SeekBar) view.findViewById(R.id.music_progress);
					// Each tap builds a new Player bound to the tapped row's seek bar, replacing
					// the field that the row buttons and the handler use.
					player = new Player(musicProgress);
					musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
					// 文件路径
					imgPaths = braProltlist.get(position).getVoiceurl().isEmpty() ? "" : braProltlist.get(position).getVoiceurl().substring(1,braProltlist.get(position).getVoiceurl().length());
					// Rows without a voice path do nothing, so the controls stay hidden and no
					// timer starts.
					if (!imgPaths.equals("")&&!imgPaths.equals(null)) {
						iv_n_stop.setVisibility(View.VISIBLE);
						iv_n_play.setVisibility(View.GONE);
						musicProgress.setVisibility(View.VISIBLE);
						dasf_time_fm.setVisibility(View.VISIBLE);
						id_jishiqi.setVisibility(View. VISIBLE);
						iv_n_stops.setVisibility(View.VISIBLE);
						iv_n_plays.setVisibility(View.GONE);
						// 加路径
						url=Contants.DUDAO_URL+imgPaths;
						Log.e("urlbf=", "urlbf="+url);
						player.playUrl(url);
						// Resets the shared counter so a new track's display starts at 00:00:00
						// even if an earlier track left a value.
						times = 0;// 时长置零
						time();
						lv_lingting.setEnabled(false);// 播放时item列表禁止点击
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		//http请求语音列表接口
		if (BaseApplication.isNetworkAvailable(context)) {
			// Without a network at creation the list stays empty and no request is sent.
			http_lingtingView();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		
		return layout;
	}

	/*
	 * 语音听列表
	 */
	private void http_lingtingView() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		// Builds the encoded request string from the operation code, paging values and the current
		// author id; the server reads it from the single inputStr parameter.
		String Str = ToolsUtil.getDataStrDklingting("0227", page,
				rows, BaseApplication.getAuthorId());
		requestParams.put("inputStr", Str);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				// onDestroy sets the list to null, so a response arriving after the fragment is
				// gone is ignored.
				if (braProltlist == null) {
					return;
				}
				if (json != null) {
					try {
						Log.e("0227=", "0227="+json);
						JSONObject jsonObject = new JSONObject(json);
						// The response must carry rows, total, message and status; a missing key
						// throws JSONException, which is caught below and leaves the list
						// unchanged.
						String rows = jsonObject.getString("rows");
						String total = jsonObject.getString("total");
						jsonObject.getString("message");
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							// A zero total keeps the current list and adapter as they are.
							if (!total.equals("0")) 
							{
								JSONArray jsonArray = new JSONArray(rows);
								// Clearing first keeps entries from an earlier response from being
								// duplicated.
								braProltlist.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									Dksclt info = new Dksclt();
									JSONObject obj = jsonArray.getJSONObject(i);
									info.setId(obj.getString("id"));
									info.setVoiceurl(obj.getString("voiceurl"));
									info.setCreateDate(obj.getString("createDate"));
									info.setIsNewRecord(obj.getString("isNewRecord"));
									info.setRemarks(obj.getString("remarks"));
									info.setTitle(obj.getString("title"));
									info.setUpdateDate(obj.getString("updateDate"));
									braProltlist.add(info);
								}
								// A new adapter over the same list is set on each successful load
								// rather than notifying the old one.
								dkscltAdapter = new DkscltAdapter(context,
										braProltlist);
								lv_lingting.setAdapter(dkscltAdapter);
								lv_lingting.addFooterView(loadMoreView);// 添加Footer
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
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Runs on the handler's own thread, so the TimerTask ticks can change views here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int h = times / 60 / 60;
			int m = (times / 60) % 60;
			// For times = 3725 this gives h = 1, m = 2, s = 5, shown as "01:02:05".
			int s = times % 60;
			String time = (h < 10 ? ("0" + h) : ("" + h)) + ":"
					+ (m < 10 ? ("0" + m) : ("" + m)) + ":"
					+ (s < 10 ? ("0" + s) : ("" + s));
			id_jishiqi.setText(time);
			// 计时达到音频总时长时停止播放
			if (!((i == 0) && (j == 0) && (t == 0))) {
				// On reaching the duration, the row returns to its idle look, the timer and player
				// are released and taps on the list work again.
				if ((i == m) && (j == s) && (t == h)) {
					j = 0;
					i = 0;
					t = 0;
					iv_n_stop.setVisibility(View.GONE);
					iv_n_play.setVisibility(View.GONE);
					musicProgress.setVisibility(View.GONE);
					dasf_time_fm.setVisibility(View.GONE);
					id_jishiqi.setVisibility(View.GONE);
					iv_n_plays.setVisibility(View.VISIBLE);
					iv_n_stops.setVisibility(View.GONE);
					if (timer != null) {
						timer.cancel();
						timer = null;
						times = 0;
					}
					if (player != null) {
						player.stop();
						player = null;
						lv_lingting.setEnabled(true);
					}
				}
			}
			switch (msg.what) {
			case 0:
				if (times > -1) {
					times++;

				} else {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
				break;
			}
		};
	};

	/**
	 * Creates a timer only when none exists, so repeated calls from play or seek never stack
	 * timers; the first tick fires at once, then one each second.
	 */
	public void time() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Read into a local because onDestroy nulls the field; after that the task
					// sends nothing.
					Handler h = mHandler;
					if (h != null) {
						h.sendEmptyMessage(0);
					}
				}
			}, 0, 1000);
		}
	}
	/**
	 * Turns seek bar positions into milliseconds of audio and records the audio duration in i, j
	 * and t for the handler's stop check.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (player.equals(null)) {
				player.mediaPlayer.stop();
				player.stop();
			} else {
				// Scales the bar position to milliseconds: progress 50 of max 100 on a 200000 ms
				// track gives 100000.
				this.progress = progress * player.mediaPlayer.getDuration()
						/ seekBar.getMax();
				int a = player.mediaPlayer.getDuration();
				// A 3725000 ms duration gives t = 1, i = 2, j = 5, shown as "01:02:05".
				t = a / 1000 / 60 / 60;
				i = a / 1000 / 60 % 60;
				j = a / 1000 % 60;
				String durationTime = (t < 10 ? "0" + t : "" + t) + ":"
						+ (i < 10 ? "0" + i : "" + i) + ":"
						+ (j < 10 ? "0" + j : "" + j);
				dasf_time_fm.setText(durationTime);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the dragged position and sets the counter to the same second, so the
			// counter matches the audio. time() restarts the timer only while the audio is playing.
			player.mediaPlayer.seekTo(progress);
			times = progress / 1000;
			if (player.mediaPlayer.isPlaying()) {
				time();
			}
		}
	}

	/**
	 * Releases the player, drops pending and future handler ticks, cancels the timer and clears
	 * the list, so no late callback touches this fragment's state.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player = null;
		}
		id_jishiqi = null;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (braProltlist != null) {
			braProltlist.clear();
			braProltlist = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public final class ViewHolde {
		public ImageView iv_w_my, iv_n_stop;
		public TextView dasf_title, dasf_time;
	}
	/**
	 * Binds each recording's title and date to a row, and wires that row's pause, play and stop
	 * buttons to the fragment's shared player and timer.
	 */
	private class DkscltAdapter extends BaseAdapter {
		
		private LayoutInflater myInflater;
		private Context context;
		private List<Dksclt> list;
		public DkscltAdapter(Context view, List<Dksclt> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			this.list = list;
		}
		public int getCount() {
			return list.size();
		}
		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Dksclt nt =list.get(position);
			ViewHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dksf_lt_list, null);
				holder = new ViewHolde();
				holder.iv_w_my = (ImageView) convertView
						.findViewById(R.id.iv_w_my);
				holder.dasf_title = (TextView) convertView
						.findViewById(R.id.dasf_title);
				holder.dasf_time = (TextView) convertView
						.findViewById(R.id.dasf_time);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			
			String time =nt .getCreateDate();
			// Keeps the first ten characters of the creation date; a date shorter than that makes
			// substring throw.
			String beginTimes = time.substring(0, 10);
			holder.dasf_title.setText(nt.getTitle());
			holder.dasf_time.setText(beginTimes);
			// These controls are looked up on every call instead of being kept in the holder, so
			// listeners always bind to the views of the row now shown.
			final ImageView iv_n_plays = (ImageView) convertView.findViewById(R.id.iv_n_plays);
			final ImageView	iv_n_stop = (ImageView) convertView.findViewById(R.id.iv_n_stop);
			final ImageView	iv_n_stops = (ImageView) convertView.findViewById(R.id.iv_n_stops);
			final ImageView iv_n_play = (ImageView) convertView.findViewById(R.id.iv_n_play);
			final	SeekBar musicProgress =(SeekBar) convertView.findViewById(R.id.music_progress);
			final	TextView dasf_time_fm =  (TextView) convertView.findViewById(R.id.dasf_time_fm);
			final 	TextView id_jishiqi = (TextView) convertView.findViewById(R.id.id_jishiqi);
		//暂停
			iv_n_stop.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							iv_n_stop.setVisibility(View.GONE);
							iv_n_play.setVisibility(View.VISIBLE);
							musicProgress.setVisibility(View.VISIBLE);
							dasf_time_fm.setVisibility(View.VISIBLE);
							iv_n_stops.setVisibility(View.VISIBLE);
							id_jishiqi. setVisibility(View. VISIBLE);
							iv_n_plays.setVisibility(View.GONE);
							// Cancelling the timer freezes the counter but keeps its value, so a
							// later play resumes counting from the same second.
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							if (player != null) {
								player.pause();
								lv_lingting.setEnabled(false);
								//实现拖动条监听处理事件
								musicProgress	.setOnSeekBarChangeListener(new SeekBarChangeEvent());
							}
						}
					});
	//播放
			iv_n_play.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							 iv_n_stop.setVisibility(View.VISIBLE);
							iv_n_play.setVisibility(View.GONE);
							musicProgress.setVisibility(View.VISIBLE);
							dasf_time_fm.setVisibility(View.VISIBLE);
							id_jishiqi. setVisibility(View. VISIBLE);
							iv_n_plays.setVisibility(View.GONE);
							iv_n_stops.setVisibility(View.VISIBLE);
							// Does nothing until a row tap has created the player; time() restarts
							// counting from the value kept by pause.
							if (player != null) {
								time();
								player.play();
								lv_lingting.setEnabled(false);// 播放时item列表禁止点击
								//实现拖动条监听处理事件
								musicProgress	.setOnSeekBarChangeListener(new SeekBarChangeEvent());
							}
						}
					});
			//停止	Stop
			iv_n_stops.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							iv_n_stop.setVisibility(View.GONE);
							iv_n_play.setVisibility(View.GONE);
							musicProgress.setVisibility(View.GONE);
							dasf_time_fm.setVisibility(View.GONE);
							id_jishiqi. setVisibility(View.GONE);
							iv_n_plays.setVisibility(View. VISIBLE);
							iv_n_stops.setVisibility(View.GONE);
							// The counter is reset only inside this branch, and the released
							// player means a row must be tapped again before play works.
							if (timer != null) {
								timer.cancel();
								timer = null;
								times = 0;// 计时置零
							}
							if (player != null) {
								player.stop();
								player = null;
								lv_lingting.setEnabled(true);
							}
						}
					});
	
			
			return convertView;
		}
	}
	
}
