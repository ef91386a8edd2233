/*
 * Robolectric tests that drive the login screens by typing into views, clicking and reading
 * toasts, then check the result in the app (GloableParams.user, the saved "user" preference,
 * started activities) and on the server through direct API posts. The static helpers are the
 * shared building blocks: type and click find a view under a root or an activity's decor view,
 * frag and meTab find a fragment's view, code waits for the SMS code the server recorded, and
 * giveBack and startedClass pass results and intents between parent and child screens. Each click
 * runs the inherited settle step before anything is asserted. Replies that arrive later are
 * awaited with waitFor rather than checked at once.
 */
package com.ralnozo.mplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.ui.activity.LoginActivity;
import com.ralnozo.mplus.ui.activity.LoginValidateActivity;
import com.ralnozo.mplus.ui.activity.MineChangeLoginPasswordActivity;
import com.ralnozo.mplus.ui.activity.MineChangePasswordActivity;
import com.ralnozo.mplus.ui.activity.MineChangePhoneActivity2;
import com.ralnozo.mplus.ui.activity.MineInfoActivity;
import com.ralnozo.mplus.ui.activity.RegisterActivity;
import com.ralnozo.mplus.ui.fragment.LoginPasswordFragment;
import com.ralnozo.mplus.ui.fragment.LoginSMSFragment;
import com.ralnozo.mplus.ui.fragment.TabMeFragment;
import com.ralnozo.mplus.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by password or SMS code, sign-up, forgotten and changed password, a new phone. */
public class LoginTest extends AppTest {

    /**
     * The cast means the id must name a TextView (EditText included); another view type throws
     * ClassCastException, and an id not under root gives a NullPointerException.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * The Activity overloads search the whole window through its decor view, so any view in the
     * activity can be reached, including fragment views.
     */
    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /**
     * Unlike type, click runs settle afterwards, so work posted by the click handler is processed
     * before the caller asserts.
     */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns the view of the first attached support fragment that is an instance of cls. When
     * none matches it throws an AssertionError naming the class, so the test fails with a readable
     * message.
     */
    static View frag(FragmentActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The main screen on its "me" tab. */
    static View meTab(MainActivity main) {
        // Clicking the me radio button and settling before the lookup lets the tab's fragment be
        // attached before frag searches for it.
        main.findViewById(R.id.rb_me).performClick();
        settle();
        return frag(main, TabMeFragment.class);
    }

    /** The SMS code the server sent to the phone (its reply to the app does not carry it). */
    static String code(String phone) {
        // The code is sent while the request is still running, so this polls until the server has
        // recorded one for this phone, then settles and reads it.
        waitFor(() -> server.lastSmsCode(phone) != null);
        settle();
        return server.lastSmsCode(phone);
    }

    /** Hands the child's result back to the screen that started it for one. */
    static void giveBack(Activity from, Activity child) {
        // The child's own intent is passed as the request so Robolectric can match it to the
        // startActivityForResult call that launched it. The result code and data are whatever the
        // child set before finishing.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    static String startedClass(Activity from) {
        // Takes the next started intent off the shadow's queue. If nothing was started,
        // getNextStartedActivity returns null and this throws a NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static boolean canLogIn(String phone, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("memberPhone", phone);
        p.put("memberPassword", password);
        // Logs in straight against the API, bypassing the UI. The reply counts as success only
        // when it contains the exact text "resultCode":"0", so another code or different JSON
        // spacing reads as failure.
        return post(Api.MEMBER_LOGIN, p).contains("\"resultCode\":\"0\"");
    }

    static void seedCinema() {
        // Chooses a city and cinema by code and name, so screens launched afterwards find one
        // already chosen.
        chooseCinema("110100", "北京", "C001", "星光影城(国贸店)");
    }

    @Test
    public void passwordLoginFromMeTabRefusesWrongPasswordThenShowsMemberOnMain() {
        seedCinema();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        settle();
        // While logged out, clicking the head area of the me tab starts LoginActivity, which next
        // takes as the newly started screen.
        click(meTab(main), R.id.ll_head);
        LoginActivity login = next(main, LoginActivity.class);
        View f = frag(login, LoginPasswordFragment.class);
        type(f, R.id.et_phone, PHONE);
        type(f, R.id.et_password, "654321");
        click(f, R.id.tv_login);
        // The wrong password "654321" must end in the error toast, leave no user set and keep the
        // login screen open.
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertNull(GloableParams.user);
        assertFalse(login.isFinishing());
        type(f, R.id.et_password, PASSWORD);
        click(f, R.id.tv_login);
        waitFor(login::isFinishing);
        // The correct password finishes login, saves a user JSON that holds member code M0001 and
        // starts MainActivity again.
        assertTrue(((String) SPUtils.get("user", "")).contains("M0001"));
        assertEquals(MainActivity.class.getName(), startedClass(login));
        // Main is paused and resumed so the me tab is read again after main has passed through
        // onResume with the user now set.
        mc.pause().resume();
        assertTrue(texts(meTab(main)).contains("影迷小王"));
    }

    @Test
    public void smsLoginCountsDownRefusesMissingAndWrongCodeThenLogsIn() {
        seedCinema();
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.tv_title_sms);
        View f = frag(login, LoginSMSFragment.class);
        type(f, R.id.et_phone, PHONE);
        click(f, R.id.tv_getcode);
        TextView get = (TextView) f.findViewById(R.id.tv_getcode);
        // Requesting a code disables the button at once and puts the 60-second countdown label on
        // it.
        assertFalse(get.isEnabled());
        assertEquals("60秒后重新获取", get.getText().toString());
        String code = code(PHONE);
        click(f, R.id.tv_login);
        // With the code field empty, login is refused with the four-digit prompt straight after
        // the click, without any waitFor.
        assertEquals("请输入四位验证码", lastToast());
        // Gives a four-digit code that always differs from the real one: "1001" when the real code
        // is "1000", otherwise "1000".
        type(f, R.id.et_code, code.equals("1000") ? "1001" : "1000");
        click(f, R.id.tv_login);
        waitFor(() -> "验证码错误或已过期".equals(lastToast()));
        assertNull(GloableParams.user);
        // Advancing the main looper by 61 seconds, one past the 60-second countdown, must
        // re-enable the get-code button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(get.isEnabled());
        type(f, R.id.et_code, code);
        click(f, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals("M0001", GloableParams.user.getMemberCode());
    }

    @Test
    public void signUpNeedsTheAgreementThenHandsThePhoneBackToLogin() {
        seedCinema();
        LoginActivity login = launch(LoginActivity.class, null);
        View f = frag(login, LoginPasswordFragment.class);
        click(f, R.id.tv_register);
        RegisterActivity r = next(login, RegisterActivity.class);
        String phone = "13900000001";
        type(r, R.id.et_phone, phone);
        click(r, R.id.tv_getcode);
        type(r, R.id.et_code, code(phone));
        type(r, R.id.et_password, "secret1");
        click(r, R.id.tv_register);
        // The first register click, made before the agreement is accepted, only shows the
        // agreement toast.
        assertEquals("请先阅读并同意用户协议", lastToast());
        click(r, R.id.tv_agreement);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().startsWith("会员服务协议"));
        // Pressing the agreement dialog's positive button is what lets the second register click
        // go through.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(r, R.id.tv_register);
        waitFor(r::isFinishing);
        // Once the register screen finishes, its result goes back to login, which puts the new
        // phone into the password fragment. The server then accepts that phone with "secret1".
        giveBack(login, r);
        assertEquals(phone, ((TextView) f.findViewById(R.id.et_phone)).getText().toString());
        assertTrue(canLogIn(phone, "secret1"));
    }

