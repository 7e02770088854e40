/*
 * Robolectric tests of the profile and settings screens, run against the in-process backend. Each
 * test signs in a user row, builds a screen, drives its views, and waits with Backend.idleUntil
 * for the asynchronous result before it checks view text, toasts or the backend's stored rows.
 * Robolectric does not run screens that a tap starts. So a test takes the started intent from the
 * shadow, builds that activity itself, and hands any result back with receiveResult. The signIn
 * helper at the bottom chooses between a mobile login ("0") and a WeChat login ("1").
 */
package com.example.dudao;

import static com.example.dudao.Shop.stored;
import static com.example.dudao.Shop.tapRow;
import static com.example.dudao.Shop.text;
import static com.example.dudao.Shop.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.dudao.activity.ui.BoundPhoneActivity;
import com.example.dudao.activity.ui.GetCityActivity;
import com.example.dudao.activity.ui.GetProviceActivity;
import com.example.dudao.activity.ui.GoBoundPhoneActivity;
import com.example.dudao.activity.ui.MessageSetActivity;
import com.example.dudao.activity.ui.ModBoundPhoneActivity;
import com.example.dudao.activity.ui.ModifyNickNameActivity;
import com.example.dudao.activity.ui.ModifyRemarkActivity;
import com.example.dudao.activity.ui.ModifySignatureActivity;
import com.example.dudao.activity.ui.PrivacyActivity;
import com.example.dudao.activity.ui.SetActivity;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Test
    public void settingsShowTheProfileFromTheServer() throws Exception {
        // signIn has already set a nickname, avatar and sex. These puts overwrite some of them
        // before the screen loads, so the screen must show the new values. The empty profile and
        // mobile exercise the fallback texts.
        JSONObject user = signIn("0");
        user.fluentPut("nickName", "老读者").fluentPut("profile", "").fluentPut("sex", "m").fluentPut("mobile", "")
                .fluentPut("location", "北京市、北京市");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The screen fills its views only after the backend answers, so the test waits for the
        // nickname before asserting anything.
        Backend.idleUntil(() -> "老读者".equals(text(set, R.id.my_nickname)));
        assertEquals("老读者", text(set, R.id.my_nickname));
        // An empty profile shows the placeholder signature, "m" shows as male, and an empty mobile
        // shows the not-bound text.
        assertEquals("暂无签名", text(set, R.id.my_signature));
        assertEquals("男", text(set, R.id.my_sex));
        assertEquals("北京市、北京市", text(set, R.id.tv_tv_my_locality));
        assertEquals("未绑定", text(set, R.id.tv_tel));
    }

    @Test
    public void avatarFromTheAlbumOrTheCameraIsUploaded() throws Exception {
        JSONObject user = signIn("0");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Waiting for any nickname makes sure the profile load has finished before the avatar
        // popup is used.
        Backend.idleUntil(() -> !"".equals(text(set, R.id.my_nickname)));

        // album: the gallery's content Uri leads to the picked image's file
        File picked = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        // With this cursor registered for the Uri, the screen's MediaStore DATA query on the
        // returned Uri resolves to the PNG just written.
        Uri uri = Uri.parse("content://gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{picked.getPath()}});
        shadowOf(set.getContentResolver()).setCursor(uri, cursor);
        popupButton(set, R.id.item_popupwindows_Photo);
        Intent toAlbum = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, toAlbum.getAction());
        // Returning the Uri as the picker's result makes the screen read and upload the image. The
        // wait ends once the row's imageurl leaves the default path that signIn set.
        shadowOf(set).receiveResult(toAlbum, Activity.RESULT_OK, new Intent().setData(uri));
        Backend.idleUntil(() -> !"/upload/avatar/default.png".equals(user.getString("imageurl")));
        String fromAlbum = user.getString("imageurl");
        assertTrue(fromAlbum.startsWith("/upload/avatar/"));
        // The stored upload begins with 0xFF 0xD8, the JPEG start-of-image marker, so the picked
        // PNG is stored as JPEG.
        byte[] jpeg = (byte[]) stored("uploads", "path", fromAlbum).get("bytes");
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // camera: it writes where the content Uri it is handed points
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        popupButton(set, R.id.item_popupwindows_camera);
        Intent toCamera = shadowOf(set).getNextStartedActivityForResult().intent;
        Uri output = toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera result below carries no data Intent. The picture is therefore written first
        // to image.png in the external cache directory, where the upload is expected to find it.
        image(new File(set.getExternalCacheDir(), "image.png"));
        shadowOf(set).receiveResult(toCamera, Activity.RESULT_OK, null);
        // Success means a new avatar path that differs from the album upload's path.
        Backend.idleUntil(() -> !fromAlbum.equals(user.getString("imageurl")));
        assertTrue(user.getString("imageurl").startsWith("/upload/avatar/"));
        assertFalse(fromAlbum.equals(user.getString("imageurl")));
    }

    @Test
    public void wechatUserMayNotChangeAvatarOrNickname() throws Exception {
        // "1" marks a WeChat login, which is barred from editing avatar and nickname.
        signIn("1");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Drains the activities started when the screen opened, so none of them is mistaken for
        // one started by the taps below.
        while (shadowOf(set).getNextStartedActivity() != null) {
            // the storage permission asked on opening
        }
        set.findViewById(R.id.Layout_photo).performClick();
        assertEquals("当前登陆状态不能修改头像", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.Layout_nick_name).performClick();
        assertEquals("当前登陆状态不能修改昵称", ShadowToast.getTextOfLatestToast());
        // Besides showing a toast, neither tap may start an editing screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nicknameAndSignatureAreCheckedThenSaved() throws Exception {
        JSONObject user = signIn("0");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Backend.idleUntil(() -> !"".equals(text(set, R.id.my_nickname)));
        set.findViewById(R.id.Layout_nick_name).performClick();
        // next builds whatever activity the tap started, which here is the nickname editor.
        ModifyNickNameActivity nick = (ModifyNickNameActivity) next(set);
        // An empty nickname and then an 11-character one are each refused with a toast at once,
        // with no wait.
        type(nick, R.id.et_signature, "");
        nick.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.et_signature, "一二三四五六七八九十一");
        nick.findViewById(R.id.tv_save).performClick();
        assertEquals("昵称不能超过10个字！", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.et_signature, "新名字");
        nick.findViewById(R.id.tv_save).performClick();
        // A valid name is saved on the backend, and the editor finishes once that request returns.
        Backend.idleUntil(nick::isFinishing);
        assertEquals("新名字", user.getString("nickName"));

        set.findViewById(R.id.Layout_signature).performClick();
        ModifySignatureActivity signature = (ModifySignatureActivity) next(set);
        // A lone space gets the same empty-field toast as no text at all.
        type(signature, R.id.et_signature, " ");
        signature.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写个性签名！", ShadowToast.getTextOfLatestToast());
        // 31 characters is one more than the 30-character limit that the toast names.
        type(signature, R.id.et_signature, "长".repeat(31));
        signature.findViewById(R.id.tv_save).performClick();
        assertEquals("个性签名不能超过30个字！", ShadowToast.getTextOfLatestToast());
        // The stored profile has no line break; it holds the two parts joined together.
        type(signature, R.id.et_signature, "读书\n使人明智");
        signature.findViewById(R.id.tv_save).performClick();
        Backend.idleUntil(signature::isFinishing);
        assertEquals("读书使人明智", user.getString("profile"));

        // back on the settings screen the profile is loaded again
        Robolectric.buildActivity(SetActivity.class).setup().get();
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        Backend.idleUntil(() -> "新名字".equals(text(again, R.id.my_nickname)));
        assertEquals("读书使人明智", text(again, R.id.my_signature));
    }

    @Test
    public void sexAndLocationAreChosenAndStored() throws Exception {
        JSONObject user = signIn("0");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Backend.idleUntil(() -> !"".equals(text(set, R.id.my_nickname)));
        // The sex row opens a popup window, not an activity, so its button is found through the
        // latest popup.
        set.findViewById(R.id.Layout_sex).performClick();
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sex.getContentView().findViewById(R.id.pop_woman).performClick();
        // The woman choice shows as 女 and is stored as "f", matching the "m" to 男 mapping in the
        // first test.
        Backend.idleUntil(() -> "女".equals(text(set, R.id.my_sex)));
        assertEquals("f", user.getString("sex"));

        set.findViewById(R.id.Layout_locality).performClick();
        // The province and city lists are for-result activities, built here from the intents the
        // screens started.
        Intent toProvinces = shadowOf(set).getNextStartedActivityForResult().intent;
        GetProviceActivity provinces = Robolectric.buildActivity(GetProviceActivity.class, toProvinces).setup().get();
        tapRow(provinces, R.id.lv_get_provice, "广东省");
        Intent toCities = shadowOf(provinces).getNextStartedActivityForResult().intent;
        GetCityActivity cities = Robolectric.buildActivity(GetCityActivity.class, toCities).setup().get();
        tapRow(cities, R.id.lv_get_city, "广州市");
        // Results go back innermost first. The city result reaches the province screen before that
        // screen's own result is read and passed to settings, which then shows and stores province
        // and city joined by 、.
        shadowOf(provinces).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(set).receiveResult(toProvinces, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        Backend.idleUntil(() -> "广东省、广州市".equals(text(set, R.id.tv_tv_my_locality)));
        assertEquals("广东省、广州市", user.getString("location"));
    }

    @Test
    public void phoneIsBoundWithTheCodeThenChanged() throws Exception {
        JSONObject user = signIn("0");
        user.put("mobile", "");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The not-bound text is expected because mobile was emptied above.
        Backend.idleUntil(() -> "未绑定".equals(text(set, R.id.tv_tel)));
        set.findViewById(R.id.Layout_phone).performClick();
        BoundPhoneActivity bound = (BoundPhoneActivity) next(set);
        bound.findViewById(R.id.rl_bound_tel).performClick();
        // Binding happens in a screen that the bound-phone screen starts for a result.
        Intent toBind = shadowOf(bound).getNextStartedActivityForResult().intent;
        GoBoundPhoneActivity bind = Robolectric.buildActivity(GoBoundPhoneActivity.class, toBind).setup().get();
        String mobile = newMobile();
        type(bind, R.id.et_bound_tel, mobile);
        bind.findViewById(R.id.tv_get_code).performClick();
        Backend.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The typed code is chosen to differ from the stored one: "000001" if the code is
        // "000000", otherwise "000000". The backend must therefore refuse it.
        type(bind, R.id.et_code, "000000".equals(code(mobile)) ? "000001" : "000000");
        bind.findViewById(R.id.rl_commit).performClick();
        Backend.idleUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // The real code from the backend's codes table then succeeds. The bind screen finishes,
        // and the user row holds the new number.
        type(bind, R.id.et_code, code(mobile));
        bind.findViewById(R.id.rl_commit).performClick();
        Backend.idleUntil(bind::isFinishing);
        assertEquals("绑定手机成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, user.getString("mobile"));

        // change it: the old password first
        BaseApplication.setUserPwd("pw0001");
        ModBoundPhoneActivity change = Robolectric.buildActivity(ModBoundPhoneActivity.class).setup().get();
        String other = newMobile();
        type(change, R.id.et_old_psw, "wrong");
        type(change, R.id.et_bound_tel, other);
        // A wrong old password is refused at once, even with a number and a code filled in, so no
        // wait is needed before reading the toast.
        type(change, R.id.et_code, "123456");
        change.findViewById(R.id.rl_commit).performClick();
        assertEquals("输入的旧密码错误！", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_psw, "pw0001");
        change.findViewById(R.id.tv_get_code).performClick();
        // Waits until the backend has stored a code for the new number, then submits that code.
        Backend.idleUntil(() -> code(other) != null);
        type(change, R.id.et_code, code(other));
        change.findViewById(R.id.rl_commit).performClick();
        Backend.idleUntil(change::isFinishing);
        assertEquals("修改绑定手机成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(other, user.getString("mobile"));
    }

    @Test
    public void switchesLoadFromTheServerAndATapStoresThem() throws Exception {
        JSONObject user = signIn("0");
        // With participant at "2", its switch shows off, as checked below. A tap stores "1" and
        // turns the switch on, so "2" pairs with off.
        user.put("participant", "2");
        MessageSetActivity messages = Robolectric.buildActivity(MessageSetActivity.class).setup().get();
        com.example.dudao.view.ToggleButton messageSwitch = messages.findViewById(R.id.message_sbtn);
        // The message switch loads as on, and a tap stores "2" for acceptMessage.
        Backend.idleUntil(messageSwitch::isToggleOn);
        messageSwitch.performClick();
        Backend.idleUntil(() -> "2".equals(user.getString("acceptMessage")));
        assertEquals("2", user.getString("acceptMessage"));

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        com.example.dudao.view.ToggleButton recommend = privacy.findViewById(R.id.ts_friend_sbtn);
        com.example.dudao.view.ToggleButton participant = privacy.findViewById(R.id.pm_sbtn);
        // Once recommend shows on, the privacy settings have loaded from the server.
        Backend.idleUntil(recommend::isToggleOn);
        assertFalse(participant.isToggleOn());
        participant.performClick();
        Backend.idleUntil(() -> "1".equals(user.getString("participant")));
        recommend.performClick();
        Backend.idleUntil(() -> "2".equals(user.getString("recommend")));
        assertEquals("2", user.getString("recommend"));
        assertTrue(participant.isToggleOn());
    }

    @Test
    public void friendRemarkIsSaved() throws Exception {
        JSONObject user = signIn("0");
        // A friends row for this owner and friend "2" is seeded. After saving, it is found again
        // by ownerId to read the remark.
        Backend.server().store.table("friends").add(new JSONObject().fluentPut("ownerId", user.getString("userID"))
                .fluentPut("friendId", "2").fluentPut("remark", ""));
        Bundle bundle = new Bundle();
        bundle.putString("nickName", "书友");
        bundle.putString("firendId", "2");
        ModifyRemarkActivity remark = Robolectric.buildActivity(ModifyRemarkActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // An empty remark is refused with a toast at once.
        type(remark, R.id.et_signature, "");
        remark.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入备注！", ShadowToast.getTextOfLatestToast());
        type(remark, R.id.et_signature, "大学同学");
        remark.findViewById(R.id.tv_save).performClick();
        Backend.idleUntil(remark::isFinishing);
        assertEquals("大学同学", stored("friends", "ownerId", user.getString("userID")).getString("remark"));
    }

    @Test
    public void logOutClearsTheStoredUser() throws Exception {
        signIn("0");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.btn_exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog signs the user out and finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(set::isFinishing);
        assertTrue(set.isFinishing());
        // Both the in-memory user id and the id saved in LoginDB become empty.
        assertEquals("", BaseApplication.getUserID());
        assertEquals("", new LoginDB(set).getUser().getUserID());

        // With no user signed in, the exit button shows a toast and the screen stays open.
        SetActivity signedOut = Robolectric.buildActivity(SetActivity.class).setup().get();
        signedOut.findViewById(R.id.btn_exit).performClick();
        assertEquals("您还没有登录，请先登录再退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(signedOut.isFinishing());
    }

    /** A user who signed in by mobile ("0") or WeChat ("1"). */
    private static JSONObject signIn(String loginType) throws Exception {
        // The profile tests need no book coins, so zero is passed.
        String id = Shop.signIn(0);
        BaseApplication.setLoginType(loginType);
        // Returns the users row with a password, nickname, default avatar path and sex "0" set.
        // Tests change these fields to seed the screens and read them to see what was saved.
        return stored("users", "userID", id).fluentPut("password", "pw0001").fluentPut("nickName", "读友")
                .fluentPut("imageurl", "/upload/avatar/default.png").fluentPut("sex", "0");
    }

    private static void popupButton(SetActivity set, int id) {
        // Tapping the photo row opens a popup, and id selects the album or camera button inside
        // it.
        set.findViewById(R.id.Layout_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static Activity next(Activity from) throws Exception {
        // Takes the next activity the screen started and builds it with that same intent, so the
        // new screen sees its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Shop.classOf(intent), intent).setup().get();
    }

    private static File image(File file) throws Exception {
        // A solid-colour 40×30 bitmap is written as PNG. The parent directory is created first,
        // and the file is asserted to be non-empty.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(Files.size(file.toPath()) > 0);
        return file;
    }

    private static String code(String mobile) {
        JSONObject row = stored("codes", "mobile", mobile);
        // Returns null when the backend holds no code row for the number, which lets callers wait
        // for a code to appear.
        return row == null ? null : row.getString("code");
    }

    private static String newMobile() {
        // nextInt(100000000) gives 0 to 99999999, and %08d pads it to eight digits. For example,
        // 4521 becomes "13700004521", so the result always has 11 digits.
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }
}
