/*
 * Lists coupon goods in a three-column grid, starting from an empty list. Loading and
 * pull-to-refresh are handed to the BaseListActivity machinery through bindListView. initData asks
 * for the first load. Views come from a lazily filled id-to-view cache.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.ui.widget.LittleRedFlowersRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewIds;

public final class CouponGoodsActivity extends BaseListActivity<String, CouponGoodsViewModel> {
    public static final CouponGoodsActivity.Companion companion = new CouponGoodsActivity.Companion(null);
    public CouponAdapter adapter;
    public HashMap viewCache36;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_coupon_goods_layout;
    }

    @Override
    public void initView() {
        // Starts empty; rows arrive only through the list machinery after refreshList.
        final List dataList = (List)(new ArrayList());
        ((RecyclerView)this._$_findCachedViewById(ViewIds.recyclerView)).setLayoutManager((RecyclerView.LayoutManager)(new GridLayoutManager((Context)this, 3)));
        this.adapter = new CouponAdapter(dataList);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        CouponAdapter couponAdapter = this.adapter;
        // The adapter was assigned two lines above, so this check only guards the field's declared
        // non-null contract.
        if (couponAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        RecyclerView.Adapter listAdapter = (RecyclerView.Adapter)couponAdapter;
        recyclerView.setAdapter(listAdapter);
        // Gives the base list class the recycler view, adapter and swipe-refresh layout, which it
        // needs for refreshList to fill the list.
        bindListView((LittleRedFlowersRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView), this.adapter, (MallSwipeRefreshLayout)this._$_findCachedViewById(ViewIds.swipeRefreshLayout));
    }

    @Override
    public void initData(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Requests the initial load with flag true and no extra argument; nothing appears until
        // this runs.
        this.refreshList(true, null);
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Built on first use; a null view stored for an id is looked up again on the next call.
        if (this.viewCache36 == null) {
            this.viewCache36 = new HashMap();
        }

        View view = (View)this.viewCache36.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache36.put(id, view);
        }

        return view;
    }

    @Override
    public Class<CouponGoodsViewModel> providerVMClass() {
        return CouponGoodsViewModel.class;
    }

    public static final class Companion {
        /**
         * Opens the coupon list with a plain Intent and no extras.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, CouponGoodsActivity.class);
            context.startActivity(intent);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
