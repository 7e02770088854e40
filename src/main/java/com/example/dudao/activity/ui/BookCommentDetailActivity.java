/*
 * Shows one book comment with its author, book, post time, like count and attached pictures, and
 * lists the replies under it. onCreate copies the comment's fields out of the intent's "bundle"
 * extra, initView draws them and wires the like area, and getHfComment loads the replies into
 * CommentHfAdapter. Sending a reply or deleting one's own reply posts message 1 to mHandler, which
 * reloads the whole reply list. Every request goes to Contants.URL_SHAOPU as a single "inputStr"
 * parameter that ToolsUtil builds from a code string, sign and random, so sign has to match the
 * current userId before any request is sent.
 */
package com.example.dudao.activity.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.bean.ProductCommentHf;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.Utils;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ToolsUtil;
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
 * The activity is the click listener for the back button and the send link; the like area ends up
 * with its own listener, set at the end of initView.
 */
public class BookCommentDetailActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = BookCommentDetailActivity.class.getName();
	private TextView title;
	protected Intent intent;
	Context context;
	protected CommentHfAdapter commentHfAdapter;
	
	private MyListView lvCommentHf;
	private EditText etWriteComment;
	private TextView tvSent;
	
	private ScrollView mScrollview;
	
	/**
	 * Reply rows shown in the list. getHfComment clears and refills this same object, and each
	 * CommentHfAdapter keeps a reference to it rather than a copy.
	 */
	private List<ProductCommentHf> booksCommenetHflist = new ArrayList<ProductCommentHf>();
	private String contentStr;
	/**
	 * The date pieces below are shared scratch fields: initView fills them for the comment itself,
	 * then every getView call overwrites them for the reply row being drawn.
	 */
	private String createDateTime;
	private String createMonth;
	private String createDate;
	private String createTime;
	private String createYear;
	/**
	 * Filled by getTime as yyyy-MM-dd HH:mm:ss; only its first four characters are read.
	 */
	private String currentDate;
	private String currentYear;
	private String commentId;
	private String mid;//评论对应的产品id
	private String createById;//评论对应的user id
	private String bookId;
	private String bookName;
	private String bookImgUrl;
	private String nickName;
	private String avatorUrl;
	private String contents;
	private String imageurl;
	private String commentDate;
	private String isLike;
	private String likeNum;
	private String commentNum;
	
	private String bookAuthorName;
	private String bookAuthornation;
	
	private ImageView imgAvator;
	private TextView tvName;
	private TextView tvContent;
	private TextView tvtime;
	private TextView tvGoodsName;
	private TextView tvLikeNum;
	private ImageView imgLike;
	private LinearLayout linear_like;
	private TextView tvCommentNum;
	private XCRoundRectImageView imgLogo;
	private TextView tv_book_author,tv_book_nation;
	
	private GridView gridView;
	private String imgpath;
	/**
	 * Full picture URLs, kept so the grid click listener can hand all of them to the image viewer.
	 */
	private String[] imgUrls2;
	private float density;
	private RelativeLayout relGetCoin;
	/**
	 * Never assigned here, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String random;
	private String sign;
	private String userId;
	/**
	 * Code string of the like request, checked again in its callback to pick which update to
	 * apply.
	 */
	protected String comm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_comment_detail_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// random is made once per screen. The sign derived from userId and random is reused by every
		// request sent from here; onResume makes both again for the user signed in then.
		random = RandomActivity.createRandom(numberDecimal, 32);
		userId = BaseApplication.getUserID();
	    sign = RSAUtils.getSign(userId,random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("评论详情");
		
		// Every value is read by key from the extra named "bundle" and is null if the sender left
		// that key out.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle != null){
			commentId = bundle.getString("commentId");
			mid = bundle.getString("mid");
			createById = bundle.getString("createBy");
			bookId = bundle.getString("goodsId");
			bookName = bundle.getString("goodsName");
			bookImgUrl = bundle.getString("goodsLogoUrl");
			nickName = bundle.getString("nickName");
			avatorUrl = bundle.getString("avatorUrl");
			contents = bundle.getString("contents");
			imageurl = bundle.getString("imgUrl");
			commentDate = bundle.getString("commentDate");
			isLike = bundle.getString("isLike");
			likeNum = bundle.getString("likeNum");
			commentNum = bundle.getString("commentNum");
			
			bookAuthorName= bundle.getString("bookAuthorName");
			bookAuthornation= bundle.getString("bookAuthornation");
		}
		
		// initView reads the fields copied above, so it must run after them.
		initView();
		
		// Only this first reply load depends on the network check; later reloads through mHandler
		// don't test it.
		if (BaseApplication.isNetworkAvailable(context)) {
			getHfComment();
		} else {
			Utils.showToast(this, "当前没有可用网络！", 2000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from a login started here, requests go out for the user signed in now
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
	}

	/**
	 * Binds the views, fills them from the bundle fields, sizes the picture grid and wires the
	 * like area.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		mScrollview = (ScrollView)findViewById(R.id.scrollview);
		imgAvator = (ImageView) findViewById(R.id.avator);
		tvName = (TextView) findViewById(R.id.name);
		tvContent = (TextView) findViewById(R.id.content);
		tvtime = (TextView)findViewById(R.id.tv_time);
		tvLikeNum = (TextView)findViewById(R.id.tv_like_num);
		imgLike = (ImageView) findViewById(R.id.img1);
		tvCommentNum = (TextView)findViewById(R.id.tv_comment_num);
		gridView = (GridView)findViewById(R.id.gridView);
		
		imgLogo = (XCRoundRectImageView) findViewById(R.id.img_sp);
		tvGoodsName =(TextView)findViewById(R.id.tv_sp);
		tv_book_nation = (TextView) findViewById(R.id.book_nation);
		tv_book_author = (TextView) findViewById(R.id.book_author);
		
		lvCommentHf = (MyListView) findViewById(R.id.lv_comment_hf);
		etWriteComment = (EditText) findViewById(R.id.et_write_comment);
		tvSent = (TextView) findViewById(R.id.tv_send);
		linear_like = (LinearLayout) findViewById(R.id.linearLayout_like);
		relGetCoin = (RelativeLayout) findViewById(R.id.rel_get_coin);
		
		// The like listener set here is replaced by the one set at the end of this method, so only
		// that one runs.
		tvSent.setOnClickListener(this);
		linear_like.setOnClickListener(this);
		
		// The avatar path loses its first character before Contants.DUDAO is prepended, e.g.
		// "/a.png" becomes DUDAO + "a.png".
		if(!"".equals(avatorUrl)&&!"null".equals(avatorUrl)){
			String avatorPath = avatorUrl.substring(1, avatorUrl.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO+avatorPath, imgAvator);
		}
		if(nickName.equals(null)||nickName.equals(("null"))){
			tvName.setText("");
		}else{
			tvName.setText(nickName);
		}
		
		tvContent.setText(contents);
		// Without a cover image the logo gets the default background colour instead.
		if(!bookImgUrl.equals("")){
			String imgPath = bookImgUrl.substring(1, bookImgUrl.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, imgLogo);
		}else{
			imgLogo.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
		}
		
		// The nation is shown in square brackets; an empty string leaves that view unchanged.
		if(!("").equals(bookAuthornation)){
			tv_book_nation.setText("["+bookAuthornation+"]");
		}
		tv_book_author.setText(bookAuthorName);
		
		tvGoodsName.setText(bookName);
		
		// commentDate is read at fixed positions of yyyy-MM-dd HH:mm, so it needs at least 16
		// characters; a shorter string throws StringIndexOutOfBoundsException.
		createYear = commentDate.substring(0,4);
		createMonth = commentDate.substring(5,7);
		createDate = commentDate.substring(8,10);
		createTime = commentDate.substring(11,16);
		
		// getTime has to run first so that currentDate holds the present time.
		getTime();
		currentYear = currentDate.substring(0,4);
		// In the same year, today or yesterday shows that word plus HH:mm and other days show
		// month and day; a different year also shows the year. If DateUtil throws ParseException,
		// the time text is left unset.
		if(createYear.equals(currentYear)){
			try {
				boolean flag =  DateUtil.IsToday(commentDate);
				if(flag){
					tvtime.setText("今天"+"   "+createTime);
				}else{
					try {
						boolean isYesterday = DateUtil.IsYesterday(commentDate);
						if(isYesterday){
							tvtime.setText("昨天"+"   "+createTime);
						}else{
							tvtime.setText(createMonth+"月"+createDate+"日"+"   "+createTime);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} 
		}else{
			tvtime.setText(createYear+"年"+createMonth+"月"+createDate+"日"+"   "+createTime);
		}
		
		tvLikeNum.setText(likeNum);
		tvCommentNum.setText(commentNum);
		// "0" means the user has not liked this comment; any other value shows the liked icon.
		if(isLike.equals("0")){
			imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like));
		}else{
			imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like1));
		}
		
		// imageurl holds pictures joined by '|' after one leading character; e.g. "/p1.jpg|p2.jpg"
		// gives DUDAO+"p1.jpg" and DUDAO+"p2.jpg".
		if(!imageurl.equals("")&&!imageurl.equals("null")){
			//上传的图片
			imgpath = imageurl.substring(1);
			String imgUrls[] = imgpath.split("\\|");
			String[] imgItems = new String[imgUrls.length];
			
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < imgUrls.length; i++) {
				String imgUrl =Contants.DUDAO+ imgUrls[i];
				list.add(imgUrl);
			}  
			
			imgUrls2 = list.toArray(new String[list.size()]);
		    //将获取到的数据显示在GridView控件上面
			gridView.setAdapter(new DynamicGridAdapter(imgUrls2,context));
		
			// The grid is sized to fit one row exactly: with 3 pictures and density 2.0, each cell
			// is 200 px with 10 px gaps, so width = 3*200 + 2*10 = 620 px.
			DisplayMetrics outMetrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			density = outMetrics.density; 
			android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
			
			// 单个图片所占的宽度值
			int itemWith =(int)(100*density); 
			// 得到各个图片间隔距离值
			int horizontalSpacing =(int)(5*density); 
			
			params.width = (imgUrls2.length)*itemWith+(imgUrls2.length-1)*horizontalSpacing; 
			// NO_STRETCH keeps each column at itemWith, so the computed width still holds.
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(imgUrls2.length);
			gridView.setHorizontalSpacing(horizontalSpacing);
			gridView.setColumnWidth(itemWith);
			gridView.setLayoutParams(params); 

			// position is the tapped picture's index in imgUrls2, and the viewer opens at that
			// picture.
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position,imgUrls2);
				}
			});
		}else{
			// With no pictures the grid is hidden.
			gridView.setVisibility(View.GONE);
		}
		
		// Signed-out users are sent to LoginActivity, and onResume refreshes userId and sign when
		// they return. A signed-in tap only acts when isLike is "0", so tapping an already liked
		// comment does nothing.
		linear_like.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BaseApplication.getUserID().equals("")){
					if(isLike.equals("0")){
						comm = "0108";
						//点赞+1
						relGetCoin.setVisibility(View.VISIBLE);
						float curTranslationY = relGetCoin.getTranslationY();
						ObjectAnimator animator = ObjectAnimator.ofFloat(relGetCoin, "alpha", new float[] { 1.0F, 0.0F});
						ObjectAnimator animator1 = ObjectAnimator.ofFloat(relGetCoin, "translationY", new float[] { curTranslationY, -100});
						animator.setDuration(4000);
						animator1.setDuration(6000);
						animator.start();
						animator1.start();
						
						String url = Contants.URL_SHAOPU;
						RequestParams requestParams = new RequestParams();
						// commentId identifies the comment being liked.
						String s = ToolsUtil.getDataStrwdz(comm, sign, random, userId, commentId);
						requestParams.put("inputStr", s);
						HttpUtil.httpclient(url, requestParams, new HttpHandler() {
							@Override
							public void onSuccess(String json) {
								if(json != null){
									try {
										// These two exact response bodies are passed over without
										// parsing or any message.
										if(!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")){
											JSONObject object = new JSONObject(json);
											int flag = object.getInt("flag");
											String msg = object.getString("msg");
											// flag 0 means success, and only then do the icon and
											// count change. The count is parsed from the visible
											// text, so non-numeric text throws
											// NumberFormatException.
											if(flag==0){
												if(comm.equals("0108")){
													isLike = "1";
													imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like1));
													tvLikeNum.setText(Integer.parseInt(tvLikeNum.getText().toString())+1+"");
													Toast.makeText(context, "点赞成功!", Toast.LENGTH_SHORT).show();
												}else{
													isLike = "0";
													imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like));
													tvLikeNum.setText(Integer.parseInt(tvLikeNum.getText().toString())-1+"");
													Toast.makeText(context, "取消点赞成功!", Toast.LENGTH_SHORT).show();
												}
											}else{
												Toast.makeText(context, "点赞失败!", Toast.LENGTH_SHORT).show();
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
							public void onFailure(String json) {
								// A failed request is only logged; the coin animation has already
								// played and the like state stays as it was.
								LogUtil.E(TAG,getResources().getString(R.string.request_failed));
							}
						});
					}
				}else{
					intent = new Intent(context,LoginActivity.class);
					startActivityForResult(intent, 0);
					Toast.makeText(context, "请先登录再点赞！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Stores the current time as text in currentDate for the year comparison.
	 */
	private void getTime(){
		SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间       
		currentDate = formatter.format(curDate); 
	}
	
	/**
	 * 打开图片查看器
	 */
	protected void imageBrower(int position, String[] imgUrls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imgUrls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	/**
	 * Loads up to 1000 replies for commentId in one page and rebuilds the list; it runs on start
	 * and on each message 1.
	 */
	private void getHfComment() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStr4(commentId, "0110", sign, random, "{\"page\":\"1\",\"rows\":\"1000\"}");
		requestParams.put("inputStr", s);
		
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			
			@Override
			public void onSuccess(String json) {
				if(json != null){
					try {
						// Each row needs every key read below; a missing key throws JSONException,
						// which stops the rebuild before a new adapter is set.
						JSONObject object = new JSONObject(json);
						String rows = object.getString("rows");
						String total = object.getString("total");
						JSONArray list = new JSONArray(rows);
						booksCommenetHflist.clear();
						for(int i=0,length= list.length();i<length;i++){
							
							ProductCommentHf info = new ProductCommentHf();
							
							JSONObject obj = list.getJSONObject(i);
							info.setId(obj.getString("id"));//评论回复id
							info.setCommentId(obj.getString("commentId"));//评论Id
							info.setReplyId(obj.getString("replyId"));//回复id
							info.setImgUrl(obj.getString("imgUrl"));//评论回复表图片
							info.setContents(obj.getString("contents"));//评论回复内容
							info.setRemarks(obj.getString("remarks"));
							info.setCreateBy(obj.getString("createBy"));//评论创建人ID
							info.setCreateUser(obj.getString("createUser"));
							info.setCreateDate(obj.getString("createDate"));//评论时间
							info.setUpdateBy(obj.getString("updateBy"));
							info.setUpdateDate(obj.getString("updateDate"));
							info.setDelFlag(obj.getString("delFlag"));
							info.setNickname(obj.getString("nickname"));
							info.setImageurl(obj.getString("imageurl"));
							info.setReplys(obj.getString("replys"));
							
							booksCommenetHflist.add(info);
						}
						// A new adapter is set on every load instead of reusing the previous one.
						commentHfAdapter = new CommentHfAdapter(context, booksCommenetHflist);
						lvCommentHf.setAdapter(commentHfAdapter);
						commentHfAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String json) {
				LogUtil.E(TAG,getResources().getString(R.string.request_failed));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Before closing, a message with what 2 is sent to BookDetailActivity's static
			// handler.
			Message message = BookDetailActivity.mHandler.obtainMessage();
	        message.what = 2;
			BookDetailActivity.mHandler.sendMessage(message);
			finish();
			break;
		case R.id.tv_send:
			// The text is trimmed, so a reply of only spaces counts as empty.
			contentStr = etWriteComment.getText().toString().trim();
			if(!contentStr.equals("")){
				// Signed-out users go to login instead, and the typed text stays in the box.
				if(BaseApplication.getUserID().equals("")){
					intent = new Intent(context,LoginActivity.class);
					startActivityForResult(intent, 0);
					Toast.makeText(context, "请先登录再回复！", Toast.LENGTH_SHORT).show();
				}else{
					sendComment();
				}
			}else{
				Toast.makeText(context, "回复评论内容不能为空!", Toast.LENGTH_SHORT).show();	
			}
			break;
		}
	}
	
	/**
	 * Posts contentStr, read in onClick just before this call, as a reply to commentId by userId.
	 */
	private void sendComment() {
		
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataCommentHf("0111", sign, random, "", commentId, contentStr, userId);
		requestParams.put("inputStr", s);
		
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			
			@Override
			public void onSuccess(String json) {
				if(json != null){
					try {
						JSONObject object = new JSONObject(json);
						int flag = object.getInt("flag");
						String msg = object.getString("msg");
						// On success the box is cleared, the list reloads through mHandler, and
						// the shown reply count goes up by one, parsed from its text.
						if(flag == 0){
							etWriteComment.setText("");
							etWriteComment.setHint("写评论");
							Message message = mHandler.obtainMessage();
							message.what =1;
							mHandler.sendMessage(message);
							tvCommentNum.setText(Integer.parseInt(tvCommentNum.getText().toString())+1+"");
							Toast.makeText(context, "评论回复成功!", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "评论回复失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String json) {
				LogUtil.E(TAG,getResources().getString(R.string.request_failed));
			}
		});
	}
	
	/**
	 * Bound to the thread that built the activity; message 1 reloads the replies and any other
	 * what value is ignored.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getHfComment();
				break;
			}
		}
	};
	
	/**
	 * Row views cached as the convertView tag, so recycled rows skip findViewById.
	 */
	public final class ViewHolde
    {
        public ImageView imgAatorHf;
        public TextView tvNameHf;
        public TextView tvContentHf;
        public TextView tvDateHf;
        public TextView tvDeleteHf;
    }
	
	/**
	 * Adapter over the shared reply list; it also sends the delete request, because the delete
	 * link sits in each row.
	 */
	private class CommentHfAdapter extends BaseAdapter{
		
		private Context context;
		private List<ProductCommentHf> list;
		
		public CommentHfAdapter(Context context, List<ProductCommentHf> list) {
			this.context = context;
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
			return position;
		}

		/**
		 * Inflates a new row or reuses a recycled one, then fills it from the reply at position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolde holder = null;
			ProductCommentHf nt = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.comment_hf_list, null);
                holder = new ViewHolde();
                
                holder.imgAatorHf = (ImageView) convertView.findViewById(R.id.avator);
        		holder.tvNameHf = (TextView) convertView.findViewById(R.id.name_hf);
        		holder.tvContentHf = (TextView) convertView.findViewById(R.id.content_hf);
        		holder.tvDateHf = (TextView) convertView.findViewById(R.id.tv_date_hf);
        		holder.tvDeleteHf = (TextView) convertView.findViewById(R.id.delete_hf);
        		
                convertView.setTag(holder);
            } else {
                // 可以复用convertView,但保存的ViewHolder对象的控件如果有变化,必须重新赋值
                holder = (ViewHolde) convertView.getTag();
            }
			
			if(!"".equals(nt.getImageurl())&&!"null".equals(nt.getImageurl())){
				String avatorPath = nt.getImageurl().substring(1, nt.getImageurl().length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+avatorPath, holder.imgAatorHf);
			}
			if(nt.getNickname().equals(null)||nt.getNickname().equals(("null"))){
				holder.tvNameHf.setText("");
			}else{
				holder.tvNameHf.setText(nt.getNickname());
			}
			holder.tvContentHf.setText(nt.getContents());
			
			// Uses the same fixed-position parsing and today/yesterday/month/year text as the
			// comment header, overwriting the shared date fields for this row.
			createDateTime = nt.getCreateDate();
			createYear = createDateTime.substring(0,4);
			createMonth = createDateTime.substring(5,7);
			createDate = createDateTime.substring(8,10);
			createTime = createDateTime.substring(11,16);
			getTime();
			currentYear = currentDate.substring(0,4);
			if(createYear.equals(currentYear)){
				try {
					boolean IsToday = DateUtil.IsToday(createDateTime);
					if(IsToday){
						holder.tvDateHf.setText("今天"+"   "+createTime);
					}else{
						try {
							boolean IsYesterday = DateUtil.IsYesterday(createDateTime);
							if(IsYesterday){
								holder.tvDateHf.setText("昨天"+"   "+createTime);
							}else{
								holder.tvDateHf.setText(createMonth+"月"+createDate+"日"+"   "+createTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} 
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}else{
				holder.tvDateHf.setText(createYear+"年"+createMonth+"月"+createDate+"日"+"   "+createTime);
			}
			
			// The delete link appears only on replies whose createBy equals the current userId.
			if(list.get(position).getCreateBy().equals(userId)){
				holder.tvDeleteHf.setVisibility(View.VISIBLE);
			}else{
				holder.tvDeleteHf.setVisibility(View.GONE);
			}
			
			// A new listener is attached on each bind; at click time it looks up the item by the
			// position captured here.
			holder.tvDeleteHf.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final ProductCommentHf item = list.get(position);
					String itemCommId = item.getId();
					deleteComment(itemCommId);
				}
			});
			
			return convertView;
		}

		/**
		 * Deletes the reply itemCommId; on success it reloads the list and lowers the shown count
		 * by one.
		 */
		protected void deleteComment(String itemCommId) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.commentHfDelete("0112", sign, random, itemCommId);
			requestParams.put("inputStr", s);
			
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				
				@Override
				public void onSuccess(String json) {
					if(json != null){
						try {
							JSONObject object = new JSONObject(json);
							String msg = object.getString("msg");
							int flag = object.getInt("flag");
							if(flag == 0){
								Message message = mHandler.obtainMessage();
								message.what = 1;
								mHandler.sendMessage(message);
								// As in sendComment, the count is parsed from the visible text.
								tvCommentNum.setText(Integer.parseInt(tvCommentNum.getText().toString())-1+"");
								Toast.makeText(context, "删除评论成功!", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "删除评论失败!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(String json) {
					LogUtil.E(TAG,getResources().getString(R.string.request_failed));
				}
			});
			
		}
	}
}
