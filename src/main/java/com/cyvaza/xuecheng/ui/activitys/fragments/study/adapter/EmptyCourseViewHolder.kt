/*
 * Placeholder row that pairs with a single lesson. Its init fills in the empty-state text and
 * button label and makes the button open MainActivity. Clicks within 300 ms of the last accepted
 * one are dropped, and that accepted click's time is kept in a view tag.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.ui.activitys.MainActivity

import dorvalix.util.ktx.ext.visible

class EmptyCourseViewHolder(view: View) : BaseCourseViewHolder(view) {

    /**
     * These lookups are nullable, so each setup step below is skipped if the layout lacks that id.
     */
    val tvEmptyText: TextView? = view.findViewById(R.id.tvText)
    val tvEmptyGoto: TextView? = view.findViewById(R.id.tvGoto)
    val ivEmpty: ImageView? = view.findViewById(R.id.ivEmpty)


    init {
        ivEmpty?.visible()
        tvEmptyText?.text = "最近没有课程了"
        tvEmptyGoto?.text = "去选课"

        tvEmptyGoto?.let { gotoView ->
            val delayMs = 300L
            gotoView.setOnClickListener {
                // 防止连续点击：两次点击间隔需不小于 delayMs
                val lastClick = gotoView.getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClick is Long && delayMs <= System.currentTimeMillis() - lastClick) {
                    gotoView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    MainActivity.start(gotoView.context!!, 0)
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒")
                }
            }
        }
    }


}
