/*
 * Shows the failed state on a row with the error color for the text and white for the progress
 * ring. It installs ErrorClickListener with a 300 ms gap so that a tap retries, then sets the
 * holder's item to error and syncs that status to the repository copy.
 */
package unnamed;

import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorStateUpdater extends Lambda implements Function1 {
    public final CacheDownloadListener outer;

    @Override
    public Object invoke(Object holder) {
        this.updateHolder((CourseCacheViewHolder) holder);
        return Unit.INSTANCE;
    }

    public final void updateHolder(CourseCacheViewHolder it) {
        it.getIvDownloadStatus().setImageResource(R.drawable.course_ic_download_pause);
        it.getTvDownloadStatus().setText("缓存失败，点击重新缓存");
        it.getTvDownloadStatus().setTextColor(CacheDownloadListener.companion.getColorError());
        it.getCpvDownloadProgress().setProgressColor(CacheDownloadListener.companion.getColorWhite());
        long mIntervalMs = 300L;
        View view = it.getCpvDownloadProgress();
        view.setOnClickListener(new ErrorClickListener(view, mIntervalMs, this));
        outer.syncEntityStatus(it.getItem().setStatusError());
    }

    ErrorStateUpdater(CacheDownloadListener outer) {
        super(1);
        this.outer = outer;
    }

}
