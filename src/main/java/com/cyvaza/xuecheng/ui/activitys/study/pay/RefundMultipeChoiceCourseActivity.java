/*
 * Lists the course items of one order so the user can tick those to refund, then hands the order
 * id and ticked item ids to ApplyFefundActivity. initView reads the order id and builds the
 * adapter with the item delegate and footer. It also makes taps toggle selection, binds the list
 * to the base list class, and closes the screen on a refund status event. initData starts the
 * first refresh. The debounced apply button calls applyRefundCourse, which either opens the next
 * screen or shows a toast when nothing eligible is ticked.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.data.bo.pay.RefundCourseOrderBo;
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusEventBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdapterFactory;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.cyvaza.xuecheng.ui.widget.CustomLoadMoreView;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListUtils;
import unnamed.RefundCourseOrderItemDelegate;
import com.cyvaza.xuecheng.ui.activitys.study.pay.RefundMultipeChoiceCourseMvpView;
import unnamed.ViewIds;

/**
 * 退款-多课程退款
 *
 */
public final class RefundMultipeChoiceCourseActivity
        extends BaseListActivity<RefundCourseOrderBo, RefundMultipeChoiceCourseViewModel>
        implements RefundMultipeChoiceCourseMvpView {

    /**
     * Assigned in initView; getOrderItemIds and setFooterView dereference it, so they must not run
     * earlier.
     */
    public SimpleAdapter<RefundCourseOrderBo> mAdapter;

    public long mOrderId;

    /**
     * Replaced on every apply tap with the ids collected at that moment.
     */
    public List<Long> mOrderItemIds;

    public HashMap _$_findViewCache;

    public static String orderIdKey = "orderId";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_refund_multiple_choice_course_layout;
    }

    @Override
    public Long getOrderId() {
        return mOrderId;
    }

    /**
     * Collects the ids of items that are checked and not expired; expired items are skipped even
     * when checked. It needs mAdapter, so it only works after initView. No data gives an empty
     * list.
     */
    public final List<Long> getOrderItemIds() {
        List<Long> ids = new ArrayList<>();
        List<RefundCourseOrderBo> data = mAdapter.getData();
        if (data != null) {
            for (RefundCourseOrderBo selectedItem : data) {
                if (selectedItem.isChecked() && !selectedItem.isExpired()) {
                    ids.add(selectedItem.getOrderItem().getItemId());
                }
            }
        }
        return ids;
    }

    @Override
    public void initView() {
        // A missing extra yields 0.
        mOrderId = getIntent().getLongExtra(orderIdKey, 0);
        TextView applyRefundTv = (TextView) _$_findCachedViewById(ViewIds.applyRefundTv);
        applyRefundTv.setOnClickListener(new RefundMultipeChoiceCourseActivity$QuickClickListener(applyRefundTv, 300L, this));

        // The delegate is created before the adapter, because the adapter's binding needs it.
        RefundCourseOrderItemDelegate delegate = new RefundCourseOrderItemDelegate(this);

        // The adapter starts with an empty list, and the AdapterBinding installs the delegate as
        // its item converter.
        mAdapter = AdapterFactory.createSimpleAdapter((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView),
                R.layout.adapter_refund_multiple_choice_course_layout,
                new ArrayList<>(), new RefundMultipeChoiceCourseActivity$AdapterBinding(delegate));
        mAdapter.setLoadMoreView(new CustomLoadMoreView());

        RecyclerView.ItemAnimator itemAnimator = ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).getItemAnimator();
        // Change animations are turned off only for a SimpleItemAnimator. Any other
        // animator is left as it is.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Only items whose isCanCheck is true flip their checked state, and only that row is
        // redrawn.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            RefundCourseOrderBo item = mAdapter.getData().get(position);
            if (item.isCanCheck()) {
                item.setCheck(!item.isChecked());
                adapter.notifyItemChanged(position);
            }
        });

        // The delegate receives the adapter only now, because it had to exist before the adapter
        // could be built.
        delegate.setAdapter(mAdapter);
        // Must follow the mAdapter assignment, since setFooterView attaches the footer to it.
        setFooterView();

        bindListView((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView), mAdapter,
                (CustomSwipeRefreshLayout) _$_findCachedViewById(ViewIds.swipeRefreshLayout));
        // Any refund status event on this key finishes the screen while the activity's lifecycle
        // is active.
        LiveEventBus.get("event_refund_status", RefundStatusEventBo.class)
                .observe(this, bo -> finish());
    }

    // Lets the apply button's click listener start the refund request
    public static final void triggerApplyRefund(RefundMultipeChoiceCourseActivity activity) {
        // Static bridge so the listener class can reach the instance method.
        activity.applyRefundCourse();
    }

    public final void applyRefundCourse() {
        // Expired items are left out even when ticked, so an all-expired selection ends in the
        // toast.
        mOrderItemIds = getOrderItemIds();
        if (ListUtils.isNotNullOrEmpty(mOrderItemIds)) {
            // Sends the order id from the intent together with the collected item ids.
            ApplyFefundActivity.companion.start(this, mOrderId, mOrderItemIds);
        } else {
            this.showToast("请选择需要退款的课程");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.refreshList(true, null);
    }

    @Override
    public Class<RefundMultipeChoiceCourseViewModel> providerVMClass() {
        return RefundMultipeChoiceCourseViewModel.class;
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The cache is created lazily on first lookup.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        // A stored null counts as a miss, so an unresolved id is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public final void setFooterView() {
        // Inflated with a null parent, so the footer root's layout params from XML are not
        // applied.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_view_refund_multiple_choice_course_layout, null);
        mAdapter.setFooterView(footerView);
    }

    public static final class Companion {
        public final String getOrderIdKey() {
            return orderIdKey;
        }

        public final void start(Context context, long orderId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, RefundMultipeChoiceCourseActivity.class);
            // Stored as a primitive long, which matches getLongExtra in initView.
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

    public static final RefundMultipeChoiceCourseActivity.Companion companion;
}
