/*
 * Robolectric tests walk a signed-in user's study area through AppDriver, against a backend
 * reached with driver.post and driver.backend. A course is bought through buy, which creates an
 * order and marks it paid, before the study tab is opened with openStudyTab. Pages that no click
 * reaches are started with open, which builds the activity from an intent and makes it
 * driver.current. Home course category fragments are added to the main screen with homeCoursePage
 * and searched with shown, which matches only visible text. Started screens are either followed
 * with driver.follow or only checked in the queue with nextIs.
 */
package com.cyvaza.xuecheng.ui.activitys.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.fragments.study.adapter.StudyCourseCardAdapter;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.ClassFeedbackActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseAdapter;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseAppointmentSuccessActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.MyCourseActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.StudyReportActivity;
import com.cyvaza.xuecheng.ui.activitys.study.exercise.AfterClassExerciseListActivity;
import com.cyvaza.xuecheng.ui.activitys.study.paper.PaperDoneDetailActivity;
import com.cyvaza.xuecheng.ui.activitys.study.pay.BuyCourseSuccessedActivity;
import com.cyvaza.xuecheng.ui.activitys.study.pay.ConfirmBuyCourseOrderActivity;
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;
import com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherDetailsInfoActivity;
import com.cyvaza.xuecheng.ui.activitys.study.topic.MistakeTopicSetActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import unnamed.HomeCourseFragment;

