/*
 * Shows a shop's story by loading a static HTML page into a WebView. The page address is
 * Contants.DUDAO, then "/userfiles/static-html/homeShop/", then the "shopId" argument and ".html".
 * The random value and signature are made here but not sent with the page.
 */
package com.example.dudao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;

/**
 * 店铺故事
 */
public class StoryFragment  extends Fragment {
	private View layout;
	private WebView webView;
	private Context context;
	private Bundle fragmentArgs;
	private String shopId;//店铺id
	private  boolean numberDecimal;
	private String random;
	private String sign;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.activity_story_view, null);
		context = getActivity();
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		fragmentArgs = getArguments();
		// Requires arguments holding "shopId"; a null shop id ends up as "null.html" in the
		// address.
		shopId = fragmentArgs.getString("shopId");
		initView();
		return layout;
	}
    private void initView(){
		webView = (WebView)layout.findViewById(R.id.webview);
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);//使WebView不主动获取焦点
		// For shopId "42" this loads Contants.DUDAO + "/userfiles/static-html/homeShop/42.html".
		webView.loadUrl(Contants.DUDAO+"/userfiles/static-html/homeShop/"+shopId+".html");
	}
}
