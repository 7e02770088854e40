/*
 * Displays a book category tree. A server call fetches second-level categories, each carrying its
 * third-level children as raw JSON text, and a list shows each second-level name above a grid of
 * its children. onCreate computes a random value, a sign over the user id and that value, and the
 * user id, then calls getSecondClassify only if a network is available. SecondClassifyAdapter
 * parses a row's children every time the row is drawn and hands them to a fresh
 * ThirdClassifyAdapter, whose cells open FourthBooksClassifyActivity with the chosen id and name.
 * A separate first-level list, filled by getFirstClassify, highlights the entry at its adapter's
 * clickTemp position.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.BooksSecondBean;
import com.example.dudao.bean.BooksThirdBean;
import com.example.dudao.bean.BooksTypeBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CenterTextView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyBooksActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTitle;
	private ListView fListView;
	private MyListView sListView;
	private Context context;
	/**
	 * Reassigned for every second-level row drawn; each grid keeps its own list, so this field
	 * holds only the most recently parsed children.
	 */
	private ArrayList<BooksThirdBean> tvClassifyList;
	private List<BooksTypeBean> fClassifyList = new ArrayList<BooksTypeBean>();
	private List<BooksSecondBean> sClassifyList = new ArrayList<BooksSecondBean>();
	protected FirstClassifyAdapter mFirstClassifyAdapter;
	protected SecondClassifyAdapter mSecondClassifyAdapter;
	/**
	 * Defaults to 0; each new FirstClassifyAdapter reads it once as its first highlighted
	 * position.
	 */
	int i;
	/**
	 * Holds a first-level row's name view and background layout so getView can restyle the row
	 * without looking them up again.
	 */
	public final class ViewHolde1 {
		public TextView tvFclassify;
		public RelativeLayout fRelativeLayout;
	}

	/**
	 * Holds a second-level row's title and the grid that shows its children.
	 */
	public final class ViewHolde2 {
		public TextView tvSclassify;
		public MyGridView mMyGridView;
	}

	/**
	 * Holds a third-level cell's centred text and the layout that takes the tap.
	 */
	public final class ViewHolde3 {
		public CenterTextView tvTclassify;
		public RelativeLayout relClassifty;
	}

	private String userId;
	private String sign;
	private String random;
	private boolean numberDecimal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_books_activity);
		context = this;
		// 生成随机数
		 random = RandomActivity.createRandom(numberDecimal, 32);
		// sign
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		// userId
		userId = BaseApplication.getUserID();
		initView();
		// Only the second-level request is made on start; without a network the screen keeps its
		// title and empty lists.
		if (BaseApplication.isNetworkAvailable(context)) {
			//获取二级分类
			getSecondClassify();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("分类");

		fListView = (ListView) findViewById(R.id.listview1);
		sListView = (MyListView) findViewById(R.id.listview2);

		fListView.setSelector(new ColorDrawable(0));// 去掉点击后变色的附加功能

		sListView.setSelector(new ColorDrawable(0));// 去掉点击后变色的附加功能
	}

	/**
	 * 获取一级分类
	 */
	private void getFirstClassify() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Asks for the categories under "ROOT" with the fixed arguments "1" and "100"; the reply's
		// "rows" array gives an id and a name for each entry.
		String str = ToolsUtil.getBookClassifyStr("0802", "1", "100","", "", "ROOT");
		params.put("inputStr", str);
		HttpUtil. httpclient(url , params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content != null){
					// 请求成功
					try {
						JSONObject jsonObject = new JSONObject(content);
						// These two reads drop their values, but they throw if "message" or
						// "status" is absent. Control then goes to the catch, where the error is
						// only logged and the list is left unchanged.
						jsonObject.getString("message");
						jsonObject.getString("status");
						String rows = jsonObject.getString("rows");
						
						JSONArray array = new JSONArray(rows);
						// Cleared before refilling so that a repeated call replaces the entries
						// instead of appending to them.
						fClassifyList.clear();
						for(int i=0;i<array.length();i++){
							BooksTypeBean mBean = new BooksTypeBean();
							JSONObject json = array.getJSONObject(i);
							mBean.setId(json.getString("id"));
							mBean.setName(json.getString("name"));
							fClassifyList.add(mBean);
						}
						mFirstClassifyAdapter = new FirstClassifyAdapter(
								context,fClassifyList);
						fListView.setAdapter(mFirstClassifyAdapter);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onFailure(String content) {
				
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 一级分类适配器
	 * 
	 */
	private class FirstClassifyAdapter extends BaseAdapter {

		private List<BooksTypeBean> list;
		private Context context;
		/**
		 * Starts at the outer field i, 0 unless changed, so the first row is highlighted until
		 * setSeclection moves the mark.
		 */
		private int clickTemp = i;

		public FirstClassifyAdapter(Context view, List<BooksTypeBean> list) {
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

		/**
		 * Only stores the index; rows already on screen keep their old colours until the list
		 * draws them again, for example after notifyDataSetChanged.
		 */
		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde1 mHolde1 = null;
			BooksTypeBean nt = list.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.books_first_classify_list, null);
				mHolde1 = new ViewHolde1();
				mHolde1.tvFclassify = (TextView) convertView
						.findViewById(R.id.tv_f_classify);
				mHolde1.fRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout);
				convertView.setTag(mHolde1);
			} else {
				mHolde1 = (ViewHolde1) convertView.getTag();
			}
			mHolde1.tvFclassify.setText(nt.getName());

			// One position gets the gray background and the chosen text colour, and every other
			// row is reset to white. The reset is needed because a reused row may still carry the
			// highlight.
			if (clickTemp == position) {
				mHolde1.fRelativeLayout.setBackgroundResource(R.color.gray);
				mHolde1.tvFclassify.setTextColor(getResources().getColor(R.color.book_first_classify_chice));
			} else {
				mHolde1.fRelativeLayout.setBackgroundResource(R.color.white);
				mHolde1.tvFclassify.setTextColor(getResources().getColor(R.color.book_first_classify));
			}
			return convertView;
		}

	}

	/**
	 * 
	 * 二级分类的适配器
	 */
	private class SecondClassifyAdapter extends BaseAdapter {

		private List<BooksSecondBean> list;
		private Context context;

		public SecondClassifyAdapter(Context view, List<BooksSecondBean> list) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			BooksSecondBean nt = list.get(position);

			// 每次都重新创建视图，不复用 convertView
				convertView = LayoutInflater.from(context).inflate(
						R.layout.books_second_classify_list, null);
				// Because the row view is always new, a fresh holder and a fresh grid adapter are
				// built on every call.
				ViewHolde2 mHolde2 = new ViewHolde2();
				mHolde2.tvSclassify = (TextView) convertView
						.findViewById(R.id.tv_second_name);

				mHolde2.mMyGridView = (MyGridView) convertView
						.findViewById(R.id.gridView);
				convertView.setTag(mHolde2);

			mHolde2.tvSclassify.setText(nt.getName());
			mHolde2.mMyGridView.setSelector(new ColorDrawable(0));
			
			//三级分类
			if (!"null".equals(list.get(position).getChilds())) {
				// getString stores a JSON null "childs" as the text "null", so that text is
				// skipped and the row shows its title with an empty grid. Any other text must
				// parse as an array of objects with "id" and "name"; otherwise the error is logged
				// and the grid gets no adapter.
				String str = list.get(position).getChilds();
				try {
					JSONArray array = new JSONArray(str);
					tvClassifyList = new ArrayList<BooksThirdBean>();
					tvClassifyList.clear();
					for (int i = 0; i < array.length(); i++) {
						BooksThirdBean mBean = new BooksThirdBean();
						JSONObject object = array.getJSONObject(i);
						mBean.setId(object.getString("id"));
						mBean.setName(object.getString("name"));
						tvClassifyList.add(mBean);
					}
					// For example, a childs value holding two objects gives a two-cell grid. This
					// runs on every getView, so the text is parsed again each time the row comes
					// into view.
					mHolde2.mMyGridView.setAdapter(new ThirdClassifyAdapter(
							context, tvClassifyList));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return convertView;
		}
	}

	/**
	 * 三级分类的适配器
	 * 
	 */
	private class ThirdClassifyAdapter extends BaseAdapter {

		private ArrayList<BooksThirdBean> list;
		private Context context;

		public ThirdClassifyAdapter(Context view, ArrayList<BooksThirdBean> list) {
			this.context = view;
			this.list = list;
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list, so the grid then shows no cells.
			return list == null ? 0 : list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolde3 mHolde3 = null;
			BooksThirdBean nt = list.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.books_third_classify_list, null);
				mHolde3 = new ViewHolde3();
				mHolde3.tvTclassify = (CenterTextView) convertView
						.findViewById(R.id.tv_third_name);
				mHolde3.relClassifty = (RelativeLayout) convertView
						.findViewById(R.id.rel_classifty);
				convertView.setTag(mHolde3);
			} else {
				mHolde3 = (ViewHolde3) convertView.getTag();
			}
			mHolde3.tvTclassify.setText(nt.getName());

			// A new listener replaces the old one on each bind, so a reused cell opens the entry
			// at its current position.
			mHolde3.relClassifty.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							FourthBooksClassifyActivity.class);
					Bundle bundle = new Bundle();
					// The child's id and name travel in the "bundle" extra as "fourthId" and
					// "title".
					bundle.putString("fourthId", list.get(position).getId());
					bundle.putString("title", list.get(position).getName());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);

				}
			});
			return convertView;
		}
	}

	/**
	 * 获取二级分类
	 */
	public  void getSecondClassify() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// The request string is built from the code "0802" alone; the first-level request uses the
		// same code with extra arguments.
		String str = ToolsUtil.getBookClassifyStr1("0802");
		params.put("inputStr", str);
		HttpUtil. httpclient(url , params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content != null){
					// 请求成功
					try {
						Log.e("json", ""+content);
						JSONObject jsonObject = new JSONObject(content);
						jsonObject.getString("message");
						// As in getFirstClassify, a missing "message" or "status" throws, but here
						// the catch also shows a toast.
						jsonObject.getString("status");
						String rows = jsonObject.getString("rows");
						
						JSONArray array = new JSONArray(rows);
						sClassifyList.clear();
						for(int i=0;i<array.length();i++){
							BooksSecondBean mBean = new BooksSecondBean();
							JSONObject json = array.getJSONObject(i);
							mBean.setId(json.getString("id"));
							mBean.setName(json.getString("name"));
							mBean.setParentId(json.getString("parentId"));
							mBean.setLevel(json.getString("level"));
							// childs is kept as raw JSON text and is parsed only when
							// SecondClassifyAdapter draws the row.
							mBean.setChilds(json.getString("childs"));
							sClassifyList.add(mBean);
						}
						 // A new adapter is bound on each successful reply; a parse failure skips
						 // binding and shows the toast below.
						 mSecondClassifyAdapter = new SecondClassifyAdapter(context,sClassifyList);
						sListView.setAdapter(mSecondClassifyAdapter);
						mSecondClassifyAdapter.notifyDataSetChanged();
						
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "获取分类失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onFailure(String content) {
				
			}
		});
	}
}
