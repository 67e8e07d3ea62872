/*
 * Shows the screen after a refund request has been sent, filling a QR code layout from the result.
 * initView reads the order id from the intent and wires the error view to reload. initData then
 * calls loadData, which shows the loading state and asks the view model for the result.
 * observeData binds the result and shows the content on success, or shows the error view on
 * failure. Companion.start builds the intent that carries the order id.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundResultBo;
import com.cyvaza.xuecheng.ui.widget.TeacherWxIdQrCodeLayout;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ViewIds;

/**
 * 退款申请已提交
 */
public final class RefundAppliedActivity
        extends BaseVMActivity<RefundAppliedMvpView, RefundAppliedViewModel>
        implements RefundAppliedMvpView {

    /**
     * Boxed, but initView always assigns it, falling back to 0 when the extra is absent.
     */
    public Long mOrderId;

    public HashMap _$_findViewCache;

    /**
     * Intent extra key shared by Companion.start and initView.
     */
    public static String orderIdKey = "orderId";

    // Lets the error view's click listener trigger a reload
    public static final void loadDataFrom(RefundAppliedActivity activity) {
        activity.loadData();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_refund_applied_layout;
    }

    @Override
    public Long getOrderId() {
        return mOrderId;
    }

    @Override
    public void initView() {
        // A missing extra yields 0, so getOrderId never returns null after this.
        mOrderId = getIntent().getLongExtra(orderIdKey, 0);

        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                // A 300 ms debounce, so rapid taps on the error view trigger at most one reload in
                // each window.
                errorView.setOnClickListener(new RefundAppliedActivity$QuickClickListener(errorView, 300L, this));
            }
        }
    }

    @Override
    public void observeData() {
        super.observeData();
        // The result is bound before the content view is shown, so the QR layout is filled before
        // it becomes visible.
        getViewModel().getApplyRefundResultSuccess().observe(this, result -> {
            setData(result);
            showContentView();
        });
        // The error value itself is ignored; any error only switches to the error view, whose
        // click listener reloads.
        getViewModel().getApplyRefundResultError().observe(this, error -> {
            showErrorView();
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public Class<RefundAppliedViewModel> providerVMClass() {
        return RefundAppliedViewModel.class;
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The cache is created lazily on first lookup.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        // A stored null counts as a miss, so an id that findViewById cannot resolve is searched
        // again on every call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public final void loadData() {
        // The loading state is shown first; one of the two observers set up in observeData later
        // replaces it.
        showLoadingView();
        getViewModel().getApplyRefundResultData();
    }

    /**
     * Expects a non-null result; the layout receives this activity plus the result's WeChat info,
     * QR content text and tips text.
     */
    public final void setData(ApplyRefundResultBo result) {
        ((TeacherWxIdQrCodeLayout) _$_findCachedViewById(ViewIds.teacherWxIdQrCodeLayout))
                .setData(this, result.getWeChatInfo(),
                        result.getQrCodeContentText(), result.getQrCodeTipsContentText());
    }

    public void saveQRCode() {
        ((TeacherWxIdQrCodeLayout) _$_findCachedViewById(ViewIds.teacherWxIdQrCodeLayout)).saveQRCode();
    }

    public static final class Companion {
        public final String getOrderIdKey() {
            return orderIdKey;
        }

        public final void start(Context context, Long orderId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, RefundAppliedActivity.class);
            intent.putExtra(companion.getOrderIdKey(), orderId);
            context.startActivity(intent);
        }

        public Companion() {
        }
    }

    static {
        // Creates the single Companion instance that callers use to start this activity.
        Companion instance = new Companion();
        companion = instance;
    }

    public static final RefundAppliedActivity.Companion companion;
}
