/*
 * Shows one comment with its replies and lets the user like it, reply to it and delete their own
 * replies. onCreate reads the comment's fields from the launching intent's "bundle" extra, formats
 * its creation time relative to today and loads the replies with request code "0224" into
 * DkscxxhfAdapter. The like icon sends "0222" or "0223" depending on islike, the send button posts
 * "0225" and a row's delete button posts "0226". Each write request carries the sign and random
 * values built once in onCreate. Successful writes adjust the shared counters likenum and
 * commentnum, then reload the list or re-bind the like icon.
 */
package com.example.dudao.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Dkscxxhf;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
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
 * Handles clicks for the send button and the back arrow itself, in onClick, switching on the view
 * id.
 */
public class AuthorWzhuifuActivity extends BaseActivity implements OnClickListener{
	Bundle bundle;
	Intent intent;
	Context context;
	CircleImageView tuxiang_hf_my;//头像
	TextView dasf_hf_name,dasf_hf_title,dasf_hf_yue,dasf_hf_ri,tv_dasf_wzhf_dianzan,tv_dasf_wzhf_pinglun;//昵称，内容，年月,日,点赞数,评论数
	ImageView iv_dasf_wzhf_dianzan,iv_dasf_wzhf_pinglun;//点赞图标，评论图标
	RelativeLayout rl_ss;
	/**
	 * Filled from the bundle in onCreate. commentnum is later parsed with Integer.valueOf after
	 * adds and deletes, so it must hold a decimal integer string.
	 */
	public String authorId,commentnum,content,createDates,iselite,nickname,seenum,title;
	/**
	 * islike ("0" or "1") chooses which request the like icon sends. likenum is raised or lowered
	 * by one after each successful like or unlike.
	 */
	String createbyId,isNewRecord,likenum,remarks,islike,updateDate;
	MyListView lv_wthf;
	String contents;EditText et_wz_club;
	Bitmap bitmap=null;
	Bitmap bitmaps=null;
 	public String imageurl = "",imgurl = "",imgPath ="";
	/**
	 * createYear, createMonth, createDate and createTime are rewritten for every row the adapter
	 * binds. The plural-named fields belong to the header comment, so the two uses do not
	 * overwrite each other.
	 */
	private String currentDate,createDateTime,currentYears,createYears,createMonths,createDatet,createTimes,createYear,createMonth,createDate,createTime,currentYear;
	private List<Dkscxxhf> Dkscxxhflist = new ArrayList<Dkscxxhf>();
	/**
	 * createby is the logged-in user's id and is only set when the bundle exists. The adapter
	 * compares it with each reply's creator to decide whether to show the delete button.
	 */
	String articleId,createby="",random="",sign="",commentId="";//评论编号
	Dialog pb;
	/**
	 * replyId is the id of the reply being answered; empty means the new reply targets the comment
	 * itself. idsc holds the id to delete and is set just before httpsc runs.
	 */
	String replyId="",xzrid="",idsc="",hfs="",str2="";
	 /**
	  * The list request asks for page "1" with up to "1000" rows, so one request covers at most
	  * that many replies.
	  */
	 String page = "1", rows = "1000";//当前页,行数
	 
	 //获取当前系统日期
	    private void getTime(){
			// Writes the current time as yyyy-MM-dd HH:mm:ss into currentDate. Callers take its
			// first four characters as the current year.
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final Date curDate =  new Date(System.currentTimeMillis());
            currentDate = formatter.format(curDate);
		}
	 /**
	  * Never assigned, so createRandom always receives false.
	  */
	 private boolean numberDecimal;
	 /**
	  * Replaced with a new instance on every successful list load.
	  */
	 public DkscxxhfAdapter DkscxxhfAdapter_2 ;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens and resizes the window when it does
		// appear, so the bottom input bar stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dasf_wzwthf_activity);
		context = this;
		intent = getIntent();
		// random and sign are created once per activity instance, and every write request below
		// reuses the same pair.
		random=RandomActivity.createRandom(numberDecimal, 32);//随机数
		 sign=RSAUtils.getSign(BaseApplication.getUserID(),random);//签名
		pb=Z_PopuWindou.createLoadingDialog(this, "");
		 // The screen depends on this extra: createDates, islike, likenum and commentnum are used
		 // below without null checks.
		 bundle=intent.getBundleExtra("bundle");
			
