/*
 * Drives the app under Robolectric to check the dialogs it opens on its own. setUp signs in
 * through driver.post with a one-tap login token, stores the returned token and user, sets grade 8
 * in the app's preference singletons, and marks the user agreement dialog as already shown. Each
 * test then launches MainActivity, waits for the latest showing dialog to be of the expected
 * class, checks the screen text and clicks through. tearDown shuts the driver down.
 */
package com.cyvaza.xuecheng.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.sp.AdSp;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.manager.IMManager;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The dialogs the app puts up by itself: the course advert on the home page, and the dialogs the
 * server sends as IM notices (task reward, missed booking), one at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SystemDialogsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        JsonObject login = driver.post("account/login/fast", "{\"loginToken\":\"jv-13800000001\"}");
        // The token and the user come from the login answer's token and data fields. Storing them
        // directly puts the app in a signed-in state without going through the login screens.
        LoginSp.INSTANCE.setToken(login.get("token").getAsString());
        UserInfoSp.INSTANCE.setUserInfo(new Gson().fromJson(login.get("data"), UserInfoBo.class));
        GradeInfoBo grade = new GradeInfoBo();
        grade.setGrade(8);
        grade.setName("初二");
        GradeAreaChoiceSp.INSTANCE.setGradeInfoBo(grade);
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /**
     * ShadowDialog keeps the latest dialog created even after it is dismissed, so a dialog counts
     * here only while isShowing(). Otherwise this returns null, which fails every instanceof check
     * passed to waitFor.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void homeShowsTheCourseAdvertOfTheGradeWhichOpensTheCourse() {
        // Replaces setUp's grade 8 with grade 9 before launch, so the advert shown must be the one
        // for this grade.
        GradeInfoBo grade = new GradeInfoBo();
        grade.setGrade(9);
        grade.setName("初三");
        GradeAreaChoiceSp.INSTANCE.setGradeInfoBo(grade);
        driver.launch(MainActivity.class);
        assertTrue(driver.waitFor(() -> shownDialog() instanceof AdDialog));
        // The expected end date uses the same M月d日截止 pattern for now plus 14 days (14 × 24 × 3600
        // × 1000 = 1,209,600,000 ms). The screen dump is the assertion message, so a failure shows
        // what was on screen.
        assertTrue(driver.screen(), driver.screen().contains("初三数学中考冲刺") && driver.screen().contains("仅剩20个名额")
                && driver.screen().contains(new SimpleDateFormat("M月d日截止", Locale.CHINA).format(new Date(System.currentTimeMillis() + 14L * 24 * 3600 * 1000))));
        // Showing the advert also leaves its id in AdSp; 601 is the id this grade-9 case expects.
        assertEquals(601, AdSp.INSTANCE.getAdvertId());

        shownDialog().findViewById(R.id.submitTv).performClick();
        // getNextStartedActivity takes the next intent started from the current activity, so the
        // check sees the launch caused by the click.
        Intent course = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
    }

    /** An IM notice of type 207 from the admin account, with the dialog's id and maybe its content. */
    private static void sendNotice(String data) {
        // A separate TIMManager logs in as admin and sends a C2C message to user 10001. Its login
        // callbacks are empty, so a failure shows up only through the send's onError.
        TIMManager admin = new TIMManager();
        admin.login("admin", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        TIMCustomElem elem = new TIMCustomElem();
        // The data argument is spliced in as raw text, so it must be valid JSON. For example,
        // {"id":801} gives {"type":207,"data":{"id":801}}, encoded as UTF-8.
        elem.setData(("{\"type\":207,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        admin.getConversation(TIMConversationType.C2C, "10001").sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // Fails the test if the message cannot be sent.
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
    }

    @Test
    public void imNoticesShowTheTaskRewardThenTheMissedBookingDialog() {
        driver.launch(MainActivity.class);
        // The pause lets the launch settle before the IM login is forced. waitFor then polls the
        // login status LiveData, and notices are sent only once it reports logged in.
        driver.pass(500);
        IMManager.INSTANCE.loginForce();
        assertTrue(driver.waitFor(() -> IMManager.INSTANCE.getLoginStatus().getValue().isLogin()));

        // the task notice names its dialog only: the app fetches it
        sendNotice("{\"id\":801}");
        assertTrue(driver.screen(), driver.waitFor(() -> shownDialog() instanceof TaskRewardDialog
                && driver.screen().contains("恭喜完成任务") && driver.screen().contains("小红花")));

        // a notice while that dialog shows waits for it
        sendNotice("{\"id\":802,\"content\":{\"id\":802,\"type\":\"missSubscribe\",\"title\":\"错过预约提醒\",\"subtitle\":\"你预约的课程已开课\",\"cancelText\":\"我知道了\"}}");
        // Half a second passes and the task dialog must still be the one showing, so the second
        // notice waits in line instead of covering it.
        driver.pass(500);
        assertTrue(shownDialog() instanceof TaskRewardDialog);

        // Closing the reward dialog is the step that lets the waiting missed-booking dialog
        // appear.
        shownDialog().findViewById(R.id.closeBtn).performClick();
        assertTrue(driver.screen(), driver.waitFor(() -> shownDialog() instanceof MissSubscribeDialog
                && driver.screen().contains("错过预约提醒")));
        driver.click("我知道了");
        // Both dialogs, 801 and 802, must end up reported for this phone. waitFor allows for the
        // report's round trip.
        assertTrue(driver.waitFor(() -> driver.backend.dialogsShown("13800000001").size() == 2));
    }
}
