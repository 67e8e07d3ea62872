/*
 * Bottom dialog with a fixed non-cyclic wheel of two gender entries, coded 1 and 2, that
 * preselects the entry matching the gender passed in. Confirm hands the current entry to
 * onItemChoiceListener and dismisses the dialog, using the same 300 ms debounce as the area
 * dialog. The adapter is local and filled before use, so the listener always receives a non-null
 * entry.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.content.Context
import android.util.Log
import com.contrarywind.adapter.WheelAdapter
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.home.GenderInfoBo
import kotlinx.android.synthetic.main.dialog_choice_grade_single_layout.*

class ChoiceGenderSingleDialog(gender:Int?, context : Context) : BaseBottomDialog(context) {

    var onItemChoiceListener : OnItemChoiceListener? = null
    init {
        val mList : MutableList<GenderInfoBo> = ArrayList()
        mList.add(GenderInfoBo("男", 1))
        mList.add(GenderInfoBo("女", 2))
        val mAdapter = GradeWheelAdapter(mList)
        gradeWheelView.adapter = mAdapter
        gradeWheelView.isCyclic = false

        // Gender 2 selects index 1; null or any value other than 1 or 2 selects index 0.
        gradeWheelView.currentItem = getPosition(gender, mList)

        confirmBtn.setOnClickListener {
            // ignore clicks that come less than 300 ms after the last handled one
            val lastClick = confirmBtn.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClick is Long && 300L <= System.currentTimeMillis() - lastClick) {
                confirmBtn.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                onItemChoiceListener?.onItemChoice(mAdapter.getItem(gradeWheelView.currentItem))
                dismiss()
            } else {
                Log.d("View.onClick", "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e " + 300L + " \u6beb\u79d2")
            }
        }
    }


    override fun getContentLayout(): Int = R.layout.dialog_choice_grade_single_layout
    override fun getTopLeftRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    override fun getTopRightRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)


    // Returns the index of the first entry whose gender code equals the given one, or 0 when
    // gender is null or nothing matches.
    private fun getPosition(gender: Int?, list: List<GenderInfoBo>):Int {
        var item:GenderInfoBo? = null
        for(i in list) {
            val g = i.gender
            if(gender != null && gender == g) {
                item = i
                break
            }
        }
        // Because let is inline, this return exits getPosition itself, not just the lambda.
        item?.let { bo ->
            return list.indexOf(bo)
        }

        return 0
    }

    // Copies the given list into its own mutable list; a null or empty list gives zero items.
    inner class GradeWheelAdapter(list : List<GenderInfoBo>?) : WheelAdapter<GenderInfoBo> {

        var mList : MutableList<GenderInfoBo> = ArrayList()

        init {
            if(list?.isNotEmpty() == true) {
                mList.addAll(list)
            }
        }

        override fun getItemsCount(): Int = mList.size
        override fun getItem(index: Int): GenderInfoBo = mList[index]
        override fun indexOf(o: GenderInfoBo?): Int = mList.indexOf(o)

    }

    // Unlike the area dialog's listener, this one takes a non-null entry, because the wheel is
    // never empty.
    interface OnItemChoiceListener {
        fun onItemChoice(data:GenderInfoBo)
    }
}
