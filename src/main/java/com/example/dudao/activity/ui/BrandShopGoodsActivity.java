/*
 * Shows a brand shop page: a header with the shop logo, title and a background image fetched on a
 * worker thread, above a two-page ViewPager. The first page is a grid of the shop's products and
 * the second is a WebView showing the shop's static HTML page. The shop id and image paths come
 * from the launching Intent's "bundle" extra, and setup runs only if the network is available at
 * creation. The grid is filled by one signed request, using a random string and signature made in
 * onCreate, and its parsed rows go into braProlist, which both the grid adapter and the item-click
 * handler read. The mode field tracks the selected page so giveUpTouchEvent can tell StickyLayout
 * whether that page is scrolled to its top.
 */
package com.example.dudao.activity.ui;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
 * 品牌旗舰店
 */
public class BrandShopGoodsActivity extends BaseActivity implements View.OnClickListener,StickyLayout.OnGiveUpTouchEventListener {
	private GridView lv_brand_pro;

	 BrandShopGoodsActivity instance;
	
	private ViewPager vPager;
	private ViewAdapter viewAdapter;
	private List<View> viewList = null;
	private View brandProView,brandStoryView;
	private StickyLayout stickyLayout;	
	private TextView brand_name,tv;
	private ImageView brand_img,brand_img1,brand_img2;
	private LinearLayout fillvalues_brand_pro,sticky_header;
	public BrandProAdapter myBraProAdapter;
	RelativeLayout no_network;	
	private String shopId,shopLogoUrl,shopTitle,brandi_mg,shopimgUrl;
	private TextView brand_tv1,brand_tv2;
	private RelativeLayout story_layout,product_layout;
	private WebView webView;
	