    /** Back to the same login (from_tag 1, as the seat choice asks) with the phone filled in. */
    @Test
    public void forgotPasswordReturnsToTheSameLoginWithPhoneAndTheSeatChoicesFromTag() {
        seedCinema();
        // The final assertion expects this from_tag value, 1, back as login's result code.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from_tag", 1);
        ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class, in).setup();
        LoginActivity login = lc.get();
        View f = frag(login, LoginPasswordFragment.class);
        click(f, R.id.tv_forget);
        LoginValidateActivity v = next(login, LoginValidateActivity.class);
        type(v, R.id.et_phone, PHONE);
        click(v, R.id.tv_getcode);
        type(v, R.id.et_code, code(PHONE));
        type(v, R.id.et_password, "abcdef");
        click(v, R.id.tv_next);
        waitFor(() -> "修改成功".equals(lastToast()));
        Intent back = shadowOf(v).getNextStartedActivity();
        // The validate screen starts login with FLAG_ACTIVITY_SINGLE_TOP, so the intent is
        // delivered through newIntent on the existing controller. That reuses the same
        // LoginActivity and fragment f, which is why f's phone field can be checked.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        lc.newIntent(back);
        assertEquals(PHONE, ((TextView) f.findViewById(R.id.et_phone)).getText().toString());
        type(f, R.id.et_password, "abcdef");
        click(f, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void changeLoginPasswordLogsOutAndOpensLogin() {
        // Starts from the security screen that ProfileTest opens with a member logged in.
        MineChangePasswordActivity sec = ProfileTest.openSecurity();
        click(sec, R.id.rl_login_password);
        MineChangeLoginPasswordActivity c = next(sec, MineChangeLoginPasswordActivity.class);
        click(c, R.id.tv_getcode);
        type(c, R.id.et_code, code(PHONE));
        type(c, R.id.et_newpassword1, "newpass1");
        type(c, R.id.et_newpassword2, "newpass2");
        click(c, R.id.tv_next);
        // Mismatched new passwords "newpass1" and "newpass2" are refused with a toast straight
        // after the click.
        assertEquals("两次输入密码不一致！", lastToast());
        type(c, R.id.et_newpassword2, "newpass1");
        click(c, R.id.tv_next);
        // Success clears the in-memory user, empties the saved "user" preference and opens
        // LoginActivity. The API then accepts the new password.
        waitFor(() -> GloableParams.user == null);
        assertEquals("", SPUtils.get("user", ""));
        next(c, LoginActivity.class);
        assertTrue(canLogIn(PHONE, "newpass1"));
    }

    @Test
    public void newPhoneIsBoundSentAndShownInSecurityAndProfile() {
        ActivityController<MineInfoActivity> pc = ProfileTest.openProfile();
        click(pc.get(), R.id.ll_password);
        MineChangePasswordActivity sec = next(pc.get(), MineChangePasswordActivity.class);
        click(sec, R.id.rl_phone);
        MineChangePhoneActivity2 p = next(sec, MineChangePhoneActivity2.class);
        String phone = "13900000002";
        type(p, R.id.et_phone, phone);
        click(p, R.id.tv_getcode);
        type(p, R.id.et_code2, code(phone));
        click(p, R.id.tv_next);
        giveBack(sec, p);
        // The change-phone result goes back to security, which shows 13900000002 masked as
        // 139****0002, keeping the first three and last four digits.
        waitFor(() -> shows(sec, "139****0002"));
        assertTrue(((String) SPUtils.get("user", "")).contains(phone));
        assertTrue(canLogIn(phone, PASSWORD));
        // The profile is taken through stop and restart on its way back to resumed, and must then
        // show the masked number too.
        pc.pause().stop().restart().start().resume();
        assertTrue(shows(pc.get(), "139****0002"));
    }
}
