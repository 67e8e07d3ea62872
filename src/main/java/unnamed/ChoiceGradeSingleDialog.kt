/*
 * A bottom dialog lets the user pick one grade from a wheel, with the grade passed in preselected.
 * On creation it loads grades from GradeCache, or from the network when the cache is null or
 * empty. setData then builds the adapter and moves the wheel to the matching item. Confirm passes
 * the wheel's current item to onItemChoiceListener and closes the dialog.
 */
package unnamed

import com.cyvaza.xuecheng.common.utils.AppUtils

import android.content.Context
import com.contrarywind.adapter.WheelAdapter
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import kotlinx.android.synthetic.main.dialog_choice_grade_single_layout.*

/**
 * 年级单选底部弹窗
 */
class ChoiceGradeSingleDialog(grade: Int?, context: Context) : BaseBottomDialog(context) {
    // Stays null until setData receives a non-empty list, so confirming before then reports null
    // to the listener.
    var mAdapter: GradeWheelAdapter? = null

    var onItemChoiceListener: OnItemChoiceListener? = null

    private var mGrade: Int? = grade

    init {
        // 先放一个空适配器，真正的数据在 setData 中设置
        gradeWheelView.adapter = GradeWheelAdapter(ArrayList())
        // Must run after the placeholder adapter is set, because a cache hit calls setData
        // immediately.
        getCacheData()
        gradeWheelView.setCyclic(false)

        confirmBtn.onQuickClick { _ ->
            onItemChoiceListener?.onItemChoice(mAdapter?.getItem(gradeWheelView.currentItem))
            dismiss()
        }
    }

    override fun getTopLeftRadius(): Int {
        return AppUtils.getDimenPixelSize(R.dimen.spacing_14)
    }

    override fun getTopRightRadius(): Int {
        return AppUtils.getDimenPixelSize(R.dimen.spacing_14)
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_choice_grade_single_layout
    }

    // 加载数据：有缓存用缓存，否则请求接口
    fun getCacheData() {
        val cacheData = GradeCache.getCacheData()
        if (cacheData.isNullOrEmpty()) {
            // On success the network result is also cached, so later dialogs skip the request.
            getGradeData()
        } else {
            setData(cacheData)
        }
    }

    fun getGradeData() {
        request<HttpListBo<GradeInfoBo>>(loadingMessageId = R.string.progress_loading) {
            onRequest { RetrofitClient.getApiService2().getGrades() }
            onStart { Logger.d("start()") }
            onSuccess {
                Logger.d("onSuccess() - it = ${it.data}")
                setData(it.data.list)

                // 做缓存
                GradeCache.setCacheData(it.data.list)
            }
            onComplete { Logger.d("onComplete()") }
            onError { i, s -> Logger.d("onError() - i = $i, s = $s") }
        }
    }

    private fun setData(list: List<GradeInfoBo>?) {
        // A null or empty list keeps the placeholder adapter and leaves mAdapter unchanged.
        if (list.isNullOrEmpty()) {
            return
        }

        mAdapter = GradeWheelAdapter(list)
        gradeWheelView.adapter = mAdapter
        gradeWheelView.setCurrentItem(getPosition(mGrade, list))
    }

    // Returns the index of the first item whose grade equals the given one, otherwise 0; e.g.
    // grades 7, 8, 9 with grade 8 give 1, while a null grade or grade 10 give 0.
    private fun getPosition(grade: Int?, list: List<GradeInfoBo>?): Int {
        if (list == null) {
            return 0
        }
        var bo: GradeInfoBo? = null
        for (gradeBo in list) {
            if (grade != null && grade == gradeBo.grade) {
                bo = gradeBo
                break
            }
        }
        return if (bo != null) {
            list.indexOf(bo)
        } else {
            0
        }
    }

    interface OnItemChoiceListener {
        fun onItemChoice(grade: GradeInfoBo?)
    }

    inner class GradeWheelAdapter(list: List<GradeInfoBo>?) : WheelAdapter<GradeInfoBo> {
        /**
         * Holds its own copy of the items, so a null or empty list gives a wheel with zero items.
         */
        private val grades: MutableList<GradeInfoBo> = mutableListOf()

        init {
            if (!list.isNullOrEmpty()) {
                grades.addAll(list)
            }
        }

        override fun getItemsCount(): Int {
            return grades.size
        }

        override fun getItem(index: Int): GradeInfoBo {
            return grades[index]
        }
    }
}
