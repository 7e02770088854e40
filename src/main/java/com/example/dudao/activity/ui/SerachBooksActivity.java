/*
 * Shows a book search screen that sends the keyword and page to a server over HTTP, parses the
 * JSON rows into BooksBean objects and lists them. A pull-down or a new search resets to page 1
 * and clears the list. A pull-up asks for the next page and appends to it. BooksList is one list
 * shared by the activity, which fills it, and BooksListAdapter, which draws it. mCurPage and
 * strSerach carry the paging state between requests. Tapping a row opens BookDetailActivity with
 * that book's fields, unless the soft keyboard is open, in which case the tap only closes the
 * keyboard.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.BooksBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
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
 * 搜索页面
 */
public class SerachBooksActivity extends BaseActivity implements OnClickListener {
    /**
     * Number of pages for the current query, set only when a response reports a nonzero total. It
     * stays 0 until then, so a pull-up before any result finds page 2 > 0 and sends no request.
     */
    protected int mPage_total;

    /**
     * 1-based page index sent with each request. It is reset to 1 for a fresh query, raised before
     * a pull-up request and lowered again if that request fails.
     */
    private int mCurPage = 1; // 当前页
    /**
     * Static, so its value is shared by every instance of this activity; the pull-down handler
     * sets it back to 10.
     */
    private static int mCountOnePage = 10; // 一页显示的个数
    private EditText etSerach;
    private Context context;
    private Dialog pb;
    private ListView lvBooks;
    /**
     * Last submitted keyword. Pull-down and pull-up reuse it so that paging continues the same
     * query even if the edit box has changed since.
     */
    protected String strSerach = "";
    /**
     * Replaced in initView by the list handed to the adapter; from then on, adding to or clearing
     * this field changes what the adapter shows.
     */
    private List<BooksBean> BooksList = new ArrayList<BooksBean>();
    protected BooksListAdapter mBooksListAdapter;
    private boolean numberDecimal;
    private String random;
    private String userId;
    private String sign;
    private PullToRefreshScrollView ptr_scrollview;
    private ScrollView scrollView;
    /**
     * View shown when the server reports zero matches; each new request hides it first.
     */
    private RelativeLayout relNoBook;

