/*
 * Shows the progress of one order's after-sale request and lets the user revoke the request or
 * submit a shipping tracking number. onCreate builds a 32-character random value and a signature
 * from the user id, reads orderId and serviceType from the "bundle" extra, and binds the views.
 * onResume then requests the service info with "0644", which refills progressInfolist and sets up
 * the buttons from the returned status. Revoking sends "0646" and closes the screen when flag is
 * 1. Submitting a tracking number from the dialog sends "0643" and, when flag is 1, reloads the
 * info so the list and buttons show the new status.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CheckProgressBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckProgressActivity extends BaseActivity implements View.OnClickListener {
	private String userId;
	private TextView title;
	Context context;
	private Dialog dialog;
	public int mode;
	private MyListView lvProgress;
	private String orderId;
	private boolean numberDecimal;
	private String random;
	private String sign;
	private TextView tvRevocation, tvCheckProgress;
	private TextView customerService;
	private String serviceType;

	/**
	 * Status code from the last info response; it decides which header, revoke button and
	 * tracking-number row are visible.
	 */
	private int currentstatus;
	private String currentContent;

	/**
	 * Shared with the adapter by reference and cleared before each refill, so repeated refreshes
	 * replace rows instead of appending to them.
	 */
	private List<CheckProgressBean> progressInfolist = new ArrayList<CheckProgressBean>();

	private CheckProgressAdapter checkProgressAdapter;

	// 保存货物物流单号
	private RelativeLayout relWriteNo, relayout;

	private String serviceId;
	private String logs;

	/**
	 * Caches the row's views in the row's tag so a recycled row skips findViewById.
	 */
	public  static final class ViewHolde{
		public TextView tv_progress, tv_date;
		public View line1, line;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_progress_activity);
		findViewById(R.id.img_back).setOnClickListener(this);// 返回
		context = this;
		// random must exist before the signature is made, because getSign takes it as input; all
		// three requests reuse this one pair.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		Bundle bundle;
		// Without the bundle, orderId and serviceType stay null and the title keeps its layout
		// text.
		bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			orderId = bundle.getString("orderId");
			serviceType = bundle.getString("serviceType");
			Log.e("serviceType======++", "" + serviceType);
		}
		initView();
	}

	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate refreshes the status each time the screen comes
		// back to the front.
		getAfterServiceInfo();
		super.onResume();
	}

	private void initView() {
		tvRevocation = (TextView) findViewById(R.id.tv_save);
		lvProgress = (MyListView) findViewById(R.id.lv_progress);
		tvCheckProgress = (TextView) findViewById(R.id.tv_check_progress);
		relWriteNo = (RelativeLayout) findViewById(R.id.rel_layout3);
		relayout = (RelativeLayout) findViewById(R.id.rel_layout);
		tvRevocation.setOnClickListener(this);
		relWriteNo.setOnClickListener(this);
		// The literal is the receiver of equals, so a null serviceType matches neither branch
		// instead of throwing.
		if ("0".equals(serviceType)) {
			title.setText("退货");
		} else if ("1".equals(serviceType)) {
			title.setText("换货");
		}
	}

	private void getAfterServiceInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String s = ToolsUtil.getAfterServiceInfo("0644", sign, random, orderId);
		params.put("inputStr", s);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						Log.e("json0644============000", "" + result);
						JSONObject jsonObject = new JSONObject(result);
						// A missing "msg" or "flag" key throws JSONException, which skips all
						// parsing below.
						jsonObject.getString("msg");
						jsonObject.getString("flag");
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						serviceId = jsonObject2.getString("serviceId");
						orderId = jsonObject2.getString("orderId");
						currentContent = jsonObject2.getString("currentContent");
						currentstatus = jsonObject2.getInt("currentstatus");
						// Statuses 9, -1, 14 and -2 hide the header layout and set mode to 0; any
						// other status shows currentContent in the header.
						if (currentstatus == 9 || currentstatus == -1 || currentstatus == 14 || currentstatus == -2) {
							relayout.setVisibility(View.GONE);
							mode = 0;
						} else {
							tvCheckProgress.setText(currentContent);
						}
						// Any status below 4 shows the revoke button and tracking row, negative
						// values included; 4 or above hides both. Example: status 5 hides them,
						// while status -1 hides the header but still shows revoke.
						if (currentstatus < 4) {
							tvRevocation.setText("撤销");
							relWriteNo.setVisibility(View.VISIBLE);
						} else if (currentstatus == 3) {
							tvCheckProgress.setVisibility(View.VISIBLE);
							relWriteNo.setVisibility(View.VISIBLE);
						} else {
							tvRevocation.setText("");
							tvRevocation.setVisibility(View.GONE);
							relWriteNo.setVisibility(View.GONE);
							tvCheckProgress.setVisibility(View.VISIBLE);
						}
						JSONArray jsonArray = jsonObject2.getJSONArray("logs");
						progressInfolist.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							CheckProgressBean checkProgressBean = new CheckProgressBean();
							JSONObject jsonObject3 = jsonArray.getJSONObject(i);
							checkProgressBean.setStatus(jsonObject3.getString("status"));
							checkProgressBean.setContent(jsonObject3.getString("content"));
							checkProgressBean.setCreateDate(jsonObject3.getString("createDate"));
							progressInfolist.add(checkProgressBean);
						}
						// A new adapter is built on each response, but it wraps the same list
						// object.
						checkProgressAdapter = new CheckProgressAdapter(context, progressInfolist);
						lvProgress.setAdapter(checkProgressAdapter);
						checkProgressAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败0644=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.rel_layout3:// 保存货物物流单号
			show_write_wuNo(v.findViewById(R.id.tv_check_progress), context);
			break;
		case R.id.tv_save:// 撤销申请
			// Revoke uses the orderId that the last info response may have overwritten.
			revocationService();
			break;
		}
	}

	private void revocationService() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String s = ToolsUtil.getRevocationService("0646", sign, random, orderId);
		params.put("inputStr", s);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						Log.e("json0646============", "" + result);
						JSONObject jsonObject = new JSONObject(result);
						String msg = jsonObject.getString("msg");
						int flag = jsonObject.getInt("flag");
						// Flag 1 closes the screen; any other flag shows the server's message.
						if (flag == 1) {
							finish();
						} else {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败0643=============");
			}
		});
	}
	/**
	 * 输入物流单号
	 */
	private void show_write_wuNo(View viewById, final Context mContext) {
		// Kept in a field so the button listeners can dismiss the dialog that is currently shown.
		dialog = new Dialog(mContext, R.style.setAddressDialog);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.write_wl_no_dialog, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		final EditText et_wl_no = (EditText) contentView.findViewById(R.id.et_wl_no);
		final Button bt_enter = (Button) contentView.findViewById(R.id.btn_pop_go_set);
		final Button bt_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancle);
		bt_enter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The trimmed text is sent even when it is empty.
				String strWlNo = et_wl_no.getText().toString().trim();
				commitWlNo(strWlNo);
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			// Returning false leaves key handling to the dialog, so Back still cancels it.
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		dialog.show();
	}

	private void commitWlNo(String strWlNo) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String s = ToolsUtil.getCommitWlNo("0643", sign, random, orderId, strWlNo);
		params.put("inputStr", s);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					try {
						Log.e("json0643============", "" + result);
						JSONObject jsonObject = new JSONObject(result);
						String msg = jsonObject.getString("msg");
						int flag = jsonObject.getInt("flag");
						if (flag == 1) {
							// On success the info is requested again so the list and buttons
							// follow the new status.
							getAfterServiceInfo();
						} else {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败0643=============");
			}
		});
	}

	/**
	 * Holds the activity's list by reference, so rows follow progressInfolist after
	 * notifyDataSetChanged.
	 */
	private class CheckProgressAdapter extends BaseAdapter {
		private Context context;
		private List<CheckProgressBean> list;

		public CheckProgressAdapter(Context view, List<CheckProgressBean> list) {
			context = view;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckProgressBean nt = list.get(position);
			final ViewHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.progress_list, null);
				holder = new ViewHolde();
				holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.line1 = convertView.findViewById(R.id.line1);
				holder.line = convertView.findViewById(R.id.line2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.tv_date.setText(nt.getCreateDate());
			// Null or empty content falls back to a placeholder text so the row is never blank.
			if (nt.getContent() != null && !nt.getContent().equals("") && !nt.getContent().equals(null)) {
				holder.tv_progress.setText(nt.getContent());
			} else {
				holder.tv_progress.setText("暂无最新信息");
			}
			// The last row hides its line2 connector so the drawn line stops at the final entry;
			// line1 is left as inflated.
			if (position == list.size() - 1) {
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
}
