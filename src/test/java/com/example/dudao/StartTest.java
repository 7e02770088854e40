/*
 * Starts the app from its manifest and checks the first screen and the signed-in-elsewhere dialog.
 * The launcher test asks the package manager for the launch intent and builds that activity. It
 * then waits for the home shop list and the banner pager to get adapters, collects every shown
 * text from the window, and prints what it found before it asserts on the tabs. The conflict test
 * builds MainActivity directly with the conflict extra and follows the dialog's button to
 * LoginActivity.
 */
package com.example.dudao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.bean.HomeShopInfo;
import com.example.dudao.util.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** The start: the application and the launcher as the manifest names them. */
    @Test
    public void launcherOpensWithItsTabs() throws Exception {
        // The backend is started before the launcher is built, so the home screen's requests have
        // a server to reach.
        Backend.server();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // The activity class comes from the manifest's launch intent, so the test fails if the
        // launcher stops being MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        ListView shops = activity.findViewById(R.id.lv_home_shop);
        ViewPager banners = activity.findViewById(R.id.cycle_view_pager);
        // Both the shop list and the banner pager are filled from the server, and nothing is read
        // until each has an adapter.
        Backend.idleUntil(() -> shops.getAdapter() != null && banners.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("first screen: " + texts);
        List<String> shopTitles = new ArrayList<>();
        for (int i = 0; i < shops.getAdapter().getCount(); i++) {
            shopTitles.add(((HomeShopInfo) shops.getAdapter().getItem(i)).getTitle());
        }
        // These values are only printed: the banner figure subtracts 2 from the adapter's count
        // and is never asserted.
        System.out.println("home shops from the server: " + shopTitles + "; banners: " + (banners.getAdapter().getCount() - 2));
        // The backend serves two home shops.
        assertEquals(2, shopTitles.size());
        assertTrue(activity instanceof MainActivity);
        assertTrue(texts.containsAll(List.of("首页", "读道TV", "我的")));
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        // Clicking the mine tab must move the selection to it.
        activity.findViewById(R.id.tab_mine).performClick();
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
    }

    /** Signed in elsewhere: the application restarts the launcher with "conflict", which asks to log in again. */
    @Test
    public void conflictExtraShowsTheSignedInElsewhereDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("conflict", true);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The dialog is created while MainActivity starts, so it is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_enter).performClick();
        // bt_enter closes the dialog, and the next started activity must be LoginActivity.
        assertEquals(false, dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks the view tree depth first and adds the text of every shown TextView, including
     * buttons, since they extend TextView; hidden views are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
