/*
 * Page states a screen can switch to: loading, content, empty with an optional tip and icon, or
 * error.
 */
package com.cyvaza.xuecheng.common.base

interface BaseMvpView {
    /**
     * 显示loading
     */
    fun showLoadingView()

    fun showContentView()

    fun showEmptyView()

    fun showEmptyView(emptyTipText: String)

    fun showEmptyView(icon: Int, emptyTipText: String)

    fun showErrorView()
}
