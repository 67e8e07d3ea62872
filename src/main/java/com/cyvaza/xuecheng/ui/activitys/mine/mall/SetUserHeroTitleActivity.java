package com.cyvaza.xuecheng.ui.activitys.mine.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.ui.widget.LittleRedFlowersRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
        d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00102\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0007\u001a\u00020\bH\u0014J\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\r\u001a\u00020\nH\u0014J\u0010\u0010\u000e\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u000fH\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011"},
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/mine/mall/SetUserHeroTitleActivity;", "Lcom/cyvaza/xuecheng/common/base/list/BaseListActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/mine/mall/TestContentSetHeroTitle;", "Lcom/cyvaza/xuecheng/ui/activitys/mine/mall/SetUserHeroTitleGoodsViewModel;", "()V", "mAdapter", "Lcom/cyvaza/xuecheng/ui/activitys/mine/mall/SetUserHeroTitleAdapter;", "getContentLayoutId", "", "initData", "", "savedInstanceState", "Landroid/os/Bundle;", "initView", "providerVMClass", "Ljava/lang/Class;", "Companion", "app_release"},
        mv = {1, 1, 15}
)
public final class SetUserHeroTitleActivity extends BaseListActivity<TestContentSetHeroTitle, SetUserHeroTitleGoodsViewModel> {
    public SetUserHeroTitleAdapter mAdapter;
    public HashMap _$_findViewCache;
    public static final SetUserHeroTitleActivity.Companion Companion = new SetUserHeroTitleActivity.Companion((DefaultConstructorMarker)null);

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_hero_title_goods_layout;
    }

    @Override
    public void initView() {
        ArrayList<TestContentSetHeroTitle> list = new ArrayList<>();
        RecyclerView recyclerView = (LittleRedFlowersRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new GridLayoutManager((Context)this, 3));
        this.mAdapter = new SetUserHeroTitleAdapter(list);
        RecyclerView adapterView = (LittleRedFlowersRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(adapterView, "recyclerView");
        SetUserHeroTitleAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapterView.setAdapter(adapter);
        adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener)(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> baseAdapter, View view, int position) {
                ConfirmExchangeHeroTitleGoodsActivity.companion.start((Context)SetUserHeroTitleActivity.this);
            }
        }));
        adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener)(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> baseAdapter, View view, int position) {
                Iterable items = (Iterable)SetUserHeroTitleActivity.access$getMAdapter$p(SetUserHeroTitleActivity.this).getData();
                Intrinsics.checkExpressionValueIsNotNull(items, "mAdapter.data");
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    TestContentSetHeroTitle item = (TestContentSetHeroTitle)element;
                    item.setSelected(false);
                }

                ((TestContentSetHeroTitle)SetUserHeroTitleActivity.access$getMAdapter$p(SetUserHeroTitleActivity.this).getData().get(position)).setSelected(true);
                SetUserHeroTitleActivity.access$getMAdapter$p(SetUserHeroTitleActivity.this).notifyDataSetChanged();
            }
        }));
        LittleRedFlowersRecyclerView listView = (LittleRedFlowersRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
        SetUserHeroTitleAdapter listAdapter = this.mAdapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        MallSwipeRefreshLayout refreshLayout = (MallSwipeRefreshLayout)this._$_findCachedViewById(ViewIds.swipeRefreshLayout);
        // mask 8 leaves the trailing flag at its default value
        bindListView(listView, listAdapter, refreshLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mask 2 leaves the second argument at its default value
        this.refreshList(true, null);
    }

    @Override
    public Class<SetUserHeroTitleGoodsViewModel> providerVMClass() {
        return SetUserHeroTitleGoodsViewModel.class;
    }

    public static final SetUserHeroTitleAdapter access$getMAdapter$p(SetUserHeroTitleActivity $this) {
        SetUserHeroTitleAdapter adapter = $this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        return adapter;
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, SetUserHeroTitleActivity.class);
            context.startActivity(intent);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
