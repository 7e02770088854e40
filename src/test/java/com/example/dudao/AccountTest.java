/*
 * Robolectric tests that drive the login, register and forgot-password screens against the server
 * from Backend. They check toasts, the rows in its store's "users" and "codes" tables, and the
 * signed-in state kept by BaseApplication and LoginDB. Every test uses a newly drawn random mobile
 * number, so rows left by other tests are unlikely to match. Steps that need a server reply wait
 * through Backend.idleUntil before asserting.
 */
package com.example.dudao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ForgotPasswordActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.RegisterActivity;
import com.example.dudao.activity.ui.MyWalletActivity;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // The signed-out user ID is "", and the tests later compare against that value.
        BaseApplication.setUserID("");
    }

    @Test
    public void registerWithTheCodeFromTheServer() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link on the login screen must open RegisterActivity; its intent is then
        // used to build that screen.
        login.findViewById(R.id.tv_login_zhzc).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        String mobile = newMobile();
        register(next, mobile, "secret1");
        assertEquals("注册成功，请登录账户！", ShadowToast.getTextOfLatestToast());
        JSONObject user = user(mobile);
        assertNotNull(user);
        // The password is stored in the user row exactly as it was typed.
        assertEquals("secret1", user.getString("password"));
    }

    @Test
    public void registerChecksSendNothing() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = newMobile();
        screen.findViewById(R.id.tv_register_fsyzm).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_register_name, "12345");
        screen.findViewById(R.id.tv_register_fsyzm).performClick();
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_register_name, mobile);
        type(screen, R.id.et_register_pwd, "123456");
        type(screen, R.id.et_register_mm, "abc");
        type(screen, R.id.et_register_qrm, "abd");
        screen.findViewById(R.id.rl_register_zcyz).performClick();
        assertEquals("确认码不正确", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_register_qrm, "abc");
        screen.findViewById(R.id.rl_register_zcyz).performClick();
        assertEquals("请确认相关决定", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this idles up to the limit of 300, giving any stray
        // request time to reach the server.
        Backend.idleUntil(() -> false, 300);
        assertNull(server.store.find("codes", row -> mobile.equals(row.getString("mobile"))));
        assertNull(user(mobile));
    }

    @Test
    public void registerWithAWrongCodeShowsTheServersMessage() throws Exception {
        String mobile = newMobile();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.et_register_name, mobile);
        // On this screen et_register_pwd is the verification code field, and et_register_mm and
        // et_register_qrm hold the password and its confirmation. No code was requested for this
        // mobile, so the server rejects it.
        type(screen, R.id.et_register_pwd, "000000x");
        type(screen, R.id.et_register_mm, "abc");
        type(screen, R.id.et_register_qrm, "abc");
        ((CheckBox) screen.findViewById(R.id.ty_savePasswordCB)).setChecked(true);
        screen.findViewById(R.id.rl_register_zcyz).performClick();
        Backend.idleUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(user(mobile));
    }

    @Test
    public void loginStoresTheUserAndRemembersThePassword() throws Exception {
        String mobile = newMobile();
        register(new Intent(), mobile, "pw1234");

        // signed in elsewhere: the launcher's dialog sends the user to LoginActivity
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conflict", true)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_enter).performClick();
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        logIn(login, mobile, "pw1234");
        // The coin pop-up comes only after the server replies, so its appearance marks the login
        // as done.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        String userID = user(mobile).getString("userID");
        assertEquals(userID, new LoginDB(login).getUser().getUserID());
        assertEquals(userID, BaseApplication.getUserID());
        assertEquals(mobile, BaseApplication.getMobile());
        // the first login gives coins: the pop-up leads to the wallet
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.rel_go_look).performClick();
        assertTrue(login.isFinishing());
        assertEquals(MyWalletActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The first login credited 10 coins to the user row.
        assertEquals(10, user(mobile).getIntValue("coins"));

        // next time the fields are filled, and a second login closes the screen at once
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(mobile, ((EditText) again.findViewById(R.id.et_login_name)).getText().toString());
        assertEquals("pw1234", ((EditText) again.findViewById(R.id.et_login_pwd)).getText().toString());
        again.findViewById(R.id.rl_login_dl).performClick();
        Backend.idleUntil(again::isFinishing);
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginFailuresShowTheServersMessageAndStoreNothing() throws Exception {
        String mobile = newMobile();
        register(new Intent(), mobile, "right1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, mobile, "wrong1");
        Backend.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A mobile that was never registered gives the server's unknown-number message instead of
        // the wrong-password one.
        logIn(login, newMobile(), "right1");
        Backend.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A failed login leaves both the in-memory and the stored user ID at "".
        assertEquals("", BaseApplication.getUserID());
        assertEquals("", new LoginDB(login).getUser().getUserID());
        // An empty name is caught on the screen before any request, so the toast can be checked at
        // once.
        type(login, R.id.et_login_name, "");
        login.findViewById(R.id.rl_login_dl).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String mobile = newMobile();
        register(new Intent(), mobile, "old111");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wjmm).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        type(forgot, R.id.et_forgot_name, mobile);
        forgot.findViewById(R.id.tv_forgot_fsyzm).performClick();
        // et_forgot_pwd takes the code that the server stored for this mobile.
        type(forgot, R.id.et_forgot_pwd, codeSentTo(mobile));
        type(forgot, R.id.et_forgot_mm, "new222");
        type(forgot, R.id.et_forgot_qrm, "new222");
        forgot.findViewById(R.id.rl_forgot_zcyz).performClick();
        Backend.idleUntil(forgot::isFinishing);
        assertEquals("修改成功，请登录账户！", ShadowToast.getTextOfLatestToast());

        // The old password must now fail and the new one succeed, which shows the server row was
        // updated.
        logIn(login, mobile, "old111");
        Backend.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        logIn(login, mobile, "new222");
        Backend.idleUntil(() -> !"".equals(BaseApplication.getUserID()));
        assertEquals(user(mobile).getString("userID"), BaseApplication.getUserID());
    }

    @Test
    public void wechatSignInThatDidNotHappenSaysSo() {
        for (Class<? extends Activity> screen : List.of(LoginActivity.class, RegisterActivity.class)) {
            // Toasts are cleared for each screen, so showedToast sees only this screen's toasts.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.wechat).performClick();
            // Running the main looper delivers the toasts that the tap posted.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Both toasts are expected: a failure toast first, then the latest one asking for
            // WeChat to be installed.
            assertTrue(ShadowToast.showedToast("获取失败"));
            assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
            assertEquals("", BaseApplication.getUserID());
        }
    }

    /** Registers through RegisterActivity: code from the server, passwords, agreement, submit. */
    private void register(Intent intent, String mobile, String password) throws Exception {
        // The intent lets a caller continue from the screen the login link opened. A bare Intent
        // starts the screen directly.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(screen, R.id.et_register_name, mobile);
        screen.findViewById(R.id.tv_register_fsyzm).performClick();
        type(screen, R.id.et_register_pwd, codeSentTo(mobile));
        type(screen, R.id.et_register_mm, password);
        type(screen, R.id.et_register_qrm, password);
        ((CheckBox) screen.findViewById(R.id.ty_savePasswordCB)).setChecked(true);
        screen.findViewById(R.id.rl_register_zcyz).performClick();
        // The screen finishes only after the server accepts the registration.
        Backend.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    private void logIn(Activity login, String mobile, String password) {
        type(login, R.id.et_login_name, mobile);
        type(login, R.id.et_login_pwd, password);
        login.findViewById(R.id.rl_login_dl).performClick();
    }

    private String codeSentTo(String mobile) throws Exception {
        // The code row appears only once the server has handled the send-code request, so the
        // helper waits for it before reading it.
        Backend.idleUntil(() -> server.store.find("codes", row -> mobile.equals(row.getString("mobile"))) != null);
        return server.store.find("codes", row -> mobile.equals(row.getString("mobile"))).getString("code");
    }

    private JSONObject user(String mobile) {
        return server.store.find("users", row -> mobile.equals(row.getString("mobile")));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String newMobile() {
        // Gives 11 digits: "139" plus the random number zero-padded to 8 digits. For example, 42
        // gives "13900000042".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }
}
