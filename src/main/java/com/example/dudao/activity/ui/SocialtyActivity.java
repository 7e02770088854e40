/*
 * Shows a screen of associations with a banner for creating one, a row of recommended entries, a
 * grid of joined chat groups and a grid of joined organizations. onCreate makes one random value
 * and its signature, and every request that onResume sends reuses them with the user id. onResume
 * sends five requests to the same endpoint when the network is up; each callback parses JSON and
 * either toggles layout visibility or refills a list shared with an adapter. All three adapters
 * add each image URL they load to urlList, which onDestroy evicts from the image loader's memory
 * cache.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.MyJoinGroup;
import com.example.dudao.bean.MyJoinSocGroup;
import com.example.dudao.bean.RecommendSocGroup;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.RoundImageView;
import com.example.dudao.image.RoundedImageView;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：社团
 */
public class SocialtyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Full class name, used as the log tag in every onFailure callback.
     */
    private static final String TAG = SocialtyActivity.class.getName();
    /**
     * Two requests drive these layouts from their "total" counts: the "No" layouts show only when
     * a total is zero, the "1" layouts show only when it is non-zero, and the unsuffixed layouts
     * are made visible in every branch.
     */
    private RelativeLayout layoutIsNoCreateGroup, layoutNoJoinGroup, layoutMyJoinGroup,layoutMyJoinGroup1,
            layoutNoJoinSocGroup, layoutMyJoinSocGroup, layoutMyJoinSocGroup1;
    private MyGridView myJoinGridView, myJoinSocGridView;
    private TextView tvRecommendMore, tvMyGroupMore, tvMySocGroupMore;
    /**
     * Each adapter is recreated on every successful response instead of being notified of changes
     * to its list.
     */
    protected RecommendSocGroupAdapter recommendSocGroupAdapter;
    protected MyJoinGroupAdapter myJionGroupAdapter;
    protected MyJoinSocGroupAdapter myJionSocGroupAdapter;
    /**
     * The activity owns these lists and passes them to the adapters by reference. Each parse
     * clears and refills them in place, so click listeners that index them by position read the
     * same rows the grids display.
     */
    private List<RecommendSocGroup> recommendSocGroup = new ArrayList<RecommendSocGroup>();
    private List<MyJoinGroup> myJoinGroup = new ArrayList<MyJoinGroup>();
    private List<MyJoinSocGroup> myJoinSocGroup = new ArrayList<MyJoinSocGroup>();
    private GridView recommendGridView;
    /**
     * Written and read only inside setGridView.
     */
    private float density;
    /**
     * random and sign are built once in onCreate and sent unchanged with every request on every
     * resume; userId is read from BaseApplication at the same time.
     */
    private String sign,userId,random;
    /**
     * Never assigned, so createRandom always receives the default false.
     */
    private boolean numberDecimal;
    /**
     * The activity itself, set in onCreate and used for toasts, intents and the adapters'
     * inflaters.
     */
    Context context;
    /**
     * Collects the image URL from every getView bind across all three adapters, so the same URL
     * can appear many times; it is emptied only in onDestroy.
     */
    private ArrayList<String> urlList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socialty);
        this.context=this;
        // The random value must exist before the sign is computed, because the sign is derived
        // from the user id together with this random value.
        random = RandomActivity.createRandom(numberDecimal, 32);
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
        userId = BaseApplication.getUserID();
        urlList = new ArrayList<>();
        // Runs after setContentView because every findViewById in initView needs the inflated
        // layout.
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume means that coming back from the create, chat or detail screens
        // reloads every section. With no network, only a toast appears and the views keep whatever
        // they showed before.
        if (BaseApplication.isNetworkAvailable(context)){
            // The joined-group section is split across two requests: this one only decides which
            // layouts and the "more" link are visible, while getMyJoinGroup fills the grid. No
            // callback reads state that another callback writes.
            getCreateJoinGroup();
            getCreateGroupPermission();
            getRecommendGroup();
            getMyJoinGroup();
            getMyJoinSocGroup();
        }else {
            Toast.makeText(context,"当前没有可用网络！",Toast.LENGTH_LONG).show();
        }
    }
    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_serach).setOnClickListener(this);
        findViewById(R.id.tv_immediately_create).setOnClickListener(this);
        findViewById(R.id.img_bg_serach).setOnClickListener(this);
        tvRecommendMore= (TextView) findViewById(R.id.tv_recommend_more);
        tvMyGroupMore = (TextView) findViewById(R.id.tv_my_group_more);
        tvMySocGroupMore= (TextView) findViewById(R.id.tv_my_soc_group_more);
        layoutIsNoCreateGroup= (RelativeLayout) findViewById(R.id.layout_isno_create_group);
        layoutNoJoinGroup= (RelativeLayout) findViewById(R.id.layout_no_join_group);
        layoutMyJoinGroup= (RelativeLayout) findViewById(R.id.layout_my_join_group);
        layoutMyJoinGroup1= (RelativeLayout) findViewById(R.id.layout_my_join_group1);
        layoutNoJoinSocGroup= (RelativeLayout) findViewById(R.id.layout_no_join_soc_group);
        layoutMyJoinSocGroup= (RelativeLayout) findViewById(R.id.layout_my_join_soc_group);
        layoutMyJoinSocGroup1= (RelativeLayout) findViewById(R.id.layout_my_join_soc_group1);
        recommendGridView= (GridView) findViewById(R.id.g_View);
        myJoinGridView= (MyGridView) findViewById(R.id.grid_view);
        // A transparent ColorDrawable replaces the default selector, so tapping a cell draws no
        // highlight.
        recommendGridView.setSelector(new ColorDrawable(0));
        myJoinGridView.setSelector(new ColorDrawable(0));
        myJoinSocGridView= (MyGridView) findViewById(R.id.grid_view_sco);
        myJoinSocGridView.setSelector(new ColorDrawable(0));
        tvRecommendMore.setOnClickListener(this);
        tvMyGroupMore.setOnClickListener(this);
        tvMySocGroupMore.setOnClickListener(this);
        // Reads recommendSocGroup by position; that list is the adapter's backing list, so the
        // position maps to the tapped cell. The four bundle keys match the ones
        // MyJoinSocGroupAdapter sends to the same detail screen.
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AssociationDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("groupId", recommendSocGroup.get(position).getId());
                bundle.putString("imgUrl",recommendSocGroup.get(position).getImgurl());
                bundle.putString("isJoin",recommendSocGroup.get(position).getIsjoin());
                bundle.putString("joinType",recommendSocGroup.get(position).getJointype());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        // Opens a chat for the tapped joined group, passing the group's id under the "userId" key
        // with chatType 2 and mode "0". The organization grid uses mode "1" for the same screen.
        myJoinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId",myJoinGroup.get(position).getId());
                intent.putExtra("chatToName", myJoinGroup.get(position).getName());
                intent.putExtra("chatType", 2);
                intent.putExtra("mode", "0");
                startActivityForResult(intent, 5);

            }
        });
    }


    /**
     * 获取我的社团
     */
    private void getCreateJoinGroup() {
        // Sends the same builder call as getMyJoinGroup, except the fifth argument is "6" here and
        // "5" there. Only "total" is used from the response. Total 0 shows the empty state and
        // hides the grid layout. Total 3 hides the "more" link, and total 6 shows it. The zero
        // branch never touches tvMyGroupMore, so the link keeps its earlier visibility.
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        String inputStr = ToolsUtil.getMyJoinGroup("0444", sign, random,"1","6",userId,"");
        params.put("inputStr", inputStr);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                // A null body is skipped silently here, while most of the other requests show a
                // toast.
                if (json != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(json);
                        // The value is unused, but org.json's getString throws when the key is
                        // missing. That makes "message" a required field: without it the callback
                        // exits before any visibility change.
                        String message = jsonobject.getString("message");
                        int total = jsonobject.getInt("total");
                        if (total == 0) {
                            layoutNoJoinGroup.setVisibility(View.VISIBLE);
                            layoutMyJoinGroup.setVisibility(View.VISIBLE);
                            layoutMyJoinGroup1.setVisibility(View.GONE);
                        } else {
                            if (total <= 5) {
                                tvMyGroupMore.setVisibility(View.GONE);
                                layoutNoJoinGroup.setVisibility(View.GONE);
                                layoutMyJoinGroup.setVisibility(View.VISIBLE);
                                layoutMyJoinGroup1.setVisibility(View.VISIBLE);
                            } else {
                                tvMyGroupMore.setVisibility(View.VISIBLE);
                                layoutNoJoinGroup.setVisibility(View.GONE);
                                layoutMyJoinGroup.setVisibility(View.VISIBLE);
                                layoutMyJoinGroup1.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String json) {
                // Failure only logs, so all layouts keep their previous visibility.
                LogUtil.E(TAG, getResources().getString(R.string.request_failed));
            }
        });

    }
    /**
     * 设置GRIDVIEW的宽
     */
    @SuppressWarnings("deprecation")
    private void setGridView() {
        // Lays the recommended grid out as a single row with one fixed-width column per entry, so
        // the grid's width grows with the list. With density 2.0 and 4 entries, itemWidth is 290
        // px, spacing is 14 px and width is 4*290 + 4*14 = 1216 px. The width adds one spacing per
        // entry, one more than the gaps between columns. An empty list gives width 0 and 0
        // columns.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5 / 2.0）
        ViewGroup.LayoutParams params = recommendGridView.getLayoutParams();
        int itemWidth =(int) (145 * density);
        int spacingWidth =(int) (7 * density);
        // Reads the list size, so this must run after the list is refilled, as getRecommendGroup
        // does.
        params.width = recommendSocGroup.size() * itemWidth+ recommendSocGroup.size() * spacingWidth;

        // NO_STRETCH keeps each column at exactly itemWidth instead of spreading columns across
        // spare width.
        recommendGridView.setStretchMode(GridView.NO_STRETCH);
        recommendGridView.setNumColumns(recommendSocGroup.size());
        recommendGridView.setHorizontalSpacing(spacingWidth);
        recommendGridView.setColumnWidth(itemWidth);
        recommendGridView.setLayoutParams(params);
    }
    /**
     * 获取创建社团权限
     */
    private void getCreateGroupPermission() {
        // Controls only the create banner. "iscreate" arrives as a string and is parsed to an int:
        // "1" shows the banner, while "0" or a negative value hides it. Missing "message",
        // "status" or "iscreate" keys throw, and the banner keeps its previous state.
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        String inputStr = ToolsUtil.getDataStrjqqx("0401",sign,random,userId);
        params.put("inputStr", inputStr);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(json);
                        String message = jsonobject.getString("message");
                        String status = jsonobject.getString("status");
                        String iscreate = jsonobject.getString("iscreate");
                        int isCreate=Integer.parseInt(iscreate);
                        if(isCreate>0){
                            layoutIsNoCreateGroup.setVisibility(View.VISIBLE);//有创建权限时显示立即创建
                        } else {
                            layoutIsNoCreateGroup.setVisibility(View.GONE);//没有创建权限时不显示立即创建
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null body shows a toast, while a transport failure only logs.
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json){
                LogUtil.E(TAG, getResources().getString(R.string.request_failed));
            }
        });

    }
    /**
     * 获取推荐社团
     */
    private void getRecommendGroup() {
        // Fills the recommended row. "rows" is read as a string and parsed again into a JSONArray.
        // Every key in the loop is required: one missing key in any row throws, which skips the
        // adapter and setGridView calls for this response.
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        String inputStr = ToolsUtil.getRecommendSocGroup("0402", sign, random,"1", "10",userId,"");
        params.put("inputStr", inputStr);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(json);
                        String message = jsonobject.getString("message");
                        int total = jsonobject.getInt("total");
                        String status = jsonobject.getString("status");
                        String rows = jsonobject.getString("rows");
                        JSONArray array = new JSONArray(rows);
                        // Clearing first stops repeated onResume refreshes from adding the same
                        // rows again.
                        recommendSocGroup.clear();
                        for (int i = 0; i < array.length(); i++) {
                            RecommendSocGroup recommendSocGroup1 = new RecommendSocGroup();
                            JSONObject item = array.getJSONObject(i);
                            recommendSocGroup1.setId(item.getString("id"));
                            recommendSocGroup1.setIsNewRecord(item.getString("isNewRecord"));
                            recommendSocGroup1.setRemarks(item.getString("remarks"));
                            recommendSocGroup1.setCreateDate(item.getString("createDate"));
                            recommendSocGroup1.setUpdateDate(item.getString("updateDate"));
                            recommendSocGroup1.setName(item.getString("name"));
                            recommendSocGroup1.setDescription(item.getString("description"));
                            recommendSocGroup1.setPublicstr(item.getString("publicstr"));
                            recommendSocGroup1.setMembersonly(item.getString("membersonly"));
                            recommendSocGroup1.setAllowinvites(item.getString("allowinvites"));
                            recommendSocGroup1.setMaxusers(item.getString("maxusers"));
                            recommendSocGroup1.setAffiliationscount(item.getString("affiliationscount"));
                            recommendSocGroup1.setInviteneedconfirm(item.getString("inviteneedconfirm"));
                            recommendSocGroup1.setImgurl(item.getString("imgurl"));
                            recommendSocGroup1.setGrouptype(item.getString("grouptype"));
                            recommendSocGroup1.setBigimgurl(item.getString("bigimgurl"));
                            recommendSocGroup1.setAffiliations(item.getString("affiliations"));
                            recommendSocGroup1.setMainnum(item.getString("mainnum"));
                            recommendSocGroup1.setReplynum(item.getString("replynum"));
                            recommendSocGroup1.setIsjoin(item.getString("isjoin"));
                            recommendSocGroup1.setIscreate(item.getString("iscreate"));
                            recommendSocGroup1.setJointype(item.getString("jointype"));
                            recommendSocGroup1.setOwneruserId(item.getString("owneruserId"));
                            recommendSocGroup1.setOwnerusername(item.getString("ownerusername"));
                            recommendSocGroup1.setOwnernickname(item.getString("ownernickname"));
                            recommendSocGroup1.setOwnerimageurl(item.getString("ownerimageurl"));
                            recommendSocGroup1.setUsers(item.getString("users"));
                            recommendSocGroup.add(recommendSocGroup1);
                        }
                        // A fresh adapter is set over the same list, and setGridView then resizes
                        // the row to the new entry count.
                        recommendSocGroupAdapter = new RecommendSocGroupAdapter(context, recommendSocGroup);
                        recommendGridView.setAdapter(recommendSocGroupAdapter);
                        setGridView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String json) {
                LogUtil.E(TAG, getResources().getString(R.string.request_failed));
            }
        });

    }
    /**
     * 获取我的社团列表
     */
    private void getMyJoinGroup() {
        // Fills the joined-group grid using the same builder as getCreateJoinGroup, with "5" as
        // the fifth argument. Each row needs only five keys. "total" and "status" are read only as
        // required fields; if either is missing, the list is left as it was.
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        String inputStr = ToolsUtil.getMyJoinGroup("0444", sign, random,"1","5",userId,"");
        params.put("inputStr", inputStr);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(json);
                        String message = jsonobject.getString("message");
                        int total = jsonobject.getInt("total");
                        String status = jsonobject.getString("status");
                        String rows = jsonobject.getString("rows");
                        JSONArray array = new JSONArray(rows);
                        // Cleared before refilling, so positions in the click listener match the
                        // new rows.
                        myJoinGroup.clear();
                        for (int i = 0; i < array.length(); i++) {
                            MyJoinGroup myJoinGroup1 = new MyJoinGroup();
                            JSONObject item = array.getJSONObject(i);
                            myJoinGroup1.setId(item.getString("id"));
                            myJoinGroup1.setName(item.getString("name"));
                            myJoinGroup1.setDescription(item.getString("description"));
                            myJoinGroup1.setAffiliationscount(item.getString("affiliationscount"));
                            myJoinGroup1.setImgurl(item.getString("imgurl"));
                            myJoinGroup.add(myJoinGroup1);
                        }
                        myJionGroupAdapter = new MyJoinGroupAdapter(context, myJoinGroup);
                        myJoinGridView.setAdapter(myJionGroupAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json) {
                LogUtil.E(TAG, getResources().getString(R.string.request_failed));
            }
        });

    }
    /**
     * 获取我的社团组织列表
     */
    private void getMyJoinSocGroup() {
        // Fills the organization grid; "500" is passed as the fifth argument. A total of 0 shows
        // the empty state and leaves myJoinSocGroup and its adapter untouched, hiding only their
        // layout. A non-zero total parses the rows. Unlike the recommended rows, these also
        // require a "groupId" key, which the chat button uses.
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        String inputStr = ToolsUtil.getMyJoinSocGroup("0405", sign, random,"1","500",userId,"");
        params.put("inputStr", inputStr);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(json);
                        String message = jsonobject.getString("message");
                        int total = jsonobject.getInt("total");
                        if (total == 0) {
                            layoutNoJoinSocGroup.setVisibility(View.VISIBLE);
                            layoutMyJoinSocGroup.setVisibility(View.VISIBLE);
                            layoutMyJoinSocGroup1.setVisibility(View.GONE);
                        } else {
                            layoutNoJoinSocGroup.setVisibility(View.GONE);
                            layoutMyJoinSocGroup.setVisibility(View.VISIBLE);
                            layoutMyJoinSocGroup1.setVisibility(View.VISIBLE);
                            String status = jsonobject.getString("status");
                            String rows = jsonobject.getString("rows");
                            JSONArray array = new JSONArray(rows);
                            // Cleared only on the non-zero path, just before refilling.
                            myJoinSocGroup.clear();
                            for (int i = 0; i < array.length(); i++) {
                                MyJoinSocGroup myJoinSocGroup1 = new MyJoinSocGroup();
                                JSONObject item = array.getJSONObject(i);
                                myJoinSocGroup1.setId(item.getString("id"));
                                myJoinSocGroup1.setIsNewRecord(item.getString("isNewRecord"));
                                myJoinSocGroup1.setRemarks(item.getString("remarks"));
                                myJoinSocGroup1.setCreateDate(item.getString("createDate"));
                                myJoinSocGroup1.setUpdateDate(item.getString("updateDate"));
                                myJoinSocGroup1.setName(item.getString("name"));
                                myJoinSocGroup1.setDescription(item.getString("description"));
                                myJoinSocGroup1.setPublicstr(item.getString("publicstr"));
                                myJoinSocGroup1.setMembersonly(item.getString("membersonly"));
                                myJoinSocGroup1.setAllowinvites(item.getString("allowinvites"));
                                myJoinSocGroup1.setMaxusers(item.getString("maxusers"));
                                myJoinSocGroup1.setAffiliationscount(item.getString("affiliationscount"));
                                myJoinSocGroup1.setInviteneedconfirm(item.getString("inviteneedconfirm"));
                                myJoinSocGroup1.setImgurl(item.getString("imgurl"));
                                myJoinSocGroup1.setGrouptype(item.getString("grouptype"));
                                myJoinSocGroup1.setBigimgurl(item.getString("bigimgurl"));
                                myJoinSocGroup1.setAffiliations(item.getString("affiliations"));
                                myJoinSocGroup1.setMainnum(item.getString("mainnum"));
                                myJoinSocGroup1.setReplynum(item.getString("replynum"));
                                myJoinSocGroup1.setIsjoin(item.getString("isjoin"));
                                myJoinSocGroup1.setIscreate(item.getString("iscreate"));
                                myJoinSocGroup1.setJointype(item.getString("jointype"));
                                myJoinSocGroup1.setGroupId(item.getString("groupId"));
                                myJoinSocGroup1.setOwneruserId(item.getString("owneruserId"));
                                myJoinSocGroup1.setOwnerusername(item.getString("ownerusername"));
                                myJoinSocGroup1.setOwnernickname(item.getString("ownernickname"));
                                myJoinSocGroup1.setOwnerimageurl(item.getString("ownerimageurl"));
                                myJoinSocGroup1.setUsers(item.getString("users"));
                                myJoinSocGroup.add(myJoinSocGroup1);
                            }
                            myJionSocGroupAdapter = new MyJoinSocGroupAdapter(context, myJoinSocGroup);
                            myJoinSocGridView.setAdapter(myJionSocGroupAdapter);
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
                LogUtil.E(TAG, getResources().getString(R.string.request_failed));
            }
        });
    }
    /**
     * Create uses request code 0. The recommended "more", organization "more" and search
     * background all open the same search screen, and back closes this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_immediately_create://立即创建
                Intent in = new Intent(this,CreateGroupActivity.class);
                startActivityForResult(in, 0);
                break;
            case R.id.tv_recommend_more://推荐更多
                startActivity(new Intent(this, SerachSocGroupActivity.class));
                break;
            case R.id.tv_my_group_more://我的社团更多
                startActivity(new Intent(this, MyGroupMoreActivity.class));
                break;
            case R.id.tv_my_soc_group_more://我的社团组织更多
                startActivity(new Intent(this, SerachSocGroupActivity.class));
                break;
            case R.id.img_back:
               finish();
                break;
            case R.id.img_bg_serach://搜索
                startActivity(new Intent(this, SerachSocGroupActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * 推荐社团适配器
     */
    private class RecommendSocGroupAdapter extends BaseAdapter {
        private Context context;
        private List<RecommendSocGroup> list;
        public RecommendSocGroupAdapter(Context ctx, List<RecommendSocGroup> list) {
            context = ctx;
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
            // Reuses the recycled view and its ViewHolde tag when given; it inflates a new cell
            // with a null parent only when there is none.
            RecommendSocGroup info = list.get(position);
            ViewHolde holde = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.recommend_soc_group_list, null);
                holde = new ViewHolde();
                holde.img_recom_soc_group = (XCRoundRectImageView) view.findViewById(R.id.img_recom_soc_group);//头像
                holde.tv_recom_soc_group = (TextView) view.findViewById(R.id.tv_recom_soc_group);// 标题
                view.setTag(holde);
            } else {
                holde = (ViewHolde) view.getTag();
            }
            holde.tv_recom_soc_group.setText(info.getName());
            // imgurl must be non-null and at least one character long. Its first character is
            // always dropped before prefixing Contants.DUDAO: "/x.jpg" loads DUDAO + "x.jpg".
            String path = info.getImgurl();
            String imgPath = path.substring(1,path.length());
            ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holde.img_recom_soc_group);
            // Recorded on every bind, including re-binds of the same row, so onDestroy can evict
            // the bitmap.
            urlList.add(Contants.DUDAO+imgPath);
            return view;
        }
    }
    /**
     * Caches a cell's image and title views in the view tag, so getView skips findViewById on
     * recycled cells.
     */
    public final class ViewHolde {
        public XCRoundRectImageView img_recom_soc_group;//头像控件
        public TextView tv_recom_soc_group;//名称
    }
    /**
     * 我的社团列表适配器
     */
    private class MyJoinGroupAdapter extends BaseAdapter {
        private Context context;
        private List<MyJoinGroup> list;
        public MyJoinGroupAdapter(Context ctx, List<MyJoinGroup> list) {
            context = ctx;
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
            // Same holder reuse as the recommended adapter, with ViewHolde1 and its own layout.
            MyJoinGroup info = list.get(position);
            ViewHolde1 holde = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.my_join_group_list, null);
                holde = new ViewHolde1();
                holde.img_my_join_group = (RoundImageView) view.findViewById(R.id.img_my_join_group);//头像
                holde.tv_my_join_group = (TextView) view.findViewById(R.id.tv_my_join_group);// 标题
                view.setTag(holde);
            } else {
                holde = (ViewHolde1) view.getTag();
            }
            holde.tv_my_join_group.setText(info.getName());
            String path = info.getImgurl();

            // Computed before the check, so even the no-"|" branch needs a non-empty imgurl.
            String imgPath = path.substring(1,path.length());
            // The "|" can sit anywhere in the path. When present, the first character is dropped:
            // "a|b.jpg" becomes "|b.jpg". When absent, the whole path is appended after
            // Contants.DUDAO.
            if(path.contains("|")){
                ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holde.img_my_join_group);
                urlList.add(Contants.DUDAO + imgPath);
            }else {
                ImageLoader.getInstance().displayImage(Contants.DUDAO + path, holde.img_my_join_group);
                urlList.add(Contants.DUDAO + path);
            }
            return view;
        }
    }
    /**
     * Holds the views for one joined-group cell: a RoundImageView and a title.
     */
    public final class ViewHolde1 {
        public RoundImageView img_my_join_group;//头像控件
        public TextView tv_my_join_group;//名称
    }
    /**
     * 我的社团组织列表适配器
     */
    private class MyJoinSocGroupAdapter extends BaseAdapter {
        private Context context;
        private List<MyJoinSocGroup> list;
        public MyJoinSocGroupAdapter(Context ctx, List<MyJoinSocGroup> list) {
            context = ctx;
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
            MyJoinSocGroup info = list.get(position);
            ViewHolde2 holde = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.my_join_soc_group_list, null);
                holde = new ViewHolde2();
                holde.img_soc_group = (RoundedImageView) view.findViewById(R.id.img_soc_group);//头像
                holde.tv_soc_group = (TextView) view.findViewById(R.id.tv_soc_group);// 标题
                holde.tv_soc_gl = (TextView) view.findViewById(R.id.tv_soc_gl);
                holde.tv_soc_kt = (TextView) view.findViewById(R.id.tv_soc_kt);
                view.setTag(holde);
            } else {
                holde = (ViewHolde2) view.getTag();
            }
            holde.tv_soc_group.setText(info.getName());
            String path = info.getImgurl();
            // imgurl must be non-null and at least one character long; its first character is
            // always dropped, as in the recommended adapter.
            String imgPath = path.substring(1,path.length());
            ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holde.img_soc_group);
            urlList.add(Contants.DUDAO+imgPath);
            // Listeners are set on every bind, so a recycled cell always acts on its current
            // position rather than the one it was first made for.
            holde.tv_soc_gl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // myJoinSocGroup and list are the same object, because the adapter is built
                    // over that field. The row's groupId goes under the "userId" key and its id
                    // under "groupId", with mode "1".
                    intent.putExtra("userId",myJoinSocGroup.get(position).getGroupId());
                    intent.putExtra("chatToName", myJoinSocGroup.get(position).getName());
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", list.get(position).getId());
                    intent.putExtra("mode", "1");
                    startActivityForResult(intent, 5);
                }
            });
            holde.tv_soc_kt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the same four bundle keys the recommended grid
                    // sends.
                    Intent intent = new Intent(context, AssociationDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", list.get(position).getId());
                    bundle.putString("imgUrl",list.get(position).getImgurl());
                    bundle.putString("isJoin",list.get(position).getIsjoin());
                    bundle.putString("joinType",list.get(position).getJointype());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
    /**
     * Holds the views for one organization cell: the image, the title and the two action views.
     */
    public final class ViewHolde2 {
        public RoundedImageView img_soc_group;//头像控件
        public TextView tv_soc_group;//名称
        public TextView tv_soc_gl;
        public TextView tv_soc_kt;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes each recorded URL's bitmaps from the image loader's memory cache, so this
        // screen's images don't stay in memory after it closes. Duplicate URLs repeat the removal
        // and do no harm. The list is then emptied.
        if (urlList != null && urlList.size() > 0){
            for (String url : urlList){
                MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
            }
            urlList.clear();
        }
    }
}
