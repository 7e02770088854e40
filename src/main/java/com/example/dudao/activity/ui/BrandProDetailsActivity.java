package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;

/**
 * 商品详情: the title bar and its back arrow. Its comment screens post to mHandler when they
 * close; there is nothing here to refresh.
 */
public class BrandProDetailsActivity extends BaseActivity {
    public static Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_screen);
        ((TextView) findViewById(R.id.topbar_title)).setText("商品详情");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
