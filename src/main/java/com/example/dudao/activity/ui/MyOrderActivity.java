/*
 * Shows the signed-in user's orders in four swipeable tabs: all orders, awaiting payment, awaiting
 * receipt, and refund/after-sales. Each row can be paid, cancelled, deleted or confirmed, or can
 * open another screen. onCreate sets up the cursor image, then the ViewPager pages, then the tab
 * labels. onResume sends four independent POSTs to Contants.URL_SHAOPU, and their callbacks refill
 * static lists and rebuild each tab's adapter. Order actions sign a request with the shared static
 * random value and send it through deleteOrder or ModOrderStatus. On server flag 1 they post
 * message 1 to the static mHandler, which re-queries only the all-orders tab.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.DfkOrderBean;
import com.example.dudao.bean.DshOrderBean;
import com.example.dudao.bean.OrderBean;
import com.example.dudao.bean.TkShOrderBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToastUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Much of the state below is static so that the static adapters, the HTTP callbacks and mHandler
 * can reach the list views, lists and Context without holding an activity instance. The activity
 * itself handles clicks only for the back image.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{
	//我的订单(待付款，待收货等)页面
	  private ViewPager viewPager;  //页卡内容
	  /**
	   * The cursor is moved by TranslateAnimation with fillAfter set, not by changing its layout.
	   * Its visible position is therefore wherever the last animation ended, and currIndex must
	   * track that position.
	   */
	  private ImageView imageView;// 动画图片
	  private TextView tvAll,tvDfk,tvDsh,tvTkSh;
	  private List<View> views;// Tab页面列表
	  /**
	   * The order in which these are added to views fixes the page index: 0 is all orders, 1 is
	   * awaiting payment, 2 is awaiting receipt, 3 is refund/after-sales. This matches the values
	   * mode can take.
	   */
	  private View view1,view2,view3,view4;//各个页卡
	    private TextView title;
	  /**
	   * Horizontal margin that centres the cursor bitmap inside one quarter of the screen width.
	   * It is computed in InitImageView and later read when MyOnPageChangeListener is constructed.
	   */
	  private int offset = 0;// 动画图片偏移量
	  /**
	   * Index of the tab the cursor currently sits under, used as the start point of the next
	   * slide animation. InitImageView sets it to mode, and onPageSelected sets it to each newly
	   * selected page.
	   */
	  private int currIndex = 0;// 当前页卡编号
	  private int bmpW;// 动画图片宽度
	  /**
	   * Static because getAllInfo is static and is also reached from mHandler after a delete or
	   * status change.
	   */
	  private static ListView lvAllOrder;
	  /**
	   * Shared by reference with AllOrderAdapter. Clearing and refilling it in getAllInfo is seen
	   * directly by whichever adapter instance is current.
	   */
	  private static List<OrderBean> allOrderLv = new ArrayList<>();
	  /**
	   * Only carries the number of the row last tapped into the detail Intent; nothing else reads
	   * it.
	   */
	  protected String orderNo;
	  /**
	   * Static so the button listeners created inside the static show_affirm_sh can dismiss it.
	   * Each confirm tap replaces it with a new Dialog.
	   */
	  private static Dialog dialog;
	  /**
	   * Generated once per onCreate and reused by every signature and every request body in this
	   * class. Each request passes both sign and random, so both must come from this same value.
	   */
	  private static String random;

	  /**
	   * Never assigned, so createRandom always receives the boolean default false here.
	   */
	  private boolean NUMBER_DECIMAL;
	  private String userId;
	/**
	 * Holds the most recent signature. Each request method assigns it and consumes it in the same
	 * synchronous run, so a later assignment cannot alter a body that has already been built.
	 */
	private static String sign;

	/**
	 * Set in onCreate to the current activity. The static callbacks use it for Toasts, for
	 * building adapters and for startActivity.
	 */
	static Context context;
	/**
	 * Values other than 0 to 3 match no switch case below, so the first tab stays selected and no
	 * label is highlighted.
	 */
	private int mode = 0;//0为全部订单 1为待付款， 2为待收货，3为退款

	/**
	 * Each adapter is replaced on every successful fetch. The JSON error paths and mHandler notify
	 * whichever instance is current at that moment.
	 */
	private static AllOrderAdapter allOrderAdapter;
	private static DfkOrderAdapter dfkOrderAdapter;
	private static DshOrderAdapter dshOrderAdapter;
	private static TkShOrderAdapter tkShOrderAdapter;
	private ListView lvDfkOrder,lvDshOrder,lvTkShOrder;
	/**
	 * Each list is cleared and refilled only by its own fetch method. It is also read by that
	 * page's row-click listener, which indexes it by position.
	 */
	private static List<DfkOrderBean> dfkOrderLv = new ArrayList<>();
	private static List<DshOrderBean> dshOrderLv = new ArrayList<>();
	private static List<TkShOrderBean> tkShOrderLv = new ArrayList<>();
	/**
	 * One per page, looked up inside each page view because all four pages use the same id. Each
	 * is made visible when its fetch returns an empty array and hidden otherwise.
	 */
	public static LinearLayout ll_jz1,ll_jz2,ll_jz3,ll_jz4;
/**
 * The R.id.text view of each page; all four are hidden right after the pages are inflated.
 */
