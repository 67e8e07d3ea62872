/*
 * Binds each CourseInfoBo to one course row: text fields, a progress bar of lessons used out of
 * the total, a throttled button that opens the course's chat, a nested horizontal list of teacher
 * heads and a seal label. Tapping the row goes to a caller-set item listener if one exists,
 * otherwise to the course detail screen.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.widget.OrderSealLabelImageview;
import com.skydoves.progressview.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */
public final class MyCourseAdapter extends BaseSimpleAdapter<CourseInfoBo> {

    public MyCourseAdapter() {
        // Starts with an empty mutable list so rows can be added later.
        this(new ArrayList<CourseInfoBo>());
    }

    public MyCourseAdapter(List<CourseInfoBo> data) {
        super(R.layout.item_study_my_course, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CourseInfoBo item) {
        helper.setText(R.id.tvGradeSubject, item.getTagText());

        helper.setText(R.id.tvTime, item.getLessonTimeDesc());
        helper.setText(R.id.tvTitle, item.getTitle());

        helper.setText(R.id.tvContent, item.getLessonProgressText());

        ProgressView progressView = helper.getView(R.id.progressView);
        progressView.setMin(0);
        // The bar runs from 0 to the lesson total, so 5 used of 20 fills a quarter of it.
        progressView.setMax(item.getLessonTotal());
        progressView.setProgress(item.getLessonUsed());

        //300毫秒内的重复点击不触发
        View applyView = helper.getView(R.id.ivApply);
        // A new listener is made on every bind so it holds the current item, while the last-click
        // time lives in the view's tag and so carries over when the row is recycled.
        applyView.setOnClickListener(new QuickClickListener(applyView, 300, item, helper));

        RecyclerView rvHeads = helper.getView(R.id.rvHeads);
        List<TeacherInfoBo> teachers = item.getTeachers();
        RecyclerView.Adapter adapter = rvHeads.getAdapter();
        // A row view gets its nested teacher adapter only once; later binds of a recycled row keep
        // that adapter and just swap in the new teacher list.
        if (!(adapter instanceof TeacherHeadImageHorizontalAdapter)) {
            TeacherHeadImageHorizontalAdapter headImageHorizontalAdapter = new TeacherHeadImageHorizontalAdapter(teachers);
            headImageHorizontalAdapter.bindToRecyclerView(rvHeads);
        } else {
            TeacherHeadImageHorizontalAdapter headImageHorizontalAdapter = (TeacherHeadImageHorizontalAdapter) adapter;
            headImageHorizontalAdapter.setNewData(teachers);
        }

        helper.setText(R.id.tvNextLessonTime, item.getNextLessonStartTimeText());
        ((OrderSealLabelImageview) helper.getView(R.id.orderSealLabelImageview)).setCourseDataSmallIcon(item);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);

    }

    @Override
    public void setOnItemClick(View v, int position) {
        // A caller-set listener overrides the default, and the return skips the detail-screen
        // navigation.
        if (getOnItemClickListener() != null) {
            super.setOnItemClick(v, position);
            return;
        }
        //跳转课程详情页
        CourseDetailActivity.Companion.start(v.getContext(), getItem(position) == null ? null : getItem(position).getProductId(), getItem(position) == null ? null : (getItem(position).getDetailUrl()));
    }
}
