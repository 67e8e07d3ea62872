/*
 * Robolectric tests of ShowVideoPlayActivity, each started by an Intent that carries its extras.
 * The first passes a local path and checks that the PlayerView got a player set to play, and that
 * the back button finishes the screen. The second shows the menu and points the video at an
 * address nothing listens on. It then taps the save entry twice and expects the failure toast each
 * time, so a failed save never blocks the next one.
 */
package com.cyvaza.xuecheng.ui.activitys.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoPlayActivityTest {

    @Test
    public void videoPathIsPlayedInPlayerViewAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoPlayActivity.class);
        // A file URI that points at no file; the test only asserts that a player is attached and
        // asked to play, not that anything loads.
        intent.putExtra("param_video_path", "file:///sdcard/none.mp4");
        ShowVideoPlayActivity activity = Robolectric.buildActivity(ShowVideoPlayActivity.class, intent).setup().get();

        PlayerView videoView = activity.findViewById(R.id.videoView);
        assertNotNull(videoView.getPlayer());
        assertTrue(videoView.getPlayer().getPlayWhenReady());

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveIsToldAndTheNextSaveStarts() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            // Android creates the manifest's providers (okdownload's gives it the context); Robolectric does not.
            Robolectric.setupContentProvider(OkDownloadProvider.class, "com.cyvaza.xuecheng.com.liulishuo.okdownload");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoPlayActivity.class);
            // Port 1 on the loopback address refuses the connection, so the download behind the
            // save entry fails at once instead of hanging.
            intent.putExtra("param_video_path", "http://127.0.0.1:1/none.mp4");
            intent.putExtra("param_show_menu_view", true);
            driver.current = Robolectric.buildActivity(ShowVideoPlayActivity.class, intent).setup().get();
            // Two rounds: the second shows that the failed first save left nothing behind that
            // stops another save from starting.
            for (int i = 0; i < 2; i++) {
                driver.current.findViewById(R.id.menuView).performClick();
                driver.pass(200);
                driver.click("保存到本地");
                assertTrue(driver.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast())));
                // Cleared so that the next round's wait can only pass on its own toast, not on the
                // one left from this round.
                ShadowToast.reset();
                Thread.sleep(350);   // the menu takes one tap per 300 ms
            }
        } finally {
            driver.shutdown();
        }
    }
}