    /**
     * 页面创建。
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serach_books_activity);
        pb = Z_PopuWindou.createLoadingDialog(this, "");
        // The loading dialog is shown once here and dismissed by the first response, success or
        // failure, or at once when there is no network.
        pb.show();
        // Keeps the keyboard from opening on its own when the screen appears, even though the
        // layout holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        findViewById(R.id.img_back).setOnClickListener(this);
        context = this;//上下文为Activity本身
        random = RandomActivity.createRandom(numberDecimal, 32);
        userId = BaseApplication.getUserID();
        sign = RSAUtils.getSign(userId, random);
        // initView must run before the first getBooksList call, because that call uses relNoBook,
        // mBooksListAdapter and ptr_scrollview.
        initView();
        if (BaseApplication.isNetworkAvailable(context)) {
            // The first load is a fresh query (which = 0) with an empty keyword at page 1.
            getBooksList(0, "");
        } else {
            pb.dismiss();
            Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        ptr_scrollview = (PullToRefreshScrollView) this.findViewById(R.id.ptr_scrollview);
        // BOTH enables the pull-down handler, which reloads from page 1, and the pull-up handler,
        // which loads the next page.
        ptr_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        relNoBook = (RelativeLayout) findViewById(R.id.rel_no_book);
        relNoBook.setVisibility(View.GONE);

        ptr_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                Log.e("TAG", "onPullDownToRefresh");
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mCurPage = 1;
                mCountOnePage = 10;

                // which = 0 clears the current rows before the request, so the list is rebuilt
                // from page 1 with the same keyword.
                getBooksList(0, strSerach);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the check. For example, with mPage_total = 3 and page
                // 3 loaded, the page becomes 4, 4 > 3, and the spinner is stopped with a toast
                // instead of a request.
                mCurPage++;
                if (mCurPage > mPage_total) {
                    ptr_scrollview.onRefreshComplete();
                    Toast.makeText(SerachBooksActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    // which = 1 keeps the loaded rows and appends the next page; if the request
                    // fails, onFailure lowers mCurPage again.
                    getBooksList(1, strSerach);
                }
            }
        });

        lvBooks = (MyListView) findViewById(R.id.lv_books);
        scrollView = ptr_scrollview.getRefreshableView();//获得scrollview

        // Records the scroll offset at the first move of a gesture and at release, and resets
        // isFirst on release so the next gesture captures a new start. Returning false lets the
        // ScrollView still handle every touch.
        scrollView.setOnTouchListener(new OnTouchListener() {
            private int ScrollY_Up;
            private int ScrollY_Move;
            private int First_ScrollY_Move;
            private int Cha;
            boolean isFirst = true;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (isFirst) {
                            First_ScrollY_Move = v.getScrollY();
                            isFirst = false;
                        }

                        ScrollY_Move = v.getScrollY();
                        Cha = Math.abs(ScrollY_Move - First_ScrollY_Move);
                        if (First_ScrollY_Move >= ScrollY_Move && First_ScrollY_Move > ScrollY_Move) {
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        ScrollY_Up = v.getScrollY();
                        isFirst = true;
                        if (ScrollY_Up == 0) {
                        }
                        Cha = ScrollY_Move - First_ScrollY_Move;
                        if (First_ScrollY_Move <= ScrollY_Move && Cha >= -200 && ScrollY_Move < 150) {
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }

        });

        // The adapter receives this same list object, which is why getBooksList can fill BooksList
        // and then just call notifyDataSetChanged.
        BooksList = new ArrayList<BooksBean>();
        mBooksListAdapter = new BooksListAdapter(context, BooksList);
        lvBooks.setAdapter(mBooksListAdapter);
        // A transparent selector removes the pressed highlight from rows.
        lvBooks.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lvBooks.setVerticalScrollBarEnabled(false);
        lvBooks.setFastScrollEnabled(false);

        etSerach = (EditText) findViewById(R.id.search_edit);
        relNoBook = (RelativeLayout) findViewById(R.id.rel_no_book);
        relNoBook.setVisibility(View.GONE);
        findViewById(R.id.img_search).setOnClickListener(this);
        etSerach.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Runs on any editor action, not only the search key. The keyword is captured and a fresh
        // page-1 query starts each time, while the keyboard is hidden only for IME_ACTION_SEARCH.
        etSerach.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                strSerach = etSerach.getText().toString().trim();
                if (BaseApplication.isNetworkAvailable(context)) {
                    // 新的搜索从第一页开始
                    mCurPage = 1;
                    getBooksList(0, strSerach);
                } else {
                    Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }

                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning true marks the action as handled, so the editor does not apply its
                // default behaviour for it.
                return true;
            }
        });
        lvBooks.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the keyboard is up, a row tap only dismisses it and no detail screen
                // opens.
                if (isSoftShowing()) {//如果软件盘显示着
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } else {
                    // The detail screen gets copies of this row's fields inside a Bundle stored
                    // under the extra key "bundle". position indexes BooksList directly because
                    // the adapter draws that same list.
                    Intent intent = new Intent(context, BookDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", BooksList.get(position).getId());
                    bundle.putString("bookImg", BooksList.get(position).getPicture());
                    bundle.putString("bookName", BooksList.get(position).getName());
                    bundle.putString("bookPrice", BooksList.get(position).getPrice());
                    bundle.putString("bookAuthorName", BooksList.get(position).getAuthorname());
                    bundle.putString("bookDescribes", BooksList.get(position).getDescribes());
                    bundle.putString("bookVoiceurl", BooksList.get(position).getVoiceurl());
                    bundle.putString("bookPress", BooksList.get(position).getPress());
                    bundle.putString("bookIsbn", BooksList.get(position).getIsbn());
                    bundle.putString("bookPubdate", BooksList.get(position).getPubdate());
                    bundle.putString("bookPages", BooksList.get(position).getPages());
                    bundle.putString("bookFolio", BooksList.get(position).getFolio());
                    bundle.putString("bookBinding", BooksList.get(position).getBinding());
                    bundle.putString("bookContent", BooksList.get(position).getContent());
                    bundle.putString("bookStock", BooksList.get(position).getStock());
                    bundle.putString("bookAuthornation", BooksList.get(position).getAuthornation());
                    bundle.putString("bookAuthorsynopsis", BooksList.get(position).getAuthorsynopsis());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 判断软件盘是否处于显示状态。
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取屏幕的可见区域大小（除状态栏和虚拟键）
        Rect rect = new Rect();
        // rect.bottom is the lowest pixel row not covered by system windows such as the keyboard.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A positive gap between the decor view height and the bottom of the visible frame, after
        // the navigation bar height is taken off, is taken to mean the keyboard covers the lower
        // part of the window.
        return screenHeight - rect.bottom - getSoftButtonsBarHeight() > 0;
    }

    /**
     * Returns the height taken by on-screen navigation buttons: the real display height minus the
     * usable height. For example, 1920 real and 1794 usable gives 126; if they are equal it gives
     * 0.
     */
    private int getSoftButtonsBarHeight() {
        // getRealMetrics is only available from API 17, so older devices report 0 here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    /**
     * 获取图书列表。
     *
     * @param which     0 为重新查询（清空列表），1 为加载下一页
     * @param etSerach2 搜索关键字
     */
    private void getBooksList(final int which, String etSerach2) {
        // The empty-result view is hidden before each request, so it only shows again if this
        // response reports a total of 0.
        relNoBook.setVisibility(View.GONE);
        // Clearing and notifying before the request makes the old rows disappear right away. A
        // next-page load (which = 1) leaves them in place so new rows are appended.
        if (which == 0) {
            // 刷新 查询新的数据时清除
            if (BooksList != null) {
                BooksList.clear();
                mBooksListAdapter.notifyDataSetChanged();
            }
        }
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        // The request string is built from the keyword, the current page and the page size. Both
        // fields are read at call time, so callers set mCurPage before calling.
        String s = ToolsUtil.getChoicenessBookStr1("0801", mCurPage, mCountOnePage, etSerach2, "", "", "");
        params.put("inputStr", s);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                // The pull spinner and the loading dialog are closed first, so they end on any
                // successful response, even one that fails to parse.
                ptr_scrollview.onRefreshComplete();
                pb.dismiss();
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The values are not kept, but getString throws JSONException if either
                        // key is missing, which skips straight to the catch block.
                        jsonObject.getString("message");
                        jsonObject.getString("status");
                        int total = jsonObject.getInt("total");// 总共的条数
                        if (total == 0) {
                            // Nothing is added here. For a fresh query the list was already
                            // cleared, so only the empty-result view remains visible.
                            relNoBook.setVisibility(View.VISIBLE);
                        } else {
                            String rows = jsonObject.getString("rows");
                            JSONArray jsonArray = new JSONArray(rows);
                            // Every field is read with getString, so a row missing any key throws
                            // and ends the loop; rows added before it stay in the list, and the
                            // adapter is notified in the catch.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BooksBean info = new BooksBean();
                                JSONObject obj = jsonArray.getJSONObject(i);
                                info.setId(obj.getString("id"));
                                info.setCode(obj.getString("code"));
                                info.setPicture(obj.getString("picture"));
                                info.setName(obj.getString("name"));
                                info.setAuthornation(obj.getString("authornation"));
                                info.setAuthorname(obj.getString("authorname"));
                                info.setAuthorsynopsis(obj.getString("authorsynopsis"));
                                info.setPress(obj.getString("press"));
                                info.setIsbn(obj.getString("isbn"));
                                info.setPubdate(obj.getString("pubdate"));
                                info.setPages(obj.getString("pages"));
                                info.setBinding(obj.getString("binding"));
                                info.setFolio(obj.getString("folio"));
                                info.setDescribes(obj.getString("describes"));
                                info.setContent(obj.getString("content"));
                                info.setPrice(obj.getString("price"));
                                info.setStock(obj.getString("stock"));
                                info.setSalesnum(obj.getString("salesnum"));
                                info.setHotnum(obj.getString("hotnum"));
                                info.setIsnew(obj.getString("isnew"));
                                info.setIselite(obj.getString("iselite"));
                                info.setIshot(obj.getString("ishot"));
                                info.setVoiceurl(obj.getString("voiceurl"));
                                info.setTypeId(obj.getString("typeId"));
                                info.setTypeName(obj.getString("typeName"));
                                // Rows are appended, so after a next-page load the list holds all
                                // pages fetched so far in order.
                                BooksList.add(info);
                            }
                            // Page count assumes 10 rows per page regardless of mCountOnePage; for
                            // example, a total of 25 gives (25 + 9) / 10 = 3.
                            mPage_total = (total + 9) / 10;
                            mBooksListAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Refreshes the list even on a parse error, so any rows added before the
                        // exception are displayed.
                        mBooksListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null body counts as a network error and leaves the list unchanged.
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json) {
                pb.dismiss();
                ptr_scrollview.onRefreshComplete();
                if (which == 1) {
                    // Undoes the increment from the pull-up handler. For example, if loading page
                    // 2 fails, mCurPage goes back to 1, so the next pull-up asks for page 2 again.
                    mCurPage--;
                }
                Log.e("onFailure", "请求失败=============");
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:// 返回
                finish();
                break;
            case R.id.img_search:
                // The search icon works like the keyboard search key: it takes the trimmed text as
                // the new keyword and reloads from page 1 with the list cleared.
                strSerach = etSerach.getText().toString().trim();
                mCurPage = 1;
                getBooksList(0, strSerach);
                break;
            default:
                break;
        }
    }

