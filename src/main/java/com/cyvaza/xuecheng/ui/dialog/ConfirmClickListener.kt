/*
 * Handles the bank dialog's confirm button, accepting a click only after interval ms have passed
 * since the last accepted one, which is kept as a Long timestamp in the view's tag.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.util.Log
import android.view.View
import android.widget.TextView
import com.cyvaza.xuecheng.R
import kotlinx.android.synthetic.main.dialog_choice_bank_layout.*

class ConfirmClickListener(
    private val view: View,
    private val interval: Long,
    private val dialog: ChoiceBankDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An absent tag reads as 0, so the first click passes; with 300, accepted at 1000, a click
        // at 1200 is dropped and the tag stays unchanged.
        val lastTag = view.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastTag is Long && interval <= System.currentTimeMillis() - lastTag) {
            view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val textView = view as TextView
            dialog.onItemChoiceListener?.onItemChoice(
                dialog.mAdapter?.getItem(
                    dialog.gradeWheelView.currentItem
                )
            )
            dialog.dismiss()
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
