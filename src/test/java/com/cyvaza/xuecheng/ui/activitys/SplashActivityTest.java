/*
 * Launches SplashActivity from three starting states and follows it to the next screen: a first
 * run with nothing stored, a stored token with the agreement accepted, and a config fetch that
 * fails once. Each path waits for AppSettingSp to hold the base config, lets app time pass, then
 * checks which screen was started. reread builds a new preference object from the file on disk, so
 * its asserts show that values were written and not only held in memory.
 */
package com.cyvaza.xuecheng.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.ui.activitys.account.FastLoginActivity;
import com.cyvaza.xuecheng.ui.dialog.UserAgreementDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /** The file behind one of the app's preference objects as a new process reads it from disk. */
    private static SharedPreferences reread(SharedPreferences sp) throws Exception {
        // QueuedWork.waitToFinish blocks until pending apply() writes reach disk; without it the
        // file could still hold older contents.
        Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
        // Takes the first instance field of type SharedPreferences in the app's preference object,
        // which is where its open preferences are kept.
        for (Field field : sp.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getType() == SharedPreferences.class) {
                field.setAccessible(true);
                Object open = field.get(sp);
                Field file = open.getClass().getDeclaredField("mFile");
                file.setAccessible(true);
                // A new instance of the framework's implementation class built on the same file
                // loads it from disk without sharing the open instance's memory.
                Constructor<?> constructor = open.getClass().getDeclaredConstructor(File.class, int.class);
                constructor.setAccessible(true);
                return (SharedPreferences) constructor.newInstance(file.get(open), 0);
            }
        }
        throw new AssertionError(sp.getClass() + " holds no preference file");
    }

    @Test
    public void firstStartAsksAgreementThenFetchesConfigAndOpensLogin() throws Exception {
        driver.launch(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On first start the agreement dialog is showing and no config has been fetched yet.
        assertTrue(dialog instanceof UserAgreementDialog && dialog.isShowing());
        assertFalse(AppSettingSp.INSTANCE.hasBaseConfig());

        // Clicking 同意 records acceptance and is what starts the config fetch.
        driver.click("同意");
        assertTrue(InstallSp.INSTANCE.isUserAgreementDialogShow());
        assertTrue(driver.waitFor(() -> AppSettingSp.INSTANCE.hasBaseConfig()));
        // Grants the permission request the splash raises.
        driver.answerPermissions(true);
        // Lets 2000 ms of app time pass so the delayed move to the next screen can happen.
        driver.pass(2000);

        // With no token stored, the splash goes to the login screen.
        assertEquals(FastLoginActivity.class, driver.follow().getClass());
        // After a restart the agreement is not asked again and the config is at hand.
        assertTrue(reread(InstallSp.INSTANCE).getBoolean("user_agreement_dialog_show", false));
        SharedPreferences setting = reread(AppSettingSp.INSTANCE);
        // The saved config text contains the privacy URL the object hands out, so that getter
        // reads from what was stored.
        assertTrue(setting.getString("app_base_config", "").contains(AppSettingSp.INSTANCE.getPrivacyProtocolUrl()));
    }

    @Test
    public void startWithStoredTokenOpensMain() throws Exception {
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        // sessionFor returns a token the backend accepts, so this start counts as logged in.
        LoginSp.INSTANCE.setToken(driver.backend.sessionFor("13800000001"));
        // Granted beforehand so no permission prompt needs answering.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        driver.launch(SplashActivity.class);
        assertTrue(driver.waitFor(() -> AppSettingSp.INSTANCE.hasBaseConfig()));
        driver.pass(2000);

        assertEquals(MainActivity.class, driver.follow().getClass());
        assertEquals(LoginSp.INSTANCE.getToken(), reread(LoginSp.INSTANCE).getString("token", null));
    }

    @Test
    public void configErrorOffersRetryToLoggedInUser() {
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        LoginSp.INSTANCE.setToken(driver.backend.sessionFor("13800000001"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only the next base/config request fails, so the retry afterwards succeeds.
        driver.backend.failNext("base/config");

        driver.launch(SplashActivity.class);
        // Waits for 重试 to appear among the screen's text.
        assertTrue(driver.waitFor(() -> driver.screen().contains("重试")));
        assertFalse(AppSettingSp.INSTANCE.hasBaseConfig());

        driver.click("重试");
        // The click on 重试 fetches again, and this time the config is stored.
        assertTrue(driver.waitFor(() -> AppSettingSp.INSTANCE.hasBaseConfig()));
        driver.pass(2000);
        assertEquals(MainActivity.class, driver.follow().getClass());
    }
}
