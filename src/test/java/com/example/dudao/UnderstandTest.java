/*
 * Drives the overview, guide-book, notes and medal screens under Robolectric. Each test seeds rows
 * in Backend.server().store tables, signs a user in and builds an activity. Before asserting, it
 * passes Backend.idleUntil a condition on that activity's views. Intents captured through shadowOf
 * start the next activity, so one test chains the catalogue, search and notes screens. Signing in
 * goes through the private signIn helper, which records the same id in both LoginDB and
 * BaseApplication.
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.ContactActivity;
import com.example.dudao.activity.ui.MyMedalActivity;
import com.example.dudao.activity.ui.NnderstandActivity;
import com.example.dudao.activity.ui.NnderstandBookActivity;
import com.example.dudao.activity.ui.NnderstandLbActivity;
import com.example.dudao.activity.ui.NnderstandSousuoBookActivity;
import com.example.dudao.http.User;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnderstandTest extends AppTest {

    @Test
    public void overviewShowsCountersMedalsAndLinks() throws Exception {
        // The 15 given here is the value later expected in tv_cf_3; the second test, which stores
        // 20 coins and expects "20", ties that field to the user's coins.
        String user = signIn(15);
        stored("users", "userID", user).fluentPut("nickName", "读友").put("imageurl", "/upload/avatar/default.png");
        // One chatMembers row and one walks row are seeded, matching the counters asserted as "1"
        // below.
        Backend.server().store.table("chatMembers").add(new JSONObject().fluentPut("groupId", "711").fluentPut("userId", user));
        Backend.server().store.table("walks").add(new JSONObject().fluentPut("userId", user).fluentPut("lineId", "801")
                .fluentPut("status", "0").fluentPut("walked", 10).fluentPut("start", "2026-12-01"));
        NnderstandActivity overview = Robolectric.buildActivity(NnderstandActivity.class).setup().get();
        // The plain assertions that follow run only after this condition holds, so they read the
        // screen after its data has loaded.
        Backend.idleUntil(() -> "15".equals(text(overview, R.id.tv_cf_3)));
        assertEquals("1", text(overview, R.id.tv_xz_3));
        assertEquals("1", text(overview, R.id.tv_jy_12));
        assertEquals("1", text(overview, R.id.tv_yd_12));
        AbsListView medals = overview.findViewById(R.id.gv_xz);
        Backend.idleUntil(() -> medals.getAdapter() != null && medals.getAdapter().getCount() == 3);
        assertEquals(3, medals.getAdapter().getCount());
        overview.findViewById(R.id.ll_jy).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // the activity that click started.
        assertEquals(ContactActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
        overview.findViewById(R.id.ll_xz).performClick();
        assertEquals(MyMedalActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInFromTheOverviewLoadsCountersAndMedals() throws Exception {
        // A user with an empty id is saved, so the overview starts with nobody signed in and,
        // during setup, starts LoginActivity for a result.
        new LoginDB(RuntimeEnvironment.getApplication()).saveUser(user(""));
        NnderstandActivity overview = Robolectric.buildActivity(NnderstandActivity.class).setup().get();
        Intent toLogin = shadowOf(overview).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Shop.signIn is used instead of the private helper, so nothing new is saved in LoginDB;
        // the 20 coins are expected only after receiveResult delivers RESULT_OK.
        String user = Shop.signIn(0);
        stored("users", "userID", user).put("coins", 20);
        shadowOf(overview).receiveResult(toLogin, Activity.RESULT_OK, null);
        Backend.idleUntil(() -> "20".equals(text(overview, R.id.tv_cf_3)));
        AbsListView medals = overview.findViewById(R.id.gv_xz);
        Backend.idleUntil(() -> medals.getAdapter() != null && medals.getAdapter().getCount() == 3);
        assertEquals(3, medals.getAdapter().getCount());
        assertEquals("20", text(overview, R.id.tv_cf_3));
    }

    @Test
    public void guideBookAddedFromTheCatalogueAndItsNotes() throws Exception {
        String user = signIn(0);
        // The note's pagenum "3" is what the notes screen later shows as "第3页", and its book 202
        // is the one added through the search below.
        Backend.server().store.table("notes").add(new JSONObject().fluentPut("id", Backend.server().store.newId())
                .fluentPut("ownerId", user).fluentPut("bookId", "202").fluentPut("contentText", "庄周梦蝶。")
                .fluentPut("contentHtml", "").fluentPut("imgurl", "").fluentPut("pagenum", "3")
                .fluentPut("createDate", "2026-12-01 20:00:00"));
        NnderstandBookActivity books = Robolectric.buildActivity(NnderstandBookActivity.class).setup().get();
        AbsListView grid = books.findViewById(R.id.gv_dsbj);
        Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent toSearch = shadowOf(books).getNextStartedActivityForResult().intent;
        // The search screen is built from the captured intent, so it gets whatever extras the
        // catalogue put there.
        NnderstandSousuoBookActivity search = Robolectric.buildActivity(NnderstandSousuoBookActivity.class, toSearch).setup().get();
        AbsListView found = search.findViewById(R.id.lv_book_ss);
        // the catalogue shows first; then the search narrows it
        Backend.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 1);
        ((EditText) search.findViewById(R.id.et_nn_sousuo)).setText("庄子");
        search.findViewById(R.id.iv_ss).performClick();
        // Searching "庄子" narrows the list to one book; clicking it is expected to add a guideBooks
        // row for this owner and book 202 and to finish the search.
        Backend.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Backend.idleUntil(() -> search.isFinishing() && Backend.serverQuietly().store.find("guideBooks",
                row -> row.getString("ownerId").equals(user) && row.getString("bookId").equals("202")) != null);
        assertNotNull(Backend.server().store.find("guideBooks",
                row -> row.getString("ownerId").equals(user) && row.getString("bookId").equals("202")));

        // Delivering RESULT_OK back to the catalogue is what lets its grid list the added book;
        // the index from Shop.row is tested against zero to find that cell.
        shadowOf(books).receiveResult(toSearch, Activity.RESULT_OK, null);
        Backend.idleUntil(() -> Shop.row(grid, "庄子今读") >= 0);
        int row = Shop.row(grid, "庄子今读");
        grid.performItemClick(grid.getAdapter().getView(row, null, grid), row, row);
        // The notes screen is started with a plain start, not for a result, so
        // getNextStartedActivity is read here.
        Intent toNotes = shadowOf(books).getNextStartedActivity();
        assertEquals(NnderstandLbActivity.class.getName(), toNotes.getComponent().getClassName());
        NnderstandLbActivity notes = Robolectric.buildActivity(NnderstandLbActivity.class, toNotes).setup().get();
        Backend.idleUntil(() -> Shop.texts(notes.getWindow().getDecorView()).contains("庄周梦蝶。"));
        assertTrue(Shop.texts(notes.getWindow().getDecorView()).contains("第3页"));
    }

    @Test
    public void medalsShowBothGridsTheirOwnDetailAndShare() throws Exception {
        // With 120 coins, the coin grid is expected to show 2 medals and tv_medal_num "2"; the
        // second medal's rule asks for 100 coins, which 120 exceeds.
        String user = signIn(120);
        MyMedalActivity medals = Robolectric.buildActivity(MyMedalActivity.class).setup().get();
        AbsListView coins = medals.findViewById(R.id.grid_xx_medal);
        AbsListView paces = medals.findViewById(R.id.grid_tn_medal);
        Backend.idleUntil(() -> coins.getAdapter() != null && coins.getAdapter().getCount() == 2
                && paces.getAdapter() != null && paces.getAdapter().getCount() == 1);
        assertEquals("2", text(medals, R.id.tv_medal_num));
        coins.performItemClick(coins.getAdapter().getView(1, null, coins), 1, 1);
        // The medal detail is the latest popup window the application has recorded, so no other
        // popup may open between the click and this read.
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Any "|" is removed from the text that Shop.texts returns before it is compared with the
        // rule.
        assertEquals("累计获得100个图书币", Shop.texts(detail.getContentView().findViewById(R.id.tv_getrule)).replace("|", ""));
        detail.getContentView().findViewById(R.id.img_weixin).performClick();
        // Sharing from the detail popup adds one coin, taking the stored 120 to 121.
        Backend.idleUntil(() -> stored("users", "userID", user).getIntValue("coins") == 121);
        assertEquals(121, stored("users", "userID", user).getIntValue("coins"));
    }

    /** A user signed in as the app keeps it (the overview reads the stored login). */
    private static String signIn(int coins) throws Exception {
        // Setting both LoginDB and BaseApplication gives every screen the same id, whichever of
        // the two it reads.
        String id = Shop.signIn(coins);
        new LoginDB(RuntimeEnvironment.getApplication()).saveUser(user(id));
        BaseApplication.setUserID(id);
        return id;
    }

    private static User user(String id) {
        // Only the id is set; the empty id passed in the second test stands for a logged-out user.
        User user = new User();
        user.setUserID(id);
        return user;
    }
}
