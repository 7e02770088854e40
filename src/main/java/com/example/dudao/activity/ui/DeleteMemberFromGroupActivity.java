/*
 * Shows the members of a group as a checkable list and sends the ticked user ids to the server for
 * removal. onCreate reads the group and user ids from the intent's "bundle" extra and makes one
 * random string and signature that both requests of this screen reuse. Each onResume fetches the
 * member list and binds a new GroupMemberAdapter to it. Ticking rows adds or removes user ids in
 * addMemberIdlist, and the save button turns that list into a JSON array, posts it through
 * complete() and closes the screen when the reply status is "1".
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.GroupMemberInfo;
import com.example.dudao.bean.ScoGroupDetail;
import com.example.dudao.bean.SocGroupDetailsInfo;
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

public class DeleteMemberFromGroupActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	private TextView title;
	private TextView save;
	protected GroupMemberAdapter groupMemberAdapter;
	private String userId;
	private String CurrentGroupId;
	private String SocGroupId;
	private String random;
	private String sign;
	private JSONObject object;
	private List<SocGroupDetailsInfo> socGroupDetailsInfo = new ArrayList<SocGroupDetailsInfo>();
	private String groupId;
	/**
	 * Rebuilt from the server reply on every load; it is cleared and refilled in place, and each
	 * new adapter is handed this same list object.
	 */
	List<GroupMemberInfo> groupMemberlist = new ArrayList<GroupMemberInfo>();
	private ListView lvGroupMember;
	private JSONArray jsonArray;
	private JSONObject object2;
	/**
	 * User ids ticked for deletion, shared by the row checkbox listeners and the save click; it is
	 * never cleared on reload, so ticks survive a refresh of the list.
	 */
	List<String> addMemberIdlist = new ArrayList<String>();
	public String addMemberId;
	/**
	 * JSON text built on save, e.g. [{"userId":"a"},{"userId":"b"}] for two ticked ids; complete()
	 * sends it as is.
	 */
	protected String jsonString;
	private String userId1;
	private boolean numberDecimal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_member_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// One random value and its signature over the logged-in user id are made here and reused
		// by both the list request and the delete request for the life of this screen.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		title = (TextView) findViewById(R.id.tv_title);
		save = (TextView) findViewById(R.id.tv_save);
		save.setOnClickListener(this);
		title.setText("发起群聊");
		save.setText("完成");
		// Without the bundle all four ids stay null and are passed as null to the request
		// builders.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			CurrentGroupId = bundle.getString("CurrentGroupId");
			SocGroupId = bundle.getString("SocGroupId");
			userId1 = bundle.getString("userId");
			groupId = bundle.getString("groupId");
		}
		initView();
	}

	@Override
	protected void onResume() {
		// The list is reloaded on every return to the screen; with no network only a toast is
		// shown and the old list stays on screen.
		super.onResume();
		if (BaseApplication.isNetworkAvailable(context)) {
			getGroupMemberList1();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches group details with the ids taken from the bundle (userId1 and groupId), not the
	 * logged-in user, and fills groupMemberlist from the reply's users array.
	 */
	private void getGroupMemberList1() {
		String url = Contants.URL_SHAOPU; // 请求网络地址
		RequestParams params = new RequestParams(); // 封装请求的参数
		String sendStr = ToolsUtil.getGroupDetails("0415", sign, random, "1",
				"5000", userId1, groupId);
		params.put("inputStr", sendStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String responseBody) {
				if (responseBody != null) {
					try {
						// Any missing key in the reply throws JSONException, which skips the rest
						// of this block and lands in the catch below.
						JSONObject obj = new JSONObject(responseBody);
						String message = obj.getString("message");
						String status = obj.getString("status");
						JSONObject rows = obj.getJSONObject("rows");
						ScoGroupDetail scoGroupDetail = new ScoGroupDetail();
						scoGroupDetail.setId(rows.getString("id"));
						scoGroupDetail
								.setIsNewRecord(rows.getString("isNewRecord"));
						scoGroupDetail.setRemarks(rows.getString("remarks"));
						scoGroupDetail
								.setCreateDate(rows.getString("createDate"));
						scoGroupDetail
								.setUpdateDate(rows.getString("updateDate"));
						scoGroupDetail.setName(rows.getString("name"));
						scoGroupDetail
								.setDescription(rows.getString("description"));
						scoGroupDetail
								.setPublicstr(rows.getString("publicstr"));
						scoGroupDetail
								.setMembersonly(rows.getString("membersonly"));
						scoGroupDetail.setAllowinvites(rows
								.getString("allowinvites"));
						scoGroupDetail.setMaxusers(rows.getString("maxusers"));
						scoGroupDetail.setAffiliationscount(rows
								.getString("affiliationscount"));
						scoGroupDetail.setInviteneedconfirm(rows
								.getString("inviteneedconfirm"));
						scoGroupDetail.setImgurl(rows.getString("imgurl"));
						scoGroupDetail
								.setGrouptype(rows.getString("grouptype"));
						scoGroupDetail
								.setBigimgurl(rows.getString("bigimgurl"));
						scoGroupDetail.setAffiliations(rows
								.getString("affiliations"));
						scoGroupDetail.setMainnum(rows.getString("mainnum"));
						scoGroupDetail.setReplynum(rows.getString("replynum"));
						scoGroupDetail.setIsjoin(rows.getString("isjoin"));
						scoGroupDetail.setIscreate(rows.getString("iscreate"));
						scoGroupDetail.setJointype(rows.getString("jointype"));
						scoGroupDetail.setGroupId(rows.getString("groupId"));
						scoGroupDetail.setOwneruserId(rows
								.getString("owneruserId"));
						scoGroupDetail.setOwnerusername(rows
								.getString("ownerusername"));
						scoGroupDetail.setOwnernickname(rows
								.getString("ownernickname"));
						scoGroupDetail.setOwnerimageurl(rows
								.getString("ownerimageurl"));
						
						// users is read as a string and parsed again, which works whether the
						// server sends a JSON array or its text form.
						String users = rows.getString("users");
						JSONArray jsonArray1 = new JSONArray(users);
						// Both lists are cleared before the loop, so a parse error partway through
						// leaves only the members read up to that point.
						socGroupDetailsInfo.clear();
						groupMemberlist.clear();
						for (int i = 0; i < jsonArray1.length(); i++) {
							GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
							JSONObject jsonObject = jsonArray1.getJSONObject(i);
							groupMemberInfo.setId(jsonObject.getString("id"));
							groupMemberInfo.setIsNewRecord(jsonObject
									.getString("isNewRecord"));
							groupMemberInfo.setRemarks(jsonObject
									.getString("remarks"));
							groupMemberInfo.setCreateDate(jsonObject
									.getString("createDate"));
							groupMemberInfo.setUpdateDate(jsonObject
									.getString("updateDate"));
							groupMemberInfo.setUserId(jsonObject
									.getString("userId"));
							groupMemberInfo.setUsertype(jsonObject
									.getString("usertype"));
							groupMemberInfo.setJointype(jsonObject
									.getString("jointype"));
							groupMemberInfo.setUsername(jsonObject
									.getString("username"));
							groupMemberInfo.setNickname(jsonObject
									.getString("nickname"));
							groupMemberInfo.setImageurl(jsonObject
									.getString("imageurl"));
							groupMemberlist.add(groupMemberInfo);
						}
						// A new adapter is made on every load; checked state is taken from
						// addMemberIdlist, not kept in the adapter, so replacing it loses no
						// ticks.
						groupMemberAdapter = new GroupMemberAdapter(context,
								groupMemberlist);
						lvGroupMember.setAdapter(groupMemberAdapter);
						groupMemberAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						// On a parse error an adapter from an earlier load, if there is one, is
						// refreshed to show the partly rebuilt list.
						if (groupMemberAdapter != null) {
							groupMemberAdapter.notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}

	private void initView() {
		lvGroupMember = (ListView) findViewById(R.id.lv_group_member);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// RESULT_OK is returned to the caller even when nothing was deleted.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_save:
			// The array is rebuilt from addMemberIdlist on each click, so it matches the current
			// ticks; an empty list yields "[]", which shows a toast and sends no request.
			jsonArray = null;
			jsonArray = new JSONArray();
			for (int i = 0; i < addMemberIdlist.size(); i++) {
				object2 = new JSONObject();
				try {
					object2.put("userId", addMemberIdlist.get(i));
					jsonArray.put(object2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonString = null;
			jsonString = jsonArray.toString();
			if (jsonString.equals("[]")) {
				Toast.makeText(context, "请选择要删除的人!", Toast.LENGTH_LONG).show();
			} else {
				complete();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts jsonString together with the logged-in userId and CurrentGroupId, using the random
	 * value and signature made in onCreate.
	 */
	private void complete() {
		String url = Contants.URL_SHAOPU; // 请求网络地址
		RequestParams params = new RequestParams(); // 封装请求的参数
		String sendStr = ToolsUtil.savaMemberIntoGroup("0420", sign, random,
				userId, CurrentGroupId, jsonString);
		params.put("inputStr", sendStr);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String responseBody) {
				if (responseBody != null) {
					try {
						JSONObject obj = new JSONObject(responseBody);
						String message = obj.getString("message");
						String status = obj.getString("status");
						// Only status "1" closes the screen and shows success; any other status
						// leaves the screen open with no message.
						if (status.equals("1")) {
							finish();
							Toast.makeText(context, "删除成员成功!!!",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String error) {
				// 处理请求失败的结果
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Binds each GroupMemberInfo to a row with nickname, avatar and checkbox; item ids are simply
	 * positions.
	 */
	private class GroupMemberAdapter extends BaseAdapter {
		private List<GroupMemberInfo> list;
		private Context context;

		public GroupMemberAdapter(Context view, List<GroupMemberInfo> list) {
			super();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final GroupMemberInfo nt = list.get(position);
			ViewHolde viewHold;
			// Rows are recycled: a row is inflated only when convertView is null, and its views
			// are cached in a ViewHolde tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group_member_list, null);
				viewHold = new ViewHolde();
				viewHold.tvNickName = (TextView) convertView
						.findViewById(R.id.tv_nick_name);
				viewHold.img_tx = (ImageView) convertView
						.findViewById(R.id.img_tx);
				viewHold.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHolde) convertView.getTag();
			}
			viewHold.tvNickName.setText(nt.getNickname());
			String path = nt.getImageurl();
			// The avatar URL drops the first character of path and appends the rest to
			// Contants.DUDAO, e.g. "/a.png" becomes DUDAO + "a.png"; path must be non-null and at
			// least one character long.
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO + path.substring(1, path.length()),
					viewHold.img_tx);
			// usertype "0" hides the checkbox. A row is ticked when its id is in addMemberIdlist,
			// the ids sent for deletion; the previous position's listener is dropped first.
			viewHold.checkBox.setOnCheckedChangeListener(null);
			// Visibility is reset first because a recycled row may still be hidden from an earlier
			// usertype "0" member.
			viewHold.checkBox.setVisibility(View.VISIBLE);
			if (nt.getUsertype().equals("0") || nt.getUsertype().equals("1")
					|| nt.getUsertype().equals("2")) {
				if (nt.getUsertype().equals("0")) {
					viewHold.checkBox.setVisibility(View.GONE);
				}
				viewHold.checkBox.setChecked(addMemberIdlist.contains(nt.getUserId()));
			} else {
				viewHold.checkBox.setChecked(addMemberIdlist.contains(nt.getUserId()));
			}
			// The listener is attached after setChecked so that binding a row does not add or
			// remove ids; only user taps change addMemberIdlist. Ticking appends the id, unticking
			// removes one copy of it.
			viewHold.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton,
								boolean isChecked) {
							if (isChecked) {
								addMemberId = list.get(position).getUserId();
								addMemberIdlist.add(addMemberId);
							} else {
								addMemberIdlist.remove(list.get(position)
										.getUserId());
							}
						}
					});
			return convertView;
		}
	}

	/**
	 * Holds one row's views so getView can skip findViewById when a row is recycled.
	 */
	public class ViewHolde {
		public TextView tvNickName;
		public CheckBox checkBox;
		public ImageView img_tx;
	}
}
