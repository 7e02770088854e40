/*
 * Robolectric tests of the book screens against the loopback backend: the book home sections,
 * category drill-down, the paged more list and search, book detail, cart and buy-now, comment
 * likes and replies, and sign-in required from the detail or reply screen. The helpers find books
 * by the text their rows show: position scans an adapter's rows, openBook taps the first home grid
 * that lists a name, and detail builds the detail screen from that tap. The book helper copies
 * seed book 203 into the store under a new id, so the paging tests get enough rows.
 * MessagesTest.pull drives the pull-to-refresh view for loading more and for refreshing.
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.BookCommentDetailActivity;
import com.example.dudao.activity.ui.BookDetailActivity;
import com.example.dudao.activity.ui.BookDetailSonActivity;
import com.example.dudao.activity.ui.CheckMoreBookActivity;
import com.example.dudao.activity.ui.ClassifyBooksActivity;
import com.example.dudao.activity.ui.FourthBooksClassifyActivity;
import com.example.dudao.activity.ui.OrderDetailsActivity;
import com.example.dudao.activity.ui.ReadBooksHomeActivity;
import com.example.dudao.activity.ui.SerachBooksActivity;
import com.example.dudao.util.BaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class BookTest extends AppTest {

    @Test
    public void bookHomeLoadsItsSectionsAndOpensABookAndMore() throws Exception {
        Shop.signIn(0);
        ReadBooksHomeActivity home = Robolectric.buildActivity(ReadBooksHomeActivity.class).setup().get();
        AbsListView weekly = home.findViewById(R.id.grid_xhtj);
        // Each of the five home grids is filled by its own request, so each is awaited separately.
        for (int id : new int[]{R.id.grid_xhtj, R.id.grid_xsdb, R.id.grid_rmfl, R.id.grid_scjx, R.id.grid_rqrx}) {
            AbsListView grid = home.findViewById(id);
            Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            assertTrue(grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        }
        assertTrue(position(weekly, "山居笔记") >= 0);
        Intent toBook = openBook(home, "道德经注");
        // The detail intent carries the book id in its bundle; for 道德经注 it is 201.
        assertEquals("201", toBook.getBundleExtra("bundle").getString("bookId"));
        home.findViewById(R.id.layout_check_all_tj).performClick();
        Intent toMore = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckMoreBookActivity.class.getName(), toMore.getComponent().getClassName());
        // The weekly section's more link opens the more list with isType set to ishttj.
        assertEquals("ishttj", toMore.getBundleExtra("bundle").getString("isType"));
    }

    @Test
    public void eachPopularCategoryShowsItsOwnCovers() throws Exception {
        // No sign-in is needed for this section to load.
        ReadBooksHomeActivity home = Robolectric.buildActivity(ReadBooksHomeActivity.class).setup().get();
        AbsListView categories = home.findViewById(R.id.grid_rmfl);
        Backend.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        View classics = categories.getAdapter().getView(0, null, categories);
        // The second category row is built after the first, so the check below shows the first row
        // keeps its own covers after the second is built.
        categories.getAdapter().getView(1, null, categories);
        AbsListView covers = classics.findViewById(R.id.listViewImg);
        ImageView first = covers.getAdapter().getView(0, null, covers).findViewById(R.id.image1);
        // The assert message is the loading uri, so a failure shows which cover was bound.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(first), ImageLoader.getInstance().getLoadingUriForView(first).contains("/201.png"));
    }

    @Test
    public void moreListPagesWithPulls() throws Exception {
        for (int i = 0; i < 9; i++) {
            // Nine more books are given the weekly flag 1 on top of the seed's own weekly books.
            book("榜单书" + i, "1");
        }
        Intent intent = new Intent().putExtra("bundle", bundle("isType", "ishttj", "title", "每周榜单"));
        CheckMoreBookActivity more = Robolectric.buildActivity(CheckMoreBookActivity.class, intent).setup().get();
        AbsListView list = more.findViewById(R.id.lv_more_book);
        // Shows the first page of 10 rows.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        PullToRefreshScrollView pull = more.findViewById(R.id.ptr_scrollview);
        // A pull of -300 loads the next page, which brings the list to 12 rows. The weekly books
        // therefore number 12: 10 on the first page and 2 on the second.
        MessagesTest.pull(pull, -300);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, list.getAdapter().getCount());
        MessagesTest.pull(pull, -300);
        // A third page has nothing in it, so the screen shows this toast and the list stays at 12.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        MessagesTest.pull(pull, 300);
        // A pull of 300 refreshes the list back to its first page of 10.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void categoriesLeadToACategorysBooks() throws Exception {
        ClassifyBooksActivity classify = Robolectric.buildActivity(ClassifyBooksActivity.class).setup().get();
        AbsListView seconds = classify.findViewById(R.id.listview2);
        // The second-level category list has two rows; each row holds its own grid of third-level
        // categories.
        Backend.idleUntil(() -> seconds.getAdapter() != null && seconds.getAdapter().getCount() == 2);
        View classics = seconds.getAdapter().getView(0, null, seconds);
        assertTrue(Shop.texts(classics).contains("中国古典"));
        AbsListView thirds = classics.findViewById(R.id.gridView);
        int taoists = position(thirds, "道家");
        // The tap target is the row's rel_classifty layout, not an item click on the grid.
        thirds.getAdapter().getView(taoists, null, thirds).findViewById(R.id.rel_classifty).performClick();
        Intent toBooks = shadowOf(classify).getNextStartedActivity();
        assertEquals(FourthBooksClassifyActivity.class.getName(), toBooks.getComponent().getClassName());
        FourthBooksClassifyActivity books = Robolectric.buildActivity(FourthBooksClassifyActivity.class, toBooks).setup().get();
        Backend.idleUntil(() -> Shop.texts(books.getWindow().getDecorView()).contains("庄子今读"));
        String shown = Shop.texts(books.getWindow().getDecorView());
        // The fourth-level list holds only the 道家 books: 道德经注 and 庄子今读 are listed, 论语新解 is not.
        assertTrue(shown, shown.contains("道德经注") && !shown.contains("论语新解"));
    }

    @Test
    public void searchPagesOnTheSameKeyword() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten books named 诗经选读0 to 诗经选读9 are added without the weekly flag.
            book("诗经选读" + i, "0");
        }
        SerachBooksActivity search = Robolectric.buildActivity(SerachBooksActivity.class).setup().get();
        AbsListView list = search.findViewById(R.id.lv_books);
        // Before any search the list shows a first page of 10 books.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        EditText box = search.findViewById(R.id.search_edit);
        box.setText("诗经");
        search.findViewById(R.id.img_search).performClick();
        // The wait needs both the new matches and the absence of 道德经注, so an unfiltered list
        // cannot satisfy it.
        Backend.idleUntil(() -> Shop.row(list, "诗经选读0") >= 0 && Shop.row(list, "道德经注") < 0);
        assertEquals(10, list.getAdapter().getCount());
        MessagesTest.pull(search.findViewById(R.id.ptr_scrollview), -300);
        // The next page brings the list to 11 rows, so the keyword matches 11 books. The second
        // page stays filtered, so 道德经注 never shows.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals(-1, Shop.row(list, "道德经注"));

        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("余秋雨");
        // The search key on the keyboard also searches; 余秋雨 matches two books by author, 山居笔记 and
        // 文化苦旅.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(Shop.row(list, "山居笔记") >= 0 && Shop.row(list, "文化苦旅") >= 0);
    }

    @Test
    public void bookDetailShowsItsFieldsCommentsAndText() throws Exception {
        Shop.signIn(0);
        BookDetailActivity book = detail("道德经注");
        assertEquals("中华书局", text(book, R.id.tv0));
        assertEquals("中华经典", text(book, R.id.tv_series_books));
        assertEquals("Tao Te Ching", text(book, R.id.tv_original_name));
        assertEquals(View.VISIBLE, book.findViewById(R.id.book_author_intro).getVisibility());
        // The author introduction is shown only when the book has one; this book does, so the view
        // is visible.
        assertEquals("王弼，著名学者。", text(book, R.id.book_author_intro));
        AbsListView comments = book.findViewById(R.id.lv_book_comment);
        Backend.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertTrue(Shop.texts(comments.getAdapter().getView(0, null, comments)).contains("注释详尽"));
        // layout2 opens the full text screen, which shows the book's introduction.
        book.findViewById(R.id.layout2).performClick();
        Intent toText = shadowOf(book).getNextStartedActivity();
        assertEquals(BookDetailSonActivity.class.getName(), toText.getComponent().getClassName());
        Activity son = Robolectric.buildActivity(BookDetailSonActivity.class, toText).setup().get();
        assertTrue(Shop.texts(son.getWindow().getDecorView()).contains("本书内容简介：道德经注。"));
    }

    @Test
    public void addToCartAndBuyNow() throws Exception {
        String user = Shop.signIn(0);
        // The default address supplies the receiver that buy-now passes on to the order screen.
        Shop.address(user, "韩五", true);
        BookDetailActivity book = detail("论语新解");
        book.findViewById(R.id.add_car_layout).performClick();
        Backend.idleUntil(() -> "添加成功，已在购物车等您~".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = Backend.server().store.find("carts",
                item -> item.getString("userId").equals(user) && item.getString("commodityId").equals("203"));
        assertNotNull(row);
        assertEquals(1, row.getIntValue("num"));

        book.findViewById(R.id.buy_layout).performClick();
        Intent[] started = new Intent[1];
        // A one-element array holds the intent, because the lambda can only capture effectively
        // final locals. Started intents are taken off the queue until the order screen's intent
        // appears.
        Backend.idleUntil(() -> (started[0] = shadowOf(book).getNextStartedActivity()) != null
                && OrderDetailsActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals("韩五", started[0].getBundleExtra("bundle").getString("collect"));
        // The bundle's data entry is a JSON array string, and its first element is the bought book
        // with commodityType 1.
        JSONObject item = JSONArray.parseArray(started[0].getBundleExtra("bundle").getString("data")).getJSONObject(0);
        assertEquals("203", item.getString("commodityId"));
        assertEquals("1", item.getString("commodityType"));
    }

    @Test
    public void commentLikeRepliesAndOwnReplyDelete() throws Exception {
        String user = Shop.signIn(0);
        stored("users", "userID", user).fluentPut("nickName", "新读者").fluentPut("imageurl", "/upload/avatar/default.png");
        BookDetailActivity book = detail("道德经注");
        AbsListView comments = book.findViewById(R.id.lv_book_comment);
        Backend.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        View row = comments.getAdapter().getView(0, null, comments);
        row.findViewById(R.id.linearLayout_like).performClick();
        // The like is written by a request, so the test polls bookLikes for a row of this user.
        Backend.idleUntil(() -> Backend.serverQuietly().store.find("bookLikes", like -> like.getString("userId").equals(user)) != null);
        assertNotNull(Backend.server().store.find("bookLikes", like -> like.getString("userId").equals(user)));
        row.findViewById(R.id.rel_comment_num).performClick();
        Intent toReplies = shadowOf(book).getNextStartedActivity();
        assertEquals(BookCommentDetailActivity.class.getName(), toReplies.getComponent().getClassName());
        // The cover url reaches the reply screen in this exact form.
        assertEquals("|upload/book/201.png", toReplies.getBundleExtra("bundle").getString("goodsLogoUrl"));

        BookCommentDetailActivity replies = Robolectric.buildActivity(BookCommentDetailActivity.class, toReplies).setup().get();
        AbsListView list = replies.findViewById(R.id.lv_comment_hf);
        Backend.idleUntil(() -> list.getAdapter() != null && Shop.row(list, "同感！") >= 0);
        ((EditText) replies.findViewById(R.id.et_write_comment)).setText("我也在读");
        replies.findViewById(R.id.tv_send).performClick();
        Backend.idleUntil(() -> Shop.row(list, "我也在读") >= 0);
        JSONObject mine = stored("bookReplies", "contents", "我也在读");
        assertEquals(user, mine.getString("createBy"));
        View myRow = list.getAdapter().getView(Shop.row(list, "我也在读"), null, list);
        // Only the signed-in user's own reply shows the delete icon; another reader's reply, 同感！,
        // has it hidden.
        assertEquals(View.VISIBLE, myRow.findViewById(R.id.delete_hf).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(Shop.row(list, "同感！"), null, list)
                .findViewById(R.id.delete_hf).getVisibility());
        myRow.findViewById(R.id.delete_hf).performClick();
        Backend.idleUntil(() -> stored("bookReplies", "contents", "我也在读") == null);
        assertNull(stored("bookReplies", "contents", "我也在读"));
    }

    @Test
    public void aLoginStartedFromTheBookOrAReplyCountsThere() throws Exception {
        Shop.signIn(0);
        ReadBooksHomeActivity home = Robolectric.buildActivity(ReadBooksHomeActivity.class).setup().get();
        Intent toBook = openBook(home, "论语新解");
        // Clearing the user id signs the app out before the detail screen is built.
        BaseApplication.setUserID("");
        ActivityController<BookDetailActivity> bookScreen = Robolectric.buildActivity(BookDetailActivity.class, toBook).setup();
        BookDetailActivity book = bookScreen.get();
        book.findViewById(R.id.add_car_layout).performClick();
        // Signed out, add-to-cart starts the login screen for a result instead of sending a
        // request.
        assertEquals(LoginActivity.class.getName(), shadowOf(book).getNextStartedActivityForResult().intent.getComponent().getClassName());
        String user = Shop.signIn(0);
        // Pause and resume take the screen through onResume after the new sign-in, before the
        // second tap.
        bookScreen.pause().resume();
        book.findViewById(R.id.add_car_layout).performClick();
        Backend.idleUntil(() -> Backend.serverQuietly().store.find("carts", item -> item.getString("userId").equals(user)) != null);
        assertEquals("203", Backend.server().store.find("carts", item -> item.getString("userId").equals(user)).getString("commodityId"));

        BookDetailActivity other = detail("道德经注");
        AbsListView comments = other.findViewById(R.id.lv_book_comment);
        Backend.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        // Signs out again after the detail screen has loaded, so the reply screen is opened signed
        // out.
        BaseApplication.setUserID("");
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.rel_comment_num).performClick();
        ActivityController<BookCommentDetailActivity> replyScreen = Robolectric.buildActivity(BookCommentDetailActivity.class,
                shadowOf(other).getNextStartedActivity()).setup();
        BookCommentDetailActivity replies = replyScreen.get();
        ((EditText) replies.findViewById(R.id.et_write_comment)).setText("登录后再说");
        replies.findViewById(R.id.tv_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(replies).getNextStartedActivityForResult().intent.getComponent().getClassName());
        String reader = Shop.signIn(0);
        // The new reader gets a nickName and imageurl before the reply is sent.
        stored("users", "userID", reader).fluentPut("nickName", "读友").fluentPut("imageurl", "/upload/avatar/default.png");
        replyScreen.pause().resume();
        replies.findViewById(R.id.tv_send).performClick();
        Backend.idleUntil(() -> stored("bookReplies", "contents", "登录后再说") != null);
        // The reply is stored under the user who signed in after the login redirect.
        assertEquals(reader, stored("bookReplies", "contents", "登录后再说").getString("createBy"));
    }

    /** The detail screen as the book home opens it for the book of that name. */
    private static BookDetailActivity detail(String name) throws Exception {
        ReadBooksHomeActivity home = Robolectric.buildActivity(ReadBooksHomeActivity.class).setup().get();
        Intent toBook = openBook(home, name);
        return Robolectric.buildActivity(BookDetailActivity.class, toBook).setup().get();
    }

    /** Taps the book in whichever home section lists it. */
    private static Intent openBook(ReadBooksHomeActivity home, String name) throws Exception {
        // grid_rmfl is left out because it lists categories, not books.
        int[] grids = {R.id.grid_xhtj, R.id.grid_xsdb, R.id.grid_scjx, R.id.grid_rqrx};
        // Waits up to 3 s for the name to appear in every one of the four grids. If that never
        // happens, the loop below still takes the first grid in array order that lists it.
        Backend.idleUntil(() -> {
            for (int id : grids) {
                if (position(home.findViewById(id), name) < 0) {
                    return false;
                }
            }
            return true;
        }, 3000);
        for (int id : grids) {
            AbsListView grid = home.findViewById(id);
            int position = position(grid, name);
            if (position >= 0) {
                grid.performItemClick(null, position, position);
                Intent intent = shadowOf(home).getNextStartedActivity();
                assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
                return intent;
            }
        }
        // Not found in any of the four grids.
        throw new AssertionError(name + " is in no section");
    }

    private static int position(AbsListView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        // A missing adapter or a name shown in no row both give -1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (Shop.texts(adapter.getView(i, null, grid)).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /** A book of the seed's first category, with the weekly-ranking flag as given. */
    private static void book(String name, String weekly) throws Exception {
        // Copies seed book 203 with Store.copy, then gives the copy a new store id, the given name
        // and weekly flag, the author 佚名 and typeId 999.
        JSONObject book = Store.copy(stored("books", "id", "203"));
        book.fluentPut("id", Backend.server().store.newId()).fluentPut("name", name).fluentPut("ishttj", weekly)
                .fluentPut("authorname", "佚名").fluentPut("typeId", "999");
        Backend.server().store.table("books").add(book);
    }

    private static android.os.Bundle bundle(String... pairs) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Arguments alternate key and value: bundle("isType", "ishttj", "title", "每周榜单") puts two
        // strings. An odd count throws when pairs[i + 1] is read.
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }
}
