/*
 * Searches the server for community groups and lists them, letting the user open a group's details
 * or follow and unfollow it from the list. onCreate builds one random string and a signature from
 * it and the user id, and every request in this screen reuses both. onResume and the keyboard's
 * editor action both call getAllSocGroup with the trimmed text of the search field. That call
 * refills allSocGroup from the "rows" array and binds a new AllSocGroupAdapter over that same
 * list. The adapter's follow icon sends a follow or unfollow request and, on success, updates the
 * row's bean and icon in place.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.MyJoinSocGroup;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的——搜索社区
 */
public class SerachSocGroupActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private String userId;
	private String strSerach;
	private EditText etSerach;
	/**
	 * Made once by RandomActivity.createRandom with length 32; numberDecimal is never assigned, so
	 * false is always passed.
	 */
	private String random;
	private boolean numberDecimal;
	/**
	 * Derived from userId and random in onCreate; the list, follow and unfollow requests all send
	 * it with random.
	 */
	private String sign;

	private RelativeLayout relNoGroup;
	private ListView allSocGroupList;
	/**
	 * The adapter is built over this same list object, so clearing or refilling it and notifying
	 * the adapter changes what the ListView shows. Item clicks also read rows from it by position.
	 */
	private List<MyJoinSocGroup> allSocGroup = new ArrayList<MyJoinSocGroup>();
	protected AllSocGroupAdapter allSocGroupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serach_sco_group_activity);
		//进入界面时始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		// random and sign must exist before onResume, which follows onCreate, sends the first
		// request.
		random = RandomActivity.createRandom(numberDecimal, 32);
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
		// Must run in onCreate because onResume reads etSerach right after, and a null field there
		// would throw.
		initView();

	}


	@Override
	protected void onResume() {
		super.onResume();
		if (BaseApplication.isNetworkAvailable(context)) {
			// This runs on every resume, including the return from the details screen. It reloads
			// the list with the search text currently in the field.
			getAllSocGroup(etSerach.getText().toString().trim());
		} else {
			Toast.makeText(SerachSocGroupActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		allSocGroupList = (ListView) findViewById(R.id.lv_all_soc_group);//全部社区
		allSocGroupList.setSelector(new ColorDrawable(0)); //去除点击效果
		etSerach = (EditText) findViewById(R.id.search_edit);
		relNoGroup = (RelativeLayout) findViewById(R.id.rel_no_group);
		// Hidden at start; getAllSocGroup shows it only when the server reports a total of 0.
		relNoGroup.setVisibility(View.GONE);

		findViewById(R.id.img_search).setOnClickListener(this);

		//EditText监听器弹出 搜索 触发
		etSerach.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// A search runs for any editor action, not just the search key; the keyboard is hidden
		// only when the action is IME_ACTION_SEARCH. Returning true consumes the action.
		etSerach.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				strSerach = etSerach.getText().toString().trim();
				getAllSocGroup(strSerach);
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SerachSocGroupActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return true;
			}
		});


		//item 点击监听事件
		allSocGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
				// While the keyboard is up, a row tap only dismisses it, so a tap meant to close
				// the keyboard does not open a group.
				if (SerachSocGroupActivity.this.isSoftShowing()){
					//软键盘弹出时，点击只收起键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}else{
					Intent intent =new Intent(context, AssociationDetailsActivity.class);
					// The details screen receives four strings in a Bundle stored under the extra
					// key "bundle".
					Bundle bundle = new Bundle();
					bundle.putString("groupId",allSocGroup.get(position).getId());
					bundle.putString("imgUrl",allSocGroup.get(position).getImgurl());
					bundle.putString("isJoin",allSocGroup.get(position).getIsjoin());
					bundle.putString("joinType",allSocGroup.get(position).getJointype());
					intent.putExtra("bundle",bundle);
					startActivity(intent);
				}

			}
		});
	}

	private boolean isSoftShowing() {
		//获取当屏幕内容的高度
		int screenHeight = getWindow().getDecorView().getHeight();
		//获取View可见区域的bottom
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// A gap between the decor view height and the visible frame bottom larger than a quarter
		// of the height counts as the keyboard being up, so a navigation bar alone does not. For
		// example, a height of 1920 with a visible bottom of 1200 leaves 720 and returns true.
		return screenHeight - rect.bottom > screenHeight / 4;
	}

	/**
	 * 全部社区
	 */
	private void getAllSocGroup(String search) {
		// Hides the empty-state view before sending, so an earlier empty result does not stay
		// visible once a new search returns rows.
		relNoGroup.setVisibility(View.GONE);
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Request code "0406" with the fixed arguments "1" and "1000". search may be an empty
		// string, as when onResume runs with an empty field.
		String inputStr = ToolsUtil.getMyJoinSocGroup("0406",
				sign, random, "1", "1000", userId, search);
		requestParams.put("inputStr", inputStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						JSONObject object = null;
						object = new JSONObject(result);
						// message and status are read but not used further. If either key is
						// missing, getString throws, the catch below runs, and the list stays as
						// it was.
						String message = object.getString("message");
						String status = object.getString("status");
						//返回数据总条数
						int total = object.getInt("total");
						// When the total is 0, allSocGroup is emptied and the empty view is made visible.
						if (total == 0) {
							allSocGroup.clear();
							// The adapter is null until a response with a nonzero total has
							// arrived, so a first empty result has nothing to notify.
							if (allSocGroupAdapter != null) {
								allSocGroupAdapter.notifyDataSetChanged();
							}
							relNoGroup.setVisibility(View.VISIBLE);
						} else {//条数有值，取值
							String rows = object.getString("rows");
							JSONArray jsonArray = new JSONArray(rows);
							// Clearing before filling makes each search replace the previous
							// results instead of appending to them.
							allSocGroup.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								MyJoinSocGroup getMyJoinSocGroup = new MyJoinSocGroup();
								JSONObject RE_DATA2 = jsonArray.getJSONObject(i);
								// Each field is read with getString, which throws if the key is
								// missing. The loop then stops with allSocGroup partly filled and
								// the adapter left unreplaced.
								getMyJoinSocGroup.setId(RE_DATA2.getString("id"));
								getMyJoinSocGroup.setIsNewRecord(RE_DATA2.getString("isNewRecord"));
								getMyJoinSocGroup.setRemarks(RE_DATA2.getString("remarks"));
								getMyJoinSocGroup.setCreateDate(RE_DATA2.getString("createDate"));
								getMyJoinSocGroup.setUpdateDate(RE_DATA2.getString("updateDate"));
								getMyJoinSocGroup.setName(RE_DATA2.getString("name"));
								getMyJoinSocGroup.setDescription(RE_DATA2.getString("description"));
								getMyJoinSocGroup.setPublicstr(RE_DATA2.getString("publicstr"));
								getMyJoinSocGroup.setMembersonly(RE_DATA2.getString("membersonly"));
								getMyJoinSocGroup.setAllowinvites(RE_DATA2.getString("allowinvites"));
								getMyJoinSocGroup.setMaxusers(RE_DATA2.getString("maxusers"));
								getMyJoinSocGroup.setAffiliationscount(RE_DATA2.getString("affiliationscount"));
								getMyJoinSocGroup.setInviteneedconfirm(RE_DATA2.getString("inviteneedconfirm"));
								getMyJoinSocGroup.setImgurl(RE_DATA2.getString("imgurl"));
								getMyJoinSocGroup.setGrouptype(RE_DATA2.getString("grouptype"));
								getMyJoinSocGroup.setBigimgurl(RE_DATA2.getString("bigimgurl"));
								getMyJoinSocGroup.setAffiliations(RE_DATA2.getString("affiliations"));
								getMyJoinSocGroup.setMainnum(RE_DATA2.getString("mainnum"));//主题数量
								getMyJoinSocGroup.setReplynum(RE_DATA2.getString("replynum"));//回复数量
								getMyJoinSocGroup.setIsjoin(RE_DATA2.getString("isjoin")); //是否是已经参加社区（0：未参加，1：已参加）
								getMyJoinSocGroup.setIscreate(RE_DATA2.getString("iscreate")); //是否是建立者
								getMyJoinSocGroup.setJointype(RE_DATA2.getString("jointype")); //加入类型（1-普通用户，2-高级用户，3-会员，0-没有加入）
								getMyJoinSocGroup.setOwneruserId(RE_DATA2.getString("owneruserId"));
								getMyJoinSocGroup.setOwnerusername(RE_DATA2.getString("ownerusername"));
								getMyJoinSocGroup.setOwnernickname(RE_DATA2.getString("ownernickname"));
								getMyJoinSocGroup.setOwnerimageurl(RE_DATA2.getString("ownerimageurl"));
								getMyJoinSocGroup.setUsers(RE_DATA2.getString("users"));
								allSocGroup.add(getMyJoinSocGroup);
							}
							// A new adapter is bound on every successful search, wrapping the same
							// allSocGroup list.
							allSocGroupAdapter = new SerachSocGroupActivity.AllSocGroupAdapter(context, allSocGroup);
							allSocGroupList.setAdapter(allSocGroupAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(SerachSocGroupActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String responseString) {
				// Failures are only logged; the list and empty view keep their current state.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Only the back image is handled here; other views registered with this listener fall
		// through with no action.
		switch (v.getId()) {
			case R.id.img_back:/* 返回*/
				finish();
				break;
		}
	}


	/**
	 * Caches the views of one row so a recycled row skips findViewById.
	 */
	public final class ViewHolde1 {
		public ImageView img_tjgz, img_tx;
		public TextView tv_zt_num, tv_ht_num, tv_tx;
	}

	/**
	 * NewApi is suppressed for the View.setBackground calls in getView.
	 */
	@SuppressLint("NewApi")
	private class AllSocGroupAdapter extends BaseAdapter {
		private Context context;
		private List<MyJoinSocGroup> list;

		protected String isNoJoin;
		/**
		 * groupId and joinType are shared by all rows. The follow click handler sets them just
		 * before it sends a request.
		 */
		protected String groupId;
		protected String joinType; //加入类型


		public AllSocGroupAdapter(Context mContext, List<MyJoinSocGroup> list) {
			this.context = mContext;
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
		public View getView(final int position, View view, ViewGroup parent) {
			final MyJoinSocGroup itembean = list.get(position);
			ViewHolde1 holder;
			if (view == null) {
				// Inflated without a parent; the holder is stored as the view's tag so recycled
				// views reuse it.
				view = LayoutInflater.from(context).inflate(R.layout.all_soc_group_list, null);
				holder = new ViewHolde1();
				holder.img_tx = (ImageView) view
						.findViewById(R.id.img_tx);
				holder.tv_tx = (TextView) view
						.findViewById(R.id.tv_tx);

				holder.tv_zt_num = (TextView) view.findViewById(R.id.tv_zt_num);//主题
				holder.tv_ht_num = (TextView) view.findViewById(R.id.tv_ht_num);//回复
				holder.img_tjgz = (ImageView) view.findViewById(R.id.img_tjgz);//添加关注按钮
				view.setTag(holder);
			} else {
				holder = (ViewHolde1) view.getTag();
			}
			holder.tv_tx.setText(itembean.getName());//交流社区名称
			holder.tv_zt_num.setText(itembean.getMainnum());
			holder.tv_ht_num.setText(itembean.getReplynum());
			//交流社区头像，去掉路径开头的一个字符
			String imgurls = itembean.getImgurl().isEmpty() ? "" : itembean.getImgurl().substring(1);
	        ImageLoader.getInstance().displayImage(Contants.DUDAO + imgurls, holder.img_tx);

			//显示是否是已加入的社区，点击关注的图标
			if (itembean.getIsjoin().equals("0")){
				holder.img_tjgz.setBackground(context.getResources().getDrawable(R.drawable.sc_sousuo_add));
			}else if (itembean.getIsjoin().equals("1")){
				holder.img_tjgz.setBackground(context.getResources().getDrawable(R.drawable.sc_yitianjia));
			}
			// Tagging the icon with its bean lets the async callbacks below check that the row
			// still shows this bean before changing its icon.
			holder.img_tjgz.setTag(itembean);
			isNoJoin = list.get(position).getIsjoin();

			//关注与取消关注——点击事件
			holder.img_tjgz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					// groupId and joinType are read from the list at click time, so they reflect
					// any change a previous follow or unfollow made to the bean.
					groupId = list.get(position).getId();//加入的社区id
					joinType = list.get(position).getJointype();//普通关注或者高级关注
					if(list.get(position).getIsjoin().equals("0")){//判断是否关注过，未关注过
						attention();
					}else{//已关注过
						canaelAttention(joinType);
					}
				}

				// Sends request code "0423" with groupId and the fixed argument "2". A status of
				// "1" marks the bean as joined with jointype "2", so a later tap on the same row
				// takes the unfollow path and sends its request.
				private void attention() {
					String url = Contants.URL_SHAOPU;
					RequestParams requestParams = new RequestParams();
					String inputStr = ToolsUtil.getDataStrguanzhu("0423",
					sign, random, userId, groupId, "2") ;
					requestParams.put("inputStr", inputStr);
					HttpUtil.httpclient(url, requestParams, new HttpHandler() {

						@Override
						public void onSuccess(String json) {
							if (json != null) {
								try {
									JSONObject object = null;
									object = new JSONObject(json);
									String message = object.getString("message");
									/**关注成功，切换为已添加图标**/
									if(object.getString("status").equals("1")){
										itembean.setIsjoin("1");
										itembean.setJointype("2");
										// The recycled row may now show another group; in that
										// case only the bean changes, and the new icon appears
										// when the row is bound again.
										if (holder.img_tjgz.getTag() == itembean) {
											holder.img_tjgz.setBackground(context.getResources().getDrawable(R.drawable.sc_yitianjia));
										}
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

				//取消关注
				private void canaelAttention(String s) {
					//联系类型（1-普通用户，2-高级用户，3-会员，0-没有加入）
					if(s.equals("0")||s.equals("1")){//普通关注或者没有加入社区，显示Toast
						Toast.makeText(context, "已是付费用户不能取消关注！", Toast.LENGTH_SHORT).show();
					}else{
						String url = Contants.URL_SHAOPU;
						RequestParams requestParams = new RequestParams();
						String inputStr = ToolsUtil.getDataStrqxgz("0443",
								sign, random, userId, groupId);
						requestParams.put("inputStr", inputStr);
						HttpUtil.httpclient(url, requestParams, new HttpHandler() {

							@Override
							public void onSuccess(String json) {
								if (json != null) {
									try {
										JSONObject object = null;
										object = new JSONObject(json);
										String message = object.getString("message");
										if(object.getString("status").equals("1")){
											itembean.setIsjoin("0");
											if (holder.img_tjgz.getTag() == itembean) {
												holder.img_tjgz.setBackground(context.getResources().getDrawable(R.drawable.sc_sousuo_add));
											}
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
				}
			});
			return view;
		}
	}

}
