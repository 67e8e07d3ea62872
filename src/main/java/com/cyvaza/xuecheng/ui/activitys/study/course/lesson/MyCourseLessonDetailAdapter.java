package com.cyvaza.xuecheng.ui.activitys.study.course.lesson;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.widget.CourseLessonReportLayout;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import com.cyvaza.xuecheng.utils.Logger;
import kotlin.Metadata;
import unnamed.ViewExtKt;

/**
 * 课程详情(单个课时)适配器
 */
@Metadata(
        mv = {1, 1, 15},
        d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u001f\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0010\b\u0002\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0007J\u0018\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0006H\u0014J\b\u0010\u0010\u001a\u00020\fH\u0002R\u0011\u0010\b\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u0011",
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/lesson/MyCourseLessonDetailAdapter;", "Lcom/cyvaza/xuecheng/ui/activitys/study/course/lesson/BaseCourseLessonAdapter;", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "data", "", "Lcom/cyvaza/xuecheng/data/bo/study/LessonBo;", "(Landroidx/recyclerview/widget/RecyclerView;Ljava/util/List;)V", "mRecyclerView", "getMRecyclerView", "()Landroidx/recyclerview/widget/RecyclerView;", "convert", "", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "playClassLiveAnim", "app_release"}
)
public final class MyCourseLessonDetailAdapter extends BaseCourseLessonAdapter {
    public final RecyclerView mRecyclerView;

    @Override
    public void convert(BaseViewHolder helper, LessonBo item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        super.convert(helper, item);
        helper.setText(R.id.tvLessonIndex, String.valueOf(item.getLessonSeq()));
        helper.setText(R.id.tvTime, item.getLessonTime());
        final RecyclerView studyProgressView = (RecyclerView) helper.getView(R.id.rvStudyProgress);
        final LinearLayout layoutGotoClass = (LinearLayout) helper.getView(R.id.layoutGotoClass);
        final TextView tvGotoClass = (TextView) helper.getView(R.id.tvGotoClass);
        final LottieAnimationView classLiveVoiceAnimView = (LottieAnimationView) helper.getView(R.id.classLiveVoiceAnimView);
        TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
        tvTitle.setText(item.getLessonTitle());
        if (item.isShowHavingClass()) {
            Intrinsics.checkExpressionValueIsNotNull(tvGotoClass, "tvGotoClass");
            tvGotoClass.setText(item.getLessonStatusText());
            Intrinsics.checkExpressionValueIsNotNull(layoutGotoClass, "layoutGotoClass");
            ViewExtKt.visible(layoutGotoClass);
            Intrinsics.checkExpressionValueIsNotNull(studyProgressView, "rvProgress");
            ViewExtKt.invisible(studyProgressView);
            layoutGotoClass.setOnClickListener(new DebouncedClickListener(layoutGotoClass, 300L, this, item, helper));
            classLiveVoiceAnimView.playAnimation();
        } else {
            Intrinsics.checkExpressionValueIsNotNull(layoutGotoClass, "layoutGotoClass");
            ViewExtKt.invisible(layoutGotoClass);
            classLiveVoiceAnimView.pauseAnimation();
            Intrinsics.checkExpressionValueIsNotNull(studyProgressView, "rvProgress");
            ViewExtKt.visible(studyProgressView);
            RecyclerView.Adapter currentAdapter = studyProgressView.getAdapter();
            RecyclerView.Adapter progressAdapter;
            if (!(currentAdapter instanceof StudyProgressAdapter)) {
                StudyProgressAdapter newAdapter = new StudyProgressAdapter(item);
                newAdapter.bindToRecyclerView(studyProgressView);
                progressAdapter = newAdapter;
            } else {
                ((StudyProgressAdapter) currentAdapter).setCourse(item);
                progressAdapter = currentAdapter;
            }

            ((StudyProgressAdapter) progressAdapter).setOnItemClickListener(this.getStudyProgressItemClickListener());
        }

        CourseLessonReportLayout reportLayout = (CourseLessonReportLayout) helper.getView(R.id.courseLessonReportLayout);
        reportLayout.setOnNewStatusReportClick(this.getOnNewStatusReportClick());
        reportLayout.setData(item, item.getReports());
    }

    // 对可见的课时项重新播放上课动画
    public final void playClassLiveAnim() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= lastPosition) {
            while (true) {
                RecyclerView.ViewHolder viewHolder = this.mRecyclerView.findViewHolderForLayoutPosition(position);
                if (viewHolder == null) {
                    Logger.log("playClassLiveAnim() - viewHolder = null");
                } else if (!(viewHolder instanceof BaseViewHolder)) {
                    Logger.log("viewHolder is not instanceof BaseViewHolder");
                } else {
                    BaseViewHolder helper = (BaseViewHolder) viewHolder;
                    LinearLayout layoutGotoClass = (LinearLayout) helper.getView(R.id.layoutGotoClass);
                    if (layoutGotoClass == null) {
                        Logger.log("layoutGotoClass = null");
                    } else if (ViewExtKt.isGone(layoutGotoClass)) {
                        Logger.log("layoutGotoClass visibility is GONE");
                    } else {
                        LottieAnimationView classLiveVoiceAnimView = (LottieAnimationView) helper.getView(R.id.classLiveVoiceAnimView);
                        if (classLiveVoiceAnimView == null) {
                            Logger.log("fateVoiceAnimView = null");
                        } else {
                            classLiveVoiceAnimView.playAnimation();
                        }
                    }
                }

                if (position == lastPosition) {
                    return;
                }
                ++position;
            }
        }
    }

    public MyCourseLessonDetailAdapter(final RecyclerView recyclerView, List<LessonBo> data) {
        super(R.layout.item_study_course_lesson_list, data);
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        this.mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
                // 停止滚动后播放上课动画
                if (newState == 0) {
                    onScrollIdle(MyCourseLessonDetailAdapter.this);
                }

            }
        });
    }

    public static final void onScrollIdle(MyCourseLessonDetailAdapter adapter) {
        adapter.playClassLiveAnim();
    }
}
