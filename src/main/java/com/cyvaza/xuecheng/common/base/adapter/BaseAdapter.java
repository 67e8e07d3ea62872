package com.cyvaza.xuecheng.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.App;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata(d1 = "\0H\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\b&\u0018\0*\u0004\b\0\u0010\u0001*\b\b\u0001\u0010\u0002*\u00020\u00032\u000e\u0012\u0004\u0012\u0002H\u0001\u0012\u0004\u0012\u0002H\u00020\u0004B-\u0012\b\b\u0003\u0010\u0005\u001a\u00020\u0006\u0012\u0010\b\u0002\u0010\u0007\u001a\n\u0012\u0004\u0012\u00028\0\u0018\u00010\b\u0012\n\b\u0002\u0010\t\u001a\u0004\u0018\u00010\n\u00a2\u0006\u0002\u0010\u000bJ\u0010\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\t\u001a\u00020\nH\u0002J\u0010\u0010\u0010\u001a\u00020\u000e2\u0006\u0010\t\u001a\u00020\nH\u0016J\u0006\u0010\u0011\u001a\u00020\u000eJ\u001d\u0010\u0012\u001a\u00020\u000e2\u0006\u0010\u0013\u001a\u00028\u00012\u0006\u0010\u0014\u001a\u00020\u0006H\u0016\u00a2\u0006\u0002\u0010\u0015J\u0006\u0010\u0016\u001a\u00020\u0006J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0014J\u0006\u0010\u0019\u001a\u00020\u001aJ\u001d\u0010\u001b\u001a\u00020\u000e2\u0006\u0010\u0013\u001a\u00028\u00012\u0006\u0010\u0014\u001a\u00020\u0006H\u0016\u00a2\u0006\u0002\u0010\u0015J\u001f\u0010\u001c\u001a\u00028\u00012\b\u0010\u001d\u001a\u0004\u0018\u00010\u001e2\u0006\u0010\u001f\u001a\u00020\u0006H\u0014\u00a2\u0006\u0002\u0010 J\u001e\u0010!\u001a\u00020\u000e2\u0016\b\u0002\u0010\"\u001a\u0010\u0012\u0004\u0012\u00028\u0001\u0012\u0004\u0012\u00020\u000e\u0018\u00010\rJ\u0010\u0010#\u001a\u00020\u000e2\b\b\u0001\u0010\u0005\u001a\u00020\u0006R\u001c\u0010\f\u001a\u0010\u0012\u0004\u0012\u00028\u0001\u0012\u0004\u0012\u00020\u000e\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006$", d2 = {"Lcom/cyvaza/xuecheng/common/base/adapter/BaseAdapter;",
        "T", "VH", "Lcom/chad/library/adapter/base/BaseViewHolder;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;",
        "layoutId", "", "data", "", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;",
        "(ILjava/util/List;Landroidx/recyclerview/widget/RecyclerView;)V", "mOnEmptyViewClick", "Lkotlin/Function1;",
        "", "bind", "bindToRecyclerView", "cleanData", "convertEmptyView", "holder", "position",
        "(Lcom/chad/library/adapter/base/BaseViewHolder;I)V", "getDataSize", "getLayoutView", "Landroid/view/View;",
        "isEmpty", "", "onBindViewHolder", "onCreateDefViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType",
        "(Landroid/view/ViewGroup;I)Lcom/chad/library/adapter/base/BaseViewHolder;", "setEmptyViewClick", "onClick",
        "setEmptyViewRes", "app_release"}, mv = {1, 1, 15})
public abstract class BaseAdapter<T extends java.lang.Object, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    public Function1<? super VH, Unit> mOnEmptyViewClick;
    
    public BaseAdapter(int layoutId, List<? extends T> data, RecyclerView recyclerView) {
        super(layoutId, (List<T>) data);
        if (recyclerView != null) {
            bind(recyclerView);
        }
    }
    
    public BaseAdapter() {
        this(0, null, null, 7, null);
    }
    
    public BaseAdapter(int layoutId, List data, RecyclerView recyclerView, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : layoutId, (mask & 2) != 0 ? null : data, (mask & 4) != 0 ? null : recyclerView);
    }
    
    public final void bind(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView);
    }
    
    @java.lang.Override()
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (getRecyclerView() != null) {
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            mContext = recyclerView.getContext();
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        super.bindToRecyclerView(recyclerView);
    }
    
    @java.lang.Override()
    public VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = this.mLayoutResId;
        BaseViewHolder holder;
        if (layoutResId > 0) {
            holder = createBaseViewHolder(parent, layoutResId);
        } else if (getLayoutView() != null) {
            holder = createBaseViewHolder(getLayoutView());
        } else {
            holder = super.onCreateDefViewHolder(parent, viewType);
        }
        return (VH) holder;
    }
    
    @java.lang.Override()
    public void onBindViewHolder(VH holder, int position) {
        // 1365 is the empty view's view type
        if (holder.getItemViewType() != 1365) {
            super.onBindViewHolder(holder, position);
        } else {
            convertEmptyView(holder, position);
        }
    }
    
    public View getLayoutView() {
        return null;
    }
    
    public void convertEmptyView(VH holder, int position) {
        View itemView;
        (itemView = holder.itemView).setOnClickListener(new OnQuickClickListener(itemView, 300L, this, holder));
    }
    
    public final void setEmptyViewClick(Function1<? super VH, Unit> onClick) {
        this.mOnEmptyViewClick = onClick;
    }
    
    public final void setEmptyViewRes(int layoutId) {
        ViewGroup recyclerView = getRecyclerView();
        Context context;
        if (recyclerView == null || (context = recyclerView.getContext()) == null) {
            context = App.Companion.getContext();
        }
        setEmptyView(LayoutInflater.from(context).inflate(layoutId, null, false));
    }
    
    public final void cleanData() {
        getData().clear();
        notifyDataSetChanged();
    }
    
    public final int getDataSize() {
        return getData().size();
    }
    
    public final boolean isEmpty() {
        Collection data = getData();
        return data == null || data.isEmpty();
    }
    
    public static final Function1 access$getMOnEmptyViewClick$p(BaseAdapter $this) {
        return $this.mOnEmptyViewClick;
    }
}
