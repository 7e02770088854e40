/*
 * Shared test helpers that seed the in-process backend and drive screens as a person would. signIn
 * and address add rows to the server's store tables, and stored reads a row back by the value of
 * one field. tapRow, row and texts find a list row by its visible text. pickRegion, pickStreet and
 * fillAndSave chain the picker activities: each started intent is taken from the shadow, built
 * through classOf, tapped, and its result handed back by hand.
 */
package com.example.dudao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.AddReceiveAddressActivity;
import com.example.dudao.http.User;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Server;

/** What the address, order and payment tests share: a signed-in user, and the pickers as a person uses them. */
class Shop {
    /** A new user of the backend replacement with these book coins, signed in and stored as the login. */
    static String signIn(int coins) throws Exception {
        Server server = Backend.server();
        String id = server.store.newId();
        server.store.table("users").add(new JSONObject().fluentPut("userID", id).fluentPut("mobile", "")
                .fluentPut("coins", coins));
        // The id goes both to BaseApplication and to the LoginDB table, so code reading either one
        // sees the user signed in. The saved User has only its id set.
        BaseApplication.setUserID(id);
        User stored = new User();
        stored.setUserID(id);
        new LoginDB(RuntimeEnvironment.getApplication()).saveUser(stored);
        return id;
    }

    /** An address of the user in the backend's table, as one saved earlier. */
    static String address(String userId, String collect, boolean isDefault) throws Exception {
        Server server = Backend.server();
        String id = server.store.newId();
        // The row's area and street ids go with the Nanshan and Yuehai names it holds. isDefault
        // becomes "1" or "0", and the address text is collect followed by 家.
        server.store.table("addresses").add(new JSONObject().fluentPut("id", id).fluentPut("createBy", userId)
                .fluentPut("collect", collect).fluentPut("mobile", "13912345678").fluentPut("areaId", "440305")
                .fluentPut("streetId", "440305001").fluentPut("areaName", "广东省深圳市南山区")
                .fluentPut("streetName", "粤海街道").fluentPut("address", collect + "家").fluentPut("isdefault", isDefault ? "1" : "0")
                .fluentPut("createDate", "2026-12-01 10:00:00").fluentPut("updateBy", userId)
                .fluentPut("updateDate", "2026-12-01 10:00:00").fluentPut("delFlag", "0").fluentPut("remarks", "")
                .fluentPut("createUser", "").fluentPut("replys", ""));
        return id;
    }

    static JSONObject stored(String table, String key, String value) {
        try {
            // value must not be null, because equals is called on it. Rows without the key give
            // null and never match. The checked exception is wrapped so callers, including lambdas
            // given to idleUntil, need no throws clause.
            return Backend.server().store.find(table, row -> value.equals(row.getString(key)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the list to show a row holding this text, and taps it. */
    static void tapRow(Activity screen, int listId, String text) throws Exception {
        ListView list = screen.findViewById(listId);
        // The list fills asynchronously, so the lookup is repeated after the wait. The assert then
        // names the text if it never appeared.
        Backend.idleUntil(() -> row(list, text) >= 0);
        int position = row(list, text);
        assertTrue(text + " is listed", position >= 0);
        // Clicks with a null view and uses the position as the item id.
        list.performItemClick(null, position, position);
    }

    static int row(android.widget.AbsListView list, String text) {
        // Each row's view is built fresh with a null convertView and flattened to text. The match
        // uses contains, so the first row holding the text anywhere wins. The result is -1 when
        // there is no adapter or no row matches.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Picks province, city and (where asked) district through the three lists, as the screen starts them. */
    static void pickRegion(AddReceiveAddressActivity screen, String... names) throws Exception {
        screen.findViewById(R.id.relative_layout_city).performClick();
        // The region row starts the province list for a result. Each list then starts the next
        // level, taken from its own shadow.
        Intent toProvinces = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity provinces = Robolectric.buildActivity(classOf(toProvinces), toProvinces).setup().get();
        tapRow(provinces, R.id.lv_get_provice, names[0]);
        Intent toCities = shadowOf(provinces).getNextStartedActivityForResult().intent;
        Activity cities = Robolectric.buildActivity(classOf(toCities), toCities).setup().get();
        tapRow(cities, R.id.lv_get_city, names[1]);
        // A third name adds the area list, opened from the cities screen.
        if (names.length > 2) {
            Intent toAreas = shadowOf(cities).getNextStartedActivityForResult().intent;
            Activity areas = Robolectric.buildActivity(classOf(toAreas), toAreas).setup().get();
            tapRow(areas, R.id.lv_get_area, names[2]);
            // Results are returned innermost first, so each outer screen has the inner choice
            // before its own result is read.
            shadowOf(cities).receiveResult(toAreas, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        }
        shadowOf(provinces).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(screen).receiveResult(toProvinces, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        // Drains the plain starts left on the screen, so a later getNextStartedActivity sees only
        // new ones.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the lists' own starts are done with
        }
    }

    /** Taps the street row and picks the street in the list it opens. */
    static void pickStreet(AddReceiveAddressActivity screen, String name) throws Exception {
        screen.findViewById(R.id.relative_layout_street).performClick();
        // The street list is started without a result, and the tap must finish it, as asserted.
        Intent toStreets = shadowOf(screen).getNextStartedActivity();
        Activity streets = Robolectric.buildActivity(classOf(toStreets), toStreets).setup().get();
        tapRow(streets, R.id.lv_get_street, name);
        assertTrue(streets.isFinishing());
    }

    /** Fills in a new address in Guangdong, Shenzhen, Nanshan, Yuehai street, and saves it. */
    static void fillAndSave(AddReceiveAddressActivity screen, String collect) throws Exception {
        type(screen, R.id.et_sh_name, collect);
        type(screen, R.id.et_sh_phone, "13512345678");
        pickRegion(screen, "广东省", "深圳市", "南山区");
        pickStreet(screen, "粤海街道");
        type(screen, R.id.et_detail_address, "科技园路8号");
        screen.findViewById(R.id.tv_save).performClick();
        // The address counts as saved once the screen finishes after the save request.
        Backend.idleUntil(screen::isFinishing);
    }

    /** The texts a view shows, itself and its children. */
    static String texts(View view) {
        // A TextView, which includes EditText and Button, gives its text plus "|" and stops there.
        // A ViewGroup concatenates its children in order, so two children showing 广东省 and 1 give
        // "广东省|1|". Any other view gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, or getComponent() returns null. The class is
        // loaded by that name and cast without a check.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
