/*
 * Lists teachers horizontally, using the item_head_image_name_h_small entry layout. Each entry
 * shows getNameSuffixText as the name and a round avatar loaded from the avatar URL. A tap on the
 * teacherImagenameLayout frame goes to TeacherHeadImageHorizontalAdapterSmallClickListener. That
 * listener throttles taps to one per 300 ms and opens the teacher's URL in BrowserActivity.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvaza.xuecheng.R;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.collections.CollectionsKt;
import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;

/**
 * 老师的头像和名字的布局
 */
public final class TeacherHeadImageHorizontalAdapterSmall extends com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter<com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo> {
    
    public TeacherHeadImageHorizontalAdapterSmall(@org.jetbrains.annotations.NotNull()
    java.util.List<com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo> data) {
        // The layout must provide tvTeacherName as a TextView, ivHead as a CircleImageView and
        // teacherImagenameLayout as a FrameLayout, or the casts in convert fail.
        super(R.layout.item_head_image_name_h_small, data, null, 4, null);
    }
    
    @java.lang.Override()
    public void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.BaseViewHolder helper, @org.jetbrains.annotations.NotNull()
    com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo item) {
        TextView tvTeacherName = (TextView) helper.getView(R.id.tvTeacherName);
        tvTeacherName.setText(item.getNameSuffixText());
        CircleImageView imageView = (CircleImageView) helper.getView(R.id.ivHead);
        ImageViewKtExtKt.loadImage(imageView, item.getAvatarUrl());
        View teacherImageNameLayout = (FrameLayout) helper.getView(R.id.teacherImagenameLayout);
        // Each bind attaches a new listener to the frame. The holder lets it resolve the row's
        // position when tapped, and the frame's tag keeps the throttle time between binds.
        teacherImageNameLayout.setOnClickListener(new TeacherHeadImageHorizontalAdapterSmallClickListener(teacherImageNameLayout, 300L, this, helper));
    }
    
    @java.lang.Override()
    public void bindToRecyclerView(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        super.bindToRecyclerView(recyclerView);
    }
    
    public TeacherHeadImageHorizontalAdapterSmall() {
        this(CollectionsKt.emptyList());
    }
}
