/*
 * Fragment base that calls doLoadData from every onResume after the base fragment's own resume
 * work. A page therefore loads when it first comes to the front and again each time it returns,
 * for example after another activity closes. anywayLoad is an empty hook for subclasses to
 * override.
 */
package com.cyvaza.xuecheng.common.base

/**
 * Fragment that loads its data when it is shown (resumed), not when it is created, so the pages
 * of a view pager load one by one as the user reaches them.
 */
abstract class BaseLazyFragment<MvpView : BaseMvpView, VM : BaseViewModel<MvpView>> : BaseVMFragment<MvpView, VM>() {

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a subclass that should load only once has to track that
        // itself.
        doLoadData()
    }

    /**
     * Loads the page's data; runs each time the fragment is shown.
     */
    abstract fun doLoadData()

    /**
     * Called when a load is wanted but the fragment is not attached; the next doLoadData loads.
     */
    open fun anywayLoad() {}
}
