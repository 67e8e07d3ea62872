/*
 * Binds each row of the cached-lesson list: the title, the cover (a local icon is preferred over
 * the remote one), and either the finished cache size or a download status panel with a circular
 * progress ring. The adapter keeps one CacheDownloadListener per lesson id for lessons whose video
 * is not fully cached. It creates that listener on the first bind, reuses it on later binds, and
 * passes it to CourseCacheViewHolder.bind, which attaches it through the UnifiedListenerManager
 * taken from CourseCacheService. Tapping the ring restarts, cancels or resumes the download,
 * depending on the item's status. detachListener unhooks every stored listener from that manager
 * and empties the map.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.cache;

import android.content.Context;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.king.view.circleprogressview.CircleProgressView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.study.ProductLesson;
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity;
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseCacheService;

import kotlin.jvm.internal.Ref;
import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;
import com.cyvaza.xuecheng.utils.Logger;
import unnamed.StorageUtils;
import unnamed.ViewUtils;

/**
 * 缓存课程列表的适配器，为未缓存完成的课程绑定下载监听，并显示下载状态和进度
 */
public final class CourseCacheAdapter extends BaseSimpleAdapter<PlaybackCacheEntity> {
    public final Context context;
    /**
     * Listener hub shared with CourseCacheService; each view holder gets this same instance, so
     * attaching and detaching act on one registry.
     */
    public final UnifiedListenerManager manager;
    /**
     * Keyed by lesson id, so a recycled row that binds the same lesson reuses its listener and the
     * progress that listener has gathered instead of creating another.
     */
    public final LongSparseArray<CacheDownloadListener> listenerList;

    public CourseCacheAdapter(Context context) {
        super(R.layout.adapter_item_course_cache_layout, null, null);
        this.context = context;
        this.manager = CourseCacheService.Companion.getListenerHub();
        this.listenerList = new LongSparseArray<>(10);
    }

