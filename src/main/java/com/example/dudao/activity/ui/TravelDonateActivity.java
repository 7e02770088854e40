/*
 * Searches users by nickname on the server and shows the matches in a list grouped by the
 * upper-cased first letter, with a side letter bar that jumps to each group. A search starts when
 * the activity is created, when the keyboard's search action fires, or when the search icon is
 * tapped. Each search runs http_pinglunView, whose callback rebuilds braProlist, normalises it
 * through filledData into sourceDateList, sorts it and installs a new DonateAdapter. The random
 * token made once in onCreate is reused to sign every request. Tapping a row opens
 * TravelRecentlyHyActivity with that user's id; http_qx sends a request for friendId and reruns
 * the search when the reply's flag is "1".
 */
package com.example.dudao.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Donate;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CharacterParser;
import com.example.dudao.util.PinyinComparator;
import com.example.dudao.util.SideBar;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelDonateActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private ImageView iv_back,iv_ss;//返回、搜索
    /**
     * Raw rows parsed from the latest search reply; cleared and refilled on each success.
     */
    private ArrayList<Donate> braProlist = new ArrayList<Donate>();
	EditText et_dt_sousuo;
	public  String createDate;
	public  String authorId;
	public String rsid;
	public String content;
	public  String createbyId;
	public DonateAdapter donateAdapter;
	/**
	 * Never assigned here, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	/**汉字转换成拼音的类*/
	private CharacterParser characterParser;
	/**
	 * The sorted list the adapter was built from; item clicks look up the tapped position in this
	 * list, so it is null until the first search succeeds.
	 */
	private List<Donate> sourceDateList;
	/**根据拼音来排列ListView里面的数据类*/
	private PinyinComparator pinyinComparator;
	/**右侧快速索引*/
	private SideBar sideBar;
	/** 中间显示字母 的TextView*/
	private TextView dialog;
	Intent intent;
	ListView lv_sousuo;
	Bundle bundle;
	Dialog pb;
	/**
	 * Created once per activity instance and shared by the search and http_qx signatures.
	 */
	String random = "";
	String sign = "";
    String signs = "";
    /**
     * Page and row count sent with every search; the page always stays "1".
     */
    String page = "1";
    String rows = "100";
    String nickName="";
    /**
     * Set by a row's icon listener just before http_qx runs, which reads it to build its
     * signature.
     */
    String friendId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_donate_activity);
		context = this;
		intent = getIntent();
		// Makes a 32-character token, generated before any request needs it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		// One loading dialog shared by every request: shown after a request starts and dismissed
		// in its callbacks.
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// The side bar writes the touched letter into this centre TextView.
		sideBar.setTextView(dialog);

		//实例化汉字转拼音类
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
		et_dt_sousuo = (EditText) this.findViewById(R.id.et_dt_sousuo);
		lv_sousuo = (ListView) this.findViewById(R.id.lv_sousuo);
		iv_ss = (ImageView) findViewById(R.id.iv_ss);
		iv_ss.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		et_dt_sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (BaseApplication.isNetworkAvailable(TravelDonateActivity.this)) {
					// Only the keyboard's search action starts a request; other editor actions do
					// nothing here.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						nickName = et_dt_sousuo.getText().toString().trim();
						http_pinglunView();
						pb.show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if (donateAdapter == null) {
					return;
				}
				// The section index is the letter's char code, e.g. "B" gives 66, which matches
				// the adapter's getSectionForPosition.
				int position = donateAdapter.getPositionForSection(s.charAt(0));
				// -1 means no row starts with that letter, so the list does not move.
				if(position != -1){
					lv_sousuo.setSelection(position);
				}

			}
		});
		lv_sousuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(BaseApplication.isNetworkAvailable(context)){
					intent = new Intent(context, TravelRecentlyHyActivity.class);
					//创建bundle实例
					Bundle bundle = new Bundle();
					bundle.putString("friendId",sourceDateList.get(position).getUserId() );
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0); 
				}else{
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Loads the unfiltered list at once, since nickName is still empty.
		if (BaseApplication.isNetworkAvailable(context)) {
			http_pinglunView();
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}

	}
	private void http_pinglunView() {
		// Recomputed for each call from the current user id and the shared random token.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Packs the request code, signature, token, search text, page and row count into the
		// single inputStr parameter.
		String inputStr = ToolsUtil.getDataStrSearchsousuo("0310", sign,random,nickName,page,rows);
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String data) {
				pb.dismiss();
				if (data != null) {
					try {
						Log.e("0310=", "0310=" + data);
						JSONObject jsonObject = new JSONObject(data);
						jsonObject.getString("msg");
						jsonObject.getString("flag");
						String stringFriends = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(
								stringFriends);
						// Clearing before the loop keeps rows from an earlier search out of the
						// new list.
						braProlist.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							Donate frd = new Donate();
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							frd.setNickName(jsonObject2.getString("nickName"));
							frd.setFirstLetter(jsonObject2.getString("firstLetter"));
							frd.setUserId(jsonObject2.getString("userId"));
							frd.setUserImage(jsonObject2.getString("userImage"));
							braProlist.add(frd);
						}

						// Letters must be normalised before sorting, because the comparator and
						// section lookup both rely on them.
						sourceDateList = filledData(braProlist);
						//对Friends数据进行排序
						Collections.sort(sourceDateList, pinyinComparator);
						// A new adapter is created for each reply rather than updating the old
						// one.
						donateAdapter = new DonateAdapter(TravelDonateActivity.this,sourceDateList);
						lv_sousuo.setAdapter(donateAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(TravelDonateActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}
	/**
	 * Copies name, id and image from braProlist into new Donate objects and reduces each
	 * firstLetter to one upper-case letter or "#".
	 */
	private List<Donate> filledData(ArrayList<Donate> carInfoList2) {
		List<Donate> mSortList = new ArrayList<Donate>();
		String[] ss = new String[carInfoList2.size()];
		for (int i = 0; i < carInfoList2.size(); i++) {
			Donate sortModel = new Donate();
			sortModel.setNickName(braProlist.get(i).getNickName());
			sortModel.setUserId(braProlist.get(i).getUserId());
			sortModel.setUserImage(braProlist.get(i).getUserImage());
			// 正则表达式，判断首字母是否是英文字母
			if(braProlist.get(i).getFirstLetter().toUpperCase().matches("[A-Z]")){
				sortModel.setFirstLetter(braProlist.get(i).getFirstLetter().toUpperCase());
			}else{
				sortModel.setFirstLetter("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<Donate> filterDateList = new ArrayList<Donate>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (Donate sortModel : sourceDateList) {
				String name = sortModel.getNickName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}

			}

			Collections.sort(filterDateList, pinyinComparator);
			donateAdapter.updateListView(filterDateList);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_ss:
			if (BaseApplication.isNetworkAvailable(this)) {
				nickName = et_dt_sousuo.getText().toString().trim();
				http_pinglunView();
				 pb.show();
		    }else{
		    	Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		    }
			break;
		default:
			break;
		}
	}
	/**
	 * Holds the row's views so a recycled row does not repeat findViewById.
	 */
	public final class ViewHolde {
		XCRoundRectImageView iv_bt_tx;
		public TextView tv_bt_nm;
		public TextView tvLetter;
		public ImageView iv_gz;
	 }
	/**
	 * Renders rows and acts as a SectionIndexer keyed by char code; the header logic assumes list3
	 * is sorted so that equal letters sit together.
	 */
	private class DonateAdapter extends BaseAdapter implements SectionIndexer { //适配器
		private Context context;
		private LayoutInflater myInflater;
		private List<Donate> list3 = null;
		public DonateAdapter(Context view, List<Donate> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			list3 = list;
		}
		/**
		 * 当ListView数据发生变化时,调用此方法来更新ListView
		 * @param list
		 */
		public void updateListView(List<Donate> list) {
			// Replaces the backing list and redraws without creating a new adapter.
			this.list3 = list;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list3.size();
		}
		@Override
		public Object getItem(int position) {
			return list3.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			final Donate nt = list3.get(position);
			ViewHolde holder = null;
			 // Inflates and tags a new row only when no recycled view is given; otherwise the
			 // tagged holder is reused.
			 if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_td_list, null);
					holder = new ViewHolde();
					holder.iv_bt_tx = (XCRoundRectImageView)convertView.findViewById(R.id.iv_bt_tx);
					holder.tv_bt_nm = (TextView)convertView.findViewById(R.id.tv_bt_nm);
					holder.iv_gz = (ImageView)convertView.findViewById(R.id.iv_gz);
					holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
					convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			 }
			holder.tv_bt_nm.setText(nt.getNickName());
			// The icon is hidden on every row.
			holder.iv_gz.setVisibility(View.GONE);
			String path = nt.getUserImage();
			// An empty path leaves whatever image the recycled view held.
			if (!path.equals("")){
				// Drops the first character before appending to Contants.DUDAO, e.g. "/u/a.png"
				// becomes "u/a.png".
				String imgPath=path.substring(1,path.length());
			     ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holder.iv_bt_tx);
			}   
			// 此处如何获取该位置归属的组？
			int section = getSectionForPosition(position);   
			//如果当前位置等于该分组第一次出现的位置
			if(position == getPositionForSection(section)){
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetter.setText(nt.getFirstLetter());
			}else{
				holder.tvLetter.setVisibility(View.GONE);
			}
			holder.iv_gz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (BaseApplication.isNetworkAvailable(context)) {
						// position is captured per row, so the click uses the id of the row the
						// listener was bound to.
						friendId = list3.get(position).getUserId();
						new AlertDialog.Builder(context)
								.setTitle("取消关注")
								.setMessage("确定要取消关注吗？")
								//确定按钮
								.setPositiveButton("是",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										//提交服务器 
										http_qx();
									}
								}).setNegativeButton("否",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.cancel();// cancel
									}
								}).show();
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}

		@Override
		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the first letter's char code, e.g. 'A' gives 65, not a 0-based section
			// number.
			return list3.get(position).getFirstLetter().charAt(0);
		}

		@Override
		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int sectionIndex) {
			// Linear scan for the first row whose upper-cased letter equals the code; fine for the
			// 100-row page.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list3.get(i).getFirstLetter();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public Object[] getSections() {
			// With no section array, sections exist only as char codes.
			return null;
		}
		/**
		 * 提取英文的首字母，非英文字母用#代替。
		 * @param str
		 * @return
		 */
		private String getAlpha(String str) {
			// Trims, takes the first character and upper-cases it; an empty string would throw
			// here.
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortStr.matches("[A-Z]")) {return sortStr;} 
			else {return "#";}
		}
	}
	private void http_qx() {
		 // Signed with the same token as searches, plus the friendId chosen from a row.
		 signs = RSAUtils.getSignp(BaseApplication.getUserID(), random,friendId);
		 String url = Contants.URL_SHAOPU;
		 Log.e("url=提交=", "" + url);
		 RequestParams requestParams = new RequestParams();
		 // Sends request code "0318" with only the signature and token; friendId reaches the
		 // server through the signature.
		 String inputStr = ToolsUtil.getDataStrDksfpyqx("0318", signs, random);
		 requestParams.put("inputStr", inputStr);
		 Log.e("requestParams==", "" + requestParams);
		 HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
		    public void onSuccess(String data) {
				 pb.dismiss();
			     if (data != null) {
				    try {
					 Log.e("0318=", "0318=" + data);
					JSONObject jsonObject = new JSONObject(data);
					jsonObject.getString("msg");
					String state = jsonObject.getString("flag");
					// Any other flag leaves the list unchanged.
					if(state.equals("1")){
						http_pinglunView();
					}
				    } catch (JSONException e) {
					       e.printStackTrace();
				   }
			} else {
				Toast.makeText(TravelDonateActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
	       }
			@Override
		public void onFailure(String json) {
			Log.e("onFailure", "请求失败=============");
	     }

	  });
	}
}
