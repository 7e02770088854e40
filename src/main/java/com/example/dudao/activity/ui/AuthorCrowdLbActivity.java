/*
 * Shows a list of entries for one author and refreshes it on every resume. The author id comes
 * from the "bundle" extra. The request built by ToolsUtil.getCrowdFunding is posted through
 * HttpUtil, and the JSON "rows" array is parsed into Crowd objects for an inner BaseAdapter.
 * Tapping a row opens AuthorCrowdXqActivity for a result, so coming back triggers onResume and
 * another fetch. Each image URL the adapter displays is recorded in urlList and removed from the
 * ImageLoader memory cache in onDestroy.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Crowd;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.RoundedImageView;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.MySeekBars;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorCrowdLbActivity extends Activity implements View.OnClickListener {
    /**
     * Never assigned in this class, so it keeps its default false when passed to
     * RandomActivity.createRandom.
     */
    private boolean	numberDecimal;

    /**
     * Gets one entry per image bind, so scrolling and refetches can add the same URL many times;
     * it is emptied only in onDestroy.
     */
    private ArrayList<String> urlList;
    /**
     * The adapter is given this same list instance, not a copy, so click positions index straight
     * into it.
     */
    private List<Crowd> crowdlist = new ArrayList<Crowd>();
    public String qxdzrid;
    public String seenum;
    public String commentnum;
    public String dzrid;
    public String nickname;
    public String title;
    public String iselite;
    Bundle bundle;
    Intent intent;
    MySeekBars crowd_seekBar;
    /**
     * Read only by handler message 1; getView uses its own local progress value instead.
     */
    int ps ;
    /**
     * Holds the "authorId" bundle value, or stays empty when the activity starts without a bundle,
     * and is sent with every request.
     */
    public String articleId = "";
    public String ishome = "";
    public String random = "";
    public String sign = "";
    public String crowdfundId = "";
    /**
     * Always "1" in this class, so only the first page is ever requested, with "100" passed as the
     * row count.
     */
    public String page = "1";
    public String rows = "100";
    /**
     * Shown in onResume before each request and dismissed in both onSuccess and onFailure.
     */
    Dialog pb;
    private ImageView iv_back;
    Context context;
    ListView lv_cf;

    /** Message 1 applies the stored progress to the seek bar */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    crowd_seekBar.setProgress(ps);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_funding_activity);
        context = this;
        intent = getIntent();
        urlList = new ArrayList<String>();
        // Computed once per creation, so a refetch in onResume reuses the same random value and
        // signature.
        random = RandomActivity.createRandom(numberDecimal, 32);
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
        pb = Z_PopuWindou.createLoadingDialog(AuthorCrowdLbActivity.this, "");
        bundle = intent.getBundleExtra("bundle");
        if(bundle != null){
            articleId = bundle.getString("authorId");
            Log.e("wzid=",""+articleId);
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_cf = (ListView) findViewById(R.id.lv_cf);

        iv_back.setOnClickListener(this);
        // Checks the network before opening the detail screen; offline taps only show a toast.
        lv_cf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (BaseApplication.isNetworkAvailable(context)) {
                    intent = new Intent(context, AuthorCrowdXqActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("crowd_id", crowdlist.get(position).getId());
                    bundle.putString("authorId",articleId);
                    intent.putExtra("bundle",bundle);
                    // Request code 0; when the detail screen returns, onResume fetches the list
                    // again.
                    startActivityForResult(intent,0);
                } else {
                    Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void http_initView() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=",""+url);
        RequestParams requestParams = new RequestParams();
        String s = ToolsUtil.getCrowdFunding("0232", page, rows,articleId,ishome,crowdfundId, BaseApplication.getUserID());
        requestParams.put("inputStr", s);
        Log.e("requestParams==",""+requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String s1) {
                pb.dismiss();
                // A null body shows a toast and leaves the current list and adapter as they were.
                if (s1 != null) {
                    try {
                        Log.e("0232=",  "0232=" + s1);
                        JSONObject jsonObject = new JSONObject(s1);
                        // The string form of the "rows" array is parsed again below. getString
                        // throws if any of these four keys is missing, so the whole response is
                        // dropped.
                        String rows = jsonObject.getString("rows");
                        String total = jsonObject.getString("total");
                        String message = jsonObject.getString("message");
                        String status = jsonObject.getString("status");

                        JSONArray jsonArray = new JSONArray(rows);
                        // crowdlist is cleared before refilling below because onResume refetches
                        // every time the activity returns. Without this, rows would duplicate.
                        List<Crowd> parsed = new ArrayList<Crowd>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Crowd crowd = new Crowd();
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Every field uses getString, so one row missing a key throws, and no
                            // row from this response is shown.
                            crowd.setAmount(object.getString("amount"));
                            crowd.setCommentnum(object.getString("commentnum"));
                            crowd.setEnddate(object.getString("enddate"));
                            crowd.setIslike(object.getString("islike"));
                            crowd.setId(object.getString("id"));
                            crowd.setGetamount(object.getString("getamount"));
                            crowd.setLikenum(object.getString("likenum"));
                            crowd.setImgurl(object.getString("imgurl"));
                            crowd.setName(object.getString("name"));
                            crowd.setProgress(object.getString("progress"));
                            crowd.setProjectprofile(object.getString("projectprofile"));
                            crowd.setReturnprofile(object.getString("returnprofile"));
                            crowd.setSharenum(object.getString("sharenum"));
                            crowd.setStartdate(object.getString("startdate"));
                            crowd.setStatus(object.getString("status"));
                            crowd.setSupportnum(object.getString("supportnum"));
                            crowd.setSurplusday(object.getString("surplusday"));
                            crowd.setSynopsis(object.getString("synopsis"));
                            crowd.setTeamprofile(object.getString("teamprofile"));

                            parsed.add(crowd);
                        }
                        // Rows are parsed into a separate list first, so a JSONException partway
                        // through leaves crowdlist and the current adapter unchanged.
                        crowdlist.clear();
                        crowdlist.addAll(parsed);
                        crowdAdapter = new CrowdAdapter(AuthorCrowdLbActivity.this, crowdlist);
                        lv_cf.setAdapter(crowdAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(AuthorCrowdLbActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String s) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and after every return from another screen. Without a network it
        // shows a toast and keeps the old list.
        if (BaseApplication.isNetworkAvailable(this)) {
            pb.show();
            http_initView();
        } else {
            Toast.makeText(AuthorCrowdLbActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Eviction touches only the ImageLoader memory cache; the loader's other caches keep these
        // images.
        if (urlList != null && urlList.size() > 0) {
            for (String uri : urlList) {
                MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
            }
            urlList.clear();
        }
    }


    /**
     * Casting truncates toward zero and saturates, so "72.9" gives 72, "-3" gives -3 and "1e10"
     * gives 2147483647.
     */
    private static int parseProgress(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public CrowdAdapter crowdAdapter;
    /**
     * Reads the list it was given each time the ListView asks, so changes to crowdlist show up
     * only after a new adapter is set or the list is redrawn.
     */
    private class CrowdAdapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private List<Crowd> list;
        private Context context;
        public CrowdAdapter(Context context, List<Crowd> list) {
            myInflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * Ids equal positions, so they change whenever the list is refilled.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            final   Crowd nt = list.get(position);
            ViewHolde holder;
            // A new row is inflated only when no recycled view exists; recycled rows reuse the
            // ViewHolde stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_crowd_list, null);
                holder = new ViewHolde();

                holder.crowd_riv = (RoundedImageView) convertView.findViewById(R.id.crowd_riv);

                holder.iv_zt = (ImageView) convertView.findViewById(R.id.iv_zt);


                holder.crowd_sm = (TextView) convertView.findViewById(R.id.crowd_sm);
                holder.crowd_nr = (TextView) convertView.findViewById(R.id.crowd_nr);

                holder.crowd_rcs = (TextView) convertView.findViewById(R.id.crowd_rcs);
                holder.crowd_mbje = (TextView) convertView.findViewById(R.id.crowd_mbje);
                holder.crowd_zcrs = (TextView) convertView.findViewById(R.id.crowd_zcrs);
                holder.crowd_syts = (TextView) convertView.findViewById(R.id.crowd_syts);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolde) convertView.getTag();
            }

            // Looked up on every bind because ViewHolde has no field for it.
            final   MySeekBars crowd_seekBar = (MySeekBars) convertView.findViewById(R.id.crowd_seekBar);
            // A progress that is not a number, such as "", shows as 0, and a decimal such as
            // "45.5" is truncated.
            final int ps = parseProgress(nt.getProgress());
            Message messagez = new Message();

            messagez.what = 1;
            messagez.obj = ps;
            // Applies the progress one second after binding, on the main thread through the
            // activity's handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    crowd_seekBar.setProgress(ps);
                }
            }, 1000);

            holder.crowd_sm.setText(nt.getName());

            holder.crowd_nr.setText(nt.getSynopsis());
            holder.crowd_rcs.setText(nt.getGetamount());
            holder.crowd_mbje.setText("目标金额："+nt.getAmount());
            holder.crowd_zcrs.setText("支持人数："+nt.getSupportnum());
            holder.crowd_syts.setText("剩余天数："+nt.getSurplusday());



            // A status other than "0", "1" or "2" leaves the background untouched, so a recycled
            // row keeps its previous badge.
            if (nt.getStatus().equals("0")){
                holder.iv_zt.setBackgroundResource(R.drawable.jijiangkaishi);
            }else if (nt.getStatus().equals("1")){
                holder.iv_zt.setBackgroundResource(R.drawable.jinxingzhong);
            }else if (nt.getStatus().equals("2")){
                holder.iv_zt.setBackgroundResource(R.drawable.yijishu);
            }

            // With an empty or null image value nothing is loaded, and a recycled row keeps its
            // previous image.
            if (!TextUtils.isEmpty(nt.getImgurl())){
                // Drops the first character, then splits on "|". For example, "|a.jpg|b.jpg"
                // becomes "a.jpg|b.jpg", which splits to ["a.jpg", "b.jpg"]. The second entry is
                // shown, or the only entry when the split yields one element.
                String longUrl = nt.getImgurl().substring(1,nt.getImgurl().length());
                // A trailing separator adds no element, because split drops trailing empty
                // strings. For example, "|a.jpg|" becomes "a.jpg|", which splits to ["a.jpg"].
                // Math.min(1, 0) then picks index 0.
                if (longUrl.contains("|")){
                    String[] strs = longUrl.split("\\|");
                    ArrayList<String> list1 = new ArrayList<>();
                    for (int i=0;i<strs.length;i++){
                        String str2 = Contants.DUDAO+strs[i];
                        list1.add(str2);
                    }
                    Log.e("list1.get(0)=","list1.get(0)="+list1.get(0));
                    String shown = list1.get(Math.min(1, list1.size() - 1));
                    Log.e("list1.get(1)=","list1.get(1)="+shown);
                    ImageLoader.getInstance().displayImage(shown, holder.crowd_riv);
                    // Recording the exact URL passed to displayImage lets onDestroy evict the same
                    // cache key.
                    urlList.add(shown);
                }else{
                    ImageLoader.getInstance().displayImage(Contants.DUDAO + longUrl, holder.crowd_riv);
                    urlList.add(Contants.DUDAO + longUrl);
                }
            }

            return convertView;
        }
    }

    /**
     * Caches each row's view lookups so getView can skip findViewById for these fields on recycled
     * rows.
     */
    public final class ViewHolde {

        RoundedImageView crowd_riv;
        public TextView crowd_sm;
        public TextView crowd_nr;
        public TextView crowd_rcs;
        public TextView crowd_mbje;
        public TextView crowd_zcrs;
        public TextView crowd_syts;

        ImageView iv_zt;

    }
}
