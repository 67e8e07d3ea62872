/*
 * Shows one tab of course orders as a refreshable list loaded through MyOrderViewModel, and hands
 * the tab index to that view model as page through MyOrderMvpView. initView reads the tab index
 * and name from the arguments, builds the adapter, binds the list and swipe layout, and subscribes
 * to two events that both refresh the list. initData loads the first list and, except on pages 2
 * and 3, starts a one-second countdown that redraws the unpaid tips of visible rows. A visible
 * unpaid order whose unPayTime has reached zero is set to payStatus 2, and on page 1 it is also
 * removed from the list.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.data.bo.home.PaySuccessBo
import com.cyvaza.xuecheng.data.bo.pay.SetAddressSuccessBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.utils.isNotNullOrEmpty

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

import timber.log.Timber

class MyOrderFragment : BaseListFragment<CourseOrderBo, MyOrderViewModel>(), MyOrderMvpView {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    companion object {
        val PARAM_PAGE = "param_page"
        val PARAM_NAME = "param_name"
        fun newInstance(type: Int, name: String): MyOrderFragment {
            val partnerRecommendationFragment = MyOrderFragment()
            val args = Bundle()
            args.putInt(PARAM_PAGE, type)
            args.putString(PARAM_NAME, name)
            partnerRecommendationFragment.arguments = args
            return partnerRecommendationFragment
        }
    }
    override fun providerVMClass(): Class<MyOrderViewModel>? {
        return MyOrderViewModel::class.java
    }

    override fun initView() {
        mMultiStateView?.let {
            it.findViewById<ImageView>(R.id.empty_icon)?.setImageResource(R.drawable.default_page_order)
            it.findViewById<TextView>(R.id.empty_text)?.text = "暂无订单"
        }
        // page reads mPage through a getter, so the view model sees the argument value once the
        // block below has run.
        viewModel.mvpView = this
        // Without arguments, mPage stays 0 and mName stays null.
        arguments?.let {
            mPage = it.getInt(PARAM_PAGE, 0)
            mName=it.getString(PARAM_NAME)
        }
        val mItemList = ArrayList<CourseOrderBo>()
        val adapter = requireView().findViewById<CustomRecyclerView>(R.id.orderRecyclerView).setup(
            R.layout.adapter_item_my_order_layout,
            mItemList
        ) {
            // The converter gets the page, so rows can be drawn per tab.
            setItemConvert(MyOrderAdapterItemConvert(mPage, mActivity))
            setOnItemClickListener { _, _, position ->
                CourseOrderDetailsActivity.startFromOrder(mActivity, getItem(position))
            }
            // Inflated without a parent, so the adapter decides how the empty view is attached.
            emptyView = LayoutInflater.from(mActivity).inflate(R.layout.msv_empty_view_base, null)
        }
        bindListView(
            requireView().findViewById(R.id.orderRecyclerView),
            adapter,
            requireView().findViewById(R.id.orderSwipeRefreshLayout)
        )
        // Both events are observed with the fragment as lifecycle owner, and both only call
        // refreshList.
        LiveEventBus.get("pay_success_buy_course", PaySuccessBo::class.java)
            .observe(this, mObserver)
        LiveEventBus.get("event_set_address_success", SetAddressSuccessBo::class.java)
            .observe(this, mSetAddressObserver)
    }

    override fun initData() {
        viewModel.loadNewList()
        setUnPayTime()
    }

    override val page: Int
        get() = mPage

    private var mPage = 0
    private var mName:String?=null
    private var mTimer: Timer? = null
    private fun setUnPayTime(){
        // Pages 2 and 3 get no countdown, so their pay tips are never redrawn by ticks.
        if (mPage != 2 && mPage != 3) {
            startCountDown()
        }
    }
    /**
     * The default total is 100 * 60 * 1000 = 6,000,000 ms, or 100 minutes, which gives up to 6,000
     * one-second ticks.
     */
    fun startCountDown(
        totalMs: Long = 100 * 60 * 1000L,
        intervalMs: Long = 1000L
    ) {
        // Any running timer is cancelled first, so repeated calls never leave two timers ticking.
        // A totalMs of 0 or less only cancels.
        mTimer?.cancel()
        if (totalMs > 0L) {
            mTimer = Timer(
                totalMs, intervalMs
            )
            mTimer?.start()
        }
    }

    fun cancelCountDown() {
        mTimer?.cancel()
    }

    /**
     * The timer keeps running after the view goes away. It stops only here, so
     * setItemCountDownData must cope with a missing view.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
    }

    /**
     * Each tick only triggers a redraw. It passes no remaining time to the rows, which read
     * unPayTime and unPayText from each item.
     */
    private inner class Timer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            setItemCountDownData()
        }

        /**
         * When the total runs out, ticks stop and the rows are no longer redrawn.
         */
        override fun onFinish() {
        }

    }

    // Updates the unpaid countdown of the visible orders and marks expired ones.
    private fun setItemCountDownData() {
        // The pager may have dropped this page's view while its countdown still ticks.
        if (view?.findViewById<CustomRecyclerView>(R.id.orderRecyclerView) == null
        ) {
            return
        }
        val adapter =
            requireView().findViewById<CustomRecyclerView>(R.id.orderRecyclerView).adapter as SimpleAdapter<CourseOrderBo>
        if (requireView().findViewById<CustomRecyclerView>(R.id.orderRecyclerView).layoutManager == null || adapter == null) {
            return
        }
        val linearLayoutManager =
            requireView().findViewById<CustomRecyclerView>(R.id.orderRecyclerView).layoutManager as LinearLayoutManager
        // Only rows from the first to the last visible position are touched. Off-screen rows keep
        // what their converter last drew.
        var firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        // Both positions are -1 when the list is empty or not yet laid out.
        if (RecyclerView.NO_POSITION == firstVisibleItemPosition || RecyclerView.NO_POSITION == lastVisibleItemPosition) {
            Timber.e("setItemCountDownData(): " + "NO_POSITION = ${RecyclerView.NO_POSITION}")
            return
        }
        // Expired orders are collected and removed after the loop, so the data does not shift
        // while positions are walked.
        val usedHolders = mutableListOf<CourseOrderBo>()
        while (firstVisibleItemPosition <= lastVisibleItemPosition) {
            val viewHolder =
                requireView().findViewById<CustomRecyclerView>(R.id.orderRecyclerView).findViewHolderForLayoutPosition(
                    firstVisibleItemPosition
                )
            if (viewHolder == null) {
                Timber.e(
                    "setItemCountDownData(): " + firstVisibleItemPosition + " view holder is null"
                )
            } else if (viewHolder is BaseViewHolder) {
                val payTipsTv = viewHolder.getView<TextView>(
                    R.id.payTipsTv
                )
                if (payTipsTv == null) {
                    Timber.e(
                        "setItemCountDownData(): " + firstVisibleItemPosition + " roundProgressBar is null"
                    )
                } else {
                    val item = adapter.getItem(firstVisibleItemPosition)
                    if (item == null) {
                        Timber.e(
                            "setItemCountDownData(): " + firstVisibleItemPosition + " mCourseOrderBo is null"
                        )
                    } else {
                        // Any status other than 0 hides the tip.
                        if (item.payStatus != 0) {
                            payTipsTv.gone()
                        } else {
                            // For example, payStatus 0 with unPayTime 0 becomes payStatus 2 and
                            // the list is redrawn. On page 1 the order is also queued for removal.
                            // With unPayTime 5 the tip shows unPayText instead.
                            if (item.unPayTime <= 0) {
                                if (item.payStatus == 0) {
                                    item.payStatus = 2
                                    adapter.notifyDataSetChanged()
                                    if(mPage==1) {
                                        usedHolders.add(item)
                                    }
                                }
                                payTipsTv.gone()
                            } else {
                                payTipsTv.visible()
                                payTipsTv.text = item.unPayText
                            }
                        }
                    }
                }
            }
            firstVisibleItemPosition++
        }
        if (usedHolders.isNotNullOrEmpty()) {
            // removeAll matches orders by equality, then the list is redrawn without them.
            adapter.data?.removeAll(usedHolders)
            adapter.notifyDataSetChanged()
        }

    }

    private val mSetAddressObserver =
        Observer<SetAddressSuccessBo> {
            refreshList()
        }
    private val mObserver =
        Observer<PaySuccessBo> {
            refreshList()
        }

    /**
     * This layout must contain orderRecyclerView and orderSwipeRefreshLayout, which initView looks
     * up.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_order_layout
    }

}
