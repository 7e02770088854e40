/*
 * Shows the comment list for the crowdfunding item named in the "bundle" extra and lets the
 * current user post, like, unlike and delete comments. onCreate wires the views and loads the list
 * with request "0239". Posting ("0240"), deleting ("0241"), liking ("0242") and unliking ("0243")
 * each post an "inputStr" to the same URL, and on status "1" they reload the list through
 * http_pinglunView, which clears and refills braProlist and sets a new adapter. The inner adapter
 * stores the tapped comment's id in scrid, dzrid or qxdzrid before calling the matching request
 * method, which reads that field. Tapping a row opens the reply screen with request code 0, and
 * onActivityResult reloads the list when it returns.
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
import com.example.dudao.bean.Crowdpl;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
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
 * Handles its own clicks and scroll callbacks, so onClick and onScrollChanged below receive events
 * from the views registered in onCreate.
 */
public class AuthorCrowdPlActivity extends BaseActivity implements View.OnClickListener,DqScrollView.ScrollViewListener{
	Context context;
	Intent intent;
	Bundle bundle;
	Dialog pb;
	public CrowdplAdapter CrowdplAdapter_2;
	private boolean numberDecimal;
	ObservableScrollView scrollView1;
	Bitmap bitmap=null,bitmaps=null;
	public String imgPath="";
	EditText et_neirong_add;
	MyListView lv_wtpl;
	LinearLayout ss_ll,ll_jz;
	RelativeLayout rl_ss;
	InputMethodManager imm;
	private ImageView iv_back;
	TextView tv_fs_club;
	String crowdfundId,dzrid,qxdzrid;
	String contents = "";
	/**
	 * Shared between the list request, which clears and refills it, and the adapter, which holds
	 * this same reference and reads rows from it by position.
	 */
	private List<Crowdpl> braProlist = new ArrayList<Crowdpl>();
	/**
	 * createby is the current user id, used both in requests and to decide which rows show a
	 * delete link; scrid is the comment id that httpsc deletes.
	 */
	String createby="",scrid="";
	/**
	 * Computed once in onCreate and reused by every add, like, unlike and delete request; the list
	 * request "0239" does not send them.
	 */
	String random="",sign="";
	String id="";
	/**
	 * Fixed request values, so the list is always fetched as page "1" with rows "1000" and no
	 * later page is requested.
	 */
	String page="1",rows="1000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the layout so the comment input stays visible above the keyboard,
		// and STATE_HIDDEN keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.crowd_pl_activity);
		context=this;
		intent = getIntent();
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// numberDecimal is never assigned, so it is false here; the sign is built from the user id
		// and this random string.
		random=RandomActivity.createRandom(numberDecimal, 32);
		sign=RSAUtils.getSign(BaseApplication.getUserID(), random);

