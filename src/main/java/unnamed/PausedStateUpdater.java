/*
 * Shows the paused state with white text and a white ring, and installs PausedClickListener with a
 * 300 ms gap so that a tap resumes. It then sets the holder's item to paused and syncs that status
 * to the repository copy. It is run through runOnHolder from the canceled() callback.
 */
package unnamed;

import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PausedStateUpdater extends Lambda implements Function1 {
    public final CacheDownloadListener outer;

    @Override
    public Object invoke(Object holder) {
        this.updateHolder((CourseCacheViewHolder) holder);
        return Unit.INSTANCE;
    }

    public final void updateHolder(CourseCacheViewHolder it) {
        it.getIvDownloadStatus().setImageResource(R.drawable.course_ic_download_pause);
        it.getTvDownloadStatus().setText("已暂停");
        it.getTvDownloadStatus().setTextColor(CacheDownloadListener.companion.getColorWhite());
        it.getCpvDownloadProgress().setProgressColor(CacheDownloadListener.companion.getColorWhite());
        long mIntervalMs = 300L;
        View view = it.getCpvDownloadProgress();
        view.setOnClickListener(new PausedClickListener(view, mIntervalMs, this));
        outer.syncEntityStatus(it.getItem().setStatusPause());
    }

    PausedStateUpdater(CacheDownloadListener outer) {
        super(1);
        this.outer = outer;
    }
}
