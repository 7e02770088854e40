/*
 * Searches authors by a typed keyword and shows the matches in a grid. The keyboard's search key
 * and the 搜索 button both go through the editor-action listener, which checks the network and a
 * non-empty keyword before http_sousuo posts the request. A good reply is parsed into a fresh
 * list, copied into braProlist and bound through a new DkscSousuoAdapter, and the loading dialog
 * pb is dismissed in both HTTP callbacks. Tapping a cell reads the author at that position from
 * braProlist, so the list and the grid's adapter must stay in step.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.bean.Dkscss;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorSouSuoActivity extends BaseActivity implements
        View.OnClickListener {
    TextView tv_sousuo;
    EditText et_bg_serach;
    /**
     * The trimmed keyword of the last accepted search; http_sousuo reads it, so it must be set
     * before that call.
     */
    String params = "";
    public DkscSousuoAdapter dkscssAdapter;
    /**
     * Backs the grid, and the adapter holds this same list object, so it is only changed in place
     * with clear and addAll.
     */
    private List<Dkscss> braProlist = new ArrayList<Dkscss>();
    ImageView iv_back;
    private MyGridView gridview;
    Intent intent;
    /**
     * These paging values are sent unchanged with every search; nothing in this class assigns them
     * again.
     */
    String page = "1";
    String rows = "100";
    private Dialog pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dasf_store);
        // Created once and reused: shown when a search is sent, dismissed by onSuccess or
        // onFailure.
        pb = Z_PopuWindou.createLoadingDialog(this, "");
        initView();
    }

    private void initView() {
        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        et_bg_serach = (EditText) findViewById(R.id.et_bg_serach);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        gridview = (MyGridView) this.findViewById(R.id.gview);

        tv_sousuo.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // 重写et键盘回车事件
        et_bg_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:// 监听到搜索事件
                        if (BaseApplication
                                .isNetworkAvailable(AuthorSouSuoActivity.this)) {
                            // Because of the trim, a keyword of only spaces counts as empty and is
                            // rejected below.
                            params = et_bg_serach.getText().toString().trim();
                            if (params.equals("")) {
                                Toast.makeText(AuthorSouSuoActivity.this,
                                        "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                http_sousuo();
                                // Shown only when a request was actually sent, so a rejected
                                // keyword or missing network never leaves the dialog open.
                                pb.show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "当前没有可用网络！", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:

                        break;
                }
                // Returning false leaves the action unconsumed, so the widget's default handling
                // for it still runs.
                return false;
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (BaseApplication
                        .isNetworkAvailable(AuthorSouSuoActivity.this)) {
                    intent = new Intent(AuthorSouSuoActivity.this,
                            AuthorXqActivity.class);
                    Bundle bundle = new Bundle();
                    // The position indexes braProlist directly, which matches the grid because the
                    // adapter shows that same list in the same order.
                    bundle.putString("authorId", braProlist.get(position).getId());
                    BaseApplication.setAuthorId(braProlist.get(position).getId());
                    bundle.putString("name", braProlist.get(position).getName());
                    bundle.putString("title", braProlist.get(position)
                            .getTitle());
                    bundle.putString("synopsis", braProlist.get(position)
                            .getSynopsis());
                    bundle.putString("autograph", braProlist.get(position)
                            .getAutograph());
                    bundle.putString("bigheadimg", braProlist.get(position)
                            .getBigheadimg());
                    bundle.putString("headimg", braProlist.get(position).getHeadimg());
                    intent.putExtra("bundle", bundle);
                    // This screen finishes right after starting the detail screen, so back does
                    // not return to the search and no result comes back here.
                    startActivityForResult(intent, 0);
                    finish();
                } else {
                    Toast.makeText(AuthorSouSuoActivity.this,
                            "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sousuo:
                // The 搜索 button searches as the keyboard's search key does.
                et_bg_serach.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            default:
                break;
        }

    }

    /**
     * Posts the keyword with the code "0201" and the fixed paging values to Contants.URL_SHAOPU as
     * one inputStr field built by ToolsUtil.getDataStrDksf.
     */
    private void http_sousuo() {
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);
        RequestParams requestParams = new RequestParams();
        String inputStr = ToolsUtil.getDataStrDksf("0201", page, rows, params);
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String json) {
                pb.dismiss();
                if (json != null) {
                    try {
                        Log.e("0201=", "0201=" + json);
                        JSONObject object = new JSONObject(json);
                        // rows holds the result array as text and is parsed again below. total,
                        // message and status are read only to require them: their values are
                        // dropped, but a missing key throws and leads to the error toast.
                        String rows = object.getString("rows");
                        object.getString("total");

                        object.getString("message");
                        object.getString("status");

                        JSONArray list = new JSONArray(rows);
                        // Items are collected in a separate list first, so a reply that fails
                        // partway leaves the previous results in braProlist and on screen.
                        List<Dkscss> parsed = new ArrayList<Dkscss>();
                        for (int i = 0; i < list.length(); i++) {
                            Dkscss info = new Dkscss();
                            JSONObject obj = list.getJSONObject(i);
                            // Every item must carry all of these keys. The first missing one
                            // throws and ends parsing, and the catch reports it.
                            info.setId(obj.getString("id"));
                            info.setAutograph(obj.getString("autograph"));
                            info.setBigheadimg(obj.getString("bigheadimg"));
                            info.setCreateDate(obj.getString("createDate"));
                            info.setHeadimg(obj.getString("headimg"));
                            info.setIsNewRecord(obj.getString("isNewRecord"));
                            info.setName(obj.getString("name"));
                            info.setRemarks(obj.getString("remarks"));
                            info.setSynopsis(obj.getString("synopsis"));
                            info.setTitle(obj.getString("title"));
                            info.setUpdateDate(obj.getString("updateDate"));

                            parsed.add(info);
                        }

                        braProlist.clear();
                        braProlist.addAll(parsed);

                        // A new adapter is bound on every good reply, always over the same
                        // braProlist; an empty rows array leaves the grid empty.
                        dkscssAdapter = new DkscSousuoAdapter(
                                AuthorSouSuoActivity.this, braProlist);
                        gridview.setAdapter(dkscssAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AuthorSouSuoActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(AuthorSouSuoActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
                            .show();
                }

            }

            @Override
            public void onFailure(String json) {
                Log.e("onFailure", "请求失败=============");
                pb.dismiss();
            }
        });
    }

    /**
     * Fills one grid cell per author with name, title and head image, reusing cells through a
     * ViewHolde kept as the view's tag.
     */
    private class DkscSousuoAdapter extends BaseAdapter {
        private List<Dkscss> list;
        private Context context;
        private LayoutInflater myInflater;

        public DkscSousuoAdapter(Context context, List<Dkscss> list) {
            myInflater = LayoutInflater.from(context);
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
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Dkscss dkscss = list.get(position);

            ViewHolde holde = null;
            // A new cell is inflated and its child views are looked up once; a recycled cell gets
            // them back from its tag instead of calling findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.dksf_pro_list, null);
                holde = new ViewHolde();

                holde.dasf_brand = (ImageView) convertView
                        .findViewById(R.id.dasf_brand);
                holde.dasf_name = (TextView) convertView
                        .findViewById(R.id.dasf_name);
                holde.dasf_neirong = (TextView) convertView
                        .findViewById(R.id.dasf_neirong);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }

            holde.dasf_name.setText(dkscss.getName());
            holde.dasf_neirong.setText(dkscss.getTitle());
            String path = dkscss.getHeadimg();
            // With no image path the loader is still called, with null, so a recycled cell does
            // not keep the previous author's picture.
            if (path == null || path.length() == 0) {
                ImageLoader.getInstance().displayImage(null, holde.dasf_brand);
                return convertView;
            }

            // The first character of the stored path is dropped before it is joined to
            // Contants.DUDAO; for example "/upload/a.jpg" becomes Contants.DUDAO + "upload/a.jpg".
            String imgPath = path.substring(1, path.length());
            ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath,
                    holde.dasf_brand);
            return convertView;
        }
    }

    /**
     * Holds one cell's three views so getView can refill a recycled cell without looking them up
     * again.
     */
    public final class ViewHolde {
        public ImageView dasf_brand;
        public TextView dasf_name;
        public TextView dasf_neirong;
    }
}
