/*
 * Shows one comment (author, text, time, like and reply counts passed in through the "bundle"
 * extra) and lists its replies fetched from the server. Every server call posts a single
 * "inputStr" parameter to Contants.URL_SHAOPU, built by a ToolsUtil helper with an operation code:
 * 0213 lists replies, 0214 adds one, 0215 deletes one, and 0211 and 0212 like and unlike. The
 * random and sign values made once in onCreate are reused by every signed request. The fields
 * replyId, xzrid and idsc carry the reply and delete targets from UI handlers into the request
 * methods. After a successful add or delete the list is reloaded and the reply counter is adjusted
 * locally.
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
import com.example.dudao.bean.Dkschf;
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
 * 评论详情及回复列表
 */
public class AuthorhuifuActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Header views for the opened comment. et_wz_club is the input box and tv_fs_club is the send
	 * button.
	 */
	TextView tv_fs_club, dasf_hf_name, dasf_hf_title, dasf_hf_yue, dasf_hf_ri,tv_dasf_hf_dianzan,tv_dasf_hf_pinglun;
	CircleImageView tuxiang_hf_my;//评论我的头像
	EditText et_wz_club;//评论内容
	RelativeLayout  rl_ss;//暂无数据
	private ImageView iv_back;//返回
	ImageView iv_dasf_hf_dianzan,iv_dasf_hf_pinglun;//点赞,评论
	MyListView lv_wthf;
	/**
	 * Rebuilt on each list load in http_huifuView, so it always wraps the same dkschflist.
	 */
	public DkschfAdapter dkschfAdapter;
	Bundle bundle;
	Intent intent ;
	Bitmap bitmap = null, bitmaps = null;
	Dialog pb;
	/**
	 * Date parts of the reply row being bound. getView overwrites them for every row, so they only
	 * hold the values of the last row drawn.
	 */
	private String createYear, createMonth, createDate, createTime;
	String updateDate;
	/**
	 * Date parts of the header comment, cut from createDates in onCreate.
	 */
	private String createYears,createMonths,createDatet;
	private String createDateTime,createTimes;
	public String createDates;
	private String currentDate,currentYear;
	private String currentYears;
	/**
	 * Left at its default false in this class and passed to RandomActivity.createRandom.
	 */
	private boolean numberDecimal;
	Context context;

	/**
	 * Computed once in onCreate and reused by every signed request while the activity lives.
	 */
	String random = "";
	String sign = "";
	/**
	 * replyId is the id of the reply being answered, or empty for a top-level reply. idsc is the
	 * id of the reply to delete, set by the adapter's confirm dialog just before httpsc.
	 */
	String commentId = "", replyId = "", xzrid = "", idsc = "";
	public String imageurl ="", imgurl = "", imgPath = "";
	public String  id, title, content, nickname;
	String createby;
	public String commentnum,iselite,authorId,seenum;
	String likenum,remarks,isNewRecord,rsid,islike;

	/**
	 * Backing list shared with DkschfAdapter; http_huifuView clears and refills it in place.
	 */
	private List<Dkschf> dkschflist = new ArrayList<Dkschf>();
	String contents;

	String hf="",hfs="",str2="";
	String hfname,hfnames,names;
	/**
	 * Replies are fetched as a single page of up to 1000 rows; no later page is ever requested.
	 */
	String page="1";
	String rows="1000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the layout so the input box stays above the keyboard, and
		// STATE_HIDDEN keeps the keyboard closed on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.dasf_wthf_activity);
		//加载动画
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// A 32-character random string, signed together with the current user id. Both go into
		// every request except the unsigned list query 0213.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		context=this;
		intent=getIntent();
		bundle = intent.getBundleExtra("bundle");
		// Header data comes only from the starting Intent's "bundle" extra. createby is the
		// logged-in user id, which the list compares with each reply's author.
		if (bundle != null) {
			createby=BaseApplication.getUserID();
			id=bundle.getString("id");
			rsid=bundle.getString("rsid");
			authorId=bundle.getString("authorId");
			commentnum = bundle.getString("commentnum");
			content = bundle.getString("content");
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

		rl_ss=(RelativeLayout) findViewById(R.id.rl_ss);
		lv_wthf=(MyListView) findViewById(R.id.lv_wthf);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tuxiang_hf_my=(CircleImageView) findViewById(R.id.tuxiang_hf_my);
		dasf_hf_name=(TextView) findViewById(R.id.dasf_hf_name);
		dasf_hf_title=(TextView) findViewById(R.id.dasf_hf_title);
		dasf_hf_yue=(TextView) findViewById(R.id.dasf_hf_yue);
		dasf_hf_ri=(TextView) findViewById(R.id.dasf_hf_ri);
		tv_dasf_hf_dianzan=(TextView) findViewById(R.id.tv_dasf_hf_dianzan);
		tv_dasf_hf_pinglun=(TextView) findViewById(R.id.tv_dasf_hf_pinglun);
		iv_back.setOnClickListener(this);
		iv_dasf_hf_dianzan=(ImageView) findViewById(R.id.iv_dasf_hf_dianzan);
		iv_dasf_hf_pinglun=(ImageView) findViewById(R.id.iv_dasf_hf_pinglun);

		// 截取时间
		createYears = createDates.substring(0, 4);
		// createDates must have at least 16 characters in yyyy-MM-dd HH:mm form. The cuts take the
		// year at 0-4, the month at 5-7, the day at 8-10 and HH:mm at 11-16, so a value like
		// "YYYY-MM-DD hh:mm:ss" gives "hh:mm".
		createMonths = createDates.substring(5, 7);
		createDatet = createDates.substring(8, 10);
		createTimes= createDates.substring(11, 16);
		// getTime refreshes currentDate; only its first four characters (the year) are used.
		getTime();
        // Label rule: in the current year, show "今天" or "昨天" plus the time when DateUtil reports
        // today or yesterday, otherwise month and day. Other years show the full date. On a
        // ParseException the label keeps its layout text.
        currentYears = currentDate.substring(0, 4);
		//评论发布时间显示
		if (createYears.equals(currentYears)) {
			boolean flag;
			try {
				flag = DateUtil.IsToday(createDates);
				if (flag == true) {
					dasf_hf_yue.setText("今天   "+ createTimes);
				}else{
					try {
						boolean flag1 = DateUtil.IsYesterday(createDates);
						if (flag1 == true) {
							//昨天
							dasf_hf_yue.setText("昨天   "+ createTimes);
						}else{
							dasf_hf_yue.setText(createMonths
									+ "月" + createDatet + "日   " + createTimes);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			dasf_hf_yue.setText(createYears
					+ "年" + createMonths + "月" + createDatet + "日   " + createTimes);
		}
		dasf_hf_name.setText(nickname);
		dasf_hf_title.setText(content);

		// http_huifuView only starts an asynchronous request, so pb shown afterwards stays up
		// until that callback dismisses it. dianzanpl only fills local views.
		if(BaseApplication.isNetworkAvailable(context)){
			http_huifuView();
			dianzanpl();
			pb.show();
		}else{
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		// item点击事件
        lv_wthf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(BaseApplication.isNetworkAvailable(context)){
				// Tapping your own reply switches back to a top-level comment. Tapping someone
				// else's reply targets it by id and shows "@nickname" as the hint. et_wz_club is
				// assigned later in onCreate, but before any tap can arrive.
				if (dkschflist.get(position).getCreatebyId().equals(BaseApplication.getUserID())) {
					replyId ="";
					xzrid ="";
					et_wz_club.setHint("写评论");

				} else {
					str2 = "@"+dkschflist.get(position).getFromnickname();
					int len2=str2.length();
					ColorStateList redColors = ColorStateList.valueOf(0xFFCFAE67);
					SpannableStringBuilder spanBuilder = new SpannableStringBuilder("@"+dkschflist.get(position).getFromnickname());
					// len2 equals the builder's length, so the size-30, 0xFFCFAE67-colored
					// appearance span covers the whole "@nickname".
					spanBuilder.setSpan(new TextAppearanceSpan(null, 0, 30, redColors, null), 0, len2,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					replyId=dkschflist.get(position).getId();
					xzrid="";
					et_wz_club.setHint(spanBuilder);

				}
			   }else{
				   Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			   }
			}
		});
		// The avatar path has its first character dropped before it is appended to Contants.DUDAO.
		if (!"".equals(imageurl)) {
			ImageLoader.getInstance().displayImage(Contants.DUDAO+imageurl.substring(1,imageurl.length()), tuxiang_hf_my);
		}

		et_wz_club = (EditText) findViewById(R.id.et_bepuin_club);
		et_wz_club.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any delete key press, even with text left, cancels the reply target. Returning
				// false lets the EditText still perform the deletion.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					replyId = "";
					et_wz_club.setHint("写评论");
				}
				return false;
			}
		});
		tv_fs_club = (TextView) findViewById(R.id.tv_fs_club);
		tv_fs_club.setOnClickListener(this);
	}
	/**
	 * Fills the counts and binds the like icon from islike. "0" shows sr_like and likes on tap;
	 * "1" shows sr_like1 and unlikes on tap; any other value binds no listener. Called again after
	 * each toggle so the tap action matches the new state.
	 */
	private void  dianzanpl(){
		tv_dasf_hf_dianzan.setText(likenum);
		tv_dasf_hf_pinglun.setText(commentnum);
		if (islike.equals("0")) {
			iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like);
			iv_dasf_hf_dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点赞
					if(BaseApplication.isNetworkAvailable(context)){
					httpdz();
					}else{
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
		} else if (islike.equals("1")) {
			iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like1);
			iv_dasf_hf_dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//取消点赞
					if(BaseApplication.isNetworkAvailable(context)){
					httpqxdz();
					}else{
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * Sends 0213 with page, rows and the comment id. Replaces dkschflist with the parsed rows,
	 * sets a fresh adapter and toggles the empty placeholder from total.
	 */
	private void http_huifuView(){
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksfplhf("0213",
				page,rows,id);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0213=", "0213="+json);
						JSONObject jsondata = new JSONObject(json);
						/**
						 * 服务器返回成功和失败标记
						 */
						String rows = jsondata.getString("rows");
						// rows is itself a JSON array string, parsed again below. Reading message
						// and status makes a response lacking either key fail with JSONException,
						// just like one lacking rows.
						String total= jsondata.getString("total");
						jsondata.getString("message");
						jsondata.getString("status");
						JSONArray jsonArray = new JSONArray(rows);
						// Cleared in place because the current adapter holds this same list. Each
						// field below uses getString, so a row missing any key ends parsing with a
						// JSONException, and no new adapter is set.
						dkschflist.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							Dkschf info = new Dkschf();
							JSONObject myjoObject = jsonArray.getJSONObject(i);
							//评论
							info.setContent(myjoObject.getString("content"));
							info.setCreateDate(myjoObject.getString("createDate"));
							info.setIsNewRecord(myjoObject.getString("isNewRecord"));
							info.setId(myjoObject.getString("id"));
							info.setRemarks(myjoObject.getString("remarks"));
							info.setUpdateDate(myjoObject.getString("updateDate"));
							//评论人的信息
							info.setImgurl(myjoObject.getString("imgurl"));
							info.setCreatebyId(myjoObject.getString("createbyId"));
							info.setReplyId(myjoObject.getString("replyId"));
							info.setFromimageurl(myjoObject.getString("fromimageurl"));
							info.setFromnickname(myjoObject.getString("fromnickname"));
							info.setToimageurl(myjoObject.getString("toimageurl"));
							info.setTonickname(myjoObject.getString("tonickname"));
							dkschflist.add(info);
						}
						//回复列表适配器
						dkschfAdapter = new DkschfAdapter(AuthorhuifuActivity.this, dkschflist);
						// A new adapter per load takes the place of notifyDataSetChanged.
						lv_wthf.setAdapter(dkschfAdapter);
						// total is compared as a string; only exactly "0" shows the empty
						// placeholder.
						if (total.equals("0")) {
							rl_ss.setVisibility(View.VISIBLE);
						} else {
							rl_ss.setVisibility(View.GONE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String json) {
				// On failure the dialog is hidden and the current list is left as it was.
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});

	}

	/**
	 * 得到当前时间的格式
	 */
	private void getTime() {
		// Formats the current time as yyyy-MM-dd HH:mm:ss into currentDate, using the default time
		// zone.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		currentDate = formatter.format(curDate);

	}
	/**
	 *
	 * 删除发布的评论
	 *
	 *
	 */
	private void httpsc() {

		// Sends signed 0215 with idsc. On status "1" it reloads the list and decrements commentnum
		// locally instead of reading a server count.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksfhfsc("0215",
				sign,random,
				idsc);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0215=", "0215="+json);
						JSONObject jsondata = new JSONObject(json);
						/**
						 * 服务器返回成功和失败标记
						 */
						String message = jsondata.getString("message");
						String status = jsondata.getString("status");
						if (status.equals("1")) {
							http_huifuView();
							pb.show();
							Toast.makeText(AuthorhuifuActivity.this,
									message, Toast.LENGTH_LONG)
									.show();
							// commentnum must parse as an int, e.g. "5" becomes "4".
							// Integer.valueOf throws NumberFormatException otherwise, which the
							// JSONException handler here does not catch.
							commentnum = String.valueOf(Integer.valueOf(commentnum) - 1);
							tv_dasf_hf_pinglun.setText(commentnum);
						} else {
							Toast.makeText(AuthorhuifuActivity.this,
									message, Toast.LENGTH_LONG)
									.show();

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}
	/**
	 *
	 * 点赞
	 *
	 *
	 */
	private void httpdz(){

		// Sends signed 0211 with the comment id and user id. Success swaps to the liked icon, adds
		// one to likenum (e.g. "7" to "8") and sets islike to "1".
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksfdz("0211",
				sign,random,
				id,createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0211=", "0211="+json);
						JSONObject jsondata = new JSONObject(json);
						/**
						 * 服务器返回成功和失败标记
						 */
						String message = jsondata.getString("message");
						String status = jsondata.getString("status");
						if (status.equals("1")) {
							iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like1);
							likenum = String.valueOf(Integer.valueOf(likenum) + 1);
							tv_dasf_hf_dianzan.setText(likenum);
							islike="1";
							// Re-running dianzanpl replaces the tap listener so the next tap
							// unlikes.
							dianzanpl();
						} else {
							Toast.makeText(AuthorhuifuActivity.this,
									message, Toast.LENGTH_LONG)
									.show();

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}
	/**
	 *
	 * 取消点赞
	 *
	 *
	 */
	private void httpqxdz(){
		// Mirror of httpdz using 0212. Success shows sr_like, subtracts one from likenum, sets
		// islike to "0" and rebinds the tap to like.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksfdz("0212",
				sign,random,
				id,createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0212=", "0212="+json);
						JSONObject jsondata = new JSONObject(json);
						/**
						 * 服务器返回成功和失败标记
						 */
						String message = jsondata.getString("message");
						String status = jsondata.getString("status");
						if (status.equals("1")) {
							iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like);
							likenum = String.valueOf(Integer.valueOf(likenum) - 1);
							tv_dasf_hf_dianzan.setText(likenum);
							islike="0";
							dianzanpl();

						} else {
							Toast.makeText(AuthorhuifuActivity.this,
									message, Toast.LENGTH_LONG)
									.show();

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}
	/**
	 * Back closes the screen. Send checks the network and non-empty input before showing pb and
	 * posting the reply.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_fs_club:
			if (BaseApplication.isNetworkAvailable(AuthorhuifuActivity.this)) {
				// Trimmed, so input of only whitespace counts as empty and is rejected.
				contents = et_wz_club.getText().toString().trim();
				if (contents.equals("")) {
					Toast.makeText(AuthorhuifuActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
				} else {
					pb.show();
					http_huifuaddView();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}

	}
	/**
	 * Sends signed 0214 with xzrid, the comment id, replyId (empty for a top-level comment), the
	 * text and the user id.
	 */
	private void http_huifuaddView(){
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkaddhf("0214",
				sign,random,
				xzrid,id,replyId,contents,createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0214==", "0214=="+json);
						JSONObject jsondata = new JSONObject(json);
						//服务器返回成功和失败标记
						String message = jsondata.getString("message");
						String status = jsondata.getString("status");
						if (status.equals("1")) {
							Toast.makeText(AuthorhuifuActivity.this,
									message, Toast.LENGTH_LONG)
									.show();
							// Resets the reply target so the next send is top-level. The hint
							// becomes empty rather than "写评论".
							et_wz_club.setText("");
							et_wz_club.setHint("");
							replyId="";
							xzrid = "";
							http_huifuView();
							// e.g. commentnum "3" becomes "4". dianzanpl then redraws both counts.
							commentnum = String.valueOf(Integer.valueOf(commentnum) + 1);
							tv_dasf_hf_pinglun.setText(commentnum);
							dianzanpl();
						} else {
							Toast.makeText(AuthorhuifuActivity.this,
									message, Toast.LENGTH_LONG)
									.show();

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String json) {
				// Unlike the other failure handlers, this one also tells the user with a toast.
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_LONG).show();
			}
		});

	}


	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolde {
		CircleImageView tuxiang_hf_my;
        public TextView dasf_hf_name, dasf_hf_title, dasf_hf_yue, dasf_hf_ri, dasf_hf_sc;
	}
	/**
	 * 内部类，评论列表的适配器
	 */
	private class DkschfAdapter extends BaseAdapter {
		  /**
		   * The adapter binds each Dkschf in the activity's dkschflist to a dksf_hf_list row, with
		   * date label and own-reply delete link.
		   */
		  private LayoutInflater myInflater;
		  private Context context;
		  private List<Dkschf> list;
			public DkschfAdapter(Context view, List<Dkschf> list) {
				super();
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
				final  ViewHolde holder;
				final  Dkschf nt=list.get(position);
				// A null convertView means a new row: inflate it and store the holder. Otherwise
				// reuse the holder from the tag.
				if (convertView == null) {
					convertView= LayoutInflater.from(context).inflate(R.layout.dksf_hf_list, null);
					holder=new ViewHolde();
					holder.tuxiang_hf_my=(CircleImageView) convertView.findViewById(R.id.tuxiang_hf_my);
					holder.dasf_hf_name=(TextView) convertView.findViewById(R.id.dasf_hf_name);
					holder.dasf_hf_title=(TextView) convertView.findViewById(R.id.dasf_hf_title);
					holder.dasf_hf_yue=(TextView) convertView.findViewById(R.id.dasf_hf_yue);
					holder.dasf_hf_ri=(TextView) convertView.findViewById(R.id.dasf_hf_ri);
					holder.dasf_hf_sc=(TextView) convertView.findViewById(R.id.dasf_hf_sc);
					convertView.setTag(holder);
				} else {
					holder=(ViewHolde) convertView.getTag();
				}
				//被回复者名称
				String names= "@"+nt.getTonickname();
				// An empty replyId shows the plain content. Otherwise the text is
				// "回复@name：content", colored from index 2 to len+3. For tonickname "ab", names is
				// "@ab", len is 3, and the span covers "@ab：".
				hf="回复";hfs="：";
				if (list.get(position).getReplyId().equals("")) {
					holder.dasf_hf_title.setText(nt.getContent());
				}else{
					String strs= hf+names+hfs+nt.getContent();
					int len = names.length();//被回复者名字的长度
					SpannableStringBuilder style = new SpannableStringBuilder(strs);
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shenhuise)), 2, len+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.dasf_hf_title.setText(style);
				}
				String path=nt.getFromimageurl();
				// An empty path passes null to ImageLoader instead of a URL built from nothing.
				// Other paths drop their first character.
				String userImages = "".equals(path) ? null : Contants.DUDAO+path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(userImages, holder.tuxiang_hf_my);
				holder.dasf_hf_name.setText(nt.getFromnickname());
				// Same label rule as the header, but written through the shared activity fields.
				// The create date needs at least 16 characters.
				createDateTime = nt.getCreateDate();
				createYear = createDateTime.substring(0, 4);
				createMonth = createDateTime.substring(5, 7);
				createDate = createDateTime.substring(8, 10);
				createTime= createDateTime.substring(11, 16);
				getTime();
				currentYear = currentDate.substring(0, 4);
				if (createYear.equals(currentYear)) {
					boolean flag;
					try {
						flag = DateUtil.IsToday(createDateTime);
						if (flag == true) {
							holder.dasf_hf_yue.setText("今天   "+ createTime);
						}else{
							try {
								boolean flag1 = DateUtil.IsYesterday(createDateTime);
								if (flag1 == true) {
									holder.dasf_hf_yue.setText("昨天   "+ createTime);
								}else{
									holder.dasf_hf_yue.setText(createMonth
											+ "月" + createDate + "日   " + createTime);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					holder.dasf_hf_yue.setText(createYear
							+ "年" + createMonth + "月" + createDate + "日   " + createTime);
				}
				// The delete link appears only on rows by the current user. Setting GONE otherwise
				// keeps recycled rows from showing a stale link.
				if (createby.equals(nt.getCreatebyId())) {
					holder.dasf_hf_sc.setVisibility(View.VISIBLE);
					holder.dasf_hf_sc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (BaseApplication.isNetworkAvailable(context)) {
								new AlertDialog.Builder(context)
										.setTitle("删除评论记录！")
										.setMessage("确定要删除吗？")
										// 设置确定按钮
										.setPositiveButton("是", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												//删除评论记录
												idsc=list.get(position).getId();
												// position was captured at bind time and the id is
												// read on confirm. pb is not shown here, but httpsc
												// dismisses it on success and shows it again for the
												// reload.
												httpsc();

											}
										})
										// 设置取消按钮，关闭对话框
										.setNegativeButton("否", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
											}
										}).show();


							}else{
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
}
