/*
 * Binds a subject product card. Tapping the grade-lesson layout opens SubjectSumupActivity with
 * the subject id and title. The card shows the title, the lesson time and the current price, and
 * shows the struck-through original price only when isDiscount_2 is true. A horizontal avatar list
 * of teachers opens each teacher's url in the browser, and the product tag label is filled from
 * the same info object.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home.convert

import android.app.Activity
import android.graphics.Paint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.home.SubjectSumupActivity
import com.cyvaza.xuecheng.ui.activitys.study.teach.TeacherItemRoundAdapter
import com.cyvaza.xuecheng.ui.widget.UnionStatusLabelTextView
import com.cyvaza.xuecheng.utils.onClick

class SpecialConvert(
    activity: Activity,
    adapter: MultiAdapter<HomeSubjectMultiItem>?
) : BaseConvert(activity, adapter) {

    override fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem?) {
        // Returns without binding when either the item or its info is null, which leaves the views
        // as the previous row set them.
        val mSpecialInfoBo = (item ?: return).mSpecialInfoBo ?: return

        helper.getView<LinearLayout>(R.id.gradeLessonLayout).onClick(300) {
            SubjectSumupActivity.start(mActivity, mSpecialInfoBo.subjectId, mSpecialInfoBo.title)
        }

        helper.setText(R.id.lessonTitleTextView, mSpecialInfoBo.statusTitle)
        helper.setText(R.id.lessonLearnDateTextView, mSpecialInfoBo.lessonTimeDesc)

        // The two views are shown and hidden together. The original-price text below is set either
        // way, so it is ready if the view becomes visible.
        if (mSpecialInfoBo.isDiscount_2) {
            helper.setVisible(R.id.originalPriceTextView, true)
            helper.setVisible(R.id.costPriceTextView, true)
        } else {
            helper.setVisible(R.id.originalPriceTextView, false)
            helper.setVisible(R.id.costPriceTextView, false)
        }
        helper.setText(
            R.id.costPriceTextView, mSpecialInfoBo.originalPriceTextSymbol
        )
        helper.setText(
            R.id.lessonRealValueTextView, mSpecialInfoBo.currentPriceText
        )

        helper.getView<TextView>(R.id.costPriceTextView).apply {
            val tpOriginalMoney = paint
            // Assigning flags replaces all paint flags with strike-through alone, which is why
            // anti-aliasing is switched back on in the next line.
            tpOriginalMoney.flags = Paint.STRIKE_THRU_TEXT_FLAG // 设置删除线
            tpOriginalMoney.isAntiAlias = true
        }

        //头像列表
        val humanRecyclerView = helper.getView<RecyclerView>(R.id.humanRecyclerView)
        // A new layout manager and a new adapter are created on every bind, so the avatar list
        // always reflects this row's teachers.
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        humanRecyclerView.layoutManager = layoutManager
        val teacherAdapter = TeacherItemRoundAdapter(mSpecialInfoBo.teachers)
        humanRecyclerView.adapter = teacherAdapter
        teacherAdapter.setOnItemClickListener { _, view, position ->
            val teacher = teacherAdapter.getItem(position) ?: return@setOnItemClickListener
            BrowserActivity.start(view.context, teacher.url)
        }

        val lessonTagLabelTextView = helper.getView<UnionStatusLabelTextView>(R.id.lessonTagLabelTextView)
        lessonTagLabelTextView.showProductTag(mSpecialInfoBo)
    }
}
