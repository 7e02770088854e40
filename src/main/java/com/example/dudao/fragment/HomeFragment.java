/*
 * Builds the app's home screen: a top row of entry buttons, an image carousel and a list of brand
 * shops, each loaded from the server when the view is first created. onCreateView inflates the
 * layout once, copies the stored login into BaseApplication, wires up the views and, if a network
 * is available, starts the shop and banner requests. Their async callbacks fill homeShopInfo and
 * bannerList, which the list adapter, the carousel and the click handlers then read. Every screen
 * is started with request code 0, so onActivityResult refreshes the request signature and the item
 * listener after any of them returns.
 */
package com.example.dudao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.activity.ui.AuthorActivity;
import com.example.dudao.activity.ui.BannerDetail;
import com.example.dudao.activity.ui.BrandShopGoodsActivity2;
import com.example.dudao.activity.ui.CaptureActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.ReadBooksHomeActivity;
import com.example.dudao.activity.ui.SerachBooksActivity;
import com.example.dudao.activity.ui.SocialtyActivity;
import com.example.dudao.activity.ui.TravelActivity;
import com.example.dudao.activity.ui.TravelMapActivity;
import com.example.dudao.bean.ADInfo;
import com.example.dudao.bean.BannerInfoBean;
import com.example.dudao.bean.HomeShopInfo;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.StringUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.ViewFactory;
import com.example.dudao.view.CycleViewPager;
import com.example.dudao.view.MyListView;
import com.example.dudao.view.MyViewPager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for the entry buttons and the MyViewPager image click callback.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, MyViewPager.OnImageItemClickListener {

	private static final String TAG = HomeFragment.class.getName();
	/**
	 * Set to the host activity in onCreateView and used for every toast, intent, inflation and
	 * network check that follows.
	 */
	Context context;

	RelativeLayout rl_ss;
	ImageView iv_ss;
	ImageView iv_xx;
	RelativeLayout layout_bookstore,layout_travel, layout_sociality,layout_author;

	private Toast toast;

	// url列表
	private ArrayList<String> urlList;

	private ScrollView mScrollView;
	private RelativeLayout rel_picturePlay;
	private MyListView lv_home_shop;
	private HomeShopAdapter homeShopAdapte;

	/**
	 * One list instance shared by the shop request, the adapter and both item click listeners,
	 * which index it by list position.
	 */
	private List<HomeShopInfo> homeShopInfo = new ArrayList<HomeShopInfo>();

	// 界面跳转
	private Intent intent;

	// 图片滚动
	protected int location;
	protected float mLastX;
	protected boolean isRuning = true;

	/**
	 * random and sign are regenerated together in onCreateView and onActivityResult; page and rows
	 * are passed as strings to the shop list request.
	 */
	String userId = "";
	String sign = "";
	String random = "";
	String page = "1";
	String rows = "100";
	/**
	 * Never assigned in this class, so it stays false when passed to RandomActivity.createRandom.
	 */
	private boolean numberDecimal;
	/**
	 * bannerList holds parsed banners, infos the carousel entries built from them, and views the
	 * padded image views handed to cycleViewPager.
	 */
	private List<BannerInfoBean> bannerList = new ArrayList<BannerInfoBean>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<ImageView> views = new ArrayList<ImageView>();
	private CycleViewPager cycleViewPager;

	/**
	 * Carousel click handler; it maps a pager position back to a bannerList index and opens that
	 * banner's link.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				// The views list has an extra copy of the last image at the front, so pager
				// position 1 is banner 0; subtracting 1 restores the bannerList index.
				position = position - 1;
				Intent intent = new Intent(context, BannerDetail.class);
				Bundle bundle = new Bundle();
				bundle.putInt("itemPosition", position);
				bundle.putString("itemContent", bannerList.get(position)
						.getLinkurl());
				intent.putExtra("bundle", bundle);
				startActivity(intent);

			}
		};
	};

	/**
	 * Cached root view; once inflated, later onCreateView calls return it as is, so the setup
	 * below runs once per fragment instance.
	 */
	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (layout != null) {
			return layout;
		} else {
			layout = inflater.inflate(R.layout.fragment_home, container, false);

			context = getActivity();

			urlList = new ArrayList<String>();
			// The random code must exist before sign, which signs the user id currently held by
			// BaseApplication with it; this happens before the stored login below is copied in.
			random = RandomActivity.createRandom(numberDecimal, 32);// 生成随机码
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);// 参数标签签名

			// Copies each stored user field into BaseApplication so later checks such as getUserID
			// and getLineId in onClick see the saved login.
			LoginDB loginbd = new LoginDB(context);
			BaseApplication.setTimes(loginbd.getUser().getTime());
			BaseApplication.setMobile(loginbd.getUser().getMobile());
			BaseApplication.setUserPwd(loginbd.getUser().getUserPwd());
			BaseApplication.setFlag(loginbd.getUser().getFlag());
			BaseApplication.setUserID(loginbd.getUser().getUserID());
			BaseApplication.setPfkey(loginbd.getUser().getPfkey());
			BaseApplication.setIsvip(loginbd.getUser().getIsvip());
			BaseApplication.setImageurl(loginbd.getUser().getImageurl());
			BaseApplication.setNickName(loginbd.getUser().getNickName());
			BaseApplication.setSex(loginbd.getUser().getSex());
			BaseApplication.setLoginType(loginbd.getUser().getLoginType());
			BaseApplication.setLineId(loginbd.getUser().getLineId());

			mScrollView = (ScrollView) layout.findViewById(R.id.scrollView);
			lv_home_shop = (MyListView) layout.findViewById(R.id.lv_home_shop);
			// Keeping the list unfocusable stops it from taking focus inside the ScrollView.
			lv_home_shop.setFocusable(false);
			lv_home_shop.setFocusableInTouchMode(false);

			// Must run after layout is assigned, because initView looks up its views through it.
			initView();

			// Both requests start only with a network; otherwise the list and carousel stay empty
			// until the view is created again.
			if (BaseApplication.isNetworkAvailable(context)) {
				getShopInfo();
				getBannerInfo();
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			// Opens the tapped shop, passing its id as an extra and its logo, title and image path
			// in a bundle.
			lv_home_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (BaseApplication.isNetworkAvailable(context)) {
						intent = new Intent(context,
								BrandShopGoodsActivity2.class);
						intent.putExtra("shopId", homeShopInfo.get(position)
								.getId());
						Bundle bundle = new Bundle();
						bundle.putString("shopLogoUrl", homeShopInfo
								.get(position).getLogoUrl());
						bundle.putString("shopTitle", homeShopInfo
								.get(position).getTitle());
						bundle.putString("shopimgUrl", homeShopInfo
								.get(position).getImgUrl());
						intent.putExtra("bundle", bundle);
						// Request code 0 makes onActivityResult refresh the signature when this
						// screen returns.
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接",
								Toast.LENGTH_LONG).show();
					}

				}
			});

			return layout;
		}

	}

	/**
	 * Requests the banner list and, on a parsable reply, rebuilds bannerList and hands it to
	 * initBannser.
	 */
	private void getBannerInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams rp = new RequestParams();
		final String inputStr = ToolsUtil.getHomeBannerInfo("0121");
		rp.put("inputStr", inputStr);
		HttpUtil.httpclient(url, rp, new HttpHandler() {
			@Override
			public void onSuccess(String s) {
				if (s != null) {
					try {
						JSONObject json = new JSONObject(s);
						// These reads discard their values, but each getString or getInt throws
						// JSONException if the key is missing, which skips to the catch before the
						// list is touched.
						json.getString("msg");
						json.getString("flag");
						json.getInt("total");
						String rows = json.getString("rows");
						JSONArray listJson = new JSONArray(rows);
						// Cleared before refilling so a repeated reply does not append duplicates.
						bannerList.clear();
						for (int i = 0; i < listJson.length(); i++) {
							BannerInfoBean banner = new BannerInfoBean();
							JSONObject jsonList = listJson.getJSONObject(i);
							banner.setId(jsonList.getString("id"));
							banner.setIsNewRecord(jsonList
									.getBoolean("isNewRecord"));
							banner.setCreateDate(jsonList
									.getString("createDate"));
							banner.setRemarks(jsonList.getString("remarks"));
							banner.setUpdateDate(jsonList
									.getString("updateDate"));
							banner.setImgurl(jsonList.getString("imgurl"));
							banner.setLinkurl(jsonList.getString("linkurl"));
							banner.setStatus(jsonList.getString("status"));
							bannerList.add(banner);
						}
						// Runs only after the whole array has parsed, so the carousel is built
						// from the complete list.
						initBannser();

					} catch (JSONException e) {
						// On a malformed reply the stack trace is printed and no carousel is
						// built; banners added before the failing entry remain in bannerList.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String error) {
				// Failures are only logged; the user sees no message.
				LogUtil.E(TAG, getResources()
						.getString(R.string.request_failed));
			}
		});
	}

	// 广告内容设置
	protected void initBannser() {
		// The carousel is a platform fragment held by the activity's FragmentManager, not a child
		// of this fragment. onDestroy removes it by the same id.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		// substring(1) drops the first character of each image path before joining it to
		// Contants.DUDAO, for example "/a.jpg" becomes DUDAO + "a.jpg".
		for (int i = 0; i < bannerList.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(Contants.DUDAO + bannerList.get(i).getImgurl().substring(1));
			info.setContent(bannerList.get(i).getLinkurl());
			infos.add(info);
		}

		// With no banners there is nothing to wrap around, and the infos.get calls below would
		// throw on an empty list.
		if (infos.isEmpty()) {
			return;
		}
		// Pads the views for cycling: for banners A, B, C the list becomes C, A, B, C, A, five
		// views for three entries, which is the offset the click handler undoes.
		views.add(ViewFactory.getImageView(context, infos.get(infos.size() - 1)
				.getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(context, infos.get(i).getUrl()));
		}
		views.add(ViewFactory.getImageView(context, infos.get(0).getUrl()));

		// Cycle mode is switched on before setData receives the padded views.
		cycleViewPager.setCycle(true);

		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(7000);
		cycleViewPager.setIndicatorCenter();

	}

	/**
	 * Finds the entry buttons and the search bar and routes all their clicks to onClick.
	 */
	private void initView() {
		rl_ss = (RelativeLayout) layout.findViewById(R.id.img_bg_serach);
		rl_ss.setOnClickListener(this);
		iv_ss = (ImageView) layout.findViewById(R.id.img_scan);
		iv_ss.setOnClickListener(this);
		iv_xx = (ImageView) layout.findViewById(R.id.img_notice);
		iv_xx.setOnClickListener(this);
		layout_bookstore = (RelativeLayout) layout.findViewById(R.id.layout_bookstore);
		layout_bookstore.setOnClickListener(this);
		layout_travel = (RelativeLayout) layout.findViewById(R.id.layout_travel);
		layout_travel.setOnClickListener(this);
		layout_sociality = (RelativeLayout) layout.findViewById(R.id.layout_sociality);
		layout_sociality.setOnClickListener(this);
		layout_author=(RelativeLayout) layout.findViewById(R.id.layout_author);
		layout_author.setOnClickListener(this);
		rel_picturePlay = (RelativeLayout) layout.findViewById(R.id.PicturePlay);
	}
	

	/**
	 * Evicts from the ImageLoader memory cache every shop image URL recorded by the adapter, then
	 * forgets them.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (urlList != null && urlList.size() > 0) {
			for (String url : urlList) {
				MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance()
						.getMemoryCache());
			}
			urlList.clear();
		}
	}

	// banner 页面详情
	@Override
	public void onItemClick(int itemPosition) {
		// Opens BannerDetail with only the position; unlike the carousel handler, no link content
		// is passed.
		Intent intent = new Intent(context, BannerDetail.class);
		Bundle bundle = new Bundle();
		bundle.putInt("itemPosition", itemPosition);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Removes the carousel fragment when this fragment is destroyed, so it does not stay attached
		// to the activity after this fragment is gone.
		CycleViewPager cycleViewPager1 = (CycleViewPager) getActivity().getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		if(cycleViewPager1 != null){
			getActivity().getFragmentManager().beginTransaction().remove(cycleViewPager1).commit();
		}
		// Cleared before super.onDestroy.
		isRuning = false;
		super.onDestroy();
	}

	// 获取品牌商户
	private void getShopInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams rp = new RequestParams();
		// getDataStr builds the request body from the signature and random code set in
		// onCreateView or onActivityResult, plus page and rows.
		final String inputStr = ToolsUtil.getDataStr("5", "0101", sign, random,
				page, rows);
		rp.put("inputStr", inputStr);
		HttpUtil.httpclient(url, rp, new HttpHandler() {
			@Override
			public void onSuccess(String s) {
				Log.e("json", "" + s);
				if (s != null) {
					try {
						JSONObject json = new JSONObject(s);
						String rows = json.getString("rows");
						// Read only so a missing total key throws and aborts parsing before the
						// list is cleared.
						json.getString("total");
						JSONArray listJson = new JSONArray(rows);
						homeShopInfo.clear();
						for (int i = 0; i < listJson.length(); i++) {
							HomeShopInfo shopinfo = new HomeShopInfo();
							JSONObject jsonList = listJson.getJSONObject(i);
							shopinfo.setId(jsonList.getString("id"));
							shopinfo.setTitle(jsonList.getString("title"));
							shopinfo.setLogoUrl(jsonList.getString("logoUrl"));
							shopinfo.setImgUrl(jsonList.getString("imgUrl"));
							shopinfo.setAreaId(jsonList.getString("areaId"));
							shopinfo.setOfficeId(jsonList.getString("officeId"));
							shopinfo.setContents(jsonList.getString("contents"));
							homeShopInfo.add(shopinfo);
						}
						// A new adapter wraps the same shared list on each successful reply.
						homeShopAdapte = new HomeShopAdapter(context,
								homeShopInfo);
						lv_home_shop.setAdapter(homeShopAdapte);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String error) {
				LogUtil.E(TAG, getResources()
						.getString(R.string.request_failed));
			}
		});

	}

	/**
	 * Holds a reference to the fragment's list, not a copy, so it sees whatever the shop request
	 * last stored there.
	 */
	private class HomeShopAdapter extends BaseAdapter {

		private List<HomeShopInfo> list;
		private Context context;

		public HomeShopAdapter(Context view, List<HomeShopInfo> list) {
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
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde viewHolde = null;
			HomeShopInfo nt = list.get(position);
			// Inflates a row and its holder only when no recycled view is given; a recycled view
			// keeps its holder in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.home_shop_list, null);
				viewHolde = new ViewHolde();
				viewHolde.img_shop = (ImageView) convertView
						.findViewById(R.id.img_shop);
				convertView.setTag(viewHolde);
			} else {
				viewHolde = (ViewHolde) convertView.getTag();
			}

			String path=nt.getImgUrl();
			// Drops the path's first character the same way initBannser does, then loads the image
			// into the holder's view.
			String imgPath=path.substring(1, path.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath,viewHolde.img_shop);
			// Every bound URL is recorded so onDestroyView can evict it from the memory cache.
			urlList.add(Contants.DUDAO+imgPath);
			return convertView;
		}

	}

	/**
	 * Caches the row's image view so recycled rows skip findViewById.
	 */
	public final class ViewHolde {
		public ImageView img_shop;

	}

	@Override
	public void onClick(View view) {
		// Every branch checks for a network first and shows a toast instead of navigating when
		// there is none.
		switch (view.getId()) {
		case R.id.img_notice:
			if (BaseApplication.isNetworkAvailable(context)) {
				// An empty user id means no login, so the login screen opens instead of the
				// message center.
				if(BaseApplication.getUserID().equals("")){
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				}else {
					intent = new Intent(context, MessagesCenterActivity.class);
					startActivityForResult(intent, 0);
				}
				
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.layout_bookstore:
			if (BaseApplication.isNetworkAvailable(context)) {
				intent = new Intent(context, ReadBooksHomeActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();

			}
			break;
		case R.id.layout_travel:
			if (BaseApplication.isNetworkAvailable(context)) {
                // Travel needs a user id accepted by StringUtil.isNoNull; with a line id as well
                // it opens the map, otherwise TravelActivity, and without a user id it opens
                // login.
                if(StringUtil.isNoNull(BaseApplication.getUserID())){
                	if(StringUtil.isNoNull(BaseApplication.getLineId())){
					intent = new Intent(context, TravelMapActivity.class);
					startActivityForResult(intent, 0);
                	}else{
                		intent = new Intent(context, TravelActivity.class);
					startActivityForResult(intent, 0);
                	}
                }else{
                	intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
                }
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG)
						.show();
			}

			break;
		case R.id.layout_sociality:
			if (BaseApplication.isNetworkAvailable(context)) {
				// Same login rule as the message center: an empty user id sends the user to log in
				// first.
				if(BaseApplication.getUserID().equals("")){
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				}else {
					intent = new Intent(context, SocialtyActivity.class);
					startActivityForResult(intent, 0);
				}
				
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.layout_author:
			if (BaseApplication.isNetworkAvailable(context)) {
				intent = new Intent(context, AuthorActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.img_bg_serach:
			if (BaseApplication.isNetworkAvailable(context)) {
				intent = new Intent(context, SerachBooksActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.img_scan:
			if (BaseApplication.isNetworkAvailable(context)) {
				// The scan result returns through onActivityResult, which shows it in a toast.
				Intent openCameraIntent = new Intent(context, CaptureActivity.class);
				startActivityForResult(openCameraIntent, 0);

			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG)
						.show();
			}
			break;

		}

	}

	// 接收返回的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every launch here uses code 0, so any returning screen regenerates random and sign, for
		// example after a login changes the user id, and installs a fresh item listener.
		if (requestCode == 0) {
			random = RandomActivity.createRandom(numberDecimal, 32);// 生成随机码
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);// 参数标签签名
			lv_home_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (BaseApplication.isNetworkAvailable(context)) {
						intent = new Intent(context,
								BrandShopGoodsActivity2.class);
						intent.putExtra("shopId", homeShopInfo.get(position)
								.getId());
						Bundle bundle = new Bundle();
						bundle.putString("shopLogoUrl", homeShopInfo
								.get(position).getLogoUrl());
						bundle.putString("shopTitle", homeShopInfo
								.get(position).getTitle());
						bundle.putString("shopimgUrl", homeShopInfo
								.get(position).getImgUrl());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接",
								Toast.LENGTH_LONG).show();
					}

				}
			});
		}
		// A RESULT_OK return from any screen is treated as carrying a "result" extra, which is
		// shown in a toast.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			// 显示扫描到的内容
			Toast.makeText(context, scanResult, Toast.LENGTH_LONG).show();
		}
	}
	
}
