package com.cyvaza.xuecheng.ui.activitys.fragments.home

import android.content.Context
import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.ui.activitys.mine.ChoiceAreaSingleDialog

/**
 * 首页选择地区：the area wheel of ChoiceAreaSingleDialog, starting at the saved area; the chosen
 * area is saved in GradeAreaChoiceSp before the listener hears of it.
 */
class ChoiceAreaDialog(context: Context) {

    var onItemChoiceListener: OnItemChoiceListener? = null

    private val mDialog = ChoiceAreaSingleDialog(GradeAreaChoiceSp.areaInfoBo?.code, context).apply {
        onItemChoiceListener = object : ChoiceAreaSingleDialog.OnItemChoiceListener {
            override fun onItemChoice(data: AreaInfoBo?) {
                GradeAreaChoiceSp.areaInfoBo = data
                this@ChoiceAreaDialog.onItemChoiceListener?.onItemChoice(data)
            }
        }
    }

    fun show() = mDialog.show()

    interface OnItemChoiceListener {
        fun onItemChoice(data: AreaInfoBo?)
    }
}
