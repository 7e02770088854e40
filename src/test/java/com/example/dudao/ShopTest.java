/*
 * Drives the shop screens and the cart through Robolectric against the in-process Backend, whose
 * store tables each test seeds before it builds an activity. The shop pages for shop 31 list its
 * products, switch to the shop's story page and hand a product to BrandProDetailsActivity in a
 * bundle. The cart tests select rows, change counts, delete rows and check out to
 * OrderDetailsActivity. The product tests like a comment and work through its replies on
 * CommentDetailsActivity. The private helpers build the signed-in user, the cart rows, the shop
 * bundle and the product page that several tests share, and each test waits for server data
 * through Backend.idleUntil with a condition on the views or the store.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.activity.ui.BrandShopGoodsActivity;
import com.example.dudao.activity.ui.BrandShopGoodsActivity1;
import com.example.dudao.activity.ui.BrandShopGoodsActivity2;
import com.example.dudao.activity.ui.CommentDetailsActivity;
import com.example.dudao.activity.ui.MyCartActivity;
import com.example.dudao.activity.ui.OrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTest {

    @Test
    public void shopPageShowsProductsAndStoryAndOpensAProduct() throws Exception {
        String user = Shop.signIn(0);
        // Marking product 302 as collected by this user (objectType 2) is what makes the second
        // grid item carry iscollect "1" at the end of this part of the test.
        Backend.server().store.table("collects").add(new JSONObject().fluentPut("userId", user).fluentPut("objectType", 2)
                .fluentPut("objectId", "302"));
        // This page takes the shop id as its own extra, while the two pages in the next test read
        // it from inside the bundle.
        Intent intent = new Intent().putExtra("shopId", "31").putExtra("bundle", shopBundle());
        BrandShopGoodsActivity2 shop = Robolectric.buildActivity(BrandShopGoodsActivity2.class, intent).setup().get();
        AbsListView grid = shop.findViewById(R.id.my_brand_pro);
        // The page fills its grid from the server, so nothing about the grid is checked until its
        // adapter exists and holds shop 31's two products.
        Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // getView with a null convertView builds a fresh row for position 1, and that row's texts
        // must include the notebook's name.
        assertTrue(Shop.texts(grid.getAdapter().getView(1, null, grid)).contains("线装笔记本"));
        View story = shop.findViewById(R.id.webview);
        // The story web view starts hidden, and the tv_ppcp tab brings it up in place of the grid.
        assertFalse(story.isShown());
        shop.findViewById(R.id.tv_ppcp).performClick();
        // Idling the main looper runs whatever the click posted before the visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(story.isShown());
        assertFalse(grid.isShown());
        // The story is checked by looking up the page the backend serves for the web view's last
        // loaded URL.
        assertTrue(Backend.page(shadowOf((WebView) story).getLastLoadedUrl()).contains("竹简书坊的故事"));
        // Switching back to the tv_ppgs tab restores the grid before an item is clicked.
        shop.findViewById(R.id.tv_ppgs).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicking position 1 picks product 302, the one seeded as collected, so the bundle
        // carries its id, its price 25.50 and iscollect "1".
        grid.performItemClick(null, 1, 1);
        Intent toProduct = shadowOf(shop).getNextStartedActivity();
        assertEquals(BrandProDetailsActivity.class.getName(), toProduct.getComponent().getClassName());
        assertEquals("302", toProduct.getBundleExtra("bundle").getString("brandId"));
        assertEquals("25.50", toProduct.getBundleExtra("bundle").getString("brandPrice"));
        assertEquals("1", toProduct.getBundleExtra("bundle").getString("iscollect"));

        // a shop whose product has no logo
        String shopId = Backend.server().store.newId();
        // The product gets an empty logoUrl and imgUrl, and the fresh shop id from newId keeps it
        // apart from shop 31's goods.
        Backend.server().store.table("goods").add(new JSONObject().fluentPut("id", Backend.server().store.newId())
                .fluentPut("homeShopId", shopId).fluentPut("goodsName", "无图书签").fluentPut("logoUrl", "").fluentPut("imgUrl", "")
                .fluentPut("price", "8.00").fluentPut("freight", "4.00").fluentPut("stock", 5).fluentPut("spec", ""));
        BrandShopGoodsActivity2 other = Robolectric.buildActivity(BrandShopGoodsActivity2.class,
                new Intent().putExtra("shopId", shopId).putExtra("bundle", shopBundle())).setup().get();
        AbsListView products = other.findViewById(R.id.my_brand_pro);
        // A count of 1 here means the product without images was listed rather than skipped.
        Backend.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() == 1);
        assertTrue(Shop.texts(products.getAdapter().getView(0, null, products)).contains("无图书签"));
    }

    @Test
    public void theOtherShopPagesListTheProductsToo() throws Exception {
        Shop.signIn(0);
        // Both older shop pages go through the same checks, and each gets a new bundle because
        // shopId is put into it.
        for (Class<? extends Activity> page : java.util.List.of(BrandShopGoodsActivity.class, BrandShopGoodsActivity1.class)) {
            Bundle bundle = shopBundle();
            // Unlike BrandShopGoodsActivity2, these pages find shopId inside the bundle extra.
            bundle.putString("shopId", "31");
            Activity shop = Robolectric.buildActivity(page, new Intent().putExtra("bundle", bundle)).setup().get();
            AbsListView grid = shop.findViewById(R.id.my_brand_pro);
            Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
            grid.performItemClick(null, 0, 0);
            Intent toProduct = shadowOf(shop).getNextStartedActivity();
            // The page class name is the failure message, so a failing run tells which page
            // failed; position 0 is product 301.
            assertEquals(page.getName(), "301", toProduct.getBundleExtra("bundle").getString("brandId"));
        }
    }

    @Test
    public void selectedRowsAndCountsMakeTheTotal() throws Exception {
        // cart() seeds one book row (201) and one shop item row (301), each with a count of 1.
        String user = cart();
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.mListView);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Outside edit mode the header button reads 编辑; the edit test checks that it turns to 完成.
        assertEquals("编辑", text(cart, R.id.tv_save));
        row(list, "道德经注").findViewById(R.id.btn_check).performClick();
        // Selecting only the book row gives 36.00, so at count 1 that row alone makes this total.
        assertEquals("36.00", text(cart, R.id.tv_money));
        // bt_add raises the book's count on the server; the test first waits for the stored num to
        // reach "2", then for the total to follow, 2 × 36.00 = 72.00.
        row(list, "道德经注").findViewById(R.id.bt_add).performClick();
        Backend.idleUntil(() -> "2".equals(cartRow(user, "201").getString("num")));
        Backend.idleUntil(() -> "72.00".equals(text(cart, R.id.tv_money)));
        assertEquals("72.00", text(cart, R.id.tv_money));
        // The select-all checkbox adds the bookmark row, and 84.00 − 72.00 leaves 12.00 for one
        // bookmark, which matches the price its product page shows.
        cart.findViewById(R.id.checkbox).performClick();
        Backend.idleUntil(() -> "84.00".equals(text(cart, R.id.tv_money)));
        assertEquals("84.00", text(cart, R.id.tv_money));
    }

    @Test
    public void editModeDeletesTheSelectedRows() throws Exception {
        String user = cart();
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.mListView);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // In edit mode the rel_tvJiesuan button deletes rows instead of checking out.
        cart.findViewById(R.id.tv_save).performClick();
        assertEquals("完成", text(cart, R.id.tv_save));
        cart.findViewById(R.id.rel_tvJiesuan).performClick();
        // With nothing selected it shows a toast and deletes nothing.
        assertEquals("请选择商品后再删除！", ShadowToast.getTextOfLatestToast());
        row(list, "竹简书签").findViewById(R.id.btn_check).performClick();
        cart.findViewById(R.id.rel_tvJiesuan).performClick();
        Backend.idleUntil(() -> "商品删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Only the selected bookmark row is removed from the store, and the list then shrinks to
        // the book alone.
        assertNull(cartRow(user, "301"));
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1);

        // a row's own delete asks first
        row(list, "道德经注").findViewById(R.id.tv_delete).performClick();
        // A row's own tv_delete opens an AlertDialog, and the positive button is clicked to
        // confirm the removal.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> cartRow(user, "201") == null);
        assertNull(cartRow(user, "201"));
    }

    @Test
    public void checkoutTakesTheSelectedRowsToTheOrderScreen() throws Exception {
        String user = cart();
        // The signed-in user gets an address whose name, 蒋四, must reach the order screen as
        // "collect".
        Shop.address(user, "蒋四", true);
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.mListView);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Outside edit mode rel_tvJiesuan checks out, and with no row selected it refuses with a
        // toast.
        cart.findViewById(R.id.rel_tvJiesuan).performClick();
        assertEquals("请选择商品再结算！", ShadowToast.getTextOfLatestToast());
        row(list, "竹简书签").findViewById(R.id.btn_check).performClick();
        cart.findViewById(R.id.rel_tvJiesuan).performClick();
        Intent toOrder = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), toOrder.getComponent().getClassName());
        Bundle bundle = toOrder.getBundleExtra("bundle");
        // "data" holds the selected rows as a JSON array; only the bookmark was selected, so
        // element 0 is 301 with commodityType "0", as cart() stored it.
        JSONObject item = JSONArray.parseArray(bundle.getString("data")).getJSONObject(0);
        assertEquals("301", item.getString("commodityId"));
        assertEquals("0", item.getString("commodityType"));
        // "total" is "1" here, with one bookmark row of count 1 selected.
        assertEquals("1", bundle.getString("total"));
        assertEquals("蒋四", bundle.getString("collect"));

        // The order screen is built from the same intent the cart started.
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, toOrder).setup().get();
        // The order total 16.00 is the bookmark's 12.00 price plus its 4.00 freight, both of which
        // its product page shows.
        Backend.idleUntil(() -> "16.00".equals(text(order, R.id.tv_total_prices)));
        assertEquals("16.00", text(order, R.id.tv_total_prices));
    }

    @Test
    public void productPageShowsTheProductAndLikesAComment() throws Exception {
        // reader() gives the user a nickname and an avatar before the product page loads.
        String user = reader();
        BrandProDetailsActivity product = product();
        assertEquals("竹简书签", text(product, R.id.tv_pro_name));
        assertTrue(text(product, R.id.tv_pro_price).contains("12.00"));
        assertTrue(text(product, R.id.tv_pro_freight).contains("4.00"));
        ListView comments = product.findViewById(R.id.lv_pro_comment);
        // Comment 632 is the only comment on this product, so row 0 is that comment.
        View row = comments.getAdapter().getView(0, null, comments);
        assertTrue(Shop.texts(row).contains("竹子的清香，做工细致。") && Shop.texts(row).contains("共1条回复"));
        // Shop.texts separates texts with "|", so the bars are stripped before the like count is
        // parsed and raised by one.
        String liked = String.valueOf(Integer.parseInt(Shop.texts(row.findViewById(R.id.tv_like_num)).replace("|", "")) + 1);
        row.findViewById(R.id.linearLayout_like).performClick();
        // The same row view is read again, so the like must update the view that was clicked.
        Backend.idleUntil(() -> liked.equals(Shop.texts(row.findViewById(R.id.tv_like_num)).replace("|", "")));
        assertEquals(liked, Shop.texts(row.findViewById(R.id.tv_like_num)).replace("|", ""));
        // Besides the shown count, the like must be stored as a bookLikes row for this user and
        // comment 632.
        assertNotNull(Backend.server().store.find("bookLikes",
                like -> like.getString("userId").equals(user) && like.getString("commentId").equals("632")));
    }

    @Test
    public void aProductCommentsRepliesAreReadWrittenLikedAndDeleted() throws Exception {
        String user = reader();
        BrandProDetailsActivity product = product();
        ListView comments = product.findViewById(R.id.lv_pro_comment);
        // Clicking the reply count opens the comment's detail page, which is then built from the
        // intent the product page started.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.rel_comment_num).performClick();
        CommentDetailsActivity detail = Robolectric.buildActivity(CommentDetailsActivity.class,
                shadowOf(product).getNextStartedActivity()).setup().get();
        ListView replies = detail.findViewById(R.id.lv_comment_hf);
        // The test waits for the existing reply so that later row lookups find it.
        Backend.idleUntil(() -> replies.getAdapter() != null && Shop.row(replies, "我也买了一套。") >= 0);
        assertEquals("竹简书签", text(detail, R.id.tv_sp));

        // On the detail page the like count is a plain number with no bars to strip.
        String liked = String.valueOf(Integer.parseInt(text(detail, R.id.tv_like_num)) + 1);
        detail.findViewById(R.id.linearLayout_like).performClick();
        Backend.idleUntil(() -> liked.equals(text(detail, R.id.tv_like_num)));
        assertEquals(liked, text(detail, R.id.tv_like_num));
        assertNotNull(Backend.server().store.find("bookLikes",
                like -> like.getString("userId").equals(user) && like.getString("commentId").equals("632")));

        ((EditText) detail.findViewById(R.id.et_write_comment)).setText("送人也合适");
        // Sending stores the reply under bookReplies with the signed-in user as createBy.
        detail.findViewById(R.id.tv_send).performClick();
        Backend.idleUntil(() -> Shop.row(replies, "送人也合适") >= 0);
        assertEquals(user, stored("bookReplies", "contents", "送人也合适").getString("createBy"));
        // back on the product page, its comments are fetched again
        detail.findViewById(R.id.img_back).performClick();
        // The product page's first comment must now count two replies: the old one and the one
        // just sent.
        Backend.idleUntil(() -> Shop.texts(comments.getAdapter().getView(0, null, comments)).contains("共2条回复"));
        assertTrue(Shop.texts(comments.getAdapter().getView(0, null, comments)).contains("共2条回复"));

        // The replies list is still read after img_back closed the detail page, and the user's own
        // reply is found again by its text.
        View mine = replies.getAdapter().getView(Shop.row(replies, "送人也合适"), null, replies);
        mine.findViewById(R.id.delete_hf).performClick();
        // Deleting removes the reply from both the list and bookReplies.
        Backend.idleUntil(() -> Shop.row(replies, "送人也合适") < 0);
        assertNull(stored("bookReplies", "contents", "送人也合适"));
        // The other reply was not written by this user, so its delete button stays GONE.
        assertEquals(View.GONE, replies.getAdapter().getView(Shop.row(replies, "我也买了一套。"), null, replies)
                .findViewById(R.id.delete_hf).getVisibility());
    }

    /** A signed-in user with a name and an avatar. */
    private static String reader() throws Exception {
        String user = Shop.signIn(0);
        stored("users", "userID", user).fluentPut("nickName", "买家").fluentPut("imageurl", "/upload/avatar/default.png");
        return user;
    }

    /** The bookmark's page as the shop page opens it, with its comments shown. */
    private static BrandProDetailsActivity product() throws Exception {
        // The product page is reached from shop 31's grid, so it gets the bundle the shop page
        // builds.
        BrandShopGoodsActivity2 shop = Robolectric.buildActivity(BrandShopGoodsActivity2.class,
                new Intent().putExtra("shopId", "31").putExtra("bundle", shopBundle())).setup().get();
        AbsListView grid = shop.findViewById(R.id.my_brand_pro);
        // The bookmark is found by its name, not by a fixed position.
        Backend.idleUntil(() -> grid.getAdapter() != null && Shop.row(grid, "竹简书签") >= 0);
        int position = Shop.row(grid, "竹简书签");
        grid.performItemClick(null, position, position);
        BrandProDetailsActivity product = Robolectric.buildActivity(BrandProDetailsActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView comments = product.findViewById(R.id.lv_pro_comment);
        // Exactly one comment is expected, and the callers read it as row 0.
        Backend.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertEquals(1, comments.getAdapter().getCount());
        return product;
    }

    /** A signed-in user with a book and a shop item in the cart, as the add-to-cart buttons store them. */
    private static String cart() throws Exception {
        String user = Shop.signIn(0);
        // Book 201 is stored with commodityType "1" and shop item 301 with "0", both at count 1.
        Backend.server().store.table("carts").add(new JSONObject().fluentPut("userId", user).fluentPut("commodityId", "201")
                .fluentPut("commodityType", "1").fluentPut("num", 1));
        Backend.server().store.table("carts").add(new JSONObject().fluentPut("userId", user).fluentPut("commodityId", "301")
                .fluentPut("commodityType", "0").fluentPut("num", 1));
        return user;
    }

    /**
     * Returns the user's cart row for that commodity, or null when the store has none, which the
     * delete checks rely on.
     */
    private static JSONObject cartRow(String user, String commodityId) {
        return Backend.serverQuietly().store.find("carts",
                row -> row.getString("userId").equals(user) && row.getString("commodityId").equals(commodityId));
    }

    /**
     * getView with a null convertView builds a new view on each call, so a later call sees the row
     * after any update.
     */
    private static View row(ListView list, String text) {
        int position = Shop.row(list, text);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Holds only the shop header values; callers add the shop id, either as an extra or inside the
     * bundle, depending on the page.
     */
    private static Bundle shopBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("shopLogoUrl", "/upload/shop/31.png");
        bundle.putString("shopTitle", "竹简书坊");
        bundle.putString("shopimgUrl", "/upload/shop/31-banner.png");
        return bundle;
    }
}
