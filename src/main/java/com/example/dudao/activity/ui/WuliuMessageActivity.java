/*
 * Shows delivery tracking for one order. onCreate reads "orderno" and "prologo" from the intent's
 * "bundle" extra, then initView shows the product image, or a plain colour if there is none. If a
 * network is available, getWlInfo signs the user id, random value and order number and posts them
 * to Contants.URL_SHAOPU. The response fills the status, company, tracking-number and phone texts
 * and rebuilds the shared list of tracking entries. WuLiuInfoAdapter shows these entries with the
 * first row highlighted and restores default colours on recycled rows through ViewHolde.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.WuLiuInfoBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息
 */

@SuppressLint("NewApi")
public class WuliuMessageActivity extends BaseActivity implements View.OnClickListener{
	private ImageView pro_logo;
	private String userId;
	private String orderNo;
	private TextView title;
	private TextView tv_wu_status;//物流状态
	private TextView tv_wugs_name;// 物流公司名
	private TextView tv_wudh_no;//物流单号
	private MyListView lvWlList;
	protected WuLiuInfoAdapter wuLiuInfoAdapter;
	private TextView tv_wu_tel;// 物流公司电话
	
	/**
	 * The adapter keeps a reference to this same list, so clearing or refilling it changes what
	 * the list view shows.
	 */
	private List<WuLiuInfoBean> wuLiuInfolist=new ArrayList<WuLiuInfoBean>();
	private String prologo;
	private String sign;
	private String random;
	private boolean numberDecimal;
	
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_wuliu_message);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = WuliuMessageActivity.this;
		userId = BaseApplication.getUserID();
		// Generated before getWlInfo, which puts the same value into the signature and the
		// payload.
		random=RandomActivity.createRandom(numberDecimal,32); //随机数
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
		//取出bundle中的数据
		if(bundle!=null){
			orderNo = bundle.getString("orderno");
			prologo = bundle.getString("prologo");
		}
		
		// Must run after the bundle is read, because initView decides the logo from prologo.
		initView();
		if (BaseApplication.isNetworkAvailable(context)) {
			getWlInfo();// 物流信息
		}else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}
	
	private void initView() {
		title =  (TextView) findViewById(R.id.tv_title);
		title.setText("查看物流"); 
		lvWlList = (MyListView) findViewById(R.id.lv_wuliu);
		tv_wu_status= (TextView) findViewById(R.id.tv_wu_status);
		tv_wugs_name = (TextView) findViewById(R.id.tv_wugs_name);
		tv_wudh_no = (TextView) findViewById(R.id.tv_wudh_no);
		tv_wu_tel= (TextView) findViewById(R.id.tv_wu_tel);
		pro_logo = (ImageView) findViewById(R.id.img_03);//产品logo
		lvWlList.setFocusable(false);
		// A null or empty logo shows the default colour. Otherwise the first character is dropped
		// before appending to Contants.DUDAO, so "/img/a.png" becomes DUDAO + "img/a.png"; a
		// one-character value leaves just DUDAO.
		if (prologo == null || prologo.equals("")) {
			pro_logo.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
		}else {
			// 加载图片
			ImageLoader.getInstance().displayImage(
					 Contants.DUDAO + prologo.substring(1,prologo.length()), pro_logo);
		}
		
	}

	/**
	 * 获取物流公司信息
	 */
	private void getWlInfo() {
		sign = RSAUtils.getSignOrderDetail(BaseApplication.getUserID(), random, orderNo); //签名
		String url = Contants.URL_SHAOPU;// 网络连接地址
		// 添加参数
		RequestParams requestParams = new RequestParams();
		// 存入到inputStr的data中
		String data = ToolsUtil.getDataWlInfo("0637", sign, random);
		requestParams.put("inputStr", data);
		// 调用网络通用方法
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				// 判断有没有获取到值
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						String msg = object.getString("msg");
						// If msg, flag or data is missing, the JSONException skips every update
						// below and is only printed, leaving the screen unfilled.
						int flag = object.getInt("flag");
						
						JSONObject data = object.getJSONObject("data");
						tv_wu_status.setText(data.getString("status"));// 物流状态
						tv_wugs_name.setText(data.getString("expTextName"));//物流公司名
						tv_wudh_no.setText(data.getString("mailNo"));//物流单号
						tv_wu_tel.setText(data.getString("tel"));//物流公司电话
						
						// A missing MessageList throws after the four texts above are already set,
						// so the header shows but the list stays empty.
						JSONArray jlist = data.getJSONArray("MessageList");
						// Clearing first keeps the list equal to exactly the entries of this
						// response.
						wuLiuInfolist.clear();
						for (int i = 0; i < jlist.length(); i++) {
							WuLiuInfoBean info = new WuLiuInfoBean();
							JSONObject obj = jlist.getJSONObject(i);
							info.setContext(obj.getString("context"));
							info.setTime(obj.getString("time"));
							wuLiuInfolist.add(info);
						}
						
						// A new adapter is bound on each response, but it wraps the same list
						// object.
						wuLiuInfoAdapter = new WuLiuInfoAdapter(context, wuLiuInfolist);
						lvWlList.setAdapter(wuLiuInfoAdapter);
						wuLiuInfoAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Reached only when the body is null; a failed request goes to onFailure and
					// is just logged.
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Static, so it holds no activity reference beyond the Context passed in, which it uses to
	 * inflate rows and read colours and drawables.
	 */
	private static class WuLiuInfoAdapter extends BaseAdapter{
		private Context context;
		private List<WuLiuInfoBean> list;
		public WuLiuInfoAdapter(Context mContext,List<WuLiuInfoBean> list ){
			this.context=mContext;
			this.list=list;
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
			// 0、获取数据
			WuLiuInfoBean bean = list.get(position);
			// 1,复用
			ViewHolde holder;
			// Rows are inflated only when no recycled view is offered; otherwise the holder stored
			// as the tag is reused.
			if (convertView == null) {
				// 1.1 布局转转成对象
				convertView = LayoutInflater.from(context).inflate(R.layout.wuliu_info_list, null);
				// 1.2 封装viewHolder对象
				holder = new ViewHolde();
				// 1.3 将findViewById()放到viewHolder对象中
				holder.tv_ddd = (TextView) convertView.findViewById(R.id.tv_ddd);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.img_dian = (ImageView) convertView.findViewById(R.id.img_dian);
				// The layout's own text colours are saved at inflate time, so a recycled row that
				// was once row 0 can be reset to them.
				holder.dddColors = holder.tv_ddd.getTextColors();
				holder.dateColors = holder.tv_date.getTextColors();
				// 1.4将封装好viewHolder对象的存入到convertView的内容view
				convertView.setTag(holder);
			} else {
				// 2,从内容里面取到对应的holder对象,直接赋值
				holder = (ViewHolde) convertView.getTag();
			}
			// 最新一条物流信息高亮显示
			if (position == 0) {
				// Row 0 is the first element of MessageList as the server returned it; only that
				// row gets red text and the p_wuliu1 dot.
				holder.tv_ddd.setTextColor(context.getResources().getColor(R.color.red1));
				holder.tv_date.setTextColor(context.getResources().getColor(R.color.red1));
				holder.tv_ddd.setText(bean.getContext());
				holder.tv_date.setText(bean.getTime());
				holder.img_dian.setBackground(context.getResources().getDrawable(R.drawable.p_wuliu1));
			} else {
				// Restores the saved default colours, because a recycled view may still carry row
				// 0's red.
				holder.tv_ddd.setTextColor(holder.dddColors);
				holder.tv_date.setTextColor(holder.dateColors);
				holder.tv_ddd.setText(bean.getContext());
				holder.tv_date.setText(bean.getTime());
				holder.img_dian.setBackground(context.getResources().getDrawable(R.drawable.p_wuliu2));
			}
			// 3,返回对象
			return convertView;
		}
		
	}
	/**
	 * Caches one row's views plus its original text colours so getView avoids repeated
	 * findViewById calls.
	 */
	public static final class ViewHolde {
		public TextView tv_ddd;
		public TextView tv_date;
		public ImageView img_dian;
		public ColorStateList dddColors;
		public ColorStateList dateColors;
	}

	@Override
	public void onClick(View v) {
		// Only img_back is registered in onCreate, and tapping it closes the screen.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}

	}
}
