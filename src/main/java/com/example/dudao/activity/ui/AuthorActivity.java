/*
 * Shows a grid of authors fetched from the server, with a search box that narrows the request by
 * keyword. onCreate shows a loading dialog and requests straight away with an empty keyword. The
 * search button and the keyboard action store the trimmed text in params and request again. Each
 * reply clears braProlist and refills it from "rows" when status is "1" and total is not "0", then
 * sets a new DkscAdapter; a zero total or any error switches to the empty-state layout. Tapping an
 * author opens AuthorXqActivity with its fields, and image URLs gathered while drawing are dropped
 * from the image loader's memory cache in onDestroy.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.bean.Dksc;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.RoundedImageView;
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

/**
 * 作者列表
 */
public class AuthorActivity extends Activity implements View.OnClickListener{
    GridView gv_dksf;
    public DkscAdapter dkscAdapter;

    private Intent intent;
    private Dialog pb;
    ImageView dksf_fanhui,img_search;
    /**
     * The mask appears when the search box is tapped and is hidden again by a search or by tapping
     * the mask itself, which also closes the keyboard.
     */
    ImageView iv_mb;//大蒙版
    EditText et_bg_serach;//搜索框
    private ArrayList<String> urlList;

    RelativeLayout rl_zj_sd;
    RelativeLayout rl_zj_zw;//无数据提示
    /**
     * 搜索关键字
     */
    String params = "";
    private List<Dksc> braProlist= new ArrayList<Dksc>();

    /**
     * Page and row count are fixed strings, so every request asks for the first 100 authors;
     * nothing here pages further.
     */
    String page = "1";
    String rows = "100";

