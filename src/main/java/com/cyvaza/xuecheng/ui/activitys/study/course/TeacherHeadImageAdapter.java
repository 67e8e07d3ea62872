/*
 * Shows a sideways row of round teacher avatars, one per TeacherInfoBo, each loaded from the
 * item's avatar URL. A tap on an avatar goes through TeacherHeadImageAdapterClickListener, which
 * opens that teacher's URL in BrowserActivity.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvaza.xuecheng.R;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.collections.CollectionsKt;
import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;

/**
 * 老师的头像适配器
 */
public final class TeacherHeadImageAdapter extends com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter<com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo> {
    
    public TeacherHeadImageAdapter(@org.jetbrains.annotations.NotNull()
    java.util.List<com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo> data) {
        super(R.layout.item_head_image, data, null, 4, null);
    }
    
    /**
     * Runs on every bind, including recycled rows, so each bind attaches a new listener that
     * replaces the old one.
     */
    @java.lang.Override()
    public void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.BaseViewHolder helper, @org.jetbrains.annotations.NotNull()
    com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo item) {
        CircleImageView imageView = (CircleImageView) helper.getView(R.id.ivHead);
        ImageViewKtExtKt.loadImage(imageView, item.getAvatarUrl());
        // The holder is passed rather than the item, so the listener finds the row's current
        // position when tapped. 300 ms is the shortest gap allowed between handled taps.
        imageView.setOnClickListener(new TeacherHeadImageAdapterClickListener(imageView, 300L, this, helper));
    }
    
    @java.lang.Override()
    public void bindToRecyclerView(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        super.bindToRecyclerView(recyclerView);
    }
    
    public TeacherHeadImageAdapter() {
        this(CollectionsKt.emptyList());
    }
}
