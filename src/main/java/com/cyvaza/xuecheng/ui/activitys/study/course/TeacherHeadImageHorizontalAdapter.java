/*
 * Shows teachers in a sideways row. Each entry pairs a round avatar, loaded from the avatar URL,
 * with the name text from getNameSuffixText. Taps on the entry's teacherImagenameLayout frame go
 * through TeacherHeadImageHorizontalAdapterClickListener. After a 300 ms throttle it opens the
 * teacher's URL in BrowserActivity.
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
public final class TeacherHeadImageHorizontalAdapter extends com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter<com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo> {
    
    public TeacherHeadImageHorizontalAdapter(@org.jetbrains.annotations.NotNull()
    java.util.List<com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo> data) {
        // The item_head_image_name_h layout must hold tvTeacherName as a TextView, ivHead as a
        // CircleImageView and teacherImagenameLayout as a FrameLayout, to match the casts in
        // convert.
        super(R.layout.item_head_image_name_h, data, null, 4, null);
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
        // The listener goes on the frame rather than on the avatar. Each bind attaches a new one,
        // and the throttle time it checks is stored on this frame.
        teacherImageNameLayout.setOnClickListener(new TeacherHeadImageHorizontalAdapterClickListener(teacherImageNameLayout, 300L, this, helper));
    }
    
    @java.lang.Override()
    public void bindToRecyclerView(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        super.bindToRecyclerView(recyclerView);
    }
    
    public TeacherHeadImageHorizontalAdapter() {
        this(CollectionsKt.emptyList());
    }
}
