/*
 * Drives the chat screens end to end under Robolectric against the in-process backend: creating a
 * group with a picked picture and inviting followers, owner-side adding, removing and dissolving,
 * a member leaving, and the contacts and friend-request lists. Each test seeds rows straight into
 * `Backend.server().store` through the private helpers at the bottom, opens an activity with
 * `Robolectric.buildActivity(...).setup()`, and waits for asynchronous loads by passing a
 * condition to `Backend.idleUntil`. Results are checked both on screen, through views and the
 * latest toast, and in the stored tables, so the UI flow and the persisted effect are verified
 * together.
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AddMemberActivity;
import com.example.dudao.activity.ui.AddMemberToGroupActivity;
import com.example.dudao.activity.ui.ContactActivity;
import com.example.dudao.activity.ui.CreateGroupActivity;
import com.example.dudao.activity.ui.DeleteMemberFromGroupActivity;
import com.example.dudao.activity.ui.GroupMemberActivity;
import com.example.dudao.activity.ui.NewFriendActivity;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {
    @Test
    public void createsAGroupWithItsPictureThenInvitesMembers() throws Exception {
        String user = signIn("建群人");
        follow(user, "701");
        // The storage permission is granted before the activity is built, so the activity starts
        // with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        // The click is made inside the waited-on condition, so it is repeated until a popup window
        // exists; a single click made before the activity is ready would leave
        // `getLatestPopupWindow` null.
        Backend.idleUntil(() -> {
            create.findViewById(R.id.relativeLayout1).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView communities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_group_type);
        // The community row is found by its visible text rather than by a fixed index, so a
        // reordered list still selects the right entry.
        int row = Shop.row(communities, "道家读书会");
        communities.performItemClick(communities.getAdapter().getView(row, null, communities), row, row);
        assertEquals("道家读书会", text(create, R.id.tv_chice_group));

        // Pressing next before any picture is picked must stop at the avatar check; the name and
        // description checks are only reached after `pick`.
        create.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择头像！", ShadowToast.getTextOfLatestToast());
        pick(create, "first.png", 40);
        // A second pick replaces the first; the later width-60 assertion on the uploaded bitmap
        // proves the 60-pixel picture was the one sent, not the 40-pixel one.
        pick(create, "second.png", 60);
        Shop.type(create, R.id.et_group_name, "共读小组");
        Shop.type(create, R.id.et_group_drsc, "太短");
        create.findViewById(R.id.btn_next).performClick();
        assertEquals("群组描述只能是15~200个字！", ShadowToast.getTextOfLatestToast());
        Shop.type(create, R.id.et_group_drsc, "每天读一章道德经，读完一起交流心得");
        // The counter reports the description length: eight characters, a comma and eight more
        // make 17, inside the 15 to 200 range that "太短" (two characters) failed.
        assertEquals("17", text(create, R.id.tv_str_num));
        create.findViewById(R.id.btn_next).performClick();
        Backend.idleUntil(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        Intent toInvite = shadowOf(create).getNextStartedActivityForResult().intent;
        // The invite intent carries two ids: `groupId` holds the community 701, and `newGroupId`
        // is the id of the chat group row just created.
        Bundle bundle = toInvite.getBundleExtra("bundle");
        assertEquals("701", bundle.getString("groupId"));
        JSONObject group = stored("chatGroups", "id", bundle.getString("newGroupId"));
        assertEquals("共读小组", group.getString("name"));
        assertEquals(user, group.getString("ownerId"));
        // The stored image path carries one leading character before the upload path, the same
        // shape `chatGroup` writes, so it is stripped before looking up the upload.
        byte[] picture = (byte[]) stored("uploads", "path", group.getString("imgurl").substring(1)).get("bytes");
        assertEquals(60, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());

        // The captured intent is replayed into the invite page so it receives the same bundle the
        // create page built.
        AddMemberActivity invite = Robolectric.buildActivity(AddMemberActivity.class, toInvite).setup().get();
        AbsListView members = invite.findViewById(R.id.lv_group_member);
        Backend.idleUntil(() -> members.getAdapter() != null && Shop.row(members, "书友") >= 0);
        View creator = members.getAdapter().getView(Shop.row(members, "建群人"), null, members);
        // The creator's own row comes up already checked, so only the other follower needs
        // ticking.
        assertTrue(((CheckBox) creator.findViewById(R.id.checkbox)).isChecked());
        members.getAdapter().getView(Shop.row(members, "书友"), null, members).findViewById(R.id.checkbox).performClick();
        invite.findViewById(R.id.tv_save).performClick();
        Backend.idleUntil(invite::isFinishing);
        assertEquals("已邀请加入群聊!", ShadowToast.getTextOfLatestToast());
        // User 2 is the follower shown as 书友; the invite must have stored a membership row for
        // that user in the new group.
        assertNotNull(member(group.getString("id"), "2"));
    }

    @Test
    public void theOwnerAddsAndRemovesMembersThenDissolvesTheGroup() throws Exception {
        String user = signIn("群主");
        follow(user, "701");
        String group = chatGroup(user);
        GroupMemberActivity page = groupPage(group);
        AbsListView grid = page.findViewById(R.id.grid_view);
        // With the owner as the only member the grid already reports three cells, so it holds
        // entries beyond the members; position 1 is the one that opens the add page.
        Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("共读小组", text(page, R.id.group_name));

        // The click is performed with a null view; only the position matters for which page is
        // started.
        grid.performItemClick(null, 1, 1);
        AddMemberToGroupActivity add = Robolectric.buildActivity(AddMemberToGroupActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        AbsListView followers = add.findViewById(R.id.lv_group_member);
        Backend.idleUntil(() -> followers.getAdapter() != null && Shop.row(followers, "书友") >= 0);
        add.findViewById(R.id.tv_save).performClick();
        // Saving with nothing ticked must stop at the empty-selection toast and leave the page
        // open.
        assertEquals("请选择要拉进群的人!", ShadowToast.getTextOfLatestToast());
        followers.getAdapter().getView(Shop.row(followers, "书友"), null, followers).findViewById(R.id.checkbox).performClick();
        add.findViewById(R.id.tv_save).performClick();
        Backend.idleUntil(add::isFinishing);
        assertEquals("拉人进群成功!!!", ShadowToast.getTextOfLatestToast());
        assertNotNull(member(group, "2"));

        // A fresh page is built so the grid reloads from the store and now shows four cells, the
        // new member adding one.
        page = groupPage(group);
        AbsListView cells = page.findViewById(R.id.grid_view);
        Backend.idleUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 4);
        // Position 3 is the last of the four cells and opens the remove page.
        cells.performItemClick(null, 3, 3);
        DeleteMemberFromGroupActivity remove = Robolectric.buildActivity(DeleteMemberFromGroupActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        AbsListView rows = remove.findViewById(R.id.lv_group_member);
        Backend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        CheckBox box = rows.getAdapter().getView(Shop.row(rows, "书友"), null, rows).findViewById(R.id.checkbox);
        // Rows on the remove page start unchecked, unlike the invite page, where the creator is
        // preselected.
        assertFalse(box.isChecked());
        remove.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择要删除的人!", ShadowToast.getTextOfLatestToast());
        box.performClick();
        // Rendering the row again, with the clicked row's root view passed as the recycled view,
        // checks that the tick is kept in the adapter's data and not only on the clicked widget.
        assertTrue(rows.getAdapter().getView(Shop.row(rows, "书友"), box.getRootView(), rows)
                .<CheckBox>findViewById(R.id.checkbox).isChecked());
        remove.findViewById(R.id.tv_save).performClick();
        Backend.idleUntil(remove::isFinishing);
        assertEquals("删除成员成功!!!", ShadowToast.getTextOfLatestToast());
        assertNull(member(group, "2"));

        // Held in a new effectively final variable so the lambda below can refer to it.
        GroupMemberActivity last = groupPage(group);
        Backend.idleUntil(() -> "共读小组".equals(text(last, R.id.group_name)));
        last.findViewById(R.id.img_delete).performClick();
        Backend.idleUntil(last::isFinishing);
        assertEquals("删除并解散群成功！", ShadowToast.getTextOfLatestToast());
        // Dissolving removes the group row itself, not only the memberships.
        assertNull(stored("chatGroups", "id", group));
    }

    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        String owner = signIn("群主");
        String group = chatGroup(owner);
        // The later `signIn` makes the 组员 account the acting user, so the page below is viewed by
        // a plain member rather than the owner.
        String user = signIn("组员");
        // Usertype "2" is written for the joined member, while `chatGroup` writes "0" for the
        // owner's row.
        Backend.server().store.table("chatMembers").add(new JSONObject().fluentPut("groupId", group).fluentPut("userId", user)
                .fluentPut("usertype", "2"));
        GroupMemberActivity page = groupPage(group);
        AbsListView grid = page.findViewById(R.id.grid_view);
        Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // For this user the same delete button leaves the group; the group row and the owner's
        // membership must survive.
        page.findViewById(R.id.img_delete).performClick();
        Backend.idleUntil(page::isFinishing);
        assertEquals("删除并退出群成功", ShadowToast.getTextOfLatestToast());
        assertNull(member(group, user));
        assertNotNull(member(group, owner));
    }

    @Test
    public void contactsAreSortedByPinyinWithTheLetterBarAndSearch() throws Exception {
        String user = signIn("读者");
        String other = signIn("安然");
        // Both `signIn` calls ran, so the application user id is set back to the reader explicitly
        // before opening contacts.
        BaseApplication.setUserID(user);
        befriend(user, "2");
        befriend(user, "3");
        befriend(user, other);
        // A request with agree "0" addressed to the reader is what makes the accept indicator
        // visible below.
        ask("2", user, "0");
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.lv_contact);
        // Four counts three friends plus the list's header view, which is why data rows start at
        // position 1.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.img_accept).getVisibility());
        assertEquals(1, list.getHeaderViewsCount());
        // Rows are ordered by the pinyin initial of each nickname: 安然 under A, then the seeded
        // users 2 and 3 as 书友 under S and 行者 under X.
        assertEquals("A|安然|", Shop.texts(list.getAdapter().getView(1, null, list)));
        assertEquals("S|书友|", Shop.texts(list.getAdapter().getView(2, null, list)));
        assertEquals("X|行者|", Shop.texts(list.getAdapter().getView(3, null, list)));

        // Touching X on the letter bar must move the selection to the row of that section,
        // position 3.
        touchLetter(contacts.findViewById(R.id.sidrbar), "X");
        assertEquals(3, list.getSelectedItemPosition());

        EditText search = contacts.findViewById(R.id.search_edit);
        // Focus is set on the search box before the editor action, as the activity's search
        // handling is reached through the focused field.
        shadowOf(contacts).setCurrentFocus(search);
        search.setText("行");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1);
        // Searching with empty text restores the full list, and the header must still be attached
        // exactly once.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(1, list.getHeaderViewsCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(other, shadowOf(contacts).getNextStartedActivity().getBundleExtra("bundle").getString("friendId"));

        // Long-pressing position 2 targets 书友, user 2; confirming the dialog deletes that
        // friendship.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(friendship("2", user));
    }

    @Test
    public void acceptingARequestMakesAFriend() throws Exception {
        String user = signIn("读者");
        ask("3", user, "0");
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        AbsListView list = requests.findViewById(R.id.new_friend_listView);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // `Shop.texts` joins text pieces with a trailing bar, so a single label reads "行者|".
        assertEquals("行者|", Shop.texts(row.findViewById(R.id.tv_friend_name)));
        assertEquals("接受|", Shop.texts(row.findViewById(R.id.tv_jieshou)));
        // The click goes to the row's inner layout3 rather than through the list's item click.
        row.findViewById(R.id.layout3).performClick();
        Backend.idleUntil(() -> "已接受|".equals(Shop.texts(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_jieshou))));
        assertEquals("接受成功!", ShadowToast.getTextOfLatestToast());
        // Accepting stores the friendship in both directions, matching the pair of rows `befriend`
        // seeds.
        assertNotNull(friendship(user, "3"));
        assertNotNull(friendship("3", user));

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView friends = contacts.findViewById(R.id.lv_contact);
        Backend.idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        assertEquals("X|行者|", Shop.texts(friends.getAdapter().getView(1, null, friends)));
        // With the only request accepted, the accept indicator on the contacts page is hidden.
        assertEquals(View.GONE, contacts.findViewById(R.id.img_accept).getVisibility());
    }

    /**
     * Signs in a new account and writes the nickname and default avatar onto its stored user row;
     * later lookups match rows by this nickname.
     */
    private static String signIn(String nickName) throws Exception {
        String id = Shop.signIn(0);
        stored("users", "userID", id).fluentPut("nickName", nickName).fluentPut("imageurl", "/upload/avatar/default.png");
        return id;
    }

    /**
     * Records a follow of a community by the user, which the community list and follower pages
     * read.
     */
    private static void follow(String user, String community) throws Exception {
        Backend.server().store.table("follows").add(new JSONObject().fluentPut("userId", user).fluentPut("groupId", community)
                .fluentPut("jointype", "2"));
    }

    /**
     * Seeds a group in community 701 plus the owner's membership row, returning the new group id;
     * the image path starts with a bar character before the upload path.
     */
    private static String chatGroup(String owner) throws Exception {
        String id = Backend.server().store.newId();
        Backend.server().store.table("chatGroups").add(new JSONObject().fluentPut("id", id).fluentPut("name", "共读小组")
                .fluentPut("description", "每天一章").fluentPut("imgurl", "|/upload/chat/711.png").fluentPut("communityId", "701")
                .fluentPut("ownerId", owner).fluentPut("createDate", "2026-12-01 10:00:00"));
        Backend.server().store.table("chatMembers").add(new JSONObject().fluentPut("groupId", id).fluentPut("userId", owner)
                .fluentPut("usertype", "0"));
        return id;
    }

    /**
     * Opens the group page; the bundle passes the group id under the key `userId`, along with the
     * title and chat type 2 the page expects.
     */
    private static GroupMemberActivity groupPage(String group) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", group);
        bundle.putString("chatToName", "共读小组");
        bundle.putInt("chatType", 2);
        return Robolectric.buildActivity(GroupMemberActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    /**
     * Returns the membership row for the pair, or null when none is stored, which is what the
     * removal assertions rely on.
     */
    private static JSONObject member(String group, String user) {
        return Backend.serverQuietly().store.find("chatMembers",
                row -> row.getString("groupId").equals(group) && row.getString("userId").equals(user));
    }

    /**
     * Writes both directions of a friendship, as the contact list reads rows keyed by owner.
     */
    private static void befriend(String one, String other) throws Exception {
        Backend.server().store.table("friends").add(new JSONObject().fluentPut("ownerId", one).fluentPut("friendId", other));
        Backend.server().store.table("friends").add(new JSONObject().fluentPut("ownerId", other).fluentPut("friendId", one));
    }

    /**
     * Looks up the one-way friendship row from owner to friend; null when absent.
     */
    private static JSONObject friendship(String owner, String friend) {
        return Backend.serverQuietly().store.find("friends",
                row -> row.getString("ownerId").equals(owner) && row.getString("friendId").equals(friend));
    }

    /**
     * Seeds a friend request row with its own id; the agree value is stored as given.
     */
    private static void ask(String from, String to, String agree) throws Exception {
        Backend.server().store.table("friendRequests").add(new JSONObject().fluentPut("id", Backend.server().store.newId())
                .fluentPut("fromId", from).fluentPut("toId", to).fluentPut("agree", agree).fluentPut("createDate", "2026-12-02 09:00:00"));
    }

    /** Picks a picture from the album as a person does, through the photo popup. */
    private static void pick(CreateGroupActivity create, String name, int width) throws Exception {
        // A real PNG is written so the activity can decode it from a file path; its width is the
        // value later checked on the upload, and the height is fixed at 30.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cursor registered for this uri answers a DATA query with the file's path, so the
        // activity can turn the album result back into the written file.
        Uri uri = Uri.parse("content://gallery/images/" + name);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{picture.getPath()}});
        shadowOf(create.getContentResolver()).setCursor(uri, cursor);
        create.findViewById(R.id.img_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        // The album intent is never run; the result is fed back directly with the prepared uri as
        // if a picture had been chosen.
        Intent toAlbum = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(toAlbum, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void touchLetter(SideBar bar, String letter) {
        int index = java.util.Arrays.asList(SideBar.LETTERS).indexOf(letter);
        // Aims at the vertical centre of the letter's band: with a 100-pixel bar of 20 letters,
        // index 2 gives y = 2.5 * 100 / 20 = 12.5.
        float y = (index + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        // A single down event is sent at x 5; the selection assertion depends on the bar reacting
        // to the down event alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
    }
}
