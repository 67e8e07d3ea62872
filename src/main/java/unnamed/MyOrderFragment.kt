/*
 * Shows one tab of the user's course orders as a refreshable list and keeps the pay tip of unpaid
 * orders up to date. newInstance stores a page index in the arguments; initView reads it, hands it
 * to the item provider, and getPage exposes it to the view model through MyOrderMvpView. initData
 * loads the first list and, on pages other than 2 and 3, starts a Timer2 that redraws the visible
 * rows' pay tips every tick. Payment and address-set events from LiveEventBus reload the list, and
 * onDestroy cancels the timer.
 */
package unnamed

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.data.bo.home.PaySuccessBo
import com.cyvaza.xuecheng.data.bo.pay.SetAddressSuccessBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.ui.activitys.mine.CourseOrderDetailsActivity
import com.cyvaza.xuecheng.ui.activitys.mine.MyOrderViewModel

class MyOrderFragment : BaseListFragment<CourseOrderBo, MyOrderViewModel>(), MyOrderMvpView {
    companion object {
        @JvmStatic
        private var pageKey = "param_page"
        @JvmStatic
        private var nameKey = "param_name"

        @JvmStatic
        fun getPageKey(): String {
            return pageKey
        }

        @JvmStatic
        fun getNameKey(): String {
            return nameKey
        }

        @JvmStatic
        fun newInstance(page: Int, name: String): MyOrderFragment {
            val args = Bundle()
            args.putInt(getPageKey(), page)
            args.putString(getNameKey(), name)
            val fragment = MyOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Tab index, 0 when absent. Page 1 drops expired unpaid orders from the list, and pages 2 and
     * 3 run no countdown.
     */
    private var page = 0
    private var timer: Timer2? = null

    /**
     * Reloads the list when an address is set; it is registered in initView with the fragment as
     * lifecycle owner.
     */
    private val setAddressObserver1 = object : Observer<SetAddressSuccessBo> {
        override fun onChanged(t: SetAddressSuccessBo) {
            refreshList()
        }
    }

    /**
     * Reloads the list after a successful course purchase.
     */
    private val payObserver = object : Observer<PaySuccessBo> {
        override fun onChanged(t: PaySuccessBo) {
            refreshList()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_order_layout
    }

    /**
     * setUnPayTime reads page, which initView assigns from the arguments.
     */
    override fun initData() {
        viewModel.loadNewList()
        setUnPayTime()
    }

    override fun initView() {
        getEmptyLayout()?.apply {
            findViewById<ImageView>(R.id.empty_icon)?.apply {
                setImageResource(R.drawable.default_page_order)
            }
            findViewById<TextView>(R.id.empty_text)?.apply {
                text = "暂无订单"
            }
        }
        viewModel.setMvpView(this)
        arguments?.apply {
            page = getInt(getPageKey(), 0)
            getString(getNameKey())
        }
        val list = arrayListOf<CourseOrderBo>()
        val orderRecyclerView = requireView().findViewById<CustomRecyclerView>(ViewIds.orderRecyclerView)
        // The provider receives page so rows can render according to the tab.
        val adapter = AdapterFactory.createAdapter(orderRecyclerView, R.layout.adapter_item_my_order_layout, list) {
            addItemProvider(MyOrderItemProvider(page, getHostActivity()))
            // 列表点击item
            setOnItemClickListener { adapter, view, position ->
                CourseOrderDetailsActivity.start(
                        getHostActivity(), getItem(position) as CourseOrderBo
                )
            }
            emptyView = LayoutInflater.from(getHostActivity()).inflate(R.layout.msv_empty_view_base, null)
        }
        val orderSwipeRefreshLayout = requireView().findViewById<CustomSwipeRefreshLayout>(ViewIds.orderSwipeRefreshLayout)
        setupList(orderRecyclerView, adapter, orderSwipeRefreshLayout)

        LiveEventBus.get("pay_success_buy_course", PaySuccessBo::class.java).observe(this, payObserver)
        LiveEventBus.get("event_set_address_success", SetAddressSuccessBo::class.java).observe(this, setAddressObserver1)
    }

    override fun providerVMClass(): Class<MyOrderViewModel>? {
        return MyOrderViewModel::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
    }

    /**
     * Stops further onTick calls; the timer field keeps the old instance.
     */
    fun cancelCountDown() {
        if (null != timer)
            timer!!.cancel()
    }

    /**
     * Inner class so each tick can reach the fragment's view and adapter. onFinish does nothing,
     * so the tips stop updating once the total time runs out.
     */
    inner class Timer2(totalMs: Long, intervalMs: Long) : CountDownTimer(totalMs, intervalMs) {
        override fun onTick(millisUntilFinished: Long) {
            setItemCountDownData2()
        }

        override fun onFinish() {
        }
    }

    /**
     * Walks the laid-out rows from the first to the last visible position. An unpaid order
     * (payStatus 0) with unPayTime above 0 shows its unPayText. One at or below 0 is switched to
     * status 2 and its tip is hidden. Any other status hides the tip.
     */
    private fun setItemCountDownData2() {
        val recyclerView = view?.findViewById<CustomRecyclerView>(ViewIds.orderRecyclerView)
        if (null == recyclerView)
            return
        val adapter = recyclerView.getAdapter() as SimpleAdapter<CourseOrderBo>
        if (null == recyclerView.getLayoutManager() || null == adapter) {
            return
        }
        val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
        var start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        // -1 is RecyclerView.NO_POSITION, returned when no item is laid out, so there is nothing
        // to update.
        if (-1 == start || -1 == end) {
            Logger.w("setItemCountDownData(): NO_POSITION = -1")
            return
        }
        val expectedCourseOrderList: ArrayList<CourseOrderBo> = arrayListOf()
        while (start <= end) {
            val viewHolder = recyclerView.findViewHolderForLayoutPosition(start)
            if (null == viewHolder) {
                Logger.w("setItemCountDownData(): $start view holder is null")
            } else {
                if (viewHolder is BaseViewHolder) {
                    val payTipsTv = (viewHolder as BaseViewHolder).getView<TextView>(R.id.payTipsTv)
                    if (null == payTipsTv) {
                        Logger.w("setItemCountDownData(): $start roundProgressBar is null")
                    } else {
                        // The layout position is used directly as the adapter data index.
                        val courseOrderBo = adapter.getItem(start)
                        if (null == courseOrderBo) {
                            Logger.w("setItemCountDownData(): $start mCourseOrderBo is null")
                        } else {
                            // 待支付
                            if (courseOrderBo.payStatus == 0) {
                                if (courseOrderBo.unPayTime > 0) {
                                    payTipsTv.visibility = View.VISIBLE
                                    payTipsTv.text = courseOrderBo.unPayText
                                } else {
                                    if (courseOrderBo.payStatus == 0) {
                                        courseOrderBo.payStatus = 2
                                        adapter.notifyDataSetChanged()
                                        // Expired orders are only collected here and removed after
                                        // the loop, so positions do not shift while the loop still
                                        // walks them.
                                        if (page == 1) {
                                            expectedCourseOrderList.add(courseOrderBo)
                                        }
                                    }
                                    payTipsTv.visibility = View.GONE
                                }
                            } else { // 非待支付
                                payTipsTv.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            start++
        }
        // For example, with rows 0 to 4 visible on page 1 and orders 1 and 3 expired, both are
        // removed in one pass, followed by a single refresh.
        if (ListUtils.isNotEmpty(expectedCourseOrderList)) {
            adapter?.data?.removeAll(expectedCourseOrderList)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setUnPayTime() {
        // Pages 2 and 3 never start the countdown.
        if (page == 2 || page == 3)
            return
        startCountDown()
    }

    /**
     * Default values: 100 × 60 × 1000 = 6,000,000 ms, ticking every 1000 ms, which gives about
     * 6000 refreshes. Any running timer is cancelled first, so only one ticks at a time. A totalMs
     * of 0 or less leaves no timer running.
     */
    fun startCountDown(totalMs: Long = 100 * 60 * 1000L, intervalMs: Long = 1000) {
        cancelCountDown()
        if (totalMs > 0) {
            timer = Timer2(totalMs, intervalMs)
            timer?.start()
        }
    }

    override fun getPage(): Int {
        return page
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
