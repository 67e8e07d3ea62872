/*
 * A BaseListFragment over MyOrderUninputAddressViewModel. initView hands the view model this
 * fragment as its MvpView, reads the list type, builds the row adapter and binds it with the swipe
 * refresh layout; initData then loads the first page. An address set anywhere in the app arrives
 * on event_set_address_success and refreshes the list.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.data.bo.pay.SetAddressSuccessBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderUninputAddressBo
import com.cyvaza.xuecheng.ui.activitys.mine.CourseOrderDetailsActivity
import com.cyvaza.xuecheng.ui.activitys.mine.MyOrderUninputAddressMvpView
import com.cyvaza.xuecheng.ui.activitys.mine.MyOrderUninputAddressViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 未填地址: the paid orders whose material still needs a shipping address; a row opens the order's
 * details, where the address is submitted. The list reloads once an address was set.
 */
class UninputAddressFragment : BaseListFragment<CourseOrderUninputAddressBo, MyOrderUninputAddressViewModel>(), MyOrderUninputAddressMvpView {

    /**
     * Named companion, so Java calls UninputAddressFragment.companion.newInstance(...).
     */
    companion object companion {
        const val PARAM_TYPE = "param_type"
        const val PARAM_NAME = "param_name"

        fun newInstance(type: Int, name: String): UninputAddressFragment {
            val fragment = UninputAddressFragment()
            fragment.arguments = Bundle().apply {
                putInt(PARAM_TYPE, type)
                putString(PARAM_NAME, name)
            }
            return fragment
        }
    }

    /**
     * 0 until initView reads the argument, so listType answers 0 before that.
     */
    private var mType = 0

    override fun providerVMClass(): Class<MyOrderUninputAddressViewModel>? = MyOrderUninputAddressViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.fragment_my_order_layout

    override fun listType(): Int = mType

    override fun initView() {
        // Set before anything loads, so callbacks of the view model reach this fragment.
        viewModel.mvpView = this
        mType = arguments?.getInt(PARAM_TYPE, 0) ?: 0
        val recyclerView = requireView().findViewById<CustomRecyclerView>(R.id.orderRecyclerView)
        val adapter = recyclerView.setup(R.layout.adapter_item_uninput_address_layout, ArrayList<CourseOrderUninputAddressBo>()) {
            onConvert { helper, item ->
                helper.setText(R.id.lessonTitleTextView, item.product?.title)
            }
            setOnItemClickListener { _, _, position ->
                CourseOrderDetailsActivity.startFromUninputAddress(mActivity, getItem(position))
            }
        }
        bindListView(recyclerView, adapter, requireView().findViewById(R.id.orderSwipeRefreshLayout))
        // With this fragment as lifecycle owner, delivery stops once it is destroyed.
        LiveEventBus.get("event_set_address_success", SetAddressSuccessBo::class.java)
            .observe(this, Observer { refreshList() })
    }

    override fun initData() {
        viewModel.loadNewList()
    }
}
