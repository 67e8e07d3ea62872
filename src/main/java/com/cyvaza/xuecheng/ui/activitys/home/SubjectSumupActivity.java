package com.cyvaza.xuecheng.ui.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.home.SpecialInfoBo;
import com.cyvaza.xuecheng.data.bo.study.SpecialLabelCacheBo;
import com.cyvaza.xuecheng.data.bo.study.SpecialSubjectFilterBo;
import com.cyvaza.xuecheng.ui.dialog.popup.CourseTypeFilterPopup;
import com.cyvaza.xuecheng.ui.widget.PulldownMenuTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdapterFactory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.AdapterItemHomeSubjectConvert;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ListUtils;
import kotlin.Metadata;

import kotlin.Unit;
import unnamed.ViewIds;
import unnamed.ViewUtils;

@Metadata(d1 = "\0v\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 22\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u00012B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0013\u001a\u00020\u0014H\u0002J\b\u0010\u0015\u001a\u00020\u0016H\u0014J\b\u0010\u0017\u001a\u00020\u000bH\u0016J\u000e\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u000e0\rH\u0016J\u0012\u0010\u0019\u001a\u00020\u00142\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0014J\b\u0010\u001c\u001a\u00020\u0014H\u0014J\b\u0010\u001d\u001a\u00020\u0014H\u0002J\b\u0010\u001e\u001a\u00020\u0014H\u0014J\b\u0010\u001f\u001a\u00020\u0014H\u0002J\u0010\u0010 \u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010!H\u0016J\u0010\u0010\"\u001a\u00020\u00142\u0006\u0010#\u001a\u00020$H\u0002J\u000e\u0010%\u001a\u00020\u00142\u0006\u0010&\u001a\u00020\u0016J\u0016\u0010'\u001a\u00020\u00142\f\u0010(\u001a\b\u0012\u0004\u0012\u00020)0\tH\u0002J\b\u0010*\u001a\u00020\u0014H\u0002J\b\u0010+\u001a\u00020\u0014H\u0002J\b\u0010,\u001a\u00020\u0014H\u0002J\b\u0010-\u001a\u00020\u0014H\u0002J&\u0010.\u001a\u00020\u00142\u0006\u0010/\u001a\u0002002\f\u0010(\u001a\b\u0012\u0004\u0012\u00020)0\t2\u0006\u00101\u001a\u00020\u0016H\u0002R\u0016\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00070\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00063", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/home/SubjectSumupActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/home/SubjectSumupMvpView;", "Lcom/cyvaza/xuecheng/ui/activitys/home/SubjectSumupViewModel;", "()V", "mAdapter", "Lcom/cyvaza/xuecheng/common/base/adapter/MultiAdapter;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/HomeSubjectMultiItem;", "mList", "", "mProductSubjectId", "", "mSparseArray", "Landroid/util/SparseArray;", "Lcom/cyvaza/xuecheng/data/bo/study/SpecialLabelCacheBo;", "mSparseArrayIndex", "Landroid/util/SparseIntArray;", "mTitleText", "", "forceRefreshList", "", "getContentLayoutId", "", "getProductSubjectId", "getSparseArray", "initData", "savedInstanceState", "Landroid/os/Bundle;", "initView", "loadData", "observeData", "onChoiceLoadData", "providerVMClass", "Ljava/lang/Class;", "refreshList", "force", "", "setEmptyLayout", "layoutId", "setFilterLabelData", "list", "Lcom/cyvaza/xuecheng/data/bo/study/SpecialSubjectFilterBo;", "showContentLayout", "showEmptyLayout", "showErrorLayout", "showLoadingLayout", "showMenu", "view", "Landroid/view/View;", "position", "Companion", "app_release"}, mv = {1, 1, 15})
public final class SubjectSumupActivity extends BaseVMActivity<SubjectSumupMvpView, SubjectSumupViewModel> implements SubjectSumupMvpView {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static String productSubjectIdKey = "productSubjectId";
    public static String titleTextKey = "titleText";
    public MultiAdapter<HomeSubjectMultiItem> multiAdapter;
    public final List<HomeSubjectMultiItem> items = new ArrayList();
    public final SparseArray<SpecialLabelCacheBo> labelCache = new SparseArray<>();
    public final SparseIntArray selectedIndexes = new SparseIntArray();
    public HashMap viewCache20;
    public long productSubjectId;
    public String titleText;

    static {
        productSubjectIdKey = "productSubjectId";
        titleTextKey = "titleText";
    }

    public static void start(Context context, long productSubjectId, String titleText) {
        Companion.start(context, productSubjectId, titleText);
    }

    public static void start(Context context, long productSubjectId) {
        Companion.start(context, productSubjectId, "");
    }

    public static final String readProductSubjectIdKey() {
        return productSubjectIdKey;
    }

    public static final String readTitleTextKey() {
        return titleTextKey;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_subject_sumup_layout;
    }

    @Override
    public void initView() {
        setEmptyLayout(R.layout.msv_empty_view_base);
        this.productSubjectId = getIntent().getLongExtra(productSubjectIdKey, 0);
        this.titleText = getIntent().getStringExtra(titleTextKey);
        CustomToolbar customToolbar = getToolbar();
        if (customToolbar != null) {
            customToolbar.setTitle(this.titleText);
        }
        CustomRecyclerView customRecyclerView = (CustomRecyclerView) findCachedView(ViewIds.recyclerView);
        Intrinsics.checkNotNullExpressionValue(customRecyclerView, "recyclerView");
        @Metadata(d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u0002H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "Lcom/cyvaza/xuecheng/common/base/adapter/MultiAdapter;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/HomeSubjectMultiItem;", "invoke"}, mv = {1, 1, 15})
        final class AdapterSetup extends Lambda implements Function1 {
            public AdapterSetup() {
                super(1);
            }

            public final void invoke(MultiAdapter<HomeSubjectMultiItem> receiver) {
                Intrinsics.checkNotNullParameter(receiver, "$receiver");
                receiver.setEmptyView(R.layout.msv_empty_view_base,
                        (CustomRecyclerView) SubjectSumupActivity.this.findCachedView(ViewIds.recyclerView));
                receiver.addItemType(AdapterItemHomeSubjectConvert.Companion.getTYPE_0(),
                        R.layout.adapter_multi_item_x_grade_lesson_layout);
                SubjectSumupActivity activity = SubjectSumupActivity.this;
                receiver.setItemConvert(new AdapterItemHomeSubjectConvert(activity, receiver));
                // Reloads the whole page when the adapter asks for it
                final class ReloadAction extends Lambda implements Function0 {
                    public ReloadAction() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        reload();
                        return Unit.INSTANCE;
                    }

                    public final void reload() {
                        SubjectSumupActivity.this.loadData();
                    }
                }
                receiver.setLoadMoreFun(new ReloadAction());
            }

            @Override
            public Object invoke(Object value) {
                invoke((MultiAdapter) value);
                return Unit.INSTANCE;
            }
        }
        this.multiAdapter = AdapterFactory.createMultiAdapter(customRecyclerView, this.items, new AdapterSetup());
        BaseQuickAdapter multiAdapter2 = this.multiAdapter;
        if (multiAdapter2 != null) {
            multiAdapter2.loadMoreComplete();
        }
        RecyclerView customRecyclerView2 = (CustomRecyclerView) findCachedView(ViewIds.recyclerView);
        Intrinsics.checkNotNullExpressionValue(customRecyclerView2, "recyclerView");
        customRecyclerView2.setAdapter(this.multiAdapter);
        ((CustomSwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                SubjectSumupActivity.this.refreshWithForce();
            }
        });
        MultiStateView multiStateView = (MultiStateView) findCachedView(ViewIds.sMultiStateView);
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                errorView.setOnClickListener(new ErrorViewClickListener(errorView, 300L, this));
            }
        }
        MultiStateView multiStateView2 = (MultiStateView) findCachedView(ViewIds.sMultiStateView);
        if (multiStateView2 != null) {
            View emptyView = multiStateView2.getEmptyView();
            if (emptyView != null) {
                emptyView.setOnClickListener(new EmptyViewClickListener(emptyView, 300L, this));
            }
        }
    }

    @Override
    public void observeData() {
        super.observeData();
        ((SubjectSumupViewModel) getViewModel()).getSpecialInfoSuccess().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                SpecialInfoBo specialInfoBo = (SpecialInfoBo) value;
                CustomToolbar customToolbar = SubjectSumupActivity.this.getToolbar();
                if (customToolbar != null) {
                    customToolbar.setTitle(specialInfoBo.getTitle());
                }
            }
        });
        ((SubjectSumupViewModel) getViewModel()).getCourseListSuccess().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                List list = (List) value;
                RecyclerView recyclerView = (CustomRecyclerView) SubjectSumupActivity.this.findCachedView(ViewIds.recyclerView);
                Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(0);
                }
                BaseQuickAdapter adapter = SubjectSumupActivity.this.multiAdapter;
                if (adapter != null) {
                    adapter.setNewData(list);
                }
                SwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) SubjectSumupActivity.this.findCachedView(ViewIds.swipeRefreshLayout);
                Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swipeRefreshLayout");
                swipeRefreshLayout.setRefreshing(false);
                SubjectSumupActivity.this.showContentLayout();
                BaseQuickAdapter adapter2 = SubjectSumupActivity.this.multiAdapter;
                if (adapter2 != null) {
                    adapter2.loadMoreEnd();
                }
            }
        });
        ((SubjectSumupViewModel) getViewModel()).getChoiceDateListSuccess().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                List list = (List) value;
                if (ListUtils.isNotEmpty(list)) {
                    LinearLayout linearLayout = (LinearLayout) SubjectSumupActivity.this.findCachedView(ViewIds.choiceContentLayout);
                    Intrinsics.checkNotNullExpressionValue(linearLayout, "choiceContentLayout");
                    ViewUtils.visible(linearLayout);
                } else {
                    LinearLayout linearLayout = (LinearLayout) SubjectSumupActivity.this.findCachedView(ViewIds.choiceContentLayout);
                    Intrinsics.checkNotNullExpressionValue(linearLayout, "choiceContentLayout");
                    ViewUtils.gone(linearLayout);
                }
                Intrinsics.checkNotNullExpressionValue(list, "it");
                SubjectSumupActivity.this.setFilterLabelData(list);
            }
        });
        ((SubjectSumupViewModel) getViewModel()).getChoiceDateListError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                SwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) SubjectSumupActivity.this.findCachedView(ViewIds.swipeRefreshLayout);
                Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swipeRefreshLayout");
                swipeRefreshLayout.setRefreshing(false);
                SubjectSumupActivity.this.showErrorLayout();
            }
        });
    }

    @Override
    public long getProductSubjectId() {
        return this.productSubjectId;
    }

    @Override
    public SparseArray<SpecialLabelCacheBo> getSparseArray() {
        return this.labelCache;
    }

    @Override
    public void initData(Bundle bundle) {
        loadData();
    }

    public final void setFilterLabelData(final List<SpecialSubjectFilterBo> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.filterLabelRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "filterLabelRecyclerView");
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<SpecialSubjectFilterBo, BaseViewHolder> filterLabelTitleAdapter = new FilterLabelTitleAdapter();
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.filterLabelRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "filterLabelRecyclerView");
        recyclerView2.setAdapter(filterLabelTitleAdapter);
        filterLabelTitleAdapter.setNewData(list);
        filterLabelTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> baseQuickAdapter, View view, int i) {
                SubjectSumupActivity subjectSumupActivity = SubjectSumupActivity.this;
                Intrinsics.checkNotNullExpressionValue(view, "view");
                subjectSumupActivity.showMenu(view, list, i);
            }
        });
    }

    public final void showMenu(View view, List<SpecialSubjectFilterBo> list, final int i) {
        PulldownMenuTextView pulldownMenuTextView = (PulldownMenuTextView) view.findViewById(R.id.choiceDateTv);
        final SpecialSubjectFilterBo specialSubjectFilterBo = list.get(i);
        pulldownMenuTextView.setDatas(specialSubjectFilterBo.getMItemList());
        int i2 = this.selectedIndexes.get(i, -1);
        if (i2 > -1) {
            pulldownMenuTextView.setCurrentItem(i2);
        }
        // Remembers the chosen label for this filter column and reloads the list
        final class FilterItemClick extends Lambda implements Function3 {
            public FilterItemClick() {
                super(3);
            }

            @Override
            public Object invoke(Object popup, Object index, Object item) {
                return invoke((CourseTypeFilterPopup) popup, ((Number) index).intValue(), (FilterSelectItem) item);
            }

            public final boolean invoke(CourseTypeFilterPopup courseTypeFilterPopup, int index, FilterSelectItem filterSelectItem) {
                Intrinsics.checkNotNullParameter(courseTypeFilterPopup, "courseTypeFilterPopup");
                Intrinsics.checkNotNullParameter(filterSelectItem, "filterSelectItem");
                if (filterSelectItem.getValue() instanceof SpecialSubjectFilterBo) {
                    SubjectSumupActivity.this.selectedIndexes.put(i, index);
                    SubjectSumupActivity.this.labelCache.put(i,
                            new SpecialLabelCacheBo(specialSubjectFilterBo.getId(), ((SpecialSubjectFilterBo) filterSelectItem.getValue()).getId()));
                    SubjectSumupActivity.this.onChoiceLoadData();
                }
                return true;
            }
        }
        pulldownMenuTextView.setOnItemClick(new FilterItemClick());
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.choiceContentLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "choiceContentLayout");
        pulldownMenuTextView.showPopup(linearLayout);
    }

    @Override
    public Class<SubjectSumupViewModel> providerVMClass() {
        return SubjectSumupViewModel.class;
    }

    public final void setEmptyLayout(int i) {
        View inflate = getLayoutInflater().inflate(i, (MultiStateView) findCachedView(ViewIds.sMultiStateView), false);
        MultiStateView multiStateView = (MultiStateView) findCachedView(ViewIds.sMultiStateView);
        if (multiStateView != null) {
            multiStateView.setEmptyView(inflate);
        }
    }

    public final void refreshList(boolean z) {
        getViewModel().getCourseProductSubjectDetail(z);
    }

    public final void refreshWithForce() {
        refreshList(true);
    }

    public final void loadData() {
        showLoadingLayout();
        refreshList(true);
    }

    public final void onChoiceLoadData() {
        loadData();
    }

    public final void showContentLayout() {
        MultiStateView multiStateView = (MultiStateView) findCachedView(ViewIds.sMultiStateView);
        if (multiStateView != null) {
            multiStateView.showContentView();
        }
    }

    public final void showErrorLayout() {
        MultiStateView multiStateView = (MultiStateView) findCachedView(ViewIds.sMultiStateView);
        if (multiStateView != null) {
            multiStateView.showErrorView();
        }
    }

    public final void showLoadingLayout() {
        MultiStateView multiStateView = (MultiStateView) findCachedView(ViewIds.sMultiStateView);
        if (multiStateView != null) {
            multiStateView.showLoadingView();
        }
    }

    public View findCachedView(int i) {
        if (this.viewCache20 == null) {
            this.viewCache20 = new HashMap();
        }
        View view = (View) this.viewCache20.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache20.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static void start$default(Companion companion, Context context, long j, String str, int i, Object obj) {
            if ((i & 4) != 0) {
                str = "";
            }
            companion.start(context, j, str);
        }

        public final String getProductSubjectIdKey() {
            return SubjectSumupActivity.readProductSubjectIdKey();
        }

        public final void start(Context context, long j, String str) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(str, "titleText");
            Intent intent = new Intent(context, SubjectSumupActivity.class);
            intent.putExtra(SubjectSumupActivity.Companion.getProductSubjectIdKey(), j);
            intent.putExtra(SubjectSumupActivity.Companion.getTitleTextKey(), str);
            context.startActivity(intent);
        }

        public final String getTitleTextKey() {
            return SubjectSumupActivity.readTitleTextKey();
        }
    }
}
