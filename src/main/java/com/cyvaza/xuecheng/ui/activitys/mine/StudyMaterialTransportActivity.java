package com.cyvaza.xuecheng.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.study.StudyMaterialTracesBo;
import com.cyvaza.xuecheng.data.bo.study.StudyMaterialTransportBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.cyvaza.xuecheng.common.utils.AppUtils;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportMvpView;
import unnamed.ListUtils;
import kotlin.Metadata;
import unnamed.ViewIds;
import com.cyvaza.xuecheng.common.utils.textstyle.TextStylePhrase;

/**
 * 学习资料物流信息界面
 */
@Metadata(d1 = {"\0h\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 &2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0001&B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0011\u001a\u00020\u0012H\u0014J\b\u0010\u0013\u001a\u00020\u0014H\u0002J\u000f\u0010\u0015\u001a\u0004\u0018\u00010\u000bH\u0016\u00a2\u0006\u0002\u0010\u0016J\u0010\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001aH\u0002J\u0012\u0010\u001b\u001a\u00020\u00142\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0014J\b\u0010\u001e\u001a\u00020\u0014H\u0014J\b\u0010\u001f\u001a\u00020\u0014H\u0014J\u0010\u0010 \u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010!H\u0016J\u0010\u0010\"\u001a\u00020\u00142\u0006\u0010#\u001a\u00020$H\u0002J\b\u0010%\u001a\u00020\u0014H\u0002R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0012\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\fR\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006'"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/mine/StudyMaterialTransportActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/mine/StudyMaterialTransportMvpView;", "Lcom/cyvaza/xuecheng/ui/activitys/mine/StudyMaterialTransportViewModel;", "()V", "mAdapter", "Lcom/cyvaza/xuecheng/ui/activitys/mine/StudyMaterialTransportProgressAdapter;", "mList", "", "Lcom/cyvaza/xuecheng/data/bo/study/StudyMaterialTracesBo;", "mOrderId", "", "Ljava/lang/Long;", "materialTransportCompanyTv", "Landroid/widget/TextView;", "materialTransportNumberTv", "materialTransportTv", "getContentLayoutId", "", "getData", "", "getOrderId", "()Ljava/lang/Long;", "getTransportStatusData", "Landroid/text/SpannableStringBuilder;", "state", "", "initData", "savedInstanceState", "Landroid/os/Bundle;", "initView", "observeData", "providerVMClass", "Ljava/lang/Class;", "setData", "data", "Lcom/cyvaza/xuecheng/data/bo/study/StudyMaterialTransportBo;", "setHeaderView", "Companion", "app_release"}, mv = {1, 1, 15})
public final class StudyMaterialTransportActivity extends com.cyvaza.xuecheng.common.base.BaseVMActivity<StudyMaterialTransportMvpView, com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportViewModel> implements StudyMaterialTransportMvpView {
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String orderIdKey;
    public java.lang.Long mOrderId;
    public com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportProgressAdapter mAdapter;
    public final java.util.List<com.cyvaza.xuecheng.data.bo.study.StudyMaterialTracesBo> mList = new ArrayList<>();
    public android.widget.TextView materialTransportTv;
    public android.widget.TextView materialTransportCompanyTv;
    public android.widget.TextView materialTransportNumberTv;
    @org.jetbrains.annotations.NotNull()
    public static final com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportActivity.Companion Companion;
    public java.util.HashMap _$_findViewCache;
    
    @java.lang.Override()
    public int getContentLayoutId() {
        return com.cyvaza.xuecheng.R.layout.activity_study_material_transport_layout;
    }
    
    @java.lang.Override()
    public void initView() {
        mOrderId = getIntent().getLongExtra(orderIdKey, 0L);
        mAdapter = new StudyMaterialTransportProgressAdapter(mList);
        RecyclerView recyclerView = (CustomRecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView.setAdapter(mAdapter);
        setHeaderView();
        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                // 错误页点击重新加载，300 毫秒内的重复点击被忽略
                errorView.setOnClickListener(new ThrottledClickListener(errorView, 300L, this));
            }
        }
    }
    
    @java.lang.Override()
    public void observeData() {
        super.observeData();
        getViewModel().getDataSuccess().observe(this, new Observer<StudyMaterialTransportBo>() {
            @Override
            public final void onChanged(StudyMaterialTransportBo bo) {
                StudyMaterialTransportActivity.pushData(StudyMaterialTransportActivity.this, bo);
            }
        });
        getViewModel().getDataError().observe(this, new Observer<HttpResultException>() {
            @Override
            public final void onChanged(HttpResultException error) {
                StudyMaterialTransportActivity.this.showErrorView();
            }
        });
    }
    
    @java.lang.Override()
    public void initData(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        getData();
    }
    
    /**
     * 设置展示数据
     * @param data StudyMaterialTransportBo
     */
    public final void setData(com.cyvaza.xuecheng.data.bo.study.StudyMaterialTransportBo data) {
        showContentView();
        TextView transportTv = this.materialTransportTv;
        if (transportTv != null) {
            transportTv.setText(getTransportStatusData(data.getState()));
        }
        TextView companyTv = this.materialTransportCompanyTv;
        if (companyTv != null) {
            companyTv.setText("\u627f\u8fd0\u516c\u53f8\uff1a" + data.getCompany());
        }
        TextView numberTv = this.materialTransportNumberTv;
        if (numberTv != null) {
            numberTv.setText("\u8fd0\u5355\u53f7\uff1a" + data.getLogisticCode());
        }
        if (ListUtils.isNotEmpty(data.getTraces())) {
            mList.addAll(data.getTraces());
        } else {
            mList.clear();
        }
        RecyclerView.Adapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    public final android.text.SpannableStringBuilder getTransportStatusData(java.lang.String state) {
        TextStylePhrase textStylePhrase = new TextStylePhrase("\u7269\u6d41\u72b6\u6001\uff1a" + state);
        textStylePhrase.setColor(AppUtils.getColor(com.cyvaza.xuecheng.R.color.colorFF6260), state);
        return textStylePhrase.getSpannableStringBuilder();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.Class<com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportViewModel> providerVMClass() {
        return StudyMaterialTransportViewModel.class;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public java.lang.Long getOrderId() {
        return mOrderId;
    }
    
    /**
     * 获取学习资料物流信息
     */
    public final void getData() {
        showLoadingView();
        getViewModel().getData();
    }
    
    /**
     * 设置RecyclerView头信息
     */
    public final void setHeaderView() {
        View headerView = LayoutInflater.from(this)
                .inflate(com.cyvaza.xuecheng.R.layout.hander_view_study_material_transport_layout, null);
        materialTransportTv = (TextView) headerView.findViewById(com.cyvaza.xuecheng.R.id.materialTransportTv);
        materialTransportCompanyTv = (TextView) headerView.findViewById(com.cyvaza.xuecheng.R.id.materialTransportCompanyTv);
        materialTransportNumberTv = (TextView) headerView.findViewById(com.cyvaza.xuecheng.R.id.materialTransportNumberTv);
        BaseQuickAdapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }
    
    public StudyMaterialTransportActivity() {
        super();
    }
    
    public static final void loadData(com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportActivity $this) {
        $this.getData();
    }
    
    public static final void pushData(com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportActivity $this, com.cyvaza.xuecheng.data.bo.study.StudyMaterialTransportBo bo) {
        $this.setData(bo);
    }
    
    public android.view.View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    public static final java.lang.String getOrderIdKey() {
        return orderIdKey;
    }
    
    static {
        orderIdKey = "param_order_id";
        Companion = new Companion();
        orderIdKey = "param_order_id";
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String getOrderIdKey() {
            return StudyMaterialTransportActivity.getOrderIdKey();
        }
        
        public final void start(Context context, long orderId) {
            Intent intent = new Intent(context, StudyMaterialTransportActivity.class);
            intent.putExtra(StudyMaterialTransportActivity.Companion.getOrderIdKey(), orderId);
            context.startActivity(intent);
        }
    }
}
