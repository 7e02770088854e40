/*
 * Backs a list of product comments: each row shows the commenter's avatar, nickname, text, a
 * relative timestamp, the like icon and count, the reply count and a strip of attached images.
 * getView inflates a new row for every call and fills it from the ProductComment at that position.
 * It then wires three click paths. Tapping an image opens ImagePagerActivity through imageBrower.
 * Tapping like posts a request through HttpUtil and, on success, updates both the model and the
 * row. Tapping the reply count opens CommentDetailsActivity with the comment's fields. Many fields
 * are scratch values shared by all rows and overwritten while binding, so they hold whatever the
 * most recently bound row left there.
 */
package com.example.dudao.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.CommentDetailsActivity;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.bean.ProductComment;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.DateUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ProCommentAdapter extends BaseAdapter {
	/**
	 * URL array built inside the single-image click handler just before it opens the pager.
	 */
	protected String[] imgUrls5;
	/**
	 * Absolute image URLs for the most recently bound multi-image row; every such row overwrites
	 * it.
	 */
	private String[] imgUrls2;
	public String imgpath;
	/**
	 * Set from the bound comment's imageurl in getView; the avatar request is built from it.
	 */
	private String userpImgUrl;// 会员头像
	/**
	 * Day-of-month digits (characters 8–9) of the bound comment's creation timestamp; the name
	 * does not match its content.
	 */
	private String createDate; // 会员创建日期
	private String createYear;
	private String createMonth;
	/**
	 * Set by getTime to the current moment as yyyy-MM-dd HH:mm:ss; getView reads only its first
	 * four characters, the year.
	 */
	private String currentDate;
	private String currentYear;
	public int mMode;
	/**
	 * Screen density from the most recent multi- or single-image row; used to convert the 100 and
	 * 5 unit sizes into pixels.
	 */
	public float density;
	public LayoutInflater myInflater;
	private String[] imgUrls4;
	private String mid;
	private String createDateTime;
	private String createTime;
	public List<ProductComment> list;
	public Context context;
	/**
	 * Request code sent with the like call; the click handler sets it to "0108" before the
	 * request, and onSuccess branches on the same value.
	 */
	public String comm;
	/**
	 * userId, sign and random come from the caller and are combined with comm and the comment id
	 * into the like request payload.
	 */
	public String userId;
	public String sign;
	public String random;
	/**
	 * Id of the comment whose like button was tapped last, passed to ToolsUtil.getDataStrwdz.
	 */
	private String midId;
	private String imgpath3;
	private String[] str3;
	protected String imgpath5;
	/**
	 * goodsId, goodsName and goodsLogoUrl are only forwarded to CommentDetailsActivity in the
	 * reply-count click bundle.
	 */
	public String goodsId;
	public String goodsName;
	public String goodsLogoUrl;
	protected Intent intent;

	/**
	 * A null list is replaced by an empty ArrayList, so getCount returns 0 instead of throwing.
	 */
	public ProCommentAdapter(Context context, String userId, String sign,
			String random, String goodsId, String goodsName,
			String goodsLogoUrl, List<ProductComment> lists) {
		myInflater = LayoutInflater.from(context);
		this.context = context;
		this.userId = userId;
		this.sign = sign;
		this.random = random;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsLogoUrl = goodsLogoUrl;
		this.list = lists;
		// 添加判断:list若为空,新建一个ArrayList
		if (lists == null) {
			this.list = new ArrayList<ProductComment>();
		} else {
			this.list = lists;
		}

	}

	/**
	 * 获取条目数量
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 获取条目对象
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * 获取条目id
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	/**
	 * 获取条目布局
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int k = 0;
		if (position == k) {
			System.out.println();
		}

		final ProductComment comment = list.get(position);
		final ViewHolder holder;
		// convertView is not used: every call inflates a fresh row and builds a new ViewHolder, so
		// views are never recycled between positions.
		final View view = LayoutInflater.from(context).inflate(
				R.layout.brand_pro_comment_list, null);
		holder = new ViewHolder();
		holder.itemLayout = (RelativeLayout) view.findViewById(R.id.layout);
		holder.imgAvator = (ImageView) view.findViewById(R.id.avator);// 评论人头像
		holder.tvName = (TextView) view.findViewById(R.id.name);// 评论人昵称
		holder.tvContent = (TextView) view.findViewById(R.id.content);// 评论人内容
		holder.tvtime = (TextView) view.findViewById(R.id.tv_time);
		holder.tvLikeNum = (TextView) view.findViewById(R.id.tv_like_num);// 评论人点赞数量
		holder.imgLike = (ImageView) view.findViewById(R.id.img1);// 评论人点赞图标
		holder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comm_num);
		holder.gridView = (GridView) view.findViewById(R.id.gridView);
		holder.linear_like = (LinearLayout) view
				.findViewById(R.id.linearLayout_like);
		holder.linear_comment = (LinearLayout) view
				.findViewById(R.id.linearLayout_comment);
		holder.relCommentNum = (RelativeLayout) view
				.findViewById(R.id.rel_comment_num);
		holder.relGetCoin = (RelativeLayout) view.findViewById(R.id.rel_get_coin);

		view.setTag(holder);

		userpImgUrl = list.get(position).getImageurl();

		// The first character of imageurl is dropped before DUDAO is prefixed, so "/up/a.jpg"
		// becomes DUDAO + "up/a.jpg". An empty imageurl makes substring(1, 0) throw.
		ImageLoader.getInstance().displayImage(
				Contants.DUDAO
						+ userpImgUrl.substring(1, userpImgUrl.length()),
				holder.imgAvator);

		// The literal string "null" is treated like a missing nickname and shown as blank.
		if (comment.getNickname() == null
				|| comment.getNickname().equals("null")) {
			holder.tvName.setText("");
		} else {
			holder.tvName.setText(comment.getNickname());
		}

		// An empty content string hides the text view; getContents must not return null here.
		if (comment.getContents().equals("")) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setText(comment.getContents());
		}
		// The timestamp is cut by position: year from characters 0–3, month 5–6, day 8–9 and HH:mm
		// from 11–15. This needs at least 16 characters in yyyy-MM-dd HH:mm form.
		createDateTime = comment.getCreateDate();
		createYear = createDateTime.substring(0, 4);
		createMonth = createDateTime.substring(5, 7);
		createDate = createDateTime.substring(8, 10);

		createTime = createDateTime.substring(11, 16);

		getTime();

		currentYear = currentDate.substring(0, 4);

		// Only the year is compared with now. A different year shows the full year-month-day form.
		// Within the same year, DateUtil chooses between today, yesterday and a month-day form. A
		// ParseException leaves tvtime with its layout text.
		if (createYear.equals(currentYear)) {
			try {

				boolean today = DateUtil.IsToday(createDateTime);
				if (today) {
					holder.tvtime.setText("今天" + "   " + createTime);

				} else {
					try {
						boolean yesterday = DateUtil
								.IsYesterday(createDateTime);
						if (yesterday) {
							holder.tvtime.setText("昨天" + "   " + createTime);

						} else {
							holder.tvtime.setText(createMonth + "月" + createDate
									+ "日" + "   " + createTime);

						}
					} catch (ParseException e) {

						e.printStackTrace();
					}
				}
			} catch (ParseException e) {

				e.printStackTrace();
			}

		} else {
			holder.tvtime.setText(createYear + "年" + createMonth + "月"
					+ createDate + "日" + "   " + createTime);
		}
		holder.tvCommentNum.setText("共" + comment.getCommentnum() + "条回复");
		mid = list.get(position).getId();

		// Only "0" means not liked; any other islike value shows the filled sr_like1 icon.
		if (comment.getIslike().equals("0")) {
			holder.imgLike.setBackground(context.getResources().getDrawable(
					R.drawable.sr_like));
		} else {
			holder.imgLike.setBackground(context.getResources().getDrawable(
					R.drawable.sr_like1));
		}
		// A null or empty likenum displays "0".
		if (comment.getLikenum() != null && !comment.getLikenum().equals("")) {
			holder.tvLikeNum.setText(comment.getLikenum());
		} else {
			holder.tvLikeNum.setText("0");
		}
		String path = comment.getImgUrl();
		// imgUrl is either "" or "null" for no images, or a leading character followed by relative
		// paths separated by "|". For example, "/a.jpg|b.jpg" becomes the two URLs DUDAO+"a.jpg"
		// and DUDAO+"b.jpg".
		if (!path.equals("") && !path.equals("null")) {

			imgpath = path.substring(1);

			if (imgpath.contains("|")) {
				// split takes a regular expression, so the pipe must be escaped to split on a
				// literal "|".
				String[] str = imgpath.split("\\|");

				String[] imgUrls = new String[str.length];
				ArrayList<String> userImg = new ArrayList<String>();
				for (int i = 0; i < str.length; i++) {
					String imageUrl = Contants.DUDAO + str[i];
					userImg.add(imageUrl);
					// The array is rebuilt on each pass, and after the last pass it holds every
					// URL in order.
					imgUrls2 = userImg.toArray(new String[userImg.size()]);

				}

				holder.gridView.setAdapter(new DynamicGridAdapter(imgUrls2,
						context));

				holder.gridView.setSelector(new ColorDrawable(Color
						.TRANSPARENT));
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）

				ViewGroup.LayoutParams params = holder.gridView
						.getLayoutParams();
				int grid_w = (int) (100 * density);
				int grid_padding_w = (int) (5 * density);
				// Width is one column plus one gap per image. At density 2.0 with three images,
				// grid_w is 200 and the gap is 10, so the width is 3*200 + 3*10 = 630 px.
				params.width = imgUrls2.length * grid_w + imgUrls2.length
						* grid_padding_w;

				holder.gridView.setStretchMode(GridView.NO_STRETCH);
				// One column per image with NO_STRETCH keeps all images on a single row at a fixed
				// 100-unit size.
				holder.gridView.setNumColumns(imgUrls2.length); // 设置列数量=列表集合数
				holder.gridView.setHorizontalSpacing(grid_padding_w);
				holder.gridView.setColumnWidth(grid_w);
				holder.gridView.setColumnWidth(grid_w);
				holder.gridView.setLayoutParams(params);
				holder.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position1, long id) {
								// The URLs are rebuilt from this row's model when tapped, because
								// imgUrls2 may by then hold another row's images.
								imgpath3 = list.get(position).getImgUrl()
										.substring(1);

								String[] str3 = imgpath3.split("\\|");

								String[] imgUrls3 = new String[str3.length];
								ArrayList<String> userImg3 = new ArrayList<String>();

								for (int i = 0; i < str3.length; i++) {
									String imageUrl3 = Contants.DUDAO + str3[i];
									userImg3.add(imageUrl3);

								}
								imgUrls3 = userImg3.toArray(new String[userImg3
										.size()]);
								// position1 is the tapped cell's index, so the pager opens on that
								// image.
								imageBrower(position1, imgUrls3);
							}

						});
			} else {
				// This path covers a single path with no "|": one URL, one column, the same sizing
				// rules.
				ArrayList<String> userImg4 = new ArrayList<String>();
				String imageUrl4 = Contants.DUDAO + imgpath;
				userImg4.add(imageUrl4);

				imgUrls4 = userImg4.toArray(new String[1]);
				holder.gridView.setAdapter(new DynamicGridAdapter(imgUrls4,
						context));

				holder.gridView.setSelector(new ColorDrawable(Color
						.TRANSPARENT));
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）

				ViewGroup.LayoutParams params = holder.gridView
						.getLayoutParams();
				int grid_w = (int) (100 * density);
				int grid_padding_w = (int) (5 * density);
				params.width = imgUrls4.length * grid_w + imgUrls4.length
						* grid_padding_w;

				holder.gridView.setStretchMode(GridView.NO_STRETCH);
				holder.gridView.setNumColumns(imgUrls4.length); // 设置列数量=列表集合数
				holder.gridView.setHorizontalSpacing(grid_padding_w);
				holder.gridView.setColumnWidth(grid_w);
				holder.gridView.setLayoutParams(params);
				holder.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position1, long id) {
								imgpath5 = list.get(position).getImgUrl()
										.substring(1);
								ArrayList<String> userImg5 = new ArrayList<String>();
								String imageUrl5 = Contants.DUDAO + imgpath5;
								userImg5.add(imageUrl5);
								imgUrls5 = userImg5.toArray(new String[1]);
								imageBrower(position1, imgUrls5);
							}
						});
			}

		} else {
			// Rows without images hide the grid entirely.
			holder.gridView.setVisibility(View.GONE);
			Log.e("没有发表图片", "没有发表图片=============");
		}

		holder.linear_like.setOnClickListener(new View.OnClickListener() {
			// 点赞
			@Override
			public void onClick(View v) {
				// An empty user id from BaseApplication counts as logged out and sends the user to
				// LoginActivity. When logged in, only a comment whose islike is "0" triggers a
				// request, so tapping an already liked comment does nothing.
				if (!BaseApplication.getUserID().equals("")) {
					midId = list.get(position).getId();
					if (list.get(position).getIslike().equals("0")) {
						comm = "0108";

						// 评论点赞时界面出现“+1”
						holder.relGetCoin.setVisibility(View.VISIBLE);
						float translationY = holder.relGetCoin.getTranslationY(); // 获取初始化位置
						// The "+1" badge rises 100 px over 6 seconds while fading out over 4
						// seconds. It stays invisible at the raised position until the row is
						// rebuilt.
						ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.relGetCoin, "alpha", 1f,0f);
						ObjectAnimator translationUpAnimator = ObjectAnimator
							.ofFloat(holder.relGetCoin, "translationY", translationY, -100f);
						alpha.setDuration(4000);
						translationUpAnimator.setDuration(6000);
						alpha.start();
						translationUpAnimator.start();

						String url = Contants.URL_SHAOPU;
						RequestParams params = new RequestParams();
						// The whole request goes as a single "inputStr" parameter built from comm,
						// sign, random, userId and midId.
						String s = ToolsUtil.getDataStrwdz(comm, sign, random,
								userId, midId);
						params.put("inputStr", s);
						HttpUtil.httpclient(url, params, new HttpHandler() {
							@Override
							public void onSuccess(String result) {
								// A null result is reported as a network error. A result that is
								// not null must be JSON with an integer "flag", where 0 means
								// success; a JSONException is only printed.
								if (result != null) {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										int status = jsonObject.getInt("flag");
										String info = jsonObject.getString("msg");

										if (status == 0) { // 点赞成功
											if (comm.equals("0108")) {
												// The model is marked liked so that a later rebind
												// shows the liked icon. The displayed count is
												// likenum + 1, so "4" shows 5. A null or empty likenum
												// counts as 0; otherwise it must parse as an integer.
												list.get(position).setIslike("1");
												String likeNum = list.get(position).getLikenum();
												String newLikeNum = ""
														+ ((likeNum == null || likeNum.equals("") ? 0
																: Integer.parseInt(likeNum)) + 1);
												list.get(position).setLikenum(newLikeNum);
												holder.tvLikeNum
														.setText(newLikeNum);
												holder.imgLike
														.setBackground(context
																.getResources()
																.getDrawable(
																		R.drawable.sr_like1));
												Toast.makeText(context, "点赞成功!",
														Toast.LENGTH_SHORT).show();
											} else {
												// This path marks the comment as not liked and
												// decrements its count. Here likenum must parse as
												// an integer, because there is no default for null
												// or empty.
												list.get(position).setIslike("0");
												list.get(position)
														.setLikenum(
																""
																		+ (Integer.parseInt(list
																				.get(
																						position)
																				.getLikenum()) - 1));
												holder.imgLike
														.setBackground(context
																.getResources()
																.getDrawable(
																		R.drawable.sr_like));
												Toast.makeText(context, "取消点赞成功!",
														Toast.LENGTH_SHORT).show();
											}
										} else { // 点赞失败
											Toast.makeText(context, "点赞失败!",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								} else {
									Toast.makeText(context, "网络发生异常,请重新尝试提交",
											Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFailure(String error) {
								// A failed request is only logged; the "+1" animation has already
								// played and the model is unchanged.
								Log.e("onFailure", "请求失败=============");
							}

						});
					}
				} else {

					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
					Toast.makeText(context, "请先登录再点赞！",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		holder.relCommentNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras travel as one Bundle under the key "bundle". Both "commentId" and
				// "mid" carry the comment's id, and the avatar and image URLs are passed raw,
				// without the DUDAO prefix.
				Intent intent = new Intent(context,
						CommentDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("commentId", list.get(position).getId());
				bundle.putString("mid", list.get(position).getId());
				bundle.putString("goodsId", goodsId);
				bundle.putString("goodsName", goodsName);
				bundle.putString("goodsLogoUrl", goodsLogoUrl);
				bundle.putString("createBy", list.get(position).getCreateBy());
				bundle.putString("nickName", list.get(position).getNickname());
				bundle.putString("avatorUrl", list.get(position).getImageurl());
				bundle.putString("contents", list.get(position).getContents());
				bundle.putString("imgUrl", list.get(position).getImgUrl());
				bundle.putString("commentDate", list.get(position)
						.getCreateDate());
				bundle.putString("isLike", list.get(position).getIslike());
				bundle.putString("likeNum", list.get(position).getLikenum());
				bundle.putString("commentNum", list.get(position).getCommentnum());
				intent.putExtra("bundle", bundle);

				context.startActivity(intent);

			}
		});
		
		
		return view;
	}

	/**
	 * Holds one inflated row's views so the click handlers can update that row in place.
	 */
	class ViewHolder {
		public ImageView imgAvator;
		public ImageView imgLike;
		public RelativeLayout itemLayout;
		public TextView tvName;
		public TextView tvContent;
		public TextView tvtime;
		public TextView tvLikeNum;
		public TextView tvCommentNum;
		public GridView gridView;
		public LinearLayout linear_like;
		public LinearLayout linear_comment;
		public RelativeLayout relCommentNum;
		public RelativeLayout relGetCoin; // +1图标
	}

	// 获取当前时间
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	private void getTime() {

		// Uses the device's default time zone and locale; only the year part is used by getView.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		Date curDate = new Date(System.currentTimeMillis());

		currentDate = formatter.format(curDate);

	}

	// 判断创建时间是不是今天
	public void getJudgetoDay() {

		try {
			// Reads createDateTime, so it reflects the most recently bound row. When that row is
			// not from today it goes on to getJudgeYesterday. Neither method returns a result, and
			// a parse failure is only printed.
			boolean today = DateUtil.IsToday(createDateTime);
			if (!today) {
				getJudgeYesterday();
			}
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}

	// 判断创建时间是不是昨天
	public void getJudgeYesterday() {

		try {
			DateUtil.IsYesterday(createDateTime);
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Hands the pager the full absolute URL array under "image_urls" and the starting index under
	 * "image_index".
	 */
	private void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);

	}

}