    @Override
    public void convert(BaseViewHolder holder, PlaybackCacheEntity item) {
        String iconPath = null;
        final long lessonId = item.getLessonId();
        final Ref.ObjectRef<CacheDownloadListener> progressListener = new Ref.ObjectRef<>();
        // Looks up an existing listener first; the ObjectRef holder lets the anonymous click
        // listeners below read the listener picked here.
        progressListener.element = (CacheDownloadListener) this.listenerList.get(lessonId);
        // A new listener is made only when none is stored and the video is not cached yet, so
        // finished items never get one.
        if ((CacheDownloadListener) progressListener.element == null && !item.hasVideoCache()) {
            progressListener.element = new CacheDownloadListener(lessonId, item);
            this.listenerList.put(lessonId, progressListener.element);
        }

        Logger.log("------" + (progressListener.element != null) + ", " + item.getStatus() + ", " + item.getHasVideoCache());
        CourseCacheViewHolder viewHolder = (CourseCacheViewHolder) holder;
        TextView titleTv = viewHolder.getCourseTitleTv();
        ProductLesson productLesson = item.getProductLesson();
        String titleStr = productLesson != null ? productLesson.getTitle() : null;
        titleTv.setText(titleStr);
        // 封面
        iconPath = item.hasLocalIcon() ? item.getLocalProductIcon() : item.getProductIcon();
        // Registers the delete button and the content area as child click targets of this row.
        viewHolder.addOnClickListener(R.id.tvDelete);
        viewHolder.addOnClickListener(R.id.clContent);
        ImageViewKtExtKt.loadImage(viewHolder.getCourseCoverImageView(), iconPath);
        // 大小 & 内容区
        if (item.hasVideoCache()) {
            viewHolder.getCacheSizeTv().setText(item.videoCacheSize());
            ViewUtils.gone(viewHolder.getClDownloadStatus());
            progressListener.element = null;
        } else {
            ViewUtils.visible(viewHolder.getClDownloadStatus());
            if ((CacheDownloadListener) progressListener.element != null) {
                // Progress comes from the listener and the max is the video size; the size text at
                // the end formats the same progress value as a byte size, so the ring shows
                // downloaded bytes out of total bytes.
                viewHolder.getCpvDownloadProgress().setProgress((int) ((CacheDownloadListener) progressListener.element).getProgress());
                viewHolder.getCpvDownloadProgress().setMax(item.getVideoSize());
                // Attaches the listener to the item's download task before the status UI below is
                // chosen.
                viewHolder.bind(item, (CacheDownloadListener) progressListener.element);

                // The states are checked in order: error, then downloading; the last branch covers
                // every other status and is shown as paused.
                if (item.isStatusError()) {
                    viewHolder.getIvDownloadStatus().setImageResource(R.drawable.course_ic_download_pause);
                    viewHolder.getTvDownloadStatus().setText("缓存失败，点击重新缓存");
                    viewHolder.getTvDownloadStatus().setTextColor(CacheDownloadListener.Companion.getColorFC586C());
                    viewHolder.getCpvDownloadProgress().setProgressColor(CacheDownloadListener.Companion.getColorWhite());

                    final View clickView = viewHolder.getCpvDownloadProgress();
                    // The view tag keeps the time of the last accepted click. A missing tag counts
                    // as 0, so the first tap always passes. A tap at t=1000 followed by one at
                    // t=1200 differs by 200 ms, which is under 300, so the second tap is dropped
                    // and only logged.
                    final long clickInterval = 300L;
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // 两次点击间隔不足 clickInterval 毫秒时忽略
                            Object tag = clickView.getTag(R.id.view_quick_click_tag);
                            if (tag == null) {
                                tag = 0L;
                            }
                            if (tag instanceof Long) {
                                if (clickInterval <= System.currentTimeMillis() - (long) (Long) tag) {
                                    clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
                                    CircleProgressView progressView = (CircleProgressView) clickView;
                                    ((CacheDownloadListener) progressListener.element).start();
                                    return;
                                }
                            }
                            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickInterval + " 毫秒");

                        }
                    });
                } else if (item.isStatusDownloading()) {
                    viewHolder.getIvDownloadStatus().setImageResource(R.drawable.course_ic_download);
                    viewHolder.getTvDownloadStatus().setText("缓存中");
                    viewHolder.getTvDownloadStatus().setTextColor(CacheDownloadListener.Companion.getColorMain());
                    viewHolder.getCpvDownloadProgress().setProgressColor(CacheDownloadListener.Companion.getColorMain());

                    final View clickView = viewHolder.getCpvDownloadProgress();
                    final long clickInterval = 300L;
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {

                            Object tag = clickView.getTag(R.id.view_quick_click_tag);
                            if (tag == null) {
                                tag = 0L;
                            }

                            if (tag instanceof Long) {
                                if (clickInterval <= System.currentTimeMillis() - (long) (Long) tag) {
                                    clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
                                    CircleProgressView circleProgressView = (CircleProgressView) clickView;
                                    // While downloading, a tap cancels the task that the service
                                    // has stored under this lesson id; with no task stored,
                                    // nothing is cancelled, but the click time is still recorded.
                                    DownloadTask downloadTask = (DownloadTask) CourseCacheService.Companion.getDownloadTasks().get(lessonId);
                                    if (downloadTask != null) {
                                        downloadTask.cancel();
                                    }
                                    return;

                                }
                            }
                            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickInterval + " 毫秒");
                        }
                    });
                } else if (!item.isStatusDownloading()) {
                    viewHolder.getIvDownloadStatus().setImageResource(R.drawable.course_ic_download_pause);
                    viewHolder.getTvDownloadStatus().setText("已暂停");
                    viewHolder.getTvDownloadStatus().setTextColor(CacheDownloadListener.Companion.getColorWhite());
                    viewHolder.getCpvDownloadProgress().setProgressColor(CacheDownloadListener.Companion.getColorWhite());

                    final View clickView = viewHolder.getCpvDownloadProgress();
                    final long clickInterval = 300L;
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {

                            Object tag = clickView.getTag(R.id.view_quick_click_tag);
                            if (tag == null) {
                                tag = 0L;
                            }

                            if (tag instanceof Long)
                                if (clickInterval <= System.currentTimeMillis() - (long) (Long) tag) {
                                    clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
                                    CircleProgressView circleProgressView = (CircleProgressView) clickView;
                                    ((CacheDownloadListener) progressListener.element).start();
                                    return;
                                }
                            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickInterval + " 毫秒");
                        }
                    });
                }
                // Shows downloaded size over total, both formatted as readable sizes.
                viewHolder.getCacheSizeTv().setText(StorageUtils.formatSize(((CacheDownloadListener) progressListener.element).getProgress()) + "/" + item.videoCacheSize());

            }
        }
    }


    /**
     * Detaches every stored listener from the shared manager and then clears the map, so the next
     * convert creates fresh listeners for items that are not cached.
     */
    public final void detachListener() {
        LongSparseArray<CacheDownloadListener> listeners = this.listenerList;
        int i = 0;
        for (int len = listeners.size(); i < len; ++i) {
            listeners.keyAt(i);
            CacheDownloadListener listener = (CacheDownloadListener) listeners.valueAt(i);
            this.manager.detachListener(listener);
        }
        this.listenerList.clear();
    }

    public final LongSparseArray<CacheDownloadListener> getListenerList() {
        return this.listenerList;
    }

    @Override
    public CourseCacheViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflates the base adapter's layout without attaching it to the parent; RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(this.context).inflate(this.mLayoutResId, parent, false);
        CourseCacheViewHolder viewHolder = new CourseCacheViewHolder(view);
        // The holder needs both the adapter and the manager set here, because bind calls the
        // manager when convert runs.
        viewHolder.setAdapter(this);
        viewHolder.setManager(this.manager);
        return viewHolder;
    }
}
