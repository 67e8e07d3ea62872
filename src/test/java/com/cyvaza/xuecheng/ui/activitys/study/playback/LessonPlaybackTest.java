/*
 * Drives the app end to end under Robolectric against an in-process backend through AppDriver:
 * every test signs in, buys course 104, and then either opens lesson 1041's playback from the
 * study tab or starts its download from a system message and watches its row on the cache screen.
 * setUp resets the static state that would otherwise carry over between tests (the shadowed cache
 * table, PlaybackCacheManager and the service's task map). tearDown releases every player
 * collected in playbacks. Download checks mix driver.pass, which moves the app's clock, with
 * Thread.sleep, which gives the real transfer threads time to run.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao;
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.manager.PlaybackCacheManager;
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivityTest;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A bought course's finished lesson (1041 of course 104): its playback plays, it downloads into the
 * cache screen, and the download's failure, pause and the player's speeds behave as the rows and
 * the speed list say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp", shadows = ShadowPlaybackCacheDao.class)
public class LessonPlaybackTest {
    /**
     * Playback, the cache table, the download service and the backend's reports are all keyed on
     * this lesson id, so it must belong to the course bought in setUp.
     */
    private static final long LESSON = 1041;
    private AppDriver driver;
    /**
     * Each playback activity a test opens is added here so tearDown can release its player,
     * whichever way the test ended.
     */
    private final List<LessonPlayBackActivity> playbacks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Android creates the providers of the manifest (okdownload's gives it the context); Robolectric does not.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.cyvaza.xuecheng.com.liulishuo.okdownload");
        // Robolectric's storage reports no free space; okdownload checks it before it writes a video.
        ShadowStatFs.registerStats(CourseCacheService.Companion.getCourseCacheDir(), 10000, 10000, 10000);
        // A grade (8) is stored before any screen opens, so the app starts with a grade already
        // chosen.
        GradeInfoBo grade = new GradeInfoBo();
        grade.setGrade(8);
        grade.setName("初二");
        GradeAreaChoiceSp.INSTANCE.setGradeInfoBo(grade);
        // The cache table, the cache manager and the service's task map are static, so they are
        // cleared before every test, not only once per run.
        ShadowPlaybackCacheDao.reset();
        PlaybackCacheManager.INSTANCE.clearCache();
        CourseCacheService.Companion.getDownloadTasks().clear();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        // The fast login returns a token; storing it makes every later request from the app run as
        // this account.
        LoginSp.INSTANCE.setToken(driver.post("account/login/fast", "{\"loginToken\":\"jv-13800000001\"}").get("token").getAsString());
        driver.post("study/course/order/create", "{\"productId\":104}");
        // get(0) takes the account's first order, which is the one just created; assertTrue makes
        // setUp fail if the backend cannot mark it paid.
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes("13800000001").get(0)));
    }

    @After
    public void tearDown() throws Exception {
        // Players are released before driver.shutdown; getPlayer is null when an activity never
        // got as far as creating one.
        for (LessonPlayBackActivity a : playbacks) {
            if (a.getPlayer() != null) a.getPlayer().release();
        }
        driver.shutdown();
    }

    /** The study tab's finished lesson opens its playback (its card's replay step), as the app starts it. */
    private LessonPlayBackActivity openPlaybackFromTheStudyTab() {
        StudyLiveRoomActivityTest.openMainScreen(driver);
        driver.click("学习");
        // waitFor returns false on timeout, and the current screen text becomes the failure
        // message.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("第1讲 主旨大意")));
        driver.click("课程回放");
        Activity playback = driver.follow();
        assertEquals(LessonPlayBackActivity.class, playback.getClass());
        playbacks.add((LessonPlayBackActivity) playback);
        return (LessonPlayBackActivity) playback;
    }

    private boolean playing(LessonPlayBackActivity activity) {
        SimpleExoPlayer player = activity.getPlayer();
        // Reads false both before the player exists and while it is buffering or paused.
        return player != null && player.isPlaying();
    }

    /**
     * The lesson's download screen, from the stand-in's system message that its playback is ready:
     * 缓存回放 starts the download and opens the cache screen.
     */
    private CourseCacheActivity downloadFromTheDownloadScreen() {
        StudyLiveRoomActivityTest.openMainScreen(driver);
        driver.click("消息");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("系统消息")));
        driver.click("系统消息");
        driver.follow();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("回放已生成")));
        driver.click("回放已生成");
        assertEquals(CourseDownloadActivity.class, driver.follow().getClass());
        // Waiting for the size line as well as the button means the lesson's video info has loaded
        // before the download starts.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("缓存回放") && driver.screen().contains("大小：")));
        driver.click("缓存回放");
        driver.pass(100);   // the service starts before the cache screen, as on Android
        Activity cache = driver.follow();
        assertEquals(CourseCacheActivity.class, cache.getClass());
        return (CourseCacheActivity) cache;
    }

    /**
     * Looked up on driver.current, so it finds the row only while the cache screen is the current
     * activity.
     */
    private View rowProgress() {
        return driver.current.findViewById(R.id.cpvDownloadProgress);
    }

    private void tapRowProgress() {
        // Pending UI work on the app's clock runs first, so the row is in its latest state before
        // the tap.
        driver.pass(400);
        sleep(350);   // the row takes one tap per 300 ms
        rowProgress().performClick();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row shows the lesson cached (no download state, its size) and its file is whole. */
    private boolean shownCached() {
        // The row counts as cached only when three things hold: the stored entity has a video
        // cache, the download status view is hidden, and the file on disk has exactly the expected
        // MP4 size. For example, a transfer stopped at 6000 of 10000 bytes fails the size check
        // even if the entity is stored.
        PlaybackCacheEntity e = PlaybackCacheDao.INSTANCE.queryEntity(LESSON);
        View status = driver.current.findViewById(R.id.clDownloadStatus);
        return e != null && e.hasVideoCache() && status != null && status.getVisibility() != View.VISIBLE
                && new File(e.getLocalVideoPath()).length() == e.getPlaybackVideoInfo().getMp4Size();
    }

    @Test
    public void finishedLessonPlaysWithItsChatAndIsReported() {
        LessonPlayBackActivity playback = openPlaybackFromTheStudyTab();
        assertTrue(driver.screen(), waitWithTime(() -> playing(playback)));
        driver.pass(3000);
        // After 3000 ms of app time, requiring only 2000 ms of position leaves up to a second for
        // the start to settle.
        assertTrue(playback.getPlayer().getCurrentPosition() >= 2000);
        // The chat shows what was said up to the playing moment, not what came later.
        String screen = driver.screen();
        assertTrue(screen, screen.contains("同学们好，我们开始上课"));
        assertFalse(screen, screen.contains("先看第一段，找出主旨句"));
        // The backend records the report per account, so this checks that the playback reported
        // this lesson for the signed-in user.
        assertTrue(driver.waitFor(() -> driver.backend.playbackReports("13800000001").contains(LESSON)));
        // Pause stops the playing position.
        driver.click("暂停");
        // The pause is given 200 ms to take effect before the position is sampled, so the later
        // equality compares two positions taken while paused.
        driver.pass(200);
        long paused = playback.getPlayer().getCurrentPosition();
        driver.pass(1000);
        assertFalse(playing(playback));
        assertEquals(paused, playback.getPlayer().getCurrentPosition());
    }

    @Test
    public void speedListOffersTheFiveSpeedsAndSetsThePlayer() {
        // Starts the activity directly from an intent carrying only the lesson id, so
        // driver.current is set by hand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonPlayBackActivity.class).putExtra("lessonId", LESSON);
        LessonPlayBackActivity activity = Robolectric.buildActivity(LessonPlayBackActivity.class, intent).setup().get();
        driver.current = activity;
        playbacks.add(activity);
        assertTrue(driver.screen(), waitWithTime(() -> playing(activity)));
        driver.click("倍速");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) popup.getContentView();
        // The popup's list is never drawn here, so measuring and laying it out by hand creates its
        // row views as children; 1000 px of height leaves room for all five.
        list.measure(0, 0);
        list.layout(0, 0, 200, 1000);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) labels.append(((TextView) list.getChildAt(i).findViewById(R.id.tvSpeed)).getText()).append(' ');
        assertEquals("0.8x 1.0x 1.25x 1.5x 2.0x ", labels.toString());
        // Index 3 of the order asserted above (0.8x, 1.0x, 1.25x, 1.5x, 2.0x) is 1.5x.
        list.getChildAt(3).performClick();
        driver.pass(100);
        // A delta of 0 requires the player's speed to be exactly 1.5f.
        assertEquals(1.5f, activity.getPlayer().getPlaybackParameters().speed, 0f);
        assertEquals("1.5x", ((TextView) activity.findViewById(R.id.tvSpeed)).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void downloadedLessonShowsCachedInTheCacheScreen() {
        downloadFromTheDownloadScreen();
        assertTrue(driver.screen(), driver.waitFor(this::shownCached));
        assertTrue(driver.screen(), driver.screen().contains("第1讲 主旨大意"));
    }

    @Test
    public void failedDownloadShowsTheErrorAndResumesOnTap() {
        // Only the first video request for the lesson fails, so the retry tapped below can
        // succeed.
        driver.backend.failNextVideo(LESSON);
        downloadFromTheDownloadScreen();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("缓存失败，点击重新缓存")));
        tapRowProgress();
        assertTrue(driver.screen(), driver.waitFor(this::shownCached));
    }

    /**
     * Like driver.waitFor, but the app's clock moves on as it waits: okdownload reports progress
     * no more often than its interval (500 ms) on that clock, and the player starts while the
     * loading view ticks on it.
     */
    private boolean waitWithTime(BooleanSupplier condition) {
        // At most 200 rounds: up to 20 s of app time and about 10 s of real sleep, returning as
        // soon as the condition holds after a pass.
        for (int i = 0; i < 200; i++) {
            driver.pass(100);
            if (condition.getAsBoolean()) return true;
            sleep(50);
        }
        return false;
    }

    @Test
    public void pausedDownloadStaysPausedAndResumesOnTap() {
        // The video is served slowly (2000 bytes per 100 ms), so the download is still running
        // when the row is tapped.
        driver.backend.videoBytesPer100Ms = 2000;
        downloadFromTheDownloadScreen();
        assertTrue(driver.screen(), waitWithTime(() -> driver.screen().contains("缓存中")));
        sleep(350);   // the row takes one tap per 300 ms
        rowProgress().performClick();
        // The transfer thread may report the block it was reading after the pause: the row stays paused.
        sleep(300);
        driver.pass(1000);
        assertTrue(driver.screen(), driver.screen().contains("已暂停"));
        // The service itself must have stopped the lesson's download, not just the row's label.
        assertFalse(CourseCacheService.Companion.isDownloading(LESSON));
        driver.backend.videoBytesPer100Ms = 0;
        tapRowProgress();
        assertTrue(driver.screen(), driver.waitFor(this::shownCached));
    }

    @Test
    public void cachedLessonPlaysFromItsFileOffline() {
        downloadFromTheDownloadScreen();
        assertTrue(driver.screen(), driver.waitFor(this::shownCached));
        // The file path is read before the network video is made to fail. If the player then used
        // the network, it would get the failed response, so playing proves the file is used.
        String file = PlaybackCacheDao.INSTANCE.queryEntity(LESSON).getLocalVideoPath();
        driver.backend.failNextVideo(LESSON);
        driver.click("第1讲 主旨大意");
        Activity next = driver.follow();
        assertEquals(LessonPlayBackActivity.class, next.getClass());
        LessonPlayBackActivity playback = (LessonPlayBackActivity) next;
        playbacks.add(playback);
        assertTrue(driver.screen(), waitWithTime(() -> playing(playback)));
        Uri playing = playback.getPlayer().getCurrentMediaItem().playbackProperties.uri;
        // A file URI whose path is the stored local path means the player is reading the cached
        // copy.
        assertEquals("file", playing.getScheme());
        assertEquals(file, playing.getPath());
    }
}
