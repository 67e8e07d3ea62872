/*
 * Binds an after-class exercise row from the item's mHomeworkBo. The homework state sets the
 * status label, the deadline or score text, and the option text and colour. Tapping the row opens
 * the homework's workUrl in BrowserActivity, with fast repeat taps ignored. The row's background
 * is chosen from its position in the adapter's data (via index and getSize), so the rows are drawn
 * with first, middle and last shadow backgrounds.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.utils.setDrawableWithIntrinsicBounds
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible
import timber.log.Timber

/**
 * @des 课后练习
 */
class ExercisesConvert(activity: Activity, adapter: MultiAdapter<StudyMultiDataBo>?) :
    BaseStudyConvert(activity, adapter) {


    /**
     * 灰色
     */
    val colorGray = AppUtils.getColor(R.color.color8C96AB)

    /**
     * 主色
     */
    val colorMain = AppUtils.getColor(R.color.colorMain)

    /**
     * 是否显示右箭头
     */
    var mIsShowRightArrow = false

    /**
     * dataBo and its mHomeworkBo must both be non-null, or the `!!` throws.
     */
    override fun convert(helper: BaseViewHolder, dataBo: StudyMultiDataBo?) {
        val index = index(dataBo)
        Timber.d("index = $index")

        val mHomeworkBo = dataBo!!.mHomeworkBo!!

        val tvTitle1 = helper.getView<TextView>(R.id.tvTitle1)
        val tvTitle2 = helper.getView<TextView>(R.id.tvTitle2)
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val tvDeadlineTime = helper.getView<TextView>(R.id.tvDeadlineTime)
        val tvOption = helper.getView<TextView>(R.id.tvOption)


        // 是否显示右箭头
        val arrowId = if (mIsShowRightArrow) R.drawable.list_ic_arrow_gray else {
            // An arrowId of 0 leaves the option text with no right drawable. Only in that case is
            // the second title limited to one line.
            tvTitle2.maxLines = 1
            0
        }

        tvOption.setDrawableWithIntrinsicBounds(0, 0, arrowId, 0)

        // Only the first matching state is applied. If no state flag is true, the status, deadline
        // and option views keep their values from the holder's previous bind.
        if (mHomeworkBo.isCorrected) {
            tvStatus.gone()
            tvDeadlineTime.text = "得分：${mHomeworkBo.reviewScore}，错题${mHomeworkBo.wrongCount}题"
            tvOption.text = "点击查看"
            tvOption.setTextColor(colorMain)

        } else if (mHomeworkBo.isUnCorrect) {
            tvStatus.gone()
            tvDeadlineTime.text = "截止日期：${mHomeworkBo.deliveryTime_2}"
            tvOption.text = "等待批改"
            tvOption.setTextColor(colorGray)
            // Only this branch clears the option's click listener. The other branches leave any
            // existing listener in place.
            tvOption.setOnClickListener(null)

        } else if (mHomeworkBo.isUndo) {
            tvStatus.visible()
            tvStatus.text = "未做"
            tvDeadlineTime.text = "截止日期：${mHomeworkBo.deliveryTime_2}"
            tvOption.text = "点击做题"
            tvOption.setTextColor(colorMain)

        } else if (mHomeworkBo.isCutOff) {
            tvStatus.visible()
            tvStatus.text = "已截止"
            tvDeadlineTime.text = "截止日期：${mHomeworkBo.deliveryTime_2}"
            tvOption.text = "点击补做"
            tvOption.setTextColor(colorMain)
        }

        tvTitle1.text = mHomeworkBo.subject.name
        tvTitle2.text = mHomeworkBo.lesson.title

        val studyExerciseLayout = helper.getView<View>(R.id.studyExerciseLayout)
        studyExerciseLayout.apply {
            setOnClickListener {
                //防止连续快速点击
                val lastClickView = it.getTag(R.id.view_quick_click_tag) ?: 0L
                // Example: one tap is accepted at 1000 ms. A tap at 1200 ms is ignored, because
                // the gap is 200 ms, under 300 ms. A tap at 1350 ms is accepted. Ignored taps do
                // not update the tag, so the gap is always measured from the last accepted tap.
                if (lastClickView !is Long || 300L > System.currentTimeMillis() - lastClickView) {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                    return@setOnClickListener
                }
                //记录最近一次的单击事件
                it.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

                BrowserActivity.start(mActivity, mHomeworkBo.workUrl)

            }
        }

        // index and size count every row in the adapter, not only exercise rows. Example: with 5
        // items, size is 4. Index 0 gets the "up" background and index 3 gets "down". Indexes 1, 2
        // and 4, and -1 for an item that is not found, get "mid".
        val size = getSize() - 1
        if (size > 1) {
            when (index) {
                0 -> {
                    //第一个
                    studyExerciseLayout.setBackgroundResource(R.drawable.layer_list_shadow_up)
                }
                size - 1 -> {
                    //最后一个
                    studyExerciseLayout.setBackgroundResource(R.drawable.layer_list_shadow_down)
                }
                else -> {
                    studyExerciseLayout.setBackgroundResource(R.drawable.layer_list_shadow_mid)
                }
            }
        } else {
            // Used when the adapter holds 2 items or fewer.
            studyExerciseLayout.setBackgroundResource(R.drawable.layer_list_shadow)
        }
    }

}
