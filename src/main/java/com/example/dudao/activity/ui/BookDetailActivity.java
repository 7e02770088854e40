/*
 * Shows one book's detail screen from values passed in the launching Intent's "bundle", and loads
 * that book's comments and the cart badge from the server. onCreate copies the bundle into fields,
 * most of them static, and initView writes them into the views. onResume then reads the signed-in
 * user id, signs it with the random value and sends the cart-count and comment requests. Each
 * request posts one "inputStr" built by ToolsUtil to Contants.URL_SHAOPU, and an HttpHandler
 * callback parses the JSON reply. The nested comment adapter and mHandler reach the activity only
 * through its static fields, so onCreate and onResume must have run before rows are bound.
 */
package com.example.dudao.activity.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.bean.MoRenAddressBean;
import com.example.dudao.bean.ProductComment;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToastUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 图书详情
 *
 */
@SuppressLint("NewApi")
public class BookDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Overwritten by each getView call with the id of the row bound last, so it does not identify
	 * any one comment.
	 */
	public static String mid;
	public static String createDate;
	private static String createDateTime;
	private static String createYear;
	private static String createMonth;
	private static String createDates;
	private static String createTime;
	private static String currentDate;
	private static String currentYear;
	/**
	 * Static so that the static getCommentList and the static nested adapter can read it, since
	 * neither has an activity instance.
	 */
	private static String bookId;
	private static String bookImgUrl, bookName, bookAuthorName;
	private static String bookAuthornation;
	private String bookDescribes, bookVoiceurl, bookPress, bookIsbn, bookPubdate, bookPages,
			bookFolio, bookBinding, bookContent, bookStock,bookForeignname,bookSeriesname,bookTranslate,bookAuthorsynopsis,bookPrice;
	/**
	 * Static because getCommentList is static and sets its adapter. Each new BookDetailActivity
	 * replaces it in initView.
	 */
	private static MyListView lv_book_comm;
	/**
	 * One list shared by every instance. It is cleared and refilled on each non-empty comment
	 * reply, and the adapter holds this same reference.
	 */
	private static List<ProductComment> bookCommentList = new ArrayList<ProductComment>();
	/**
	 * Replaced on every non-empty comment reply. mHandler calls methods on it, so it must be
	 * non-null before a message is sent.
	 */
	public static BookCommentAdapter mBookCommentAdapter;
	private XCRoundRectImageView bookImg;
	private TextView tv_book_name, tv_book_nation, tv_book_author, tv_book_price,
			tv_book_describe, tv_aurth_nation,tvFixPrice,tvOriginalName,tvTranslateName,tvSeriesBooks,tvBookContent,tvBookAuthorIntro;
	private static RelativeLayout relNocomment;
	private ImageView imgNotice,imgCar;
	/**
	 * Set in onCreate to the newest instance. The static methods and the adapter use it for
	 * toasts, inflation and starting activities.
	 */
	static Context context;
	public static float density;
	/**
	 * Scratch values written by getView for the row being bound. Later rows overwrite them.
	 */
	public static String imgpath, userpImgUrl;
	public static String[] imgUrls2, imgUrls4;
	/**
	 * userId and sign are refreshed in onResume. random is made in onCreate. The adapter's like
	 * request reads all three.
	 */
	private static String userId, sign, random;
	private Intent intent;
	private RelativeLayout layoutYuyin;
	/**
	 * Never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private TextView title;
	/**
	 * Filled by getDefaultAddress. Only its first entry is used.
	 */
	private List<MoRenAddressBean> moRenAddresslist = new ArrayList<MoRenAddressBean>();
	private String shrAddress;
	/**
	 * Set by getDefaultAddress and copied into the OrderDetailsActivity bundle. On a "0" total
	 * they are set to "".
	 */
	protected String strAddressId,total,strAddressMobile,strAddressCollect;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail_activity);
		context = this;
		// One 32-character random value is made per onCreate; onResume signs it for the user signed
		// in then. They are reused by every request this screen sends, including the static comment
		// and like requests.
		random = RandomActivity.createRandom(numberDecimal, 32);
		// 获取从其他页面传过来的图书数据
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		// initView calls methods on bookPrice, bookPubdate, bookAuthornation, bookContent,
		// bookAuthorsynopsis and bookImgUrl. The launcher must therefore put all of them in the
		// bundle. The static ones would otherwise keep an earlier instance's values or stay null.
		if (bundle != null) {
			bookId = bundle.getString("bookId");
			bookImgUrl = bundle.getString("bookImg");
			bookName = bundle.getString("bookName");
			bookPrice = bundle.getString("bookPrice");
			bookAuthorName = bundle.getString("bookAuthorName");
			bookDescribes = bundle.getString("bookDescribes");
			bookVoiceurl = bundle.getString("bookVoiceurl");
			bookPress = bundle.getString("bookPress");
			bookIsbn = bundle.getString("bookIsbn");
			bookPubdate = bundle.getString("bookPubdate");
			bookPages = bundle.getString("bookPages");
			bookFolio = bundle.getString("bookFolio");
			bookBinding = bundle.getString("bookBinding");
			bookContent = bundle.getString("bookContent");
			bookStock = bundle.getString("bookStock");
			bookAuthornation = bundle.getString("bookAuthornation");
			bookAuthorsynopsis = bundle.getString("bookAuthorsynopsis");		
			bookSeriesname = bundle.getString("bookSeriesname");
			bookForeignname = bundle.getString("bookForeignname");
		}
		// Has to follow the bundle reads, because initView writes those fields into the views.
		initView();
		
	}
	
	@Override
	protected void onResume() {
		// Reading the user id here rather than in onCreate means a return from LoginActivity, and
		// any resume, picks up the current user and a new sign.
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
		// When offline, only a toast appears. The badge keeps whatever state it had and neither
		// request is sent.
		if (BaseApplication.isNetworkAvailable(context)) {
			imgNotice.setVisibility(View.GONE);
			getShopCartNum();
			getCommentList(bookId); // 获取评论列表
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}

	// 网络请求 通过网络获取评论列表
	private static void getCommentList(String bookid) {
		// The "no comment" placeholder is hidden before each request. It reappears only when the
		// server reports a total of 0.
		relNocomment.setVisibility(View.GONE);
		String url = Contants.URL_SHAOPU;
		// 通过工具类生成get的参数
		RequestParams requestParams = new RequestParams();
		// The book id, the call code, the sign, the random value and the two numbers 1 and 10000
		// go into one encoded string that is posted as "inputStr".
		String s = ToolsUtil.getDataStr4s(bookid, "0104", sign,
				random, 1, 10000);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			public void onSuccess(String content) {
				if (content != null) {
					try {
						Log.e("BookComment==+====", ""+content);												
						JSONObject object = new JSONObject(content);
						// A total of 0 only shows the placeholder. bookCommentList and the adapter
						// are left as they were, so rows from an earlier load stay on the list.
						int total = object.getInt("total");
						if (total == 0) {
							relNocomment.setVisibility(View.VISIBLE);
						} else {
							String rows = object.getString("rows");
							JSONArray list = new JSONArray(rows);
							// Clearing first keeps repeated onResume loads from appending
							// duplicate rows.
							bookCommentList.clear();
							for (int i = 0; i < list.length(); i++) {
								ProductComment info = new ProductComment();
								// getString throws JSONException for any missing key. The catch
								// below then leaves the list cleared and only partly refilled, and
								// no new adapter is set.
								JSONObject obj = list.getJSONObject(i);
								info.setId(obj.getString("id"));
								info.setGoodsId(obj.getString("goodsId"));
								info.setImgUrl(obj.getString("imgUrl"));
								info.setContents(obj.getString("contents"));
								info.setRemarks(obj.getString("remarks"));
								info.setCreateBy(obj.getString("createBy"));
								info.setCreateDate(obj.getString("createDate"));
								info.setUpdateBy(obj.getString("updateBy"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setDelFlag(obj.getString("delFlag"));
								info.setIslike(obj.getString("islike"));
								info.setNickname(obj.getString("nickname"));
								info.setImageurl(obj.getString("imageurl"));
								info.setLikenum(obj.getString("likenum"));
								info.setCommentnum(obj.getString("commentnum"));
								bookCommentList.add(info);
							}
							// A new adapter is created and set on each reply, rather than
							// notifying the old one.
							mBookCommentAdapter = new BookCommentAdapter(
									context, bookCommentList);
							lv_book_comm.setAdapter(mBookCommentAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// The toast only appears for a null body. Parse errors just print a stack
					// trace.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			// Failed requests leave the screen unchanged and show no message.
			public void onFailure(String content) {

			}
		});
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		imgCar = (ImageView) findViewById(R.id.img_car);	//购物车按钮 
		imgCar.setOnClickListener(this);
		// The cart button is forced visible here. imgNotice is its badge, shown later by
		// getShopCartNum.
		imgCar.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.brand_shop_title);	//title
		relNocomment = (RelativeLayout) findViewById(R.id.rel_no_comment);	//暂无评论
		// Stays hidden until getCommentList gets a total of 0.
		relNocomment.setVisibility(View.GONE);
		title.setText("图书详情");
		findViewById(R.id.img_share).setOnClickListener(this);	//分享
		bookImg = (XCRoundRectImageView) findViewById(R.id.book_img);
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		layoutYuyin = (RelativeLayout) findViewById(R.id.layout3);
		findViewById(R.id.add_car_layout).setOnClickListener(this);
		findViewById(R.id.buy_layout).setOnClickListener(this);
		layoutYuyin.setOnClickListener(this);
		imgNotice = (ImageView) findViewById(R.id.img_notice);
		lv_book_comm = (MyListView) findViewById(R.id.lv_book_comment);	//图书评论
		tv_book_name = (TextView) findViewById(R.id.book_name);	//图书名称和国别
		tv_book_nation = (TextView) findViewById(R.id.book_nation);
		tv_book_author = (TextView) findViewById(R.id.book_author);	//作者
		tv_book_price = (TextView) findViewById(R.id.book_price);	//价格
		tv_book_describe = (TextView) findViewById(R.id.book_describe);	//图书描述
		tv_aurth_nation = (TextView) findViewById(R.id.tv_nation);	//作者国别
		tvBookContent = (TextView) findViewById(R.id.book_content);
		tvBookAuthorIntro = (TextView) findViewById(R.id.book_author_intro);//作者简介
		tvOriginalName = (TextView) findViewById(R.id.tv_original_name);	//外文名
		tvTranslateName = (TextView) findViewById(R.id.tv_translate_name);	//译名
		tvFixPrice = (TextView) findViewById(R.id.tv_fix_price);	//标价
		tvSeriesBooks = (TextView) findViewById(R.id.tv_series_books);    //丛书
		
		TextView tv_0 = (TextView) findViewById(R.id.tv0);
		TextView tv_1 = (TextView) findViewById(R.id.tv1);
		TextView tv_2 = (TextView) findViewById(R.id.tv2);
		TextView tv_3 = (TextView) findViewById(R.id.tv3);
		TextView tv_4 = (TextView) findViewById(R.id.tv4);
		TextView tv_author_name = (TextView) findViewById(R.id.tv_author);
		
		// The translated-name label is always blank. bookTranslate is never read from the bundle.
		tvTranslateName.setText("");
		tvSeriesBooks.setText(bookSeriesname);
		tv_author_name.setText(bookAuthorName);
		tvOriginalName.setText(bookForeignname);
		
		// Double.valueOf throws NumberFormatException for a price that is not numeric. "12.5"
		// becomes "12.50", and "8" becomes "8.00".
		Double fixPrice = Double.valueOf(bookPrice.toString());
		DecimalFormat df1=new DecimalFormat("0.00");
		tvFixPrice.setText(df1.format(fixPrice));
		
		tv_0.setText(bookPress);
		tv_1.setText(bookIsbn);
		
		// Only values longer than 10 characters are shown. The first 10 characters, in yyyy-MM-dd
		// form, are parsed and reformatted as yyyy年MM月dd日. A value of exactly 10 characters, or a
		// shorter one, shows blank.
		if(bookPubdate.length()>10){
			String bookPublishDate = bookPubdate.substring(0, 10);		
			String pat1 = "yyyy-MM-dd";
            String pat2 ="yyyy年MM月dd日";
            
            SimpleDateFormat sdf1 = new SimpleDateFormat(pat1);
            SimpleDateFormat sdf2 = new SimpleDateFormat(pat2);
            
            Date d=null;
            
            try{
            	d = sdf1.parse(bookPublishDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
			tv_2.setText(sdf2.format(d));
		}else{
			tv_2.setText("");
		}
		

		// The server may send the literal string "null" for a missing value. Both that and ""
		// leave the label with its layout text.
		if (bookAuthornation.equals("null") || bookAuthornation.equals(null) || bookAuthornation.equals("")) {

		}else{
			tv_aurth_nation.setText("[" + bookAuthornation + "]");
		}
		
		// Both branches leave tvBookContent hidden. When there is text, it is still set on this
		// view, and tv_book_describe below is the view that shows it.
		if (!bookContent.equals("null") && !bookContent.equals(null) && !bookContent.equals("")) {
			tvBookContent.setVisibility(View.GONE);
			tvBookContent.setText(bookContent);
		}else{
			tvBookContent.setVisibility(View.GONE);	//隐藏内容简介
		}
		
		// The author intro shows only for real text. For "null" or "" it is hidden.
		if (!bookAuthorsynopsis.equals("null") && !bookAuthorsynopsis.equals(null) && !bookAuthorsynopsis.equals("")) {
			tvBookAuthorIntro.setVisibility(View.VISIBLE);
			tvBookAuthorIntro.setText(bookAuthorsynopsis);
		}else{
			tvBookAuthorIntro.setVisibility(View.GONE);	//隐藏作者简介
		}

		if (bookAuthornation.equals("null") || bookAuthornation.equals(null) || bookAuthornation.equals("")) {

		}else{
			tv_book_nation.setText("[" + bookAuthornation + "]");
		}

		// "".equals and "null".equals return false for null, so a null value reaches the final
		// test without throwing. null, "" and "null" all give a blank label.
		if ("".equals(bookPages) || "null".equals(bookPages) || bookPages == null) {
			tv_3.setText("");
		} else {
			tv_3.setText(bookPages);
		}

		if ("".equals(bookBinding) || "null".equals(bookBinding) || bookBinding == null) {
			tv_4.setText("");
		} else {
			tv_4.setText(bookBinding);
		}

		// When the value contains '|', only its first character is dropped and the rest is
		// appended whole. For example, "|a.jpg" loads Contants.DUDAO + "a.jpg". Without '|', the
		// value is appended as is.
		if (bookImgUrl.equals("") || bookImgUrl.equals(null)) {
			bookImg.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
		} else {
			if (bookImgUrl.contains("|")) {
				String imgPath = bookImgUrl.substring(1, bookImgUrl.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, bookImg);
			} else {
				ImageLoader.getInstance().displayImage(Contants.DUDAO + bookImgUrl, bookImg);
			}

		}

		tv_book_name.setText(bookName);
		// Writes the same bracketed nation text to tv_book_nation as the check above it. For
		// "null" or "" the label keeps its layout text.
		if (bookAuthornation.equals("null") || bookAuthornation.equals(null) || bookAuthornation.equals("")) {

		}else{
			tv_book_nation.setText("[" + bookAuthornation + "]");
		}
		
		tv_book_author.setText(bookAuthorName);
		// The same price is formatted again with two decimals for the header price label.
		Double price = Double.valueOf(bookPrice.toString());
		DecimalFormat df=new DecimalFormat("0.00");
		tv_book_price.setText(df.format(price));

		// tv_book_describe is the visible place for bookContent. It is hidden for "null" or "".
		if (bookContent.equals("null") || bookContent.equals(null) || bookContent.equals("")) {
			tv_book_describe.setVisibility(View.GONE);
		} else {
			tv_book_describe.setVisibility(View.VISIBLE);
			tv_book_describe.setText(bookContent);
		}

	}
	
	private void getShopCartNum() {
		String url = Contants.URL_SHAOPU;
		// 通过工具类生成get的参数
		RequestParams requestParams = new RequestParams();
		// Only the call code, the sign and the random value are sent. The server identifies the
		// cart through the signed user id.
		String s = ToolsUtil.getShopCartnum("0640", sign, random);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String content) {
				if (content != null) {
					try {
						JSONObject object = new JSONObject(content);
						String msg = object.getString("msg");
						int total = object.getInt("total");
						String flag = object.getString("flag");
						// Only flag "1" changes the badge. Any other flag, or a missing key (which
						// throws into the catch), leaves it as it was.
						if (flag.equals("1")) {
							// A signed-out user never sees the badge, even when total is positive.
							if (BaseApplication.getUserID().equals("")) {
								imgNotice.setVisibility(View.GONE);
							} else {
								// The badge is only a dot, shown for any positive total, for
								// example 1 or 12. The count itself is not displayed.
								if (total > 0) {
									imgNotice.setVisibility(View.VISIBLE);

								} else {
									imgNotice.setVisibility(View.GONE);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String content) {

			}
		});
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:	//返回
			finish();
			break;
		case R.id.img_share:	//分享
			// Opens the bottom share dialog. Its four options only close it.
			show_share_PopupWindow(this);
			break;
		case R.id.layout2:	//内容简介
			if (BaseApplication.isNetworkAvailable(context)) {
				// The sub-screen gets the book id, image, descriptions, content and author
				// synopsis in its own "bundle" extra.
				Intent intent = new Intent(context, BookDetailSonActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("bookId", bookId);
				bundle.putString("bookImg", bookImgUrl);
				bundle.putString("bookDescribes", bookDescribes);
				bundle.putString("bookContent", bookContent);
				bundle.putString("bookAuthorsynopsis", bookAuthorsynopsis);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.add_car_layout:	//加入购物车
			if (BaseApplication.isNetworkAvailable(context)) {
				if (BaseApplication.getUserID().equals("")) {
					// Signed-out users go to LoginActivity with request code 0. On return,
					// onResume re-reads the user id and re-signs before the next request.
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// Adds one unit of this book, then refreshes the badge on success.
					addCart();
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.buy_layout:	//购买
			if (BaseApplication.isNetworkAvailable(context)) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// Buying skips the cart. The default address is fetched first, and its reply
					// opens OrderDetailsActivity.
					getDefaultAddress(); //获取默认地址
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout3:
			if (BaseApplication.isNetworkAvailable(context)) {
				// This branch only rewrites the nation label, clearing it for "null" or "". No
				// voice popup is opened from here.
				if (!bookAuthornation.equals("null") && !bookAuthornation.equals(null) && !bookAuthornation.equals("")) {
					tv_book_nation.setText("[" + bookAuthornation + "]");
				}else{
					tv_book_nation.setText("");
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}			
			break;
		case R.id.img_car:	//购物车
			if (BaseApplication.isNetworkAvailable(context)) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// Only signed-in users reach the cart screen. Others are sent to log in first.
					intent = new Intent(context, MyCartActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}
	
	private void getDefaultAddress (){
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Shadows the static sign with a fresh one, using the user id at click time and the
		// screen's random value.
		String sign = RSAUtils.getSign(BaseApplication.getUserID(), random); // 签名
		// Asks for page "1" of up to "10" address rows, passed as a JSON string.
		String s = ToolsUtil.getDataStrAddresslv("0113", sign, random, "{\"page\":\"1\",\"rows\":\"10\"}");
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String content) {
				if (content != null) {
					try {
						JSONObject object = new JSONObject(content);	
						// The total is kept as a string in the field of the same name. It is
						// forwarded to OrderDetailsActivity unchanged.
						total =object.getString("total");						
						if (total.equals("0")) {
							// With no address on record, every address field is set to "". The
							// order screen is still opened below.
							shrAddress = "";
							strAddressId = "";
							strAddressMobile = "";
							strAddressCollect = "";
							
						}else{
							String rows = object.getString("rows");
							JSONArray list = new JSONArray(rows);
							moRenAddresslist.clear();
							for (int i = 0; i < list.length(); i++) {
								MoRenAddressBean info = new MoRenAddressBean();
								JSONObject obj = list.getJSONObject(i);
								info.setId(obj.getString("id"));
								info.setCollect(obj.getString("collect"));//收货人
								info.setMobile(obj.getString("mobile"));//手机号
								info.setAreaId(obj.getString("areaId"));
								info.setStreetId(obj.getString("streetId"));
								info.setAreaName(obj.getString("areaName"));
								info.setCreateBy(obj.getString("createBy"));
								info.setAddress(obj.getString("address"));
								info.setCreateDate(obj.getString("createDate"));
								info.setUpdateBy(obj.getString("updateBy"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setDelFlag(obj.getString("delFlag"));
								info.setIsdefault(obj.getString("isdefault"));
								info.setStreetName(obj.getString("streetName"));
								info.setCreateUser(obj.getString("createUser"));
								info.setRemarks(obj.getString("remarks"));
								info.setReplys(obj.getString("replys"));
								moRenAddresslist.add(info);
							}	
							
							// Takes the first returned row without checking isdefault. The shown
							// address joins area, street and address with no separator, so "A",
							// "B" and "C" give "ABC".
							shrAddress = moRenAddresslist.get(0).getAreaName()+moRenAddresslist.get(0).getStreetName()+moRenAddresslist.get(0).getAddress();
							strAddressId = moRenAddresslist.get(0).getId();
							strAddressMobile = moRenAddresslist.get(0).getMobile();
							strAddressCollect = moRenAddresslist.get(0).getCollect();	
							
						}
						
						// Runs for both branches, so the order screen opens with or without an
						// address.
						Intent intent = new Intent();
						intent.setClass(context, OrderDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type", 0);
						bundle.putString("total", total);	
						bundle.putString("address", shrAddress);	
						bundle.putString("addressId", strAddressId);	
						bundle.putString("mobile", strAddressMobile);	
						bundle.putString("collect", strAddressCollect);	
						// The order data is a one-item JSON array,
						// [{"commodityId":bookId,"num":"1","commodityType":"1"}], for one copy of
						// this book.
						JSONArray jsonArray = new JSONArray();
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("commodityId", bookId);
						jsonObject.put("num", "1");
						jsonObject.put("commodityType", "1");
						jsonArray.put(jsonObject);
						bundle.putString("data", jsonArray.toString());
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String content) {
			}
		});
	}
	
	private void addCart() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Sends this book's id with the two fixed values "1" and "1" after the call code, sign and
		// random.
		String s = ToolsUtil.getDataStrAddCart("0632", sign, random, bookId, "1", "1");
		requestParams.put("inputStr", s);		
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String content) {
				if (content != null) {
					try {
						JSONObject object = new JSONObject(content);
						String msg = object.getString("msg");
						String flag = object.getString("flag");
						// Flag "1" refreshes the badge and shows a 3000 ms toast. Flags "3" and
						// "4" show the server's msg. Any other flag shows nothing.
						if (flag.equals("1")) {
							getShopCartNum();
							ToastUtil.showToast(context, "添加成功，已在购物车等您~", 3000);
						} else if(flag.equals("4")){
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}else if(flag.equals("3")){
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String content) {

			}
		});
	}
	
	private static void getTime() {
		// Writes the current time as "yyyy-MM-dd HH:mm:ss" into the static currentDate. getView
		// reads its first four characters right after calling this.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取系统当前时间
		currentDate = formatter.format(curDate);
	}

	// 图片点击图片大图浏览
	private static void imageBrower(int position, String[] urls) {
		// Uses the static context, which is the most recently created instance of this screen.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The image URLs and the tapped index go as "image_urls" and "image_index".
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	
	/** PopupWindow展示版权信息*/
	protected void show_PopupWindow(View view, Context mContext) {
		// 一个自定义的布局
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_copyright, null);

		TextView tv_0 = (TextView) contentView.findViewById(R.id.tv0);
		TextView tv_1 = (TextView) contentView.findViewById(R.id.tv1);
		TextView tv_2 = (TextView) contentView.findViewById(R.id.tv2);
		TextView tv_3 = (TextView) contentView.findViewById(R.id.tv3);
		TextView tv_4 = (TextView) contentView.findViewById(R.id.tv4);
		TextView tv_5 = (TextView) contentView.findViewById(R.id.tv5);
		tv_0.setText(bookPress);
		tv_1.setText(bookIsbn);
		// substring(0, 10) throws if bookPubdate is shorter than 10 characters, so this popup
		// needs a full date value.
		tv_2.setText(bookPubdate.substring(0, 10));
		// Same blank rule as initView: null, "" and "null" all show nothing.
		if ("".equals(bookFolio) || "null".equals(bookFolio) || bookFolio == null) {
			tv_5.setText("");
		} else {
			tv_5.setText(bookFolio);
		}
		if ("".equals(bookBinding) || "null".equals(bookBinding) || bookBinding == null) {
			tv_4.setText("");
		} else {
			tv_4.setText(bookBinding);
		}
		if ("".equals(bookPages) || "null".equals(bookPages) || bookPages == null) {
			tv_3.setText("");
		} else {
			tv_3.setText(bookPages);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The popup is two thirds of the screen width, so a 1080-pixel-wide display gives 720. Its
		// height wraps its content.
		int width = wm.getDefaultDisplay().getWidth() * 2 / 3;
		int height = wm.getDefaultDisplay().getHeight() / 4;

		final PopupWindow popupWindow = new PopupWindow(contentView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		// The whole activity window is dimmed to half alpha while the popup is open. The dismiss
		// listener restores alpha 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
		// 点击外面的区域，窗口消失
		popupWindow.setOutsideTouchable(true);
		// A transparent background (color 0) is set together with outside-touch, so that a tap
		// outside closes the popup and fires the dismiss listener.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

	}
	
	/** PopupWindow展示语音 */
	protected void show_VoicePopupWindow(View view, Context mContext) {
		// 一个自定义的布局
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.book_voice_pop, null);

		// The voice layout is inflated and tvVoice looked up, but nothing is written into it.
		TextView tvVoice = (TextView) contentView.findViewById(R.id.tv_voice);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth() * 2 / 3;
		int height = wm.getDefaultDisplay().getHeight() / 4;

		final PopupWindow popupWindow = new PopupWindow(contentView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
		// 点击外面的区域，窗口消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

	}
	
	/**
	 * Replaced on each share tap. The option listeners dismiss whichever dialog was created last.
	 */
	Dialog dialog1=null;
	public void show_share_PopupWindow(Context mContext) {
		// Uses the updateDialog style, with a full-width window anchored to the bottom of the
		// screen.
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		// 一个自定义的布局
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);

		RelativeLayout linearLayout01 = (RelativeLayout) contentView.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02 = (RelativeLayout) contentView.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03 = (RelativeLayout) contentView.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) contentView.findViewById(R.id.linearLayout04);

		// All four share options do the same thing. When online they close the dialog; when
		// offline they toast and leave it open.
		linearLayout01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(context)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(BookDetailActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});

		linearLayout02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(context)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(BookDetailActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});

		linearLayout03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(context)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(BookDetailActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});

		linearLayout04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkAvailable(context)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(BookDetailActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});

		dialog1.setContentView(contentView);

		// 点击dialog外让其消失
		dialog1.setCanceledOnTouchOutside(true);
		// 获取dialog布局窗口部分的全局变量，设置dialog宽度，底部显示，最后让它显示
		Window dialogWindow = dialog1.getWindow();
		// The dialog sits at the bottom, and its width is set to the full display width.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = d.getWidth(); // 宽度设置
		dialogWindow.setAttributes(p);
		
		// Returning false lets the dialog's default back-key handling still close it.
		dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {

				}
				return false;
			}
		});
		dialog1.show();
	}


	
	

	/** 图书评论 */
	private static class BookCommentAdapter extends BaseAdapter {
		private Context context;
		private List<ProductComment> list;
		protected String comm;
		protected String imgpath3, imgpath5;
		protected String[] imgUrls5;
		protected String midId;

		public BookCommentAdapter(Context view, List<ProductComment> list) {
			context = view;
			this.list = list;
		}

		@Override
		public int getCount() {
			// The count follows the shared list's current size, so clearing it before
			// notifyDataSetChanged empties the list.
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
			// A new row view and holder are inflated on every call, convertView is ignored, and
			// each listener below captures this row's own holder.
			final ViewHolde holder;
			final ProductComment nt = list.get(position);
			View view = LayoutInflater.from(context).inflate(
					R.layout.brand_pro_comment_list, null);
			holder = new ViewHolde();
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.layout);
			holder.imgAvator = (ImageView) view.findViewById(R.id.avator);
			holder.tvName = (TextView) view.findViewById(R.id.name);
			holder.tvContent = (TextView) view.findViewById(R.id.content);
			holder.tvtime = (TextView) view.findViewById(R.id.tv_time);
			holder.tvLikeNum = (TextView) view.findViewById(R.id.tv_like_num);
			holder.imgLike = (ImageView) view.findViewById(R.id.img1);
			holder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comm_num);
			holder.gridView = (GridView) view.findViewById(R.id.gridView);
			holder.linear_like = (LinearLayout) view.findViewById(R.id.linearLayout_like);
			holder.relCommentNum = (RelativeLayout) view.findViewById(R.id.rel_comment_num);
			holder.relGetCoin = (RelativeLayout) view.findViewById(R.id.rel_get_coin);
			holder.imgGetCoin = (ImageView) view.findViewById(R.id.img_get_coin);
			view.setTag(holder);

			userpImgUrl = list.get(position).getImageurl();
			// Drops the first character of imageurl before appending it to Contants.DUDAO. An
			// empty imageurl would make substring(1, 0) throw.
			ImageLoader.getInstance().displayImage(Contants.DUDAO + userpImgUrl.substring(1, userpImgUrl.length()), holder.imgAvator);
			// A "null" nickname shows blank.
			if (nt.getNickname().equals(null) || nt.getNickname().equals("null")) {
				holder.tvName.setText("");
			} else {
				holder.tvName.setText(nt.getNickname());
			}
			
			// An empty comment body shows "暂无评论" in its place.
			if (nt.getContents().equals("")) {
				holder.tvContent.setText("暂无评论");
			} else {
				holder.tvContent.setText(nt.getContents());
			}

			// Assumes createDate is laid out as "yyyy-MM-dd HH:mm:ss". Characters 0-4 give the
			// year, 5-7 the month, 8-10 the day and 11-16 the hour and minute. A shorter string
			// throws StringIndexOutOfBoundsException.
			createDateTime = nt.getCreateDate();	
			createYear = createDateTime.substring(0, 4);	
			createMonth = createDateTime.substring(5, 7);
			createDates = createDateTime.substring(8, 10);
			createTime = createDateTime.substring(11, 16);
			getTime();
			currentYear = currentDate.substring(0, 4);
			// A comment from this year shows "今天" or "昨天" with the time, or month and day. A
			// comment from another year shows the full year, month and day.
			if (createYear.equals(currentYear)) {
				try {
					boolean flag = DateUtil.IsToday(createDateTime);
					if (flag) {
						holder.tvtime.setText("今天" + "   " + createTime);
					} else {
						try {
							boolean flag1 = DateUtil.IsYesterday(createDateTime);
							if (flag1) {
								holder.tvtime.setText("昨天" + "   " + createTime);
							} else {
								holder.tvtime.setText(createMonth + "月"
										+ createDates + "日   " + createTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				holder.tvtime.setText(createYear + "年" + createMonth + "月"
						+ createDates + "日   " + createTime);
			}
			// Shows the reply count as 共N条回复. A count of 3 shows 共3条回复.
			holder.tvCommentNum.setText("共"+nt.getCommentnum()+"条回复");
			mid = list.get(position).getId();

			// Only islike "0" shows the unliked icon. Any other value shows the liked one.
			if (nt.getIslike().equals("0")) {
				holder.imgLike.setBackground(context.getResources().getDrawable(R.drawable.sr_like));
			} else {
				holder.imgLike.setBackground(context.getResources().getDrawable(R.drawable.sr_like1));
			}

			// A null, empty or "null" likenum shows "0", which keeps the label numeric for the +1
			// after a successful like.
			if (nt.getLikenum() == null || nt.getLikenum().equals("") || nt.getLikenum().equals("null")) {
				holder.tvLikeNum.setText("0");
			} else {
				holder.tvLikeNum.setText(nt.getLikenum());
			}

			// A "null" or empty imgUrl leaves the grid without an adapter.
			String path = nt.getImgUrl();
			if (path.equals("") || path.equals("null")) {

			} else {
				// imgUrl has one leading character before the first path. For "|a.jpg|b.jpg",
				// imgpath is "a.jpg|b.jpg", which splits into two full URLs.
				imgpath = path.substring(1);
				if (imgpath.contains("|")) {
					String[] imgUrls = imgpath.split("\\|");
					String[] ss = new String[imgUrls.length];
					ArrayList<String> list1 = new ArrayList<String>();
					for (int i = 0; i < imgUrls.length; i++) {
						String str2 = Contants.DUDAO + imgUrls[i];
						list1.add(str2);
						// Rebuilt on every pass. After the loop it holds every URL of this row.
						imgUrls2 = list1.toArray(new String[list1.size()]);
					}
					holder.gridView.setAdapter(new DynamicGridAdapter(imgUrls2,
							context));
					DisplayMetrics outMetrics = new DisplayMetrics();
					((Activity) context).getWindowManager().getDefaultDisplay()
							.getMetrics(outMetrics);
					density = outMetrics.density;
					ViewGroup.LayoutParams params = holder.gridView
							.getLayoutParams();
					// Each cell is 100 dp with 5 dp spacing. At density 2 with 3 images, the grid
					// is 3*200 + 3*10 = 630 px wide.
					int itemWidth = (int) (100 * density);// 要与imageview控件的长和宽保持一致
					int spacingWidth = (int) (5 * density);
					params.width = imgUrls2.length * itemWidth
							+ imgUrls2.length * spacingWidth;
					// With stretch off and one column per image, the grid lays all images in a
					// single row of fixed-width cells.
					holder.gridView.setStretchMode(GridView.NO_STRETCH);
					holder.gridView.setNumColumns(imgUrls2.length); // 设置列表项数量
					holder.gridView.setHorizontalSpacing(spacingWidth); // 设置列表之间横向间距
					holder.gridView.setColumnWidth(itemWidth); // 设置列表项宽
					holder.gridView.setColumnWidth(itemWidth); // 设置列表项宽
					holder.gridView.setLayoutParams(params); // 设置GRIDVIEW布局参数
					holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position1, long id) {
									// Rebuilds the URL list from this row's own imgUrl when
									// tapped, because imgUrls2 is static and a later row may have
									// overwritten it.
									String path3 = list.get(position)
											.getImgUrl();
									imgpath3 = path3.substring(1);
									String[] imgUrls3 = imgpath3.split("\\|");
									String[] ss = new String[imgUrls3.length];
									ArrayList<String> list3 = new ArrayList<String>();
									for (int i = 0; i < imgUrls3.length; i++) {
										String str3 = Contants.DUDAO
												+ imgUrls3[i];
										list3.add(str3);
									}
									String[] imgUrls31 = list3.toArray(new String[list3
											.size()]);
									// position1 is the tapped cell. The pager opens all of this
									// row's images at that index.
									imageBrower(position1, imgUrls31);
								}
							});
				} else {
					// A single image gives a one-column grid of 105 dp at the same cell and
					// spacing sizes.
					ArrayList<String> list4 = new ArrayList<String>();
					String str2 = Contants.DUDAO + imgpath;
					list4.add(str2);
					imgUrls4 = list4.toArray(new String[1]);
					holder.gridView.setAdapter(new DynamicGridAdapter(imgUrls4,
							context));
					DisplayMetrics outMetrics = new DisplayMetrics();
					((Activity) context).getWindowManager().getDefaultDisplay()
							.getMetrics(outMetrics);
					density = outMetrics.density;
					ViewGroup.LayoutParams params = holder.gridView
							.getLayoutParams();
					int itemWidth = (int) (100 * density);// 要与imageview控件的长和宽保持一致
					int spacingWidth = (int) (5 * density);
					params.width = imgUrls4.length * itemWidth
							+ imgUrls4.length * spacingWidth;
					holder.gridView.setStretchMode(GridView.NO_STRETCH);
					holder.gridView.setNumColumns(imgUrls4.length); // 设置列表项数量
					holder.gridView.setHorizontalSpacing(spacingWidth); // 设置列表之间横向间距
					holder.gridView.setColumnWidth(itemWidth); // 设置列表项宽
					holder.gridView.setLayoutParams(params); // 设置GRIDVIEW布局参数
					holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position1, long id) {
									// Like the multi-image case, this rebuilds the one URL from
									// the row itself rather than from the shared imgUrls4.
									String path5 = list.get(position)
											.getImgUrl();
									imgpath5 = path5.substring(1);
									ArrayList<String> list5 = new ArrayList<String>();
									String str5 = Contants.DUDAO + imgpath5;
									list5.add(str5);
									imgUrls5 = list5.toArray(new String[1]);
									imageBrower(position1, imgUrls5);
								}
							});
				}
			}

			holder.linear_like.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Signed-in users only. Others are sent to LoginActivity with a toast.
					if (!BaseApplication.getUserID().equals("")) {
						midId = list.get(position).getId();
						// A request is sent only while the row is unliked. Tapping an
						// already-liked row does nothing.
						if (list.get(position).getIslike().equals("0")) {
							// comm is an adapter field shared by all rows. The reply handler reads
							// it back to pick the like or unlike branch.
							comm = "0108";
							//-------------------动画-----------------------------------------------------------											
							holder.relGetCoin.setVisibility(View.VISIBLE);	
							float cTY = holder.relGetCoin.getTranslationY();
							ObjectAnimator fadeIn = ObjectAnimator.ofFloat (holder.relGetCoin, "alpha", 1f, 0f);
							ObjectAnimator transY = ObjectAnimator.ofFloat (holder.relGetCoin, "translationY",cTY,-100) ; 
							fadeIn.setDuration(4000) ; 
							transY.setDuration(6000) ; 
							fadeIn.start() ;			
							transY.start() ; 
							//-------------------动画-----------------------------------------------------------	
							
							String url = Contants.URL_SHAOPU;
							RequestParams requestParams = new RequestParams();
							// Uses the static sign and userId from the last onResume, plus this
							// row's comment id.
							String s = ToolsUtil.getDataStrwdz(comm, sign, random,
									userId, midId);						
							requestParams.put("inputStr", s);
							HttpUtil.httpclient(url, requestParams,
									new HttpHandler() {

										public void onSuccess(String content) {
											if (content != null) {
												try {
													JSONObject object = new JSONObject(
															content);
													int flag = object
															.getInt("flag");
													String msg = object
															.getString("msg");
													// This call treats flag 0 as success, while the cart
													// calls above use "1".
													if (flag == 0) {
														if (comm.equals("0108")) {
															list.get(position)
																	.setIslike("1");
															
															
															// Adds one to the shown number, so "3" becomes "4".
															// It is then stored back in the model, so a later
															// rebind shows the new count and the liked icon.
															holder.tvLikeNum.setText(""
																	+ (Integer
																			.parseInt(holder.tvLikeNum
																					.getText()
																					.toString()) + 1));
															list.get(position).setLikenum(holder.tvLikeNum.getText().toString());
															holder.imgLike
																	.setBackground(context
																			.getResources()
																			.getDrawable(
																					R.drawable.sr_like1));
															Toast.makeText(
																	context,
																	"点赞成功------!",
																	Toast.LENGTH_SHORT)
																	.show();

														} else {
															list.get(position)
																	.setIslike("0");
															// Subtracts one from the stored count. It is parsed
															// with Integer.parseInt, so the stored value must be
															// numeric.
															list.get(position)
																	.setLikenum(
																			""
																					+ (Integer.parseInt(list
																							.get(position)
																							.getLikenum()) - 1));

															holder.imgLike
																	.setBackground(context
																			.getResources()
																			.getDrawable(
																					R.drawable.sr_like));
															Toast.makeText(
																	context,
																	"取消点赞成功!",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} else {
														// Any non-zero flag shows a failure toast. The coin
														// animation has already played and the row stays
														// unliked.
														Toast.makeText(context,
																"点赞失败!",
																Toast.LENGTH_SHORT)
																.show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												Toast
														.makeText(context,
																"网络发生异常,请重新尝试提交",
																Toast.LENGTH_SHORT)
														.show();
											}
										}

										public void onFailure(String content) {

										}
									});
						}
					} else {

						Intent intent = new Intent(context,
								LoginActivity.class);
						// Uses the adapter's context, which is the activity, so no new-task flag
						// is needed.
						context.startActivity(intent);
						Toast.makeText(context, "请先登录再点赞！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		

			holder.relCommentNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the comment's reply thread. commentId and mid carry the same id, and
					// the book name, image and author come from the activity's static fields.
					Intent intent = new Intent(context,
							BookCommentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("commentId", list.get(position).getId());
					bundle.putString("mid", list.get(position).getId());
					bundle.putString("goodsId", list.get(position).getGoodsId());
					bundle.putString("goodsName", bookName);
					bundle.putString("goodsLogoUrl", bookImgUrl);
					bundle.putString("createBy", list.get(position).getCreateBy());
					bundle.putString("nickName", list.get(position).getNickname());
					bundle.putString("avatorUrl", list.get(position).getImageurl());
					bundle.putString("contents", list.get(position).getContents());
					bundle.putString("imgUrl", list.get(position).getImgUrl());
					bundle.putString("commentDate", list.get(position).getCreateDate());
					bundle.putString("isLike", list.get(position).getIslike());
					bundle.putString("likeNum", list.get(position).getLikenum());
					bundle.putString("commentNum", list.get(position).getCommentnum());
					bundle.putString("bookAuthorName", bookAuthorName);
					bundle.putString("bookAuthornation", bookAuthornation);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}

			});

			return view;
		}

	}

	/**
	 * One instance per inflated row, holding that row's views. getView fills it and attaches it
	 * with setTag.
	 */
	public static final class ViewHolde {
		public ImageView imgAvator, imgLike,imgGetCoin;
		public TextView tvName, tvContent, tvtime, tvLikeNum, tvCommentNum;
		public GridView gridView;
		public RelativeLayout itemLayout, relCommentNum, relGetCoin;
		public LinearLayout linear_like;
	}
	
	/** 消息更新*/
	public static Handler mHandler = new Handler() {

		// 重写处理消息的方法
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				mBookCommentAdapter.notifyDataSetChanged();
				break;

			case 2:
				mBookCommentAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	
	
}
