/*
 * Lists entity goods in a two-column grid that starts empty and is filled and refreshed through
 * BaseListActivity once bindListView has connected the views. Tapping any item opens
 * ConfirmExchangeEntityGoodsActivity. The tap passes neither the position nor the item, so every
 * item leads to the same confirm screen. initData triggers the first load, and views come from a
 * lazily filled id-to-view cache.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.ui.widget.LittleRedFlowersRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewIds;

public final class ExchangeEntityGoodsListActivity
        extends BaseListActivity<String, ExchangeEntityGoodsListViewModel> {
    public static final ExchangeEntityGoodsListActivity.Companion companion = new ExchangeEntityGoodsListActivity.Companion(null);
    public ExchangeGoodsAdapter adapter;
    public HashMap viewCache37;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_exchange_entity_goods_list_layout;
    }

    @Override
    public void initView() {
        // Starts empty; items come only from the list machinery after refreshList.
        final List dataList = (List)(new ArrayList());
        ((RecyclerView)this._$_findCachedViewById(ViewIds.recyclerView)).setLayoutManager((RecyclerView.LayoutManager)(new GridLayoutManager((Context)this, 2)));
        this.adapter = new ExchangeGoodsAdapter(dataList);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        ExchangeGoodsAdapter goodsAdapter = this.adapter;
        // The adapter was just assigned, so this branch only enforces the field's non-null
        // contract.
        if (goodsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        RecyclerView.Adapter listAdapter = (RecyclerView.Adapter)goodsAdapter;
        recyclerView.setAdapter(listAdapter);
        // Cast so that the library's item-click listener can be registered on the adapter.
        BaseQuickAdapter quickAdapter = (BaseQuickAdapter)this.adapter;
        if (quickAdapter != null) {
            quickAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener)(new BaseQuickAdapter.OnItemClickListener() {
                // The clicked adapter, view and position are all ignored; each tap starts the same
                // screen.
                public final void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                    ConfirmExchangeEntityGoodsActivity.companion.start((Context)ExchangeEntityGoodsListActivity.this);
                }
            }));
            // Reached only when the adapter is non-null; the base list class needs the recycler
            // view, adapter and swipe-refresh layout before refreshList can fill the list.
            bindListView((LittleRedFlowersRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView), this.adapter, (MallSwipeRefreshLayout)this._$_findCachedViewById(ViewIds.swipeRefreshLayout));
        } else {
            // Same failure as the earlier check, so bindListView is skipped if the field is
            // somehow null.
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
    }

    @Override
    public void initData(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Requests the initial load with flag true and no extra argument.
        this.refreshList(true, null);
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Built on first use; ids whose lookup returned null are searched again on the next call.
        if (this.viewCache37 == null) {
            this.viewCache37 = new HashMap();
        }

        View view = (View)this.viewCache37.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache37.put(id, view);
        }

        return view;
    }

    @Override
    public Class<ExchangeEntityGoodsListViewModel> providerVMClass() {
        return ExchangeEntityGoodsListViewModel.class;
    }

    public static final class Companion {
        /**
         * Opens the list with a plain Intent that carries no extras.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, ExchangeEntityGoodsListActivity.class);
            context.startActivity(intent);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
