/*
 * Shows one community post comment, whose details arrive in the launching intent's bundle, and
 * loads the replies under it into a list. The user can post a reply, delete their own replies, or
 * delete the comment itself if they created it. onCreate reads the bundle and builds one random
 * value and signature, initView binds the views, and getCommunityDtPlHfLv fetches the reply list.
 * Each request goes through HttpUtil with a single "inputStr" parameter built by ToolsUtil. A
 * successful send or reply delete posts message 1 to mHandler, which reloads the list. replyId is
 * shared state: tapping a reply sets it, and the delete key clears it.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CommunityDtHf;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 社区动态详情activity */
public class CommunityDtItemHfActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_avator;// 用户头像
	private TextView tv_nickName;// 用户昵称
	private TextView tv_del;// 删除动态
	private TextView tv_content;// 内容
	private TextView tv_time;// 时间
	private TextView title;
	private TextView tv_comment_num;// 评论数
	private MyListView lv_community_dthf;// 回复列表
	private EditText et_write_comment;// 写评论
	private TextView tv_send;// 发送
	/**
	 * Holds the reply list; it is hidden when the server reports zero replies and shown again when
	 * a load returns some.
	 */
	private RelativeLayout relativeLayout4;
	private RelativeLayout relNoComment;// 没有回复内容

	/**
	 * Id of the comment shown here, taken from the bundle; it is sent when loading replies,
	 * posting a reply and deleting the comment.
	 */
	private String communityDtHfItemId;
	private String photoUrl;
	private String nickName;
	private String content;
	private String createDate;
	/**
	 * Shown as text and then adjusted locally by plus or minus one after each successful send or
	 * delete, so the label must stay a plain integer string.
	 */
	private String commentNum;
	/**
	 * Compared with the logged-in user id to decide whether the comment's delete button is shown.
	 */
	private String createbyId;
	private String contentStr;// 评论内容
	private String userId;
	/**
	 * Built once in onCreate from userId and random, then reused unchanged by every send and
	 * delete request while the activity lives.
	 */
	private String sign;
	private String random;
	/**
	 * Never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	/**
	 * The adapter keeps this same list instance, so clearing and refilling it during a load
	 * changes what the adapter sees.
	 */
	private List<CommunityDtHf> communityDtHf = new ArrayList<CommunityDtHf>();
	Context context;
	protected CommunityDtCommentHfAdapter communityDtCommentHfAdapter;
	protected String replyPrefix;
	/**
	 * An empty string means the reply targets the comment itself; otherwise it holds the id of the
	 * reply being answered.
	 */
	protected String replyId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the layout so the input row stays above the keyboard, and
		// STATE_HIDDEN keeps the keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 解决键盘问题
		setContentView(R.layout.community_dt_item_hf_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);// 抬头
		title.setText("回复");
		// Extras are read from a nested Bundle stored under the key "bundle", not from the
		// intent's top-level extras; without it every detail field stays null.
		Bundle bundle = getIntent().getBundleExtra("bundle");// 获取bundle这个对象
		if (bundle != null) {
			communityDtHfItemId = bundle.getString("communityDtHfItemId");// 社区动态回复的Id
			photoUrl = bundle.getString("photoUrl");// 社区动态回复的 图片
			nickName = bundle.getString("nickName");// 社区动态回复的昵称
			content = bundle.getString("content");// 社区动态回复的内容
			createDate = bundle.getString("createDate");// 社区动态回复的时间
			commentNum = bundle.getString("commentNum");// 社区动态回复的评论数
			createbyId = bundle.getString("createbyId");// 社区动态回复的创建人ID
		}
		// initView has to run before the load, because the load's callback changes relNoComment
		// and relativeLayout4.
		initView();
		getCommunityDtPlHfLv();
	}

	private void initView() {
		img_avator = (ImageView) findViewById(R.id.comm_avator);
		tv_nickName = (TextView) findViewById(R.id.comm_nick_name);
		tv_del = (TextView) findViewById(R.id.comm_del);
		tv_content = (TextView) findViewById(R.id.comm_hf_content);
		tv_time = (TextView) findViewById(R.id.comm_tv_time);
		tv_comment_num = (TextView) findViewById(R.id.tv_comm_num);
		lv_community_dthf = (MyListView) findViewById(R.id.lv_comment_hf);
		et_write_comment = (EditText) findViewById(R.id.et_write_comment);
		tv_send = (TextView) findViewById(R.id.tv_send);
		relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		relNoComment = (RelativeLayout) findViewById(R.id.rel_no_comment);
		// Kept hidden until a load reports a total of zero.
		relNoComment.setVisibility(View.GONE);
		tv_send.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		// Only the creator of the comment sees its delete button.
		tv_del.setVisibility(BaseApplication.getUserID().equals(createbyId) ? View.VISIBLE : View.GONE);
		// substring(1) drops the first character of the stored path before it is appended to the
		// Contants.DUDAO base, so "/x.jpg" becomes DUDAO + "x.jpg".
		ImageLoader.getInstance().displayImage(Contants.DUDAO + photoUrl.substring(1, photoUrl.length()), img_avator);
		// The literal text "null" counts as a missing name, as does an empty string.
		if (nickName != null && !nickName.equals("") && !nickName.equals("null")) {
			tv_nickName.setText(nickName);
		} else {
			tv_nickName.setText("");
		}
		tv_content.setText(content);
		tv_time.setText(createDate);
		tv_comment_num.setText(commentNum);
		// Any delete-key event, even one that removes a single character, drops the reply target
		// and restores the default hint; returning false lets the EditText still handle the key
		// normally.
		et_write_comment.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					replyId = "";
					et_write_comment.setHint("写评论");
				}
				return false;
			}
		});
		// 每项的点击事件
		lv_community_dthf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) { // 处理回复
				// Stored on the activity, but the hint below is built from its own separate
				// builder.
				replyPrefix = "@" + communityDtHf.get(position).getFromnickname();
				int replacelength = replyPrefix.length();
				ColorStateList red = ColorStateList.valueOf(0xffcfae67);// 创建一个画笔的亮丽
				SpannableStringBuilder style1 = new SpannableStringBuilder("@" + communityDtHf.get(position).getFromnickname());
				// Gives the whole "@name" hint a normal-style, 30-pixel appearance in the ARGB
				// colour above, with no font family set.
				style1.setSpan(new TextAppearanceSpan(null, 0, 30, red, null), 0, replacelength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// The position indexes communityDtHf directly, which matches the rows because the
				// adapter wraps that same list.
				replyId = communityDtHf.get(position).getId();
				// Only the hint changes and no "@name" text is inserted; the target reaches the
				// server through replyId.
				et_write_comment.setHint(style1);
			}
		});
	}

	/** 社区动态评论列表 */
	private void getCommunityDtPlHfLv() {
		// Hidden before every reload so that it only reappears if the new response has a total of
		// zero.
		relNoComment.setVisibility(View.GONE);
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Request code "0438", two fixed string arguments and the comment id make up the list
		// query.
		String inputStr = ToolsUtil.getCommunityDtHfComment("0438", "1", "1000", communityDtHfItemId);
		params.put("inputStr", inputStr);
		com.example.dudao.http.HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					JSONObject object = null;
					try {
						object = new JSONObject(content);
						// These values are read and discarded; with org.json a missing key throws
						// JSONException, which stops the parse.
						object.getString("message");
						object.getString("status");
						int total = object.getInt("total");
						// When the total is zero, the placeholder is shown and the list container
						// hidden, while the old list and adapter are left as they were.
						if (total == 0) {
							relNoComment.setVisibility(View.VISIBLE);
							relativeLayout4.setVisibility(View.GONE);
						} else {
							// The rows are read as a string and then parsed again as a JSON array.
							String rows = object.getString("rows");
							JSONArray list = new JSONArray(rows);
							relativeLayout4.setVisibility(View.VISIBLE);
							// Clearing first keeps a reload after a send or delete from
							// duplicating rows.
							communityDtHf.clear();
							for (int i = 0; i < list.length(); i++) {
								CommunityDtHf info = new CommunityDtHf();
								JSONObject obj = list.getJSONObject(i);
								// Each getString throws if its field is absent; that abandons the
								// loop before the adapter is set, so nothing new is shown.
								info.setId(obj.getString("id"));
								info.setIsNewRecord(obj.getString("isNewRecord"));
								info.setRemarks(obj.getString("remarks"));
								info.setCreateDate(obj.getString("createDate"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setContent(obj.getString("content"));
								info.setCreatebyId(obj.getString("createbyId"));
								info.setImgurl(obj.getString("imgurl"));
								info.setFromnickname(obj.getString("fromnickname"));
								info.setFromimageurl(obj.getString("fromimageurl"));
								info.setTonickname(obj.getString("tonickname"));
								info.setToimageurl(obj.getString("toimageurl"));
								info.setReplyId(obj.getString("replyId"));
								communityDtHf.add(info);
							}
							// A fresh adapter is created on each load and wraps the shared list.
							communityDtCommentHfAdapter = new CommunityDtCommentHfAdapter(context, communityDtHf);
							lv_community_dthf.setAdapter(communityDtCommentHfAdapter);
							communityDtCommentHfAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_send: //回复评论
			// Trimming makes input that is only whitespace count as empty.
			contentStr = et_write_comment.getText().toString().trim();
			if (!contentStr.equals("")) {
				sendComment();
			} else {
				Toast.makeText(context, "回复评论内容不能为空!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.comm_del: // 删除这条评论
			RequestParams params = new RequestParams();
			// Request code "0435" deletes the displayed comment itself; a status of "1" shows a
			// toast and closes the screen.
			params.put("inputStr", ToolsUtil.communityDtplDel("0435", sign, random, communityDtHfItemId));
			HttpUtil.httpclient(Contants.URL_SHAOPU, params, new HttpHandler() {
				@Override
				public void onSuccess(String content) {
					try {
						if ("1".equals(new JSONObject(content).getString("status"))) {
							Toast.makeText(context, "删除评论成功!", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(context, "删除评论失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error) {
				}
			});
			break;
		default:
			break;
		}
	}

	private void sendComment() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Request code "0439" sends the trimmed text with the comment id, the current replyId
		// (empty for a reply to the comment itself) and the user id.
		String inputStr = ToolsUtil.communityDtfbhfComment("0439", sign, random, "", communityDtHfItemId, replyId, contentStr, userId);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					JSONObject object = null;
					try {
						object = new JSONObject(content);
						Log.e("object=dz=", "object=" + object);
						object.getString("message");
						String status = object.getString("status");
						if (status.equals("1")) {
							et_write_comment.setText("");
							et_write_comment.setHint("写评论");
							// The reload is queued through mHandler, so it runs on the handler's
							// thread after this callback returns.
							Message msg = mHandler.obtainMessage();
							msg.what = 1;
							mHandler.sendMessage(msg);
							// Bumps the count shown on screen without waiting for the reload, e.g.
							// "4" becomes "5"; text that is not an integer makes parseInt throw
							// NumberFormatException.
							tv_comment_num.setText((Integer.parseInt(tv_comment_num.getText().toString()) + 1) + "");
							Toast.makeText(context, "评论发表成功!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "评论发表失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String error) {

			}
		});
	}

	/**
	 * Made with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity; only what == 1 triggers a list reload.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getCommunityDtPlHfLv(); //刷新界面
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Inner adapter over the shared reply list; being non-static, it reads userId, sign, random,
	 * mHandler and tv_comment_num from the activity.
	 */
	private class CommunityDtCommentHfAdapter extends BaseAdapter {
		private Context context;
		private List<CommunityDtHf> list;

		public CommunityDtCommentHfAdapter(Context context, List<CommunityDtHf> communityDtHf) {
			this.context = context;
			this.list = communityDtHf;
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
			// Views found on inflation are cached in the row's tag and reused when a row is
			// recycled.
			ViewHolde holde = null;
			CommunityDtHf communityDtHf = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.community_dt_comment_hf_list, null);
				holde = new ViewHolde();
				holde.comm_avator = (ImageView) convertView.findViewById(R.id.comm_avator);
				holde.comm_nick_name = (TextView) convertView.findViewById(R.id.comm_nick_name);
				holde.comm_del = (TextView) convertView.findViewById(R.id.comm_del);
				holde.comm_content = (TextView) convertView.findViewById(R.id.comm_content);
				holde.comm_tv_time = (TextView) convertView.findViewById(R.id.comm_tv_time);
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}
			// Same path rule as the header avatar: the first character is dropped before joining
			// it to Contants.DUDAO.
			String path = communityDtHf.getFromimageurl();
			ImageLoader.getInstance().displayImage(Contants.DUDAO + path.substring(1, path.length()), holde.comm_avator);
			holde.comm_nick_name.setText(communityDtHf.getFromnickname());
			// "回复:@" is four characters, so "@" sits at index 3; for a target name "Tom",
			// strlength is 6 and the span runs from 3 to 7, covering "@Tom".
			int strlength = 3 + communityDtHf.getTonickname().length();
			// An empty target name or the literal "null" prints the prefix with no name and no
			// colour span.
			if (communityDtHf.getTonickname().equals("null") || communityDtHf.getTonickname().equals("") || communityDtHf.getTonickname().equals(null) || communityDtHf.getTonickname() == null) { // 处理昵称为空的问题
				holde.comm_content.setText("回复:@" + "  " + communityDtHf.getContent());
			} else {
				holde.comm_content.setText("回复:@" + communityDtHf.getTonickname() + "  " + communityDtHf.getContent());
				SpannableStringBuilder style = new SpannableStringBuilder("回复:@" + communityDtHf.getTonickname() + "  " + communityDtHf.getContent());
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shenhuise)), 3, strlength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holde.comm_content.setText(style);
			}
			holde.comm_tv_time.setText(communityDtHf.getCreateDate());
			// The delete button shows only on replies the current user created.
			if (list.get(position).getCreatebyId().equals(userId)) {
				holde.comm_del.setVisibility(View.VISIBLE);
			} else {
				holde.comm_del.setVisibility(View.GONE);
			}
			// The listener is set again on every bind, so a recycled row deletes the reply now at
			// its position.
			holde.comm_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String itemCommId = list.get(position).getId();
					deleteComment(itemCommId); // 删除二级评论
				}
			});
			return convertView;
		}

		/**
		 * Request code "0440" deletes one reply by id; on success it reloads the list and lowers
		 * the count shown.
		 */
		protected void deleteComment(String itemCommId) { //删除回复
			String url = Contants.URL_SHAOPU;
			RequestParams params = new RequestParams();
			String inputStr = ToolsUtil.communityDtplDel("0440", sign, random, itemCommId);
			params.put("inputStr", inputStr);
			HttpUtil.httpclient(url, params, new HttpHandler() {
				@Override
				public void onSuccess(String content) {
					if (content != null) {
						JSONObject object = null;
						try {
							object = new JSONObject(content);
							object.getString("message");
							String status = object.getString("status");
							if (status.equals("1")) {
								Message msg = mHandler.obtainMessage();
								msg.what = 1;
								mHandler.sendMessage(msg);
								// Lowers the count shown on screen right away, e.g. "5" becomes
								// "4".
								tv_comment_num.setText((Integer.parseInt(tv_comment_num.getText().toString()) - 1) + "");
								Toast.makeText(context, "删除评论成功!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "删除评论失败!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String error) {
				}
			});
		}
	}

	/**
	 * Holder stored in each row's tag so that findViewById runs only when a row is first inflated.
	 */
	public final class ViewHolde {
		public ImageView comm_avator;
		public TextView comm_nick_name;
		public TextView comm_del;
		public TextView comm_content;
		public LinearLayout comm_layout;
		public TextView comm_tv_time;
		public TextView tv_comm_num;
	}

}
