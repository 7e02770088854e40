/*
 * Shows the signed-in user's saved items on three swipeable pages (books, brand goods, videos),
 * with a sliding cursor under the three titles. onCreate builds the request signature, the pages
 * and the cursor, and onResume fetches all three lists from the server each time the screen comes
 * back. Each fetch refills one of the static lists, which the page's adapter also reads. Tapping a
 * goods row loads its details and opens a detail screen, and tapping a video row opens the video
 * screen. A long press on a goods or video row asks for confirmation, sends a delete request and,
 * on success, posts a Handler message that reloads that list.
 */
package com.example.dudao.activity.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.example.dudao.bean.CollectBookBean;
import com.example.dudao.bean.CollectProductBean;
import com.example.dudao.bean.CollectVideoBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page the cursor currently sits under (0 books, 1 goods, 2 videos); onPageSelected uses it as
	 * the animation start and then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Width in pixels of the cursor drawable, read once in initImageView.
	 */
	private int bmpW;// 横线图片宽度
	/**
	 * Gap on each side of the cursor inside one fifth of the screen width; set in initImageView
	 * before the page listener reads it.
	 */
	private int offset;// 图片移动的偏移量
	private TextView tvBook;
	private TextView tvProduct;
	private TextView tvVideo;
	private TextView tvTitle;
	private TextView text1;
	private TextView text2;
	private RelativeLayout relNoBook;
	private RelativeLayout relNoProduct;
	private RelativeLayout relNoVideo;
	private ListView lvBooks;
	private ListView lvProducts;
	private ListView lvVideo;
	private ViewPager viewPager;
	/**
	 * Set from the goods-detail response in getProInfo, then copied into the Bundle that starts
	 * the detail screen.
	 */
	protected String strIsCollect;
	protected String strImgUrl;
	/**
	 * Id of the long-pressed video, kept in a field so the dialog's confirm handler can read it
	 * when clicked.
	 */
	protected String videoId;
	/**
	 * Id of the long-pressed goods row, read by the confirm button of the delete dialog.
	 */
	protected String goodid;
	protected String strGoodsId;
	protected String strPrice;
	protected String strFreight;
	protected String strShopId;
	protected String strGoodsName;
	protected String strLogoUrl;
	Context context;
	private ImageView imageView;
	private ArrayList<View> views;
	private View bookView, productView, videoView;
	/**
	 * Static, so every instance of this activity shares these lists; each adapter holds a
	 * reference to the same list object, so clearing or adding here changes what the ListView
	 * shows after notifyDataSetChanged.
	 */
	private static List<CollectBookBean> collectBookLv = new ArrayList<CollectBookBean>();
	private static List<CollectProductBean> collectProductLv = new ArrayList<CollectProductBean>();
	private static List<CollectVideoBean> collectVideoLv = new ArrayList<CollectVideoBean>();
	protected CollectBookAdapter collectBookAdapter;
	protected CollectProductAdapter collectProductAdapter;
	protected CollectVideoAdapter collectVideoAdapter;
	protected String productId;
	private String userId;
	/**
	 * Random string and signature are created once in onCreate and sent with every request this
	 * instance makes.
	 */
	private String random;
	private String sign;
	/**
	 * Nothing in this class assigns it, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_activity2);
		findViewById(R.id.img_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		context = MyCollectActivity.this;
		userId = BaseApplication.getUserID();
		// 32 is the requested length of the random string passed to the signature step.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);// 签名
		tvTitle.setText("我的收藏");
		
		// The goods and video adapters exist before any load, so the empty-result branches can
		// call notifyDataSetChanged on them without a null check; the book adapter is only created
		// after a successful load.
		collectProductAdapter=new CollectProductAdapter(context, collectProductLv);
		collectVideoAdapter=new CollectVideoAdapter(context, collectVideoLv);
		// Order matters: initImageView must set bmpW and offset before initViewPager constructs
		// the page listener that reads them, and initViewPager finds the empty-state layouts that
		// onResume's fetches use.
		initImageView();// 初始化图片动画
		initViewPager();// 初始化pager的控件
		initTextView();// 初始化外面的控件
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a detail screen or after a delete reloads all
		// three lists.
		if (BaseApplication.isNetworkAvailable(context)) {
			getBookInfo();
			getProductInfo();
			getVideoInfo();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 获取用户收藏的书籍信息
	 */
	private void getBookInfo(){
		// Hide the empty-state view while loading; the callback shows it again only when the
		// server reports no data.
		relNoBook.setVisibility(View.GONE);
		String url=Contants.URL_SHAOPU;
		RequestParams params=new RequestParams();
		// The three list fetches send the same request code and differ only in this first int (1
		// books, 2 goods, 3 videos); the remaining 1 and 100 are identical in all three.
		String str=ToolsUtil.getDataStrMyCollect("0638", this.sign, this.random, 1, 1, 100);
		params.put("inputStr", str);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if(result!=null){
					try {
						JSONObject json=new JSONObject(result);
						String msg=json.getString("msg");
						int flag=json.getInt("flag");
						// flag 0 marks an empty result: the list is cleared, the adapter refreshed
						// if one exists, and the empty-state layout shown.
						if(flag==0){
							collectBookLv.clear();
							// collectBookAdapter is null until the first successful book load, so
							// the notify is guarded here.
							if(collectBookAdapter!=null){
								collectBookAdapter.notifyDataSetChanged();
							}
							relNoBook.setVisibility(View.VISIBLE);
						}else{
							// data is read as a string and parsed again into an array; a missing
							// key or non-array value throws JSONException and lands in the toast
							// below.
							String data=json.getString("data");
							JSONArray array=new JSONArray(data);
							// Clearing first keeps repeated resumes from appending duplicate rows
							// to the shared static list.
							collectBookLv.clear();
							for(int i=0;i<array.length();i++){
								CollectBookBean entity=new CollectBookBean();
								JSONObject json2=array.getJSONObject(i);
		    					entity.setObjectPrice(json2.getString("objectPrice"));
		    					entity.setObjectTitle(json2.getString("objectTitle"));
		    					entity.setObjectUrl(json2.getString("objectUrl"));
		    					entity.setObjectImage(json2.getString("objectImage"));
		    					entity.setObjectId(json2.getString("objectId"));
		    					entity.setObjectType(json2.getInt("objectType"));
		    					collectBookLv.add(entity);
							}
							// A new adapter over the same list is created and set on every
							// successful load.
							collectBookAdapter=new CollectBookAdapter(context, collectBookLv);
							lvBooks.setAdapter(collectBookAdapter);
							collectBookAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String error) { }
		});
	}
	/**
	 * 获取用户收藏的品牌信息
	 */
	private void getProductInfo(){
		// Same flow as getBookInfo, for the goods page.
		relNoProduct.setVisibility(View.GONE);
		String url=Contants.URL_SHAOPU;
		RequestParams params=new RequestParams();
		// Category 2 selects the goods list in the shared request format.
		String str=ToolsUtil.getDataStrMyCollect("0638", this.sign, this.random, 2, 1, 100);
		params.put("inputStr", str);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if(result!=null){
					try {
						JSONObject json=new JSONObject(result);
						String msg=json.getString("msg");
						int flag=json.getInt("flag");
						// Unlike the book branch, this adapter was created in onCreate, so no null
						// check is needed.
						if(flag==0){
							collectProductLv.clear();
							collectProductAdapter.notifyDataSetChanged();
							relNoProduct.setVisibility(View.VISIBLE);
						}else{
							String data=json.getString("data");
							JSONArray array=new JSONArray(data);
							collectProductLv.clear();
							for(int i=0;i<array.length();i++){
								CollectProductBean entity=new CollectProductBean();
								JSONObject json2=array.getJSONObject(i);
		    					entity.setObjectPrice(json2.getString("objectPrice"));
		    					entity.setObjectTitle(json2.getString("objectTitle"));
		    					entity.setObjectUrl(json2.getString("objectUrl"));
		    					entity.setObjectImage(json2.getString("objectImage"));
		    					entity.setObjectId(json2.getString("objectId"));
		    					entity.setObjectType(json2.getInt("objectType"));
		    					collectProductLv.add(entity);
							}
							// Replaces the adapter created in onCreate; both wrap the same static
							// list.
							collectProductAdapter=new CollectProductAdapter(context, collectProductLv);
							lvProducts.setAdapter(collectProductAdapter);
							collectProductAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String error) { }
		});
	}
	/**
	 * 获取用户收藏的影视信息
	 */
	private void getVideoInfo(){
		// Same flow as getBookInfo, for the video page.
		relNoVideo.setVisibility(View.GONE);
		String url=Contants.URL_SHAOPU;
		RequestParams params=new RequestParams();
		// Category 3 selects the video list.
		String str=ToolsUtil.getDataStrMyCollect("0638", this.sign, this.random, 3, 1, 100);
		params.put("inputStr", str);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if(result!=null){
					try {
						JSONObject json=new JSONObject(result);
						String msg=json.getString("msg");
						int flag=json.getInt("flag");
						if(flag==0){
							collectVideoLv.clear();
							collectVideoAdapter.notifyDataSetChanged();
							relNoVideo.setVisibility(View.VISIBLE);
						}else{
							String data=json.getString("data");
							JSONArray array=new JSONArray(data);
							collectVideoLv.clear();
							for(int i=0;i<array.length();i++){
								CollectVideoBean entity=new CollectVideoBean();
								JSONObject json2=array.getJSONObject(i);
		    					entity.setObjectPrice(json2.getString("objectPrice"));
		    					entity.setObjectTitle(json2.getString("objectTitle"));
		    					entity.setObjectUrl(json2.getString("objectUrl"));
		    					entity.setObjectImage(json2.getString("objectImage"));
		    					entity.setObjectId(json2.getString("objectId"));
		    					entity.setObjectType(json2.getInt("objectType"));
		    					collectVideoLv.add(entity);
							}
							// Also reached through mHandler message 2 after a video delete.
							collectVideoAdapter=new CollectVideoAdapter(context, collectVideoLv);
							lvVideo.setAdapter(collectVideoAdapter);
							collectVideoAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String error) { }
		});
	}
		
	/**
	 * 初始化顶部三个标题，给标题绑定监听
	 */
	private void initTextView() {
		tvBook = (TextView) findViewById(R.id.tv_book);
		tvProduct = (TextView) findViewById(R.id.tv_product);
		tvVideo = (TextView) findViewById(R.id.tv_video);
		// Indices 0, 1 and 2 match the order the pages are added to views in initViewPager.
		tvBook.setOnClickListener(new MyOnClickListener(0));
		tvProduct.setOnClickListener(new MyOnClickListener(1));
		tvVideo.setOnClickListener(new MyOnClickListener(2));
		// Highlights the book title at start, matching setCurrentItem(0).
		tvBook.setTextColor(getResources().getColor(R.color.shenhuise));
	}

	/**
	 * 初始化动画
	 */
	private void initImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: screenW 1080 and bmpW 60 give (216 - 60) / 2 = 78, using integer division.
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// Initial cursor position is 1.5 bitmap widths from the left; with bmpW 60 that is 90
		// pixels.
		matrix.postTranslate((float) (1.5 * bmpW), 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化pager的内容
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent; the pager adapter attaches them when pages are instantiated.
		bookView = inflater.inflate(R.layout.book_p_list, null);
		productView = inflater.inflate(R.layout.product_p_listview, null);
		videoView = inflater.inflate(R.layout.video_p_listview, null);

		views.add(bookView);
		views.add(productView);
		views.add(videoView);
		// Page order here (books, goods, videos) is what the title indices and onPageSelected's
		// switch rely on.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is created here, so its cursor step is fixed from bmpW and offset at this
		// moment.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置监听

		initBookView();
		initProView();
		initVideoView();
		// The empty-state layouts are looked up inside each page view, not the activity layout,
		// and start hidden.
		relNoBook=(RelativeLayout) bookView.findViewById(R.id.rel_no_book);
		relNoBook.setVisibility(View.GONE);
		relNoProduct=(RelativeLayout) productView.findViewById(R.id.rel_no_product);
		relNoProduct.setVisibility(View.GONE);
		relNoVideo=(RelativeLayout) videoView.findViewById(R.id.rel_no_video);
		relNoVideo.setVisibility(View.GONE);
	}

	/**
	 * 初始化book页面
	 */
	private void initBookView() {
		lvBooks = (ListView) bookView.findViewById(R.id.lv_books);
		// A transparent colour replaces the default pressed highlight on rows.
		lvBooks.setSelector(new ColorDrawable(0));
		
	}

	/**
	 * 初始化品牌页面
	 */
	private void initProView() {
		// Goods page: a tap opens the detail screen, a long press offers deletion.
		lvProducts = (ListView) productView.findViewById(R.id.lv_products);
		lvProducts.setSelector(new ColorDrawable(0));
		// 收藏跳转到品牌详细界面
		lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the static goods list directly, which matches the rows because
				// the adapter reads the same list.
				productId = collectProductLv.get(position).getObjectId();
				getProInfo(productId);
			}
		});
		lvProducts
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The id is stored before the dialog appears because the dialog's callback
						// runs later.
						goodid = collectProductLv.get(position).getObjectId();
						new AlertDialog.Builder(context)
								.setTitle("删除收藏")
								.setMessage("确定要删除吗？")
								.setPositiveButton(
										"是",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Deletion starts only after the user confirms; on
												// success the list reloads through mHandler.
												deleteCollect(goodid);
											}
										})
								.setNegativeButton(
										"否",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();// 关闭对话框
											}
										}).show();
						// Returning true consumes the long press so the normal item click does not
						// also fire.
						return true;
					}
				});
	}

	/**
	 * 查询商品详情
	 * 
	 * @param goodId
	 */
	protected void getProInfo(String goodId) {
		// Loads one goods item by id, then opens BrandProDetailsActivity with its fields.
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String str = ToolsUtil.getDataProDet("0639", this.sign, this.random,
				goodId);
		params.put("inputStr", str);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						String msg = json.getString("msg");
						// The next steps do not depend on flag; any response whose data object has
						// all the read keys opens the detail screen.
						int flag = json.getInt("flag");
						JSONObject json1 = json.getJSONObject("data");
						strImgUrl = json1.getString("imgUrl");
						strGoodsId = json1.getString("goodsId");
						strPrice = json1.getString("price");
						strFreight = json1.getString("freight");
						strIsCollect = json1.getString("isCollect");
						strShopId = json1.getString("shopId");
						strGoodsName = json1.getString("goodsName");
						strLogoUrl = json1.getString("logoUrl");
						// The detail screen receives everything inside a Bundle stored under the
						// extra key "bundle".
						Intent cintent = new Intent();
						cintent.setClass(context,BrandProDetailsActivity.class);
						Bundle bun = new Bundle();
						bun.putString("brandId", strGoodsId);
						bun.putString("brandName", strGoodsName);
						bun.putString("brandPrice", strPrice);
						bun.putString("brandLogoUrl", strLogoUrl);
						bun.putString("brandImgUrl", strImgUrl);
						bun.putString("brandFreight", strFreight);
						bun.putString("iscollect", strIsCollect);
						cintent.putExtra("bundle", bun);
						startActivity(cintent);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

    /**
     * 删除收藏
     * @param goodsId 商品id
     */
    private void deleteCollect(String goodsId) {
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        String str = ToolsUtil.getDataProCollect("0120",this.sign, this.random,goodsId);
        params.put("inputStr",str);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String result) {
            	if(result!=null){
            		try {
            			JSONObject json=new JSONObject(result);
            			int flag=json.getInt("flag");
            			String msg=json.getString("msg");
            			// Here flag 0 means the delete succeeded, the opposite of the list fetches
            			// where flag 0 means no data.
            			if(flag==0){
            				// Posting message 1 makes mHandler reload the goods list after the
            				// delete.
            				Message message=mHandler.obtainMessage();
            		    	message.what=1;
            		    	mHandler.sendMessage(message);
            				Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
            			}else{
            				// Any other flag shows the server's msg text.
            				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            			}
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}
            	}else{
            		Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
            	}
            }
            @Override
            public void onFailure(String error) {
                Log.e("onFailure", "请求失败=============");
            }
        });
    }
    /**
     * Created with the no-argument constructor while the activity is constructed, so messages are
     * handled on the main thread, where the reload methods touch views.
     */
    public Handler mHandler=new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			// Sent by deleteCollect after a successful goods delete.
			case 1:
				getProductInfo();
				break;
			// Sent by httpqxsc after a successful video delete.
			case 2:
				getVideoInfo();
				break;
			default:
				break;
			}
    	};
    };
	/**
	 * 初始化video页面
	 */
	private void initVideoView() {
		// Video page: a tap opens the video screen when a network is available, a long press
		// offers deletion.
		lvVideo = (ListView) videoView.findViewById(R.id.lv_video);
		lvVideo.setSelector(new ColorDrawable(0));
		// 收藏跳转到影视详情
		lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (BaseApplication.isNetworkAvailable(context)) {
					Intent cintent = new Intent(context, TvVideoActivity.class);
					Bundle bun = new Bundle();
					// The video id travels inside a Bundle stored under the extra key "bundle",
					// the same shape used for the goods detail screen.
					bun.putString("id", collectVideoLv.get(position).getObjectId());
					cintent.putExtra("bundle", bun);
					// Request code 0; no onActivityResult is overridden here, and the lists
					// refresh through onResume when the user returns.
					MyCollectActivity.this.startActivityForResult(cintent, 0);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		lvVideo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				videoId = collectVideoLv.get(position).getObjectId();
				new AlertDialog.Builder(context)
						.setTitle("删除收藏")
						.setMessage("确定要删除吗？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Uses the videoId field captured at long-press time.
										httpqxsc(videoId);
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();// 关闭对话框
									}
								}).show();
				return true;
			}
		});
	}

	/**
	 * 取消收藏
	 * 
	 * @param videoId
	 */
	private void httpqxsc(String videoId) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String str = ToolsUtil.getDataStrDktvdz("0714", this.sign, this.random,
				videoId, BaseApplication.getUserID());
		params.put("inputStr", str);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if(result!=null){
					try {
						JSONObject json=new JSONObject(result);
						// This response uses message and status instead of the msg and flag fields
						// used elsewhere.
						String msg=json.getString("message");
						// Success is the status string "1"; it then posts message 2 so the video
						// list reloads.
						if(json.getString("status").equals("1")){
							Message message=mHandler.obtainMessage();
					    	message.what=2;
					    	mHandler.sendMessage(message);
							Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener; it closes the screen.
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Serves the three prebuilt page views; a page view is also the key object returned for its
	 * position.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是要显示的页面
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inserted at child index 0 of the pager, and the same view is returned as
			// the page key.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Matches because instantiateItem returns the view itself as the key.
			return arg0 == arg1;
		}
	}

	/**
	 * 头标点击监听
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Target page index for one title.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Changing the page triggers onPageSelected, which moves the cursor and recolours the
			// titles.
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * pager改变时的监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One page step of the cursor: both side gaps plus the bitmap width. With screenW 1080 and
		 * bmpW 60 this is 78 * 2 + 60 = 216, one fifth of the screen width.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Moves from the old page's position to the new one; for example, from page 0 to page
			// 2 with a step of 216 the cursor slides from 0 to 432 pixels.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			// Updated only after the animation is built, because the start position needs the old
			// index.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// The title views are looked up again on every page change and reassigned to the same
			// fields.
			tvBook = (TextView) findViewById(R.id.tv_book);
			tvProduct = (TextView) findViewById(R.id.tv_product);
			tvVideo = (TextView) findViewById(R.id.tv_video);

			// The selected page's title gets shenhuise and the other two get text_collect; indices
			// outside 0 to 2 leave the colours unchanged.
			switch (arg0) {
			case 0:
				tvBook.setTextColor(getResources().getColor(R.color.shenhuise));
				tvProduct.setTextColor(getResources().getColor(
						R.color.text_collect));
				tvVideo.setTextColor(getResources()
						.getColor(R.color.text_collect));
				break;
			case 1:
				tvBook.setTextColor(getResources()
						.getColor(R.color.text_collect));
				tvProduct.setTextColor(getResources().getColor(
						R.color.shenhuise));
				tvVideo.setTextColor(getResources()
						.getColor(R.color.text_collect));
				break;
			case 2:
				tvBook.setTextColor(getResources()
						.getColor(R.color.text_collect));
				tvProduct.setTextColor(getResources().getColor(
						R.color.text_collect));
				tvVideo.setTextColor(getResources().getColor(R.color.shenhuise));
				break;
			}
		}
	}

	/**
	 * 适配器 收藏图书的
	 */
	private static class CollectBookAdapter extends BaseAdapter {
		private Context context;
		private List<CollectBookBean> list;

		public CollectBookAdapter(Context view, List<CollectBookBean> list) {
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

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectBookBean nt = list.get(position);
			ViewHolde1 holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.c_book_list, null);
				holder = new ViewHolde1();
				holder.imgBook = (ImageView) convertView
						.findViewById(R.id.img_book);
				holder.tvBmoney = (TextView) convertView
						.findViewById(R.id.tv_b_money);
				holder.tvBookName = (TextView) convertView
						.findViewById(R.id.tv_book_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde1) convertView.getTag();
			}
			String path=nt.getObjectImage();
			holder.tvBmoney.setText(nt.getObjectPrice());
			holder.tvBookName.setText(nt.getObjectTitle());
			// The first character of objectImage is dropped before it is appended to
			// Contants.DUDAO, e.g. "/a.jpg" becomes "a.jpg". An empty objectImage shows the loader's
			// empty-URI picture.
			ImageLoader.getInstance().displayImage(path.equals("") ? "" : Contants.DUDAO+path.substring(1, path.length()), holder.imgBook);
			return convertView;
		}

	}

	/**
	 * Caches the child views of one book row.
	 */
	public static final class ViewHolde1 {
		public ImageView imgBook;
		public TextView tvBmoney;
		public TextView tvBookName;
	}

	/**
	 * 适配器 品牌type
	 */
	private static class CollectProductAdapter extends BaseAdapter {
		private Context context;
		private List<CollectProductBean> list;

		public CollectProductAdapter(Context view, List<CollectProductBean> list) {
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

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectProductBean nt = list.get(position);
			ViewHolde2 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.c_product_list, null);
				holder = new ViewHolde2();
				holder.imgProduct = (ImageView) convertView
						.findViewById(R.id.img_product);
				holder.tvPmoney = (TextView) convertView
						.findViewById(R.id.tv_p_money);
				holder.tvProName = (TextView) convertView
						.findViewById(R.id.tv_pro_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde2) convertView.getTag();
			}
			String path=nt.getObjectImage();
			holder.tvPmoney.setText(nt.getObjectPrice());
			holder.tvProName.setText(nt.getObjectTitle());
			// The image URL is built with the same first-character rule as the book rows.
			ImageLoader.getInstance().displayImage(path.equals("") ? "" : Contants.DUDAO+path.substring(1, path.length()), holder.imgProduct);
			return convertView;
		}

	}

	public static final class ViewHolde2 {
		public ImageView imgProduct;
		public TextView tvPmoney;
		public TextView tvProName;
	}

	/**
	 * 适配器 影视type
	 */
	private static class CollectVideoAdapter extends BaseAdapter {
		private Context context;
		private List<CollectVideoBean> list;

		public CollectVideoAdapter(Context view, List<CollectVideoBean> list) {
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

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectVideoBean nt = list.get(position);
			ViewHolde3 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.c_video_list, null);
				holder = new ViewHolde3();
				holder.imgVideo = (ImageView) convertView
						.findViewById(R.id.img_video);
				holder.tvVideoName = (TextView) convertView
						.findViewById(R.id.tv_video_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde3) convertView.getTag();
			}
			String path=nt.getObjectImage();
			holder.tvVideoName.setText(nt.getObjectTitle());
			// Builds the image URL the same way as the book and goods rows.
			ImageLoader.getInstance().displayImage(path.equals("") ? "" : Contants.DUDAO+path.substring(1, path.length()), holder.imgVideo);
			return convertView;
		}

	}

	/**
	 * Caches the two child views of one video row.
	 */
	public static final class ViewHolde3 {
		public ImageView imgVideo;
		public TextView tvVideoName;
	}

}
