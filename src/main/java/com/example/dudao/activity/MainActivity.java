/*
 * Hosts three tab fragments in one container. select hides the current tab, shows the chosen one
 * or adds it the first time, and marks the matching label selected. Fragments are added under the
 * tag "tab" plus their index, which lets onCreate reuse the fragments the system recreated. A
 * "conflict" extra opens the already-logged-in popup.
 */
package com.example.dudao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.fragment.HomeFragment;
import com.example.dudao.fragment.MineFragment;
import com.example.dudao.fragment.TvFragment;
import com.example.dudao.util.BaseApplication;

/**
 * The launcher: a bottom tab bar over the home, TV and mine tabs. Each tab's fragment is added
 * once and then shown or hidden, so the fragments keep their views.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /** Home, TV and mine. Home is shown first: it copies the stored login into BaseApplication. */
    private final Fragment[] tabs = {new HomeFragment(), new TvFragment(), new MineFragment()};
    private TextView[] tabViews;
    /**
     * Index of the shown tab. It stays -1 until the first select, so nothing is hidden then.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews = new TextView[]{(TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_tv), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // After a restore the fragment manager already holds the old fragments. They replace the
        // fresh ones in tabs and are hidden, so select(0) shows only one. Without this, the new
        // instances would be added again under the same tags, on top of the restored ones.
        if (savedInstanceState != null) {
            FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) {
                    tabs[i] = restored;
                    restore.hide(restored);
                }
            }
            restore.commit();
        }
        select(0);
        if (getIntent().getBooleanExtra("conflict", false)) {
            BaseApplication.getInstance().show_alreadylogin_PopupWindow(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                select(i);
            }
        }
    }

    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.main_content, tabs[index], "tab" + index);
        }
        transaction.commit();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        current = index;
    }
}
