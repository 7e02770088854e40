/*
 * Runs the screen for creating a group chat: the user picks a photo, chooses one of the
 * communities they have joined, and enters a name and a description. In onCreate a random value
 * and a signature are made once and reused by both server requests; getMyJoinSocGroup then fills
 * myJoinSocGroup, and the returned total decides whether the community picker may open. Photo
 * paths from the camera or the gallery are appended to the static list Bimp.drr, and the last
 * entry is what gets previewed and later uploaded. The btn_next click validates the form, then
 * nexthttp shrinks and saves that photo and posts it with the form fields. A status of "1" opens
 * AddMemberActivity with request code 9, and its return finishes this screen.
 */
package com.example.dudao.activity.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.OnBooleanListener;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.SelectSocGroupAdapter;
import com.example.dudao.bean.MyJoinSocGroup;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.Bimp;
import com.example.dudao.image.Utils;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private LinearLayout layout_type;
	private PopupWindow mPopWindow;//选择群组PopupWindow
	private View parent;
	private Button btnNext;
	private TextView tvStrNum;//输入的字符数量的文本
	private ImageView imgPhoto;
	private TextView tvChiceGroup;//选择的社群
	private EditText etGroupName;// 群名称
	private EditText etGroupDrsc;// 群描述
	/**
	 * A 32-character value made once in onCreate; it is sent with sign in both the community list
	 * request and the create request.
	 */
	private String random;
	/**
	 * This field is not assigned anywhere here, so false is what createRandom receives.
	 */
	private boolean numberDecimal;
	private ListView lvSocGroup;
	private SelectSocGroupAdapter selectSocGroupAdapter;
	/**
	 * Filled by getMyJoinSocGroup. Each TypeAdapter is built on this same list object, so row
	 * positions match indexes in this list.
	 */
	private List<MyJoinSocGroup> myJoinSocGroup = new ArrayList<MyJoinSocGroup>() ;
	private String userId;
	/**
	 * Id of the chosen community, set by the item click of either selection popup. It goes into
	 * the create request and is passed on to AddMemberActivity.
	 */
	protected String groupId;
	private TypeAdapter mTypeAdapter;
	protected String groupName;
	Context context;
	private ListView choselist;
	/**
	 * Set from the server's "total" field. It stays 0 until that response arrives, and while it is
	 * 0 the community picker is refused.
	 */
	protected int total;
	protected int num = 200;
	private String str_ChiceGroup, str_GroupName, str_GroupDrsc;
	private String sign;
	/**
	 * Holds the camera target file until nexthttp overwrites it with the compressed upload file.
	 */
	private File file;
	private static final int RESULT_LOAD_IMAGE = 1;
	/**
	 * Request codes for camera and gallery results; 9 is used for AddMemberActivity.
	 */
	private static final int TAKE_PICTURE = 0;
	public Uri imageUriFromCamera;
	private Bitmap myBitmap;
	public List<String> drr = new ArrayList<String>();
	public final String USER_IMAGE_NAME = "image.png";
	/**
	 * Set just before the camera is launched and read back in onActivityResult, because the camera
	 * result carries no path.
	 */
	private String path = "";//拍照后获取的照片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findViewById(R.id.img_back).setOnClickListener(this);
		context=this;
		// random and sign must exist before getMyJoinSocGroup runs, because that request embeds
		// both.
		random = RandomActivity.createRandom(numberDecimal, 32);
		userId= BaseApplication.getUserID();
		sign=RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("创建群聊");
		initView();
		// This must run before the request below, whose callback fills selectSocGroupAdapter.
		// Running it afterwards would leave that adapter null when the response arrives.
		initPopView();
		if (BaseApplication.isNetworkAvailable(context)) {
			getMyJoinSocGroup();//加入的社群
		}else{
			Toast.makeText(context,"当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		//清空展示List
		if(Bimp.drr.size()>0){
			Bimp.drr.clear();
		}

	}

	@Override
	protected void onResume() {
		//检查并请求权限
		onPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE, new OnBooleanListener() {
			@Override
			public void onClick(boolean bln) {
				if (!bln) {
					Toast.makeText(CreateGroupActivity.this,"文件读写或无法正常使用",Toast.LENGTH_SHORT).show();
				}
			}
		});
		super.onResume();
	}

	/**
	 * 初始化pop布局
	 */
	private void initPopView() {
		 // The decor view is the anchor that PopupWindows shows itself against, so this method
		 // must run before the photo popup is opened.
		 parent = getWindow().getDecorView();

		View popView = View.inflate(this, R.layout.view_select_soc_group, null);
		lvSocGroup = (ListView) popView.findViewById(R.id.lv_soc_group);
		lvSocGroup.setOnItemClickListener(itemListener);
		selectSocGroupAdapter = new SelectSocGroupAdapter(this);
		lvSocGroup.setAdapter(selectSocGroupAdapter);


		// The popup is three quarters of the screen width and three eighths of its height; a
		// 1080x1920 screen gives 810x720.
		int width = getResources().getDisplayMetrics().widthPixels*3/4;
		int height = getResources().getDisplayMetrics().heightPixels*3/8;

		mPopWindow = new PopupWindow(popView, width, height);
		// Semi-transparent black. A background is set so that touches outside the popup can
		// dismiss it.
		ColorDrawable dw = new ColorDrawable(0x60000000);
		mPopWindow.setBackgroundDrawable(dw);
		mPopWindow.setFocusable(true);
		mPopWindow.setTouchable(true);
		mPopWindow.setOutsideTouchable(true);

	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		findViewById(R.id.relativeLayout1).setOnClickListener(this);
		findViewById(R.id.traceroute_rootview).setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.btn_next);
		imgPhoto = (ImageView) findViewById(R.id.img_photo);
		tvChiceGroup = (TextView) findViewById(R.id.tv_chice_group);
		etGroupName = (EditText) findViewById(R.id.et_group_name);
		etGroupDrsc = (EditText) findViewById(R.id.et_group_drsc);
		tvStrNum = (TextView) findViewById(R.id.tv_str_num);
		layout_type = (LinearLayout) findViewById(R.id.layout_type);
		imgPhoto.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnNext.setClickable(true);
		// Only the counter is updated while typing. The 15 to 200 length rule is checked when the
		// user submits.
		etGroupDrsc.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the raw length, so 20 typed characters display "20".
				tvStrNum.setText(s.length()+"");
			}
		});
	}
	/**
	 * 获取加入的社群
	 */
	private void getMyJoinSocGroup() {
		String url=Contants.URL_SHAOPU;
		RequestParams requestParams=new RequestParams();
		String operType="0405";
		String page="1";
		String row="500";
		String condition="";
		// Asks for page 1 with up to 500 rows and an empty condition, signed with the sign and
		// random made in onCreate.
		String inputStr = ToolsUtil.getMyJoinSocGroup(operType, sign, random, page, row, userId, condition);
		requestParams.put("inputStr", inputStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String response) {
				if (response!=null) {
					try {
						JSONObject jsonObj = new JSONObject(response);
						// These values are read and dropped. A missing key still throws
						// JSONException and skips the rest of the parse.
						jsonObj.getString("message");
						// total is stored before rows is parsed, so a later parse failure still
						// leaves the new total in place.
						total=jsonObj.getInt("total");
						jsonObj.getString("status");
						String rows = jsonObj.getString("rows");
						JSONArray jsonArray = new JSONArray(rows);
						// Cleared before refilling, so a repeated response replaces the list
						// instead of appending to it.
						myJoinSocGroup.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							MyJoinSocGroup info=new MyJoinSocGroup();
							JSONObject obj = jsonArray.getJSONObject(i);
							// getString throws if any of these keys is missing, and one bad row
							// abandons the whole update.
							info.setId(obj.getString("id"));
							info.setIsNewRecord(obj.getString("isNewRecord"));
							info.setRemarks(obj.getString("remarks"));
							info.setCreateDate(obj.getString("createDate"));
							info.setUpdateDate(obj.getString("updateDate"));
							info.setName(obj.getString("name"));
							info.setDescription(obj.getString("description"));
							info.setPublicstr(obj.getString("publicstr"));
							info.setMembersonly(obj.getString("membersonly"));
							info.setAllowinvites(obj.getString("allowinvites"));
							info.setMaxusers(obj.getString("maxusers"));
							info.setAffiliationscount(obj.getString("affiliationscount"));
							info.setInviteneedconfirm(obj.getString("inviteneedconfirm"));
							info.setImgurl(obj.getString("imgurl"));
							info.setGrouptype(obj.getString("grouptype"));
							info.setBigimgurl(obj.getString("bigimgurl"));
							info.setAffiliations(obj.getString("affiliations"));
							info.setMainnum(obj.getString("mainnum"));
							info.setReplynum(obj.getString("replynum"));
							info.setIsjoin(obj.getString("isjoin"));
							info.setIscreate(obj.getString("iscreate"));
							info.setJointype(obj.getString("jointype"));
							info.setOwneruserId(obj.getString("owneruserId"));
							info.setOwnerusername(obj.getString("ownerusername"));
							info.setOwnernickname(obj.getString("ownernickname"));
							info.setOwnerimageurl(obj.getString("ownerimageurl"));
							info.setUsers(obj.getString("users"));
							myJoinSocGroup.add(info);
						}
						// Passes this same list object to the popup adapter.
						selectSocGroupAdapter.setList(myJoinSocGroup);
						selectSocGroupAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String response) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				this.finish();
				break;
			case R.id.relativeLayout1://选择群组所属社群
				// While the list request is pending or has failed, total is still 0 and the picker
				// shows a toast instead.
				if(total==0){
					Utils.showToast(this, "您还没有关注社群，请先关注再建群！", 3000);
					return;
				}
				show_PopupWindow(findViewById(R.id.relativeLayout1), context);//弹出社群选择窗口
				break;

			case R.id.traceroute_rootview:
				// A tap on the root view hides the soft keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(CreateGroupActivity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			case R.id.img_photo:
				// The constructor shows the popup itself, so no reference is kept.
				new PopupWindows(this);
				break;
			case R.id.btn_next:
				// Checks run in this order: photo, community, name, description, name length,
				// description length. The first failure shows a toast and returns, so a
				// 14-character description is rejected, a 15-character one passes, and an
				// 11-character name is rejected.
				if (BaseApplication.isNetworkAvailable(context)) {
					str_ChiceGroup = tvChiceGroup.getText().toString().trim();
					str_GroupName = etGroupName.getText().toString().trim();
					str_GroupDrsc = etGroupDrsc.getText().toString().trim();
					if(Bimp.drr.size() < 1){
						Utils.showToast(this, "请选择头像！", 3000);
						return;
					}else if(str_ChiceGroup.equals("")){
						Utils.showToast(this, "请选择社群！", 3000);
						return;
					}else if(str_GroupName.equals("")){
						Utils.showToast(this, "请填写群组名称！", 3000);
						return;
					}else if(str_GroupDrsc.equals("")){
						Utils.showToast(this, "请输入群组描述！", 3000);
						return;
					}else if (str_GroupName.length() > 10) {
						Utils.showToast(this, "群组名称不能超过10个汉字！", 3000);
						return;
					}else if (str_GroupDrsc.length() < 15 || str_GroupDrsc.length() > 200) {
						Utils.showToast(this, "群组描述只能是15~200个字！", 3000);
						return;
					}else{
						// Disabled to block double submission; the callbacks in nexthttp turn it
						// back on.
						btnNext.setClickable(false);
						if (BaseApplication.isNetworkAvailable(context)) {
							nexthttp();
						}else{
							Toast.makeText(context,"当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
					}
				}else{
					Utils.showToast(this, "当前没有可用网络！", 2000);
					return;
				}
				break;

		}

	}

	/**
	 * 弹出选择社群窗口
	 * @param view
	 * @param mContext
	 */
	@SuppressLint({ "Recycle", "InflateParams" })
	private void show_PopupWindow(View view, Context mContext) {
		// 加载popupWindow布局
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_group_type, null);
		choselist = (ListView) contentView.findViewById(R.id.lv_group_type);
		RelativeLayout cancel = (RelativeLayout) contentView.findViewById(R.id.rel_cancel);
		// A new adapter is built on the shared list each time the popup opens.
		mTypeAdapter = new TypeAdapter(context,myJoinSocGroup);
		choselist.setAdapter(mTypeAdapter);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The popup spans the full display width.
		int width = wm.getDefaultDisplay().getWidth();
		// 创建一个PopuWwindow对象
		final PopupWindow popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// 显示时背景变暗
		WindowManager.LayoutParams params = CreateGroupActivity.this.getWindow().getAttributes();
		// Dims the activity window to half opacity while the popup is open; the dismiss listener
		// below sets it back to 1.
		params.alpha = 0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		CreateGroupActivity.this.getWindow().setAttributes(params);

		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响背景。
		// 必须设置背景。不然点击外部无法消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.fade);
		// 相对于父控件的位置显示在下方，无偏移
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// 消失时恢复背景亮度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = CreateGroupActivity.this.getWindow().getAttributes();
				params.alpha = 1f;
				CreateGroupActivity.this.getWindow().setAttributes(params);
		}});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		choselist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Index i reads straight from myJoinSocGroup, which is valid because the adapter
				// was built on that same list.
				MyJoinSocGroup selecteditem = myJoinSocGroup.get(i);
				groupId = selecteditem.getId();
				tvChiceGroup.setText(selecteditem.getName());
				// The layout_type row is hidden once a community has been chosen.
				layout_type.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Handles rows of the list in mPopWindow. It sets the same groupId and label as the bottom
	 * popup and also stores groupName.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reacts only when the click came from lvSocGroup.
			if(parent==lvSocGroup){
				MyJoinSocGroup item = (MyJoinSocGroup) lvSocGroup.getItemAtPosition(position);
				groupId = item.getId();
				groupName = item.getName();
				tvChiceGroup.setText(groupName);
				mPopWindow.dismiss();
			}
		}

	};
	/**
	 * 带文件的post请求（上传图片）
	 */
	private void nexthttp() {
		 // Uploads the latest path in Bimp.drr, the picture shown. The compressed copy always goes
		 // to the same fixed file name in external storage.
		 file = saveBitmapFile(getimage(Bimp.drr.get(Bimp.drr.size() - 1)), Environment.getExternalStorageDirectory()+"/"+"1_DUDAO.jpg");//压缩后的头像文件
		String url=Contants.URL_SHAOPU;
		RequestParams requestParams=new RequestParams();
		String operType="0417";
		// Sent empty; the image itself travels as the "uploadfile" part instead.
		String groupLogo="";
		String inputStr = ToolsUtil.getDataStrnext(operType, sign, random, groupLogo, str_GroupName,
				str_GroupDrsc, groupId, userId);
		requestParams.put("inputStr", inputStr);
		try {
			// Adding a File throws FileNotFoundException when the file does not exist. The handler
			// then re-enables the button and sends nothing.
			requestParams.put("uploadfile", file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			btnNext.setClickable(true);
			Toast.makeText(context,"文件读写或无法正常使用",Toast.LENGTH_SHORT).show();
			return;
		}
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String response) {
				// Re-enabled on every response, whatever its status.
				btnNext.setClickable(true);
				if (response!=null) {
					try {
						JSONObject object = new JSONObject(response);
						object.getString("message");
						String status = object.getString("status");
						String groupId2 = object.getString("groupId");
						// Only status "1" moves on. Any other status just leaves the form as it
						// is, with no message.
						if(status.equals("1")){
							Intent in = new Intent(context, AddMemberActivity.class);
							Bundle bundle = new Bundle();
							// Passes both the chosen community id and the new group's id from the
							// response.
							bundle.putString("groupId", groupId);
							bundle.putString("newGroupId", groupId2);
							in.putExtra("bundle", bundle);
							// Request code 9 makes onActivityResult close this screen when
							// AddMemberActivity returns.
							startActivityForResult(in, 9);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String response) {
				btnNext.setClickable(true);
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Writes the bitmap as JPEG at quality 70 to the given path and returns that File, or null on
	 * IOException. The input has already been JPEG-compressed and decoded once, so this is a
	 * second encoding.
	 */
	public File saveBitmapFile(Bitmap bitmap, String load){
		File file = new File(load);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		//现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
		float hh = 800f;//这里设置高度为800f
		float ww = 480f;//这里设置宽度为480f
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;//be=1表示不缩放
		// Only the longer side is compared with its limit. A 4000x3000 photo gives be =
		// (int)(4000/480) = 8, and a 3000x4000 one gives (int)(4000/800) = 5. A square image
		// is scaled by its width like a landscape one.
		if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0){
			be = 1;
		}
		// BitmapFactory rounds inSampleSize down to a power of two, so be = 8 decodes at 1/8 and
		// be = 5 at 1/4.
		newOpts.inSampleSize = be;//设置缩放比例
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
		//压缩好比例大小后再进行质量压缩
		return compressImage(bitmap);
	}

	/**
	 * First encodes at quality 70. If that exceeds 100 KB, it re-encodes from quality 100 downward
	 * in steps of 10 (100, 90, 80, ... 0) until the result is at most 100 KB. The size test uses
	 * integer division, so anything under 101*1024 = 103424 bytes passes.
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG,70, baos);//质量压缩方法，这里按70%质量压缩，把压缩后的数据存放到baos中
		int options = 100;
		// If the image is still over the limit at quality 0, options drops to -10 and the loop
		// exits with that quality-0 encoding.
		while ( baos.toByteArray().length / 1024>100 && options >= 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;//每次都减少10
		}
		// The compressed bytes are decoded back into a Bitmap, so the result carries the JPEG
		// quality loss but is again a full bitmap in memory.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * 拍照
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds, so each shot gets its own file in the
		// public DCIM folder.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), Calendar.getInstance().getTimeInMillis()+".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Uses a plain file Uri; the result is handled under TAKE_PICTURE with the path stored
		// above.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RESULT_LOAD_IMAGE:// 相册
				// At most six paths are collected.
				if (Bimp.drr.size() < 6 && resultCode == RESULT_OK && data != null ) {
					Uri originalUri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					// Turns the gallery's content Uri into a file path through the DATA column,
					// because getimage later decodes by path.
					Cursor cursor = this.getBaseContext().getContentResolver().query(originalUri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					cursor.close();
					// Appended path; nexthttp uploads the last entry, so the newest pick is the
					// one sent.
					Bimp.drr.add(path);
					// The preview decodes the file at full size, with no sampling.
					myBitmap = BitmapFactory.decodeFile(path);
					imgPhoto.setImageBitmap(myBitmap);
				}
				break;
			// When EXTRA_OUTPUT is given, the camera returns no data, so the path stored before
			// launch is used instead.
			case TAKE_PICTURE:// 相机
				if (resultCode == RESULT_OK && Bimp.drr.size() < 6
						&& resultCode == RESULT_OK) {
					// Appends the path stored when the camera was launched, so the newest shot is
					// the one uploaded.
					Bimp.drr.add(path);
					myBitmap = BitmapFactory.decodeFile(path);
					imgPhoto.setImageBitmap(myBitmap);
				}
				break;
			// Return from AddMemberActivity closes this screen whatever the result code.
			case 9:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * 提交时确定选择的社群
	 */
	public class TypeAdapter extends BaseAdapter {
		private List<MyJoinSocGroup> datas;
		private Context mContext;

		public TypeAdapter(Context context, List<MyJoinSocGroup> datas) {
			mContext = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			// A recycled row keeps its holder in the tag, which saves a findViewById on each bind.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chose_type, null);
				holder = new ViewHolder();
				holder.choseType = (TextView) convertView.findViewById(R.id.choseType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyJoinSocGroup item = datas.get(position);
			holder.choseType.setText(item.getName());
			return convertView;
		}

		private class ViewHolder {
			private TextView choseType;
		}
	}

	/**
	 * Full-screen bottom sheet offering camera, gallery or cancel. It shows itself from the
	 * constructor, anchored to parent, so initPopView must already have run.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background lets outside touches and Back dismiss the window.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);

			bt1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The camera option is only offered while a network is available; otherwise a
					// toast is shown.
					if (BaseApplication.isNetworkAvailable(CreateGroupActivity.this)) {
						dismiss();

						//检查并请求权限
						if (Build.VERSION.SDK_INT >= 19) {
							onPermissionRequests(Manifest.permission.CAMERA, new OnBooleanListener() {
								@Override
								public void onClick(boolean bln) {
									if (bln) {
										Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										// 指定开启系统相机的Action
										// 根据文件地址创建文件
										file = new File(getExternalCacheDir(),USER_IMAGE_NAME);
										Uri.fromFile(file);
										path = file.getPath();
										intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
										// Lets the camera app read the FileProvider Uri passed
										// below.
										intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										// 把文件地址转换成Uri格式
										imageUriFromCamera = FileProvider.getUriForFile(CreateGroupActivity.this, "com.example.dudao.fileprovider", file);
										// 设置系统相机拍摄照片完成后图片文件的存放地址
										intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
										startActivityForResult(intent, TAKE_PICTURE);
									}else{
										Toast.makeText(CreateGroupActivity.this,"扫码拍照或无法正常使用",Toast.LENGTH_SHORT).show();
									}
								}
							});
						}else{
							// Below API 19 no permission is requested. The last EXTRA_OUTPUT put
							// is the plain file Uri, so that is what the camera receives.
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 指定开启系统相机的Action
							// 根据文件地址创建文件
							file = new File(getExternalCacheDir(),USER_IMAGE_NAME);
							Uri.fromFile(file);
							path = file.getPath();
							// 把文件地址转换成Uri格式
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
							imageUriFromCamera = FileProvider.getUriForFile(CreateGroupActivity.this, "com.example.dudao.fileprovider", file);
							Uri imageUri2 = Uri.fromFile(file);
							// 设置系统相机拍摄照片完成后图片文件的存放地址
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
							startActivityForResult(intent, TAKE_PICTURE);
						}

					} else {
						Toast.makeText(CreateGroupActivity.this,"当前没有可用网络！", Toast.LENGTH_LONG).show();
					}

				}

			});

			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens the gallery picker; the chosen image returns under RESULT_LOAD_IMAGE.
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
					dismiss();
				}
			});

			// Cancel only closes the sheet.
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}


}
