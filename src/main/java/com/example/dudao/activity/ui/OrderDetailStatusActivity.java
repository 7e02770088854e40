/*
 * Shows the detail screen for one order and runs the actions allowed at that order's status.
 * onCreate reads the order id from the launching intent, creates a random value and a signature,
 * and binds the views. Each onResume then sends two independent requests: one fetches the
 * customer-service id, the other fetches the order details. The detail response fills the labels
 * and sets the integer orderStatus. That status decides the button texts and visibility in
 * getOrderDetailInfo, and the same value picks the action in onClick, so the two switches must
 * stay in step. Actions either open another screen with a "bundle" extra, or send a status change
 * or delete request whose success reloads the details or closes the screen.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.BooksBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToastUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
@SuppressLint("NewApi")
public class OrderDetailStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * layQrsh is the tappable container (id layout3) around the main button tv_pay, and onClick
     * dispatches on the container's id. layWuliu and line are shown only for the statuses that
     * display delivery text; layAddress is hidden for closed or unpaid orders.
     */
    private RelativeLayout layQrsh, relativeLayout3, layAddress, layWuliu;
    /**
     * tv_check_wuliu and tv_shfw are secondary buttons whose text and action change with
     * orderStatus. deleteOrder holds the top-right tv_save view, which onCreate hides.
     */
    private TextView tv_check_wuliu, tv_shfw, proSpec, orderNo, placeOrderDate, sjPayment, tv_pay, freight, vipDiscount, tvCopy,
            originalPrice, totalAmount, shrName, shrPhone, shrAddress, proName, proPrice, proNum, orderState, daoDadi, deleteOrder,
            companyName, wlno;
    /**
     * orderId comes from the launching bundle and stays null when there is none. It signs the
     * detail and customer requests and goes to the logistics and comment screens. The payment,
     * delete, progress and after-sale actions use orderno from the response instead.
     */
    private String title, userId, orderId;
    private XCRoundRectImageView imgCommLogo;
    private View line;
    /**
     * Created once in onCreate as a 32-character value and passed into every request string this
     * screen builds, so all signatures share it for the screen's lifetime.
     */
    private String random;
    /**
     * Nothing in this class assigns it, so createRandom always receives the default false.
     */
    private boolean numberDecimal;
    Context context;
    /**
     * sign holds the most recent signature. getOrderDetailInfo, deleteOrder and the status changes
     * overwrite it, while getCustomerInfo and getProInfo send whatever value was set last. orderno
     * and orderPrice come from the detail response, and customerId stays null until the 0645
     * response reports flag 1.
     */
    private String sign, orderno, orderPrice, deductiblecoin, customerId;
    private Dialog dialog;
    /**
     * Stays 0 until the first detail response is parsed, and every status switch in onClick reads
     * this value.
     */
    public int orderStatus;
    /**
     * Refilled by each getBooksDetail response; only its first entry is forwarded.
     */
    private List<BooksBean> BooksList = new ArrayList<BooksBean>();
    private String strIsCollect, strProName;
    /**
     * Set by getProInfo from the product response and forwarded to the product detail screen.
     */
    protected String strGoodsId, strShopId, strImgUrl, strLogoUrl, strGoodsName, strPrice, strFreight;
    /**
     * goodsId and proLogo come from the detail response; goodsId selects the product or book when
     * the name is tapped.
     */
    protected String goodsId, proLogo;
    public String commodityId;
    protected String commodityType, status;
    /**
     * Delivery fields are set only when the response has a non-empty deliveryInfo; otherwise they
     * keep earlier values or null. wcontext is the text shown in daoDadi for shipped and
     * after-sale statuses.
     */
    protected String mailNo, tel, time, wcontext, expTextName;
    protected String strproName, strOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status and navigation bars are made translucent, so the layout
        // draws behind them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.order_details_activity);
        // Kept so that anonymous HTTP and click callbacks can show toasts and start activities.
        context = this;
        findViewById(R.id.img_back).setOnClickListener(this);
        userId = BaseApplication.getUserID();
        // The random value must exist before the signature, because the signature is computed over
        // the user id and this value.
        random = RandomActivity.createRandom(numberDecimal, 32);
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
        deleteOrder = (TextView) findViewById(R.id.tv_save);
        deleteOrder.setOnClickListener(this);
        // Hidden at start; nothing in this class makes it visible again.
        deleteOrder.setVisibility(View.GONE);
        // The caller must put the order id under "orderId" inside a Bundle stored as the extra
        // "bundle"; otherwise orderId stays null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        // Views are bound only once here; the requests that fill them run in onResume, so every
        // return to this screen shows fresh data.
        initView();
    }

    @Override
    protected void onResume() {
        // Both requests are sent on every resume, so coming back from payment, comment or
        // after-sale screens reloads the order. The two responses write separate fields.
        getCustomerInfo();
        // 获取订单详情
        getOrderDetailInfo();
        super.onResume();
    }

    /**
     * 控件赋值
     */
    private void initView() {
        findViewById(R.id.img_04).setOnClickListener(this);
        findViewById(R.id.tv_07).setOnClickListener(this);
        findViewById(R.id.iv_more1).setOnClickListener(this);
        // orderState is the headline status label that the detail switch rewrites for each known
        // status.
        orderState = (TextView) findViewById(R.id.order_state);

        line = findViewById(R.id.line2);
        layAddress = (RelativeLayout) findViewById(R.id.layout_address);
        companyName = (TextView)findViewById(R.id.tv_company_name);
        wlno = (TextView)findViewById(R.id.tv_odd_num);
        layWuliu = (RelativeLayout) findViewById(R.id.layout_wl);
        daoDadi = (TextView) findViewById(R.id.tv_03);
        shrName = (TextView) findViewById(R.id.tv_shr_name);
        shrPhone = (TextView) findViewById(R.id.tv_shr_phone);
        shrAddress = (TextView) findViewById(R.id.tv_shr_address);
        imgCommLogo = (XCRoundRectImageView) findViewById(R.id.img_03);
        proName = (TextView) findViewById(R.id.tv_pro_name);
        proSpec = (TextView) findViewById(R.id.tv_pro_theme);
        proPrice = (TextView) findViewById(R.id.tv_pro_price);
        proNum = (TextView) findViewById(R.id.tv_pro_num);
        tvCopy = (TextView) findViewById(R.id.tv_copy2);
        totalAmount = (TextView) findViewById(R.id.tv_total_amount);
        originalPrice = (TextView) findViewById(R.id.tv_original_price);
        vipDiscount = (TextView) findViewById(R.id.tv_vip_discount);
        freight = (TextView) findViewById(R.id.tv_freight);
        sjPayment = (TextView) findViewById(R.id.tv_sj_payment);
        placeOrderDate = (TextView) findViewById(R.id.tv_place_order_date);
        orderNo = (TextView) findViewById(R.id.tv_order_no);
        tv_shfw = (TextView) findViewById(R.id.tv_shfw);
        tv_check_wuliu = (TextView) findViewById(R.id.tv_check_wuliu);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        layQrsh = (RelativeLayout) findViewById(R.id.layout3);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        // These registrations make the copy link, product name, main button row, secondary buttons
        // and the chat row reach onClick's id switch.
        tvCopy.setOnClickListener(this);
        proName.setOnClickListener(this);
        layQrsh.setOnClickListener(this);
        tv_check_wuliu.setOnClickListener(this);
        tv_shfw.setOnClickListener(this);
        relativeLayout3.setOnClickListener(this);
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetailInfo() {
        // The signature is rebuilt over user id, random and orderId, replacing the field, and
        // ToolsUtil packs it with code "0603" and random into the single inputStr form field.
        sign = RSAUtils.getSignOrderDetail(BaseApplication.getUserID(), random, orderId);
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        String dataOrderDetail = ToolsUtil.getDataOrderDetail("0603", sign, random);
        requestParams.put("inputStr", dataOrderDetail);
        Log.e("requestParams=+++++++", "" + requestParams);
        // All parsing happens in onSuccess. onFailure is empty, so a failed request leaves the
        // views as they were.
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                // A null body is treated as a network error and only produces a toast.
                if (json != null) {
                    try {
                        Log.e("json=0603++++++++++", "" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        // msg and flag are read only as presence checks: a missing key throws
                        // JSONException and skips the whole update, and flag's value is not
                        // checked.
                        jsonObject.getString("msg");
                        jsonObject.getInt("flag");
                        JSONObject objInputinfo = jsonObject.getJSONObject("data");

                        // deliveryInfo is first read as a string. An empty string skips the
                        // delivery block and leaves earlier delivery values in place; anything
                        // else is parsed as an object. A missing key throws and aborts the update.
                        if (!jsonObject.getString("deliveryInfo").equals("")) {

                            JSONObject objTransport = jsonObject.getJSONObject("deliveryInfo");
                            mailNo = objTransport.getString("mailNo");
                            expTextName = objTransport.getString("expTextName");
                            tel = objTransport.getString("tel");
                            status = objTransport.getString("status");
                            // MessageList is expected to be a single object, and only its context
                            // and time are read.
                            JSONObject objdata = objTransport.getJSONObject("MessageList");
                            wcontext = objdata.getString("context");
                            time = objdata.getString("time");
                        }

                        // orderno and orderPrice are kept for the payment, delete and progress
                        // actions, and commodityId is kept for the comment and confirm screens.
                        orderno = objInputinfo.getString("orderNo");
                        orderPrice = objInputinfo.getString("orderPrice");
                        commodityId = objInputinfo.getString("commodityId");
                        shrName.setText(objInputinfo.getString("receiver"));
                        shrPhone.setText(objInputinfo.getString("mobileNo"));
                        shrAddress.setText("收货地址:" + objInputinfo.getString("address"));
                        proLogo = objInputinfo.getString("commodityLogo");
                        strProName = objInputinfo.getString("commodityName");
                        deductiblecoin = objInputinfo.getString("deductiblecoin");
                        // An empty logo path shows the placeholder. Otherwise the first character
                        // is dropped before joining with Contants.DUDAO, so "/img/a.jpg" becomes
                        // DUDAO + "img/a.jpg".
                        if ("".equals(objInputinfo.getString("commodityLogo"))) {
                            imgCommLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
                        } else {
                            ImageLoader.getInstance().displayImage(Contants.DUDAO + objInputinfo.getString("commodityLogo").substring(1), imgCommLogo);
                        }
                        proName.setText(objInputinfo.getString("commodityName"));
                        // commodityType "1" labels the spec as author, and any other type labels
                        // it as spec; onClick also uses "0" to mean goods and anything else to
                        // mean book.
                        if (objInputinfo.getString("commodityType").equals("1")) {
                            proSpec.setText("作者:" + objInputinfo.getString("commoditySpec"));
                        } else {
                            proSpec.setText("规格:" + objInputinfo.getString("commoditySpec"));
                        }
                        proPrice.setText(objInputinfo.getString("commodityPrice"));
                        proNum.setText(objInputinfo.getString("commodityNum"));
                        // Total and original price get a currency prefix, the discount shows
                        // deductiblecoin with a minus and freight with a plus, and sjPayment shows
                        // orderPrice without a sign.
                        totalAmount.setText("¥ " + objInputinfo.getString("commodityTotal"));
                        originalPrice.setText("¥ " + objInputinfo.getString("commodityPrice"));

                        vipDiscount.setText("-¥ " + objInputinfo.getString("deductiblecoin"));
                        freight.setText("+¥ " + objInputinfo.getString("commodityFreight"));
                        sjPayment.setText(objInputinfo.getString("orderPrice"));
                        placeOrderDate.setText(objInputinfo.getString("createTime"));
                        orderNo.setText(objInputinfo.getString("orderNo"));
                        strproName = objInputinfo.getString("commodityName");
                        commodityType = objInputinfo.getString("commodityType");
                        goodsId = objInputinfo.getString("goodsId");

                        // org.json's getInt also accepts numeric strings; a value that is not
                        // numeric throws and leaves the switch unrun.
                        orderStatus = objInputinfo.getInt("orderStatus");

                        // Each case changes only the views it names, so untouched views keep their
                        // layout defaults or whatever an earlier load set. For example,
                        // tv_check_wuliu stays visible after a reload that moves the order from 0
                        // to 1. Statuses with no case, such as 7 or 8, change nothing.
                        switch (orderStatus) {
                            // Cases -2 and -1 differ only in the label; both turn the main button
                            // into delete, recolour it and hide the address, logistics and
                            // divider.
                            case -2:
                                orderState.setText("库存不足，交易关闭");
                                tv_pay.setText("删除订单");
                                tv_pay.setTextColor(context.getResources().getColor(R.color.order_go_pay));
                                layQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
                                layAddress.setVisibility(View.GONE);
                                layWuliu.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                break;
                            case -1:
                                orderState.setText("交易关闭");
                                tv_pay.setText("删除订单");
                                tv_pay.setTextColor(context.getResources().getColor(R.color.order_go_pay));
                                layQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
                                layAddress.setVisibility(View.GONE);
                                layWuliu.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                break;
                            // Unpaid orders show pay on the main button and turn tv_check_wuliu
                            // into cancel, which onClick maps to a status change to "-1".
                            case 0:
                                orderState.setText("待付款");
                                tv_pay.setText("支付订单");
                                layAddress.setVisibility(View.GONE);
                                layWuliu.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                tv_shfw.setVisibility(View.GONE);
                                tv_check_wuliu.setText("取消订单");
                                tv_check_wuliu.setVisibility(View.VISIBLE);
                                break;
                            // Cases 1 and 4 set the same views; the main button only shows a local
                            // reminder toast.
                            case 1:
                                orderState.setText("待发货");
                                tv_pay.setText("等待发货");
                                layWuliu.setVisibility(View.GONE);
                                tv_shfw.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                break;
                            // Cases 2 and 5 show after-sale progress with the latest delivery
                            // text; onClick opens progress with serviceType "0" for both.
                            case 2:
                                orderState.setText("售后中");
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                tv_pay.setText("查看进度");
                                break;
                            // Cases 3 and 6 add delete on tv_check_wuliu beside the progress
                            // button.
                            case 3:
                                orderState.setText("退款成功");
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                tv_pay.setText("查看进度");
                                tv_check_wuliu.setText("删除订单");
                                tv_check_wuliu.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                orderState.setText("待发货");
                                tv_pay.setText("等待发货");
                                layWuliu.setVisibility(View.GONE);
                                tv_shfw.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                break;
                            case 5:
                                orderState.setText("售后中");
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                tv_pay.setText("查看进度");
                                break;
                            case 6:
                                orderState.setText("退款成功");
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                tv_pay.setText("查看进度");
                                tv_check_wuliu.setText("删除订单");
                                tv_check_wuliu.setVisibility(View.VISIBLE);
                                break;
                            // Shipped orders make the main button confirm receipt and
                            // tv_check_wuliu open logistics.
                            case 9:
                                orderState.setText("待收货");
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                tv_check_wuliu.setVisibility(View.VISIBLE);
                                tv_pay.setText("确认收货");
                                tv_check_wuliu.setText("查看物流");
                                tv_check_wuliu.setVisibility(View.VISIBLE);
                                break;
                            // Case 10 is the only status that shows tv_shfw, here labelled delete,
                            // alongside comment and after-sale buttons.
                            case 10:
                                orderState.setText("待评价");
                                tv_pay.setText("评价");
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                tv_shfw.setText("删除订单");
                                tv_shfw.setVisibility(View.VISIBLE);
                                tv_check_wuliu.setText("售后服务");
                                tv_check_wuliu.setVisibility(View.VISIBLE);
                                break;
                            // Completed orders get delete on the main button and after-sale
                            // service on tv_check_wuliu.
                            case 11:
                                orderState.setText("已完成");
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                tv_pay.setText("删除订单");
                                tv_pay.setTextColor(context.getResources().getColor(R.color.order_go_pay));
                                layQrsh.setBackground(context.getResources().getDrawable(R.drawable.my_order_copy));
                                tv_check_wuliu.setText("售后服务");
                                tv_check_wuliu.setVisibility(View.VISIBLE);
                                break;
                            // Cases 12 and 13 set the same views, but onClick sends serviceType
                            // "0" for 12 and "1" for 13.
                            case 12:
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                orderState.setText("售后中");
                                tv_pay.setText("查看进度");
                                break;
                            case 13:
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                orderState.setText("售后中");
                                tv_pay.setText("查看进度");
                                break;
                            // Case 14 shows progress with serviceType "1" and adds delete on
                            // tv_check_wuliu.
                            case 14:
                                orderState.setText("售后完成");
                                daoDadi.setText(wcontext);
                                layWuliu.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                tv_pay.setText("查看进度");
                                tv_check_wuliu.setText("删除订单");
                                tv_check_wuliu.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        // On a parse error, views set before the failing key keep their new values
                        // and later ones keep their old ones.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json) {
            }
        });
    }

    /**
     * Fetches the customer-service account that the chat row opens.
     */
    private void getCustomerInfo() {
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // This request reuses the sign field as it stands: on the first resume it is the onCreate
        // signature, and later it is whatever the last signed request left.
        String cusInfo = ToolsUtil.getCustomer("0645", sign, random, orderId);
        requestParams.put("inputStr", cusInfo);
        Log.e("requestParams0645======", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        Log.e("json0645============", "" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        String msg = jsonObject.getString("msg");
                        int flag = jsonObject.getInt("flag");
                        // With flag 1 the "customer" value becomes the chat target; any other flag
                        // shows the server's msg.
                        if (flag == 1) {
                            customerId = jsonObject.getString("customer");
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
                Log.e("onFailure", "请求失败0645=============");
            }
        });
    }


    @Override
    public void onClick(View v) {
        Bundle bundle;
        Intent intent;
        switch (v.getId()) {
            case R.id.layout3:
                // The main button's action depends on the status: delete, pay, remind, progress,
                // confirm receipt or comment.
                switch (orderStatus) {
                    case -2:
                        // 删除订单接口
                        deleteOrder(orderno);
                        break;
                    case -1:
                        // 删除订单接口
                        deleteOrder(orderno);
                        break;
                    // The payment screen receives orderno and orderPrice under lowercase keys
                    // inside the "bundle" extra.
                    case 0:
                        // 支付订单
                        Intent intent1 = new Intent(context, GoPayActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("orderno", orderno);
                        bundle1.putString("orderprice", orderPrice);
                        intent1.putExtra("bundle", bundle1);
                        context.startActivity(intent1);
                        break;
                    // No request is sent; the reminder is only a toast shown for 3000
                    // milliseconds.
                    case 1:
                        ToastUtil.showToast(context, "已催促卖家发货，请耐心等待~", 3000);
                        break;
                    // Progress screens receive orderno under the key "orderId". serviceType is "0"
                    // for statuses 2, 3, 5, 6 and 12, and "1" for 13 and 14.
                    case 2:
                        Intent intent2 = new Intent();
                        intent2.setClass(context, CheckProgressActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("orderId", orderno);
                        bundle2.putString("serviceType", "0");
                        intent2.putExtra("bundle", bundle2);
                        context.startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent();
                        intent3.setClass(context, CheckProgressActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("orderId", orderno);
                        bundle3.putString("serviceType", "0");
                        intent3.putExtra("bundle", bundle3);
                        context.startActivity(intent3);
                        break;
                    case 4:
                        ToastUtil.showToast(context, "已催促卖家发货，请耐心等待~", 3000);
                        break;
                    case 5:
                        Intent intent5 = new Intent();
                        intent5.setClass(context, CheckProgressActivity.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("orderId", orderno);
                        bundle5.putString("serviceType", "0");
                        intent5.putExtra("bundle", bundle5);
                        context.startActivity(intent5);
                        break;
                    case 6:
                        Intent intent6 = new Intent();
                        intent6.setClass(context, CheckProgressActivity.class);
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("orderId", orderno);
                        bundle6.putString("serviceType", "0");
                        intent6.putExtra("bundle", bundle6);
                        context.startActivity(intent6);
                        break;
                    // Only opens the confirmation dialog; the status change is sent from the
                    // dialog's confirm button.
                    case 9:
                        // 确认收货
                        show_affirm_sh(v.findViewById(R.id.iv_more1), context);
                        break;
                    // The comment screen is started for request code 8 with flag 11, and
                    // onActivityResult closes this screen when it returns.
                    case 10: // 评价
                        Intent in = new Intent(context, MyCommentActivity.class);
                        bundle = new Bundle();
                        bundle.putString("commodityId", commodityId);
                        bundle.putString("proLogo", proLogo);
                        bundle.putString("strproName", strproName);
                        bundle.putString("orderId", orderId);
                        bundle.putInt("flag", 11);
                        in.putExtra("bundle", bundle);
                        startActivityForResult(in, 8);
                        break;
                    case 11:
                        // 删除订单
                        deleteOrder(orderno);
                        break;
                    case 12:
                        //12 售后
                        Intent intent12 = new Intent();
                        intent12.setClass(context, CheckProgressActivity.class);
                        Bundle bundle12 = new Bundle();
                        bundle12.putString("orderId", orderno);
                        bundle12.putString("serviceType", "0");
                        intent12.putExtra("bundle", bundle12);
                        context.startActivity(intent12);
                        break;
                    case 13:
                        Intent intent13 = new Intent();
                        intent13.setClass(context, CheckProgressActivity.class);
                        Bundle bundle13 = new Bundle();
                        bundle13.putString("orderId", orderno);
                        bundle13.putString("serviceType", "1");
                        intent13.putExtra("bundle", bundle13);
                        context.startActivity(intent13);
                        break;
                    case 14:
                        Intent intent14 = new Intent();
                        intent14.setClass(context, CheckProgressActivity.class);
                        Bundle bundle14 = new Bundle();
                        bundle14.putString("orderId", orderno);
                        bundle14.putString("serviceType", "1");
                        intent14.putExtra("bundle", bundle14);
                        context.startActivity(intent14);
                        break;
                    default:
                        break;
                }
                break;
            // Logistics receives orderId, not orderno, under the key "orderno", together with the
            // product logo.
            case R.id.iv_more1:
                Intent intents = new Intent(context, WuliuMessageActivity.class);
                Bundle bundles = new Bundle();
                bundles.putString("orderno", orderId);
                bundles.putString("prologo", proLogo);
                intents.putExtra("bundle", bundles);
                context.startActivity(intents);
                break;
            case R.id.tv_pro_name:
                // commodityType is null until the first detail response arrives, so a tap before
                // then does nothing.
                if (commodityType == null) {
                    break;
                }
                if (BaseApplication.isNetworkAvailable(context)) {
                    // Type "0" loads product details; any other type loads book details. Both use
                    // goodsId from the order.
                    if (commodityType.equals("0")) {
                        getProInfo(goodsId);
                    } else {
                        getBooksDetail(goodsId);
                    }
                } else {
                    Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.relativeLayout3:
                // The chat target is customerId, which is still null if the 0645 response has not
                // arrived or did not report flag 1.
                if (BaseApplication.isNetworkAvailable(this)) {
                    intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("userId", customerId);
                    intent.putExtra("chatToName", "客服");
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_copy2: // 复制订单单号
                // Copies the order number as displayed, trimmed, into the clipboard through the
                // android.text ClipboardManager.
                strOrderNo = orderNo.getText().toString().trim();
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(strOrderNo);
                Toast.makeText(context, "下单单号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_check_wuliu:
                // The secondary button's action follows the label set for the same status: cancel,
                // delete, logistics or after-sale.
                switch (orderStatus) {

                    case 0:
                        // 取消订单接口
                        sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(), random, orderno, "-1");
                        ModOrderStatus(sign);
                        break;
                    case 3:
                        // 删除订单接口
                        deleteOrder(orderno);
                        break;
                    case 6:
                        // 删除订单接口
                        deleteOrder(orderno);
                        break;
                    case 9:
                        // 查看物流
                        Intent intent9 = new Intent(context, WuliuMessageActivity.class);
                        Bundle bundle9 = new Bundle();
                        bundle9.putString("orderno", orderId);
                        bundle9.putString("prologo", proLogo);
                        intent9.putExtra("bundle", bundle9);
                        context.startActivity(intent9);
                        break;
                    // Cases 10 and 11 both open after-sale service with orderno under "orderId".
                    case 10:
                        // 售后服务
                        Intent intents10 = new Intent(context, AfterServiceActvity.class);
                        Bundle bundles10 = new Bundle();
                        bundles10.putString("orderId", orderno);
                        intents10.putExtra("bundle", bundles10);
                        context.startActivity(intents10);
                        break;

                    case 11:
                        Intent intents11 = new Intent(context, AfterServiceActvity.class);
                        Bundle bundles11 = new Bundle();
                        bundles11.putString("orderId", orderno);
                        intents11.putExtra("bundle", bundles11);
                        context.startActivity(intents11);
                        break;
                    case 14:
                        // 删除订单
                        deleteOrder(orderno);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_shfw:
                // tv_shfw is shown only at status 10, where its label is delete, so no other
                // status is handled.
                if (orderStatus == 10) {
                    // 删除订单
                    deleteOrder(orderno);
                }
                break;
        }
    }

    /**
     * 确认收货对话框
     */
    @SuppressLint({"InflateParams", "NewApi"})
    private void show_affirm_sh(View viewById, Context mContext) {
        // Each call replaces the dialog field, which the button listeners dismiss; tapping outside
        // does not close it.
        dialog = new Dialog(mContext, R.style.setAddressDialog);
        // The layout is inflated without a parent because the dialog supplies the window.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.affirm_sh_pop, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Button bt_enter = (Button) contentView.findViewById(R.id.btn_pop_go_set);
        Button bt_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancle);

        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming receipt signs orderId with target status "10". Cancelling at status 0
                // signs orderno with "-1". The success screen opens only after the server accepts
                // the request.
                dialog.dismiss();
                // 修改订单状态
                sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(), random, orderId, "10");
                // The success screen intent is built before the request and gets the strProName
                // value and flag 10; ModOrderStatus starts it only after the server accepts.
                Intent in = new Intent(context, AffirmShSuccessActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("commodityId", commodityId);
                bundle2.putString("proLogo", proLogo);
                bundle2.putString("strproName", strProName);
                bundle2.putString("orderId", orderId);
                bundle2.putInt("flag", 10);
                in.putExtra("bundle", bundle2);
                ModOrderStatus(sign, in);
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and sends nothing.
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves every key, including back, to the dialog's default
                // handling.
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 获取图书详情
     */
    private void getBooksDetail(String bookId) {
        // Fetches one book by id and opens its detail screen; this request carries no signature.
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // Code "0801" with fixed arguments and the book id forms the inputStr string.
        String dataBooksDetail = ToolsUtil.getChoicenessBookStr("0801", "1", "1", "", bookId, "", "");
        requestParams.put("inputStr", dataBooksDetail);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // message, status and total are read only as presence checks; a missing
                        // one throws and nothing opens.
                        jsonObject.getString("message");
                        jsonObject.getString("status");
                        jsonObject.getInt("total");
                        // rows is read as a string and parsed again as a JSONArray; org.json
                        // returns an array value's JSON text here.
                        String rows = jsonObject.getString("rows");
                        JSONArray jsonArray = new JSONArray(rows);
                        // The list is cleared so only this response's rows are kept. The first row
                        // is the one opened, and nothing is opened when the response holds no rows.
                        BooksList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BooksBean booksBean = new BooksBean();
                            // Every row must hold all keys read below; one missing key throws and
                            // ends the whole parse without opening anything.
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            booksBean.setId(jsonObj.getString("id"));
                            booksBean.setCode(jsonObj.getString("code"));
                            booksBean.setPicture(jsonObj.getString("picture"));
                            booksBean.setName(jsonObj.getString("name"));
                            booksBean.setAuthornation(jsonObj.getString("authornation"));
                            booksBean.setAuthorname(jsonObj.getString("authorname"));
                            booksBean.setAuthorsynopsis(jsonObj.getString("authorsynopsis"));
                            booksBean.setPress(jsonObj.getString("press"));
                            booksBean.setIsbn(jsonObj.getString("isbn"));
                            booksBean.setPubdate(jsonObj.getString("pubdate"));
                            booksBean.setPages(jsonObj.getString("pages"));
                            booksBean.setBinding(jsonObj.getString("binding"));
                            booksBean.setFolio(jsonObj.getString("folio"));
                            booksBean.setDescribes(jsonObj.getString("describes"));
                            booksBean.setContent(jsonObj.getString("content"));
                            booksBean.setPrice(jsonObj.getString("price"));
                            booksBean.setStock(jsonObj.getString("stock"));
                            booksBean.setSalesnum(jsonObj.getString("salesnum"));
                            booksBean.setHotnum(jsonObj.getString("hotnum"));
                            booksBean.setIsnew(jsonObj.getString("isnew"));
                            booksBean.setIselite(jsonObj.getString("iselite"));
                            booksBean.setIshot(jsonObj.getString("ishot"));
                            booksBean.setVoiceurl(jsonObj.getString("voiceurl"));
                            booksBean.setTypeId(jsonObj.getString("typeId"));
                            booksBean.setTypeName(jsonObj.getString("typeName"));
                            BooksList.add(booksBean);
                        }
                        if (BooksList.isEmpty()) {
                            return;
                        }
                        // Only the first row is forwarded, under "book"-prefixed keys; sales, hot,
                        // new, elite and type fields are parsed but not sent.
                        Intent intent = new Intent(context, BookDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bookId", BooksList.get(0).getId());
                        bundle.putString("bookImg", BooksList.get(0).getPicture());
                        bundle.putString("bookName", BooksList.get(0).getName());
                        bundle.putString("bookPrice", BooksList.get(0).getPrice());
                        bundle.putString("bookAuthorName", BooksList.get(0).getAuthorname());
                        bundle.putString("bookDescribes", BooksList.get(0).getDescribes());
                        bundle.putString("bookVoiceurl", BooksList.get(0).getVoiceurl());
                        bundle.putString("bookPress", BooksList.get(0).getPress());
                        bundle.putString("bookIsbn", BooksList.get(0).getIsbn());
                        bundle.putString("bookPubdate", BooksList.get(0).getPubdate());
                        bundle.putString("bookPages", BooksList.get(0).getPages());
                        bundle.putString("bookFolio", BooksList.get(0).getFolio());
                        bundle.putString("bookBinding", BooksList.get(0).getBinding());
                        bundle.putString("bookContent", BooksList.get(0).getContent());
                        bundle.putString("bookStock", BooksList.get(0).getStock());
                        bundle.putString("bookAuthornation", BooksList.get(0).getAuthornation());
                        bundle.putString("bookAuthorsynopsis", BooksList.get(0).getAuthorsynopsis());

                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String json) {
            }
        });
    }

    /**
     * 获取商品详情
     */
    private void getProInfo(String goodId) {
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // Uses the sign field as last set, with code "0639", random and the goods id.
        String dataBrandProDet = ToolsUtil.getDataProDet("0639", sign, random, goodId);
        requestParams.put("inputStr", dataBrandProDet);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.getString("msg");
                        jsonObject.getInt("flag");
                        // The flag is not checked; the data object must exist, or parsing stops
                        // with a stack trace.
                        JSONObject objInputinfo = jsonObject.getJSONObject("data");
                        {
                            // The values are stored in fields and then forwarded. goodsId goes out
                            // as "brandId", and shopId is stored but not forwarded.
                            strImgUrl = objInputinfo.getString("imgUrl");
                            strGoodsId = objInputinfo.getString("goodsId");
                            strPrice = objInputinfo.getString("price");
                            strFreight = objInputinfo.getString("freight");
                            strIsCollect = objInputinfo.getString("isCollect");
                            strShopId = objInputinfo.getString("shopId");
                            strGoodsName = objInputinfo.getString("goodsName");
                            strLogoUrl = objInputinfo.getString("logoUrl");

                            Intent intent2 = new Intent();
                            intent2.setClass(context, BrandProDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("brandId", strGoodsId);
                            bundle.putString("brandName", strGoodsName);
                            bundle.putString("brandPrice", strPrice);
                            bundle.putString("brandLogoUrl", strLogoUrl);
                            bundle.putString("brandImgUrl", strImgUrl);
                            bundle.putString("brandFreight", strFreight);
                            bundle.putString("iscollect", strIsCollect);

                            intent2.putExtra("bundle", bundle);
                            startActivity(intent2);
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
            }
        });
    }

    /**
     * 修改订单状态
     */
    private void ModOrderStatus(String signs) {
        // The overload for cancelling opens no follow-up screen.
        ModOrderStatus(signs, null);
    }

    /**
     * Sends the status change; onSuccess, when not null, is started once the server reports flag 1.
     */
    private void ModOrderStatus(String signs, final Intent onSuccess) {
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // The target order and status are carried only inside the signature, so only sign and
        // random go into the code "0629" request string.
        String dataModOrderstatus = ToolsUtil.getDataModOrderStatus("0629", signs, random);
        requestParams.put("inputStr", dataModOrderstatus);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String msg = jsonObject.getString("msg");
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            // Reloading first makes this screen show the new status when the user
                            // returns from the success screen.
                            getOrderDetailInfo();
                            if (onSuccess != null) {
                                context.startActivity(onSuccess);
                            }
                        } else if (flag == 3) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
     * 删除订单
     */
    private void deleteOrder(String orderno) {
        // The parameter shadows the orderno field. The signature covers user id, random and this
        // order number and replaces the sign field.
        sign = RSAUtils.getSigndeleteOrder(BaseApplication.getUserID(), random, orderno);
        String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();
        // Code "0635" with the new signature and random forms the request string.
        String dataDelOrder = ToolsUtil.getDataDelOrder("0635", sign, random);
        requestParams.put("inputStr", dataDelOrder);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.getString("msg");
                        int flag = jsonObject.getInt("flag");
                        // flag 1 closes the screen and then shows a toast through the still-valid
                        // context; any other flag gives no feedback.
                        if (flag == 1) {
                            finish();
                            Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT).show();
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
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 comes from the comment screen and closes this screen whatever the result
        // code; other codes are ignored.
        switch (requestCode) {
            case 8:
                finish();
                break;
            default:
                break;
        }
    }
}
