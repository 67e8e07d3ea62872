/*
 * Binds the placeholder row shown when a study section has nothing to list. The course-empty type
 * gets a no-pending-courses message and a button to the main screen, guarded against taps within
 * 300 ms. Every other item, including null, gets the no-exercises message and no button.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.app.Activity
import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import dorvalix.util.ktx.ext.invisible
import dorvalix.util.ktx.ext.visible

/**
 * <pre>
 *     desc   : 学习页数据为空时候显示
 * </pre>
 */
class StudyEmptyConvert(activity: Activity, adapter: MultiAdapter<StudyMultiDataBo>?) :
    BaseStudyConvert(activity, adapter) {

    override fun convert(helper: BaseViewHolder, item: StudyMultiDataBo?) {
        val tvEmptyBtn = helper.getView<TextView>(R.id.tvEmptyBtn)
        val tvEmptyText = helper.getView<TextView>(R.id.tvEmptyText)
        if (item != null && StudyMultiDataBo.TYPE_COURSE_EMPTY == item.itemType) {
            tvEmptyText.text = "当前没有待上课程！"
            tvEmptyBtn.visible()
            // 两次点击间隔小于 delayMs 时不响应
            val delayMs = 300L
            // The last accepted tap time is kept in the view tag, and a missing tag counts as 0,
            // so the first tap opens MainActivity and a tap within 300 ms of it is only logged.
            tvEmptyBtn.setOnClickListener {
                val lastClick = tvEmptyBtn.getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClick is Long && delayMs <= System.currentTimeMillis() - lastClick) {
                    tvEmptyBtn.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    MainActivity.start(mActivity)
                } else {
                    Log.d(
                        "View.onClick",
                        "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒"
                    )
                }
            }
        } else {
            tvEmptyText.text = "暂无补充练习"
            tvEmptyBtn.invisible()
            // The listener is cleared because a recycled holder may still carry the one set for
            // the course-empty case.
            tvEmptyBtn.setOnClickListener(null)
        }
    }

}
