/*
 * Shows a list of entries fetched from a remote service, each with an avatar, text fields,
 * counters and an optional image grid. onCreateView inflates the layout, stores it and the hosting
 * activity in static fields, makes fresh lists, wires row clicks and then calls http_jiuliuView
 * when the network is up. That request parses the JSON reply into braProlist and sets a new
 * DkscjlAdapter over it on the list view. mHandler message 1 re-runs the same request. Every field
 * is static, so all instances share one state, which onDestroyView evicts from the image cache and
 * nulls.
 */
package com.example.dudao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.AuthorJiaoliuActivity;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.adapter.DynamicGridAdapter3;
import com.example.dudao.bean.Dkscjl;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaoliuFragment extends Fragment{
	/**
	 * Set in onCreateView and nulled in onDestroyView, so these views and the context exist only
	 * while the fragment's view does.
	 */
	private static View layout;
	static MyListView lv_jiaoliu;
	private static DkscjlAdapter dkscjlAdapter;
	private static Context context;
	public static float density;

	/**
	 * Sent as strings to the request builder: page "1" with up to "100" rows, so only that first
	 * page is ever requested.
	 */
	static String page="1";
	static String rows="100";
	/**
	 * Overwritten by every getView call for a row with an image, so these hold values from the
	 * most recently bound row only.
	 */
	static String imgpath;
	public static String[] imgUrl4;
	
	static Intent intent;
	private static List<Dkscjl> braProlist = new ArrayList<>();
	/**
	 * Collects every avatar URL bound in getView, so onDestroyView can evict them from the memory
	 * cache. A URL is added again each time its row is rebound, so duplicates occur.
	 */
	private static ArrayList<String> urlList;
	
	protected  static String[] imgUrls5;
    protected  static String imgpath5;

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        layout=inflater.inflate(R.layout.jiaoliu_activity, null);
        context=getActivity();
        
        // Recreated on each view creation because onDestroyView sets both lists to null.
        urlList=new ArrayList<>();
        braProlist=new ArrayList<>();
		lv_jiaoliu=(MyListView) layout.findViewById(R.id.lv_dasf_jiaoliu);
		lv_jiaoliu.setFocusable(false);
		lv_jiaoliu.setFocusableInTouchMode(false); 
		
		lv_jiaoliu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No network shows a toast, an empty user ID opens login, and otherwise the tapped
				// entry's fields are copied into a bundle for the detail screen.
				if (BaseApplication.isNetworkAvailable(context)) {
					if (BaseApplication.getUserID().equals("")) {
						intent=new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
					}else{
						intent=new Intent(context, AuthorJiaoliuActivity.class);
						Bundle bundle=new Bundle();
						// The position indexes braProlist directly; this matches the rows because
						// the adapter is built over this same list object.
						bundle.putString("id", braProlist.get(position).getId());
						bundle.putString("commentnum", braProlist.get(position).getCommentnum());
						bundle.putString("content", braProlist.get(position).getContent());
						bundle.putString("imageurl", braProlist.get(position).getImageurl());
						bundle.putString("imgurl", braProlist.get(position).getImgurl());
						bundle.putString("nickname", braProlist.get(position).getNickname());
						bundle.putString("seenum", braProlist.get(position).getSeenum());
						bundle.putString("title", braProlist.get(position).getTitle());
						bundle.putString("iselite", braProlist.get(position).getIselite());
						bundle.putString("createDate", braProlist.get(position).getCreateDate());
						bundle.putString("createbyId", braProlist.get(position).getCreatebyId());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		// Without a network the request is skipped and the list stays empty until mHandler
		// triggers a reload.
		if (BaseApplication.isNetworkAvailable(context)) {
			http_jiuliuView();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		
        
		
		return layout;
	};
/**
 * Message 1 starts a new request and refreshes the current adapter at once; the reply itself
 * replaces the adapter later, once it arrives.
 */
public static Handler mHandler =new Handler (){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				http_jiuliuView();
				if (dkscjlAdapter!=null) {
					dkscjlAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	
	private  static void http_jiuliuView() {
		final String url=Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams=new RequestParams();
		// The request body is a single "inputStr" parameter built from the code "0203", the page,
		// the row count and the author ID.
		String s  = ToolsUtil.getDataStrDksfjl("0203",page,rows,BaseApplication.getAuthorId());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String str) {
				// braProlist is null after onDestroyView, so a reply that arrives after that is
				// dropped here.
				if (braProlist==null) {
					return;
				}
				if (str!=null) {
					
					try {
						Log.e("0203=", "0203="+str);
						JSONObject jsonObject=new JSONObject(str);
						// getString throws JSONException when a key is missing, and the catch
						// below swallows it. "rows" is read as JSON text and parsed again as an
						// array.
						String rows=jsonObject.getString("rows");
						String total=jsonObject.getString("total");
						String message=jsonObject.getString("message");
						String status=jsonObject.getString("status");
						// The list is replaced only when status is "1" and total is not "0"; for
						// example, total "0" leaves the previous entries and adapter in place.
						if ("1".equals(status)) {
							if (!total.equals("0")) {
								final JSONArray list = new JSONArray(rows);
								// If any row lacks one of these keys, getString throws and the
								// loop stops with the rows added so far. The adapter is then not
								// replaced.
								braProlist.clear();
								for (int i = 0; i < list.length(); i++) {
									Dkscjl info = new Dkscjl();
									final JSONObject obj = list.getJSONObject(i);
									info.setId(obj.getString("id"));
									info.setIsNewRecord(obj.getString("isNewRecord"));
									info.setRemarks(obj.getString("remarks"));
									info.setCommentnum(obj.getString("commentnum"));
									info.setContent(obj.getString("content"));
									info.setCreateDate(obj.getString("createDate"));
									info.setIssee(obj.getString("issee"));
									info.setImageurl(obj.getString("imageurl"));
									info.setIselite(obj.getString("iselite"));
									info.setTitle(obj.getString("title"));
									info.setUpdateDate(obj.getString("updateDate"));
									info.setNickname(obj.getString("nickname"));
									info.setSeenum(obj.getString("seenum"));
									info.setImgurl(obj.getString("imgurl"));
									info.setCreatebyId(obj.getString("createbyId"));
									
									braProlist.add(info);
								}
								// A new adapter is created on every successful reply. It shares
								// the braProlist reference, so the click handlers above read the
								// same data.
								dkscjlAdapter=new DkscjlAdapter(context, braProlist);
								lv_jiaoliu.setAdapter(dkscjlAdapter);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
				
			@Override
			public void onFailure(String str) {
				Log.e("onFailure", "请求失败============="	);	
				}
			});
			
		}
	
	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls
	 *            浏览图片
	 */
	private static void imageBrower(int position, String[] urls) {
		// Uses the static context, so it can only run while the fragment's view exists.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	/**
	 * Caches a row's child views in the row's tag, so reused rows skip the findViewById lookups.
	 */
	public static final class ViewltHolde {
		CircleImageView tuxiang_jh_my;
		public TextView dasf_jl_name;
		public ImageView dasf_jinghua;
		public TextView dasf_jl_title;
		public TextView dasf_jl_neirong;
		public TextView tv_dasf_jl_chakan;
		public TextView tv_dasf_jl_pinglun;
		GridView gridViews;
		LinearLayout ll_tp;
		LinearLayout ll_jl;
	}
	private static class DkscjlAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<Dkscjl> list;
		private Context context;

		public DkscjlAdapter(Context view, List<Dkscjl> list) {
			this.myInflater = LayoutInflater.from(view);
			this.context = view;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// The row position doubles as the ID, since entries have no numeric key here.
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewltHolde holder=null ;
			final Dkscjl nt = list.get(position);
			// Inflates and fills a holder only for new rows; a recycled convertView gets its
			// holder back from the tag.
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.item_jl_py, null);
				holder=new ViewltHolde();
				holder.tuxiang_jh_my=(CircleImageView) convertView.findViewById(R.id.tuxiang_jh_my);
				holder.dasf_jl_name=(TextView) convertView.findViewById(R.id.dasf_jl_name);
				holder.dasf_jinghua=(ImageView) convertView.findViewById(R.id.dasf_jinghua);
				holder.dasf_jl_title=(TextView) convertView.findViewById(R.id.dasf_jl_title);
				holder.gridViews=(GridView) convertView.findViewById(R.id.gridViews);
				holder.gridViews.setFocusable(false);
				holder.gridViews.setFocusableInTouchMode(false); 
				holder.ll_tp=(LinearLayout) convertView.findViewById(R.id.ll_tp);
				holder.dasf_jl_neirong=(TextView) convertView.findViewById(R.id.dasf_jl_neirong);
				holder.tv_dasf_jl_chakan=(TextView) convertView.findViewById(R.id.tv_dasf_jl_chakan);
				holder.tv_dasf_jl_pinglun=(TextView) convertView.findViewById(R.id.tv_dasf_jl_pinglun);
				holder.ll_jl=(LinearLayout) convertView.findViewById(R.id.ll_jl);
				convertView.setTag(holder);
			}else{
				holder=(ViewltHolde) convertView.getTag();
			}
			// The literal string "null", which getString yields for a JSON null, is shown as an
			// empty name.
			if (nt.getNickname().equals("null")) {
				holder.dasf_jl_name.setText("");
			}else if (nt.getNickname().equals(null)) {
				holder.dasf_jl_name.setText("");
			}else{
				holder.dasf_jl_name.setText(nt.getNickname());
			}
			holder.dasf_jl_title.setText(nt.getTitle());
			holder.dasf_jl_neirong.setText(nt.getContent());
			holder.tv_dasf_jl_chakan.setText(nt.getSeenum());
			holder.tv_dasf_jl_pinglun.setText(nt.getCommentnum());
			
			String path=nt.getImgurl();
			String paths=nt.getImageurl();
			
			// Drops the first character of the path before prefixing Contants.DUDAO. For example,
			// "/up/a.jpg" becomes DUDAO + "up/a.jpg".
			if (!paths.equals("")) {
				ImageLoader.getInstance().displayImage(Contants.DUDAO+paths.substring(1,paths.length()), holder.tuxiang_jh_my);
				urlList.add(Contants.DUDAO+paths.substring(1,paths.length()));
			}
			// The grid is shown only when imgurl is non-empty, and its adapter gets a one-element
			// URL array.
			if (!path.equals("")) {
				holder.ll_tp.setVisibility(View.VISIBLE);
				imgpath = path.substring(1);
				ArrayList<String> imgUrlList = new ArrayList<String>();
				String fullImgUrl = Contants.DUDAO+imgpath;
				imgUrlList.add(fullImgUrl);
				imgUrl4 = imgUrlList.toArray(new String[imgUrlList
						.size()]);
				// Casts context to Activity to read the display density into the static field.
				// This requires the adapter to have been built with an Activity.
				DisplayMetrics outMetrics = new DisplayMetrics();
				holder.gridViews.setAdapter(new DynamicGridAdapter3(imgUrl4, context,urlList));// 设置适配器
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);// 获取分辨率
				density = outMetrics.density;
				// Rebuilds the URL from this row's own entry instead of reading imgUrl4, because
				// later rows overwrite that static array.
				holder.gridViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int gridPosition, long id) {
						 imgpath5 = (list.get(position).getImgurl()).substring(1);
				         ArrayList<String> imgUrlList5 = new ArrayList<String>();
				         String fullImgUrl5 = Contants.DUDAO+imgpath5;
				         imgUrlList5.add(fullImgUrl5);
				         imgUrls5 = imgUrlList5.toArray(new String[1]);
				         imageBrower(gridPosition,imgUrls5);
					}
				});
			}else{
				// Hiding the grid matters for recycled rows; otherwise a row without an image
				// would keep the previous row's grid.
				holder.ll_tp.setVisibility(View.GONE);
			}
			
			// 设置监听器
			holder.ll_jl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(context)) {
						if (BaseApplication.getUserID().equals("")) {
							intent=new Intent(context,LoginActivity.class);
							context.startActivity(intent);
						}else{
							intent=new Intent(context, AuthorJiaoliuActivity.class);
							Bundle bundle=new Bundle();
							bundle.putString("id", list.get(position).getId());
							bundle.putString("commentnum", list.get(position).getCommentnum());
							bundle.putString("content", list.get(position).getContent());
							bundle.putString("imageurl", list.get(position).getImageurl());
							bundle.putString("imgurl", list.get(position).getImgurl());
							bundle.putString("nickname", list.get(position).getNickname());
							bundle.putString("seenum", list.get(position).getSeenum());
							bundle.putString("title", list.get(position).getTitle());
							bundle.putString("iselite", list.get(position).getIselite());
							bundle.putString("createDate", list.get(position).getCreateDate());
							bundle.putString("createbyId", list.get(position).getCreatebyId());
							intent.putExtra("bundle", bundle);
							context.startActivity(intent);
						}
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
					
				}
			});
			
			return convertView;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes each collected avatar URL from the image loader's memory cache before the list
		// of URLs is dropped.
		if (urlList!=null&&urlList.size()>0) {
			for (String url : urlList) {
				LogUtil.I("JiaoliuFragment", "url  "+url);
				MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
			urlList=null;
		}
		// Nulling braProlist makes any pending request reply return early in onSuccess.
		if (braProlist!=null) {
			braProlist.clear();
			braProlist=null;
		}
		dkscjlAdapter=null;
		lv_jiaoliu=null;
		layout=null;
		context=null;
		
	}
	
}
