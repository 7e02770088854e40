/*
 * Robolectric tests for the author crowdfunding screens: an author's project list, project detail
 * with likes and a popup of return tiers, the order screen reached from a tier, the user's
 * supported projects, and comments with replies. Rows are seeded or read directly through
 * Backend.server().store. Each screen is built from a bundle or from the Intent the previous
 * screen started, then the test waits with Backend.idleUntil for the asynchronous loads. detail()
 * opens project 401 of author 501 and waits until its title is on screen. bundle() packs key/value
 * strings into the nested "bundle" extra the screens read.
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AuthorCrowdLbActivity;
import com.example.dudao.activity.ui.AuthorCrowdMyActivity;
import com.example.dudao.activity.ui.AuthorCrowdPlActivity;
import com.example.dudao.activity.ui.AuthorCrowdXqActivity;
import com.example.dudao.activity.ui.AuthorCrowdhuifuActivity;
import com.example.dudao.activity.ui.AuthorCrowedOrderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrowdTest extends AppTest {

    /**
     * Covers the author's project list: it shows the two projects of author 501 with their target
     * amounts, and an item click opens the project detail.
     */
    @Test
    public void authorsProjectsOpenTheirDetail() throws Exception {
        Shop.signIn(0);
        AuthorCrowdLbActivity projects = Robolectric.buildActivity(AuthorCrowdLbActivity.class,
                new Intent().putExtra("bundle", bundle("authorId", "501"))).setup().get();
        ListView list = projects.findViewById(R.id.lv_cf);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int row = Shop.row(list, "《山居笔记》出版众筹");
        // The row text must include the target amount line for the project, here 20000.
        assertTrue(Shop.texts(list.getAdapter().getView(row, null, list)).contains("目标金额：20000"));
        list.performItemClick(null, row, row);
        Intent toDetail = shadowOf(projects).getNextStartedActivity();
        assertEquals(AuthorCrowdXqActivity.class.getName(), toDetail.getComponent().getClassName());
        // The detail receives the project id under "crowd_id", which is 401 for 《山居笔记》出版众筹.
        assertEquals("401", toDetail.getBundleExtra("bundle").getString("crowd_id"));
    }

    @Test
    public void detailLikesAndGoesOnToTheOrderWithTheChosenTier() throws Exception {
        String user = Shop.signIn(0);
        // The user gets an address named 卫六 (the third argument is true). The order bundle's
        // "collect" value is expected to carry that name.
        Shop.address(user, "卫六", true);
        AuthorCrowdXqActivity detail = detail();
        // Either "0" or "1" is accepted as the loaded like count; the increment check below is
        // computed from whichever was read.
        Backend.idleUntil(() -> "1".equals(text(detail, R.id.tv_dz)) || "0".equals(text(detail, R.id.tv_dz)));
        String likes = text(detail, R.id.tv_dz);
        detail.findViewById(R.id.iv_dz).performClick();
        Backend.idleUntil(() -> !likes.equals(text(detail, R.id.tv_dz)));
        // One tap on iv_dz raises the count by exactly one, for example from "0" to "1".
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(detail, R.id.tv_dz));

        // rl_zc_4 opens the tier popup. The tiers load into gv_jg after the popup is shown, hence
        // the wait below.
        detail.findViewById(R.id.rl_zc_4).performClick();
        PopupWindow tiers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AbsListView grid = tiers.getContentView().findViewById(R.id.gv_jg);
        Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        int signed = Shop.row(grid, "68.00");
        // The rendered row is passed as the clicked view here, unlike the null-view clicks
        // elsewhere.
        grid.performItemClick(grid.getAdapter().getView(signed, null, grid), signed, signed);
        // The condition never holds, so this call only gives pending work up to the 300 bound to
        // run before the popup's bottom button is tapped.
        Backend.idleUntil(() -> false, 300);
        tiers.getContentView().findViewById(R.id.rl_crowd_bottom_zc).performClick();
        Intent toOrder = shadowOf(detail).getNextStartedActivity();
        assertEquals(AuthorCrowedOrderActivity.class.getName(), toOrder.getComponent().getClassName());
        Bundle order = toOrder.getBundleExtra("bundle");
        // The order bundle carries the chosen tier's id (411), its price text, and the name of the
        // user's address.
        assertEquals("411", order.getString("hbid"));
        assertEquals("68.00", order.getString("price"));
        assertEquals("卫六", order.getString("collect"));
    }

    /**
     * Covers a tier whose imgurl holds several '|'-separated paths: the tier popup should load
     * only the first picture.
     */
    @Test
    public void tierWithSeveralPicturesShowsItsFirst() throws Exception {
        Shop.signIn(0);
        // The new tier starts from tier 412's row, then gets a fresh id and moves to project 402.
        JSONObject tier = backend.Store.copy(stored("returns", "id", "412"));
        // Inserting at index 0 puts this tier ahead of the other returns rows. Its imgurl has two
        // '|'-led paths with no leading slash.
        Backend.server().store.table("returns").add(0, tier.fluentPut("id", Backend.server().store.newId())
                .fluentPut("crowdfundId", "402").fluentPut("imgurl", "|upload/crowd/a.png|upload/crowd/b.png"));
        // Project 402's status is set to "1" for this test, and the finally block puts "0" back
        // even when an assertion fails.
        stored("crowdfunds", "id", "402").put("status", "1");
        try {
            AuthorCrowdXqActivity detail = Robolectric.buildActivity(AuthorCrowdXqActivity.class,
                    new Intent().putExtra("bundle", bundle("crowd_id", "402", "authorId", "501"))).setup().get();
            Backend.idleUntil(() -> false, 800);
            detail.findViewById(R.id.rl_zc_4).performClick();
            PopupWindow tiers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ImageView logo = tiers.getContentView().findViewById(R.id.iv_logo);
            // ImageLoader reports the URI it is loading into iv_logo. That URI is also the
            // assertion message.
            String uri = ImageLoader.getInstance().getLoadingUriForView(logo);
            // Only the first path may appear, with its '|' dropped and a slash in front. For
            // example, "|upload/crowd/a.png|upload/crowd/b.png" must yield a URI containing
            // "/upload/crowd/a.png".
            assertTrue(uri, uri.contains("/upload/crowd/a.png") && !uri.contains("|"));
        } finally {
            stored("crowdfunds", "id", "402").put("status", "0");
        }
    }

    @Test
    public void myProjectsListWhatTheUserSupported() throws Exception {
        String user = Shop.signIn(0);
        // A support row for tier 411 of project 401 with orderstatus "0" is written directly; the
        // list is expected to show it as 待付款.
        Backend.server().store.table("supports").add(new JSONObject().fluentPut("id", Backend.server().store.newId())
                .fluentPut("userId", user).fluentPut("crowdfundId", "401").fluentPut("returnId", "411")
                .fluentPut("amount", "68.00").fluentPut("orderstatus", "0"));
        AuthorCrowdMyActivity mine = Robolectric.buildActivity(AuthorCrowdMyActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_cf);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Shop.texts(row).contains("《山居笔记》出版众筹") && Shop.texts(row).contains("待付款"));
        // The row's ll_mycrowd area, not the list item click, opens the project detail for
        // crowd_id 401.
        row.findViewById(R.id.ll_mycrowd).performClick();
        Intent toDetail = shadowOf(mine).getNextStartedActivity();
        assertEquals("401", toDetail.getBundleExtra("bundle").getString("crowd_id"));
    }

    /**
     * Covers project comments: empty text is refused, a posted comment is stored against the
     * crowd, it can be liked, and the author can delete it through a confirm dialog.
     */
    @Test
    public void commentsPostLikeAndDeleteOwn() throws Exception {
        String user = Shop.signIn(0);
        stored("users", "userID", user).fluentPut("nickName", "支持者").fluentPut("imageurl", "/upload/avatar/default.png");
        AuthorCrowdXqActivity detail = detail();
        detail.findViewById(R.id.rl_hf_2).performClick();
        // The comments screen is started for a result, so its Intent is taken from the for-result
        // queue.
        Intent toComments = shadowOf(detail).getNextStartedActivityForResult().intent;
        AuthorCrowdPlActivity comments = Robolectric.buildActivity(AuthorCrowdPlActivity.class, toComments).setup().get();
        comments.findViewById(R.id.tv_jl_club).performClick();
        // Submitting with an empty box only shows this toast.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_jl_club)).setText("期待出版");
        comments.findViewById(R.id.tv_jl_club).performClick();
        ListView list = comments.findViewById(R.id.lv_wtpl);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "期待出版") >= 0);
        JSONObject mine = stored("comments", "content", "期待出版");
        assertEquals(user, mine.getString("createbyId"));
        // Comments posted from a project are stored with targetType "crowd".
        assertEquals("crowd", mine.getString("targetType"));

        View row = list.getAdapter().getView(Shop.row(list, "期待出版"), null, list);
        row.findViewById(R.id.iv_dasf_pl_dianzan).performClick();
        // The like is confirmed by a commentLikes row keyed by this user and the comment's id.
        Backend.idleUntil(() -> Backend.serverQuietly().store.find("commentLikes",
                like -> like.getString("userId").equals(user) && like.getString("targetId").equals(mine.getString("id"))) != null);
        // getView is called again so the delete tap hits a row built from the adapter's state
        // after the like.
        row = list.getAdapter().getView(Shop.row(list, "期待出版"), null, list);
        row.findViewById(R.id.dasf_pl_sc).performClick();
        // Delete asks for confirmation; clicking the positive button of the latest dialog confirms
        // it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> stored("comments", "content", "期待出版") == null);
        assertNull(stored("comments", "content", "期待出版"));
    }

    /**
     * Covers the reply screen of a comment written by another user: the header shows that user,
     * and a reply is stored linked to the comment and can then be deleted.
     */
    @Test
    public void repliesShowTheCommenterAndTakeReplies() throws Exception {
        String user = Shop.signIn(0);
        stored("users", "userID", user).fluentPut("nickName", "回复者").fluentPut("imageurl", "/upload/avatar/default.png");
        String comment = Backend.server().store.newId();
        // The comment is written by user "2" on project 401 and inserted directly, so the list
        // shows an entry the signed-in user did not write.
        Backend.server().store.table("comments").add(new JSONObject().fluentPut("id", comment).fluentPut("targetType", "crowd")
                .fluentPut("targetId", "401").fluentPut("createbyId", "2").fluentPut("content", "什么时候发货？")
                .fluentPut("createDate", "2026-12-05 10:00:00").fluentPut("seen", false));
        AuthorCrowdPlActivity comments = Robolectric.buildActivity(AuthorCrowdPlActivity.class,
                new Intent().putExtra("bundle", bundle("crowdfundId", "401"))).setup().get();
        ListView list = comments.findViewById(R.id.lv_wtpl);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "什么时候发货？") >= 0);
        int row = Shop.row(list, "什么时候发货？");
        list.performItemClick(null, row, row);
        Intent toReplies = shadowOf(comments).getNextStartedActivityForResult().intent;
        AuthorCrowdhuifuActivity replies = Robolectric.buildActivity(AuthorCrowdhuifuActivity.class, toReplies).setup().get();
        // The header shows the commenter's nickname, 书友 for user "2".
        assertEquals("书友", text(replies, R.id.dasf_hf_name));

        ((EditText) replies.findViewById(R.id.et_bepuin_club)).setText("下月就发");
        replies.findViewById(R.id.tv_fs_club).performClick();
        ListView answers = replies.findViewById(R.id.lv_wthf);
        Backend.idleUntil(() -> answers.getAdapter() != null && Shop.row(answers, "下月就发") >= 0);
        JSONObject reply = stored("replies", "content", "下月就发");
        assertEquals(comment, reply.getString("commentId"));
        // The reply is addressed to the commenter, so toUserId is "2".
        assertEquals("2", reply.getString("toUserId"));
        View mine = answers.getAdapter().getView(Shop.row(answers, "下月就发"), null, answers);
        mine.findViewById(R.id.dasf_hf_sc).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is confirmed only when one is showing. If the delete goes through without a
        // confirmation, the wait below still checks that the reply is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Backend.idleUntil(() -> stored("replies", "content", "下月就发") == null);
        assertNull(stored("replies", "content", "下月就发"));
    }

    private static AuthorCrowdXqActivity detail() {
        // Opens project 401 of author 501 and waits until the title text appears anywhere in the
        // window's views.
        AuthorCrowdXqActivity detail = Robolectric.buildActivity(AuthorCrowdXqActivity.class,
                new Intent().putExtra("bundle", bundle("crowd_id", "401", "authorId", "501"))).setup().get();
        try {
            Backend.idleUntil(() -> Shop.texts(detail.getWindow().getDecorView()).contains("《山居笔记》出版众筹"));
        } catch (InterruptedException e) {
            // idleUntil throws InterruptedException, which is wrapped because this helper declares
            // no checked exceptions.
            throw new IllegalStateException(e);
        }
        return detail;
    }

    private static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        // Reads the arguments as key/value pairs. An odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }
}
