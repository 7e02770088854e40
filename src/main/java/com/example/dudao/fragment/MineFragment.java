/*
 * Shows the user's personal page: a top bar, avatar, nickname, intro text, a VIP badge and a set
 * of entry rows that open other screens. The view tree is inflated once and cached, and onResume
 * fills it through getMineInfo whenever a network is available. getMineInfo signs the current user
 * ID with the stored random value and posts the request; a response with flag "1" fills the views.
 * onClick checks the network and login state before each screen starts. Screens started with
 * request code 0 lead to onActivityResult, which renews random and sign and then either shows the
 * logged-out state or fetches again.
 */
package com.example.dudao.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.activity.ui.AboutOurActivity;
import com.example.dudao.activity.ui.AuthorCrowdMyActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.MyCartActivity;
import com.example.dudao.activity.ui.MyCollectActivity;
import com.example.dudao.activity.ui.MyMedalActivity;
import com.example.dudao.activity.ui.MyOrderActivity;
import com.example.dudao.activity.ui.MyPublishActivity;
import com.example.dudao.activity.ui.MyTwoDimensionalCode;
import com.example.dudao.activity.ui.MyWalletActivity;
import com.example.dudao.activity.ui.SetActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.RoundImageView;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
@SuppressLint("NewApi")
public class MineFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root view inflated on the first onCreateView only; later calls return it unchanged, so
	 * initView and the first random value run once per fragment instance.
	 */
	private View layout;
	private ImageView imgBack;// back键
	private TextView title;// 标题

	/**
	 * Taken from getActivity() on first inflate and used for intents, toasts and network checks.
	 */
	Context context;// 上下文
	/**
	 * Shared by most onClick branches; each click overwrites it with the intent it is about to
	 * start.
	 */
	private Intent intent;
	private String userId;// 用户id
	/**
	 * Filled from the response in getMineInfo; note that nickname is this String while nickName is
	 * the TextView, differing only in case.
	 */
	protected String nickname;// 昵称
	protected String userImage;// 用户头像
	protected String profile;// 简介

	private Dialog pb;// 进度条
	protected TextView nickName;// 用户昵称
	/**
	 * imgAvator shows the downloaded picture; imgAvators is shown in its place only when
	 * onActivityResult finds no logged-in user.
	 */
	private RoundImageView imgAvator;// 用户头像
	private CircleImageView imgAvators;// 用户头像
	private TextView tvIntro;// 用户简介
	private ImageView imgVip;// vip标志

	/**
	 * Derived from the user ID and random; getMineInfo recomputes it on every call, so its stored
	 * value only matters until the next request.
	 */
	private String sign;
	/**
	 * Length-32 value made on first inflate and renewed only in onActivityResult for request code
	 * 0, so repeated onResume calls sign with the same random.
	 */
	private String random;
	/**
	 * Never assigned in this class, so every createRandom call here passes false.
	 */
	private boolean numberDecimal;

	/**
	 * Returning the cached layout keeps the views, listeners and random value from the first
	 * inflate; only the first call reads the user ID and builds the listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout != null) {
			return layout;
		} else {
			layout = inflater.inflate(R.layout.fragment_mine, container, false);
			context = getActivity();

			userId = BaseApplication.getUserID();// 用户id

			random = RandomActivity.createRandom(numberDecimal, 32);

			/** 初始化控件 */
			initView();
		}
		return layout;
	}

	/**
	 * Runs on every resume, so the profile is fetched again each time the page comes back; with no
	 * network only a toast shows and the views keep their last text.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 判断网络是否可用
		if (BaseApplication.isNetworkAvailable(context)) {
			/** 获取个人信息 */
			getMineInfo();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/** 初始化控件 */
	private void initView() {

		// The shared top bar's back button is hidden and its title is fixed for this page.
		imgBack = (ImageView) layout.findViewById(R.id.img_back);
		title = (TextView) layout.findViewById(R.id.topbar_title);

		imgBack.setVisibility(View.GONE);
		title.setText("个人");

		// Every row registers this fragment as listener, and onClick dispatches on the view id, so
		// a new row needs both a listener here and a case there.
		layout.findViewById(R.id.layout_set).setOnClickListener(this);// 设置按钮
		layout.findViewById(R.id.layout_person).setOnClickListener(this);// 个人信息

		imgAvator = (RoundImageView) layout.findViewById(R.id.my_avator);
		imgAvators = (CircleImageView) layout.findViewById(R.id.my_avators);
		nickName = (TextView) layout.findViewById(R.id.nick_name);
		tvIntro = (TextView) layout.findViewById(R.id.tv_intro);
		imgVip = (ImageView) layout.findViewById(R.id.img_vip);

		layout.findViewById(R.id.layout_order).setOnClickListener(this);// 全部订单
		layout.findViewById(R.id.layout_dfk).setOnClickListener(this);// 待付款
		layout.findViewById(R.id.layout_dsh).setOnClickListener(this);// 待收货
		layout.findViewById(R.id.layout_sh).setOnClickListener(this);// 已收货
		layout.findViewById(R.id.layout_car).setOnClickListener(this);// 购物车
		layout.findViewById(R.id.layout_collect).setOnClickListener(this);// 收藏
		layout.findViewById(R.id.layout_wallet).setOnClickListener(this);// 我的钱包
		layout.findViewById(R.id.layout_message).setOnClickListener(this);// 消息中心
		layout.findViewById(R.id.layout_publish).setOnClickListener(this);// 我的发布
		layout.findViewById(R.id.layout_about).setOnClickListener(this);// 关于我们
		layout.findViewById(R.id.layout_crowd).setOnClickListener(this);// 众筹管理
		layout.findViewById(R.id.img_two_code).setOnClickListener(this);//二维码
		layout.findViewById(R.id.img_more).setOnClickListener(this);//更多设置
		layout.findViewById(R.id.layout_Medal).setOnClickListener(this);//勋章

		// 判断有没有登录
		if (BaseApplication.getUserID().equals("")) {
			nickName.setText("未登录");
			tvIntro.setText("暂无简介");
		}
	}

	/** 获取个人信息 */
	private void getMineInfo() {
		// The sign is rebuilt from the user ID read at call time, so a login or logout since the
		// last call is reflected.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

		String url = Contants.URL_SHAOPU;

		RequestParams params = new RequestParams();

		// The request body is built by ToolsUtil from a request code, the sign and random, and
		// sent as the single form field inputStr to Contants.URL_SHAOPU.
		String str = ToolsUtil.getDataStrgMyInfo("0601", sign, random);

		params.put("inputStr", str);

		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				try {
					if (json != null) {
						JSONObject object = new JSONObject(json);

						// getString throws JSONException when a key is missing; that is caught
						// below and only printed, so the views stay as they were. Only flag
						// decides what happens; msg is read but not shown.
						String msg = object.getString("msg");
						String flag = object.getString("flag");
						// Any flag other than "1" changes nothing on screen.
						if (flag.equals("1")) {
							userImage = object.getString("userImage");
							nickname = object.getString("nickName");
							profile = object.getString("profile");
							// 判断有没有登录
							if (BaseApplication.getUserID().equals("")) {
								nickName.setText("未登录");
								tvIntro.setText("暂无简介");
								imgVip.setVisibility(View.GONE);
							} else {
								// The first character of userImage is dropped before it is
								// appended to Contants.DUDAO, so "/a.jpg" becomes DUDAO + "a.jpg".
								// An empty userImage shows the loader's empty-URI picture.
								ImageLoader.getInstance().displayImage(
										userImage.equals("") ? "" : Contants.DUDAO
												+ userImage.substring(1,
														userImage.length()),
										imgAvator);
								// Logs the raw userImage path before the prefix is stripped, which
								// helps compare it with the URL built above.
								Log.e("imgAvator============",
										"imgAvator============="
												+ userImage);
								nickName.setText(nickname);
								// Both an empty profile and the literal text "null" show the
								// placeholder intro.
								if (profile.equals("")||profile.equals("null")||profile.equals(null)) {
									tvIntro.setText("暂无简介");
								} else {
									tvIntro.setText(profile);
								}
								// The badge depends only on being logged in with flag "1"; no
								// response field controls it.
								imgVip.setVisibility(View.VISIBLE);
							}
						}
					} else {
						// Reached when the callback gets a null body; a non-null body that is not
						// valid JSON goes to the catch instead.
						Toast.makeText(getActivity(), "网络发生异常,请重新尝试提交",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {
				// Failures are only logged; the user sees no message and the views keep their
				// previous contents.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Each case checks the network first, then login; a logged-out user goes to LoginActivity
		// with request code 0, so returning from login triggers onActivityResult and a refresh.
		switch (view.getId()) {
		case R.id.layout_set:// 设置
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, SetActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// The person row, the more button and the settings row all open SetActivity with request
		// code 0.
		case R.id.layout_person:// 个人主页
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, SetActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_two_code:// 二维码
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyTwoDimensionalCode.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_more:// 更多
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, SetActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// Opened with startActivity, so returning from the order list does not reach
		// onActivityResult; the crowd and publish rows behave the same way.
		case R.id.layout_order:// 全部订单
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyOrderActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_dfk:// 待付款
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// The pending-payment row passes mode 1 in a Bundle stored under the key
					// "bundle"; the next two rows pass 2 and 3, while the full order row passes no
					// bundle. Starting through context means this fragment gets no result back.
					Intent i = new Intent(context, MyOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mode", 1);
					i.putExtra("bundle", bundle);
					context.startActivity(i);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_dsh:// 待收货
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Intent i = new Intent(context, MyOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mode", 2);
					i.putExtra("bundle", bundle);
					context.startActivity(i);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_sh:// 已收货
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Intent i = new Intent(context, MyOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("mode", 3);
					i.putExtra("bundle", bundle);
					context.startActivity(i);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_car:// 购物车
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyCartActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_collect:// 收藏
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyCollectActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_crowd:// 众筹管理
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, AuthorCrowdMyActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.layout_wallet:// 我的钱包
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyWalletActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_Medal:// 我的勋章
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyMedalActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.layout_message:// 消息中心
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MessagesCenterActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_publish:// 我的发布
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyPublishActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// The only entry that opens without a login check; it still needs a network.
		case R.id.layout_about:// 关于我们
			if (BaseApplication.isNetworkAvailable(getActivity())) {
				intent = new Intent(context, AboutOurActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Any return from request code 0 counts, whatever resultCode is, so backing out of login or
	 * settings also runs this refresh.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// A fresh random and sign are made here; getMineInfo then recomputes the sign from
			// this new random.
			random = RandomActivity.createRandom(numberDecimal, 32);
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

			if (BaseApplication.getUserID().equals("")) {
				nickName.setText("未登录");
				tvIntro.setText("暂无简介");
				// INVISIBLE keeps the loaded avatar's space in the layout while the placeholder
				// imgAvators is shown.
				imgAvator.setVisibility(View.INVISIBLE);
				imgAvators.setVisibility(View.VISIBLE);
				imgVip.setVisibility(View.GONE);
			} else {
				// Restores the downloaded avatar view before fetching, reversing the logged-out
				// swap above.
				imgAvator.setVisibility(View.VISIBLE);
				imgAvators.setVisibility(View.GONE);
				/** 获取个人信息 */
				getMineInfo();
			}
		}
	}
}
