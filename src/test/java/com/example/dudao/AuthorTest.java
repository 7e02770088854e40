/*
 * Robolectric tests of the author screens against the loopback backend: the author grid and its
 * search, the author page's three tabs, comments and replies on questions and articles, audio
 * playback in the listening tab, and the author's own web page. Most tests reach the author page
 * through authorPage, which taps 余秋雨 in the author grid and runs the main looper so the page's
 * first requests go out. Each wait on a server answer goes through Backend.idleUntil. Lambdas that
 * need the store use Backend.serverQuietly, because a BooleanSupplier cannot throw checked
 * exceptions. The playback test reads the listening fragment's Player through reflection on
 * private field names, so renaming those fields breaks it.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AuthorActivity;
import com.example.dudao.activity.ui.AuthorCrowdLbActivity;
import com.example.dudao.activity.ui.AuthorJiaoliuActivity;
import com.example.dudao.activity.ui.AuthorSouSuoActivity;
import com.example.dudao.activity.ui.AuthorWzhuifuActivity;
import com.example.dudao.activity.ui.AuthorXqActivity;
import com.example.dudao.activity.ui.AuthorXuexiActivity;
import com.example.dudao.activity.ui.AuthorZjXqActivity;
import com.example.dudao.activity.ui.AuthorhuifuActivity;
import com.example.dudao.fragment.LingtingFragment;
import com.example.dudao.http.Contants;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AuthorTest extends AppTest {

    @Test
    public void authorsAreListedSearchedAndOpened() throws Exception {
        Shop.signIn(0);
        AuthorActivity authors = Robolectric.buildActivity(AuthorActivity.class).setup().get();
        AbsListView grid = authors.findViewById(R.id.gv_dksf);
        // Two authors are listed before any search; searching 哲学 narrows the grid to the one row
        // for 李泽厚.
        Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        ((EditText) authors.findViewById(R.id.et_bg_serach)).setText("哲学");
        authors.findViewById(R.id.img_search).performClick();
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 1);
        assertTrue(Shop.texts(grid.getAdapter().getView(0, null, grid)).contains("李泽厚"));
        // A null view is enough for the click handler used here; only the position matters.
        grid.performItemClick(null, 0, 0);
        Intent toAuthor = shadowOf(authors).getNextStartedActivity();
        assertEquals("502", toAuthor.getBundleExtra("bundle").getString("authorId"));

        AuthorSouSuoActivity search = Robolectric.buildActivity(AuthorSouSuoActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_bg_serach);
        // The box gets focus and the shadow activity is told it is focused before the editor
        // action is sent.
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty box gives this toast instead of a search.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        box.setText("余");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AbsListView found = search.findViewById(R.id.gview);
        Backend.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        Intent fromSearch = shadowOf(search).getNextStartedActivity();
        assertEquals(AuthorXqActivity.class.getName(), fromSearch.getComponent().getClassName());
        assertEquals("501", fromSearch.getBundleExtra("bundle").getString("authorId"));
        assertEquals("/upload/author/501.png", fromSearch.getBundleExtra("bundle").getString("headimg"));
        // Opening a result also stores the author id in BaseApplication, not only in the intent's
        // bundle.
        assertEquals("501", BaseApplication.getAuthorId());
        // the 搜索 button searches as the keyboard's search key does
        box.setText("李");
        search.findViewById(R.id.tv_sousuo).performClick();
        // Searching 李 lists 李泽厚 at position 0, replacing the single 余 result.
        Backend.idleUntil(() -> Shop.row(found, "李泽厚") == 0);
        assertEquals(0, Shop.row(found, "李泽厚"));
    }

    @Test
    public void authorPageShowsItsTabsAndProjects() throws Exception {
        Shop.signIn(0);
        AuthorXqActivity page = authorPage();
        assertEquals("余秋雨", text(page, R.id.tv_names));
        // The first tab shows the questions and the crowdfunding project together; the other tabs
        // each load their own list when tapped.
        shows(page, "散文和随笔有什么不同？");
        shows(page, "《山居笔记》出版众筹");
        page.findViewById(R.id.tv_xuexi).performClick();
        shows(page, "山居笔记自序");
        page.findViewById(R.id.tv_lingting).performClick();
        shows(page, "朗读：道士塔");
        // The show-all link starts the project list with the same author id 501 that opened the
        // page.
        page.findViewById(R.id.tv_ckqb).performClick();
        Intent toProjects = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthorCrowdLbActivity.class.getName(), toProjects.getComponent().getClassName());
        assertEquals("501", toProjects.getBundleExtra("bundle").getString("authorId"));
    }

    @Test
    public void aQuestionsCommentsAndReplies() throws Exception {
        String user = Shop.signIn(0);
        // Gives the user's row a nickName and imageurl before anything is posted, so the posted
        // comment has a name and avatar to show.
        stored("users", "userID", user).fluentPut("nickName", "学生").fluentPut("imageurl", "/upload/avatar/default.png");
        AuthorXqActivity page = authorPage();
        AbsListView questions = page.findViewById(R.id.lv_dasf_jiaoliu);
        Backend.idleUntil(() -> questions.getAdapter() != null && Shop.row(questions, "散文和随笔有什么不同？") >= 0);
        int row = Shop.row(questions, "散文和随笔有什么不同？");
        // The row view is built from the adapter and passed in, together with the row's position
        // as both position and id.
        questions.performItemClick(questions.getAdapter().getView(row, null, questions), row, row);
        Intent toQuestion = shadowOf(page).getNextStartedActivity();
        AuthorJiaoliuActivity question = Robolectric.buildActivity(AuthorJiaoliuActivity.class, toQuestion).setup().get();
        ((EditText) question.findViewById(R.id.et_jl_club)).setText("散文更自由");
        question.findViewById(R.id.tv_jl_club).performClick();
        AbsListView comments = question.findViewById(R.id.lv_wtpl);
        Backend.idleUntil(() -> comments.getAdapter() != null && Shop.row(comments, "散文更自由") >= 0);
        JSONObject mine = stored("comments", "content", "散文更自由");
        assertEquals("question", mine.getString("targetType"));
        View own = comments.getAdapter().getView(Shop.row(comments, "散文更自由"), null, comments);
        own.findViewById(R.id.iv_dasf_pl_dianzan).performClick();
        // The like is written by a request, so the test polls the commentLikes table until a row
        // matches both the user and the new comment's id.
        Backend.idleUntil(() -> Backend.serverQuietly().store.find("commentLikes",
                like -> like.getString("userId").equals(user) && like.getString("targetId").equals(mine.getString("id"))) != null);
        assertNotNull(Backend.server().store.find("commentLikes",
                like -> like.getString("userId").equals(user) && like.getString("targetId").equals(mine.getString("id"))));

        int position = Shop.row(comments, "散文更自由");
        comments.performItemClick(comments.getAdapter().getView(position, null, comments), position, position);
        // The reply screen is started for a result, so its intent comes from the for-result queue.
        Intent toReplies = shadowOf(question).getNextStartedActivityForResult().intent;
        AuthorhuifuActivity replies = Robolectric.buildActivity(AuthorhuifuActivity.class, toReplies).setup().get();
        ((EditText) replies.findViewById(R.id.et_bepuin_club)).setText("同意");
        replies.findViewById(R.id.tv_fs_club).performClick();
        Backend.idleUntil(() -> stored("replies", "content", "同意") != null);
        // The reply is tied to the comment through commentId.
        assertEquals(mine.getString("id"), stored("replies", "content", "同意").getString("commentId"));

        // A fresh row view is taken from the adapter after the replies, and its delete icon is
        // used.
        own = comments.getAdapter().getView(Shop.row(comments, "散文更自由"), null, comments);
        own.findViewById(R.id.dasf_pl_sc).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> stored("comments", "content", "散文更自由") == null);
        // Deleting the comment also removes its reply from the store.
        assertNull(stored("replies", "content", "同意"));
    }

    @Test
    public void anArticlesPageCommentsAndReplies() throws Exception {
        String user = Shop.signIn(0);
        stored("users", "userID", user).fluentPut("nickName", "读者甲").fluentPut("imageurl", "/upload/avatar/default.png");
        AuthorXqActivity page = authorPage();
        page.findViewById(R.id.tv_xuexi).performClick();
        AbsListView articles = page.findViewById(R.id.lv_dasf_xuexi);
        // After switching to the learning tab the list holds one article, which is opened from
        // position 0.
        Backend.idleUntil(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 1);
        articles.performItemClick(articles.getAdapter().getView(0, null, articles), 0, 0);
        Intent toArticle = shadowOf(page).getNextStartedActivity();
        AuthorXuexiActivity article = Robolectric.buildActivity(AuthorXuexiActivity.class, toArticle).setup().get();
        WebView web = article.findViewById(R.id.webView_wenzhang);
        // The article loads from DUDAO_WB joined with the article id and .html.
        assertEquals(Contants.DUDAO_WB + "521.html", shadowOf(web).getLastLoadedUrl());
        ((EditText) article.findViewById(R.id.et_xx_club)).setText("写得真好");
        article.findViewById(R.id.tv_xx_club).performClick();
        AbsListView comments = article.findViewById(R.id.lv_wzpl);
        Backend.idleUntil(() -> comments.getAdapter() != null && Shop.row(comments, "写得真好") >= 0);
        // A comment posted on the article screen is stored with the targetType article, where the
        // question screen stores question.
        assertEquals("article", stored("comments", "content", "写得真好").getString("targetType"));

        int position = Shop.row(comments, "写得真好");
        comments.performItemClick(comments.getAdapter().getView(position, null, comments), position, position);
        Intent toReplies = shadowOf(article).getNextStartedActivityForResult().intent;
        AuthorWzhuifuActivity replies = Robolectric.buildActivity(AuthorWzhuifuActivity.class, toReplies).setup().get();
        ((EditText) replies.findViewById(R.id.et_wz_club)).setText("谢谢");
        replies.findViewById(R.id.tv_wzfs_club).performClick();
        AbsListView list = replies.findViewById(R.id.lv_wzwthf);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "谢谢") >= 0);
        // The reply's author is stored under createbyId, with this spelling.
        assertEquals(user, stored("replies", "content", "谢谢").getString("createbyId"));
    }

    @Test
    public void listeningPlaysPausesAndSeeks() throws Exception {
        Shop.signIn(0);
        String url = Contants.DUDAO_URL + "upload/audio/531.mp3";
        // Registers the audio url with ShadowMediaPlayer: a 60000 ms duration and no preparation
        // delay, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AuthorXqActivity page = authorPage();
        page.findViewById(R.id.tv_lingting).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AbsListView items = page.findViewById(R.id.lv_dasf_lingting);
        Backend.idleUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        View row = items.getAdapter().getView(0, null, items);
        // Tapping the row starts playback through the fragment's Player, which player reads by
        // reflection.
        items.performItemClick(row, 0, 0);
        Player player = player(page);
        // Playback starts asynchronously, so the test waits up to 3 s for isPlaying.
        Backend.idleUntil(() -> player.mediaPlayer.isPlaying(), 3000);
        assertTrue(player.mediaPlayer.isPlaying());
        // Stopping pauses the player and shows the row's play icon again.
        row.findViewById(R.id.iv_n_stop).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_n_play).getVisibility());

        SeekBar bar = row.findViewById(R.id.music_progress);
        bar.setProgress(bar.getMax() / 2);
        // A programmatic setProgress does not fire the stop-tracking callback, so the test calls
        // it directly to make the seek happen.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Half of the bar on a 60000 ms track gives 30000 ms, checked with a 1000 ms tolerance.
        assertEquals(30000, player.mediaPlayer.getCurrentPosition(), 1000);
        row.findViewById(R.id.iv_n_play).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void authorsOwnPageGoesBackWithinItself() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("rid", "501");
        bundle.putString("name", "余秋雨");
        AuthorZjXqActivity detail = Robolectric.buildActivity(AuthorZjXqActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        Backend.idleUntil(() -> "行者无疆".equals(text(detail, R.id.tv_bt)));
        assertEquals("行者无疆", text(detail, R.id.tv_bt));
        assertEquals("余秋雨", text(detail, R.id.tv_names));
        WebView web = findWebView(detail.getWindow().getDecorView());
        // The page loads DUDAO_ZJWB joined with the rid and .html.
        assertEquals(Contants.DUDAO_ZJWB + "501.html", shadowOf(web).getLastLoadedUrl());
        // Pretends the web view has history, so the back key has somewhere to go.
        shadowOf(web).setCanGoBack(true);
        // With history present, the back key is consumed: onKeyDown returns true, goBack runs once
        // and the activity keeps running.
        assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(detail.isFinishing());
    }

    /** Waits for the screen to show this text, and checks that it does. */
    private static void shows(Activity screen, String text) throws InterruptedException {
        Backend.idleUntil(() -> Shop.texts(screen.getWindow().getDecorView()).contains(text));
        // The text itself is the assert message, so a failure names the missing text.
        assertTrue(text, Shop.texts(screen.getWindow().getDecorView()).contains(text));
    }

    /** The author page as the author list opens it for 余秋雨. */
    private static AuthorXqActivity authorPage() throws Exception {
        AuthorActivity authors = Robolectric.buildActivity(AuthorActivity.class).setup().get();
        AbsListView grid = authors.findViewById(R.id.gv_dksf);
        Backend.idleUntil(() -> grid.getAdapter() != null && Shop.row(grid, "余秋雨") >= 0);
        int row = Shop.row(grid, "余秋雨");
        // The grid position comes from the visible name, so the helper does not depend on the
        // order the server lists authors in.
        grid.performItemClick(null, row, row);
        Intent toAuthor = shadowOf(authors).getNextStartedActivity();
        AuthorXqActivity page = Robolectric.buildActivity(AuthorXqActivity.class, toAuthor).setup().get();
        // Idling once more lets the page's fragments attach and send their first requests before
        // the caller looks at them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page;
    }

    private static Player player(Activity page) throws Exception {
        Field fragmentField = AuthorXqActivity.class.getDeclaredField("lingtingFragment");
        fragmentField.setAccessible(true);
        Field playerField = LingtingFragment.class.getDeclaredField("player");
        playerField.setAccessible(true);
        // Reads the page's lingtingFragment field, then that fragment's player field; both are
        // private, so reflection is needed.
        return (Player) playerField.get(fragmentField.get(page));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Depth-first search: a view that is not a ViewGroup stops the loop at once, and the first
        // WebView found in child order wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // No WebView in this subtree.
        return null;
    }
}
