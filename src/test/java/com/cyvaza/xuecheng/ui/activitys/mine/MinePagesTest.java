/*
 * Robolectric tests drive the signed-in user's mine-tab pages through AppDriver. They check the
 * screen, the cached user and settings stores, and the backend's own answers from driver.post.
 * Each test starts from setUp's sign-in and ends with driver.shutdown. startAtMineTab is the
 * shared route: it clears queued activity starts, launches the splash, follows to MainActivity,
 * dismisses any dialog and opens the tab, and openSettings builds on it. Background results are
 * polled with driver.waitFor, with driver.screen() as the assertion message so a failure shows
 * what was on screen.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.SplashActivity;
import com.cyvaza.xuecheng.ui.activitys.account.FastLoginActivity;
import com.cyvaza.xuecheng.ui.activitys.common.ShowMediaActivity;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.dialog.NeedUpdateDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The pages the mine tab opens, for a signed-in user: the profile page (avatar, nickname,
 * gender), the settings page (switches, agreements, about, update check, logout) and the avatar
 * viewer (the tab itself is in MainTabsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MinePagesTest {
    /**
     * Replaced in setUp for each test; its current activity (driver.current) is what clicks and
     * screen reads act on, and tests reassign it when they step back to an earlier page.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Set before the sign-in and before any launch, so every page a test opens finds this
        // install flag already set.
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        // This number comes back masked as 138****0001 on the profile page: the first three and
        // last four digits of 13800000001 are kept.
        driver.signInOfGrade8("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        driver.shutdown();
    }

    /**
     * Fetches the profile from account/profile/me, maps the response's data object onto UserInfoBo
     * with Gson and caches it in UserInfoSp. The nickname test needs this because it launches the
     * profile page directly, without passing through the mine tab.
     */
    private void storeProfile() throws Exception {
        UserInfoSp.INSTANCE.setUserInfo(new Gson().fromJson(driver.post("account/profile/me", "{}").get("data"), UserInfoBo.class));
    }

    /** Starts the app at the splash (signed in), lands on the main screen and opens the mine tab. */
    private void startAtMineTab() {
        // Cleared first, so the follow() after the splash cannot pick up a screen an earlier page
        // asked for.
        drainStartedActivities();
        // Granted on the application's shadow before the launch, so the splash finds the
        // phone-state permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        driver.launch(SplashActivity.class);
        // The splash must have the base config before 2000 ms of driver time pass and its next
        // screen is followed.
        assertTrue(driver.waitFor(() -> AppSettingSp.INSTANCE.hasBaseConfig()));
        driver.pass(2000);
        assertEquals(MainActivity.class, driver.follow().getClass());
        driver.pass(500);
        // The main screen may put up an advert dialog. It is dismissed only when showing, so the
        // tab click reaches the page below.
        Dialog advert = ShadowDialog.getLatestDialog();
        if (advert != null && advert.isShowing()) {
            advert.dismiss();
        }
        // 我的 is the mine tab's label. The wait after it ends once the user info is cached, which
        // callers then read.
        driver.click("我的");
        assertTrue(driver.screen(), driver.waitFor(() -> UserInfoSp.INSTANCE.getUserInfo() != null));
    }

    /** Forgets the screens asked for so far (the next start follows only its own). */
    private void drainStartedActivities() {
        // getNextStartedActivity removes one queued start per call, so the empty body is enough.
        // The loop ends when the queue is empty, or at once when there is no current activity.
        while (driver.current != null && shadowOf(driver.current).getNextStartedActivity() != null) {
        }
    }

    /**
     * Opens the mine tab, taps its settings icon and returns the settings page, which is also
     * driver.current.
     */
    private Activity openSettings() {
        startAtMineTab();
        driver.current.findViewById(R.id.settingImageView).performClick();
        assertEquals(AppSettingActivity.class, driver.follow().getClass());
        return driver.current;
    }

    @Test
    public void profileChangesAreSavedAndShownOnTheNextStart() throws Exception {
        startAtMineTab();
        driver.current.findViewById(R.id.userTopFloorView).performClick();
        assertEquals(PersonalDataSettingActivity.class, driver.follow().getClass());
        Activity profile = driver.current;

        // The avatar: taken with the camera, uploaded through COS to the stand-in, then set.
        profile.findViewById(R.id.avatarImageView).performClick();
        driver.click("拍照");
        // The camera was started for a result; taking that start off the queue gives the intent
        // needed to send the result back to the same request.
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo returns as a 40 by 30 bitmap in the data extra, the thumbnail form that
        // ACTION_IMAGE_CAPTURE results use.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, photo);
        // String.valueOf turns the toast's CharSequence (or null when no toast was shown) into a
        // String, so equals compares text.
        assertTrue(driver.screen(), driver.waitFor(() -> "头像修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(driver.screen().contains("点击更换头像"));

        // The gender, through its picker.
        profile.findViewById(R.id.userGenderLayout).performClick();
        // The gender picker's wheel is found in the root view by the id gradeWheelView. Item 1 is
        // expected to save gender 2, which is checked in the cache and then on the backend.
        com.contrarywind.view.WheelView wheel = driver.root().findViewById(R.id.gradeWheelView);
        wheel.setCurrentItem(1);
        driver.click("确定");
        assertTrue(driver.screen(), driver.waitFor(() -> UserInfoSp.INSTANCE.getUserInfo().getGender() == 2));

        JsonObject me = driver.post("account/profile/me", "{}").getAsJsonObject("data");
        assertEquals(2, me.get("gender").getAsInt());
        String avatar = me.get("avatar").getAsString();
        // The uploaded avatar is stored under the host URL followed by cos/store/.
        assertTrue(avatar, avatar.startsWith(InstallSp.INSTANCE.getHostUrl() + "cos/store/"));

        // The next start (nothing cached) reads them back from the stand-in.
        UserInfoSp.INSTANCE.setUserInfo(null);
        startAtMineTab();
        assertEquals(avatar, UserInfoSp.INSTANCE.getUserInfo().getAvatar());
        driver.current.findViewById(R.id.userTopFloorView).performClick();
        driver.follow();
        String screen = driver.screen();
        // 女 is the gender saved above, and 138****0001 is the masked sign-in number.
        assertTrue(screen, screen.contains("女") && screen.contains("点击更换头像") && screen.contains("138****0001"));
    }

    @Test
    public void settingsSwitchIsSavedThroughTheBackend() {
        openSettings();
        // The switch starts off. Each click is checked through the settings store rather than the
        // view, so the wait ends only once the new value is stored.
        assertFalse(AppSettingSp.INSTANCE.isWifiUse());
        driver.click("仅WiFi下播放和缓存");
        assertTrue(driver.screen(), driver.waitFor(() -> AppSettingSp.INSTANCE.isWifiUse()));
        driver.click("护眼模式");
        assertTrue(driver.screen(), driver.waitFor(() -> AppSettingSp.INSTANCE.isProtectEye()));
    }

    @Test
    public void settingsOpenTheAgreementsAndAbout() {
        Activity settings = openSettings();
        driver.click("用户协议");
        // getNextStartedActivity takes the browser start off the queue, so the privacy-policy
        // check below sees its own start and not this one.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppSettingSp.INSTANCE.getUserProtocolUrl(), page.getStringExtra("url"));
        driver.click("隐私政策");
        assertEquals(AppSettingSp.INSTANCE.getPrivacyProtocolUrl(), shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        driver.click("关于我们");
        assertEquals(AboutActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Version 2.0.0"));
    }

    @Test
    public void logoutClearsTheLoginSoTheNextStartIsSignedOut() throws Exception {
        openSettings();
        // Kept so the old token can be tried once more after logout.
        String token = LoginSp.INSTANCE.getToken();
        driver.click("退出登录");
        driver.click("确定");
        // The logout runs in the background. Once LoginSp reports no login, the main screen and an
        // emptied user cache are expected.
        assertTrue(driver.screen(), driver.waitFor(() -> !LoginSp.INSTANCE.isUserLogin()));
        assertEquals(MainActivity.class, driver.follow().getClass());
        assertEquals(null, UserInfoSp.INSTANCE.getUserInfo());
        // The stand-in no longer takes the old token, and the next start goes to the login.
        LoginSp.INSTANCE.setToken(token);
        try {
            driver.post("account/profile/me", "{}");
            // Reached only if the request succeeds. The AssertionError handler does not catch
            // IllegalStateException, so the test fails.
            throw new IllegalStateException("the old token still works");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("100011"));
        }
        // With an empty token and the queue drained, a fresh start from the splash must end on the
        // fast login page.
        LoginSp.INSTANCE.setToken("");
        drainStartedActivities();
        driver.launch(SplashActivity.class);
        assertTrue(driver.waitFor(() -> AppSettingSp.INSTANCE.hasBaseConfig()));
        driver.pass(2000);
        assertEquals(FastLoginActivity.class, driver.follow().getClass());
    }

    @Test
    public void newerVersionIsOfferedWithTheUpdateDialog() {
        openSettings();
        // A newer version is published on the backend before the check, so 检查更新 has something to
        // offer, and the dialog must name 1.4.0.
        driver.backend.publishVersion(900, "1.4.0", 1);
        driver.click("检查更新");
        assertTrue(driver.screen(), driver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NeedUpdateDialog && driver.screen().contains("1.4.0")));
        assertTrue(driver.screen().contains("发现新版本"));
        driver.click("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameVersionIsNoUpdate() {
        openSettings();
        // Nothing newer is published, so the check must end in the 已经是最新版本 toast and no update
        // dialog.
        driver.click("检查更新");
        assertTrue(driver.screen(), driver.waitFor(() -> "已经是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NeedUpdateDialog);
    }

    @Test
    public void nicknameIsChangedFromTheProfilePage() throws Exception {
        storeProfile();
        // The profile page is launched directly on the cache that storeProfile filled. It is kept
        // so the test can return to it after the nickname page closes.
        driver.launch(PersonalDataSettingActivity.class);
        android.app.Activity profile = driver.current;
        // The nickname to tap is read from the cache, so the test does not depend on its value.
        driver.click(UserInfoSp.INSTANCE.getUserInfo().getNickname());
        assertEquals(SetNicknameActivity.class, driver.follow().getClass());
        driver.type(R.id.userNameEt, "小明同学");
        driver.click("完成");
        // The nickname page finishing marks the end of the save. After that, both the cache and
        // the backend must hold the new name.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.current.isFinishing()));
        assertEquals("小明同学", UserInfoSp.INSTANCE.getUserInfo().getNickname());
        assertEquals("小明同学", driver.post("account/profile/me", "{}").getAsJsonObject("data").get("nickname").getAsString());
        // Pointing the driver back at the profile page makes screen() read it, so the test can see
        // it show the new name.
        driver.current = profile;
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("小明同学")));
    }

    @Test
    public void avatarOpensInTheMediaViewer() {
        // The settings page serves only as a running activity to start the viewer from.
        driver.launch(AppSettingActivity.class);
        // A single image URL must give the viewer's pager exactly one page.
        ShowMediaActivity.ShowMediaLauncher.startImage(driver.current, "http://127.0.0.1/avatar.png");
        assertEquals(ShowMediaActivity.class, driver.follow().getClass());
        ViewPager pager = driver.current.findViewById(R.id.showImagePagerView);
        assertNotNull(pager.getAdapter());
        assertEquals(1, pager.getAdapter().getCount());
    }
}
