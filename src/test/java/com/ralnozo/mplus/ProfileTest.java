/*
 * Drives the member profile, the me tab and the settings screen in Robolectric against the stub
 * server. Each change is checked on screen and in two stores: the member the server returns on a
 * fresh login, and the copy saved under the "user" preference. openProfile seeds a cinema, logs in
 * and follows the me tab's head row into MineInfoActivity, and openSecurity builds on it for the
 * password screen. serverMember and savedMember give the two stored views that the tests compare
 * with the UI. GloableParams and SPUtils carry the member between the app's screens and these
 * checks.
 */
package com.ralnozo.mplus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.ui.activity.H5Activity;
import com.ralnozo.mplus.ui.activity.LoginActivity;
import com.ralnozo.mplus.ui.activity.MineAddressListActivity;
import com.ralnozo.mplus.ui.activity.MineChangeNameActivity;
import com.ralnozo.mplus.ui.activity.MineChangePasswordActivity;
import com.ralnozo.mplus.ui.activity.MineFollowActivity;
import com.ralnozo.mplus.ui.activity.MineHistoryActivity;
import com.ralnozo.mplus.ui.activity.MineInfoActivity;
import com.ralnozo.mplus.ui.activity.MineMoneyActivity;
import com.ralnozo.mplus.ui.activity.MineOrderListActivity;
import com.ralnozo.mplus.ui.activity.MineQrCodeActivity;
import com.ralnozo.mplus.ui.activity.MineSettingActivity;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.ralnozo.mplus.LoginTest.click;
import static com.ralnozo.mplus.LoginTest.meTab;
import static com.ralnozo.mplus.LoginTest.startedClass;
import static com.ralnozo.mplus.LoginTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, the "me" tab and the settings. */
public class ProfileTest extends AppTest {

    /** From the start, logged in: "me" tab, then its head opens the profile. */
    static ActivityController<MineInfoActivity> openProfile() {
        // The cinema is seeded and the member logged in before MainActivity launches, so the head
        // row opens the profile and not the login screen that a logged-out tab starts.
        LoginTest.seedCinema();
        login();
        MainActivity main = launch(MainActivity.class, null);
        click(meTab(main), R.id.ll_head);
        // The head row only starts an intent, so the profile is built from that same intent and
        // gets whatever extras the main screen attached.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(MineInfoActivity.class.getName(), i.getComponent().getClassName());
        // setup runs create, start and resume, and settle then lets the profile's loading finish
        // before callers read its rows.
        ActivityController<MineInfoActivity> c = Robolectric.buildActivity(MineInfoActivity.class, i).setup();
        settle();
        return c;
    }

    /**
     * The profile's password row leads to MineChangePasswordActivity, and the profile stays behind
     * it.
     */
    static MineChangePasswordActivity openSecurity() {
        MineInfoActivity info = openProfile().get();
        click(info, R.id.ll_password);
        return next(info, MineChangePasswordActivity.class);
    }

    /** The member as the server now sends it at login. */
    static User serverMember() {
        // Logs in again with the fixed test credentials, so the answer shows what the server
        // stores now and not the app's cached member.
        Map<String, String> p = new HashMap<>();
        p.put("memberPhone", PHONE);
        p.put("memberPassword", PASSWORD);
        return JSONUtils.string2Bean2(post(Api.MEMBER_LOGIN, p), User.class);
    }

    static User savedMember() {
        // Reads the JSON saved under the "user" preference, with an empty string as the default
        // when nothing is saved.
        return JSONUtils.string2Bean2((String) SPUtils.get("user", ""), User.class);
    }

