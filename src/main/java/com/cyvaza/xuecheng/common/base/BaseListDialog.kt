/*
 * Bottom dialog with rounded top corners that lists the subclass's adapter items inside a
 * multi-state view. onCreate sets the title, shows or hides the top spacer, attaches the adapter,
 * and makes taps on the error and empty pages call refreshData. A subclass reloads by overriding
 * refreshData and shows the outcome through the show...View methods.
 */
package com.cyvaza.xuecheng.common.base

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.common.utils.AppUtils
import kotlinx.android.synthetic.main.dialog_base_list_layout.*
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

abstract class BaseListDialog<T>(val mContext: Activity) : BaseBottomDialog(mContext) {
    abstract fun getAdapter(): BaseSimpleAdapter<T>

    /**
     * Both top corners use the same spacing_14 dimension in pixels.
     */
    override fun getTopLeftRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    }

    override fun getTopRightRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    }

    open fun refreshData() {

    }

    /** Called when a load ends; the list has no pull-to-refresh, the answer sets its state view. */
    open fun finishRefresh() {
    }


    open fun getTitleText(): String {
        return ""
    }

    open fun isShowSpaceView(): Boolean {
        return false
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_base_list_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confirmBuyTitleTv.text = getTitleText()
        if (isShowSpaceView()) {
            topSapceView.visible()
        } else {
            topSapceView.gone()
        }
        baseRecyclerView.setAdapter(getAdapter())
        // 距上次点击不足 300 毫秒时不触发
        val errorView = multiStateView.getErrorView()
        errorView.setOnClickListener {
            // The tag holds the last accepted tap time. With none stored it counts as 0, so the
            // first tap passes. Example: a tap at 1000 ms after one accepted at 800 ms is 200
            // apart, under 300, so it is dropped and the stored 800 stays.
            val lastClickTime = errorView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                errorView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                refreshData()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒")
            }
        }
        val emptyView = multiStateView.getEmptyView()
        // Same 300 ms guard as the error page, but with its own tag, so the two pages are timed
        // separately.
        emptyView.setOnClickListener {
            val lastClickTime = emptyView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                emptyView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                refreshData()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒")
            }
        }
    }

    fun showContentView() {
        multiStateView.showContentView()
    }

    fun showLoadingView() {
        multiStateView.showLoadingView()
    }

    fun showEmptyView() {
        // Always passes the default_page_empty drawable and the base_empty_text string.
        multiStateView.showEmptyView(R.drawable.default_page_empty, AppUtils.getString(R.string.base_empty_text))
    }

    fun showErrorView() {
        multiStateView.showErrorView()
    }

}
