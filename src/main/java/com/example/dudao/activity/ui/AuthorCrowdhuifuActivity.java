/*
 * Shows one post whose author, text, creation time, like count and comment count arrive in the
 * launching Intent's "bundle" extra. It loads the post's replies from the server into a list, and
 * lets the user like or unlike the post, add a reply (optionally aimed at another user's reply)
 * and delete their own replies. Each request posts a single "inputStr" form value, built by
 * ToolsUtil from a numeric request code, to Contants.URL_SHAOPU through HttpUtil. Each JSON
 * response is treated as successful only when its "status" is "1". State is shared between steps
 * through fields: sign/random made once in onCreate, the reply target set by list clicks, and the
 * id chosen in the delete dialog.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Crowdhf;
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
 * Request helpers and the adapter read and write the same fields, so the order in which callers
 * set them matters.
 */
public class AuthorCrowdhuifuActivity extends BaseActivity implements View.OnClickListener{
	public CrowdhfAdapter CrowdhfAdapter_2;
	private ImageView iv_back;
	Bundle bundle;
	Intent intent;
	MyListView lv_wthf;
	EditText et_wz_club;
	String names,isNewRecord,likenum,remarks,updateDate,rsid;
	public String createDates;
	Context context;
	TextView tv_fs_club;
	String contents,createby,islike;
	public String content,nickname,commentnum;
	public String imageurl="",imgurl="";
	CircleImageView tuxiang_hf_my;
	public String id,authorId,iselite,title,seenum;
	TextView dasf_hf_name,dasf_hf_title,dasf_hf_yue,dasf_hf_ri,tv_dasf_hf_dianzan,tv_dasf_hf_pinglun;
	Bitmap bitmap=null; 
	Bitmap bitmaps=null;
	ImageView iv_dasf_hf_dianzan,iv_dasf_hf_pinglun;
	Dialog pb;
	public String imgPath = "";
	/**
	 * The same list instance is handed to every adapter, and the delete dialog reads ids from it,
	 * so it must match what the list view shows.
	 */
	private List<Crowdhf> Crowdhflist=new ArrayList<Crowdhf>();
	/**
	 * random and sign are computed once in onCreate and reused by every signed request. replyId
	 * and xzrid describe the reply target for the next post, and idsc holds the id of the reply
	 * chosen for deletion.
	 */
	String random="",sign="",commentId="",replyId="",hfname,hfnames,xzrid="";
	String idsc="",hf="",hfs="",str2="";
	RelativeLayout rl_ss;
	private boolean numberDecimal;
	private String currentDate,createDatet,createTime,createYear,createMonth,
	currentYear,currentYears,createYears,createMonths,createTimes,createDate,createDateTime;
	/**
	 * Replies are always fetched as page "1" with up to 1000 rows, so there is no further paging.
	 */
	String page="1",rows="1000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);   
		setContentView(R.layout.crowd_hf_activity);
		//进度条
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// The signature is made from the current user id and this random value, and both are sent
		// with the like, unlike, add and delete requests.
		random = RandomActivity.createRandom(numberDecimal,32);
		sign=RSAUtils.getSign(BaseApplication.getUserID(), random);
		context=this;
		intent = this.getIntent();
		bundle = intent.getBundleExtra("bundle");
		// When the bundle is missing, every field stays null, and the substring calls on
		// createDates below would then throw.
		if (bundle != null) {
			createby= BaseApplication.getUserID();
			id=bundle.getString("id");
			rsid=bundle.getString("rsid");
			authorId=bundle.getString("authorId");
			commentnum=bundle.getString("commentnum");
			content=bundle.getString("content");
			imageurl=bundle.getString("imageurl");
			imgurl=bundle.getString("imgurl");
			nickname=bundle.getString("nickname");
			islike=bundle.getString("islike");
			createDates=bundle.getString("createDate");
			isNewRecord=bundle.getString("isNewRecord");
			likenum=bundle.getString("likenum");
			remarks=bundle.getString("remarks");
			updateDate=bundle.getString("updateDate");
			
		}
		rl_ss=(RelativeLayout)findViewById(R.id.rl_ss);
		lv_wthf=(MyListView)findViewById(R.id.lv_wthf);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		tuxiang_hf_my=(CircleImageView)findViewById(R.id.tuxiang_hf_my);
		dasf_hf_name=(TextView)findViewById(R.id.dasf_hf_name);
		dasf_hf_title=(TextView)findViewById(R.id.dasf_hf_title);
		dasf_hf_yue=(TextView)findViewById(R.id.dasf_hf_yue);
		dasf_hf_ri=(TextView)findViewById(R.id.dasf_hf_ri);
		tv_dasf_hf_dianzan=(TextView)findViewById(R.id.tv_dasf_hf_dianzan);
		tv_dasf_hf_pinglun=(TextView)findViewById(R.id.tv_dasf_hf_pinglun);
		iv_back.setOnClickListener(this);
		iv_dasf_hf_dianzan=(ImageView)findViewById(R.id.iv_dasf_hf_dianzan);
		iv_dasf_hf_pinglun=(ImageView)findViewById(R.id.iv_dasf_hf_pinglun);
		dasf_hf_name.setText(nickname);
		dasf_hf_title.setText(content);
		