    /**
     * 图书列表适配器。
     */
    @SuppressLint("NewApi")
    private class BooksListAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's BooksList, so getCount and getView always reflect
         * its current contents.
         */
        private List<BooksBean> list;
        private Context context;

        public BooksListAdapter(Context view, List<BooksBean> list) {
            this.context = view;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable once the list is cleared and
            // refilled.
            return position;
        }

        /**
         * Reuses convertView and its ViewHolde when one is given, and inflates a row only for new
         * views. Each field is then reset on every call, so a recycled row never keeps the
         * previous book's data.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolde holder;
            final BooksBean nt = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.serach_books_list_activity, null);
                holder = new ViewHolde();
                holder.imgBook = (ImageView) convertView.findViewById(R.id.img_book);
                holder.bookName = (TextView) convertView.findViewById(R.id.tv_book_name);
                holder.authorName = (TextView) convertView.findViewById(R.id.tv_author);
                holder.publisherName = (TextView) convertView.findViewById(R.id.tv_publisher);
                holder.bookPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.bookOriginalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
                holder.line = (TextView) convertView.findViewById(R.id.tv_line);
                holder.authorNation = (TextView) convertView.findViewById(R.id.book_nation);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolde) convertView.getTag();
            }
            if (!"".equals(nt.getPicture())) {
                // A path that contains "|" has its first character dropped before the base address
                // is added; for example, "|img/a.jpg" becomes "img/a.jpg".
                if (nt.getPicture().contains("|")) { // 需要截取掉第一位
                    String imgPath = nt.getPicture().substring(1, nt.getPicture().length());
                    ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.imgBook);
                } else {
                    ImageLoader.getInstance().displayImage(Contants.DUDAO + nt.getPicture(), holder.imgBook);
                }
            } else {
                // Cancelling the pending load stops an image requested for the row's previous book
                // from arriving after the placeholder is set.
                ImageLoader.getInstance().cancelDisplayTask(holder.imgBook);
                holder.imgBook.setImageDrawable(null);
                holder.imgBook.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
            }
            holder.bookName.setText(nt.getName());
            holder.authorName.setText(nt.getAuthorname());
            holder.publisherName.setText(nt.getPress());
            // Both branches hide the separator. GONE also removes its space when both author and
            // press are present, while INVISIBLE keeps the space when either one is empty.
            if (!"".equals(nt.getAuthorname()) && !"".equals(nt.getPress())) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.INVISIBLE);
            }
            // The text "null" is checked because org.json getString returns the text "null" for a
            // JSON null value. Otherwise only the first character is shown in brackets; for
            // example, "China" shows "[C]".
            if (!nt.getAuthornation().equals("null") && !nt.getAuthornation().equals(null) && !nt.getAuthornation().equals("")) {
                String authornation = nt.getAuthornation().substring(0, 1);
                holder.authorNation.setText("[" + authornation + "]");
            } else {
                holder.authorNation.setText("");
            }

            // The price text is parsed as a number and shown with exactly two decimals; for
            // example, "12.5" shows as "12.50". A price that is not numeric makes Double.valueOf
            // throw NumberFormatException.
            Double bookPrice1 = Double.valueOf(nt.getPrice().toString());
            DecimalFormat df = new DecimalFormat("0.00");
            holder.bookPrice.setText(df.format(bookPrice1));
            // The original-price label shows the raw price text with a yuan sign and is drawn with
            // a line through it.
            holder.bookOriginalPrice.setText("¥" + nt.getPrice());
            holder.bookOriginalPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG); //中间横线

            return convertView;
        }
    }

    /**
     * Holds a row's child views so that recycled rows, which carry it as their tag, skip repeated
     * findViewById lookups.
     */
    public final class ViewHolde {
        public ImageView imgBook;
        public TextView bookName;
        public TextView authorName;
        public TextView publisherName;
        public TextView bookPrice;
        public TextView bookOriginalPrice;
        public TextView line;
        public TextView authorNation;
    }
}
