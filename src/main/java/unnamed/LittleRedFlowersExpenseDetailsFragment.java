/*
 * A list fragment showing expense detail items, backed by LittleRedFlowersExpenseDetailsViewModel.
 * initView builds a SimpleAdapter on the recycler view, with ExpenseAdapterSetup configuring row
 * binding, and passes it with the swipe-refresh layout to bindListView; initData then calls
 * refreshList(true, null). Views are found through a lazily created id-to-view cache that
 * onDestroyView clears. Companion.newInstance stores its int argument under a fixed key.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.base.list.BaseListFragment;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.data.bo.mall.RedFlowersExpenseDetailsBo;
import com.cyvaza.xuecheng.ui.activitys.fragments.mine.LittleRedFlowersExpenseDetailsViewModel;
import com.cyvaza.xuecheng.ui.activitys.mine.mall.MallSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 小红花消费详情
 */
public final class LittleRedFlowersExpenseDetailsFragment extends BaseListFragment<RedFlowersExpenseDetailsBo, LittleRedFlowersExpenseDetailsViewModel> {

	public HashMap _$_findViewCache;

	public void clearCachedViews() {
		if (_$_findViewCache != null) _$_findViewCache.clear();
	}

	/**
	 * Returns null without caching while the fragment has no root view. A null from findViewById
	 * is stored, but get still returns null for it, so that id is searched again on the next call.
	 */
	public View findCachedView(int id) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		View view = (View) _$_findViewCache.get(id);
		if (view == null) {
			View root = getView();
			if (root == null) return null;
			view = root.findViewById(id);
			_$_findViewCache.put(id, view);
		}
		return view;
	}

	public static final LittleRedFlowersExpenseDetailsFragment.Companion Companion;

	@Override
	public Class<LittleRedFlowersExpenseDetailsViewModel> providerVMClass() {
		return LittleRedFlowersExpenseDetailsViewModel.class;
	}


	@Override
	public int getContentLayoutId() {
		return R.layout.fragment_little_red_flowers_expense_details_layout;
	}

	@Override
	public void initData() {
		refreshList(true, null);
	}

	@Override
	public void initView() {
		ArrayList list = new ArrayList();
		CustomRecyclerView recyclerView = (CustomRecyclerView) this.findCachedView(ViewIds.recyclerView);
		SimpleAdapter adapter = AdapterFactory.create(recyclerView, R.layout.adapter_item_little_red_flowers_expense_details_layout, list, ExpenseAdapterSetup.INSTANCE);
		bindListView((CustomRecyclerView) this.findCachedView(ViewIds.recyclerView), adapter, (MallSwipeRefreshLayout) this.findCachedView(ViewIds.swipeRefreshLayout), true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing after the view is destroyed drops references to the old view tree, so a
		// recreated view is looked up fresh.
		clearCachedViews();
	}

	public static final class Companion {
		public final LittleRedFlowersExpenseDetailsFragment newInstance(int param) {
			LittleRedFlowersExpenseDetailsFragment fragment = new LittleRedFlowersExpenseDetailsFragment();
			Bundle arguments = new Bundle();
			// getArgumentKey reads the static argKey when called, so the value goes under whatever
			// key argKey holds at that moment.
			arguments.putInt(getArgumentKey(), param);
			fragment.setArguments(arguments);
			return fragment;
		}

		public final String getArgumentKey() {
			return LittleRedFlowersExpenseDetailsFragment.getArgKey();
		}

		public Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}

	public static String argKey;

	public static final String getArgKey() {
		return LittleRedFlowersExpenseDetailsFragment.argKey;
	}

	static {
		LittleRedFlowersExpenseDetailsFragment.argKey = "param_current_page_index";
		Companion = new LittleRedFlowersExpenseDetailsFragment.Companion((DefaultConstructorMarker) null);
		LittleRedFlowersExpenseDetailsFragment.argKey = "param_current_page_index";
	}
}
