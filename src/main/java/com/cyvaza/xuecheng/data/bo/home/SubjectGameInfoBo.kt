/*
 * Holds one process's task list and tracks which task index the home guide has reached.
 * getNextItem picks the next index, and getSpan turns an index into a one-time guide span,
 * recording in NewGuideSp that it was shown.
 */
package com.cyvaza.xuecheng.data.bo.home

import android.text.SpannableStringBuilder
import com.cyvaza.xuecheng.data.sp.NewGuideSp
import unnamed.HomeGuideSpanUtils

data class SubjectGameInfoBo(
    val processId: Long,
    val tasks: MutableList<SubjectGameTasksBo>
) {
    var currentItem: Int? = null

    var isRefreshData: Boolean = false // 可能刷新了数据，因此不能用公式进行 currentItem + 1 来处理了


    /**
     * Returns null after a refresh. With no currentItem, it picks the index before the first
     * status-1 task, so statuses [0,0,1] give 1, or null if none exists or that task is first.
     * Otherwise it steps to currentItem+1 while that index is in range and not status 1. The
     * result is not stored in currentItem.
     */
    fun getNextItem(): Int? {
        if (isRefreshData) return null
        if (currentItem == null) {
            // the item before the first task with status 1
            return tasks.firstOrNull { item -> item.status == 1 }?.let {
                val index = tasks.indexOf(it) - 1
                if (index < 0) {
                    null
                } else {
                    index
                }
            }
        } else {
            return (currentItem!! + 1).takeIf { item ->
                item < tasks.size && tasks[item].status != 1
            }
        }
    }

    /**
     * Type 1 and free type-2 tasks get their span only while the NewGuideSp flag allows, and the
     * flag is cleared first so each guide appears once.
     */
    fun getSpan(item: Int): SpannableStringBuilder? {
        return if (item < tasks.size) {
            val tempInfo = tasks[item]
            if (tempInfo.type == 1) {
                if (NewGuideSp.isCanShowTabHomeNewGuideItem0()) {
                    NewGuideSp.putCanNotShowTabHomeNewGuideItem0()
                    return HomeGuideSpanUtils.createTabHomeItem0Span()
                }
            } else if (tempInfo.type == 2) {
                if (tempInfo.isFreeCourse() && NewGuideSp.isCanShowTabHomeNewGuideItem1()) {
                    NewGuideSp.putCanNotShowTabHomeNewGuideItem1()
                    return HomeGuideSpanUtils.createTabHomeItem1Span()
                }
            }
            return null
        } else {
            null
        }
    }
}