TextView text1,text2,text3,text4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);
		// Assigned first because the network check in onResume, the adapters and every static
		// callback read this static field.
		context=this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// Must exist before onResume sends any request, because all four fetches sign with it.
		random = RandomActivity.createRandom(NUMBER_DECIMAL, 32);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("我的订单");
		// The caller nests its extras in a Bundle under the key "bundle". When that Bundle is
		// absent, mode stays 0 and the all-orders tab opens. For example, a caller that puts mode
		// 2 gets the third page with the cursor under the third label.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			 mode = bundle.getInt("mode");
		}
	    // Order matters. MyOnPageChangeListener computes its one field from offset and bmpW when
	    // initViewPager constructs it, so InitImageView must run first or the cursor would slide
	    // by zero pixels. InitImageView also sets currIndex to mode before any page change can
	    // animate.
	    InitImageView(); 
		initViewPager();
		// Runs last, after the pages exist. It wires the tab labels to the pager and highlights
		// the label for mode.
		initTextView();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// All four tabs are re-queried every time the activity returns to the foreground, so
		// coming back from the pay, detail or comment screens shows the server's current state.
		// Each callback touches only its own list, adapter and empty view, so no callback depends
		// on the completion order of another.
		if (BaseApplication.isNetworkAvailable(context)){
			getAllInfo();//查询全部订单
			getDfkInfo();//查询待付款订单
			getDshInfo();//查询待收货
			getTkShInfo();//查询退款售后
		}else {
			// Without a network nothing is fetched, and the static lists keep whatever an earlier
			// load left in them.
			Toast.makeText(context,"当前没有可用网络！",Toast.LENGTH_LONG).show();
		}

	}
	private void initViewPager() {
		  viewPager = (ViewPager) findViewById(R.id.vPager);
		  views = new ArrayList<View>();
		  LayoutInflater inflater = getLayoutInflater();
		  // Each page is inflated once with no parent. MyViewPagerAdapter attaches and detaches
		  // these same View objects, so a page is never re-inflated while the activity lives.
		  view1 = inflater.inflate(R.layout.all_order_listview, null);
		  view2 = inflater.inflate(R.layout.dfk_order_listview, null);
		  view3 = inflater.inflate(R.layout.dsh_order_listview, null);
		  view4 = inflater.inflate(R.layout.tk_sh_order_listview, null);
		  views.add(view1);
		  views.add(view2);
		  views.add(view3);
		  views.add(view4);
		  // The adapter is set before the listener, and the listener before the mode switch, so
		  // that switching to a starting page can report the selection.
		  viewPager.setAdapter(new MyViewPagerAdapter(views));
		  viewPager.setCurrentItem(0);
		  viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Maps mode to the starting page. Any other value leaves the page 0 that was just set.
		switch (mode){
			case 0:viewPager.setCurrentItem(0);break;
			case 1:viewPager.setCurrentItem(1);break;
			case 2:viewPager.setCurrentItem(2);break;
			case 3:viewPager.setCurrentItem(3);break;
		}
		  // These must follow inflation because each looks up its ListView inside view1 to view4.
		  init_all();
		  init_dfk();
		  init_dsh();
		  init_tk_sh();
		text1 = (TextView)view1.findViewById(R.id.text);
		text1.setVisibility(View.GONE);
		text2 = (TextView)view2.findViewById(R.id.text);
		text2.setVisibility(View.GONE);
		text3 = (TextView)view3.findViewById(R.id.text);
		text3.setVisibility(View.GONE);
		text4 = (TextView)view4.findViewById(R.id.text);
		text4.setVisibility(View.GONE);
		// Lookups are scoped to each page view because the four layouts share the id ll_jz; an
		// activity-wide findViewById would return only one of them.
		ll_jz1=(LinearLayout)view1.findViewById(R.id.ll_jz);
		ll_jz2=(LinearLayout)view2.findViewById(R.id.ll_jz);
		ll_jz3=(LinearLayout)view3.findViewById(R.id.ll_jz);
		ll_jz4=(LinearLayout)view4.findViewById(R.id.ll_jz);
	 }
	/**
	 * Each page's ListView gets a transparent selector and a row click that opens
	 * OrderDetailStatusActivity. The order number is passed as "orderId" inside a nested Bundle
	 * named "bundle".
	 */
	private void init_all() {
		  lvAllOrder = (ListView) view1.findViewById(R.id.lv_all_order);
		  // A colour of 0 is fully transparent, so pressing a row draws no highlight.
		  lvAllOrder.setSelector(new ColorDrawable(0));
		  lvAllOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the static list directly. This is valid because the adapter
				// shown in this ListView is built over that same list object.
				orderNo = allOrderLv.get(position).getOrderNo();
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailStatusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId",orderNo);
				intent.putExtra("bundle",bundle);
				startActivity(intent);

			}
		});

	}
	private void init_dfk() {
		// Same wiring as init_all, but for the awaiting-payment page and dfkOrderLv.
		lvDfkOrder = (ListView) view2.findViewById(R.id.lv_dfk_order);
		lvDfkOrder.setSelector(new ColorDrawable(0));
		lvDfkOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderNo = dfkOrderLv.get(position).getOrderNo();
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailStatusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId",orderNo);
				intent.putExtra("bundle",bundle);
				startActivity(intent);
			}
		});
	}
	private void init_dsh() {
		// Same wiring as init_all, but for the awaiting-receipt page and dshOrderLv.
		lvDshOrder = (ListView) view3.findViewById(R.id.lv_dsh_order);
		lvDshOrder.setSelector(new ColorDrawable(0));
		lvDshOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderNo = dshOrderLv.get(position).getOrderNo();
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailStatusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId",orderNo);
				intent.putExtra("bundle",bundle);
				startActivity(intent);
			}
		});
	}
	private void init_tk_sh() {
		// Same wiring as init_all, but for the refund/after-sales page and tkShOrderLv.
		lvTkShOrder = (ListView) view4.findViewById(R.id.lv_tk_sh_order);
		 lvTkShOrder.setSelector(new ColorDrawable(0));
		lvTkShOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderNo = tkShOrderLv.get(position).getOrderNo();
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailStatusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId",orderNo);
				intent.putExtra("bundle",bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * Static so that mHandler can call it after a delete or status change. Only the status
	 * argument signed into sign differs between the four tab queries: "-2" here, and "0", "9" and
	 * "25" in the others. The body built by ToolsUtil.getDataStrMyOrder is otherwise identical.
	 */
	private static void getAllInfo() {
		//查询全部订单
		sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(),random,"-2");
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrMyOrder("0602", sign, random,1, 1000);
		// The whole request travels as one form field named "inputStr".
		requestParams.put("inputStr",s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null){
					try {
						Log.e("json=+++0602++",json+"");
						// getString and getInt throw JSONException when "msg" or "flag" is
						// missing. Such a response therefore goes to the catch block before the
						// list is touched.
						JSONObject jsonObject = new JSONObject(json);
						String msg = jsonObject.getString("msg");
						int flag = jsonObject.getInt("flag");
						String data = jsonObject.getString("data");
						// The "data" value is read as a string and then parsed as an array. A
						// non-array value throws here, again before the list is cleared.
						JSONArray jsonArray = new JSONArray(data);
						// The list is cleared only after the array parsed. If a single row then
						// lacks one of the keys below, the loop throws partway, and the list keeps
						// only the rows added so far. The catch block then notifies the old
						// adapter, which shares this list, so those partial rows are what is
						// shown.
						allOrderLv.clear();
						for (int j =0;j<jsonArray.length();j++){
							OrderBean orderBean = new OrderBean();
							JSONObject subObject = jsonArray.getJSONObject(j);
							orderBean.setOrderNo(subObject.getString("orderNo")); //订单号
							orderBean.setCommodityNum(subObject.getString("commodityNum")); //商品数量
							orderBean.setOrderStatus(subObject.getInt("orderStatus")); //订单状态
							orderBean.setOrderPrice(subObject.getString("orderPrice")); //订单价格
							orderBean.setCommodityPrice(subObject.getString("commodityPrice")); //商品价格
							orderBean.setCommodityLogo(subObject.getString("commodityLogo")); //商品logo图片
							orderBean.setCommodityName(subObject.getString("commodityName")); //商品名称
							orderBean.setCommodityId(subObject.getString("commodityId")); //商品id
							allOrderLv.add(orderBean);
						}

						// An empty array shows the page's ll_jz1 layout above an empty list; any
						// rows hide it again.
						if (jsonArray.length()==0){
							ll_jz1.setVisibility(View.VISIBLE);
						}else {
							ll_jz1.setVisibility(View.GONE);
						}
						// A new adapter is built on every successful response and becomes the
						// static instance that mHandler and the catch block later notify.
						allOrderAdapter = new AllOrderAdapter(context, allOrderLv);
						lvAllOrder.setAdapter(allOrderAdapter);
						allOrderAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
						if (allOrderAdapter != null){
							allOrderAdapter.notifyDataSetChanged();
						}
					}
				}else {
					// A null body only shows a Toast; the list and adapter stay as they were.
					Toast.makeText(context,"网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}

			}



			@Override
			public void onFailure(String json) {

			}
		});

	}
	/**
	 * Works like getAllInfo but signs status "0" and fills dfkOrderLv, ll_jz2 and lvDfkOrder. It
	 * is an instance method, yet it touches only static fields, and only onResume calls it.
	 */
	private void getDfkInfo() {
		//待付款状态订单-0查询
		sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(),random,"0");
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrMyOrder("0602", sign, random,1, 1000);
		requestParams.put("inputStr",s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null){
					try {
						JSONObject jsonObject = new JSONObject(json);
						String msg = jsonObject.getString("msg");
						int flag = jsonObject.getInt("flag");
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						// Cleared only after the data array parsed, with the same partial-fill
						// behaviour on a malformed row as in getAllInfo.
						dfkOrderLv.clear();
						for (int j =0;j<jsonArray.length();j++){
							DfkOrderBean orderBean = new DfkOrderBean();
							JSONObject subObject = jsonArray.getJSONObject(j);
							orderBean.setOrderNo(subObject.getString("orderNo")); //订单号
							orderBean.setCommodityNum(subObject.getString("commodityNum")); //商品数量
							orderBean.setOrderStatus(subObject.getInt("orderStatus")); //订单状态
							orderBean.setOrderPrice(subObject.getString("orderPrice")); //订单价格
							orderBean.setCommodityPrice(subObject.getString("commodityPrice")); //商品价格
							orderBean.setCommodityLogo(subObject.getString("commodityLogo")); //商品logo图片
							orderBean.setCommodityName(subObject.getString("commodityName")); //商品名称
							orderBean.setCommodityId(subObject.getString("commodityId")); //商品id
							dfkOrderLv.add(orderBean);
						}
						// Empty result shows ll_jz2 for the awaiting-payment page.
						if (jsonArray.length()==0){
							ll_jz2.setVisibility(View.VISIBLE);
						}else {
							ll_jz2.setVisibility(View.GONE);
						}
						dfkOrderAdapter = new DfkOrderAdapter(context, dfkOrderLv);
						lvDfkOrder.setAdapter(dfkOrderAdapter);
						dfkOrderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						if (dfkOrderAdapter != null){
							dfkOrderAdapter.notifyDataSetChanged();
						}
					}
				}else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onFailure(String json) {

			}
		});

	}
	/**
	 * Works like getAllInfo but signs status "9" and fills dshOrderLv, ll_jz3 and lvDshOrder.
	 */
	private void getDshInfo() {
		//待收货--9查询
		sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(),random,"9");
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrMyOrder("0602", sign, random,1, 1000);
		requestParams.put("inputStr",s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null){
					try {
						JSONObject jsonObject = new JSONObject(json);
						String msg = jsonObject.getString("msg");
						int flag = jsonObject.getInt("flag");
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						dshOrderLv.clear();
						for (int j =0;j<jsonArray.length();j++){
							DshOrderBean orderBean = new DshOrderBean();
							JSONObject subObject = jsonArray.getJSONObject(j);
							orderBean.setOrderNo(subObject.getString("orderNo")); //订单号
							orderBean.setCommodityNum(subObject.getString("commodityNum")); //商品数量
							orderBean.setOrderStatus(subObject.getInt("orderStatus")); //订单状态
							orderBean.setOrderPrice(subObject.getString("orderPrice")); //订单价格
							orderBean.setCommodityPrice(subObject.getString("commodityPrice")); //商品价格
							orderBean.setCommodityLogo(subObject.getString("commodityLogo")); //商品logo图片
							orderBean.setCommodityName(subObject.getString("commodityName")); //商品名称
							orderBean.setCommodityId(subObject.getString("commodityId")); //商品id
							dshOrderLv.add(orderBean);
						}
						// Empty result shows ll_jz3 for the awaiting-receipt page.
						if (jsonArray.length()==0){
							ll_jz3.setVisibility(View.VISIBLE);
						}else {
							ll_jz3.setVisibility(View.GONE);
						}
						dshOrderAdapter = new DshOrderAdapter(context, dshOrderLv);
						lvDshOrder.setAdapter(dshOrderAdapter);
						dshOrderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						if (dshOrderAdapter != null){
							dshOrderAdapter.notifyDataSetChanged();
						}
					}
				}else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onFailure(String json) {

			}
		});

	}
	/**
	 * Works like getAllInfo but signs status "25" and fills tkShOrderLv, ll_jz4 and lvTkShOrder.
	 */
	private void getTkShInfo() {
		//退款/售后--25查询
		sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(),random,"25");
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrMyOrder("0602", sign, random,1, 1000);
		requestParams.put("inputStr",s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null){
					try {
						JSONObject jsonObject = new JSONObject(json);
						String msg = jsonObject.getString("msg");
						int flag = jsonObject.getInt("flag");
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						tkShOrderLv.clear();
						for (int j =0;j<jsonArray.length();j++){
							TkShOrderBean orderBean = new TkShOrderBean();
							JSONObject subObject = jsonArray.getJSONObject(j);
							orderBean.setOrderNo(subObject.getString("orderNo")); //订单号
							orderBean.setCommodityNum(subObject.getString("commodityNum")); //商品数量
							orderBean.setOrderStatus(subObject.getInt("orderStatus")); //订单状态
							orderBean.setOrderPrice(subObject.getString("orderPrice")); //订单价格
							orderBean.setCommodityPrice(subObject.getString("commodityPrice")); //商品价格
							orderBean.setCommodityLogo(subObject.getString("commodityLogo")); //商品logo图片
							orderBean.setCommodityName(subObject.getString("commodityName")); //商品名称
							orderBean.setCommodityId(subObject.getString("commodityId")); //商品id
							tkShOrderLv.add(orderBean);
						}
						// Empty result shows ll_jz4 for the refund/after-sales page.
						if (jsonArray.length()==0){
							ll_jz4.setVisibility(View.VISIBLE);
						}else {
							ll_jz4.setVisibility(View.GONE);
						}
						tkShOrderAdapter = new TkShOrderAdapter(context, tkShOrderLv);
						lvTkShOrder.setAdapter(tkShOrderAdapter);
						tkShOrderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						if (tkShOrderAdapter != null){
							tkShOrderAdapter.notifyDataSetChanged();
						}
					}
				}else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onFailure(String json) {

			}
		});

	}

	/**
	 * Turns a tab label tap into a page change. setCurrentItem triggers onPageSelected, which
	 * slides the cursor and recolours the labels, so no cursor code is needed here. Tapping the
	 * label of the page already shown changes nothing.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				viewPager.setCurrentItem(index);
				break;
			case 1:
				viewPager.setCurrentItem(1);
				break;
			case 2:
				viewPager.setCurrentItem(2);
				break;
			case 3:
				viewPager.setCurrentItem(3);
				break;
			
			}
		}
	}

	/**
	 * Serves the four prebuilt page views by index. The View itself is the page key, so
	 * instantiateItem, destroyItem and isViewFromObject all work on the same objects held in
	 * mListViews.
	 */
	public class MyViewPagerAdapter extends PagerAdapter{
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in mListViews and is re-added when the pager needs
			// it again. With the pager keeping one neighbour on each side by default, jumping from
			// page 0 to page 3 detaches pages 0 and 1.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view to the container and returns that same view as the key that
			// isViewFromObject compares.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return  mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison is enough because the key returned by instantiateItem is the
			// page view itself.
			return arg0 == arg1;
		}
	}

	/**
	 * Reacts only to page selection: it slides the cursor from the old tab to the new one and
	 * recolours the four labels. Scroll progress and scroll state are ignored.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Width of one tab slot, evaluated once when the listener is constructed. For example,
		 * with a screen 1080 px wide and a 60 px cursor, offset is 105 and one is 105*2+60 = 270,
		 * a quarter of the screen.
		 */
		int one = offset * 2 +bmpW;// 动画图片偏移量
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int arg0) {
			// Animates relative to the cursor's resting place. Moving from tab 1 to tab 3 with one
			// = 270 slides from 270 to 810 px. currIndex is updated right after, so the next
			// change starts from 810.
			Animation animation = new TranslateAnimation(one*currIndex, one*arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// The labels are looked up again here, so this listener does not depend on
			// initTextView, which runs after the pager is set up.
			tvAll = (TextView)findViewById(R.id.tv_all);
			tvDfk = (TextView)findViewById(R.id.tv_dfk);
			tvDsh = (TextView)findViewById(R.id.tv_dsh);
			tvTkSh = (TextView)findViewById(R.id.tv_tk_sh);
			// Exactly one label, the selected one, gets shenhuise; the other three get
			// text_collect.
			switch (arg0) {
			case 0:
				tvAll.setTextColor(getResources().getColor(R.color.shenhuise));
				tvDfk.setTextColor(getResources().getColor(R.color.text_collect));
				tvDsh.setTextColor(getResources().getColor(R.color.text_collect));
				tvTkSh.setTextColor(getResources().getColor(R.color.text_collect));
				break;
			case 1:
				tvAll.setTextColor(getResources().getColor(R.color.text_collect));
				tvDfk.setTextColor(getResources().getColor(R.color.shenhuise));
				tvDsh.setTextColor(getResources().getColor(R.color.text_collect));
				tvTkSh.setTextColor(getResources().getColor(R.color.text_collect));
				break;
			case 2:
				tvAll.setTextColor(getResources().getColor(R.color.text_collect));
				tvDfk.setTextColor(getResources().getColor(R.color.text_collect));
				tvDsh.setTextColor(getResources().getColor(R.color.shenhuise));
				tvTkSh.setTextColor(getResources().getColor(R.color.text_collect));
				break;
			case 3:
				tvAll.setTextColor(getResources().getColor(R.color.text_collect));
				tvDfk.setTextColor(getResources().getColor(R.color.text_collect));
				tvDsh.setTextColor(getResources().getColor(R.color.text_collect));
				tvTkSh.setTextColor(getResources().getColor(R.color.shenhuise));
				break;
			}
		}
	}
	private void initTextView() {
		// Unlike onPageSelected, only the label for mode is coloured here. The others keep their
		// layout colour until the first page change recolours all four.
		tvAll = (TextView)findViewById(R.id.tv_all);
		tvDfk = (TextView)findViewById(R.id.tv_dfk);
		tvDsh = (TextView)findViewById(R.id.tv_dsh);
		tvTkSh = (TextView)findViewById(R.id.tv_tk_sh);
		// Each listener carries the page index of its label, in the same 0 to 3 order as the
		// pages.
		tvAll.setOnClickListener(new MyOnClickListener(0));
		tvDfk.setOnClickListener(new MyOnClickListener(1));
		tvDsh.setOnClickListener(new MyOnClickListener(2));
		tvTkSh.setOnClickListener(new MyOnClickListener(3));
		switch (mode){
			case 0: tvAll.setTextColor(getResources().getColor(R.color.shenhuise));
				break;
			case 1: tvDfk.setTextColor(getResources().getColor(R.color.shenhuise));
				break;
			case 2: tvDsh.setTextColor(getResources().getColor(R.color.shenhuise));
				break;
			case 3: tvTkSh.setTextColor(getResources().getColor(R.color.shenhuise));
				break;
		}

	}
	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, and it closes the activity.
		switch (v.getId()){
			case R.id.img_back:
				finish();
				break;
		}
			
	}
	