		// createDates must have the form "YYYY-MM-DD hh:mm…", at least 16 characters. The slices
		// [0,4), [5,7), [8,10) and [11,16) give the year, month, day and "hh:mm".
		createYears=createDates.substring(0,4);
		createMonths=createDates.substring(5,7);
		createDatet=createDates.substring(8,10);
		createTimes=createDates.substring(11,16);
		// getTime fills currentDate, and only its first four characters (the year) are compared
		// here.
		getTime();
		currentYears=currentDate.substring(0,4);
		// Within the current year the label reads "今天 hh:mm", then "昨天 hh:mm", then "MM月DD日
		// hh:mm", in that order. An earlier or later year gets the full "YYYY年MM月DD日 hh:mm". If
		// DateUtil throws ParseException, the label is left unset.
		if(createYears.equals(currentYears)){
			try {
				 boolean flag = DateUtil.IsToday(createDates);
				 if(flag){
					 dasf_hf_yue.setText("今天"+"   "+createTimes);
				 }else{
					 try {
			    		 boolean flag1 = DateUtil.IsYesterday(createDates);
			    		 if(flag1){
			    			 dasf_hf_yue.setText("昨天"+"   "+createTimes);
			    		 }else{
			    			 dasf_hf_yue.setText(createMonths+"月"+createDatet+"日"+"   "+createTimes);
			    			} 
			    	} catch (ParseException e) {
			    		e.printStackTrace();
			    	}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			dasf_hf_yue.setText(createYears+"年"+createMonths+"月"+createDatet+"日"+"   "+createTimes);
	  	}
		// dianzanpl only draws the counts and like icon from the bundle and makes no request. The
		// loading dialog is shown for the reply query, and its callbacks dismiss it.
		if (BaseApplication.isNetworkAvailable(context)) {
			http_huifuView();
			dianzanpl();
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		lv_wthf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position,
					long itemId) {
				if (BaseApplication.isNetworkAvailable(context)) {
					// Tapping your own reply turns the next post back into a plain comment.
					// Tapping someone else's reply makes its id the replyId and shows "@nickname"
					// as the hint. et_wz_club is assigned further down but is only read when a
					// click happens.
					if(Crowdhflist.get(position).getCreatebyId().equals(BaseApplication.getUserID())){
						replyId="";
						xzrid="";
						et_wz_club.setHint("写评论");
					}else{
						str2= "@"+Crowdhflist.get(position).getFromnickname();
						int len2 = str2.length();
						ColorStateList red = ColorStateList.valueOf(0xffcfae67);
						SpannableStringBuilder style2 = new SpannableStringBuilder("@"+Crowdhflist.get(position).getFromnickname());
						// The span covers the whole hint. It uses no font family, style 0, 30 px
						// text and the 0xffcfae67 colour.
						style2.setSpan(new TextAppearanceSpan(null, 0, 30, red, null), 0, len2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						replyId=Crowdhflist.get(position).getId();
						xzrid="";
						et_wz_club.setHint(style2 );
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			 }
		});
		// The first character of imageurl is dropped before it is joined to Contants.DUDAO. For
		// example, "/a.png" becomes DUDAO + "a.png".
		if(!"".equals(imageurl)){
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO+imageurl.substring(1,imageurl.length()), tuxiang_hf_my);
		}
		et_wz_club=(EditText)findViewById(R.id.et_bepuin_club);
		et_wz_club.setOnKeyListener(new  View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
                 // Any Delete key press clears replyId and resets the hint, which turns the
                 // pending reply back into a plain comment. Returning false lets the EditText
                 // still carry out the deletion.
                 if(keyCode== KeyEvent.KEYCODE_DEL) {
                	 replyId="";
                	 et_wz_club.setHint("写评论");
                 }
                return false ;
           }
     });
		tv_fs_club=(TextView)findViewById(R.id.tv_fs_club);
		tv_fs_club.setOnClickListener(this);
	}
	/**
	 * Draws the like and comment counts, then picks the icon and click action from islike. "0"
	 * binds like (httpdz) and "1" binds unlike (httpqxdz), while any other value leaves the icon
	 * and the old listener as they were. The like calls run this again after flipping islike,
	 * which swaps the listener.
	 */
	private void dianzanpl() {
		tv_dasf_hf_dianzan.setText(likenum);
		tv_dasf_hf_pinglun.setText(commentnum);
	    if(islike.equals("0")){
	    	iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like);
	    	iv_dasf_hf_dianzan.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(context)) {
						httpdz();
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
	    		
	    	});
	    }else if(islike.equals("1")){
	    	iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like1);
	    	iv_dasf_hf_dianzan.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(context)) {
						httpqxdz();
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
	    		
	    	});
	    }
		
	}
	/**
	 * 问题回复查询
	 */
	private void http_huifuView() {
		final String url = Contants.URL_SHAOPU;
		Log.e("url=提交=",""+url);
		RequestParams requestParams = new RequestParams();
		// Request "0244" is unsigned and carries only the paging values and the post id.
		String data = ToolsUtil.getDataStrDksfplhf("0244",page,rows,id);
		requestParams.put("inputStr", data);
		Log.e("requestParams==",""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String response) {
				pb.dismiss();
				Log.e("0244=","0244="+response);
				if (null != response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String rows =jsonObject.getString("rows");
						String total =jsonObject.getString("total");
						// The message and status values are unused, but getString throws
						// JSONException if either key is missing, which skips the list update.
						jsonObject.getString("message");
						jsonObject.getString("status");
						JSONArray jsonArray = new JSONArray(rows);
						// The list is cleared before parsing. A row missing any of these keys
						// throws mid-loop, which leaves the list partly filled and the adapter
						// unchanged.
						Crowdhflist.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							Crowdhf  al = new  Crowdhf();
							al.setContent(object.getString("content"));
							al.setCreateDate(object.getString("createDate"));
							al.setIsNewRecord(object.getString("isNewRecord"));
							al.setId(object.getString("id"));
							al.setRemarks(object.getString("remarks"));
							al.setUpdateDate(object.getString("updateDate"));
							al.setImgurl(object.getString("imgurl"));
							al.setCreatebyId(object.getString("createbyId"));
							al.setReplyId(object.getString("replyId"));
							al.setFromimageurl(object.getString("fromimageurl"));
							al.setFromnickname(object.getString("fromnickname"));
							al.setToimageurl(object.getString("toimageurl"));
							al.setTonickname(object.getString("tonickname"));
							Crowdhflist.add(al);
						}
						// A new adapter is built on each reload instead of notifying the old one.
						CrowdhfAdapter_2 =new CrowdhfAdapter(AuthorCrowdhuifuActivity.this, Crowdhflist);
						lv_wthf.setAdapter(CrowdhfAdapter_2);
						// The placeholder rl_ss is shown only when the server reports a total of
						// "0".
						if(total.equals("0")){
							rl_ss.setVisibility(View.VISIBLE);
						}else{
							rl_ss.setVisibility(View.GONE);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorCrowdhuifuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}
			@SuppressLint("ShowToast")
			@Override
			public void onFailure(String errorMsg) {
				Log.e("onFailure","请求失败=============");
				pb.dismiss();
				Toast.makeText(AuthorCrowdhuifuActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	 /**
	  * Stores the current moment as "yyyy-MM-dd HH:mm:ss" in currentDate. Callers only use its
	  * year prefix.
	  */
	 private void getTime(){
		 SimpleDateFormat   formatter   = new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");       
		 Date   curDate   =   new   Date(System.currentTimeMillis());
		 currentDate   =   formatter.format(curDate);       
		 
	 }
	 /**
	  * 删除评论
	  */
	 private void httpsc() {
			final String url = Contants.URL_SHAOPU;
			Log.e("url=提交=",""+url);
			RequestParams requestParams = new RequestParams();
			// Request "0246" deletes the reply whose id the delete dialog put into idsc just
			// before this call.
			String data = ToolsUtil.getDataStrDksfhfsc("0246",sign,random,idsc);
			requestParams.put("inputStr", data);
			Log.e("requestParams==",""+requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String response) {
					pb.dismiss();
					if (null != response) {
						try {
							Log.e("0246=","0246="+response);
							JSONObject jsonObject = new JSONObject(response);
							String message = jsonObject.getString("message");
							if(jsonObject.getString("status").equals("1")){
								// On success the list is reloaded, with the loading dialog shown
								// again, and the local comment count goes down by one. For
								// example, "5" becomes "4". Integer.valueOf needs commentnum to be
								// a decimal number.
								http_huifuView();
								pb.show();
								Toast.makeText(AuthorCrowdhuifuActivity.this, message,
										Toast.LENGTH_SHORT).show();
								commentnum=String.valueOf(Integer.valueOf(commentnum) - 1);
								tv_dasf_hf_pinglun.setText(commentnum);
							}else{
								Toast.makeText(AuthorCrowdhuifuActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(AuthorCrowdhuifuActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				}
				@SuppressLint("ShowToast")
				@Override
				public void onFailure(String errorMsg) {
					Log.e("onFailure","请求失败=============");
				}
			});
		}
	 /**
		 * 点赞
		 */
		private void httpdz() {
			final String url = Contants.URL_SHAOPU;
			Log.e("url=提交=",""+url);
			RequestParams requestParams = new RequestParams();
			// Request "0247" likes the post, sending the post id and the current user id as
			// createby.
			String data = ToolsUtil.getDataStrDksfdz("0247",sign,random,id,createby);
			requestParams.put("inputStr", data);
			Log.e("requestParams==",""+requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String response) {
					pb.dismiss();
					if (null != response) {
						try {
							Log.e("0247=","0247="+response);
							JSONObject jsonObject = new JSONObject(response);
							String message = jsonObject.getString("message");
							if(jsonObject.getString("status").equals("1")){
								// islike is set to "1" before dianzanpl runs, so the icon's
								// listener becomes unlike. For example, likenum "3" becomes "4".
								iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like1);
								likenum=String.valueOf(Integer.valueOf(likenum) + 1);
								tv_dasf_hf_dianzan.setText(likenum);
								islike="1";
								dianzanpl();
							}else{
								Toast.makeText(AuthorCrowdhuifuActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(AuthorCrowdhuifuActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				}
				@SuppressLint("ShowToast")
				@Override
				public void onFailure(String errorMsg) {
					Log.e("onFailure","请求失败=============");
				}
			});
		}
		/**
		 * 取消点赞
		 */
		private void httpqxdz() {
			final String url = Contants.URL_SHAOPU;
			Log.e("url=提交=",""+url);
			RequestParams requestParams = new RequestParams();
			// Request "0248" uses the same payload builder as the like call and differs only by
			// its code.
			String data = ToolsUtil.getDataStrDksfdz("0248",sign,random,id,createby);
			requestParams.put("inputStr", data);
			Log.e("requestParams==",""+requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String response) {
					pb.dismiss();
					if (null != response) {
						try {
							Log.e("0248=","0248="+response);
							JSONObject jsonObject = new JSONObject(response);
							String message = jsonObject.getString("message");
							if(jsonObject.getString("status").equals("1")){
								iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like);
								// This mirrors the like success path, counting down and setting
								// islike to "0" so the next tap likes again.
								likenum=String.valueOf(Integer.valueOf(likenum) - 1);
								tv_dasf_hf_dianzan.setText(likenum);
								islike="0";
								dianzanpl();
							}else{
								Toast.makeText(AuthorCrowdhuifuActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(AuthorCrowdhuifuActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				}
				@SuppressLint("ShowToast")
				@Override
				public void onFailure(String errorMsg) {
					Log.e("onFailure","请求失败=============");
				}
			});
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_fs_club:
				if (BaseApplication.isNetworkAvailable(this)) {
						// Text is trimmed first, so input made only of spaces counts as empty and
						// is refused.
						contents = et_wz_club.getText().toString().trim();
						if(contents.equals("")){
							Toast.makeText(this,"请填写内容", Toast.LENGTH_SHORT).show();
						}else{
							pb.show();
							http_huifuaddView();
						}
				} else {
					Toast.makeText(this.getApplicationContext(), "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}	
		/**
		 * 添加评论
		 */
		private void http_huifuaddView() {
				final String url = Contants.URL_SHAOPU;
				Log.e("url=提交=",""+url);
				RequestParams requestParams = new RequestParams();
				// Request "0245" sends xzrid, the post id, replyId (empty for a plain comment),
				// the text and the current user id.
				String data = ToolsUtil.getDataStrDkaddhf("0245",sign,random,xzrid,id
						,replyId,contents,createby);
				requestParams.put("inputStr", data);
				Log.e("requestParams==",""+requestParams);
				HttpUtil.httpclient(url, requestParams, new HttpHandler() {
					@Override
					public void onSuccess(String response) {
						pb.dismiss();
						Log.e("0245==", "0245=="+response);
						if (null != response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								String message = jsonObject.getString("message");
								String status = jsonObject.getString("status");
								if(status.equals("1")){
									Toast.makeText(AuthorCrowdhuifuActivity.this, message, Toast.LENGTH_SHORT).show();
									// On success the text box, hint and reply target are reset, so
									// the next post is a plain comment. The list is reloaded and
									// the comment count rises by one.
									et_wz_club.setText("");
									et_wz_club.setHint("");
									replyId="";
									xzrid="";
									http_huifuView();
									commentnum=String.valueOf(Integer.valueOf(commentnum)+ 1);
									tv_dasf_hf_pinglun.setText(commentnum);
									dianzanpl();
									
								}else{
									Toast.makeText(AuthorCrowdhuifuActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(AuthorCrowdhuifuActivity.this, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						}
					}
					@SuppressLint("ShowToast")
					@Override
					public void onFailure(String errorMsg) {
						Log.e("onFailure","请求失败=============");
						pb.dismiss();
						Toast.makeText(AuthorCrowdhuifuActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		/**
		 * 回复列表适配器
		 */
		private  class CrowdhfAdapter extends BaseAdapter {
			private Context context;
			private LayoutInflater myInflater;
			private List<Crowdhf> list;
			public CrowdhfAdapter(Context shaopuAuthorshaopu,
					List<Crowdhf> list) {
				myInflater = LayoutInflater.from(shaopuAuthorshaopu);
				this.context = shaopuAuthorshaopu;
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
				// The row position serves as the item id.
				return position;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolde holder ;
				final Crowdhf nt = list.get(position);
				// Inflated rows keep their views in a ViewHolde tag, so recycled rows skip the
				// findViewById lookups.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.crowd_hf_item, null);
					holder = new ViewHolde();
					holder.tuxiang_hf_my= (CircleImageView) convertView.findViewById(R.id.tuxiang_hf_my);
					holder.dasf_hf_name = (TextView)convertView.findViewById(R.id.dasf_hf_name);
					holder.dasf_hf_title = (TextView)convertView.findViewById(R.id.dasf_hf_title);
					holder.dasf_hf_yue = (TextView)convertView.findViewById(R.id.dasf_hf_yue);
					holder.dasf_hf_ri= (TextView)convertView.findViewById(R.id.dasf_hf_ri);
					holder.dasf_hf_sc= (TextView)convertView.findViewById(R.id.dasf_hf_sc);
					convertView.setTag(holder);
				}else {
					holder = (ViewHolde) convertView.getTag();
				}
				String tonickname= "@"+nt.getTonickname();
				hf="回复";
				hfs="：";
				// A reply to another reply is shown as "回复@nick：content". Its span runs from index
				// 2, just after "回复", to len2+3, which covers "@nick" plus the full-width colon.
				// For example, with nickname "ab", tonickname "@ab" has length 3, so indices 2 to
				// 6 colour "@ab：".
				if(list.get(position).getReplyId().equals("")){
					holder.dasf_hf_title.setText(nt.getContent());
				}else{
					String nr=hf+tonickname+hfs+nt.getContent();
					int len2 = tonickname.length();
					SpannableStringBuilder style1 = new SpannableStringBuilder(nr);
					style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shenhuise)),2, len2+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.dasf_hf_title.setText(style1);
				}
				String image =nt.getFromimageurl();
				// As with the header avatar, the first character of the image path is dropped
				// before it is joined to Contants.DUDAO. An empty path clears the avatar instead.
				String userImages = image.length() > 0 ? Contants.DUDAO+image.substring(1,image.length()) : null;
				ImageLoader.getInstance().displayImage(userImages, holder.tuxiang_hf_my );
				holder.dasf_hf_name.setText(nt.getFromnickname());
				// This uses the same slicing and today/yesterday/date/year labelling as the
				// header, but writes into the activity's shared create* fields. getTime is called
				// again for every row.
				createDateTime=nt.getCreateDate();
				createYear=createDateTime.substring(0,4);
				createMonth=createDateTime.substring(5,7);
				createDate=createDateTime.substring(8,10);
				createTime=createDateTime.substring(11,16);
				getTime();
				currentYear=currentDate.substring(0,4);
				if(createYear.equals(currentYear)){
					try {
						 boolean flag = DateUtil.IsToday(createDateTime);
						 if(flag){
							 holder.dasf_hf_yue.setText("今天"+"   "+createTime);
						 }else{
							 try {
					    		 boolean flag1 = DateUtil.IsYesterday(createDateTime);
					    		 if(flag1){
					    			 holder.dasf_hf_yue.setText("昨天"+"   "+createTime);
					    		 }else{
					    			 holder.dasf_hf_yue.setText(createMonth+"月"+createDate+"日"+"   "+createTime);
					    			} 
					    	} catch (ParseException e) {
					    		e.printStackTrace();
					    	}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else{
					 holder.dasf_hf_yue.setText(createYear+"年"+createMonth+"月"+createDate+"日"+"   "+createTime);
			  	}
				// The button's visibility is set in both branches because a recycled row may have
				// shown it for another user's reply. createby is null when the bundle was missing.
				if(createby.equals(nt.getCreatebyId())){
					holder.dasf_hf_sc.setVisibility(View.VISIBLE);
					holder.dasf_hf_sc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (BaseApplication.isNetworkAvailable(context)) {
								new AlertDialog.Builder(context).setTitle("删除评论记录！").setMessage("确定要删除吗？")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The id is read from the list at confirm time, using the
										// position captured when this row was last bound.
										idsc=list.get(position).getId();
										httpsc();
									}
								}).setNegativeButton("否", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).show();
							} else {
								Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
							}
							
						}
					});
				}else{
					holder.dasf_hf_sc.setVisibility(View.GONE);
				}
				
				return convertView;
			}
		}
		/**
		 * Holds the views of one inflated reply row, stored as that row's tag.
		 */
		public  final class ViewHolde {
			public TextView dasf_hf_name,dasf_hf_title,dasf_hf_yue,dasf_hf_ri,dasf_hf_sc;
			CircleImageView tuxiang_hf_my;
		}
		
	}
