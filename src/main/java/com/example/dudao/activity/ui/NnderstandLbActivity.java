/*
 * Shows one book's notes. It reads the book fields from the "bundle" extra, fills the header
 * views, and asks the server for the note list with code 0505, turning the reply into Nnderstandlb
 * items that the inner adapter shows. An edit mode, switched on by tv_bj_bj and off by tv_bj_qx,
 * shows checkboxes whose note ids collect in addNnderstandlist. The delete button sends those ids
 * with code 0507 and then reloads the list. Both requests reuse the random value and sign made
 * once in onCreate, and onDestroy evicts the recorded image URLs from the image loader's memory
 * cache.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Nnderstandlb;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  笔记详情
 */
public class NnderstandLbActivity extends Activity implements View.OnClickListener{

	//返回按钮控件
	ImageView iv_back;

	private Intent intent;
	Context context;
	//笔记列表ListView控件
	ListView lv_bj_ss;
	private TextView tv_bj_sm,tv_bj_bj,tv_bj_qx,tv_sm,tv_zz,tv_cbs;
	private TextView tv_sm_zw,tv_zz_zw,tv_cbs_zw;
	ImageView iv_book,iv_book_xg,iv_book_zw,iv_book_xg_zw;
	private List<Nnderstandlb> dataList;
	/**
	 * Copied from the incoming bundle and passed on unchanged to the detail, book edit and add
	 * screens; they stay null when no bundle arrives.
	 */
	private String bookId,bookname,authorname,pressname;
	//传递接收数据
	Bundle bundle;
	/**
	 * random and sign are made once in onCreate and then shared by the 0505 and 0507 requests.
	 */
	String params = "";//参数
	String random = ""; //
	String sign = "";//签名
	/**
	 * Cover path from the bundle. Its first character is dropped before Contants.DUDAO is put in
	 * front.
	 */
	private String imgurl="";
	private boolean  numberDecimal = false;
	/**
	 * Every list request asks for page "1" with rows "100".
	 */
	String page = "1";
	String rows = "100";
	//定义全选，删除列表隐藏和显示标识
	private static boolean isShow = false;
	//定义一个添加选中笔记信息
	List<String> addNnderstandlist;
	//包装条目的元素类
	private List<Nnderstandlb> nnderstandlb;
	//自定义适配器
	public NnderstandlbAdapter nnderstandlbAdapter;
	private RelativeLayout r_bj_sc,rl_add_lb;
	private RelativeLayout layout_bj_xq,layout_bj_xq_zw;
	//添加笔记
	ImageView  iv_add_lb;
	/**
	 * JSON text built from the selected ids, for example ids a and b give
	 * [{"noteId":"a"},{"noteId":"b"}]; gethttp_sc reads it.
	 */
	protected String notes;
	//加载dialog
	Dialog pb;
	Bitmap bitmap =null;
	/**
	 * 存储图片地址
	 */
	private ArrayList<String> urlList;
	private JSONArray jsonArray;
	private JSONObject object2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_understandlb);
		urlList = new ArrayList<String>();
		// Shown once the list request is sent in onCreate, and dismissed in both of the request
		// callbacks.
		pb = Z_PopuWindou.createLoadingDialog(NnderstandLbActivity.this, "");
		// 32-character random value. The sign is derived from the user id and this value.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		nnderstandlb = new ArrayList<Nnderstandlb>();
		dataList = new ArrayList<Nnderstandlb>();
		addNnderstandlist = new ArrayList<String>();
		isShow = false;
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		context = NnderstandLbActivity.this;
		intent = getIntent();
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			bookId = bundle.getString("id");
			bookname = bundle.getString("bookname");
			authorname =bundle.getString("authorname");
			pressname = bundle.getString("pressname");
			imgurl = bundle.getString("imgurl");
			Log.e("bookId=", "bookId="+bookId);
		}

		lv_bj_ss = (ListView) findViewById(R.id.lv_bj_ss);
		// Opens NnderstandXdActivity for the tapped note. position indexes nnderstandlb directly
		// because the adapter shows that list in order. Request code 0 makes onActivityResult
		// reload the list afterwards.
		lv_bj_ss.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//笔记详情
				if (BaseApplication.isNetworkAvailable(NnderstandLbActivity.this)) {
					Intent intent = new Intent(NnderstandLbActivity.this,
							NnderstandXdActivity.class);
					Log.e("bookId1=", "bookId1="+bookId);
					Bundle bundle = new Bundle();
					bundle.putString("id", nnderstandlb.get(position).getId());
					bundle.putString("contentHtml", nnderstandlb.get(position).getContentHtml());
					bundle.putString("pagenum", nnderstandlb.get(position).getPagenum());
					bundle.putString("contentText", nnderstandlb.get(position).getContentText());
					bundle.putString("bookId", bookId);
					bundle.putString("bookname", bookname);
					bundle.putString("authorname", authorname);
					bundle.putString("pressname", pressname);
					bundle.putString("imgurls", imgurl);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}else {
					Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_bj_sm = (TextView) findViewById(R.id.tv_bj_sm);
		tv_bj_bj = (TextView) findViewById(R.id.tv_bj_bj);
		tv_bj_qx = (TextView) findViewById(R.id.tv_bj_qx);
		tv_sm = (TextView) findViewById(R.id.tv_sm);
		tv_zz = (TextView) findViewById(R.id.tv_zz);
		tv_cbs = (TextView) findViewById(R.id.tv_cbs);
		iv_book=(ImageView) findViewById(R.id.iv_book);
		iv_book_xg=(ImageView) findViewById(R.id.iv_book_xg);

		r_bj_sc=(RelativeLayout) findViewById(R.id.r_bj_sc);
		rl_add_lb=(RelativeLayout) findViewById(R.id.rl_add_lb);
		//添加笔记
		iv_add_lb = (ImageView) findViewById(R.id.iv_add_lb);

		layout_bj_xq = (RelativeLayout) findViewById(R.id.layout_bj_xq);
		layout_bj_xq_zw = (RelativeLayout) findViewById(R.id.layout_bj_xq_zw);

		tv_sm_zw = (TextView) findViewById(R.id.tv_sm_zw);
		tv_zz_zw = (TextView) findViewById(R.id.tv_zz_zw);
		tv_cbs_zw = (TextView) findViewById(R.id.tv_cbs_zw);
		iv_book_zw = (ImageView) findViewById(R.id.iv_book_zw);
		iv_book_xg_zw = (ImageView) findViewById(R.id.iv_book_xg_zw);

		// The same book fields go into both the normal header and the empty-state (_zw) header,
		// because the 0505 reply decides which of layout_bj_xq and layout_bj_xq_zw is visible.
		tv_bj_sm.setText(bookname);
		tv_sm.setText(bookname);
		tv_zz.setText(authorname);
		tv_cbs.setText(pressname);
		tv_sm_zw.setText(bookname);
		tv_zz_zw.setText(authorname);
		tv_cbs_zw.setText(pressname);

		tv_bj_bj.setOnClickListener(this);
		tv_bj_qx.setOnClickListener(this);
		r_bj_sc.setOnClickListener(this);
		iv_book_xg.setOnClickListener(this);
		iv_add_lb.setOnClickListener(this);
		iv_book_xg_zw.setOnClickListener(this);
		//先判断网络是否可以连接正常
		if (BaseApplication.isNetworkAvailable(this)) {
			gethttp_Mymedal();//请求笔记列表
			pb.show();
			if(!imgurl.equals("") && !imgurl.equals(null)){
				Log.e("iv=", ""+imgurl);
				// Drops the leading character before adding the base URL, for example "/x.jpg"
				// becomes Contants.DUDAO + "x.jpg"; both cover views show the same image.
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgurl.substring(1,imgurl.length()),iv_book);
				// Recorded so that onDestroy can evict the image from the memory cache.
				urlList.add(Contants.DUDAO+imgurl.substring(1,imgurl.length()));
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgurl.substring(1,imgurl.length()),iv_book_zw);
				urlList.add(Contants.DUDAO+imgurl.substring(1,imgurl.length()));
			}

		}else {
			Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 网络请求笔记（0505）
	 */
	private void gethttp_Mymedal() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		// ToolsUtil packs the code 0505, sign, random, page, rows and bookId into the single
		// inputStr form field.
		String params = ToolsUtil.getDataStrDkNnderstandlb("0505", sign, random,page,rows,bookId);
		requestParams.put("inputStr", params);
		Log.e("requestParams==", ""+requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0505=", "0505="+json);
						// getString throws JSONException when a key is missing. The catch below
						// then leaves the list as it was, since clear() runs only after these
						// reads.
						JSONObject jo = new JSONObject(json);
						String rows = jo.getString("rows");//数据
						String total = jo.getString("total");
						jo.getString("message");
						String status = jo.getString("status");

						// The rows value comes back as text, so it is parsed again as a JSON
						// array.
						JSONArray list = new JSONArray(rows);
						// Emptied before refilling so that a reload does not duplicate notes.
						nnderstandlb.clear();
						// total is compared as the string "0". An empty book shows the empty-state
						// layout and hides the edit button.
						if (total.equals("0")) {
							layout_bj_xq_zw.setVisibility(View.VISIBLE);
							layout_bj_xq.setVisibility(View.GONE);
							tv_bj_bj.setVisibility(View.GONE);
						} else {
							layout_bj_xq_zw.setVisibility(View.GONE);
							layout_bj_xq.setVisibility(View.VISIBLE);
							tv_bj_bj.setVisibility(View.VISIBLE);
							//status为1表示请求成功，数据都放到nnderstandlb中
							if (status.equals("1")) {
								for (int i = 0; i < list.length(); i++) {
									Nnderstandlb d = new Nnderstandlb();
									JSONObject ob = list.getJSONObject(i);

									d.setId(ob.getString("id"));
									d.setContentText(ob.getString("contentText"));
									d.setImgurl(ob.getString("imgurl"));
									d.setCreateDate(ob.getString("createDate"));
									d.setIsNewRecord(ob.getString("isNewRecord"));
									d.setRemarks(ob.getString("remarks"));
									d.setUpdateDate(ob.getString("updateDate"));
									d.setPagenum(ob.getString("pagenum"));
									d.setContentHtml(ob.getString("contentHtml"));
									// New items start unchecked and take the current isShow, so a
									// reload during edit mode keeps the checkboxes visible.
									d.setChecked(false);
									d.setShow(isShow);
									nnderstandlb.add(d);
								}
								// A new adapter is created and attached on every successful load.
								nnderstandlbAdapter = new NnderstandlbAdapter(NnderstandLbActivity.this, nnderstandlb);
								lv_bj_ss.setAdapter(nnderstandlbAdapter);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(NnderstandLbActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
							.show();
					pb.dismiss();
				}
			}
			/**
			 * 请求失败
			 */
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandLbActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Turns on edit mode. Each item is flagged to show its checkbox, the edit button is
		// swapped for cancel, and the add bar is swapped for the delete bar.
		case R.id.tv_bj_bj://显示删除选择框
			isShow = true;
			dataList.clear();
			for (Nnderstandlb nnderstandlb2 : nnderstandlb) {
				tv_bj_qx.setVisibility(View.VISIBLE);
				tv_bj_bj.setVisibility(View.GONE);
				r_bj_sc.setVisibility(View.VISIBLE);
				rl_add_lb.setVisibility(View.GONE);

				nnderstandlb2.setShow(isShow);;
			}
			// The adapter exists only after a successful load with status "1".
			if (nnderstandlbAdapter != null) {
				nnderstandlbAdapter.notifyDataSetChanged();
			}
			break;
		// Leaves edit mode only if it is active. It unchecks and hides every checkbox, empties the
		// selection and restores the edit button and the add bar.
		case R.id.tv_bj_qx:
			if (isShow) {
				dataList.clear();
				for (Nnderstandlb nnderstandlb2 : nnderstandlb) {
					nnderstandlb2.setChecked(false);
					nnderstandlb2.setShow(false);
					tv_bj_qx.setVisibility(View.GONE);
					tv_bj_bj.setVisibility(View.VISIBLE);
					r_bj_sc.setVisibility(View.GONE);
					rl_add_lb.setVisibility(View.VISIBLE);
					addNnderstandlist.clear();
				}
				nnderstandlbAdapter.notifyDataSetChanged();

				isShow = false;
			}
			break;
		// Opens the book editor with the current book fields and finishes this screen, so going
		// back does not return here.
		case R.id.iv_book_xg:
			//编辑书籍信息
			if (BaseApplication.isNetworkAvailable(this)) {
				intent = new Intent(this, NnderstandNewBookActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", bookId);
				bundle.putString("bookname", bookname);
				bundle.putString("imgurl", imgurl);
				bundle.putString("authorname", authorname);
				bundle.putString("pressname",pressname);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.iv_book_xg_zw:
			//编辑书籍信息
			if (BaseApplication.isNetworkAvailable(this)) {
				intent = new Intent(this, NnderstandNewBookActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("id", bookId);
				bundle1.putString("bookname", bookname);
				bundle1.putString("imgurl", imgurl);
				bundle1.putString("authorname", authorname);
				bundle1.putString("pressname",pressname);
				intent.putExtra("bundle", bundle1);
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;
		// Requires at least one checked note. The ids are wrapped as noteId objects in the notes
		// JSON before gethttp_sc sends them.
		case R.id.r_bj_sc://笔记删除（0507）
			if (BaseApplication.isNetworkAvailable(this)) {
				if (addNnderstandlist != null && addNnderstandlist.size() >0) {
					jsonArray = null;
					jsonArray = new JSONArray();
					for (int i = 0; i < addNnderstandlist.size(); i++) {
						object2 = new JSONObject();
						try {
							object2.put("noteId",addNnderstandlist.get(i));
							jsonArray.put(object2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					notes = null;
					notes = jsonArray.toString();
					gethttp_sc();
				}else {
					Toast.makeText(NnderstandLbActivity.this, "请选择条目", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_add_lb://添加笔记
			if (BaseApplication.isNetworkAvailable(this)) {
				intent = new Intent(this, NnderstandNewAddActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("id", "");
				bundle2.putString("bookId", bookId);
				bundle2.putString("bookname", bookname);
				bundle2.putString("authorname", authorname);
				bundle2.putString("pressname",pressname);
				bundle2.putString("imgurl", imgurl);
				intent.putExtra("bundle", bundle2);
				startActivityForResult(intent, 0);
			}else {
				Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;

		}
	}

	/**
	 * 网络请求笔记（0507）删除
	 */
	private void gethttp_sc() {
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		// Sends code 0507 with the notes JSON built in onClick.
		String params = ToolsUtil.getDataStrDkNnderstandlbSC("0507", sign, random,notes);
		requestParams.put("inputStr", params);
		Log.e("requestParams==", ""+requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0507=", "0507="+json);
						JSONObject jo = new JSONObject(json);
						String message = jo.getString("message");
						String status = jo.getString("status");

						//status为1表示请求成功
						if (status.equals("1")) {
							Toast.makeText(NnderstandLbActivity.this, message, Toast.LENGTH_LONG)
							.show();
							if (isShow) {

								isShow = true;
								dataList.clear();
								addNnderstandlist.clear();
								for (Nnderstandlb nnderstandlb2 : nnderstandlb) {
									nnderstandlb2.setChecked(false);
									nnderstandlb2.setShow(false);
									tv_bj_qx.setVisibility(View.GONE);
									tv_bj_bj.setVisibility(View.VISIBLE);
									r_bj_sc.setVisibility(View.GONE);
									rl_add_lb.setVisibility(View.VISIBLE);
									gethttp_Mymedal();
								}
								nnderstandlbAdapter.notifyDataSetChanged();

								isShow = false;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(NnderstandLbActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
							.show();
				}
			}
			/**
			 * 请求失败
			 */
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandLbActivity.this,
						"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG)
						.show();
			}
		});
	}


	/**
	 * Binds each Nnderstandlb to an n_item_listlb row, reusing row views through ViewHolde tags.
	 */
	private class NnderstandlbAdapter extends BaseAdapter {
		private Context context;//运行上下文
		private List<Nnderstandlb> list;
		private Nnderstandlb lists;
		private LayoutInflater myInflater;
		public NnderstandlbAdapter(Context view, List<Nnderstandlb> list) {
			myInflater = LayoutInflater.from(view);
			this.context = view;
			this.list = list;
		}
		public int getCount() {
			return list.size();
		}
		public Object getItem(int position) {
			return list.get(position);
		}
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Holds only the item being bound right now. The checkbox listener uses position
			// instead, so it is not affected when this field changes later.
			lists = list.get(position);
			ViewHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.n_item_listlb, null);
				holder = new ViewHolde();
				holder.iv_book = (ImageView) convertView.findViewById(R.id.iv_books);
				holder.tv_neirong = (TextView) convertView.findViewById(R.id.tv_neirong);
				holder.tv_ym = (TextView) convertView.findViewById(R.id.tv_ym);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}

			holder.tv_neirong.setText(lists.getContentText());
			holder.tv_ym.setText("第"+lists.getPagenum()+"页");
			// Keeps the first 10 characters of createDate. A shorter value would throw
			// StringIndexOutOfBoundsException.
			String beginTimes= lists.getCreateDate().substring(0, 10);
			holder.tv_time.setText(beginTimes);
			String path = lists.getImgurl();
			// The image is hidden when imgurl is empty or is the text "null", which getString
			// returns for a JSON null.
			if (lists.getImgurl().equals("")) {
				holder.iv_book.setVisibility(View.GONE);
			}else if(lists.getImgurl().equals("null")){
				holder.iv_book.setVisibility(View.GONE);
			}else if (lists.getImgurl().equals(null)) {
				holder.iv_book.setVisibility(View.GONE);
			}else {

				// Drops the leading character; for example "/a.jpg|b.jpg" becomes "a.jpg|b.jpg",
				// which splits on "|" so that "b.jpg" is shown.
				path = path.substring(1);
				//多张图片时显示第二段地址
				if (path.contains("|")) {
					String[] imgUrls=path.split("\\|");
					String one = imgUrls[1];
					Log.e("one=", "one="+one);
					ImageLoader.getInstance().displayImage(Contants.DUDAO+one,holder.iv_book);
					urlList.add(Contants.DUDAO+one);
				}else {
					ImageLoader.getInstance().displayImage(Contants.DUDAO+path,holder.iv_book);
					urlList.add(Contants.DUDAO+path);

				}
			}


			//根据isShow来设置checkbox的显示
			if (lists.isShow()) {
				holder.cb.setVisibility(View.VISIBLE);
			} else {
				holder.cb.setVisibility(View.GONE);
			}
			// The listener is set before setChecked, so a recycled row first drops its old
			// listener. Restoring the stored state then updates this position's item, and the
			// contains() guard stops a duplicate id.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						list.get(position).setChecked(true);
						//保存选中笔记的id
						if (!addNnderstandlist.contains(list.get(position).getId())) {
							addNnderstandlist.add(list.get(position).getId());
						}
					} else {
						// remove(Object) drops the first matching id, which is the only one since
						// ids are added without duplicates.
						addNnderstandlist.remove(list.get(position).getId());
						list.get(position).setChecked(false);
					}
				}
			});
			holder.cb.setChecked(lists.isChecked());
			return convertView;
		}
	}


	/**
	 * Both the note detail and the add screen use request code 0. Any result, including a cancel,
	 * triggers a fresh 0505 load.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 0:
			gethttp_Mymedal();
			break;
		}
	}


	/**
	 * Caches one row's views in the row's tag so that getView skips findViewById on reused rows.
	 */
	public final class ViewHolde {
		public TextView tv_ym;// 页码
		public TextView tv_neirong;
		public TextView tv_time;
		CheckBox cb;

		public ImageView iv_book;
	}
	/**
	 * Evicts every recorded URL, duplicates included, from ImageLoader's memory cache, then
	 * empties the list.
	 */
	protected void onDestroy() {
		super.onDestroy();
		//移除内存
		if(urlList != null && urlList.size() >0){
			for (String string : urlList) {
				MemoryCacheUtils.removeFromCache(string, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
		}

	}




}
