/*
 * setCourseItemData binds one course row: the teacher avatars, title, status text, lesson time,
 * prices, and a tap that opens CourseDetailActivity with the course's product id and detail url.
 * Every view is set on each call, and both price branches set the visibility of the discount
 * views. A recycled holder therefore keeps nothing from its former course except on a null item.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageVerticalAdapter
import com.cyvaza.xuecheng.utils.drawDeleteLine
import com.cyvaza.xuecheng.utils.onClick
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

// Course row binding (R.layout.item_course), shared by the study page's popular courses
// (StudyItemConvert) and the found page's popular courses (FoundItemConvert).

/**
 * A null course leaves the row as last bound, since a recycled holder keeps its old views.
 */
fun setCourseItemData(helper: BaseViewHolder, item: CourseInfoBo?) {
    if (item == null) return
    val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
    val teacherAdapter = recyclerView.adapter
    // The teacher list adapter is created once per RecyclerView and afterwards only gets
    // new data.
    if (teacherAdapter !is TeacherHeadImageVerticalAdapter) {
        // bindToRecyclerView attaches the new adapter to the list, so the next bind of this holder
        // takes the setNewData branch.
        TeacherHeadImageVerticalAdapter(item.teachers).bindToRecyclerView(recyclerView)
    } else {
        teacherAdapter.setNewData(item.teachers)
    }
    helper.setText(R.id.tvCourseTitle, item.name)
    helper.setText(R.id.tvCourseStudents, item.statusTitle)
    helper.setText(R.id.tvAdmissionTime, item.lessonTimeDesc)
    val tvDiscounts = helper.getView<TextView>(R.id.tvDiscounts)
    val tvPriceOrigin = helper.getView<TextView>(R.id.tvPriceOrigin)
    val tvPrice = helper.getView<TextView>(R.id.tvPrice)
    // Discounted courses show the current price, plus the original price struck through
    // with a ¥ prefix; otherwise only the original price shows, without a prefix.
    if (item.isDiscount_2) {
        tvDiscounts.visible()
        tvPriceOrigin.visible()
        tvPrice.text = item.currentPriceText
        // The strike line is drawn on every discounted bind; in the other branch the view is gone.
        tvPriceOrigin.drawDeleteLine()
        tvPriceOrigin.text = "¥" + item.originalPriceText
    } else {
        tvPrice.text = item.originalPriceText
        tvPriceOrigin.gone()
        tvDiscounts.gone()
    }
    // Replaced on each bind, so the tap opens the course now shown.
    helper.itemView.onClick {
        CourseDetailActivity.start(it.context, item.productId, item.detailUrl)
    }
}
