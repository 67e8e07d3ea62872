package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.os.Bundle;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdapterFactory;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
        d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000e2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\u0012\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0014J\b\u0010\u000b\u001a\u00020\bH\u0014J\u0010\u0010\f\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\rH\u0016\u00a8\u0006\u000f"},
        d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/course/CourseErrorBookActivity;", "Lcom/cyvaza/xuecheng/common/base/list/BaseListActivity;", "", "Lcom/cyvaza/xuecheng/ui/activitys/study/course/CourseErrorBookViewModel;", "()V", "getContentLayoutId", "", "initData", "", "savedInstanceState", "Landroid/os/Bundle;", "initView", "providerVMClass", "Ljava/lang/Class;", "Companion", "app_release"},
        mv = {1, 1, 15}
)
public final class CourseErrorBookActivity extends BaseListActivity<String, CourseErrorBookViewModel> {
    public HashMap _$_findViewCache;

    static {
        new CourseErrorBookActivity.Companion((DefaultConstructorMarker)null);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_course_error_book_layout;
    }

    @Override
    public void initView() {
        CustomToolbar toolbar = this.getToolbar();
        if (toolbar != null) {
            toolbar.setBottomLineColor(AppUtils.getColor(R.color.colorCDD8E6));
        }

        toolbar = this.getToolbar();
        if (toolbar != null) {
            toolbar.setDrawBottomLine(true);
        }

        ArrayList list = new ArrayList();
        CustomRecyclerView recyclerView = (CustomRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        SimpleAdapter adapter = AdapterFactory.createAdapter(recyclerView, R.layout.adapter_item_course_error_book_layout, list, ErrorBookAdapterConfigurer.INSTANCE);
        CustomRecyclerView listView = (CustomRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
        CustomSwipeRefreshLayout refreshLayout = (CustomSwipeRefreshLayout)this._$_findCachedViewById(ViewIds.swipeRefreshLayout);
        // mask 8 leaves the trailing flag at its default value
        bindListView(listView, adapter, refreshLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mask 2 leaves the second argument at its default value
        this.refreshList(true, null);
    }

    @Override
    public Class<CourseErrorBookViewModel> providerVMClass() {
        return CourseErrorBookViewModel.class;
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
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
