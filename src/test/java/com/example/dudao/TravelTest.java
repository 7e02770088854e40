package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.TravelActivity;
import com.example.dudao.activity.ui.TravelBzActivity;
import com.example.dudao.activity.ui.TravelBzJdActivity;
import com.example.dudao.activity.ui.TravelFriendActivity;
import com.example.dudao.activity.ui.TravelFriendZsActivity;
import com.example.dudao.activity.ui.TravelMapActivity;
import com.example.dudao.activity.ui.TravelReceHyActivity;
import com.example.dudao.activity.ui.TravelSiteActivity;
import com.example.dudao.activity.ui.TravelXLActivity;
import com.example.dudao.database.StepService;
import com.example.dudao.http.Contants;
import com.example.dudao.listpull.SingleLayoutListView;
import com.example.dudao.util.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TravelTest extends AppTest {
    /**
     * Shared with walk(float, float), which sends its readings to the listeners registered on this
     * manager.
     */
    private SensorManager sensors;

    @Before
    public void sensorSoundsAndNoEndlessAnimations() {
        // Scale 0 makes every ValueAnimator finish at once, so a repeating animation cannot keep
        // the main looper from ever going idle.
        ValueAnimator.setDurationScale(0);
        // Any media source, whatever its path, gets a 100 ms duration and no preparation delay, so
        // sounds the screens play can prepare instead of failing as an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Without this the shadow manager has no step counter, and
        // getDefaultSensor(TYPE_STEP_COUNTER) returns null.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        StepService service = Robolectric.buildService(StepService.class).create().get();
        // The binder of this created StepService is handed to any bindService call naming its
        // component, so every screen that binds gets this same instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StepService.class), service.onBind(new Intent()));
    }

    @Test
    public void aLineIsOpenedThenAnotherSwitchedTo() throws Exception {
        String user = walker();
        // Cleared so the app holds no line yet; the first tap therefore opens a line, and the
        // second half of the test, with 802 in walk, covers switching.
        BaseApplication.setLineId("");
        TravelActivity lines = Robolectric.buildActivity(TravelActivity.class).setup().get();
        ListView list = lines.findViewById(R.id.lv_search);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        tap(list, "论语之路");
        // The tap shows a popup, and its tv_kaiqi view confirms opening the line.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_kaiqi).performClick();
        // Opening goes through the backend before the map is started, so the test waits on the
        // started intent, with an explicit bound.
        Backend.idleUntil(() -> shadowOf(lines).peekNextStartedActivity() != null, 10000);
        Intent toMap = shadowOf(lines).getNextStartedActivity();
        assertEquals(TravelMapActivity.class.getName(), toMap.getComponent().getClassName());
        // The map receives the line id in the "bundle" extra, and the same id is kept in
        // BaseApplication.
        assertEquals("802", toMap.getBundleExtra("bundle").getString("lineId"));
        assertEquals("802", BaseApplication.getLineId());
        // Status "0" marks the walk in progress; after the switch below the old walk reads "1",
        // and in the finishing test a completed walk reads "2".
        assertEquals("0", walk(user, "802").getString("status"));

        TravelActivity again = Robolectric.buildActivity(TravelActivity.class).setup().get();
        ListView rows = again.findViewById(R.id.lv_search);
        Backend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // A freshly built list marks the line in walk; the row is rendered with getView so its
        // texts can be read without scrolling.
        assertTrue(Shop.texts(rows.getAdapter().getView(Shop.row(rows, "论语之路"), null, rows)).contains("正在行走"));
        tap(rows, "道德经之路");
        // Tapping another line while one is in walk shows the popup again, this time to switch.
        PopupWindow switching = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        switching.getContentView().findViewById(R.id.tv_kaiqi).performClick();
        Backend.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 10000);
        assertEquals("801", BaseApplication.getLineId());
        assertEquals("0", walk(user, "801").getString("status"));
        // The switch starts a walk on 801 and moves the walk on 802 to status "1"; the user's
        // stored lineId follows as well.
        assertEquals("1", walk(user, "802").getString("status"));
        assertEquals("801", stored("users", "userID", user).getString("lineId"));
    }

    @Test
    public void stepsFromTheSensorAreSubmittedAndMoveTheWalker() throws Exception {
        String user = walker();
        walking(user, 0);
        TravelMapActivity map = map();
        // With no step counted yet, tapping the ball submits nothing and only shows the toast.
        map.findViewById(R.id.ball).performClick();
        assertEquals("赶快去走几步吧", ShadowToast.getTextOfLatestToast());

        // Step-counter readings are running totals: 5000 is the first reading and 5600 the next,
        // so the map shows 5600 - 5000 = 600 steps.
        walk(5000, 5600);
        stepsShown(map, "600");
        map.findViewById(R.id.ball).performClick();
        Backend.idleUntil(() -> "600".equals(text(map, R.id.tv_jb)));
        assertEquals(600, walk(user, "801").getIntValue("walked"));
        // 600 steps earn 6 coins on top of the 10 from walker(), and the same submission is
        // written to paceLedger.
        assertEquals(10 + 6, stored("users", "userID", user).getIntValue("coins"));
        assertEquals("600", stored("paceLedger", "userId", user).getString("paces"));
        // After a submission the map's counter starts again from 0.
        stepsShown(map, "0");
    }

    @Test
    public void aStationReachedAsksItsQuestionAndOpensItsPage() throws Exception {
        String user = walker();
        // The walk starts at 900 and the user's paces total is set to match, so the next 100 steps
        // reach the station at 1000.
        walking(user, 900);
        stored("users", "userID", user).put("paces", 900);
        TravelMapActivity map = map();
        // Of these 150 steps only 100 are taken: the walk stops at 1000, the station, and 50 stay
        // on the counter.
        walk(1000, 1150);
        stepsShown(map, "150");
        map.findViewById(R.id.ball).performClick();
        Backend.idleUntil(() -> walk(user, "801").getIntValue("walked") == 1000);
        stepsShown(map, "50");
        // A second tap, with 50 steps left on the counter, is refused with the same toast as
        // having no steps.
        map.findViewById(R.id.ball).performClick();
        assertEquals("赶快去走几步吧", ShadowToast.getTextOfLatestToast());
        Backend.idleUntil(() -> shown(map, R.id.listView_wtlb) != null);
        assertEquals("《道德经》共有多少章？", label(shown(map, R.id.listView_wtlb), R.id.textView1));
        ListView answers = shown(map, R.id.listView_wtlb).findViewById(R.id.listView_wtlb);
        // The correct answer is found by its text, so the test does not depend on the order of the
        // answers.
        int right = Shop.row(answers, "八十一章");
        answers.performItemClick(answers.getAdapter().getView(right, null, answers), right, right);
        Backend.idleUntil(() -> stored("lineAnswers", "userId", user) != null);
        // The chosen answer is recorded as answer 8511, and its explanation is shown in the same
        // window.
        assertEquals("8511", stored("lineAnswers", "userId", user).getString("answerId"));
        assertTrue(Shop.texts(shown(map, R.id.textView_da)).contains("共八十一章"));
        // Coins go from 10 to 16: 1 for the 100 steps taken (at the rate by which 600 steps gave
        // 6) and 5 more once the answer is in.
        Backend.idleUntil(() -> stored("users", "userID", user).getIntValue("coins") == 10 + 1 + 5);
        assertEquals(10 + 1 + 5, stored("users", "userID", user).getIntValue("coins"));
        // The 50 left-over steps stay on the counter after the station.
        stepsShown(map, "50");

        // the pace medal came with the same submission: closing it shows the station reached
        assertEquals("恭喜你获得  初上旅途  勋章", label(shown(map, R.id.tv_zhidaole), R.id.tv_hqxz));
        // Closing the medal window leaves the station's window, whose Button opens the station
        // page.
        shown(map, R.id.tv_zhidaole).findViewById(R.id.tv_zhidaole).performClick();
        shown(map, R.id.textView4).findViewById(R.id.Button).performClick();
        Intent toStation = shadowOf(map).getNextStartedActivity();
        assertEquals(TravelSiteActivity.class.getName(), toStation.getComponent().getClassName());
        assertEquals("813", toStation.getBundleExtra("bundle").getString("id"));
        assertEquals("洛阳", toStation.getBundleExtra("bundle").getString("name"));
        // The station id 813 is also kept in BaseApplication.
        assertEquals("813", BaseApplication.getSite_id());
    }

    @Test
    public void theLastStationFinishesTheLineAndGoesBackToTheLines() throws Exception {
        String user = walker();
        // 2000 already walked plus 1200 new steps would make 3200; the walk stops at 3000, the end
        // of the line, and gets status "2".
        walking(user, 2000);
        TravelMapActivity map = map();
        walk(100, 1300);
        stepsShown(map, "1200");
        map.findViewById(R.id.ball).performClick();
        Backend.idleUntil(() -> "2".equals(walk(user, "801").getString("status")));
        assertEquals(3000, walk(user, "801").getIntValue("walked"));
        // Finishing clears the user's stored lineId, so no line is in walk any more.
        assertEquals("", stored("users", "userID", user).getString("lineId"));
        // The finishing award of 20 book coins is a paceLedger row of its own.
        assertNotNull("the award is in the coin record", Backend.server().store.find("paceLedger",
                row -> row.getString("userId").equals(user) && row.getIntValue("bookcoin") == 20));
        Backend.idleUntil(() -> shown(map, R.id.tv_zhidaole) != null);
        assertEquals("恭喜你获得  初上旅途  勋章", label(shown(map, R.id.tv_zhidaole), R.id.tv_hqxz));
        shown(map, R.id.tv_zhidaole).findViewById(R.id.tv_zhidaole).performClick();
        Backend.idleUntil(() -> shown(map, R.id.textView7) != null);
        // The medal window comes first; only after it is closed does the award window with +20
        // appear.
        assertEquals("+20", label(shown(map, R.id.textView7), R.id.textView7));
        shown(map, R.id.textView7).findViewById(R.id.Button).performClick();
        // Its Button returns to the line list and clears the line id in BaseApplication as well.
        assertEquals(TravelActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseApplication.getLineId());
    }

    @Test
    public void helpQuestionsOpenTheirAnswers() throws Exception {
        TravelBzActivity help = Robolectric.buildActivity(TravelBzActivity.class).setup().get();
        ListView list = help.findViewById(R.id.lv_bz);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        tap(list, "怎样提交步数？");
        // The answer screen is built from the intent the help list started, so it receives exactly
        // what the tap put there.
        TravelBzJdActivity answer = Robolectric.buildActivity(TravelBzJdActivity.class, shadowOf(help).getNextStartedActivity())
                .setup().get();
        assertEquals("怎样提交步数？", text(answer, R.id.tv_wtjd));
        // The title is shown as a native view, while the body is a page loaded in the WebView from
        // under Contants.DUDAO_BZ.
        assertEquals(Contants.DUDAO_BZ + "861.html", shadowOf((android.webkit.WebView) answer.findViewById(R.id.webView_wtjd)).getLastLoadedUrl());
    }

    @Test
    public void theLedgerPagesAndRefreshesAndGiftsShowFromTheMap() throws Exception {
        String user = walker();
        // Twenty ledger rows: row i has i*100 paces and i coins, and its day is 1 + i % 9, always
        // a single digit, so the zero-padded date stays valid (i = 9 gives day 1, i = 20 gives day
        // 3).
        for (int i = 1; i <= 20; i++) {
            Backend.server().store.table("paceLedger").add(new JSONObject().fluentPut("userId", user).fluentPut("type", "1")
                    .fluentPut("paces", String.valueOf(i * 100)).fluentPut("bookcoin", String.valueOf(i))
                    .fluentPut("content", "提交步数").fluentPut("createDate", "2026-12-0" + (1 + i % 9) + " 08:00:00"));
        }
        TravelFriendActivity ledger = Robolectric.buildActivity(TravelFriendActivity.class,
                new Intent().putExtra("bundle", new Bundle())).setup().get();
        SingleLayoutListView list = ledger.findViewById(R.id.lv_qb);
        // The first page holds 15 rows; header and footer views are left out of the count.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 15);
        // Only row i = 20 has 2000 paces, so that row is shown first.
        assertTrue(Shop.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("+2000"));
        // The last adapter position is the footer; clicking it loads the next page, bringing the
        // rows to 20.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 20);
        long now = android.os.SystemClock.uptimeMillis();
        // A touch moved down from y 10 to y 300 is a pull; on release the list refreshes and falls
        // back to the first 15 rows.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 80, android.view.MotionEvent.ACTION_UP, 20, 300, 0));
        Backend.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 15);
        // a refresh that finds no rows at all ends the refresh too
        Backend.server().store.table("paceLedger").removeIf(row -> user.equals(row.getString("userId")));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 80, android.view.MotionEvent.ACTION_UP, 20, 300, 0));
        // With no rows left, the empty-state view novalue_qb is shown.
        Backend.idleUntil(() -> ledger.findViewById(R.id.novalue_qb).getVisibility() == View.VISIBLE);
        assertEquals("|", Shop.texts(list.getAdapter().getView(0, null, list)));

        walking(user, 0);
        Backend.server().store.table("paceGifts").add(new JSONObject().fluentPut("fromId", "2").fluentPut("toId", user)
                .fluentPut("lineId", "801").fluentPut("paces", "300").fluentPut("content", "书友赠送了300步")
                .fluentPut("createDate", "2026-12-16 09:00:00"));
        TravelMapActivity map = map();
        // iv_hyd becomes visible once the map has found the gift.
        Backend.idleUntil(() -> map.findViewById(R.id.iv_hyd).getVisibility() == View.VISIBLE);
        walk(10, 110);
        // 100 sensor steps (110 - 10) plus the 300 gift steps show as 400.
        stepsShown(map, "400");
        // rinearL6 opens the gift list, which is then built from the intent the map started.
        map.findViewById(R.id.rinearL6).performClick();
        TravelFriendZsActivity gifts = Robolectric.buildActivity(TravelFriendZsActivity.class, shadowOf(map).getNextStartedActivity())
                .setup().get();
        AbsListView rows = gifts.findViewById(R.id.lv_qb);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(Shop.texts(rows.getAdapter().getView(0, null, rows)).contains("+300"));
    }

    @Test
    public void theRouteMapShowsTheLineAndItsCompanions() throws Exception {
        String user = walker();
        walking(user, 1000);
        TravelXLActivity route = routeMap();
        AbsListView companions = route.findViewById(R.id.gv_hyph);
        Backend.idleUntil(() -> companions.getAdapter() != null && companions.getAdapter().getCount() >= 1);
        // walking() starts the walk today, so the route map counts day 1; the label is compared
        // with its spaces removed.
        assertEquals("DAY." + 1, text(route, R.id.tv_rq).replace(" ", ""));
        // opened before any step was counted, it still counts the steps walked then
        walk(100, 160);
        // The two readings give 160 - 100 = 60 steps.
        stepsShown(route, "60");

        // The search skips the companion grid, so the iv_py_tx outside it is the one clicked, and
        // it opens the friends screen.
        outsideTheGrid(route.getWindow().getDecorView(), R.id.iv_py_tx).performClick();
        Intent toFriends = shadowOf(route).getNextStartedActivityForResult().intent;
        // The friends screen is started for a result and gets the walked total, 1000, as
        // pacestotal in its bundle.
        assertEquals("1000", toFriends.getBundleExtra("bundle").getString("pacestotal"));
        TravelReceHyActivity friends = Robolectric.buildActivity(TravelReceHyActivity.class, toFriends).setup().get();
        Backend.idleUntil(() -> "1000".equals(text(friends, R.id.tv_zj_bs)));
        assertEquals("1000", text(friends, R.id.tv_zj_bs));
    }

    @Test
    public void theRouteMapGreetsOnlyTheStationsASubmissionReaches() throws Exception {
        walking(walker(), 500);
        TravelXLActivity route = routeMap();
        Backend.idleUntil(() -> text(route, R.id.tv_rq).startsWith("DAY."));
        // Before any submission no station window is shown, even though the route map has loaded.
        assertNull(shown(route, R.id.tv_kaiqi_gl));
        // iv_py_cstj opens the window for typing a step count.
        outsideTheGrid(route.getWindow().getDecorView(), R.id.iv_py_cstj).performClick();
        View typing = shown(route, R.id.et_zss);
        // no steps typed is refused, as on the walking map
        ((android.widget.EditText) typing.findViewById(R.id.et_zss)).setText("0");
        typing.findViewById(R.id.tv_qrzs).performClick();
        assertEquals("步数不能为0", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) typing.findViewById(R.id.et_zss)).setText("500");
        // 500 typed plus the 500 already walked reach 1000, the station's distance, so its window
        // appears with the station name.
        typing.findViewById(R.id.tv_qrzs).performClick();
        Backend.idleUntil(() -> shown(route, R.id.tv_kaiqi_gl) != null);
        assertEquals("洛阳", label(shown(route, R.id.tv_kaiqi_gl), R.id.tv_df));
    }

    @Test
    public void aSecondAccountOnThePhoneGetsNoneOfTheFirstOnesGiftSteps() throws Exception {
        String first = walker();
        // 300 is set while the first account is current; walker() for the second account sets it
        // back to 0.
        BaseApplication.setPzs(300);
        String second = walker();
        BaseApplication.setUid(first);
        // The app state is turned back to the first account with 300, while the walk below belongs
        // to the second account.
        BaseApplication.setPzs(300);
        walking(second, 0);
        TravelMapActivity map = map();
        walk(10, 110);
        // The map makes the second account current; each round also runs 500 ms of main-looper
        // time so the map's polling keeps going.
        Backend.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return second.equals(BaseApplication.getUid());
        });
        // The counter is expected to read 0 for the second account, not the 300 set for the first.
        stepsShown(map, "0");
    }

    /** The route map of line 801 as the line list opens it, laid out and focused. */
    private static TravelXLActivity routeMap() {
        Bundle bundle = new Bundle();
        bundle.putString("pace", "0");
        bundle.putString("lineStatus", "0");
        bundle.putString("lineId", "801");
        ActivityController<TravelXLActivity> controller = Robolectric.buildActivity(TravelXLActivity.class,
                new Intent().putExtra("bundle", bundle)).setup();
        // Window focus is reported explicitly, since setup() alone does not report it.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** A new signed-in user with a name, an avatar and 10 coins, whose step counters start from nothing today. */
    private static String walker() throws Exception {
        // The stored user row then gets the name, the avatar and an empty lineId that the travel
        // screens read.
        String id = Shop.signIn(10);
        stored("users", "userID", id).fluentPut("nickName", "行路人").fluentPut("imageurl", "/upload/avatar/default.png")
                .fluentPut("lineId", "");
        // The avatar path is set both in the store and in BaseApplication, so the two agree.
        BaseApplication.setImageurl("/upload/avatar/default.png");
        BaseApplication.setUid(id);
        BaseApplication.setT(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        BaseApplication.setPtj(0);
        BaseApplication.setPzs(0);
        BaseApplication.setPdb(0);
        BaseApplication.setTC("0");
        return id;
    }

    /** The user walks line 801, this far already. */
    private static void walking(String user, int walked) throws Exception {
        Backend.server().store.table("walks").add(new JSONObject().fluentPut("userId", user).fluentPut("lineId", "801")
                .fluentPut("status", "0").fluentPut("walked", walked).fluentPut("start", LocalDate.now().toString()));
        stored("users", "userID", user).put("lineId", "801");
        BaseApplication.setLineId("801");
    }

    /** The walking map as the home tile opens it for the line in walk, laid out, focused and drawn. */
    private static TravelMapActivity map() throws Exception {
        // Window focus is reported explicitly after setup().
        ActivityController<TravelMapActivity> controller = Robolectric.buildActivity(TravelMapActivity.class).setup();
        controller.windowFocusChanged(true);
        TravelMapActivity map = controller.get();
        // tv_luxian starts with "< " once the line's data has been shown.
        Backend.idleUntil(() -> text(map, R.id.tv_luxian).startsWith("< "));
        // and the map picture with the walker on it, as a person sees it before tapping
        Backend.idleUntil(() -> map.findViewById(R.id.tuxiang_dw_tx) != null);
        assertNotNull(map.findViewById(R.id.tuxiang_dw_tx));
        return map;
    }

    /** Runs the map's step poll until it shows this count. */
    private static void stepsShown(Activity map, String count) throws InterruptedException {
        // Each round runs 500 ms of main-looper time, so delayed step polls get to run before the
        // label is checked.
        Backend.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return count.equals(text(map, R.id.tv_xtjb));
        });
        assertEquals(count, text(map, R.id.tv_xtjb));
    }

    /** The step counter reads these two values, one after the other. */
    private void walk(float first, float then) {
        // The first reading is sent before the second; a step counter reports a running total, so
        // the counted steps are the difference between the two.
        for (float value : new float[]{first, then}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{value}).build());
        }
    }

    private static JSONObject walk(String user, String line) {
        // The walk row for this user and line, read from the backend store.
        return Backend.serverQuietly().store.find("walks",
                row -> row.getString("userId").equals(user) && row.getString("lineId").equals(line));
    }

    /** The window on the screen (the last shown, a popup's included) that holds this view. */
    static View shown(Activity screen, int id) {
        // Later windows replace earlier matches, so the last shown window that holds the id wins;
        // the result is null when none does.
        View window = null;
        for (View each : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            window = each.isShown() && each.findViewById(id) != null ? each : window;
        }
        return window;
    }

    /** The view with this id that is no companion cell of the route map's grid. */
    private static View outsideTheGrid(View view, int id) {
        // The grid and all its cells are skipped, even when the grid itself carries the id.
        if (view.getId() == R.id.gv_hyph) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first over the children in order; the first match found is returned.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = outsideTheGrid(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String label(View window, int id) {
        // The view must exist in the window and be a TextView.
        return ((android.widget.TextView) window.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, String text) {
        // The row is picked by its text and clicked with a freshly rendered view, so it need not
        // be on screen.
        int row = Shop.row(list, text);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}
