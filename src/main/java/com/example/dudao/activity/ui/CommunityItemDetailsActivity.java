/*
 * Shows one community post: the header fields come from the launching Intent's "bundle" extra, the
 * body is loaded into a WebView by post id, and the view count, comment list, comment sending and
 * deleting, and author profile lookup go to the server. onCreate reads the extras, makes the
 * random/sign pair that the later requests reuse, fires the view-count request, and then initView
 * fills the header, time label and image grid. onResume reloads the comment list each time the
 * screen comes back. Every request posts to Contants.URL_SHAOPU with a single "inputStr" parameter
 * that ToolsUtil builds from a code string. After a comment is sent or deleted with status "1",
 * message 1 goes to mHandler, which reloads the list, and the count label moves by one.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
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
import com.example.dudao.adapter.DynamicGridAdapter2;
import com.example.dudao.bean.CommunityDtComment;
import com.example.dudao.bean.SocGroupDetailsImg;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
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

/** 社区动态详情：展示动态内容、图片及评论列表
 */
@SuppressLint("NewApi")
public class CommunityItemDetailsActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private ImageView img_avator;
	private TextView tv_nickName;
	private WebView webView;
	private TextView tv_content;
	private TextView tv_title;
	private TextView tv_time;
	private MyListView lv_img;
	/**
	 * Filled in initView with one entry per image path in imgurl.
	 */
	private List<SocGroupDetailsImg> socGroupDetailsImg = new ArrayList<SocGroupDetailsImg>();
	
	private String communityDtItemId;
	private String createbyId;
	private String photoUrl;
	private String commTitle;
	private String nickName;
	private String content;
	private String imgurl;
	/**
	 * createDates holds the post's time string from the extras; the fields below are scratch
	 * values that both initView and the adapter's getView overwrite.
	 */
	private String createDates;
	private String createDate;
	private String createTime;
	private String createMonth;
	private String createDateTime;
	private String createYear;
	private String seenNum;
	/**
	 * Set by getTime to the current time as "yyyy-MM-dd HH:mm:ss"; only its first four characters
	 * are read.
	 */
	private String currentDate;
	private String currentYear;
	private String userId;
	/**
	 * The adapter holds this same list instance, so getCommunityDtPlLv clears and refills it in
	 * place on every reload.
	 */
	private List<CommunityDtComment> communityDtComment = new ArrayList<CommunityDtComment>();
	protected CommunityDtCommentAdapter communityDtCommentAdapter;
	private MyListView lv_community_dt;
	private RelativeLayout relNoComment;
	private String commentNum;
	private RelativeLayout relativeLayout5;
	private RelativeLayout relativeLayout4;
	private TextView tv_dianping;
	private TextView tv_comment_num;
	/**
	 * Made once in onCreate and reused by the view-count, delete, profile and send requests; the
	 * comment-list request does not take them.
	 */
	private String random;
	private String sign;
	/**
	 * Nothing assigns this, so Java's default false is what goes to createRandom.
	 */
	private boolean numberDecimal;
	private float density;
	private EditText et_write_comment;
	private InputMethodManager inputMethodManager;
	private TextView tv_send;
	/**
	 * Set from the trimmed input text in onClick before sendComment runs; sendComment reads it
	 * from here.
	 */
	private String contentStr;
	private TextView title;
	private TextView manage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_item_details_activity);
        context = this; 
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.img_back).setOnClickListener(this);
        // userId must be read before the sign, because the sign is built from userId and the
        // 32-character random string.
        userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		manage = (TextView) findViewById(R.id.tv_save);
		title.setOnClickListener(this);
		manage.setOnClickListener(this);
		manage.setText("评论");
		manage.setTextSize(17);
        // Missing extras leave these fields null; every value is read as a String.
        Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle != null){
			communityDtItemId = bundle.getString("communityDtItemId");
			photoUrl = bundle.getString("photoUrl");
			commTitle = bundle.getString("title");
			nickName = bundle.getString("nickName");
			content = bundle.getString("content");
			imgurl = bundle.getString("imgurl");
			createDates = bundle.getString("createDate");
			seenNum = bundle.getString("seenNum");			//浏览次数
			commentNum = bundle.getString("commentNum");	//评论总数
			createbyId = bundle.getString("createbyId");	//动态作者id
		}
		// Sent before initView; its success callback writes tv_dianping, which initView binds.
		getReadNum();		//浏览累加接口
        // 设置标题
		title.setText(commTitle);
		title.setTextSize(17);
		//加载视图数据
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so the views that getCommunityDtPlLv touches are already
		// bound, and returning from the reply screen shows fresh comments.
		getCommunityDtPlLv();		//动态评论列表接口
	}

	//初始化视图
	private void initView(){
		//详情头部
		img_avator = (ImageView) findViewById(R.id.avator);
		tv_nickName = (TextView) findViewById(R.id.name);
		tv_title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.content);
		lv_img = (MyListView) findViewById(R.id.gridView);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_dianping = (TextView) findViewById(R.id.tv_like_num);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		lv_community_dt= (MyListView) findViewById(R.id.lv_community_dt);
		relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		relNoComment = (RelativeLayout) findViewById(R.id.rel_no_comment);
		relNoComment.setOnClickListener(this);
		relNoComment.setVisibility(View.GONE);
		et_write_comment = (EditText) findViewById(R.id.et_write_comment);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);

		img_avator.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		// The post body page is the base address plus "/app/zshy/dynamic/" plus the post id.
		webView.loadUrl(Contants.DUDAO+"/app/zshy/dynamic/"+communityDtItemId);
		// 自适应屏幕
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		// The first character of photoUrl is dropped before the base is prepended, e.g. "/a.png"
		// becomes base + "a.png".
		ImageLoader.getInstance().displayImage(Contants.DUDAO+photoUrl.substring(1, photoUrl.length()),img_avator);
		// Shows an empty name for null, "" and the literal text "null".
		if(nickName!=null && !nickName.equals(null) && !nickName.equals("") && !nickName.equals("null")){
			tv_nickName.setText(nickName);
		} else {
			tv_nickName.setText("");
		}
		tv_title.setText(commTitle);
		tv_content.setText(content);

		tv_comment_num.setText(commentNum);
				
		//发布时间
		createDateTime = createDates;
		//对时间字符串做处理
		createYear = createDateTime.substring(0, 4);
	    createMonth = createDateTime.substring(5, 7);
		createDate = createDateTime.substring(8, 10);
		createTime = createDateTime.substring(11, 16);
		// getTime has to fill currentDate before the next line cuts the current year from it.
		getTime();
		currentYear = currentDate.substring(0, 4);
				
				// Same year: "今天" or "昨天" plus HH:mm when DateUtil reports today or yesterday,
				// else month, day and time; another year also adds the year. A ParseException
				// leaves the label unchanged.
				if(createYear.equals(currentYear)){
					try {
						if(DateUtil.IsToday(createDateTime)){
							tv_time.setText("今天"+"   "+createTime);
						} else {
							try {
								if(DateUtil.IsYesterday(createDateTime)){
									tv_time.setText("昨天"+"   "+createTime);
								} else {
									tv_time.setText(createMonth+"月"+createDate+"日"+"   "+createTime);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					tv_time.setText(createYear+"年"+createMonth+"月"+createDate+"日"+"   "+createTime);
				}
				
		//详情图片
				try {
					// imgurl holds the image paths as the lists send them: each path after a "|",
					// e.g. "|a.png|b.png".
					String[] imglist = imgurl.equals("") ? new String[0] : imgurl.substring(1).split("\\|");
					String[] imgUrlArray = new String[imglist.length];
					if (!imgurl.equals("")) {
						for (int j = 0; j < imglist.length; j++) {
							SocGroupDetailsImg imgInfo = new SocGroupDetailsImg();
							imgInfo.setUrl(imglist[j]);
							socGroupDetailsImg.add(imgInfo);
							
							//显示图片列表
							imgUrlArray[j] = Contants.DUDAO+imglist[j];
							lv_img.setAdapter(new DynamicGridAdapter2(imgUrlArray, context));
						}
						
						lv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(
									android.widget.AdapterView<?> parent,
									View view, int position, long id) {
								// The tapped position and the full URL array go to the pager, so
								// it opens on the tapped image.
								imageBrower(position, imgUrlArray);
							}
						}); 
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
	}
	//动态屏幕展示图片
	private void imageBrower(int position, String[] urls) {
		// ImagePagerActivity reads the URLs from "image_urls" and the starting index from
		// "image_index".
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	// 浏览次数+
	private void getReadNum(){
		String  urlString = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Request code "0441" with the sign, the random string and the post id.
		String fbResult = ToolsUtil.getReadNum("0441",sign, random, communityDtItemId);
    	requestParams.put("inputStr", fbResult);
    	HttpUtil.httpclient(urlString, requestParams, new HttpHandler() {
    			@Override
    			public void onSuccess(String dt) {
    				if(dt != null){
    					try {
							JSONObject info = new JSONObject(dt);
							String message = info.getString("message");
							String status = info.getString("status");
							if(status.equals("1")){
								// The new count is the seenNum extra plus one, e.g. "9" shows
								// "10"; the server reply carries no count.
								tv_dianping.setText((Integer.parseInt(seenNum)+1)+"");
							   }
						} catch (JSONException e) {
							e.printStackTrace();
						}
    					
    				} else {
    					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
    				}
    			}
    			
        	@Override
        	public void onFailure(String content) {
        	}
    	});
	}
	
	@SuppressLint("SimpleDateFormat")
	private void getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
		currentDate = formatter.format(curDate);     
	}
	
	//动态评论列表接口
	private void getCommunityDtPlLv(){
		// Hides the empty-state panel before each load; only a reply with total 0 shows it again.
		relNoComment.setVisibility(View.GONE);
		String  urlString = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Request code "0433" for the post's comments; it sends userId rather than the sign pair.
		String fbResult = ToolsUtil.getCommunityDtComment("0433", "1", "1000", communityDtItemId,userId);
    	requestParams.put("inputStr", fbResult);
    	HttpUtil.httpclient(urlString, requestParams, new HttpHandler() {
    			@Override
    			public void onSuccess(String dt) {
    				if(dt != null){
    					try {
							JSONObject info = new JSONObject(dt);
							String message = info.getString("message");
							String status = info.getString("status");
							int total = info.getInt("total");
							// With no comments the earlier list data is left in place and only its
							// container, relativeLayout4, is hidden.
							if(total == 0){
								//提示没有评论内容
								relNoComment.setVisibility(View.VISIBLE);
								relativeLayout4.setVisibility(View.GONE);
							} else {
								//评论列表
								String RowsString = info.getString("rows");
								JSONArray list = new JSONArray(RowsString);
								relativeLayout4.setVisibility(View.VISIBLE);
								// Clearing before the loop keeps a reload from duplicating rows.
								communityDtComment.clear();
								for(int i = 0; i < list.length(); i++){
									CommunityDtComment commentInfo  = new CommunityDtComment();
									JSONObject obj = list.getJSONObject(i);
									// Any missing key makes getString throw, which ends the parse
									// with the list partly filled and the adapter not replaced.
									commentInfo.setId(obj.getString("id"));
									commentInfo.setIsNewRecord(obj.getString("isNewRecord"));
									commentInfo.setRemarks(obj.getString("remarks"));
									commentInfo.setCreateDate(obj.getString("createDate"));
									commentInfo.setUpdateDate(obj.getString("updateDate"));
									commentInfo.setContent(obj.getString("content"));
									commentInfo.setFloor(obj.getString("floor"));
									commentInfo.setCreatebyId(obj.getString("createbyId"));
									commentInfo.setIslike(obj.getString("islike"));
									
									commentInfo.setNickname(obj.getString("nickname"));
									commentInfo.setImageurl(obj.getString("imageurl"));
									commentInfo.setImgurl(obj.getString("imgurl"));
									commentInfo.setLikenum(obj.getString("likenum"));
									commentInfo.setCommentnum(obj.getString("commentnum"));
									communityDtComment.add(commentInfo);
								}
							
								// A new adapter is built on every reload over the same shared
								// list.
								communityDtCommentAdapter = new CommunityDtCommentAdapter(context,
										communityDtComment);
								lv_community_dt.setAdapter(communityDtCommentAdapter);
								communityDtCommentAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
    				} else {
    					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
    				}
    			}
    			
        	@Override
        	public void onFailure(String content) {
        	}
    	});
	}
	
	
	
    /**
     * Caches one comment row's child views; it is stored as the row's tag so recycled rows skip
     * the lookups.
     */
    public final class ViewHolde {
		public LinearLayout   comm_layout;
		public ImageView      comm_avator;
		public TextView       comm_nick_name;
		public TextView       comm_content;
		public TextView       comm_tv_time;
		public TextView       tv_comm_num;
		public TextView comm_del;
	}
	//动态评论列表
	private class CommunityDtCommentAdapter extends BaseAdapter {

		 private LayoutInflater myInflater;
		 private Context context;
		 private List<CommunityDtComment> list;
		 
		public CommunityDtCommentAdapter(Context view,List<CommunityDtComment> list) {
			this.myInflater = LayoutInflater.from(view);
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolde holde = null;
			CommunityDtComment nt = list.get(position);
			
			// Inflates a new row only when there is no recycled view; otherwise the holder comes
			// back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.community_dt_comment_list, null);	//通过id加载填入的item界面
				holde = new ViewHolde();
				holde.comm_layout = (LinearLayout) convertView.findViewById(R.id.comm_layout);
				holde.comm_avator = (ImageView) convertView.findViewById(R.id.comm_avator);
				holde.comm_nick_name = (TextView) convertView.findViewById(R.id.comm_nick_name);
				holde.comm_del = (TextView) convertView.findViewById(R.id.comm_del);
				holde.comm_content = (TextView) convertView.findViewById(R.id.comm_content);
				holde.comm_tv_time = (TextView) convertView.findViewById(R.id.comm_tv_time);
				holde.tv_comm_num = (TextView) convertView.findViewById(R.id.tv_comm_num);
				
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde)convertView.getTag();
			}
			
					String path = nt.getImageurl();
					// Same path handling as the post avatar: the first character is dropped, then
					// the base is prepended.
					ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1, path.length()),holde.comm_avator);//头像
			
					if(!nt.getNickname().equals(null) && !nt.getNickname().equals("") && ! nt.getNickname().equals("null") && nt.getNickname()!=null){
						holde.comm_nick_name.setText(nt.getNickname());	
					} else {
						holde.comm_nick_name.setText("");
					}
					
					holde.comm_content.setText(nt.getContent());
					holde.tv_comm_num.setText(nt.getCommentnum());
					
					//发布时间
					createDateTime = nt.getCreateDate();
					//对时间字符串做处理
					createYear = createDateTime.substring(0, 4);
				    createMonth = createDateTime.substring(5, 7);
					createDate = createDateTime.substring(8, 10);
					createTime = createDateTime.substring(11, 16);
					getTime();
					currentYear = currentDate.substring(0, 4);
					
					if(createYear.equals(currentYear)){
						try {
							if(DateUtil.IsToday(createDateTime)){
								holde.comm_tv_time.setText("今天"+"   "+createTime);
							} else {
								try {
									if(DateUtil.IsYesterday(createDateTime)){
										holde.comm_tv_time.setText("昨天"+"   "+createTime);
									} else {
										holde.comm_tv_time.setText(createMonth+"月"+createDate+"日"+"   "+createTime);
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						holde.comm_tv_time.setText(createYear+"年"+createMonth+"月"+createDate+"日"+"   "+createTime);
					}
					
					// The delete button appears only when the comment's author id equals the
					// logged-in userId.
					if(list.get(position).getCreatebyId().equals(userId)){
						holde.comm_del.setVisibility(View.VISIBLE);
					} else {
						holde.comm_del.setVisibility(View.GONE);
					}
					//删除评论
					holde.comm_del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String itemCommId = list.get(position).getId();
							deleteComment(itemCommId);
						}
					});
					
					holde.comm_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//跳转到动态评论回复画面
							Intent intent = new Intent(context, CommunityDtItemHfActivity.class);
							Bundle bundle = new Bundle();
							// The reply screen gets the comment's id, avatar path, name, text,
							// time, reply count and author id in a "bundle" extra, the same layout
							// this activity reads.
							bundle.putString("communityDtHfItemId", list.get(position).getId());
							bundle.putString("photoUrl", list.get(position).getImageurl());
							bundle.putString("nickName",list.get(position).getNickname());
							bundle.putString("content", list.get(position).getContent());
							bundle.putString("createDate", list.get(position).getCreateDate());
						
							bundle.putString("commentNum",list.get(position).getCommentnum());	//评论总数
							bundle.putString("createbyId", list.get(position).getCreatebyId());	//动态评论作者id
							intent.putExtra("bundle", bundle);
							context.startActivity(intent);
						}
					});
					return convertView;
		}

		/**
		 * Sends request code "0435" with the sign pair and the comment id; on status "1" it
		 * reloads the list and lowers the count label by one.
		 */
		protected void deleteComment(String itemCommId) {
			String  urlString = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String fbResult = ToolsUtil.communityDtplDel("0435", sign, random, itemCommId);
			requestParams.put("inputStr", fbResult);
			HttpUtil.httpclient(urlString, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String dt) {
					if(dt != null){
						try {
							JSONObject info = new JSONObject(dt);
							String message = info.getString("message");
							String status = info.getString("status");
							if(status.equals("1")){ 
							   // Message 1 makes mHandler call getCommunityDtPlLv, so the deleted
							   // comment leaves the list.
							   Message message2 = mHandler.obtainMessage();
							   message2.what = 1;
							   mHandler.sendMessage(message2);
							   // Works from the label's current text rather than a stored count,
							   // e.g. "5" becomes "4".
							   tv_comment_num.setText((Integer.parseInt(tv_comment_num.getText().toString())-1)+"");
							   Toast.makeText(context, "删除评论成功!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "删除评论失败!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(String content) {
				}
			});
		}
	}
	
	 /**
	  * The no-argument Handler uses the Looper of the thread that builds the activity; what 1
	  * reloads the comment list and any other value is ignored.
	  */
	 public Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	                case 1:
	                	getCommunityDtPlLv();		//动态评论列表接口
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
	    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back :
			CommunityItemDetailsActivity.this.finish();
		break;
		case R.id.avator :
			// Fetches the post author's profile by createbyId and opens it once the reply arrives.
			getUserInfo(createbyId);	
		break;
		//发表评论
		case R.id.tv_send:
			contentStr = et_write_comment.getText().toString().trim();
			// Trimmed text that is empty is rejected with a toast and nothing is sent.
			if(!contentStr.equals("")){
				sendComment();
				//隐藏软键盘
		        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {
				Toast.makeText(context, "回复评论内容不能为空!", Toast.LENGTH_LONG).show();
			}
		break;
		case R.id.rel_no_comment:
			//空动态显示
			relativeLayout5.setVisibility(View.VISIBLE);
			et_write_comment.setText("");
			et_write_comment.setHint("写评论");
		break;
		case R.id.tv_save:
			// The title-bar "评论" action opens the input panel with a blank field and toggles the
			// soft keyboard.
			relativeLayout5.setVisibility(View.VISIBLE);
			et_write_comment.setText("");
			et_write_comment.setHint("写评论");
			//显示软键盘
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		break;
		default:
		break;
		}
	}
	
	/**
	 * Request code "0414" with the sign pair, an empty string and the creator id; the status field
	 * is read but not checked, and the "rows" object fills the extras for
	 * TravelRecentlyHyActivity.
	 */
	private void getUserInfo(String creatorId) {
		// 请求网络获取用户信息
		String urlString = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getChatMemberInfo("0414", sign, random, "", creatorId);
		requestParams.put("inputStr", inputStr);
		HttpUtil.httpclient(urlString, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content != null){
				try {
					JSONObject info = new JSONObject(content);
					String message = info.getString("message");
					String status = info.getString("status");
					JSONObject rows = info.getJSONObject("rows");
					Intent intent = new Intent(context, TravelRecentlyHyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("username", rows.getString("username"));
					bundle.putString("friendId", rows.getString("userId"));
					bundle.putString("photoUrl", rows.getString("imageurl"));
					bundle.putString("nickName", rows.getString("nickname"));
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
			}
		});

	}
	
	//发表评论
	private void sendComment(){
		String urlString = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.communityDtfbComment("0434", sign, random,"",communityDtItemId,contentStr,userId);
		requestParams.put("inputStr", inputStr);
		HttpUtil.httpclient(urlString, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content != null){
				try {
					JSONObject info = new JSONObject(content);
					String message = info.getString("message");
					String status = info.getString("status");
					if(status.equals("1")){
						// Status "1" hides the input panel, reloads the list through mHandler and
						// raises the count label by one, e.g. "4" becomes "5".
						relativeLayout5.setVisibility(View.GONE);
						Message message2 = mHandler.obtainMessage();
						message2.what = 1;
						mHandler.sendMessage(message2);
						tv_comment_num.setText((Integer.parseInt(tv_comment_num.getText().toString())+1)+"");
						Toast.makeText(context, "评论发表成功!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "评论发表失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
			}
		});
	}

}
