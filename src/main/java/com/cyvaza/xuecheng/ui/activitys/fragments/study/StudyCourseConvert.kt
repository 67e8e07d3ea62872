/*
 * Binds one course card in the study list from the item's course info. It fills in the title,
 * status, lesson time, prices and a horizontal row of teacher avatars. Tapping the card opens the
 * course detail screen through a 300 ms repeat-tap guard, and tapping a teacher opens that
 * teacher's URL in the in-app browser.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.app.Activity
import android.graphics.Paint
import android.text.TextPaint
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity
import com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherItemRoundAdapter

class StudyCourseConvert(activity: Activity, adapter: MultiAdapter<StudyMultiDataBo>?) :
    BaseStudyConvert(activity, adapter) {

    override fun convert(helper: BaseViewHolder, item: StudyMultiDataBo?) {
        // When the item has no course info nothing is bound, so a recycled holder keeps whatever
        // its previous bind left on screen.
        item?.mCourseInfoBo?.let { data ->
            val gradeLessonLayout = helper.getView<LinearLayout>(R.id.gradeLessonLayout)
            // 两次点击间隔小于 delayMs 时不响应
            val delayMs = 300L
            gradeLessonLayout.setOnClickListener {
                // The tag holds the time of the last accepted tap, and a missing tag counts as 0,
                // so the first tap always passes. For example, if a tap is accepted at t=1000, a
                // tap at 1200 is ignored (200 < 300) and a tap at 1300 opens the detail. A tag
                // that is not a Long blocks every tap.
                val lastClick = gradeLessonLayout.getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClick is Long && delayMs <= System.currentTimeMillis() - lastClick) {
                    gradeLessonLayout.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    CourseDetailActivity.start(mActivity, data.productId, data.detailUrl)
                } else {
                    Log.d(
                        "View.onClick",
                        "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒"
                    )
                }
            }
            //title
            helper.setText(R.id.subjectNameTextView, data.name)
            helper.setText(R.id.lessonTitleTextView, data.statusTitle)

            helper.setText(R.id.lessonLearnDateTextView, data.lessonTimeDesc)
            //设置价格
            if (data.isDiscount_2) {
                // The discount tag and the original price are shown or hidden as a pair, only for
                // discounted courses.
                helper.setVisible(R.id.discountTagImage, true)
                helper.setVisible(R.id.costPriceTextView, true)
            } else {
                helper.setVisible(R.id.discountTagImage, false)
                helper.setVisible(R.id.costPriceTextView, false)
            }
            // Both price texts are set whatever the discount state, so visibility alone decides
            // whether the original price appears.
            helper.setText(
                R.id.costPriceTextView,
                data.originalPriceTextSymbol
            )
            helper.setText(
                R.id.lessonRealValueTextView,
                data.currentPriceText
            )
            val costPriceTextView = helper.getView<TextView>(R.id.costPriceTextView)
            //设置中划线并加清晰
            val paint: TextPaint = costPriceTextView.paint
            // Assigning flags replaces every other paint flag, which is why anti-aliasing is
            // switched back on in the next line.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
            //老师列表
            val recyclerView = helper.getView<RecyclerView>(R.id.humanRecyclerView)
            // A new horizontal layout manager and teacher adapter are created on every bind, so
            // the row shows this item's teachers and not a recycled holder's.
            val linearLayoutManager =
                LinearLayoutManager(mActivity)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            recyclerView.layoutManager = linearLayoutManager
            val teacherItemRoundAdapter =
                com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherItemRoundAdapter(data.teachers)
            recyclerView.adapter = teacherItemRoundAdapter
            teacherItemRoundAdapter.setOnItemClickListener { _, view, position ->
                val bo: TeacherInfoBo? = teacherItemRoundAdapter.getItem(position)
                bo?.let {
                    BrowserActivity.start(view.context, it.url)
                }
            }
        }
    }

}
