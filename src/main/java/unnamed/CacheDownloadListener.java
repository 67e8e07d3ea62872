/*
 * Receives OkDownload callbacks for one lesson's video cache and mirrors each state onto the list
 * row for that lesson. Every callback goes through runOnHolder, so row changes and status changes
 * only happen while a holder for the same lesson id is set. Four state updaters restyle the row
 * and install a debounced click listener, and three of them push the new status to the repository
 * copy. Starting goes through startOrConfirmWifi, which may ask before using mobile data, and then
 * through startDownload.
 */
package unnamed;

import android.app.Activity;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.PlaybackVideoInfoBo;
import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao;
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheViewHolder;
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseCacheService;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 缓存下载 listener
 */
public final class CacheDownloadListener extends DownloadListener3 {
    /**
     * These colors are read once, at class load, from the context in AppContextHolder, so that
     * context must exist before this class is first used.
     */
    private static final int colorError = AppContextHolder.get().getResources().getColor(R.color.colorFC586C);
    private static final int colorWhite = AppContextHolder.get().getResources().getColor(R.color.white);
    private static final int colorPrimary = AppContextHolder.get().getResources().getColor(R.color.colorMain);
    private final PlaybackCacheEntity item;
    private final long lessonId;
    /**
     * Set from outside through setHolder and may show a different lesson, which runOnHolder checks
     * before touching it.
     */
    private CourseCacheViewHolder holder;
    private long progress;
    /**
     * Shared by every listener: once the user accepts mobile data in the dialog, all later
     * downloads skip the prompt until the process restarts; until then the setting and the
     * network are checked on each start.
     */
    private static boolean allowDownload = false;

    public CacheDownloadListener(long lessonId, PlaybackCacheEntity item) {
        this.lessonId = lessonId;
        this.item = item;
        Logger.info("tag=" + lessonId + " --------------------");
    }

    private static void setAllowDownload(boolean allowDownload) {
        CacheDownloadListener.allowDownload = allowDownload;
    }

    public PlaybackCacheEntity getItem() {
        return item;
    }

    /**
     * Throws instead of saving when the id is 0, so completed() fails for such an item; any other
     * id is inserted or updated through the DAO.
     */
    private void saveToDb(PlaybackCacheEntity item) {
        if (item.getId() == 0) {
            throw new RuntimeException("无法保存：" + item);
        }

        PlaybackCacheDao.INSTANCE.insertOrUpdateEntity(item);
    }

    public void setHolder(CourseCacheViewHolder holder) {
        this.holder = holder;
    }

    /**
     * A null or mismatched holder only logs both ids. Because the updaters set status inside the
     * block, and completed() saves inside it, such a callback changes neither the row nor any
     * stored status.
     */
    private void runOnHolder(@NotNull Function1<? super CourseCacheViewHolder, Unit> block) {
        if (holder != null && holder.getLessonId() == lessonId) {
            if (holder != null) {
                block.invoke(holder);
            }
        } else {
            Logger.error("lessonId不一致：" + "holder.tag=" + (holder == null ? null : holder.getLessonId()) + ", tag=" + lessonId);
        }
    }

    @Override
    public void connected(@NotNull DownloadTask task, int blockCount, final long currentOffset, final long totalLength) {
        runOnHolder(holder -> {
            progress = currentOffset;
            // The size is filled in only while it is still 0. The int cast keeps 52,428,800 as is,
            // but a length above Integer.MAX_VALUE wraps.
            if (holder.getItem().getVideoSize() == 0) {
                holder.getItem().setVideoSize((int) totalLength);
            }

            return Unit.INSTANCE;
        });
    }

