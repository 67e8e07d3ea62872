package com.cyvaza.xuecheng.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.account.FastLoginActivity;
import com.cyvaza.xuecheng.ui.activitys.account.ResetPasswordActivity;
import com.cyvaza.xuecheng.ui.activitys.common.ShowVideoPlayActivity;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.home.SubjectSumupActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.MyCouponActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheActivity;
import com.cyvaza.xuecheng.ui.activitys.study.pay.ConfirmBuyCourseOrderActivity;
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseDownloadActivity;
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The links the app follows (banners, messages, pages): each scheme and path that
 * AppSchemeNavManager handles opens its screen, a link that needs a login opens the login screen
 * when signed out, and a login the backend no longer knows ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AppLinksTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        GradeInfoBo grade = new GradeInfoBo();
        grade.setGrade(8);
        grade.setName("初二");
        GradeAreaChoiceSp.INSTANCE.setGradeInfoBo(grade);
    }

    /** Closes the dialogs the home page put up (the course advert), so the page below takes clicks. */
    private void closeDialogs() {
        driver.pass(500);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    private void signIn() throws Exception {
        // post returns the parsed JSON reply, and its token field is stored as the current login.
        LoginSp.INSTANCE.setToken(driver.post("account/login/fast", "{\"loginToken\":\"jv-13800000001\"}").get("token").getAsString());
    }

    private static String link(String authority, String json) {
        return "xuecheng://" + authority + (json == null ? "" : "?_json_=" + Uri.encode(json));
    }

    /** Follows the link from the current screen; the screen it asked for, or null when none. */
    private Intent open(String url, boolean handled) {
        // getNextStartedActivity removes the intent it returns, so looping until null empties the
        // record. Without this, a screen started earlier would be read as the link's result.
        while (shadowOf(driver.current).getNextStartedActivity() != null) {
            // drops what the screen started before
        }
        // The url serves as the failure message, and urlNavTo's return value must match whether
        // the link is expected to be handled.
        assertEquals(url, handled, AppSchemeNavManager.INSTANCE.urlNavTo(driver.current, url));
        // Null when following the link started no activity.
        return shadowOf(driver.current).getNextStartedActivity();
    }

    private void assertOpens(Class<? extends Activity> screen, String url) {
        Intent intent = open(url, true);
        assertTrue(url + " opened nothing", intent != null);
        // Only the target class is compared; the intent's extras are not checked.
        assertEquals(url, screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        signIn();
        driver.launch(MainActivity.class);
        // Lets the main screen finish starting before links are followed from it.
        driver.pass(500);

        assertOpens(StudyLiveRoomActivity.class, link("course_live", "{\"lessonId\":1001}"));
        assertOpens(LessonPlayBackActivity.class, link("course_playback", "{\"lessonId\":1001}"));
        assertOpens(CourseDownloadActivity.class, link("course_download", "{\"lessonId\":1001}"));
        assertOpens(ShowVideoPlayActivity.class, link("video", "{\"url\":\"http://127.0.0.1/video/1.mp4\"}"));
        assertOpens(MainActivity.class, link("home", null));
        assertOpens(MainActivity.class, link("study", null));
        assertOpens(SubjectSumupActivity.class, link("product_subject", "{\"productSubjectId\":201}"));
        assertOpens(ConfirmBuyCourseOrderActivity.class, link("product", "{\"productId\":101}"));
        assertOpens(CourseCacheActivity.class, link("course_caches", null));
        assertOpens(MyCouponActivity.class, link("my_coupons", null));
        assertOpens(MyCouponActivity.class, link("my_coupons_available", null));
        assertOpens(ResetPasswordActivity.class, link("me_password", null));
        assertOpens(BrowserActivity.class, link("url", "{\"url\":\"http://127.0.0.1/h5/banner/401\"}"));
        // web links: the app's own live link, a short link carrying an app link, any other page
        assertOpens(StudyLiveRoomActivity.class, "https://site.example/live/1001");
        assertOpens(MyCouponActivity.class, "https://links.example/my_coupons");
        assertOpens(BrowserActivity.class, "http://127.0.0.1/h5/banner/401");

        // an app link the app doesn't know is taken and leads nowhere; other schemes are refused
        assertNull(open(link("unknown_page", null), true));
        assertNull(open("ftp://127.0.0.1/file", false));
        // a link whose data is broken is refused
        assertNull(open("xuecheng://course_live?_json_=nojson", false));
    }

    @Test
    public void linkThatNeedsLoginOpensLoginWhenSignedOut() {
        // Robolectric makes a manifest's providers only when first asked for; this one the system
        // starts with the app, and the app learns from it that it is in the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        driver.launch(MainActivity.class);
        driver.pass(500);

        Intent intent = open(link("course_live", "{\"lessonId\":1001}"), true);
        // Signed out, the live-room link opens the login screen in its place.
        assertEquals(FastLoginActivity.class.getName(), intent.getComponent().getClassName());
        // Nothing else was started, so the live room did not open alongside the login screen.
        assertNull(shadowOf(driver.current).getNextStartedActivity());
        // a link open to all still opens signed out
        assertOpens(SubjectSumupActivity.class, link("product_subject", "{\"productSubjectId\":201}"));
    }

    @Test
    public void expiredLoginEndsAndLeadsBackToTheMainScreen() throws Exception {
        signIn();
        // The stored token stays in LoginSp, but the backend no longer accepts it.
        driver.backend.endSessions("13800000001");
        driver.launch(MainActivity.class);
        closeDialogs();
        // The click on 我的 leads to a request with the ended session, which is what clears the
        // login.
        driver.click("我的");

        // Waits until the error path has emptied the stored token.
        assertTrue(driver.waitFor(() -> TextUtils.isEmpty(LoginSp.INSTANCE.getToken())));
        // follow returns the activity started after the logout, which must be a fresh
        // MainActivity.
        Activity next = driver.follow();
        assertEquals(MainActivity.class, next.getClass());
        assertFalse(LoginSp.INSTANCE.isUserLogin());
    }
}
