/*
 * Shows the products of one shop in a grid and opens a product's detail screen when it is tapped.
 * onCreateView reads "shopId" from the fragment arguments, makes the random value and signature
 * that every request carries, and wires the grid. onResume reloads the list each time the fragment
 * comes back into view. The server rows are parsed into braProlist and shown through a new
 * BrandProAdapter. The click listener reads the same braProlist, so a tapped position maps to the
 * item as of the last successful load.
 */
package com.example.dudao.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.bean.BrandProduct;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺品牌
 */
public class ProductFragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; initView looks the grid up inside it, so initView must
	 * run after inflation.
	 */
	private View layout;
	private MyGridView lv_brand_pro;
	private Context context;
    public BrandProAdapter myBraProAdapter;
    /**
     * One list instance for the fragment's life: each successful response clears and refills it,
     * and both the adapter and the click listener read it.
     */
    private List<BrandProduct> braProlist = new ArrayList<BrandProduct>();
    protected Bundle fragmentArgs;
    private String shopId;//店铺id
	/**
	 * Never assigned here, so it reaches createRandom as its default false.
	 */
	private  boolean numberDecimal;
	/**
	 * Set once per view creation and reused by every getBrandPro call, including the repeat calls
	 * from onResume.
	 */
	private String random;
	private String sign;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.activity_brand_pro, null);
		context = getActivity();
		// Must come before the signature, which is built from the user id and this random value.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		fragmentArgs = getArguments();
		// The fragment must be created with arguments holding "shopId"; without any arguments this
		// call throws a NullPointerException.
		shopId = fragmentArgs.getString("shopId");
		initView();
		return layout;
	}
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Running the load here, not in onCreateView, refreshes the grid on first show and
	        // again after returning from the detail screen.
	        if (BaseApplication.isNetworkAvailable(context)) {
				getBrandPro();//品牌数据
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

	    }
	private void initView(){
		lv_brand_pro = (MyGridView)layout.findViewById(R.id.my_brand_pro);
		lv_brand_pro.setFocusable(false);
		lv_brand_pro.setFocusableInTouchMode(false);
		// Transparent selector so a pressed cell shows no highlight.
		lv_brand_pro.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv_brand_pro.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								    long arg3) {
				if (BaseApplication.isNetworkAvailable(context)) {
					Intent intent = new Intent();
					intent.setClass(context, BrandProDetailsActivity.class);
					Bundle bundle = new Bundle();
					// Each extra is copied from the tapped item, so the detail screen starts with
					// the grid's data and needs no extra lookup to open.
					bundle.putString("brandId", braProlist.get(position).getId());//品牌id
					bundle.putString("brandName", braProlist.get(position).getGoodsName());//名称
					bundle.putString("brandPrice", braProlist.get(position).getPrice());
					bundle.putString("brandLogoUrl", braProlist.get(position).getLogoUrl());//品牌图片
					bundle.putString("brandImgUrl", braProlist.get(position).getImgUrl());
					bundle.putString("brandFreight",braProlist.get(position).getFreight());
					bundle.putString("iscollect", braProlist.get(position).getIscollect());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}else {
					Toast.makeText(context,"网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
private void getBrandPro(){
	String url = Contants.URL_SHAOPU;
	RequestParams params = new RequestParams();
	// Packs the shop id, the fixed code "0102", sign, random, the numbers 1 and 100 and the user
	// id into the single "inputStr" form field.
	String inputStr =ToolsUtil.getDataStr2(shopId,"0102",sign,random,1,100 , BaseApplication.getUserID());
	params.put("inputStr", inputStr);
	HttpUtil.httpclient(url, params, new HttpHandler() {
		@Override
		public void onSuccess(String str) {
			if (str != null) {
				try {
					JSONObject jsonObject = new JSONObject(str);
					// "rows" is read as text and parsed again below; a missing key throws here,
					// before the old list is touched.
					String strRows = jsonObject.getString("rows");
					// The value is discarded, but the call still fails the whole parse if "total"
					// is absent.
					jsonObject.getString("total");
					JSONArray jsonArray = new JSONArray(strRows);
					// Cleared only after the array parsed; if a row misses a field inside the
					// loop, the list stays partly filled and no new adapter is set.
					braProlist.clear();
					for (int rowsNum = 0; rowsNum < jsonArray.length(); rowsNum++) {
						BrandProduct brandpro  = new BrandProduct();
						JSONObject proobject = jsonArray.getJSONObject(rowsNum);
						brandpro.setId(proobject.getString("id"));
						brandpro.setHomeShopId(proobject.getString("homeShopId"));
						brandpro.setGoodsName(proobject.getString("goodsName"));
						brandpro.setLogoUrl(proobject.getString("logoUrl"));
						brandpro.setImgUrl(proobject.getString("imgUrl"));
						brandpro.setPrice(proobject.getString("price"));
						brandpro.setFreight(proobject.getString("freight"));
						brandpro.setIscollect(proobject.getString("iscollect"));
						braProlist.add(brandpro);
					}

					// A fresh adapter is made on every load rather than notifying the existing
					// one.
					myBraProAdapter = new BrandProAdapter(context, braProlist);
					lv_brand_pro.setAdapter(myBraProAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
			}
		}
		@Override
		public void onFailure(String str) {
			Log.e("onFailure", "请求失败=============");
		}
		});
	}

	/**
	 * Caches a row's child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolde {
		public ImageView img_brand;
		public TextView brand_name;
		public TextView brand_price;
	}
	/**
	 * Keeps the fragment's list by reference, so it shows whatever braProlist holds.
	 */
	private class BrandProAdapter extends BaseAdapter {
		private List<BrandProduct> list;
		private Context context;
		public BrandProAdapter(Context ontext, List<BrandProduct> data) {
			super();
			this.context = ontext;
			this.list = data;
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
			// The position doubles as the item id.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde holder = null;
			BrandProduct nt = list.get(position); // 获取当前对象
			// Inflates and builds a holder only when no recycled row is offered; otherwise reuses
			// the holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.brand_pro_list, null);
				holder = new ViewHolde();
				holder.img_brand = (ImageView) convertView.findViewById(R.id.img_brand);
				holder.brand_name = (TextView) convertView.findViewById(R.id.brand_name);
				holder.brand_price = (TextView) convertView.findViewById(R.id.brand_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.brand_name.setText(nt.getGoodsName());
			// org.json's getString turns a JSON null into the text "null", so such a price shows
			// as blank.
			if (nt.getPrice().equals("null")||nt.getPrice().equals(null)){
				holder.brand_price.setText("");
			}else {
				holder.brand_price.setText(nt.getPrice());
			}

			String path = nt.getLogoUrl();
			// Drops the first character of the logo path before joining it to Contants.DUDAO, so
			// "/a.png" becomes "a.png". An empty path shows the loader's empty-URI picture.
			String imgPath = path.equals("") ? "" : Contants.DUDAO+path.substring(1, path.length());
			ImageLoader.getInstance().displayImage(imgPath, holder.img_brand);

			return convertView;
		}
	}
}
