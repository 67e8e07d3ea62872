/*
 * Binds a course row, returning early when there is no item or no course data. Otherwise it wires
 * a debounced row click to the course detail page and fills in the title, time and prices, showing
 * the discount views only for discounted courses. It also lists the teachers horizontally, opening
 * a teacher's url in the browser on click, and hands the whole course to the status label view.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home.convert

import android.app.Activity
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity
import com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherItemRoundAdapter
import com.cyvaza.xuecheng.ui.widget.UnionStatusLabelTextView

class CourseConvert(activity: Activity, adapter: MultiAdapter<HomeSubjectMultiItem>?) :
    BaseConvert(activity, adapter) {

    override fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem?) {
        if (null == item) return
        val mCourseInfoBo: CourseInfoBo = item.mCourseInfoBo?: return
        val view = helper.getView<LinearLayout>(R.id.gradeLessonLayout)
        // A click arriving within this many milliseconds of the last accepted one is ignored.
        val delayMs = 300L // 需要拦截时间
        view.setOnClickListener(View.OnClickListener { v ->
            // 防连点
            val curTime = v.getTag(R.id.view_quick_click_tag) ?: 0L
            // An unset tag defaults to 0L, so the first click passes; a tag that is not a Long
            // yields null and blocks every click.
            val timeLong = curTime as? Long
            // Example: last accepted click at 1000 ms and a new one at 1200 ms gives 300 > 200, so
            // it is dropped; one at 1400 ms goes through.
            if(timeLong == null || delayMs > System.currentTimeMillis() - timeLong) {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒")
                return@OnClickListener
            }
            // The timestamp is stored on the view itself, so it survives rebinds.
            v.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            CourseDetailActivity.start(
                mActivity,
                mCourseInfoBo.productId,
                mCourseInfoBo.detailUrl
            )
        })

        helper.setText(R.id.lessonTitleTextView, mCourseInfoBo.statusTitle)
        helper.setText(R.id.lessonLearnDateTextView, mCourseInfoBo.lessonTimeDesc)
        if (mCourseInfoBo.isDiscount) {
            helper.setVisible(R.id.lessonMarkTextView, true)
            helper.setVisible(R.id.costPriceTextView, true)
        } else {
            helper.setVisible(R.id.lessonMarkTextView, false)
            helper.setVisible(R.id.costPriceTextView, false)
        }
        // The original price text is set even when its views are hidden.
        helper.setText(R.id.costPriceTextView, mCourseInfoBo.originalPriceTextSymbol)
        helper.setText(R.id.lessonRealValueTextView, mCourseInfoBo.currentPriceText)
        // Despite the variable name, this fetches costPriceTextView, the original price, which
        // gets struck through.
        val lessonRealValueTextView =
            helper.getView<TextView>(R.id.costPriceTextView)
        val paint = lessonRealValueTextView.paint
        // Assigning flags replaces all paint flags and clears anti-aliasing, which the next line
        // turns back on.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        paint.isAntiAlias = true
        // 教职工
        val humanRecyclerView = helper.getView<RecyclerView>(R.id.humanRecyclerView)
        // A new layout manager and teacher adapter are created on every bind.
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        humanRecyclerView.layoutManager = layoutManager
        val adapter = TeacherItemRoundAdapter(mCourseInfoBo.teachers)
        humanRecyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // A position without an item does nothing.
            if (null != item) {
                BrowserActivity.start(view.context, item.url)
            }
        }
        // 标签
        val statusLabelTextView = helper.getView<UnionStatusLabelTextView>(R.id.statusLabelTextView)
        statusLabelTextView.showProductTag(mCourseInfoBo)
    }

}
