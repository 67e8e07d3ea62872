/*
 * Screen where the user writes a reason for changing course and picks a course from a list, then
 * submits; submit checks both and opens ConfirmChangeCourseActivity. initView wires the toolbar
 * rule link, the keyboard listener that hides the submit button, and debounced submit taps. It
 * also fills six placeholder rows, binds them to the recycler adapter, and attaches a header
 * (reason field plus counter) and a footer. At submit time the reason is read back from the
 * header's EditText and the selection from the rows in mList. Other screens open this one through
 * Companion.launch with an order id.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import com.cyvaza.xuecheng.common.widget.CustomKeyboardLayout;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdapterFactory;
import com.cyvaza.xuecheng.ui.activitys.study.pay.ApplyChangeCourseMvpView;
import unnamed.ChoiceCourseChangeConvert;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.TestContent;
import kotlin.Unit;
import unnamed.ViewIds;
import unnamed.ViewUtils;

public final class ApplyChangeCourseActivity extends BaseVMActivity<ApplyChangeCourseMvpView, ApplyChangeCourseViewModel> implements ApplyChangeCourseMvpView {
    /**
     * Bound from the inflated header in initHeaderView; it stays null until then, which
     * getChangeCourseReasonText treats as no reason.
     */
    public EditText changeSupplyEt;
    /**
     * Header counter, updated on each edit of changeSupplyEt; null until the header is inflated,
     * so setContentCountData does nothing before that.
     */
    public TextView contentCountTv;
    public SimpleAdapter<TestContent> mAdapter;
    /**
     * Backing list for mAdapter; isChoiceCourse scans it at submit time, so row selections have to
     * be recorded on these same TestContent objects.
     */
    public final List<TestContent> mList = new ArrayList<>();
    /**
     * Id-to-view cache for _$_findCachedViewById, created lazily on the first lookup.
     */
    public HashMap _$_findViewCache;
    public static final ApplyChangeCourseActivity.Companion Companion = new ApplyChangeCourseActivity.Companion();
    /**
     * Intent extra key under which Companion.launch stores the order id.
     */
    public static String orderIdKey = "orderId";

    @Override
    public int getContentLayoutId() {
        return com.cyvaza.xuecheng.R.layout.activity_apply_change_course_layout;
    }

    @Override
    public void initView() {
        // The rule link is added only when settings hold a non-empty URL; otherwise the toolbar
        // gets no right item.
        String refundRuleUrl = AppSettingSp.INSTANCE.getRefundRuleUrl();
        if (!TextUtils.isEmpty(refundRuleUrl)) {
            CustomToolbar toolbar = getToolbar();
            if (toolbar != null) {
                toolbar.addRightTextResItem(com.cyvaza.xuecheng.R.string.refund_change_chourse_title_txt,
                        new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        BrowserActivity.Companion.launch(ApplyChangeCourseActivity.this, String.valueOf(refundRuleUrl));
                    }
                });
            }
        }
        // Hide the submit button while the soft keyboard is shown
        ((CustomKeyboardLayout) _$_findCachedViewById(ViewIds.sustomKeyboardLayout)).setKeyboardListener(new CustomKeyboardLayout.KeyboardListener() {
            @Override
            public final void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    TextView submitApplyBtn = (TextView) ApplyChangeCourseActivity.this._$_findCachedViewById(ViewIds.submitApplyBtn);
                    ViewUtils.gone(submitApplyBtn);
                } else {
                    // When the keyboard closes, the button is not shown at once but after a delay
                    // and a recheck in onDelayedShowSubmitBtn.
                    onDelayedShowSubmitBtn();
                }
            }
        });
        View submitApplyBtn = (TextView) _$_findCachedViewById(ViewIds.submitApplyBtn);
        // Taps go through DebounceClickListener, which calls submitApply at most once per 300 ms.
        submitApplyBtn.setOnClickListener(new DebounceClickListener(submitApplyBtn, 300L, this));
        // Six placeholder rows, each unchosen with empty text, give the list its row count before
        // the adapter binds to mList.
        ArrayList<TestContent> list = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            list.add(new TestContent(false, ""));
        }
        mList.addAll(list);
        CustomRecyclerView recyclerView = (CustomRecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        // One-argument Kotlin function that gives the new adapter a ChoiceCourseChangeConvert,
        // which renders the rows and is given the adapter.
        final class AdapterInitializer extends Lambda implements Function1 {
            public AdapterInitializer() {
                super(1);
            }

            public final void invoke(SimpleAdapter<TestContent> adapter) {
                adapter.setItemConvert(new ChoiceCourseChangeConvert(ApplyChangeCourseActivity.this.getActivity(), adapter));
            }

            @Override
            public Object invoke(Object adapter) {
                invoke((SimpleAdapter<TestContent>) adapter);
                return Unit.INSTANCE;
            }
        }
        // mAdapter must be assigned before the header and footer are built, because both init
        // methods skip attaching their view while mAdapter is null.
        mAdapter = AdapterFactory.bindSimpleAdapter(recyclerView, com.cyvaza.xuecheng.R.layout.adapter_item_change_course_layout, mList, new AdapterInitializer());
        initHeaderView();
        initFooterView();
    }

    /**
     * Shows the count against a fixed 100, with null shown as 0: 12 typed characters give
     * "12/100".
     */
    public final void setContentCountData(Integer count) {
        TextView contentCountTv = this.contentCountTv;
        if (contentCountTv != null) {
            contentCountTv.setText((count == null ? 0 : count.intValue()) + "/100");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View _$_findCachedViewById(int id) {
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

    @Override
    public Class<ApplyChangeCourseViewModel> providerVMClass() {
        return ApplyChangeCourseViewModel.class;
    }

    public final Activity getActivity() {
        return this;
    }

    @Override
    public String getChangeCourseReasonText() {
        EditText changeSupplyEt = this.changeSupplyEt;
        if (changeSupplyEt != null) {
            Editable text = changeSupplyEt.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

    public final void initFooterView() {
        // Inflated with no parent, then handed to the adapter, which places it after the rows.
        View footerView = LayoutInflater.from(this)
                .inflate(com.cyvaza.xuecheng.R.layout.footer_view_apply_change_course_layout, null);
        BaseQuickAdapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.setFooterView(footerView);
        }
    }

    public final void initHeaderView() {
        View headerView = LayoutInflater.from(this)
                .inflate(com.cyvaza.xuecheng.R.layout.header_view_apply_change_course_layout, null);
        // The reason field and counter live inside the header, not the activity layout, so they
        // are found on headerView instead of through the view cache.
        this.changeSupplyEt = (EditText) headerView.findViewById(com.cyvaza.xuecheng.R.id.changeSupplyEt);
        contentCountTv = (TextView) headerView.findViewById(com.cyvaza.xuecheng.R.id.contentCountTv);
        BaseQuickAdapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
        TextView changeSupplyEt = this.changeSupplyEt;
        if (changeSupplyEt != null) {
            changeSupplyEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every change, so the counter follows the current length,
                    // including pasted or deleted text.
                    setContentCountData(editable != null ? Integer.valueOf(editable.length()) : null);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
            });
        }
    }

    /**
     * True when at least one list item is chosen (the row's change button sets it).
     */
    public final boolean isChoiceCourse() {
        // Counts chosen rows by filtering them into a new list: with rows 2 and 5 chosen the count
        // is 2, which is greater than 0, so the result is true.
        Iterable<TestContent> list = this.mList;
        Integer selectedCount;
        if (list != null) {
            ArrayList<TestContent> selectedList = new ArrayList<>();
            for (TestContent item : list) {
                if (item.isChoiced()) {
                    selectedList.add(item);
                }
            }
            selectedCount = selectedList.size();
        } else {
            selectedCount = null;
        }
        return selectedCount.intValue() > 0;
    }

    public final void onDelayedShowSubmitBtn() {
        // The 400 ms wait lets the keyboard finish closing or reopen; the check inside then
        // decides, so a keyboard shown again within that window keeps the button hidden.
        AppUtils.postDelayed(new Runnable() {
            @Override
            public final void run() {
                CustomKeyboardLayout keyboardLayout = (CustomKeyboardLayout) ApplyChangeCourseActivity.this._$_findCachedViewById(ViewIds.sustomKeyboardLayout);
                if (keyboardLayout.isKeyboardVisible()) {
                    TextView submitApplyBtn = (TextView) ApplyChangeCourseActivity.this._$_findCachedViewById(ViewIds.submitApplyBtn);
                    ViewUtils.gone(submitApplyBtn);
                } else {
                    TextView submitApplyBtn = (TextView) ApplyChangeCourseActivity.this._$_findCachedViewById(ViewIds.submitApplyBtn);
                    ViewUtils.visible(submitApplyBtn);
                }
            }
        }, 400L);
    }

    /**
     * Checks in order: a non-empty reason first, then at least one chosen course; the first
     * failure shows its toast and returns, and only when both pass does it open
     * ConfirmChangeCourseActivity.
     */
    public final void submitApply() {
        CharSequence reasonText = getChangeCourseReasonText();
        if (reasonText == null || reasonText.length() == 0) {
            this.showToast("请输入换课原因");
            return;
        }
        if (!isChoiceCourse()) {
            this.showToast("请选择调入的课程");
            return;
        }
        ConfirmChangeCourseActivity.Companion.start(this, 0L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public ApplyChangeCourseActivity() {
        super();
    }

    public static final class Companion {

        public Companion() {
        }

        public final String getOrderIdKey() {
            return ApplyChangeCourseActivity.orderIdKey;
        }

        /**
         * Starts this screen with the order id stored as a long extra under orderIdKey.
         */
        public final void launch(Context context, long orderId) {
            Intent intent = new Intent(context, ApplyChangeCourseActivity.class);
            intent.putExtra(ApplyChangeCourseActivity.Companion.getOrderIdKey(), orderId);
            context.startActivity(intent);
        }
    }
}
