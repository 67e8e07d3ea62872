/*
 * Shows a list of coupons whose page value comes from the fragment arguments. The view model reads
 * that value through the page property, because initView sets viewModel.mvpView to this fragment.
 * The adapter is built over mList with an empty view and a click handler, and bindListView then
 * connects it to the swipe refresh. initData starts the first refresh with refreshList(true).
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.os.Bundle
import android.view.LayoutInflater

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.data.bo.study.CouponBo
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.ui.activitys.study.pay.CouponAdapterItemConvert
import kotlinx.android.synthetic.main.fragment_my_coupon_list_layout.*

class MyCouponListFragment : BaseListFragment<CouponBo, MyCouponViewModel>(), MyCouponMvpView {

    companion object {
        /**
         * This is the argument key that newInstance writes and initView reads.
         */
        val PARAM_PAGE = "param_page"

        fun newInstance(page: Int): MyCouponListFragment {
            val fragment = MyCouponListFragment()
            val bundle = Bundle()
            bundle.putInt(PARAM_PAGE, page)
            fragment.arguments = bundle
            return fragment
        }
    }

    // This stays 1 unless the arguments supply another value.
    private var mPage = 1
    private val mList = mutableListOf<CouponBo>()

    override fun providerVMClass(): Class<MyCouponViewModel> = MyCouponViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.fragment_my_coupon_list_layout

    override val page: Int
        get() = mPage

    override fun initView() {
        viewModel.mvpView = this
        // If there are no arguments or the key is missing, the page falls back to 1.
        mPage = arguments?.getInt(PARAM_PAGE, 1) ?: 1
        val adapter = recyclerView.setup(R.layout.adapter_multi_coupon_content_layout, mList) {
            setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.msv_empty_view_base, null))
            setItemConvert(CouponAdapterItemConvert())
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as CouponBo
                // Only a coupon with status 0 is usable. Tapping it opens MainActivity with 0 and
                // finishes the host activity. Any other status shows a toast with its statusText.
                if (item.status == 0) {
                    MainActivity.start(mActivity, 0)
                    activity?.finish()
                } else {
                    toast("此优惠券${item.statusText}")
                }
            }
        }
        // This connects the adapter and the swipe refresh to the base list's loading.
        bindListView(recyclerView, adapter, swipeRefreshLayout)
    }

    override fun initData() {
        refreshList(true)
    }
}
