/*
 * Shows a chat group's name, description and member grid, loaded from a server, and lets the user
 * open a member's profile, open the add-member or delete-member screens, or leave or dissolve the
 * group. onCreate reads the group from the intent bundle, builds one random value and signature
 * reused by every request, and sends a request whose reply only toggles the "more" icon. onResume
 * sends the request that fills the shared list socGroupDetailsInfo, appends placeholder cells and
 * installs a new adapter. The item click listener and the adapter both tell placeholders from
 * members by comparing owneruserId with the current user and counting back from the list's end, so
 * the two rules must stay in step.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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

/**
 * 群组 成員 列表
 */
public class GroupMemberActivity extends BaseActivity implements
		View.OnClickListener {

	private MyGridView g_view;
	/**
	 * Shared between the click listener and the adapter; after a load it holds the members
	 * followed by one or two placeholder entries, so its size is larger than the member count.
	 */
	private List<SocGroupDetailsInfo> socGroupDetailsInfo = new ArrayList<SocGroupDetailsInfo>();
	protected SocGroupMemAdapter socGroupMemAdapter;
	private TextView tvGroupName;
	private ImageView groupMemMore;
	private TextView groupIntroduce;
	/**
	 * Created once in onCreate and reused, together with sign, by every request this screen sends.
	 */
	private String random;
	private String sign;
	/**
	 * Never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	private ImageView imgDelete;
	/**
	 * groupId is read from the bundle key "userId" and is sent as the group argument of every
	 * request; userId is the logged-in user.
	 */
	private String userId, groupId;
	private String groupName;
	
	private TextView title;
	
	/**
	 * Both stay null until getGroupDetail's reply arrives; onClick ignores the delete button until
	 * isCreate is set.
	 */
	protected String owneruserId, isCreate;
	private ImageView deleteMember;
	private ImageView addMember;
	/**
	 * CurrentGroupId and SocGroupId come from the reply's "id" and "groupId" and are forwarded to
	 * the add and delete member screens.
	 */
	protected String CurrentGroupId, SocGroupId, myUserId;
	private int chatType;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		
		context=this;
		// The signature is derived from the user ID and this random value, so both must be
		// computed before any request is built.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		
		title=(TextView) findViewById(R.id.tv_title);
		title.setText("群组成员");
		
		// Without a bundle, groupId, groupName and chatType keep their defaults and the requests
		// go out with a null group.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			groupId = bundle.getString("userId");
			groupName = bundle.getString("chatToName");
			chatType=bundle.getInt("chatType");
		}
		
		// Views must be bound before the requests start, because both response handlers write to
		// them.
		initView();
		
		if (BaseApplication.isNetworkAvailable(context)) {
			// Only the "more" icon depends on this call; the grid itself is filled from onResume,
			// which runs even when there is no network.
			getGroupDetails();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		
	}

	private void initView() {
		g_view = (MyGridView) findViewById(R.id.grid_view);
		// A transparent selector so tapped cells show no highlight.
		g_view.setSelector(new ColorDrawable(0));
		tvGroupName = (TextView) findViewById(R.id.group_name);
		groupIntroduce = (TextView) findViewById(R.id.tv_group_introduce);
		groupMemMore = (ImageView) findViewById(R.id.img_group_member_more);
		imgDelete = (ImageView) findViewById(R.id.img_delete);
		imgDelete.setOnClickListener(this);

		groupMemMore.setOnClickListener(this);

		g_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Cell roles depend on ownership. For an owner with 3 members the list holds 5
				// entries: positions 0 to 2 open a profile, position 3 (size-2) opens
				// AddMemberToGroupActivity and position 4 (size-1) opens
				// DeleteMemberFromGroupActivity. For anyone else only the last cell is "add".
				if (owneruserId.equals(BaseApplication.getUserID())) {
					if (position == socGroupDetailsInfo.size() - 1
							&& owneruserId.equals(BaseApplication.getUserID())) { 
						// The delete screen is the only one that also receives userId and groupId.
						Intent inte = new Intent(context, DeleteMemberFromGroupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("CurrentGroupId", CurrentGroupId);
						bundle.putString("SocGroupId", SocGroupId);
						bundle.putString("userId", userId);
						bundle.putString("groupId", groupId);
						inte.putExtra("bundle", bundle);
						startActivity(inte);
						
					} else if (position == socGroupDetailsInfo.size() - 2) { 
						Intent in = new Intent(context, AddMemberToGroupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("CurrentGroupId", CurrentGroupId);
						bundle.putString("SocGroupId", SocGroupId);
						in.putExtra("bundle", bundle);
						startActivity(in);
					} // 成员个人信息
					else if (!(position == socGroupDetailsInfo.size() - 1 || position == socGroupDetailsInfo
							.size() - 2)) {
						// Profile fields are copied from the tapped member; placeholders are never
						// reached here because their positions are handled above.
						Intent intent = new Intent(context, TravelRecentlyHyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("username", socGroupDetailsInfo.get(position).getUsername());
						bundle.putString("friendId", socGroupDetailsInfo.get(position).getUserId());
						bundle.putString("photoUrl", socGroupDetailsInfo.get(position).getImageurl());
						bundle.putString("nickName", socGroupDetailsInfo.get(position).getNickname());
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				} else {
					if (position == socGroupDetailsInfo.size() - 1) { 
						Intent in = new Intent(context, AddMemberToGroupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("CurrentGroupId", CurrentGroupId);
						bundle.putString("SocGroupId", SocGroupId);
						in.putExtra("bundle", bundle);
						startActivity(in);
						
					} // 成员个人信息
					else if (!(position == socGroupDetailsInfo.size() - 1)) {
						Intent intent = new Intent(context, TravelRecentlyHyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("username", socGroupDetailsInfo.get(position).getUsername());
						bundle.putString("friendId", socGroupDetailsInfo.get(position).getUserId());
						bundle.putString("photoUrl", socGroupDetailsInfo.get(position).getImageurl());
						bundle.putString("nickName", socGroupDetailsInfo.get(position).getNickname());
						intent.putExtra("bundle", bundle);
						startActivity(intent);
						
					}
				}
			}
		});
	}

	/**
	 * Sends the details request with "5000" where getGroupDetail passes "25", and uses the reply
	 * only to show the "more" icon when it lists over 25 users; it does not change the grid.
	 */
	private void getGroupDetails() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		String s = ToolsUtil.getGroupDetails("0415", sign, random, "1", "5000", userId, groupId);
		requestParams.put("inputStr", s);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						// The message and status values are read but not used; a missing key still
						// throws and skips the rest.
						object.getString("message");
						object.getString("status");
						JSONObject jsonJSONObject = object.getJSONObject("rows");
						String users = jsonJSONObject.getString("users");
						JSONArray list = new JSONArray(users);
						// Example: 30 users returned shows the icon, 25 or fewer hides it.
						if (list.length() > 25) {
							groupMemMore.setVisibility(View.VISIBLE);
						} else {
							groupMemMore.setVisibility(View.GONE);
						}

					} catch (JSONException e) {
						// Parse errors are only printed, so the icon keeps its layout visibility.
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
	 * Reloading here refreshes the grid each time the user comes back from the add, delete or
	 * profile screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getGroupDetail();
	}

	/**
	 * Fetches the group record and its users, rebuilds socGroupDetailsInfo, records the IDs and
	 * ownership used by clicks and the delete button, and installs a fresh adapter.
	 */
	private void getGroupDetail() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		String s = ToolsUtil.getGroupDetails("0415", sign, random, "1", "25",
				userId, groupId);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						object.getString("message");
						object.getString("status");
						JSONObject jsonJSONObject = object.getJSONObject("rows");
						// This object is filled from the reply but not stored or used after the
						// handler returns.
						ScoGroupDetail info = new ScoGroupDetail();
						info.setId(jsonJSONObject.getString("id"));
						info.setIsNewRecord(jsonJSONObject.getString("isNewRecord"));
						info.setRemarks(jsonJSONObject.getString("remarks"));
						info.setCreateDate(jsonJSONObject.getString("createDate"));
						info.setUpdateDate(jsonJSONObject.getString("updateDate"));
						info.setName(jsonJSONObject.getString("name"));
						info.setDescription(jsonJSONObject.getString("description"));
						info.setPublicstr(jsonJSONObject.getString("publicstr"));
						info.setMembersonly(jsonJSONObject.getString("membersonly"));
						info.setAllowinvites(jsonJSONObject.getString("allowinvites"));
						info.setMaxusers(jsonJSONObject.getString("maxusers"));
						info.setAffiliationscount(jsonJSONObject.getString("affiliationscount"));
						info.setInviteneedconfirm(jsonJSONObject.getString("inviteneedconfirm"));
						info.setImgurl(jsonJSONObject.getString("imgurl"));
						info.setGrouptype(jsonJSONObject.getString("grouptype"));
						info.setBigimgurl(jsonJSONObject.getString("bigimgurl"));
						info.setAffiliations(jsonJSONObject.getString("affiliations"));
						info.setMainnum(jsonJSONObject.getString("mainnum"));
						info.setReplynum(jsonJSONObject.getString("replynum"));
						info.setIsjoin(jsonJSONObject.getString("isjoin"));
						info.setIscreate(jsonJSONObject.getString("iscreate"));
						info.setJointype(jsonJSONObject.getString("jointype"));
						info.setGroupId(jsonJSONObject.getString("groupId"));
						info.setOwneruserId(jsonJSONObject.getString("owneruserId"));
						info.setOwnerusername(jsonJSONObject.getString("ownerusername"));
						info.setOwnernickname((jsonJSONObject.getString("ownernickname")));
						info.setOwnerimageurl(jsonJSONObject.getString("ownerimageurl"));

						String users = jsonJSONObject.getString("users");
						JSONArray list = new JSONArray(users);
						// Clearing first keeps repeated onResume reloads from stacking duplicate
						// members.
						socGroupDetailsInfo.clear();
						for (int i = 0; i < list.length(); i++) {
							SocGroupDetailsInfo info1 = new SocGroupDetailsInfo();
							JSONObject obj = list.getJSONObject(i);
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

						CurrentGroupId = jsonJSONObject.getString("id");
						SocGroupId = jsonJSONObject.getString("groupId");
						jsonJSONObject.getString("groupId");
						isCreate = jsonJSONObject.getString("iscreate");
						owneruserId = jsonJSONObject.getString("owneruserId");

						tvGroupName.setText(jsonJSONObject.getString("name"));
						groupIntroduce.setText(jsonJSONObject.getString("description"));

						// 群主多出"添加"和"删除"两个格子，其他成员只有"添加"
						if (owneruserId.equals(userId)) {
							if (socGroupDetailsInfo != null
									&& socGroupDetailsInfo.size() > 0) {
								SocGroupDetailsInfo noneInfo = new SocGroupDetailsInfo();
								socGroupDetailsInfo.add(noneInfo); 
								socGroupDetailsInfo.add(noneInfo);
							}
						} else {
							if (socGroupDetailsInfo != null
									&& socGroupDetailsInfo.size() > 0) {
								SocGroupDetailsInfo noneInfo = new SocGroupDetailsInfo();
								socGroupDetailsInfo.add(noneInfo); 
							}
						}
						// A new adapter is created per reload rather than notifying the old one.
						socGroupMemAdapter = new SocGroupMemAdapter(context,
								socGroupDetailsInfo);
						g_view.setAdapter(socGroupMemAdapter);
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

	@Override
	public void onClick(View v) {
		// Only the back and delete buttons are handled; the "more" icon also uses this listener
		// and falls into default.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_delete:
			if(isCreate == null){
				break;
			}
			// "1" in iscreate leads to dissolving the group; any other value, such as "0", leaves
			// it instead.
			if(isCreate.equals("1")){
				dissolveGroup();	
			}else{
				exitGroup();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Asks the server to remove the current user from the group, sending a JSON array that holds
	 * one object with that user's ID under "userId".
	 */
	private void exitGroup() {
		JSONArray jsonAry = new JSONArray();
		JSONObject json;
		try {
			JSONObject memberId = new JSONObject();
			memberId.put("userId", userId);
			json = memberId;
			// A second new array replaces the one created above before the member is put in, so
			// the request always carries one entry unless building the object throws.
			jsonAry = new JSONArray();
			jsonAry.put(json);
		} catch (Exception e1) {
		}

		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		String s = ToolsUtil.savaMemberIntoGroup("0420", sign, random, userId,
				groupId, jsonAry.toString());
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						object.getString("message");
						String status = object.getString("status");
						// Only status "1" counts as success; the activity then returns RESULT_OK
						// to its caller and closes.
						if (status.equals("1")) {
							setResult(RESULT_OK);
							finish();
							Toast.makeText(context, "删除并退出群成功", Toast.LENGTH_SHORT)
							.show();

						} else {
							Toast.makeText(context, "删除并退出群失败", Toast.LENGTH_SHORT)
							.show();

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
	 * Sends the dissolve request with the group ID alone and, on status "1", returns RESULT_OK and
	 * closes like exitGroup.
	 */
	private void dissolveGroup() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		String s = ToolsUtil.dissolveGroup("0418", sign, random, groupId);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						object.getString("message");
						String status = object.getString("status");
						if (status.equals("1")) {
							setResult(RESULT_OK);
							finish();
							Toast.makeText(context, "删除并解散群成功！", Toast.LENGTH_SHORT)
							.show();
						} else {
							Toast.makeText(context, "删除并解散群失败！", Toast.LENGTH_SHORT)
							.show();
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
	 * Binds each list entry to a grid cell; the number of trailing placeholder cells follows the
	 * same owner rule as the click listener.
	 */
	private class SocGroupMemAdapter extends BaseAdapter {

		private Context context;
		private List<SocGroupDetailsInfo> list;

		public SocGroupMemAdapter(Context view, List<SocGroupDetailsInfo> list) {
			context = view;
			this.list = list;
		}

		@Override
		public int getCount() {
			// Includes the placeholder entries, so an owner with 3 members sees 5 cells.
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
		 * Reuses the recycled cell's holder when one is passed in, then draws either the delete or
		 * add icon for placeholder positions or the member's nickname and photo for real ones.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final SocGroupDetailsInfo nt = list.get(position);
			final ViewHolde1 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.community_member_detail_activity, null);
				holder = new ViewHolde1();
				holder.img_group_member = (ImageView) convertView
						.findViewById(R.id.img_group_member);
				holder.tv_group_name = (TextView) convertView
						.findViewById(R.id.tv_group_name);
				holder.img_group_owner = (ImageView) convertView
						.findViewById(R.id.img_group_owner);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde1) convertView.getTag();
			}
			if (owneruserId.equals(userId)) {
				if (position == list.size() - 1 
						&& owneruserId.equals(userId)) {
					holder.tv_group_name.setText("");
					holder.img_group_member.setImageBitmap(BitmapFactory
							.decodeResource(context.getResources(),
									R.drawable.sc_shanchu));
					
				} else if (position == list.size() - 2) { 
					holder.tv_group_name.setText("");
					holder.img_group_member.setImageBitmap(BitmapFactory
							.decodeResource(context.getResources(),
									R.drawable.sc_tianjia));
				}
				// Members are the positions below size-2 for an owner; the two placeholders were
				// drawn above with an empty label.
				if (position < list.size() - 2) {
					holder.tv_group_name.setText(nt.getNickname());
					String path = nt.getImageurl();
					// The first character of the stored path is dropped before appending it to the
					// DUDAO base, e.g. "/a/b.png" becomes base plus "a/b.png"; a null path would
					// throw here.
					ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1, path.length()),
							holder.img_group_member);
				}
			} else {
				if (position == list.size() - 1) { 
					holder.tv_group_name.setText(""); 
					holder.img_group_member.setImageBitmap(BitmapFactory
							.decodeResource(context.getResources(),
									R.drawable.sc_tianjia));
				}
				// For non-owners every position except the last is a member.
				if (!(position == list.size() - 1)) {
					holder.tv_group_name.setText(nt.getNickname());
					String path = nt.getImageurl();
					ImageLoader.getInstance().displayImage(Contants.DUDAO+path.substring(1, path.length()),
							holder.img_group_member);
				}
			}
			// Constant-first equals keeps placeholders, whose usertype is null, from throwing;
			// usertype "0" marks the owner badge, and the else branch hides it again on recycled
			// cells.
			if ("0".equals(nt.getUsertype())){
				holder.img_group_owner.setVisibility(View.VISIBLE);
			}else {
				holder.img_group_owner.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Caches a cell's avatar, name and owner-badge views on the cell via setTag, so recycled cells
	 * skip findViewById.
	 */
	public final class ViewHolde1 {
		public ImageView img_group_member;
		public TextView tv_group_name;
		public ImageView img_group_owner;
	}
	
}
