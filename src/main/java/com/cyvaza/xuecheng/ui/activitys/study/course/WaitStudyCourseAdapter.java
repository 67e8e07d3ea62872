package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.skydoves.progressview.ProgressView;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewUtils;

@Metadata(d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u001f\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0010\b\u0002\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J\u0018\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0002H\u0014J\b\u0010\u0010\u001a\u00020\fH\u0002J\u0018\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0015H\u0016J8\u0010\u0016\u001a\u00020\f2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001a2\u0006\u0010\u001e\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\u0015H\u0002R\u0011\u0010\b\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006!", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/WaitStudyCourseAdapter;", "Lcom/cyvaza/xuecheng/common/base/adapter/BaseSimpleAdapter;", "Lcom/cyvaza/xuecheng/data/bo/home/CourseInfoBo;", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "data", "", "(Landroidx/recyclerview/widget/RecyclerView;Ljava/util/List;)V", "mRecyclerView", "getMRecyclerView", "()Landroidx/recyclerview/widget/RecyclerView;", "convert", "", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "playClassLiveAnim", "setOnItemClick", "v", "Landroid/view/View;", "position", "", "setViewStatus", "animView", "Lcom/airbnb/lottie/LottieAnimationView;", "isAnimViewShow", "", "tvNext", "Landroid/widget/TextView;", "isTvNextShow", "tvNextText", "", "tvNextColor", "app_release"}, mv = {1, 1, 15})
public final class WaitStudyCourseAdapter extends BaseSimpleAdapter<CourseInfoBo> {
    private final RecyclerView mRecyclerView;

    @Override
    public void convert(BaseViewHolder baseViewHolder, CourseInfoBo courseInfoBo) {
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "helper");
        Intrinsics.checkParameterIsNotNull(courseInfoBo, "item");
        baseViewHolder.setText(R.id.tvGradeSubject, courseInfoBo.getTagText());
        baseViewHolder.setText(R.id.tvTitle, courseInfoBo.getTitle());
        baseViewHolder.setText(R.id.tvContent, courseInfoBo.getLessonProgressText());
        View view = baseViewHolder.getView(R.id.progressView);
        Intrinsics.checkExpressionValueIsNotNull(view, "getView(R.id.progressView)");
        ProgressView progressView = (ProgressView) view;
        progressView.setMin(0.0f);
        progressView.setMax((float) courseInfoBo.getLessonTotal());
        progressView.setProgress((float) courseInfoBo.getLessonUsed());
        View findViewById = baseViewHolder.getView(R.id.ivApply);
        findViewById.setOnClickListener(new WaitStudyCourseClickListener(findViewById, 300, this, courseInfoBo, baseViewHolder));
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rvHeads);
        List<TeacherInfoBo> teachers = courseInfoBo.getTeachers();
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvHeads");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof TeacherHeadImageHorizontalAdapter)) {
            new TeacherHeadImageHorizontalAdapter(teachers).bindToRecyclerView(recyclerView);
        } else {
            ((TeacherHeadImageHorizontalAdapter) adapter).setNewData(teachers);
        }
        LessonBo courseLesson = courseInfoBo.getCourseLesson();
        baseViewHolder.setText(R.id.tvTime, courseLesson != null ? courseLesson.getTeachingStartEndDateText() : null);
        LessonBo courseLesson2 = courseInfoBo.getCourseLesson();
        baseViewHolder.setText(R.id.tvNextLessson, courseLesson2 != null ? courseLesson2.getTitle() : null);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tvNextLesssonStatus);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) baseViewHolder.getView(R.id.classLiveVoiceAnimView);
        int status = courseInfoBo.getCourseLesson() != null ? courseInfoBo.getCourseLesson().getStatus() : 0;
        boolean z = status == 1;
        boolean z2 = status == 0 || status == 1;
        String str = status == 0 ? "待上课程" : status == 1 ? "正在上课" : "";
        int i = status == 0 ? R.color.color26A77B : status == 1 ? R.color.colorFF6260 : R.color.transparent;
        Intrinsics.checkExpressionValueIsNotNull(lottieAnimationView, "classLiveVoiceAnimView");
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvNextLesssonStatus");
        setViewStatus(lottieAnimationView, z, textView, z2, str, i);
    }

    @Override
    public void setOnItemClick(View view, int i) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        if (getOnItemClickListener() != null) {
            super.setOnItemClick(view, i);
            return;
        }
        CourseDetailActivity.Companion companion = CourseDetailActivity.Companion;
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "v.context");
        CourseInfoBo item = getItem(i);
        Long valueOf = item != null ? Long.valueOf(item.getProductId()) : null;
        CourseInfoBo item2 = getItem(i);
        companion.start(context, valueOf, item2 != null ? item2.getDetailUrl() : null);
    }

    public final void setViewStatus(LottieAnimationView lottieAnimationView, boolean z, TextView textView, boolean z2, String str, int i) {
        if (z) {
            ViewUtils.show(lottieAnimationView);
            lottieAnimationView.playAnimation();
        } else {
            lottieAnimationView.pauseAnimation();
            ViewUtils.hide(lottieAnimationView);
        }
        if (z2) {
            ViewUtils.show(textView);
        } else {
            ViewUtils.hide(textView);
        }
        textView.setText(str);
        textView.setTextColor(AppUtils.getColor(i));
    }

    public WaitStudyCourseAdapter(RecyclerView recyclerView, List<CourseInfoBo> list) {
        super(R.layout.item_wait_study_list, list, null, 4, (DefaultConstructorMarker) null);
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        this.mRecyclerView = recyclerView;
    }

    public WaitStudyCourseAdapter(RecyclerView recyclerView) {
        this(recyclerView, null);
    }

    public WaitStudyCourseAdapter(RecyclerView recyclerView, List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(recyclerView, (i & 2) != 0 ? null : list);
    }
}
