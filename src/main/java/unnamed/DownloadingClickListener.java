/*
 * Click handler on the progress view of a row in the downloading state. It drops clicks that come
 * too soon after the last accepted one, then looks up this lesson's task in the service's task map
 * and calls f() on it if one is found.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.king.view.circleprogressview.CircleProgressView;
import com.liulishuo.okdownload.DownloadTask;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseCacheService;

public final class DownloadingClickListener implements View.OnClickListener {
    private final View view;
    private final long intervalMs;
    private final DownloadingStateUpdater updater;

    @Override
    public final void onClick(View it) {
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }

        // A missing tag counts as 0, so the first click passes; a tag that is not a Long blocks
        // every click. Example: interval 300 and last click at 1000 ms: a click at 1200 is ignored
        // (300 > 200), and one at 1300 runs.
        if (!(tag instanceof Long) || intervalMs > System.currentTimeMillis() - ((Long) tag).longValue()) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + intervalMs + " 毫秒");
            return;
        }

        view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
        CircleProgressView progressView = (CircleProgressView) view;
        // When no task is mapped for the lesson, the click only updates the timestamp.
        DownloadTask task = (DownloadTask) CourseCacheService.companion.getDownloadTasks().get(updater.outer.getLessonId());
        if (task != null) {
            task.f();
        }
    }

    DownloadingClickListener(View view, long intervalMs, DownloadingStateUpdater updater) {
        this.view = view;
        this.intervalMs = intervalMs;
        this.updater = updater;
    }

}
