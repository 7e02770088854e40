/*
 * Shows a brand's page: a header image, a logo and a name taken from the launching intent, plus
 * two tabs that switch between a product fragment and a story fragment. onCreate builds a request
 * signature and reads the extras. Only when the network is available does it run init, initView
 * and initFragments, in that order, and then paint the product tab as selected. Each tab exists
 * twice, in two rows. A click on either copy goes through onClick to setTabSelection, which swaps
 * the visible fragment through showCurrentFragment and recolours all four tab views. oldIndex
 * remembers which fragment is showing, so a repeat click does no fragment work.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.fragment.ProductFragment;
import com.example.dudao.fragment.StoryFragment;
import com.example.dudao.http.Contants;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.view.MScrollView1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：BrandShopGoodsActivity2<br/>
 * 描述：品牌界面<br/>
 */
@SuppressWarnings("deprecation")
public class BrandShopGoodsActivity2 extends BaseActivity implements View.OnClickListener{
	/**
	 * Set to this in onCreate, like context.
	 */
	BrandShopGoodsActivity2 instance; 
	private ImageView brand_img;
	private TextView brand_name;
	private TextView tv;
	private String shopLogoUrl;
	private String shopTitle;
	private String shopId;
	private String shopimgUrl;
	Context context;
	private Intent intent;
	RelativeLayout no_network;
	private Dialog pb;
	int pageIndex=1;
	int pageCount=10;
	String userId="";
	private String brandi_mg;
	private ImageView sticky_header;
	private MScrollView1 scrollView;
	String sign="";
	String random="";
	private boolean numberDecimal;
	
	private ProductFragment mProductFragment;
	private StoryFragment mStoryFragment;
	
	/**
	 * Holds all four tab views. Indices 0 and 1 are the first-row product and story tabs, and 2
	 * and 3 are the second-row copies; only indices 0 and 1 double as fragment positions.
	 */
	private List<TextView> mViews = new ArrayList<TextView>(4);
	/**
	 * Holds the second-row pair again, so mViews2.get(0) and get(1) are the same views as
	 * mViews.get(2) and get(3).
	 */
	private List<TextView> mViews2 = new ArrayList<TextView>(2);
	private int tabSelectedIndex = 0;
	/**
	 * Index into mFragments and mViews: 0 is the product fragment, 1 the story fragment.
	 */
	private int currentIndex = 0;
	/**
	 * Starts at 0 because initFragments leaves the product fragment visible.
	 */
	private int oldIndex = 0;
	
