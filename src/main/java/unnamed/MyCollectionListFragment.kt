/*
 * newInstance stores the collection type in the arguments; initView copies it into the view model
 * before binding the list, and initData starts the first load.
 */
package unnamed

import android.os.Bundle

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.data.bo.account.MyCollectionBo
import com.cyvaza.xuecheng.ui.activitys.mine.MyCollectionViewModel
import kotlinx.android.synthetic.main.fragment_my_collection_list_layout.*

/**
 * 我的收藏：某一类收藏的列表（类型由 newInstance 传入）
 */
class MyCollectionListFragment : BaseListFragment<MyCollectionBo, MyCollectionViewModel>() {

    companion object {
        private const val PARAM_TYPE = "param_type"

        /**
         * Passing the type through arguments keeps it when the system recreates the fragment,
         * which a constructor parameter would not.
         */
        fun newInstance(type: Int): MyCollectionListFragment {
            val fragment = MyCollectionListFragment()
            fragment.arguments = Bundle().apply { putInt(PARAM_TYPE, type) }
            return fragment
        }
    }

    override fun providerVMClass(): Class<MyCollectionViewModel> = MyCollectionViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.fragment_my_collection_list_layout

    override fun initView() {
        // A missing argument falls back to type 1.
        viewModel.type = arguments?.getInt(PARAM_TYPE, 1) ?: 1
        val adapter = recyclerView.setup<MyCollectionBo>(R.layout.adapter_item_my_collection_layout) {
            // Each row shows only the title.
            onConvert { helper, item ->
                helper.setText(R.id.titleTv, item.title)
            }
        }
        // Links the recycler view, its adapter and the swipe layout to BaseListFragment's list
        // handling.
        bindListView(recyclerView, adapter, swipeRefreshLayout)
    }

    override fun initData() {
        refreshList(true)
    }
}