/**
 * The study area from the main screen of a signed-in user, against the stand-in: the study tab's
 * lesson cards and empty state, the bought course's lesson rows, the after-class exercises, the
 * mistake book and a done paper, a teacher's page, the study report and an appointment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StudyAreaTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        driver.signInOfGrade8("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /** Buys (or, for a free course, reserves) a course as the purchase flow leaves it; the order. */
    private JsonObject buy(long productId) throws Exception {
        JsonObject order = driver.post("study/course/order/create", "{\"productId\":" + productId + "}").getAsJsonObject("data");
        driver.backend.markOrderPaid(order.get("orderCode").getAsString());
        return order;
    }

    private void openStudyTab() {
        driver.launch(MainActivity.class);
        // Half a second of driver time lets the main screen put up its dialog, if any. The dialog
        // is then dismissed so the 学习 tab click is not blocked.
        driver.pass(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        driver.click("学习");
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setClass points the given intent at the type, with the current activity as context, and
        // setup() runs the activity up to resumed. Making it driver.current lets the driver's
        // clicks and screen reads act on it.
        T activity = Robolectric.buildActivity(type, intent.setClass(driver.current, type)).setup().get();
        driver.current = activity;
        return activity;
    }

    @Test
    public void studyTabShowsReserveWithoutCoursesAndTheLessonCardOfABoughtCourse() throws Exception {
        openStudyTab();
        // With nothing bought, the tab shows its empty message inviting a reservation.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("还没有预约正式上课时间哦，快去预约吧")));
        driver.click("去预约");
        assertEquals(MainActivity.class, driver.follow().getClass());

        // After course 102 is bought, reopening the tab must replace the empty message with the
        // course's first lesson card.
        buy(102);
        openStudyTab();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("第1讲 辅助线")));
        assertFalse(driver.screen().contains("还没有预约正式上课时间哦，快去预约吧"));
        // With a bought course, 查看更多 opens the course list.
        Activity main = driver.current;
        driver.click("查看更多");
        assertEquals(MyCourseActivity.class, driver.follow().getClass());
        driver.current = main;
        // A lesson not begun opens its course on the page of lessons to come.
        driver.click("第1讲 辅助线");
        PurchasedCourseDetailsActivity page = (PurchasedCourseDetailsActivity) driver.follow();
        // The product id extra defaults to 0 here, so the check fails if the page was opened
        // without it.
        assertEquals(102L, page.getIntent().getLongExtra(PurchasedCourseDetailsActivity.extraProductId, 0));
    }

    @Test
    public void coursePageListsTheLessonWithItsReportAndStepsAndOpensThem() throws Exception {
        buy(104);
        openStudyTab();
        // The only lesson is over: its card opens the course page on the finished lessons.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("课程回放")));
        driver.click("第1讲 主旨大意");
        assertEquals(PurchasedCourseDetailsActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("课堂报告") && driver.screen().contains("已生成")));

        // A new report is marked read, then opens.
        driver.click("课堂报告");
        // The report opens only after a request, so the queue is polled with nextIs instead of
        // following at once.
        assertTrue(driver.waitFor(() -> nextIs(BrowserActivity.class)));
        // The browser start is taken off the queue without being followed, so the next follow()
        // gets the playback page.
        org.robolectric.Shadows.shadowOf(driver.current).getNextStartedActivity();
        driver.click("课程回放");
        assertEquals(LessonPlayBackActivity.class, driver.follow().getClass());
    }

    private boolean nextIs(Class<?> type) {
        // Peeks without removing, so a later follow() or getNextStartedActivity still sees the
        // same start. Returns false when nothing is queued.
        Intent next = org.robolectric.Shadows.shadowOf(driver.current).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(type.getName());
    }

    @Test
    public void afterClassExercisesListTheHomeworkAndOpenOneToAnswer() throws Exception {
        buy(103);
        openStudyTab();
        // Opened straight over the main screen after the purchase; open needs only a current
        // activity for context.
        open(AfterClassExerciseListActivity.class, new Intent());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("如何学好几何") && driver.screen().contains("点击做题")));
        driver.click("点击做题");
        assertEquals(BrowserActivity.class, driver.follow().getClass());
    }

    @Test
    public void withoutCoursesTheExerciseListIsEmpty() {
        openStudyTab();
        // No course was bought this time, so the list must show 暂无数据 and no 点击做题 entry.
        open(AfterClassExerciseListActivity.class, new Intent());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("暂无数据")));
        assertFalse(driver.screen().contains("点击做题"));
    }

    @Test
    public void mistakeBookListsTheWrongQuestionsOfASubjectAndADonePaperShowsItsCourses() {
        openStudyTab();
        open(MistakeTopicSetActivity.class, new Intent());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("下列各数中，是无理数的是")));
        assertTrue(driver.screen().contains("求证AB∥DE"));
        assertFalse(driver.screen().contains("Where is my book"));

        // Below the answer card: the recommended courses of the grade.
        open(PaperDoneDetailActivity.class, new Intent().putExtra(PaperDoneDetailActivity.PAPER_ID, 302L));
        // The adapter is taken before its data arrives. The wait polls its list until the
        // recommended courses load, and the first course must be the grade's system class.
        CourseAdapter courses = (CourseAdapter) ((RecyclerView) driver.current.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(driver.screen(), driver.waitFor(() -> !courses.getData().isEmpty()));
        assertEquals("初二数学秋季系统班", courses.getData().get(0).getName());
    }

    @Test
    public void teacherPageShowsTheTeacherAndTheCoursesOnSale() {
        openStudyTab();
        // The teacher is chosen by the uid passed under uidParamKey.
        open(TeacherDetailsInfoActivity.class, new Intent().putExtra(TeacherDetailsInfoActivity.uidParamKey, 5001L));
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("王老师") && driver.screen().contains("北京师范大学 硕士")));
        // 在售课程 switches to the courses on sale. Tapping one only queues the course detail start,
        // which nextIs checks without following.
        driver.click("在售课程");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初三数学中考冲刺")));
        driver.click("初三数学中考冲刺");
        assertTrue(nextIs(CourseDetailActivity.class));
    }

    @Test
    public void studyReportOpensTheClassFeedbackOfACourse() throws Exception {
        buy(103);
        openStudyTab();
        open(StudyReportActivity.class, new Intent());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学公开课")));
        // classReportTv on the course row opens the class feedback, which must show the count of
        // lessons attended.
        driver.current.findViewById(R.id.classReportTv).performClick();
        assertEquals(ClassFeedbackActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("已上1讲")));
    }

    @Test
    public void appointmentSuccessShowsTheCourseAndRefreshesTheStudyTabOnce() throws Exception {
        openStudyTab();
        MainActivity main = (MainActivity) driver.current;
        // Before the purchase the tab shows the reserve prompt, so the later check that 去预约 is
        // gone proves the tab reloaded.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("去预约")));
        buy(103);
        // The stand-in's system message of the reservation links to its page. The page says so
        // twice (the message is tapped twice): the tab reloads each time and still shows the
        // reserved lesson once.
        driver.click("消息");
        assertTrue(driver.waitFor(() -> driver.screen().contains("系统消息")));
        driver.click("系统消息");
        Activity messages = driver.follow();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("预约成功")));
        // Two passes open the appointment page twice. driver.current is reset to the message list
        // each time because follow moved it to the appointment page.
        for (int i = 0; i < 2; i++) {
            driver.current = messages;
            Thread.sleep(350);   // the list takes one tap per 300 ms
            driver.click("预约成功");
            assertEquals(CourseAppointmentSuccessActivity.class, driver.follow().getClass());
            assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学公开课") && driver.screen().contains("如何学好几何")));
        }
        driver.current = main;
        driver.click("学习");
        // The reserved lesson's card must show and the reserve prompt must be gone.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("几何直播答疑") && !driver.screen().contains("去预约")));
        // The card list sits inside the header view's logo container. Its adapter must hold
        // exactly one card after the two refreshes.
        RecyclerView cards = main.findViewById(R.id.studyCourseHeaderView).findViewById(R.id.logo).findViewById(R.id.recyclerView);
        assertEquals(1, ((StudyCourseCardAdapter) cards.getAdapter()).getListData().size());
    }

    /**
     * A course category page of the home subject (HomeCourseFragment; nothing in this tree hosts
     * one) put on the main screen once the home tab has chosen its first subject (数学).
     */
    private HomeCourseFragment homeCoursePage(long tagId, String name, int uiStyle) {
        // The first argument is passed as 0. tagId, name and uiStyle pick the category and its row
        // style, and the tests use styles 1 and 2.
        HomeCourseFragment page = HomeCourseFragment.companion.newInstance(0, tagId, name, uiStyle);
        ((FragmentActivity) driver.current).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private void openHomeTab() {
        driver.launch(MainActivity.class);
        // The home tab counts as ready once it shows the grade's system course.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学秋季系统班")));
    }

    /** The shown view of the page with this text; null when none. */
    private static View shown(View view, String text) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the whole text exactly: a view showing ¥399 matches "¥399" but
        // not "399".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search goes depth-first over the children and returns the first match. The loop does
        // not run for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeCoursePagesShowTheSystemAndAbilityRowsOfTheirCategoryAndOpenTheCourse() {
        openHomeTab();
        // Both pages sit in the same content container. Each search starts from its own page's
        // view, so one page's rows are not counted on the other.
        HomeCourseFragment system = homeCoursePage(1, "系统课", 1);
        HomeCourseFragment ability = homeCoursePage(2, "专题课", 2);
        assertTrue(driver.waitFor(() -> shown(system.requireView(), "初二数学秋季系统班") != null
                && shown(ability.requireView(), "初二数学几何专题") != null));
        // A system class row: the grade, the price and the crossed-out price; only its category.
        assertTrue(shown(system.requireView(), "初二") != null && shown(system.requireView(), "¥399") != null);
        // A null result shows that the system page lists only its own category.
        assertEquals(null, shown(system.requireView(), "初二数学几何专题"));
        // An ability class row: the course's icon text; no crossed-out price without a discount.
        assertTrue(shown(ability.requireView(), "辅助线专项突破") != null && shown(ability.requireView(), "¥99") == null);

        // findViewById returns the first itemLayout in the page, the first course row. That row
        // must queue the course detail for product 101.
        system.requireView().findViewById(R.id.itemLayout).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(driver.current).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra(CourseDetailActivity.Companion.getProductIdKey(), 0));
    }

    @Test
    public void homeCoursePageFailingShowsTheErrorPageUntilRetried() {
        openHomeTab();
        // Set before the page is made, so the page's first load of the product list fails.
        driver.backend.failNext("study/course/product/list");
        HomeCourseFragment page = homeCoursePage(1, "系统课", 1);
        assertTrue(driver.waitFor(() -> shown(page.requireView(), "加载失败，点击重试") != null));
        assertEquals(null, shown(page.requireView(), "初二数学秋季系统班"));
        View retry = shown(page.requireView(), "加载失败，点击重试");
        // The error text itself may not take clicks, so the loop climbs to the first clickable
        // ancestor and clicks that.
        while (!retry.isClickable()) {
            retry = (View) retry.getParent();
        }
        retry.performClick();
        // After the retry, the course row must appear in place of the error page.
        assertTrue(driver.waitFor(() -> shown(page.requireView(), "初二数学秋季系统班") != null));
    }

    @Test
    public void freeCourseReservedAtNoCostEntersItsLiveLessonsRoom() {
        // The free course's page hands its product link: the order of price 0 is the reservation, paid at once.
        openStudyTab();
        // urlNavTo must return true for this link, which names product 103.
        assertTrue(AppSchemeNavManager.INSTANCE.urlNavTo(driver.current, "xuecheng://product?_json_=%7B%22productId%22%3A103%7D"));
        assertEquals(ConfirmBuyCourseOrderActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学公开课")));
        driver.click("提交订单");
        // The success page opens only after the order request returns, so the queue is polled
        // before it is followed.
        assertTrue(driver.screen(), driver.waitFor(() -> nextIs(BuyCourseSuccessedActivity.class)));
        // The course has no material: its success page asks for no address.
        driver.follow();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学公开课")));
        // The success page must show neither the address label nor a submit button.
        assertFalse(driver.screen(), driver.screen().contains("收货地址") || driver.screen().contains("提交"));

        openStudyTab();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("免费课")));
        driver.click("免费课");
        // The free course's card reports 2 lessons with 1 attended. Tapping it opens the
        // bought-course page for product 103.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("共2节课，已上1节")));
        driver.click("共2节课，已上1节");
        assertEquals(103L, driver.follow().getIntent().getLongExtra(PurchasedCourseDetailsActivity.extraProductId, 0));
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("上课中")));
        driver.click("上课中");
        // 上课中 marks the lesson now in class. Its start carries lessonId 1032 and is popped from
        // the queue rather than followed.
        Intent intent = org.robolectric.Shadows.shadowOf(driver.current).getNextStartedActivity();
        assertEquals(1032L, intent.getLongExtra("lessonId", 0));
        // The room is built from that intent and kept as a controller, so the finally block can
        // pause, stop and destroy it even when the wait fails.
        ActivityController<StudyLiveRoomActivity> room = Robolectric.buildActivity(StudyLiveRoomActivity.class, intent).setup();
        driver.current = room.get();
        try {
            // The in-class layout must be showing and the waiting layout hidden.
            assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("几何直播答疑")
                    && room.get().findViewById(R.id.room_in_class_layout).isShown() && !room.get().findViewById(R.id.room_wait_class_layout).isShown()));
        } finally {
            room.pause().stop().destroy();
        }
    }
}
