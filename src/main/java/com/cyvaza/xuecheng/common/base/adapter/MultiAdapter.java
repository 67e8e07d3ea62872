/*
 * Multi-layout list adapter whose behaviour is supplied from outside instead of by subclassing.
 * Item types are mapped to layouts with addItemType. Each row is bound by the AdapterItemConvert
 * first and then by the onConvert lambda; both are optional. Recycled rows are passed back to the
 * item convert. The layout manager, load-more function and load-more helper are only held here for
 * the code that configures the list.
 */
package com.cyvaza.xuecheng.common.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import unnamed.LoadMoreHelper;

/**
 * Adapter whose rows pick their layout by item type (addItemType), configured from outside
 * (RecyclerView.setupMulti); rows are bound by the item convert and/or the onConvert lambda.
 */
public class MultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Binds and releases rows; when it is null, only the lambda binds.
     */
    private AdapterItemConvert<T> itemConvert;
    private Function2<? super BaseViewHolder, ? super T, Unit> onConvert;
    /**
     * Held for the code that configures the RecyclerView; the adapter itself never reads it.
     */
    private RecyclerView.LayoutManager layoutManager;
    private Function0<Unit> loadMoreFun;
    private LoadMoreHelper loadMoreHelper;

    public MultiAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The item convert runs first, so the lambda can overwrite what it set; with neither set,
        // a row keeps its inflated layout.
        if (itemConvert != null) {
            itemConvert.convert(helper, item);
        }
        if (onConvert != null) {
            onConvert.invoke(helper, item);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // The library's recycling runs first; then the item convert can release anything it
        // attached to the row.
        super.onViewRecycled(holder);
        if (itemConvert != null) {
            itemConvert.onViewRecycled(holder);
        }
    }

    public AdapterItemConvert<T> getItemConvert() {
        return itemConvert;
    }

    public void setItemConvert(AdapterItemConvert<T> itemConvert) {
        this.itemConvert = itemConvert;
    }

    public void onConvert(Function2<? super BaseViewHolder, ? super T, Unit> onConvert) {
        this.onConvert = onConvert;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public Function0<Unit> getLoadMoreFun() {
        return loadMoreFun;
    }

    public void setLoadMoreFun(Function0<Unit> loadMoreFun) {
        this.loadMoreFun = loadMoreFun;
    }

    /** Keeps the helper that serves this adapter's load-more requests. */
    public void setLoadMoreHelper(LoadMoreHelper loadMoreHelper) {
        this.loadMoreHelper = loadMoreHelper;
    }
}