    @Test
    public void profileShowsMemberOpensAddressesAndUploadsAGalleryAvatarUnderTheSentId() throws Exception {
        MineInfoActivity info = openProfile().get();
        // Each expected text is also the assertion message, so a failure names the text that is
        // missing.
        for (String t : new String[]{"影迷小王", "男", "未选择", "138****0000"}) assertTrue(t, shows(info, t));
        click(info, R.id.ll_address);
        next(info, MineAddressListActivity.class);
        click(info, R.id.ll_head);
        // The avatar chooser is a dialog, and its bt_goLoc button starts a picker for a result,
        // which is the gallery path this test follows.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.bt_goLoc).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // A 5x5 PNG is registered as the content of a media URI, so when the app reads the picked
        // image it gets exactly these bytes.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(5, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(info.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Answers the picker's own request with RESULT_OK and the URI as data, as a gallery choice
        // would.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> "修改成功".equals(lastToast()));
        String head = GloableParams.user.getMemberHeadImg();
        // The server names the upload head/IMG, then digits, then .jpg. The app must keep that
        // same id in memory, in the server's member and in the saved copy.
        assertTrue(head, head.matches("head/IMG\\d+\\.jpg"));
        assertEquals(head, serverMember().getMemberHeadImg());
        assertEquals(head, savedMember().getMemberHeadImg());
        // The image loader caches the bitmap under HOST_PIC plus the id, so a cache entry shows
        // that the avatar view asked for the new picture.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(Api.HOST_PIC + head, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        java.io.ByteArrayOutputStream shown = new java.io.ByteArrayOutputStream(); // the picture served under the id
        // Downloads HOST_PIC plus the id byte by byte, so that the comparison below proves the
        // server holds the uploaded bytes unchanged under that id.
        try (java.io.InputStream in = new java.net.URL(Api.HOST_PIC + head).openStream()) {
            for (int b; (b = in.read()) >= 0; ) shown.write(b);
        }
        assertArrayEquals(png.toByteArray(), shown.toByteArray());
    }

