/*
 * Shows the waiting state and installs WaitingClickListener with a 300 ms gap. Run from the warn()
 * callback through runOnHolder.
 */
package unnamed;

import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WaitingStateUpdater extends Lambda implements Function1 {
    public final CacheDownloadListener outer;

    @Override
    public Object invoke(Object holder) {
        this.updateHolder((CourseCacheViewHolder) holder);
        return Unit.INSTANCE;
    }

    public final void updateHolder(CourseCacheViewHolder it) {
        it.getIvDownloadStatus().setImageResource(R.drawable.course_ic_download_waiting);
        it.getTvDownloadStatus().setText("待缓存");
        // The white text color is read from resources on each call here, not taken from the cached
        // companion colors.
        it.getTvDownloadStatus().setTextColor(AppContextHolder.get().getResources().getColor(R.color.white));
        long mIntervalMs = 300L;
        View view = it.getCpvDownloadProgress();
        view.setOnClickListener(new WaitingClickListener(view, mIntervalMs, this));
        // Only the holder's item gets the wait status; unlike the other updaters, nothing is
        // passed to syncEntityStatus.
        it.getItem().setStatusWait();
    }

    WaitingStateUpdater(CacheDownloadListener outer) {
        super(1);
        this.outer = outer;
    }

}
