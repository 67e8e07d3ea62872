/*
 * Student video tile built on BaseVideoFrameLayout: it places the video surface full size in the
 * video container, supplies its own top-layer layout, and switches between a loading overlay and
 * the video when the base class reports loading or video for a uid.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.xuecheng.R;

import unnamed.ViewUtils;

public final class StudentVideoFrameLayout extends BaseVideoFrameLayout {
    public FrameLayout studentVideoLoadingLayout;

    public StudentVideoFrameLayout(@org.jetbrains.annotations.NotNull
    android.content.Context context) {
        super(context);
        // The loading overlay is looked up only after the super constructor has run.
        initView();
    }

    public StudentVideoFrameLayout(@org.jetbrains.annotations.NotNull
    android.content.Context context, @org.jetbrains.annotations.NotNull
    android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    @Override
    public void addSurfaceView() {
        View surfaceView = getSurfaceView();
        if (surfaceView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // Clearing the container first keeps only one surface in it when addSurfaceView runs
            // again.
            getVideoContainer().removeAllViews();
            getVideoContainer().addView(surfaceView, params);
            // Media-overlay z-order draws this surface above a regular SurfaceView in the same
            // window, while still behind the window's own views.
            if (surfaceView instanceof SurfaceView) {
                ((SurfaceView) surfaceView).setZOrderMediaOverlay(true);
            }
            // The top layer is brought forward again after the surface is added, so its overlay
            // stays visible.
            getVideoTopLayerContainer().bringToFront();
        }
        // The tile is made visible even when there is no surface to add.
        ViewUtils.visible(this);
    }

    @Override
    public void onShowLoading(int videoUid) {
        super.onShowLoading(videoUid);
        // The container becomes invisible, not gone, so it keeps its space while the loading
        // overlay shows.
        ViewUtils.invisible(getVideoContainer());
        ViewUtils.visible(studentVideoLoadingLayout);
    }

    @Override
    public void onShowVideo(int videoUid) {
        super.onShowVideo(videoUid);
        ViewUtils.visible(getVideoContainer());
        ViewUtils.gone(studentVideoLoadingLayout);
    }

    public final void initView() {
        studentVideoLoadingLayout = (FrameLayout) findViewById(R.id.studentVideoLoadingLayout);
    }

    @Override
    public int getTopLayerLayout() {
        return R.layout.study_room_student_video_top_layer_layout;
    }
}