		 if(bundle!=null){
	    	  createby=BaseApplication.getUserID();
	    	  commentId = bundle.getString("id");
	    	  commentnum = bundle.getString("commentnum");
	    	  content = bundle.getString("content");
	    	  createbyId = bundle.getString("createbyId");
	    	  createDates = bundle.getString("createDate");
	    	  imageurl = bundle.getString("imageurl");
	    	  imgurl = bundle.getString("imgurl");
	    	  nickname = bundle.getString("nickname");
	    	  islike = bundle.getString("islike");
	    	  isNewRecord = bundle.getString("isNewRecord");
	    	  likenum = bundle.getString("likenum");
	    	  remarks = bundle.getString("remarks");
	    	  updateDate = bundle.getString("updateDate");
	    	  articleId = bundle.getString("articleId");
	    	  authorId = bundle.getString("authorId");
	    	  createbyId = bundle.getString("createbyId");
	    	  title = bundle.getString("title");
		    }
		 rl_ss=(RelativeLayout)findViewById(R.id.rl_ss);
		 lv_wthf=(MyListView)findViewById(R.id.lv_wzwthf);//回复列表
		 iv_back=(ImageView)findViewById(R.id.iv_back);
		 iv_back.setOnClickListener(this);
		 tuxiang_hf_my=(CircleImageView)findViewById(R.id.tuxiang_wzhfs_my);//头像
		 dasf_hf_name=(TextView)findViewById(R.id.dasf_wzhf_name);//昵称
		 dasf_hf_title=(TextView)findViewById(R.id.dasf_wzhf_title);//内容
		 dasf_hf_yue=(TextView)findViewById(R.id.dasf_wzhf_yue);//年月
		 dasf_hf_ri=(TextView)findViewById(R.id.dasf_wzhf_ri);//日期
		 tv_dasf_wzhf_dianzan=(TextView)findViewById(R.id.tv_dasf_wzhf_dianzan);//点赞数
		 tv_dasf_wzhf_pinglun=(TextView)findViewById(R.id.tv_dasf_wzhf_pinglun);//评论数
		 iv_dasf_wzhf_dianzan=(ImageView)findViewById(R.id.iv_dasf_wzhf_dianzan);//点赞图标
		 iv_dasf_wzhf_pinglun=(ImageView)findViewById(R.id.iv_dasf_wzhf_pinglun);//评论图标
		 //日期时间总是显示，只是显示的格式不同而已
		    createYears = createDates.substring(0, 4);//年
		    // These index cuts assume createDates is shaped yyyy-MM-dd HH:mm:ss. Characters 5–7
		    // give the month, 8–10 the day and 11–16 the HH:mm part.
		    createMonths = createDates.substring(5, 7);//月
		    createDatet = createDates.substring(8, 10);//日
		    createTimes = createDates.substring(11, 16);//时分
		    getTime();	 		
		    //今天还是过去日期
		    currentYears = currentDate.substring(0, 4);//今年年份
		    // In the current year the time shows as "今天 HH:mm" for today, "昨天 HH:mm" for
		    // yesterday, or month and day. Other years add the year in front. If DateUtil throws
		    // ParseException, the trace is printed and the text view is left unset.
		    if (createYears.equals(currentYears)) {
					try {
						boolean flag = DateUtil.IsToday(createDates);
						if (flag) {//判断是否是今天
							dasf_hf_yue.setText("今天   "+createTimes);//是则显示“今天”
						
						} else {//不是则判断是否是昨天
							try {
								boolean flag1 = DateUtil.IsYesterday(createDates);//判断是否是昨天
								if (flag1) {
									dasf_hf_yue.setText("昨天   "+createTimes);//是则显示“昨天”
								} else {
									dasf_hf_yue.setText(createMonths+"月"+createDatet+"日   "+createTimes);//不是则显示月日
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
			 }else{
				//不是今年
				 dasf_hf_yue.setText(createYears+"年"+createMonths+"月"+createDatet+"日   "+createTimes);//不是则显示年月日
			  }

		dasf_hf_name.setText(nickname);//昵称
		dasf_hf_title.setText(content);//内容
		// Without a network the header still shows, but the counters, like listener and reply list
		// are not loaded. The loading dialog shown here is dismissed by the list request's
		// callbacks.
		if (BaseApplication.isNetworkAvailable(context)) {//判断网络是否可用	      
			dianzanpl();
			http_huifuView();
			pb.show();
		    } else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();;
		    }
		    
	       // Tapping one of your own replies clears the reply target. Tapping someone else's reply
	       // stores its id in replyId and shows "@nickname" as the input hint. This listener can
	       // only fire after onCreate returns, by which time et_wz_club has been assigned.
	       lv_wthf.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//点击回复别人的评论进行回复
	    	   if (BaseApplication.isNetworkAvailable(context)) {//判断网络是否可用
		    	    if(Dkscxxhflist.get(position).getCreatebyId().equals(BaseApplication.getUserID())){
			    		replyId="";
			    		xzrid="";
			    		et_wz_club.setHint("写评论");
		    	 }else{
		    		    str2 = "@"+Dkscxxhflist.get(position).getFromnickname();
		    		
	    		   final int len2 = str2.length();     
		    	   ColorStateList  redColors = ColorStateList.valueOf(0xffcfae67);
		    	   final SpannableStringBuilder spanBuilder = new SpannableStringBuilder(str2);
		    		// Styles the whole "@nickname" hint, from 0 to its length, with text size 30
		    		// px and colour 0xffcfae67.
		    		spanBuilder.setSpan(new TextAppearanceSpan(null, 0, 30, redColors, null), 0, len2,
		    		Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		    		replyId = Dkscxxhflist.get(position).getId();
		    		xzrid = "";
	    		   et_wz_club.setHint(spanBuilder);
			    } 
		       } else {
			    	Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();;
			       }
			   }
			  });
	      // The first character of imageurl is dropped before it is appended to Contants.DUDAO.
	      // For example, "/x.png" is requested as DUDAO + "x.png". An empty imageurl leaves the
	      // avatar unset.
	      if(!"".equals(imageurl)){
	    	   String path2 = imageurl.substring(1, imageurl.length());
        	 ImageLoader.getInstance().displayImage(Contants.DUDAO+path2, tuxiang_hf_my);
	       }
	      et_wz_club = (EditText)findViewById(R.id.et_wz_club);
			//删除键事件
			et_wz_club.setOnKeyListener(new OnKeyListener() {

				// Any delete key press clears the reply target, even while text remains. Returning
				// false lets the EditText still handle the deletion itself.
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_DEL){
						  replyId="";
						  et_wz_club.setHint("写评论");
						  }
					return false;
				}
			});
	      tv_fs_club=(TextView)findViewById(R.id.tv_wzfs_club);//添加回复
	      tv_fs_club.setOnClickListener(this);
		}
	/**
	 * Binds the like and comment counts and picks the icon and listener from islike. The like and
	 * unlike success handlers call this again after flipping islike, so the icon's next click
	 * sends the opposite request. An islike value other than "0" or "1" leaves the icon without a
	 * listener.
	 */
	private void dianzanpl() {
		tv_dasf_wzhf_dianzan.setText(likenum);
		tv_dasf_wzhf_pinglun.setText(commentnum);
		if(islike.equals("0")){
			iv_dasf_wzhf_dianzan.setBackgroundResource(R.drawable.sr_like);
			iv_dasf_wzhf_dianzan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(BaseApplication.isNetworkAvailable(context)){
						httpdz();
					}else{
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();;
					}

				}});
		}else if(islike.equals("1")){
			iv_dasf_wzhf_dianzan.setBackgroundResource(R.drawable.sr_like1);
			iv_dasf_wzhf_dianzan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(BaseApplication.isNetworkAvailable(context)){
						httpqxdz();
					}else{
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();;
					}

				}});
		}	
	}
	
	
	//网络获取数据（回复列表）
	private void http_huifuView() {
		// Packs request code "0224", the page, the row count and commentId into the single
		// inputStr parameter posted to URL_SHAOPU.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s =ToolsUtil.getDataStrDksfwzplhf("0224",page,rows,commentId);
		requestParams.put("inputStr",s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String datas) {
				// Both callbacks dismiss the loading dialog, whether it was shown by onCreate, by
				// httpsc's success branch or before a reply is posted.
				pb.dismiss();
				if (datas != null) {
					try {
						Log.e("0224=", "0224=" + datas);
						JSONObject json = new JSONObject(datas);
						// getString throws JSONException when a key is missing. That abandons the
						// parse before the list is cleared, so the previous rows stay.
						String rows = json.getString("rows");
						String total = json.getString("total");//总条数
						String message = json.getString("message");
						String status = json.getString("status");
						JSONArray array = new JSONArray(rows);
						// The list is cleared and refilled in place, then wrapped in a new adapter
						// rather than having the old one notified.
						Dkscxxhflist.clear();//清空集合
						for (int m = 0; m < array.length(); m++) {
							Dkscxxhf applist1 = new Dkscxxhf();
							JSONObject json1 = array.getJSONObject(m);
							applist1.setContent(json1.getString("content"));//内容
							applist1.setCreateDate(json1.getString("createDate"));//创建时间
							applist1.setIsNewRecord(json1.getString("isNewRecord"));
							applist1.setId(json1.getString("id"));//回复id
							applist1.setRemarks(json1.getString("remarks"));
							applist1.setUpdateDate(json1.getString("updateDate"));//更新时间
							applist1.setImgurl(json1.getString("imgurl"));
							applist1.setCreatebyId(json1.getString("createbyId"));//创建用户Id
							applist1.setFromimageurl(json1.getString("fromimageurl"));//头像
							applist1.setFromnickname(json1.getString("fromnickname"));//昵称
							applist1.setToimageurl(json1.getString("toimageurl"));//头像                                   
							applist1.setTonickname(json1.getString("tonickname"));//昵称
							// getView uses this value: empty shows the plain content, and
							// non-empty shows "回复@tonickname：content".
							applist1.setReplyId(json1.getString("replyId"));//被回复评论id，为空则是对文章的评论，不为空则是对评论的评论
							Dkscxxhflist.add(applist1);
						}
						DkscxxhfAdapter_2 = new DkscxxhfAdapter(AuthorWzhuifuActivity.this,Dkscxxhflist);
						lv_wthf.setAdapter(DkscxxhfAdapter_2);
						
		 			
		 	    	  
		 			// total is compared as a string. Only exactly "0" shows the rl_ss empty-state
		 			// view.
		 			if(total.equals("0")){
		 				rl_ss.setVisibility(View.VISIBLE);
            	   }else{
            		   rl_ss.setVisibility(View.GONE); 
            	   }
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorWzhuifuActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String error) {
				 
				Log.e("onFailure", "请求失败=============");;
				pb.dismiss();
			}
		});
	}
	
	//传送数据（删除回复）
	private void httpsc() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Sends request "0226" with the id stored in idsc by the delete dialog.
		String s =ToolsUtil.getDataStrDksfhfsc("0226",sign,random,idsc);
		requestParams.put("inputStr",s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String datas) {
				pb.dismiss();
				if (datas != null) {
					try {
						Log.e("0226=", "0226=" + datas);
						JSONObject json = new JSONObject(datas);
					    String message = json.getString("message");
					    String status = json.getString("status");
					    // On status "1" the list is reloaded, and the dialog shown here is
					    // dismissed by that reload's callback. commentnum drops by one, so "5"
					    // becomes "4". A non-numeric commentnum would throw NumberFormatException,
					    // which the JSONException catch does not handle.
					    if(status.equals("1")){
							http_huifuView();
							pb.show();
					    	Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_LONG).show();
					    	commentnum = String.valueOf(Integer.valueOf(commentnum)-1);
							tv_dasf_wzhf_pinglun.setText(commentnum);
					     } else
					     Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_LONG).show();
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorWzhuifuActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String error) {
				 
				Log.e("onFailure", "请求失败=============");;
			}
		});
	}

	
	/*自定义listview的adapter*/
	private class DkscxxhfAdapter extends BaseAdapter {
		private Context context;                        //运行上下文
		private List<Dkscxxhf> list    ;     //信息集合
		private LayoutInflater  myInflater;    //视图容器
		public DkscxxhfAdapter(Context view,List<Dkscxxhf> listItem ) {
		        myInflater = LayoutInflater.from(view);
				context = view;
				list = listItem;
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
				Dkscxxhf nt = list.get(position);
				ViewHolde holder = null;
				// Rows are recycled: a new view is inflated only when convertView is null, and its
				// looked-up children are kept in a ViewHolde stored as the view's tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.dksf_wzhf_list, null);
					holder = new ViewHolde();
					holder.tuxiang_hf_my=(CircleImageView)convertView.findViewById(R.id.tuxiang_hf_my);//头像
					holder.dasf_hf_name=(TextView)convertView.findViewById(R.id.dasf_hf_name);//昵称
					holder.dasf_hf_title=(TextView)convertView.findViewById(R.id.dasf_hf_title);//内容
					holder.dasf_hf_yue=(TextView)convertView.findViewById(R.id.dasf_hf_yue);//年月
					holder.dasf_hf_ri=(TextView)convertView.findViewById(R.id.dasf_hf_ri);//日期
					holder.dasf_hf_sc=(TextView)convertView.findViewById(R.id.dasf_hf_sc);//删除按钮
					convertView.setTag(holder);
				} else {
					holder = (ViewHolde) convertView.getTag();
				}
				String str2 = "@"+nt.getFromnickname();//回复人名字
				String str3 = "@"+nt.getTonickname();//被回复人名字
		    	String st5 = "回复";
		    	hfs = "：";
		    	// For a reply to a reply with tonickname "ab", str3 is "@ab" (len3 3) and the text
		    	// reads "回复@ab：content". The grey span covers indexes 2 to 6, which is "@ab" plus
		    	// the colon.
		    	if (list.get(position).getReplyId().equals("")) {//被回复人id为空就显示正常回复内容，不为空就显示回复某某
		    		holder.dasf_hf_title.setText(nt.getContent());}
		    
		    	else{
		    		 String str5 = st5+str3+hfs+nt.getContent();  
		    		  
		    		  int len3 = str3.length();
		    		  
		    		  SpannableStringBuilder style= new SpannableStringBuilder(str5);    
		    		  
		    		  style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shenhuise)),2,len3+3 ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
		    		  
		    		  holder.dasf_hf_title.setText(style);
		    	}
		    	
				// Same first-character drop as the header avatar. fromimageurl must be at least
				// one character long, or substring(1, length) throws.
				String path = nt.getFromimageurl().substring(1, nt.getFromimageurl().length());
	        	 ImageLoader.getInstance().displayImage(Contants.DUDAO+path, holder.tuxiang_hf_my);
	        	 holder.dasf_hf_name.setText(nt.getFromnickname());
	        	 
	        	 // Uses the same today/yesterday/this-year rules as the header, recomputing the
	        	 // current time for every row bound.
	        	 createDateTime = nt.getCreateDate();
			    	createYear = createDateTime.substring(0, 4);//年
			    	createMonth = createDateTime.substring(5, 7);//月
			    	createDate = createDateTime.substring(8, 10);//日
			    	createTime = createDateTime.substring(11, 16);//时分
			    	getTime();	 
			    	currentYear = currentDate.substring(0, 4);//今年年份
			    	if (createYear.equals(currentYear)) {
							try {
								boolean flag = DateUtil.IsToday(createDateTime);
								if (flag) {//判断是否是今天
									holder.dasf_hf_yue.setText("今天   "+createTime);//是则显示“今天”
								
								} else {//不是则判断是否是昨天
									try {
										boolean flag1 = DateUtil.IsYesterday(createDateTime);//判断是否是昨天
										if (flag1) {
											holder.dasf_hf_yue.setText("昨天   "+createTime);//是则显示“昨天”
										} else {
											holder.dasf_hf_yue.setText(createMonth+"月"+createDate+"日   "+createTime);//不是则显示月日
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
				    	}else{
				    			//不是今年
				    		holder.dasf_hf_yue.setText(createYear+"年"+createMonth+"月"+createDate+"日   "+createTime);//不是则显示年月日
				    	 }
				    	// Only replies whose creator id equals createby get a delete button. The
				    	// listener is set on every bind, so it captures the current position even
				    	// when the row view is recycled.
				    	if(createby.equals(nt.getCreatebyId())){
				    		holder.dasf_hf_sc.setVisibility(View.VISIBLE);
				    		holder.dasf_hf_sc.setOnClickListener(new OnClickListener() {
				    			@Override
				    			public void onClick(View v) {
				    				if (BaseApplication.isNetworkAvailable(context)) {//判断网络是否可用
				    					new AlertDialog.Builder(context).setTitle("删除评论记录！").setMessage("确定要删除吗？")
				    							.setPositiveButton("是", new DialogInterface.OnClickListener() {//添加确定按钮
				    								public void onClick(DialogInterface dialog, int which) {//点击确定按钮的事件
				    									// The id is read from the list when the user
				    									// confirms, then httpsc sends it.
				    									idsc = list.get(position).getId();
				    									httpsc();
				    								}

				    							}).setNegativeButton("否", new DialogInterface.OnClickListener() {//添加返回按钮
				    								public void onClick(DialogInterface dialog, int which) {//响应事件
				    									dialog.cancel(); // 关闭dialog
				    								}
				    							}).show();//在按键响应事件中显示此对话框
				    				} else {
				    					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();;
				    				}	    				
				    			}});
				    	}else{
				    		holder.dasf_hf_sc.setVisibility(View.GONE);
				    	}
		    	return convertView;
		    }
      }	

	//传送数据（点赞）
	private void httpdz() {
		// Sends request "0222" for commentId on behalf of createby. On status "1" the icon turns
		// liked, likenum goes up by one (for example "3" to "4"), islike becomes "1" and dianzanpl
		// switches the icon's listener to unlike.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s =ToolsUtil.getDataStrDksfdz("0222",sign,random,commentId,createby);
		requestParams.put("inputStr",s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String datas) {
				pb.dismiss();
				if (datas != null) {
					try {
						Log.e("0222=", "0222=" + datas);
						JSONObject json = new JSONObject(datas);
					    String message = json.getString("message");
					    String status = json.getString("status");
					     if(status.equals("1")){
					    	 iv_dasf_wzhf_dianzan.setBackgroundResource(R.drawable.sr_like1);
					    	 likenum = String.valueOf(Integer.valueOf(likenum)+1);
					    	 tv_dasf_wzhf_dianzan.setText(likenum);
					    	 islike="1";
					    	 dianzanpl(); 
					     }else {
	    			             Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_LONG).show(); 
				                }
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorWzhuifuActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String error) {
				 
				Log.e("onFailure", "请求失败=============");;
			}
		});
	}

	//传送数据（取消点赞）
	private void httpqxdz() {
		// Mirror of httpdz with request code "0223". On success the icon turns unliked, likenum
		// drops by one, islike becomes "0", and dianzanpl re-binds the icon so its next click
		// sends a like.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s =ToolsUtil.getDataStrDksfdz("0223",sign,random,commentId,createby);
		requestParams.put("inputStr",s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String datas) {
				pb.dismiss();
				if (datas != null) {
					try {
						Log.e("0223=", "0223=" + datas);
						JSONObject json = new JSONObject(datas);
					    String message = json.getString("message");
					    String status = json.getString("status");
					     if(status.equals("1")){
					    	 iv_dasf_wzhf_dianzan.setBackgroundResource(R.drawable.sr_like);
					    	 likenum = String.valueOf(Integer.valueOf(likenum)-1);
					    	 tv_dasf_wzhf_dianzan.setText(likenum);
				    		 islike="0";
					    	 dianzanpl(); 
					     }else {
	                             Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_LONG).show(); 
				                }
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorWzhuifuActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");;
			}
		});
	}
	TextView tv_fs_club;
	private ImageView iv_back;//标题栏
   /**
    * Caches a recycled row's child views so getView need not look them up again.
    */
   public final class ViewHolde {
		CircleImageView tuxiang_hf_my;
		public TextView dasf_hf_name,dasf_hf_title,dasf_hf_yue,dasf_hf_ri,dasf_hf_sc;
		
	  }
	
	@Override
	public void onClick(View v) {
		// The send button trims the input and rejects an empty result. Otherwise it shows the
		// loading dialog before posting the reply. The back arrow closes the screen.
		switch (v.getId()) {
		case R.id.tv_wzfs_club://发送回复
			if (BaseApplication.isNetworkAvailable(this)) {
		    	 contents= et_wz_club.getText().toString().trim();
		    		 if(contents.equals("")){
		    			 Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
		    		 }else{
		    			 pb.show();
		    			 http_huifuaddView();
		    		 }
		    		 
			}else{
		    	 Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
	           }
			break;
		case R.id.iv_back:
	  		 finish();
		  break;
		}
	}


	//网络获取数据（添加回复）
			private void http_huifuaddView() {
				// Sends request "0225" with the sign, random, xzrid, commentId, replyId, the
				// trimmed text in contents and createby. commentId anchors the reply to this
				// comment, and replyId says whether it answers another reply.
				Log.e("回复id=", "回复id="+xzrid);
				Log.e("评论id=", "评论id="+commentId);
				Log.e("被回复id=", "被回复id="+replyId);
				String url = Contants.URL_SHAOPU;
				Log.e("url=提交=", "" + url);
				RequestParams requestParams = new RequestParams();
				String s =ToolsUtil.getDataStrDkaddhf("0225",sign,random,xzrid,commentId,replyId,contents,createby);
				requestParams.put("inputStr",s);
				Log.e("requestParams==", "" + requestParams);
				HttpUtil.httpclient(url, requestParams, new HttpHandler() {
					@Override
					public void onSuccess(String datas) {
						pb.dismiss();
						if (datas != null) {
							try {
								Log.e("0225=", "0225=" + datas);
								JSONObject json = new JSONObject(datas);
							    String message = json.getString("message");
							    String status = json.getString("status");
							    // On success the input and hint are cleared and the reply target
							    // is reset, so the next post goes to the comment. The list is
							    // reloaded, commentnum goes up by one, and dianzanpl redraws both
							    // counters.
							    if(status.equals("1")){
							    	et_wz_club.setText("");
							    	et_wz_club.setHint("");
							    	replyId="";
							    	xzrid="";
							    	http_huifuView();
					    			commentnum = String.valueOf(Integer.valueOf(commentnum)+1); 
					    			tv_dasf_wzhf_pinglun.setText(commentnum);
					    			dianzanpl();
							     } else
							     Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_LONG).show();
							}
							catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(AuthorWzhuifuActivity.this,
									"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onFailure(String error) {
						 
						Log.e("onFailure", "请求失败=============");;
						// Unlike the like and delete requests, this failure path both dismisses
						// the dialog and tells the user to retry.
						pb.dismiss();
						 Toast.makeText(AuthorWzhuifuActivity.this,
									"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				});
			}

		}
