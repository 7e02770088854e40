/*
 * Robolectric tests for the user's order list tabs, order detail, status-dependent row buttons,
 * after-sale progress, purchase notes and collections. The order helper copies the seed order
 * DD900 under a new number with a chosen status, and service attaches an after-sale record with
 * two log entries to an order. Screens are built with ordersScreen or from recorded intents, and
 * loads are awaited with Backend.idleUntil. buttonOf rebinds a row by order number each time it is
 * called, so assertions always see the row as the data stands now.
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AffirmShSuccessActivity;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.activity.ui.ChatActivity;
import com.example.dudao.activity.ui.CheckProgressActivity;
import com.example.dudao.activity.ui.GoPayActivity;
import com.example.dudao.activity.ui.MyCollectActivity;
import com.example.dudao.activity.ui.MyOrderActivity;
import com.example.dudao.activity.ui.OrderDetailStatusActivity;
import com.example.dudao.activity.ui.PurchaseNotesActivity;
import com.example.dudao.activity.ui.TvVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends AppTest {

    @Test
    public void ordersAreListedByStatusAsTheMineTabOpensThem() throws Exception {
        String user = Shop.signIn(0);
        // Statuses 0, 9 and 5 are the unpaid, shipped and after-sale states used by the other
        // tests. Each falls in one filtered tab, while 11 shows only under all.
        order(user, 0);
        order(user, 9);
        order(user, 5);
        order(user, 11);
        // Mode 2 makes the pager open on its third page, the awaiting-receipt tab.
        MyOrderActivity orders = ordersScreen(2);
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.vPager)).getCurrentItem());
        int[] tabs = {R.id.tv_all, R.id.tv_dfk, R.id.tv_dsh, R.id.tv_tk_sh};
        int[] lists = {R.id.lv_all_order, R.id.lv_dfk_order, R.id.lv_dsh_order, R.id.lv_tk_sh_order};
        // The counts follow from the four seeded orders: all four under all, and one in each of
        // the three filtered tabs.
        int[] counts = {4, 1, 1, 1};
        for (int i = 0; i < lists.length; i++) {
            orders.findViewById(tabs[i]).performClick();
            // The tab click posts its work to the main looper, so the looper is drained before the
            // list is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ListView list = orders.findViewById(lists[i]);
            int count = counts[i];
            Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
            assertEquals(count, list.getAdapter().getCount());
        }
        orders.findViewById(R.id.tv_dsh).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The awaiting-receipt tab's one row is the status-9 order, labelled 待收货.
        assertTrue(Shop.texts(row(orders, R.id.lv_dsh_order, 0)).contains("待收货"));
    }

    @Test
    public void orderDetailShowsTheOrderAndCopiesItsNumber() throws Exception {
        String user = Shop.signIn(0);
        String number = order(user, 9);
        MyOrderActivity orders = ordersScreen(0);
        ListView all = orders.findViewById(R.id.lv_all_order);
        Backend.idleUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
        // Clicking position 0 must start the detail screen with the order number as orderId.
        all.performItemClick(null, 0, 0);
        Intent toDetail = shadowOf(orders).getNextStartedActivity();
        assertEquals(number, toDetail.getBundleExtra("bundle").getString("orderId"));
        OrderDetailStatusActivity detail = Robolectric.buildActivity(OrderDetailStatusActivity.class, toDetail).setup().get();
        Backend.idleUntil(() -> number.equals(text(detail, R.id.tv_order_no)));
        assertEquals("道德经注", text(detail, R.id.tv_pro_name));
        // The copy button puts the order number on the clipboard and confirms with a toast.
        detail.findViewById(R.id.tv_copy2).performClick();
        assertEquals("下单单号已复制到剪切板！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The condition never holds, so this simply waits out the 500 limit and lets the detail's
        // remaining loads finish before the next click.
        Backend.idleUntil(() -> false, 500);
        // The customer-service entry opens chat with the fixed userId "kefu".
        detail.findViewById(R.id.relativeLayout3).performClick();
        Intent toChat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals("kefu", toChat.getStringExtra("userId"));
    }

    @Test
    public void cancelPayUrgeConfirmAndDelete() throws Exception {
        String user = Shop.signIn(0);
        String unpaid = order(user, 0);
        String shipped = order(user, 9);
        // Status 4 is an order still waiting to be shipped.
        String waiting = order(user, 4);
        MyOrderActivity orders = ordersScreen(0);
        ListView all = orders.findViewById(R.id.lv_all_order);
        Backend.idleUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);

        // One button, tv_qrsh, acts by status. On a status-4 order it only toasts a reminder to
        // the seller.
        buttonOf(all, waiting, R.id.tv_qrsh).performClick();
        assertEquals("已催促卖家发货，请耐心等待~", ShadowToast.getTextOfLatestToast());
        // On an unpaid order the same button opens the cashier with the order number as orderno.
        buttonOf(all, unpaid, R.id.tv_qrsh).performClick();
        Intent toPay = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(unpaid, toPay.getBundleExtra("bundle").getString("orderno"));

        // tv_ckwl on an unpaid order cancels it, and the stored status becomes -1.
        buttonOf(all, unpaid, R.id.tv_ckwl).performClick();
        Backend.idleUntil(() -> status(unpaid) == -1);
        // On a shipped order the button asks for confirmation first. Accepting sets status 10 and
        // opens the success screen.
        buttonOf(all, shipped, R.id.tv_qrsh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_go_set).performClick();
        Backend.idleUntil(() -> status(shipped) == 10 && shadowOf(orders).peekNextStartedActivity() != null);
        Intent toAffirm = shadowOf(orders).getNextStartedActivity();
        assertEquals(AffirmShSuccessActivity.class.getName(), toAffirm.getComponent().getClassName());

        // Once cancelled, the unpaid row relabels tv_qrsh to 删除订单. buttonOf rebinds on each poll,
        // so the new label is seen.
        Backend.idleUntil(() -> buttonOf(all, unpaid, R.id.tv_qrsh) != null
                && "删除订单".equals(((android.widget.TextView) buttonOf(all, unpaid, R.id.tv_qrsh)).getText().toString()));
        buttonOf(all, unpaid, R.id.tv_qrsh).performClick();
        Backend.idleUntil(() -> "订单删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deletion only flags the order deleted; the row stays in the store.
        assertTrue(stored("orders", "orderNo", unpaid).getBooleanValue("deleted"));

        // the detail of an order awaiting review offers its deletion too
        Bundle bundle = new Bundle();
        bundle.putString("orderId", shipped);
        OrderDetailStatusActivity detail = Robolectric.buildActivity(OrderDetailStatusActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // The delete entry shows once the detail has loaded the status-10 order. Tapping it
        // deletes the order and finishes the screen.
        Backend.idleUntil(() -> detail.findViewById(R.id.tv_shfw).getVisibility() == View.VISIBLE);
        assertEquals("删除订单", text(detail, R.id.tv_shfw));
        detail.findViewById(R.id.tv_shfw).performClick();
        Backend.idleUntil(detail::isFinishing);
        assertTrue(stored("orders", "orderNo", shipped).getBooleanValue("deleted"));
    }

    @Test
    public void afterSaleProgressTrackingNumberAndRevoke() throws Exception {
        String user = Shop.signIn(0);
        // Status 5 with a service record is an order under after-sale, so mode 3 opens on that
        // tab.
        String returned = order(user, 5);
        service(user, returned);
        MyOrderActivity orders = ordersScreen(3);
        ListView afterSale = orders.findViewById(R.id.lv_tk_sh_order);
        Backend.idleUntil(() -> afterSale.getAdapter() != null && afterSale.getAdapter().getCount() == 1);
        // For an after-sale order the button opens CheckProgressActivity.
        buttonOf(afterSale, returned, R.id.tv_qrsh).performClick();
        Intent toProgress = shadowOf(orders).getNextStartedActivity();
        assertEquals(CheckProgressActivity.class.getName(), toProgress.getComponent().getClassName());

        CheckProgressActivity progress = Robolectric.buildActivity(CheckProgressActivity.class, toProgress).setup().get();
        // The progress page lists the service log, including the seller's agreement written by
        // service.
        Backend.idleUntil(() -> Shop.texts(progress.getWindow().getDecorView()).contains("商家已同意退货"));
        // This entry asks for the return's tracking number in a dialog.
        progress.findViewById(R.id.rel_layout3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wl_no)).setText("SF555");
        dialog.findViewById(R.id.btn_pop_go_set).performClick();
        JSONObject service = stored("services", "orderId", returned);
        // The polled field is the logistics value of the service row found for the order.
        Backend.idleUntil(() -> "SF555".equals(service.getString("logistics")));
        Backend.idleUntil(() -> Shop.texts(progress.getWindow().getDecorView()).contains("SF555"));
        // Sending the tracking number moves the service from status 1 to 4.
        assertEquals(4, service.getIntValue("currentstatus"));

        // a request not yet under way can be revoked: the order goes back
        String other = order(user, 5);
        service(user, other);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", other);
        // serviceType "0" on a status-1 request makes the save button read 撤销, and tapping it
        // revokes the request.
        bundle.putString("serviceType", "0");
        CheckProgressActivity second = Robolectric.buildActivity(CheckProgressActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        Backend.idleUntil(() -> "撤销".equals(text(second, R.id.tv_save)));
        second.findViewById(R.id.tv_save).performClick();
        Backend.idleUntil(second::isFinishing);
        // Revoking restores the order to the service's statusBefore, which service sets to 10.
        assertEquals(10, status(other));
    }

    @Test
    public void purchaseNotesShowTheStoredText() throws Exception {
        Shop.signIn(0);
        PurchaseNotesActivity notes = Robolectric.buildActivity(PurchaseNotesActivity.class).setup().get();
        // The notes text loads asynchronously from the store.
        Backend.idleUntil(() -> text(notes, R.id.textView).startsWith("下单后48小时内发货"));
        assertTrue(text(notes, R.id.textView).startsWith("下单后48小时内发货"));
    }

    @Test
    public void collectionsListOpenAndRemoveAProduct() throws Exception {
        String user = Shop.signIn(0);
        String noLogo = Backend.server().store.newId();
        Backend.server().store.table("goods").add(new JSONObject().fluentPut("id", noLogo).fluentPut("homeShopId", "")
                .fluentPut("goodsName", "无图书签").fluentPut("logoUrl", "").fluentPut("price", "8.00"));
        // Each pair is an objectType and an objectId. Going by the lists checked below, 1 is a
        // book, 2 a product and 3 a video. noLogo is a product with an empty logoUrl, so its row
        // must still render.
        for (Object[] collect : new Object[][]{{1, "204"}, {2, "301"}, {2, "302"}, {3, "801"}, {2, noLogo}}) {
            Backend.server().store.table("collects").add(new JSONObject().fluentPut("userId", user)
                    .fluentPut("objectType", collect[0]).fluentPut("objectId", collect[1]));
        }
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView books = collect.findViewById(R.id.lv_books);
        ListView products = collect.findViewById(R.id.lv_products);
        // The video tab is opened first so its list gets an adapter before the wait below.
        collect.findViewById(R.id.tv_video).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView videos = collect.findViewById(R.id.lv_video);
        Backend.idleUntil(() -> books.getAdapter() != null && products.getAdapter() != null && videos.getAdapter() != null
                && products.getAdapter().getCount() == 3);
        // Products keep the order they were added in, so the logo-less one is row 2.
        assertTrue(Shop.texts(products.getAdapter().getView(2, null, products)).contains("无图书签"));
        assertTrue(Shop.texts(books.getAdapter().getView(0, null, books)).contains("山居笔记"));
        assertTrue(Shop.texts(videos.getAdapter().getView(0, null, videos)).contains("读道讲堂"));

        // Product row 0 is goods 301, which must arrive as brandId.
        products.performItemClick(null, 0, 0);
        Intent[] started = new Intent[1];
        Backend.idleUntil(() -> (started[0] = shadowOf(collect).getNextStartedActivity()) != null);
        assertEquals(BrandProDetailsActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("301", started[0].getBundleExtra("bundle").getString("brandId"));
        videos.performItemClick(null, 0, 0);
        Intent toVideo = shadowOf(collect).getNextStartedActivity();
        assertEquals(TvVideoActivity.class.getName(), toVideo.getComponent().getClassName());

        // Long-pressing row 1 (goods 302) asks before removing it. The positive button deletes the
        // collect row, leaving 2 products.
        products.getOnItemLongClickListener().onItemLongClick(products, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        Backend.idleUntil(() -> products.getAdapter().getCount() == 2);
        assertEquals(null, Backend.server().store.find("collects",
                row -> row.getString("userId").equals(user) && row.getString("objectId").equals("302")));
    }

    /** An order of the user's in the given status, as the shop would have it by now. */
    private static String order(String user, int status) throws Exception {
        // Every order starts from the seed order DD900, so it carries that order's goods and
        // prices. Only the number, the owner and the status differ.
        JSONObject order = Store.copy(stored("orders", "orderNo", "DD900"));
        String number = "DD" + Backend.server().store.newId();
        order.fluentPut("orderNo", number).fluentPut("userId", user).fluentPut("orderStatus", status);
        Backend.server().store.table("orders").add(order);
        return number;
    }

    private static void service(String user, String orderNo) throws Exception {
        JSONArray logs = new JSONArray();
        // Two log entries, submitted then agreed, match currentstatus 1 below.
        logs.add(new JSONObject().fluentPut("status", "0").fluentPut("content", "您的退货申请已提交").fluentPut("createDate", "2026-12-01 10:00:00"));
        logs.add(new JSONObject().fluentPut("status", "1").fluentPut("content", "商家已同意退货，请寄回商品").fluentPut("createDate", "2026-12-02 09:00:00"));
        // statusBefore 10 is the order status that a revoke puts back.
        Backend.server().store.table("services").add(new JSONObject().fluentPut("serviceId", Backend.server().store.newId())
                .fluentPut("orderId", orderNo).fluentPut("userId", user).fluentPut("currentstatus", 1)
                .fluentPut("statusBefore", 10).fluentPut("logs", logs));
    }

    private static int status(String orderNo) {
        // Reads the status as an int from the stored order row.
        return stored("orders", "orderNo", orderNo).getIntValue("orderStatus");
    }

    private static MyOrderActivity ordersScreen(int mode) {
        Bundle bundle = new Bundle();
        // mode picks the pager page the screen opens on: 0 is all, 3 is after-sale.
        bundle.putInt("mode", mode);
        return Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    private static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // The row view is built fresh from the adapter rather than taken from the screen, so it
        // exists even if it is off screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** A button of the order's row, bound as the list shows it now. */
    private static View buttonOf(ListView list, String orderNo, int button) {
        // Shop.row gives a negative position when no row shows the order number. The null returned
        // then lets idleUntil conditions keep polling until the row appears.
        int position = Shop.row(list, orderNo);
        return position < 0 ? null : list.getAdapter().getView(position, null, list).findViewById(button);
    }
}
