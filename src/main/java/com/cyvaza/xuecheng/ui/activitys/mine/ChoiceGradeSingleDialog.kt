/*
 * A bottom-sheet dialog that lets the user pick one grade on a wheel, with the grade passed in
 * preselected. On creation it gives the wheel an empty adapter. It then fills the wheel from the
 * cached grade list, or fetches the list over the network when the cache is empty, showing the
 * result and saving it to the cache. Confirm passes the item under the wheel to the listener and
 * dismisses the dialog.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.content.Context
import android.util.Log
import android.widget.TextView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.manager.JsonDataManager
import timber.log.Timber

class ChoiceGradeSingleDialog(private var mGrade: Int?, context: Context) : BaseBottomDialog(context) {

    var mAdapter: GradeWheelAdapter? = null
    var onItemChoiceListener: OnItemChoiceListener? = null
    interface OnItemChoiceListener {
        fun onItemChoice(data: GradeInfoBo?)
    }

    init {
        var data = mutableListOf<GradeInfoBo>()
        // Placeholder so the wheel has an adapter before data arrives; mAdapter stays null until
        // setData runs, so confirming before then reports null.
        findViewById<WheelView>(R.id.gradeWheelView).adapter = GradeWheelAdapter(data)
        getCacheData()
        findViewById<WheelView>(R.id.gradeWheelView).isCyclic = false
        val confirmBtn = findViewById<TextView>(R.id.confirmBtn)
        confirmBtn.setOnClickListener {
            // ignore clicks that follow the previous one within 300 ms
            val tag = confirmBtn.getTag(R.id.view_quick_click_tag) ?: 0L
            // The tag defaults to 0L, so the first click always passes. For example, after an
            // accepted click at t, a click at t+200 is ignored and does not move the stamp, while
            // a click at t+300 is accepted.
            if (tag is Long && 300L <= System.currentTimeMillis() - tag) {
                confirmBtn.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // currentItem is an index into the list held by mAdapter.
                onItemChoiceListener?.onItemChoice(mAdapter?.getItem(findViewById<WheelView>(R.id.gradeWheelView).currentItem))
                dismiss()
            } else {
                Log.d(
                    "View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e " + 300L + " \u6beb\u79d2"
                )
            }
        }
    }

    override fun getTopLeftRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    }

    override fun getTopRightRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_choice_grade_single_layout
    }

    fun getCacheData() {
        val gradeList = JsonDataManager.getCacheGradeList()
        // A null or empty cache triggers the network fetch instead.
        if (gradeList.isNullOrEmpty()) {
            getGradeData()
        } else {
            setData(gradeList.toMutableList())
        }
    }

    fun getGradeData() {
        HttpRequest<HttpResult<HttpListBo<GradeInfoBo>>>().apply {
            loader {
                RetrofitClient.getStudyApi().getGradeAll()
            }
            start {
                Timber.d("start()")
            }
            onSuccess {
                Timber.d("onSuccess() - it = ${it.data}")
                // The list is shown first and then cached, so later calls to getCacheData skip the
                // request.
                setData(it.data.list)
                JsonDataManager.saveGradeData(it.data.list)
            }
            onComplete {
                Timber.d("onComplete()")
            }
            onError { code, msg ->
                Timber.d("onError() - i = $code, s = $msg")
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Returns the index of the first item whose grade equals gradNum, and 0 when gradNum or list
     * is null or nothing matches. For example, grades [7, 8, 9] with gradNum 8 give 1.
     */
    private fun getPosition(gradNum: Int?, list: MutableList<GradeInfoBo>?): Int {
        list ?: return 0
        val data = list.find {
            val num = it.grade
            gradNum != null && gradNum == num
        }
        if (data != null) {
            return list.indexOf(data)
        }
        return 0
    }

    private fun setData(list: MutableList<GradeInfoBo>?) {
        // A null or empty list leaves the current adapter and mAdapter as they were.
        if (list.isNullOrEmpty()) {
            return
        }
        mAdapter = GradeWheelAdapter(list)
        findViewById<WheelView>(R.id.gradeWheelView).adapter = mAdapter
        // The adapter is set before currentItem so that the index refers to the new list.
        findViewById<WheelView>(R.id.gradeWheelView).currentItem = getPosition(mGrade, list)
    }

    inner class GradeWheelAdapter(list: MutableList<GradeInfoBo>?) : WheelAdapter<GradeInfoBo> {
        /**
         * The items are copied into a list the adapter owns, so later changes to the caller's list
         * do not reach the wheel.
         */
        var mList = mutableListOf<GradeInfoBo>()
        init {
            if (!list.isNullOrEmpty()) {
                mList.addAll(list)
            }
        }

        override fun getItemsCount(): Int {
            return mList.size
        }

        override fun getItem(index: Int): GradeInfoBo {
            return mList[index]
        }

        override fun indexOf(o: GradeInfoBo?): Int {
            return mList.indexOf(o)
        }

    }
}
