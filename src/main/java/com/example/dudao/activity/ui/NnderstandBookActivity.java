/*
 * Shows the signed-in user's reading-guide books in a grid, with a fixed "add" tile first, and
 * lets the user tick entries and delete them. onCreate builds a random string and an RSA
 * signature, then calls gethttp_Nnderstand, whose 0501 response rebuilds the nnderstand list and
 * installs a fresh NnderstandAdapter. In edit mode the adapter shows checkboxes whose changes add
 * or remove book ids in addNnderstandlist. The delete control packs those ids into a JSON array in
 * books and sends it through gethttp_sc; a status of "1" leaves edit mode and reloads. Returning
 * from a screen started with request code 0 clears the grid and reloads it, and onDestroy evicts
 * the cover URLs gathered by the adapter from the image loader's memory cache.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Nnderstand;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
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

/***
 * 我的导读
 * 
 */
public class NnderstandBookActivity extends Activity implements
		View.OnClickListener {
	private Intent intent;
	ImageView iv_back;
	private Dialog pb;
	private JSONArray jsonArray;
	private JSONObject object2;
	public Bitmap bitmap;
	protected String books;
	RelativeLayout r_sc;
	/**
	 * Edit-mode flag, copied into each entry's show flag when the list is built. Being static, it
	 * belongs to the class rather than one screen, so onCreate resets it to false.
	 */
	private static boolean isShow = false;
	public NnderstandAdapter nnderstandAdapter;
	private List<Nnderstand> nnderstand;
	Context context;
	TextView tv_nn_bj, tv_nn_qx, tv_nn_sc;
	private GridView gv_dsbj;
	/**
	 * Ids of the ticked books, filled and emptied by the adapter's checkbox listener and read by
	 * the delete control.
	 */
	List<String> addNnderstandlist;
	public String addNnderstand;
	private List<Nnderstand> dataList;

	/**
	 * Never assigned, so it is always passed to createRandom as false.
	 */
	private boolean numberDecimal;
	String random = "";
	String sign = "";
	String params = "";
	/**
	 * Sent as the page and rows fields of every 0501 request; they are never changed here.
	 */
	String page = "1";
	String rows = "200";
	String total = "";
	/**
	 * Full cover URLs appended on every getView call for a real book, so the same URL can appear
	 * more than once; onDestroy uses them to evict cached images.
	 */
	private ArrayList<String> urlList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_book);
		isShow = false;
		context = this;
		urlList = new ArrayList<String>();
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.hw_tianjiatushu);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		addNnderstandlist = new ArrayList<String>();
		nnderstand = new ArrayList<Nnderstand>();
		dataList = new ArrayList<Nnderstand>();
		// One 32-character random string and its signature over the user id are made once here and
		// reused by both the list and delete requests.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		r_sc = (RelativeLayout) findViewById(R.id.r_sc);

		tv_nn_bj = (TextView) findViewById(R.id.tv_nn_bj);
		tv_nn_sc = (TextView) findViewById(R.id.tv_nn_sc);
		tv_nn_qx = (TextView) findViewById(R.id.tv_nn_qx);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		r_sc.setOnClickListener(this);
		tv_nn_bj.setOnClickListener(this);
		tv_nn_qx.setOnClickListener(this);

		// The loading dialog is shown only when a request is started; both callbacks dismiss it.
		if (BaseApplication.isNetworkAvailable(this)) {
			gethttp_Nnderstand();
			pb.show();
		}else {
			Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		gv_dsbj = (GridView) findViewById(R.id.gv_dsbj);

		gv_dsbj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (BaseApplication.isNetworkAvailable(NnderstandBookActivity.this)) {
					// Position 0 always holds the placeholder with imgurl "addImg", so tapping it
					// opens the search screen for a result. Any other position opens the detail
					// screen with the book's fields packed into a bundle under the key "bundle".
					if (nnderstand.get(position).getImgurl().equals("addImg")) {
						Intent intent = new Intent(NnderstandBookActivity.this,
								NnderstandSousuoBookActivity.class);
						startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent(NnderstandBookActivity.this,
								NnderstandLbActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", nnderstand.get(position).getId());
						bundle.putString("bookname", nnderstand.get(position).getBookname());
						bundle.putString("imgurl", nnderstand.get(position).getImgurl());
						bundle.putString("authorname", nnderstand.get(position).getAuthorname());
						bundle.putString("pressname", nnderstand.get(position).getPressname());
						bundle.putString("pubdate", nnderstand.get(position).getPubdate());
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				}else {
					Toast.makeText(NnderstandBookActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * ==============0501 我的导读
	 */
	private void gethttp_Nnderstand() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		// The request is the single inputStr parameter built from code "0501", the signature, the
		// random string, page, rows, user id and the empty params string.
		String s = ToolsUtil.getDataStrDkNnderstand("0501", sign, random, page, rows,BaseApplication.getUserID(), params);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (null != json) {
					try {
						Log.e("0501=", "0501=" + json);
						JSONObject object = new JSONObject(json);
						// "rows" holds the array as text and is parsed again below. getString
						// throws if a key is missing, and the catch then leaves the list
						// unchanged, because clear happens only after parsing. "message" and
						// "status" are read only, so a missing key still aborts.
						String rows = object.getString("rows");
						total = object.getString("total");
						object.getString("message");
						object.getString("status");
						JSONArray list = new JSONArray(rows);
						// The placeholder goes in first so it sits at position 0. For example,
						// three books from the server give four tiles. A missing field in any item
						// throws after this clear, leaving a partial list and the old adapter.
						nnderstand.clear();
						Nnderstand info = new Nnderstand();
						info.setImgurl("addImg");
						nnderstand.add(info);
						for (int i = 0; i < list.length(); i++) {
							
							Nnderstand info1 = new Nnderstand();
							JSONObject obj = list.getJSONObject(i);
							info1.setId(obj.getString("id"));
							info1.setAuthorname(obj.getString("authorname"));
							info1.setBookname(obj.getString("bookname"));
							info1.setCreateDate(obj.getString("createDate"));
							info1.setBooks(obj.getString("books"));
							info1.setIsNewRecord(obj.getString("isNewRecord"));
							info1.setDksfAuthor(obj.getString("dksfAuthor"));
							info1.setRemarks(obj.getString("remarks"));
							info1.setImgurl(obj.getString("imgurl"));
							info1.setPressname(obj.getString("pressname"));
							info1.setUpdateDate(obj.getString("updateDate"));
							info1.setPubdate(obj.getString("pubdate"));
							info1.setChecked(false);
							// New entries take the current edit mode, so a reload during edit mode
							// keeps their checkboxes shown.
							info1.setShow(isShow);

							nnderstand.add(info1);
						}
						// The adapter wraps the same nnderstand list, so changes to entries appear
						// after notifyDataSetChanged.
						nnderstandAdapter = new NnderstandAdapter(
								NnderstandBookActivity.this, nnderstand);
						gv_dsbj.setAdapter(nnderstandAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(NnderstandBookActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandBookActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_LONG).show();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
			//编辑状态
		case R.id.tv_nn_bj:
			// The visibility switches sit inside the loop, so they happen only when the list has
			// an entry. After any successful load the placeholder guarantees at least one. Before
			// the first response the adapter is still null, hence the check.
			isShow = true;
			dataList.clear();
			for (Nnderstand nnder : nnderstand) {
				tv_nn_qx.setVisibility(View.VISIBLE);
				tv_nn_bj.setVisibility(View.GONE);
				r_sc.setVisibility(View.VISIBLE);
				nnder.setShow(isShow);
			}
			if (nnderstandAdapter != null) {
				nnderstandAdapter.notifyDataSetChanged();
			}
			break;
			//取消编辑状态
		case R.id.tv_nn_qx:
			// Cancel acts only in edit mode. It unticks every entry, hides checkboxes and empties
			// the selected ids, so a later delete sends nothing stale.
			if (isShow) {
				dataList.clear();
				for (Nnderstand nnder : nnderstand) {
					nnder.setChecked(false);
					nnder.setShow(false);
					tv_nn_qx.setVisibility(View.GONE);
					tv_nn_bj.setVisibility(View.VISIBLE);
					r_sc.setVisibility(View.GONE);
					addNnderstandlist.clear();
	
				}
				nnderstandAdapter.notifyDataSetChanged();
				isShow = false;
			}

			break;
			//删除
		case R.id.r_sc:
			if (BaseApplication.isNetworkAvailable(this)) {
				// With nothing ticked, only a toast is shown and no request is sent.
				if (addNnderstandlist != null && addNnderstandlist.size() > 0) {
					
					jsonArray = null;
					jsonArray = new JSONArray();
					// Each selected id becomes one object. For example, ids a and b give
					// [{"bookId":"a"},{"bookId":"b"}], stored in books for gethttp_sc.
					for (int i = 0; i < addNnderstandlist.size(); i++) {
						object2 = new JSONObject();
						try {
							object2.put("bookId", addNnderstandlist.get(i));
							jsonArray.put(object2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					books = null;
					books = jsonArray.toString();
					gethttp_sc();
				} else {
					Toast.makeText(this, "请选择条目", Toast.LENGTH_SHORT).show();
					
				}
			}else {
				Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 删除接口=================0504 我的导读
	 */
	private void gethttp_sc() {
		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		// Code "0504" carries the books JSON with the same signature and random string as the list
		// request.
		String s = ToolsUtil.getDataStrDkNnderstandSC("0504", sign, random,books);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (null != json) {
					try {
						Log.e("0504=", "0504=" + json);
						JSONObject object = new JSONObject(json);
						String message = object.getString("message");
						String status = object.getString("status");
						// Only status "1" changes anything. The server's message is shown, the
						// selection is emptied, and if edit mode is on it is left and the list is
						// reloaded; any other status shows nothing.
						if (status.equals("1")) {
							Toast.makeText(NnderstandBookActivity.this, message,
									Toast.LENGTH_SHORT).show();
							addNnderstandlist.clear();
							if (isShow) {
								isShow = true;
								dataList.clear();
								for (Nnderstand nnder : nnderstand) {
									nnder.setChecked(false);
									nnder.setShow(false);
									tv_nn_qx.setVisibility(View.GONE);
									tv_nn_bj.setVisibility(View.VISIBLE);
									r_sc.setVisibility(View.GONE);
								}
								// reload the list once after leaving edit mode
								gethttp_Nnderstand();
								// Refreshes the current grid so checkboxes hide at once. The
								// reload's response installs a fresh adapter when it arrives.
								nnderstandAdapter.notifyDataSetChanged();
								isShow = false;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(NnderstandBookActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandBookActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Row views for one grid cell; getView stores it as the row's tag but inflates a new row on
	 * every call and never reads the tag back.
	 */
	public final class ViewHolde {
		public TextView tv_name;
		public TextView tv_js;
		public XCRoundRectImageView iv_book;
		public CheckBox cb;
	}

	/**
	 * Draws each entry of the list it was given, which is the activity's nnderstand list at
	 * construction time, and records the selection through that list's entries.
	 */
	private class NnderstandAdapter extends BaseAdapter {

		private LayoutInflater myInflater;
		private Context context;
		private List<Nnderstand> list;
		/**
		 * Overwritten on every getView call, so the listeners below read list.get(position)
		 * instead of this field.
		 */
		private Nnderstand lists;

		public NnderstandAdapter(Context view, List<Nnderstand> list) {
			myInflater = LayoutInflater.from(view);
			this.context = view;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call inflates and binds a new row.
			lists = list.get(position);
			View view = LayoutInflater.from(context).inflate(
					R.layout.n_item_list, null);
			ViewHolde holder = new ViewHolde();
			holder.iv_book = (XCRoundRectImageView) view
					.findViewById(R.id.iv_book);

			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_js = (TextView) view.findViewById(R.id.tv_js);
			holder.cb = (CheckBox) view.findViewById(R.id.checkBox1);
			view.setTag(holder);

			if (lists.getImgurl().equals("addImg")) 
			{
				holder.iv_book.setBackgroundResource(R.drawable.hw_tianjiatushu);
			}else 
			{
				String path = lists.getImgurl();
				// The first character of imgurl is dropped before it is appended to
				// Contants.DUDAO. For example, "/img/x.jpg" becomes Contants.DUDAO + "img/x.jpg".
				String imgPath = path.substring(1,path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.iv_book);
				urlList.add(Contants.DUDAO + imgPath);
				// The org.json getString returns "null" for a JSON null, so that text is treated
				// like a missing name and shown as empty.
				if (lists.getBookname() == null || "null".equals(lists.getBookname())) {
					holder.tv_name.setText("");
				}else {
					holder.tv_name.setText(lists.getBookname());
				}
				
				if (lists.getAuthorname() == null || "null".equals(lists.getAuthorname())) {
					holder.tv_js.setText("");
				}else {
					holder.tv_js.setText(lists.getAuthorname());
				}
			}
			
			// A checkbox appears only in edit mode and never on the placeholder tile.
			if (lists.isShow()) {
				if (lists.getImgurl().equals("addImg")) 
				{
					holder.cb.setVisibility(View.GONE);
				}else 
				{
					holder.cb.setVisibility(View.VISIBLE);
				}
			}else {
				holder.cb.setVisibility(View.GONE);
			}
			
			// The saved state is applied before the listener is attached, so restoring it does not
			// add the id again.
			holder.cb.setChecked(lists.isChecked());
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Ticking adds the id to the selection; unticking removes one matching
							// occurrence through List.remove(Object).
							if (isChecked) {
								list.get(position).setChecked(true);
								addNnderstandlist.add(list.get(position).getId());
							} else {
								addNnderstandlist.remove(list.get(position).getId());
								list.get(position).setChecked(false);
						}
					}
			});

			holder.iv_book.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(NnderstandBookActivity.this)) {
						// A cover tap mirrors the grid's item click, but it opens the detail
						// screen with request code 0 as well, so coming back from it also reloads
						// the list.
						if (list.get(position).getImgurl().equals("addImg")) {
							intent = new Intent(NnderstandBookActivity.this,
									NnderstandSousuoBookActivity.class);
							startActivityForResult(intent, 0);
						} else {
							intent = new Intent(NnderstandBookActivity.this,
									NnderstandLbActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", list.get(position).getId());
							bundle.putString("bookname", list.get(position).getBookname());
							bundle.putString("imgurl", list.get(position).getImgurl());
							bundle.putString("authorname", list.get(position).getAuthorname());
							bundle.putString("pressname", list.get(position).getPressname());
							bundle.putString("pubdate", list.get(position).getPubdate());
							intent.putExtra("bundle", bundle);
							startActivityForResult(intent, 0);
						}
					}else {
						Toast.makeText(NnderstandBookActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});

			return view;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from both the search and detail screens, and resultCode is not
		// checked, so any return reloads. A new empty list and adapter clear the grid at once, and
		// the nnderstand field now points to that list, which the reload refills.
		if (requestCode == 0) {
			if (BaseApplication.isNetworkAvailable(this)) {
				context = this;
				intent = getIntent();
				nnderstand = new ArrayList<Nnderstand>();
				nnderstandAdapter = new NnderstandAdapter(this, nnderstand);
				gv_dsbj.setAdapter(nnderstandAdapter);
				nnderstandAdapter.notifyDataSetChanged();
				gethttp_Nnderstand();	
			}else {
				Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every collected cover URL from the image loader's memory cache, so images shown
		// here do not stay cached after the screen closes.
		if (urlList != null && urlList.size() > 0)
		{
			for (String url : urlList) 
			{
				MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
		}
	}

}
