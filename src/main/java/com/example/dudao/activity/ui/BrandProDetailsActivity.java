/*
 * Reads the product fields from the "bundle" extra into the header views, then fetches the
 * product's comments from URL_SHAOPU into a ProCommentAdapter. A public static mHandler lets
 * another screen ask for a refresh. onCreate points it at this activity's own handler, which
 * refetches on what 2. onDestroy resets it to a plain Handler only if it still refers to this
 * instance, so a newer copy of the screen keeps its hook. Each request carries an RSAUtils sign
 * over the user id and a random string made once per activity.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.ProCommentAdapter;
import com.example.dudao.bean.ProductComment;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情: the product its caller hands over in the bundle "bundle" (brandId, brandName,
 * brandPrice, brandFreight, brandLogoUrl, brandImgUrl) and the product's comments, fetched with the
 * book comments' command 0104 for the goods id. The comment screen posts what 2 to mHandler when
 * it closes, and the comments are fetched again.
 */
public class BrandProDetailsActivity extends BaseActivity {
    public static Handler mHandler = new Handler();
    /**
     * Made once per activity and reused for every fetch. It is also handed to the adapter, so the
     * adapter receives the same random that the sign was made with.
     */
    private final String random = RandomActivity.createRandom(false, 32);
    private String goodsId;
    private String goodsName;
    private String goodsLogoUrl;
    private Handler ownHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_pro_details_activity);
        ((TextView) findViewById(R.id.topbar_title)).setText("商品详情");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bundle is required. Without the "bundle" extra, or with brandImgUrl missing,
        // onCreate throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        goodsId = bundle.getString("brandId");
        goodsName = bundle.getString("brandName");
        goodsLogoUrl = bundle.getString("brandLogoUrl");
        ((TextView) findViewById(R.id.tv_pro_name)).setText(goodsName);
        ((TextView) findViewById(R.id.tv_pro_price)).setText("¥" + bundle.getString("brandPrice"));
        ((TextView) findViewById(R.id.tv_pro_freight)).setText("运费：¥" + bundle.getString("brandFreight"));
        // a path's first character is dropped before it is joined to DUDAO, as everywhere
        ImageLoader.getInstance().displayImage(Contants.DUDAO + bundle.getString("brandImgUrl").substring(1),
                (ImageView) findViewById(R.id.img_pro));
        mHandler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    getComments();
                }
            }
        };
        getComments();
    }

    @Override
    protected void onDestroy() {
        // Drops refresh messages still queued for this handler, so none run after the activity is
        // gone.
        ownHandler.removeCallbacksAndMessages(null);
        if (mHandler == ownHandler) {
            mHandler = new Handler();
        }
        super.onDestroy();
    }

    /** The product's comments, with the like flags of the user signed in now. */
    private void getComments() {
        // User id and sign are read again on each fetch, so a login change between refreshes shows
        // up in the comments' like flags.
        final String userId = BaseApplication.getUserID();
        final String sign = RSAUtils.getSign(userId, random);
        RequestParams params = new RequestParams();
        params.put("inputStr", ToolsUtil.getDataStr4s(goodsId, "0104", sign, random, 1, 10000));
        HttpUtil.httpclient(Contants.URL_SHAOPU, params, new HttpHandler() {
            @Override
            public void onSuccess(String content) {
                // Each success builds a new adapter rather than updating the old one. An empty
                // rows array makes tv_no_comment visible.
                List<ProductComment> comments = JSON.parseObject(content).getJSONArray("rows").toJavaList(ProductComment.class);
                findViewById(R.id.tv_no_comment).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                ((ListView) findViewById(R.id.lv_pro_comment)).setAdapter(new ProCommentAdapter(BrandProDetailsActivity.this,
                        userId, sign, random, goodsId, goodsName, goodsLogoUrl, comments));
            }

            @Override
            public void onFailure(String content) {
                Toast.makeText(BrandProDetailsActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
