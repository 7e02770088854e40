/*
 * Shows a book home screen made of five grids, each filled by one request to Contants.URL_SHAOPU.
 * onCreate sets up the views in initView and then, only when a network is available, sends all
 * five requests. Each success callback turns the response's JSON "rows" array into a list owned by
 * this activity and sets a fresh adapter over that same list. Item clicks read the tapped book
 * back from those lists by position and open BookDetailActivity with the book's fields in a Bundle
 * passed as the extra "bundle"; the "check all" headers open a full list or the category screen
 * instead. Every cover URL handed to ImageLoader is added to urlList, so that onDestroy can remove
 * those entries from the loader's memory cache.
 */
package com.example.dudao.activity.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.BooksBean;
import com.example.dudao.bean.DwjsBooksBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读书
 */
public class ReadBooksHomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate. The nested adapters that have no context field of their
	 * own reach this one: ThirdClassifyAdapter's click handler and ThirdClassifyImgAdapter's
	 * placeholder backgrounds both use it.
	 */
	private Context context;
	/**
	 * Pairing of grids and data: gridXhtj shows recommendBooksList, gridScjx shows
	 * choicenessBooksList, gridRqrx shows hotSellBooksList, gridXsdb shows newBooksHitList and
	 * gridRmfl shows the categories. Keep this pairing when editing, because the click handlers
	 * index these lists with the grid's position.
	 */
	private MyGridView gridXhtj, gridScjx, gridRqrx, gridXsdb, gridRmfl;
	/**
	 * The backing lists are created once and never replaced. Each request clears and refills its
	 * own list in place and then builds an adapter over that same object, so the adapter and the
	 * click handler always read identical data.
	 */
	private List<BooksBean> recommendBooksList = new ArrayList<BooksBean>();
	private List<BooksBean> choicenessBooksList = new ArrayList<BooksBean>();
	private List<BooksBean> hotSellBooksList = new ArrayList<BooksBean>();
	private List<BooksBean> newBooksHitList = new ArrayList<BooksBean>();
	/**
	 * One entry per category. Its dwjsBooks value keeps the category's books as raw JSON text, and
	 * HotClassifyAdapter.getView parses that text again each time the row is bound.
	 */
	private List<DwjsBooksBean> hotClassifyBooksNameList = new ArrayList<DwjsBooksBean>();
	/**
	 * Every bind of a category row assigns a new list here and hands it to that row's two child
	 * adapters. After any bind, the field therefore refers only to the books of the row bound most
	 * recently.
	 */
	private ArrayList<BooksBean> tvClassifyList;
	/**
	 * Created once in onCreate and passed, together with the user id, to RSAUtils.getSign to
	 * produce sign. Because of that, it must be set before sign is computed.
	 */
	private String random;
	/**
	 * ThirdClassifyAdapter.getView overwrites this with the id of whichever title row was bound
	 * last. It follows rendering order, not the book the user taps.
	 */
	public String bookId;
	/**
	 * No assignment appears here, so the value handed to createRandom is the boolean default,
	 * false.
	 */
	private boolean numberDecimal;
	private String sign;
	private String userId;
	/**
	 * One entry is added each time a cover is bound, including rebinds of recycled cells while
	 * scrolling, so the same URL can appear many times. onDestroy walks the whole list to evict
	 * each entry from ImageLoader's memory cache and then empties it.
	 */
	private ArrayList<String> urlList;

	/**
	 * Each field is replaced by a new adapter after every successful response to its request. The
	 * grids hold the adapters they display; these fields only keep the most recent reference.
	 */
	private RecommentAdapter mRecommentAdapter;
	private ChoicenessAdapter mChoicenessAdapter;
	private HotSellAdapter mHotSellAdapter;
	private NewBookHitAdapter mNewBookHitAdapter;
	private HotClassifyAdapter mHotClassifyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_books_home_activity);
		context = this;
		// The random value must exist before getSign runs on the next line, because the signature
		// is derived from it together with the current user id.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		urlList = new ArrayList<String>();

		// initView must run before the requests are sent. Their callbacks call setAdapter on the
		// grid fields assigned there, and a response that arrived while a grid was still null
		// would throw a NullPointerException.
		initView();

		// When offline, only a long toast ("no network available") is shown and no request is
		// sent. Nothing in this class retries later, so the grids stay empty until the activity is
		// created again.
		if (BaseApplication.isNetworkAvailable(context)) {
			// Each of the five requests writes only its own list, adapter field and grid, so it
			// makes no difference in which order their responses arrive.
			getRecommendBooks();// 每周排行榜
			getNewBookHit();// 新书推荐
			getHotClassify();// 0801 热门分类
			getChoicenessBooks();// 精选
			getHotSellBooks();// 热卖选书
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();

		}
	}

	private void initView() {
		// All seven clickable header views share this activity as their listener; onClick then
		// tells them apart by view id.
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_classify).setOnClickListener(this);
		findViewById(R.id.img_bg_serach).setOnClickListener(this);
		findViewById(R.id.layout_check_all_tj).setOnClickListener(this);
		findViewById(R.id.layout_check_all_jx).setOnClickListener(this);
		findViewById(R.id.layout_check_all_rx).setOnClickListener(this);
		findViewById(R.id.layout_check_all_db).setOnClickListener(this);
		findViewById(R.id.layout_check_all_fl).setOnClickListener(this);

		gridXhtj = (MyGridView) findViewById(R.id.grid_xhtj);
		gridScjx = (MyGridView) findViewById(R.id.grid_scjx);
		gridRqrx = (MyGridView) findViewById(R.id.grid_rqrx);
		gridXsdb = (MyGridView) findViewById(R.id.grid_xsdb);
		// gridRmfl gets no item click listener below. Taps in the category grid are handled by the
		// title rows inside each cell, in ThirdClassifyAdapter.
		gridRmfl = (MyGridView) findViewById(R.id.grid_rmfl);

		// A ColorDrawable with color 0 is fully transparent, so pressing a cell draws no visible
		// selector highlight.
		gridXhtj.setSelector(new ColorDrawable(0));
		gridScjx.setSelector(new ColorDrawable(0));
		gridRqrx.setSelector(new ColorDrawable(0));
		gridXsdb.setSelector(new ColorDrawable(0));
		gridRmfl.setSelector(new ColorDrawable(0));

		// position indexes recommendBooksList directly. This works because the grid's adapter was
		// built over that very list object. Twenty fields of the book are copied into the Bundle.
		gridXhtj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("bookId", recommendBooksList.get(position).getId());
				bundle.putString("bookImg", recommendBooksList.get(position).getPicture());
				bundle.putString("bookName", recommendBooksList.get(position).getName());
				bundle.putString("bookPrice", recommendBooksList.get(position).getPrice());
				bundle.putString("bookAuthorName", recommendBooksList.get(position).getAuthorname());
				bundle.putString("bookDescribes", recommendBooksList.get(position).getDescribes());
				bundle.putString("bookVoiceurl", recommendBooksList.get(position).getVoiceurl());
				bundle.putString("bookPress", recommendBooksList.get(position).getPress());
				bundle.putString("bookIsbn", recommendBooksList.get(position).getIsbn());
				bundle.putString("bookPubdate", recommendBooksList.get(position).getPubdate());
				bundle.putString("bookPages", recommendBooksList.get(position).getPages());
				bundle.putString("bookFolio", recommendBooksList.get(position).getFolio());
				bundle.putString("bookBinding", recommendBooksList.get(position).getBinding());
				bundle.putString("bookContent", recommendBooksList.get(position).getContent());
				bundle.putString("bookStock", recommendBooksList.get(position).getStock());
				bundle.putString("bookAuthornation", recommendBooksList.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis", recommendBooksList.get(position).getAuthorsynopsis());
				bundle.putString("bookTranslate", recommendBooksList.get(position).getTranslate());
				bundle.putString("bookSeriesname", recommendBooksList.get(position).getSeriesname());
				bundle.putString("bookForeignname", recommendBooksList.get(position).getForeignname());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		// Handles taps on the new-book grid through newBooksHitList, copying the same twenty keys
		// as the weekly grid above.
		gridXsdb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("bookId", newBooksHitList.get(position).getId());
				bundle.putString("bookImg", newBooksHitList.get(position).getPicture());
				bundle.putString("bookName", newBooksHitList.get(position).getName());
				bundle.putString("bookPrice", newBooksHitList.get(position).getPrice());
				bundle.putString("bookAuthorName", newBooksHitList.get(position).getAuthorname());
				bundle.putString("bookDescribes", newBooksHitList.get(position).getDescribes());
				bundle.putString("bookVoiceurl", newBooksHitList.get(position).getVoiceurl());
				bundle.putString("bookPress", newBooksHitList.get(position).getPress());
				bundle.putString("bookIsbn", newBooksHitList.get(position).getIsbn());
				bundle.putString("bookPubdate", newBooksHitList.get(position).getPubdate());
				bundle.putString("bookPages", newBooksHitList.get(position).getPages());
				bundle.putString("bookFolio", newBooksHitList.get(position).getFolio());
				bundle.putString("bookBinding", newBooksHitList.get(position).getBinding());
				bundle.putString("bookContent", newBooksHitList.get(position).getContent());
				bundle.putString("bookStock", newBooksHitList.get(position).getStock());
				bundle.putString("bookAuthornation", newBooksHitList.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis", newBooksHitList.get(position).getAuthorsynopsis());
				bundle.putString("bookTranslate", newBooksHitList.get(position).getTranslate());
				bundle.putString("bookSeriesname", newBooksHitList.get(position).getSeriesname());
				bundle.putString("bookForeignname", newBooksHitList.get(position).getForeignname());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		// Unlike the two handlers above, this one copies only seventeen keys. A detail screen
		// opened from gridScjx receives no bookTranslate, bookSeriesname or bookForeignname
		// entries.
		gridScjx.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("bookId", choicenessBooksList.get(position).getId());
				bundle.putString("bookImg", choicenessBooksList.get(position).getPicture());
				bundle.putString("bookName", choicenessBooksList.get(position).getName());
				bundle.putString("bookPrice", choicenessBooksList.get(position).getPrice());
				bundle.putString("bookAuthorName", choicenessBooksList.get(position).getAuthorname());
				bundle.putString("bookDescribes", choicenessBooksList.get(position).getDescribes());
				bundle.putString("bookVoiceurl", choicenessBooksList.get(position).getVoiceurl());
				bundle.putString("bookPress", choicenessBooksList.get(position).getPress());
				bundle.putString("bookIsbn", choicenessBooksList.get(position).getIsbn());
				bundle.putString("bookPubdate", choicenessBooksList.get(position).getPubdate());
				bundle.putString("bookPages", choicenessBooksList.get(position).getPages());
				bundle.putString("bookFolio", choicenessBooksList.get(position).getFolio());
				bundle.putString("bookBinding", choicenessBooksList.get(position).getBinding());
				bundle.putString("bookContent", choicenessBooksList.get(position).getContent());
				bundle.putString("bookStock", choicenessBooksList.get(position).getStock());
				bundle.putString("bookAuthornation", choicenessBooksList.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis", choicenessBooksList.get(position).getAuthorsynopsis());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		// Uses the same seventeen keys as the choiceness handler, read from hotSellBooksList.
		gridRqrx.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("bookId", hotSellBooksList.get(position).getId());
				bundle.putString("bookImg", hotSellBooksList.get(position).getPicture());
				bundle.putString("bookName", hotSellBooksList.get(position).getName());
				bundle.putString("bookPrice", hotSellBooksList.get(position).getPrice());
				bundle.putString("bookAuthorName", hotSellBooksList.get(position).getAuthorname());
				bundle.putString("bookDescribes", hotSellBooksList.get(position).getDescribes());
				bundle.putString("bookVoiceurl", hotSellBooksList.get(position).getVoiceurl());
				bundle.putString("bookPress", hotSellBooksList.get(position).getPress());
				bundle.putString("bookIsbn", hotSellBooksList.get(position).getIsbn());
				bundle.putString("bookPubdate", hotSellBooksList.get(position).getPubdate());
				bundle.putString("bookPages", hotSellBooksList.get(position).getPages());
				bundle.putString("bookFolio", hotSellBooksList.get(position).getFolio());
				bundle.putString("bookBinding", hotSellBooksList.get(position).getBinding());
				bundle.putString("bookContent", hotSellBooksList.get(position).getContent());
				bundle.putString("bookStock", hotSellBooksList.get(position).getStock());
				bundle.putString("bookAuthornation", hotSellBooksList.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis", hotSellBooksList.get(position).getAuthorsynopsis());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取每周排行榜
	 */
	private void getRecommendBooks() {
		String url = Contants.URL_SHAOPU;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The whole query goes in the single form field inputStr. The five requests differ only in
		// the third argument and the trailing flag. The flag used here, "ishttj", is the same
		// isType value that onClick passes for the matching "check all" header.
		String s = ToolsUtil.getChoicenessBookStr("0801", "1", "6", "", "", "", "ishttj");
		params.put("inputStr", s);

		// HttpUtil.httpclient reports back through HttpHandler. onSuccess receives the response
		// body as text, and onFailure receives a message.
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String str) {
				// A null body counts as a network problem: a short toast asks the user to try
				// again, and the list and grid are left unchanged.
				if (str != null) {
					try {
						Log.e("json===============", "" + str);
						JSONObject obj = new JSONObject(str);
						// The return values are discarded, but these calls still throw
						// JSONException when "message", "total" or "status" is missing, or when
						// total is not a number. Control then jumps to the catch block before the
						// list is cleared, so a malformed response leaves the old rows on screen.
						obj.getString("message");
						obj.getInt("total");
						obj.getString("status");
						// "rows" is read with getString and parsed again. On Android, getString
						// returns an array value as its JSON text, so this works whether the
						// server sends an array or a string containing one.
						String rows = obj.getString("rows");
						JSONArray array = new JSONArray(rows);
						// The list is cleared before parsing starts. If a row lacks any key read
						// below, getString throws partway through the loop and the catch block
						// only prints the stack trace. The list then holds just the rows parsed
						// before the failing one, and no new adapter is set.
						recommendBooksList.clear();
						for (int i = 0; i < array.length(); i++) {
							BooksBean info = new BooksBean();
							JSONObject json = array.getJSONObject(i);
							// Every field is read with getString, so every key must be present.
							// Android's org.json turns a JSON null into the text "null" and a
							// number into its text form; a price of 12.5 becomes "12.5".
							info.setId(json.getString("id"));
							info.setCode(json.getString("code"));
							info.setPicture(json.getString("picture"));
							info.setName(json.getString("name"));
							info.setAuthornation(json.getString("authornation"));
							info.setAuthorname(json.getString("authorname"));
							info.setAuthorsynopsis(json.getString("authorsynopsis"));
							info.setPress(json.getString("press"));
							info.setIsbn(json.getString("isbn"));
							info.setPubdate(json.getString("pubdate"));
							info.setPages(json.getString("pages"));
							info.setBinding(json.getString("binding"));
							info.setFolio(json.getString("folio"));
							info.setDescribes(json.getString("describes"));
							info.setContent(json.getString("content"));
							info.setPrice(json.getString("price"));
							info.setStock(json.getString("stock"));
							info.setSalesnum(json.getString("salesnum"));
							info.setHotnum(json.getString("hotnum"));
							info.setIsnew(json.getString("isnew"));
							info.setIselite(json.getString("iselite"));
							info.setIshot(json.getString("ishot"));
							info.setVoiceurl(json.getString("voiceurl"));
							info.setTypeId(json.getString("typeId"));
							info.setTypeName(json.getString("typeName"));
							info.setIsrmfl(json.getString("isrmfl"));
							info.setIshttj(json.getString("ishttj"));
							info.setTranslate(json.getString("translate"));
							info.setRevision(json.getString("revision"));
							info.setPacking(json.getString("packing"));
							info.setSeriesname(json.getString("seriesname"));
							info.setForeignname(json.getString("foreignname"));
							info.setPaper(json.getString("paper"));
							info.setSuit(json.getString("suit"));
							info.setWordcount(json.getString("wordcount"));
							info.setTextlang(json.getString("textlang"));
							info.setGroupId(json.getString("groupId"));
							info.setGroupName(json.getString("groupName"));
							info.setEditchoice(json.getString("editchoice"));
							info.setFreight(json.getString("freight"));
							info.setVipprice(json.getString("vipprice"));
							info.setBookcoin(json.getString("bookcoin"));
							info.setDiscount(json.getString("discount"));
							recommendBooksList.add(info);
						}
						// A new adapter is built over the refilled list and set on the grid, which
						// makes the grid redraw with the new rows.
						mRecommentAdapter = new RecommentAdapter(context, recommendBooksList);
						gridXhtj.setAdapter(mRecommentAdapter);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String msg) {
				// The failure message is not used. Only a log line is written, and the grid keeps
				// whatever it showed before.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 获取新书推荐
	 */
	private void getNewBookHit() {
		String url = Contants.URL_SHAOPU;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Same arguments as the weekly request except the flag "isnew". The rows feed gridXsdb,
		// and onClick passes the same flag for layout_check_all_db.
		String s = ToolsUtil.getChoicenessBookStr("0801", "1", "6", "", "", "", "isnew");
		params.put("inputStr", s);

		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String str) {
				if (str != null) {
					try {
						JSONObject obj = new JSONObject(str);
						obj.getString("message");
						obj.getInt("total");
						obj.getString("status");
						String rows = obj.getString("rows");
						JSONArray array = new JSONArray(rows);
						// The same rule applies as for the weekly list: the list is cleared first,
						// and a missing key stops the loop with only the earlier rows kept and no
						// adapter set.
						newBooksHitList.clear();
						for (int i = 0; i < array.length(); i++) {
							BooksBean info = new BooksBean();
							JSONObject json = array.getJSONObject(i);
							info.setId(json.getString("id"));
							info.setCode(json.getString("code"));
							info.setPicture(json.getString("picture"));
							info.setName(json.getString("name"));
							info.setAuthornation(json.getString("authornation"));
							info.setAuthorname(json.getString("authorname"));
							info.setAuthorsynopsis(json.getString("authorsynopsis"));
							info.setPress(json.getString("press"));
							info.setIsbn(json.getString("isbn"));
							info.setPubdate(json.getString("pubdate"));
							info.setPages(json.getString("pages"));
							info.setBinding(json.getString("binding"));
							info.setFolio(json.getString("folio"));
							info.setDescribes(json.getString("describes"));
							info.setContent(json.getString("content"));
							info.setPrice(json.getString("price"));
							info.setStock(json.getString("stock"));
							info.setSalesnum(json.getString("salesnum"));
							info.setHotnum(json.getString("hotnum"));
							info.setIsnew(json.getString("isnew"));
							info.setIselite(json.getString("iselite"));
							info.setIshot(json.getString("ishot"));
							info.setVoiceurl(json.getString("voiceurl"));
							info.setTypeId(json.getString("typeId"));
							info.setTypeName(json.getString("typeName"));
							info.setIsrmfl(json.getString("isrmfl"));
							info.setIshttj(json.getString("ishttj"));
							info.setTranslate(json.getString("translate"));
							info.setRevision(json.getString("revision"));
							info.setPacking(json.getString("packing"));
							info.setSeriesname(json.getString("seriesname"));
							info.setForeignname(json.getString("foreignname"));
							info.setPaper(json.getString("paper"));
							info.setSuit(json.getString("suit"));
							info.setWordcount(json.getString("wordcount"));
							info.setTextlang(json.getString("textlang"));
							info.setGroupId(json.getString("groupId"));
							info.setGroupName(json.getString("groupName"));
							info.setEditchoice(json.getString("editchoice"));
							info.setFreight(json.getString("freight"));
							info.setVipprice(json.getString("vipprice"));
							info.setBookcoin(json.getString("bookcoin"));
							info.setDiscount(json.getString("discount"));
							newBooksHitList.add(info);
						}
						mNewBookHitAdapter = new NewBookHitAdapter(context, newBooksHitList);
						gridXsdb.setAdapter(mNewBookHitAdapter);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String msg) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 获取热门分类
	 */
	private void getHotClassify() {
		String url = Contants.URL_SHAOPU;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The third argument here is "4" and the flag is "isrmfl". The rows become DwjsBooksBean
		// category entries rather than BooksBean books.
		String s = ToolsUtil.getChoicenessBookStr("0801", "1", "4", "", "", "", "isrmfl");
		params.put("inputStr", s);

		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String str) {
				if (str != null) {
					try {
						Log.e("0801=====re==+++===", "json" + str);
						JSONObject obj = new JSONObject(str);
						// Only "total" is required from the envelope here. Unlike the other four
						// requests, this one accepts a response without "message" or "status".
						obj.getInt("total");
						String rows = obj.getString("rows");
						JSONArray array = new JSONArray(rows);
						hotClassifyBooksNameList.clear();
						for (int i = 0; i < array.length(); i++) {
							DwjsBooksBean info = new DwjsBooksBean();
							JSONObject json = array.getJSONObject(i);
							info.setId(json.getString("id"));
							info.setName(json.getString("name"));
							info.setLevel(json.getString("level"));
							info.setParentId(json.getString("parentId"));
							// childs and dwjsBooks are nested JSON values kept as text through
							// getString. dwjsBooks is parsed later, row by row, in
							// HotClassifyAdapter.getView.
							info.setChilds(json.getString("childs"));
							info.setDwjsBooks(json.getString("dwjsBooks"));
							hotClassifyBooksNameList.add(info);
						}
						mHotClassifyAdapter = new HotClassifyAdapter(context, hotClassifyBooksNameList);
						gridRmfl.setAdapter(mHotClassifyAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String msg) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 获取精选
	 */
	private void getChoicenessBooks() {
		String url = Contants.URL_SHAOPU;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// This request is built with ToolsUtil.getHotSellBooksStr; the other four use
		// getChoicenessBookStr. The arguments are "8" and the flag "iselite", and the rows feed
		// gridScjx.
		String s = ToolsUtil.getHotSellBooksStr("0801", "1", "8", "", "", "", "iselite");
		params.put("inputStr", s);

		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String str) {
				if (str != null) {
					try {
						JSONObject obj = new JSONObject(str);
						obj.getString("message");
						obj.getInt("total");
						obj.getString("status");
						String rows = obj.getString("rows");

						JSONArray array = new JSONArray(rows);
						// The list is cleared and refilled under the same rule as the other book
						// requests. A key missing in any row leaves a partial list and keeps the
						// previous adapter on gridScjx.
						choicenessBooksList.clear();
						for (int i = 0; i < array.length(); i++) {
							BooksBean info = new BooksBean();
							JSONObject json = array.getJSONObject(i);
							info.setId(json.getString("id"));
							info.setCode(json.getString("code"));
							info.setPicture(json.getString("picture"));
							info.setName(json.getString("name"));
							info.setAuthornation(json.getString("authornation"));
							info.setAuthorname(json.getString("authorname"));
							info.setAuthorsynopsis(json.getString("authorsynopsis"));
							info.setPress(json.getString("press"));
							info.setIsbn(json.getString("isbn"));
							info.setPubdate(json.getString("pubdate"));
							info.setPages(json.getString("pages"));
							info.setBinding(json.getString("binding"));
							info.setFolio(json.getString("folio"));
							info.setDescribes(json.getString("describes"));
							info.setContent(json.getString("content"));
							info.setPrice(json.getString("price"));
							info.setStock(json.getString("stock"));
							info.setSalesnum(json.getString("salesnum"));
							info.setHotnum(json.getString("hotnum"));
							info.setIsnew(json.getString("isnew"));
							info.setIselite(json.getString("iselite"));
							info.setIshot(json.getString("ishot"));
							info.setVoiceurl(json.getString("voiceurl"));
							info.setTypeId(json.getString("typeId"));
							info.setTypeName(json.getString("typeName"));
							info.setIsrmfl(json.getString("isrmfl"));
							info.setIshttj(json.getString("ishttj"));
							info.setTranslate(json.getString("translate"));
							info.setRevision(json.getString("revision"));
							info.setPacking(json.getString("packing"));
							info.setSeriesname(json.getString("seriesname"));
							info.setForeignname(json.getString("foreignname"));
							info.setPaper(json.getString("paper"));
							info.setSuit(json.getString("suit"));
							info.setWordcount(json.getString("wordcount"));
							info.setTextlang(json.getString("textlang"));
							info.setGroupId(json.getString("groupId"));
							info.setGroupName(json.getString("groupName"));
							info.setEditchoice(json.getString("editchoice"));
							info.setFreight(json.getString("freight"));
							info.setVipprice(json.getString("vipprice"));
							info.setBookcoin(json.getString("bookcoin"));
							info.setDiscount(json.getString("discount"));
							choicenessBooksList.add(info);
						}
						mChoicenessAdapter = new ChoicenessAdapter(context, choicenessBooksList);
						gridScjx.setAdapter(mChoicenessAdapter);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String msg) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 获取热卖选书
	 */
	private void getHotSellBooks() {
		String url = Contants.URL_SHAOPU;

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Built with getChoicenessBookStr, using "8" and the flag "ishot". The rows feed gridRqrx,
		// and layout_check_all_rx passes the same flag.
		String s = ToolsUtil.getChoicenessBookStr("0801", "1", "8", "", "", "", "ishot");
		params.put("inputStr", s);

		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String str) {
				if (str != null) {
					try {
						Log.e("0801+++++++++++huhjij", "========" + str);
						JSONObject obj = new JSONObject(str);
						obj.getString("message");
						obj.getInt("total");
						obj.getString("status");
						String rows = obj.getString("rows");
						JSONArray array = new JSONArray(rows);
						hotSellBooksList.clear();
						for (int i = 0; i < array.length(); i++) {
							BooksBean info = new BooksBean();
							JSONObject json = array.getJSONObject(i);
							info.setId(json.getString("id"));
							info.setCode(json.getString("code"));
							info.setPicture(json.getString("picture"));
							info.setName(json.getString("name"));
							info.setAuthornation(json.getString("authornation"));
							info.setAuthorname(json.getString("authorname"));
							info.setAuthorsynopsis(json.getString("authorsynopsis"));
							info.setPress(json.getString("press"));
							info.setIsbn(json.getString("isbn"));
							info.setPubdate(json.getString("pubdate"));
							info.setPages(json.getString("pages"));
							info.setBinding(json.getString("binding"));
							info.setFolio(json.getString("folio"));
							info.setDescribes(json.getString("describes"));
							info.setContent(json.getString("content"));
							info.setPrice(json.getString("price"));
							info.setStock(json.getString("stock"));
							info.setSalesnum(json.getString("salesnum"));
							info.setHotnum(json.getString("hotnum"));
							info.setIsnew(json.getString("isnew"));
							info.setIselite(json.getString("iselite"));
							info.setIshot(json.getString("ishot"));
							info.setVoiceurl(json.getString("voiceurl"));
							info.setTypeId(json.getString("typeId"));
							info.setTypeName(json.getString("typeName"));
							info.setIsrmfl(json.getString("isrmfl"));
							info.setIshttj(json.getString("ishttj"));
							info.setTranslate(json.getString("translate"));
							info.setRevision(json.getString("revision"));
							info.setPacking(json.getString("packing"));
							info.setSeriesname(json.getString("seriesname"));
							info.setForeignname(json.getString("foreignname"));
							info.setPaper(json.getString("paper"));
							info.setSuit(json.getString("suit"));
							info.setWordcount(json.getString("wordcount"));
							info.setTextlang(json.getString("textlang"));
							info.setGroupId(json.getString("groupId"));
							info.setGroupName(json.getString("groupName"));
							info.setEditchoice(json.getString("editchoice"));
							info.setFreight(json.getString("freight"));
							info.setVipprice(json.getString("vipprice"));
							info.setBookcoin(json.getString("bookcoin"));
							info.setDiscount(json.getString("discount"));
							hotSellBooksList.add(info);
						}

						// The adapter is rebuilt over hotSellBooksList. This list is also what
						// gridRqrx's click handler indexes.
						mHotSellAdapter = new HotSellAdapter(context, hotSellBooksList);
						gridRqrx.setAdapter(mHotSellAdapter);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String msg) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Every branch except back checks the network again and shows a toast instead of
		// navigating when offline. Every screen launched for a result here uses request code 0, so
		// results cannot be told apart by that code.
		switch (v.getId()) {
		case R.id.img_back:
			// finish closes this screen. onDestroy then evicts the recorded cover URLs.
			finish();
			break;
		case R.id.img_bg_serach:
			if (BaseApplication.isNetworkAvailable(context)) {
				startActivity(new Intent(this, SerachBooksActivity.class));
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// The category icon and the category "check all" header both open ClassifyBooksActivity in
		// exactly the same way.
		case R.id.img_classify:
			if (BaseApplication.isNetworkAvailable(context)) {
				Intent openCameraIntent = new Intent(context, ClassifyBooksActivity.class);
				startActivityForResult(openCameraIntent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// Passes "ishttj", the flag gridXhtj was loaded with, so the full list continues the
		// weekly grid's query. The title string is shown by CheckMoreBookActivity.
		case R.id.layout_check_all_tj://每周排行榜
			if (BaseApplication.isNetworkAvailable(context)) {
				Intent intent = new Intent(context, CheckMoreBookActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("isType", "ishttj");
				bundle.putString("title", "每周榜单");
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// Passes "isnew", the flag of gridXsdb, the new-book grid, even though the title reads
		// differently from the section comment on getNewBookHit.
		case R.id.layout_check_all_db://大咖推荐
			if (BaseApplication.isNetworkAvailable(context)) {
				Intent intent = new Intent(context, CheckMoreBookActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("isType", "isnew");
				bundle.putString("title", "大咖推荐");
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_check_all_fl://分类
			if (BaseApplication.isNetworkAvailable(context)) {
				Intent openCameraIntent = new Intent(context, ClassifyBooksActivity.class);
				startActivityForResult(openCameraIntent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// Passes "iselite", matching the request that fills gridScjx.
		case R.id.layout_check_all_jx://人气童书
			if (BaseApplication.isNetworkAvailable(context)) {
				Intent intent = new Intent(context, CheckMoreBookActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("isType", "iselite");
				bundle.putString("title", "人气童书");
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		// Passes "ishot", matching the request that fills gridRqrx.
		case R.id.layout_check_all_rx://经管励志
			if (BaseApplication.isNetworkAvailable(context)) {
				Intent intent = new Intent(context, CheckMoreBookActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("isType", "ishot");
				bundle.putString("title", "经管励志");
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}


	// 获取每周排行榜
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class RecommentAdapter extends BaseAdapter {
		/**
		 * Adapter for gridXhtj. list is the activity's recommendBooksList object itself, so a
		 * position here and a position in the grid's click handler refer to the same book.
		 */
		private Context activity;
		private List<BooksBean> list;

		public RecommentAdapter(Context activity, List<BooksBean> list) {
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			// Reads the live list size. After a refill, the count follows the new contents as soon
			// as the grid asks again.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across refills.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when the grid recycles a cell. The holder stored in its tag
			// caches the four child views, so findViewById runs only once per inflated cell. Every
			// bind then overwrites both texts, the nation label and the image.
			BooksBean book = list.get(position);
			ViewHolde2 holder;
			if (convertView == null) {
				// Inflating with a null parent means the layout params on the layout's root
				// element are not applied to the cell.
				convertView = LayoutInflater.from(activity).inflate(R.layout.recomment_books_list, null);
				holder = new ViewHolde2();
				holder.imgBookook = (XCRoundRectImageView) convertView.findViewById(R.id.img_book);
				holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
				holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
				holder.bookNation = (TextView) convertView.findViewById(R.id.book_nation);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde2) convertView.getTag();
			}
			holder.bookName.setText(book.getName());
			holder.authorName.setText(book.getAuthorname());

			// The label is the first character of authornation in brackets; "England" becomes
			// "[E]". An empty string clears the label. Because getString turns a JSON null into
			// "null", such a value appears as "[n]".
			if (!"".equals(book.getAuthornation())) {
				String authornation = book.getAuthornation().substring(0, 1);
				holder.bookNation.setText("[" + authornation + "]");
			} else {
				holder.bookNation.setText("");
			}
			// An empty or null picture path gets the default_img_bg colour as the view background,
			// and no image load starts.
			if ("".equals(book.getPicture()) || book.getPicture() == null) {
				holder.imgBookook.setBackground(activity.getResources().getDrawable(R.color.default_img_bg));
			} else {
				// When the path contains "|", its first character is dropped before Contants.DUDAO
				// is prefixed, so "|covers/a.jpg" loads DUDAO + "covers/a.jpg". Any other path is
				// appended unchanged.
				if (book.getPicture().contains("|")) {
					String imgPath = book.getPicture().substring(1, book.getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.imgBookook);
					// The URL is recorded so onDestroy can evict it. This runs on every bind, so
					// scrolling back over a cell adds the same URL again.
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					ImageLoader.getInstance().displayImage(Contants.DUDAO + book.getPicture(), holder.imgBookook);
					urlList.add(Contants.DUDAO + book.getPicture());
				}
			}
			return convertView;
		}
	}

	/**
	 * Stored in each weekly cell's tag by RecommentAdapter. The field types must match the views
	 * in recomment_books_list, because the casts are made when the cell is first inflated.
	 */
	public final class ViewHolde2 {
		public TextView bookName;
		public TextView authorName;
		public TextView bookNation;
		public XCRoundRectImageView imgBookook;
	}

	// 精选推荐
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class ChoicenessAdapter extends BaseAdapter {
		/**
		 * Adapter for gridScjx. It inflates hot_sell_books_list, the same layout HotSellAdapter
		 * uses, and holds the cover as a plain ImageView.
		 */
		private Context activity;
		private List<BooksBean> list;

		public ChoicenessAdapter(Context activity, List<BooksBean> list) {
			this.activity = activity;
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
			ViewHolde3 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.hot_sell_books_list, null);
				holder = new ViewHolde3();
				holder.imgBookook = (ImageView) convertView.findViewById(R.id.img_book);
				holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
				holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
				holder.authorNation = (TextView) convertView.findViewById(R.id.book_nation);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde3) convertView.getTag();
			}
			holder.bookName.setText(book.getName());
			holder.authorName.setText(book.getAuthorname());

			if (!"".equals(book.getAuthornation())) {
				String authornation = book.getAuthornation().substring(0, 1);
				holder.authorNation.setText("[" + authornation + "]");
			} else {
				holder.authorNation.setText("");
			}
			// The same placeholder and "|" rules apply as in RecommentAdapter, and every loaded
			// URL is added to urlList.
			if ("".equals(book.getPicture()) || book.getPicture() == null) {
				holder.imgBookook.setBackground(activity.getResources().getDrawable(R.color.default_img_bg));
			} else {
				if (book.getPicture().contains("|")) {
					String imgPath = book.getPicture().substring(1, book.getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.imgBookook);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					ImageLoader.getInstance().displayImage(Contants.DUDAO + book.getPicture(), holder.imgBookook);
					urlList.add(Contants.DUDAO + book.getPicture());
				}
			}
			return convertView;
		}
	}

	/**
	 * Cached in each choiceness cell's tag. Its view types match hot_sell_books_list.
	 */
	public final class ViewHolde3 {
		public TextView bookName;
		public TextView authorName;
		public TextView authorNation;
		public ImageView imgBookook;
	}

	// 热卖选书
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class HotSellAdapter extends BaseAdapter {

		/**
		 * Adapter for gridRqrx, built over hotSellBooksList.
		 */
		private Context activity;
		private List<BooksBean> list;

		public HotSellAdapter(Context activity, List<BooksBean> list) {
			this.activity = activity;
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

			ViewHolde4 holder;
			if (convertView == null) {
				// Here the holder is created before inflation. The order does not matter, because
				// it is filled only after the layout exists.
				holder = new ViewHolde4();
				convertView = LayoutInflater.from(activity).inflate(R.layout.hot_sell_books_list, null);

				holder.imgBookook = (ImageView) convertView.findViewById(R.id.img_book);
				holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
				holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
				holder.authorNation = (TextView) convertView.findViewById(R.id.book_nation);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde4) convertView.getTag();
			}
			holder.bookName.setText(book.getName());
			if (!"".equals(book.getAuthornation())) {
				String authornation = book.getAuthornation().substring(0, 1);
				holder.authorNation.setText("[" + authornation + "]");
			} else {
				holder.authorNation.setText("");
			}

			holder.authorName.setText(book.getAuthorname());
			// Only an empty string gets the placeholder here. Any other path follows the same "|"
			// rule as the other book adapters.
			if (!"".equals(book.getPicture())) {
				if (book.getPicture().contains("|")) {
					String imgPath = book.getPicture().substring(1, book.getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.imgBookook);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					ImageLoader.getInstance().displayImage(Contants.DUDAO + book.getPicture(), holder.imgBookook);
					urlList.add(Contants.DUDAO + book.getPicture());
				}
			} else {
				holder.imgBookook.setBackground(activity.getResources().getDrawable(R.color.default_img_bg));
			}

			return convertView;
		}
	}

	/**
	 * Cached in each hot-sell cell's tag, with the same view types as ViewHolde3.
	 */
	public final class ViewHolde4 {
		public TextView bookName;
		public TextView authorName;
		public TextView authorNation;
		public ImageView imgBookook;
	}

	// 新书推荐
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class NewBookHitAdapter extends BaseAdapter {

		/**
		 * Adapter for gridXsdb. Its layout, new_books_hit_list, uses the ids tv_book_name and
		 * tv_author, where the other book layouts use book_name and author_name.
		 */
		private Context activity;
		private List<BooksBean> list;

		public NewBookHitAdapter(Context activity, List<BooksBean> list) {
			this.activity = activity;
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
			ViewHolde5 holder;
			if (convertView == null) {
				holder = new ViewHolde5();
				convertView = LayoutInflater.from(activity).inflate(R.layout.new_books_hit_list, null);
				holder.imgBookook = (XCRoundRectImageView) convertView.findViewById(R.id.img_book);
				holder.bookName = (TextView) convertView.findViewById(R.id.tv_book_name);
				holder.authorName = (TextView) convertView.findViewById(R.id.tv_author);
				holder.authorNation = (TextView) convertView.findViewById(R.id.book_nation);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolde5) convertView.getTag();
			}
			holder.bookName.setText(book.getName());
			holder.authorName.setText(book.getAuthorname());
			if (!"".equals(book.getAuthornation())) {
				String authornation = book.getAuthornation().substring(0, 1);
				holder.authorNation.setText("[" + authornation + "]");
			} else {
				holder.authorNation.setText("");
			}
			// As in HotSellAdapter, only an empty path gets the placeholder; any other path is
			// loaded under the "|" rule.
			if (!"".equals(book.getPicture())) {
				if (book.getPicture().contains("|")) {
					String imgPath = book.getPicture().substring(1, book.getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.imgBookook);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					ImageLoader.getInstance().displayImage(Contants.DUDAO + book.getPicture(), holder.imgBookook);
					urlList.add(Contants.DUDAO + book.getPicture());
				}
			} else {
				holder.imgBookook.setBackground(activity.getResources().getDrawable(R.color.default_img_bg));
			}

			return convertView;
		}
	}

	/**
	 * Cached in each new-book cell's tag. The cover is held as an XCRoundRectImageView to match
	 * new_books_hit_list.
	 */
	public final class ViewHolde5 {
		public TextView bookName;
		public TextView authorName;
		public TextView authorNation;
		public XCRoundRectImageView imgBookook;
	}

	// 热门分类
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class HotClassifyAdapter extends BaseAdapter {
		/**
		 * Adapter for gridRmfl. Its own context field hides the activity's field of the same name,
		 * but getHotClassify passes that same activity, so both refer to the same instance.
		 */
		private Context context;
		private List<DwjsBooksBean> list;

		public HotClassifyAdapter(Context context, List<DwjsBooksBean> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			DwjsBooksBean nt = list.get(position);
			ViewHolde6 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.hot_classify_books_list, null);
				holder = new ViewHolde6();
				holder.classifyName = (TextView) convertView.findViewById(R.id.tv1);
				holder.relClassify = (RelativeLayout) convertView.findViewById(R.id.rel_classify);
				holder.booksListView = (ListView) convertView.findViewById(R.id.listView);
				holder.listViewImg = (ListView) convertView.findViewById(R.id.listViewImg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde6) convertView.getTag();
			}
			holder.classifyName.setText(nt.getName());

			// The child lists' selectors are reset on every bind, also making their pressed state
			// transparent.
			holder.booksListView.setSelector(new ColorDrawable(0));
			holder.listViewImg.setSelector(new ColorDrawable(0));
			// "null" is the text getString produces for a JSON null dwjsBooks. Any other value is
			// parsed as a JSON array; a value that is not an array goes to the catch block, and
			// the row's child adapters are left as they were.
			if (!"null".equals(list.get(position).getDwjsBooks())) {
				String dwjsBookStr = list.get(position).getDwjsBooks();
				Log.e("dwjsBookStr++++++++++", "dwjsBookStr" + dwjsBookStr);
				try {
					// The array is parsed again on every bind of this row. Scrolling therefore
					// rebuilds the book list and both child adapters each time the row comes into
					// view.
					JSONArray array = new JSONArray(dwjsBookStr);
					tvClassifyList = new ArrayList<BooksBean>();
					tvClassifyList.clear();
					for (int j = 0; j < array.length(); j++) {
						BooksBean info = new BooksBean();
						JSONObject json = array.getJSONObject(j);
						// These are the same keys as the top-level book rows. A missing key aborts
						// the loop before either child adapter is set.
						info.setId(json.getString("id"));
						info.setCode(json.getString("code"));
						info.setPicture(json.getString("picture"));
						info.setName(json.getString("name"));
						info.setAuthornation(json.getString("authornation"));
						info.setAuthorname(json.getString("authorname"));
						info.setAuthorsynopsis(json.getString("authorsynopsis"));
						info.setPress(json.getString("press"));
						info.setIsbn(json.getString("isbn"));
						info.setPubdate(json.getString("pubdate"));
						info.setPages(json.getString("pages"));
						info.setBinding(json.getString("binding"));
						info.setFolio(json.getString("folio"));
						info.setDescribes(json.getString("describes"));
						info.setContent(json.getString("content"));
						info.setPrice(json.getString("price"));
						info.setStock(json.getString("stock"));
						info.setSalesnum(json.getString("salesnum"));
						info.setHotnum(json.getString("hotnum"));
						info.setIsnew(json.getString("isnew"));
						info.setIselite(json.getString("iselite"));
						info.setIshot(json.getString("ishot"));
						info.setVoiceurl(json.getString("voiceurl"));
						info.setTypeId(json.getString("typeId"));
						info.setTypeName(json.getString("typeName"));
						info.setIsrmfl(json.getString("isrmfl"));
						info.setIshttj(json.getString("ishttj"));
						info.setTranslate(json.getString("translate"));
						info.setRevision(json.getString("revision"));
						info.setPacking(json.getString("packing"));
						info.setSeriesname(json.getString("seriesname"));
						info.setForeignname(json.getString("foreignname"));
						info.setPaper(json.getString("paper"));
						info.setSuit(json.getString("suit"));
						info.setWordcount(json.getString("wordcount"));
						info.setTextlang(json.getString("textlang"));
						info.setGroupId(json.getString("groupId"));
						info.setGroupName(json.getString("groupName"));
						info.setEditchoice(json.getString("editchoice"));
						info.setFreight(json.getString("freight"));
						info.setVipprice(json.getString("vipprice"));
						info.setBookcoin(json.getString("bookcoin"));
						info.setDiscount(json.getString("discount"));
						tvClassifyList.add(info);
					}
					// Both child adapters share one list. booksListView shows one numbered title
					// per book, and listViewImg shows a single strip of up to three covers.
					holder.booksListView.setAdapter(new ThirdClassifyAdapter(context, tvClassifyList));
					holder.listViewImg.setAdapter(new ThirdClassifyImgAdapter(context, tvClassifyList));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return convertView;
		}
	}
	/**
	 * Filled once per inflated category cell and reused through the tag on later binds.
	 */
	public final class ViewHolde6 {
		public TextView classifyName;
		public ListView booksListView, listViewImg;
		public RelativeLayout relClassify;
	}

	/**
	 * Shows one numbered title per book of a category. getCount reports 0 when the list is null.
	 */
	private class ThirdClassifyAdapter extends BaseAdapter {
		private Context nContext;

		private ArrayList<BooksBean> list;

		public ThirdClassifyAdapter(Context context, ArrayList<BooksBean> list) {
			this.nContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolde7 holder;
			final BooksBean book = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(nContext).inflate(R.layout.book_classify_name_list, null);
				holder = new ViewHolde7();
				holder.tvClassifyName = (TextView) convertView.findViewById(R.id.tv_book_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde7) convertView.getTag();
			}
			// position + 1 is an integer addition done before the string concatenation. Position 2
			// with the name "X" shows "3.X".
			holder.tvClassifyName.setText(position + 1 + "." + book.getName());
			bookId = list.get(position).getId();
			// The tap is caught on the title text, not through an item listener on the ListView.
			// Each bind sets a new listener that replaces the old one and captures this bind's
			// position and list. The intent uses the activity's context field, because this
			// adapter's own field is nContext.
			holder.tvClassifyName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BookDetailActivity.class);
					Bundle bundle = new Bundle();
					// Copies the same twenty keys as gridXhtj's handler, so the detail screen gets
					// the same fields from both places.
					bundle.putString("bookId", list.get(position).getId());
					bundle.putString("bookImg", list.get(position).getPicture());
					bundle.putString("bookName", list.get(position).getName());

					bundle.putString("bookPrice", list.get(position).getPrice());
					bundle.putString("bookAuthorName", list.get(position).getAuthorname());
					bundle.putString("bookDescribes", list.get(position).getDescribes());
					bundle.putString("bookVoiceurl", list.get(position).getVoiceurl());

					bundle.putString("bookPress", list.get(position).getPress());
					bundle.putString("bookIsbn", list.get(position).getIsbn());
					bundle.putString("bookPubdate", list.get(position).getPubdate());
					bundle.putString("bookPages", list.get(position).getPages());
					bundle.putString("bookFolio", list.get(position).getFolio());
					bundle.putString("bookBinding", list.get(position).getBinding());
					bundle.putString("bookContent", list.get(position).getContent());
					bundle.putString("bookStock", list.get(position).getStock());
					bundle.putString("bookAuthornation", list.get(position).getAuthornation());
					bundle.putString("bookAuthorsynopsis", list.get(position).getAuthorsynopsis());
					bundle.putString("bookTranslate", list.get(position).getTranslate());
					bundle.putString("bookSeriesname", list.get(position).getSeriesname());
					bundle.putString("bookForeignname", list.get(position).getForeignname());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	public final class ViewHolde7 {
		public TextView tvClassifyName;
	}

	/**
	 * Draws the cover strip for one category from the same list that ThirdClassifyAdapter uses for
	 * titles.
	 */
	private class ThirdClassifyImgAdapter extends BaseAdapter {
		private Context nContext;
		private ArrayList<BooksBean> list;

		public ThirdClassifyImgAdapter(Context context, ArrayList<BooksBean> list) {
			this.nContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null || list.isEmpty() ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			// Only position 0 is ever requested, because getCount is at most 1.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde8 holder;
			final BooksBean book = list.get(position);
			ArrayList<BooksBean> tvClassifyList = list;
			if (convertView == null) {
				convertView = LayoutInflater.from(nContext).inflate(R.layout.readbook_rmfl_img, null);
				holder = new ViewHolde8();
				holder.iconBook2 = (ImageView) convertView.findViewById(R.id.image2);
				holder.iconBook3 = (ImageView) convertView.findViewById(R.id.image3);
				holder.iconBook1 = (ImageView) convertView.findViewById(R.id.image1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde8) convertView.getTag();
			}

			// The covers come from this adapter's own list, the books of its category. position is
			// not used, as the strip has a single row. With more than 3 books only the first three
			// are shown, and an empty list has no row.
			if (tvClassifyList.size() == 1) {
				// Here the first character is dropped whether or not the path contains "|". A
				// stored value of "|c.jpg" loads DUDAO + "c.jpg".
				if (!"".equals(tvClassifyList.get(0).getPicture())) {
					String imgPath = tvClassifyList.get(0).getPicture().substring(1,
							tvClassifyList.get(0).getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.iconBook1);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					holder.iconBook1.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
				}
				// Slots beyond the number of books get the placeholder background. With one book,
				// image2 and image3 are filled with the placeholder.
				holder.iconBook2.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
				holder.iconBook3.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
			} else if (tvClassifyList.size() == 2) {
				if (!"".equals(tvClassifyList.get(0).getPicture())) {
					String imgPath = tvClassifyList.get(0).getPicture().substring(1,
							tvClassifyList.get(0).getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.iconBook1);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					holder.iconBook1.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
				}
				if (!"".equals(tvClassifyList.get(1).getPicture())) {
					String imgPath = tvClassifyList.get(1).getPicture().substring(1,
							tvClassifyList.get(1).getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.iconBook2);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					holder.iconBook2.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
				}
				// With exactly two books, only the third slot gets the placeholder.
				holder.iconBook3.setBackground(context.getResources().getDrawable(R.color.default_img_bg));

			} else if (tvClassifyList.size() >= 3) {
				// Three or more books fill all three slots from indexes 0, 1 and 2, each under the
				// same empty-path placeholder rule.
				if (!"".equals(tvClassifyList.get(0).getPicture())) {
					String imgPath = tvClassifyList.get(0).getPicture().substring(1,
							tvClassifyList.get(0).getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.iconBook1);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					holder.iconBook1.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
				}
				if (!"".equals(tvClassifyList.get(1).getPicture())) {
					String imgPath = tvClassifyList.get(1).getPicture().substring(1,
							tvClassifyList.get(1).getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.iconBook2);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					holder.iconBook2.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
				}
				if (!"".equals(tvClassifyList.get(2).getPicture())) {
					String imgPath = tvClassifyList.get(2).getPicture().substring(1,
							tvClassifyList.get(2).getPicture().length());
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.iconBook3);
					urlList.add(Contants.DUDAO + imgPath);
				} else {
					holder.iconBook3.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
				}
			}

			return convertView;
		}

	}

	public final class ViewHolde8 {
		public ImageView iconBook1;
		public ImageView iconBook2;
		public ImageView iconBook3;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Eviction targets ImageLoader's shared singleton memory cache. Covers loaded by this
		// screen therefore stop taking up that cache once the screen is destroyed, while other
		// screens keep using the same loader.
		if (urlList != null && urlList.size() > 0) {
			for (String url : urlList) {
				MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			}
			// The list is emptied after the loop, so its recorded URLs are dropped along with the
			// cache entries.
			urlList.clear();
		}
	}
}
