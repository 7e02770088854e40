/*
 * Shows the signed-in user's friends, fetched from a server and sorted by the pinyin of their
 * nicknames, with a letter sidebar, a search box, a header row of links and long-press deletion.
 * onCreate makes one random string and a signature from it, and the contact-list, pending-accept
 * and delete requests all send these with their own operation code through HttpUtil. onResume
 * reloads both the list and the header badge. A confirmed delete that the server accepts posts
 * message 1 to mHandler, which loads the list again. The mode field records whether the header row
 * is in the list, and item clicks use it to turn list positions into sourceDateList indexes.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.DoMyFriendBean;
import com.example.dudao.bean.MyFriendBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CharacterParser;
import com.example.dudao.util.DoPinyinComparator;
import com.example.dudao.util.SideBar;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_contact;
    private TextView tvTitle;
    private SideBar sideBar;//快速索引
    private TextView dialog;
    private View vHead;
    private RelativeLayout rel_01, rel_02;
    private ImageView imgAdd, imgAccept;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Sorted rows that back the adapter; each successful contact response replaces it, and the
     * click and long-press handlers index into it.
     */
    private List<DoMyFriendBean> sourceDateList;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private DoPinyinComparator pinyinComparator;
    private EditText etSerach;

    private Intent intent;
    /**
     * 好友的数据
     **/
    private List<MyFriendBean> myFriendslist = new ArrayList<MyFriendBean>();
    /**
     * Stays null until the first contact response arrives, which is why the sidebar listener
     * checks it before use.
     */
    protected MyFriendAdapter myFriendAdapter;
    /**
     * Set by a long press and read when the delete dialog's positive button is tapped.
     */
    protected String fridendId;
    private String userId;
    /**
     * random and sign are computed once per activity instance and reused by every request this
     * screen sends.
     */
    private String random;
    private String sign;
    private boolean numberDecimal;
    /**
     * 1 while the header row is in the list (the starting state), 0 after a non-empty search
     * removes it.
     */
    private int mode = 1;
    /**
     * Scratch values for deleteFriend only; they are rebuilt on each delete.
     */
    private JSONArray jsonArray;
    private JSONObject object2;
    private String jsonString;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);
        findViewById(R.id.img_back).setOnClickListener(this);
        // context must be set before onResume, because the network check and the toasts there use
        // it.
        context = this;
        userId = BaseApplication.getUserID();

        random = RandomActivity.createRandom(numberDecimal, 32);
        // The signature is made from the user id and the same random string that is sent alongside
        // it, so the two must stay paired.
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

        initView();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so a friend added or accepted elsewhere shows up
        // without a manual refresh.
        if (BaseApplication.isNetworkAvailable(context)) {
            // The empty string is the same search the box sends when it is cleared, so this loads
            // the unfiltered list.
            getContact("");
            getIsAccept();
        } else {
            Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }

        super.onResume();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgAdd = (ImageView) findViewById(R.id.img_add);

        tvTitle.setText("联系人");

        lv_contact = (ListView) findViewById(R.id.lv_contact);
        // Colour 0 is fully transparent ARGB, so tapped rows show no highlight.
        lv_contact.setSelector(new ColorDrawable(0));
        vHead = View.inflate(this, R.layout.contact_activity_add_header, null);
        rel_01 = (RelativeLayout) vHead.findViewById(R.id.rel_01);
        rel_02 = (RelativeLayout) vHead.findViewById(R.id.rel_02);
        imgAccept = (ImageView) vHead.findViewById(R.id.img_accept);
        // The header is added before any adapter is set, which older Android versions require for
        // header views.
        lv_contact.addHeaderView(vHead);
        etSerach = (EditText) findViewById(R.id.search_edit);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The sidebar writes the letter being touched into this text view.
        sideBar.setTextView(dialog);

        pinyinComparator = new DoPinyinComparator();
        characterParser = CharacterParser.getInstance();

        rel_01.setOnClickListener(this);
        rel_02.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        etSerach.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置软键盘的searc键
        etSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private String strSerach;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener fires for any editor action, not only the search key, so each one
                // triggers a request.
                strSerach = etSerach.getText().toString().trim();
                if (!strSerach.equals("")) {
                    // Removing the header for a search keeps list positions equal to
                    // sourceDateList indexes, which mode 0 tells the click handlers.
                    lv_contact.removeHeaderView(vHead);
                    getContact(strSerach);
                    mode = 0;
                } else {
                    // The header is added again only when it is absent, so repeated empty searches
                    // never stack a second copy.
                    if (lv_contact.getHeaderViewsCount() == 0) {
                        lv_contact.addHeaderView(vHead);
                    }
                    getContact(strSerach);
                    mode = 1;
                    // Only the cleared-search path hides the keyboard; a real search leaves it
                    // open.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 隐藏软键盘
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                }
                // Returning true consumes the action, so the editor does not also run its default
                // handling.
                return true;
            }
        });
        /**
         * 设置右侧触摸监听
         */
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (myFriendAdapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = myFriendAdapter.getPositionForSection(s.charAt(0));
                // -1 means no friend's first letter matches the touched letter, so the list stays
                // where it is. List positions count the header.
                if (position != -1) {
                    // The section value passed in is the character code of the touched letter, for
                    // example 67 for "C".
                    lv_contact.setSelection(position + lv_contact.getHeaderViewsCount());
                }
            }
        });


        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the keyboard is up, a tap on a row only closes the keyboard and does not
                // open the friend screen.
                if (isSoftShowing()) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } else {
                    Intent intent;
                    intent = new Intent(context, TravelRecentlyHyActivity.class);
                    Bundle bundle = new Bundle();
                    // With no header, position equals the index; with the header at position 0,
                    // the third friend row has position 3 and maps to index 2.
                    if (mode == 0) {
                        bundle.putString("friendId", sourceDateList.get(position).getUserId());
                    } else {
                        bundle.putString("friendId", sourceDateList.get(position - 1).getUserId());
                    }
                    // The friend id is nested in a Bundle under the key "bundle", so the receiving
                    // screen must read that bundle before it can reach "friendId".
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });


        lv_contact.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // 列表显示的是排序后的数据，且有头部时位置要减一
                int index = mode == 0 ? position : position - 1;
                // Returning false leaves the long press unconsumed, for example when the header is
                // pressed (index -1) or when the list has not loaded yet.
                if (sourceDateList == null || index < 0 || index >= sourceDateList.size()) {
                    return false;
                }
                fridendId = sourceDateList.get(index).getUserId();
                new AlertDialog.Builder(context).setTitle("删除好友")
                        .setMessage("确定要删除吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the field rather than the outer position, so it deletes
                                // the friend chosen by the press that opened this dialog.
                                deleteFriend(fridendId);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                return true;
            }
        });
    }

    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = this.getWindow().getDecorView().getHeight();
        //获取屏幕的可见区域大小
        Rect rect = new Rect();
        // Fills rect with the part of the window not covered by system UI such as the soft
        // keyboard.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // A gap between the decor view's height and the bottom of the visible frame larger than a
        // quarter of the height counts as the keyboard showing, so a navigation bar alone does
        // not. For example, 1920 - 1100 = 820 gives true, and 0 gives false.
        int heightDifference = screenHeight - rect.bottom;

        if (heightDifference > screenHeight / 4) {
            return true;
        }
        return false;
    }

    /**
     * 删除好友
     **/
    private void deleteFriend(String fridendId) {
        String inputStr;

        // The request body is a one-element array, for example [{"friendId":"42"}].
        jsonArray = null;
        jsonArray = new JSONArray();
        object2 = new JSONObject();
        try {
            object2.put("friendId", fridendId);
            jsonArray.put(object2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        jsonString = null;
        jsonString = jsonArray.toString();

        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();

        // Operation code "0410" selects deletion; it is sent with the shared sign and random and
        // the current user id.
        inputStr = ToolsUtil.deleteFriend("0410", sign, random, BaseApplication.getUserID(), jsonString);
        params.put("inputStr", inputStr);
        HttpUtil.httpclient(url, params, new HttpHandler() {

            @Override
            public void onSuccess(String arg0) {
                // A null body is treated as a network error, and nothing is parsed.
                if (arg0 != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(arg0);
                        String message = jsonObject.getString("message");
                        String status = jsonObject.getString("status");
                        // Status "1" means the server deleted the friend; the list is then
                        // reloaded through mHandler rather than edited locally.
                        if (status.equals("1")) {
                            //发送消息
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other status shows the server's own message text.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String arg0) {

            }

        });
    }

    /**
     * Fetches the friend list with operation code "0408", passing searchStr through unchanged,
     * then rebuilds the sorted rows and the adapter.
     */
    private void getContact(final String searchStr) {
        String inputStr;

        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        inputStr = ToolsUtil.getMyJoinSocGroup("0408", sign, random, "1",
                "5000", userId, searchStr);
        params.put("inputStr", inputStr);
        HttpUtil.httpclient(url, params, new HttpHandler() {

            @Override
            public void onSuccess(String arg0) {
                if (arg0 != null) {

                    try {
                        Log.e("Contact=========", arg0 + "");
                        JSONObject jsonObject = new JSONObject(arg0);
                        String message = jsonObject.getString("message");
                        // total and status use the throwing getters, so a response without either
                        // key ends parsing here and leaves the list as it was.
                        int total = jsonObject.getInt("total");
                        String status = jsonObject.getString("status");
                        // rows is read as a string and then parsed again as a JSON array.
                        String rows = jsonObject.getString("rows");
                        JSONArray jsonArray = new JSONArray(rows);
                        // The list is cleared before it is refilled, so a key missing from a row
                        // leaves it half-filled, while sourceDateList and the adapter keep the
                        // previous data.
                        myFriendslist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MyFriendBean myFriendBean = new MyFriendBean();
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Every row field uses getString, so each key must be present or the
                            // whole response is dropped.
                            myFriendBean.setId(object.getString("id"));
                            myFriendBean.setIsNewRecord(object.getString("isNewRecord"));
                            myFriendBean.setRemarks(object.getString("remarks"));
                            myFriendBean.setCreateDate(object.getString("createDate"));
                            myFriendBean.setUpdateDate(object.getString("updateDate"));
                            myFriendBean.setOwneruserId(object.getString("owneruserId"));
                            myFriendBean.setFrienduserId(object.getString("frienduserId"));
                            myFriendBean.setIsblack(object.getString("isblack"));
                            myFriendBean.setAgree(object.getString("agree"));
                            myFriendBean.setUserId(object.getString("userId"));
                            myFriendBean.setUsername(object.getString("username"));
                            myFriendBean.setNickname(object.getString("nickname"));
                            myFriendBean.setImageurl(object.getString("imageurl"));

                            myFriendslist.add(myFriendBean);
                        }
                        sourceDateList = filledData(myFriendslist);
                        // 根据a-z进行排序源数据
                        Collections.sort(sourceDateList, pinyinComparator);
                        // A fresh adapter is made on each load, so the sidebar and item handlers,
                        // which read myFriendAdapter and sourceDateList, always see the newest
                        // data.
                        myFriendAdapter = new MyFriendAdapter(ContactActivity.this, sourceDateList);
                        lv_contact.setAdapter(myFriendAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String arg0) {

            }

        });

    }

    /**
     * Asks the server, with operation code "0448", how many items are pending for this user, and
     * toggles the badge in the header row.
     */
    private void getIsAccept() {
        String inputStr;
        String url = Contants.URL_SHAOPU;
        RequestParams params = new RequestParams();
        inputStr = ToolsUtil.getDataStrAccept("0448", sign, random, userId);
        params.put("inputStr", inputStr);
        HttpUtil.httpclient(url, params, new HttpHandler() {

            @Override
            public void onSuccess(String arg0) {
                if (arg0 != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(arg0);
                        String message = jsonObject.getString("message");
                        String status = jsonObject.getString("status");
                        int total = jsonObject.getInt("total");
                        // Only status "1" changes the badge; any other status leaves its
                        // visibility as it was.
                        if (status.equals("1")) {
                            if (total > 0) {
                                imgAccept.setVisibility(View.VISIBLE);
                            } else {
                                imgAccept.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String arg0) {

            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<DoMyFriendBean> filledData(List<MyFriendBean> carInfoList) {
        // Builds one DoMyFriendBean per friend, copying nickname, user id and image URL, and adds
        // the index letter. The only caller passes myFriendslist itself, so reading from both
        // lists gives the same rows.
        List<DoMyFriendBean> mSortList = new ArrayList<DoMyFriendBean>();
        String[] barAry = new String[carInfoList.size()];
        for (int i = 0; i < carInfoList.size(); i++) {
            DoMyFriendBean sortModel = new DoMyFriendBean();
            sortModel.setNickname(myFriendslist.get(i).getNickname());
            sortModel.setUserId(myFriendslist.get(i).getUserId());
            sortModel.setImageurl(myFriendslist.get(i).getImageurl());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(carInfoList.get(i).getNickname());
            // An empty pinyin falls into the "#" group. A nickname whose pinyin
            // starts with "z" gets "Z".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            barAry[i] = sortString;
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setFirstLetter(sortString.toUpperCase());
            } else {
                sortModel.setFirstLetter("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<DoMyFriendBean> filterDateList = new ArrayList<DoMyFriendBean>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (DoMyFriendBean sortModel : sourceDateList) {
                String name = sortModel.getNickname();
                // A row matches if the nickname contains the text or its pinyin starts with it, so
                // "zh" matches any name whose pinyin begins "zh".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            myFriendAdapter.updateListView(filterDateList);
        }
    }

    @Override
    public void onClick(View v) {
        // The header rows and the add button share this listener, which picks the action by view
        // id.
        switch (v.getId()) {
            case R.id.rel_01:
                // As with list rows, a tap while the keyboard is showing only closes the keyboard.
                if (isSoftShowing()) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    intent = new Intent(context, NewFriendActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rel_02:
                // The groups row opens its screen even while the keyboard is showing.
                startActivity(new Intent(this, MyGroupMoreActivity.class));
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_add:
                if (isSoftShowing()) {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    startActivity(new Intent(this, AddFirendActivity.class));
                }
                break;
        }

    }

    /**
     * Caches the row's child views inside the recycled view; getView fills iv_bt_tx, tv_bt_nm,
     * iv_gz and tvLetter and leaves the other fields null.
     */
    public final class ViewHolde2 {
        public ImageView img_friend_photo, iv_gz;// 好友头像
        public TextView tv_friend_name, tvLetter, tv_bt_nm;    // 好友名字
        XCRoundRectImageView iv_bt_tx;
    }

    /**
     * Binds the sorted friend rows and serves the sidebar. A section is the character code of a
     * row's first letter, for example 65 for "A" and 35 for "#".
     */
    private class MyFriendAdapter extends BaseAdapter implements SectionIndexer {
        // 刷新ListView
        public void updateListView(List<DoMyFriendBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        private Context context;
        private List<DoMyFriendBean> list;

        public MyFriendAdapter(Context context, List<DoMyFriendBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            final DoMyFriendBean nt = list.get(position);
            ViewHolde2 holder = null;
            // A recycled row already holds its holder in its tag, so views are looked up only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_td_list, null);
                holder = new ViewHolde2();
                holder.iv_bt_tx = (XCRoundRectImageView) convertView.findViewById(R.id.iv_bt_tx);
                holder.tv_bt_nm = (TextView) convertView.findViewById(R.id.tv_bt_nm);
                holder.iv_gz = (ImageView) convertView.findViewById(R.id.iv_gz);
                holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolde2) convertView.getTag();
            }
            holder.tv_bt_nm.setText(nt.getNickname());

            String path = nt.getImageurl();
            // The first character of the image path is dropped before it is appended to
            // Contants.DUDAO. For example, "/upload/a.jpg" becomes "upload/a.jpg". An empty path
            // shows no image.
            String uri = TextUtils.isEmpty(path) ? null : Contants.DUDAO + path.substring(1, path.length());
            ImageLoader.getInstance().displayImage(uri, holder.iv_bt_tx);

            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(nt.getFirstLetter());
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the character code of the stored first letter, which filledData always sets
            // to one upper-case letter or "#".
            return list.get(position).getFirstLetter().charAt(0);
        }

        @Override
        public int getPositionForSection(int section) {
            // A linear scan from the top that returns the first match; because getView calls it
            // for every row drawn, each draw costs up to a full pass over the list.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getFirstLetter();
                // Upper-casing makes a lower-case stored letter still match the upper-case codes
                // the sidebar sends.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The reload is skipped with a toast when there is no network, so the deleted
                    // friend stays on screen until the next onResume.
                    if (BaseApplication.isNetworkAvailable(context)) {
                        getContact("");
                    } else {
                        Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
}
