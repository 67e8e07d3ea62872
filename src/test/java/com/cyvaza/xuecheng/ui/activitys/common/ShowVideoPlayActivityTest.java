package com.cyvaza.xuecheng.ui.activitys.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvaza.xuecheng.R;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoPlayActivityTest {

    @Test
    public void videoPathIsPlayedInPlayerViewAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoPlayActivity.class);
        intent.putExtra("param_video_path", "file:///sdcard/none.mp4");
        ShowVideoPlayActivity activity = Robolectric.buildActivity(ShowVideoPlayActivity.class, intent).setup().get();

        PlayerView videoView = activity.findViewById(R.id.videoView);
        assertNotNull(videoView.getPlayer());
        assertTrue(videoView.getPlayer().getPlayWhenReady());

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
