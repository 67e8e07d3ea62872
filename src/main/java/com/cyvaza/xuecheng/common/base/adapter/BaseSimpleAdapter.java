package com.cyvaza.xuecheng.common.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(d1 = "\0:\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0*\u0004\b\0\u0010\u00012\u000e\u0012\u0004\u0012\u0002H\u0001\u0012\u0004\u0012\u00020\u00030\u0002B-\u0012\b\b\u0003\u0010\u0004\u001a\u00020\u0005\u0012\u0010\b\u0002\u0010\u0006\u001a\n\u0012\u0004\u0012\u00028\0\u0018\u00010\u0007\u0012\n\b\u0002\u0010\b\u001a\u0004\u0018\u00010\t\u00a2\u0006\u0002\u0010\nJ\u0012\u0010\u000b\u001a\u00020\u00032\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\b\u0010\u000e\u001a\u00020\u000fH\u0016J\u0018\u0010\u0010\u001a\u00020\u00032\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0005H\u0016\u00a8\u0006\u0014", d2 = {"Lcom/cyvaza/xuecheng/common/base/adapter/BaseSimpleAdapter;",
        "T", "Lcom/cyvaza/xuecheng/common/base/adapter/BaseAdapter;",
        "Lcom/chad/library/adapter/base/BaseViewHolder;", "layoutId", "", "data", "", "recyclerView",
        "Landroidx/recyclerview/widget/RecyclerView;",
        "(ILjava/util/List;Landroidx/recyclerview/widget/RecyclerView;)V", "createBaseViewHolder", "view",
        "Landroid/view/View;", "onCreateEmptyViewHolder",
        "Lcom/cyvaza/xuecheng/common/base/adapter/EmptyViewHolder;", "onCreateViewHolder", "parent",
        "Landroid/view/ViewGroup;", "viewType", "app_release"}, mv = {1, 1, 15})
public abstract class BaseSimpleAdapter<T extends java.lang.Object> extends BaseAdapter<T, BaseViewHolder> {
    
    public BaseSimpleAdapter(int layoutId, List<? extends T> data, RecyclerView recyclerView) {
        super(layoutId, data, recyclerView);
    }
    
    public BaseSimpleAdapter() {
        this(0, null, null, 7, null);
    }

    public BaseSimpleAdapter(int layoutId) {
        this(layoutId, null, null, 6, null);
    }
    
    public BaseSimpleAdapter(int layoutId, List data, RecyclerView recyclerView, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : layoutId, (mask & 2) != 0 ? null : data, (mask & 4) != 0 ? null : recyclerView);
    }
    
    @java.lang.Override()
    public BaseViewHolder createBaseViewHolder(View view) {
        return new BaseViewHolder(view);
    }
    
    public EmptyViewHolder onCreateEmptyViewHolder() {
        View emptyView = getEmptyView();
        return new EmptyViewHolder(emptyView);
    }
    
    @java.lang.Override()
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // 1365 is the empty view's view type
        if (viewType == 1365) {
            holder = onCreateEmptyViewHolder();
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }
}
