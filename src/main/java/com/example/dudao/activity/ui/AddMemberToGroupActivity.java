/*
 * Lets the user pick people to pull into an existing group. The flow is the same as inviting
 * members: onResume loads the member list with request code "0442" (page "1", size "5000") for
 * SocGroupId and CurrentGroupId, and a GroupMemberAdapter shows it. The adapter's check boxes keep
 * addMemberIdlist up to date. On save, those ids become a JSON array in jsonString, and complete()
 * posts it with request code "0419" to CurrentGroupId. An empty selection is refused with a
 * message, and a reply with status "1" finishes the screen. complete() reads this.jsonString, so
 * it must only run after onClick has built that string.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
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
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.Utils;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择成员拉进群
 *
 */
public class AddMemberToGroupActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddMemberToGroupActivity.class.getName();
    Context context;
    private ListView lvGroupMember;
    /**
     * The adapter holds this exact list, so changes made to it during a load show up through the
     * current adapter as well.
     */
    List<GroupMemberInfo> groupMemberlist = new ArrayList<GroupMemberInfo>();
    protected GroupMemberAdapter groupMemberAdapter;
    /**
     * Made once in onCreate and reused in both requests, together with the signature computed from
     * it.
     */
    private String random;
    private String sign;
    private String userId;
    /**
     * Not assigned in this class, so createRandom always receives false.
     */
    private boolean numberDecimal;
    private TextView save;
    private TextView title;
    public String addMemberId;
    /**
     * User ids checked in the list, written by the adapter's listeners and read by onClick. A
     * reload in onResume does not reset it.
     */
    List<String> addMemberIdlist=new ArrayList<String>();
    /**
     * Built in onClick and read by complete() through this.jsonString, because a local variable of
     * the same name hides it there.
     */
    protected String jsonString;
    private JSONArray jsonArray;
    private JSONObject object2;
    private JSONObject object;
    private String CurrentGroupId;
    private String SocGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_member_activity);
        context = this;
        findViewById(R.id.img_back).setOnClickListener(this);
        random = RandomActivity.createRandom(numberDecimal, 32);
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
        userId = BaseApplication.getUserID();

        title = (TextView) findViewById(R.id.tv_title);
        save = (TextView) findViewById(R.id.tv_save);
        save.setOnClickListener(this);
        title.setText("发起群聊");
        save.setText("完成");
        // Without a "bundle" extra, CurrentGroupId and SocGroupId stay null and are sent as null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            CurrentGroupId = bundle.getString("CurrentGroupId");
            SocGroupId = bundle.getString("SocGroupId");
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs each time the screen comes to the front, so the member list is fetched and
        // rebound every time.
        if (BaseApplication.isNetworkAvailable(context)) {
            getGroupMemberList();
        } else {
            Utils.showToast(this, "当前没有可用网络！", 2000L);
        }
    }

    private void initView() {
        lvGroupMember = (ListView) findViewById(R.id.lv_group_member);

    }

    /**
     * Posts the request from ToolsUtil.getGroupMember as "inputStr" and turns the "rows" array of
     * the reply into GroupMemberInfo objects.
     */
    private void getGroupMemberList() {

        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        String jsonString = ToolsUtil.getGroupMember("0442", sign,
                random, "1", "5000", userId, SocGroupId, CurrentGroupId);
        params.put("inputStr", jsonString);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    try {
                        JSONObject object = new JSONObject(t);
                        String message = object.getString("message");
                        String status = object.getString("status");
                        // A missing key in the reply throws JSONException. That is only printed,
                        // and the adapter is not rebuilt. Missing row keys are read as "".
                        String rows = object.getString("rows");

                        JSONArray array = new JSONArray(rows);
                        // The list is cleared before the rows are parsed. If array.getJSONObject
                        // throws partway, the list keeps only the rows added so far.
                        groupMemberlist.clear();
                        // With optString, a missing field in a row never stops the loop. Only the
                        // reply's own keys or a row that is not an object can throw.
                        for (int i = 0; i < array.length(); i++) {
                            GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                            JSONObject object1 = array.getJSONObject(i);
                            groupMemberInfo.setId(object1.optString("id"));
                            groupMemberInfo.setIsNewRecord(object1.optString("isNewRecord"));
                            groupMemberInfo.setRemarks(object1.optString("remarks"));
                            //创建日期
                            groupMemberInfo.setCreateDate(object1.optString("createDate"));
                            //修改日期 updateDate
                            groupMemberInfo.setUpdateDate(object1.optString("updateDate"));
                            groupMemberInfo.setUserId(object1.optString("userId"));
                            groupMemberInfo.setUsertype(object1.optString("usertype"));
                            groupMemberInfo.setJointype(object1.optString("jointype"));
                            groupMemberInfo.setUsername(object1.optString("username"));
                            groupMemberInfo.setNickname(object1.optString("nickname"));
                            groupMemberInfo.setImageurl(object1.optString("imageurl"));
                            groupMemberlist.add(groupMemberInfo);
                        }
                        groupMemberAdapter = new GroupMemberAdapter(context, groupMemberlist);
                        lvGroupMember.setAdapter(groupMemberAdapter);
                        groupMemberAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String t) {
                // A failure is only logged; no message is shown.
                LogUtil.E(TAG, getResources().getString(R.string.request_failed));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_save:
                // The array is rebuilt from the current selection on each tap, e.g. ids ["3"]
                // become [{"userId":"3"}].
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
                // "[]" means nothing is checked. The method returns before complete(), so no
                // request is sent.
                if (jsonString.equals("[]")) {
                    Toast.makeText(context,"请选择要拉进群的人!",Toast.LENGTH_LONG).show();
                    return;
                }
                //拉人进群接口
                complete();
                break;
        }

    }

    /**
     * Posts the selected ids to CurrentGroupId. Only status "1" closes the screen.
     */
    private void complete() {
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        String jsonString = ToolsUtil.savaMemberIntoGroup("0419", sign, random,
                userId, CurrentGroupId, this.jsonString);
        params.put("inputStr", jsonString);

        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    try {
                        JSONObject object = new JSONObject(t);
                        String message = object.getString("message");
                        String status = object.getString("status");
                        // Unlike the back button, this path finishes without calling setResult.
                        // Any other status leaves the screen open with its selection.
                        if (status.equals("1")) {
                            finish();
                            Toast.makeText(context, "拉人进群成功!!!", Toast.LENGTH_SHORT).show();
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
            public void onFailure(String t) {
                LogUtil.E(TAG, getResources().getString(R.string.request_failed));
            }
        });
    }

    /**
     * Shows each member as a nickname, an avatar and a check box. Check box changes are written
     * straight into the activity's addMemberIdlist.
     */
    private class GroupMemberAdapter extends BaseAdapter {
        private Context context;
        private List<GroupMemberInfo> list;

        public GroupMemberAdapter(Context context, List<GroupMemberInfo> list) {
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

        /**
         * Reused rows come back through the ViewHolde tag. Text, image, checked state and listener
         * are therefore all set again here for the current member.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolde holde;
            final GroupMemberInfo g2 = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_member_list, null);
                holde = new ViewHolde();
                holde.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
                holde.img_tx = (ImageView) convertView.findViewById(R.id.img_tx);
                holde.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            holde.tvNickName.setText(g2.getNickname());
            String imageurl = g2.getImageurl();
            // The first character of imageurl is dropped before it is joined to Contants.DUDAO,
            // e.g. "/a/b.png" becomes DUDAO + "a/b.png". An empty or null imageurl shows no image.
            if (imageurl != null && imageurl.length() > 0) {
                ImageLoader.getInstance().displayImage(Contants.DUDAO + imageurl.substring(1, imageurl.length()), holde.img_tx);
            } else {
                // A reused row may still be loading or showing the previous member's avatar.
                // Cancelling the load and clearing the drawable keeps it from showing under this
                // member.
                ImageLoader.getInstance().cancelDisplayTask(holde.img_tx);
                holde.img_tx.setImageDrawable(null);
            }
            // 复用的条目上还挂着上一个位置的监听，先去掉再设置勾选状态
            holde.checkBox.setOnCheckedChangeListener(null);
            // Usertype "0", "1" or "2" is checked and locked. The listener is detached while
            // setChecked runs, so these ids are never added to addMemberIdlist. For anyone else,
            // the box shows whether their id is in the list.
            if (g2.getUsertype().equals("0") || g2.getUsertype().equals("1") || g2.getUsertype().equals("2")) {
                holde.checkBox.setChecked(true);
                holde.checkBox.setClickable(false);

            } else {
                holde.checkBox.setChecked(addMemberIdlist.contains(g2.getUserId()));
                holde.checkBox.setClickable(true);
            }


            // The listener is attached only after the state is set, so only a user tap changes
            // addMemberIdlist. It reads the member through the position captured when the row was
            // bound.
            holde.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //记录或移除被勾选成员的userId

                        if (isChecked) {//如果是true
                            addMemberId = list.get(position).getUserId();
                            addMemberIdlist.add(addMemberId);
                        } else {
                            addMemberIdlist.remove(list.get(position).getUserId());
                        }

                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row's views so each reused row skips findViewById.
     */
    public class ViewHolde {
        public TextView tvNickName;
        public ImageView img_tx;
        public CheckBox checkBox;
    }


}
