/*
 * Reaches the media viewers the way a user would and checks their behaviour: the avatar image
 * viewer that closes when dragged far enough, a purchased course's material video that plays and
 * is saved to disk through okdownload, and a video link whose watch report reaches the backend
 * while it plays. openMainScreen launches MainActivity and closes its dialogs; drag sends a full
 * touch gesture. ExoPlayer instances are released in finally blocks so playback does not continue
 * past a test.
 */
package com.cyvaza.xuecheng.ui.activitys.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseLearnMaterialsActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.StorageUtils;

/**
 * The media viewers as a user reaches them: the avatar of the mine tab in the image viewer, closed
 * by dragging it down; a study material's video in the video player, played and saved; a video
 * link's watch report sent while it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MediaViewersTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    private void openMainScreen() {
        driver.launch(MainActivity.class);
        driver.pass(500);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** A finger drag on the screen from (x, fromY) down to (x, toY), then let go. */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // The finger stays on the view's horizontal centre for the whole gesture.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves 16 ms apart split the distance evenly, so 400→600 steps through 420, 440, and
        // so on to 600, and the release comes at t+200.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void avatarViewerClosesWhenDraggedDownFarEnough() throws Exception {
        driver.signInOfGrade8("13800000002");
        openMainScreen();
        driver.click("我的");
        // the tab shows this user (and sets the avatar's click) once the profile came
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("学员10002")));
        driver.current.findViewById(R.id.avatarImageView).performClick();
        ShowMediaActivity viewer = (ShowMediaActivity) driver.follow();
        View content = viewer.getWindow().getDecorView();
        // a short drag springs back
        drag(content, 400, 600);
        assertFalse(viewer.isFinishing());
        // The zero tolerance means the image layout must return to fully opaque.
        assertEquals(1f, viewer.findViewById(R.id.wtDetailsImageLayout).getAlpha(), 0f);
        // past the threshold it closes
        drag(content, 400, 1100);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void materialVideoPlaysAndIsSavedThroughOkdownload() throws Exception {
        driver.signInOfGrade8("13800000001");
        // Ordering product 104 and marking that order paid makes the course count as purchased,
        // which lets the details screen list its study materials.
        driver.post("study/course/order/create", "{\"productId\":104}");
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes("13800000001").get(0)));
        // Android creates the manifest's providers (okdownload's gives it the context); Robolectric does not.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.cyvaza.xuecheng.com.liulishuo.okdownload");
        // Robolectric's storage reports no free space; okdownload checks it before it writes.
        ShadowStatFs.registerStats(StorageUtils.getVideoSaveDir(), 10000, 10000, 10000);
        openMainScreen();
        Intent course = new Intent(driver.current, PurchasedCourseDetailsActivity.class).putExtra(PurchasedCourseDetailsActivity.extraProductId, 104L);
        // The details screen is built directly with the product id, and driver.current is pointed
        // at it so that the driver's later screen and click calls act on it.
        driver.current = Robolectric.buildActivity(PurchasedCourseDetailsActivity.class, course).setup().get();
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("学习资料")));
        driver.click("学习资料");
        assertEquals(CourseLearnMaterialsActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("第1讲 主旨大意 课堂视频")));
        driver.click("第1讲 主旨大意 课堂视频");
        ShowVideoPlayActivity player = (ShowVideoPlayActivity) driver.follow();
        Player exo = ((PlayerView) player.findViewById(R.id.videoView)).getPlayer();
        try {
            assertTrue(driver.screen(), driver.waitFor(exo::isPlaying));

            player.findViewById(R.id.menuView).performClick();
            driver.pass(200);
            driver.click("保存到本地");
            assertTrue(driver.screen(), driver.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
            // The path label shows the material id 7101 as the saved file name.
            assertEquals("保存路径：/xuecheng/save/video/7101.mp4", ((TextView) player.findViewById(R.id.savePathTv)).getText().toString());
            File saved = new File(StorageUtils.getVideoSaveDir(), "7101.mp4");
            // The file on disk has the same length as the video the backend serves, so the whole
            // download was written.
            assertEquals(driver.backend.videoFileSize(), saved.length());
        } finally {
            exo.release();
        }
    }

    @Test
    public void videoLinkWithAWatchReportIsReportedWhileItPlays() throws Exception {
        driver.signInOfGrade8("13800000001");
        openMainScreen();
        // The video URL is built from the app's configured host, so the report can be compared
        // with it exactly.
        String video = InstallSp.INSTANCE.getHostUrl() + "material/7101.mp4";
        // The url and the report tag travel as one JSON object, URI-encoded into the _json_ query
        // parameter.
        String link = "xuecheng://video?_json_=" + Uri.encode("{\"url\":\"" + video + "\",\"report\":\"material-7101\"}");
        assertTrue(AppSchemeNavManager.INSTANCE.urlNavTo(driver.current, link));
        ShowVideoPlayActivity player = (ShowVideoPlayActivity) driver.follow();
        Player exo = ((PlayerView) player.findViewById(R.id.videoView)).getPlayer();
        try {
            assertTrue(driver.screen(), driver.waitFor(exo::isPlaying));
            // one report each videoWatchInterval (15 s) of playing, on the app's clock
            for (int s = 0; s < 60 && driver.backend.videoWatchReports("13800000001").isEmpty(); s++) {
                driver.pass(1000);
            }
            // The report records the video URL followed by the report tag, separated by a space.
            assertEquals(video + " material-7101", driver.backend.videoWatchReports("13800000001").get(0));
        } finally {
            exo.release();
        }
    }
}
