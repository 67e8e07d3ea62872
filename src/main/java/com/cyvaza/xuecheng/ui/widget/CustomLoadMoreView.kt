/*
 * Supplies the layout and the child view ids that the adapter library's load-more footer uses for
 * its loading, failed and finished states.
 */
package com.cyvaza.xuecheng.ui.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.cyvaza.xuecheng.R

class CustomLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int {
        return R.layout.custom_load_more_view_layout
    }

    override fun getLoadingViewId(): Int {
        return R.id.load_more_loading_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }
}