	private RelativeLayout novalue_pro;
	private Dialog pb;
	private boolean numberDecimal,in1;
	private Intent intent;
	Context context;
	int pageIndex = 1;
	int pageCount = 10;
	/**
	 * Shared by BrandProAdapter and the grid item-click handler, so a grid position indexes the
	 * same product here; getBrandPro only appends to it.
	 */
	private List<BrandProduct> braProlist = new ArrayList<BrandProduct>();
	String userId = "";
	String sign = "";
	String random = "";
	/**
	 * 0 while the product grid page is selected and 1 for the web page; swipes and tab taps set
	 * it, and giveUpTouchEvent reads it.
	 */
	private int  mode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_goods_activity);		
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_car).setOnClickListener(this);
		context=this;
		instance=this;
		// random and sign are made once per screen and reused by the product request in
		// getBrandPro, which runs later inside init.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		tv=(TextView) findViewById(R.id.brand_shop_title);
		tv.setText("品牌");
		//接收传递过来的品牌id
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Uses the same "bundle" extra key that this activity uses when starting
		// BrandProDetailsActivity; without it the four shop fields stay null.
		if (bundle != null) {
			shopId=bundle.getString("shopId");
			shopLogoUrl=bundle.getString("shopLogoUrl");	
			shopTitle=bundle.getString("shopTitle");	
			shopimgUrl=bundle.getString("shopimgUrl");	
			
		}		
		
		// When there is no network at creation, init does not run, so no views are bound and no
		// product request is sent.
		if (BaseApplication.isNetworkAvailable(context)) {
			init();
		}
	
	}

	private void init() {
		brand_img = (ImageView) findViewById(R.id.brand_img);		
		brand_name = (TextView) findViewById(R.id.brand_name);
		brand_img1=(ImageView) findViewById(R.id.iv_ppgs);
		brand_tv1=(TextView) findViewById(R.id.tv_ppgs);
		brand_img2=(ImageView) findViewById(R.id.iv_ppcp);
		brand_tv2=(TextView) findViewById(R.id.tv_ppcp);
		sticky_header=(LinearLayout) findViewById(R.id.sticky_header);
		// The stored path loses its first character before being appended to Contants.DUDAO, e.g.
		// "/img/a.jpg" becomes Contants.DUDAO+"img/a.jpg"; a null or empty path throws here.
		new DownloadImageTask().execute(Contants.DUDAO+shopimgUrl.substring(1, shopimgUrl.length()));
		
		//通过事件监听设置点击背景图片和字体颜色的改变
		story_layout=(RelativeLayout) findViewById(R.id.story_layout);
		product_layout=(RelativeLayout) findViewById(R.id.product_layout);		
		story_layout.setOnClickListener(listener);
		product_layout.setOnClickListener(listener);		
		brandi_mg=shopLogoUrl.substring(1,shopLogoUrl.length());		
		ImageLoader.getInstance().displayImage(Contants.DUDAO+brandi_mg, brand_img);
		brand_name.setText(shopTitle);
		vPager = (ViewPager) findViewById(R.id.viewPager); 
		stickyLayout=(StickyLayout) findViewById(R.id.sticky_layout);
		stickyLayout.setOnGiveUpTouchEventListener(this);
		viewList = new ArrayList<View>();
		// Page 0 is the product grid built by getBrandStoryView and page 1 is the shop web page
		// built by getBrandProductView; mode and the tab highlighting follow this order.
		viewList.add(getBrandStoryView());
		viewList.add(getBrandProductView());
		viewAdapter = new ViewAdapter(viewList);
		vPager.setAdapter(viewAdapter);		
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { //页面切换位置监听
            @Override
            public void onPageSelected(int arg0){
                if (arg0 == 0) {
                	brand_img1.setBackgroundResource(R.drawable.sb_product);
                	brand_tv1.setTextColor(getResources().getColor(R.color.select_brand));
                	brand_img2.setBackgroundResource(R.drawable.sb_story);
                	brand_tv2.setTextColor(getResources().getColor(R.color.tv_press));
                	mode=0;
				}else if(arg0==1){
					brand_img1.setBackgroundResource(R.drawable.sb_product1);
					brand_tv1.setTextColor(getResources().getColor(R.color.tv_press));
					brand_img2.setBackgroundResource(R.drawable.sb_story1);
					brand_tv2.setTextColor(getResources().getColor(R.color.select_brand));
					mode=1;
				}
								
            }
         //arg0表示页面的位置
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				//第一个页面
					if (arg0!=0) {
						  in1=false;
					} else{
						in1=true;
					}															
			}			
			@Override
			public void onPageScrollStateChanged(int arg0) {				
				
			}
        });
	}
	 //实现图片的下载
	private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
		 @Override
	        protected Drawable doInBackground(String... urls) {
	            // Runs off the main thread; a failed download yields null.
	            return loadImageFromNetwork(urls[0]);
	        }

	        protected void onPostExecute(Drawable result) {
	        	// Runs on the main thread, so the header view may be touched here; a null result
	        	// leaves the header with no background drawable.
	        	sticky_header.setBackgroundDrawable(result);
	        }
	}

	private Drawable loadImageFromNetwork(String imageUrl)
	{
		Drawable drawable = null;
		// try-with-resources closes the stream on success and on failure; an IOException leaves
		// drawable null, and null is then returned.
		try (InputStream is = new URL(imageUrl).openStream()) {
			drawable = Drawable.createFromStream(is,null);
		} catch (IOException e) {
			Log.d("skythinking", e.getMessage());
		}
		if (drawable == null) {
			Log.d("skythinking", "null drawable");
		} else {
			Log.d("skythinking", "not null drawable");
		}
		
		return drawable ;
	}
	
	//品牌故事视图界面、网络来源HTML文件
	private View getBrandProductView() {		
		brandStoryView = LayoutInflater.from(context).inflate(R.layout.activity_story_view, null);
		//网络访问过来的html文件
		webView= (WebView) brandStoryView.findViewById(R.id.webview);				
		// Example: shopId "12" loads Contants.DUDAO+"/userfiles/static-html/homeShop/12.html".
		webView.loadUrl(Contants.DUDAO+"/userfiles/static-html/homeShop/"+shopId+".html");
		WebSettings setting =webView.getSettings(); 
		setting.setAllowFileAccess(true); 
		setting.setSupportZoom(true); 
		webView.getSettings().setUseWideViewPort(false);
        //设置WebView是否使用预览模式加载界面。
		webView.getSettings().setLoadWithOverviewMode(true);
		return brandStoryView;
	}
	
	//品牌商品视图界面
	private View getBrandStoryView() {
		brandProView = LayoutInflater.from(context).inflate(R.layout.activity_brand_pro, null);
		lv_brand_pro = (GridView) brandProView.findViewById(R.id.my_brand_pro);
		// The transparent selector hides the default highlight on pressed grid items.
		lv_brand_pro.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Starts the asynchronous product request; the grid has no adapter until that response is
		// parsed.
		getBrandPro();
		lv_brand_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					// The network is checked again at tap time, not only at creation.
					if (BaseApplication.isNetworkAvailable(context)) {
					Intent intent = new Intent();
					intent.setClass(context,BrandProDetailsActivity.class);
					Bundle bundle = new Bundle();
					//传递的参数为商品的id、名称、价格、图片url、运费、收藏状态
					bundle.putString("brandId",braProlist.get(position).getId() );
					bundle.putString("brandName",braProlist.get(position).getGoodsName());
					bundle.putString("brandPrice", braProlist.get(position).getPrice());
					bundle.putString("brandLogoUrl", braProlist.get(position).getLogoUrl());
					bundle.putString("brandImgUrl", braProlist.get(position).getImgUrl());
					bundle.putString("brandFreight",braProlist.get(position).getFreight());
					bundle.putString("iscollect", braProlist.get(position).getIscollect());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
				}
			});
		return brandProView;
	}
	//品牌故事和品牌商品界面切换设置按钮
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.story_layout:						
						// Sets mode directly as well as changing the page; onPageSelected then
						// sets the same value.
						vPager.setCurrentItem(0);
						mode=0;
						break;
					case R.id.product_layout:
						vPager.setCurrentItem(1);
						mode=1;
						break;
					}
				}

			};
	/**
	 * 获取品牌商品
	 */
	private void getBrandPro(){
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=",""+url);
		RequestParams rp = new RequestParams();				
		// The request carries the sign and random made in onCreate and the stored user ID, so
		// onCreate must have run first.
		String	data=	ToolsUtil.getDataStr2(shopId, "0102", sign, random,1,100, BaseApplication.getUserID());		
		rp.put("inputStr", data);
		Log.e("requestParams==", "" + rp);
		HttpUtil.httpclient(url, rp, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						Log.e("json_brandproduct", "json_brandproduct" + result);
						// These two exact response strings are accepted with no parsing and no
						// message; any other text is treated as the product JSON.
						if (result.equals("{\"pfKey\" : \"4\"}")) {
						} else if (result.equals("{\"sign\" : \"4\"}")) {
				
						} else {						
							JSONObject jsonObject = new JSONObject(result);
							Log.e("brandproduct=", "brandproduct=" + jsonObject);
							// "rows" holds the product array as text and is parsed again below;
							// "total" is read but unused, so a missing key still throws and skips
							// filling the grid.
							String rows = jsonObject.getString("rows");
							jsonObject.getString("total");	
							JSONArray json= new JSONArray(rows);
							for (int i = 0; i < json.length(); i++) {
								BrandProduct item=new BrandProduct();
								JSONObject pram = json.getJSONObject(i);								
								Log.e("brandproduct==",""+pram);								
								// Each row must carry all eight keys; a missing one throws
								// JSONException, which leaves earlier rows in braProlist but sets
								// no adapter.
								item.setId(pram.getString("id"));
								item.setHomeShopId(pram.getString("homeShopId"));
								item.setGoodsName(pram.getString("goodsName"));
								item.setLogoUrl(pram.getString("logoUrl"));
								item.setImgUrl(pram.getString("imgUrl"));
								item.setPrice(pram.getString("price"));
								item.setFreight(pram.getString("freight"));
								item.setIscollect(pram.getString("iscollect"));
								braProlist.add(item);
								
							}
							// The adapter is built after the loop and holds the same list, so all
							// parsed rows appear at once.
							myBraProAdapter = new BrandProAdapter(context, braProlist);
							lv_brand_pro.setAdapter(myBraProAdapter);								
						
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null result is reported to the user; onFailure below only logs.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
}
		
	
	@Override
	public void onClick(View v) {
		//设置每一点击的按钮来传递指定事件
		switch (v.getId()) {		
		case R.id.img_back:	
			finish();
			break;
		case R.id.img_car:
			if(BaseApplication.isNetworkAvailable(context)){
				// An empty stored user ID sends the user to LoginActivity with request code 0
				// instead of opening the cart.
				if(BaseApplication.getUserID().equals("")){
					intent= new Intent(context,LoginActivity.class);
					startActivityForResult(intent, 0);}
				else{
					intent= new Intent(context,MyCartActivity.class);
					startActivity(intent);
				}
				
			}else{
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
		default:
			break;
		}
		
	}
//当前页面滑到顶部时让出滑动事件
	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Returns true only when the current page is at its top, letting StickyLayout take the
		// drag; e.g. on the grid, the first visible item 0 with a top of 0 or more qualifies.
		if (mode == 0) {
			if (lv_brand_pro.getFirstVisiblePosition() == 0) {
				
				// An empty grid has no child here, so the method returns false.
				View view = lv_brand_pro.getChildAt(0);
				if (view != null && view.getTop() >= 0) {
					return true;
				}
			}
		}else {
			// On the web page, a scrollY of 0 means the content is at its top.
			if (webView.getScrollY() == 0) {								
				if (null != webView && webView.getTop() >= 0) {
					return true;
				}		
			}		
		}
		return false;
	}
	/**
	 * 品牌商品gridview适配器
	 */
	private class BrandProAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<BrandProduct> list;
		private	com.nostra13.universalimageloader.core.ImageLoader mImageLoader;

		public BrandProAdapter(Context context, List<BrandProduct> list) {
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
			
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			BrandProduct nt = list.get(position);
			ViewHolde holder;
			// Only a new row inflates the layout and looks up its children; a recycled row reuses
			// the holder stored as its tag.
			if (convertView == null) {
				convertView=LayoutInflater.from(context)	
						.inflate(R.layout.brand_pro_list ,null);				
				holder = new ViewHolde();
				holder.img_brand = (ImageView) convertView.findViewById(R.id.img_brand);
				holder.brand_name = (TextView) convertView.findViewById(R.id.brand_name);
				holder.brand_price = (TextView) convertView.findViewById(R.id.brand_price);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolde) convertView.getTag();	
					
			}			
			holder.brand_name.setText(nt.getGoodsName());
			holder.brand_price.setText(nt.getPrice());
			String path=nt.getLogoUrl();
			// Uses the same first-character trim as the header logo, so logoUrl must be non-empty.
			String imgPath=path.substring(1, path.length());
			mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			mImageLoader.displayImage(Contants.DUDAO+imgPath, holder.img_brand);
				
			return convertView;
		}

	}
	/**
	 * Holds the three child views of one grid row so getView avoids repeated findViewById calls.
	 */
	public final class ViewHolde {
		public ImageView img_brand;//品牌图片
		public TextView brand_name;//品牌名称
		public TextView brand_price; //商品价格
	}
	
}
