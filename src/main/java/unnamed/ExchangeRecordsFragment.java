package unnamed;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.common.base.list.BaseListFragment;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.ui.activitys.fragments.mine.LittleRedFlowersExchangeRecordsViewModel;
import com.cyvaza.xuecheng.ui.activitys.mine.mall.ExchangeRecordsDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.mall.MallSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

@Metadata(d1 = "\u0000*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \f2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\fB\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\bH\u0016J\u0010\u0010\n\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u000bH\u0016\u00a8\u0006\r", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/fragments/mine/LittleRedFlowersExchangeRecordsFragment;", "Lcom/cyvaza/xuecheng/common/base/list/BaseListFragment;", "", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/mine/LittleRedFlowersExchangeRecordsViewModel;", "()V", "getContentLayoutId", "", "initData", "", "initView", "providerVMClass", "Ljava/lang/Class;", "Companion", "app_release"}, mv = {1, 1, 15})
public final class ExchangeRecordsFragment extends BaseListFragment<String, LittleRedFlowersExchangeRecordsViewModel> {
    public static String pageIndexArgKey;
    public HashMap _$_findViewCache;
    public static final ExchangeRecordsFragment.Companion Companion;
    
    @java.lang.Override()
    public int getContentLayoutId() {
        return com.cyvaza.xuecheng.R.layout.fragment_little_red_flowers_exchange_records_layout;
    }
    
    @java.lang.Override()
    public void initView() {
        // Ten empty placeholder rows
        ArrayList list = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
        CustomRecyclerView view = (CustomRecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "recyclerView");
        BaseQuickAdapter adapter = AdapterFactory.setupSimpleAdapter(view,
                com.cyvaza.xuecheng.R.layout.adapter_item_little_red_flowers_exchange_records_layout, list,
                ListConfigurator.CONFIGURATOR);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @java.lang.Override()
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View itemView, int position) {
                ExchangeRecordsDetailsActivity.Companion.start(ExchangeRecordsFragment.access$getHostActivity(ExchangeRecordsFragment.this));
            }
        });
        bindListView((CustomRecyclerView) _$_findCachedViewById(ViewIds.recyclerView), adapter,
                (MallSwipeRefreshLayout) _$_findCachedViewById(ViewIds.swipeRefreshLayout), true);
    }
    
    @java.lang.Override()
    public void initData() {
    }
    
    @java.lang.Override()
    public Class<LittleRedFlowersExchangeRecordsViewModel> providerVMClass() {
        return LittleRedFlowersExchangeRecordsViewModel.class;
    }
    
    public ExchangeRecordsFragment() {
        super();
    }
    
    public View _$_findCachedViewById(int p0) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(p0);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(p0);
            _$_findViewCache.put(p0, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    static {
        pageIndexArgKey = "param_current_page_index";
        Companion = new Companion(null);
        pageIndexArgKey = "param_current_page_index";
    }
    
    public static final String getPageIndexArgKey() {
        return pageIndexArgKey;
    }
    
    public static final FragmentActivity access$getHostActivity(ExchangeRecordsFragment fragment) {
        return fragment.getMActivity();
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public final ExchangeRecordsFragment newInstance(int currentPageIndex) {
            ExchangeRecordsFragment fragment = new ExchangeRecordsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(getArgKey(), currentPageIndex);
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public final String getArgKey() {
            return ExchangeRecordsFragment.getPageIndexArgKey();
        }
    }
}
