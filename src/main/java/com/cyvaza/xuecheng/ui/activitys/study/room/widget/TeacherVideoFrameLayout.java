/*
 * Shows the teacher's video area in a study room, with a loading overlay and a status label whose
 * icon and text switch between a loading state and a camera-closed state. Video callbacks from the
 * base class set the overlay's visibility and the isShowingVideo flag. A shared LiveData of the
 * teacher's camera-closed flag picks which status to show. The observer is added on attach and
 * removed on detach, so the view receives updates only while it is in a window. Both constructors
 * start the view in the loading state.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.R;

import java.util.HashMap;

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import unnamed.ViewIds;
import unnamed.ViewUtils;

public final class TeacherVideoFrameLayout extends BaseVideoFrameLayout {
    /**
     * Kept in a field so the same instance can be removed on detach; observeForever has no
     * lifecycle owner, so nothing else would unregister it.
     */
    public final VideoStatusObserver observer = new VideoStatusObserver(this);
    public FrameLayout teacherVideoLoadingLayout;
    /**
     * 是否正在显示视频
     */
    public boolean isShowingVideo;
    public HashMap<Integer, View> viewCache;

    public TeacherVideoFrameLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public TeacherVideoFrameLayout(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Runs from both constructors. isShowingVideo is still false here, so the first
     * setStatusLoading hides the overlay and sets the loading icon and text.
     */
    public final void initView() {
        teacherVideoLoadingLayout = findViewById(R.id.teacherVideoLoadingLayout);
        setStatusLoading();
    }

    @Override
    public int getTopLayerLayout() {
        return R.layout.study_room_teacher_video_top_layer_layout;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the LiveData already holds a value, observeForever delivers it at once, so the label
        // matches the current camera state on every attach.
        StudyLiveRoomStateManager.INSTANCE.getTeacherVideoClose().observeForever(observer);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StudyLiveRoomStateManager.INSTANCE.getTeacherVideoClose().removeObserver(observer);
    }

    @Override
    public void onShowVideo(int uid) {
        super.onShowVideo(uid);
        // A null surface after super.onShowVideo is treated as audio only, so the overlay stays
        // visible instead of being hidden.
        if (getSurfaceView() == null) {
            // 纯音频（没有老师视频）
            ViewUtils.visible(teacherVideoLoadingLayout);
            isShowingVideo = true;
        } else {
            // 加载视频成功
            ViewUtils.gone(teacherVideoLoadingLayout);
            isShowingVideo = false;
        }
    }

    @Override
    public void onShowLoading(int uid) {
        super.onShowLoading(uid);

        ViewUtils.visible(teacherVideoLoadingLayout);
        isShowingVideo = true;
    }

    // 按 id 缓存查找到的子 View
    public View findCachedViewById(int id) {
        // The map is created on first use. A null result from findViewById is also stored, and
        // since get then returns null the id is looked up again on each call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final void setStatusClose() {
        ViewUtils.gone(teacherVideoLoadingLayout);
        ((TextView) findCachedViewById(ViewIds.videoStatusLogoTv)).setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.class_pic_camera_close, 0, 0);
        TextView videoStatusLogoTv = (TextView) findCachedViewById(ViewIds.videoStatusLogoTv);
        videoStatusLogoTv.setText("摄像头已关闭");
    }

    public final void setStatusLoading() {
        if (isShowingVideo) {
            ViewUtils.visible(teacherVideoLoadingLayout);
        } else {
            ViewUtils.gone(teacherVideoLoadingLayout);
        }
        ((TextView) findCachedViewById(ViewIds.videoStatusLogoTv))
                .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.live_pic_video_loading, 0, 0);
        TextView videoStatusLogoTv = (TextView) findCachedViewById(ViewIds.videoStatusLogoTv);
        videoStatusLogoTv.setText("视频加载中");
    }

    /**
     * 老师视频开关状态变化时切换显示
     */
    public static final class VideoStatusObserver implements Observer<Boolean> {

        public final TeacherVideoFrameLayout layout;

        public VideoStatusObserver(TeacherVideoFrameLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onChanged(Boolean isTeacherVideoStatus) {
            // A null value counts as false, so an unset or cleared flag shows the loading state
            // rather than the closed state.
            if (isTeacherVideoStatus != null ? isTeacherVideoStatus : false) {
                // 老师关闭视频
                layout.setStatusClose();
            } else {
                // 老师打开视频
                layout.setStatusLoading();
            }
        }
    }
}
