/*
 * Lets the user search a server-side book list and pick one book to submit. onCreate computes a
 * random value and signature once, wires the views, and loads the list with an empty query.
 * Searching from the keyboard or the search icon stores the trimmed text in params and calls
 * gethttp_Nnderstand, whose reply refills the shared nnderstand list and toggles between the list
 * and the empty panel. Tapping a row sets bookId and calls http_tjxt, which closes the screen when
 * the reply status is "1". Image URLs bound by the adapter are collected in urlList and evicted
 * from the ImageLoader memory cache in onDestroy.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Nnderstandxt;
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

public class NnderstandSousuoBookActivity extends Activity implements
		View.OnClickListener {
	ListView lv_book_ss;
	EditText et_nn_sousuo;
	ImageView iv_ss, iv_back;
	RelativeLayout rl_book_zw;
	LinearLayout rl_book;
	TextView tv_book_z, tv_book_c;

	/**
	 * Filled only from the 0508 reply. The adapter keeps this same list reference, so clearing it
	 * here and calling notifyDataSetChanged empties the visible rows.
	 */
	private List<Nnderstandxt> nnderstand = new ArrayList<Nnderstandxt>();
	public NnderstandAdapter nnderstandAdapter;
	/**
	 * Loading dialog. Only the search actions show it, but every request callback dismisses it.
	 */
	private Dialog pb;

	/**
	 * page and rows never change, so each search asks for page "1" with up to "100" rows; no later
	 * page is ever requested.
	 */
	String page = "1";
	String rows = "100";
	String random = "";
	String sign = "";
	/**
	 * Search text sent with 0508. It is empty on the first load from onCreate.
	 */
	String params = "";
	private Intent intent;
	/**
	 * Id of the tapped book. It must be set before http_tjxt reads it.
	 */
	String bookId = "";
	/**
	 * Never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private ArrayList<String> urlList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_addbook);
		pb = Z_PopuWindou.createLoadingDialog(NnderstandSousuoBookActivity.this,
				"");
		// Must exist before any getView call adds to it. The random value and sign below are
		// computed once and reused by every request this activity sends.
		urlList = new ArrayList<String>();
		// 获取随机数
		random = RandomActivity.createRandom(numberDecimal, 32);
		// 获取签名
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		et_nn_sousuo = (EditText) findViewById(R.id.et_nn_sousuo);
		rl_book_zw = (RelativeLayout) findViewById(R.id.rl_book_zw);
		rl_book = (LinearLayout) findViewById(R.id.rl_book);
		iv_ss = (ImageView) findViewById(R.id.iv_ss);
		tv_book_z = (TextView) findViewById(R.id.tv_book_z);
		tv_book_c = (TextView) findViewById(R.id.tv_book_c);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_book_ss = (ListView) findViewById(R.id.lv_book_ss);
		iv_ss.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_book_z.setOnClickListener(this);
		tv_book_c.setOnClickListener(this);

		// ListView item点击事件
		lv_book_ss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes the shared nnderstand list that the adapter displays, so it
				// maps to the tapped book.
				if (BaseApplication.isNetworkAvailable(NnderstandSousuoBookActivity.this)) {
					bookId = nnderstand.get(position).getId();
					http_tjxt();

				} else {
					Toast.makeText(NnderstandSousuoBookActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();

				}

			}
		});
		et_nn_sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {

				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH:
						if (BaseApplication.isNetworkAvailable(NnderstandSousuoBookActivity.this)) {
							// Same steps as the search icon in onClick: read the text, send the
							// request, show the dialog.
							params = et_nn_sousuo.getText().toString().trim();
							gethttp_Nnderstand();
							pb.show();
						} else {
							Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
						break;
					default:

				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
		// The initial load does not show pb, but its callbacks still dismiss it.
		if (BaseApplication.isNetworkAvailable(NnderstandSousuoBookActivity.this)) {
			gethttp_Nnderstand();
		} else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}

	}

	// 提交所选图书
	private void http_tjxt() {
		// Both requests post to the same URL. The operation code ("0503" or "0508") inside
		// inputStr selects what the server does.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		// http_0503
		String str0503 = ToolsUtil.getDataStrDkNnderstandxtadd("0503", sign,
				random, bookId, BaseApplication.getUserID());

		// The whole signed payload travels in the single "inputStr" parameter.
		requestParams.put("inputStr", str0503);
		Log.e("requestParams==", "" + requestParams);

		HttpUtil.httpclient(url, requestParams,new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				// The row-tap path never shows pb, so this dismiss may act on a hidden dialog.
				pb.dismiss();
				// A null reply only dismisses the dialog and shows no message.
				if (null != json) {
					try {
						Log.e("0503=", "0503=" + json);
						JSONObject jb = new JSONObject(json);
						String message = jb.getString("message");
						String status = jb.getString("status");
						// Any status other than "1" keeps the screen open and shows the server's
						// message.
						if (status.equals("1")) {
							finish();
						} else {
							Toast.makeText(NnderstandSousuoBookActivity.this,
									message, Toast.LENGTH_LONG).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(NnderstandSousuoBookActivity.this,
								"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandSousuoBookActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();

			}

		});

	}

	// 我的理解列表http_0508
	private void gethttp_Nnderstand() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		// http_0508
		String str0508 = ToolsUtil.getDataStrDkNnderstandxt("0508", sign,
				random, page, rows, params);

		requestParams.put("inputStr", str0508);
		Log.e("requestParams==", "" + requestParams);

		HttpUtil.httpclient(url, requestParams,new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (null != json) {
					try {
						Log.e("0508=", "0508=" + json);
						// getString throws JSONException when a key is absent. A reply missing
						// "rows", "total", "message" or "status" empties the list and shows the
						// empty panel.
						JSONObject jb = new JSONObject(json);
						// This local rows shadows the rows field that holds the page size.
						String rows = jb.getString("rows");
						String total = jb.getString("total");
						// The value is unused, but reading it makes a reply without "message" go
						// to the catch.
						jb.getString("message");
						String status = jb.getString("status");
						// "rows" was read as a string, so it is parsed again into an array.
						JSONArray ja = new JSONArray(rows);
						// The list is cleared before status is checked, so a non-"1" status leaves
						// it empty.
						nnderstand.clear();
						if (nnderstandAdapter != null) {
							nnderstandAdapter.notifyDataSetChanged();
						}
						// Every item must carry all eleven keys read below. One missing key
						// throws, the catch clears the list, and the empty panel is shown.
						if (status.equals("1")) {
							for (int i = 0; i < ja.length(); i++) {
								Nnderstandxt nnderstandxt = new Nnderstandxt();
								JSONObject jo = ja.getJSONObject(i);
								nnderstandxt.setId(jo.getString("id"));
								nnderstandxt.setAuthorname(jo
										.getString("authorname"));
								nnderstandxt.setName(jo.getString("name"));
								nnderstandxt.setCreateDate(jo
										.getString("createDate"));
								nnderstandxt.setCode(jo.getString("code"));
								nnderstandxt.setIsNewRecord(jo
										.getString("isNewRecord"));
								nnderstandxt.setPress(jo.getString("press"));
								nnderstandxt.setRemarks(jo.getString("remarks"));
								nnderstandxt.setPicture(jo
										.getString("picture"));
								nnderstandxt.setUpdateDate(jo
										.getString("updateDate"));
								nnderstandxt.setPubdate(jo.getString("pubdate"));

								nnderstand.add(nnderstandxt);
							}
							// A new adapter is built on each successful reply, always over the
							// same nnderstand list.
							nnderstandAdapter = new NnderstandAdapter(
									NnderstandSousuoBookActivity.this, nnderstand);
							lv_book_ss.setAdapter(nnderstandAdapter);
						}
						// Visibility follows "total", not the array length. For example, total "0"
						// shows the empty panel even when status is "1".
						if (total.equals("0")) {
							rl_book_zw.setVisibility(View.VISIBLE);
							rl_book.setVisibility(View.GONE);
						} else {
							rl_book_zw.setVisibility(View.GONE);
							rl_book.setVisibility(View.VISIBLE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						nnderstand.clear();
						if (nnderstandAdapter != null) {
							nnderstandAdapter.notifyDataSetChanged();
						}
						Toast.makeText(NnderstandSousuoBookActivity.this,
								"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
						rl_book_zw.setVisibility(View.VISIBLE);
						rl_book.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(NnderstandSousuoBookActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_LONG).show();
					rl_book_zw.setVisibility(View.VISIBLE);
					rl_book.setVisibility(View.GONE);
					pb.dismiss();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandSousuoBookActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				rl_book_zw.setVisibility(View.VISIBLE);
				rl_book.setVisibility(View.GONE);

			}

		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_book_c:
			case R.id.tv_book_z:
				// Opens NnderstandNewBookActivity, then finishes this screen at once. This class
				// defines no onActivityResult.
				if (BaseApplication.isNetworkAvailable(NnderstandSousuoBookActivity.this)) {
					// 点击新添加图书，通过登记图书关联进入操作
					intent = new Intent(
							NnderstandSousuoBookActivity.this,
							NnderstandNewBookActivity.class);
					startActivityForResult(intent,0);
					finish();
				}else{
					Toast.makeText(this, "当前没有可用网络！",Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.iv_ss:
				if (BaseApplication.isNetworkAvailable(NnderstandSousuoBookActivity.this)) {
					params = et_nn_sousuo.getText().toString().trim();
					gethttp_Nnderstand();
					pb.show();
				} else {
					Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	/**
	 * Binds each Nnderstandxt to an n_item_listss row and sends the tapped book's id through
	 * http_tjxt.
	 */
	private class NnderstandAdapter extends BaseAdapter {
		private List<Nnderstandxt> list;
		private LayoutInflater myInflater;
		private Context context;

		public NnderstandAdapter(Context context, List<Nnderstandxt> list) {
			myInflater = LayoutInflater.from(context);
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// This local nnderstand shadows the activity's list field of the same name.
			final Nnderstandxt nnderstand = list.get(position);
			ViewHolde holde;

			// Recycled rows reuse the holder stored in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.n_item_listss, null);
				holde = new ViewHolde();
				holde.iv_book = (ImageView) convertView
						.findViewById(R.id.iv_book);
				holde.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holde.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
				holde.tv_cbs = (TextView) convertView
						.findViewById(R.id.tv_cbbj);
				holde.rl_id = (RelativeLayout) convertView
						.findViewById(R.id.rl_id);
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}

			// org.json getString returns the text "null" for a JSON null. These checks blank such
			// fields instead of showing the word.
			if (nnderstand.getName().equals("null")) {
				holde.tv_name.setText("");
			} else {
				holde.tv_name.setText(nnderstand.getName());
			}
			if (nnderstand.getAuthorname().equals("null")) {
				holde.tv_js.setText("");
			} else {
				holde.tv_js.setText(nnderstand.getAuthorname());
			}
			if (nnderstand.getPress().equals("null")) {
				holde.tv_cbs.setText("");
			} else {
				holde.tv_cbs.setText(nnderstand.getPress());
			}
			String path = nnderstand.getPicture();
			boolean hasPicture = path != null && path.length() > 0 && !path.equals("null");
			// Drops the first character before appending to Contants.DUDAO. For example,
			// "/upload/a.jpg" becomes DUDAO + "upload/a.jpg".
			String path_img = hasPicture ? path.substring(1, path.length()) : "";
			// Passing null when there is no picture makes the loader clear the image, so a
			// recycled row does not keep the previous book's cover.
			ImageLoader.getInstance().displayImage(hasPicture ? Contants.DUDAO + path_img : null, holde.iv_book);
			if (hasPicture) {
				// A URL is added on every bind of a row with a picture, so scrolling back adds
				// duplicates. onDestroy removes each one, and removing one again does no harm.
				urlList.add(Contants.DUDAO + path_img);
			}

			// The listener is set again on every bind so that position matches the row currently
			// shown.
			holde.rl_id.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkAvailable(NnderstandSousuoBookActivity.this)) {
						bookId = list.get(position).getId();
						http_tjxt();

					} else {
						Toast.makeText(NnderstandSousuoBookActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();

					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds one row's views so getView can skip the findViewById lookups.
	 */
	public final class ViewHolde {
		public TextView tv_name;
		public TextView tv_js;
		public TextView tv_cbs;
		public ImageView iv_book;
		RelativeLayout rl_id;

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Evicts every collected cover URL from the memory cache, then empties the list.
		if(urlList != null && urlList.size()>0) {
			for (String uri : urlList) {
				MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
			}
			urlList.clear();
		}
	}
}
