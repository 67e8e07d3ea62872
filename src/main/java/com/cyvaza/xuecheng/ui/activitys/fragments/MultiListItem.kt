/*
 * Row model for multi-type adapters, where type is the adapter view type and contentType tags the
 * section that a title row heads.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import com.chad.library.adapter.base.entity.MultiItemEntity

open class MultiListItem(
    open val title: String? = null,
        open val hasMore: Boolean = false,
        open var moreText: String = "更多",
        open val type: Int,
        open val contentType: Int = -1,
        open val moreClick: (() -> Unit)? = null): MultiItemEntity
{
    companion object {
        /**
         * Must stay distinct from the other view types registered, such as 0 to 3 in
         * FoundFragment.
         */
        const val TYPE_TITLE = 4444
        /**
         * hasMore is derived from type: type 2 gives hasMore true with contentType 2, and the
         * default -1 gives hasMore false, which hides the more link.
         */
        fun createTitleItem(
            title: String,
            moreText: String = "更多",
            type: Int = -1,
            onMoreClick: (() -> Unit)? = null
        ): MultiListItem {
            return MultiListItem(
                title,
                type != -1,
                moreText,
                TYPE_TITLE,
                type,
                onMoreClick
            )
        }
    }

    override fun getItemType(): Int = type
}
