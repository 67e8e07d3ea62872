/*
 * Click handler for a row whose download is waiting. A click passes only when the tag holds a Long
 * and at least the interval has passed since the last accepted click. It then looks up the
 * lesson's task in the service's task map and calls f() on it when one exists.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.king.view.circleprogressview.CircleProgressView;
import com.liulishuo.okdownload.DownloadTask;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseCacheService;

public final class WaitingClickListener implements View.OnClickListener {
    private final View view;
    private final long intervalMs;
    private final WaitingStateUpdater updater;

    @Override
    public final void onClick(View it) {
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }

        if (!(tag instanceof Long) || intervalMs > System.currentTimeMillis() - ((Long) tag).longValue()) {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + intervalMs + " 毫秒");
            return;
        }

        // Storing the time before the lookup means a click still counts toward the gap when no
        // task is found.
        view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
        CircleProgressView progressView = (CircleProgressView) view;
        DownloadTask task = (DownloadTask) CourseCacheService.companion.getDownloadTasks().get(updater.outer.getLessonId());
        if (task != null) {
            task.f();
        }
    }

    WaitingClickListener(View view, long intervalMs, WaitingStateUpdater updater) {
        this.view = view;
        this.intervalMs = intervalMs;
        this.updater = updater;
    }

}
