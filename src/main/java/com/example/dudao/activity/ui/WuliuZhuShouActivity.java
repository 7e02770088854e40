/*
 * Lists the signed-in user's orders with their delivery numbers and opens a detail screen for a
 * tapped order. onCreate builds a random value and a signature from the user id, and each onResume
 * posts a request with them when a network is available. The success callback parses the
 * response's "data" array into WuLiuOrderlistBean objects and refills the shared wuLiuOrderlist.
 * It then attaches a fresh WuLiuOrderAdapter to the list view. The adapter fills each row from one
 * bean, turns the numeric order status into a label, and starts WuliuMessageActivity when the
 * row's layout is tapped.
 */
package com.example.dudao.activity.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.WuLiuOrderlistBean;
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

/**物流助手
 */
public class WuliuZhuShouActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private ListView lvWlxxOrder;
    private String userId;
    Context context;
    private String random;
    private String sign;
    private boolean numberDecimal;

    private WuLiuOrderAdapter wuLiuOrderAdapter;
    /**
     * The same list object is handed to every adapter, and getData clears and refills it in place
     * rather than replacing it.
     */
    private List<WuLiuOrderlistBean> wuLiuOrderlist =new ArrayList<WuLiuOrderlistBean>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuliu_zhushou_activity);
        findViewById(R.id.img_back).setOnClickListener(this);
        context = this;
        userId = BaseApplication.getUserID();
        // The random value and sign are made once per activity creation, so every refresh from
        // onResume sends the same pair until the activity is recreated.
        random = RandomActivity.createRandom(numberDecimal, 32);
        sign = RSAUtils.getSign(BaseApplication.getUserID(),random);// 加签
        // initView runs before onResume, so lvWlxxOrder is already found when the first response
        // reaches onSuccess and calls setAdapter on it.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from the detail screen reloads the list.
        if (BaseApplication.isNetworkAvailable(context)) {//网络判断
            getData();
        } else {
            Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 数据请求
     */
    private void getData() {
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // The request string combines the fixed request code, the sign, the random value and the
        // integer arguments 1 and 100.
        String inputStr = ToolsUtil.getDataStrYouwlxiorder("0631", sign, random,1,100);
        requestParams.put("inputStr", inputStr);
        Log.e("requestPar=+++0631++++", ""+requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override
            public void onSuccess(String json) {
                if (json!=null) {
                    try {
                        Log.e("json=0631++++++===++++", ""+json);
                        JSONObject jsonobject = new JSONObject(json);
                        // The msg and flag values are discarded. getString and getInt still throw
                        // JSONException when a key is missing or flag is not a number, which skips
                        // the rest of the parsing and leaves the previous list untouched.
                        jsonobject.getString("msg");
                        jsonobject.getInt("flag");
                        String data = jsonobject.getString("data");
                        JSONArray array = new JSONArray(data);
                        // Clearing before the loop stops repeated resumes from stacking duplicate
                        // rows. If an element fails to parse, the list keeps only the entries
                        // before it, and the adapter lines below are skipped.
                        wuLiuOrderlist.clear();
                        for(int i=0;i<array.length();i++)
                        {
                            WuLiuOrderlistBean info = new WuLiuOrderlistBean();
                            JSONObject js = array.getJSONObject(i);
                            info.setOrderNo(js.getString("orderNo"));
                            info.setOrderStatus(js.getInt("orderStatus"));
                            info.setCommodityNum(js.getString("commodityNum"));
                            info.setDeliveryNo(js.getString("deliveryNo"));
                            info.setCommodityPrice(js.getString("commodityPrice"));
                            info.setCommodityLogo(js.getString("commodityLogo"));
                            info.setCommodityName(js.getString("commodityName"));
                            wuLiuOrderlist.add(info);
                        }
						// Every successful response builds a new adapter over the same list.
						wuLiuOrderAdapter = new WuLiuOrderAdapter(context, wuLiuOrderlist);
						lvWlxxOrder.setAdapter(wuLiuOrderAdapter);
                        wuLiuOrderAdapter.notifyDataSetChanged();//通知数据发生改变                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null body shows this toast. A request failure only writes a log line in
                    // onFailure.
                    Toast.makeText(context, "网络发生异常,请重新尝试提交",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json) {
                Log.e("onFailure", "请求失败=============");

            }
        });
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("物流助手");
		lvWlxxOrder = (ListView) findViewById(R.id.lv_wlxx_order);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Caches a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public final class ViewHolde {
        public ImageView imgAvator;
        public TextView o_title;
        public TextView o_price;
        public TextView tv_o_num;
        public RelativeLayout rellay;// 物流
        public TextView orderStatus;// 物流状态
        public TextView tvProb;
        public ImageView imgProb;
        public TextView tvDate;
        public TextView tvCommNum;

        public TextView tv_wldh;
    }
    /**
     * Reads rows straight from the list it is given, which is the activity's wuLiuOrderlist.
     */
    private class WuLiuOrderAdapter extends BaseAdapter {
        private Context context;
        private List<WuLiuOrderlistBean> list;

        public WuLiuOrderAdapter(Context context, List<WuLiuOrderlistBean> list) {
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
            // The row position doubles as its id.
            return position;
        }

        @SuppressWarnings("deprecation")
        @TargetApi(16)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WuLiuOrderlistBean item = list.get(position);
            ViewHolde holder = null;
            // Inflates and looks up the views only when the list view offers no recycled row.
            // Otherwise it reuses the holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.have_wuliu_info_order_list, null);
                holder = new ViewHolde();
                holder.imgAvator = (ImageView) convertView.findViewById(R.id.img_all_o_logo);
                holder.o_title = (TextView) convertView.findViewById(R.id.all_o_title);
                holder.tv_wldh = (TextView)convertView.findViewById(R.id.tv_wldh);
                holder.o_price = (TextView) convertView.findViewById(R.id.tv_all_o_price);
                holder.tv_o_num = (TextView) convertView.findViewById(R.id.tv_4);
                holder.orderStatus = (TextView) convertView.findViewById(R.id.add_order_status);
                holder.rellay = (RelativeLayout) convertView.findViewById(R.id.layout3);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolde) convertView.getTag();
            }
            // For a non-empty logo, the first character is dropped and the rest is appended to
            // Contants.DUDAO, so "/img/a.png" loads DUDAO + "img/a.png". An empty logo gets the
            // default background colour instead.
            if(!("").equals(item.getCommodityLogo())) {
                String path = item.getCommodityLogo();
                String imgPath = path.substring(1, path.length());
                ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath,
                        holder.imgAvator);
            }else{
                holder.imgAvator.setBackground(context.getResources().getDrawable(R.color.default_img_bg));
            }
            // Only the values 0, 1, 2, 9, 10 and 11 set a label. Any other value leaves the status
            // text as it was, which on a recycled row is the previous row's label.
            switch(item.getOrderStatus())
            {
                case 0:
                    holder.orderStatus.setText("未付款");
                    break;
                case 1:
                    holder.orderStatus.setText("未发货");
                    break;
                case 2:
                    holder.orderStatus.setText("未退款");
                    break;
                case 9:
                    holder.orderStatus.setText("已发货");
                    break;
                case 10:
                    holder.orderStatus.setText("已完成");
                    break;
                case 11:
                    holder.orderStatus.setText("交易成功");
                    break;
            }

            holder.o_title.setText(item.getCommodityName());
            holder.tv_wldh.setText(item.getDeliveryNo());//物流单号
            holder.o_price.setText(item.getCommodityPrice());
            holder.tv_o_num.setText(item.getCommodityNum());//数量
            // A new listener is set on each bind. It reads list.get(position) at tap time, so it
            // uses whatever the shared list holds at that index when tapped.
            holder.rellay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,WuliuMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderno",list.get(position).getOrderNo());
                    bundle.putString("prologo",list.get(position).getCommodityLogo());
                    // The order number and logo path are nested in a Bundle stored under the key
                    // "bundle", so the receiving activity must read that bundle first.
                    intent.putExtra("bundle",bundle);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
