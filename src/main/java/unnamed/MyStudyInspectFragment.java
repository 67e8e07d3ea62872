package unnamed;

import com.cyvaza.xuecheng.common.base.list.BaseListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.RecyclerViewAdapterKt;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.home.StudyInspectBo;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.fragments.mine.MyStudyInspectViewModel;
import com.cyvaza.xuecheng.ui.activitys.fragments.mine.MyStudyInspectMvpView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

@Metadata(d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00102\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\b\u001a\u00020\u0007H\u0014J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016J\b\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u000e\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u000fH\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/fragments/mine/MyStudyInspectFragment;", "Lcom/cyvaza/xuecheng/common/base/list/BaseListFragment;", "Lcom/cyvaza/xuecheng/data/bo/home/StudyInspectBo;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/mine/MyStudyInspectViewModel;", "Lcom/cyvaza/xuecheng/ui/activitys/fragments/mine/MyStudyInspectMvpView;", "()V", "mParamPage", "", "getContentLayoutId", "initData", "", "initView", "isStudent", "", "providerVMClass", "Ljava/lang/Class;", "Companion", "app_release"}, mv = {1, 1, 15})
public final class MyStudyInspectFragment extends BaseListFragment<StudyInspectBo, MyStudyInspectViewModel> implements MyStudyInspectMvpView {
    public int mParamPage;
    public HashMap viewCache;
    public static String paramPageKey = "param_page";
    public static final MyStudyInspectFragment.Companion companion = new MyStudyInspectFragment.Companion(null);
    
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_study_inspect_layout;
    }
    
    @Override
    public void initData() {
        refreshList(true, null);
    }
    
    @Override
    public void initView() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                throw new NullPointerException();
            }
            mParamPage = arguments.getInt(paramPageKey);
        }
        MultiStateView multiStateView = getMMultiStateView();
        if (multiStateView != null) {
            View emptyView = multiStateView.getEmptyView();
            if (emptyView != null) {
                emptyView.setOnClickListener(new EmptyViewClickListener(emptyView, 300L, this));
            }
        }
        MultiStateView stateView = getMMultiStateView();
        if (stateView != null) {
            View errorView = stateView.getErrorView();
            if (errorView != null) {
                errorView.setOnClickListener(new ErrorViewClickListener(errorView, 300L, this));
            }
        }
        ArrayList list = new ArrayList<>();
        CustomRecyclerView recyclerView = (CustomRecyclerView) findCachedView(ViewIds.recyclerView);
        SimpleAdapter adapter = RecyclerViewAdapterKt.setup(recyclerView,
                R.layout.adapter_item_my_study_inspect_layout, list, new AdapterSetup(this));
        bindListView((CustomRecyclerView) findCachedView(ViewIds.recyclerView), adapter,
                (CustomSwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout), true);
    }
    
    @Override
    public Class<MyStudyInspectViewModel> providerVMClass() {
        return MyStudyInspectViewModel.class;
    }
    
    @Override
    public boolean isStudent() {
        return mParamPage == 0;
    }
    
    public static final String getParamPageKey() {
        return paramPageKey;
    }
    
    public static final FragmentActivity getActivityOf(MyStudyInspectFragment fragment) {
        return fragment.getMActivity();
    }
    
    public View findCachedView(int p0) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(p0);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(p0);
            viewCache.put(p0, view);
        }
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    public MyStudyInspectFragment() {
        super();
    }
    
    public static final class Companion {
        
        public final String getKey() {
            return MyStudyInspectFragment.getParamPageKey();
        }
        
        public final MyStudyInspectFragment newInstance(int paramPage) {
            MyStudyInspectFragment fragment = new MyStudyInspectFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(getKey(), paramPage);
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public Companion() {
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    
    // Ignores clicks on the same view that come within the given interval.
    public static final class EmptyViewClickListener implements View.OnClickListener {
        public final View view;
        public final long interval;
        public final MyStudyInspectFragment fragment;
        
        public EmptyViewClickListener(View view, long interval, MyStudyInspectFragment fragment) {
            this.view = view;
            this.interval = interval;
            this.fragment = fragment;
        }
        
        @Override
        public final void onClick(View clicked) {
            Object tag = view.getTag(R.id.view_quick_click_tag);
            if (tag == null) {
                tag = 0L;
            }
            if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                fragment.refreshList(true, null);
            } else {
                Log.d("View.onClick",
                        "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                        + interval + " \u6beb\u79d2");
            }
        }
    }
    
    // Ignores clicks on the same view that come within the given interval.
    public static final class ErrorViewClickListener implements View.OnClickListener {
        public final View view;
        public final long interval;
        public final MyStudyInspectFragment fragment;
        
        public ErrorViewClickListener(View view, long interval, MyStudyInspectFragment fragment) {
            this.view = view;
            this.interval = interval;
            this.fragment = fragment;
        }
        
        @Override
        public final void onClick(View clicked) {
            Object tag = view.getTag(R.id.view_quick_click_tag);
            if (tag == null) {
                tag = 0L;
            }
            if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                fragment.refreshList(true, null);
            } else {
                Log.d("View.onClick",
                        "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                        + interval + " \u6beb\u79d2");
            }
        }
    }
    
    @Metadata(d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u0002H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>",
            "", "Lcom/cyvaza/xuecheng/common/base/adapter/SimpleAdapter;",
            "Lcom/cyvaza/xuecheng/data/bo/home/StudyInspectBo;", "invoke"}, mv = {1, 1, 15})
    public static final class AdapterSetup extends Lambda implements Function1 {
        public final MyStudyInspectFragment fragment;
        
        public AdapterSetup(MyStudyInspectFragment fragment) {
            super(1);
            this.fragment = fragment;
        }
        
        public final void setup(SimpleAdapter<StudyInspectBo> receiver) {
            receiver.setEmptyView(R.layout.msv_empty_view_study_inspect,
                    (CustomRecyclerView) fragment.findCachedView(ViewIds.recyclerView));
            View emptyView = receiver.getEmptyView();
            if (emptyView != null) {
                emptyView.setOnClickListener(new EmptyListClickListener(emptyView, 300L, this));
            }
            receiver.onConvert(new ItemBinder(this));
        }
        
        @Override
        public Object invoke(Object o) {
            setup((SimpleAdapter) o);
            return Unit.INSTANCE;
        }
    }
    
    // Ignores clicks on the same view that come within the given interval.
    public static final class EmptyListClickListener implements View.OnClickListener {
        public final View view;
        public final long interval;
        public final AdapterSetup adapterSetup;
        
        public EmptyListClickListener(View view, long interval, AdapterSetup adapterSetup) {
            this.view = view;
            this.interval = interval;
            this.adapterSetup = adapterSetup;
        }
        
        @Override
        public final void onClick(View clicked) {
            Object tag = view.getTag(R.id.view_quick_click_tag);
            if (tag == null) {
                tag = 0L;
            }
            if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                MainActivity.Companion.start(MyStudyInspectFragment.getActivityOf(adapterSetup.fragment), 0);
            } else {
                Log.d("View.onClick",
                        "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                        + interval + " \u6beb\u79d2");
            }
        }
    }
    
    @Metadata(d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>",
            "", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item",
            "Lcom/cyvaza/xuecheng/data/bo/home/StudyInspectBo;", "invoke"}, mv = {1, 1, 15})
    public static final class ItemBinder extends Lambda implements Function2 {
        public final AdapterSetup adapterSetup;
        
        public ItemBinder(AdapterSetup adapterSetup) {
            super(2);
            this.adapterSetup = adapterSetup;
        }
        
        public final void bind(BaseViewHolder helper, StudyInspectBo item) {
            helper.setText(R.id.studyInspectDateTv, item.getDateText());
            helper.setText(R.id.subjectTitleTv, item.getTitleText());
            helper.setText(R.id.studyInspectContentTv, item.getDescText());
            View detailView = (TextView) helper.getView(R.id.seeDetalisTv);
            detailView.setOnClickListener(new DetailClickListener(detailView, 300L, this, item));
        }
        
        @Override
        public Object invoke(Object o, Object o1) {
            bind((BaseViewHolder) o, (StudyInspectBo) o1);
            return Unit.INSTANCE;
        }
    }
    
    // Ignores clicks on the same view that come within the given interval.
    public static final class DetailClickListener implements View.OnClickListener {
        public final View view;
        public final long interval;
        public final ItemBinder itemBinder;
        public final StudyInspectBo item;
        
        public DetailClickListener(View view, long interval, ItemBinder itemBinder, StudyInspectBo item) {
            this.view = view;
            this.interval = interval;
            this.itemBinder = itemBinder;
            this.item = item;
        }
        
        @Override
        public final void onClick(View clicked) {
            Object tag = view.getTag(R.id.view_quick_click_tag);
            if (tag == null) {
                tag = 0L;
            }
            if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                TextView textView = (TextView) view;
                BrowserActivity.start(
                        MyStudyInspectFragment.getActivityOf(itemBinder.adapterSetup.fragment), item.getUrlText());
            } else {
                Log.d("View.onClick",
                        "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                        + interval + " \u6beb\u79d2");
            }
        }
    }
}
