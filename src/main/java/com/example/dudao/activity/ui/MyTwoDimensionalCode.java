/*
 * Extends BaseActivity but calls none of its permission code. onCreate fills the shared
 * title_screen layout with the title 我的二维码 and wires up its back arrow.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;

/** 我的二维码: the title bar and its back arrow. */
public class MyTwoDimensionalCode extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_screen);
        ((TextView) findViewById(R.id.topbar_title)).setText("我的二维码");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing drops this screen from the back stack, returning to whatever opened
                // it.
                finish();
            }
        });
    }
}
