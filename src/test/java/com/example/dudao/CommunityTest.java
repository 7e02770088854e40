/*
 * Robolectric tests that drive the community screens against the Backend server's store. Each test
 * signs a user in, seeds or reads rows in the follows, posts, comments and replies tables, and
 * builds an activity. It waits with Backend.idleUntil until adapters or stored rows reach the
 * expected state, then taps views and checks both the next started Intent and the store. Screens
 * are chained by hand: the Intent a tap started is passed to Robolectric.buildActivity to open the
 * next screen. The private helpers at the end sign in with a profile, add or look up follow rows,
 * and open a group page from a nested bundle.
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AssociationDetailsActivity;
import com.example.dudao.activity.ui.CommunityDtItemHfActivity;
import com.example.dudao.activity.ui.CommunityItemDetailsActivity;
import com.example.dudao.activity.ui.CommunityMemberDetailActivity;
import com.example.dudao.activity.ui.FriendTieziDetailActivity;
import com.example.dudao.activity.ui.SerachSocGroupActivity;
import com.example.dudao.activity.ui.SocialtyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends AppTest {

    /**
     * Covers the community home: one followed group shows under "mine", both groups show under
     * "recommended", and tapping a recommended group opens its detail page.
     */
    @Test
    public void communityHomeListsMyAndRecommendedGroups() throws Exception {
        String user = signIn();
        // The follow row is written before the screen is built, so the first load of the "mine"
        // grid already includes group 701.
        follow(user, "701");
        SocialtyActivity home = Robolectric.buildActivity(SocialtyActivity.class).setup().get();
        AbsListView recommended = home.findViewById(R.id.g_View);
        AbsListView mine = home.findViewById(R.id.grid_view_sco);
        // Both adapters fill after setup returns, so the test waits for exact counts: 2
        // recommended groups (701 and 702) and 1 followed group (701).
        Backend.idleUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 2
                && mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        assertTrue(Shop.texts(mine.getAdapter().getView(0, null, mine)).contains("道家读书会"));
        // Shop.row finds the position by the row's text instead of assuming an order, so the click
        // lands on 散文写作社 wherever it sorts.
        int row = Shop.row(recommended, "散文写作社");
        // The view argument is null and both position and id are the row index, so only the list's
        // item-click listener is exercised.
        recommended.performItemClick(null, row, row);
        Intent toGroup = shadowOf(home).getNextStartedActivity();
        assertEquals(AssociationDetailsActivity.class.getName(), toGroup.getComponent().getClassName());
        // The group id travels inside a nested Bundle under the key "bundle"; groupPage below
        // builds the same shape when it opens a group page directly.
        assertEquals("702", toGroup.getBundleExtra("bundle").getString("groupId"));
    }

    /**
     * On the group search screen, the img_tjgz button toggles the follow state of its own row, and
     * a keyword search replaces the list contents.
     */
    @Test
    public void searchListFollowsAndUnfollowsTheTappedGroup() throws Exception {
        String user = signIn();
        follow(user, "701");
        SerachSocGroupActivity search = Robolectric.buildActivity(SerachSocGroupActivity.class).setup().get();
        AbsListView list = search.findViewById(R.id.lv_all_soc_group);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View followed = list.getAdapter().getView(Shop.row(list, "道家读书会"), null, list);
        list.getAdapter().getView(Shop.row(list, "散文写作社"), null, list);
        // Group 701 is already followed, so tapping its button removes the follow row rather than
        // adding one.
        followed.findViewById(R.id.img_tjgz).performClick();
        Backend.idleUntil(() -> followOf(user, "701") == null);
        assertNull(followOf(user, "701"));

        EditText box = search.findViewById(R.id.search_edit);
        box.setText("散文");
        shadowOf(search).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword "散文" narrows the list to the single group 散文写作社, so position 0 below is that
        // group.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1);
        View found = list.getAdapter().getView(0, null, list);
        found.findViewById(R.id.img_tjgz).performClick();
        // The wait also requires the button background to switch to sc_yitianjia, so the next tap
        // starts from the followed state instead of racing the update.
        Backend.idleUntil(() -> followOf(user, "702") != null
                && shadowOf(found.findViewById(R.id.img_tjgz).getBackground()).getCreatedFromResId() == R.drawable.sc_yitianjia);
        // The screen writes jointype "2", the same value the follow() helper uses for a seeded
        // follow.
        assertEquals("2", followOf(user, "702").getString("jointype"));
        // and unfollowed again on the same screen
        found.findViewById(R.id.img_tjgz).performClick();
        Backend.idleUntil(() -> followOf(user, "702") == null);
        assertNull(followOf(user, "702"));
        // a search that finds nothing leaves no earlier group in the list
        box.setText("无此社团");
        // The box keeps the focus set earlier, so only the text and the editor action are repeated
        // here.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Covers the group page: the feed and member grid load, the member grid leads to the full
     * member list, and the popup menu follows and then unfollows the group.
     */
    @Test
    public void groupPageShowsMembersAndFeedAndFollows() throws Exception {
        String user = signIn();
        // isJoin "0" opens the page for a user who has not joined the group.
        AssociationDetailsActivity group = groupPage("701", "0");
        AbsListView feed = group.findViewById(R.id.lv_soc_dt);
        Backend.idleUntil(() -> feed.getAdapter() != null && Shop.row(feed, "读《道德经》第一章") >= 0);
        assertTrue(Shop.row(feed, "读《道德经》第一章") >= 0);
        AbsListView members = group.findViewById(R.id.grid_view);
        Backend.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() >= 2);
        assertTrue(members.getAdapter().getCount() >= 2);
        // The Intent from tapping the first member cell is reused unchanged, so the member screen
        // receives the same extras the group page sent.
        members.performItemClick(null, 0, 0);
        Intent toMembers = shadowOf(group).getNextStartedActivity();
        assertEquals(CommunityMemberDetailActivity.class.getName(), toMembers.getComponent().getClassName());
        CommunityMemberDetailActivity all = Robolectric.buildActivity(CommunityMemberDetailActivity.class, toMembers).setup().get();
        AbsListView grid = all.findViewById(R.id.grid_view);
        Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        assertTrue(grid.getAdapter().getCount() >= 2);

        group.findViewById(R.id.img_guanzhu).performClick();
        // The popup window most recently shown by the application is the one opened by
        // img_guanzhu.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The '|' characters are removed from the Shop.texts output so the whole label can be
        // compared to a single string.
        assertEquals("关注", Shop.texts(pop.getContentView().findViewById(R.id.pop_guanzhu)).replace("|", ""));
        pop.getContentView().findViewById(R.id.pop_guanzhu).performClick();
        Backend.idleUntil(() -> followOf(user, "701") != null);
        assertNotNull(followOf(user, "701"));
        // This second local is effectively final because pop is reassigned below, and the lambda
        // on the next line can only capture effectively final locals.
        PopupWindow followed = pop;
        // Waiting until the same popup's label flips to 取消关注 ensures the next tap on img_guanzhu
        // opens the menu in the followed state.
        Backend.idleUntil(() -> Shop.texts(followed.getContentView().findViewById(R.id.pop_guanzhu)).contains("取消关注"));
        // and unfollowed again
        group.findViewById(R.id.img_guanzhu).performClick();
        // The popup is looked up again because the new tap may have shown a new window.
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("取消关注", Shop.texts(pop.getContentView().findViewById(R.id.pop_guanzhu)).replace("|", ""));
        pop.getContentView().findViewById(R.id.pop_guanzhu).performClick();
        Backend.idleUntil(() -> followOf(user, "701") == null);
        assertNull(followOf(user, "701"));
    }

    /**
     * Covers a post the user owns: opening it counts a view, comments need text, a comment leads
     * to its replies, and the user can delete both the comment and the post.
     */
    @Test
    public void postCommentsRepliesAndDeletingOwnThings() throws Exception {
        String user = signIn();
        // The post belongs to the signed-in user in group 702. Its imgurl lists two paths, each
        // led by '|', and the detail screen is expected to show them as two picture cells.
        String post = Backend.server().store.newId();
        Backend.server().store.table("posts").add(new JSONObject().fluentPut("id", post).fluentPut("groupId", "702")
                .fluentPut("title", "我的第一篇").fluentPut("contentText", "写散文的体会").fluentPut("contentHtml", "<p>写散文的体会</p>")
                .fluentPut("createbyId", user).fluentPut("createDate", "2026-12-10 09:00:00")
                .fluentPut("updateDate", "2026-12-10 09:00:00").fluentPut("iselite", "0").fluentPut("issee", "1")
                .fluentPut("remarks", "").fluentPut("seenum", "0").fluentPut("imgurl", "|/upload/post/a.png|/upload/post/b.png"));
        AssociationDetailsActivity group = groupPage("702", "0");
        AbsListView feed = group.findViewById(R.id.lv_soc_dt);
        Backend.idleUntil(() -> feed.getAdapter() != null && Shop.row(feed, "我的第一篇") >= 0);
        // Tapping the row's layout, not the row itself, opens the detail. The bundle carries the
        // post's createbyId, here the signed-in user.
        feed.getAdapter().getView(Shop.row(feed, "我的第一篇"), null, feed).findViewById(R.id.layout).performClick();
        Intent toPost = shadowOf(group).getNextStartedActivity();
        assertEquals(user, toPost.getBundleExtra("bundle").getString("createbyId"));
        CommunityItemDetailsActivity detail = Robolectric.buildActivity(CommunityItemDetailsActivity.class, toPost).setup().get();
        AbsListView pictures = detail.findViewById(R.id.gridView);
        // This is checked without waiting, so the picture grid must be filled during setup from
        // the Intent's data.
        assertEquals(2, pictures.getAdapter().getCount());
        // Backend.page maps the WebView's last loaded URL to page content, which must include the
        // post's text.
        assertTrue(Backend.page(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl()).contains("写散文的体会"));
        // Opening the detail raises the stored seenum from "0" to "1", and tv_like_num shows that
        // count.
        Backend.idleUntil(() -> "1".equals(text(detail, R.id.tv_like_num)));
        assertEquals("1", stored("posts", "id", post).getString("seenum"));
        assertEquals("1", text(detail, R.id.tv_like_num));

        // Sending with an empty box only shows a toast and stores nothing.
        detail.findViewById(R.id.tv_send).performClick();
        assertEquals("回复评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_write_comment)).setText("欢迎来稿");
        detail.findViewById(R.id.tv_send).performClick();
        AbsListView comments = detail.findViewById(R.id.lv_community_dt);
        Backend.idleUntil(() -> comments.getAdapter() != null && Shop.row(comments, "欢迎来稿") >= 0);
        // A comment made from a post detail is stored with targetType "post".
        JSONObject comment = stored("comments", "content", "欢迎来稿");
        assertEquals("post", comment.getString("targetType"));

        comments.getAdapter().getView(Shop.row(comments, "欢迎来稿"), null, comments).findViewById(R.id.comm_layout).performClick();
        Intent toReplies = shadowOf(detail).getNextStartedActivity();
        CommunityDtItemHfActivity replies = Robolectric.buildActivity(CommunityDtItemHfActivity.class, toReplies).setup().get();
        ((EditText) replies.findViewById(R.id.et_write_comment)).setText("谢谢来稿的回复");
        replies.findViewById(R.id.tv_send).performClick();
        Backend.idleUntil(() -> stored("replies", "content", "谢谢来稿的回复") != null);
        assertEquals(comment.getString("id"), stored("replies", "content", "谢谢来稿的回复").getString("commentId"));
        // comm_del is visible because the signed-in user wrote the comment.
        assertEquals(View.VISIBLE, replies.findViewById(R.id.comm_del).getVisibility());
        replies.findViewById(R.id.comm_del).performClick();
        // Deleting from the reply screen finishes that activity. The asserts below show that the
        // comment and its reply are both removed from the store.
        Backend.idleUntil(replies::isFinishing);
        assertNull(stored("comments", "content", "欢迎来稿"));
        assertNull(stored("replies", "content", "谢谢来稿的回复"));

        // getView builds a fresh row from the feed adapter, which still holds the post, and
        // tv_delete on a post the user owns removes it from the store.
        feed.getAdapter().getView(Shop.row(feed, "我的第一篇"), null, feed).findViewById(R.id.tv_delete).performClick();
        Backend.idleUntil(() -> stored("posts", "id", post) == null);
        assertNull(stored("posts", "id", post));
    }

    /**
     * Covers one user's post list: it loads the posts written by friendId "1", and tapping a post
     * opens its detail with that author.
     */
    @Test
    public void oneUsersPostsOpenWithTheirAuthor() throws Exception {
        signIn();
        Bundle bundle = new Bundle();
        bundle.putString("friendId", "1");
        FriendTieziDetailActivity posts = Robolectric.buildActivity(FriendTieziDetailActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        AbsListView list = posts.findViewById(R.id.lv_friend_tiezi);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "读《道德经》第一章") >= 0);
        int row = Shop.row(list, "读《道德经》第一章");
        list.getAdapter().getView(row, null, list).findViewById(R.id.layout).performClick();
        Intent toPost = shadowOf(posts).getNextStartedActivity();
        assertEquals(CommunityItemDetailsActivity.class.getName(), toPost.getComponent().getClassName());
        // The detail receives the author id, which matches the friendId the list was opened with.
        assertEquals("1", toPost.getBundleExtra("bundle").getString("createbyId"));
    }

    private static String signIn() throws Exception {
        // Shop.signIn(0) returns the new user's id. The stored user row then gets a nickname and
        // an avatar path, so screens that render the poster have values to show.
        String id = Shop.signIn(0);
        stored("users", "userID", id).fluentPut("nickName", "社员").fluentPut("imageurl", "/upload/avatar/default.png");
        return id;
    }

    private static void follow(String user, String group) throws Exception {
        // The follow is written straight into the follows table, without going through a screen,
        // using jointype "2".
        Backend.server().store.table("follows").add(new JSONObject().fluentPut("userId", user).fluentPut("groupId", group)
                .fluentPut("jointype", "2"));
    }

    private static JSONObject followOf(String user, String group) {
        // Scans follows for the row matching both user and group and returns null when there is
        // none; the tests poll it inside idleUntil and assert on it.
        return Backend.serverQuietly().store.find("follows",
                row -> row.getString("userId").equals(user) && row.getString("groupId").equals(group));
    }

    private static AssociationDetailsActivity groupPage(String id, String isJoin) {
        // Builds the nested bundle that AssociationDetailsActivity reads. imgUrl is a '|'-led path
        // such as "|/upload/group/701.png", isJoin comes from the caller, and joinType is always
        // "0".
        Bundle bundle = new Bundle();
        bundle.putString("groupId", id);
        bundle.putString("imgUrl", "|/upload/group/" + id + ".png");
        bundle.putString("isJoin", isJoin);
        bundle.putString("joinType", "0");
        return Robolectric.buildActivity(AssociationDetailsActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }
}
