/*
 * Shows a paged list of comments and replies loaded from a server, with pull-down to reload and
 * pull-up to fetch the next page. onCreate builds a random string and its RSA sign once and wires
 * the views through initView. onResume and the pull listeners then call getCommOrHf, which posts
 * the current page number and appends parsed entries to the list that the adapter also holds.
 * mCurPage and the static mPage_total are shared by the paging listeners and the response handler.
 * initView must run before any load, because the load touches the adapter and the pull view.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.example.dudao.bean.CommOrHfbean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommOrHfActivity extends BaseActivity implements OnClickListener {
	protected String itemProbId;
	/**
	 * One-based page number sent with each request. Pull-up raises it before asking, and it is
	 * lowered again past the last page or on a failed pull-up.
	 */
	private int mCurPage = 1;
	/**
	 * Static, so it is shared by every instance of this screen. It stays 0 until a load succeeds,
	 * so a pull-up before that takes mCurPage from 1 to 2 and shows the no-more-data toast.
	 */
	private static int mPage_total;
	private List<CommOrHfbean> commorhflist = new ArrayList<CommOrHfbean>();
	private static int mCountOnePage = 10;
	private PullToRefreshScrollView ptr_scrollview;
	private ScrollView scrollView;
	private MyListView lvProComment;
	private CommOrHfAdapter commOrHfAdapter;
	private String userId;
	private String random;
	private TextView title;

	private String sign;
	private boolean numberDecimal;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_or_hf_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = CommOrHfActivity.this;

		userId = BaseApplication.getUserID();
		// numberDecimal is never assigned, so it keeps its default false. The random string and
		// sign made here are reused by every request this instance sends, including those after a
		// resume.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("评论和回复");

		// Must come before onResume's load, since getCommOrHf uses ptr_scrollview and
		// commOrHfAdapter, which initView creates.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BaseApplication.isNetworkAvailable(context)) {
			// Every resume goes back to page 1 with a clearing load, so pages added by pull-up are
			// dropped on return.
			mCurPage = 1;
			getCommOrHf(0);
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * type 0 is a fresh load that empties the list first; type 1 appends the next page. The
	 * response must be JSON with msg, total, flag and data, where data is a string that itself
	 * holds a JSON array.
	 */
	private void getCommOrHf(final int type) {
		// The adapter holds this same list object, so clearing and notifying empties the screen
		// before the reply arrives.
		if (type == 0 && commorhflist != null) {
			commorhflist.clear();
			commOrHfAdapter.notifyDataSetChanged();
		}
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The whole request travels as one inputStr parameter built from the sign, the random
		// string, the page number and the page size.
		String inputStr = ToolsUtil.getDataStrCommOrHf("0625", sign,
				random, mCurPage, mCountOnePage);
		requestParams.put("inputStr", inputStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				// Stops the pull indicator first, whatever the reply holds.
				ptr_scrollview.onRefreshComplete();
				try {
					if (json != null) {
						JSONObject object = new JSONObject(json);
						String msg = object.getString("msg");
						int total = object.getInt("total");
						int flag = object.getInt("flag");
						String data = object.getString("data");
						// A missing key in any entry throws JSONException, which is reported below.
						// Entries added before that point stay in the list.
						JSONArray list = new JSONArray(data);
						for (int i = 0; i < list.length(); i++) {
							CommOrHfbean info = new CommOrHfbean();
							JSONObject obj = list.getJSONObject(i);
							info.setTxt(obj.getString("txt"));
							info.setUserImage(obj.getString("userImage"));
							info.setTargetId(obj.getString("targetId"));
							info.setNickName(obj.getString("nickName"));
							info.setImageUrl(obj.getString("imageUrl"));
							info.setTargetType(obj.getString("targetType"));
							info.setCreateDate(obj.getString("createDate"));
							info.setTarget(obj.getString("target"));

							commorhflist.add(info);
						}
						// The page count assumes 10 rows per page, whatever mCountOnePage holds.
						// For example, total 25 gives 3 and total 20 gives 2.
						// onPullUpToRefresh stops asking once mCurPage passes this value.
						mPage_total = (total + 9) / 10;
						commOrHfAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Shows any entries parsed before the bad one.
					commOrHfAdapter.notifyDataSetChanged();
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				ptr_scrollview.onRefreshComplete();
				// Only a pull-up rolls its page back, so the next pull-up asks for the same page
				// again. A failed type 0 load leaves the list empty, with no message.
				if (type == 1) {
					mCurPage--;
				}
			}
		});
	}

	private void initView() {
		ptr_scrollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scrollview);
		ptr_scrollview.setMode(Mode.BOTH);
		ptr_scrollview
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down restarts at page 1 and resets the static page size.
						mCurPage = 1;
						mCountOnePage = 10;
						getCommOrHf(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Example: with mPage_total 3 and mCurPage 3, the counter becomes 4, which
						// is greater than 3, so it goes back to 3 and no request is sent.
						mCurPage++;
						if (mCurPage > mPage_total) {
							mCurPage--;
							ptr_scrollview.onRefreshComplete();
							Toast.makeText(CommOrHfActivity.this, "没有更多数据了",
									Toast.LENGTH_LONG).show();
						} else {
							getCommOrHf(1);
						}
					}
				});

		lvProComment = (MyListView) findViewById(R.id.lv_pro_comment);

		scrollView = ptr_scrollview.getRefreshableView();
		// Records the scroll Y at the first move and at release. The direction branches hold no
		// statements, so the listener changes only its own fields.
		scrollView.setOnTouchListener(new OnTouchListener() {
			// 之前移动 滚动Y轴值
			private int First_ScrollY_Move;
			// 当前离开 滚动Y轴值
			private int ScrollY_Up;
			// 当前移动 滚动Y轴值
			private int ScrollY_Move;
			// 移动 之差
			private int Cha;
			boolean isFirst = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					if (isFirst) {
						// 获得第一次进来时滚动Y轴的值
						First_ScrollY_Move = v.getScrollY();
						isFirst = false;
					}
					// 获得当前滚动的Y轴的值
					ScrollY_Move = v.getScrollY();
					// 上一次加载时滚动Y轴的值与这次滚动Y轴的值之差
					Cha = Math.abs(ScrollY_Move - First_ScrollY_Move);
					if (First_ScrollY_Move >= ScrollY_Move) {
						if (First_ScrollY_Move > ScrollY_Move) {
							// 向上滚动
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// 获得离开时滚动Y的值
					ScrollY_Up = v.getScrollY();
					isFirst = true;
					if (ScrollY_Up == 0) {
						// 到顶部
					}
					Cha = ScrollY_Move - First_ScrollY_Move;
					if (First_ScrollY_Move <= ScrollY_Move
							&& Cha >= -200
							&& ScrollY_Move < 150) {
						// 向下滚动
					}
					break;
				}
				// 此处必须为false，否则无法进行滚动
				return false;
			}
		});

		// Replaces the list made at the field declaration. The adapter must get this same
		// instance, because getCommOrHf adds to commorhflist and the adapter reads its own
		// reference.
		commorhflist = new ArrayList<CommOrHfbean>();
		commOrHfAdapter = new CommOrHfAdapter(context, commorhflist);
		lvProComment.setAdapter(commOrHfAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * Reads the shared list directly, so getCount follows every add and clear after a notify.
	 * getView inflates a new row on each call and ignores convertView. The holder it sets as the
	 * tag is never read back.
	 */
	@SuppressLint("NewApi")
	private class CommOrHfAdapter extends BaseAdapter {
		private List<CommOrHfbean> list;
		private Context context;

		public CommOrHfAdapter(Context view, List<CommOrHfbean> list) {
			this.context = view;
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

			// The row position doubles as the item ID.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final CommOrHfbean item = list.get(position);
			View view = LayoutInflater.from(context).inflate(
					R.layout.comm_or_hf_list, null);
			ViewHolde holder = new ViewHolde();
			holder.imgAvator = (ImageView) view.findViewById(R.id.avator);
			holder.tvNickName = (TextView) view.findViewById(R.id.tv_nickName);
			holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
			holder.tvProb = (TextView) view.findViewById(R.id.tv_prob);
			holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
			holder.rellay = (RelativeLayout) view
					.findViewById(R.id.relativeLayout2);
			view.setTag(holder);
			// 显示图片
			if (!item.getUserImage().equals("null")
					&& !item.getUserImage().equals("")) {
				String path = item.getUserImage();
				// Drops the first character and appends the rest to Contants.DUDAO. For example,
				// "/a.png" becomes "a.png".
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath,
						holder.imgAvator);
			}
			// 显示昵称
			if(!item.getNickName().equals("null") && !item.getNickName().equals("")){
			holder.tvNickName.setText(item.getNickName());
			}else{
				holder.tvNickName.setText("");
			}
			// 显示时间
			holder.tvDate.setText(item.getCreateDate());

			// 显示内容
			holder.tvContent.setText(item.getTxt());

			// 评论问题内容
			holder.tvProb.setText(item.getTarget());
			holder.rellay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			return view;
		}

	}

	/**
	 * Holds a row's views. getView fills six of its fields: imgAvator, tvNickName, tvDate, tvProb,
	 * tvContent and rellay.
	 */
	public final class ViewHolde {
		public ImageView imgAvator;
		public TextView tvNickName;// 昵称
		public TextView tvCommNum;// 评论赞的数量
		public TextView tvContent;// 评论内容
		public TextView tvProblem;// 评论的问题
		public TextView tvProb;// 评论的问题
		public TextView tvDate;// 评论时间
		public ImageView imgProb;// 评论的问题图片
		public TextView tvDelete;// 该条评论是否是用户发表的，如果是则显示“删除”
		public RelativeLayout rellay;
		
	}
}
