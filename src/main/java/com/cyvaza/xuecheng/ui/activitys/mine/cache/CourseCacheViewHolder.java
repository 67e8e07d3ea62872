/*
 * Holds the views of one cached-lesson row and, through bind, ties that row's
 * CacheDownloadListener to the item's download task. The adapter sets the adapter and manager
 * right after construction. bind then records the item and lesson id, moves the listener onto the
 * task through the shared UnifiedListenerManager, and gives the listener this holder so its
 * callbacks can update these views.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.cache;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.king.view.circleprogressview.CircleProgressView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import com.liulishuo.okdownload.StatusUtil;
import com.cyvaza.xuecheng.utils.Logger;

public final class CourseCacheViewHolder extends BaseViewHolder {
    public final RoundedImageView courseCoverImageView;
    public final TextView cacheSizeTv;
    public final TextView courseTitleTv;
    public final ConstraintLayout clDownloadStatus;
    public final TextView tvDownloadStatus;
    public final ImageView ivDownloadStatus;
    public final CircleProgressView cpvDownloadProgress;
    /**
     * Holds -1 until bind first runs.
     */
    public long lessonId;
    /**
     * Item from the most recent bind; it is kept only while the view holder is reused for that
     * same item.
     */
    public PlaybackCacheEntity item;
    public CourseCacheAdapter adapter;
    public UnifiedListenerManager manager;

    public CourseCacheViewHolder(View itemView) {
        super(itemView);
        this.lessonId = -1L;
        // Each view is looked up once per holder; a layout whose view types differ from these
        // casts fails with ClassCastException here.
        View foundView = itemView.findViewById(R.id.courseCoverImageView);
        this.courseCoverImageView = (RoundedImageView) foundView;
        foundView = itemView.findViewById(R.id.cacheSizeTv);
        this.cacheSizeTv = (TextView) foundView;
        foundView = itemView.findViewById(R.id.courseTitleTv);
        this.courseTitleTv = (TextView) foundView;
        foundView = itemView.findViewById(R.id.clDownloadStatus);
        this.clDownloadStatus = (ConstraintLayout) foundView;
        foundView = itemView.findViewById(R.id.tvDownloadStatus);
        this.tvDownloadStatus = (TextView) foundView;
        foundView = itemView.findViewById(R.id.ivDownloadStatus);
        this.ivDownloadStatus = (ImageView) foundView;
        foundView = itemView.findViewById(R.id.cpvDownloadProgress);
        this.cpvDownloadProgress = (CircleProgressView) foundView;
    }

    public final RoundedImageView getCourseCoverImageView() {
        return this.courseCoverImageView;
    }

    public final TextView getCacheSizeTv() {
        return this.cacheSizeTv;
    }

    public final TextView getCourseTitleTv() {
        return this.courseTitleTv;
    }

    public final ConstraintLayout getClDownloadStatus() {
        return this.clDownloadStatus;
    }

    public final TextView getTvDownloadStatus() {
        return this.tvDownloadStatus;
    }

    public final ImageView getIvDownloadStatus() {
        return this.ivDownloadStatus;
    }

    public final CircleProgressView getCpvDownloadProgress() {
        return this.cpvDownloadProgress;
    }

    public final long getLessonId() {
        return this.lessonId;
    }

    public final PlaybackCacheEntity getItem() {
        return this.item;
    }

    public final CourseCacheAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(CourseCacheAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setManager(UnifiedListenerManager manager) {
        this.manager = manager;
    }

    /**
     * Only pending downloads are attached: the video must not be cached and the task status must
     * not be COMPLETED. Item and lessonId are recorded in every case, even when no task exists and
     * nothing is attached.
     */
    public final void bind(PlaybackCacheEntity item, CacheDownloadListener listener) {
        this.item = item;
        this.lessonId = item.getLessonId();
        if (!item.hasVideoCache() && item.downloadStatus() != StatusUtil.Status.COMPLETED) {
            Logger.logFormat("绑定：lessonId=" + this.lessonId, new Object[0]);
            DownloadTask task = item.getDownloadTask();
            if (task != null) {
                // 先移除该监听，再绑定到当前任务（任务上服务的监听留着，它记下缓存完成）
                this.manager.detachListener(listener);
                // The listener is pointed at this holder before it is attached, so after
                // attaching, its updates land on this row's views even when the row was recycled
                // from another lesson.
                listener.setHolder(this);
                this.manager.attachListener(task, listener);
            }
        }
    }


}
