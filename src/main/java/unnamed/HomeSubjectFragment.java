package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.data.bo.AreaInfoBo;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.bo.home.ResultsBizBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
    d1 = {"\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010!\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 62\u00020\u0001:\u00016B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\b\u0010\u0012\u001a\u00020\u0011H\u0016J\b\u0010\u0013\u001a\u00020\u0011H\u0014J\u000f\u0010\u0014\u001a\u0004\u0018\u00010\tH\u0016\u00a2\u0006\u0002\u0010\u0015J\b\u0010\u0016\u001a\u00020\u0017H\u0014J\u000f\u0010\u0018\u001a\u0004\u0018\u00010\u0017H\u0016\u00a2\u0006\u0002\u0010\u0019J\u000f\u0010\u001a\u001a\u0004\u0018\u00010\tH\u0016\u00a2\u0006\u0002\u0010\u0015J\b\u0010\u001b\u001a\u00020\u0011H\u0002J\b\u0010\u001c\u001a\u00020\u0011H\u0016J\b\u0010\u001d\u001a\u00020\u0011H\u0016J\u0010\u0010\u001e\u001a\u00020\u00042\u0006\u0010\u001f\u001a\u00020 H\u0002J\b\u0010!\u001a\u00020\u0011H\u0002J\b\u0010\"\u001a\u00020\u0004H\u0016J\b\u0010#\u001a\u00020\u0011H\u0002J\u0010\u0010$\u001a\u00020\u00112\u0006\u0010%\u001a\u00020\u000eH\u0002J\b\u0010&\u001a\u00020\u0011H\u0014J\b\u0010'\u001a\u00020\u0011H\u0016J\b\u0010(\u001a\u00020\u0011H\u0016J\u0006\u0010)\u001a\u00020\u0011J\u0006\u0010*\u001a\u00020\u0011J\b\u0010+\u001a\u00020\u0011H\u0016J\u0014\u0010,\u001a\u00020\u00112\f\u0010-\u001a\b\u0012\u0004\u0012\u00020\u00070\fJ\u0014\u0010.\u001a\u00020\u00112\f\u0010-\u001a\b\u0012\u0004\u0012\u00020\u00070\fJ\u001a\u0010/\u001a\u00020\u00112\u0006\u00100\u001a\u0002012\b\u00102\u001a\u0004\u0018\u000103H\u0016J\b\u00104\u001a\u00020\u0011H\u0002J\b\u00105\u001a\u00020\u0011H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00070\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00067" },
    d2 = { "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/HomeSubjectFragment;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/BaseHomeFragment;", "()V", "isLoadDataFromNet", "", "mAdapter", "Lcom/cyvaza/xuecheng/common/base/adapter/MultiAdapter;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/home/HomeSubjectMultiItem;", "mId", "", "mIsRecommend", "mList", "", "mName", "", "mNext", "againLoadData", "", "anywayLoad", "doLoadData", "getCity", "()Ljava/lang/Long;", "getContentLayoutId", "", "getGrade", "()Ljava/lang/Integer;", "getSubjectId", "hasNext", "initData", "initView", "isCurrentValuePager", "it", "Lcom/cyvaza/xuecheng/data/bo/home/ResultsBizBo;", "isEmpty", "isRecommend", "loadData", "log", "text", "observeData", "onDestroy", "onDestroyView", "onError", "onErrorRefresh", "onRefreshForTypeFilterId", "onSuccess", "list", "onSuccessRefresh", "onViewCreated", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "refreshData", "setAdapter", "Companion", "app_release" },
    mv = { 1, 1, 15 }
)
public final class HomeSubjectFragment extends BaseHomeFragment {
    public HashMap viewCache;

