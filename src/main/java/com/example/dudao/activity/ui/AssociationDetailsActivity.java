/*
 * Builds a group's detail screen: onCreate reads groupId, imgUrl, isJoin and joinType from the
 * "bundle" extra, computes one random value and RSA sign for the signed requests, then posts JSON
 * "inputStr" requests to Contants.URL_SHAOPU through HttpUtil. getSocGroupDetails fills the header
 * and the member avatar strip, userPhotoMore stores only the member count, and getCommunityDt
 * loads the post list on every onResume and again through mHandler after a delete. Scrolling fades
 * the top bar in, and the img_guanzhu popup switches follow state through attention or
 * canaelAttention, which keep isJoin and joinType current. Avatar and post image URLs collect in
 * urlList and are evicted from the ImageLoader memory cache in onDestroy.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.adapter.DynamicGridAdapter1;
import com.example.dudao.bean.CommunityDtInfo;
import com.example.dudao.bean.ScoGroupDetail;
import com.example.dudao.bean.SocGroupDetailsInfo;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.DqScrollView;
import com.example.dudao.view.DqScrollView.ScrollViewListener;
import com.example.dudao.view.MyGridView;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssociationDetailsActivity extends BaseActivity implements
	OnClickListener {

	private String userId;
	/**
	 * Made in onCreate from userId and random and reused by every signed request; getCommunityDt
	 * is the one request built without it.
	 */
	private String sign;
	/**
	 * Made once in onCreate, so all signed requests from this screen share the same value.
	 */
	private String random;
	Context context;
	private String groupId;
	/**
	 * Backs SocGroupDetailsAdapter; getSocGroupDetails clears and refills it in place.
	 */
	private List<SocGroupDetailsInfo> socGroupDetailsInfo=new ArrayList<SocGroupDetailsInfo>();
	private TextView tvSocGroupName;
	private TextView tvDescription;
	private TextView tvSyNum;
	private GridView g_view;
	protected SocGroupDetailsAdapter socGroupDetailsAdapter;
	/**
	 * Shared by all rows: each multi-image row overwrites it with its own full URL list before
	 * building its grid adapter.
	 */
	private String[] imgUrls2;
	public String[] imgUrl3;
	public String[] imgUrl4;
	protected String[] imgUrls5;
	public String imgpath;
	protected String imgpath5;
	private MyListView lvSocDt;
	private TextView tvSqdtNum;
	/**
	 * Backs CommunityDtAdapter; getCommunityDt clears and refills it on every load.
	 */
	private List<CommunityDtInfo> communityDtlist=new ArrayList<CommunityDtInfo>();
	protected CommunityDtAdapter communityDtAdapter;
	private ImageView imgTuwen;
	private ImageView img_guanzhu;
	private ImageView bg_top;

	private int total;
	private RelativeLayout layout_association_topbar;
	private TextView tv_title;
	private TextView title;
	/**
	 * Never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	private View popView;

	public Button popGuanzhu;
	private DqScrollView scrollView;
	/**
	 * Scroll offset in pixels where the top bar starts to fade in; set in initView from the screen
	 * density.
	 */
	private int scrollHeight = 0;
	private String imgUrl;
	private boolean isFirst;
	/**
	 * Full image URLs loaded or opened by this screen; duplicates are kept because each row bind
	 * and each image click appends again.
	 */
	private ArrayList<String> urlList;
    public float density;
    /**
     * "0" makes the popup offer follow and call attention(); any other value takes the cancel
     * path. It must be non-null before the popup opens, since it is compared with equals.
     */
    private String isJoin;
    /**
     * Stays 0 until userPhotoMore's response arrives; it is then the length of the returned users
     * array.
     */
    protected int memberNum;
    protected String str_socGroupName;
    /**
     * canaelAttention refuses to run its request when this is "0" or "1"; attention() sets it to
     * "2" on success.
     */
    private String joinType;
    /**
     * Scratch values overwritten by every CommunityDtAdapter.getView call; they are shared by all
     * rows.
     */
    private String createDateTime;
    private String createYear;
    private String createMonth;
    private String createDate;
    private String createTime;
    private String currentYear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status and navigation bar flags exist from API 19 on, hence the version
		// check.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.association_details_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// The 32 and the flag go straight to createRandom; the result is paired with userId to
		// make sign on the next line.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		urlList = new ArrayList<String>();
		// Without this extra, groupId and imgUrl stay null, and initView needs imgUrl to be
		// non-null and non-empty.
		Bundle bundle=getIntent().getBundleExtra("bundle");
		if (bundle!=null) {
			groupId=bundle.getString("groupId");
			imgUrl=bundle.getString("imgUrl");
			isJoin = bundle.getString("isJoin");
			this.joinType=bundle.getString("joinType");
		}

		// Runs before the requests because their callbacks write into the views initView looks up.
		initView();
		// Only these two requests are guarded; getCommunityDt in onResume runs whether or not a
		// network is reported.
		if (BaseApplication.isNetworkAvailable(context)) {
			userPhotoMore();
			getSocGroupDetails();
		}else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so the post list loads on first display and reloads each time
		// the user returns from an activity started here.
		getCommunityDt();
	}
	
	/**
	 * Binds views and click targets, sets the fade threshold, loads the header image and wires the
	 * avatar grid.
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_guanzhu = (ImageView) findViewById(R.id.img_guanzhu);
		 tvSocGroupName = (TextView) findViewById(R.id.tv_socgroup_name);
		 tvDescription = (TextView) findViewById(R.id.tv_description);
		 tvSyNum = (TextView) findViewById(R.id.tv_sy_num);
		 tvSqdtNum = (TextView) findViewById(R.id.tv_sqdt_num);
		 g_view = (GridView) findViewById(R.id.grid_view);
		 lvSocDt = (MyListView) findViewById(R.id.lv_soc_dt);
		bg_top = (ImageView) findViewById(R.id.top_bg);
		imgTuwen=(ImageView) findViewById(R.id.img_tuwen);
		imgTuwen.setOnClickListener(this);
		img_guanzhu.setOnClickListener(this);
		tvDescription.setOnClickListener(this);
		tvSocGroupName.setOnClickListener(this);
		scrollView = (DqScrollView) findViewById(R.id.scrollview);
		layout_association_topbar = (RelativeLayout) findViewById(R.id.layout_association_topbar);
		// mutate() gives this view its own drawable state, so changing alpha does not alter other
		// users of the same background resource.
		layout_association_topbar.getBackground().mutate().setAlpha(0);
		float scale = context.getResources().getDisplayMetrics().density;
		// The threshold is 200dp in pixels minus 250. At density 3.0 that is (int)(600.5) - 250 =
		// 350; at density 1.0 it is 200 - 250 = -50, which the check below replaces with 200.
		scrollHeight = (int) (200 * scale + 0.5f) - 250;
		// On low densities, where the difference is not positive, the plain 200dp value is used.
		if (scrollHeight <= 0) {
			scrollHeight = (int) (200 * scale + 0.5f);
		}
		scrollView.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(View scrollView, int x, int y, int oldx,
					int oldy) {
				// The flag is only cleared here; the fade itself is handled by titleAnim on every
				// scroll event.
				if (isFirst) {
					isFirst=false;
					
				}
				titleAnim(oldy, y);
			}
		});
		// The first character of imgUrl is dropped before it is appended to Contants.DUDAO; the
		// same trimming is used for every server image path on this screen.
		String imgPath=imgUrl.substring(1,imgUrl.length());
		ImageLoader.getInstance().displayImage(
				Contants.DUDAO + imgPath, bg_top);
		// Any cell opens the member detail screen, including the fifth "more" cell drawn by
		// SocGroupDetailsAdapter.
		g_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent1 = new Intent(context, CommunityMemberDetailActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("memberNum", memberNum);
				bundle1.putString("groupId", groupId);
				intent1.putExtra("bundle", bundle1);
				startActivity(intent1);
				
			}
		});
	}
	
	
	
	/**
	 * Maps the vertical scroll offset to the top bar's background alpha and shows the group name
	 * once the bar is nearly opaque.
	 */
	private void titleAnim(int oldy, int y) {

		if (y > scrollHeight) {
			// Alpha climbs linearly over one more scrollHeight past the threshold. With
			// scrollHeight 350, y = 525 gives 175 / 350 * 255 = 127.5, cast to 127; any y of 700
			// or more is clamped to 255.
			double alpha = (double) (y - scrollHeight)
					/ (double) scrollHeight * 255.0;
			if (alpha > 255) {
				alpha = 255;
			}
			layout_association_topbar.getBackground().mutate().setAlpha((int) alpha);
			if (alpha == 0) {
				tv_title.setText("");
			} else {
				// The name appears only above alpha 220; with scrollHeight 350 that is y above
				// about 652.
				if (alpha > 220) {
					tv_title.setText(str_socGroupName);
				}
			}
		}
		// Between 10 and scrollHeight nothing changes, so the bar keeps whatever alpha it last had
		// until y drops below 10.
		if (y < 10) {
			layout_association_topbar.getBackground().mutate().setAlpha(0);
			tv_title.setText("");
		}

	}

	/**
	 * 获取圈子详情
	 */
	private void getSocGroupDetails() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Same request code and arguments as userPhotoMore except "5" where that call passes
		// "5000".
		String s = ToolsUtil.getSocGroupDetails("0416",sign,random,"1","5",userId,groupId);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null) {
					try {
						JSONObject object=new JSONObject(json);
						String message=object.getString("message");
						String status=object.getString("status");
						// A missing key anywhere throws JSONException, which skips the rest of the
						// block, so the views change only when every field parses.
						JSONObject rows=object.getJSONObject("rows");
						ScoGroupDetail info=new ScoGroupDetail();
						info.setId(rows.getString("id"));
						info.setIsNewRecord(rows.getString("isNewRecord"));
						info.setRemarks(rows.getString("remarks"));
						info.setCreateDate(rows.getString("createDate"));
						info.setUpdateDate(rows.getString("updateDate"));
						info.setName(rows.getString("name"));
						info.setDescription(rows.getString("description"));
						info.setPublicstr(rows.getString("publicstr"));
						info.setMembersonly(rows.getString("membersonly"));
						info.setAllowinvites(rows.getString("allowinvites"));
						info.setMaxusers(rows.getString("maxusers"));
						info.setAffiliationscount(rows.getString("affiliationscount"));
						info.setInviteneedconfirm(rows.getString("inviteneedconfirm"));
						info.setImgurl(rows.getString("imgurl"));
						info.setGrouptype(rows.getString("grouptype"));
						info.setBigimgurl(rows.getString("bigimgurl"));
						info.setAffiliations(rows.getString("affiliations"));
						info.setMainnum(rows.getString("mainnum"));
						info.setReplynum(rows.getString("replynum"));
						info.setIsjoin(rows.getString("isjoin"));
						info.setIscreate(rows.getString("iscreate"));
						info.setJointype(rows.getString("jointype"));
						info.setOwneruserId(rows.getString("owneruserId"));
						info.setOwnerusername(rows.getString("ownerusername"));
						info.setOwnernickname(rows.getString("ownernickname"));
						info.setOwnerimageurl(rows.getString("ownerimageurl"));
						String users=rows.getString("users");
						JSONArray list=new JSONArray(users);
						// Cleared before parsing so repeated calls do not stack members.
						socGroupDetailsInfo.clear();
						for (int i = 0; i < list.length(); i++) {
							SocGroupDetailsInfo info1=new SocGroupDetailsInfo();
							JSONObject obj=list.getJSONObject(i);
							info1.setId(obj.getString("id"));
							info1.setIsNewRecord(obj.getString("isNewRecord"));
							info1.setRemarks(obj.getString("remarks"));
							info1.setCreateDate(obj.getString("createDate"));
							info1.setUpdateDate(obj.getString("updateDate"));
							info1.setUserId(obj.getString("userId"));
							info1.setUsertype(obj.getString("usertype"));
							info1.setJointype(obj.getString("jointype"));
							info1.setUsername(obj.getString("username"));
							info1.setNickname(obj.getString("nickname"));
							info1.setImageurl(obj.getString("imageurl"));
							socGroupDetailsInfo.add(info1);
						}
						// Kept in a field for titleAnim and for the publish screen opened from
						// img_tuwen.
						str_socGroupName=rows.getString("name");
						tvSocGroupName.setText(rows.getString("name"));
						tvDescription.setText(rows.getString("description"));
						tvSyNum.setText(rows.getString("affiliationscount")+"人");
						socGroupDetailsAdapter=new SocGroupDetailsAdapter(context, socGroupDetailsInfo);
						
						// One column per member keeps every avatar on a single row.
						g_view.setNumColumns(socGroupDetailsInfo.size());//更改列数
						DisplayMetrics outMetrics = new DisplayMetrics();
						((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
						density = outMetrics.density;
						ViewGroup.LayoutParams params=g_view.getLayoutParams();
						int itemWidth=(int) (25*density);
						int spacingWidth=(int) (3*density);
						// Each cell takes 25dp plus 3dp spacing. For 5 members at density 2.0:
						// itemWidth 50, spacingWidth 6, width 5*50 + 5*6 = 280 pixels.
						params.width=itemWidth*socGroupDetailsInfo.size()+spacingWidth*socGroupDetailsInfo.size();
						g_view.setNumColumns(socGroupDetailsInfo.size()); // 每行列数
						g_view.setHorizontalSpacing(spacingWidth); // 图片之间的间距
						// 设置gridview的列宽  每列缩略图宽度
						g_view.setColumnWidth(itemWidth);
						g_view.setAdapter(socGroupDetailsAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 查询 所有 人员信息
	 */
	private void userPhotoMore() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getSocGroupDetails("0416",sign,random,"1","5000",userId,groupId);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json!=null) {
					try {
						JSONObject object=new JSONObject(json);
						String message=object.getString("message");
						String status=object.getString("status");
						JSONObject rows=object.getJSONObject("rows");
						ScoGroupDetail info=new ScoGroupDetail();
						String users=rows.getString("users");
						JSONArray list=new JSONArray(users);
						// The grid click listener reads memberNum when clicked, so it passes 0 if
						// this response has not arrived yet.
						memberNum=list.length();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			

			@Override
			public void onFailure(String json) {
			}
		});
	}
	
	
	/**
	 * 查询社群动态
	 */
	private void getCommunityDt() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getCommunityDt("0428", "1", "1000", groupId);
		requestParams.put("inputStr", s);
		HttpUtil
				.httpclient(url, requestParams,
						new HttpHandler() {
							@Override
							public void onSuccess(String json) {
								if (json != null) {
									try {
										JSONObject object = new JSONObject(json);
										String message = object
												.getString("message");
										// The server's total is shown in tvSqdtNum as is, whether
										// or not it matches the number of rows parsed.
										total = object.getInt("total");
										String status = object
												.getString("status");
										String rows = object.getString("rows");
										JSONArray list = new JSONArray(rows);
										communityDtlist
												.clear();
										for (int i = 0; i < list.length(); i++) {
											CommunityDtInfo info = new CommunityDtInfo();
											JSONObject obj = list.getJSONObject(i);
											info.setId(obj.getString("id"));
											info.setIsNewRecord(obj.getString("isNewRecord"));
											info.setRemarks(obj.getString("remarks"));
											info.setCreateDate(obj.getString("createDate"));
											info.setUpdateDate(obj.getString("updateDate"));
											info.setTitle(obj.getString("title"));
											info.setContentText(obj.getString("contentText"));
											info.setContentHtml(obj.getString("contentHtml"));
											info.setIselite(obj.getString("iselite"));
											info.setCreatebyId(obj.getString("createbyId"));
											info.setIssee(obj.getString("issee"));
											info.setNickname(obj.getString("nickname"));
											info.setImageurl(obj.getString("imageurl"));
											info.setImgurl(obj.getString("imgurl"));
											info.setSeenum(obj.getString("seenum"));
											info.setCommentnum(obj.getString("commentnum"));
											communityDtlist.add(info);
										}
										tvSqdtNum.setText("  ( "+total+" ) ");
										// A new adapter wraps the same refilled list on each load.
										communityDtAdapter = new CommunityDtAdapter(context, communityDtlist);
										lvSocDt.setAdapter(communityDtAdapter);
										communityDtAdapter.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(context, "网络发生异常,请重新尝试提交",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(String json) {
								Log.e("onFailure", "请求失败=============");
							}
						});
	}
	
	
	@Override
	public void onClick(View v) {
		// All the activity's own click targets land here; the popup buttons use their own
		// listener.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
			//图文
		case R.id.img_tuwen:
				Intent intent1=new Intent(context, CommunityDtPublishActivity.class);
				Bundle bundle1=new Bundle();
				bundle1.putString("groupId", groupId);
				bundle1.putString("str_socGroupName", str_socGroupName);
				intent1.putExtra("bundle", bundle1);
				startActivity(intent1);
			break;
			
			//更多
		case R.id.img_more:
			// Passes only groupId, while the avatar grid click also passes memberNum.
			Intent intent=new Intent(context, CommunityMemberDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("groupId", groupId);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
			
			//关注是否
		case R.id.img_guanzhu:
			// Builds a new popup on every click, so its label always reflects the current isJoin.
			showPopwindow(this, v);
			break;

		default:
			break;
		}
	}
	
	private String currentDate;
	/**
	 * Writes the current local time to currentDate as "yyyy-MM-dd HH:mm:ss"; getView reads its
	 * first four characters as the year.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getTime() {
		// 设置日期格式
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				currentDate = formatter.format(curDate);
	}

	 /**
	  * Shows a bottom popup that is as wide as the screen and 110dp tall. Its first button follows
	  * or unfollows depending on isJoin.
	  */
	 private void showPopwindow(Activity activity, View view) {
			
			popView = View.inflate(this, R.layout.is_or_guanzhu_popwindow, null);
			popGuanzhu = (Button) popView.findViewById(R.id.pop_guanzhu);
			Button popCancel = (Button) popView.findViewById(R.id.pop_cancel);
			DisplayMetrics outMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			density = outMetrics.density;
	    	ViewGroup.LayoutParams params=g_view.getLayoutParams();
	    	int width=context.getResources().getDisplayMetrics().widthPixels;   //屏幕宽度（像素） 
	    	// At density 2.0 the popup is 220 pixels high.
	    	int height = (int)(110 *density);   //高110dp，需要转换为px
			final PopupWindow popWindow = new PopupWindow(popView, width, height);
			popWindow.setFocusable(true);
			// 点击窗体外部可使其消失
			 popWindow.setOutsideTouchable(true);
			 // Only the follow label is colored red; the cancel label keeps the layout's color.
			 if (isJoin.equals("0")) {
				 popGuanzhu.setText("关注");
				 popGuanzhu.setTextColor(getResources().getColor(R.color.red));
			}else {
				popGuanzhu.setText("取消关注");
			}
			 
			 //设置监听器
			 OnClickListener listener = new OnClickListener(){
				 @Override
				 public void onClick(View v) {
					 switch(v.getId()){
					 case R.id.pop_guanzhu:
						 if (isJoin.equals("0")) {
							 attention();
						}else {
									canaelAttention(joinType);
							}
						 break;
					 }
					 popWindow.dismiss();
				 }
			 };
			 
			 //监听
			 popGuanzhu.setOnClickListener(listener);
			 popCancel.setOnClickListener(listener);
			 
			//设置弹出窗体的半透明背景
         ColorDrawable dw = new ColorDrawable(0x30000000);  
         popWindow.setBackgroundDrawable(dw);  
			
         // Anchored to the bottom center of the window that holds the clicked view, with no
         // offset.
         popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} 
	 
	 /**
		 * 关注圈子
		 */
		private void attention() {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.getDataStrguanzhu(
					"0423", sign, random, userId,
					groupId, "2");
			requestParams.put("inputStr", s);
			// The popup is dismissed as soon as the click is handled, so the label set in this
			// callback goes to a hidden button; the next popup reads isJoin instead.
			HttpUtil.httpclient(url, requestParams,
					new HttpHandler() {
						@Override
						public void onSuccess(String json) {
							if (json != null) {
								try {
									JSONObject object = new JSONObject(json);
									String message = object
											.getString("message");
									String status = object
											.getString("status");
									// Label, isJoin and joinType change only when status is "1". Any other
									// status leaves the popup state unchanged without a message.
									if (status.equals("1")) {
										popGuanzhu.setText("取消关注");
										isJoin="1";
										joinType="2";
									} 
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(context, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String json) {
							Log.e("onFailure", "请求失败=============");
						}
					});
		}
	 
	 /**
	  * 取消关注
	  */
	 private void canaelAttention(String type) {
			 if ( type.equals("0") || type.equals("1")) {
			Toast.makeText(context, "已是付费用户不能取消关注！", Toast.LENGTH_LONG).show();
		}else {
			 String url = Contants.URL_SHAOPU;
				RequestParams requestParams = new RequestParams();
				String s = ToolsUtil.getDataStrqxgz(
						"0443", sign, random, userId,
						groupId);
				requestParams.put("inputStr", s);
				HttpUtil.httpclient(url, requestParams,
						new HttpHandler() {
							@Override
							public void onSuccess(String json) {
								if (json != null) {
									try {
										JSONObject object = new JSONObject(json);
										String message = object
												.getString("message");
										String status = object
												.getString("status");
										// On success only isJoin is reset; joinType keeps its
										// value, so a later cancel is checked against it again.
										if (status.equals("1")) {
											popGuanzhu.setText("关注");
											isJoin="0";
										} 
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(context, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(String json) {
								Log.e("onFailure", "请求失败=============");
							}
						});
		}
	 }
	 
	 
	/**
	 * A self-showing full-screen popup with the same follow and cancel behavior as showPopwindow.
	 * Creating it shows it at the bottom of parent, and it also writes the outer popGuanzhu field.
	 */
	public class attentionPopWindow extends PopupWindow {
		public attentionPopWindow(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.is_or_guanzhu_popwindow, null);
			// Both animations start on views that belong to the popup's content, which is set a
			// few lines below.
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.sex_popup);
			
			ll_popup.startAnimation(AnimationUtils.loadAnimation( mContext, R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new ColorDrawable());
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			popGuanzhu = (Button) view.findViewById(R.id.pop_guanzhu);
			Button popCancel = (Button) view.findViewById(R.id.pop_cancel);
			if (isJoin.equals("0")) {
				popGuanzhu.setText("关注");
			}else {
				popGuanzhu.setText("取消关注");
			}
			
			popGuanzhu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Like showPopwindow, the button dismisses the popup right after starting the
					// request.
					if (isJoin.equals("0")) {
						 attention();
					}else {
								canaelAttention(joinType);
						}
					attentionPopWindow.this.dismiss();
				}
			});
			popCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					attentionPopWindow.this.dismiss();
				}
			});
		}
	}
	

	/**
	 * 
	 * @Description: 圈子成员头像
	 */
	private class SocGroupDetailsAdapter extends BaseAdapter {
		private Context context;
		private List<SocGroupDetailsInfo> list;

		public SocGroupDetailsAdapter(Context context,List<SocGroupDetailsInfo> list) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SocGroupDetailsInfo nt = list.get(position);
			ViewHolde vHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.soc_group_details_photo, null);
				vHolder = new ViewHolde();
				vHolder.img_soc_group_photo = (ImageView) convertView
						.findViewById(R.id.img_my_join_group);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolde) convertView.getTag();
			}
			// 第五张直接显示 更多图片
			if (position == 4) {
				vHolder.img_soc_group_photo.setImageBitmap(BitmapFactory
						.decodeResource(context.getResources(),
								R.drawable.sc_img_more));
			} else {
				String path=nt.getImageurl();
				// The avatar path must be non-empty, since its first character is stripped before
				// the host prefix is added.
				ImageLoader.getInstance().displayImage(Contants.DUDAO+ path.substring(1,path.length()), vHolder.img_soc_group_photo);
			}
			return convertView;
		}
	}

	public final class ViewHolde {
		public ImageView img_soc_group_photo;
	}
	/**
	 * 社群动态
	 */
	private class CommunityDtAdapter extends BaseAdapter {
		private Context context;
		private List<CommunityDtInfo> list;
		protected String imgpath3;
		public CommunityDtAdapter(Context context, List<CommunityDtInfo> list) {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CommunityDtInfo nt = list.get(position);
				View view = LayoutInflater.from(context).inflate(R.layout.community_dt_list, null);
				final ViewHolde1 holder = new ViewHolde1();
				holder.itemLayout = (LinearLayout) view.findViewById(R.id.layout);
				holder.img_avator = (ImageView) view.findViewById(R.id.avator);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.gridView = (MyGridView) view.findViewById(R.id.gridView);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);

				holder.tv_dianping = (TextView) view.findViewById(R.id.tv_like_num);
				holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
				holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
				view.setTag(holder);
				
				String path=nt.getImageurl();
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO + path.substring(1,path.length()),
						holder.img_avator);
				urlList.add(Contants.DUDAO + path.substring(1,path.length()));
				if (!nt.getNickname().equals(null)) {
					// A null, empty or literal "null" nickname shows an empty name.
					if (nt.getNickname()!=null && !nt.getNickname().equals("")&&!nt.getNickname().equals("null")) {
						holder.name.setText(nt.getNickname());
					}else {
						holder.name.setText("");
					}
				}else {
					holder.name.setText("");
				}
				holder.title.setText(nt.getTitle());
				holder.content.setText(nt.getContentText());
				// createDate is expected to have at least 16 characters: year at 0 to 3, month at
				// 5 to 6, day at 8 to 9 and HH:mm at 11 to 15.
				createDateTime = nt.getCreateDate();
				createYear = createDateTime.substring(0, 4); // 年
				createMonth = createDateTime.substring(5, 7); // 月
				createDate = createDateTime.substring(8, 10); // 日期
				createTime = createDateTime.substring(11, 16); // 时间
				getTime();
				currentYear = currentDate.substring(0, 4);
				
				// 是否同年
				if (createYear.equals(currentYear)) {
					// 是否今天
					try {
						boolean flag = DateUtil.IsToday(createDateTime);
						if (flag) {
							holder.tv_time.setText("今天" + "   " + createTime);
						} else {
							try {
								boolean flag1 = DateUtil.IsYesterday(createDateTime);
								if (flag1) {
									holder.tv_time.setText("昨天" + "   " + createTime);
								} else {
									holder.tv_time.setText(createMonth + "月"+ createDate +"日"+ "   " + createTime);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}

						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else {// 非同年
					holder.tv_time.setText(createYear + "年"+ createMonth + "月"+ createDate + "日"+ "   " + createTime);
				}
				
				holder.tv_dianping.setText(nt.getSeenum());
				holder.tv_comment_num.setText(nt.getCommentnum());
				// 登陆用户是发表动态的人，可以删除，不是则不可以删除
				if (list.get(position).getCreatebyId().equals(userId)) {
					holder.tv_delete.setVisibility(View.VISIBLE);
				} else {
					holder.tv_delete.setVisibility(View.GONE);
				}
				
				// The position is captured here, so the click deletes the post shown in this row;
				// a successful delete reloads the list through mHandler.
				holder.tv_delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String itemDtId = list.get(position).getId();
						deleteComment(itemDtId);
					}
				});
				
				// 图片加载
				final String imgUrl = nt.getImgurl();
				// An empty imgurl leaves the row's grid without an adapter. Otherwise the first
				// character is dropped and "|" separates several images.
				if (!imgUrl.equals("")) {
					imgpath = imgUrl.substring(1);
					// 进行分割是判断是否是多张图片
					if (imgpath.contains("|")) {
						// For imgurl "Xa|b|c", imgpath is "a|b|c" and the three URLs become
						// DUDAO+"a", DUDAO+"b" and DUDAO+"c".
						final String[] imgUrls = imgpath.split("\\|");
						String[] imgUrlss = new String[imgUrls.length];
						ArrayList<String> list1 = new ArrayList<String>();
						for (int i = 0; i < imgUrls.length; i++) {
							String str = Contants.DUDAO + imgUrls[i];
							list1.add(str);
							// Reassigned on each pass; after the loop it holds every URL of this
							// post.
							imgUrls2 = list1.toArray(new String[list1.size()]);
							urlList.add(Contants.DUDAO + imgUrls[i]);
						}
						// 实例化 字符串数组
						String[] imgUrlB = new String[9]; /* 限制显示图片数目 */
						// 图片数目大于9张
						if (imgUrls2.length > 9) {
							for (int i = 0; i < 9; i++) {
								imgUrlB[i] = imgUrls2[i];
							}
							holder.gridView.setAdapter(new DynamicGridAdapter(imgUrlB, context));
							// 1.获取屏幕的分辨率变量
							DisplayMetrics outMetrics = new DisplayMetrics();
							((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
							// 屏幕密度（1.5/1.0/0.75）
							 density = outMetrics.density;
							 holder.gridView.getLayoutParams();
							 // 一行显示3张图片
							 int areaWidth = 110;
							 // Three fixed 110dp columns with 5dp spacing; at density 2.0 that is
							 // 220-pixel columns and 10-pixel gaps.
							 int itemWidth = (int) (areaWidth *density);
							 int spacingWidth =(int) (5*density);
							 // 设置列宽
							 holder.gridView.setStretchMode(GridView.NO_STRETCH);
							 holder.gridView.setNumColumns(3);// 设置列数量=3
							 holder.gridView.setHorizontalSpacing(spacingWidth);// 图片之间的间距
							 holder.gridView.setVerticalSpacing(spacingWidth);
							 holder.gridView.setColumnWidth(itemWidth);
							// 点击图片事件
							holder.gridView.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position1, long id) {
									// The URLs are rebuilt from the row's post when clicked
									// instead of reading imgUrls2, which later rows overwrite.
									imgpath3 = list.get(position).getImgurl().substring(1);
									final String[] imgUrls3 = imgpath3.split("\\|");
									String[] imgUrlss = new String[imgUrls3.length];
									ArrayList<String> list3 = new ArrayList<String>();
									for (int i = 0; i < imgUrls3.length; i++) {
										String str = Contants.DUDAO + imgUrls3[i];
										list3.add(str);
										urlList.add(Contants.DUDAO + imgUrls3[i]);
									}
									String[] imgUrls31 = list3.toArray(new String[list3.size()]);
									imageBrower(position1, imgUrls31);
								}
							});

						} else {
							// Nine images or fewer: the full URL array backs the grid directly,
							// with the same three-column layout.
							holder.gridView.setAdapter(new DynamicGridAdapter(
									imgUrls2, context));
							// 1.获取屏幕的分辨率变量
							DisplayMetrics outMetrics = new DisplayMetrics();
							((Activity) context).getWindowManager()
									.getDefaultDisplay().getMetrics(outMetrics);
							// 屏幕密度（1.5/1.0/0.75）
							density = outMetrics.density;
							ViewGroup.LayoutParams params = holder.gridView.getLayoutParams();
							// 一行显示3张图片
							int areaWidth = 110;
							int itemWidth = (int) (areaWidth * density);
							int spacingWidth = (int) (5 * density);
							// 设置列宽
							holder.gridView.setStretchMode(GridView.NO_STRETCH);
							holder.gridView.setNumColumns(3);// 设置列数量=3列
							holder.gridView.setHorizontalSpacing(spacingWidth);// 图片之间的间距
							holder.gridView.setVerticalSpacing(spacingWidth);
							holder.gridView.setColumnWidth(itemWidth);
							// 点击图片事件
							holder.gridView.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,int position1, long id) {
									imgpath3 = list.get(position).getImgurl().substring(1);
									final String[] imgUrls3 = imgpath3.split("\\|");
									String[] imgUrlss = new String[imgUrls3.length];
									ArrayList<String> list3 = new ArrayList<String>();
									for (int i = 0; i < imgUrls3.length; i++) {
										String str = Contants.DUDAO + imgUrls3[i];
										list3.add(str);
										urlList.add(Contants.DUDAO + imgUrls3[i]);
									}
									String[] imgUrls31 = list3.toArray(new String[list3.size()]);
									imageBrower(position1, imgUrls31);
								}
							});
						}

					// 只显示一张图片
					} else {
						// A single image uses DynamicGridAdapter1 and none of the column settings
						// of the multi-image case.
						ArrayList<String> list2 = new ArrayList<String>();
						String str = Contants.DUDAO + imgpath;
						list2.add(str);
						imgUrl4 = list2.toArray(new String[list2.size()]);
						holder.gridView.setAdapter(new DynamicGridAdapter1(imgUrl4, context));
						holder.gridView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position3, long id) {
								imgpath5 = list.get(position).getImgurl().substring(1);
								ArrayList<String> list5 = new ArrayList<String>();
								String str = Contants.DUDAO + imgpath5;
								list5.add(str);
								// The browser receives a one-element array, and position3 indexes
								// into it.
								imgUrls5 = list5.toArray(new String[1]);
								imageBrower(position3, imgUrls5);
								urlList.add(Contants.DUDAO + imgpath5);
							}
						});
					}
				}
				// 点击社群动态 item事件
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								CommunityItemDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("communityDtItemId", list.get(position)
								.getId());
						bundle.putString("photoUrl", list.get(position)
								.getImageurl());
						bundle.putString("title", list.get(position)
								.getTitle());
						bundle.putString("nickName", list.get(position)
								.getNickname());
						bundle.putString("content", list.get(position)
								.getContentText());
						bundle.putString("imgurl", list.get(position)
								.getImgurl());
						bundle.putString("createDate", list.get(position)
								.getCreateDate());
						bundle.putString("seenNum", list.get(position)
								.getSeenum());
						bundle.putString("commentNum", list.get(position)
								.getCommentnum());
						bundle.putString("createbyId", list.get(position)
								.getCreatebyId());
						intent.putExtra("bundle", bundle);
						context.startActivity(intent);
					}
				});
				// 用户头像点击,查询用户信息并跳转
				holder.img_avator.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getUserInfo(list.get(position).getCreatebyId());
					}
				});

			return view;
		}
		
		
		
		/**
		 * Requests the author's profile with code "0414" and an empty third argument, then opens
		 * TravelRecentlyHyActivity with username, userId, imageurl and nickname from rows; status
		 * is read but does not decide whether it opens.
		 */
		protected void getUserInfo(String createId) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.getChatMemberInfo("0414",sign,random,"",createId);
			requestParams.put("inputStr", s);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String json) {
					if (json != null) {
						try {
							JSONObject object = new JSONObject(json);
							String message = object.getString("message");
							String status = object.getString("status");
							JSONObject rows = object.getJSONObject("rows");
							Intent intent = new Intent(context,
									TravelRecentlyHyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("username",
									rows.getString("username"));
							bundle.putString("friendId",
									rows.getString("userId"));
							bundle.putString("photoUrl",
									rows.getString("imageurl"));
							bundle.putString("nickName",
									rows.getString("nickname"));
							intent.putExtra("bundle", bundle);
							context.startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String json) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}



		/**
		 * Deletes a post by id with code "0430"; status "1" posts message 1 to mHandler, which
		 * reloads the list, and any other status only shows a failure toast.
		 */
		protected void deleteComment(String itemCommId) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.communityDtplDel("0430",sign,random,itemCommId);
			requestParams.put("inputStr", s);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String json) {
					if (json != null) {
						try {
							JSONObject object = new JSONObject(json);
							Log.e("object=dz=", "object="+object);
							String message = object.getString("message");
							String status = object.getString("status");
							if (status.equals("1")) {
								Message message1 = mHandler.obtainMessage();
								message1.what = 1;
								mHandler.sendMessage(message1);
								Toast.makeText(context, "删除动态成功!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "删除动态失败!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String json) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
		
		/**
		 * Opens ImagePagerActivity at the given index of urls.
		 */
		private void imageBrower(int position, String[] urls) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", position);
			context.startActivity(intent);
			// Called on the outer activity right after startActivity, which is when a custom
			// transition has to be set for it to apply.
			overridePendingTransition(R.anim.activity_zoom_open, 0);
		}
	}

	/**
	 * Row views for CommunityDtAdapter, looked up once per inflated row and stored as its tag.
	 */
	public final class ViewHolde1 {
		public ImageView img_avator;
		public TextView name;
		public TextView title;
		public TextView content;
		public MyGridView gridView;
		public TextView tv_time;
		public TextView tv_dianping;
		public TextView tv_comment_num;
		public TextView tv_delete;
		public LinearLayout itemLayout;
	}
	
	/**
	 * Created on the main thread's looper, so list updates triggered from deleteComment run there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// getCommunityDt sets a new adapter when its response is handled; the notify on
				// the next line acts on the current adapter before that.
				getCommunityDt();
				communityDtAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Evicts each collected URL from ImageLoader's memory cache so this screen's images do not
	 * stay in memory after it closes; the list is then emptied.
	 */
	@Override
	 protected void onDestroy() {
	  super.onDestroy();
	  if (urlList !=null && urlList.size() > 0) {
	   for (String url : urlList) {
	    MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
	   }
	   urlList.clear();
	  }
	 }
}
