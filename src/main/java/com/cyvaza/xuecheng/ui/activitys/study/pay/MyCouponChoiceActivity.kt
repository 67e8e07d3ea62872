/*
 * Shows a refreshable list of coupons for one product and returns the chosen coupon to the calling
 * activity. The start method passes the product id under productIdKey and launches with
 * requestCode. initView reads that id back, and the view model fetches coupons by reading it
 * through getProductId. Tapping a coupon with status 0, or the header's no-coupon entry, sets
 * RESULT_OK with that coupon (or null) under resultKey and closes the screen.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.data.bo.study.CouponBo
import kotlinx.android.synthetic.main.activity_my_coupon_choice_layout.*
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.utils.onClick

/**
 * @desc 选择优惠券
 */
class MyCouponChoiceActivity :
    BaseListActivity<CouponBo, MyCouponViewChoiceModel>(),MyCouponChoiceMvpView
{
    companion object
    {
        private var requestCode = 1004
        fun getRequestCode(): Int
        {
            return requestCode
        }

        private var resultKey = "request_coupon"
        fun getResultKey(): String
        {
            return resultKey
        }

        private var productIdKey = "productId"
        fun getProductIdKey(): String
        {
            return productIdKey
        }

        // The caller should match getRequestCode() in onActivityResult and read the coupon from
        // the result intent under getResultKey().
        fun start(context: Activity, productId: Long?)
        {
            val intent = Intent(context, MyCouponChoiceActivity::class.java)
            intent.putExtra(getProductIdKey(), productId)
            context.startActivityForResult(intent, getRequestCode())
        }
    }

    var mProductId: Long? = null

    var mList: MutableList<CouponBo> = mutableListOf()

    override fun getContentLayoutId(): Int
    {
        return R.layout.activity_my_coupon_choice_layout
    }

    override fun initView()
    {
        // Falls back to 0 when the extra is absent, so mProductId is not null after this
        // assignment.
        mProductId = intent.getLongExtra(productIdKey, 0)

        val adapter = recyclerView.setup<CouponBo>(
            R.layout.adapter_multi_coupon_content_layout, mList
        )
        {
            // This header row lets the user leave without a coupon, which returns RESULT_OK with a
            // null coupon.
            val view = LayoutInflater.from(this@MyCouponChoiceActivity).inflate(
                R.layout.adapter_multi_coupon_no_use_title_layout, null
            )
            val tvNoUse = view.findViewById<TextView>(R.id.noUseCouponTv)
            tvNoUse.onClick(300L) {
                showToast("不使用优惠券")
                setCouponResult(null)
                finish()
            }
            setHeaderView(view)
            setItemConvert(CouponAdapterItemConvert())
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as CouponBo
                // Only coupons with status 0 can be picked; any other status only shows a toast
                // and keeps the screen open.
                if (item.status == 0)
                {
                    setCouponResult(item)
                    finish()
                }
                else
                {
                    showToast("此优惠券已使用")
                }

            }
        }

        val emptyView = LayoutInflater.from(this).inflate(
            R.layout.layout_adapter_empty_view, null, false
        )
        // The adapter shows this view when the loaded list is empty.
        adapter.setEmptyView(emptyView)

        bindListView(
            recyclerView, adapter,
            swipeRefreshLayout
        )
    }

    override fun initData(savedInstanceState: Bundle?)
    {
        refreshList(true)
    }

    // The caller receives RESULT_OK with the coupon, or null, stored under resultKey.
    private fun setCouponResult(item: CouponBo?)
    {
        Intent(this, MyCouponChoiceActivity::class.java)
        intent.putExtra(resultKey, item)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun providerVMClass(): Class<MyCouponViewChoiceModel>
    {
        return MyCouponViewChoiceModel::class.java
    }

    override fun getProductId(): Long?
    {
        return this.mProductId
    }

}
