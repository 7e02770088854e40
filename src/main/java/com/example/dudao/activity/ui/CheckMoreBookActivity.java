/*
 * Shows a paged, pull-to-refresh list of books for one classification and title passed in by the
 * launching intent, and opens a detail screen when a row is tapped. onCreate reads the extras and
 * calls initView, which wires the pull listeners, the adapter and row clicks; it then fetches page
 * 1 if a network is available. getMoreBooks posts a request built from mCurPage, mCountOnePage and
 * the classification. It parses the response rows into BooksBean objects and appends them to
 * moreBooklist, the same list the adapter renders. Pulling down resets to page 1 and clears the
 * list, while pulling up advances mCurPage only while it stays within mPage_total, which each
 * response recomputes.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.bean.BooksBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看更多书籍Activity
 * 
 * */
public class CheckMoreBookActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	private ScrollView scrollView;
	private PullToRefreshScrollView ptr_scrollview;
	private BooksListAdapter mBooksListAdapter;
	private MyListView lvMoreBooks;
    private List<BooksBean> moreBooklist;
    /**
     * Static, so every instance of this activity shares the value; pull-down writes 10 back into
     * it before reloading.
     */
    private static int mCountOnePage = 10;
    /**
     * One-based page number sent with each request; pull-up raises it before fetching, and
     * getMoreBooks lowers it again if that fetch fails.
     */
    private int mCurPage = 1;
    /**
     * Both stay null when the launching intent has no "bundle" extra, and null is then shown as
     * the title and passed on as the classification.
     */
    private String strtitle,isType;
    private TextView title;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_more_book_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// The extras arrive nested in a Bundle stored under the key "bundle", the same layout this
		// screen uses when it starts the detail screen.
		Bundle bd = getIntent().getBundleExtra("bundle");
		if (bd != null) {
			isType = bd.getString("isType");
			strtitle = bd.getString("title");
		}
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(strtitle);
		// 初始化界面数据
        initView();
		// The network check runs only on first load; later pull gestures call getMoreBooks without
		// it.
		if (BaseApplication.isNetworkAvailable(context)) {
			getMoreBooks(0,isType);
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}
    
	private void initView(){
		ptr_scrollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scrollview);
		// BOTH turns on pull-down (reload) and pull-up (next page) on the same scroll view.
		ptr_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 下拉刷新
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// The page must be reset before the call because getMoreBooks reads
						// mCurPage while building the request; type 0 also clears the list first.
						mCurPage = 1;
						mCountOnePage = 10;
						getMoreBooks(0,isType);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 上拉加载并判断页码
						mCurPage += 1;
						// mPage_total is 0 until a response has been parsed, so a pull-up before
						// then always lands here: page 2 > 0, the page drops back to 1 and the
						// toast shows. After a total of 25 (3 pages), a pull from page 3 also
						// stops here.
						if (mCurPage > mPage_total) {
							mCurPage -= 1;
							// The refresh header has to be closed by hand here, because no request
							// is made and no callback will close it.
							ptr_scrollview.onRefreshComplete();
							Toast.makeText(CheckMoreBookActivity.this, "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						} else {
							getMoreBooks(1,isType);
						}
					}
				});
		
		lvMoreBooks = (MyListView) findViewById(R.id.lv_more_book);
		
		scrollView = ptr_scrollview.getRefreshableView();
		// 监控scrollview滑动，返回false不消费触摸事件
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// 是否第一次滑动scrollView
			boolean isFirst = true;
			// 首次滑动的Y坐标
			private int First_ScrollY_Move;
			// 滑动中的Y坐标
			private int ScrollY_Move;
			// 滑动结束的Y坐标
			private int ScrollY_Up;
			// 计算首次点击和滑动中的Y坐标差值
			int Cha;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 滑动结束
				case MotionEvent.ACTION_UP:
					// 得到此时ScrollView的纵坐标
					ScrollY_Up = v.getScrollY();
					isFirst = true; // 改变状态，标志着滑动结束
					if (ScrollY_Up == 0) { // 如果滑动到顶部
					}
					Cha = ScrollY_Move - First_ScrollY_Move;
					if (First_ScrollY_Move > ScrollY_Move || Cha < -200
							|| ScrollY_Move >= 150) {
						 
					} else {
						
					}
					break;
				// 滑动中
				case MotionEvent.ACTION_MOVE:
					// 第一次滑动
					if (isFirst) {
						// 得到此时ScrollView的纵坐标
						First_ScrollY_Move = v.getScrollY();
						isFirst = false;
					}
					// 滑动中的Y坐标
					ScrollY_Move = v.getScrollY();
					Cha = Math.abs(ScrollY_Move - First_ScrollY_Move);
					if (First_ScrollY_Move < ScrollY_Move
							|| First_ScrollY_Move > ScrollY_Move) {
						 
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
		
		// listview
		moreBooklist = new ArrayList<BooksBean>();
		mBooksListAdapter = new BooksListAdapter(context,moreBooklist);
		// The adapter keeps a reference to moreBooklist itself, so later adds and clears in
		// getMoreBooks show up after notifyDataSetChanged without handing it a new list.
		lvMoreBooks.setAdapter(mBooksListAdapter);
		
		// listview每项点击事件
		lvMoreBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				Bundle bundle = new Bundle();
				// 封装书籍信息传到详情类
				bundle.putString("bookId",moreBooklist.get(position).getId());
				bundle.putString("bookImg", moreBooklist.get(position).getPicture());
				bundle.putString("bookName", moreBooklist.get(position).getName());
				bundle.putString("bookPrice", moreBooklist.get(position).getPrice());
				bundle.putString("bookAuthorName", moreBooklist.get(position).getAuthorname());
				bundle.putString("bookDescribes", moreBooklist.get(position).getDescribes());
				bundle.putString("bookVoiceurl", moreBooklist.get(position).getVoiceurl());
				bundle.putString("bookPress", moreBooklist.get(position).getPress());
				bundle.putString("bookIsbn", moreBooklist.get(position).getIsbn());
				bundle.putString("bookPubdate", moreBooklist.get(position).getPubdate());
				bundle.putString("bookPages", moreBooklist.get(position).getPages());
				bundle.putString("bookFolio", moreBooklist.get(position).getFolio());
				bundle.putString("bookBinding", moreBooklist.get(position).getBinding());
				bundle.putString("bookContent", moreBooklist.get(position).getContent());
				bundle.putString("bookStock", moreBooklist.get(position).getStock());
				bundle.putString("bookAuthornation", moreBooklist.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis", moreBooklist.get(position).getAuthorsynopsis());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		
	}
		

	/**
	 * 获取更多书籍，type为0时先清空列表
	 * 
	 * */
	protected void getMoreBooks(final int type,String isClassify) {
		// The clear happens before the request is sent, so a pull-down leaves the list empty until
		// the response arrives; type 1 keeps the current rows and appends the next page.
		if(type == 0 && moreBooklist != null){
			moreBooklist.clear();
			mBooksListAdapter.notifyDataSetChanged();
		}
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// The page number and page size are packed into one string, sent as the single "inputStr"
		// form field.
		String inputStr = ToolsUtil.getRecommendBooksStr("0801", mCurPage,
				mCountOnePage, "", "", "", isClassify);
		params.put("inputStr", inputStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String response) {
				// This is closed first so the refresh header stops spinning on every success path,
				// including a null body and a parse error.
				ptr_scrollview.onRefreshComplete();
				if (response != null) {
					JSONObject reader;
					try {
						reader = new JSONObject(response);
						// getString and getInt throw JSONException when a key is missing. If one
						// book lacks any field, the rest are skipped. Books already added are
						// still shown.
						String message = reader.getString("message");
						int total = reader.getInt("total");
						// The page count assumes 10 books per page and rounds up. For
						// example, a total of 25 gives 3 pages, and a total of 20 gives 2 pages.
						mPage_total = (total + 9) / 10;
						String status = reader.getString("status");
						String rows = reader.getString("rows");
						JSONArray array = new JSONArray(rows);
						// Rows are appended, not replaced, so results build up across pull-ups.
						for (int i = 0; i < array.length(); i++) {
							BooksBean info = new BooksBean();
							JSONObject book = array.getJSONObject(i);
							info.setId(book.getString("id"));
							info.setCode(book.getString("code"));
							info.setPicture(book.getString("picture"));
							info.setName(book.getString("name"));
							info.setAuthornation(book.getString("authornation"));
							info.setAuthorname(book.getString("authorname"));
							info.setAuthorsynopsis(book
									.getString("authorsynopsis"));
							info.setPress(book.getString("press"));
							info.setIsbn(book.getString("isbn"));
							info.setPubdate(book.getString("pubdate"));
							info.setPages(book.getString("pages"));
							info.setBinding(book.getString("binding"));
							info.setFolio(book.getString("folio"));
							info.setDescribes(book.getString("describes"));
							info.setContent(book.getString("content"));
							info.setPrice(book.getString("price"));
							info.setStock(book.getString("stock"));
							info.setSalesnum(book.getString("salesnum"));
							info.setHotnum(book.getString("hotnum"));
							info.setIsnew(book.getString("isnew"));
							info.setIselite(book.getString("iselite"));
							info.setIshot(book.getString("ishot"));
							info.setVoiceurl(book.getString("voiceurl"));
							info.setTypeId(book.getString("typeId"));
							info.setTypeName(book.getString("typeName"));
							moreBooklist.add(info);
						}
						mBooksListAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						// Refreshing here still shows any books added before the exception.
						mBooksListAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String msg) {
            ptr_scrollview.onRefreshComplete();
				// Only a pull-up moved the page forward, so only it is undone; a failed reload
				// leaves mCurPage at 1 and the list already cleared.
				if (type == 1) {
					mCurPage -= 1;
				}
			}
		});
	 }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image is the only view registered with this listener.
		case R.id.img_back:
			finish();
			break;
		}
	}
	/**
	 * Holds a row's child views and is stored on the row through setTag, so findViewById runs only
	 * when a row is first inflated.
	 */
	public final class ViewHolde {
		public XCRoundRectImageView imgBook;
		public TextView bookName;
		public TextView authorName;
		public TextView publisherName;
		public TextView bookPrice;
		public TextView line;
		public TextView bookOriginalPrice;
		public TextView authorNation;
	}
    
	/**
	 * Total page count from the last parsed response, computed in getMoreBooks and checked by
	 * pull-up.
	 */
	protected int mPage_total;// 总页数
	@SuppressLint("NewApi")
	private class BooksListAdapter extends BaseAdapter {
		private Context context;
		private List<BooksBean> list;

		public BooksListAdapter(Context context,List<BooksBean> list) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BooksBean book = list.get(position);
			ViewHolde holde;
			// A null convertView means there is no row to recycle, so one is inflated and given a
			// new holder; otherwise the holder stored on the recycled row is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.serach_books_list_activity, null);
				holde = new ViewHolde();
				holde.imgBook = (XCRoundRectImageView) convertView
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
				holde.authorNation = (TextView) convertView.findViewById(R.id.book_nation);
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}
			// 加载网络图片
			if (!"".equals(book.getPicture())) { // 要先判断一下图片地址是否为空
				// When the path contains "|", only the first character is dropped, wherever the
				// "|" sits; for example "|x.jpg" becomes "x.jpg". Either way the path is appended
				// to Contants.DUDAO.
				if(book.getPicture().contains("|")){
					String imgPath = book.getPicture().substring(1, book.getPicture().length());
					ImageLoader.getInstance().displayImage(
							Contants.DUDAO + imgPath, holde.imgBook);
				}else{
					ImageLoader.getInstance().displayImage(
							Contants.DUDAO + book.getPicture(), holde.imgBook);
				}
			} else {
				// Cancelling stops a load started for the row's previous book from filling this
				// recycled image view later.
				ImageLoader.getInstance().cancelDisplayTask(holde.imgBook);
				holde.imgBook.setImageDrawable(null);
				holde.imgBook.setBackground(context.getResources().getDrawable(
						R.color.default_img_bg));
			}
			holde.bookName.setText(book.getName());
			holde.authorName.setText(book.getAuthorname());
			holde.publisherName.setText(book.getPress());
			// 作者名或出版社为空时横线占位隐藏，否则横线不占位
			if ("".equals(book.getAuthorname())
					|| "".equals(book.getPress())) {
				// INVISIBLE keeps the line's space in the layout, while GONE removes it.
				holde.line.setVisibility(View.INVISIBLE);
			} else {
				holde.line.setVisibility(View.GONE);
			}
			if(!"".equals(book.getAuthornation())){
				// Only the first character of the nation is shown, in brackets: "ABC" becomes
				// "[A]".
				String nation = book.getAuthornation().substring(0, 1);
				holde.authorNation.setText("["+nation+"]");
			}else{
				holde.authorNation.setText("");
			}
			Double bookPrice = null;
			try {
				// A price that does not parse leaves bookPrice null, so the raw text is shown
				// instead; "12.5" shows as "12.50".
				bookPrice = Double.valueOf(book.getPrice().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// 保留两位小数点
			DecimalFormat df = new DecimalFormat("0.00");
			// 书籍现价
			holde.bookPrice.setText(bookPrice != null ? df.format(bookPrice) : book.getPrice());
			// 书籍原价
			holde.bookOriginalPrice.setText("¥"+book.getPrice());
			// 加上删除线标记
			holde.bookOriginalPrice
					.getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			return convertView;
		}
	}
}