    InputMethodManager imm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_author);
        // One dialog is reused for every request: each search calls show and each reply or failure
        // calls dismiss.
        pb = Z_PopuWindou.createLoadingDialog(AuthorActivity.this,"");/*加载提示框*/
        pb.show();/*显示*/
        urlList = new ArrayList<String>();
        et_bg_serach = (EditText)findViewById(R.id.et_bg_serach);
        imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE
        );
        dksf_fanhui = (ImageView)findViewById(R.id.iv_back);
        iv_mb = (ImageView)findViewById(R.id.iv_mb);
        img_search = (ImageView)findViewById(R.id.img_search);//搜索的按键
        rl_zj_sd = (RelativeLayout)findViewById(R.id.rl_zj_sd);
        rl_zj_zw = (RelativeLayout)findViewById(R.id.rl_zj_zw);
        gv_dksf = (GridView)findViewById(R.id.gv_dksf);
        gv_dksf.setSelector(new ColorDrawable(Color.TRANSPARENT));
        dksf_fanhui.setOnClickListener(this);
        img_search.setOnClickListener(this);
        iv_mb.setOnClickListener(this);
        gethttp_Dksc();
        et_bg_serach.setOnClickListener(this);
        et_bg_serach.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Runs for any editor action, not only search; it always stores the keyword and sends a
        // request, and unlike the search button it does not check the network first.
        et_bg_serach.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                params = et_bg_serach.getText().toString().trim();
                iv_mb.setVisibility(View.GONE);
                pb.show();/*显示效果*/
                gethttp_Dksc();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning true marks the action as handled, so the editor does no default
                // processing of its own.
                return true;
            }
        });

        gv_dksf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (BaseApplication.isNetworkAvailable(AuthorActivity.this)) {
                    // 用户手动点击事件
                    intent = new Intent(AuthorActivity.this, AuthorXqActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("authorId", braProlist.get(position).getId());
                    // Besides the extras, the author id is stored globally through
                    // BaseApplication.
                    BaseApplication.setAuthorId(braProlist.get(position).getId());
                    bundle.putString("name", braProlist.get(position).getName());
                    bundle.putString("title", braProlist.get(position).getTitle());
                    bundle.putString("synopsis", braProlist.get(position).getSynopsis());
                    bundle.putString("autograph", braProlist.get(position).getAutograph());
                    bundle.putString("bigheadimg", braProlist.get(position).getBigheadimg());
                    bundle.putString("headimg", braProlist.get(position).getHeadimg());
                    // The fields travel as a nested Bundle under the "bundle" key rather than as
                    // separate extras.
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent,0);
                } else {
                    Toast.makeText(AuthorActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }
    /**
     * 获取作者列表
     */
    private void gethttp_Dksc() {
        /**
         * 定义接口地址
         */
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDksf("0201", page, rows,params);
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams==", "" + requestParams);
        /**
         * 联网获取数据
         */
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                pb.dismiss();//关闭加载框
                // onDestroy sets braProlist to null, so a reply arriving after the activity is
                // destroyed stops here, after the dialog has been dismissed.
                if (braProlist == null) {
                    return;
                }
                if (json != null) {
                    try {
                        Log.e("0201=", "0201=" + json);
                        JSONObject response = new JSONObject(json);
                        String items = response.getString("rows");/*存放对象的数组*/
                        // total, message and status are read with getString, so a reply missing
                        // any of them throws and is handled as an error; message is read only for
                        // that check.
                        String total = response.getString("total");//总数
                        response.getString("message");//提示的消息
                        String status = response.getString("status");
                        JSONArray itemArray = new JSONArray(items);
                        // The list is emptied and the grid notified before status is checked, so a
                        // status other than "1" leaves an empty grid without switching to the
                        // empty-state layout.
                        braProlist.clear();/*清空列表*/
                        if (dkscAdapter != null) {
                            dkscAdapter.notifyDataSetChanged();
                        }
                        if ("1".equals(status)) {
                            // total is compared as text; only the exact string "0" counts as
                            // empty, so "00" would take the list branch.
                            if (! total.equals("0")) {
                                rl_zj_sd.setVisibility(View.VISIBLE);
                                rl_zj_zw.setVisibility(View.GONE);

                                for (int i = 0; i < itemArray.length(); i++) {
                                    Dksc info = new Dksc();
                                    JSONObject item = itemArray.getJSONObject(i);

                                    info.setId(item.getString("id"));/*作者的id*/
                                    info.setAutograph(item.getString("autograph"));/*签名*/
                                    info.setBigheadimg(item.getString("bigheadimg"));/*大头像图片*/
                                    info.setCreateDate(item.getString("createDate"));/*创建时间*/
                                    info.setHeadimg(item.getString("headimg"));/*头像*/
                                    info.setIsNewRecord(item.getString("isNewRecord"));/*是否新增加数据*/
                                    info.setName(item.getString("name"));/*作者的名字*/
                                    info.setRemarks(item.getString("remarks"));/*备注*/
                                    info.setSynopsis(item.getString("synopsis"));/*简介*/
                                    info.setTitle(item.getString("title"));/*职称*/
                                    info.setUpdateDate(item.getString("updateDate"));/*更新时间*/
                                    braProlist.add(info);
                                }

                                // A new adapter is built on every successful reply, wrapping the
                                // same braProlist object that the click handler indexes.
                                dkscAdapter = new DkscAdapter(AuthorActivity.this, braProlist);
                                gv_dksf.setAdapter(dkscAdapter);
                            }else{
                                rl_zj_sd.setVisibility(View.GONE);
                                rl_zj_zw.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        // A parse error after the clear can leave braProlist partly refilled, but
                        // the grid is hidden behind the empty-state layout.
                        e.printStackTrace();
                        Toast.makeText(AuthorActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                        rl_zj_sd.setVisibility(View.GONE);
                        rl_zj_zw.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(AuthorActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                    rl_zj_sd.setVisibility(View.GONE);
                    rl_zj_zw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String json) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();//加载框关闭
                rl_zj_sd.setVisibility(View.GONE);
                rl_zj_zw.setVisibility(View.VISIBLE);
                Toast.makeText(AuthorActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity, the search image re-runs the request with the current text,
        // and the search box and mask toggle the mask.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_search:
                if (BaseApplication.isNetworkAvailable(AuthorActivity.this)) {
                    params = et_bg_serach.getText().toString().trim();
                    iv_mb.setVisibility(View.GONE);
                    pb.show();//显示加载框
                    gethttp_Dksc();
                } else {
                    Toast.makeText(AuthorActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case R.id.et_bg_serach:
                iv_mb.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_mb:
                iv_mb.setVisibility(View.GONE);
                // The search box's window token is used so the keyboard closes even when focus has
                // moved elsewhere.
                imm.hideSoftInputFromWindow(et_bg_serach.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }
    /**
     * Binds each Dksc to a cell showing the avatar, the name and the title from the list it was
     * given.
     */
    @SuppressLint("NewApi")
    private class DkscAdapter extends BaseAdapter{
        private Context context;
        private List<Dksc> list;
        private LayoutInflater myInflater;

        public DkscAdapter(Context view,List<Dksc> list){
            this.myInflater = LayoutInflater.from(view);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final Dksc nt = list.get(position);//当前条目
            // A new cell is inflated on every call, ignoring convertView; the holder tag is set
            // but nothing here reads it back.
            convertView = LayoutInflater.from(context).inflate(R.layout.dksf_pro_list, null);
            AuthorActivity.ViewHolde holder = new AuthorActivity.ViewHolde();
            holder.dasf_brand = (RoundedImageView)convertView.findViewById(R.id.dasf_brand);
            holder.dasf_name = (TextView)convertView.findViewById(R.id.dasf_name);
            holder.dasf_neirong = (TextView)convertView.findViewById(R.id.dasf_neirong);
            convertView.setTag(holder);

            holder.dasf_name.setText(nt.getName());//名字
            holder.dasf_neirong.setText(nt.getTitle());//职称
            final String path = nt.getHeadimg();/*相对地址*/

            // An empty headimg gets the default background colour; otherwise the first character
            // is dropped and the rest is appended to Contants.DUDAO, e.g. "/a.jpg" loads DUDAO +
            // "a.jpg".
            if ((path.equals("")) || (path.equals(null))   ) {
                holder.dasf_brand.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
            } else {
                String imgPath = path.substring(1, path.length());
                ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath,holder.dasf_brand);
                // A URL is added each time a cell is drawn, so scrolling can add the same URL many
                // times; onDestroy then removes each copy from the memory cache.
                urlList.add(Contants.DUDAO+imgPath);
            }
            return convertView;
        }
    }
    /**
     * Holds the three views of one grid cell.
     */
    public final class ViewHolde{
        public RoundedImageView dasf_brand;
        public TextView  dasf_name;
        public TextView dasf_neirong;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the cached images are evicted, both lists are nulled; a late reply then stops at
        // the braProlist null check in onSuccess.
        if (urlList != null && urlList.size() > 0) {
            for (String uri : urlList) {
                MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
            }
            urlList.clear();
            urlList = null;
        }
        if (braProlist != null) {
            braProlist.clear();
            braProlist = null;
        }
    }
}
