/*
 * Robolectric tests for the order confirmation screen, the cashier and the crowdfunding order.
 * orderBundle builds the "bundle" extra the screens expect, orderScreen fills it from the user's
 * default address, and launch builds any screen with it. confirm drains earlier recorded
 * for-result starts, taps submit and returns the cashier intent. That intent's orderno is a JSON
 * array with one order number per goods row, which the tests use to look up the stored orders.
 * Addresses must be created with Shop.address before orderScreen runs, because it reads the
 * default one from the store.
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
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AddReceiveAddressActivity;
import com.example.dudao.activity.ui.AuthorCrowdPayActivity;
import com.example.dudao.activity.ui.AuthorCrowedOrderActivity;
import com.example.dudao.activity.ui.ChoiceReceiveAddressActivity;
import com.example.dudao.activity.ui.GoPayActivity;
import com.example.dudao.activity.ui.OrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

    @Test
    public void confirmedOrderIsStoredWithItsMessageAndTheCashierOpens() throws Exception {
        String user = Shop.signIn(0);
        String address = Shop.address(user, "赵六", true);
        OrderDetailsActivity order = orderScreen(user, "201", "1");
        // The total is computed asynchronously once the goods load. For goods 201, quantity 1, it
        // is 42.00.
        Backend.idleUntil(() -> "42.00".equals(text(order, R.id.tv_total_prices)));
        assertEquals("42.00", text(order, R.id.tv_total_prices));
        assertEquals("赵六", text(order, R.id.tv_shr_name));
        ((EditText) order.findViewById(R.id.et_buyer_msg)).setText("请用纸箱包装");
        Intent toPay = confirm(order);
        Bundle bundle = toPay.getBundleExtra("bundle");
        assertEquals("42.00", bundle.getString("orderprice"));
        // orderno holds a JSON array of order numbers, so the single goods gives element 0.
        JSONObject stored = stored("orders", "orderNo", JSONArray.parseArray(bundle.getString("orderno")).getString(0));
        assertEquals(user, stored.getString("userId"));
        assertEquals(address, stored.getString("addressId"));
        assertEquals("请用纸箱包装", stored.getString("note"));
        // A confirmed but unpaid order is stored with status 0.
        assertEquals(0, stored.getIntValue("orderStatus"));
    }

    @Test
    public void eachGoodsKeepsTheMessageTypedInItsOwnRow() throws Exception {
        String user = Shop.signIn(0);
        Shop.address(user, "吴九", true);
        Bundle bundle = orderBundle("1", "201", "1");
        // Two goods rows each get their own message field. Array order in data decides row order
        // and the order of the numbers in orderno.
        bundle.putString("data", "[{\"commodityId\":\"201\",\"num\":\"1\",\"commodityType\":\"1\"},"
                + "{\"commodityId\":\"203\",\"num\":\"1\",\"commodityType\":\"1\"}]");
        OrderDetailsActivity order = launch(OrderDetailsActivity.class, bundle);
        ListView rows = order.findViewById(R.id.my_order_listview);
        Backend.idleUntil(() -> rows.getChildCount() == 2);
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_buyer_msg)).setText("第二本要塑封");
        // Only row 1's message is set. Order 0 must keep an empty note, proving that messages do
        // not leak between rows.
        JSONArray numbers = JSONArray.parseArray(confirm(order).getBundleExtra("bundle").getString("orderno"));
        assertEquals("", stored("orders", "orderNo", numbers.getString(0)).getString("note"));
        assertEquals("第二本要塑封", stored("orders", "orderNo", numbers.getString(1)).getString("note"));
    }

    @Test
    public void longMessageIsRefusedAndCoinsLowerThePrice() throws Exception {
        // Starting with 50 coins, the screen offers 5.00 off, so 10 coins count as one yuan.
        String user = Shop.signIn(50);
        Shop.address(user, "孙七", true);
        OrderDetailsActivity order = orderScreen(user, "201", "1");
        Backend.idleUntil(() -> "42.00".equals(text(order, R.id.tv_total_prices)));
        assertEquals("(共有50枚  可抵扣5.00元)", text(order, R.id.tv_book_coins));
        ((EditText) order.findViewById(R.id.et_buyer_msg)).setText("长".repeat(101));
        order.findViewById(R.id.layout3).performClick();
        assertEquals("留言不能超过100个字！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());

        // Switching the coins on lowers the total from 42.00 to 42.00 − 5.00 = 37.00.
        order.findViewById(R.id.toggle_button).performClick();
        Backend.idleUntil(() -> "37.00".equals(text(order, R.id.tv_total_prices)));
        assertEquals("37.00", text(order, R.id.tv_total_prices));
        ((EditText) order.findViewById(R.id.et_buyer_msg)).setText("");
        Intent toPay = confirm(order);
        assertEquals("37.00", toPay.getBundleExtra("bundle").getString("orderprice"));
        // All 50 coins are spent on the confirmed order.
        assertEquals(0, stored("users", "userID", user).getIntValue("coins"));
    }

    @Test
    public void addressChosenOnTheOrderScreenIsTheOneOrdered() throws Exception {
        String user = Shop.signIn(0);
        Shop.address(user, "周八", true);
        String other = Shop.address(user, "吴九", false);
        // Goods 301, which orderBundle marks as commodityType "0", is ordered at quantity 2.
        OrderDetailsActivity order = orderScreen(user, "301", "2");
        order.findViewById(R.id.layout_address).performClick();
        Intent toChoice = shadowOf(order).getNextStartedActivity();
        ChoiceReceiveAddressActivity choice = Robolectric.buildActivity(ChoiceReceiveAddressActivity.class, toChoice)
                .setup().get();
        // Picking a row finishes the chooser and hands the address back, and the order screen
        // shows the new receiver at once.
        Shop.tapRow(choice, R.id.lv_address, "吴九");
        assertTrue(choice.isFinishing());
        assertEquals("吴九", text(order, R.id.tv_shr_name));
        Backend.idleUntil(() -> !"".equals(text(order, R.id.tv_total_prices)));
        Intent toPay = confirm(order);
        String orderNo = JSONArray.parseArray(toPay.getBundleExtra("bundle").getString("orderno")).getString(0);
        // The stored order must use the chosen address, not the default one the screen opened
        // with.
        assertEquals(other, stored("orders", "orderNo", orderNo).getString("addressId"));
        assertEquals("2", stored("orders", "orderNo", orderNo).getString("commodityNum"));
    }

    @Test
    public void firstAddressIsAddedFromTheOrderScreen() throws Exception {
        String user = Shop.signIn(0);
        // With empty address fields the screen opens a dialog. Its button leads to adding an
        // address.
        OrderDetailsActivity order = launch(OrderDetailsActivity.class, orderBundle("0", "201", "1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_go_set).performClick();
        Intent toAdd = shadowOf(order).getNextStartedActivity();
        AddReceiveAddressActivity add = Robolectric.buildActivity(AddReceiveAddressActivity.class, toAdd).setup().get();
        Shop.fillAndSave(add, "郑十");
        // Saving the new address fills the order screen and makes it the default, because it is
        // the user's first.
        assertEquals("郑十", text(order, R.id.tv_shr_name));
        assertEquals("1", stored("addresses", "collect", "郑十").getString("isdefault"));
        Backend.idleUntil(() -> "42.00".equals(text(order, R.id.tv_total_prices)));
        Intent toPay = confirm(order);
        String orderNo = JSONArray.parseArray(toPay.getBundleExtra("bundle").getString("orderno")).getString(0);
        assertEquals(stored("addresses", "collect", "郑十").getString("id"), stored("orders", "orderNo", orderNo).getString("addressId"));
        assertEquals(user, stored("orders", "orderNo", orderNo).getString("userId"));
    }

    @Test
    public void paymentAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        String user = Shop.signIn(0);
        Shop.address(user, "钱一", true);
        OrderDetailsActivity order = orderScreen(user, "201", "1");
        Backend.idleUntil(() -> "42.00".equals(text(order, R.id.tv_total_prices)));
        Intent toPay = confirm(order);
        String orderNo = JSONArray.parseArray(toPay.getBundleExtra("bundle").getString("orderno")).getString(0);
        GoPayActivity pay = Robolectric.buildActivity(GoPayActivity.class, toPay).setup().get();
        // The condition never holds, so this waits out the 500 limit for the cashier's load.
        Backend.idleUntil(() -> false, 500);
        assertEquals("42.00", text(pay, R.id.tv_money));
        // Paying with no method chosen only toasts.
        pay.findViewById(R.id.rl_qrsh).performClick();
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        // rel01 selects a method whose payment fails in this environment. The cashier stays open.
        pay.findViewById(R.id.rel01).performClick();
        pay.findViewById(R.id.rl_qrsh).performClick();
        Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // rel03 selects a method whose app is missing, so it is refused before any payment.
        pay.findViewById(R.id.rel03).performClick();
        pay.findViewById(R.id.rl_qrsh).performClick();
        assertEquals("您未安装微信，不能进行微信支付", ShadowToast.getTextOfLatestToast());
        // None of the attempts changes the stored status.
        assertEquals(0, stored("orders", "orderNo", orderNo).getIntValue("orderStatus"));
        // leaving asks first
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back opens a confirmation dialog, and its leave button finishes the cashier.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_cancle).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payingForMoreThanTheStockIsRefused() throws Exception {
        String user = Shop.signIn(0);
        Shop.address(user, "冯二", true);
        // Goods 202 at quantity 2 totals 91.00, but the stock is below 2.
        OrderDetailsActivity order = orderScreen(user, "202", "2");
        Backend.idleUntil(() -> "91.00".equals(text(order, R.id.tv_total_prices)));
        GoPayActivity pay = Robolectric.buildActivity(GoPayActivity.class, confirm(order)).setup().get();
        // The cashier checks stock as it opens and names the goods in its toast. Paying afterwards
        // is refused with a general stock toast.
        Backend.idleUntil(() -> "庄子今读库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("庄子今读库存不足", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rel01).performClick();
        pay.findViewById(R.id.rl_qrsh).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crowdfundingOrderGoesToTheChosenAddressAndStaysUnpaid() throws Exception {
        String user = Shop.signIn(0);
        String home = Shop.address(user, "陈三", true);
        String office = Shop.address(user, "陈三公司", false);
        // The bundle mirrors what the crowdfunding page passes: project, tier, price, quantity and
        // the default address.
        Bundle bundle = new Bundle();
        bundle.putString("crowdfundId", "401");
        bundle.putString("hbid", "411");
        bundle.putString("name", "《山居笔记》出版众筹");
        bundle.putString("synopsis", "一本写山居四季的散文集");
        bundle.putString("imgurls", "/upload/crowd/401.png");
        bundle.putString("price", "68.00");
        bundle.putString("total", "2");
        bundle.putString("address", "广东省深圳市南山区粤海街道陈三家");
        bundle.putString("addressId", home);
        bundle.putString("mobile", "13912345678");
        bundle.putString("collect", "陈三");
        AuthorCrowedOrderActivity order = launch(AuthorCrowedOrderActivity.class, bundle);
        assertEquals("陈三", text(order, R.id.tv_shr_name));
        order.findViewById(R.id.layout_address).performClick();
        Intent toChoice = shadowOf(order).getNextStartedActivity();
        ChoiceReceiveAddressActivity choice = Robolectric.buildActivity(ChoiceReceiveAddressActivity.class, toChoice)
                .setup().get();
        // Choosing the other address updates the receiver name on the order screen.
        Shop.tapRow(choice, R.id.lv_address, "陈三公司");
        assertEquals("陈三公司", text(order, R.id.tv_shr_name));
        ((EditText) order.findViewById(R.id.et_bg_crowed)).setText("请寄到前台");
        order.findViewById(R.id.layout3).performClick();
        // Submitting starts the crowdfunding cashier for a result.
        Intent toPay = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(AuthorCrowdPayActivity.class.getName(), toPay.getComponent().getClassName());

        AuthorCrowdPayActivity pay = Robolectric.buildActivity(AuthorCrowdPayActivity.class, toPay).setup().get();
        pay.findViewById(R.id.check_zfb).performClick();
        pay.findViewById(R.id.rl_qrsh).performClick();
        // Even though payment fails, a support row has already been stored. The remark typed on
        // the order screen is what finds it.
        Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JSONObject support = stored("supports", "remarks", "请寄到前台");
        assertNotNull(support);
        assertEquals(office, support.getString("addressId"));
        assertEquals(user, support.getString("userId"));
        assertEquals("68.00", support.getString("amount"));
        // The support keeps the chosen address, the tier price 68.00 and the unpaid status "0".
        assertEquals("0", support.getString("orderstatus"));
    }

    /** Taps 提交订单 and waits for the cashier it opens. */
    private static Intent confirm(OrderDetailsActivity order) throws Exception {
        // Each call pops one earlier for-result start, such as the address chooser, so the next
        // one popped after submitting is the cashier.
        while (shadowOf(order).getNextStartedActivityForResult() != null) {
            // what the screen started before
        }
        order.findViewById(R.id.layout3).performClick();
        // Peeking leaves the start recorded until the wait ends, so the following line can still
        // pop it.
        Backend.idleUntil(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        Intent toPay = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(GoPayActivity.class.getName(), toPay.getComponent().getClassName());
        return toPay;
    }

    /** The order screen as a book's or the cart's buy button opens it, with the user's default address. */
    private static OrderDetailsActivity orderScreen(String user, String commodityId, String num) {
        // The user must already have a default address (isdefault "1"), since its fields fill the
        // bundle.
        JSONObject address = Backend.serverQuietly().store.find("addresses",
                row -> user.equals(row.getString("createBy")) && "1".equals(row.getString("isdefault")));
        Bundle bundle = orderBundle("1", commodityId, num);
        // The full address text joins the area, street and detail fields of the stored address.
        bundle.putString("address", address.getString("areaName") + address.getString("streetName") + address.getString("address"));
        bundle.putString("addressId", address.getString("id"));
        bundle.putString("mobile", address.getString("mobile"));
        bundle.putString("collect", address.getString("collect"));
        return launch(OrderDetailsActivity.class, bundle);
    }

    private static Bundle orderBundle(String total, String commodityId, String num) {
        Bundle bundle = new Bundle();
        // Every field starts empty; orderScreen overwrites the address fields afterwards.
        bundle.putInt("type", 0);
        bundle.putString("total", total);
        bundle.putString("address", "");
        bundle.putString("addressId", "");
        bundle.putString("mobile", "");
        bundle.putString("collect", "");
        // Ids starting with "3" get commodityType "0" and all others "1". So "301" gives "0" and
        // "201" gives "1".
        bundle.putString("data", "[{\"commodityId\":\"" + commodityId + "\",\"num\":\"" + num + "\",\"commodityType\":\""
                + (commodityId.startsWith("3") ? "0" : "1") + "\"}]");
        return bundle;
    }

    private static <T extends Activity> T launch(Class<T> screen, Bundle bundle) {
        // Screens read their arguments from the Bundle stored under the "bundle" extra.
        return Robolectric.buildActivity(screen, new Intent().putExtra("bundle", bundle)).setup().get();
    }
}