	private int mode;// 当前的模式
	/**
	 * Filled by initFragments in the order product, then story, which matches the tab indices.
	 */
	private List<Fragment> mFragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_goods_activity2);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_car).setOnClickListener(this);
		context = this;
		instance = this;

		// numberDecimal is never assigned in this class, so false is always passed here.
		random = RandomActivity.createRandom(numberDecimal, 32);
		// Computed before the network check, so it runs even when the rest of the setup is
		// skipped.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		
		tv = (TextView) findViewById(R.id.brand_shop_title);
		tv.setText("品牌");
		
		// The "bundle" extra is optional here; init() skips the images whose URLs are null.
		Bundle bundle=getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			shopLogoUrl=bundle.getString("shopLogoUrl");
			shopTitle=bundle.getString("shopTitle");
			shopimgUrl=bundle.getString("shopimgUrl");
        }
		// Unlike the bundle, the extras themselves must exist: getExtras() returns null for an
		// intent without extras, and this chained call would then throw.
		shopId=getIntent().getExtras().getString("shopId");
		// Everything that finds the tab views, registers their listeners and adds the fragments
		// sits behind this check. Offline, only the back and cart buttons respond, and mViews
		// stays empty.
		if (BaseApplication.isNetworkAvailable(context)) {
			init();
			initView();
			initFragments();
			mode = 0;
			showFragment(mode);
		}else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		} 
		
	}
	/**
	 * Looks up the header views and fills them from the extras; it must run before anything reads
	 * sticky_header or brand_img.
	 */
	private void init(){
		
		brand_img=(ImageView) findViewById(R.id.brand_img);
		brand_name=(TextView) findViewById(R.id.brand_name);
		sticky_header = (ImageView) findViewById(R.id.sticky_header);
		 //获取可以滚动的ScrollView  
		scrollView = (MScrollView1) findViewById(R.id.scrollView);  
		View v = findViewById(R.id.relative_layout02);
		scrollView.setV1(v);
		// substring(1) drops the first character before joining with Contants.DUDAO, e.g. "/a.png"
		// becomes "a.png". An empty string throws here; a null one, from a missing "bundle"
		// extra, is skipped.
		if (shopimgUrl != null) {
			ImageLoader.getInstance().displayImage(Contants.DUDAO+shopimgUrl.substring(1, shopimgUrl.length()), sticky_header);
		}
		if (shopLogoUrl != null) {
			brandi_mg=shopLogoUrl.substring(1, shopLogoUrl.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO+brandi_mg,brand_img);
		}
		// shopTitle is null when the bundle is missing, and setText shows null as empty text.
		brand_name.setText(shopTitle);
	}
	/**
	 * Registers this activity as the click listener for all four tab views. showFragment and
	 * setTabSelection read mViews and mViews2 by index, so they must run after this.
	 */
	private void initView() {
		mViews.add((TextView) findViewById(R.id.tv_ppgs));
		mViews.add((TextView) findViewById(R.id.tv_ppcp));
		mViews.add((TextView) findViewById(R.id.tv_ppgs2));
		mViews.add((TextView) findViewById(R.id.tv_ppcp2));
		
		mViews2.add((TextView) findViewById(R.id.tv_ppgs2));
		mViews2.add((TextView) findViewById(R.id.tv_ppcp2));
		for (TextView tab : mViews) {
			tab.setOnClickListener(this);
		}
	}
	/**
	 * After a configuration change the fragment manager still holds the fragments under the tags
	 * "product" and "story", and reusing them avoids adding a second copy of each. Both must be
	 * found with the right types; otherwise two fresh instances are built.
	 */
	private void initFragments() {
		Fragment restoredProduct = getSupportFragmentManager().findFragmentByTag("product");
		Fragment restoredStory = getSupportFragmentManager().findFragmentByTag("story");
		boolean restored = restoredProduct instanceof ProductFragment && restoredStory instanceof StoryFragment;
		mProductFragment=restored ? (ProductFragment) restoredProduct : new ProductFragment();
		mStoryFragment=restored ? (StoryFragment) restoredStory : new StoryFragment();
		mFragments = new ArrayList<Fragment>();
		mFragments.add(mProductFragment);
		mFragments.add(mStoryFragment);
		// Restored fragments keep the arguments they were first given, so this path returns before
		// setArguments and only re-applies the initial state: product shown, story hidden.
		if (restored) {
			getSupportFragmentManager().beginTransaction()
					.hide(mStoryFragment).show(mProductFragment).commit();
			return;
		}
		
		// Both fragments go into R.id.container at once with the story one hidden, so later tab
		// switches only toggle visibility.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, mProductFragment, "product")
				.add(R.id.container, mStoryFragment, "story").hide(mStoryFragment)
				.show(mProductFragment).commit();
		
		// commit() only schedules the transaction, so the fragments are not yet attached when
		// their arguments are set here. Both receive the whole extras bundle, including shopId.
		mProductFragment.setArguments(this.getIntent().getExtras());
		mStoryFragment.setArguments(this.getIntent().getExtras());
	}
	/**
	 * Paints the tab views for the given mode without touching fragments. Mode 0 makes both
	 * product tabs yellow with sb_product and both story tabs black with sb_story; mode 1 swaps
	 * the colours and uses sb_product1 and sb_story1. Any other value leaves the tabs unchanged.
	 */
	private void showFragment(int mode) {
		if (mode == 0) {// 商品模式
			int yellow=getResources().getColor(R.color.select_brand);
			int black =getResources().getColor(R.color.tv_press);
			Drawable Sb_product=getResources().getDrawable(R.drawable.sb_product);
			Drawable Sb_product1=getResources().getDrawable(R.drawable.sb_product1);
			Drawable Sb_story1=getResources().getDrawable(R.drawable.sb_story1);
			Drawable Sb_story=getResources().getDrawable(R.drawable.sb_story);
			
			// setCompoundDrawables draws with the drawable's own bounds, which start empty, so
			// each icon gets its minimum size here or it would not show.
			Sb_product.setBounds( 0, 0, Sb_product.getMinimumWidth(), Sb_product.getMinimumHeight());
			Sb_product1.setBounds( 0, 0, Sb_product1.getMinimumWidth(), Sb_product1.getMinimumHeight());
			Sb_story1.setBounds( 0, 0, Sb_story1.getMinimumWidth(), Sb_story1.getMinimumHeight());
			Sb_story.setBounds( 0, 0, Sb_story.getMinimumWidth(), Sb_story.getMinimumHeight());
			
			TextView tv_ppgs=mViews.get(0);
			tv_ppgs.setTextColor(yellow);
			tv_ppgs.setCompoundDrawables(null, Sb_product, null, null);
			
			TextView tv_ppcp=mViews.get(1);
			tv_ppcp.setTextColor(black);
			tv_ppcp.setCompoundDrawables(null, Sb_story, null, null);
			
			// mViews2 entries are the second-row copies, so this styles the same views as
			// mViews.get(2) and get(3).
			TextView tv_ppgs2=mViews2.get(0);
			tv_ppgs2.setTextColor(yellow);
			tv_ppgs2.setCompoundDrawables(null, Sb_product, null, null);
			
			TextView tv_ppcp2=mViews2.get(1);
			tv_ppcp2.setTextColor(black);
			tv_ppcp2.setCompoundDrawables(null, Sb_story, null, null);
			
		} else if (mode == 1) {
			int yellow=getResources().getColor(R.color.select_brand);
			int black =getResources().getColor(R.color.tv_press);
			Drawable Sb_product=getResources().getDrawable(R.drawable.sb_product);
			Drawable Sb_product1=getResources().getDrawable(R.drawable.sb_product1);
			Drawable Sb_story1=getResources().getDrawable(R.drawable.sb_story1);
			Drawable Sb_story=getResources().getDrawable(R.drawable.sb_story);
			
			Sb_product.setBounds( 0, 0, Sb_product.getMinimumWidth(), Sb_product.getMinimumHeight());
			Sb_product1.setBounds( 0, 0, Sb_product1.getMinimumWidth(), Sb_product1.getMinimumHeight());
			Sb_story1.setBounds( 0, 0, Sb_story1.getMinimumWidth(), Sb_story1.getMinimumHeight());
			Sb_story.setBounds( 0, 0, Sb_story.getMinimumWidth(), Sb_story.getMinimumHeight());
			
			
			TextView tv_ppgs=mViews.get(0);
			tv_ppgs.setTextColor(black);
			tv_ppgs.setCompoundDrawables(null, Sb_product1, null, null);
			
			TextView tv_ppcp=mViews.get(1);
			tv_ppcp.setTextColor(yellow);
			tv_ppcp.setCompoundDrawables(null, Sb_story1, null, null);
			
			TextView tv_ppgs2=mViews2.get(0);
			tv_ppgs2.setTextColor(black);
			tv_ppgs2.setCompoundDrawables(null, Sb_product1, null, null);
			
			TextView tv_ppcp2=mViews2.get(1);
			tv_ppcp2.setTextColor(yellow);
			tv_ppcp2.setCompoundDrawables(null, Sb_story1, null, null);
			
		}
	}
	/**
	 * Opens the URL and decodes the stream on the calling thread, so it must run off the main
	 * thread, as DownloadImageTask does. It returns null when the stream fails with IOException or
	 * cannot be decoded; either outcome is only logged.
	 */
	private Drawable loadImageFromNetwork(String path) {
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream(new URL(path).openStream(),
					null);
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
	 * Fetches one image URL in the background and sets the result as the background of
	 * sticky_header on the main thread; a null result clears that background.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

		protected Drawable doInBackground(String... params) {

			
			// Only the first URL passed to execute is used.
			return loadImageFromNetwork(params[0]);
			
			
		}

		protected void onPostExecute(Drawable result) {
			sticky_header.setBackgroundDrawable(result);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_car:
			if(BaseApplication.isNetworkAvailable(context)){
				if (BaseApplication.getUserID().equals("")) {// 如果未登录，就登陆
					intent = new Intent(context, LoginActivity.class);
					// Started for a result with request code 0, so the login screen's outcome
					// comes back to this activity.
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context,MyCartActivity.class);
					startActivity(intent);
				}
			}else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;
		// Both rows map to the same index, so tapping tv_ppgs or tv_ppgs2 has one effect, and the
		// same holds for tv_ppcp and tv_ppcp2.
		case R.id.tv_ppgs:
			tabSelectedIndex = 0;
			setTabSelection(0);
			break;
		case R.id.tv_ppcp:
			tabSelectedIndex = 1;
			setTabSelection(1);
			break;
		case R.id.tv_ppgs2:
			tabSelectedIndex = 0;
			setTabSelection(0);
			break;
		case R.id.tv_ppcp2:
			tabSelectedIndex = 1;
			setTabSelection(1);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Switches the visible fragment and restyles the tabs. For example, with the product tab
	 * showing, a tap on tv_ppcp calls this with 1. showCurrentFragment sees that 1 differs from
	 * oldIndex 0, deselects mViews[0], selects mViews[1], hides the product fragment, shows the
	 * story one and sets oldIndex to 1. The product tabs then turn black with sb_product1 and the
	 * story tabs yellow with sb_story1. A second tap on tv_ppcp skips the fragment work and only
	 * repaints.
	 */
	private void setTabSelection(int index) {
		// The hides recorded by hideFragments go on this transaction; the fragment switch itself
		// is built and committed inside showCurrentFragment.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch(index){
			case 0:
			currentIndex = 0;
			showCurrentFragment(currentIndex);
			// The styling in this case is the same as showFragment(0), and case 1 matches
			// showFragment(1).
			int yellow=getResources().getColor(R.color.select_brand);
			int black =getResources().getColor(R.color.tv_press);
			Drawable Sb_product=getResources().getDrawable(R.drawable.sb_product);
			Drawable Sb_product1=getResources().getDrawable(R.drawable.sb_product1);
			Drawable Sb_story1=getResources().getDrawable(R.drawable.sb_story1);
			Drawable Sb_story=getResources().getDrawable(R.drawable.sb_story);
			
			Sb_product.setBounds( 0, 0, Sb_product.getMinimumWidth(), Sb_product.getMinimumHeight());
			Sb_product1.setBounds( 0, 0, Sb_product1.getMinimumWidth(), Sb_product1.getMinimumHeight());
			Sb_story1.setBounds( 0, 0, Sb_story1.getMinimumWidth(), Sb_story1.getMinimumHeight());
			Sb_story.setBounds( 0, 0, Sb_story.getMinimumWidth(), Sb_story.getMinimumHeight());
			
			TextView tv_ppgs=mViews.get(0);
			tv_ppgs.setTextColor(yellow);
			tv_ppgs.setCompoundDrawables(null, Sb_product, null, null);
			
			TextView tv_ppcp=mViews.get(1);
			tv_ppcp.setTextColor(black);
			tv_ppcp.setCompoundDrawables(null, Sb_story, null, null);
			
			TextView tv_ppgs2=mViews2.get(0);
			tv_ppgs2.setTextColor(yellow);
			tv_ppgs2.setCompoundDrawables(null, Sb_product, null, null);
			
			TextView tv_ppcp2=mViews2.get(1);
			tv_ppcp2.setTextColor(black);
			tv_ppcp2.setCompoundDrawables(null, Sb_story, null, null);
			break;
		case 1:
			currentIndex = 1;
			showCurrentFragment(currentIndex);
			int yellow01=getResources().getColor(R.color.select_brand);
			int black01 =getResources().getColor(R.color.tv_press);
			Drawable Sb_product01=getResources().getDrawable(R.drawable.sb_product);
			Drawable Sb_product101=getResources().getDrawable(R.drawable.sb_product1);
			Drawable Sb_story101=getResources().getDrawable(R.drawable.sb_story1);
			Drawable Sb_story01=getResources().getDrawable(R.drawable.sb_story);
			
			Sb_product01.setBounds( 0, 0, Sb_product01.getMinimumWidth(), Sb_product01.getMinimumHeight());
			Sb_product101.setBounds( 0, 0, Sb_product101.getMinimumWidth(), Sb_product101.getMinimumHeight());
			Sb_story101.setBounds( 0, 0, Sb_story101.getMinimumWidth(), Sb_story101.getMinimumHeight());
			Sb_story01.setBounds( 0, 0, Sb_story01.getMinimumWidth(), Sb_story01.getMinimumHeight());
			
			
			TextView tv_ppgs01=mViews.get(0);
			tv_ppgs01.setTextColor(black01);
			tv_ppgs01.setCompoundDrawables(null, Sb_product101, null, null);
			
			TextView tv_ppcp01=mViews.get(1);
			tv_ppcp01.setTextColor(yellow01);
			tv_ppcp01.setCompoundDrawables(null, Sb_story101, null, null);
			
			TextView tv_ppgs201=mViews2.get(0);
			tv_ppgs201.setTextColor(black01);
			tv_ppgs201.setCompoundDrawables(null, Sb_product101, null, null);
			
			TextView tv_ppcp201=mViews2.get(1);
			tv_ppcp201.setTextColor(yellow01);
			tv_ppcp201.setCompoundDrawables(null, Sb_story101, null, null);
			break;
		}
	}
	/**
	 * Skips either fragment if it has not been created yet.
	 */
	private void hideFragments(FragmentTransaction transaction){
		if (mProductFragment != null) {
			transaction.hide(mProductFragment);
		}
		if (mStoryFragment != null) {
			transaction.hide(mStoryFragment);
		}
	}
	/**
	 * Does nothing when the index is already showing. The add into R.id.content only runs for a
	 * fragment not yet added; the fragments placed by initFragments are already in R.id.container,
	 * so they are just shown.
	 */
	private void showCurrentFragment(int currentIndex) {
		if (currentIndex != oldIndex) {
			mViews.get(oldIndex).setSelected(false);
			mViews.get(currentIndex).setSelected(true);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.hide(mFragments.get(oldIndex));
			if (!mFragments.get(currentIndex).isAdded()) {
				ft.add(R.id.content, mFragments.get(currentIndex));
			}
			ft.show(mFragments.get(currentIndex)).commit();
			// Updated after the commit so the next call hides the right fragment and deselects the
			// right tab.
			oldIndex = currentIndex;
		}
	}

}
