/*
 * Robolectric tests of the receive-address screens, run against the loopback backend. Each test
 * signs in through Shop, builds the add, manager or choice activity, and drives it with clicks and
 * typing. It then checks toasts, started intents and the rows the backend stores. Requests are
 * answered on the HTTP client's threads, so every check that depends on an answer first loops in
 * Backend.idleUntil until the screen or the store shows the awaited state. The inherited AppTest
 * step drains the remaining requests before the next test starts.
 */
package com.example.dudao;

import static com.example.dudao.Shop.fillAndSave;
import static com.example.dudao.Shop.pickRegion;
import static com.example.dudao.Shop.pickStreet;
import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static com.example.dudao.Shop.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AddReceiveAddressActivity;
import com.example.dudao.activity.ui.ChoiceReceiveAddressActivity;
import com.example.dudao.activity.ui.ManagerAddressActivity;
import com.example.dudao.activity.ui.StreetListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTest {

    @Test
    public void regionAndStreetArePickedFromTheLists() throws Exception {
        Shop.signIn(0);
        AddReceiveAddressActivity screen = addScreen();
        // The three picks fill tv_address with the names joined without separators: 广东省 + 深圳市 +
        // 南山区 gives 广东省深圳市南山区.
        pickRegion(screen, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(screen, R.id.tv_address));
        pickStreet(screen, "南头街道");
        assertEquals("南头街道", text(screen, R.id.tv_street));
    }

    @Test
    public void streetRowNeedsARegionWithStreets() throws Exception {
        Shop.signIn(0);
        AddReceiveAddressActivity screen = addScreen();
        // With no region picked yet, tapping the street row only shows a toast.
        screen.findViewById(R.id.relative_layout_street).performClick();
        assertEquals("请先选择地区！", ShadowToast.getTextOfLatestToast());
        // Macau's cities answer at once, without districts, and have no streets
        pickRegion(screen, "澳门特别行政区", "澳门半岛");
        assertEquals("澳门特别行政区澳门半岛", text(screen, R.id.tv_address));
        screen.findViewById(R.id.relative_layout_street).performClick();
        // Macau has no districts, so the street row still refuses: it shows this toast, writes the
        // 暂无街道 placeholder and starts no street list, as the null started activity below proves.
        assertEquals("该地区未查询到街道信息!", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无街道", text(screen, R.id.tv_street));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void addedAddressIsStoredWithItsNamesAndListed() throws Exception {
        String user = Shop.signIn(0);
        // The add screen is built from the intent the manager's add button starts, so it gets the
        // same extras the manager sends.
        ManagerAddressActivity manager = Robolectric.buildActivity(ManagerAddressActivity.class).setup().get();
        manager.findViewById(R.id.btn_add).performClick();
        Intent toAdd = shadowOf(manager).getNextStartedActivity();
        AddReceiveAddressActivity add = Robolectric.buildActivity(AddReceiveAddressActivity.class, toAdd).setup().get();
        fillAndSave(add, "李四");
        // stored finds the addresses row whose collect field equals the receiver name that
        // fillAndSave typed.
        JSONObject row = stored("addresses", "collect", "李四");
        assertEquals(user, row.getString("createBy"));
        assertEquals("广东省深圳市南山区", row.getString("areaName"));
        assertEquals("粤海街道", row.getString("streetName"));
        assertEquals("440305001", row.getString("streetId"));
        // The manager reloads its list after the save, so the test waits for the 李四 row before
        // reading row 0 of the adapter.
        Backend.idleUntil(() -> Shop.row(manager.findViewById(R.id.lv_manager_address), "李四") >= 0);
        ListView list = manager.findViewById(R.id.lv_manager_address);
        // A listed row shows area, street and detail joined: 广东省深圳市南山区 + 粤海街道 + 科技园路8号.
        assertTrue(Shop.texts(list.getAdapter().getView(0, null, list)).contains("广东省深圳市南山区粤海街道科技园路8号"));
    }

    @Test
    public void saveChecksTheFieldsInOrder() throws Exception {
        Shop.signIn(0);
        AddReceiveAddressActivity screen = addScreen();
        // Each step holds the name, the phone and the expected toast. Validation goes name, phone
        // present, phone format, region, street, then detail. 12345678901 fails the format check,
        // while 13512345678 passes it and reaches the region check.
        String[][] steps = {
                {"", "", "收货人不能为空"},
                {"王五", "", "请输入手机号码"},
                {"王五", "12345678901", "请输入正确的手机号"},
                {"王五", "13512345678", "请选择地区"},
        };
        for (String[] step : steps) {
            // Both fields are retyped on every step, which replaces what the previous step
            // entered.
            type(screen, R.id.et_sh_name, step[0]);
            type(screen, R.id.et_sh_phone, step[1]);
            screen.findViewById(R.id.tv_save).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        pickRegion(screen, "广东省", "深圳市", "南山区");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择街道", ShadowToast.getTextOfLatestToast());
        pickStreet(screen, "粤海街道");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        // A condition that never holds makes this a plain 300 ms run of the looper, long enough
        // for any request a save might have started to land before the store is checked.
        Backend.idleUntil(() -> false, 300);
        assertNull(stored("addresses", "collect", "王五"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void editSetDefaultAndDeleteInTheManager() throws Exception {
        String user = Shop.signIn(0);
        // Seeds two addresses for the user; the last argument is the default flag, so 甲 starts as
        // the default.
        String first = Shop.address(user, "甲", true);
        String second = Shop.address(user, "乙", false);
        ManagerAddressActivity manager = Robolectric.buildActivity(ManagerAddressActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.lv_manager_address);
        // getChildAt is used below, so the wait is for two laid-out children and not only for an
        // adapter count.
        Backend.idleUntil(() -> list.getChildCount() == 2);

        // edit the second: its own district's streets are offered without picking the region again
        list.getChildAt(Shop.row(list, "乙")).findViewById(R.id.tv_bianji).performClick();
        Intent toEdit = shadowOf(manager).getNextStartedActivity();
        AddReceiveAddressActivity edit = Robolectric.buildActivity(AddReceiveAddressActivity.class, toEdit).setup().get();
        assertEquals("乙", text(edit, R.id.et_sh_name));
        edit.findViewById(R.id.relative_layout_street).performClick();
        Intent toStreets = shadowOf(edit).getNextStartedActivity();
        assertEquals(StreetListActivity.class.getName(), toStreets.getComponent().getClassName());
        assertEquals("440305", toStreets.getBundleExtra("bundle").getString("areaId"));
        pickStreet(edit, "南头街道");
        type(edit, R.id.et_detail_address, "新家");
        edit.findViewById(R.id.tv_save).performClick();
        // The edit keeps the row's id, so the test polls that same row until its address field
        // changes to 新家.
        Backend.idleUntil(() -> "新家".equals(stored("addresses", "id", second).getString("address")));
        JSONObject edited = stored("addresses", "id", second);
        assertEquals("南头街道", edited.getString("streetName"));
        assertEquals("广东省深圳市南山区", edited.getString("areaName"));
        Backend.idleUntil(() -> Shop.row(list, "新家") >= 0);

        // make the second the default: it stays so once the list has reloaded
        list.getChildAt(Shop.row(list, "乙")).findViewById(R.id.btn_check).performClick();
        // First waits for the flag to turn to 1. The extra 1.5 s of idling then lets the list
        // reload, and the checks after it show the flag survived and that 甲 lost its default.
        Backend.idleUntil(() -> "1".equals(isDefault(second)));
        Backend.idleUntil(() -> false, 1500);
        assertEquals("1", isDefault(second));
        assertEquals("0", isDefault(first));

        // delete the first
        View firstRow = list.getChildAt(Shop.row(list, "甲"));
        firstRow.findViewById(R.id.tv_delete).performClick();
        // The toast marks the end of the delete request; the store row is checked only after it.
        Backend.idleUntil(() -> "地址删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("addresses", "id", first));
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(-1, Shop.row(list, "甲"));
    }

    @Test
    public void addressListShowsItsFirstPageWhenThereAreMore() throws Exception {
        String user = Shop.signIn(0);
        // Eleven addresses are seeded, and only 收货人0 is marked as default.
        for (int i = 0; i < 11; i++) {
            Shop.address(user, "收货人" + i, i == 0);
        }
        ChoiceReceiveAddressActivity choice = Robolectric.buildActivity(ChoiceReceiveAddressActivity.class).setup().get();
        ListView list = choice.findViewById(R.id.lv_address);
        // Only ten of the eleven rows arrive, so the list shows its first page.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(Shop.texts(list.getAdapter().getView(0, null, list)).contains("收货人0"));
    }

    /**
     * Returns the isdefault field as a string; in these tests it is 1 or 0.
     */
    private static String isDefault(String id) {
        return stored("addresses", "id", id).getString("isdefault");
    }

    /** The add screen as the address manager's add button starts it. */
    private static AddReceiveAddressActivity addScreen() {
        // The screen's extras travel in a nested Bundle under the key bundle, as in the intents
        // the manager starts; mode 1 is the value this helper uses.
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        return Robolectric.buildActivity(AddReceiveAddressActivity.class, new Intent().putExtra("bundle", bundle))
                .setup().get();
    }
}
