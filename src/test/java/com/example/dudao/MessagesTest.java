/*
 * Robolectric tests for the message centre, the comment-and-reply list, the logistics assistant
 * and the my-posts screen. Each test writes rows straight into the in-memory backend store, then
 * builds the screen with Robolectric. It uses Backend.idleUntil to wait for the asynchronous loads
 * before asserting on list adapters, toasts and started intents. The helpers post, question and
 * comment write rows for the signed-in user or for user "2". pull fakes a finger gesture on
 * PullToRefreshScrollView, and next and waitForStart turn a recorded activity start into the
 * following screen.
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AuthorJiaoliuActivity;
import com.example.dudao.activity.ui.CommOrHfActivity;
import com.example.dudao.activity.ui.CommunityItemDetailsActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.MyPublishActivity;
import com.example.dudao.activity.ui.WuliuMessageActivity;
import com.example.dudao.activity.ui.WuliuZhuShouActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    @Test
    public void messageCentreCountsUnreadCommentsAndOpensThem() throws Exception {
        // The helper signIn also gives the user a nickname and avatar, so rows that name the user
        // have something to render.
        String user = signIn();
        String post = post(user, "我的读书笔记", "2026-12-10 08:00:00");
        // Both comments come from user "2" on the user's own post and are stored with seen false.
        comment(post, "说得对", "2026-12-11 08:00:00");
        comment(post, "受教了", "2026-12-11 09:00:00");
        // 书友 answers my own comment there
        String mine = Backend.server().store.newId();
        Backend.server().store.table("comments").add(new JSONObject().fluentPut("id", mine).fluentPut("targetType", "post")
                .fluentPut("targetId", post).fluentPut("createbyId", user).fluentPut("content", "谢谢")
                .fluentPut("createDate", "2026-12-11 10:00:00"));
        // The reply is addressed to the user through toUserId. With the two comments from user "2"
        // it makes the unread total of 3 that the badge must show.
        Backend.server().store.table("replies").add(new JSONObject().fluentPut("id", Backend.server().store.newId())
                .fluentPut("commentId", mine).fluentPut("replyId", "").fluentPut("createbyId", "2").fluentPut("toUserId", user)
                .fluentPut("content", "不客气").fluentPut("createDate", "2026-12-11 11:00:00"));
        MessagesCenterActivity centre = Robolectric.buildActivity(MessagesCenterActivity.class).setup().get();
        // The badge text arrives asynchronously, so this waits for "3" before the container
        // visibility is checked.
        Backend.idleUntil(() -> "3".equals(text(centre, R.id.tv_comm_num)));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rel_num).getVisibility());

        centre.findViewById(R.id.layout_comm_hf).performClick();
        // next checks that the click started CommOrHfActivity and builds it from that intent, so
        // the list sees the same extras.
        Activity comments = next(centre, CommOrHfActivity.class);
        ListView list = comments.findViewById(R.id.lv_pro_comment);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3);
        // Rows come newest first. The reply is the latest entry, so row 0 is the reply, and it
        // must show its text, the post title and the replier's nickname. Row 1 is the later of the
        // two comments.
        String first = Shop.texts(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.contains("不客气") && first.contains("我的读书笔记") && first.contains("书友"));
        assertTrue(Shop.texts(list.getAdapter().getView(1, null, list)).contains("受教了"));

        // A fresh centre built after the list was shown must hide the badge, so opening the list
        // is what clears the unread count.
        MessagesCenterActivity again = Robolectric.buildActivity(MessagesCenterActivity.class).setup().get();
        Backend.idleUntil(() -> again.findViewById(R.id.rel_num).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.rel_num).getVisibility());
        // The logistics entry must lead to WuliuZhuShouActivity.
        again.findViewById(R.id.layout_wl_msg).performClick();
        next(again, WuliuZhuShouActivity.class);
    }

    @Test
    public void commentsPageByPullingUpAndStartOverByPullingDown() throws Exception {
        String user = signIn();
        String post = post(user, "十二条评论", "2026-12-10 08:00:00");
        for (int i = 10; i < 22; i++) {
            // Starting i at 10 keeps the minutes two digits wide, so the date strings sort the
            // same way as the times (08:10 to 08:21).
            comment(post, "评论" + i, "2026-12-11 08:" + i + ":00");
        }
        CommOrHfActivity comments = Robolectric.buildActivity(CommOrHfActivity.class).setup().get();
        ListView list = comments.findViewById(R.id.lv_pro_comment);
        // The first page holds 10 of the 12 comments.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());
        PullToRefreshScrollView pull = comments.findViewById(R.id.ptr_scrollview);
        // A negative dy pulls up from the bottom, which loads the next page: 10 + the remaining 2
        // = 12.
        pull(pull, -300);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, list.getAdapter().getCount());
        // A second pull-up finds nothing left and only shows a toast, so no wait is needed before
        // reading it.
        pull(pull, -300);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // Pulling down starts over from page one. The list drops back to 10 rows, headed by the
        // newest comment, 评论21.
        pull(pull, 300);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 10);
        assertTrue(Shop.texts(list.getAdapter().getView(0, null, list)).contains("评论21"));
    }

    @Test
    public void logisticsListsShippedOrdersAndTheirTracking() throws Exception {
        String user = signIn();
        // The seed order DD900 is round-tripped through JSON to get an independent object, which
        // then gets a new number, this user and a delivery number.
        JSONObject order = JSONObject.parseObject(JSONObject.toJSONString(stored("orders", "orderNo", "DD900")));
        order.fluentPut("orderNo", "DD" + Backend.server().store.newId()).fluentPut("userId", user).put("deliveryNo", "YT777");
        Backend.server().store.table("orders").add(order);
        // A second copy is flagged deleted. The expected count of 1 proves that deleted orders are
        // left out of the assistant's list.
        JSONObject deleted = Store.copy(order).fluentPut("orderNo", "DD" + Backend.server().store.newId()).fluentPut("deleted", true);
        Backend.server().store.table("orders").add(deleted);
        WuliuZhuShouActivity assistant = Robolectric.buildActivity(WuliuZhuShouActivity.class).setup().get();
        ListView list = assistant.findViewById(R.id.lv_wlxx_order);
        // The adapter is set only after the load, so null is checked first.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row must show the delivery number and the shipped status.
        assertTrue(Shop.texts(row).contains("YT777") && Shop.texts(row).contains("已发货"));
        row.findViewById(R.id.layout3).performClick();
        WuliuMessageActivity tracking = (WuliuMessageActivity) next(assistant, WuliuMessageActivity.class);
        // The tracking screen loads its header asynchronously. Once the carrier name shows, the
        // number, phone and two tracking steps are checked.
        Backend.idleUntil(() -> "顺丰速运".equals(text(tracking, R.id.tv_wugs_name)));
        assertEquals("YT777", text(tracking, R.id.tv_wudh_no));
        assertEquals("95338", text(tracking, R.id.tv_wu_tel));
        ListView steps = tracking.findViewById(R.id.lv_wuliu);
        assertEquals(2, steps.getAdapter().getCount());
    }

    @Test
    public void myPostsPageDeleteAndOpen() throws Exception {
        String user = signIn();
        // The question is dated before every post, so it sorts last and only arrives with the
        // second page.
        String question = question(user, "一个问题", "2026-12-01 08:00:00");
        for (int i = 10; i < 20; i++) {
            post(user, "帖子" + i, "2026-12-05 08:" + i + ":00");
        }
        MyPublishActivity mine = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_pro_comment);
        // With 10 posts plus the question there are 11 items. The first page shows 10, headed by
        // the newest post, 帖子19.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertTrue(Shop.texts(list.getAdapter().getView(0, null, list)).contains("帖子19"));
        // Pulling up fetches the 11th item, which is the question at position 10.
        pull(mine.findViewById(R.id.ptr_scrollview), -300);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 11);
        View questionRow = list.getAdapter().getView(10, null, list);
        assertTrue(Shop.texts(questionRow).contains("发布了问题"));

        // open a post: its author goes along
        list.getAdapter().getView(0, null, list).findViewById(R.id.relativeLayout2).performClick();
        // waitForStart polls, because the click may start the screen asynchronously.
        Intent toPost = waitForStart(mine, CommunityItemDetailsActivity.class);
        assertEquals(user, toPost.getBundleExtra("bundle").getString("createbyId"));
        assertEquals("帖子19", toPost.getBundleExtra("bundle").getString("title"));
        // A question row opens AuthorJiaoliuActivity with the question's id instead.
        questionRow.findViewById(R.id.relativeLayout2).performClick();
        Intent toQuestion = waitForStart(mine, AuthorJiaoliuActivity.class);
        assertEquals(question, toQuestion.getBundleExtra("bundle").getString("id"));

        // delete the question
        questionRow.findViewById(R.id.tv_delete).performClick();
        Backend.idleUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("questions", "id", question));
        Backend.idleUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(-1, Shop.row(list, "一个问题"));
    }

    private static String signIn() throws Exception {
        // The argument of Shop.signIn is the user's starting coin count; 0 here.
        String id = Shop.signIn(0);
        stored("users", "userID", id).fluentPut("nickName", "我").fluentPut("imageurl", "/upload/avatar/default.png");
        return id;
    }

    private static String post(String user, String title, String date) throws Exception {
        String id = Backend.server().store.newId();
        // The row carries the fields the post screens read. contentText is derived from the title,
        // so each post stays distinguishable.
        Backend.server().store.table("posts").add(new JSONObject().fluentPut("id", id).fluentPut("groupId", "701")
                .fluentPut("title", title).fluentPut("contentText", title + "的内容").fluentPut("contentHtml", "")
                .fluentPut("createbyId", user).fluentPut("createDate", date).fluentPut("updateDate", date)
                .fluentPut("iselite", "0").fluentPut("issee", "1").fluentPut("remarks", "").fluentPut("seenum", "3")
                .fluentPut("imgurl", ""));
        return id;
    }

    private static String question(String user, String title, String date) throws Exception {
        String id = Backend.server().store.newId();
        // Same shape as post, but in the questions table.
        Backend.server().store.table("questions").add(new JSONObject().fluentPut("id", id).fluentPut("authorId", "501")
                .fluentPut("title", title).fluentPut("content", "问题的内容").fluentPut("createbyId", user)
                .fluentPut("createDate", date).fluentPut("updateDate", date).fluentPut("iselite", "0")
                .fluentPut("issee", "1").fluentPut("remarks", "").fluentPut("seenum", "1").fluentPut("imgurl", ""));
        return id;
    }

    /** A comment by the seed's second user, 书友. */
    private static void comment(String post, String content, String date) throws Exception {
        // Each comment gets a fresh id from the store.
        Backend.server().store.table("comments").add(new JSONObject().fluentPut("id", Backend.server().store.newId())
                .fluentPut("targetType", "post").fluentPut("targetId", post).fluentPut("createbyId", "2")
                .fluentPut("content", content).fluentPut("createDate", date).fluentPut("seen", false));
    }

    /** A finger pulling the content by dy pixels (down when positive), at its top or its end. */
    static void pull(PullToRefreshScrollView view, int dy) {
        // The library only starts a pull at the matching edge, so this scrolls to the end (100000
        // is clamped to the bottom) for a pull-up, or to the top for a pull-down.
        view.getRefreshableView().scrollTo(0, dy < 0 ? 100000 : 0);
        long now = SystemClock.uptimeMillis();
        // The start point leaves room for the whole move. A pull-up goes from y 400 to 100, a
        // pull-down from 50 to 350.
        float from = dy < 0 ? 400 : 50;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, from, 0));
        // A midway move 50 ms in lets the view track the drag before the release at 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 20, from + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, from + dy, 0));
    }

    private static Activity next(Activity from, Class<? extends Activity> screen) throws Exception {
        // This consumes the oldest recorded start. A caller that clicked twice gets the first
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent waitForStart(Activity from, Class<? extends Activity> screen) throws Exception {
        // A one-slot array lets the lambda store the intent it popped.
        Intent[] started = new Intent[1];
        // Each poll pops one recorded start. Starts of other screens are dropped until the wanted
        // class appears.
        Backend.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && screen.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
