/*
 * Shows a paged list of course items for one grade and subject in a RecyclerView and keeps it in
 * step with HomeCourseViewModel. initView reads the arguments written by Companion.newInstance and
 * builds the MultiAdapter over the shared items list. observeData then sends the view model's
 * cursor, refresh, load-more and error streams into methods that replace or append items and set
 * the page and footer state. A refresh result is applied only if its grade and subject still match
 * the choice saved in GradeAreaChoiceSp. Once one has been applied, loadedFromNet stops doLoadData
 * from refreshing again.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.bo.home.ResultsBizBo;
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.AdapterItemHomeSubjectConvert;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeCourseViewModel;
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class HomeCourseFragment extends BaseHomeCourseFragment {
    /**
     * Created on first use; maps a view id to the view found under getView(). It is emptied in
     * onDestroyView so views from a destroyed hierarchy are not handed out again.
     */
    public HashMap _$_findViewCache;
    /**
     * Paging cursor last published by the view model; null or "" makes setRefreshingFalse mark the
     * list as having no more pages.
     */
    public String nextCursor;
    public int uiStyle;
    public long subjectId;
    /**
     * Set to true only when a refresh result matching the current grade and subject is applied;
     * doLoadData refreshes only while it is false, and onDestroy resets it.
     */
    public boolean loadedFromNet;
    /**
     * Backing list handed to the adapter in initView; refreshes clear and refill it, load-more
     * results append to it, and each change is followed by notifyDataSetChanged.
     */
    public final List<HomeSubjectMultiItem> items;
    public MultiAdapter<HomeSubjectMultiItem> adapter;
    public String pageName;
    /**
     * Argument keys, assigned in the static initializer; newInstance writes the bundle with them
     * and initView reads it back.
     */
    public static String PARAM_UI_STYLE;
    public static String PARAM_CURRENT_PAGE_INDEX;
    public static String PARAM_ID;
    public static String PARAM_NAME;
    public static final Companion companion;

    public HomeCourseFragment() {
        this.pageName = "";
        this.items = new ArrayList();
    }

    @Override
    public void initView() {
        // Arguments are absent when the fragment was built without newInstance; subjectId, uiStyle
        // and pageName then keep their defaults of 0, 0 and "".
        Bundle args = this.getArguments();
        if (args != null) {
            // The page index is read but its value is not kept.
            args.getInt(companion.getParamCurrentPageIndex(), -1);
            this.subjectId = args.getLong(companion.getParamId(), 0L);
            // Bundle.getString with a default returns "" both for a missing key and for a stored
            // null, so pageName does not become null here.
            String name = args.getString(companion.getParamName(), "");
            Intrinsics.checkNotNullExpressionValue(name, "args.getString(HomeGameFragment.PARAM_NAME, \"\")");
            this.pageName = name;
            this.uiStyle = args.getInt(PARAM_UI_STYLE, 0);
        }

        CustomRecyclerView recyclerView = (CustomRecyclerView) this.findViewCached(ViewIds.listRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "listRecyclerView");
        // The adapter is given this.items itself, so later changes to the list appear after a
        // notify call; MultiAdapterConfigurator registers the item layouts, the load-more callback
        // and the empty view.
        this.adapter = AdapterFactory.createMultiAdapter(recyclerView, this.items, new MultiAdapterConfigurator(this));
        MultiAdapter providerAdapter = this.adapter;
        if (providerAdapter != null) {
            providerAdapter.setItemConvert(new AdapterItemHomeSubjectConvert(this.getPageContext(), this.adapter));
        }

        MultiAdapter loadMoreAdapter = this.adapter;
        if (loadMoreAdapter != null) {
            // Puts the load-more footer in its idle state before any data has arrived.
            loadMoreAdapter.loadMoreComplete();
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home_course_layout;
    }

    @Override
    public void initData() {
    }

    /**
     * Registers five observers with this fragment as lifecycle owner. Both refresh outcomes first
     * stop the pull-to-refresh indicator, then either apply data or fall back to the error page.
     */
    @Override
    public void observeData() {
        super.observeData();
        ((HomeCourseViewModel) this.getViewModel()).getNextCursor().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                String next = (String) value;
                // Only stored here; it takes effect the next time setRefreshingFalse runs after a
                // result.
                HomeCourseFragment.this.nextCursor = next;
                Timber.d("0 - observeData() - mNext = " + HomeCourseFragment.this.nextCursor, new Object[0]);
            }
        });
        ((HomeCourseViewModel) this.getViewModel()).getRefreshResult().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                ResultsBizBo it = (ResultsBizBo) value;
                HomeCourseFragment.this.refreshFinished();
                HomeCourseFragment fragment = HomeCourseFragment.this;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Results for a grade or subject that is no longer the saved choice are dropped
                // without touching the list. For example, a reply for subject 7 that arrives after
                // subject 8 was chosen is ignored.
                if (fragment.isCurrentValuePager(it)) {
                    HomeCourseFragment.this.loadedFromNet = true;
                    HomeCourseFragment.this.onSuccessRefresh(it.getDatas());
                    Timber.d("当前值相同", new Object[0]);
                } else {
                    Timber.d("当前值不相同", new Object[0]);
                }

                Timber.d("1 - observeData() isLoadDataFromNet = " + HomeCourseFragment.this.loadedFromNet + ", mName = " + HomeCourseFragment.this.pageName + ", it = " + it, new Object[0]);
            }
        });
        ((HomeCourseViewModel) this.getViewModel()).getRefreshError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                HttpResultException it = (HttpResultException) value;
                Timber.d("2 - observeData()", new Object[0]);
                HomeCourseFragment.this.refreshFinished();
                // loadData only shows the error page, so a failed refresh shows the full error
                // page even when items are already loaded.
                HomeCourseFragment.this.loadData();
            }
        });
        ((HomeCourseViewModel) this.getViewModel()).getLoadMoreResult().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                List it = (List) value;
                Timber.d("3 - observeData()", new Object[0]);
                HomeCourseFragment fragment = HomeCourseFragment.this;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Appends the page; unlike a refresh, no grade or subject check is made.
                fragment.onSuccess(it);
            }
        });
        ((HomeCourseViewModel) this.getViewModel()).getLoadMoreError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                HttpResultException it = (HttpResultException) value;
                Timber.d("4 - observeData()", new Object[0]);
                HomeCourseFragment.this.onError();
            }
        });
    }

    /**
     * Shows the loading page and refreshes only until a matching result has been applied; later
     * calls only log.
     */
    @Override
    public void doLoadData() {
        log("doLoadData() - " + this.pageName + ", " + this.loadedFromNet);
        if (!this.loadedFromNet) {
            this.againLoadData();
        }

    }

    @Override
    public View findViewCached(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View cached = (View) this._$_findViewCache.get(viewId);
        // A null from findViewById is stored as well, but a null entry reads as a miss, so the
        // lookup runs again on the next call.
        if (cached == null) {
            View root = this.getView();
            // Returns null while the fragment has no view.
            if (root == null) {
                return null;
            }

            cached = root.findViewById(viewId);
            this._$_findViewCache.put(viewId, cached);
        }

        return cached;
    }

    public final void log(String text) {
        Log.d("TestSubject", text);
    }

    /**
     * Compares against the saved choice, not the subjectId argument: the result's grade must equal
     * getGrade() and its subject id must equal getTypeFilterId(). Intrinsics.areEqual treats two
     * nulls as equal, so a result with no grade matches when no grade is saved.
     */
    public final boolean isCurrentValuePager(ResultsBizBo result) {
        return Intrinsics.areEqual(result.getGrade(), this.getGrade()) && Intrinsics.areEqual(result.getSubjectId(), this.getTypeFilterId());
    }

    /**
     * Appends a load-more page. An empty list leaves items unchanged but still updates the footer
     * and shows the content page.
     */
    public final void onSuccess(List<HomeSubjectMultiItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (list.isEmpty() ^ true) {
            this.items.addAll(list);
        }

        RecyclerView.Adapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        this.setRefreshingFalse();
        this.onRefresh();
    }

    public final void onSuccessRefresh(List<HomeSubjectMultiItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Clearing comes before the empty check, so an empty refresh result leaves the list empty.
        this.items.clear();
        if (list.isEmpty() ^ true) {
            this.items.addAll(list);
        }

        RecyclerView.Adapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        this.setRefreshingFalse();
        this.onRefresh();
    }

    /**
     * Sets the load-more footer. With nextCursor null or "", the adapter is told the list has
     * ended; otherwise it is told the current page finished and more may follow.
     */
    public final void setRefreshingFalse() {
        if (TextUtils.isEmpty(this.nextCursor)) {
            MultiAdapter endAdapter = this.adapter;
            if (endAdapter != null) {
                endAdapter.loadMoreEnd();
            }
        } else {
            MultiAdapter completeAdapter = this.adapter;
            if (completeAdapter != null) {
                completeAdapter.loadMoreComplete();
            }
        }

    }

    public final void onRefresh() {
        this.showContentPage();
    }

    /**
     * Asks the view model for the next page; RetryAction, installed as the adapter's load-more
     * callback, calls this.
     */
    public final void onErrorRefresh() {
        this.getViewModel().loadMore();
    }

    /**
     * With no items loaded, the whole page shows the error state. With items present, only the
     * load-more footer shows the failure and the loaded rows stay visible.
     */
    public final void onError() {
        Collection<HomeSubjectMultiItem> currentItems = this.items;
        if (currentItems == null || currentItems.isEmpty()) {
            this.showErrorPage();
        } else {
            MultiAdapter failAdapter = this.adapter;
            if (failAdapter != null) {
                failAdapter.loadMoreFail();
            }
        }

    }

    public final void loadData() {
        this.showErrorPage();
    }

    /**
     * Unlike againLoadData, refreshes without switching to the loading page.
     */
    public void anywayLoad() {
        this.getViewModel().refresh();
    }

    @Override
    public void againLoadData() {
        // The loading page stays until a result or error observer changes the page.
        this.showLoadingPage();
        this.getViewModel().refresh();
    }

    public final void refreshFinished() {
        this.setRefreshing(false);
    }

    @Override
    public Integer getUIStyle() {
        return this.uiStyle;
    }

    @Override
    public Integer getGrade() {
        // Reads the saved grade on every call; null when none is saved.
        GradeInfoBo gradeInfo = GradeAreaChoiceSp.INSTANCE.getGradeInfoBo();
        return gradeInfo != null ? gradeInfo.getGrade() : null;
    }

    @Override
    public Long getSubjectId() {
        // Value from the arguments, 0 when absent; this is separate from the saved subject that
        // getTypeFilterId returns.
        return this.subjectId;
    }

    @Override
    public Long getTypeFilterId() {
        SubjectInfoBo subjectInfo = GradeAreaChoiceSp.INSTANCE.getSubjectInfoBo();
        return subjectInfo != null ? subjectInfo.getId() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes doLoadData refresh again if this instance is used later.
        this.loadedFromNet = false;
        log("onDestroy() = " + this.pageName + ", " + this.loadedFromNet);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log("onDestroyView() " + this.pageName + ", " + this.loadedFromNet);
        // The cached views belong to the hierarchy just destroyed; without clearing, a recreated
        // view would be served stale views.
        this.clearViewCache();
    }

    static {
        Companion instance = new Companion((DefaultConstructorMarker) null);
        companion = instance;
        PARAM_CURRENT_PAGE_INDEX = "param_current_page_index";
        PARAM_ID = "param_id";
        PARAM_NAME = "param_name";
        PARAM_UI_STYLE = "param_ui_style";
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public static final class Companion {
        public final String getParamCurrentPageIndex() {
            return HomeCourseFragment.PARAM_CURRENT_PAGE_INDEX;
        }

        public final String getParamId() {
            return HomeCourseFragment.PARAM_ID;
        }

        public final String getParamName() {
            return HomeCourseFragment.PARAM_NAME;
        }

        public final String getParamUiStyle() {
            return HomeCourseFragment.PARAM_UI_STYLE;
        }

        /**
         * Writes each value under the key that initView reads. initView reads uiStyle through
         * PARAM_UI_STYLE directly rather than through getParamUiStyle, which returns the same
         * string.
         */
        public final HomeCourseFragment newInstance(int currentPageIndex, long id, String name, int uiStyle) {
            Intrinsics.checkNotNullParameter(name, "name");
            HomeCourseFragment fragment = new HomeCourseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(this.getParamCurrentPageIndex(), currentPageIndex);
            bundle.putLong(this.getParamId(), id);
            bundle.putString(this.getParamName(), name);
            bundle.putInt(this.getParamUiStyle(), uiStyle);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
