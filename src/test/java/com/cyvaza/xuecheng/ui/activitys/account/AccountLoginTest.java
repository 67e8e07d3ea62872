/*
 * Drives the sign-in and account screens through AppDriver and checks what each one leaves behind:
 * the login flags and stored user in the shared-preference singletons, toasts, and the next
 * activity requested from the application or the current activity. Most tests share a path:
 * sendCode fills the phone field and waits for both the issued code and the countdown label, and
 * assertLoggedIn waits for MainActivity and then checks the stored state. The helpers started and
 * opens only peek at the queue of started activities, so repeated checks see the same intent until
 * a test drains it.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and account screens, driven as a user would (the backend stand-in checks codes, tokens and passwords). */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * Both bits are needed together; assertLoggedIn masks with this value so that other flags on
     * the intent do not affect the check.
     */
    private static final int NEW_CLEARED_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        // The one-tap tests choose their number through this property, so it is cleared here and
        // the next test starts without one, as oneTapLoginWithoutSimOffersOtherWay requires.
        System.clearProperty("jverify.phone");
        driver.shutdown();
    }

    /** The activity asked for last and not yet opened, or null. */
    private Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The application's queue is checked first, and the current activity's queue only when
        // that one is empty and an activity exists; both calls peek, so the intent stays queued.
        return intent != null || driver.current == null ? intent : shadowOf(driver.current).peekNextStartedActivity();
    }

    private boolean opens(Class<? extends Activity> type) {
        // started() is called twice in the condition, which is harmless because peeking never
        // consumes the intent.
        return driver.waitFor(() -> started() != null && type.getName().equals(started().getComponent().getClassName()));
    }

    /** Logged in, as the app's login success leaves it: token, user, config, and MainActivity on a new task. */
    private void assertLoggedIn(long mobile) {
        assertTrue(driver.screen(), opens(MainActivity.class));
        // Masking keeps only the two bits: a flags value of NEW_TASK|CLEAR_TASK|SINGLE_TOP masks
        // to NEW_CLEARED_TASK and passes, while NEW_TASK alone masks to a different value and
        // fails.
        assertEquals(NEW_CLEARED_TASK, started().getFlags() & NEW_CLEARED_TASK);
        assertTrue(LoginSp.INSTANCE.isUserLogin());
        assertEquals(Long.valueOf(mobile), UserInfoSp.INSTANCE.getUserInfo().getMobile());
        assertTrue(AppSettingSp.INSTANCE.hasBaseConfig());
    }

    private String sendCode(String phone) {
        driver.type(R.id.etPhoneNum, phone);
        driver.click("获取验证码");
        // Sent: the code is issued and the button counts down ("59s").
        assertTrue(driver.screen(), driver.waitFor(() -> driver.backend.lastSmsCode(phone) != null
                && ((TextView) driver.current.findViewById(R.id.tvSendCode)).getText().toString().endsWith("s")));
        // Read again after the wait so the caller gets the code the backend holds at this moment.
        return driver.backend.lastSmsCode(phone);
    }

    private static void sleepPastThrottle() throws InterruptedException {
        // This is real wall-clock time rather than driver.pass, so that a second tap on the same
        // button comes after the throttle window the name refers to.
        Thread.sleep(350);
    }

    @Test
    public void oneTapLoginOpensMain() {
        // A number is present here, so the one-tap flow succeeds; the next test sets none and gets
        // the refusal toast.
        System.setProperty("jverify.phone", "13900000009");
        driver.launch(FastLoginActivity.class);
        driver.click("本机号码一键登录");
        assertLoggedIn(13900000009L);
    }

    @Test
    public void oneTapLoginWithoutSimOffersOtherWay() {
        driver.launch(FastLoginActivity.class);
        driver.click("本机号码一键登录");
        assertEquals("无法使用一键登录，请选择其他方式登录", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginSp.INSTANCE.isUserLogin());
        driver.click("其他方式登录");
        assertEquals(AccountActivity.class, driver.follow().getClass());
        // The close button (a FrameLayout here) ends the one-tap screen.
        FastLoginActivity fastLogin = driver.launch(FastLoginActivity.class);
        fastLogin.findViewById(R.id.btnClose).performClick();
        assertTrue(fastLogin.isFinishing());
    }

    @Test
    public void smsCodeRegistersAndLogsIn() {
        driver.launch(AccountActivity.class);
        String code = sendCode("13900000001");
        // While the countdown runs a second tap sends nothing.
        driver.click(((TextView) driver.current.findViewById(R.id.tvSendCode)).getText().toString());
        driver.pass(300);
        // The latest code held for the phone is still the first one, which shows the second tap
        // requested nothing new.
        assertEquals(code, driver.backend.lastSmsCode("13900000001"));
        driver.type(R.id.etCode, code);
        driver.click("登录");
        assertLoggedIn(13900000001L);
    }

    @Test
    public void smsCodeForRegisteredPhoneLogsIntoItsAccount() {
        driver.launch(AccountActivity.class);
        driver.type(R.id.etCode, sendCode("13800000001"));
        driver.click("登录");
        assertLoggedIn(13800000001L);
        // This phone already has an account, so the login returns its existing uid instead of a
        // newly registered one.
        assertEquals(10001, UserInfoSp.INSTANCE.getUserInfo().getUId());
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() throws Exception {
        driver.launch(AccountActivity.class);
        String code = sendCode("13900000002");
        // The typed code always differs from the issued one: "000000" becomes "000001", and
        // anything else becomes "000000".
        driver.type(R.id.etCode, code.equals("000000") ? "000001" : "000000");
        driver.click("登录");
        assertTrue(driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("验证码错误")));

        // The correct code is now expired on the backend, so the second attempt is refused for
        // expiry and not for a mismatch.
        driver.backend.expireSmsCode("13900000002");
        driver.type(R.id.etCode, code);
        sleepPastThrottle();
        driver.click("登录");
        assertTrue(driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("验证码已过期")));
        // No screen was requested after either refusal.
        assertNull(started());
        assertFalse(LoginSp.INSTANCE.isUserLogin());
    }

    @Test
    public void phoneOfWrongLengthGetsNoCode() {
        driver.launch(AccountActivity.class);
        // With both fields empty the login button starts disabled, and the 10-digit phone below
        // keeps it disabled even once a 6-digit code is entered.
        assertFalse(driver.root().findViewById(R.id.btnLogin).isEnabled());
        driver.type(R.id.etPhoneNum, "1390000000");
        driver.type(R.id.etCode, "123456");
        assertFalse(driver.root().findViewById(R.id.btnLogin).isEnabled());
        driver.click("获取验证码");
        driver.pass(500);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // The phone was rejected in the app, so the backend never issued a code for it.
        assertNull(driver.backend.lastSmsCode("1390000000"));
    }

    @Test
    public void passwordLoginAndWrongPassword() throws Exception {
        driver.launch(AccountActivity.class);
        driver.click("密码登录");
        driver.type(R.id.etPhoneNum, "13800000001");
        driver.type(R.id.etPwd, "abc99999");
        driver.click("登录");
        // The first password does not match the stored one, so no login is recorded before the
        // retry.
        assertTrue(driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("手机号或密码错误")));
        assertFalse(LoginSp.INSTANCE.isUserLogin());

        driver.type(R.id.etPwd, "abc12345");
        sleepPastThrottle();
        driver.click("登录");
        assertLoggedIn(13800000001L);
    }

    @Test
    public void resetPasswordThenLoginWithIt() throws Exception {
        driver.launch(AccountActivity.class);
        driver.click("忘记密码");
        Activity reset = driver.follow();
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        driver.type(R.id.etCode, sendCode("13800000001"));
        driver.type(R.id.etPwd, "newpwd888");
        driver.click("确定");
        // Finishing the reset screen is taken as the sign that the new password was accepted; the
        // login below then confirms it.
        assertTrue(driver.screen(), driver.waitFor(reset::isFinishing));

        driver.launch(AccountActivity.class);
        driver.click("密码登录");
        driver.type(R.id.etPhoneNum, "13800000001");
        driver.type(R.id.etPwd, "newpwd888");
        driver.click("登录");
        assertLoggedIn(13800000001L);
    }

    @Test
    public void setPasswordAfterLoginAndItsRules() throws Exception {
        System.setProperty("jverify.phone", "13900000003");
        driver.launch(FastLoginActivity.class);
        driver.click("本机号码一键登录");
        assertLoggedIn(13900000003L);
        // Drains both queues the one-tap login filled, so that the later null and MainActivity
        // checks see only what the password screen starts. The loop ends once started() returns
        // null, which here means both queues are empty.
        while (started() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shadowOf(driver.current).getNextStartedActivity();
        }

        driver.launch(SettingPwdActivity.class);
        driver.type(R.id.etPwd, "abc12345");
        driver.type(R.id.etPwd2, "abc12346");
        driver.click("确定");
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // The mismatch keeps the user on the screen, and this check relies on the drain above.
        assertNull(started());

        driver.type(R.id.etPwd2, "abc12345");
        sleepPastThrottle();
        driver.click("确定");
        assertTrue(driver.screen(), opens(MainActivity.class));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The new password now signs in.
        LoginSp.INSTANCE.logout();
        driver.launch(AccountActivity.class);
        driver.click("密码登录");
        driver.type(R.id.etPhoneNum, "13900000003");
        driver.type(R.id.etPwd, "abc12345");
        driver.click("登录");
        // Only the login flag is waited for here; the started-activity queue is not checked again.
        assertTrue(driver.screen(), driver.waitFor(() -> LoginSp.INSTANCE.isUserLogin()));
    }

    @Test
    public void skippingSetPasswordOpensMain() {
        driver.launch(SettingPwdActivity.class);
        driver.click("暂不设置");
        driver.click("我知道了");
        assertTrue(opens(MainActivity.class));
        // Only CLEAR_TASK is required on this path, unlike assertLoggedIn, which needs NEW_TASK as
        // well.
        assertNotEquals(0, started().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
