package com.cyvaza.xuecheng.ui.activitys.mine

import android.content.Context
import android.util.Log
import com.contrarywind.adapter.WheelAdapter
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.manager.JsonDataManager
import kotlinx.android.synthetic.main.dialog_choice_grade_single_layout.*
import timber.log.Timber

class ChoiceAreaSingleDialog(code:Long?, context : Context) : BaseBottomDialog(context) {

    var onItemChoiceListener : OnItemChoiceListener? = null

    var mAdapter : GradeWheelAdapter? = null

    private var mCode:Long? = null

    init {
        this.mCode = code
        val mList : MutableList<AreaInfoBo> = ArrayList()
        // Starts with an empty adapter and leaves mAdapter null, so a confirm before data arrives
        // reports a null item.
        gradeWheelView.adapter = GradeWheelAdapter(mList)

        getCacheData()
        gradeWheelView.isCyclic = false

        // Throttles confirm through a timestamp tag: with the default 0L the first click always
        // passes, and a click 299 ms after the last handled one is dropped.
        confirmBtn.setOnClickListener {
            // ignore clicks that come less than 300 ms after the last handled one
            val lastClick = confirmBtn.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClick is Long && 300L <= System.currentTimeMillis() - lastClick) {
                confirmBtn.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                onItemChoiceListener?.onItemChoice(mAdapter?.getItem(gradeWheelView.currentItem))
                dismiss()
            } else {
                Log.d("View.onClick", "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e " + 300L + " \u6beb\u79d2")
            }
        }
    }

    override fun getContentLayout(): Int = R.layout.dialog_choice_grade_single_layout
    override fun getTopLeftRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    override fun getTopRightRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)


    /**
     * Uses the cached area list when it has items; a null or empty cache falls back to a network
     * load.
     */
    fun getCacheData() {
        val cacheAreaList = JsonDataManager.getCacheAreaList()
        if(cacheAreaList == null || cacheAreaList.isEmpty()) {
            getAreaData()
        } else {
            setData(cacheAreaList)
        }
    }


    fun getAreaData() {
        HttpRequest<HttpResult<List<AreaInfoBo>>>().let { request ->
            request.loader { RetrofitClient.getCommonApi().getAreaAll() }
            request.start { Timber.d("start()") }
            request.onSuccess {
                Timber.d("onSuccess() - it = ${it.data}")
                // Shows the result before caching it, and an empty or null result changes neither
                // the wheel nor mAdapter.
                setData(it.data)
                JsonDataManager.saveAreaData(it.data)
            }
            request.onComplete { Timber.d("onComplete()") }
            request.onError { i, s ->
                Timber.d("onError() - i = $i, s = $s")
            }
            request.request(null, false, R.string.progress_loading, false)
        }
    }

    /**
     * Returns the index of the first area whose code equals the given code; a null code, null list
     * or no match gives 0.
     */
    private fun getPosition(code: Long?, list: List<AreaInfoBo>?):Int {
        if(list != null) {
            var item:AreaInfoBo? = null
            for(i in list) {
                val c = i.code
                if(code != null && code == c) {
                    item = i
                    break
                }
            }
            if(item != null) {
                return list.indexOf(item)
            } else {
                return 0
            }
        }
        return 0
    }

    private fun setData(list:List<AreaInfoBo>?) {
        if(list == null || list.isEmpty()) {
            return
        }
        // Replaces both adapter and selection, so confirm reads from the same list the wheel
        // shows.
        mAdapter = GradeWheelAdapter(list)
        gradeWheelView.adapter = mAdapter
        gradeWheelView.currentItem = getPosition(mCode, list)
    }

    inner class GradeWheelAdapter(list : List<AreaInfoBo>?) : WheelAdapter<AreaInfoBo> {

        /**
         * Copies the given items, so later changes to the caller's list don't reach the wheel.
         */
        var mList : MutableList<AreaInfoBo> = ArrayList()
        init {
            if(list?.isNotEmpty() == true) {
                mList.addAll(list)
            }
        }

        override fun getItemsCount(): Int = mList.size
        override fun getItem(index: Int): AreaInfoBo = mList[index]
        override fun indexOf(o: AreaInfoBo?): Int = mList.indexOf(o)

    }

    interface OnItemChoiceListener {
        fun onItemChoice(data:AreaInfoBo?)
    }
}
