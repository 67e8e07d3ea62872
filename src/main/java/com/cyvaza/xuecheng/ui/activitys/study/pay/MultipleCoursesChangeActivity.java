/*
 * Course-change screen with a toolbar link and a fixed list. initView adds a toolbar link to the
 * refund rules page when a rules URL is stored in app settings. It then sets up a RecyclerView
 * with a header view and three empty-string items. AdapterBinder installs
 * MultipleCoursesChangeConvert on the adapter to render each item. initData loads nothing, so the
 * list content never changes after setup.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseMvpView;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdapterFactory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import unnamed.ViewIds;

public final class MultipleCoursesChangeActivity extends BaseVMActivity<BaseMvpView, MultipleCoursesChangeViewModel> {

    static {
        new Companion(null);
    }

    public HashMap viewCache;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_multiple_courses_change_layout;
    }

    @Override
    public void initView() {
        // The toolbar item is added only when the stored URL is non-empty; tapping it opens
        // BrowserActivity with that URL.
        String refundRuleUrl = AppSettingSp.INSTANCE.getRefundRuleUrl();
        if ((!TextUtils.isEmpty(refundRuleUrl))) {
            CustomToolbar toolbar = getToolbar();
            if (toolbar != null) {
                toolbar.addRightTextResItem(R.string.refund_change_chourse_title_txt,
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                BrowserActivity.Companion.launch(
                                        MultipleCoursesChangeActivity.this, String.valueOf(
                                                refundRuleUrl));
                            }
                        });
            }
        }
        // three placeholder items for the course list
        ArrayList<String> data = new ArrayList<>(3);
        for (int it = 0; it < 3; ++it) {
            data.add("");
        }
        CustomRecyclerView recyclerView = (CustomRecyclerView) findCachedView(ViewIds.recyclerView);
        // setupSimpleAdapter receives the item layout, the placeholder data and AdapterBinder. The
        // header is inflated with a null parent, so its root's layout_ attributes are not applied
        // at inflation.
        AdapterFactory.setupSimpleAdapter(recyclerView, R.layout.adapter_item_change_course_layout,
                data, new AdapterBinder()).setHeaderView(LayoutInflater.from(this)
                .inflate(R.layout.header_view_multiple_courses_change_layout, null));
    }

    @Override
    public Class<MultipleCoursesChangeViewModel> providerVMClass() {
        return MultipleCoursesChangeViewModel.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Same per-id memoization as the other screens: a missing id caches null and is looked up
     * again on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Lets the inner AdapterBinder reach the outer activity when building the item converter.
     */
    public final Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * One-argument function object passed to setupSimpleAdapter. When invoked with a
     * SimpleAdapter, it installs the item converter and returns Unit. invoke casts its argument,
     * so a non-adapter value throws ClassCastException.
     */
    final class AdapterBinder extends Lambda implements Function1 {
        public final void bind(SimpleAdapter<String> adapter) {
            // Throws if the adapter is null before any converter is set.
            Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
            adapter.setItemConvert(new MultipleCoursesChangeConvert(getActivity()));
        }

        AdapterBinder() {
            // super(1) records the lambda's arity as one argument.
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            bind((SimpleAdapter) p1);
            return Unit.INSTANCE;
        }
    }
}
