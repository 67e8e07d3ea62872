/*
 * Shows the user's coupons in a RecyclerView with swipe-to-refresh, backed by MyCouponViewModel.
 * newInstance stores a page number in the arguments under pageParamKey, and initView reads it
 * back. initView also registers the fragment as the view model's mvpView and builds the adapter
 * over couponList. initData asks for a refresh with true. Tapping a coupon either opens the main
 * screen or shows a toast with its status text.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.data.bo.study.CouponBo
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.ui.activitys.mine.MyCouponViewModel
import kotlinx.android.synthetic.main.fragment_my_coupon_list_layout.*

class MyCouponListFragment : BaseListFragment<CouponBo, MyCouponViewModel>(), MyCouponMvpView {

    private var page = 1
    private val couponList: MutableList<CouponBo> = mutableListOf()

    override fun getPage(): Int {
        return page
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_coupon_list_layout
    }

    override fun initData() {
        refreshList(true);
    }

    override fun initView() {
        getViewModel().mvpView = this;

        arguments?.apply {
            // Without arguments or this key, page stays 1, its initial value; getPage returns
            // whatever is set here.
            page = getInt(pageParamKey, 1);
        }

        val adapter: SimpleAdapter<CouponBo> = AdapterFactory.create(recyclerView, R.layout.adapter_multi_coupon_content_layout, couponList) {
            emptyView = LayoutInflater.from(hostActivity)
                .inflate(R.layout.msv_empty_view_base,
                    null);
            itemDecoration = CouponItemDecoration();
            setOnItemClickListener { adapter, _, position ->
                (adapter.getItem(position) as CouponBo).apply {
                    if (status == 0){   // status 0 opens the main page and closes this screen
                        MainActivity.start(hostActivity, 0);
                        activity?.finish();
                    } else {
                        // Any status other than 0 leaves the screen open and shows a toast ending
                        // in the coupon's statusText.
                        ToastUtil.show(this@MyCouponListFragment, "此优惠券$statusText");
                    }
                }
            }
        };
        setupRecyclerView(recyclerView, adapter, swipeRefreshLayout);
    }

    override fun providerVMClass(): Class<MyCouponViewModel>? {
        return MyCouponViewModel::class.java;
    }

    companion object {

        private var pageParamKey = "param_page"

        fun getPageParamKey() = pageParamKey
        fun newInstance(page: Int): MyCouponListFragment = MyCouponListFragment().apply {
            arguments = Bundle().also { it.putInt(getPageParamKey(), page); }
        }
    }
}
