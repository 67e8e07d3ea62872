/*
 * List fragment showing courses of one type, read from the "type" argument that the companion
 * factory's newInstance stores. initView reads that type, builds the adapter, and wires the
 * recycler view, refresh layout, empty view and item clicks. initData asks the view model to load
 * courses for the type, and onResume requests a reload through runAction. Clicking an item opens
 * the purchased course details screen for the item's product id. View lookups go through a
 * per-fragment cache that onDestroyView clears.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.MyCourseAdapter;
import com.cyvaza.xuecheng.ui.activitys.study.course.MyCourseViewModel;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;

import java.util.HashMap;

public final class MyCourseFragment extends BaseListFragment<CourseInfoBo, MyCourseViewModel>
{
    public static final MyCourseFragmentFactory Companion;
    /**
     * Maps view ids to found views. It is created lazily and emptied in onDestroyView, so views
     * from a destroyed layout are not reused.
     */
    public HashMap _$_findViewCache;
    /**
     * Set only in initView. The accessors below throw through NullChecks.throwUninitialized if it
     * is read before then.
     */
    public MyCourseAdapter mAdapter;
    /**
     * Course type from the "type" argument. It stays 0 until initView reads it, and initData
     * passes it to the view model.
     */
    public int mType;
    
    static {
        Companion = new MyCourseFragmentFactory();
    }
    
    public static final AppCompatActivity access$getAttachedActivity$p(final MyCourseFragment myCourseFragment) {
        return myCourseFragment.getAttachedActivity();
    }
    
    /**
     * Returns the adapter to the click listener, throwing if initView has not created it yet.
     */
    public static final MyCourseAdapter access$getMAdapter$p(final MyCourseFragment myCourseFragment) {
        final MyCourseAdapter mAdapter = myCourseFragment.mAdapter;
        if (mAdapter == null) {
            NullChecks.throwUninitialized("mAdapter");
            throw null;
        }
        return mAdapter;
    }
    
    @Override
    public View _$_findCachedViewById(final int n) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view;
        // A cached null counts as a miss, so ids not found earlier are looked up again on each
        // call.
        if ((view = (View)this._$_findViewCache.get(n)) == null) {
            final View view2 = this.getView();
            // When the fragment has no view, null is returned and nothing is cached.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(n);
            this._$_findViewCache.put(n, view);
        }
        return view;
    }
    
    @Override
    public void _$_clearFindViewByIdCache() {
        final HashMap $_findViewCache = this._$_findViewCache;
        if ($_findViewCache != null) {
            $_findViewCache.clear();
        }
    }
    
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_course;
    }
    
    @Override
    public void initData() {
        this.getViewModel().loadCourses(this.mType);
    }
    
    @Override
    public void initView() {
        final Bundle arguments = this.getArguments();
        // Arguments are required. Without them the method skips building the list and throws a
        // NullPointerException at the end.
        if (arguments != null) {
            this.mType = arguments.getInt("type");
            this.mAdapter = new MyCourseAdapter(null, 1, null);
            final CustomRecyclerView customRecyclerView = (CustomRecyclerView)this._$_findCachedViewById(R.id.recyclerView);
            NullChecks.checkExpression(customRecyclerView, "recyclerView");
            RecyclerViewUtils.addItemSpacing(customRecyclerView, 0, R.dimen.spacing_10, true, 0, 9, (Object)null);
            final CustomRecyclerView customRecyclerView2 = (CustomRecyclerView)this._$_findCachedViewById(R.id.recyclerView);
            final MyCourseAdapter mAdapter = this.mAdapter;
            if (mAdapter == null) {
                NullChecks.throwUninitialized("mAdapter");
                throw null;
            }
            BaseListFragment.setupRecyclerView(this, customRecyclerView2, mAdapter, (CustomSwipeRefreshLayout)this._$_findCachedViewById(R.id.refreshLayout), false, 8, (Object)null);
            final MyCourseAdapter mAdapter2 = this.mAdapter;
            if (mAdapter2 == null) {
                NullChecks.throwUninitialized("mAdapter");
                throw null;
            }
            mAdapter2.setEmptyView(R.layout.layout_adapter_empty_view, (CustomRecyclerView)this._$_findCachedViewById(R.id.recyclerView));
            final MyCourseAdapter mAdapter3 = this.mAdapter;
            if (mAdapter3 == null) {
                NullChecks.throwUninitialized("mAdapter");
                throw null;
            }
            // The listener looks the item up by position at click time, so it sees the adapter's
            // current data. A null item throws a NullPointerException.
            mAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                    final CourseInfoBo item = MyCourseFragment.access$getMAdapter$p(MyCourseFragment.this).getItem(position);
                    final PurchasedCourseDetailsActivity.Companion companion = PurchasedCourseDetailsActivity.Companion;
                    final AppCompatActivity activity = MyCourseFragment.access$getAttachedActivity$p(MyCourseFragment.this);
                    if (item == null) {
                        NullChecks.throwNullPointer();
                        throw null;
                    }
                    PurchasedCourseDetailsActivity.Companion.start(companion, activity, Long.valueOf(item.getProductId()), 0, false, 12, null);
                }
            });
            return;
        }
        NullChecks.throwNullPointer();
        throw null;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the parent tears down the view, so later lookups query the
        // new view instead of returning stale cached ones.
        this._$_clearFindViewByIdCache();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests a list reload, passed to runAction rather than run inline.
        this.runAction(new Function0() {
            @Override
            public Object invoke() {
                BaseListView.Defaults.reload(MyCourseFragment.this, false, null, 3, null);
                return Unit.INSTANCE;
            }
        });
    }
    
    @Override
    public Class<MyCourseViewModel> providerVMClass() {
        return MyCourseViewModel.class;
    }
    
    public static final class MyCourseFragmentFactory
    {
        public MyCourseFragmentFactory() {
        }
        
        /**
         * Stores the type under the "type" key that initView reads, so instances must be created
         * here or given the same argument.
         */
        public final MyCourseFragment newInstance(final int n) {
            final Bundle bundle = new Bundle(1);
            bundle.putInt("type", n);
            final MyCourseFragment myCourseFragment = new MyCourseFragment();
            myCourseFragment.setArguments(bundle);
            return myCourseFragment;
        }
    }
}
