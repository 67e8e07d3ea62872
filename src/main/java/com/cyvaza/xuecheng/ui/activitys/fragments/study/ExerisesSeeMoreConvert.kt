/*
 * Binds the "see more" row of the after-class exercises. A tap opens
 * AfterClassExerciseListActivity, and taps less than 300 ms after the last accepted tap are
 * ignored. The row's content does not depend on the item, which the code never reads.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo
import com.cyvaza.xuecheng.ui.activitys.study.exercise.AfterClassExerciseListActivity

/**
 * @des 课后练习查看更多
 */
class ExerisesSeeMoreConvert(activity: Activity, adapter: MultiAdapter<StudyMultiDataBo>?) :
    BaseStudyConvert(activity, adapter) {

    override fun convert(helper: BaseViewHolder, item: StudyMultiDataBo?) {


        helper.getView<FrameLayout>(R.id.exercisesSeeMoreLayout).apply {

            // Every bind replaces the previous listener. The last-click tag stays on the view, so
            // the tap time limit still holds after the row is bound again.
            setOnClickListener {
                //防止连续快速点击
                val lastClickView = it.getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClickView !is Long || 300L > System.currentTimeMillis() - lastClickView) {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                    return@setOnClickListener
                }
                //记录最近一次的单击事件
                it.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                //查看更多课后练习
                mActivity.startActivity(Intent(mActivity,
                    AfterClassExerciseListActivity::class.java))
            }
        }
    }

}
