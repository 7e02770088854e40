/*
 * Shows the signed-in author's crowdfunding projects as a list, fetched again from the server each
 * time the screen resumes. onCreate builds a random value and an RSA signature from the user ID.
 * onResume passes these, through http_initView, into request "0234", whose JSON reply is parsed
 * into Crowdmy beans in crowdlist and shown by a new CrowdAdapter, or an empty-state layout when
 * total is "0". The adapter fills each row, loads its first image through the shared ImageLoader
 * and records the URL in urlList; onDestroy evicts those URLs from the memory cache. Tapping a row
 * opens AuthorCrowdXqActivity and closes this screen.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Crowdmy;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.MySeekBars;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：作者的我的众筹
 */
public class AuthorCrowdMyActivity extends Activity implements View.OnClickListener{
	
	RelativeLayout rl_zj_sd;//数据界面
	RelativeLayout rl_zj_zw;//展位界面
	ListView lv_cf;
	Context context;
	Intent intent;
	public CrowdAdapter crowdAdapter;
	/**
	 * The adapter is built on this same list object, so clearing and refilling it in the response
	 * handler changes what the adapter shows.
	 */
	private List<Crowdmy> crowdlist = new ArrayList<Crowdmy>();
	public String ishome = "";
	/**
	 * random and sign are computed once in onCreate and reused by every request this activity
	 * sends, including reloads on later resumes.
	 */
	public String random = "";//验签随机数
	public String sign= "";//签名
	public String crowdfundId = "";
	Dialog loadingDialog;
	/**
	 * Both are sent as strings; page stays "1" in this class, so one request asks for up to 100
	 * records.
	 */
	public String page = "1";//当前页
	public String rows = "100";//每页显示记录数
	Bundle bundle;
	private boolean numberDecimal;
	public String dzrid,title,nickname,qxdzrid,iselite,seenum,commentnum;
	private ArrayList<String> urlList;
	private ImageView iv_back;
	int progress;
	MySeekBars crowd_seekBar;
	
