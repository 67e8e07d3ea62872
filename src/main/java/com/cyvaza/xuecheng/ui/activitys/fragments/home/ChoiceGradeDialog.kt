/*
 * Shows a centered dialog that downloads every grade, groups the grades by type into header and
 * content rows for GradeMultiAdapter, and marks the grade stored in GradeAreaChoiceSp as selected.
 * onCreate sets up the list and starts the request. A successful response is shown and cached. A
 * failed response shows an empty list whose empty view retries on click. Picking a grade checks
 * isHasCourse, then notifies onItemChoiceListener and saves the pick only if the grade changed,
 * and finally dismisses. Dismissing redraws the list from the cache so the selection mark follows
 * the stored grade.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp

import unnamed.GradeDataCache
import com.cyvaza.xuecheng.dsl.HttpRequest
import unnamed.ListUtils
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.common.utils.AppUtils
import unnamed.ToastUtils

class ChoiceGradeDialog(context: Context): BaseBottomDialog(context) {

    val mActivity: Context = context

    init {
        // The `!!` throws if the dialog has no window.
        window!!.setGravity(Gravity.CENTER)
    }

    override fun getRadius(): Int {
        return AppUtils.getDimen(R.dimen.spacing_8)
    }

    override fun getLeftMargin(): Int {
        return AppUtils.getDimen(R.dimen.spacing_20)
    }

    override fun getRightMargin(): Int {
        return AppUtils.getDimen(R.dimen.spacing_20)
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_choice_grade_layout
    }

    /**
     * After closing, the list is rebuilt from the cached grades so the selection flags match the
     * stored grade. If the cache is empty, the previous adapter is kept.
     */
    override fun dismiss() {
        super.dismiss()

        val list = GradeDataCache.getList()
        if(ListUtils.isNotEmpty(list)) setData(list)
    }

    /**
     * This does not read GradeDataCache; it always goes to the network.
     */
    fun getCacheData() {
        getGradeData()
    }

    fun getGradeData() {
        val dz = HttpRequest<HttpListBo<GradeInfoBo>>().apply {
            start = { RetrofitClient.getStudyApi().getGradeAll() }
            onComplete   = { Logger.log("start()") }
            // The list is cached only on success, and dismiss reads that cache.
            onSuccess = { Logger.log("onSuccess() - it = ${it.data}"); setData(it.data.list); GradeDataCache.saveList(it.data.list) }
            // An empty list still goes through setData, so the adapter shows the tappable retry
            // view.
            onError   = { i, s ->

                setData(emptyList())

                ToastUtils.show(this@ChoiceGradeDialog.context, s.toString())
                Logger.log("onError() - i = $i, s = $s")
            }
            onFinally = { Logger.log("onComplete()") }
        }
        dz.request(null, true, R.string.progress_loading, false)
    }

    /**
     * 选择数据
     */
    var onItemChoiceListener: OnItemChoiceListener?  = null
    interface OnItemChoiceListener {
        fun onItemChoice(b: GradeInfoBo?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<RecyclerView>(R.id.gradeRecyclerView).layoutManager =
            LinearLayoutManager(context)

        getCacheData()
    }

    private fun setData(list: List<GradeInfoBo>?) {
        if(list == null) return
        val selectInfo = GradeAreaChoiceSp.gradeInfoBo

        val gId = selectInfo?.id
        // Flags are reset only when the stored id is positive; otherwise each item keeps its
        // current isSelected value.
        if(gId != null && gId > 0) {
            for(item in list) {
                item.isSelected = item.id == gId
            }
        }

        // groupBy keeps keys in first-seen order. Types A, B, A give: header A, content [both A
        // items], header B, content [B item].
        val temp = list.groupBy { it.typeStr }
        val data = mutableListOf<ChoiceGradeMultiItem>()
        for(str in temp.keys) {
            data.add(ChoiceGradeMultiItem(GradeMultiAdapter.titleType, str, null))
            data.add(ChoiceGradeMultiItem(GradeMultiAdapter.contentType, "", arrayListOf<GradeInfoBo>().apply { temp[str]?.let { addAll(it) } }))
        }

        val adapter = GradeMultiAdapter(data, context)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_adapter_empty_view, null).apply {
            findViewById<TextView>(R.id.tvEmptyText).text = "空空如也，点击重试"
        }
        adapter.setEmptyView(emptyView)
        findViewById<RecyclerView>(R.id.gradeRecyclerView).adapter = adapter

        emptyView.setOnClickListener {
            // 300 毫秒内的重复点击不处理
            val lastClickTime = emptyView.getTag(R.id.view_quick_click_tag) ?: 0L
            // A missing tag defaults to 0L, so the first tap always passes. A tap 200 ms after the
            // last accepted one is ignored because 200 < 300.
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                emptyView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                getGradeData()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        adapter.setOnItemChoiceListener(object : OnItemChoiceListener {
            override fun onItemChoice(b: GradeInfoBo?) {
                judgeHasCourse(b)
            }
        })
    }

    /**
     * 判断是否有课程
     */
    private fun judgeHasCourse(b: GradeInfoBo?) {
        // A grade without courses shows a toast and leaves the dialog open. A null grade goes on
        // to onChoice, which logs and dismisses.
        if (b != null && !b.isHasCourse) {
            ToastUtils.show(mActivity, "该年级暂时没有开课")
            return
        }

        onChoice(b)
    }

    private fun onChoice(b: GradeInfoBo?) {
        if (b != null) {
            val oldGrade = GradeAreaChoiceSp.grade
            // Picking the grade that is already stored skips both the callback and the save; the
            // dialog still closes.
            if(oldGrade != b?.grade) {
                onItemChoiceListener?.onItemChoice(b)
                GradeAreaChoiceSp.gradeInfoBo = b
            }
        } else {
            Logger.log("ChoiceGradeDialog - onChoice() data is null")
        }
        dismiss()
    }
}
