/*
 * Shows a bottom dialog with a non-cyclic wheel of areas and reports the picked area when confirm
 * is tapped. Construction fills the wheel from the shared AreaCache list. When that list is null
 * or empty, it instead fires a network request whose result is also written back to the cache.
 * setData is where the wheel gets a real adapter and scrolls to the area matching the code passed
 * in. Callers set onItemChoiceListener before confirm is tapped, and the dialog dismisses itself
 * after notifying.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.ViewIds
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.ext.clickDelay
import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.utils.AreaCache
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.common.utils.AppUtils

class ChoiceAreaSingleDialog(
    code: Long?,
    context: Context
) : BaseBottomDialog(context) {
    /**
     * Code of the area to preselect; only setData reads it, so it applies whether the list came
     * from the cache or the network.
     */
    private var mCode: Long? = code

    /**
     * Stays null until setData runs with a non-empty list, because the placeholder adapter created
     * in init is never stored here; a confirm before that passes null to the listener.
     */
    var mAdapter: GradeWheelAdapter? = null

    init {
        val list = mutableListOf<AreaInfoBo>()
        // Gives the wheel an empty adapter before data exists; getCacheData below may replace it
        // at once from the cache, or later after the request succeeds.
        findViewById<WheelView>(ViewIds.gradeWheelView).adapter = GradeWheelAdapter(list)
        getCacheData()

        findViewById<WheelView>(ViewIds.gradeWheelView).setCyclic(false)
        findViewById<TextView>(ViewIds.confirmBtn).clickDelay {
            if (onItemChoiceListener != null) {
                // The wheel's current index is read at tap time, so the result reflects any
                // scrolling done after setData positioned it.
                onItemChoiceListener!!.onItemChosen(
                    mAdapter?.getItem(findViewById<WheelView>(ViewIds.gradeWheelView).currentItem)
                )
            }
            // Dismisses whether or not a listener is set.
            dismiss()
        }
    }

    override fun getContentLayout() = R.layout.dialog_choice_grade_single_layout

    var onItemChoiceListener: OnItemChoiceListener? = null

    inner class GradeWheelAdapter(list: List<AreaInfoBo>?) : WheelAdapter<AreaInfoBo> {
        private val items = mutableListOf<AreaInfoBo>()

        init {
            if (list != null && list.isNotEmpty()) {
                items.addAll(list)
            }
        }

        override fun getItemsCount() = items.size

        override fun getItem(index: Int) = items[index]
    }

    interface OnItemChoiceListener {
        fun onItemChosen(areaInfo: AreaInfoBo?)
    }

    // Index of the area whose code matches, or 0 when there is none
    private fun getPosition(code: Long?, list: List<AreaInfoBo>?): Int {
        var position = 0
        // find returns the first area with a matching code and indexOf gives that element's index,
        // e.g. codes 11, 22, 33 with code 22 give 1; a null code matches nothing and leaves 0.
        list?.also { items ->
            items.find {
                code != null && it.code == code
            }?.let {
                position = items.indexOf(it)
            }
        }
        return position
    }

    private fun setData(list: List<AreaInfoBo>?) {
        // A null or empty list leaves the current adapter, mAdapter and selection untouched.
        if (list.isNullOrEmpty()) {
            return
        }
        mAdapter = GradeWheelAdapter(list)
        findViewById<WheelView>(ViewIds.gradeWheelView).adapter = mAdapter
        findViewById<WheelView>(ViewIds.gradeWheelView).currentItem = getPosition(mCode, list)
    }

    fun getAreaData() {
        HttpRequest<HttpResult<List<AreaInfoBo>>>().run {
            start = {
                RetrofitClient.apiService.getAreaList()
            }
            onComplete = {
                Logger.d("start()")
            }
            // The wheel is filled before the list is cached; a null or empty result is still
            // cached, so the next getCacheData requests again.
            onSuccess = {
                Logger.d("onSuccess() - it = ${it.data}")
                setData(it.data)
                AreaCache.instance.list = it.data
            }
            onError = { code, message ->
                Logger.d("onError() - i = $code, s = $message")
            }
            onFinally = {
                Logger.d("onComplete()")
            }
            request(null, false, R.string.progress_loading, false)
        }
    }

    fun getCacheData() {
        // Any non-empty cached list is used without contacting the server.
        AreaCache.instance.list.let {
            if (it.isNullOrEmpty()) {
                getAreaData()
            } else {
                setData(it)
            }
        }
    }

    /**
     * Both top corners use the same spacing_14 dimension converted to pixels.
     */
    override fun getTopLeftRadius(): Int {
        return AppUtils.dimenToPx(R.dimen.spacing_14)
    }

    override fun getTopRightRadius(): Int {
        return AppUtils.dimenToPx(R.dimen.spacing_14)
    }
}