/**
 * 初始化图片并设置初始位置
 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// bmpW is the width of the cursor bitmap as decoded from resources, which includes the
		// density scaling BitmapFactory.decodeResource applies.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor in a quarter of the screen. With screenW = 1080 and bmpW = 60: (270 -
		// 60) / 2 = 105, using integer division.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);// 平移 初始位置-把图滑到中间位置
		imageView.setImageMatrix(matrix);
		
		// Same slot width as MyOnPageChangeListener.one: for example 105*2 + 60 = 270 px.
		int one = offset * 2 + bmpW;//设置动画偏移量
		// Mode 0 needs no movement. For modes 1 to 3 the cursor slides from slot 0 to slot mode
		// and stays there because fillAfter is set. For mode 3 with one = 270, that is 0 to 810
		// px. currIndex records the slot so the next page change starts from it.
		if (mode==1 || mode==2 || mode==3){
			Animation animation = new TranslateAnimation(one*0, one*mode, 0, 0);
			currIndex =mode;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
}

	/**
	 * Groups the views of one all_order_list row. All four adapters fill this same class.
	 */
	public static final class ViewHolde {
		public TextView orderNo;//订单号
		public TextView commodityNum;//商品数量
		public TextView orderStatus;//订单状态
		public TextView orderPrice;//订单价格
		public TextView commodityPrice;//商品价格
		public XCRoundRectImageView commodityLogo;//商品logo
		public TextView commodityName;//商品 名称
		public TextView tvCkwl;//查看物流
		public TextView tvQrsh;//确认收货
		public RelativeLayout rlQrsh;
	}
	//全部订单适配器  订单状态	-2：库存不足 -1:交易关闭;	0:待付款 ;		1:待发货 ;	2:售后中	;3:退款成功	
	@SuppressLint("NewApi")
	private static class AllOrderAdapter extends BaseAdapter {
		/**
		 * Adapter for the all-orders page. It keeps the list reference it is given rather than a
		 * copy, so it always reflects the current contents of allOrderLv.
		 */
		private Context context;
		private List<OrderBean> list;
		public AllOrderAdapter(Context context,List<OrderBean> list) {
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
			// Ids are just positions; nothing here relies on them being stable across refreshes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Final so the two click listeners below can capture it. The status they switch on is
			// read from this object when the tap happens.
			final OrderBean item = list.get(position);
			// A new row is inflated on every call. Colours, backgrounds and visibility set for one
			// order therefore never carry over to another order's row.
			View view = LayoutInflater.from(context).inflate(R.layout.all_order_list,null);
			ViewHolde holder = new ViewHolde();
			holder.orderNo = (TextView) view.findViewById(R.id.add_order_num);//订单号
			holder.commodityNum = (TextView) view.findViewById(R.id.tv_4);//商品数量
			holder.orderStatus = (TextView) view.findViewById(R.id.add_order_state);//订单状态
			holder.orderPrice = (TextView) view.findViewById(R.id.tv_6);//订单价格
			holder.commodityPrice = (TextView) view.findViewById(R.id.tv_all_o_price);//商品价格
			holder.commodityLogo = (XCRoundRectImageView) view.findViewById(R.id.img_all_o_logo);//商品logo
			holder.commodityName = (TextView) view.findViewById(R.id.all_o_title);//商品 名称
			holder.tvCkwl = (TextView) view.findViewById(R.id.tv_ckwl);//查看物流
			holder.tvQrsh = (TextView) view.findViewById(R.id.tv_qrsh);//确认收货
			holder.rlQrsh = (RelativeLayout) view.findViewById(R.id.rl_qrsh);

			// The holder is attached as the row's tag; this method does not read it back.
			view.setTag(holder);
			String path = item.getCommodityLogo();
			holder.orderNo.setText(item.getOrderNo());
			holder.commodityNum.setText(item.getCommodityNum());
			holder.orderPrice.setText(item.getOrderPrice());
			holder.commodityPrice.setText(item.getCommodityPrice());
			holder.commodityName.setText(item.getCommodityName());
			/**
			 * 显示图片
			 */
			if ("".equals(list.get(position).getCommodityLogo())){
				// Only the empty string selects the placeholder background.
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else {
				// The first character of the stored path is dropped before it is appended to
				// Contants.DUDAO. For example, "/img/a.png" becomes DUDAO + "img/a.png".
				ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1,path.length()),holder.commodityLogo);
			}
			//查看物流 tvCkwl ;确认收货tvQrsh 拷贝 rlQrsh
			switch (item.getOrderStatus()){
				// Statuses fall into groups, each shown by the status text plus the two buttons
				// tvQrsh and tvCkwl. Statuses -2, -1, 3, 6, 11 and 14 offer delete on tvQrsh,
				// restyled with order_go_pay and my_order_copy. 0 offers pay and cancel. 1 and 4
				// wait for shipping. 2, 5, 12 and 13 show progress. 9 offers confirm receipt and
				// logistics. 10 offers review and after-sales. Any other status keeps the layout's
				// default texts and visibility.
				case -2: holder.orderStatus.setText("库存不足");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					// tvCkwl is shown only for statuses 0, 9, 10 and 11. Every other listed status
					// hides it.
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case -1: holder.orderStatus.setText("交易关闭");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 0: holder.orderStatus.setText("待付款");
					holder.tvQrsh.setText("支付订单");
					holder.tvCkwl.setText("取消订单");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 1: holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 2: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 3: holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 4: holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 5: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 6: holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;

				case 9: holder.orderStatus.setText("待收货");	//收货或者查看物流
					holder.tvQrsh.setText("确认收货");
					holder.tvCkwl.setText("查看物流");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 10: holder.orderStatus.setText("待评价");
					holder.tvQrsh.setText("评价");
					holder.tvCkwl.setText("售后服务");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 11: holder.orderStatus.setText("已完成");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setText("售后服务");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 12: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 13: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 14: holder.orderStatus.setText("售后完成");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			}
			// Acts only for statuses 0 (cancel), 9 (logistics), 10 and 11 (after-sales). For other
			// statuses the button is hidden or the tap does nothing.
			holder.tvCkwl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (item.getOrderStatus()){
						case 0://取消订单
							// Signs the order number with target status "-1" and sends it through
							// the one-argument ModOrderStatus. On success only the all-orders tab
							// is re-queried and no screen opens.
							sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(),random,list.get(position).getOrderNo(),"-1");
							ModOrderStatus(sign);
							break;
						case 9://查看物流
							// Logistics receives both the order number and the raw logo path,
							// under the lowercase keys "orderno" and "prologo".
							Intent intent = new Intent(context, WuliuMessageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderno",list.get(position).getOrderNo());
							bundle.putString("prologo",list.get(position).getCommodityLogo());
							intent.putExtra("bundle",bundle);
							context.startActivity(intent);
							break;
						case 10://售后服务
							Intent intent10 = new Intent(context, AfterServiceActvity.class);
							Bundle bundle10 = new Bundle();
							bundle10.putString("orderId",list.get(position).getOrderNo());
							intent10.putExtra("bundle",bundle10);
							context.startActivity(intent10);
							break;
						case 11://售后服务
							Intent intent11 = new Intent(context, AfterServiceActvity.class);
							Bundle bundle11 = new Bundle();
							bundle11.putString("orderId",list.get(position).getOrderNo());
							intent11.putExtra("bundle",bundle11);
							context.startActivity(intent11);
							break;


					}
				}
			});
			// Main action per status. It deletes for -2, -1, 3, 6, 11 and 14; pays for 0; only
			// shows a Toast for 1 and 4; opens progress for 2, 5, 12 and 13; asks for confirmation
			// for 9; and opens the review screen for 10.
			holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (item.getOrderStatus()){
						case -2://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case -1://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 0://支付订单
							// GoPayActivity receives the order number and the order price as
							// strings under "orderno" and "orderprice".
							Intent intent0 = new Intent(context, GoPayActivity.class);
							Bundle bundle0 = new Bundle();
							bundle0.putString("orderno",list.get(position).getOrderNo());
							bundle0.putString("orderprice",list.get(position).getOrderPrice());
							intent0.putExtra("bundle",bundle0);
							context.startActivity(intent0);
							break;
						case 1://等待发货
							// Only a local Toast shown for 3000 ms; no request is sent.
							ToastUtil.showToast(context,"已催促卖家发货，请耐心等待~",3000);
							break;
						case 2://查看进度
							Intent intent2 = new Intent();
							intent2.setClass(context, CheckProgressActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("orderId",list.get(position).getOrderNo());
							// Statuses 2, 5 and 12 open the progress screen with serviceType "0";
							// status 13 alone passes "1".
							bundle2.putString("serviceType","0");
							intent2.putExtra("bundle",bundle2);
							context.startActivity(intent2);
							break;
						case 3://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 4://等待发货
							ToastUtil.showToast(context,"已催促卖家发货，请耐心等待~",3000);
							break;
						case 5://查看进度
							Intent intent5 = new Intent();
							intent5.setClass(context, CheckProgressActivity.class);
							Bundle bundle5 = new Bundle();
							bundle5.putString("orderId",list.get(position).getOrderNo());
							bundle5.putString("serviceType","0");
							intent5.putExtra("bundle",bundle5);
							context.startActivity(intent5);
							break;
						case 6://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 9://"确认收货
							// Opens the confirm dialog rather than changing status right away. The
							// status request is sent only if the user presses the dialog's confirm
							// button.
							show_affirm_sh(v.findViewById(R.id.tv_all_o_price),context,list.get(position).getCommodityId(),
									list.get(position).getCommodityLogo(),list.get(position).getCommodityName(),
									list.get(position).getOrderNo());
							break;
						case 10://评价
							Intent in = new Intent(context, MyCommentActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("commodityId",list.get(position).getCommodityId());
							bundle.putString("proLogo",list.get(position).getCommodityLogo());
							bundle.putString("strproName",list.get(position).getCommodityName());
							bundle.putString("orderId",list.get(position).getOrderNo());
							// The review screen receives flag 11 here, while the confirm-receipt
							// flow passes flag 10 to AffirmShSuccessActivity.
							bundle.putInt("flag",11);
							in.putExtra("bundle",bundle);
							context.startActivity(in);
							break;
						case 11://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 12://查看进度
							Intent intent12 = new Intent();
							intent12.setClass(context, CheckProgressActivity.class);
							Bundle bundle12 = new Bundle();
							bundle12.putString("orderId",list.get(position).getOrderNo());
							bundle12.putString("serviceType","0");
							intent12.putExtra("bundle",bundle12);
							context.startActivity(intent12);
							break;
						case 13://查看进度
							Intent intent13 = new Intent();
							intent13.setClass(context, CheckProgressActivity.class);
							Bundle bundle13 = new Bundle();
							bundle13.putString("orderId",list.get(position).getOrderNo());
							bundle13.putString("serviceType","1");
							intent13.putExtra("bundle",bundle13);
							context.startActivity(intent13);
							break;
						case 14://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
					}
				}
			});

			return view;
		}
	}
	public static final class ViewHolde1 {
		public TextView orderNo;//订单号
		public TextView commodityNum;//商品数量
		public TextView orderStatus;//订单状态
		public TextView orderPrice;//订单价格
		public TextView commodityPrice;//商品价格
		public XCRoundRectImageView commodityLogo;//商品logo
		public TextView commodityName;//商品 名称
		public TextView tvCkwl;//查看物流
		public TextView tvQrsh;//确认收货
	}
	//待付款订单适配器
	@SuppressLint("NewApi")
	private static class DfkOrderAdapter extends BaseAdapter {
		/**
		 * Adapter for the awaiting-payment page over dfkOrderLv. Its rows, status mapping and
		 * button actions match AllOrderAdapter, and it also fills ViewHolde.
		 */
		private Context context;
		private List<DfkOrderBean> list;

		public DfkOrderAdapter(Context context,List<DfkOrderBean> list) {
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
			// Captured as final for the listeners; its status at tap time selects the action.
			final DfkOrderBean item = list.get(position);
			// Inflates a fresh all_order_list row each time, the same layout used by the
			// all-orders page.
			View view = LayoutInflater.from(context).inflate(R.layout.all_order_list,null);
			ViewHolde holder = new ViewHolde();
			holder.orderNo = (TextView) view.findViewById(R.id.add_order_num);//订单号
			holder.commodityNum = (TextView) view.findViewById(R.id.tv_4);//商品数量
			holder.orderStatus = (TextView) view.findViewById(R.id.add_order_state);//订单状态
			holder.orderPrice = (TextView) view.findViewById(R.id.tv_6);//订单价格
			holder.commodityPrice = (TextView) view.findViewById(R.id.tv_all_o_price);//商品价格
			holder.commodityLogo = (XCRoundRectImageView) view.findViewById(R.id.img_all_o_logo);//商品logo
			holder.commodityName = (TextView) view.findViewById(R.id.all_o_title);//商品 名称
			holder.tvCkwl = (TextView) view.findViewById(R.id.tv_ckwl);//查看物流
			holder.tvQrsh = (TextView) view.findViewById(R.id.tv_qrsh);//确认收货
			holder.rlQrsh = (RelativeLayout) view.findViewById(R.id.rl_qrsh);
			view.setTag(holder);
			String path = item.getCommodityLogo();
			holder.orderNo.setText(item.getOrderNo());
			holder.commodityNum.setText(item.getCommodityNum());
			holder.orderPrice.setText(item.getOrderPrice());
			holder.commodityPrice.setText(item.getCommodityPrice());
			holder.commodityName.setText(item.getCommodityName());
			/**
			 * 显示图片
			 */
			if ("".equals(item.getCommodityLogo())){
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else {
				ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1,path.length()),holder.commodityLogo);
			}
			//查看物流 tvCkwl ;确认收货tvQrsh  rlQrsh
			switch (item.getOrderStatus()){
				// Same status groups as the all-orders adapter, so an order's buttons look the
				// same whichever tab it appears in.
				case -2: holder.orderStatus.setText("库存不足");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case -1: holder.orderStatus.setText("交易关闭");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 0: holder.orderStatus.setText("待付款");
					holder.tvQrsh.setText("支付订单");
					holder.tvCkwl.setText("取消订单");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 1: holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");//等待发货
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 2: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 3: holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 4: holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");//等待发货
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 5: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 6: holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;

				case 9: holder.orderStatus.setText("待收货");	//收货或者查看物流
					holder.tvQrsh.setText("确认收货");
					holder.tvCkwl.setText("查看物流");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 10: holder.orderStatus.setText("待评价");
					holder.tvQrsh.setText("评价");
					holder.tvCkwl.setText("售后服务");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 11: holder.orderStatus.setText("已完成");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setText("售后服务");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 12: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 13: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 14: holder.orderStatus.setText("售后完成");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			}
			// Secondary button: cancel for status 0, logistics for 9, after-sales for 10 and 11.
			holder.tvCkwl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (item.getOrderStatus()){
						case 0://取消订单
							// Cancels with target status "-1" through the one-argument
							// ModOrderStatus. On flag 1, mHandler re-queries only the all-orders
							// tab, and this page changes on the next onResume.
							sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(),random,list.get(position).getOrderNo(),"-1");
							ModOrderStatus(sign);
							break;
						case 9://查看物流

							Intent intent = new Intent(context, WuliuMessageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderno",list.get(position).getOrderNo());
							bundle.putString("prologo",list.get(position).getCommodityLogo());
							intent.putExtra("bundle",bundle);
							context.startActivity(intent);

							break;
						case 10://售后服务
							Intent intent10 = new Intent(context, AfterServiceActvity.class);
							Bundle bundle10 = new Bundle();
							bundle10.putString("orderId",list.get(position).getOrderNo());
							intent10.putExtra("bundle",bundle10);
							context.startActivity(intent10);
							break;
						case 11://售后服务
							Intent intent11 = new Intent(context, AfterServiceActvity.class);
							Bundle bundle11 = new Bundle();
							bundle11.putString("orderId",list.get(position).getOrderNo());
							intent11.putExtra("bundle",bundle11);
							context.startActivity(intent11);
							break;
					}
				}
			});
			// Primary button, with the same per-status actions as the all-orders rows.
			holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (item.getOrderStatus()){
						case -2://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case -1://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 0://支付订单
							Intent intent0 = new Intent(context, GoPayActivity.class);
							Bundle bundle0 = new Bundle();
							bundle0.putString("orderno",list.get(position).getOrderNo());
							bundle0.putString("orderprice",list.get(position).getOrderPrice());
							intent0.putExtra("bundle",bundle0);
							context.startActivity(intent0);

							break;
						case 1://等待发货
							ToastUtil.showToast(context,"已催促卖家发货，请耐心等待~",3000);
							break;
						case 2://查看进度
							Intent intent2 = new Intent();
							intent2.setClass(context, CheckProgressActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("orderId",list.get(position).getOrderNo());
							bundle2.putString("serviceType","0");
							intent2.putExtra("bundle",bundle2);
							context.startActivity(intent2);
							break;
						case 3://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 4://等待发货
							ToastUtil.showToast(context,"已催促卖家发货，请耐心等待~",3000);
							break;
						case 5://查看进度
							Intent intent5 = new Intent();
							intent5.setClass(context, CheckProgressActivity.class);
							Bundle bundle5 = new Bundle();
							bundle5.putString("orderId",list.get(position).getOrderNo());
							bundle5.putString("serviceType","0");
							intent5.putExtra("bundle",bundle5);
							context.startActivity(intent5);
							break;
						case 6://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 9://"确认收货
							// Shows the confirm-receipt dialog; the request waits for the dialog's
							// confirm button.
							show_affirm_sh(v.findViewById(R.id.tv_all_o_price),context,list.get(position).getCommodityId(),
									list.get(position).getCommodityLogo(),list.get(position).getCommodityName(),
									list.get(position).getOrderNo());

							break;
						case 10://评价
							Intent in = new Intent(context, MyCommentActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("commodityId",list.get(position).getCommodityId());
							bundle.putString("proLogo",list.get(position).getCommodityLogo());
							bundle.putString("strproName",list.get(position).getCommodityName());
							bundle.putString("orderId",list.get(position).getOrderNo());
							bundle.putInt("flag",11);
							in.putExtra("bundle",bundle);
							context.startActivity(in);
							break;
						case 11://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 12://查看进度
							Intent intent12 = new Intent();
							intent12.setClass(context, CheckProgressActivity.class);
							Bundle bundle12 = new Bundle();
							bundle12.putString("orderId",list.get(position).getOrderNo());
							bundle12.putString("serviceType","0");
							intent12.putExtra("bundle",bundle12);
							context.startActivity(intent12);
							break;
						case 13://查看进度
							Intent intent13 = new Intent();
							intent13.setClass(context, CheckProgressActivity.class);
							Bundle bundle13 = new Bundle();
							bundle13.putString("orderId",list.get(position).getOrderNo());
							bundle13.putString("serviceType","1");
							intent13.putExtra("bundle",bundle13);
							context.startActivity(intent13);
							break;
						case 14://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
					}
				}
			});

			return view;
		}
	}
	public static final class ViewHolde2 {
		public TextView orderNo;//订单号
		public TextView commodityNum;//商品数量
		public TextView orderStatus;//订单状态
		public TextView orderPrice;//订单价格
		public TextView commodityPrice;//商品价格
		public XCRoundRectImageView commodityLogo;//商品logo
		public TextView commodityName;//商品 名称
		public TextView tvCkwl;//查看物流
		public TextView tvQrsh;//确认收货
	}
	//待收货订单适配器
	@SuppressLint("NewApi")
	private static class DshOrderAdapter extends BaseAdapter {
		/**
		 * Adapter for the awaiting-receipt page over dshOrderLv, with the same row layout, status
		 * mapping and actions as AllOrderAdapter.
		 */
		private Context context;
		private List<DshOrderBean> list;

		public DshOrderAdapter(Context context,List<DshOrderBean> list) {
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
			// Final capture for the listeners below; its status is re-read at tap time.
			final DshOrderBean item = list.get(position);
			View view = LayoutInflater.from(context).inflate(R.layout.all_order_list,null);
			ViewHolde holder = new ViewHolde();
			holder.orderNo = (TextView) view.findViewById(R.id.add_order_num);//订单号
			holder.commodityNum = (TextView) view.findViewById(R.id.tv_4);//商品数量
			holder.orderStatus = (TextView) view.findViewById(R.id.add_order_state);//订单状态
			holder.orderPrice = (TextView) view.findViewById(R.id.tv_6);//订单价格
			holder.commodityPrice = (TextView) view.findViewById(R.id.tv_all_o_price);//商品价格
			holder.commodityLogo = (XCRoundRectImageView) view.findViewById(R.id.img_all_o_logo);//商品logo
			holder.commodityName = (TextView) view.findViewById(R.id.all_o_title);//商品 名称
			holder.tvCkwl = (TextView) view.findViewById(R.id.tv_ckwl);//查看物流
			holder.tvQrsh = (TextView) view.findViewById(R.id.tv_qrsh);//确认收货
			holder.rlQrsh = (RelativeLayout) view.findViewById(R.id.rl_qrsh);
			view.setTag(holder);
			String path = item.getCommodityLogo();
			holder.orderNo.setText(item.getOrderNo());
			holder.commodityNum.setText(item.getCommodityNum());
			holder.orderPrice.setText(item.getOrderPrice());
			holder.commodityPrice.setText(item.getCommodityPrice());
			holder.commodityName.setText(item.getCommodityName());
			/**
			 * 显示图片
			 */
			if ("".equals(item.getCommodityLogo())){
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else {
				ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1,path.length()),holder.commodityLogo);
			}

			//查看物流 tvCkwl ;确认收货tvQrsh 拷贝 rlQrsh
			switch (item.getOrderStatus()){
				// Same status-to-button mapping as the other adapters. Status 9 shows the
				// confirm-receipt and logistics buttons.
				case -2: holder.orderStatus.setText("库存不足");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case -1: holder.orderStatus.setText("交易关闭");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 0: holder.orderStatus.setText("待付款");
					holder.tvQrsh.setText("支付订单");
					holder.tvCkwl.setText("取消订单");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 1: holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 2: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 3: holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 4: holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 5: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 6: holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;

				case 9: holder.orderStatus.setText("待收货");	//收货或者查看物流
					holder.tvQrsh.setText("确认收货");
					holder.tvCkwl.setText("查看物流");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 10: holder.orderStatus.setText("待评价");
					holder.tvQrsh.setText("评价");
					holder.tvCkwl.setText("售后服务");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 11: holder.orderStatus.setText("已完成");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setText("售后服务");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 12: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 13: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 14: holder.orderStatus.setText("售后完成");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			}
			// Secondary button with the same four acting statuses: 0, 9, 10 and 11.
			holder.tvCkwl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (item.getOrderStatus()){
						case 0://取消订单
							sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(),random,list.get(position).getOrderNo(),"-1");
							ModOrderStatus(sign);
							break;
						case 9://查看物流
							Intent intent = new Intent(context, WuliuMessageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderno",list.get(position).getOrderNo());
							bundle.putString("prologo",list.get(position).getCommodityLogo());
							intent.putExtra("bundle",bundle);
							context.startActivity(intent);
							break;
						case 10://售后服务
							Intent intent10 = new Intent(context, AfterServiceActvity.class);
							Bundle bundle10 = new Bundle();
							bundle10.putString("orderId",list.get(position).getOrderNo());
							intent10.putExtra("bundle",bundle10);
							context.startActivity(intent10);
							break;
						case 11://售后服务
							Intent intent11 = new Intent(context, AfterServiceActvity.class);
							Bundle bundle11 = new Bundle();
							bundle11.putString("orderId",list.get(position).getOrderNo());
							intent11.putExtra("bundle",bundle11);
							context.startActivity(intent11);
							break;
					}
				}
			});
			// Primary button with the same per-status actions as the all-orders rows.
			holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (item.getOrderStatus()){
						case -2://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case -1://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 0://支付订单
							Intent intent0 = new Intent(context, GoPayActivity.class);
							Bundle bundle0 = new Bundle();
							bundle0.putString("orderno",list.get(position).getOrderNo());
							bundle0.putString("orderprice",list.get(position).getOrderPrice());
							intent0.putExtra("bundle",bundle0);
							context.startActivity(intent0);

							break;
						case 1://等待发货
							ToastUtil.showToast(context,"已催促卖家发货，请耐心等待~",3000);
							break;
						case 2://查看进度
							Intent intent2 = new Intent();
							intent2.setClass(context, CheckProgressActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("orderId",list.get(position).getOrderNo());
							bundle2.putString("serviceType","0");
							intent2.putExtra("bundle",bundle2);
							context.startActivity(intent2);
							break;
						case 3://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 4://等待发货
							ToastUtil.showToast(context,"已催促卖家发货，请耐心等待~",3000);
							break;
						case 5://查看进度
							Intent intent5 = new Intent();
							intent5.setClass(context, CheckProgressActivity.class);
							Bundle bundle5 = new Bundle();
							bundle5.putString("orderId",list.get(position).getOrderNo());
							bundle5.putString("serviceType","0");
							intent5.putExtra("bundle",bundle5);
							context.startActivity(intent5);
							break;
						case 6://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 9://"确认收货
							// Confirm receipt goes through the dialog, which builds the success
							// Intent and sends status "10".
							show_affirm_sh(v.findViewById(R.id.tv_all_o_price),context,list.get(position).getCommodityId(),
									list.get(position).getCommodityLogo(),list.get(position).getCommodityName(),
									list.get(position).getOrderNo());
							break;
						case 10://评价
							Intent in = new Intent(context, MyCommentActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("commodityId",list.get(position).getCommodityId());
							bundle.putString("proLogo",list.get(position).getCommodityLogo());
							bundle.putString("strproName",list.get(position).getCommodityName());
							bundle.putString("orderId",list.get(position).getOrderNo());
							bundle.putInt("flag",11);
							in.putExtra("bundle",bundle);
							context.startActivity(in);
							break;
						case 11://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 12://查看进度
							Intent intent12 = new Intent();
							intent12.setClass(context, CheckProgressActivity.class);
							Bundle bundle12 = new Bundle();
							bundle12.putString("orderId",list.get(position).getOrderNo());
							bundle12.putString("serviceType","0");
							intent12.putExtra("bundle",bundle12);
							context.startActivity(intent12);
							break;
						case 13://查看进度
							Intent intent13 = new Intent();
							intent13.setClass(context, CheckProgressActivity.class);
							Bundle bundle13 = new Bundle();
							bundle13.putString("orderId",list.get(position).getOrderNo());
							bundle13.putString("serviceType","1");
							intent13.putExtra("bundle",bundle13);
							context.startActivity(intent13);
							break;
						case 14://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
					}
				}
			});

			return view;
		}
	}
	public static final class ViewHolde3 {
		public TextView orderNo;//订单号
		public TextView commodityNum;//商品数量
		public TextView orderStatus;//订单状态
		public TextView orderPrice;//订单价格
		public TextView commodityPrice;//商品价格
		public XCRoundRectImageView commodityLogo;//商品logo
		public TextView commodityName;//商品 名称
		public TextView tvCkwl;//查看物流
		public TextView tvQrsh;//确认收货
	}
	//退款 售后适配器
	@SuppressLint("NewApi")
	private static class TkShOrderAdapter extends BaseAdapter {
		/**
		 * Adapter for the refund/after-sales page over tkShOrderLv, built the same way as
		 * AllOrderAdapter.
		 */
		private Context context;
		private List<TkShOrderBean> list;
		public TkShOrderAdapter(Context context,List<TkShOrderBean> list) {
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
			// Final capture so the listeners act on this row's order.
			final TkShOrderBean item = list.get(position);
			View view = LayoutInflater.from(context).inflate(R.layout.all_order_list,null);
			ViewHolde holder = new ViewHolde();
			holder.orderNo = (TextView) view.findViewById(R.id.add_order_num);//订单号
			holder.commodityNum = (TextView) view.findViewById(R.id.tv_4);//商品数量
			holder.orderStatus = (TextView) view.findViewById(R.id.add_order_state);//订单状态
			holder.orderPrice = (TextView) view.findViewById(R.id.tv_6);//订单价格
			holder.commodityPrice = (TextView) view.findViewById(R.id.tv_all_o_price);//商品价格
			holder.commodityLogo = (XCRoundRectImageView) view.findViewById(R.id.img_all_o_logo);//商品logo
			holder.commodityName = (TextView) view.findViewById(R.id.all_o_title);//商品 名称
			holder.tvCkwl = (TextView) view.findViewById(R.id.tv_ckwl);//查看物流
			holder.tvQrsh = (TextView) view.findViewById(R.id.tv_qrsh);//确认收货
			holder.rlQrsh = (RelativeLayout) view.findViewById(R.id.rl_qrsh);
			view.setTag(holder);
			String path = item.getCommodityLogo();
			holder.orderNo.setText(item.getOrderNo());
			holder.commodityNum.setText(item.getCommodityNum());
			holder.orderPrice.setText(item.getOrderPrice());
			holder.commodityPrice.setText(item.getCommodityPrice());
			holder.commodityName.setText(item.getCommodityName());
			/**
			 * 显示图片
			 */
			if ("".equals(item.getCommodityLogo())){
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else {
				ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1,path.length()),holder.commodityLogo);
			}

			//查看物流 tvCkwl ;确认收货tvQrsh 拷贝 rlQrsh
			switch (item.getOrderStatus()){
				// Same status groups as the other adapters. Statuses 2, 5, 12 and 13 show
				// progress, and 3, 6 and 14 offer delete.
				case -2: holder.orderStatus.setText("库存不足");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case -1: holder.orderStatus.setText("交易关闭");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 0: holder.orderStatus.setText("待付款");
					holder.tvQrsh.setText("支付订单");
					holder.tvCkwl.setText("取消订单");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 1: holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 2: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 3: holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 4: holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 5: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 6: holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;

				case 9: holder.orderStatus.setText("待收货");	//收货或者查看物流
					holder.tvQrsh.setText("确认收货");
					holder.tvCkwl.setText("查看物流");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 10: holder.orderStatus.setText("待评价");
					holder.tvQrsh.setText("评价");
					holder.tvCkwl.setText("售后服务");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 11: holder.orderStatus.setText("已完成");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setText("售后服务");
					holder.tvCkwl.setVisibility(View.VISIBLE);
					break;
				case 12: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 13: holder.orderStatus.setText("售后中");
					holder.tvQrsh.setText("查看进度");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
				case 14: holder.orderStatus.setText("售后完成");
					holder.tvQrsh.setText("删除订单");
					holder.tvQrsh.setTextColor(context.getResources().getColor(R.color.order_go_pay));
					holder.rlQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			}
			// Secondary button with the same four acting statuses: 0, 9, 10 and 11.
			holder.tvCkwl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (item.getOrderStatus()){
						case 0://取消订单
							sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(),random,list.get(position).getOrderNo(),"-1");
							ModOrderStatus(sign);
							break;
						case 9://查看物流
							Intent intent = new Intent(context, WuliuMessageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderno",list.get(position).getOrderNo());
							bundle.putString("prologo",list.get(position).getCommodityLogo());
							intent.putExtra("bundle",bundle);
							context.startActivity(intent);
							break;
						case 10://售后服务
							Intent intent10 = new Intent(context, AfterServiceActvity.class);
							Bundle bundle10 = new Bundle();
							bundle10.putString("orderId",list.get(position).getOrderNo());
							intent10.putExtra("bundle",bundle10);
							context.startActivity(intent10);
							break;
						case 11://售后服务
							Intent intent11 = new Intent(context, AfterServiceActvity.class);
							Bundle bundle11 = new Bundle();
							bundle11.putString("orderId",list.get(position).getOrderNo());
							intent11.putExtra("bundle",bundle11);
							context.startActivity(intent11);
							break;
					}
				}
			});
			// Primary button with the same per-status actions as the all-orders rows.
			holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (item.getOrderStatus()){
						case -2://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case -1://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 0://支付订单
							Intent intent0 = new Intent(context, GoPayActivity.class);
							Bundle bundle0 = new Bundle();
							bundle0.putString("orderno",list.get(position).getOrderNo());
							bundle0.putString("orderprice",list.get(position).getOrderPrice());
							intent0.putExtra("bundle",bundle0);
							context.startActivity(intent0);
							break;
						case 1://等待发货
							ToastUtil.showToast(context,"已催促卖家发货，请耐心等待~",3000);
							break;
						case 2://查看进度
							Intent intent2 = new Intent();
							intent2.setClass(context, CheckProgressActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("orderId",list.get(position).getOrderNo());
							bundle2.putString("serviceType","0");
							intent2.putExtra("bundle",bundle2);
							context.startActivity(intent2);
							break;
						case 3://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 4://等待发货
							ToastUtil.showToast(context,"已催促卖家发货，请耐心等待~",3000);
							break;
						case 5://查看进度
							Intent intent5 = new Intent();
							intent5.setClass(context, CheckProgressActivity.class);
							Bundle bundle5 = new Bundle();
							bundle5.putString("orderId",list.get(position).getOrderNo());
							bundle5.putString("serviceType","0");
							intent5.putExtra("bundle",bundle5);
							context.startActivity(intent5);
							break;
						case 6://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 9://"确认收货
							show_affirm_sh(v.findViewById(R.id.tv_all_o_price),context,list.get(position).getCommodityId(),
									list.get(position).getCommodityLogo(),list.get(position).getCommodityName(),
									list.get(position).getOrderNo());
							break;
						case 10://评价
							Intent in = new Intent(context, MyCommentActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("commodityId",list.get(position).getCommodityId());
							bundle.putString("proLogo",list.get(position).getCommodityLogo());
							bundle.putString("strproName",list.get(position).getCommodityName());
							bundle.putString("orderId",list.get(position).getOrderNo());
							bundle.putInt("flag",11);
							in.putExtra("bundle",bundle);
							context.startActivity(in);
							break;
						case 11://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
						case 12://查看进度
							Intent intent12 = new Intent();
							intent12.setClass(context, CheckProgressActivity.class);
							Bundle bundle12 = new Bundle();
							bundle12.putString("orderId",list.get(position).getOrderNo());
							bundle12.putString("serviceType","0");
							intent12.putExtra("bundle",bundle12);
							context.startActivity(intent12);
							break;
						// Only status 13 opens the progress screen with serviceType "1".
						case 13://查看进度
							Intent intent13 = new Intent();
							intent13.setClass(context, CheckProgressActivity.class);
							Bundle bundle13 = new Bundle();
							bundle13.putString("orderId",list.get(position).getOrderNo());
							bundle13.putString("serviceType","1");
							intent13.putExtra("bundle",bundle13);
							context.startActivity(intent13);
							break;
						case 14://删除订单
							deleteOrder(list.get(position).getOrderNo());
							break;
					}
				}
			});

			return view;
		}
	}
	/**
	 * Builds and shows the confirm-receipt dialog. Confirm sends the status change with a success
	 * Intent attached, and cancel only dismisses the dialog.
	 */
	private static void show_affirm_sh(View viewById, Context mContext,final String commodityId, final String proLogo, final String strProName,final String orderId) {
		// A new Dialog is assigned to the static field on every call, so the listeners below
		// always dismiss the one they belong to.
		dialog = new Dialog(mContext, R.style.setAddressDialog);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.affirm_sh_pop, null);
		dialog.setContentView(contentView);
		// A tap outside does not close it, so the user has to pick one of the two buttons or use
		// the back key.
		dialog.setCanceledOnTouchOutside(false);
		Button bt_enter = (Button) contentView.findViewById(R.id.btn_pop_go_set);
		Button bt_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancle);
		bt_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent, so a failed request leaves no
				// dialog open and the user must tap the row again.
				dialog.dismiss();
				// "10" marks receipt as confirmed. The success screen is started only after the
				// server accepts the request.
				sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(),random,orderId,"10");
				// Built with the static activity context, not mContext. The Intent is only
				// prepared here; ModOrderStatus starts it if the server answers with flag 1.
				Intent in = new Intent(context, AffirmShSuccessActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("commodityId",commodityId);
				bundle2.putString("proLogo",proLogo);
				bundle2.putString("strproName",strProName);
				bundle2.putString("orderId",orderId);
				bundle2.putInt("flag",10);
				in.putExtra("bundle",bundle2);
				ModOrderStatus(sign, in);//确认收货请求服务器，并跳转到确认收货成功页面

			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Returning false leaves every key, including back, to the dialog's default handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {

				return false;
			}
		});
		dialog.show();
	}
	/**
	 * Signs the order number and posts a delete request with its own body builder,
	 * ToolsUtil.getDataDelOrder. Only a response with flag 1 counts as success.
	 */
	private static void deleteOrder(String orderId){
		//删除订单
		sign = RSAUtils.getSigndeleteOrder(BaseApplication.getUserID(),random,orderId);
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The body carries sign and random but no order number of its own, so the order is
		// identified only through the signature built just above.
		String s = ToolsUtil.getDataDelOrder("0635", sign, random);
		requestParams.put("inputStr",s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null){
					try {
						JSONObject jsonObject = new JSONObject(json);
						String msg = jsonObject.getString("msg");
						int flag = jsonObject.getInt("flag");
						// Any flag other than 1 produces no message and no refresh.
						if (flag == 1){
							//订单删除成功
							Message msg1 = mHandler.obtainMessage();
							msg1.what = 1;
							// Message 1 makes mHandler re-query the all-orders tab. The other tabs
							// keep showing the deleted order until the next onResume.
							mHandler.sendMessage(msg1);
							Toast.makeText(context,"订单删除成功",Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onFailure(String json) {

			}
		});

	}

	/**
	 * Static Handler bound to the looper of the thread that loads this class. The HTTP callbacks
	 * send what = 1 here to refresh the all-orders list.
	 */
	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1://查询全部订单
					// getAllInfo is asynchronous; the list actually changes when its callback
					// installs a new adapter.
					getAllInfo();
					// Runs before the new response arrives, so it only redraws the current
					// contents of allOrderLv. It also expects an all-orders adapter to exist from
					// an earlier successful load.
					allOrderAdapter.notifyDataSetChanged();
					break;


			}
		}

	};

	/**
	 * 确认收货-请求服务器flag:10:确认收货	-1:取消订单
	 */
	private static void ModOrderStatus(String signs){
		// Passes no Intent, so a successful change only triggers the all-orders refresh.
		ModOrderStatus(signs, null);
	}

	/**
	 * Sends the status change; onSuccess, when not null, is started once the server reports flag 1.
	 */
	private static void ModOrderStatus(String signs, final Intent onSuccess){
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The body is built from the caller's signature and the shared random. The target status
		// travels only inside the signature.
		String s = ToolsUtil.getDataModOrderStatus("0629", signs, random);
		requestParams.put("inputStr",s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null){
					try {
						JSONObject jsonObject = new JSONObject(json);
						String msg = jsonObject.getString("msg");
						int flag = jsonObject.getInt("flag");
						// Flag 1 refreshes the all-orders tab first and then opens the caller's
						// screen, if the caller supplied one.
						if (flag == 1){
							Message msg1 = mHandler.obtainMessage();
							msg1.what = 1;
							mHandler.sendMessage(msg1);
							if (onSuccess != null){
								context.startActivity(onSuccess);
							}
						}else if (flag == 3){
							Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String json) {
				// A transport failure is only logged; no Toast is shown and no screen opens.
				Log.e("onFailure","请求失败=============");
			}
		});
	}
}
