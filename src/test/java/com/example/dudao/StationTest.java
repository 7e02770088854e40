package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static com.example.dudao.TravelTest.label;
import static com.example.dudao.TravelTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.TravelAddActivity;
import com.example.dudao.activity.ui.TravelBookTokenActivity;
import com.example.dudao.activity.ui.TravelDonateActivity;
import com.example.dudao.activity.ui.TravelReceHyActivity;
import com.example.dudao.activity.ui.TravelReceXxActivity;
import com.example.dudao.activity.ui.TravelRunIntoActivity;
import com.example.dudao.activity.ui.TravelSiteActivity;
import com.example.dudao.activity.ui.TravelSiteMsActivity;
import com.example.dudao.activity.ui.TravelSiteMsxqActivity;
import com.example.dudao.activity.ui.TravelSiteXqActivity;
import com.example.dudao.activity.ui.TravelStrategyActivity;
import com.example.dudao.activity.ui.TravelStrategyDetailsActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.util.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StationTest extends AppTest {
    @Before
    public void soundsAndNoEndlessAnimations() {
        // A duration scale of 0 makes each animation jump to its end when the looper runs, so
        // idling does not wait on animation time.
        ValueAnimator.setDurationScale(0);
        // Every media source gets a 100 ms duration and no preparation delay, so a sound can be
        // prepared and played without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void aStationPageListsTheLineAndOpensPlacesAndSharesAPhoto() throws Exception {
        String user = walker("站友", 1000);
        // The bundle describes station 813, on day 1 of a three-station line.
        Bundle bundle = new Bundle();
        bundle.putString("id", "813");
        bundle.putString("days", "1");
        bundle.putString("sum", "3");
        bundle.putString("cs_name", "道德经之路");
        bundle.putString("name", "洛阳");
        bundle.putString("backimg", "/upload/travel/813.png");
        // The same station values are also set as the application-wide site fields, so the page
        // finds station 813 whether it reads the bundle or BaseApplication.
        BaseApplication.setSite_id("813");
        BaseApplication.setSite_name("洛阳");
        BaseApplication.setSite_backimg("/upload/travel/813.png");
        BaseApplication.setSite_headimg("/upload/travel/801.png");
        BaseApplication.setSite_lxname("道德经之路");
        BaseApplication.setSite_daye("1");
        BaseApplication.setSite_stationsum("3");
        TravelSiteActivity station = Robolectric.buildActivity(TravelSiteActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        ListView stations = station.findViewById(R.id.lv_site);
        Backend.idleUntil(() -> stations.getAdapter() != null && stations.getAdapter().getCount() == 3);
        assertEquals("3", text(station, R.id.tv_yemashu));
        int row = Shop.row(stations, "洛阳");
        // The list starts its detail page for a result, so the intent is taken from
        // getNextStartedActivityForResult.
        stations.performItemClick(stations.getAdapter().getView(row, null, stations), row, row);
        TravelSiteXqActivity page = Robolectric.buildActivity(TravelSiteXqActivity.class,
                shadowOf(station).getNextStartedActivityForResult().intent).setup().get();
        WebView guide = page.findViewById(R.id.webView_site);
        Backend.idleUntil(() -> shadowOf(guide).getLastLoadedUrl() != null);
        // The guide page loads DUDAO_GL followed by the station id and ".html", here 813.
        assertEquals(Contants.DUDAO_GL + "813.html", shadowOf(guide).getLastLoadedUrl());

        // iv_zj opens the list of the station's places.
        station.findViewById(R.id.iv_zj).performClick();
        TravelSiteMsActivity places = Robolectric.buildActivity(TravelSiteMsActivity.class,
                shadowOf(station).getNextStartedActivity()).setup().get();
        ListView list = places.findViewById(R.id.lv_sitems);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int place = Shop.row(list, "白马寺");
        list.performItemClick(list.getAdapter().getView(place, null, list), place, place);
        TravelSiteMsxqActivity placePage = Robolectric.buildActivity(TravelSiteMsxqActivity.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        WebView placeGuide = placePage.findViewById(R.id.webView_site);
        Backend.idleUntil(() -> shadowOf(placeGuide).getLastLoadedUrl() != null);
        // The place page follows the same pattern with the place's own id, 872, which comes from
        // the backend's record for 白马寺.
        assertEquals(Contants.DUDAO_GL + "872.html", shadowOf(placeGuide).getLastLoadedUrl());

        // The coin balance is read before sharing so that the share can be shown to raise it.
        int coins = stored("users", "userID", user).getIntValue("coins");
        station.findViewById(R.id.iv_zx).performClick();
        // The share button is awaited until findViewById returns it after iv_zx is clicked.
        Backend.idleUntil(() -> station.findViewById(R.id.iv_fenxiang) != null);
        station.findViewById(R.id.iv_fenxiang).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Choosing linearLayout03 in the share dialog is expected to credit coins to the user.
        share.findViewById(R.id.linearLayout03).performClick();
        Backend.idleUntil(() -> stored("users", "userID", user).getIntValue("coins") > coins);
        assertTrue(stored("users", "userID", user).getIntValue("coins") > coins);
        // The credit must also appear as a paceLedger row with a positive bookcoin for this user.
        assertNotNull("the share is in the coin record", Backend.server().store.find("paceLedger",
                ledger -> ledger.getString("userId").equals(user) && ledger.getIntValue("bookcoin") > 0));
    }

    @Test
    public void guidesOfThePassedStationsOpenTheirPages() throws Exception {
        walker("攻略读者", 1000);
        Bundle bundle = new Bundle();
        // Two passed stations, 811 and 813, give two guides, and the 洛阳 guide belongs to station
        // 813.
        bundle.putString("passStations", "811,813");
        bundle.putString("lineId", "801");
        bundle.putString("paces", "1000");
        TravelStrategyActivity guides = Robolectric.buildActivity(TravelStrategyActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        AbsListView list = guides.findViewById(R.id.lv_gl);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(Shop.row(list, "洛阳攻略"), null, list).findViewById(R.id.rl_gl).performClick();
        TravelStrategyDetailsActivity guide = Robolectric.buildActivity(TravelStrategyDetailsActivity.class,
                shadowOf(guides).getNextStartedActivity()).setup().get();
        WebView page = guide.findViewById(R.id.webView_gl);
        Backend.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The guide page loads DUDAO_ZJWBS plus 813 and ".html", not the DUDAO_GL address the
        // station page uses.
        assertEquals(Contants.DUDAO_ZJWBS + "813.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void stepsAreGivenToAFriendWithinBothLimitsAndWalkersAreAdded() throws Exception {
        // The giver has walked 1500, which is also the pacestotal that friendsOnTheLine passes.
        String user = walker("赠步人", 1500);
        // User "2" becomes a friend in both directions; it is the 书友 row, as the stored toId shows
        // later.
        befriend(user, "2");
        TravelReceHyActivity friends = friendsOnTheLine();
        ListView list = friends.findViewById(R.id.lv_hy_lb);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals("1", text(friends, R.id.tv_zj_mc));
        // one's own row gives no steps
        list.getAdapter().getView(Shop.row(list, "赠步人"), null, list).findViewById(R.id.iv_py_jb).performClick();
        // Clicking the user's own gift button must not open the gift panel; the wait gets 1000 as
        // a limit and is expected to run out, so the assertNull after it is the real check.
        Backend.idleUntil(() -> shown(friends, R.id.tv_qrzs) != null, 1000);
        assertNull(shown(friends, R.id.tv_qrzs));
        list.getAdapter().getView(Shop.row(list, "书友"), null, list).findViewById(R.id.iv_py_jb).performClick();
        Backend.idleUntil(() -> shown(friends, R.id.tv_qrzs) != null);
        View gift = shown(friends, R.id.tv_qrzs);
        ((EditText) gift.findViewById(R.id.et_zss)).setText("250");
        // 250 is refused because only multiples of 100 may be given.
        gift.findViewById(R.id.tv_qrzs).performClick();
        assertEquals("只可填100的整数", ShadowToast.getTextOfLatestToast());
        ((EditText) gift.findViewById(R.id.et_zss)).setText("1500");
        // 1500, the whole distance walked, is refused with a different message.
        gift.findViewById(R.id.tv_qrzs).performClick();
        assertEquals("请输入正确的步数", ShadowToast.getTextOfLatestToast());
        ((EditText) gift.findViewById(R.id.et_zss)).setText("300");
        // 300 is a multiple of 100 and below 1500, so it is accepted and the confirmation shows
        // 300.
        gift.findViewById(R.id.tv_qrzs).performClick();
        Backend.idleUntil(() -> shown(friends, R.id.tv_zsbs) != null);
        // Non-digits are stripped from the label so that only the step count is compared.
        assertEquals("300", label(shown(friends, R.id.tv_zsbs), R.id.tv_zsbs).replaceAll("\\D", ""));
        // The gift is stored in paceGifts from this user to user "2" with 300 steps.
        JSONObject given = stored("paceGifts", "fromId", user);
        assertEquals("2", given.getString("toId"));
        assertEquals("300", given.getString("paces"));
        // Confirming with tv_qr is followed by the user's total falling to 1500 − 300 = 1200.
        shown(friends, R.id.tv_qr).findViewById(R.id.tv_qr).performClick();
        Backend.idleUntil(() -> "1200".equals(text(friends, R.id.tv_zj_bs)));
        assertEquals("1200", text(friends, R.id.tv_zj_bs));

        Backend.server().store.table("walks").add(new JSONObject().fluentPut("userId", "3").fluentPut("lineId", "801")
                .fluentPut("status", "1").fluentPut("walked", 100).fluentPut("start", LocalDate.now().toString()));
        friends.findViewById(R.id.iv_add).performClick();
        TravelAddActivity add = Robolectric.buildActivity(TravelAddActivity.class, shadowOf(friends).getNextStartedActivity())
                .setup().get();
        ListView walkers = add.findViewById(R.id.lv_add);
        Backend.idleUntil(() -> walkers.getAdapter() != null && Shop.row(walkers, "行者") >= 0);
        walkers.getAdapter().getView(Shop.row(walkers, "行者"), null, walkers).findViewById(R.id.tv_add).performClick();
        // Adding must store the friendship both ways, from this user to "3" and from "3" back.
        Backend.idleUntil(() -> Backend.serverQuietly().store.find("friends",
                row -> row.getString("ownerId").equals(user) && row.getString("friendId").equals("3")) != null);
        assertNotNull(Backend.server().store.find("friends",
                row -> row.getString("ownerId").equals("3") && row.getString("friendId").equals(user)));
        // the list is loaded again and shows the walker added
        Backend.idleUntil(() -> shadowOf(addButton(walkers, "行者").getBackground()).getCreatedFromResId() == R.drawable.sx_yitianijia);
        assertEquals(R.drawable.sx_yitianijia, shadowOf(addButton(walkers, "行者").getBackground()).getCreatedFromResId());
    }

    /**
     * Looks up the walker's row by name on each call, so the button is read from the list as it is
     * now.
     */
    private static View addButton(ListView walkers, String name) {
        return walkers.getAdapter().getView(Shop.row(walkers, name), null, walkers).findViewById(R.id.tv_add);
    }

    @Test
    public void theTeamBoardTakesMessagesAndListsWalkersMet() throws Exception {
        walker("留言人", 1000);
        Bundle bundle = new Bundle();
        bundle.putString("lineId", "801");
        bundle.putString("paces", "1000");
        bundle.putString("lineStatus", "0");
        TravelReceXxActivity board = Robolectric.buildActivity(TravelReceXxActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        AbsListView members = board.findViewById(R.id.gv_phb_py);
        // The board lists 书友 among the line's members, so that member comes from the backend data,
        // not from this user.
        Backend.idleUntil(() -> members.getAdapter() != null && Shop.row(members, "书友") >= 0);
        board.findViewById(R.id.tv_fs_club).performClick();
        // Sending with an empty field only shows a toast.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) board.findViewById(R.id.et_gl_xinxi)).setText("明天洛阳见");
        board.findViewById(R.id.tv_fs_club).performClick();
        AbsListView messages = board.findViewById(R.id.lv_xinxi);
        // The sent message must appear in the board's list with the sender's nickname.
        Backend.idleUntil(() -> messages.getAdapter() != null && Shop.row(messages, "明天洛阳见") >= 0);
        assertTrue(Shop.texts(messages.getAdapter().getView(Shop.row(messages, "明天洛阳见"), null, messages)).contains("留言人"));

        // tv_gd opens the walkers-met page, where 书友 is listed with 函谷关.
        board.findViewById(R.id.tv_gd).performClick();
        TravelRunIntoActivity met = Robolectric.buildActivity(TravelRunIntoActivity.class, shadowOf(board).getNextStartedActivity())
                .setup().get();
        AbsListView list = met.findViewById(R.id.lv_oyhy);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "书友") >= 0);
        assertTrue(Shop.texts(list.getAdapter().getView(Shop.row(list, "书友"), null, list)).contains("函谷关"));
    }

    @Test
    public void usersAreFoundByNameUnderTheirPinyinLetter() throws Exception {
        // The searcher has walked 0, since only the name fields matter here.
        walker("拼音读者", 0);
        TravelDonateActivity search = Robolectric.buildActivity(TravelDonateActivity.class).setup().get();
        ListView list = search.findViewById(R.id.lv_sousuo);
        // Before any search, the list already shows other users, including 行者.
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "行者") >= 0);
        ((EditText) search.findViewById(R.id.et_dt_sousuo)).setText("书友");
        search.findViewById(R.id.iv_ss).performClick();
        // Searching 书友 leaves one row.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1);
        // The row's texts, joined by Shop.texts, are the letter heading S and the name; a doubled
        // bar is collapsed before the comparison.
        assertEquals("S|书友|", Shop.texts(list.getAdapter().getView(0, null, list)).replace("||", "|"));
    }

    @Test
    public void theBookCoinRecordShowsEarningsSigned() throws Exception {
        String user = walker("记账人", 0);
        // One ledger entry of 500 steps earning 5 coins is stored for the user.
        Backend.server().store.table("paceLedger").add(new JSONObject().fluentPut("userId", user).fluentPut("type", "1")
                .fluentPut("paces", "500").fluentPut("bookcoin", "5").fluentPut("content", "提交步数")
                .fluentPut("createDate", "2026-12-16 08:00:00"));
        Bundle bundle = new Bundle();
        // The header balance of 15 comes from the bundle, not from the ledger's single entry of 5.
        bundle.putString("bookcoin", "15");
        TravelBookTokenActivity coins = Robolectric.buildActivity(TravelBookTokenActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        AbsListView list = coins.findViewById(R.id.lv_tsb);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("15", text(coins, R.id.tv_tsb));
        // Earnings are shown with a plus sign, so 5 appears as +5.
        assertTrue(Shop.texts(list.getAdapter().getView(0, null, list)).contains("+5"));
    }

    /** A new signed-in user with a name and an avatar, walking line 801 this far. */
    private static String walker(String name, int walked) throws Exception {
        String id = Shop.signIn(10);
        stored("users", "userID", id).fluentPut("nickName", name).fluentPut("imageurl", "/upload/avatar/default.png")
                .fluentPut("lineId", "801");
        // The same avatar and line id are also set application-wide.
        BaseApplication.setImageurl("/upload/avatar/default.png");
        BaseApplication.setLineId("801");
        Backend.server().store.table("walks").add(new JSONObject().fluentPut("userId", id).fluentPut("lineId", "801")
                .fluentPut("status", "0").fluentPut("walked", walked).fluentPut("start", LocalDate.now().toString()));
        return id;
    }

    private static void befriend(String one, String other) throws Exception {
        // Two rows are stored so that each user lists the other.
        Backend.server().store.table("friends").add(new JSONObject().fluentPut("ownerId", one).fluentPut("friendId", other));
        Backend.server().store.table("friends").add(new JSONObject().fluentPut("ownerId", other).fluentPut("friendId", one));
    }

    /** The ranking as the walking map opens it. */
    private static TravelReceHyActivity friendsOnTheLine() {
        Bundle bundle = new Bundle();
        bundle.putString("lineId", "801");
        bundle.putString("headimg", "/upload/travel/801.png");
        bundle.putString("pacestotal", "1500");
        return Robolectric.buildActivity(TravelReceHyActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }
}
