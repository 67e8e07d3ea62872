package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;

import unnamed.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(
        d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0016\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0018\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0002H\u0014\u00a8\u0006\t"},
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/CourseAdapter;", "Lcom/cyvaza/xuecheng/common/base/adapter/BaseSimpleAdapter;", "Lcom/cyvaza/xuecheng/data/bo/home/CourseInfoBo;", "()V", "convert", "", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "app_release"},
        mv = {1, 1, 15}
)
public class CourseAdapter extends BaseSimpleAdapter<CourseInfoBo> {
    @Override
    public void convert(BaseViewHolder helper, CourseInfoBo item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        RecyclerView recyclerView = (RecyclerView)helper.getView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
        if (!(currentAdapter instanceof TeacherHeadImageAdapter)) {
            (new TeacherHeadImageAdapter(item.getTeachers())).bindToRecyclerView(recyclerView);
        } else {
            TeacherHeadImageAdapter adapter = (TeacherHeadImageAdapter)currentAdapter;
            adapter.setNewData(item.getTeachers());
        }

        TextView priceOrigin = (TextView)helper.getView(R.id.tvPriceOrigin);
        TextView discounts = (TextView)helper.getView(R.id.tvDiscounts);
        if (helper.getAdapterPosition() % 2 == 0) {
            Intrinsics.checkExpressionValueIsNotNull(priceOrigin, "tvPriceOrigin");
            ViewUtils.hide(priceOrigin);
            Intrinsics.checkExpressionValueIsNotNull(discounts, "tvDiscounts");
            ViewUtils.hide(discounts);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(discounts, "tvDiscounts");
            ViewUtils.show(discounts);
            Intrinsics.checkExpressionValueIsNotNull(priceOrigin, "tvPriceOrigin");
            ViewUtils.show(priceOrigin);
        }

    }

    public CourseAdapter() {
        super(R.layout.item_course, null, null, 6, null);
    }
}