    public boolean isLoadDataFromNet;
    public boolean isRecommend;
    public long mId;
    public String mNext;
    public MultiAdapter<HomeSubjectMultiItem> mAdapter;
    public final List<HomeSubjectMultiItem> mList;
    public String mName;
    public static String ARG_IS_RECOMMEND;
    public static String ARG_ID;
    public static String ARG_NAME;
    public static final Companion COMPANION;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home_subject_layout;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.log("onViewCreated()");
    }

    @Override
    public void initData() {
    }

    @Override
    public void scrollToTopAndReload() {
        super.scrollToTopAndReload();
        final CustomRecyclerView subjectRecyclerView = (CustomRecyclerView) this.findCachedViewById(ViewIds.subjectRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(subjectRecyclerView, "subjectRecyclerView");
        final RecyclerView.LayoutManager layoutManager = subjectRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
        this.loadData();
    }

    @Override
    public void loadData() {
        this.showLoading();
        this.getViewModel().refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.log("onDestroyView() " + this.mName + ", " + this.isLoadDataFromNet);
        this.clearViewCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isLoadDataFromNet = false;
        this.log("onDestroy() = " + this.mName + ", " + this.isLoadDataFromNet);
    }

    @Override
    public void resetLoadFlag() {
        this.isLoadDataFromNet = false;
    }

    @Override
    public void doLoadData() {
        this.log("doLoadData() - " + this.mName + ", " + this.isLoadDataFromNet);
        if (!this.isLoadDataFromNet) {
            this.loadData();
        }
    }

    @Override
    public void initView() {
        this.setErrorLayout(R.layout.msv_error_view_home);
        this.setEmptyLayout(R.layout.msv_empty_view_home);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            final Bundle bundle = arguments;
            final Bundle bundle2 = bundle;
            final boolean isRecommend = bundle2.getBoolean(HomeSubjectFragment.ARG_IS_RECOMMEND, false);
            this.isRecommend = isRecommend;
            this.mId = bundle2.getLong(HomeSubjectFragment.ARG_ID, 0L);
            final String string = bundle2.getString(HomeSubjectFragment.ARG_NAME, "");
            Intrinsics.checkExpressionValueIsNotNull(string, "args.getString(PARAM_NAME, \"\")");
            this.mName = string;
        }
        this.log("initView() " + this.isRecommend + ", " + this.mId + ", " + this.mName);
        ((CustomSwipeRefreshLayout)this.findCachedViewById(ViewIds.subjectSwipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                HomeSubjectFragment.this.reloadFromViewModel();
            }
        });
        this.mList.clear();
        this.setAdapter();
    }

    @Override
    public void observeData() {
        super.observeData();
        ((HomeSubjectViewModel)this.getViewModel()).getNextLiveData().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(final String s) {
                HomeSubjectFragment.this.mNext = s;
                Logger.log("0 - observeData() - mNext = " + HomeSubjectFragment.this.mNext, new Object[0]);
            }
        });
        ((HomeSubjectViewModel)this.getViewModel()).getResultsLiveData().observe(this, new Observer<ResultsBizBo>() {
            @Override
            public final void onChanged(final ResultsBizBo resultsBizBo) {
                final HomeSubjectFragment fragment = HomeSubjectFragment.this;
                final ResultsBizBo it = resultsBizBo;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                if (fragment.isCurrentValuePager(it)) {
                    HomeSubjectFragment.this.isLoadDataFromNet = true;
                    HomeSubjectFragment.this.refreshData(it.getDatas());
                    Logger.log("\u5f53\u524d\u503c\u76f8\u540c", new Object[0]);
                }
                else {
                    Logger.log("\u5f53\u524d\u503c\u4e0d\u76f8\u540c", new Object[0]);
                }
                Logger.log("1 - observeData() isLoadDataFromNet = " + HomeSubjectFragment.this.isLoadDataFromNet + ", mName = " + HomeSubjectFragment.this.mName + ", it = " + resultsBizBo, new Object[0]);
            }
        });
        ((HomeSubjectViewModel)this.getViewModel()).getRefreshErrorLiveData().observe(this, new Observer<HttpResultException>() {
            @Override
            public final void onChanged(final HttpResultException httpResultException) {
                Logger.log("2 - observeData()", new Object[0]);
                HomeSubjectFragment.this.onErrorRefresh();
            }
        });
        ((HomeSubjectViewModel)this.getViewModel()).getLoadMoreLiveData().observe(this, new Observer<List<HomeSubjectMultiItem>>() {
            @Override
            public final void onChanged(final List<HomeSubjectMultiItem> list) {
                Logger.log("3 - observeData()", new Object[0]);
                final HomeSubjectFragment fragment = HomeSubjectFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(list, "it");
                fragment.appendData(list);
            }
        });
        ((HomeSubjectViewModel)this.getViewModel()).getLoadMoreErrorLiveData().observe(this, new Observer<HttpResultException>() {
            @Override
            public final void onChanged(final HttpResultException httpResultException) {
                Logger.log("4 - observeData()", new Object[0]);
                HomeSubjectFragment.this.onErrorLoadMore();
            }
        });
    }

    public final void onErrorLoadMore() {
        final Collection collection = this.mList;
        if (collection == null || collection.isEmpty()) {
            this.showError();
        }
        else {
            final BaseQuickAdapter baseQuickAdapter;
            if ((baseQuickAdapter = this.mAdapter) != null) {
                baseQuickAdapter.loadMoreFail();
            }
        }
    }

    public final void onErrorRefresh() {
        final Collection collection = this.mList;
        if (collection == null || collection.isEmpty()) {
            this.showError();
        }
        else {
            final SwipeRefreshLayout subjectSwipeRefreshLayout = (SwipeRefreshLayout)this.findCachedViewById(ViewIds.subjectSwipeRefreshLayout);
            Intrinsics.checkExpressionValueIsNotNull(subjectSwipeRefreshLayout, "subjectSwipeRefreshLayout");
            subjectSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public final void setAdapter() {
        final CustomRecyclerView subjectRecyclerView = (CustomRecyclerView) this.findCachedViewById(ViewIds.subjectRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(subjectRecyclerView, "subjectRecyclerView");
        this.mAdapter = ExtensionKt.setupAdapter(subjectRecyclerView, this.mList, new HomeSubjectAdapterSetup(this));
        final BaseQuickAdapter mAdapter;
        if ((mAdapter = this.mAdapter) != null) {
            mAdapter.loadMoreComplete();
        }
    }

    // Without a next-page cursor there is nothing more to load
    public final void updateLoadMoreState() {
        if (TextUtils.isEmpty(this.mNext)) {
            final BaseQuickAdapter baseQuickAdapter;
            if ((baseQuickAdapter = this.mAdapter) != null) {
                baseQuickAdapter.loadMoreEnd();
            }
        }
        else {
            final BaseQuickAdapter baseQuickAdapter2;
            if ((baseQuickAdapter2 = this.mAdapter) != null) {
                baseQuickAdapter2.loadMoreComplete();
            }
        }
    }

    public final void requestMoreFromViewModel() {
        this.getViewModel().loadMore();
    }

    @Override
    public Integer getGrade() {
        final GradeInfoBo gradeInfoBo = GradeAreaChoiceSp.INSTANCE.getGradeInfoBo();
        return (gradeInfoBo != null) ? Integer.valueOf(gradeInfoBo.getGrade()) : null;
    }

    @Override
    public Long getCity() {
        final AreaInfoBo areaInfoBo = GradeAreaChoiceSp.INSTANCE.getAreaInfoBo();
        return (areaInfoBo != null) ? Long.valueOf(areaInfoBo.getCode()) : null;
    }

    public final void refreshData(final List<HomeSubjectMultiItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.mList.clear();
        if (!list.isEmpty()) {
            this.mList.addAll(list);
        }
        final BaseQuickAdapter mAdapter;
        if ((mAdapter = this.mAdapter) != null) {
            mAdapter.notifyDataSetChanged();
        }
        final SwipeRefreshLayout subjectSwipeRefreshLayout = (SwipeRefreshLayout)this.findCachedViewById(ViewIds.subjectSwipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(subjectSwipeRefreshLayout, "subjectSwipeRefreshLayout");
        subjectSwipeRefreshLayout.setRefreshing(false);
        this.updateLoadMoreState();
        this.finishRefreshState();
    }

    public final void appendData(final List<HomeSubjectMultiItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        final boolean hasItems = true ^ list.isEmpty();
        if (hasItems) {
            this.mList.addAll(list);
        }
        final BaseQuickAdapter mAdapter;
        if ((mAdapter = this.mAdapter) != null) {
            mAdapter.notifyDataSetChanged();
        }
        this.updateLoadMoreState();
        this.finishRefreshState();
    }

    public final void reloadFromViewModel() {
        this.getViewModel().refresh();
    }

    public final void finishRefreshState() {
        this.showContent();
    }

    public final boolean isCurrentValuePager(final ResultsBizBo resultsBizBo) {
        return Intrinsics.areEqual(resultsBizBo.getCity(), this.getCity()) && Intrinsics.areEqual(resultsBizBo.getGrade(), this.getGrade()) && Intrinsics.areEqual(resultsBizBo.getSubjectId(), this.getSubjectId());
    }

    public final void log(final String s) {
        Log.d("TestSubject", s);
    }

    @Override
    public boolean isRecommend() {
        return this.isRecommend;
    }

    @Override
    public Long getSubjectId() {
        return this.mId;
    }

    @Override
    public View findCachedViewById(final int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View value;
        if ((value = (View)this.viewCache.get(i)) == null) {
            final View view;
            if ((view = this.getView()) == null) {
                value = null;
            }
            else {
                value = view.findViewById(i);
                this.viewCache.put(i, value);
            }
        }
        return value;
    }

    @Override
    public void clearViewCache() {
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    static {
        HomeSubjectFragment.ARG_IS_RECOMMEND = "is_recommend";
        HomeSubjectFragment.ARG_ID = "param_id";
        HomeSubjectFragment.ARG_NAME = "param_name";
        COMPANION = new Companion(null);
    }

    public HomeSubjectFragment() {
        this.mName = "";
        this.mList = new ArrayList<HomeSubjectMultiItem>();
    }

    static {
        HomeSubjectFragment.ARG_IS_RECOMMEND = "is_recommend";
        HomeSubjectFragment.ARG_ID = "param_id";
        HomeSubjectFragment.ARG_NAME = "param_name";
    }

    public static final class Companion
    {
        public Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        public final String getKeyIsRecommend() {
            return HomeSubjectFragment.ARG_IS_RECOMMEND;
        }

        public final String getKeyId() {
            return HomeSubjectFragment.ARG_ID;
        }

        public final String getKeyName() {
            return HomeSubjectFragment.ARG_NAME;
        }

        public final HomeSubjectFragment newInstance(final boolean isRecommend, final long id, final String name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            final HomeSubjectFragment homeSubjectFragment = new HomeSubjectFragment();
            final Bundle arguments = new Bundle();
            arguments.putBoolean(this.getKeyIsRecommend(), isRecommend);
            arguments.putLong(this.getKeyId(), id);
            arguments.putString(this.getKeyName(), name);
            homeSubjectFragment.setArguments(arguments);
            return homeSubjectFragment;
        }
    }
}
