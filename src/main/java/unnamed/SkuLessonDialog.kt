/*
 * Copies the lessons into its own list, then in init fills the count title and binds a
 * RecyclerView through the setup helper with one row layout. The two top corners get the
 * spacing_16 radius, and the layout comes from getContentLayout.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.study.LessonBo

/**
 * Bottom sheet listing the lessons (sku) bought in an order, one row per lesson: "第N课时" and its
 * title. A null list shows an empty sheet.
 */
class SkuLessonDialog(context: Context, lessons: List<LessonBo>?) : BaseBottomDialog(context) {

    /**
     * ArrayList(...) copies, so later changes to the caller's list don't reach the dialog; orEmpty
     * turns null into no rows.
     */
    private val mList: MutableList<LessonBo> = ArrayList(lessons.orEmpty())

    init {
        // A null or empty list reads "0个课时".
        findViewById<TextView>(R.id.messageTv).text = "${mList.size}个课时"
        findViewById<RecyclerView>(R.id.lessonRecyclerView).setup(R.layout.adapter_item_sku_lesson_layout, mList) {
            onConvert { helper: BaseViewHolder, item: LessonBo ->
                helper.setText(R.id.lessonClassHourTv, item.seqText)
                helper.setText(R.id.lessonClassNameTv, item.titleText)
            }
        }
    }

    override fun getTopLeftRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_16)

    override fun getTopRightRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_16)

    override fun getContentLayout(): Int = R.layout.dialog_sku_lesson_layout
}
