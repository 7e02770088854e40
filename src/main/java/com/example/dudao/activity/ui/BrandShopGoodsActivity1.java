/*
 * Shows one brand's shop. It has a header with the shop logo, the title and a background image
 * fetched off the UI thread, and a two-page pager. Page 0 is a grid of the shop's goods loaded
 * from the server, and page 1 is a WebView with the shop's static HTML page. onCreate reads the
 * shop fields from the "bundle" extra and builds the request signature, and only when the network
 * is up does it call init. init wires the views, starts the background download and builds both
 * pages; building page 0 also starts the goods request. Bottom tab taps switch pages, and page
 * changes recolor the tabs.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.ViewAdapter;
import com.example.dudao.bean.BrandProduct;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.StickyLayout;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.CustomViewPager;
import com.example.dudao.view.MScrollView;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌馆
 * 
 */
@SuppressLint("InlinedApi")
public class BrandShopGoodsActivity1 extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private View brandStoryView, brandProView;
	private CustomViewPager vPager; // viewpager
	Context context;
	BrandShopGoodsActivity1 instance;
	private ImageView brand_img1, brand_img2, brand_img01, brand_img02;// 底部品牌故事和商品图片
	private TextView brand_tv1, brand_tv2, brand_tv01, brand_tv02;// 底部品牌故事和商品标题
	RelativeLayout no_network;
	private String brandi_mg;
	private static int webviewContentHeight =0;
	private String shopId, shopLogoUrl, shopTitle, shopimgUrl;
	private MyGridView lv_brand_pro;
	private WebView webView;
	private ImageView brand_img;
	private TextView brand_name;
	private LinearLayout fillvalues_brand_pro;
	private RelativeLayout story_layout, product_layout, tory_layout2,
			product_layout2, novalue_pro;
	private List<View> viewList = null;
	private ViewAdapter viewAdapter;
	public BrandProAdapter myBraProAdapter;
	private int mode;

	private LinearLayout sticky_header, sticky_content;
	private MScrollView scrollView;
	private StickyLayout stickyLayout;

	private TextView tv;
	/**
	 * Set by onPageScrolled: true while the pager's leftmost visible position is page 0, false
	 * otherwise.
	 */
	private boolean in1;
	
	int pageIndex=1;//页码
	int pageCount=10;//每次加载的记录条数
	
	private Dialog pb;

	/**
	 * Filled by getBrandPro and handed by reference to BrandProAdapter, so grid positions index
	 * straight into this list in the item-click handler.
	 */
	private List<BrandProduct> braProlist = new ArrayList<BrandProduct>();

	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;// 大小写和数字的控制
	String userId = "", sign = "", random = "";

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_goods_activity1);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_car).setOnClickListener(this);
		context = this;
		instance = this;
		// 签名
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		tv = (TextView) findViewById(R.id.brand_shop_title);
		tv.setText("品牌");
		// If the bundle is missing, the shop fields stay null, but init calls substring on
		// shopimgUrl and shopLogoUrl, so callers must supply them.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			shopId = bundle.getString("shopId");
			shopLogoUrl = bundle.getString("shopLogoUrl");
			shopTitle = bundle.getString("shopTitle");
			shopimgUrl = bundle.getString("shopimgUrl");
		}
		// Without a network, init is skipped: only the back and cart buttons get listeners, and no
		// data or tab handlers are set up.
		if (BaseApplication.isNetworkAvailable(context)) {
			init();
		}

	}

	/**
	 * 初始化
	 */
	private void init() {
		
		brand_img = (ImageView) findViewById(R.id.brand_img);
		brand_name = (TextView) findViewById(R.id.brand_name);
		brand_img1 = (ImageView) findViewById(R.id.iv_ppgs);
		brand_tv1 = (TextView) findViewById(R.id.tv_ppgs);
		brand_img2 = (ImageView) findViewById(R.id.iv_ppcp);
		brand_tv2 = (TextView) findViewById(R.id.tv_ppcp);
		brand_img01 = (ImageView) findViewById(R.id.iv_ppgs2);
		brand_tv01 = (TextView) findViewById(R.id.tv_ppgs2);
		brand_img02 = (ImageView) findViewById(R.id.iv_ppcp2);
		brand_tv02 = (TextView) findViewById(R.id.tv_ppcp2);

		sticky_header = (LinearLayout) findViewById(R.id.sticky_header);
		sticky_content = (LinearLayout) findViewById(R.id.sticky_content);

		scrollView = (MScrollView) findViewById(R.id.scrollView);
		View v = findViewById(R.id.linearLayout2);
		scrollView.setV1(v);

		// 设置LinearLayout的背景
		new DownloadImageTask().execute(Contants.DUDAO+shopimgUrl.substring(1, shopimgUrl.length()));
		
		story_layout = (RelativeLayout) findViewById(R.id.story_layout);
		product_layout = (RelativeLayout) findViewById(R.id.product_layout);
		tory_layout2 = (RelativeLayout) findViewById(R.id.story_layout2);
		product_layout2 = (RelativeLayout) findViewById(R.id.product_layout2);

		story_layout.setOnClickListener(listener);
		product_layout.setOnClickListener(listener);
		tory_layout2.setOnClickListener(listener);
		product_layout2.setOnClickListener(listener);

		// Same first-character trim as the background image, so the relative logo path joins the
		// host prefix.
		brandi_mg = shopLogoUrl.substring(1, shopLogoUrl.length());
		ImageLoader.getInstance().displayImage(Contants.DUDAO + brandi_mg, brand_img);
		brand_name.setText(shopTitle);

		// 得到ViewPager对象
		vPager = (CustomViewPager) findViewById(R.id.viewPager);
		// 创建要滑动的View
		viewList = new ArrayList<View>();
		// The order fixes the page indexes: getBrandStoryView builds the goods grid (page 0) and
		// getBrandProductView builds the WebView (page 1), matching the indexes used by the bottom
		// tab listener.
		viewList.add(getBrandStoryView());
		viewList.add(getBrandProductView());

		// 把List集合封装到适配器中
		viewAdapter = new ViewAdapter(viewList);

		// 为ViewPger适配器
		vPager.setAdapter(viewAdapter);
	
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Both copies of the tab bar (the 1/2 views and the 01/02 views) are updated
				// together so they always show the same selection; page 0 gives the first tab the
				// select_brand color, page 1 gives it to the second.
				if (arg0 == 0) {
					brand_img1.setBackgroundResource(R.drawable.sb_product);
					brand_tv1.setTextColor(getResources().getColor(
							R.color.select_brand));
					brand_img2.setBackgroundResource(R.drawable.sb_story);
					brand_tv2.setTextColor(getResources().getColor(
							R.color.tv_press));

					brand_img01.setBackgroundResource(R.drawable.sb_product);
					brand_tv01.setTextColor(getResources().getColor(
							R.color.select_brand));
					brand_img02.setBackgroundResource(R.drawable.sb_story);
					brand_tv02.setTextColor(getResources().getColor(
							R.color.tv_press));
				} else if (arg0 == 1) {

					brand_img1.setBackgroundResource(R.drawable.sb_product1);
					brand_tv1.setTextColor(getResources().getColor(
							R.color.tv_press));
					brand_img2.setBackgroundResource(R.drawable.sb_story1);
					brand_tv2.setTextColor(getResources().getColor(
							R.color.select_brand));

					brand_img01.setBackgroundResource(R.drawable.sb_product1);
					brand_tv01.setTextColor(getResources().getColor(
							R.color.tv_press));
					brand_img02.setBackgroundResource(R.drawable.sb_story1);
					brand_tv02.setTextColor(getResources().getColor(
							R.color.select_brand));
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the index of the leftmost page currently shown, so in1 is true during
				// any scroll that still shows page 0.
				if (arg0 != 0) {
					in1 = false;
				} else {
					in1 = true;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}
	
	 /**
	  * Runs on the DownloadImageTask worker thread; returns null when opening the URL throws
	  * IOException or the stream cannot be decoded. try-with-resources closes the stream in both
	  * cases.
	  */
	 private Drawable loadImageFromNetwork(String imageUrl) {
		    Drawable drawable = null;
		    try (InputStream is = new URL(imageUrl).openStream()) {
		      drawable = Drawable.createFromStream(is, null);
		    } catch (IOException e) {
		      Log.d("skythinking", e.getMessage());
		    }
		    if (drawable == null) {
		      Log.d("skythinking", "null drawable");
		    } else {
		      Log.d("skythinking", "not null drawable");
		    }

		    return drawable;
		  }

	/**
	 * 获得品牌故事view
	 */
	private View getBrandProductView() {
		// Despite its name, this builds the WebView page that sits at index 1 of the pager.
		brandStoryView = LayoutInflater.from(context).inflate(
				R.layout.activity_story_view, null);
		webView = (WebView) brandStoryView.findViewById(R.id.webview);
		// Loads Contants.DUDAO + "/userfiles/static-html/homeShop/" + shopId + ".html", so shopId
		// must be set before init runs.
		webView.loadUrl(Contants.DUDAO + "/userfiles/static-html/homeShop/"
				+ shopId + ".html");

		return brandStoryView;
	}

	/**
	 * 获得品牌馆view
	 */
	private View getBrandStoryView() {
		// Despite its name, this builds the goods grid page at index 0 and starts the goods
		// request; the grid's adapter is attached later, when the response arrives.
		brandProView = LayoutInflater.from(context).inflate(
				R.layout.activity_brand_pro, null);
		lv_brand_pro = (MyGridView) brandProView.findViewById(R.id.my_brand_pro);
		// Keeps the grid from taking focus, and the transparent selector hides the pressed-item
		// highlight.
		lv_brand_pro.setFocusable(false);
		lv_brand_pro.setSelector(new ColorDrawable(Color.TRANSPARENT));
		getBrandPro();// 进行数据请求
		// 跳转，并传值
		lv_brand_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (BaseApplication.isNetworkAvailable(context)) {
					Intent intent = new Intent();
					intent.setClass(context, BrandProDetailsActivity.class);
					Bundle bundle = new Bundle();
					// arg2 is the grid position, which indexes braProlist directly because the
					// adapter wraps that same list.
					bundle.putString("brandId", braProlist.get(arg2).getId());
					bundle.putString("brandName",
							braProlist.get(arg2).getGoodsName());
					bundle.putString("brandPrice", braProlist.get(arg2)
							.getPrice());
					bundle.putString("brandLogoUrl",
							braProlist.get(arg2).getLogoUrl());
					bundle.putString("brandImgUrl",
							braProlist.get(arg2).getImgUrl());
					bundle.putString("brandFreight",
							braProlist.get(arg2).getFreight());
					bundle.putString("iscollect", braProlist.get(arg2)
							.getIscollect());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		return brandProView;
	}

	/**
	 * 品牌商品的适配器
	 * 
	 */
	private class BrandProAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<BrandProduct> list;
		private ImageLoader mImageLoader;

		public BrandProAdapter(Context brandProActivity,
				List<BrandProduct> brandProlist2) {
			myInflater = LayoutInflater.from(brandProActivity);
			this.context = brandProActivity;
			list = brandProlist2;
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
			// Rows have no stable ids, so the position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BrandProduct nt = list.get(position);
			ViewHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.brand_pro_list, null);
				holder = new ViewHolde();

				holder.img_brand = (ImageView) convertView
						.findViewById(R.id.img_brand);
				holder.brand_name = (TextView) convertView
						.findViewById(R.id.brand_name);
				holder.brand_price = (TextView) convertView
						.findViewById(R.id.brand_price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.brand_name.setText(nt.getGoodsName());
			// JSON null price values arrive as the text "null" from JSONObject.getString, and they
			// are shown as an empty price.
			if (nt.getPrice().equals("null") || nt.getPrice().equals(null)) {
				holder.brand_price.setText("");
			} else {
				holder.brand_price.setText(nt.getPrice());
			}
			String path = nt.getLogoUrl();
			// Drops the first character of the logo path before joining it to Contants.DUDAO, as
			// with the header images.
			String imgPath = path.substring(1, path.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.img_brand);
			return convertView;
		}

	}

	// 自定义控件集合
	public final class ViewHolde {

		public ImageView img_brand;
		public TextView brand_name, brand_price;
	}

	/**
	 * 获取品牌商品信息
	 */
	private void getBrandPro() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();

		// Asks for page 1 with up to 100 goods of this shop, with request code "0102", the
		// signature pair from onCreate and the current user id. The whole string is sent as the
		// single "inputStr" field.
		String params = ToolsUtil.getDataStr2(shopId, "0102", sign, random,1,100,BaseApplication.getUserID());
		requestParams.put("inputStr", params);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						Log.e("json_brandproduct", "json_brandproduct"+content);
						// These two exact response bodies are recognized and dropped without
						// feedback; any other body is parsed as the goods list.
						if (content.equals("{\"pfKey\" : \"4\"}")) {
						} else if (content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jsonObject = new JSONObject(content);
							Log.e("brandproduct=", "brandproduct="+jsonObject);
							// "rows" holds the goods array as a string, which is parsed again;
							// getString on "total" discards its value but throws JSONException
							// when the key is absent, which aborts the parse.
							String rows = jsonObject.getString("rows");
							jsonObject.getString("total");
							JSONArray jsonArray = new JSONArray(rows);
							// Every row must carry all eight keys. A missing key throws and stops
							// the loop, leaving earlier rows in braProlist while no adapter is
							// set.
							for (int i = 0; i < jsonArray.length(); i++) {
								BrandProduct brandProduct = new BrandProduct();
								JSONObject jsonObject1 = jsonArray
										.getJSONObject(i);
								Log.e("brandproduct==", ""+jsonObject1);
								brandProduct.setId(jsonObject1.getString("id"));
								brandProduct.setHomeShopId(jsonObject1
										.getString("homeShopId"));
								brandProduct.setGoodsName(jsonObject1
										.getString("goodsName"));
								brandProduct.setLogoUrl(jsonObject1.getString("logoUrl"));
								brandProduct.setImgUrl(jsonObject1
										.getString("imgUrl"));
								brandProduct.setPrice(jsonObject1
										.getString("price"));
								brandProduct.setFreight(jsonObject1
										.getString("freight"));
								// 是否被收藏了
								brandProduct.setIscollect(jsonObject1
										.getString("iscollect"));
								braProlist.add(brandProduct);
							}
							// A new adapter is created after all rows are added. Because
							// braProlist is never cleared, calling getBrandPro again would append
							// duplicate goods.
							myBraProAdapter = new BrandProAdapter(context,
									braProlist);
							lv_brand_pro.setAdapter(myBraProAdapter);
							
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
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
		switch (v.getId()) {
		// 返回
		case R.id.img_back:
			finish();
			break;
		// 购物车
		case R.id.img_car:
			if (BaseApplication.isNetworkAvailable(context)) {
				// An empty user id means no one is signed in, so the login screen opens with
				// request code 0; otherwise the cart opens.
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
					break;
				} else {
					intent = new Intent(context, MyCartActivity.class);
					startActivity(intent);
					break;
				}

			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	// 底部布局点击事件
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both bottom tab bars map the same way: story_layout and story_layout2 select page 0,
			// and product_layout and product_layout2 select page 1. The page change listener then
			// recolors the tabs.
			switch (v.getId()) {
			case R.id.story_layout:
				vPager.setCurrentItem(0);
				break;
			case R.id.product_layout:
				vPager.setCurrentItem(1);
				break;
			case R.id.story_layout2:
				vPager.setCurrentItem(0);
				break;
			case R.id.product_layout2:
				vPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};
	
	 /**
	  * Downloads the header background with loadImageFromNetwork on a worker thread and applies it
	  * on the UI thread.
	  */
	 private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

		    @Override
		    protected Drawable doInBackground(String... urls) {
		      return loadImageFromNetwork(urls[0]);
		    }

		    @Override
		    protected void onPostExecute(Drawable result) {
		    	// A null result, from a failed download, clears the header background.
		    	sticky_header.setBackgroundDrawable(result);
		    }
		  }
	 
}
