/*
 * Lists published posts and questions in a pull-to-refresh list, page by page, and lets each row
 * be opened or deleted. Every listing, detail and delete call posts an inputStr built by ToolsUtil
 * to Contants.URL_SHAOPU through HttpUtil and handles the JSON reply in a callback. getMyPublish
 * either replaces or extends publishlist, which the adapter shares, while mCurPage and the static
 * page fields drive paging. A row tap fetches that item's detail and starts a detail screen. A
 * successful delete sends message 1 to mHandler, which reloads the first page.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CommunityDtInfo;
import com.example.dudao.bean.MyPublish;
import com.example.dudao.bean.QuestionBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own click listener so onClick can handle the back image wired up in onCreate.
 */
public class MyPublishActivity extends BaseActivity implements
		View.OnClickListener {
	private MyPublishAdapter myPublishAdapter;
	/**
	 * Backing list for the adapter; the same instance is handed to MyPublishAdapter, so it is
	 * cleared and filled in place and never replaced.
	 */
	private List<MyPublish> publishlist;
	private MyListView lvProComment;
	Context context;
	protected String itemProbId;
	private String userId;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String random;
	private String sign;
	private TextView title;
	/**
	 * One-based page number sent with each listing request; raised by pull-up, reset to 1 by
	 * onResume, pull-down and the delete reload, and stepped back when an appended page fails.
	 */
	private int mCurPage = 1;
	private List<CommunityDtInfo> communityDtlist = new ArrayList<CommunityDtInfo>();
	private List<QuestionBean> questionList = new ArrayList<QuestionBean>();
	private PullToRefreshScrollView ptr_scrollview;
	/**
	 * Static, so the page size and page count are shared by every instance of this activity rather
	 * than kept per screen.
	 */
	private static int mCountOnePage = 10;
	/**
	 * Page count from the last successful listing reply; it starts at 0, so a pull-up before any
	 * reply finds page 2 above it and sends no request.
	 */
	private static int mPage_total;
	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_publish_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// random and sign are computed once here and reused by the listing and both delete
		// requests for the life of the activity; the detail requests do not use them.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("我的发布");
		initView();
	}

	@Override
	protected void onResume() {
		// Reloads from page 1 every time the screen comes to the front, including right after
		// onCreate, so the first load happens here and not in onCreate.
		mCurPage = 1;
		if (BaseApplication.isNetworkAvailable(context)) {
			getMyPublish(0);
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}

	private void initView() {
		ptr_scrollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scrollview);
		// BOTH enables the pull-down refresh and the pull-up next-page callbacks below.
		ptr_scrollview.setMode(PullToRefreshBase.Mode.BOTH);

		ptr_scrollview
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
					Log.e("TAG", "onPullDownToRefresh");
					// The header shows the time of this pull as an abbreviated date and time.
					String label = DateUtils.formatDateTime(
							getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// 更新标签
					refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);
					// Resets paging; getMyPublish(0) then clears the list before the request so
					// the reply replaces it.
					mCurPage = 1;
					mCountOnePage = 10;
					getMyPublish(0);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Example: a total of 25 gives three pages, and the pull that raises mCurPage to 4
				// only ends the indicator and shows a toast, with no request sent.
				mCurPage++;
				if (mCurPage > mPage_total) {
					ptr_scrollview.onRefreshComplete();
					Toast.makeText(MyPublishActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				} else {
					getMyPublish(1);
				}

			}
		});


		lvProComment = (MyListView) findViewById(R.id.lv_pro_comment);
		scrollView = ptr_scrollview.getRefreshableView();
		// Records the scroll offset at the first move of each gesture and at the latest move,
		// resetting on release; returning false lets the scroll view still receive every touch.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			private int ScrollY_Move;
			private int ScrollY_Up;
			private int First_ScrollY_Move;
			private int Cha;
			boolean isFirst = true;

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
					ScrollY_Up = v.getScrollY();
					isFirst = true;
					if (ScrollY_Up == 0) {
					}
					Cha = ScrollY_Move - First_ScrollY_Move;
					if (First_ScrollY_Move <= ScrollY_Move && Cha >= -200
							&& ScrollY_Move < 150) {
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (isFirst) {
						First_ScrollY_Move = v.getScrollY();
						isFirst = false;
					}
					ScrollY_Move = v.getScrollY();

					Cha = Math.abs(ScrollY_Move - First_ScrollY_Move);

					if (First_ScrollY_Move >= ScrollY_Move) {
					}
					if (First_ScrollY_Move > ScrollY_Move) {
					}

					break;
				}
				return false;
			}
		});

		// Created before onResume runs, so getMyPublish finds a non-null list and adapter.
		publishlist = new ArrayList<MyPublish>();
		// 数据适配器
		myPublishAdapter = new MyPublishAdapter(context, publishlist);
		lvProComment.setAdapter(myPublishAdapter);
	}

	/**
	 * Created with no looper argument while the activity is built, so its messages run on the
	 * thread that built the activity.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Posted after a successful delete. Clears the list and reloads from the first page.
			case 1:
				mCurPage = 1;
				getMyPublish(0);

				break;

			}
		}

	};

	/**
	 * methodFlag 0 clears the list and fills it with the reply for mCurPage; 1 appends the reply
	 * as the next page and, if the reply is null or malformed or the request fails, steps mCurPage
	 * back so the next pull-up asks for the same page again.
	 */
	private void getMyPublish(final int methodFlag) {

		if (methodFlag == 0) {
			if (publishlist != null) {
				publishlist.clear();
				// Notifies at once so the list view does not keep showing rows already removed
				// from the shared list.
				myPublishAdapter.notifyDataSetChanged();
			}

		}
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String inputStr = ToolsUtil
				.getDataStrMyPublish("0626", sign, random ,mCurPage ,mCountOnePage);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				// Stopped before parsing so the pull indicator ends even when the reply is null or
				// malformed.
				ptr_scrollview.onRefreshComplete();
				if (content != null) {
					try {
						// The reply must hold msg, total, flag and data, and each row every field
						// read below; a missing or mistyped field throws JSONException, and rows
						// added before it stay in the list.
						JSONObject object = new JSONObject(content);
						String message = object.getString("msg");
						int total = object.getInt("total");
						int flag = object.getInt("flag");
						String data = object.getString("data");
						JSONArray list = new JSONArray(data);
						// Each row becomes a MyPublish added in reply order, after the rows
						// already present when methodFlag is 1.
						for (int i = 0; i < list.length(); i++) {
							MyPublish myPublish = new MyPublish();
							JSONObject obj = list.getJSONObject(i);
							myPublish.setTypeTxt(obj.getString("typeTxt")); 
							myPublish.setSkinSum(obj.getInt("skinSum"));
		  					myPublish.setUserImage(obj.getString("userImage"));
		  					myPublish.setNickName(obj.getString("nickName"));
		  					myPublish.setImageUrl(obj.getString("imageUrl"));
		  					myPublish.setId(obj.getString("id"));
		  					myPublish.setCommentSum(obj.getInt("commentSum"));
		  					myPublish.setType(obj.getString("type"));
		  					myPublish.setTitle(obj.getString("title"));
		  					myPublish.setSendingTime(obj.getString("sendingTime"));
							publishlist.add(myPublish);

						}
						// Derives the page count from total with 10 rows per page, rounding up,
						// for example total 25 gives 3 and total 20 gives 2. The divisor is fixed
						// at 10 and does not follow mCountOnePage.
						mPage_total=(total + 9)/10;
						myPublishAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						// Only an appended page rolls back; a failed replace leaves mCurPage at 1
						// with the list already cleared.
						if (methodFlag == 1) {
							mCurPage--;
						}
						e.printStackTrace();
					}

				} else {
					if (methodFlag == 1) {
						mCurPage--;
					}

					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String content) {
				 // The indicator is stopped on failure too. A failed next page steps the page
				 // counter back; the list keeps its previous contents.
				 ptr_scrollview.onRefreshComplete();
				 if (methodFlag == 1) {
					 mCurPage--;
				 }
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Requests one community item by id and opens CommunityItemDetailsActivity with the first
	 * returned row, passing its fields as strings in a Bundle under the extra "bundle". Unlike the
	 * listing and delete calls, this request is built without sign or random.
	 */
	protected void getCommunityDt(String dtId) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String inputStr = ToolsUtil.getMyPublish("0446", "1", "1", dtId);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String content) {

				if (content != null) {
					try {
						JSONObject object = new JSONObject(content);
						String message = object.getString("message");
						int total = object.getInt("total");
						String status = object.getString("status");
						String rows = object.getString("rows");
						JSONArray list = new JSONArray(rows);
						// Cleared for each reply so index 0 below is a row from this reply.
						communityDtlist.clear();
						for (int i = 0; i < list.length(); i++) {
							CommunityDtInfo info = new CommunityDtInfo();
							JSONObject obj = list.getJSONObject(i);
							info.setId(obj.getString("id"));
							info.setIsNewRecord(obj.getString("isNewRecord"));
							info.setRemarks(obj.getString("remarks"));
							info.setCreateDate(obj.getString("createDate"));
							info.setUpdateDate(obj.getString("updateDate"));
							info.setTitle(obj.getString("title"));
							info.setContentText(obj.getString("contentText"));
							info.setContentHtml(obj.getString("contentHtml"));
							info.setIselite(obj.getString("iselite"));
							info.setCreatebyId(obj.getString("createbyId"));
							info.setIssee(obj.getString("issee"));
							info.setNickname(obj.getString("nickname"));
							info.setImageurl(obj.getString("imageurl"));
							info.setImgurl(obj.getString("imgurl"));
							info.setSeenum(obj.getString("seenum"));
							info.setCommentnum(obj.getString("commentnum"));
							communityDtlist.add(info);

						}
						// An empty rows array ends the call with no screen opened and no message
						// shown.
						if (communityDtlist.isEmpty()) {
							return;
						}
						Intent intent = new Intent(context,
								CommunityItemDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("communityDtItemId", communityDtlist
								.get(0).getId());
						bundle.putString("photoUrl", communityDtlist.get(0)
								.getImageurl());
						bundle.putString("title", communityDtlist.get(0)
								.getTitle());
						bundle.putString("nickName", communityDtlist.get(0)
								.getNickname());
						bundle.putString("content", communityDtlist.get(0)
								.getContentText());
						bundle.putString("imgurl", communityDtlist.get(0)
								.getImgurl());
						bundle.putString("createDate", communityDtlist.get(0)
								.getCreateDate());
						bundle.putString("seenNum", communityDtlist.get(0)
								.getSeenum());
						bundle.putString("commentNum", communityDtlist.get(0)
								.getCommentnum());
						bundle.putString("createbyId", communityDtlist.get(0)
								.getCreatebyId());
						intent.putExtra("bundle", bundle);
						context.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {

					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Same flow as getCommunityDt for items of type "q": fetches the question by id and opens
	 * AuthorJiaoliuActivity with the first row's fields under the extra "bundle".
	 */
	protected void getQuestionDt(String probId) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String inputStr = ToolsUtil.getMyPubQuest("0230", "1", "1",
				probId);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String content) {

				if (content != null) {
					try {
						JSONObject object = new JSONObject(content);
						String message = object.getString("message");
						int total = object.getInt("total");
						String status = object.getString("status");
						String rows = object.getString("rows");

						JSONArray list = new JSONArray(rows);
						questionList.clear();
						for (int i = 0; i < list.length(); i++) {
							QuestionBean info = new QuestionBean();
							JSONObject obj = list.getJSONObject(i);
							info.setId(obj.getString("id"));
							// isNewRecord is read as a boolean here, while the community reply
							// reads it as a string, so the two replies are parsed differently.
							info.setIsNewRecord(obj.getBoolean("isNewRecord"));
							info.setRemarks(obj.getString("remarks"));
							info.setCreateDate(obj.getString("createDate"));
							info.setUpdateDate(obj.getString("updateDate"));
							info.setTitle(obj.getString("title"));
							info.setContent(obj.getString("content"));
							info.setIselite(obj.getString("iselite"));
							info.setCreatebyId(obj.getString("createbyId"));
							info.setIssee(obj.getString("issee"));
							info.setNickname(obj.getString("nickname"));
							info.setImageurl(obj.getString("imageurl"));
							info.setImgurl(obj.getString("imgurl"));
							info.setSeenum(obj.getString("seenum"));
							info.setCommentnum(obj.getString("commentnum"));
							questionList.add(info);

						}
						if (questionList.isEmpty()) {
							return;
						}
						Intent intent = new Intent(context,
								AuthorJiaoliuActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", questionList.get(0).getId());
						bundle.putString("commentnum", questionList.get(0)
								.getCommentnum());
						bundle.putString("content", questionList.get(0)
								.getContent());
						bundle.putString("imageurl", questionList.get(0)
								.getImageurl());
						bundle.putString("imgurl", questionList.get(0)
								.getImgurl());
						bundle.putString("nickname", questionList.get(0)
								.getNickname());
						bundle.putString("seenum", questionList.get(0).getSeenum());
						bundle.putString("title", questionList.get(0).getTitle());
						bundle.putString("iselite", questionList.get(0)
								.getIselite());
						bundle.putString("createDate", questionList.get(0)
								.getCreateDate());
						bundle.putString("createbyId", questionList.get(0)
								.getCreatebyId());
						intent.putExtra("bundle", bundle);
						context.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {

					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Holds a row's views after one findViewById pass; stored as the row's tag so recycled rows
	 * skip the lookups.
	 */
	public final class ViewHolde {
		public ImageView imgAvator, imgProb;// 头像/图片
		public TextView tvNickName, tvDate, tvProb, tvGzNum, tvCommNum,tvProblem,tvDelete;
		public RelativeLayout rellay;

	}

	/**
	 * Shares the activity's publishlist instance, so changes made by getMyPublish appear after
	 * notifyDataSetChanged.
	 */
	private class MyPublishAdapter extends BaseAdapter {
		private Context context;
		private List<MyPublish> list;

		public MyPublishAdapter(Context context, List<MyPublish> list) {
			this.context = context;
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
			// The row position serves as the id; stable ids are not used.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final MyPublish publish = list.get(position);
			ViewHolde holde = null;
			if (convertView == null) {
				// Inflated with a null parent, so the root's layout parameters from the row layout
				// are not applied against the list.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_publish_list, null);

				holde = new ViewHolde();

				holde.imgAvator = (ImageView) convertView
						.findViewById(R.id.avator);

				holde.tvNickName = (TextView) convertView
						.findViewById(R.id.tv_nickName);
				holde.tvProblem = (TextView) convertView
						.findViewById(R.id.tv_problem);
				holde.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				holde.imgProb = (ImageView) convertView
						.findViewById(R.id.img_prob);
				holde.tvProb = (TextView) convertView
						.findViewById(R.id.tv_prob);
				holde.tvGzNum = (TextView) convertView
						.findViewById(R.id.tv_guanzhu_num);
				holde.tvCommNum = (TextView) convertView
						.findViewById(R.id.tv_comment_num);
				holde.tvDelete=(TextView) convertView.findViewById(R.id.tv_delete);
				holde.rellay = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout2);

				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}
			String path = publish.getUserImage();
			// Drops the first character of the avatar path before appending it to Contants.DUDAO.
			// The item image path below is used whole. An empty avatar path is used as it is.
			String imgPath = path.length() > 0 ? path.substring(1, path.length()) : path;
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO + imgPath,
					holde.imgAvator);
			String imagePath = publish.getImageUrl();
			ImageLoader.getInstance().displayImage(Contants.DUDAO + imagePath, holde.imgProb);
			holde.tvNickName.setText(publish.getNickName());
			holde.tvDate.setText(publish.getSendingTime());
			holde.tvProb.setText(publish.getTitle());
			// Appending an empty string passes text to setText; a bare int would be taken as a
			// string resource id.
			holde.tvGzNum.setText(publish.getSkinSum() + "");
			holde.tvCommNum.setText(publish.getCommentSum() + "");
			// typeTxt "0" labels the row as a post and any other value as a question; tap and
			// delete routing use the separate type field instead.
			if (publish.getTypeTxt().equals("0")) {
				holde.tvProblem.setText("发布了帖子");
			}else{
				holde.tvProblem.setText("发布了问题");
			}

			// Listeners are set on every bind because rows are recycled; they read
			// list.get(position) when clicked, so they act on whichever item sits at that position
			// at that moment.
			holde.rellay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type "q" goes to the question endpoint; every other type is treated as a
					// community item.
					if (list.get(position).getType().equals("q")) {
						getQuestionDt(list.get(position).getId());
					} else {
						getCommunityDt(list.get(position).getId());
					}
				}
			});

			holde.tvDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String itemDtId = list.get(position).getId();
					if (list.get(position).getType().equals("q")) {
						deleteQuestion(itemDtId);
					} else {
						deleteDt(itemDtId);
					}
					
				}
			});

			return convertView;
		}

	}

	/**
	 * Only the back image is wired to this listener, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Deletes a community item using the shared sign and random; status "1" posts message 1 so
	 * mHandler reloads page one, and any other status shows a failure toast without touching the
	 * list.
	 */
	protected void deleteDt(String itemCommId) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String inputStr = ToolsUtil
				.communityDtplDel("0430", sign, random,
						itemCommId);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						JSONObject object = new JSONObject(content);
						String message = object.getString("message");
						String status = object.getString("status");
						// status is read with getString, which converts a numeric value to text,
						// so a reply holding the number 1 also matches here.
						if (status.equals("1")) {
							android.os.Message message2 = mHandler
									.obtainMessage();
							message2.what = 1;
							mHandler.sendMessage(message2);
							Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "删除评论失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {

					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Same as deleteDt but for items of type "q", with its own request code; success likewise
	 * posts message 1 for a reload from page one.
	 */
	protected void deleteQuestion(String itemCommId) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String inputStr = ToolsUtil.delMyQuestion(
				"0205", sign, random, itemCommId);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						JSONObject object = new JSONObject(content);
						String message = object.getString("message");
						String status = object.getString("status");
						if (status.equals("1")) {
							android.os.Message message2 = mHandler
									.obtainMessage();
							message2.what = 1;
							mHandler.sendMessage(message2);
							Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "删除评论失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {

					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}
}
