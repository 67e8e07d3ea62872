/*
 * Robolectric tests of MainActivity's tabs against the backend AppDriver serves, in a tall 1200dp
 * configuration so that more rows are laid out at once. setUp marks the user agreement as shown,
 * signs in by posting the fast-login call and storing the token, and stores grade 8 as the chosen
 * grade, so every launch starts signed in on that grade. Each test changes backend data (page
 * size, a forced failure, a paid order) before launching, closes the home dialog, taps by visible
 * text and checks driver.screen() or the activity driver.follow() returns.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.MyOrderActivity;
import com.cyvaza.xuecheng.ui.activitys.study.paper.MyPapersActivity;
import com.cyvaza.xuecheng.ui.activitys.home.SubjectSumupActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.study.exercise.ExerciseSelectActivity;
import com.cyvaza.xuecheng.ui.activitys.study.exercise.ExerciseSubjectExerciseListActivity;
import com.cyvaza.xuecheng.ui.activitys.study.paper.PaperDetailActivity;
import com.cyvaza.xuecheng.ui.activitys.fragments.message.SystemMessageListActivity;

import unnamed.SystemMessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


/**
 * The main screen of a signed-in user: the home tab lists the stand-in's subjects and courses for
 * the chosen grade, a type filter narrows the courses, and the message tab shows the newest system
 * message and opens the system message list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainTabsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        signIn("13800000001");
        GradeInfoBo grade = new GradeInfoBo();
        grade.setGrade(8);
        grade.setName("初二");
        GradeAreaChoiceSp.INSTANCE.setGradeInfoBo(grade);
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /** One-tap login against the stand-in, as the app's signed client sends it; keeps the token. */
    private void signIn(String mobile) throws Exception {
        // The login token is the mobile number prefixed with "jv-", the form the one-tap login
        // sends. Only the returned token is kept, in LoginSp; no profile is stored here.
        LoginSp.INSTANCE.setToken(driver.post("account/login/fast", "{\"loginToken\":\"jv-" + mobile + "\"}").get("token").getAsString());
    }

    /** The day (as the app's lists show it) of this many minutes from now. */
    private static String day(String pattern, long minutes) {
        // Adds the minutes to the current time and formats the result with the China locale. For
        // example, day("yyyy-MM-dd", -60) is the date an hour ago, which is yesterday when a test
        // runs just after midnight.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    /** Closes a dialog the home page put up (the course advert), so the page below takes clicks. */
    private void closeDialog() {
        // Half a simulated second lets the home page put its dialog up first; if no dialog is
        // showing, nothing is dismissed.
        driver.pass(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Test
    public void homeShowsSubjectsAndCoursesOfTheGradeAndFilterNarrowsThem() {
        driver.launch(MainActivity.class);
        assertTrue(driver.waitFor(() -> driver.screen().contains("初二数学秋季系统班")));
        String screen = driver.screen();
        assertTrue(screen, screen.contains("初二") && screen.contains("数学") && screen.contains("英语"));
        assertTrue(screen, screen.contains("初二数学几何专题") && screen.contains("王老师"));
        // A course of the next grade must not appear, which shows the list is limited to the
        // stored grade 8.
        assertFalse(screen, screen.contains("初三数学中考冲刺"));

        // Left open, the dialog would take the click meant for the type filter.
        closeDialog();
        driver.click("专题课");
        // Polled because the filtered list loads asynchronously; the system-class course
        // disappearing is the sign that the list was narrowed.
        assertTrue(driver.waitFor(() -> !driver.screen().contains("初二数学秋季系统班")));
    }

    @Test
    public void homeCourseListPagesToTheEnd() {
        // Two items per page forces several page loads before the end-of-list text can show.
        driver.backend.pageSize = 2;
        driver.launch(MainActivity.class);
        closeDialog();
        // The user scrolls to the bottom until the list says it has no more.
        boolean end = driver.waitFor(() -> {
            RecyclerView list = driver.current.findViewById(R.id.subjectRecyclerView);
            if (list != null && list.getAdapter() != null) {
                // Scrolling to the last row is what asks for the next page. It is repeated on
                // every poll because each page adds rows and moves the end.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return driver.screen().contains("没有更多数据了");
        });
        // The end text alone could show after a wrong single page, so the course from the last
        // page must also be present.
        assertTrue(driver.screen(), end && driver.screen().contains("初二数学公开课"));
    }

    @Test
    public void homeCourseListFailureShowsErrorUntilRetried() {
        // Only the next call to the course list fails, so the retry tapped below reaches a working
        // backend.
        driver.backend.failNext("study/course/product/list");
        driver.launch(MainActivity.class);
        closeDialog();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("加载失败，点击重试")));
        driver.click("加载失败，点击重试");
        boolean retried = driver.waitFor(() -> !driver.screen().contains("加载失败，点击重试"));
        assertTrue(driver.screen(), retried);
    }

    @Test
    public void gradeChangeReloadsSubjectsAndCourses() {
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("初二");
        boolean listed = driver.waitFor(() -> driver.screen().contains("初三"));
        assertTrue(driver.screen(), listed);
        // A grade with no course can't be chosen.
        driver.click("高一");
        // Tapping a grade with no course leaves the choice unchanged and only shows this toast.
        assertEquals("该年级暂时没有开课", ShadowToast.getTextOfLatestToast());
        driver.click("初三");
        boolean shown = driver.waitFor(() -> driver.screen().contains("初三数学中考冲刺"));
        assertTrue(driver.screen(), shown);
        // The old grade's course is gone, so the list was replaced rather than extended.
        assertFalse(driver.screen(), driver.screen().contains("初二数学秋季系统班"));
    }

    @Test
    public void messageTabShowsNewestSystemMessageAndOpensTheList() {
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("消息");
        assertTrue(driver.waitFor(() -> driver.screen().contains("开课提醒")));
        // The unread count is read from SystemMessageManager's live data and polled, because it is
        // set only after the messages load; 2 is the count the backend's seed data gives this
        // user.
        assertTrue(driver.waitFor(() -> Integer.valueOf(2).equals(SystemMessageManager.INSTANCE.getSystemMessageUnreadCount().getValue())));

        driver.click("系统消息");
        assertEquals(SystemMessageListActivity.class, driver.follow().getClass());
        assertTrue(driver.waitFor(() -> driver.screen().contains("欢迎使用")));
        // The playback message is for the buyers of its lesson's course only.
        assertFalse(driver.screen(), driver.screen().contains("回放已生成"));
        // The reminder, sent an hour before the stand-in started, reads on its own day.
        assertTrue(driver.screen(), driver.screen().contains(day("yyyy-MM-dd", -60)));
    }

    @Test
    public void studyTabShowsTheRecentLessonAndTheBoughtCourse() throws Exception {
        // The study tab is for buyers: one course is bought and paid first.
        driver.post("study/course/order/create", "{\"productId\":102}");
        // Takes the user's first order code, the one just created, and marks it paid directly on
        // the backend, so no payment screen runs.
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes("13800000001").get(0)));
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("学习");
        assertTrue(driver.waitFor(() -> driver.screen().contains("第1讲 辅助线")));
        // The recent-lesson card must show the bought course's lesson, not a lesson of another
        // course.
        assertFalse(driver.screen(), driver.screen().contains("第1讲 实数"));
        // The free courses of the grade are under the other tab; the bought one (its row: the
        // lessons had, the lesson card above shows its title) under the user's courses, where it
        // opens its page.
        boolean tabs = driver.waitFor(() -> driver.screen().contains("免费课"));
        assertTrue(driver.screen(), tabs);
        driver.click("免费课");
        // The free tab must show the free course and none of the bought course's progress rows.
        boolean free = driver.waitFor(() -> driver.screen().contains("初二数学公开课") && !driver.screen().contains("共1节课，已上0节"));
        assertTrue(driver.screen(), free);
        driver.click("课程");
        boolean listed = driver.waitFor(() -> driver.screen().contains("共1节课，已上0节"));
        assertTrue(driver.screen(), listed);
        driver.click("共1节课，已上0节");
        // The opened detail screen must receive the bought product id, 102, as its extra.
        assertEquals(102L, driver.follow().getIntent().getLongExtra(PurchasedCourseDetailsActivity.extraProductId, 0));
        boolean detail = driver.waitFor(() -> driver.screen().contains("第1讲 辅助线"));
        assertTrue(driver.screen(), detail);
        // The lesson, 25 hours after the stand-in started, reads on its own day, and counts as to come.
        assertTrue(driver.screen(), driver.screen().contains(day("MM月dd日", 1500)));
        assertTrue(driver.screen(), driver.screen().contains("未上课程(1)"));
    }

    @Test
    public void mineTabShowsTheUserWithUnpaidCountAndOpensUnpaidOrders() throws Exception {
        driver.post("study/course/order/create", "{\"productId\":102}");
        // The nickname is read from the backend's profile, not fixed, so the check follows
        // whatever name the account has.
        String nickname = driver.post("account/profile/me", "{}").getAsJsonObject("data").get("nickname").getAsString();
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        // The unpaid order and the user's two usable coupons are counted.
        boolean shown = driver.waitFor(() -> driver.screen().contains(nickname) && ((TextView) driver.current.findViewById(R.id.paymentNumberTv)).getText().toString().equals("1")
                && ((TextView) driver.current.findViewById(R.id.couponNumberTv)).getText().toString().equals("2"));
        // The counts are read from their own number views, since a bare "1" or "2" could appear
        // anywhere on the screen.
        assertTrue(driver.screen(), shown);
        driver.click("待付款");
        assertEquals(MyOrderActivity.class, driver.follow().getClass());
        boolean listed = driver.waitFor(() -> driver.screen().contains("初二数学几何专题"));
        assertTrue(driver.screen(), listed);
    }

    @Test
    public void mineTabOpensMyPapersAnsweredAndCollected() {
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        driver.click("收藏");
        assertEquals(MyPapersActivity.class, driver.follow().getClass());
        // Each page lists only its own papers: the answered one first, the collected one under its tab.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学期末真题")));
        // The collected paper must not be on the answered page; it appears only after switching to
        // the collected tab.
        assertFalse(driver.screen().contains("初二数学期中模拟卷"));
        driver.click("收藏试卷");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学期中模拟卷")));
    }

    @Test
    public void recreatedMainScreenShowsOneTab() {
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("我的");
        // Android recreates the screen (a rotation): its tabs come back from the fragment manager.
        driver.controller.recreate();
        // recreate() builds a new activity instance, so driver.current is pointed at it; later
        // calls would otherwise reach the destroyed one.
        driver.current = driver.controller.get();
        driver.pass(500);
        // Counts the visible fragments tagged tab_. More than one would mean the restored tabs and
        // newly added ones are shown on top of each other.
        long shown = ((MainActivity) driver.current).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getTag() != null && f.getTag().startsWith("tab_") && !f.isHidden()).count();
        assertEquals(1, shown);
    }

    @Test
    public void foundTabShowsThePopularPapersAndOpensOne() {
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("发现");
        boolean shown = driver.waitFor(() -> driver.screen().contains("初二数学期中模拟卷"));
        assertTrue(driver.screen(), shown);
        driver.click("初二数学期中模拟卷");
        // The paper detail must receive the tapped paper's id, 301.
        assertEquals(301, ((PaperDetailActivity) driver.follow()).mPaperId);
    }

    @Test
    public void foundTabOpensTheExercisesOfASubject() {
        driver.launch(MainActivity.class);
        closeDialog();
        driver.click("发现");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("练习题")));
        driver.click("语文");
        // Tapping a subject opens the exercise selection, and tapping a category there opens that
        // category's exercise list.
        assertEquals(ExerciseSelectActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("现代文阅读")));
        driver.click("现代文阅读");
        assertEquals(ExerciseSubjectExerciseListActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("记叙文阅读")));
    }

    @Test
    public void topicLinkOpensTheTopicWithItsCourses() {
        driver.launch(MainActivity.class);
        closeDialog();
        // The stand-in's welcome message links to the topic.
        driver.click("消息");
        assertTrue(driver.waitFor(() -> driver.screen().contains("系统消息")));
        driver.click("系统消息");
        assertEquals(SystemMessageListActivity.class, driver.follow().getClass());
        assertTrue(driver.waitFor(() -> driver.screen().contains("欢迎使用")));
        // Tapping the welcome message follows its link to the topic screen, which lists that
        // topic's courses.
        driver.click("欢迎使用");
        assertEquals(SubjectSumupActivity.class, driver.follow().getClass());
        boolean shown = driver.waitFor(() -> driver.screen().contains("初二数学几何专题"));
        assertTrue(driver.screen(), shown);
    }
}
