/*
 * Robolectric tests for the video tab and a video's page: paging and refreshing the video list,
 * inline and full-screen playback, likes, collects and shares, and the comment and reply threads
 * with their likes and deletes. Each test signs in through Shop.signIn, opens MainActivity,
 * switches to the TV tab and idles the main looper before reading the list. It then acts on rows
 * rendered with getView or on the screens the taps start. Results are checked in the views and in
 * the tables of the Backend store. detail() is the shared path to the video page, and footer() is
 * the shared way to reach the list's load-more row.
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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.ui.TvVideoActivity;
import com.example.dudao.activity.ui.TvhuifuActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.listpull.SingleLayoutListView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.video.FullVideoActivity;
import com.example.dudao.video.MediaHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TvTest extends AppTest {

    @Test
    public void tvTabListsVideosLoadsMoreOnceAndRefreshes() throws Exception {
        Shop.signIn(0);
        int videos = Backend.server().store.table("videos").size();
        // Pads the videos table to 321 rows with copies of video 802, each with a new id, inserted
        // at the front; if the table already holds 321 or more, nothing is added.
        for (int i = videos; i < 321; i++) {
            JSONObject video = backend.Store.copy(stored("videos", "id", "802"));
            Backend.server().store.table("videos").add(0, video.fluentPut("id", Backend.server().store.newId())
                    .fluentPut("title", "旧视频" + i));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.lv_qbs);
        // The first load shows 320 of the 321 videos.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 320);
        assertEquals(320, list.getAdapter().getCount());
        // A seeded video, not one of the copies inserted at index 0, is the first row, so the list
        // order is not the table order.
        assertTrue(Shop.texts(list.getAdapter().getView(0, null, list)).contains("读道讲堂：庄子逍遥游"));

        SingleLayoutListView pull = main.findViewById(R.id.lv_qb);
        // The footer of the pull list loads the next page into the adapter read above.
        footer(pull).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() > 320);
        // The condition never holds, so this only runs to its bound, leaving time for any further
        // load before the exact count is checked.
        Backend.idleUntil(() -> false, 300);
        // Exactly one more video arrives, and the footer then says there are no more.
        assertEquals(321, list.getAdapter().getCount());
        assertTrue(Shop.texts(footer(pull)).contains("没有更多了"));

        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to y 300 pulls the list down; releasing it refreshes back to the first
        // page of 320.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 20, 300, 0));
        Backend.idleUntil(() -> list.getAdapter().getCount() == 320);
        assertEquals(320, list.getAdapter().getCount());

        // after more, 刷新 starts from the first page again
        footer(pull).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 321);
        assertEquals(321, list.getAdapter().getCount());
        // textView_sx gives the same result as the pull.
        main.findViewById(R.id.textView_sx).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 320);
        assertEquals(320, list.getAdapter().getCount());
    }

    @Test
    public void videoPlaysInItsRowAndFullScreen() throws Exception {
        Shop.signIn(0);
        // The player is given a 60 s duration for this URL, so it can prepare and play the video.
        String url = Contants.DUDAO_URL + "upload/video/802.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.lv_qbs);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        int row = Shop.row(list, "读道讲堂：庄子逍遥游");
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible one.
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        shown.findViewById(R.id.play_btn).performClick();
        // Playback is observed through MediaHelp's shared instance, waited for with an explicit
        // bound.
        Backend.idleUntil(() -> MediaHelp.getInstance().isPlaying(), 3000);
        assertTrue(MediaHelp.getInstance().isPlaying());
        // The row is looked up again after playing starts, and its video container must be
        // visible.
        ViewGroup player = list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.video);
        assertEquals(View.VISIBLE, player.getVisibility());

        // full screen: the fragment gets the position back
        // the manifest keeps the screen portrait; Robolectric doesn't apply it by itself
        main.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The container's third child is the control that opens full screen.
        player.getChildAt(2).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toFull = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FullVideoActivity.class.getName(), toFull.intent.getComponent().getClassName());
        // A request started from a fragment carries the fragment's index above the low 16 bits, so
        // its code exceeds 0xffff.
        assertTrue("started for the fragment", toFull.requestCode > 0xffff);
        FullVideoActivity full = Robolectric.buildActivity(FullVideoActivity.class, toFull.intent).setup().get();
        Backend.idleUntil(() -> MediaHelp.getInstance().isPlaying(), 3000);
        assertTrue("plays full screen", MediaHelp.getInstance().isPlaying());
        // Going back ends full screen with RESULT_OK and the playback position as an extra.
        full.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        assertTrue(shadowOf(full).getResultIntent().hasExtra("position"));
        // The result is handed to main as the framework would deliver it; the player is still
        // playing afterwards.
        shadowOf(main).receiveResult(toFull.intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertTrue(full.isFinishing());
        assertTrue(MediaHelp.getInstance().isPlaying());
    }

    @Test
    public void likeCollectAndShareAVideo() throws Exception {
        String user = Shop.signIn(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.lv_qbs);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "读道讲堂：庄子逍遥游") >= 0);
        // The row is a freshly rendered view; its buttons work without it being on screen.
        View row = list.getAdapter().getView(Shop.row(list, "读道讲堂：庄子逍遥游"), null, list);
        row.findViewById(R.id.iv_vid_dz).performClick();
        row.findViewById(R.id.iv_vid_sc).performClick();
        // Like and collect are both sent, and the wait covers both rows landing in the store.
        Backend.idleUntil(() -> Backend.serverQuietly().store.find("videoLikes", like -> like.getString("userId").equals(user)) != null
                && Backend.serverQuietly().store.find("collects", c -> c.getString("userId").equals(user)) != null);
        assertEquals("802", Backend.server().store.find("collects", c -> c.getString("userId").equals(user)).getString("objectId"));

        row.findViewById(R.id.iv_vid_fx).performClick();
        // Share opens a dialog, and linearLayout03 picks the share target; sharing earns 1 coin.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout03).performClick();
        Backend.idleUntil(() -> stored("users", "userID", user).getIntValue("coins") == 1);
        assertEquals(1, stored("users", "userID", user).getIntValue("coins"));

        // signed out, a like asks for the login first
        BaseApplication.setUserID("");
        View again = list.getAdapter().getView(Shop.row(list, "读道讲堂：道德经第一章"), null, list);
        again.findViewById(R.id.iv_vid_dz).performClick();
        // No like is sent; the login screen is started instead.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void videoDetailCommentsLikeAndDeleteOwn() throws Exception {
        String user = Shop.signIn(0);
        stored("users", "userID", user).fluentPut("nickName", "观众").fluentPut("imageurl", "/upload/avatar/default.png");
        TvVideoActivity video = detail();
        ListView comments = video.findViewById(R.id.lv_vido_pllb);
        Backend.idleUntil(() -> comments.getAdapter() != null && Shop.row(comments, "讲得很清楚。") >= 0);
        video.findViewById(R.id.iv_fs).performClick();
        // Sending with an empty field is refused with a toast.
        assertEquals("内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.et_tvpl)).setText("受益匪浅");
        video.findViewById(R.id.iv_fs).performClick();
        Backend.idleUntil(() -> Shop.row(comments, "受益匪浅") >= 0);
        JSONObject mine = stored("videoComments", "content", "受益匪浅");
        // The new comment is stored with the signed-in user as createbyId.
        assertEquals(user, mine.getString("createbyId"));

        View other = comments.getAdapter().getView(Shop.row(comments, "讲得很清楚。"), null, comments);
        // The delete control is hidden on another user's comment.
        assertEquals(View.GONE, other.findViewById(R.id.dasf_pl_sc).getVisibility());
        other.findViewById(R.id.iv_dasf_pl_dianzan).performClick();
        // The like is stored as a videoCommentLikes row with target 811.
        Backend.idleUntil(() -> Backend.serverQuietly().store.find("videoCommentLikes",
                like -> like.getString("userId").equals(user) && like.getString("targetId").equals("811")) != null);

        View own = comments.getAdapter().getView(Shop.row(comments, "受益匪浅"), null, comments);
        // The delete asks for confirmation, which the dialog's positive button gives.
        own.findViewById(R.id.dasf_pl_sc).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> stored("videoComments", "content", "受益匪浅") == null);
        assertNull(stored("videoComments", "content", "受益匪浅"));
    }

    @Test
    public void repliesToACommentLikeUnlikeReplyAndDelete() throws Exception {
        String user = Shop.signIn(0);
        stored("users", "userID", user).fluentPut("nickName", "听众").fluentPut("imageurl", "/upload/avatar/default.png");
        TvVideoActivity video = detail();
        ListView comments = video.findViewById(R.id.lv_vido_pllb);
        Backend.idleUntil(() -> comments.getAdapter() != null && Shop.row(comments, "讲得很清楚。") >= 0);
        // Runs only to its bound, so pending loads settle before the row position is taken.
        Backend.idleUntil(() -> false, 500);
        int position = Shop.row(comments, "讲得很清楚。");
        // A null view is enough; the list needs only the position to open the replies.
        comments.performItemClick(null, position, position);
        Intent toReplies = shadowOf(video).getNextStartedActivity();
        assertEquals(TvhuifuActivity.class.getName(), toReplies.getComponent().getClassName());

        TvhuifuActivity replies = Robolectric.buildActivity(TvhuifuActivity.class, toReplies).setup().get();
        ListView list = replies.findViewById(R.id.lv_wthf);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "同意！") >= 0);
        // The like count before liking, used to tell when the shown count has changed.
        String likes = text(replies, R.id.tv_dasf_hf_dianzan);
        replies.findViewById(R.id.iv_dasf_hf_dianzan).performClick();
        Backend.idleUntil(() -> liked(user) && !likes.equals(text(replies, R.id.tv_dasf_hf_dianzan)));
        // A second tap takes the like back.
        replies.findViewById(R.id.iv_dasf_hf_dianzan).performClick();
        Backend.idleUntil(() -> !liked(user));
        assertFalse(liked(user));

        ((EditText) replies.findViewById(R.id.et_bepuin_club)).setText("我也觉得");
        replies.findViewById(R.id.tv_fs_club).performClick();
        Backend.idleUntil(() -> Shop.row(list, "我也觉得") >= 0);
        assertEquals(user, stored("videoReplies", "content", "我也觉得").getString("createbyId"));
        View mine = list.getAdapter().getView(Shop.row(list, "我也觉得"), null, list);
        mine.findViewById(R.id.dasf_hf_sc).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog is tapped only if one is showing; either way the reply must be gone
        // from the store.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Backend.idleUntil(() -> stored("videoReplies", "content", "我也觉得") == null);
        assertNull(stored("videoReplies", "content", "我也觉得"));
    }

    private static boolean liked(String user) {
        // True while the user has a like row on comment 811.
        return Backend.serverQuietly().store.find("videoCommentLikes",
                like -> like.getString("userId").equals(user) && like.getString("targetId").equals("811")) != null;
    }

    /** The video's page as the TV list opens it. */
    private static TvVideoActivity detail() throws Exception {
        // Opens the TV tab, renders the row of the video with id 801 and taps its ll_xq area; the
        // started intent must name TvVideoActivity, and the page is built from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.lv_qbs);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "读道讲堂：道德经第一章") >= 0);
        View row = list.getAdapter().getView(Shop.row(list, "读道讲堂：道德经第一章"), null, list);
        row.findViewById(R.id.ll_xq).performClick();
        Intent toVideo = shadowOf(main).getNextStartedActivity();
        assertEquals(TvVideoActivity.class.getName(), toVideo.getComponent().getClassName());
        assertEquals("801", toVideo.getBundleExtra("bundle").getString("id"));
        return Robolectric.buildActivity(TvVideoActivity.class, toVideo).setup().get();
    }

    private static View footer(SingleLayoutListView list) {
        // The last adapter position renders the load-more footer; the tests click it and read its
        // text.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
