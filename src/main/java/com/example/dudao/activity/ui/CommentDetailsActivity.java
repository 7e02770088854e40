/*
 * Shows one product comment in detail and lets the signed-in user like it, reply to it and delete
 * their own replies. onCreate reads the comment from the launching Intent's "bundle" extra.
 * initView then fills the header, the grid of attached pictures and the like listener, and
 * getHfComment loads the replies into CommentHfAdapter. Every request goes to Contants.URL_SHAOPU
 * as one inputStr parameter, built by ToolsUtil from a command code plus the shared random and
 * sign. After a reply is sent or deleted, the list is reloaded by posting message 1 to mHandler,
 * while the comment and like counters are adjusted locally from their displayed text.
 */
package com.example.dudao.activity.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.bean.ProductCommentHf;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: CommentDetailsActivity 
 * @Description: 评论详情类
 */
public class CommentDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept so the anonymous listeners and HTTP callbacks can pass this activity wherever a Context
	 * is needed.
	 */
	private CommentDetailsActivity context;
	private TextView title; // 标题
	private ScrollView mScrollview;
	private ImageView imgAvator;// 用户头像
	private TextView tvName;// 用户昵称
	private TextView tvContent;// 用户评论内容
	private TextView tvtime; // 评论时间
	private TextView tvLikeNum; // 点赞数
	private ImageView imgLike;// 点赞图片
	private TextView tvCommentNum;// 评论数
	private GridView gridView;
	private ImageView imgLogo;// 商品图片
	private TextView tvGoodsName;// 商品名称
	private MyListView lvCommentHf;// 回复评论列表
	private EditText etWriteComment;// 写评论
	private TextView tvSent; // 发送
	private LinearLayout linear_like;
	private RelativeLayout relGetCoin;

	/**
	 * Holds the replies of the last fetch; CommentHfAdapter keeps a reference to this same list,
	 * so clearing or filling it here changes what the adapter reports.
	 */
	private List<ProductCommentHf> commenetHflist = new ArrayList<ProductCommentHf>();
	private CommentHfAdapter commentHfAdapter;

	private Intent intent;
	/**
	 * Full picture URLs kept in a field so the grid click listener can hand the whole array to the
	 * image pager.
	 */
	private String[] imgUrls2;
	/**
	 * Never assigned, so it is always false when passed to createRandom.
	 */
	private boolean numberDecimal;
	private String random;
	private String userId;
	private String sign;
	private String commentId;// 内容标识
	private String contentStr;// 回复评论内容
	private String contents;// 评论内容
	private String createDate; // 创建日期
	private String createYear;// 年分
	private String createMonth;// 月分
	private String imgUrl;// 配图路径
	private String imgpath; // 图片
	private String nickName;// 用户昵称
	private String createBy;// 创建者标识
	private String commentDate;// 评论时间
	private String createDateTime; // 创建时间
	private String currentDate; // 当前时间
	private String createTime; // 创建时间
	private String currentYear; // 当前年分
	private String avatorUrl;// 用户头像
	private String isLike;// 是否点过赞 1=点赞 0=未点赞
	private String likeNum;// 点赞数
	private String commentNum;// 评论数
	private float density;
	private String mid; // 手机mid
	/**
	 * Command code for the like request; public, and read again inside the response callback to
	 * choose between the increment and decrement branch.
	 */
	public String comm; // 点赞、取消点赞0108
	private String goodsId;
	private String goodsName;
	private String goodsLogoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_details_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		random = RandomActivity.createRandom(numberDecimal, 32); // 随机字符串
		userId = BaseApplication.getUserID();// 用户id
		// random and sign are made once here and reused by every request this screen sends;
		// onResume makes userId and sign again, so a login started from here counts.
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setOnClickListener(this);
		title.setText("评论详情");

		// The launcher must put every value in a Bundle stored as the "bundle" extra, because
		// initView reads these fields directly.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			commentId = bundle.getString("commentId");
			mid = bundle.getString("mid");// 手机mid
			createBy = bundle.getString("createBy");// 评论用户createBy
			goodsId = bundle.getString("goodsId");// 商品goodsId
			goodsName = bundle.getString("goodsName");// 商品名称
			goodsLogoUrl = bundle.getString("goodsLogoUrl");// 商品logo图片路径
			nickName = bundle.getString("nickName");// 用户昵称
			avatorUrl = bundle.getString("avatorUrl");// 用户头像
			contents = bundle.getString("contents");// 评论内容
			imgUrl = bundle.getString("imgUrl");// 评论配图
			commentDate = bundle.getString("commentDate");// 评论时间
			isLike = bundle.getString("isLike");// 是否喜欢
			likeNum = bundle.getString("likeNum");// 点赞数
			commentNum = bundle.getString("commentNum");// 评论数
		}

		// initView runs before the network check, so the header is filled from the Intent data
		// even offline and only the reply list is skipped.
		initView();

		// 判断有无网络
		if (BaseApplication.isNetworkAvailable(context)) {
			getHfComment(); // 获取回复评论列表
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from a login started here, requests go out for the user signed in now
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
	}

	/**
	 * Binds the views and fills them from the fields onCreate read, so it must run after those are
	 * set; it then formats the comment time, lays out the picture grid and installs the like
	 * listener.
	 */
	private void initView() {
		mScrollview = (ScrollView) findViewById(R.id.scrollview);		
		imgAvator = (ImageView) findViewById(R.id.avator);
		tvName = (TextView) findViewById(R.id.name);
		tvContent = (TextView) findViewById(R.id.content);
		tvtime = (TextView) findViewById(R.id.tv_time);
		tvLikeNum = (TextView) findViewById(R.id.tv_like_num);
		imgLike = (ImageView) findViewById(R.id.img1);
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		gridView = (GridView) findViewById(R.id.gridView);
		imgLogo = (ImageView) findViewById(R.id.img_sp);
		tvGoodsName = (TextView) findViewById(R.id.tv_sp);
		lvCommentHf = (MyListView) findViewById(R.id.lv_comment_hf);
		etWriteComment = (EditText) findViewById(R.id.et_write_comment);
		tvSent = (TextView) findViewById(R.id.tv_send);
		linear_like = (LinearLayout) findViewById(R.id.linearLayout_like);
		relGetCoin = (RelativeLayout) findViewById(R.id.rel_get_coin);

		tvSent.setOnClickListener(this);
		// A View keeps only its last click listener, so this one is replaced at the end of
		// initView by the anonymous like listener, and onClick(View) never sees linear_like taps.
		linear_like.setOnClickListener(this);

		/** 加载用户头像 */
		if (!"".equals(avatorUrl) && !"null".equals(avatorUrl)) {
			// The first character of the stored path is dropped before it is joined to
			// Contants.DUDAO.
			String avatorPath = avatorUrl.substring(1, avatorUrl.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO + avatorPath, imgAvator);
		}
		// 用户昵称不为空加载用户昵称
		if (nickName.equals(null) || nickName.equals("null") || nickName.equals("") || nickName == null) {
			tvName.setText("");
		} else {
			tvName.setText(nickName);
		}
		tvContent.setText(contents);
		// 商品图片
		String imgPath = goodsLogoUrl.substring(1, goodsLogoUrl.length());
		ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, imgLogo);
		tvGoodsName.setText(goodsName);

		tvLikeNum.setText(likeNum);
		tvCommentNum.setText(commentNum);
		// isLike "0" shows the empty icon; any other value, including "1", shows the liked one.
		if (isLike.equals("0")) {
			imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like));
		} else {
			imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like1));
		}

		// The fixed positions assume commentDate starts "yyyy-MM-dd HH:mm" and has at least 16
		// characters; createTime keeps hours and minutes and drops seconds.
		createYear = commentDate.substring(0, 4);
		createMonth = commentDate.substring(5, 7);
		createDate = commentDate.substring(8, 10);
		createTime = commentDate.substring(11, 16);
		// 获取当前日期
		getTime();
		// 获取当前年份
		currentYear = currentDate.substring(0, 4);
		// Same year and today gives "今天   HH:mm", same year and yesterday gives "昨天   HH:mm",
		// otherwise "MM月dd日   HH:mm"; another year adds "yyyy年" in front. If DateUtil throws
		// ParseException, tvtime keeps its layout text.
		if (createYear.equals(currentYear)) {
			try {
				boolean flag = DateUtil.IsToday(commentDate);
				if (flag == true) {
					tvtime.setText("今天" + "   " + createTime);
				} else {
					try {
						boolean flag1 = DateUtil.IsYesterday(commentDate);
						if (flag1 == true) {
							tvtime.setText("昨天" + "   " + createTime);
						} else {
							tvtime.setText(createMonth + "月" + createDate + "日" + "   " + createTime);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			tvtime.setText(createYear + "年" + createMonth + "月" + createDate + "日" + "   " + createTime);
		}

		/** 加载评论配图 */
		if (!imgUrl.equals("") && !imgUrl.equals("null")) {
			// Only the first character of the whole string is removed; every piece after a "|"
			// keeps its own first character when joined to Contants.DUDAO.
			imgpath = imgUrl.substring(1);
			String[] imgUrls = imgpath.split("\\|");
			String[] imageUrls = new String[imgUrls.length];
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < imgUrls.length; i++) {
				String str2 = Contants.DUDAO + imgUrls[i];
				list.add(str2);
			}
			imgUrls2 = list.toArray(new String[list.size()]);
			gridView.setAdapter(new DynamicGridAdapter(imgUrls2, context));
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// 获得展示设备上的尺寸和密度值
			DisplayMetrics outMetrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			density = outMetrics.density;
			// 动态设置GridView 的宽度
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// With three pictures on a density of 2.0, itemWidth is 200 px and spacing 10 px, so
			// the width is 3*200 + 2*10 = 620 px: one row, one column per picture, sized to its
			// content.
			int itemWidth = (int) (100 * density); // 设置GridView item宽
			int spacingWidth = (int) (5 * density); // item 之间的间距
			params.width = imgUrls2.length * itemWidth + (imgUrls2.length - 1) * spacingWidth; // 设置GridView总宽
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(imgUrls2.length); // 列数
			gridView.setHorizontalSpacing(spacingWidth); // 列间距
			gridView.setColumnWidth(itemWidth); // 每列宽
			gridView.setLayoutParams(params);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					// Opens the pager at the tapped position with the full URL array.
					imageBrower(index, imgUrls2);
				}
			});
		} else {
			gridView.setVisibility(View.GONE);
		}

		/** 点赞 取消点赞 */
		linear_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty user id from BaseApplication is treated as signed out.
				if (!BaseApplication.getUserID().equals("")) {// 已登录
					// A request goes out only when isLike is "0"; for any other value the tap does
					// nothing.
					if (isLike.equals("0")) { // 未点赞时点赞
						comm = "0108"; // 新增点赞
						relGetCoin.setVisibility(View.VISIBLE);
						float curTranslationY = relGetCoin.getTranslationY();
						// The coin badge fades from opaque to invisible over 4000 ms while moving
						// from its current translationY to -100 over 6000 ms; it stays VISIBLE but
						// transparent, and a repeat tap starts the move already at -100.
						ObjectAnimator moveIn = ObjectAnimator.ofFloat(relGetCoin, "alpha", 1f, 0f);
						ObjectAnimator rotate = ObjectAnimator.ofFloat(relGetCoin, "translationY", curTranslationY, -100);
						moveIn.setDuration(4000);
						rotate.setDuration(6000);
						moveIn.start();
						rotate.start();
					 final String url = Contants.URL_SHAOPU;
					 RequestParams requestParams = new RequestParams();
					// 请求参数
					String inputStr = ToolsUtil.getDataStrwdz(comm, sign, random, userId, mid);
					requestParams.put("inputStr", inputStr);
					Log.e("requestParams-dz----", requestParams + "");
						HttpUtil.httpclient(url, requestParams, new HttpHandler() {
							@Override
							public void onSuccess(String json) {
								if (json != null) {// 返回参数不为空
									JSONObject object;
									try {
										object = new JSONObject(json);
										Log.e("object=dz=", "object=" + object);
										// A missing "flag" or "msg" key throws JSONException and
										// skips the UI update; flag 0 means success.
										int flag = object.getInt("flag");
										String msg = object.getString("msg");
									if (flag == 0) {							 
										if (comm.equals("0108")) {
											isLike = "1";
											imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like1));
											// The new count comes from the displayed text, e.g.
											// "5" becomes "6", so that text must parse as an
											// integer.
											tvLikeNum.setText((Integer.parseInt(tvLikeNum.getText().toString())+1) + "");
											Toast.makeText(context, "点赞成功!", Toast.LENGTH_SHORT).show();					
										} else {
											isLike = "0";
											imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like));
											tvLikeNum.setText(Integer.parseInt(tvLikeNum.getText().toString())-1+ "");
											Toast.makeText(context, "取消点赞成功!", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(context, "点赞失败!", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
							}
							}

							@Override
							public void onFailure(String json) {
								Log.e("onFailure", "请求失败=============");
							}
						});
					}
				} else {
					intent = new Intent(context, LoginActivity.class);
					// When the login screen closes, onResume picks up the new user id and sign
					// before the next tap.
					startActivityForResult(intent, 0);
					Toast.makeText(context, "请先登录再点赞！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Formats the current time as "yyyy-MM-dd HH:mm:ss" into currentDate; callers read only its
	 * first four characters, the year.
	 */
	private void getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		currentDate = formatter.format(curDate);
	}

	/**
	 * Starts ImagePagerActivity with the extras "image_urls" and "image_index", the index being
	 * the grid position.
	 */
	protected void imageBrower(int index, String[] urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", index);
		context.startActivity(intent);
	}

	/**
	 * 根据评论标识 获取回复评论列表
	 */
	private void getHfComment() {
		final String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Asks for page 1 with up to 1000 rows, sent as {"page":"1","rows":"1000"} with both
		// numbers quoted as strings; replies beyond that count are not fetched.
		int page = 1; // 第一页
		int rows = 1000; // 每页显示条目数
		String str = "{" + "\"page\"" + ":" + "\"" + page + "\"" + "," + "\"rows\"" + ":" + "\"" + rows + "\"" + "}";
		// This local comm shadows the public field used by the like request.
		String comm = "0110";
		// 请求参数
		String loginStr = ToolsUtil.getDataStr4(commentId, comm, sign, random, str);
		requestParams.put("inputStr", loginStr);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {// 返回参数不为空
					JSONObject object;
					try {
						Log.e("json======++++", json + "");
						object = new JSONObject(json);
						// A missing "rows" or "total" key throws before the clear below, so the
						// previous list stays as it was.
						String rows = object.getString("rows");
						String totals = object.getString("total");
						JSONArray list = new JSONArray(rows);
						// Cleared before the loop: if one item lacks a key, getString throws, the
						// list keeps only the items added before it, and the adapter below is not
						// rebuilt.
						commenetHflist.clear();
						for (int k = 0; k < list.length(); k++) {
							ProductCommentHf info = new ProductCommentHf();
							object = list.getJSONObject(k);
							info.setId(object.getString("id")); // 内容标识
							info.setCommentId(object.getString("commentId")); // 评论标识
							info.setReplyId(object.getString("replyId"));// 回复标识
							info.setImgUrl(object.getString("imgUrl"));// 配图
							info.setContents(object.getString("contents"));// 回复内容
							info.setRemarks(object.getString("remarks"));// 备注
							info.setCreateBy(object.getString("createBy"));// 创建者标识
							info.setCreateUser(object.getString("createUser")); // 创建用户id
							info.setCreateDate(object.getString("createDate"));// 创建时间
							info.setUpdateBy(object.getString("updateBy"));// 修改者标识
							info.setUpdateDate(object.getString("updateDate"));// 编辑时间
							info.setDelFlag(object.getString("delFlag"));// 删除标识
							info.setNickname(object.getString("nickname"));// 用户昵称
							info.setImageurl(object.getString("imageurl"));// 用户头像路径
							info.setReplys(object.getString("replys"));// 被回复用户昵称

							commenetHflist.add(info);
						}
						// A new adapter is built after each successful fetch, wrapping the same
						// list object.
						commentHfAdapter = new CommentHfAdapter(context, commenetHflist);
						lvCommentHf.setAdapter(commentHfAdapter);
						commentHfAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Caches the views of one comment_hf_list row; stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public final class ViewHolde {
		public TextView tvDeleteHf; // 删除回复评论
		public ImageView imgAatorHf; // 用户头像
		public TextView tvNameHf; // 用户昵称
		public TextView tvContentHf; // 用户评论内容
		public TextView tvDateHf; // 评论时间
	}

	/** 
	 * @ClassName: CommentHfAdapter 
	 * @Description: 评论回复适配器 
	 */
	private class CommentHfAdapter extends BaseAdapter {
		private Context context;
		private List<ProductCommentHf> list;

		/**
		 * Stores the list by reference; it is the activity's commenetHflist, so later clear and
		 * add calls in getHfComment change what this adapter reports.
		 */
		public CommentHfAdapter(Context context, List<ProductCommentHf> list) {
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
			// The row id is just the position, not the reply's id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolde holder;
			ProductCommentHf nt = list.get(position);
			// A row is inflated only when no recycled view is offered; otherwise its holder comes
			// back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.comment_hf_list, null);
				holder = new ViewHolde();
				holder.imgAatorHf = (ImageView) convertView.findViewById(R.id.avator); // 用户头像
				holder.tvNameHf = (TextView) convertView.findViewById(R.id.name_hf); // 用户昵称
				holder.tvContentHf = (TextView) convertView.findViewById(R.id.content_hf); // 评论内容
				holder.tvDateHf = (TextView) convertView.findViewById(R.id.tv_date_hf); // 评论日期
				holder.tvDeleteHf = (TextView) convertView.findViewById(R.id.delete_hf); // 删除
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}

			/** 加载用户头像 */
			if (!"".equals(nt.getImageurl()) && !"null".equals(nt.getImageurl())) {
				String avatorPath = nt.getImageurl().substring(1, nt.getImageurl().length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + avatorPath, holder.imgAatorHf);
			}
			// 用户昵称
			holder.tvNameHf.setText(nt.getNickname());
			// 评论内容
			holder.tvContentHf.setText(nt.getContents());

			// 评论时间
			createDateTime = nt.getCreateDate();
			// Writes the activity's shared date fields, so after the list draws they hold the last
			// bound row's values; createDate needs the same 16-character format as the header.
			createYear = createDateTime.substring(0, 4);
			createMonth = createDateTime.substring(5, 7);
			createDate = createDateTime.substring(8, 10);
			createTime = createDateTime.substring(11, 16);
			// 获取当前日期
			getTime();
			// 获取当前年份
			currentYear = currentDate.substring(0, 4);
			if (createYear.equals(currentYear)) {
				try {
					boolean flag = DateUtil.IsToday(createDateTime);
					if (flag == true) {
						holder.tvDateHf.setText("今天" + "   " + createTime);
					} else {
						try {
							boolean flag1 = DateUtil.IsYesterday(createDateTime);
							if (flag1 == true) {
								holder.tvDateHf.setText("昨天" + "   " + createTime);
							} else {
								holder.tvDateHf.setText(createMonth + "月" + createDate + "日" + "   " + createTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				holder.tvDateHf.setText(createYear + "年" + createMonth + "月" + createDate + "日" + "   " + createTime);
			}
			/** 删除回复评论 */
			if (list.get(position).getCreateBy().equals(userId)) {
				// 可见
				holder.tvDeleteHf.setVisibility(View.VISIBLE);
			} else {
				// 隐藏
				holder.tvDeleteHf.setVisibility(View.GONE);
			}

			// A new listener is set on every bind, so a recycled row deletes the reply at its
			// current position, looked up at click time.
			holder.tvDeleteHf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ProductCommentHf nt = list.get(position);
					String itemCommId = nt.getId();
					deleteComment(itemCommId);
				}
			});
			return convertView;
		}

		/**
		 * Sends command "0112" with the reply's id; on flag 0 it posts message 1 so getHfComment
		 * reloads the list, and lowers the displayed comment count by one, e.g. "3" becomes "2".
		 */
		protected void deleteComment(String mhtContent) {
			final String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String comm = "0112"; //删除回复评论
			// 请求参数
			String loginStr = ToolsUtil.commentHfDelete(comm, sign, random, mhtContent);
			requestParams.put("inputStr", loginStr);
			Log.e("requestParams-dz----", requestParams + "");

			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String json) {
					if (json != null) {// 返回参数不为空
						JSONObject object;
						try {
							object = new JSONObject(json);
							Log.e("object=dz=", "object=" + object);
							String msg = object.getString("msg");
							int flag = object.getInt("flag");
							if (flag == 0) {	
								Message message = mHandler.obtainMessage();
								message.what = 1;
								mHandler.sendMessage(message);
								tvCommentNum.setText((Integer.parseInt(tvCommentNum.getText().toString()) - 1) + "");
								Toast.makeText(context, "删除评论成功!", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context, "删除评论失败!", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(String json) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Posts what=2 to the static mHandler of BrandProDetailsActivity before finishing;
			// what that message does is decided in that class.
			Message message = BrandProDetailsActivity.mHandler.obtainMessage();
			message.what = 2;
			BrandProDetailsActivity.mHandler.sendMessage(message);
			finish();
			break;
		case R.id.tv_send: // 点击 发送
			// Trimmed, so text of only spaces counts as empty.
			contentStr = etWriteComment.getText().toString().trim();
			if (!contentStr.equals("")) {
				// Content is checked before login, so an empty reply never opens the login screen.
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
					Toast.makeText(context, "请先登录再回复！", Toast.LENGTH_LONG).show();
				} else {
					sendComment();
				}
			} else {
				Toast.makeText(context, "回复评论内容不能为空!", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/** 发送评论 */
	private void sendComment() {
		final String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String comm = "0111"; //发送评论
		// Always empty, so every reply is sent against commentId itself.
		String replyId = ""; // 回复标识
		// 请求参数
		String loginStr = ToolsUtil.getDataCommentHf(comm, sign, random, replyId, commentId, contentStr, userId);
		requestParams.put("inputStr", loginStr);
		Log.e("requestParams-dz----", requestParams + "");

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {// 返回参数不为空
					JSONObject object;
					try {
						object = new JSONObject(json);
						Log.e("object=dz=", "object=" + object);
						int flag = object.getInt("flag");
						String msg = object.getString("msg");
						if (flag == 0) {
							// On success the box is cleared and its hint restored, the list is
							// reloaded through message 1 and the displayed count rises by one.
							etWriteComment.setText("");
							etWriteComment.setHint("写评论");
							Message mess = mHandler.obtainMessage();
							mess.what = 1;
							mHandler.sendMessage(mess);
							tvCommentNum.setText((Integer.parseInt(tvCommentNum.getText().toString()) + 1) + "");
							Toast.makeText(context, "评论回复成功!", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "评论回复失败!", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Created while the activity is constructed, before onCreate, so it is bound to the main
	 * thread's Looper; only what=1 is handled.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Going through the handler queues the reload to run after the current callback
			// returns, instead of inside it.
			case 1: // 获取评论回复
				getHfComment();
				break;
			default:
				break;
			}
		}
	};

}
