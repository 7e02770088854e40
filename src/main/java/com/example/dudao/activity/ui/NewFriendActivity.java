/*
 * Shows the new friend requests for the user ID from BaseApplication and lets the user accept
 * pending ones. onCreate builds one random string and one RSA sign, and both server calls reuse
 * them. Each onResume posts request "0447", parses its rows into NewFriendBean objects and
 * attaches a fresh NewFriendAdapter. Tapping a row opens TravelRecentlyHyActivity for that user.
 * Tapping the accept area of a pending row posts "0424"; on status "1" the row is marked accepted,
 * mHandler redraws the list, and a Hyphenate text message is sent to the new friend.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.NewFriendBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation silences the lint warning for mHandler, an anonymous Handler subclass that holds
 * a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class NewFriendActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tvTitle;
	Context context;
	private ListView lvNewFriend;
	private List<NewFriendBean> newFriendList = new ArrayList<NewFriendBean>();
	private String userId;
	public String friendid;
	private String random;
	/**
	 * Only read, never assigned, so false is what RandomActivity.createRandom receives.
	 */
	private boolean numberDecimal;
	private String sign;
	protected NewFriendAdapter newFriendAdapter;
	/**
	 * Like the three fields after it, this is only read by sendMessage. With the defaults false,
	 * null and 0, the message keeps its default chat type, no extra attributes are set and the
	 * list refresh is skipped.
	 */
	private boolean isMessageListInited;
	protected EaseChatMessageList messageList;
	protected EaseChatFragment.EaseChatFragmentHelper chatFragmentHelper;
	protected int chatType;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so what
	 * 1 redraws the rows on that thread after acceptApply changes an item's agree value.
	 */
	public Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
            // newFriendAdapter is set here because what 1 is only sent from acceptApply, which
            // runs from a row that an attached adapter drew.
            case 1: newFriendAdapter.notifyDataSetChanged();
            break;

            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_friend_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// Computed once per activity instance; every later "0447" and "0424" request reuses this
		// random and sign.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		initView();
	}
	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate reloads the list each time the activity comes back
		// to the foreground.
		getNewFriend();
		super.onResume();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("新的好友");
		
		lvNewFriend = (ListView) findViewById(R.id.new_friend_listView);
		lvNewFriend.setSelector(new ColorDrawable(0));//去除点击item的背景
		lvNewFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int postion,
					long arg3) {
				Intent intent = new Intent(context,TravelRecentlyHyActivity.class);
				Bundle bundle = new Bundle();
				// The row's userId goes under "friendId" inside a Bundle, which is stored as the
				// extra "bundle", so the receiver must unwrap that Bundle first.
				bundle.putString("friendId", newFriendList.get(postion).getUserId());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				
			}
		});
	}
	/**
	 * 0447_获取新好友
	 */
	private void getNewFriend() {
		
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Builds the request text from code "0447", the shared sign and random, the fixed values
		// "1" and "500", the user ID and an empty string, and sends it as the single inputStr
		// parameter.
		String getNewFriend = ToolsUtil.getNewFriend("0447", sign, random, "1", "500", userId,"");
		
		requestParams.put("inputStr", getNewFriend);
		Log.e("0447====requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			
			@Override
			public void onSuccess(String responseBody) {
				if (responseBody!= null) {
					
					try {
						Log.e("0447==========", "" + responseBody);
						// message, total and status are read but never checked. A missing key
						// makes getString or getInt throw JSONException, which the catch only
						// prints.
						JSONObject jsonObject = new JSONObject(responseBody);
						String message = jsonObject.getString("message");
						int total = jsonObject.getInt("total");
						String status = jsonObject.getString("status");
						// getString returns an array value as its JSON text, so re-parsing it with
						// JSONArray works whether rows arrives as an array or as a string.
						String rows = jsonObject.getString("rows");
						JSONArray jsonArray = new JSONArray(rows);
						// Rows are parsed into a separate list first, so a response missing any of
						// message, total, status, rows or a row key keeps the old list.
						List<NewFriendBean> parsed = new ArrayList<NewFriendBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							NewFriendBean newFriendBean = new NewFriendBean();
							JSONObject obj = jsonArray.getJSONObject(i);
							newFriendBean.setId(obj.getString("id"));
							newFriendBean.setRemarks(obj.getString("remarks"));
							newFriendBean.setCreateDate(obj.getString("createDate"));
							newFriendBean.setUpdateDate(obj.getString("updateDate"));
							newFriendBean.setIsNewRecord(obj.getBoolean("isNewRecord"));
							newFriendBean.setOwneruserId(obj.getString("owneruserId"));
							newFriendBean.setFrienduserId(obj.getString("frienduserId"));
							newFriendBean.setIsblack(obj.getString("isblack"));
							newFriendBean.setAgree(obj.getString("agree"));
							newFriendBean.setUserId(obj.getString("userId"));
							newFriendBean.setUsername(obj.getString("username"));
							newFriendBean.setNickname(obj.getString("nickname"));
							newFriendBean.setImageurl(obj.getString("imageurl"));
							parsed.add(newFriendBean);
						}
						// Clearing and refilling the same list object keeps the adapter's
						// reference valid, and a new adapter is still attached on each successful
						// load.
						newFriendList.clear();
						newFriendList.addAll(parsed);
						newFriendAdapter = new NewFriendAdapter(context, newFriendList);
						lvNewFriend.setAdapter(newFriendAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					// Only a null body shows this toast. Transport failures reach onFailure, which
					// only logs.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFailure(String responseBody) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Cached in each row's tag so that recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolde1{
		public ImageView img_friend_photo;// 好友头像
		public TextView tv_friend_name;// 好友名称
		public TextView tv_jieshou;
		public RelativeLayout layout3;
	}
	
	private class NewFriendAdapter extends BaseAdapter{
		
		private Context context;
		private List<NewFriendBean> list;
		
		public NewFriendAdapter(Context context, List<NewFriendBean> list) {
			this.context = context;
			// Keeps the caller's list itself, so changes the activity makes to newFriendList show
			// up on the next redraw.
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The ID is just the position, since the beans provide no numeric key.
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			final NewFriendBean nt = list.get(position);
			ViewHolde1 holder;
			if (view == null) {
				view = (LayoutInflater.from(context)).inflate(R.layout.new_friend_list, null);
				holder = new ViewHolde1();
				holder.img_friend_photo = (ImageView) view.findViewById(R.id.img_friend_photo);
				holder.tv_friend_name = (TextView) view.findViewById(R.id.tv_friend_name);
				holder.layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
				holder.tv_jieshou = (TextView) view.findViewById(R.id.tv_jieshou);
				view.setTag(holder);
			}else {
				holder = (ViewHolde1) view.getTag();
			}
			// Set on every bind, so friendid ends up holding the user ID of the last row drawn,
			// not of a row that was tapped.
			friendid = nt.getUserId();
			holder.tv_friend_name.setText(nt.getNickname());
			String path = nt.getImageurl();
			// Drops the first character of imageurl before appending it to Contants.DUDAO, so
			// "/img/a.png" becomes "img/a.png". An empty or null imageurl loads no image.
			if (path == null || path.length() == 0) {
				ImageLoader.getInstance().displayImage(null, holder.img_friend_photo);
			} else {
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.img_friend_photo);
			}
			// "0" is shown as 接受 and "2" as 已接受. Any other value shows no label on grey.
			if (nt.getAgree().equals("0")) {
				holder.tv_jieshou.setText("接受");
				holder.layout3.setBackgroundColor(context.getResources().getColor(R.color.yellow));
			}else if(nt.getAgree().equals("2")){
				holder.tv_jieshou.setText("已接受");
				holder.layout3.setBackgroundColor(context.getResources().getColor(R.color.gray));
			}else {
				holder.tv_jieshou.setText("");
				holder.layout3.setBackgroundColor(context.getResources().getColor(R.color.gray));
			}
			// A new listener is set on each bind, so a recycled row acts on its current bean and
			// position rather than on the row it showed before.
			holder.layout3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Only pending rows send the request. After success the bean's agree becomes
					// "2", so a later tap does nothing.
					if (nt.getAgree().equals("0")) {
						acceptApply(list.get(position).getUserId(),position);//请求接受接口
					}
					
				}
			});
			return view;
		}
		
		/*
		 * 接受好友申请
		 */
		protected void acceptApply(final String friendId, final int posit) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			// Sends code "0424" with the row's user ID and "2", the agree value that the list then
			// shows as 已接受.
			String str = ToolsUtil.getAcceptNewFriend("0424", sign, random, userId, friendId, "2");
			requestParams.put("inputStr", str);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				
				@Override
				public void onSuccess(String responseBody) {
					if (responseBody != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseBody);
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							// Any status other than "1" ends here with no toast and no change.
							if ("1".equals(status)) {
								list.get(posit).setAgree("2");
								Message msg = mHandler.obtainMessage();
								msg.what =1;
								mHandler.sendMessage(msg);
								// Tells the new friend through Hyphenate chat that the two users
								// can now talk.
								EMMessage mess = EMMessage.createTxtSendMessage("你已经添加对方为好友，现在可以聊天了！",friendId);
								sendMessage(mess);
								Toast.makeText(context, "接受成功!", Toast.LENGTH_SHORT).show();
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
					
				}
				
				@Override
				public void onFailure(String responseBody) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
	}
	
	/**
	 * 发送消息方法
	 * @param message
	 */
	protected void sendMessage(EMMessage message) {
		// A null message returns early, so the chat client never receives null.
		if (message == null) {
			return;
		}
		if (chatFragmentHelper != null) {
			// set extension
			chatFragmentHelper.onSetMessageAttributes(message);
		}
		
		// 2: group chat, 3: chat room
		if (chatType == 2){
			message.setChatType(EMMessage.ChatType.GroupChat);
		}else if(chatType == 3){
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		
		//send message
		EMClient.getInstance().chatManager().sendMessage(message);
		
		// messageList is only touched when isMessageListInited is true, which keeps a null list
		// from being dereferenced.
		if (isMessageListInited) {
			messageList.refreshSelectLast();
		}
	}
}
