/*
 * Shows one community group's name, description and members in a grid. onCreate reads memberNum
 * and groupId from the "bundle" extra and builds a random value and its signature. On each
 * onResume with a network, getSocGroupMember fetches the members, refills socGroupDetailsInfo and
 * sets a new SocGroupMemAdapter over that same list. Tapping a cell looks up the member at that
 * position in the list and opens TravelRecentlyHyActivity for them. The "more" icon is shown only
 * when memberNum exceeds 25.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.ScoGroupDetail;
import com.example.dudao.bean.SocGroupDetailsInfo;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMemberDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private String userId;
	/**
	 * Never assigned, so it is always false when passed to createRandom in onCreate.
	 */
	private boolean numberDecimal;
	/**
	 * random and sign are made once per activity instance, so every fetch triggered from onResume
	 * reuses the same pair.
	 */
	private String random;
	private String sign;
	private TextView title;
	private TextView complete;
	Context context;
	private MyGridView g_view;
	/**
	 * Shared with the adapter and the item click handler. It is cleared and refilled in place on
	 * each parsed response rather than replaced.
	 */
	private List<SocGroupDetailsInfo> socGroupDetailsInfo = new ArrayList<>();
	protected SocGroupMemAdapter socGroupMemAdapter;
	private TextView groupName;
	private TextView groupIntroduce;
	private String groupId;
	/**
	 * Stays 0 when the bundle is missing, which hides the more icon.
	 */
	private int memberNum;
	private ImageView groupMemMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_member_del_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		complete = (TextView) findViewById(R.id.tv_save);
		title.setText("社群成员");
		complete.setVisibility(View.GONE);
		// Without this bundle, memberNum stays 0 and groupId stays null, and the null groupId is
		// still passed into the request string.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			memberNum = bundle.getInt("memberNum");
			groupId = bundle.getString("groupId");
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so coming back from a member's page reloads
		// the list.
		if (BaseApplication.isNetworkAvailable(context)) {
			getSocGroupMember();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @title初始化控件
	 * @return void
	 */
	private void initView() {
		g_view = (MyGridView) findViewById(R.id.grid_view);
		groupName = (TextView) findViewById(R.id.group_name);
		groupIntroduce = (TextView) findViewById(R.id.tv_group_introduce);
		groupMemMore = (ImageView) findViewById(R.id.img_group_member_more);
		groupMemMore.setOnClickListener(this);
		// Compared against the same 25 passed to the request. For example, memberNum 30 shows the
		// icon, while 25 or fewer hides it.
		if(memberNum>25){
			groupMemMore.setVisibility(View.VISIBLE);
		}else{
			groupMemMore.setVisibility(View.GONE);
		}
		g_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, TravelRecentlyHyActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes socGroupDetailsInfo directly, which works because the
				// adapter wraps this same list object.
				bundle.putString("friendId",socGroupDetailsInfo.get(position).getUserId());
				bundle.putString("photoUrl",socGroupDetailsInfo.get(position).getImageurl());
				bundle.putString("nickName",socGroupDetailsInfo.get(position).getNickname());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * @title获取社群成员列表
	 * @return void
	 */
	private void getSocGroupMember() {
		String uri = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// The "25" here is the same figure initView compares memberNum against.
		String getSocGroupDetails = ToolsUtil.getSocGroupDetails("0416", sign,
				random, "1", "25", userId, groupId);
		params.put("inputStr", getSocGroupDetails);
		HttpUtil.httpclient(uri, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				// A null body gets the same network-error toast as onFailure.
				if (content != null) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// getString throws JSONException when a key is absent, so a response
						// without message, status or rows goes to the catch block.
						String message = jsonObject.getString("message");
						String status = jsonObject.getString("status");
						JSONObject jsonOb = jsonObject.getJSONObject("rows");
						// Each group field is copied one key at a time. Any missing key aborts
						// parsing here, before the member list is cleared, so the previous members
						// stay in the list.
						ScoGroupDetail scoGroupDetail1 = new ScoGroupDetail();
						scoGroupDetail1.setId(jsonOb.getString("id"));
						scoGroupDetail1
								.setIsNewRecord(jsonOb.getString("isNewRecord"));
						scoGroupDetail1.setRemarks(jsonOb.getString("remarks"));
						scoGroupDetail1.setCreateDate(jsonOb
								.getString("createDate"));
						scoGroupDetail1.setUpdateDate(jsonOb
								.getString("updateDate"));
						scoGroupDetail1.setName(jsonOb.getString("name"));
						scoGroupDetail1.setDescription(jsonOb
								.getString("description"));
						scoGroupDetail1
								.setPublicstr(jsonOb.getString("publicstr"));
						scoGroupDetail1.setMembersonly(jsonOb
								.getString("membersonly"));
						scoGroupDetail1.setAllowinvites(jsonOb
								.getString("allowinvites"));
						scoGroupDetail1
								.setMaxusers(jsonOb.getString("maxusers"));
						scoGroupDetail1.setAffiliationscount(jsonOb
								.getString("affiliationscount"));
						scoGroupDetail1.setInviteneedconfirm(jsonOb
								.getString("inviteneedconfirm"));
						scoGroupDetail1.setImgurl(jsonOb.getString("imgurl"));
						scoGroupDetail1.setGrouptype(jsonOb
								.getString("grouptype"));
						scoGroupDetail1
								.setBigimgurl(jsonOb.getString("bigimgurl"));
						scoGroupDetail1.setAffiliations(jsonOb
								.getString("affiliations"));
						scoGroupDetail1.setMainnum(jsonOb.getString("mainnum"));
						scoGroupDetail1
								.setReplynum(jsonOb.getString("replynum"));
						scoGroupDetail1.setIsjoin(jsonOb.getString("isjoin"));
						scoGroupDetail1
								.setIscreate(jsonOb.getString("iscreate"));
						scoGroupDetail1
								.setJointype(jsonOb.getString("jointype"));
						scoGroupDetail1.setOwneruserId(jsonOb
								.getString("owneruserId"));
						scoGroupDetail1.setOwnerusername(jsonOb
								.getString("ownerusername"));
						scoGroupDetail1.setOwnernickname(jsonOb
								.getString("ownernickname"));
						scoGroupDetail1.setOwnerimageurl(jsonOb
								.getString("ownerimageurl"));
						String users = jsonOb.getString("users");
						// getString returns the array's text, which is parsed again, so "users"
						// works whether the server sends an array or a JSON string.
						JSONArray jsonArray = new JSONArray(users);
						// Clearing before refilling stops repeated resumes from duplicating
						// members. A bad entry inside the loop leaves the list only partly
						// refilled.
						socGroupDetailsInfo.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							SocGroupDetailsInfo socGroupDetailsInfo1 = new SocGroupDetailsInfo();
							JSONObject jsonOb1 = jsonArray.getJSONObject(i);
							socGroupDetailsInfo1.setId(jsonOb1
									.getString("id"));
							socGroupDetailsInfo1.setIsNewRecord(jsonOb1
									.getString("isNewRecord"));
							socGroupDetailsInfo1.setRemarks(jsonOb1
									.getString("remarks"));
							socGroupDetailsInfo1.setCreateDate(jsonOb1
									.getString("createDate"));
							socGroupDetailsInfo1.setUpdateDate(jsonOb1
									.getString("updateDate"));
							socGroupDetailsInfo1.setUserId(jsonOb1
									.getString("userId"));
							socGroupDetailsInfo1.setUsertype(jsonOb1
									.getString("usertype"));
							socGroupDetailsInfo1.setJointype(jsonOb1
									.getString("jointype"));
							socGroupDetailsInfo1.setUsername(jsonOb1
									.getString("username"));
							socGroupDetailsInfo1.setNickname(jsonOb1
									.getString("nickname"));
							socGroupDetailsInfo1.setImageurl(jsonOb1
									.getString("imageurl"));
							socGroupDetailsInfo.add(socGroupDetailsInfo1);
						}
						// The header text is set only after every member entry has parsed.
						groupName.setText(jsonOb.getString("name"));
						groupIntroduce.setText(jsonOb.getString("description"));
						// A fresh adapter is created on each success, but it holds the same list
						// instance that the click handler reads.
						socGroupMemAdapter = new SocGroupMemAdapter(context,
								socGroupDetailsInfo);
						g_view.setAdapter(socGroupMemAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
						// The toast only reports the parsing error; no retry is scheduled, and the
						// next resume fetches again.
						Toast.makeText(context, "数据解析异常,请重新尝试", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String error) {
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back arrow is handled; every other id falls through to default.
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Caches the three child views of one grid cell, so a recycled cell skips findViewById.
	 */
	public final class ViewHolde1 {
		public ImageView img_group_owner;
		public TextView tv_group_name;
		public ImageView img_group_member;
	}

	/**
	 * 简单的适配器 功能: 显示项目个数与界面上展示
	 */
	private class SocGroupMemAdapter extends BaseAdapter {

		private List<SocGroupDetailsInfo> list;
		private Context context;

		/**
		 * Keeps the caller's list reference, so getCount and getItem follow whatever the activity
		 * puts in that list.
		 */
		public SocGroupMemAdapter(Context context,
				List<SocGroupDetailsInfo> socGroupDetailsInfo) {
			this.context = context;
			this.list = socGroupDetailsInfo;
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
			// The id is just the position, so ids shift whenever the list is refilled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The member is looked up before the cell is inflated or reused, and the cell is then
			// filled from it.
			SocGroupDetailsInfo group = list.get(position);
			ViewHolde1 holde;
			if (convertView == null) { // 如果当前convertView为空，就为其重新赋值
				convertView = LayoutInflater.from(context).inflate(
						R.layout.community_member_detail_activity, null);
				holde = new ViewHolde1();
				holde.img_group_member = (ImageView) convertView
						.findViewById(R.id.img_group_member);
				holde.tv_group_name = (TextView) convertView
						.findViewById(R.id.tv_group_name);
				holde.img_group_owner = (ImageView) convertView
						.findViewById(R.id.img_group_owner);
				// The holder is stored on the view so a later call with this convertView can take
				// the cached children from getTag.
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde1) convertView.getTag();
			}
			holde.tv_group_name.setText(group.getNickname());
			String photoStr = group.getImageurl();
			// The first character of the image path is always dropped before it is appended to
			// Contants.DUDAO. An empty path shows no image, and a null
			// path throws NullPointerException.
			if (photoStr.length() > 0) {
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO + photoStr.substring(1, photoStr.length()),
						holde.img_group_member);
			} else {
				ImageLoader.getInstance().displayImage(null, holde.img_group_member);
			}
			// Comparing against usertype throws NullPointerException if that value is null. Both
			// branches set visibility, so a recycled owner cell does not keep its badge for a
			// non-owner.
			if(group.getUsertype().equals("0")){//0代表群主
				holde.img_group_owner.setVisibility(View.VISIBLE);
			}else{
				holde.img_group_owner.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
