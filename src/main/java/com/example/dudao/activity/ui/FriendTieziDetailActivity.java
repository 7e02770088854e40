/*
 * Shows another user's posts fetched from a server as a list, lets the signed-in user delete posts
 * they created, and opens a post's details or an enlarged image view. onCreate reads the user id,
 * builds a random seed and a signature from it, and takes friendId from the "bundle" extra.
 * onResume fetches the list each time the network is available, parses the rows into
 * CommunityDtInfo objects and installs a new CommunityDtAdapter. A successful delete posts message
 * 1 to mHandler, which fetches the list again. Image URLs come from a post's imgurl: the first
 * character is dropped, the rest is split on "|", and Contants.DUDAO is put in front of each
 * piece.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.adapter.DynamicGridAdapter1;
import com.example.dudao.bean.CommunityDtInfo;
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
 * 他的帖子页面
 */
public class FriendTieziDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for toasts, inflating rows and starting
     * activities.
     */
    Context context;
    private ListView list_f;
    private TextView title;
    /**
     * Never assigned in this class, so createRandom always receives false here.
     */
    private boolean numberDecimal;
    private String userId;
    /**
     * random and sign are computed once in onCreate, so every delete sent from this screen reuses
     * the same seed and signature.
     */
    private String random;
    private String sign;

    protected CommunityDtAdapter communityDtAdapter;
    /**
     * One list object is shared by every adapter built on this screen; each fetch clears and
     * refills it rather than replacing it.
     */
    private List<CommunityDtInfo> communityDtlist = new ArrayList<>();
    /**
     * Stays null when the intent has no "bundle" extra, and is then passed as null to the request
     * builder.
     */
    private String friendId;
    /**
     * Written by getView for multi-image rows; being a field, it holds whichever row's URLs were
     * built most recently.
     */
    private String[] imgUrls2;
    public float density;
    protected String[] imgUrls5;
    public String[] imgUrl3;
    public String[] imgUrl4;
    /**
     * Holds the latest bound row's imgurl without its first character; the single-image branch of
     * getView reads it right after it is set.
     */
    public String imgpath;
    protected String imgpath5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_tiezi_activity);
        context = this;
        findViewById(R.id.img_back).setOnClickListener(this);
        userId = BaseApplication.getUserID();
        // 加密需要的seed
        random = RandomActivity.createRandom(numberDecimal,32);
        // 加密后的签名
        sign = RSAUtils.getSign(userId,random);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("他的帖子");
        // friendId is only set when the extra exists; a bundle without the key also leaves it
        // null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            friendId = bundle.getString("friendId");
        }
        // list_f must be found here, because the fetch callback started in onResume calls
        // setAdapter on it.
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching in onResume rather than onCreate refreshes the list whenever the user comes
        // back from the detail or image screens.
        if (BaseApplication.isNetworkAvailable(context)){
            //加载最新帖子动态
            getFriendTzlist();
        } else {
            Toast.makeText(context,"当前没有可用网络！",Toast.LENGTH_LONG).show();
        }
    }

    private void init() {
        list_f = (ListView) findViewById(R.id.lv_friend_tiezi);
    }

    private void getFriendTzlist() {
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        // The builder's result is sent as the single form field inputStr to the shared server URL.
        String input = ToolsUtil.getFriendTzList("0445","1","5000", friendId);
        params.put("inputStr", input);
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // getString and getInt throw when a key is missing, so a reply without
                        // message, total or status jumps to the catch before the list is cleared.
                        String message = object.getString("message");
                        int total = object.getInt("total");
                        String status = object.getString("status");

                        // rows is read as text and parsed again as an array; a JSON array value
                        // comes back from getString as its JSON text.
                        String rows = object.getString("rows");
                        JSONArray dta = new JSONArray(rows);
                        // Clearing first makes a refetch replace rows instead of appending; the
                        // current adapter holds this same list object, so it sees the clear too.
                        communityDtlist.clear();
                        for (int i = 0; i < dta.length(); i++) {
                            CommunityDtInfo info = new CommunityDtInfo();
                            // Every field must be present: getString throws on a missing key,
                            // which stops the loop. The list is then left partly filled, and the
                            // new adapter is not set; the old one shows the rows read.
                            JSONObject object2 = dta.getJSONObject(i);
                            //帖子id
                            info.setId(object2.getString("id"));
                            info.setIsNewRecord(object2.getString("isNewRecord"));
                            info.setRemarks(object2.getString("remarks"));
                            info.setCreateDate(object2.getString("createDate"));
                            info.setUpdateDate(object2.getString("updateDate"));
                            info.setTitle(object2.getString("title"));
                            //帖子内容
                            info.setContentText(object2.getString("contentText"));
                            info.setContentHtml(object2.getString("contentHtml"));
                            info.setIselite(object2.getString("iselite"));
                            //帖子主人用户id
                            info.setCreatebyId(object2.getString("createbyId"));
                            info.setIssee(object2.getString("issee"));
                            info.setNickname(object2.getString("nickname"));
                            info.setImageurl(object2.getString("imageurl"));
                            info.setImgurl(object2.getString("imgurl"));
                            info.setSeenum(object2.getString("seenum"));
                            info.setCommentnum(object2.getString("commentnum"));

                            communityDtlist.add(info);
                        }
                        // A new adapter is made on every successful fetch, and setAdapter replaces
                        // the old one.
                        communityDtAdapter = new CommunityDtAdapter(context, communityDtlist);
                        list_f.setAdapter(communityDtAdapter);

                        communityDtAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The null check covers a failed first fetch, when no adapter exists yet;
                        // otherwise the old adapter redraws whatever the list now holds.
                        if (communityDtAdapter != null) {
                            communityDtAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null body is treated as a network error and only a toast is shown; the
                    // list keeps its rows.
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(String response) {
                // A failed request is only logged, so the screen keeps showing the previous rows.
                Log.e("onFailure", "请求失败=============");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Binds each CommunityDtInfo to a community_dt_list row, holding a reference to the activity's
     * list rather than a copy.
     */
    private class CommunityDtAdapter extends BaseAdapter {
        private Context context;
        private List<CommunityDtInfo> list;
        /**
         * Written by the grid click handlers when they rebuild a row's image paths.
         */
        protected String imgpath3;

        public CommunityDtAdapter(Context ctx, List<CommunityDtInfo> list) {
            context = ctx;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * The position is the id, so ids follow the list order and change after a refetch.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored: every call inflates a new row, so the holder set as tag is never
         * read back.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommunityDtInfo info = list.get(position);
            ViewHolde1 holder = null;
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.community_dt_list, null);
            holder = new ViewHolde1();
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

            String photoUrl = info.getImageurl();
            // imageurl must be non-empty: substring(1, 0) on an empty string throws. For
            // "/u/a.jpg" the loaded URL is Contants.DUDAO + "u/a.jpg".
            ImageLoader.getInstance().displayImage(Contants.DUDAO + photoUrl.substring(1, photoUrl.length()), holder.img_avator);

            holder.name.setText(list.get(position).getNickname());
            holder.title.setText(list.get(position).getTitle());
            holder.content.setText(list.get(position).getContentText());
            holder.tv_time.setText(list.get(position).getCreateDate());
            holder.tv_dianping.setText(list.get(position).getSeenum());
            holder.tv_comment_num.setText(list.get(position).getCommentnum());

            // 只有自己的帖子显示删除按钮
            if (list.get(position).getCreatebyId().equals(userId)) {
                holder.tv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.tv_delete.setVisibility(View.GONE);
            }

            // The listener is set even on hidden buttons; it reads the post id from the list when
            // clicked, using the captured position.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemDtId = list.get(position).getId();
                    deleteComment(itemDtId);
                }
            });
            String imgurl = list.get(position).getImgurl();
            // An empty imgurl skips all grid setup, and because every row is newly inflated, its
            // grid has no adapter.
            if (!imgurl.equals("")) {
                // Only the first character is dropped: "/a.jpg|b.jpg" becomes "a.jpg|b.jpg", which
                // the split turns into "a.jpg" and "b.jpg".
                imgpath = imgurl.substring(1);
                boolean b = imgpath.contains("|");
                if (b) {
                    // split takes a regular expression, so the pipe is escaped; trailing empty
                    // pieces are dropped.
                    String[] split = imgpath.split("\\|");
                    String[] imgUrls = new String[split.length];
                    ArrayList<String> url = new ArrayList<>();
                    for(int i=0; i<split.length;i++) {
                        String urls= Contants.DUDAO+split[i];
                        url.add(urls);
                        // The array is rebuilt on each pass, so after the loop it holds every URL
                        // of this row in order.
                        imgUrls2=  url.toArray(new String[url.size()]);
                    }
                    String[] ImgUrls9 = new String[9];
                    // With more than nine images only the first nine are shown: for 12 images,
                    // grid cells 0 to 8 are filled.
                    if (imgUrls2.length > 9){
                        for (int i = 0; i < ImgUrls9.length; i++ ) {
                            ImgUrls9[i] = imgUrls2[i];
                        }
                        holder.gridView.setAdapter(new DynamicGridAdapter(ImgUrls9, context));
                        // 处理GridView的机型适配
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        density = metrics.density;
                        holder.gridView.getLayoutParams();
                        // Sizes are set in dp and converted to pixels: at density 2.0 a column is
                        // 200 px and spacing is 10 px; at 3.0 it is 300 px and 15 px.
                        int gridviewWidth = (int) (100 * density);
                        int horizontalSpacing = (int)(5*density);
                        // 每张图片宽100dp，图片间隔5dp，每行3列
                        holder.gridView.setStretchMode(GridView.NO_STRETCH);
                        holder.gridView.setNumColumns(3);
                        holder.gridView.setHorizontalSpacing(horizontalSpacing);
                        holder.gridView.setVerticalSpacing(horizontalSpacing);
                        holder.gridView.setColumnWidth(gridviewWidth);
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                // URLs are rebuilt from the list when the cell is clicked, not
                                // taken from imgUrls2, which later rows overwrite; this passes all
                                // images, so the viewer can page past the ninth.
                                imgpath3 = list.get(position).getImgurl().substring(1);
                                String[] split = imgpath3.split("\\|");
                                String[] imgUrls3 = new String[split.length];
                                ArrayList<String> url3 = new ArrayList<>();
                                for (int i = 0; i < split.length; i++) {
                                    String urls= Contants.DUDAO+split[i];
                                    url3.add(urls);
                                }
                                String[] allUrls = url3.toArray(new String[url3.size()]);
                                // 图片放大
                                imageBrower(position1, allUrls);
                            }
                        });
                    }else {
                        // Nine or fewer images: the whole array is shown, with the same
                        // three-column layout as above.
                        holder.gridView.setAdapter(new DynamicGridAdapter(imgUrls2,context));
                        // 处理GridView的机型适配
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        density = metrics.density;
                        holder.gridView.getLayoutParams();
                        int gridviewWidth = (int) (100 * density);
                        int horizontalSpacing = (int)(5*density);
                        // 每张图片宽100dp，图片间隔5dp，每行3列
                        holder.gridView.setStretchMode(GridView.NO_STRETCH);
                        holder.gridView.setNumColumns(3);
                        holder.gridView.setHorizontalSpacing(horizontalSpacing);
                        holder.gridView.setVerticalSpacing(horizontalSpacing);
                        holder.gridView.setColumnWidth(gridviewWidth);
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                // Rebuilt at click time for the same reason as in the branch
                                // above, since imgUrls2 may by then hold another row's URLs.
                                imgpath3 = list.get(position).getImgurl().substring(1);
                                String[] split = imgpath3.split("\\|");
                                String[] imgUrls3 = new String[split.length];
                                ArrayList<String> url3 = new ArrayList<>();
                                for (int i = 0; i < split.length; i++) {
                                    String urls= Contants.DUDAO+split[i];
                                    url3.add(urls);
                                }
                                String[] allUrls = url3.toArray(new String[url3.size()]);
                                // 图片放大
                                imageBrower(position1, allUrls);
                            }
                        });
                    }
                } else {
                    // No "|" means one image; it uses DynamicGridAdapter1 and sets no column
                    // layout, so the grid keeps its layout from XML.
                    ArrayList<String> url4 = new ArrayList<>();
                    String uri = Contants.DUDAO + imgpath;
                    url4.add(uri);
                    imgUrl4 =  url4.toArray(new String[url4.size()]);
                    holder.gridView.setAdapter(new DynamicGridAdapter1(imgUrl4, context));
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            // The single URL is rebuilt from the list at click time because
                            // imgpath may by then belong to another row; position1 is 0 here.
                            imgpath5 = list.get(position).getImgurl().substring(1);
                            ArrayList<String> url5 = new ArrayList<>();
                            String uri = Contants.DUDAO + imgpath5;
                            url5.add(uri);
                            imgUrls5 =  url5.toArray(new String[1]);
                            // 图片放大
                            imageBrower(position1, imgUrls5);
                        }
                    });
                }
            } else {
                Log.e("没有发表图片", "没有发表图片=============");
            }

            // Opens the post's detail page; imageurl and imgurl are passed as stored, without the
            // prefix or the first-character cut.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommunityItemDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("communityDtItemId", list.get(position).getId());
                    bundle.putString("photoUrl", list.get(position).getImageurl());
                    bundle.putString("title", list.get(position).getTitle());
                    bundle.putString("nickName", list.get(position).getNickname());
                    bundle.putString("content", list.get(position).getContentText());
                    bundle.putString("imgurl", list.get(position).getImgurl());
                    bundle.putString("createDate", list.get(position).getCreateDate());
                    bundle.putString("seenNum", list.get(position).getSeenum());
                    bundle.putString("commentNum", list.get(position).getCommentnum());
                    bundle.putString("createbyId", list.get(position).getCreatebyId());
                    intent.putExtra("bundle",bundle);
                    context.startActivity(intent);

                }
            });
            return view;
        }

        //删除帖子
        protected void deleteComment(String itemCommId) {
            // Uses the same server URL as the list fetch; the request carries the sign and random
            // fields computed in onCreate.
            String url = Contants.URL_SHAOPU;
            RequestParams params = new RequestParams();
            String input = ToolsUtil.communityDtplDel("0430", sign,random,itemCommId);
            params.put("inputStr", input);
            HttpUtil.httpclient(url, params, new HttpHandler() {
                @Override
                public void onSuccess(String response) {
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.e("object=dz=", "object=" + object);
                            String message = object.getString("message");
                            String status = object.getString("status");
                            // Only status "1" counts as success; message 1 makes mHandler fetch
                            // the list again so the deleted post disappears.
                            if (status.equals("1")) {
                                Message message1 = mHandler.obtainMessage();
                                message1.what = 1;
                                mHandler.sendMessage(message1);
                                Toast.makeText(context,"帖子删除成功!",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context,"帖子删除失败!",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only printed, with no toast and no
                            // refresh.
                            e.printStackTrace();
                        }
                    } else {
                        // A null body shows the network error toast and leaves the list as it is.
                        Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String response) {
                    // A failed delete is only logged and gives the user no message.
                    Log.e("onFailure", "请求失败=============");
                }
            });
        }

        /**
         * position must be a valid index into urls1; ImagePagerActivity reads the extras
         * image_urls and image_index.
         */
        private void imageBrower(int position, String[] urls1) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls1);
            intent.putExtra("image_index", position);
            context.startActivity(intent);
        }

    }

    /**
     * Groups one row's views; since getView inflates a new row on each call, it only collects the
     * lookups for binding.
     */
    public final class ViewHolde1 {
        public ImageView img_avator;
        public TextView name;
        public TextView title;
        public TextView content;
        public MyGridView gridView;
        public LinearLayout itemLayout;
        public TextView tv_time;
        public TextView tv_dianping;
        public TextView tv_comment_num;
        public TextView tv_delete;

    }

    /**
     * Created while the activity is being constructed, so it uses the main thread's looper; that
     * thread also runs handleMessage.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The reloaded rows arrive through getFriendTzlist's callback, which installs
                    // a new adapter; the notify below acts on the adapter current at this moment.
                    // That adapter is non-null here, since a delete can only start from its rows.
                    getFriendTzlist();
                    communityDtAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

}
