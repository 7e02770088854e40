/*
 * Lets the user pick an area within a city passed in by the caller and hands the choice back as a
 * result. onCreate reads the province and city from the "bundle" extra and sets up the list. It
 * calls getArea only when the network is available. getArea fills mAreaList from the "rows" array
 * of the server reply and wraps that same list in an AreaAdapter. Tapping a row returns the area
 * id and name with the province and city fields via RESULT_OK, while the back image finishes
 * without setting a result.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.AreaList;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LogUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地区
 */

public class AreaListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_getArea;
    protected AreaAdapter mAreaAdapter;
    Context context;
    private String random;
    private TextView title;
    /**
     * Never assigned in this class, so createRandom always receives false here.
     */
    private boolean numberDecimal;
    private String cityId;
    private String cityName;
    /**
     * Shared by the reply parser, the adapter and the click handler, so a list position always
     * means the same area in all three.
     */
    private List<AreaList> mAreaList = new ArrayList<AreaList>();
    private static final String TAG = AreaListActivity.class.getName();
    private String proviceId;
    private String proviceName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_area);
        findViewById(R.id.img_back).setOnClickListener(this);
        title = (TextView)findViewById(R.id.tv_title);
        title.setText("选择地区");
        context=this;
        // Made once per activity instance and reused by getArea when building the request string.
        random= RandomActivity.createRandom(numberDecimal, 32);
        // If the caller sent no bundle, cityId and the other fields stay null; that null is sent
        // in the request and put into the result.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            cityId = bundle.getString("cityId");
            cityName = bundle.getString("cityName");
            proviceId = bundle.getString("proviceId");
            proviceName = bundle.getString("proviceName");
        }
        initView();
        // Without a network the list stays empty and nothing retries the request later.
        if (BaseApplication.isNetworkAvailable(context)){
            getArea();
        }else{
            Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        lv_getArea=(ListView)findViewById(R.id.lv_get_area);
        // A colour of 0 is fully transparent, so tapped rows show no selector highlight.
        lv_getArea.setSelector(new ColorDrawable(0));
        lv_getArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(AreaListActivity.this,AddReceiveAddressActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes mAreaList directly, which is valid because the adapter
                // wraps this same list object.
                bundle.putString("areaId", mAreaList.get(position).getId());
                bundle.putString("proviceId", proviceId);
                bundle.putString("proviceName", proviceName);
                // Only cityName is put back, not cityId.
                bundle.putString("cityName", cityName);
                bundle.putString("areaName", mAreaList.get(position).getName());
                intent.putExtras(bundle);
                // The caller reads areaId, areaName and the province and city fields from these
                // extras.
                setResult(RESULT_OK,intent);
                finish();

            }
        });

    }
    /**
     * 获取地区信息
     */
    private void getArea() {
        /**
         * 商铺地址
         */
        String url =   Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // The request string is built from the fixed code "0117", this activity's random value,
        // the numbers 1 and 10 and the city id, and is sent as the single inputStr parameter.
        String inputStr = ToolsUtil.getCityData("0117", random, 1, 10, cityId);
        /**
         * 写入
         */
        requestParams.put("inputStr", inputStr);

        /**
         * 联网获取数据
         */
        HttpUtil.httpclient(url, requestParams, new HttpHandler(){
            @Override
            public void onSuccess(String response) {
                // A null body is treated as a network problem rather than as an empty list.
                if (response !=null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Each listed key must be present, or a JSONException is thrown and a
                        // failure message is shown. Rows parsed before the failing one stay in
                        // mAreaList, but no adapter is set.
                        String rowsStr = json.getString("rows");
                        JSONArray rowsArray = new JSONArray(rowsStr);
                        for (int i = 0; i < rowsArray.length(); i++) {
                            AreaList info= new AreaList();
                            JSONObject item = rowsArray.getJSONObject(i);
                            info.setId(item.getString("id"));
                            info.setName(item.getString("name"));
                            mAreaList.add(info);
                        }
                        // The adapter is created only after every row has parsed, so a partial
                        // parse never reaches the screen.
                        mAreaAdapter = new AreaAdapter(context,mAreaList);
                        lv_getArea.setAdapter(mAreaAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(String msg) {
                // A failed request is only logged; the user sees an empty list with no message.
                LogUtil.E(TAG,getResources().getString(R.string.request_failed));
            }

        });
    }

    /**
     * Shows the name of each area in the list it was given, one item_provice_name row per entry.
     */
    public class AreaAdapter extends BaseAdapter {
        private List<AreaList> datas;
        private Context mContext;

        public AreaAdapter(Context context, List<AreaList> list) {
            this.mContext = context;
            datas=list;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row keeps its TextView in a ViewHolder tag, so a recycled row skips
            // findViewById and only has its text replaced.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_provice_name, null);
                holder.choseType = (TextView) convertView.findViewById(R.id.choseType);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaList item = datas.get(position);
            holder.choseType.setText(item.getName());
            return convertView;
        }

        private class ViewHolder {
            private TextView choseType;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; any other clicked view does nothing.
        switch (v.getId()){
            case R.id.img_back :
                finish();
                break;
        }
    }

}
