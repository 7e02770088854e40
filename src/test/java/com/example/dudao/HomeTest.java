/*
 * Robolectric tests of the launcher MainActivity. They cover startup with a login saved in
 * LoginDB, the home banners and shops, and hub entries that open a login screen or the feature
 * screen depending on the signed-in user and line id. They also cover a QR scan round trip through
 * CaptureActivity and the "mine" tab before and after sign-in. home() builds the activity and
 * waits for shops and banners; tap() clicks a view and returns the class it started. current()
 * finds the banner page on screen, and frame() builds a camera preview frame containing a QR code.
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.ui.AboutOurActivity;
import com.example.dudao.activity.ui.AuthorActivity;
import com.example.dudao.activity.ui.BannerDetail;
import com.example.dudao.activity.ui.BrandShopGoodsActivity2;
import com.example.dudao.activity.ui.CaptureActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.MyOrderActivity;
import com.example.dudao.activity.ui.ReadBooksHomeActivity;
import com.example.dudao.activity.ui.SerachBooksActivity;
import com.example.dudao.activity.ui.SocialtyActivity;
import com.example.dudao.activity.ui.TravelActivity;
import com.example.dudao.activity.ui.TravelMapActivity;
import com.example.dudao.http.User;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {
    @Test
    public void theAppOpensOnHomeWithBannersShopsAndTheStoredLogin() throws Exception {
        // The signed-in user is saved to LoginDB and the in-memory user id is cleared. The assert
        // after home() then shows MainActivity restored the login from LoginDB.
        String user = Shop.signIn(0);
        User stored = new User();
        stored.setUserID(user);
        stored.setMobile("13500000000");
        stored.setNickName("老读者");
        stored.setLineId("");
        new LoginDB(RuntimeEnvironment.getApplication()).saveUser(stored);
        BaseApplication.setUserID("");
        MainActivity main = home();
        assertEquals(user, BaseApplication.getUserID());
        ListView shops = main.findViewById(R.id.lv_home_shop);
        assertEquals(2, shops.getAdapter().getCount());
        ViewPager banners = main.findViewById(R.id.cycle_view_pager);
        assertEquals(2 + 2, banners.getAdapter().getCount());

        // current() picks the banner page on screen; its click opens BannerDetail with that
        // banner's text.
        current(banners).performClick();
        Intent toBanner = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerDetail.class.getName(), toBanner.getComponent().getClassName());
        assertEquals("冬季读书月：每天读一章", toBanner.getBundleExtra("bundle").getString("itemContent"));
        // The second shop row (position 1) is the shop with id 32.
        shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
        // The shop screen is started for a result. Its shopId is a top-level extra, while the
        // title is inside the nested bundle.
        Intent toShop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BrandShopGoodsActivity2.class.getName(), toShop.getComponent().getClassName());
        assertEquals("32", toShop.getStringExtra("shopId"));
        assertEquals("古籍书坊", toShop.getBundleExtra("bundle").getString("shopTitle"));
    }

    /**
     * Covers the hub routing: signed out, the guarded entries open LoginActivity; signed in, they
     * open their screens, and travel depends on the line id.
     */
    @Test
    public void theHubOpensItsScreensAndAsksForALoginWhereNeeded() throws Exception {
        // An empty user id means signed out. Sociality, travel and notices then route to
        // LoginActivity, while bookstore, author and search open directly.
        BaseApplication.setUserID("");
        MainActivity main = home();
        assertEquals(LoginActivity.class, tap(main, R.id.layout_sociality));
        assertEquals(LoginActivity.class, tap(main, R.id.layout_travel));
        assertEquals(LoginActivity.class, tap(main, R.id.img_notice));
        assertEquals(ReadBooksHomeActivity.class, tap(main, R.id.layout_bookstore));
        assertEquals(AuthorActivity.class, tap(main, R.id.layout_author));
        assertEquals(SerachBooksActivity.class, tap(main, R.id.img_bg_serach));

        Shop.signIn(0);
        // With an empty line id, travel opens TravelActivity; once it is "801", the same tap opens
        // TravelMapActivity.
        BaseApplication.setLineId("");
        assertEquals(SocialtyActivity.class, tap(main, R.id.layout_sociality));
        assertEquals(MessagesCenterActivity.class, tap(main, R.id.img_notice));
        assertEquals(TravelActivity.class, tap(main, R.id.layout_travel));
        BaseApplication.setLineId("801");
        assertEquals(TravelMapActivity.class, tap(main, R.id.layout_travel));
    }

    @Test
    public void aScannedCodeIsShown() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.img_scan).performClick();
        Intent toScan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), toScan.getComponent().getClassName());
        // The camera permission is granted before CaptureActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();
        // The scanner's private camera field is read so the test can feed a frame to its preview
        // callback.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is sized to the camera's preview size, so the scanner reads it with the
        // dimensions it expects.
        shadowOf(camera).invokePreviewCallback(frame("读道书单：道德经", size.width, size.height));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner's result is handed back to MainActivity, which shows the decoded text as a
        // toast.
        shadowOf(main).receiveResult(toScan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("读道书单：道德经", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineShowsItsPlaceholdersThenTheProfileAndOpensItsEntries() throws Exception {
        BaseApplication.setUserID("");
        MainActivity main = home();
        main.findViewById(R.id.tab_mine).performClick();
        // The wait ends once nick_name can be found after the tab switch.
        Backend.idleUntil(() -> main.findViewById(R.id.nick_name) != null);
        assertEquals("未登录", text(main, R.id.nick_name));
        assertEquals("暂无简介", text(main, R.id.tv_intro));
        main.findViewById(R.id.layout_order).performClick();
        // Signed out, the order entry starts a login for a result; toLogin is kept so results can
        // be delivered for it twice below.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class, Shop.classOf(shadowOf(main).getNextStartedActivity()));
        assertEquals(AboutOurActivity.class, tap(main, R.id.layout_about));

        String user = Shop.signIn(0);
        stored("users", "userID", user).fluentPut("nickName", "老读者").fluentPut("imageurl", "/upload/avatar/default.png")
                .fluentPut("profile", "每天读一章");
        // A canceled login result makes the tab reload the profile, picking up the nickname and
        // intro just stored.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        Backend.idleUntil(() -> "老读者".equals(text(main, R.id.nick_name)));
        assertEquals("每天读一章", text(main, R.id.tv_intro));
        assertEquals(MyOrderActivity.class, tap(main, R.id.layout_order));
        // a user without an avatar
        stored("users", "userID", user).fluentPut("nickName", "新读者").fluentPut("imageurl", "");
        // The profile now has an empty imageurl, and the reload still fills in the new nickname.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        Backend.idleUntil(() -> "新读者".equals(text(main, R.id.nick_name)));
    }

    /** The launcher as the app starts, once the home tab's shops and banners have come. */
    private static MainActivity home() throws Exception {
        // Backend.server() is called before MainActivity is built, so the backend is in place for
        // the requests made at startup.
        Backend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup returns before the home data arrives, so the wait holds until both the shop list
        // and the banner pager have at least one item.
        Backend.idleUntil(() -> {
            ListView shops = main.findViewById(R.id.lv_home_shop);
            ViewPager banners = main.findViewById(R.id.cycle_view_pager);
            return shops.getAdapter() != null && shops.getAdapter().getCount() > 0
                    && banners.getAdapter() != null && banners.getAdapter().getCount() > 0;
        });
        return main;
    }

    /** Taps a view of the shown tab and answers which screen it opened. */
    private static Class<?> tap(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // A tap that starts nothing fails here instead of passing null to Shop.classOf.
        assertNotNull(next);
        return Shop.classOf(next);
    }

    /** The banner page on the screen. */
    private static View current(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            // Null is returned when no child matches, for example before layout.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** A camera preview frame (NV21) showing this text as a QR code on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        // The UTF-8 hint lets non-ASCII text be encoded as is.
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        // The code is 40 pixels smaller than the shorter side, leaving a 20-pixel margin. For a
        // 640x480 preview, side is 440 and the code spans pixels 20 to 459 on both axes.
        int side = Math.min(width, height) - 40;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        // NV21 holds width*height luma bytes followed by half as many chroma bytes. For 640x480
        // that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 everywhere gives white; chroma 128 in the tail is neutral, so the frame has no
        // color.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Each dark module sets luma 0 at the pixel shifted 20 rows and 20 columns into
                // the frame; light modules stay 255.
                frame[(y + 20) * width + x + 20] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
