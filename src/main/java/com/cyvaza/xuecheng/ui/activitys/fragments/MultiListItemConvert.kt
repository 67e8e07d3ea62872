/*
 * Binds MultiListItem rows; only title rows are handled here, so subclasses must bind all other
 * types.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import com.cyvaza.xuecheng.utils.onClick
import dorvalix.util.ktx.ext.invisible
import dorvalix.util.ktx.ext.visible

open class MultiListItemConvert<T : MultiListItem> : AdapterItemConvert<T> {
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        // Rows of other types are left unbound by this class.
        when(item.type) {
            MultiListItem.TYPE_TITLE -> convertTitle(helper, item)
        }
    }

    protected open fun convertTitle(helper: BaseViewHolder, item: MultiListItem) {
        helper.setText(R.id.tv_title, item.title)
        helper.getView<View>(R.id.tv_more).apply {
            // The click handler is set again on every bind, so a recycled view calls the current
            // item's callback. A null moreClick makes the tap do nothing.
            if (item.hasMore) {
                visible()
                (this as TextView).text = item.moreText
                onClick {
                    item.moreClick?.invoke()
                }
            } else {
                // Invisible rather than gone keeps the header layout the same size.
                invisible()
            }
        }
    }

}
