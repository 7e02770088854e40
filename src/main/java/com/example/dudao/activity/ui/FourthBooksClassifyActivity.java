/*
 * Shows a paged list of books for one fourth-level category, with pull-down to reload and pull-up
 * to load the next page. onCreate reads the category id and title from the "bundle" extra,
 * initView wires the pull-to-refresh scroll view, the list and its row clicks, and then
 * getMoreBooks fetches page one. getMoreBooks posts a request, parses the returned rows into
 * BooksBean objects and appends them to moreBooklist, which BooksListAdapter renders by sharing
 * the same list instance. mCurPage and mPage_total are shared between the refresh listener and the
 * response handlers, and tapping a row opens BookDetailActivity with that book's fields.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.bean.BooksBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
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

/*
 * 四层书籍分类
 * 
 */
public class FourthBooksClassifyActivity extends BaseActivity implements
		View.OnClickListener {
	private ScrollView scrollView;
	private PullToRefreshScrollView ptr_scrollview;
	private MyListView lvMoreBooks;
	private BooksListAdapter mBooksListAdapter;
	/**
	 * The adapter holds this same instance, so it must be changed in place with clear and add;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<BooksBean> moreBooklist;
	/**
	 * Set only after a successful non-empty response; until then it is 0, so any pull-up stops at
	 * once because page 2 is greater than 0.
	 */
	protected int mPage_total;
	/**
	 * One-based page number sent with the next request; pull-up raises it before requesting and a
	 * failed page load lowers it again.
	 */
	private int mCurPage = 1;
	/**
	 * Static, so every instance of this activity shares it; pull-down sets it back to 10.
	 */
	private static int mCountOnePage = 10;

	private TextView title;
	private String strtitle;
	private String fourthId;
	private RelativeLayout relNoBook;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_more_book_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// The caller nests its extras in a Bundle under the key "bundle"; without it fourthId and
		// strtitle stay null.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			fourthId = bundle.getString("fourthId");// 四层id
			strtitle = bundle.getString("title");// title
		}

		title = (TextView) findViewById(R.id.tv_title);
		title.setText(strtitle);

		initView();
		// With no network no request is sent, so the list stays empty and the no-book panel stays
		// hidden.
		if (BaseApplication.isNetworkAvailable(context)) {
			getMoreBooks(0, fourthId);
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}

	}

	private void initView() {
		ptr_scrollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scrollview);
		ptr_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		relNoBook = (RelativeLayout) findViewById(R.id.rel_no_book);
		// Stays hidden until a response reports zero records, and each new request hides it again.
		relNoBook.setVisibility(View.GONE);
		// 设置刷新监听事件
		ptr_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						// 下拉刷新
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// 更新操作
						mCurPage = 1;
						mCountOnePage = 10;
						// A reload asks for page one with type 0, which empties the list before
						// the request goes out.
						getMoreBooks(0, fourthId);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The page is advanced before the bound check, so past the end it keeps
						// growing with each pull; for example, with 3 pages a pull at page 3 gives
						// 4, then 5, until pull-down resets it to 1.
						mCurPage += 1;
						if (mCurPage > mPage_total) {
							ptr_scrollview.onRefreshComplete();
							Toast.makeText(FourthBooksClassifyActivity.this,
									"没有更多数据了", Toast.LENGTH_SHORT).show();

						} else {
							getMoreBooks(1, fourthId);
						}
					}

				});

		lvMoreBooks = (MyListView) findViewById(R.id.lv_more_book);// 滑动嵌套问题

		// The inner ScrollView that the pull-to-refresh wrapper scrolls; the touch listener below
		// is attached to it.
		scrollView = ptr_scrollview.getRefreshableView();

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int ScrollY_Up;
			private int ScrollY_Move;
			private int Cha;
			private int First_ScrollY_Move;

			boolean isFirst = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:

					ScrollY_Up = v.getScrollY();

					isFirst = true;
					if (ScrollY_Up == 0) {

					}
					Cha = ScrollY_Move - First_ScrollY_Move;
					if (First_ScrollY_Move > ScrollY_Move) {

					} else if (Cha >= (-200)) {

					} else if (ScrollY_Move < 150) {

					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (isFirst) {
						First_ScrollY_Move = v.getScrollY();
						isFirst = false;
					}
					ScrollY_Move = v.getScrollY();
					Cha = Math.abs(ScrollY_Move - First_ScrollY_Move);
					if (First_ScrollY_Move < ScrollY_Move) {

					} else if (First_ScrollY_Move > ScrollY_Move) {

					}
					break;
				default:
					break;
				}
				// Returning false leaves the touch unconsumed, so the scroll view and the
				// pull-to-refresh gestures still receive every event.
				return false;
			}
		});

		// Created before the adapter so both share one list from the start.
		moreBooklist = new ArrayList<BooksBean>();
		mBooksListAdapter = new BooksListAdapter(context, moreBooklist);
		lvMoreBooks.setAdapter(mBooksListAdapter);
		lvMoreBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, BookDetailActivity.class);

				// Copies each detail field of the tapped book as a string under a "book..." key,
				// nested under the "bundle" extra in the same way this activity receives its own
				// arguments.
				Bundle bundle = new Bundle();
				// 放入书籍id
				bundle.putString("bookId", moreBooklist.get(position).getId());
				bundle.putString("bookImg", moreBooklist.get(position)
						.getPicture());
				bundle.putString("bookName", moreBooklist.get(position)
						.getName());
				bundle.putString("bookPrice", moreBooklist.get(position)
						.getPrice());
				bundle.putString("bookAuthorName", moreBooklist.get(position)
						.getAuthorname());
				bundle.putString("bookDescribes", moreBooklist.get(position)
						.getDescribes());
				bundle.putString("bookVoiceurl", moreBooklist.get(position)
						.getVoiceurl());
				bundle.putString("bookPress", moreBooklist.get(position)
						.getPress());
				bundle.putString("bookIsbn", moreBooklist.get(position)
						.getIsbn());
				bundle.putString("bookPubdate", moreBooklist.get(position)
						.getPubdate());
				bundle.putString("bookPages", moreBooklist.get(position)
						.getPages());
				bundle.putString("bookFolio", moreBooklist.get(position)
						.getFolio());
				bundle.putString("bookBinding", moreBooklist.get(position)
						.getBinding());
				bundle.putString("bookContent", moreBooklist.get(position)
						.getContent());
				bundle.putString("bookStock", moreBooklist.get(position)
						.getStock());
				bundle.putString("bookAuthornation", moreBooklist.get(position)
						.getAuthornation());

				bundle.putString("bookAuthorsynopsis", moreBooklist
						.get(position).getAuthorsynopsis());

				intent.putExtra("bundle", bundle);

				startActivity(intent);
			}
		});
	}

	/**
	 * Type 0 replaces the list from page one and any other type appends the page in mCurPage. The
	 * request uses the current mCurPage and mCountOnePage, so callers set those first.
	 */
	protected void getMoreBooks(final int type, String fourthId) {
		relNoBook.setVisibility(View.GONE);
		if (type == 0) {
			if (moreBooklist != null) {
				// Cleared and redrawn before the request, so a reload shows an empty list while it
				// waits.
				moreBooklist.clear();
				mBooksListAdapter.notifyDataSetChanged();
			}
		}
		String url = Contants.URL_SHAOPU;

		RequestParams requestParams = new RequestParams();
		// The page number, the page size and the category id are packed into one request string
		// sent as the inputStr parameter.
		String inputStr = ToolsUtil.getRecommendBooksStr("0801", mCurPage,
				mCountOnePage, "", "", fourthId, "");
		requestParams.put("inputStr", inputStr);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				// Stops the refresh spinner first, so it ends on every path below, including parse
				// errors and null content.
				ptr_scrollview.onRefreshComplete();
				if (content != null) {
					try {
						JSONObject jsonObject = new JSONObject(content);

						int recordscount = jsonObject.getInt("total");// 记录数

						// With zero records nothing is added; on a reload the list was already
						// cleared, so only the no-book panel shows.
						if (recordscount == 0) {
							relNoBook.setVisibility(View.VISIBLE);
						} else {
							String message = jsonObject.getString("message");// 返回的消息和失败原因
							String status = jsonObject.getString("status");// 返回状态
							String retition = jsonObject.getString("rows");// 返回的书籍列表

							// The rows value is read as a string and parsed again into an array of
							// book objects.
							JSONArray weatherContent = new JSONArray(retition);

							// getString throws if any field is missing. The loop then stops, and
							// the rows added before that stay in the list and are shown.
							for (int i = 0; i < weatherContent.length(); i++) {
								BooksBean booksBean = new BooksBean();
								JSONObject theme = weatherContent
										.getJSONObject(i);
								booksBean.setId(theme.getString("id"));
								booksBean.setCode(theme.getString("code"));
								booksBean.setPicture(theme
										.getString("picture"));
								booksBean.setName(theme.getString("name"));
								booksBean.setAuthornation(theme
										.getString("authornation"));
								booksBean.setAuthorname(theme
										.getString("authorname"));
								booksBean.setAuthorsynopsis(theme
										.getString("authorsynopsis"));
								booksBean.setPress(theme.getString("press"));
								booksBean.setIsbn(theme.getString("isbn"));
								booksBean
										.setPubdate(theme.getString("pubdate"));
								booksBean.setPages(theme.getString("pages"));
								booksBean.setBinding(theme.getString("binding"));
								booksBean.setFolio(theme.getString("folio"));
								booksBean.setDescribes(theme
										.getString("describes"));
								booksBean.setContent(theme
										.getString("content"));
								booksBean.setPrice(theme.getString("price"));
								booksBean.setStock(theme.getString("stock"));
								booksBean.setSalesnum(theme
										.getString("salesnum"));
								booksBean.setHotnum(theme.getString("hotnum"));
								booksBean.setIsnew(theme.getString("isnew"));
								booksBean
										.setIselite(theme.getString("iselite"));
								booksBean.setIshot(theme.getString("ishot"));
								booksBean.setVoiceurl(theme
										.getString("voiceurl"));
								booksBean.setTypeId(theme.getString("typeId"));
								booksBean.setTypeName(theme
										.getString("typeName"));
								// Appends rather than replaces, which is how a pull-up page adds
								// to the rows already shown.
								moreBooklist.add(booksBean);
							}
							// Assumes ten rows per page, rounding up. For example, 25 records give
							// (25 + 9) / 10 = 3 pages, and pull-up stops once mCurPage passes that.
							mPage_total = (recordscount + 9) / 10;
							mBooksListAdapter.notifyDataSetChanged();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Redraws even on a parse error so any rows added before the failure
						// appear.
						mBooksListAdapter.notifyDataSetChanged();
					}
				} else {
					// A null body is reported to the user, and the list keeps whatever it held.
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				// A failed reload leaves the list cleared; a failed page load steps the page back.
				ptr_scrollview.onRefreshComplete();
				if (type != 0) {
					mCurPage -= 1;
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled; it closes this screen.
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Renders moreBooklist by reference, so changes made by getMoreBooks show after
	 * notifyDataSetChanged.
	 */
	@SuppressLint("NewApi")
	private class BooksListAdapter extends BaseAdapter {

		private Context context;
		private List<BooksBean> list;

		public BooksListAdapter(Context view, List<BooksBean> list) {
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
			// Row ids are positions, so the id passed to the click listener equals the index in
			// moreBooklist.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde holde;
			BooksBean booksBean = list.get(position);
			// Inflates a row and caches its child views in a ViewHolde only when no recycled view
			// is given; recycled rows reuse the holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.serach_books_list_activity, null);
				holde = new ViewHolde();
				holde.imgBook = (ImageView) convertView
						.findViewById(R.id.img_book);
				holde.bookName = (TextView) convertView
						.findViewById(R.id.tv_book_name);
				holde.authorName = (TextView) convertView
						.findViewById(R.id.tv_author);
				holde.publisherName = (TextView) convertView
						.findViewById(R.id.tv_publisher);
				holde.bookPrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holde.bookOriginalPrice = (TextView) convertView
						.findViewById(R.id.tv_original_price);
				holde.line = (TextView) convertView.findViewById(R.id.tv_line);
				holde.authorNation = (TextView) convertView
						.findViewById(R.id.book_nation);

				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}
			// 展示图书的相关信息
			if (!"".equals(booksBean.getPicture())) {
				// Drops the first character of the stored path before appending it to
				// Contants.DUDAO; for example "/upload/a.jpg" becomes "upload/a.jpg".
				String imgPath = booksBean.getPicture().substring(1,
						booksBean.getPicture().length());
				ImageLoader
						.getInstance()
						.displayImage(Contants.DUDAO + imgPath, holde.imgBook);
			} else {
				// A recycled row may still have an image load pending, so it is cancelled before
				// the placeholder colour is set, or the earlier image could land on this row.
				ImageLoader.getInstance().cancelDisplayTask(holde.imgBook);
				holde.imgBook.setImageDrawable(null);
				holde.imgBook.setBackground(context.getResources().getDrawable(
						R.color.default_img_bg));
			}

			holde.bookName.setText(booksBean.getName());
			holde.authorName.setText(booksBean.getAuthorname());
			holde.publisherName.setText(booksBean.getPress());

			// The separator is removed from layout when both author and publisher are present, and
			// otherwise only hidden while keeping its space.
			if (!("".equals(booksBean.getAuthorname()))
					&& !("".equals(booksBean.getPress()))) {
				holde.line.setVisibility(View.GONE);
			} else {
				holde.line.setVisibility(View.INVISIBLE);
			}
			// The nation is shown in brackets unless it is empty or the literal text "null", as
			// the server may send.
			if (!booksBean.getAuthornation().equals("null")
					&& !booksBean.getAuthornation().equals(null)
					&& !booksBean.getAuthornation().equals("")) {
				holde.authorNation
						.setText("[" + booksBean.getAuthornation() + "]");
			} else {
				holde.authorNation.setText("");
			}
			holde.bookPrice.setText(booksBean.getPrice());
			// The same price fills both views; this one gets a currency sign and is drawn with a
			// strike-through.
			holde.bookOriginalPrice.setText("¥" + booksBean.getPrice());
			holde.bookOriginalPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

			return convertView;
		}
	}

	/**
	 * Holds the child views of one row so getView looks them up only once per inflated view.
	 */
	public final class ViewHolde {
		public ImageView imgBook;
		public TextView bookName;
		public TextView bookPrice;
		public TextView bookOriginalPrice;
		public TextView authorName;
		public TextView publisherName;
		public TextView line;
		public TextView authorNation;
	}
}
