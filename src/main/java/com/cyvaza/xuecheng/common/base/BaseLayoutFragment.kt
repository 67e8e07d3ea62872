/*
 * Base for fragments whose content sits in a shared root layout, optionally under a toolbar, with
 * a multi-state view for loading, empty and error pages. onCreateView inflates the root once and
 * nests the subclass's content layout in its container. onViewCreated then looks up the toolbar,
 * state view and container, and calls initView, observeData and initData in that order, but only
 * the first time. The built view is kept for the fragment's whole life, so the page-state and
 * setter methods always act on the same views.
 */
package com.cyvaza.xuecheng.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.widget.CustomToolbar
import com.cyvaza.xuecheng.common.widget.MultiStateView

abstract class BaseLayoutFragment : BaseFragment() {
    protected lateinit var contentView: View

    //不要有toolbar的时候无法取值
    var mToolbar: CustomToolbar? = null
    var mMultiStateView: MultiStateView? = null
    var mContainerLayout: FrameLayout? = null
    /**
     * Set after the first onViewCreated so the init calls are not repeated when the kept view is
     * attached again.
     */
    protected var isInitialized = false

    val toolbar: CustomToolbar?
        get() {
            return mToolbar;
        }

    val containerLayout: FrameLayout?
        get() {
            return mContainerLayout;
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built only on the first call; later calls return the same instance, so its
        // state survives view recreation.
        if (!::contentView.isInitialized) {
            contentView = inflater.inflate(getRootLayoutId(), container, false)
            val layoutId = getContentLayoutId()
            // A layout id of zero or less nests nothing, leaving the container empty.
            if (layoutId > 0) {
                val frameLayout: FrameLayout = contentView.findViewById(R.id.container_layout)
                val contentView = inflater.inflate(layoutId, frameLayout, false)
                contentView.background = fragmentBackground()
                frameLayout.addView(contentView)
            }
        }
        // The kept view may still be attached to the parent from the previous creation, and adding
        // a view that already has a parent throws, so it is detached first.
        val parent = contentView.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(contentView)
        }
        return contentView
    }

    open fun getRootLayoutId(): Int {
        return if (hasToolbar())
            R.layout.base_toolbar_container
        else
            R.layout.base_container
    }

    protected open fun hasToolbar(): Boolean {
        return false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isInitialized) {
            // findViewById returns null when the id is not in the inflated layout, which leaves
            // these fields null and turns the calls that use them into no-ops.
            mToolbar = getView()!!.findViewById<CustomToolbar>(R.id.toolbar)
            mMultiStateView = getView()!!.findViewById<MultiStateView>(R.id.multi_state_view)
            mContainerLayout = getView()!!.findViewById<FrameLayout>(R.id.container_layout)
            initView()
            observeData()
            initData()
            isInitialized = true
        }
    }

    fun setTitle(title: CharSequence) {
        mToolbar?.setTitle(title)
    }

    fun setTitle(@StringRes titleId: Int) {
        mToolbar?.setTitle(titleId)
    }

    protected abstract fun getContentLayoutId(): Int

    abstract fun initView()

    protected open fun observeData() {}

    abstract fun initData()

    override fun showLoadingView() {
        mMultiStateView?.showLoadingView()
    }

    override fun showContentView() {
        mMultiStateView?.showContentView()
    }

    override fun showEmptyView() {
        mMultiStateView?.showEmptyView()
    }

    override fun showEmptyView(emptyTipText: String) {
        mMultiStateView?.showEmptyView(emptyTipText)
    }

    override fun showEmptyView(icon: Int, emptyTipText: String) {
        mMultiStateView?.showEmptyView(icon, emptyTipText)
    }

    override fun showErrorView() {
        mMultiStateView?.showErrorView()
    }

    fun setBackgroundColor(color: Int) {
        mMultiStateView?.setBackgroundColor(color)
    }

    /**
     * Inflated with the state view as parent only for layout params, not attached; setEmptyView
     * places it.
     */
    fun setEmptyView(@LayoutRes layoutId: Int) {
        val emptyView = LayoutInflater.from(activity)
            .inflate(layoutId, mMultiStateView, false)
        mMultiStateView?.setEmptyView(emptyView)
    }

    fun setErrorView(@LayoutRes layoutId: Int) {
        val errorView = LayoutInflater.from(activity)
            .inflate(layoutId, mMultiStateView, false)
        mMultiStateView?.setErrorView(errorView)
    }

    fun setLoadingView(@LayoutRes layoutId: Int) {
        val loadingView = LayoutInflater.from(activity)
            .inflate(layoutId, mMultiStateView, false)
        mMultiStateView?.setLoadingView(loadingView)
    }
}
