/*
 * Lists learning entries for the current author and opens one when it is tapped. The list is
 * requested once in onCreateView with author id, page and row count. A response with status "1"
 * and a nonzero total is parsed into braProxxlist and bound through a new DkscxxAdapter. A tap
 * sends users with an empty user id to the login screen and others to AuthorXuexiActivity with the
 * entry's ids and title. The adapter records each image address it loads in urlList, and
 * onDestroyView evicts those from the image loader's memory cache and resets the entry list.
 */
package com.example.dudao.fragment;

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
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.AuthorXuexiActivity;
import com.example.dudao.bean.Dkscxx;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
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

/**
 * 学习
 */
public class XuexiFragment extends Fragment {
	MyListView lv_xuexi;
    private View layout;
	private Context context;
	public DkscxxAdapter dkscxxAdapter;
	/**
	 * Shared field reused by each click, holding whichever screen was opened last.
	 */
	Intent intent;
	Bundle bundle;
	/**
	 * Image addresses recorded by getView; a row bound again adds its address again, so duplicates
	 * are possible.
	 */
	private ArrayList<String> urlList;
	ImageView iv_add_bepuin;
	/**
	 * Page number and row count are sent as strings; 1000 rows on page one is the only page ever
	 * requested.
	 */
	String page = "1";
    String rows = "1000";
	private List<Dkscxx> braProxxlist = new ArrayList<Dkscxx>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.xuexi_activity, null);
		context = getActivity();
		urlList = new ArrayList<String>();
		initView();
		// Loaded only when the view is created, so returning to this fragment does not refresh the
		// list.
		if (BaseApplication.isNetworkAvailable(context)) {
			http_xuexiView();
		}else {
			Toast.makeText(context,"网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		return layout;
	}


	private void initView(){
		lv_xuexi = (MyListView)layout.findViewById(R.id.lv_dasf_xuexi);
		lv_xuexi.setFocusable(false);
		lv_xuexi.setFocusableInTouchMode(false);//不主动获取焦点
		lv_xuexi.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				if (BaseApplication.isNetworkAvailable(context)) {
					// An empty user id counts as logged out and leads to LoginActivity instead of
					// the entry.
					if (BaseApplication.getUserID().equals("")) {
						//跳转
						intent = new Intent(context, LoginActivity.class);
						// Both branches use request code 0.
						startActivityForResult(intent, 0);
					}else {
						//跳转
						intent = new Intent(context, AuthorXuexiActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", braProxxlist.get(position).getId());
						// The author id comes from the application state, not from the tapped
						// entry.
						bundle.putString("authorId",BaseApplication.getAuthorId());
						bundle.putString("createbyId", braProxxlist.get(position).getCreatebyId());
						bundle.putString("title", braProxxlist.get(position).getTitle());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					}
				}else {
					Toast.makeText(context,"网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
        });

	}
	//学习网络
	private void http_xuexiView() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Fixed code "0216" together with page, rows and the author id forms the "inputStr" field.
		String inputStr = ToolsUtil.getDataStrDksfxx("0216", page, rows, BaseApplication.getAuthorId());
		requestParams.put("inputStr", inputStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String str) {
				if (str != null) {
					try {
						JSONObject jsonObject = new JSONObject(str);
						String strRows = jsonObject.getString("rows");
						 String total = jsonObject.getString("total");
						 // Result discarded; the call only requires the "message" key to be
						 // present.
						 jsonObject.getString("message");
						 String status = jsonObject.getString("status");

						// Any other status leaves the list and adapter as they were, with no
						// message shown.
						if ("1".equals(status)) { //请求成功
							// A total of "0" also keeps the earlier entries on screen, since the
							// list is not cleared.
							if (total.equals("0")){//数据为empty

							}else {
								JSONArray jsonArray = new JSONArray(strRows);
								// Cleared after the array parses; a row missing any of the fields
								// below stops the loop with the list partly filled and no new
								// adapter set.
								braProxxlist.clear();//清空集合
								for (int rowsNum = 0; rowsNum < jsonArray.length(); rowsNum++) {
									Dkscxx brandpro = new Dkscxx();
									JSONObject proobject = jsonArray.getJSONObject(rowsNum);
									brandpro.setId(proobject.getString("id"));
									brandpro.setCommentnum(proobject.getString("commentnum"));//评论数
									brandpro.setContent(proobject.getString("content"));//内容
									brandpro.setCreateDate(proobject.getString("createDate"));//创建时间

									brandpro.setIssee(proobject.getString("issee"));//浏览
									brandpro.setIsNewRecord(proobject.getString("isNewRecord"));
									brandpro.setImageurl(proobject.getString("imageurl"));
									brandpro.setRemarks(proobject.getString("remarks"));//描述
									brandpro.setPublishdate(proobject.getString("publishdate"));
									brandpro.setCreatebyId(proobject.getString("createbyId"));
									brandpro.setTitle(proobject.getString("title"));
									brandpro.setUpdateDate(proobject.getString("updateDate"));
									brandpro.setNickname(proobject.getString("nickname"));
									brandpro.setSeenum(proobject.getString("seenum"));
									brandpro.setImgurl(proobject.getString("imgurl"));
									brandpro.setSynopsis(proobject.getString("synopsis"));
									braProxxlist.add(brandpro);
								}
								// A new adapter per load, sharing braProxxlist by reference.
								dkscxxAdapter = new DkscxxAdapter(context, braProxxlist);
								lv_xuexi.setAdapter(dkscxxAdapter);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String str) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes only the cached bitmaps this fragment loaded; the list is dropped to null only
		// when it held at least one address, and onCreateView makes a new one.
		if(urlList != null && urlList.size() > 0){
			for (String uri : urlList) {
				MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
			urlList = null;
		}
		if(braProxxlist != null)
			braProxxlist.clear();
		// A fresh list replaces the cleared one; an adapter still around keeps the old, now empty
		// list.
		braProxxlist = new ArrayList<Dkscxx>();
	}

	/**
	 * Holds a row's child views as its tag, including the image container that getView shows or
	 * hides.
	 */
	public final class ViewxxHolde {
		public TextView tv_xx_title;
		public ImageView iv_xx_xiangpian;
		RelativeLayout rl_xp;
		public TextView tv_xx_neirong;
		public TextView tv_xx_chakan;
		public TextView tv_xx_pinglun;
	}
	private class DkscxxAdapter extends BaseAdapter {
		private List<Dkscxx> list;
		private LayoutInflater myInflater;
		private Context context;
		public DkscxxAdapter(Context ontext, List<Dkscxx> data) {
			super();
			myInflater = LayoutInflater.from(ontext);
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
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewxxHolde holderxx = null;
			Dkscxx nt = list.get(position); // 获取当前对象
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dksf_xx_list, null);
				holderxx = new ViewxxHolde();
				holderxx.tv_xx_title = (TextView) convertView.findViewById(R.id.tv_xx_title);//标题
				holderxx.iv_xx_xiangpian = (ImageView) convertView.findViewById(R.id.iv_xx_xiangpian);//相片
				holderxx.tv_xx_neirong = (TextView) convertView.findViewById(R.id.tv_xx_neirong);//内容
				holderxx.tv_xx_chakan = (TextView) convertView.findViewById(R.id.tv_xx_chakan);//查看
				holderxx.tv_xx_pinglun = (TextView) convertView.findViewById(R.id.tv_xx_pinglun);//评论
				holderxx.rl_xp = (RelativeLayout)convertView.findViewById(R.id.rl_xp);
				convertView.setTag(holderxx);
			} else {
				holderxx = (ViewxxHolde) convertView.getTag();
			}
			holderxx.tv_xx_title.setText(nt.getTitle());
			holderxx.tv_xx_neirong.setText(nt.getSynopsis());
			holderxx.tv_xx_chakan.setText(nt.getSeenum());
			holderxx.tv_xx_pinglun.setText(nt.getCommentnum());

			String path = nt.getImgurl();
			// An empty image path hides the whole picture container instead of showing a blank
			// image.
			if ("".equals(path)){
				holderxx.rl_xp.setVisibility(View.GONE);
			}else {
				holderxx.rl_xp.setVisibility(View.VISIBLE);
				// Drops the first character, so "/img/a.jpg" becomes "img/a.jpg" and is loaded
				// from Contants.DUDAO + "img/a.jpg".
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holderxx.iv_xx_xiangpian);
				// Records the exact address loaded so onDestroyView can evict it from the memory
				// cache.
				urlList.add(Contants.DUDAO+imgPath);
			}
			return convertView;
		}
	}
}