    @Test
    public void nicknameSexAndBirthdayAreSentAndKeptTheBirthdayOnlyOnce() {
        MineInfoActivity info = openProfile().get();
        click(info, R.id.ll_name);
        MineChangeNameActivity n = next(info, MineChangeNameActivity.class);
        type(n, R.id.edit_name, "新昵称");
        click(n, R.id.btn_ok);
        // giveBack returns the name screen's result to the profile, and that result is what
        // updates the nickname row.
        LoginTest.giveBack(info, n);
        waitFor(() -> shows(info, "新昵称"));
        click(info, R.id.ll_sex);
        // In the sex dialog, bt_goLoc picks the option stored as "2", which the checks at the end
        // read back.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.bt_goLoc).performClick();
        waitFor(() -> shows(info, "女"));
        click(info, R.id.ll_brithday);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 4 is May and the row shows 1990-5-20, without
        // zero padding.
        dp.updateDate(1990, 4, 20);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(info, "1990-5-20"));
        // A second tap must open no new picker: the latest dialog is still dp, and a toast says
        // the birthday cannot be changed once confirmed.
        click(info, R.id.ll_brithday);
        assertSame(dp, ShadowDialog.getLatestDialog());
        assertEquals("生日一旦确认不可修改", lastToast());
        // Every field is read from both the server's member and the saved copy, so a change that
        // is shown but never sent or never saved fails.
        for (User u : new User[]{serverMember(), savedMember()}) {
            assertEquals("新昵称", u.getMemberName());
            assertEquals("2", u.getMemberSex());
            assertEquals("1990-5-20", u.getMemberBirthday());
        }
    }

    @Test
    public void meTabLoggedOutSendsEveryRowButSettingsToLogin() {
        // There is no login call here, so the tab shows the login prompt.
        LoginTest.seedCinema();
        MainActivity main = launch(MainActivity.class, null);
        View me = meTab(main);
        assertTrue(texts(me).contains("请登录"));
        // Each of these six rows needs a member, and each tap is checked against the login screen
        // before the next one.
        for (int id : new int[]{R.id.ll_head, R.id.ll_history, R.id.ll_order, R.id.ll_follow, R.id.ll_qrcode, R.id.ll_money}) {
            me.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), startedClass(main));
        }
        // Settings is the only row that opens without a member.
        me.findViewById(R.id.ll_setting).performClick();
        assertEquals(MineSettingActivity.class.getName(), startedClass(main));
    }

    @Test
    public void meTabLoggedInShowsMemberAvatarWalletMarkAndOpensItsRows() {
        LoginTest.seedCinema();
        Map<String, String> p = new HashMap<>();
        // The voucher is bound and the head image set on the server before login, so the login
        // answer already carries both.
        p.put("memberCode", "M0001");
        p.put("voucherCode", "V9000001");
        p.put("memberHeadImg", "head/me.jpg");
        post(Api.VOUCHER_BIND, p);
        post(Api.MEMBER_MEMBER, p);
        login();
        MainActivity main = launch(MainActivity.class, null);
        View me = meTab(main);
        assertTrue(texts(me).contains("影迷小王"));
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(Api.HOST_PIC + "head/me.jpg", ImageLoader.getInstance().getMemoryCache()).isEmpty());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_brithday_tag).getVisibility());
        // The wallet arrow's left padding changes after the view is first laid out, so the test
        // waits for it instead of reading it at once.
        waitFor(() -> me.findViewById(R.id.iv_money_arrow).getPaddingLeft() > 0);
        // Pairs each row id with the screen it must start, and checks them in order against the
        // next started activity.
        Object[][] rows = {{R.id.ll_head, MineInfoActivity.class}, {R.id.ll_history, MineHistoryActivity.class},
                {R.id.ll_order, MineOrderListActivity.class}, {R.id.ll_follow, MineFollowActivity.class},
                {R.id.ll_setting, MineSettingActivity.class}, {R.id.ll_money, MineMoneyActivity.class},
                {R.id.ll_qrcode, MineQrCodeActivity.class}};
        for (Object[] r : rows) {
            me.findViewById((Integer) r[0]).performClick();
            assertEquals(((Class<?>) r[1]).getName(), startedClass(main));
        }
        // When codePayIsH5 is set in the h5_flags preference, the QR row opens H5Activity instead,
        // with the member code in its URL.
        SPUtils.put("h5_flags", "{\"codePayIsH5\":true}");
        me.findViewById(R.id.ll_qrcode).performClick();
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra(H5Activity.URL).contains("memberCode=M0001"));
    }

    @Test
    public void settingsOffersANewerVersionAndLogsOut() throws Exception {
        LoginTest.seedCinema();
        login();
        // The activity is built through a controller so that the same MainActivity can be paused
        // and resumed at the end.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(meTab(mc.get()), R.id.ll_setting);
        MineSettingActivity s = next(mc.get(), MineSettingActivity.class);
        // The server's version is not yet newer than the app, so tapping update opens no dialog
        // and the latest dialog stays the same one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(s, R.id.rl_update);
        assertSame(before, ShadowDialog.getLatestDialog());
        // Reaches the stub server's private db, and its set JSON inside it, by reflection, so the
        // version entry can be raised one above the app's build with a download URL on that
        // server.
        Field f = StubServer.class.getDeclaredField("db");
        f.setAccessible(true);
        Object db = f.get(server);
        Field set = db.getClass().getDeclaredField("set");
        set.setAccessible(true);
        // The edit is made while holding db's monitor, the same lock that any server code
        // synchronising on db would take.
        synchronized (db) {
            JsonObject v = ((JsonObject) set.get(db)).getAsJsonObject("version");
            v.addProperty("versionCode", BuildConfig.VERSION_CODE + 1);
            v.addProperty("downloadUrl", server.baseUrl() + "/app.apk");
        }
        click(s, R.id.rl_update);
        // The version check answers asynchronously, so the test waits for a dialog other than
        // before, and its text must name the new version.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 2.4.7"));
        ShadowDialog.getLatestDialog().dismiss();
        // Logout asks for confirmation in an AlertDialog. Its positive button clears the member in
        // memory and in preferences, then starts MainActivity.
        click(s, R.id.tv_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(GloableParams.user);
        assertEquals("", SPUtils.get("user", ""));
        assertEquals(MainActivity.class.getName(), startedClass(s));
        // Pausing and resuming makes the me tab refresh, and it must then show the login prompt
        // again.
        mc.pause().resume();
        assertTrue(texts(meTab(mc.get())).contains("请登录"));
    }
}
