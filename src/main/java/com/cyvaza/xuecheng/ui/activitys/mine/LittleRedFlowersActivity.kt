/*
 * Shows a screen with a back button, two links that open ExchangeRecordsDetailsActivity on its
 * exchange or expense page, and a grid of twenty placeholder text items. Nothing is loaded from
 * outside. Pull-to-refresh stops at once, and load-more ends at once. The grid uses four columns
 * on a tablet and two otherwise. Each item gets horizontal margins that depend on whether its
 * position is even or odd.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.utils.DeviceUtils
import com.cyvaza.xuecheng.ui.activitys.mine.mall.ExchangeRecordsDetailsActivity
import kotlinx.android.synthetic.main.activity_little_red_flowers.*

/**
 * 小红花
 */
class LittleRedFlowersActivity : BaseLayoutActivity() {

    companion object {
        /**
         * Opens this screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, LittleRedFlowersActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_little_red_flowers

    // There is no toolbar, so the layout's own backBtn is what closes the screen.
    override fun hasToolbar(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        backBtn.onClick(300) {
            finish()
        }
        myOrderTv.onClick(300) {
            (ExchangeRecordsDetailsActivity.Companion).start(this, ExchangeRecordsDetailsActivity.PAGE_EXCHANGE)
        }
        detailedTv.onClick(300) {
            (ExchangeRecordsDetailsActivity.Companion).start(this, ExchangeRecordsDetailsActivity.PAGE_EXPENSE)
        }
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner is turned off as soon as it appears, so a pull does not reload anything.
            swipeRefreshLayout.isRefreshing = false
        }
        val itemMargin = AppUtils.getDimensionPixelSize(R.dimen.space_4)
        // The twenty strings, "index0" to "index19", are all different, so indexOf in onConvert
        // finds each item's position.
        val list = mutableListOf<String>()
        for (i in 0..19) {
            list.add("index$i")
        }
        val gridNum = if (DeviceUtils.isTablet()) 4 else 2
        recyclerView.layoutManager = GridLayoutManager(this, gridNum)
        recyclerView.setup(R.layout.adapter_item_little_rad_flowers_layout, list) {
            // The position comes from data.indexOf(item) because the convert callback only
            // receives the helper and the item.
            onConvert { helper, item ->
                val index = data.indexOf(item)
                helper.getView<ConstraintLayout>(R.id.itemContentLayout).apply {
                    // Even positions keep the spacing on the right, odd ones on the left
                    with(layoutParams as LinearLayout.LayoutParams) {
                        // For example, index 4 gets leftMargin 0 and rightMargin itemMargin, while
                        // index 3 gets leftMargin itemMargin and rightMargin 0.
                        if (index % 2 == 0) {
                            leftMargin = 0
                            rightMargin = itemMargin
                        } else {
                            leftMargin = itemMargin
                            rightMargin = 0
                        }
                        // The edited params are assigned back to the view so that the new margins
                        // are applied.
                        layoutParams = this
                    }
                }
            }
            // Any load-more request is ended at once, so the twenty items are the whole list.
            setLoadMoreFun {
                loadMoreEnd()
            }
        }
    }
}
