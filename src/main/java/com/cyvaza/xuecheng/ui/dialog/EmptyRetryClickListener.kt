/*
 * Reloads the bank list when the empty view is clicked, using the same tag-timestamp throttle as
 * the confirm button.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R

class EmptyRetryClickListener(
    private val view: View,
    private val interval: Long,
    private val dialog: ChoiceBankDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An absent tag counts as 0, so the first click always reloads.
        val lastTag = view.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastTag is Long && interval <= System.currentTimeMillis() - lastTag) {
            view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            dialog.getBankData()
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
