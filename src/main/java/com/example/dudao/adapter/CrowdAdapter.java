/*
 * Supplies pager pages from the caller's prebuilt views in mList and binds the Crowds entry at the
 * same index into each page when it is instantiated. Binding sets the name, the target and raised
 * amounts, a status label, the progress bar and a rounded image. It also sets a tap handler that
 * opens the login screen when the user id is empty and AuthorCrowdXqActivity otherwise. Each bound
 * image URL is appended to the caller's urlList. mList and list2 share positions, so list2 needs
 * at least as many entries as mList.
 */
package com.example.dudao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.AuthorCrowdXqActivity;
import com.example.dudao.bean.Crowds;
import com.example.dudao.http.Contants;
import com.example.dudao.image.ZQImageViewRoundOval;
import com.example.dudao.text.MySeekBars;
import com.example.dudao.util.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CrowdAdapter extends PagerAdapter {

	private String authorIds;
	MySeekBars crowd_seekBar;
	ZQImageViewRoundOval crowd_riv;
	TextView crowd_sm;
	TextView crowd_zcjq;
	TextView crowd_zt;
	private Context context;
	/** 显示图片下的标签 */
	LinearLayout ll_crowd_lb;
	/** 列表数据 */
	private List<Crowds> list2 = new ArrayList<Crowds>();
	/**
	 * The caller's list is appended to during every instantiateItem, so a page instantiated twice
	 * adds its URL twice.
	 */
	ArrayList<String> urlList;
	private List<View> mList;

	public CrowdAdapter(List<View> list, List<Crowds> url_list,
			ArrayList<String> urlList, Context context, String authorId) {
		this.list2 = url_list;
		this.urlList = urlList;
		this.mList = list;
		this.context = context;
		this.authorIds = authorId;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached from the container. It stays in mList and is reused the next
		// time the page is instantiated.
		container.removeView(mList.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page key is the view itself, which matches what instantiateItem returns.
		return arg0 == arg1;
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mList.get(position);
		ll_crowd_lb = (LinearLayout) view.findViewById(R.id.ll_crowd_lb);
		ll_crowd_lb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty user id is treated as not signed in.
				if(BaseApplication.getUserID().equals("")){
					Intent intent2 = new Intent(context, LoginActivity.class);
					context.startActivity(intent2);
				}else{
					Intent intent = new Intent(context,AuthorCrowdXqActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("crowd_id", list2.get(position).getId());
					bundle.putString("authorId", authorIds);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			}
		});
		crowd_riv = (ZQImageViewRoundOval) view.findViewById(R.id.crowd_riv);
		crowd_sm = (TextView) view.findViewById(R.id.crowd_sm);
		crowd_zcjq = (TextView) view.findViewById(R.id.crowd_zcjq);
		crowd_zt = (TextView) view.findViewById(R.id.crowd_zt);
		crowd_sm.setText(list2.get(position).getName());
		crowd_zcjq.setText("目标   "+list2.get(position).getAmount()+"  |  已筹   "+list2.get(position).getGetamount());
		// Status "1", "2" and "0" each get a label. Any other value leaves the text unchanged.
		if (list2.get(position).getStatus().equals("1")) {
			crowd_zt.setText("进行中");
		} else if (list2.get(position).getStatus().equals("2")) {
			crowd_zt.setText("已结束");
		} else if (list2.get(position).getStatus().equals("0")) {
			crowd_zt.setText("未开始");
		}
		MySeekBars crowd_seekBar = (MySeekBars) view.findViewById(R.id.crowd_seekBar);
		// Progress must be an integer string, or Integer.valueOf throws NumberFormatException.
		int ps = Integer.valueOf(list2.get(position).getProgress());
		crowd_seekBar.setProgress(ps);
		if(!TextUtils.isEmpty(list2.get(position).getImgurl())){
			// The first character is dropped. With a "|", the string is split and only the first
			// URL is shown and recorded, so "/a.jpg|b.jpg" displays DUDAO + "a.jpg".
			String imgurl = list2.get(position).getImgurl().substring(1, list2.get(position).getImgurl().length());
			if(imgurl.contains("|")){
				String[] imgUrls = imgurl.split("\\|");
				ArrayList<String> list1= new ArrayList<String>();
				for (int i = 0; i < imgUrls.length; i++) {
					String imgUrl = Contants.DUDAO + imgUrls[i];
					list1.add(imgUrl);
				}
				Log.e("list1.get(0)=", "list1.get(0)="+list1.get(0));
				if (list1.size() > 1) Log.e("list1.get(1)=", "list1.get(1)="+list1.get(1));
				ImageLoader.getInstance().displayImage(list1.get(0),
						crowd_riv);
				urlList.add(list1.get(0));
			}else{
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgurl,
						crowd_riv);
				urlList.add(Contants.DUDAO+imgurl);
			}
		}
		crowd_riv.setType(1);
		crowd_riv.setRoundRadius(8);
		// Removing the view first stops addView from throwing when the reused view is still
		// attached to the container from an earlier instantiation.
		container.removeView(mList.get(position));
		container.addView(mList.get(position));
		return mList.get(position);
	}
}
