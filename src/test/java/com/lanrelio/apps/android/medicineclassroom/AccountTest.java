/*
 * Drives the account screens under Robolectric against the in-process backend that AppTestCase
 * starts: the first-run guide, log in, register with an SMS code, password reset, the main tabs
 * and log out. Each test starts screens with start and follows the intent a screen started with
 * nextStarted, or with waitForNext when the step waits on an HTTP answer. Toasts are checked with
 * waitForToast. The user singleton, the login flag and the chat client's current user are shared
 * across screens and checked after each flow; before every test AppTestCase clears the user and
 * the backend's failing routes.
 */
package com.lanrelio.apps.android.medicineclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hyphenate.chat.EMClient;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.AppGlobalVariable;
import com.lanrelio.apps.android.medicineclassroom.view.activity.CompleteInformationActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.ForgetPawActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.GuideActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.LoginActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.RegisterActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.SplashActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.me.SettingActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 7 (and issue 2's start): guide, log in, register, reset the password, main tabs, log out. */
public class AccountTest extends AppTestCase {

    @Test
    public void firstStartShowsGuideAndSecondStartSkipsIt() {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager4Guide);
        View next = guide.findViewById(R.id.btnNext4Guide);
        // The guide has four pages, and its next button stays hidden until the last one, index 3,
        // is current.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, next.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertTrue(guide.isFinishing());
        // Clicking next finishes the guide and starts SplashActivity, which in turn must finish
        // and open MainActivity.
        throughSplash(start(SplashActivity.class, nextStarted(guide, SplashActivity.class)));

        GuideActivity second = start(GuideActivity.class);
        // A second guide has already finished when its setup returns, so the first pass left
        // behind a mark that the guide was seen, and the flow goes straight to the splash.
        assertTrue(second.isFinishing());
        throughSplash(start(SplashActivity.class, nextStarted(second, SplashActivity.class)));
    }

    @Test
    public void aScreenOpensAndClosesWhenThePlatformReportsNoTask() {
        // With the activity manager reporting an empty task list, a full create-to-destroy cycle
        // of LoginActivity must run without throwing; the test asserts nothing beyond that.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void logInFromMeTabShowsUserAndIsRestoredOnNextStart() {
        MainActivity guest = start(MainActivity.class);
        // Tab 3 is the me tab; as a guest, tapping the person info row opens LoginActivity and
        // finishes MainActivity.
        selectTab(guest, 3);
        click(guest, R.id.ll_fragment_me_person_info);
        assertTrue(guest.isFinishing());
        LoginActivity login = start(LoginActivity.class, nextStarted(guest, LoginActivity.class));
        submitLogin(login, "13800000001", "123456");
        // waitForNext is needed because the login answer arrives from another thread;
        // LoginActivity finishes only after that answer and then starts MainActivity.
        MainActivity main = start(MainActivity.class, waitForNext(login, MainActivity.class));
        assertTrue(AppGlobalVariable.isLogin());
        assertEquals("u1", UserInfo.getUserInfo().getUser_id());
        // The chat client is logged in under the phone number used as the account.
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
        selectTab(main, 3);
        assertEquals("张明", text(main, R.id.tv_fragment_me_user_name));

        // Clearing the in-memory user and the logged flag and then passing through the splash
        // checks that the splash restores the login from what the earlier login stored, not from
        // memory.
        UserInfo.getUserInfo().clearUserInfo();
        UserInfo.getUserInfo().setLoged(false);
        throughSplash(start(SplashActivity.class));
        assertTrue(AppGlobalVariable.isLogin());
        assertEquals("张明", UserInfo.getUserInfo().getName());
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongCredentials() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login_login);
        // The empty-field toast appears before any request is sent; the wrong-password toast below
        // comes from the backend's answer.
        waitForToast("用户名或密码不能为空!");
        submitLogin(login, "13800000001", "wrong-psw");
        waitForToast("用户不存在或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(AppGlobalVariable.isLogin());
    }

    @Test
    public void logInWithBackendDownShowsNetworkError() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Stopping the server makes the login request fail at the network level. The restart sits
        // in finally so that later tests keep a backend even if the wait times out.
        Host.server.stop();
        try {
            submitLogin(login, "13800000001", "123456");
            waitForToast("网络出错");
        } finally {
            Host.server.restart();
        }
        assertFalse(login.isFinishing());
        assertFalse(AppGlobalVariable.isLogin());
    }

    @Test
    public void registerWithSmsCodeCreatesUserAndLogsIn() {
        // A fresh number is needed because seeded accounts and earlier runs already hold others,
        // and registration would be refused.
        String phone = freshPhone();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_register);
        RegisterActivity register = start(RegisterActivity.class, nextStarted(login, RegisterActivity.class));
        fill(register, R.id.edit_phone4RegisterActivty, phone);
        fill(register, R.id.edit_password4RegisterActivty, "abc123");
        String code = fetchCode(register, R.id.text_fetch_valid_code4RegisterActivty, phone);
        fill(register, R.id.edit_valid_code4RegisterActivty, code);
        click(register, R.id.btn_next4ResigterActivity);
        waitForToast("验证成功");

        CompleteInformationActivity info = start(CompleteInformationActivity.class, nextStarted(register, CompleteInformationActivity.class));
        fill(info, R.id.edit_name4CompleteInformationActivty, "赵新");
        fill(info, R.id.edit_school4CompleteInformationActivty, "医科大学");
        fill(info, R.id.edit_major4CompleteInformationActivty, "药学");
        click(info, R.id.btn_singup_login4CompleteInformationActivty);
        // The info screen finishes after registering and opens LoginActivity with the new account
        // as an extra; autoLogin then starts login with that intent, which logs in and opens
        // MainActivity.
        Intent toLogin = waitForNext(info, LoginActivity.class);
        assertEquals(phone, toLogin.getStringExtra("account"));
        start(MainActivity.class, autoLogin(toLogin));
        assertEquals("赵新", UserInfo.getUserInfo().getName());
        assertEquals(phone, UserInfo.getUserInfo().getAccount());
    }

    @Test
    public void registerRefusesEmptyPhoneWrongCodeEmptyFieldsAndTakenAccount() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.text_fetch_valid_code4RegisterActivty);
        waitForToast("手机号码不能为空");
        String phone = freshPhone();
        fill(register, R.id.edit_phone4RegisterActivty, phone);
        fill(register, R.id.edit_password4RegisterActivty, "abc123");
        String code = fetchCode(register, R.id.text_fetch_valid_code4RegisterActivty, phone);
        // Any six digits other than the real code: 000000, unless the real code is 000000, in
        // which case 111111.
        fill(register, R.id.edit_valid_code4RegisterActivty, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_next4ResigterActivity);
        waitForToast("验证码错误");
        // No screen may start after a refused code; the same check follows the unchecked agreement
        // box.
        assertNull(shadowOf(register).getNextStartedActivity());
        fill(register, R.id.edit_valid_code4RegisterActivty, code);
        ((CheckBox) register.findViewById(R.id.checkBox4RegisterActivity)).setChecked(false);
        click(register, R.id.btn_next4ResigterActivity);
        waitForToast("请先同意用户协议");
        assertNull(shadowOf(register).getNextStartedActivity());

        // Starts the info screen directly with the account number the login test logs in with, so
        // the backend refuses registration as taken.
        CompleteInformationActivity info = start(CompleteInformationActivity.class,
                new Intent(register, CompleteInformationActivity.class).putExtra("account", "13800000001").putExtra("psw", "abc123").putExtra("code", code));
        fill(info, R.id.edit_name4CompleteInformationActivty, "赵新");
        click(info, R.id.btn_singup_login4CompleteInformationActivty);
        waitForToast("姓名学校和专业不能为空!");
        fill(info, R.id.edit_school4CompleteInformationActivty, "医科大学");
        fill(info, R.id.edit_major4CompleteInformationActivty, "药学");
        click(info, R.id.btn_singup_login4CompleteInformationActivty);
        waitForToast("该账号已被注册");
        assertFalse(info.isFinishing());
        // From here on the backend answers user/reg with HTTP 500, which the screen reports as a
        // network error.
        serverFails("user/reg");
        click(info, R.id.btn_singup_login4CompleteInformationActivty);
        waitForToast("网络出错");
        assertFalse(info.isFinishing());
    }

    @Test
    public void smsCodeVouchesOnlyForThePhoneItWasSentTo() throws Exception {
        String other = newUser("孙二"), own = freshPhone();
        RegisterActivity register = start(RegisterActivity.class);
        fill(register, R.id.edit_phone4RegisterActivty, own);
        fill(register, R.id.edit_password4RegisterActivty, "abc123");
        String code = fetchCode(register, R.id.text_fetch_valid_code4RegisterActivty, own);
        // The code was sent to own, so it must be refused once the phone field shows another
        // number.
        fill(register, R.id.edit_phone4RegisterActivty, freshPhone());
        fill(register, R.id.edit_valid_code4RegisterActivty, code);
        click(register, R.id.btn_next4ResigterActivity);
        waitForToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());

        ForgetPawActivity forget = start(ForgetPawActivity.class);
        fill(forget, R.id.edit_phone4ForgetPawActivty, own);
        fill(forget, R.id.edit_password4ForgetPawActivty, "new456");
        code = fetchCode(forget, R.id.text_fetch_valid_code4ForgetPawActivty, own);
        // The same check on reset: a code sent to own may not change the password of other, an
        // existing account.
        fill(forget, R.id.edit_phone4ForgetPawActivty, other);
        fill(forget, R.id.edit_valid_code4ForgetPawActivty, code);
        click(forget, R.id.btn_ensureForgetPawActivity);
        waitForToast("修改密码失败验证码错误");
        assertFalse(forget.isFinishing());
        // Logging in with the old password proves that the refused reset left the other account
        // unchanged.
        loginAs(other, "123456");
    }

    @Test
    public void resetPasswordLetsOnlyTheNewOneLogIn() throws Exception {
        String phone = newUser("钱一");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_forgetpwd_login);
        ForgetPawActivity forget = start(ForgetPawActivity.class, nextStarted(login, ForgetPawActivity.class));
        fill(forget, R.id.edit_phone4ForgetPawActivty, phone);
        fill(forget, R.id.edit_password4ForgetPawActivty, "new456");
        fill(forget, R.id.edit_valid_code4ForgetPawActivty, fetchCode(forget, R.id.text_fetch_valid_code4ForgetPawActivty, phone));
        click(forget, R.id.btn_ensureForgetPawActivity);
        waitForToast("修改密码成功");
        assertTrue(forget.isFinishing());

        // The login screen opened first is still live and is reused; after the reset, the old
        // password must be refused.
        submitLogin(login, phone, "123456");
        waitForToast("用户不存在或密码错误");
        loginAs(phone, "new456");
        assertEquals(phone, UserInfo.getUserInfo().getAccount());
    }

    @Test
    public void resetPasswordOfUnregisteredPhoneShowsServerMessage() {
        ForgetPawActivity forget = start(ForgetPawActivity.class);
        String phone = freshPhone();
        fill(forget, R.id.edit_phone4ForgetPawActivty, phone);
        fill(forget, R.id.edit_password4ForgetPawActivty, "new456");
        fill(forget, R.id.edit_valid_code4ForgetPawActivty, fetchCode(forget, R.id.text_fetch_valid_code4ForgetPawActivty, phone));
        click(forget, R.id.btn_ensureForgetPawActivity);
        // The backend's own message for an unregistered phone is shown, and the screen stays open.
        waitForToast("此账号尚未注册，请先注册");
        assertFalse(forget.isFinishing());
    }

    @Test
    public void mainTabsSwitchByBarAndSwipeAndBackTwiceLeaves() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_topFourFragments);
        RadioGroup bar = (RadioGroup) main.findViewById(R.id.rg_activity_main);
        // Bar to pager: each bar tap, from 3 down to 0, must move the pager to that index. Below,
        // pager to bar: setting the page must check the matching button.
        for (int i : new int[]{3, 2, 1, 0}) {
            selectTab(main, i);
            assertEquals(i, pager.getCurrentItem());
        }
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) bar.getChildAt(2)).isChecked());
        pager.setCurrentItem(3);
        assertTrue(((RadioButton) bar.getChildAt(3)).isChecked());

        // The first back press only shows the exit hint toast and keeps the screen; a second press
        // right after it finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast(main.getString(R.string.msg_click_to_exit_app));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutClearsUserEndsChatAndShowsLoginTip() {
        SettingActivity guest = start(SettingActivity.class);
        // As a guest, the setting screen hides the logout button.
        assertEquals(View.GONE, guest.findViewById(R.id.btn_logout_activity_setting).getVisibility());

        MainActivity main = loginAs("13800000002", "123456");
        selectTab(main, 3);
        click(main, R.id.miv_fragment_me_setting);
        SettingActivity setting = start(SettingActivity.class, nextStarted(main, SettingActivity.class));
        click(setting, R.id.btn_logout_activity_setting);
        // Logout opens LoginActivity and finishes the MainActivity below it; after that the user
        // id is empty, the login flag is dropped and the chat client has no current user.
        nextStarted(setting, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(AppGlobalVariable.isLogin());
        assertEquals("", UserInfo.getUserInfo().getUser_id());
        assertNull(EMClient.getInstance().getCurrentUser());

        MainActivity after = start(MainActivity.class);
        selectTab(after, 3);
        // A MainActivity started after logout shows the me tab's login tip instead of a user name.
        assertEquals(View.VISIBLE, after.findViewById(R.id.tv_fragment_me_user_login_tip).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.tv_fragment_me_user_name).getVisibility());
    }

    private static void throughSplash(SplashActivity splash) {
        // The splash must finish itself and start MainActivity, which is opened so that its setup
        // runs.
        assertTrue(splash.isFinishing());
        start(MainActivity.class, nextStarted(splash, MainActivity.class));
    }

    /** Asks for an SMS code for the phone the screen shows and reads it as the user would from the SMS to that phone. */
    private static String fetchCode(final Activity screen, int fetchId, String phone) {
        click(screen, fetchId);
        // The success toast and the countdown label confirm that the request went through before
        // the backend's record of the code for phone is read.
        waitForToast("发送成功");
        assertTrue(text(screen, fetchId).endsWith("秒后发送"));
        return Host.server.sms(phone);
    }

    private static void submitLogin(LoginActivity login, String account, String psw) {
        // Resetting toasts first keeps a toast from an earlier step with the same text from
        // satisfying the next waitForToast.
        ShadowToast.reset();
        fill(login, R.id.edit_username_login, account);
        fill(login, R.id.edit_password_login, psw);
        click(login, R.id.btn_login_login);
    }
}
