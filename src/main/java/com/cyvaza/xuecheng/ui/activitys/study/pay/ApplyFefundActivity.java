/*
 * Runs the refund application screen against ApplyFefundViewModel, which reads its inputs back
 * through the ApplyFefundMvpView getters. The order id and the optional course ids arrive as
 * intent extras and are read in initView, before initData asks for the refund amount and tips.
 * Either the whole-order answer or the part-refund answer fills the same two fields. A failure
 * shows the error view, and tapping it loads again. A successful application posts
 * event_refund_status, opens the result page and closes this screen.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusEventBo;
import com.cyvaza.xuecheng.data.bo.study.RefundReasonTypeBo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.FormatUtils;
import unnamed.ViewIds;

/**
 * 申请退款: shows the amount to be refunded for the whole order or for the chosen courses, takes the
 * reason (RefundReasonDialog) and an explanation, applies, and then shows the result page
 * (RefundAppliedActivity).
 */
public final class ApplyFefundActivity extends BaseVMActivity<ApplyFefundMvpView, ApplyFefundViewModel> implements ApplyFefundMvpView {
    public static String orderIdKey = "orderId";
    public static String orderItemIdsKey = "orderItemIds";
    public static final Companion companion = new Companion();

    /**
     * Holds 0 when the extra is missing.
     */
    public long mOrderId;
    /**
     * Stays null for a whole-order refund; otherwise it is filled from the long array extra.
     */
    public List<Long> mOrderItemIds;
    /**
     * Null until a reason is chosen, and submitting is refused while it is null.
     */
    public RefundReasonTypeBo mReason;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_apply_fefund_layout;
    }

    @Override
    public void initView() {
        setTitle("申请退款");
        mOrderId = getIntent().getLongExtra(orderIdKey, 0);
        // The ids travel as a primitive long array and are boxed back into a list here.
        long[] ids = getIntent().getLongArrayExtra(orderItemIdsKey);
        if (ids != null) {
            mOrderItemIds = new ArrayList<>();
            for (long id : ids) {
                mOrderItemIds.add(id);
            }
        }
        // A new dialog is built on every tap; the chosen reason is kept and echoed into the value
        // field.
        findCachedView(ViewIds.refundReasonValueTv).setOnClickListener(v -> {
            RefundReasonDialog dialog = new RefundReasonDialog(this);
            dialog.setMOnItemClickCallback(data -> {
                mReason = data;
                ((TextView) findCachedView(ViewIds.refundReasonValueTv)).setText(data != null ? data.getReasonText() : null);
            });
            dialog.show();
        });
        // Only the reason is checked, so the explanation may be empty.
        findCachedView(ViewIds.submitApplyBtn).setOnClickListener(v -> {
            if (mReason == null) {
                showToast("请选择退款原因");
                return;
            }
            getViewModel().applyRefund();
        });
        // Either one may be null, so the retry tap is wired only when an error view exists.
        if (getMultiStateView() != null && getMultiStateView().getErrorView() != null) {
            getMultiStateView().getErrorView().setOnClickListener(v -> loadData());
        }
    }

    @Override
    public void observeData() {
        // Keeps the base observers before adding this screen's own.
        super.observeData();
        // Both answers carry an amount and tips and go to setData, so either one fills the page.
        getViewModel().getApplyForRefundDescSuccess().observe(this, it -> setData(it.getRefundAmount(), it.getTips()));
        getViewModel().getApplyForPartRefundDescSuccess().observe(this, it -> setData(it.getRefundAmount(), it.getTips()));
        getViewModel().getApplyForRefundDescError().observe(this, it -> showErrorView());
        // Posts the order id on event_refund_status, opens the result page for the same order,
        // then finishes, so going back from the result page skips this form.
        getViewModel().getApplyRefundDataSuccess().observe(this, it -> {
            LiveEventBus.get("event_refund_status").post(new RefundStatusEventBo(mOrderId));
            RefundAppliedActivity.companion.start(this, mOrderId);
            finish();
        });
        // A failed application only toasts the server message, and the form stays for another try.
        getViewModel().getApplyRefundDataError().observe(this, it -> showToast(it.getMsg()));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadData();
    }

    /**
     * Shared by the first load and the error view's retry; the loading view covers the page until
     * setData or the error view replaces it.
     */
    public final void loadData() {
        showLoadingView();
        getViewModel().getData();
    }

    /**
     * The amount is formatted by FormatUtils and prefixed with ¥; the content view is shown only
     * once data has arrived.
     */
    public final void setData(long refundAmount, String tips) {
        ((TextView) findCachedView(ViewIds.refundMoneyValueTv)).setText("¥" + FormatUtils.INSTANCE.formatAmount(refundAmount));
        ((TextView) findCachedView(ViewIds.reasonDescTv)).setText(tips);
        showContentView();
    }

    @Override
    public Class<ApplyFefundViewModel> providerVMClass() {
        return ApplyFefundViewModel.class;
    }

    /**
     * Boxed from the primitive field, so it is never null here; it is 0 when the extra was
     * missing.
     */
    @Override
    public Long getOrderId() {
        return mOrderId;
    }

    /**
     * Null until a reason is chosen, although submit already requires one.
     */
    @Override
    public Long getReason() {
        return mReason != null ? Long.valueOf(mReason.getReasonId()) : null;
    }

    @Override
    public String getRemark() {
        // Read from the input at call time, so it may be an empty string.
        return ((EditText) findCachedView(ViewIds.fefundSupplyEt)).getText().toString();
    }

    @Override
    public boolean isPartRefund() {
        // For example, an extra holding one id gives a part refund, while no extra or an empty
        // array gives the whole order.
        return mOrderItemIds != null && !mOrderItemIds.isEmpty();
    }

    @Override
    public List<Long> getOrderItemIds() {
        return mOrderItemIds;
    }

    /**
     * Holds start and is reached through the static companion field.
     */
    public static final class Companion {
        /** A refund of the whole order when orderItemIds is null or empty, else of those courses. */
        public final void start(Context context, long orderId, List<Long> orderItemIds) {
            Intent intent = new Intent(context, ApplyFefundActivity.class);
            intent.putExtra(orderIdKey, orderId);
            // A null list adds no extra and an empty list adds an empty array; isPartRefund treats
            // both cases the same.
            if (orderItemIds != null) {
                long[] ids = new long[orderItemIds.size()];
                for (int i = 0; i < ids.length; i++) {
                    // Unboxing throws on a null element in the list.
                    ids[i] = orderItemIds.get(i);
                }
                intent.putExtra(orderItemIdsKey, ids);
            }
            context.startActivity(intent);
        }
    }
}
