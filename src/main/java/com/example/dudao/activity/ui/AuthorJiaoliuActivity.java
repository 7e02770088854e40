/*
 * Shows one post passed in through the starting intent's "bundle" extra, with a list of comments
 * under it that is fetched from Contants.URL_SHAOPU. Every server call posts a single "inputStr"
 * parameter built by a ToolsUtil helper with a request code: 0208 loads the list, and 0209 (add),
 * 0210 (delete), 0211 (like) and 0212 (unlike) change it. The write calls reuse the random value
 * and sign made in onCreate. Row buttons store the chosen comment id in a field (scrid, dzrid or
 * qxdzrid) just before calling the request method that reads it, and each write that returns
 * status "1" calls http_pinglunView again, which rebuilds the list. Tapping a row opens
 * AuthorhuifuActivity with request code 0, and onActivityResult reloads the list when that screen
 * returns.
 */
package com.example.dudao.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Dkscpl;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.imagecache.AsyncImageLoader;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.ObservableScrollView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.DqScrollView;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click handler for the back button, the blank area, the input panel toggles and
 * the send button, and as the scroll listener that hides the keyboard while the page scrolls.
 */
public class AuthorJiaoliuActivity extends BaseActivity implements View.OnClickListener,DqScrollView.ScrollViewListener{
	Bundle bundle;
	Intent intent;
	Context context;
	/**
	 * Loading dialog shown while the list or a new comment is being sent; onActivityResult
	 * replaces it with a new instance.
	 */
	Dialog pb;
	Bitmap bitmap = null;
	Bitmap bitmaps = null;
	/**
	 * imageurl is the author avatar path and imgurl the post picture path; both are turned into
	 * URLs by dropping their first character and prefixing Contants.DUDAO, and an empty string
	 * means no image is loaded.
	 */
	public String imageurl = "",imgurl = "", imgPath = "";
	LinearLayout ll_jz,ss_ll;
    RelativeLayout rl_srk,rl_ss;
	InputMethodManager imm;
	public DkscplAdapter dkscplAdapter;
	MyListView lv_wtpl;
	private ImageView iv_back;
	TextView tv_pl_pinglun,tv_fs_club,dasf_pl_name, dasf_pl_title,dasf_pl_neirong ,dasf_pl_time;
	EditText et_neirong_add;
    ImageView dasf_pl_jinghua,dasf_pl_zhaopian;
   /**
    * The adapter keeps this same list object, so the clear-and-refill in http_pinglunView changes
    * what the adapter shows.
    */
   private List<Dkscpl> braProlist = new ArrayList<Dkscpl>();
   CircleImageView tuxiang_pl_my;
   /**
    * Scratch values written by getView for every row it binds, so they hold the last bound row's
    * date parts; currentDate is filled by getTime.
    */
   private String currentDate,createDateTime,createMonth,createDate,createTime,createYear,currentYear;
   public String createDates,commentnum,content,iselite,nickname,seenum,title,authorId;
   String contents="";
   /**
    * rsid is the post id read from the bundle key "id"; it is sent with the list and add requests
    * and handed on to the reply screen.
    */
   public String rsid,createbyId;
	/**
	 * Holds the current user id; getView compares it with each comment's createbyId to decide
	 * whether the delete control is shown.
	 */
	String createby = "";
	/**
	 * Set by the delete dialog's positive button just before httpsc reads it.
	 */
	String scrid = "";
	/**
	 * Set by the like button of a row just before httpdz reads it.
	 */
	public String dzrid;
	/**
	 * Set by the unlike button of a row just before httpqxdz reads it.
	 */
	public String qxdzrid;
	/**
	 * random and sign are filled in onCreate and again in onActivityResult, and the add, delete,
	 * like and unlike requests send them.
	 */
	String random = "",sign = "",id = "";//用于提交评论的id字段设置为空
	/**
	 * Sent as text with the 0208 list request; nothing in this class changes them.
	 */
	String page="1",rows="1000";
	ObservableScrollView scrollView1;
	/**
	 * Never assigned, so it keeps Java's default false each time it is passed to createRandom.
	 */
	private boolean numberDecimal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the window when the keyboard opens, which keeps the bottom input
		// panel in view; STATE_HIDDEN keeps the keyboard closed when the screen opens.
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.dasf_jl_activity);

		context = this;

		intent = getIntent();
		// Created here but shown only after the list request has been sent below.
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		
		/**
		 * 生成随机数sign
		 */
		random = RandomActivity.createRandom( numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		
		// The screen needs this bundle: createDates and iselite are dereferenced below with no
		// null check.
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			// createby comes from the logged-in user, not from the bundle.
			this.createby = BaseApplication.getUserID();
			this.rsid=bundle.getString("id");
			this.authorId=bundle.getString("authorId");
			this.commentnum=bundle.getString("commentnum");
			this.content=bundle.getString("content");
			this.imageurl=bundle.getString("imageurl");
			this.imgurl=bundle.getString("imgurl");
			this.nickname=bundle.getString("nickname");
			this.seenum=bundle.getString("seenum");
			this.title=bundle.getString("title");
			this.iselite=bundle.getString("iselite");
			this.createDates=bundle.getString("createDate");
			this.createbyId=bundle.getString("createbyId");
		}
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollView_jl);
		// Any scroll reaches onScrollChanged, which closes the keyboard.
		scrollView1.setScrollViewListener(this);
		//控制屏幕的空白区域
		ss_ll = (LinearLayout) findViewById(R.id.ll_ss);
		ss_ll.setOnClickListener(this);
		//控制第一次显示输入框，和评论添加,以及搜索框的显示
		rl_srk = (RelativeLayout) findViewById(R.id.rl_jl_srk);
		rl_ss = (RelativeLayout) findViewById(R.id.rl_ss);
		ll_jz = (LinearLayout) findViewById(R.id.ll_jz);
		et_neirong_add = (EditText) findViewById(R.id.et_jl_club);
		tv_fs_club = (TextView) findViewById(R.id.tv_jl_club);
		// The input panel stays hidden until rl_ss or tv_pl_pinglun is tapped.
		rl_srk.setVisibility(View.GONE);
		tv_fs_club.setOnClickListener(this);
		rl_ss.setOnClickListener(this);
		lv_wtpl = (MyListView) findViewById(R.id.lv_wtpl);
		iv_back = (ImageView) findViewById(R.id.iv_back);		
		tuxiang_pl_my = (CircleImageView) findViewById(R.id.tuxiang_pl_my);
		tv_pl_pinglun=(TextView) findViewById(R.id.tv_pl_pinglun);
		dasf_pl_name = (TextView) findViewById(R.id.dasf_pl_name);
		dasf_pl_title = (TextView) findViewById(R.id.dasf_pl_title);
		dasf_pl_neirong = (TextView) findViewById(R.id.dasf_pl_neirong);
		dasf_pl_time = (TextView) findViewById(R.id.dasf_pl_time);
		iv_back.setOnClickListener(this);
		tv_pl_pinglun.setOnClickListener(this);
		dasf_pl_jinghua = (ImageView) findViewById(R.id.dasf_pl_jinghua);
		dasf_pl_zhaopian= (ImageView) findViewById(R.id.dasf_pl_zhaopian);
		
        // Keeps the first ten characters, which is the yyyy-MM-dd part when the value follows the
        // same layout as getTime's formatter; a shorter string throws
        // StringIndexOutOfBoundsException.
        String beginTimes=createDates.substring(0, 10);
		dasf_pl_time.setText(beginTimes);
		
		//用户昵称
		if (nickname == null) {
			dasf_pl_name.setText("");
		}else{
			if (nickname.equals("null")) {
				dasf_pl_name.setText("");
			}else{
				dasf_pl_name.setText(nickname);
			}
			
		}
		//标题
		dasf_pl_title.setText(title);
		//内容
		dasf_pl_neirong.setText(content);
		
		//listview的点击事件
		lv_wtpl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Before leaving, the input panel is closed, the draft is cleared and the keyboard
				// is hidden, so the screen is tidy on return.
				if (BaseApplication.isNetworkAvailable(context)) {
					rl_srk.setVisibility(View.GONE);
					et_neirong_add.setText("");
					imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0);
					
					// This overwrites the intent field; onActivityResult calls getIntent() rather
					// than reading this field, so it still gets the original bundle.
					intent = new Intent(context,AuthorhuifuActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("id", braProlist.get(position).getId());
					bundle.putString("authorId", authorId);
					bundle.putString("rsid", rsid);
					bundle.putString("commentnum",braProlist.get(position).getCommentnum());
					bundle.putString("content",braProlist.get(position).getContent());
					bundle.putString("createDate",braProlist.get(position).getCreateDate());
					bundle.putString("imageurl",braProlist.get(position).getImageurl());
					bundle.putString("imgurl",braProlist.get(position).getImgurl());
					bundle.putString("islike",braProlist.get(position).getIslike());
					bundle.putString("isNewRecord",braProlist.get(position).getIsNewRecord());
					bundle.putString("likenum",braProlist.get(position).getLikenum());
					bundle.putString("nickname",braProlist.get(position).getNickname());
					bundle.putString("remarks",braProlist.get(position).getRemarks());
					bundle.putString("updateDate",braProlist.get(position).getUpdateDate());

					intent.putExtra("bundle", bundle);
					// Request code 0 is the only case onActivityResult handles.
					startActivityForResult(intent,0);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		//精华
		if (iselite.equals("0")) {
			dasf_pl_jinghua.setVisibility(View.GONE);
		}else{
			dasf_pl_jinghua.setVisibility(View.VISIBLE);
		 }
		
		// An empty imgurl hides the picture; otherwise the first character is dropped, so a path
		// "/x.jpg" is fetched as Contants.DUDAO + "x.jpg".
		if ("".equals(imgurl)){
			dasf_pl_zhaopian.setVisibility(View.GONE);
		}else{
			dasf_pl_zhaopian.setVisibility(View.VISIBLE);
			Log.e("imgurl0=", "imgurl0"+imgurl);
			String imgPath = imgurl.substring(1, imgurl.length());
			String imgUrl = Contants.DUDAO + imgPath;
            AsyncImageLoader asyncImageLoader=new AsyncImageLoader(getApplicationContext());
            // File caching is turned off; the callback sets the bitmap only when one arrived, so a
            // failed download leaves the view unchanged.
            asyncImageLoader.setCache2File(false);
            asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());
            asyncImageLoader.downloadImage(imgUrl, true, new AsyncImageLoader.ImageCallback() {
                public void onImageLoaded(Bitmap bitmapt, String imageUrl) {
                    if(bitmapt != null){
                    	 dasf_pl_zhaopian.setImageBitmap(bitmapt);
                    }
                }
            });
		}

		// The avatar uses the Universal Image Loader singleton with the same first-character strip
		// as the picture.
		if (!"".equals(imageurl)){
			Log.e("iv1=", ""+imageurl);
			ImageLoader.getInstance().displayImage(Contants.DUDAO+ imageurl.substring(1, imageurl.length()), tuxiang_pl_my);
		}
		
		// With no network nothing is requested and the list stays empty; otherwise the dialog is
		// shown and each http_pinglunView callback dismisses it.
		if (BaseApplication

				.isNetworkAvailable(context)) {
			http_pinglunView();
			
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接",
					Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Posts code 0208 with page, rows, rsid and createby, and sends no sign. On success it
	 * rebuilds braProlist from the response's "rows", switches between the empty view and the list
	 * view by "total", and binds a new adapter. It reads "status" and "message" but does not
	 * branch on them, so the list is rebuilt whatever status comes back.
	 */
	private void http_pinglunView() {//获取评论列表，这个接口，是获取多条评论列表
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
	
		String str = "";
		str = ToolsUtil.getDataStrDksfpl("0208",page,rows,rsid,createby);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", ""+ requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}

			@Override
			public void onSuccess(String str) {
				pb.dismiss();
				if (str != null) {
					try {
						Log.e("0208=", "0208=" + str);
						JSONObject jsonObject = new JSONObject(str);
						// This local rows hides the field of the same name; the value is JSON
						// array text that is parsed again just below.
						String rows = jsonObject.getString("rows");// 评论内容
						String total = jsonObject.getString("total");
						String message = jsonObject.getString("message");
						String status = jsonObject.getString("status");
						
						// 将json的评论列表转为对象
						JSONArray weibolist = new JSONArray(rows);

						// The list is cleared before refilling, so each refresh replaces the rows
						// rather than appending. Any missing key throws JSONException, which is
						// logged; the list view is then not re-bound, only notified of the change.
						braProlist.clear();
						// Each element must carry all thirteen keys read below. If one is missing,
						// the rows parsed before it stay in braProlist.
						for (int i = 0; i < weibolist.length(); i++) {
							Dkscpl bInfo = new Dkscpl();
							JSONObject weibo = weibolist.getJSONObject(i);
							bInfo.setCommentnum(weibo.getString("commentnum"));
							bInfo.setContent(weibo.getString("content"));
						    bInfo.setCreateDate(weibo.getString("createDate"));
						    bInfo.setId(weibo.getString("id"));
						    bInfo.setImageurl(weibo.getString("imageurl"));
						    bInfo.setImgurl(weibo.getString("imgurl"));
						    bInfo.setIslike(weibo.getString("islike"));
						    bInfo.setIsNewRecord(weibo.getString("isNewRecord"));
						    bInfo.setLikenum(weibo.getString("likenum"));
						    bInfo.setNickname(weibo.getString("nickname"));
						    bInfo.setRemarks(weibo.getString("remarks"));
						    bInfo.setUpdateDate(weibo.getString("updateDate"));
						    bInfo.setCreatebyId(weibo.getString("createbyId"));

							braProlist.add(bInfo);
						}
						
						// total is compared as text, so only the exact string "0" counts as an
						// empty list: it shows rl_ss and hides ll_jz, and any other value does the
						// reverse.
						if (total.equals("0")) {
							rl_ss.setVisibility(View.VISIBLE);
							ll_jz.setVisibility(View.GONE);
						}else{
							rl_ss.setVisibility(View.GONE);
							ll_jz.setVisibility(View.VISIBLE);
						}
						// A new adapter is built on every refresh; the field keeps it so the JSON
						// error path can notify it.
						dkscplAdapter = new DkscplAdapter(AuthorJiaoliuActivity.this, braProlist);
						// 为listview设置一个适配器
						lv_wtpl.setAdapter(dkscplAdapter);

					} catch (JSONException e) {
						if (dkscplAdapter != null) {
							dkscplAdapter.notifyDataSetChanged();
						}
						e.printStackTrace();
					}
				} else {
					// A null body only shows a toast and leaves the list as it was.
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}
	
	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById calls.
	 */
	public final class ViewHolde {
		public TextView dasf_pl_name;
		public TextView dasf_pl_title;
		public TextView dasf_pl_yue,dasf_pl_ri;
		public TextView dasf_pl_sc;
		public TextView tv_dasf_pl_dianzan;
		public ImageView iv_dasf_pl_dianzan;
		public TextView tv_dasf_pl_pinglun;
		public TextView tv_dasf_jl_pinglun;
		public TextView tv_dasf_jl_chakan;
		CircleImageView tuxiang_pl_my;


	}

	/**
	 * Formats the current time as yyyy-MM-dd HH:mm:ss into currentDate; getView uses only its
	 * first four characters, the year.
	 */
	private void getTime() {
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Date curDate = new Date(System.currentTimeMillis());//获取当前时间

         currentDate = formatter.format(curDate);
		
	}
	
	/**
	 * Adapter over braProlist; the item id is simply the position.
	 */
	private class DkscplAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<Dkscpl> list;

		public DkscplAdapter(Context context, List<Dkscpl> list) {
			this.myInflater = LayoutInflater.from(context);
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
			return position;
		}

		/**
		 * Binds one comment row: the delete control for the user's own comments, a date label
		 * relative to now, the like count and state, the reply count and the avatar.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			 Dkscpl nt = list.get(position);

			 ViewHolde holder;
			// The row is inflated with a null parent, and its holder is kept in the view tag so a
			// recycled row reuses it.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dksf_pl_list, null);

				holder = new ViewHolde();
				holder.tuxiang_pl_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_pl_my);
				holder.dasf_pl_name = (TextView) convertView.findViewById(R.id.dasf_pl_name);
				holder.dasf_pl_title = (TextView) convertView.findViewById(R.id.dasf_pl_title);
				holder.dasf_pl_yue = (TextView) convertView.findViewById(R.id.dasf_pl_yue);
				holder.dasf_pl_ri= (TextView) convertView.findViewById(R.id.dasf_pl_ri);
				holder.dasf_pl_sc = (TextView) convertView.findViewById(R.id.dasf_pl_sc);
				holder.iv_dasf_pl_dianzan= (ImageView) convertView.findViewById(R.id.iv_dasf_pl_dianzan);
				holder.tv_dasf_pl_dianzan = (TextView) convertView.findViewById(R.id.tv_dasf_pl_dianzan);
				holder.tv_dasf_pl_pinglun = (TextView) convertView.findViewById(R.id.tv_dasf_pl_pinglun);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolde) convertView.getTag();
			} 
			// The delete control appears only when the comment's createbyId equals the current
			// user id; a null createbyId gives false and hides it.
			if (createby.equals(nt.getCreatebyId())) {
				holder.dasf_pl_sc.setVisibility(View.VISIBLE);
				// Listeners are set again on every bind because rows are recycled; the final
				// position captured here picks the comment when the click happens.
				holder.dasf_pl_sc.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(AuthorJiaoliuActivity.this)) {
							//创建一个对话框对象
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
			   				builder.setTitle("删除评论记录！")
			   				.setMessage("确定要删除吗？")
			   				.setPositiveButton("是", new DialogInterface.OnClickListener() {//相应“确定键”的点击事件
			   					@Override
			   					public void onClick(DialogInterface dialog, int which) {
			   						// The id is read from the list at click time, and httpsc reads
			   						// scrid next.
			   						scrid = list.get(position).getId();
			   						Log.e("scrid1=", "scrid==" + scrid);
			   						httpsc();

			   					}
			   				})
			   				.setNegativeButton("否",  new DialogInterface.OnClickListener() {
			   					@Override
			   					public void onClick(DialogInterface dialog, int which) {
			   						dialog.cancel();
			   					}
			   				})
			   				.show();
						} else {
							Toast.makeText(context, "网络异常，请检查网络连接",
									Toast.LENGTH_LONG).show();
						}				
					}
				});
				
			}else{
				holder.dasf_pl_sc.setVisibility(View.GONE);
			}

			holder.dasf_pl_name.setText(nt.getNickname());
			holder.dasf_pl_title.setText(nt.getContent());
			// Assumes the yyyy-MM-dd HH:mm:ss layout: characters 0-3 give the year, 5-6 the month,
			// 8-9 the day and 11-15 HH:mm; a value shorter than 16 characters throws.
			createDateTime = nt.getCreateDate();
			createYear = createDateTime.substring(0, 4);
            createMonth = createDateTime.substring(5, 7);
            createDate = createDateTime.substring(8, 10);
            createTime=createDateTime.substring(11, 16);
            // The current time is fetched again for every row to get the current year.
            getTime();
            currentYear = currentDate.substring(0, 4);
            // In the current year the label is "今天", "昨天" or "MM月dd日", each followed by HH:mm; in
            // other years the year is added in front. If DateUtil throws ParseException the text
            // is not set, so a recycled row keeps its old label.
            if (createYear.equals(currentYear)) {
	            	try {
	                	if (DateUtil.IsToday(createDateTime)) {
	    					holder.dasf_pl_yue.setText("今天"+"   "+createTime);
	    				}else {
	    					try {
								if (DateUtil.IsYesterday(createDateTime)) {
									holder.dasf_pl_yue.setText("昨天"+"   "+createTime);
								}else{
									holder.dasf_pl_yue.setText(createMonth+"月"+createDate + "日"+"   "+createTime);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
	    				}
	    			} catch (ParseException e) {
	    				e.printStackTrace();
	    			}
            }else {
            	holder.dasf_pl_yue.setText(createYear+"年"+createMonth+"月"+createDate + "日"+"   "+createTime);
			}
		
			holder.tv_dasf_pl_dianzan.setText(nt.getLikenum());
			// commentnum is wrapped in text, so a reply count of 3 shows as "共3条回复".
			holder.tv_dasf_pl_pinglun.setText("共"+nt.getCommentnum()+"条回复");
			
			final String path= nt.getImageurl();
			// An islike of exactly "0" shows the vd_like icon and a click sends a like through
			// httpdz; any other value shows vd_like1 and a click goes to httpqxdz.
			if (nt.getIslike().equals("0")) {
				holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.vd_like);
				holder.iv_dasf_pl_dianzan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(AuthorJiaoliuActivity.this)) {
							// The row's id is read at click time into the shared field that httpdz
							// sends.
							dzrid = list.get(position).getId();
							Log.e("dzrid1=", "" + dzrid);
							httpdz();
						} else {
							Toast.makeText(context, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
						}
					}
				});
			}else {
				holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.vd_like1);
				holder.iv_dasf_pl_dianzan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkAvailable(AuthorJiaoliuActivity.this)) {
							// Same pattern as the like button, using qxdzrid and httpqxdz.
							qxdzrid = list.get(position).getId();
							Log.e("qxdzrid=", "" + qxdzrid);
							httpqxdz();
						} else {
							Toast.makeText(context, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			
			// An empty imageurl leaves the row's avatar empty.
			String userImages = path.length() > 0 ? Contants.DUDAO + path.substring(1, path.length()) : "";
			// A non-empty path loses its first character before Contants.DUDAO is put in front,
			// the same as the header avatar.
			ImageLoader.getInstance().displayImage(userImages, holder.tuxiang_pl_my);


			return convertView;
		}

	}
	/****
	   * @Description:点赞
	   * @Methor: httpdz
	   * @Return: void
	   * 0211　用户对开讲社访评论点赞
	   */
	private void httpdz() {
		// Posts code 0211 with the sign, random, dzrid and createby. Only status "1" reloads the
		// list, which redraws the like icon and count from the server; any other status gives no
		// feedback, and onFailure only logs.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		
		String str = "";
		str = ToolsUtil.getDataStrDksfdz("0211",sign,random,dzrid,createby);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", ""+ requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
			}

			@Override
			public void onSuccess(String str) {
				pb.dismiss();
				if (str != null) {
					try {
						
						Log.e("0211=", "0211=" + str);
						JSONObject jsonObject = new JSONObject(str);
						final String message = jsonObject.getString("message");
						String status = jsonObject.getString("status");
						
						if (status.equals("1")) {
							http_pinglunView();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}
	/****
	   * @Description:取消点赞
	   * @Methor: httpqxdz
	   * @Return: void
	   */
	private void httpqxdz() {
		// Posts code 0212 with the sign, random, qxdzrid and createby; the response is handled
		// like httpdz, with a reload only on status "1".
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		
		String str = "";
		str = ToolsUtil.getDataStrDksfdz("0212",sign,random,qxdzrid,createby);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", ""+ requestParams);
		
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
			}

			@Override
			public void onSuccess(String str) {
				pb.dismiss();
				if (str != null) {
					try {
						Log.e("0212=", "0212=" + str);
						JSONObject jsonObject = new JSONObject(str);
						final String message = jsonObject.getString("message");
						String status = jsonObject.getString("status");
						
						if (status.equals("1")) {
							http_pinglunView();
                        }

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}
	
/**
 * @Description:删除评论
 * @Methor: httpsc
 * @Return: void
 */
	private void httpsc() {
		// Posts code 0210 with the sign, random and scrid, and sends no createby. The server's
		// message is shown as a toast whatever the status.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		
		String str = "";
		str = ToolsUtil.getDataStrDksfsc("0210",sign,random,scrid);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", ""+ requestParams);
		
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
			}

			@Override
			public void onSuccess(String str) {
				pb.dismiss();
				if (str != null) {
					try {
						Log.e("0210=", "0210=" + str);
						JSONObject jsonObject = new JSONObject(str);
						final String message = jsonObject.getString("message");
						String status = jsonObject.getString("status");
						
						if (status.equals("1")) {
						   	// The dialog is shown again so that it covers the reload until
						   	// http_pinglunView's callback dismisses it.
						   	pb.show();
                            Toast.makeText(AuthorJiaoliuActivity.this, message,Toast.LENGTH_LONG).show();
                            http_pinglunView();
						}else{
							Toast.makeText(AuthorJiaoliuActivity.this, message,Toast.LENGTH_LONG).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	
		
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
                finish();
               break;
       // With the network up, a tap on the blank area closes the input panel, clears the draft and
       // hides the keyboard; without it, only a toast appears and the panel stays open.
       case R.id.ll_ss://空白处点击事件
            //隐藏输入框并隐藏键盘
            if (BaseApplication.isNetworkAvailable(this)) {
                rl_srk.setVisibility(View.GONE);
                et_neirong_add.setText("");
                imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); //强制隐藏键盘
            }else {
	            Toast toast = Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG);
	            toast.show();
            }
            break;
       // rl_ss and tv_pl_pinglun both only reveal the input panel; the keyboard is not opened
       // here.
       case R.id.rl_ss:
           rl_srk.setVisibility(View.VISIBLE);
           break;
       case R.id.tv_pl_pinglun:	
    	   rl_srk.setVisibility(View.VISIBLE);
           break;
       case R.id.tv_jl_club:
           if (BaseApplication.isNetworkAvailable(this)) {
               // The text is trimmed first, so input made only of spaces counts as empty and
               // nothing is sent.
               contents = et_neirong_add.getText().toString().trim();
               if (contents.equals("")) {
                   Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
               } else {
                   pb.show();
                   http_add();
               }
           } else {
	            Toast toast = Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG);
	            toast.show();
           }

           break;
         }
      }
	/**
	 * Posts code 0209 with the sign, random, the empty id, rsid, the trimmed contents and
	 * createby. On status "1" it reloads the list, clears the box, hides the panel and closes the
	 * keyboard; any other status shows the server's message. Unlike the like and delete calls,
	 * onFailure here also dismisses the dialog and shows a toast.
	 */
	private void http_add() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();

		String str = "";
		str = ToolsUtil.getDataStrDkaddpl("0209",sign,random,id,rsid,contents,createby);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", ""+ requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onFailure(String t) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(String str) {
				pb.dismiss();
				if (str != null) {
					try {
						Log.e("0209=", "0209=" + str);
						JSONObject jsonObject = new JSONObject(str);
						String message = jsonObject.getString("message");
						String status = jsonObject.getString("status");
						
						if (status.equals("1")) {
							http_pinglunView();
							et_neirong_add.setText("");
							rl_srk.setVisibility(View.GONE);
							imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); //强制隐藏键盘
						}else{
							Toast.makeText(AuthorJiaoliuActivity.this, message,
									Toast.LENGTH_LONG).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 0:

			// 返回时重新请求评论列表
			if (BaseApplication.isNetworkAvailable(AuthorJiaoliuActivity.this)) {

				// This replaces pb, so later dismiss calls act on this new dialog instance.
				pb = Z_PopuWindou.createLoadingDialog(context, "");
				pb.show();

				/**
				 * 生成随机数sign
				 */
				random = RandomActivity.createRandom( numberDecimal, 32);
				sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
				
				 intent = getIntent();
				bundle = intent.getBundleExtra("bundle");
					
				if (bundle != null) {
					createby = BaseApplication.getUserID();
					this.rsid = bundle.getString("id");
					// authorId is read again here along with the other bundle values.
					this.authorId=bundle.getString("authorId");
			        this.commentnum=bundle.getString("commentnum");
			        this.content=bundle.getString("content");
			        this.imageurl=bundle.getString("imageurl");
			        this.imgurl=bundle.getString("imgurl");
			        this.nickname=bundle.getString("nickname");
			        this.seenum=bundle.getString("seenum");
			        this.title=bundle.getString("title");
			        this.iselite=bundle.getString("iselite");
			        this.createDate=bundle.getString("createDate");
			        this.createbyId=bundle.getString("createbyId");
					 Log.e("imageurl=", ""+imageurl);
					 Log.e("imgurl=", ""+imgurl);
				     Log.e("id=", ""+rsid);
				}
				// The list is reloaded even when the intent has no bundle; rsid then keeps its
				// earlier value.
				http_pinglunView();
				
				
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "当前没有可用网络！",
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		}
	}

	@Override
	public void onScrollChanged(View scrollView, int x, int y, int oldx,
			int oldy) {
		// Only scrolls of scrollView1 close the keyboard; the input panel itself stays visible.
		if (scrollView == scrollView1) {
			//隐藏键盘
			imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); //强制隐藏键盘
		}
		
	}

}