		bundle = intent.getBundleExtra("bundle");
		// Without the bundle, createby stays "" and crowdfundId stays null, and those values are
		// what the later requests send.
		if(bundle!=null) {
			createby = BaseApplication.getUserID();
			crowdfundId = bundle.getString("crowdfundId");
		}

		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); // 初始化软键盘，用于隐藏软键盘


		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollView_jl);
		scrollView1.setScrollViewListener(this);
		ss_ll=(LinearLayout)findViewById(R.id.ll_ss);
		ss_ll.setOnClickListener(this);
		rl_ss=(RelativeLayout)findViewById(R.id.rl_ss);//暂无记录
		ll_jz=(LinearLayout)findViewById(R.id.ll_jz);
		//评论内容
		et_neirong_add=(EditText)findViewById(R.id.et_jl_club);
		tv_fs_club=(TextView)findViewById(R.id.tv_jl_club);
		tv_fs_club.setOnClickListener(this);
		rl_ss.setOnClickListener(this);
		//评论列表
		lv_wtpl=(MyListView)findViewById(R.id.lv_wtpl);

		//返回键
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		// The row position indexes braProlist directly, so the tapped row and the copied fields
		// stay in step only while the adapter shows that same list.
		lv_wtpl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if(BaseApplication.isNetworkAvailable(context)){
					et_neirong_add.setText("");
					imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(),0); //强制隐藏键盘
					//进入回复页
					intent=new Intent(context,AuthorCrowdhuifuActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", braProlist.get(position).getId());
					bundle.putString("commentnum",braProlist.get(position).getCommentnum());
					bundle.putString("content", braProlist.get(position).getContent());
					bundle.putString("createDate", braProlist.get(position).getCreateDate());
					bundle.putString("imageurl", braProlist.get(position).getImageurl());
					bundle.putString("imgurl", braProlist.get(position).getImgurl());
					bundle.putString("islike", braProlist.get(position).getIslike());
					bundle.putString("likenum", braProlist.get(position).getLikenum());
					bundle.putString("updateDate", braProlist.get(position).getUpdateDate());
					bundle.putString("nickname", braProlist.get(position).getNickname());
					intent.putExtra("bundle",bundle);
					// Request code 0 is the case onActivityResult matches to reload the list after
					// the reply screen closes.
					startActivityForResult(intent,0);
				}else{
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}

			}
		});
		//获取评论列表
		if(BaseApplication.isNetworkAvailable(context)){
			http_pinglunView();
			// The dialog is shown after the request starts. It is dismissed in onSuccess or onFailure.
			pb.show();
		}else{
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 回复评论列表
	 */
	private void http_pinglunView() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Builds the "0239" list payload from the fixed page and rows, the crowdfunding id and the
		// user id.
		String dataStrs = ToolsUtil.getDataCrowdpl("0239", page, rows,crowdfundId,createby);
		params.put("inputStr", dataStrs);
		Log.e("requestParams==", params + "");
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0239=", "0239=" + content);
						// getString throws JSONException for any missing key, which skips the rest
						// of this block.
						JSONObject object = new JSONObject(content);
						String rows = object.getString("rows");
						String total = object.getString("total");
						String messages = object.getString("message");
						String status = object.getString("status");
						// rows is read as a string and parsed again, since getString returns a
						// nested array in its text form.
						JSONArray array = new JSONArray(rows);
						// 每次进来都把集合的内容先清除一下
						braProlist.clear();
						for (int i = 0; i < array.length(); i++) {
							Crowdpl info = new Crowdpl();
							JSONObject object_array = array.getJSONObject(i);
							info.setCommentnum(object_array.getString("commentnum"));
							info.setContent(object_array.getString("content"));
							info.setCreateDate(object_array.getString("createDate"));
							info.setId(object_array.getString("id"));
							info.setImageurl(object_array.getString("imageurl"));
							info.setImgurl(object_array.getString("imgurl"));
							info.setIslike(object_array.getString("islike"));
							info.setIsNewRecord(object_array.getString("isNewRecord"));
							info.setLikenum(object_array.getString("likenum"));
							info.setNickname(object_array.getString("nickname"));
							info.setRemarks(object_array.getString("remarks"));
							info.setUpdateDate(object_array.getString("updateDate"));
							info.setCreatebyId(object_array.getString("createbyId"));
							braProlist.add(info);
						}
						// The placeholder choice follows the server's total, not the number of
						// parsed rows: total "0" shows rl_ss and hides ll_jz, any other value does
						// the reverse.
						if (total.equals("0")) {
							rl_ss.setVisibility(View.VISIBLE);
							ll_jz.setVisibility(View.GONE);
						} else {
							rl_ss.setVisibility(View.GONE);
							ll_jz.setVisibility(View.VISIBLE);
						}
						// A new adapter is set on each reload; it wraps the same braProlist
						// instance that was just refilled.
						CrowdplAdapter_2 = new CrowdplAdapter(AuthorCrowdPlActivity.this, braProlist);
						lv_wtpl.setAdapter(CrowdplAdapter_2);
					} catch (JSONException e) {
						e.printStackTrace();
						if (CrowdplAdapter_2 != null) {
							CrowdplAdapter_2.notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(AuthorCrowdPlActivity.this,
							"网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			// Only the dialog is closed, so the list, the adapter and the empty-state views keep
			// their last state.
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});

	}
	/**
	 * Scratch fields shared by every getView call and overwritten for each row, so they hold
	 * meaning only within one bind.
	 */
	private String currentDate,createDateTime,createYear,createMonth,createDate,createTime;
	private String currentYear;
	/**
	 * Formats the current time as yyyy-MM-dd HH:mm:ss into currentDate; getView reads only its
	 * first four characters, the year.
	 */
	private void getTime(){
		// 获取现在的时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		currentDate = formatter.format(curDate);
	}
	/**
	 * Caches a row's child views on its tag so a recycled row skips the findViewById lookups.
	 */
	public final class ViewHolde {
		public TextView dasf_pl_name,dasf_pl_title,dasf_pl_yue,dasf_pl_ri,dasf_pl_sc,tv_dasf_pl_dianzan,tv_dasf_pl_pinglun,tv_dasf_jl_pinglun,tv_dasf_jl_chakan;
		public ImageView iv_dasf_pl_dianzan;
		CircleImageView tuxiang_pl_my;
	}
	/**
	 * Binds each comment to a recycled row view and attaches delete and like listeners that act on
	 * the row's position.
	 */
	private class CrowdplAdapter extends BaseAdapter {

		private LayoutInflater myInflater;
		private Context context;
		private List<Crowdpl> list;

		public CrowdplAdapter(Context context, List<Crowdpl> list) {
			this.myInflater = LayoutInflater.from(context);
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
			// The position stands in as the item id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Final so the click listeners below can capture the row and position.
			final Crowdpl nt = list.get(position);
			final ViewHolde holder;
			if (convertView == null) {
				// 只在第一次feed这个数组的时候 去加载布局出来，因为listview在第一次加载完成之后就会缓存
				convertView = LayoutInflater.from(context).inflate(R.layout.crowd_pl_item, null);
				holder = new ViewHolde();
				holder.tuxiang_pl_my=(CircleImageView)convertView.findViewById(R.id.tuxiang_pl_my);
				holder.dasf_pl_name=(TextView)convertView.findViewById(R.id.dasf_pl_name);
				holder.dasf_pl_title=(TextView)convertView.findViewById(R.id.dasf_pl_title);
				holder.dasf_pl_yue=(TextView)convertView.findViewById(R.id.dasf_pl_yue);
				holder.dasf_pl_ri=(TextView)convertView.findViewById(R.id.dasf_pl_ri);
				holder.dasf_pl_sc=(TextView)convertView.findViewById(R.id.dasf_pl_sc);
				holder.iv_dasf_pl_dianzan=(ImageView)convertView.findViewById(R.id.iv_dasf_pl_dianzan);
				holder.tv_dasf_pl_dianzan=(TextView)convertView.findViewById(R.id.tv_dasf_pl_dianzan);
				holder.tv_dasf_pl_pinglun=(TextView)convertView.findViewById(R.id.tv_dasf_pl_pinglun);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			//删除评论信息（createbyId==createby）
			if(createby.equals(nt.getCreatebyId())) {
				holder.dasf_pl_sc.setVisibility(View.VISIBLE);
				holder.dasf_pl_sc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(BaseApplication.isNetworkAvailable(AuthorCrowdPlActivity.this)){
							new AlertDialog.Builder(CrowdplAdapter.this.context).setTitle("删除评论记录！")
									.setMessage("确定要删除吗？")
									.setPositiveButton("是", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The id is read from the list at click time and
											// stored in scrid, which httpsc reads when it builds
											// the delete request.
											scrid = list.get(position).getId();
											Log.e("scrid1=", "scrid==" + scrid);
											httpsc();
										}
									}).setNegativeButton("否", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).show();
						}else{
							Toast.makeText(CrowdplAdapter.this.context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else{
				holder.dasf_pl_sc.setVisibility(View.GONE);
			}
			holder.dasf_pl_name.setText(nt.getNickname());
			holder.dasf_pl_title.setText(nt.getContent());
			//评论时间处理
			createDateTime = nt.getCreateDate();
			// Fixed offsets assume createDate looks like yyyy-MM-dd HH:mm...: 0–4 year, 5–7 month,
			// 8–10 day, 11–16 hour and minute. A string shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			createYear = createDateTime.substring(0, 4);
			createMonth = createDateTime.substring(5, 7);
			createDate = createDateTime.substring(8, 10);
			createTime = createDateTime.substring(11, 16);
			getTime();
			currentYear = currentDate.substring(0, 4);
			//日期处理：，区分同一年有月份相同的日期
			if (createYear.equals(currentYear)) {
				//日期
				try {
					// If DateUtil throws ParseException, the label is not set during this bind.
					if (DateUtil.IsToday(createDateTime) == true) {
						holder.dasf_pl_yue.setText("今天" + "   "+ createTime);
					} else {
						try {
							if (DateUtil.IsYesterday(createDateTime) == true) {
								holder.dasf_pl_yue.setText("昨天" + "   "+ createTime);
							} else {
								// 月份
								holder.dasf_pl_yue.setText(createMonth + "月"+ createDate + "日" + "   "+ createTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				holder.dasf_pl_yue.setText(createYear + "年"+ createMonth + "月" + createDate + "日" + "   "+ createTime);
			}
			holder.tv_dasf_pl_dianzan.setText(nt.getLikenum());
			// The count text is placed inside the fixed wording "共…条回复".
			holder.tv_dasf_pl_pinglun.setText("共"+ nt.getCommentnum() + "条回复");

			//点赞点击事件
			String path=nt.getImageurl();
			// islike "0" shows the unliked icon, and a tap sends a like; any other value shows the
			// liked icon, and a tap sends an unlike. The listener is replaced on every bind, so a
			// recycled row never keeps the other action.
			if(nt.getIslike().equals("0")){
				holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.vd_like);
				holder.iv_dasf_pl_dianzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(BaseApplication.isNetworkAvailable(AuthorCrowdPlActivity.this)){
							// Stored in dzrid because httpdz takes no argument and reads this
							// field.
							dzrid = list.get(position).getId();
							Log.e("dzrid1=", ""+dzrid);
							httpdz();
						}else{
							Toast.makeText(CrowdplAdapter.this.context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}


				});
			}else{
				holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.vd_like1);
				holder.iv_dasf_pl_dianzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(BaseApplication.isNetworkAvailable(AuthorCrowdPlActivity.this)){
							// Stored in qxdzrid, which httpqxdz reads when it builds the "0243"
							// payload.
							qxdzrid = list.get(position).getId();
							Log.e("qxdzrid=", ""+qxdzrid);
							httpqxdz();
						}else{
							Toast.makeText(CrowdplAdapter.this.context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}

					}


				});
			}

			//个人头像
			String userImages = path.substring(1, path.length());
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO + userImages, holder.tuxiang_pl_my);
			return convertView;
		}

	}
	/*
    点赞管理
     */
	//添加点赞
	private void httpdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Builds the "0242" like payload with the shared sign and random, the comment id set by
		// the like listener, and the user id.
		String dataStrs = ToolsUtil.getDataStrDksfdz("0242",sign,random,dzrid,createby);
		params.put("inputStr", dataStrs);
		Log.e("requestParams==", params+"");
		HttpUtil.httpclient(url, params,new HttpHandler() {
			public void onSuccess(String content) {
				pb.dismiss();
				if(content!=null){
					try {
						Log.e("0242=","0242="+content);
						JSONObject object=new JSONObject(content);
						String messages=object.getString("message");
						String state=object.getString("status");
						// Only status "1" reloads the list; any other status produces no visible
						// change.
						if(state.equals("1")){
							http_pinglunView();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorCrowdPlActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	//取消点赞
	private void httpqxdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Same payload shape as a like, with code "0243" and the id set by the unlike listener.
		String dataStrs = ToolsUtil.getDataStrDksfdz("0243",sign,random,qxdzrid,createby);
		params.put("inputStr", dataStrs);
		Log.e("requestParams==", params+"");
		HttpUtil.httpclient(url, params,new HttpHandler() {
			public void onSuccess(String content) {
				pb.dismiss();
				if(content!=null){
					try {
						Log.e("0243=","0243="+content);
						JSONObject object=new JSONObject(content);
						String messages=object.getString("message");
						String state=object.getString("status");
						if(state.equals("1")){
							http_pinglunView();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorCrowdPlActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
   删除
	 */
	private void httpsc() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The delete payload carries only the signature values and the comment id, without the
		// user id.
		String dataStrs = ToolsUtil.getDataStrDksfsc("0241",sign,random,scrid);
		params.put("inputStr", dataStrs);
		Log.e("requestParams==", params+"");
		HttpUtil.httpclient(url, params,new HttpHandler() {
			public void onSuccess(String content) {
				pb.dismiss();
				if(content!=null){
					try {
						Log.e("0241=","0241="+content);
						JSONObject object=new JSONObject(content);
						String messages=object.getString("message");
						String state=object.getString("status");
						if(state.equals("1")){
							// The dialog is shown again so the following reload has a spinner;
							// http_pinglunView dismisses it in either callback.
							pb.show();
							Toast.makeText(AuthorCrowdPlActivity.this,messages,Toast.LENGTH_SHORT).show();
							//获取评论列表
							http_pinglunView();
						}else{
							// On a status other than "1" the server's message is shown and the
							// list is left as it is.
							Toast.makeText(AuthorCrowdPlActivity.this,messages,Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorCrowdPlActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	//点击事件
	@Override
	public void onClick(View v) {
		// Dispatches on the id of each view registered with this activity as its click listener.
		switch (v.getId()) {
			// Tapping this area discards the draft and closes the keyboard, but only when the
			// network is available.
			case R.id.ll_ss:
				if(BaseApplication.isNetworkAvailable(this)){
					et_neirong_add.setText("");
					imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(),0); //强制隐藏键盘
				}else{
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			//返回键
			case R.id.iv_back:
				finish();
				break;
			//发布评论
			case R.id.tv_jl_club:
				if(BaseApplication.isNetworkAvailable(this)){
					// Trimming makes whitespace-only input count as empty, so no request is sent
					// for it.
					contents = et_neirong_add.getText().toString().trim();
					if (contents.equals("")) {
						Toast.makeText(this,"请填写内容", Toast.LENGTH_SHORT).show();
					}else{
						// The dialog opens before the request starts, and both callbacks of
						// http_add dismiss it.
						pb.show();
						http_add();
					}
				}else{
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}
	//提交评论
	private void http_add() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Builds the "0240" payload from the signature values, the id field, the crowdfunding id,
		// the trimmed text and the user id.
		String dataStrs = ToolsUtil.getDataCrowdaddpl("0240",sign,random,id,crowdfundId,contents,createby);
		params.put("inputStr", dataStrs);
		Log.e("requestParams==", params+"");
		HttpUtil.httpclient(url, params,new HttpHandler() {
			public void onSuccess(String content) {
				pb.dismiss();
				if(content!=null){
					try {
						Log.e("0240=","0240="+content);
						JSONObject object=new JSONObject(content);
						String messages=object.getString("message");
						String state=object.getString("status");
						// On success the list reloads and the draft is cleared; otherwise the
						// draft stays in the field and the server message is shown.
						if(state.equals("1")){
							http_pinglunView();
							et_neirong_add.setText("");
							imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(),0); //强制隐藏键盘
						}else{
							Toast.makeText(AuthorCrowdPlActivity.this, messages,Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(AuthorCrowdPlActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				// Unlike the other action requests, a transport failure here also shows a toast so
				// the user knows the comment was not posted.
				Toast.makeText(AuthorCrowdPlActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
			}
		});
	}
	//回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are ignored, so the list reloads whenever the reply screen opened
		// with code 0 returns, however it was closed.
		switch (requestCode) {
			case 0:
				if(BaseApplication.isNetworkAvailable(this)){
					http_pinglunView();
				}else{
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
		}

	}
	//滚动
	@Override
	public void onScrollChanged(View v, int x, int y, int oldx, int oldy) {
		// Any scroll of the list's container clears the unsent comment text and closes the
		// keyboard.
		if (v == scrollView1) {
			et_neirong_add.setText("");
			imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(),0); //强制隐藏键盘
		}
	}
}
