package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u000e\b\u0002\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016J\u0018\u0010\n\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0002H\u0014\u00a8\u0006\u000e", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/TeacherHeadImageVerticalAdapter;", "Lcom/cyvaza/xuecheng/common/base/adapter/BaseSimpleAdapter;", "Lcom/cyvaza/xuecheng/data/bo/study/TeacherInfoBo;", "data", "", "(Ljava/util/List;)V", "bindToRecyclerView", "", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "convert", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "app_release"}, mv = {1, 1, 15})
public final class TeacherHeadImageVerticalAdapter extends BaseSimpleAdapter<TeacherInfoBo> {
    @Override
    public void convert(BaseViewHolder helper, TeacherInfoBo item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        TextView textView = (TextView) helper.getView(R.id.tvTeacherName);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvTeacherName");
        textView.setText(item.getName());
        CircleImageView imageView2 = (CircleImageView) helper.getView(R.id.ivHead);
        Intrinsics.checkExpressionValueIsNotNull(imageView2, "imageView");
        ImageViewKtExtKt.loadAvatar(imageView2, item.getAvatarUrl());
        View findViewById = (FrameLayout) helper.getView(R.id.teacherImagenameLayout);
        findViewById.setOnClickListener(new TeacherHeadImageClickListener(findViewById, 300, this, helper));
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        super.bindToRecyclerView(recyclerView);
    }

    public TeacherHeadImageVerticalAdapter(List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? CollectionsKt.emptyList() : list);
    }

    public TeacherHeadImageVerticalAdapter(List<TeacherInfoBo> list) {
        super(R.layout.item_head_image_name_v, list, null, 4, (DefaultConstructorMarker) null);
        Intrinsics.checkParameterIsNotNull(list, "data");
    }

    public TeacherHeadImageVerticalAdapter() {
        this((List) null, 1, (DefaultConstructorMarker) null);
    }
}
