/*
 * Base for home fragments that keep a course-type filter id and reload when the empty or error
 * page of mMultiStateView is tapped. Subclasses supply againLoadData for those retries and can
 * override onRefreshForTypeFilterId. setTypeFilterId stores the id, then refreshes if the fragment
 * is attached or otherwise calls anywayLoad. getTypeFilterId hands the stored id back through
 * HomeSubjectMvpView.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import android.os.Bundle
import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLazyFragment
import com.cyvaza.xuecheng.common.widget.MultiStateView
import timber.log.Timber

abstract class BaseHomeFragment : BaseLazyFragment<HomeSubjectMvpView, HomeSubjectViewModel>(), HomeSubjectMvpView {
    override fun providerVMClass(): Class<HomeSubjectViewModel>? = HomeSubjectViewModel::class.java

    /**
     * Null until setTypeFilterIdOnly or setTypeFilterId runs.
     */
    private var mTypeFilterId: Long? = null

    abstract fun againLoadData()

    override fun doLoadData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMultiStateView?.emptyView?.let { emptyView ->
            emptyView.setOnClickListener {
                // A missing tag counts as 0L, so the first tap always passes. For example, taps at
                // 1000 and 1200 ms differ by 200, which is under 300, so the second tap is
                // dropped.
                val lastClickTime = emptyView.getTag(R.id.view_quick_click_tag) ?: 0L

                // ignore clicks repeated within 300 ms
                if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                    emptyView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    againLoadData()
                    return@setOnClickListener
                }
                // Also reached when the tag holds something other than a Long.
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${300L} 毫秒")
            }
        }

        mMultiStateView?.errorView?.let { errorView ->
            errorView.setOnClickListener {
                val lastClickTime = errorView.getTag(R.id.view_quick_click_tag) ?: 0L

                // ignore clicks repeated within 300 ms
                if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                    errorView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    againLoadData()
                    return@setOnClickListener
                }
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${300L} 毫秒")
            }
        }


        Timber.d("mTypeFilterId = $mTypeFilterId")

    }


    /**
     * 只做保存，在合适时刷新数据
     */
    fun setTypeFilterIdOnly(typeFilterId: Long) {
        mTypeFilterId = typeFilterId
    }

    /**
     * 设置课程类别筛选ID，并刷新数据
     */
    fun setTypeFilterId(typeFilterId: Long) {
        setTypeFilterIdOnly(typeFilterId)
        Timber.d("typeFilterId = $typeFilterId")
        // Only an attached fragment refreshes now; a detached one goes through anywayLoad instead.
        if (this.isAdded) {
            onRefreshForTypeFilterId()
        } else {
            anywayLoad()
            Timber.d("未添加到activity，不执行刷新操作")
        }
    }


    /**
     * Stays null if no filter was ever set.
     */
    override fun getTypeFilterId(): Long? {
        return mTypeFilterId
    }

    /**
     * 复写该方法并添加逻辑，在设置类别筛选ID后，已适合刷新时进行刷新操作
     */
    open fun onRefreshForTypeFilterId() {
        Timber.d("onRefreshForTypeFilterId() - 选择课程类别，刷新数据")
    }
}