    @Override
    public void progress(@NotNull DownloadTask task, final long currentBytes, final long totalBytes) {

        runOnHolder(holder -> {
            // Progress can arrive while the status is not yet downloading; running started() first
            // applies the downloading style and status.
            if (!getItem().isStatusDownloading()) {
                started(task);
            }

            Logger.info("下载中：" + currentBytes);
            int videoSize = 0;
            // A totalBytes of 0 falls back to the video info's mp4 size, or to 0 without it.
            // Example: mp4Size 1,000,000 and currentBytes 250,000 give max 1,000,000 and progress
            // 250,000.
            if (totalBytes == 0) {
                PlaybackVideoInfoBo playbackVideoInfo = holder.getItem().getPlaybackVideoInfo();
                if (playbackVideoInfo != null) {
                    videoSize = playbackVideoInfo.getMp4Size();
                }
            } else {
                videoSize = (int) totalBytes;
            }
            holder.getCpvDownloadProgress().setMax(videoSize);
            holder.getCpvDownloadProgress().setProgress((int) currentBytes);
            holder.getCacheSizeTv().setText(FileSizeFormatter.formatSize(currentBytes) + "/" + FileSizeFormatter.formatSize(videoSize));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void retry(@NotNull DownloadTask task, final @NotNull ResumeFailedCause cause) {
        // IdleStateUpdater does nothing, so a retry leaves the row unchanged.
        runOnHolder(IdleStateUpdater.INSTANCE);
    }

    @Override
    public void error(@NotNull DownloadTask task, @NotNull Exception e) {
        runOnHolder(new ErrorStateUpdater(this));
    }

    public final long getLessonId() {
        return this.lessonId;
    }

    /**
     * Finds the repository's entity for the same lesson and passes existsEntity to its setStatus.
     * If no entity is found, nothing changes.
     */
    public final void syncEntityStatus(PlaybackCacheEntity existsEntity) {
        PlaybackCacheEntity findEntity = PlaybackCacheRepository.INSTANCE.findByLessonId(existsEntity.getLessonId());
        if (findEntity != null) {
            findEntity.setStatus(existsEntity);
        }
    }

    @Override
    public void canceled(@NotNull DownloadTask task) {
        runOnHolder(new PausedStateUpdater(this));
    }

    /**
     * Returns 0 when the item has no task or no download info is found for it.
     */
    public final long getCachedBytes() {
        Long cachedBytes = null;

        DownloadTask downloadTask = item.getDownloadTask();
        if (downloadTask != null) {
            zt0 downloadInfo = st0.a(downloadTask);
            if (downloadInfo != null) cachedBytes = downloadInfo.i();
        }

        if (cachedBytes != null) return cachedBytes;

        return 0;
    }

    @Override
    public void completed(@NotNull DownloadTask task) {
        // The item is saved only when a matching holder is present.
        runOnHolder(holder -> {
            holder.getItem().setHasVideoCache(true);
            holder.getItem().setStatusFinish();
            saveToDb(item);
            ViewUtils.hide(holder.getClDownloadStatus());
            holder.getCacheSizeTv().setText(item.videoCacheSize());
            holder.getAdapter().getDataList().remove(getLessonId());
            holder.getAdapter().notifyDataSetChanged();

            Logger.withTag("CacheDownload").info("completed");
            return Unit.INSTANCE;
        });
    }

    /**
     * The existing task is removed even when no holder matches. Registering this listener with the
     * hub happens only through runOnHolder, and only when the item has a task.
     */
    private void startDownload() {
        CourseCacheService.companion.removeTask(lessonId);

        runOnHolder(holder -> {
            holder.getAdapter().notifyItemChanged(holder.getAdapterPosition());
            DownloadTask downloadTask = getItem().getDownloadTask();
            if (downloadTask != null) {
                CourseCacheService.companion.getListenerHub().register(downloadTask, this);
            }

            return Unit.INSTANCE;
        });
    }

    @Override
    public void started(@NotNull DownloadTask task) {
        runOnHolder(new DownloadingStateUpdater(this));
    }

    /**
     * Prompts only when the flag is unset, isWifiUse() is true and Wi-Fi is not connected;
     * otherwise it starts at once. Continue sets the flag and starts, and Cancel only dismisses.
     * With no top activity it throws.
     */
    public final void startOrConfirmWifi() {
        if (!(allowDownload || !AppSettingSp.INSTANCE.isWifiUse() || NetworkUtils.isWifiConnected(AppContextHolder.get()))) {
            final Activity activity = ActivityStack.INSTANCE.getTopActivity();
            if (activity == null) {
                throw new IllegalStateException("没有activity");
            }

            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage(null, "WiFi未连接，是否继续？");
            dialog.setPositiveButton(null, "继续", new ConfirmResumeAction());
            dialog.setNegativeButton(null, "取消", new DialogDismisser(dialog));
            dialog.show();
        } else {
            startDownload();
        }
    }

    @Override
    public void warn(@NotNull DownloadTask task) {
        runOnHolder(new WaitingStateUpdater(this));
    }

    /**
     * The generic invoke casts its argument to ConfirmDialog before running the typed one.
     */
    private final class ConfirmResumeAction extends Lambda implements Function1 {

        @Override
        public Object invoke(Object dialog) {
            this.invoke((ConfirmDialog) dialog);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull ConfirmDialog it) {
            CacheDownloadListener.companion.setAllowDownload(true);
            startDownload();
        }

        ConfirmResumeAction() {
            super(1);
        }
    }

    /**
     * Lets the updater classes reach the private flag setter and the colors; companion is its only
     * instance.
     */
    public static final class CompanionAccessor {
        public final void setAllowDownload(boolean allowDownload) {
            CacheDownloadListener.setAllowDownload(allowDownload);
        }

        public final int getColorError() {
            return colorError;
        }

        public final int getColorPrimary() {
            return colorPrimary;
        }

        public final int getColorWhite() {
            return colorWhite;
        }

        private CompanionAccessor() {
        }
    }

    public static final CacheDownloadListener.CompanionAccessor companion = new CacheDownloadListener.CompanionAccessor();
}
