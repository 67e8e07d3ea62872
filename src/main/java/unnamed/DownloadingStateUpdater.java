/*
 * Restyles a row for an active download and installs DownloadingClickListener on the progress view
 * with a 300 ms gap. It then marks the holder's item as downloading and pushes that status to the
 * repository copy through syncEntityStatus. It is run through runOnHolder from started(), which
 * progress() also calls when the status is not yet downloading.
 */
package unnamed;

import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DownloadingStateUpdater extends Lambda implements Function1 {
    public final CacheDownloadListener outer;

    @Override
    public Object invoke(Object holder) {
        this.updateHolder((CourseCacheViewHolder) holder);
        return Unit.INSTANCE;
    }

    public final void updateHolder(CourseCacheViewHolder it) {
        it.getIvDownloadStatus().setImageResource(R.drawable.course_ic_download);
        it.getTvDownloadStatus().setText("缓存中");
        it.getTvDownloadStatus().setTextColor(CacheDownloadListener.companion.getColorPrimary());
        it.getCpvDownloadProgress().setProgressColor(CacheDownloadListener.companion.getColorPrimary());
        long mIntervalMs = 300L;
        View view = it.getCpvDownloadProgress();
        view.setOnClickListener(new DownloadingClickListener(view, mIntervalMs, this));
        // The status setter's return value is what gets synced, so the repository copy takes the
        // holder item's new status.
        outer.syncEntityStatus(it.getItem().setStatusDownloading());
    }

    DownloadingStateUpdater(CacheDownloadListener outer) {
        super(1);
        this.outer = outer;
    }
}
