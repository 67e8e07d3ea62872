/*
 * Chains up to three list dialogs, each opened from the previous one's choice, and reports the
 * result once through OnItemChoiceListener. choose shows one AlertDialog or, for an empty level,
 * runs its onEmpty callback instead, which is how a shorter path ends. For example, a province
 * whose list is empty reports (province, null, null) as soon as it is tapped.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.app.AlertDialog
import android.content.Context
import com.cyvaza.xuecheng.data.bo.study.AreaLevelBo

/**
 * Picks an area in three steps: province, then one of its cities, then one of that city's
 * districts. A level with no children ends the choice early with the rest left null.
 */
class ChioceAreaThreeDialog(private val context: Context) {

    interface OnItemChoiceListener {
        fun onItemChosen(mProvincialData: AreaLevelBo?, mMunicipalData: AreaLevelBo?, mCountyData: AreaLevelBo?)
    }

    private var areaList: List<AreaLevelBo> = emptyList()
    private var listener: OnItemChoiceListener? = null

    fun setAreaList(list: List<AreaLevelBo>?) {
        // Null is stored as an empty list, so show then opens nothing and reports nothing.
        areaList = list ?: emptyList()
    }

    fun setOnItemChoiceListener(listener: OnItemChoiceListener?) {
        this.listener = listener
    }

    fun show() {
        // The province step has no onEmpty, so an empty area list ends silently.
        choose("选择省份", areaList) { province ->
            choose("选择城市", province.list.orEmpty(), { listener?.onItemChosen(province, null, null) }) { city ->
                choose("选择区县", city.list.orEmpty(), { listener?.onItemChosen(province, city, null) }) { district ->
                    listener?.onItemChosen(province, city, district)
                }
            }
        }
    }

    /**
     * Cancel dismisses the dialog with no callback, so a cancelled step never reaches the
     * listener.
     */
    private fun choose(title: String, items: List<AreaLevelBo>, onEmpty: () -> Unit = {}, onChosen: (AreaLevelBo) -> Unit) {
        if (items.isEmpty()) {
            onEmpty()
            return
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setItems(items.map { it.name }.toTypedArray()) { _, which -> onChosen(items[which]) }
            .setNegativeButton("取消", null)
            .show()
    }
}