	/**
	 * On a message with what 1 this sets the class-level crowd_seekBar to the progress field; the
	 * adapter uses this handler only to post delayed Runnables.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				crowd_seekBar.setProgress(progress);
				break;
			}
		};
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_myfunding_activity);
		context=this;
		intent = getIntent();
		urlList = new ArrayList<>();
		
		// numberDecimal is never assigned, so its default false is passed along with a length of
		// 32.
		random = RandomActivity.createRandom(numberDecimal,32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);//验签
		
		// Created once here; onResume shows it before each request, and both onSuccess and
		// onFailure dismiss it.
		loadingDialog = Z_PopuWindou.createLoadingDialog(AuthorCrowdMyActivity.this, "");
		
		rl_zj_sd=(RelativeLayout) findViewById(R.id.rl_zj_sd);//数据
		rl_zj_zw=(RelativeLayout) findViewById(R.id.rl_zj_zw);//展位
		iv_back=(ImageView) findViewById(R.id.iv_back);//返回
		
		lv_cf=(ListView) findViewById(R.id.lv_cf);
		
		// Only the back button goes through this activity's onClick; list rows get their own
		// listeners in getView.
		iv_back.setOnClickListener(this);
	}

	//加载初始页面
	private void http_initView() {
			String url = Contants.URL_SHAOPU;
			Log.e("url=提交=", "" + url);
			RequestParams requestParams = new RequestParams();
			// The code "0234" is handed to ToolsUtil.getMyCrowdFunding together with sign, random,
			// paging values and user ID, and the result travels as the single inputStr form field.
			String ms = "0234";
			String inputStr = ToolsUtil.getMyCrowdFunding(ms, sign,
					random, page, rows, BaseApplication.getUserID());
			requestParams.put("inputStr", inputStr);
			Log.e("requestParams==", "" + requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {

				@Override
				public void onSuccess(String content) {
					loadingDialog.dismiss();
					if (content != null) {
						try {
							Log.e("0234=", "0234="+content);
							JSONObject ob = new JSONObject(content);
							// This local rows shadows the paging field and holds the array text of
							// the records. message and status are read only so that getString
							// throws JSONException if either key is missing, which lands in the
							// catch below.
							String rows = ob.getString("rows");
							String total = ob.getString("total");
							ob.getString("message");
							ob.getString("status");
							
							JSONArray jsonArray = new JSONArray(rows);
							// Cleared before the branch, so a total of "0" leaves the list empty.
							crowdlist.clear();
							//判断总数
							if (!total.equals("0")) {
								rl_zj_sd.setVisibility(View.VISIBLE);
								rl_zj_zw.setVisibility(View.GONE);
								for (int i = 0; i < jsonArray.length(); i++) {
									Crowdmy nii = new Crowdmy();
									JSONObject object1 = jsonArray.getJSONObject(i);
									String amount = object1.getString("amount");
									String orderstatus = object1.getString("orderstatus");
									String enddate = object1.getString("enddate");
									String couriercode = object1.getString("couriercode");
									String id = object1.getString("id");
									String getamount = object1.getString("getamount");
									String couriername = object1.getString("couriername");
									String imgurl = object1.getString("imgurl");
									String name = object1.getString("name");
									String progress = object1.getString("progress");
									String startdate = object1.getString("startdate");
									String status = object1.getString("status");
									String supportnum = object1.getString("supportnum");
									String surplusday = object1.getString("surplusday");
									String synopsis = object1.getString("synopsis");
									String dksfAuthor = object1.getString("dksfAuthor");
									
									// dksfAuthor is itself a JSON object; its id is stored as
									// articleId and later sent to the detail screen as authorId.
									JSONObject multimediaObj = new JSONObject(dksfAuthor);
									String articleId = multimediaObj.getString("id");
									
									nii.setAmount(amount);
									nii.setOrderstatus(orderstatus);
									nii.setEnddate(enddate);
									nii.setCouriercode(couriercode);
									nii.setId(id);
									nii.setGetamount(getamount);
									nii.setCouriername(couriername);
									nii.setImgurl(imgurl);
									nii.setName(name);
									nii.setProgress(progress);
									nii.setStartdate(startdate);
									nii.setStatus(status);
									nii.setSupportnum(supportnum);
									nii.setSurplusday(surplusday);
									nii.setSynopsis(synopsis);
									nii.setArticleId(articleId);
									crowdlist.add(nii);
								}
								// A new adapter is created on every successful response instead of
								// notifying the existing one.
								crowdAdapter = new CrowdAdapter(AuthorCrowdMyActivity.this,
										crowdlist);
								lv_cf.setAdapter(crowdAdapter);
							} else {
								rl_zj_sd.setVisibility(View.GONE);
								rl_zj_zw.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (crowdAdapter != null) {
								crowdAdapter.notifyDataSetChanged();
							}
							Toast.makeText(AuthorCrowdMyActivity.this, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(AuthorCrowdMyActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String content) {
					Log.e("onFailure", "请求失败=============");
					loadingDialog.dismiss();
				}
			});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回
			finish();
			break;	
		default:
			break;
		}
	}
	
	
	
	/**
	 * Holds a row's views in the convertView tag so recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolde {
		public TextView crowd_kddh;
		public TextView crowd_yxzt;//已选状态
		public TextView crowd_zt;//状态
		public TextView crowd_zcjq;//筹款金额
		public TextView crowd_sm;//简述
		XCRoundRectImageView crowd_riv;//图片
		RelativeLayout ll_mycrowd;//整个item
		
	}


	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returning from another screen, so the list reloads each
		// time.
		boolean isNetworkAvailable = BaseApplication.isNetworkAvailable(context);
		if(isNetworkAvailable){
			loadingDialog.show();
			http_initView();//列表
		}else{
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}
	
	
	//我的众筹列表
	private class CrowdAdapter extends BaseAdapter {
		
		private Context context;
		private List<Crowdmy> list;

		public CrowdAdapter(Context context, List<Crowdmy> imageTextList) {
			this.context = context;
			this.list = imageTextList;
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
			final Crowdmy nt = list.get(position);
			ViewHolde vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mycrowd_list, null);
				vh = new ViewHolde();
				vh.ll_mycrowd=(RelativeLayout) convertView.findViewById(R.id.ll_mycrowd);
				vh.crowd_riv=(XCRoundRectImageView) convertView.findViewById(R.id.crowd_riv);//logo
				vh.crowd_sm=(TextView) convertView.findViewById(R.id.crowd_sm);//简述
				vh.crowd_zcjq=(TextView) convertView.findViewById(R.id.crowd_zcjq);//众筹金额
				vh.crowd_zt=(TextView) convertView.findViewById(R.id.crowd_zt);//状态
				vh.crowd_yxzt=(TextView) convertView.findViewById(R.id.crowd_yxzt);//已选状态
				vh.crowd_kddh=(TextView) convertView.findViewById(R.id.crowd_kddh);//快递单号
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolde) convertView.getTag();
			}
			final MySeekBars crowd_seekBar=(MySeekBars) convertView.findViewById(R.id.crowd_seekBar);
			// getProgress must be an integer string; Integer.valueOf throws NumberFormatException
			// for anything else, such as "12.5".
			final int ps =Integer.valueOf(nt.getProgress());
			Message messagez = new Message();
			messagez.what = 1;
			messagez.obj = ps;
			//延迟一秒设置进度
			handler.postDelayed(new Runnable() {
		    	@Override
		    	public void run() {
		    		crowd_seekBar.setProgress(ps);
		    	}
		    },1000);
			
			vh.crowd_sm.setText(nt.getName());
			
			// With amount "5000" and getamount "1200" the text reads "目标   5000  |  已筹   1200".
			vh.crowd_zcjq.setText("目标   "+nt.getAmount()+"  |  "+"已筹   "+nt.getGetamount());
			
			//众筹状态
			if (nt.getStatus().equals("0")) {
				vh.crowd_zt.setText("未开始");
			}else if (nt.getStatus().equals("1")) {
				vh.crowd_zt.setText("进行中");
			}else if (nt.getStatus().equals("2")) {
				vh.crowd_zt.setText("已结束");
			}else {
				vh.crowd_zt.setText("");
			}
			//已选物品状态
			vh.crowd_yxzt.setText(nt.getOrderstatus());
			//快递编码和快递单号
			if(nt.getCouriername().equals("null")||nt.getCouriercode().equals("null")||nt.getCouriername()==null ||nt.getCouriercode()==null||nt.getCouriername()=="null"||nt.getCouriercode()=="null"){
				vh.crowd_kddh.setVisibility(View.GONE);
			}else{
				vh.crowd_kddh.setVisibility(View.VISIBLE);
				vh.crowd_kddh.setText(nt.getCouriername()+":"+nt.getCouriercode());
			}
			
			if(!TextUtils.isEmpty(nt.getImgurl())){
				// The first character is dropped before splitting: "|a.jpg|b.jpg" becomes
				// "a.jpg|b.jpg", splits into two paths, and only the first, prefixed with
				// Contants.DUDAO, is displayed.
				String one = nt.getImgurl().substring(1, nt.getImgurl().length());
				//带有|则是多图，否则单图
				if(one.contains("|")){
					String[] split = one.split("\\|");
					ArrayList<String> list1=new ArrayList<>();
					for (int i = 0; i < split.length; i++) {
						String aString=Contants.DUDAO+split[i];
						list1.add(aString);
					}
					Log.e("list1.get(0)=", "list1.get(0)="+list1.get(0));
					if (list1.size() > 1) {
						Log.e("list1.get(1)=", "list1.get(1)="+list1.get(1));
					}
					ImageLoader.getInstance().displayImage(list1.get(0), vh.crowd_riv);
					// Each bind appends the shown URL, so repeated binds add duplicates; all of
					// them are evicted in onDestroy.
					urlList.add(list1.get(0));
				}else{
					ImageLoader.getInstance().displayImage(Contants.DUDAO+one, vh.crowd_riv);
					urlList.add(Contants.DUDAO+one);
				};
			}else {
				// Cancelling the pending load stops a recycled view from later receiving the
				// previous row's image before the drawable is cleared.
				ImageLoader.getInstance().cancelDisplayTask(vh.crowd_riv);
				vh.crowd_riv.setImageDrawable(null);
			}
			
			vh.ll_mycrowd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean isNetworkAvailable = BaseApplication.isNetworkAvailable(context);
					if(isNetworkAvailable){
						// The ids come from the position captured when this row was bound. This
						// activity finishes straight after starting the detail screen, so it is
						// not kept to receive a result.
						intent = new Intent(context, AuthorCrowdXqActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("crowd_id",list.get(position).getId());
						bundle.putString("authorId",list.get(position).getArticleId());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
						AuthorCrowdMyActivity.this.finish();
					}else{
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
					
				}
			});
			
			return convertView;
		}

		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only ImageLoader's memory cache is cleared for the recorded URLs; other caches are left
		// as they are.
		if (urlList != null) {
			if (urlList.size() > 0) {
				for (String uri : urlList) {
					MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
				}
				urlList.clear();
			}
		}
	}
	
	
	
}
