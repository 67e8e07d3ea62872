/*
 * Binds one row of a refundable course order list in two passes: refund state, then course
 * details. The refund state pass looks up the item's position in the owning adapter's data to
 * decide whether a "can't refund" header sits above it. So setAdapter must be called with the
 * adapter holding the rows before any convert, or the lateinit mAdapter access throws. Expired
 * rows hide the checkbox, show an expiry label and use grey text. Other rows show a checkbox
 * reflecting isChecked. The details pass fills price, title, the optional material line and a
 * horizontal teacher list.
 */
package unnamed

import com.cyvaza.xuecheng.common.utils.AppUtils

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import com.cyvaza.xuecheng.data.bo.pay.RefundCourseOrderBo
import com.cyvaza.xuecheng.ui.activitys.mine.CommonTeacherAdapter

class RefundCourseOrderItemDelegate(val mActivity: Activity) : AdapterItemConvert<RefundCourseOrderBo> {

    lateinit var mAdapter: SimpleAdapter<RefundCourseOrderBo>

    fun setAdapter(adapter: SimpleAdapter<RefundCourseOrderBo>) {
        mAdapter = adapter
    }

    override fun convert(helper: BaseViewHolder, item: RefundCourseOrderBo) {
        bindRefundState(helper, item)
        bindCourseInfo(helper, item)
    }

    fun bindCourseInfo(helper: BaseViewHolder, item: RefundCourseOrderBo) {
        val coursePriceTv = helper.getView<TextView>(R.id.coursePriceTv)
        val courseNameTv = helper.getView<TextView>(R.id.courseNameTv)
        val speakerTeacherRecyclerView = helper.getView<RecyclerView>(R.id.speakerTeacherRecyclerView)
        val materialDataTv = helper.getView<TextView>(R.id.materialDataTv)

        val orderItem = item.orderItem
        coursePriceTv.text = orderItem?.payAmountText.toString()

        val product = item.product
        courseNameTv.text = product?.title.toString()

        val materialTitle = item.product?.materialTitle
        if (materialTitle.isNullOrEmpty()) {
            ViewUtils.hide(materialDataTv)
        } else {
            ViewUtils.show(materialDataTv)
        }
        materialDataTv.text = "配套资料：$materialTitle"

        val list = item.product?.mainTeacherDatas
        // A new horizontal layout manager and teacher adapter are created on every bind, replacing
        // whatever a recycled holder had.
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        speakerTeacherRecyclerView.layoutManager = layoutManager
        speakerTeacherRecyclerView.adapter = CommonTeacherAdapter(list)

        // The teacher list shows only when the product has teachers.
        if (ListUtils.isEmpty(list)) {
            ViewUtils.hide(speakerTeacherRecyclerView)
        } else {
            ViewUtils.show(speakerTeacherRecyclerView)
        }

    }

    fun bindRefundState(helper: BaseViewHolder, item: RefundCourseOrderBo) {
        // indexOf matches by equality and returns the first match, so duplicate equal items all
        // get the first one's position. An item not in the data returns early and leaves every
        // state view as the last bind left it.
        val position = mAdapter.data.indexOf(item)
        if (position < 0) {
            return
        }

        val cantRefundTv = helper.getView<TextView>(R.id.cantRefundTv)
        val contentLayout = helper.getView<RelativeLayout>(R.id.contentLayout)
        val expireTv = helper.getView<TextView>(R.id.expireTv)
        val refundCheckIv = helper.getView<ImageView>(R.id.refundCheckIv)
        val courseNameTv = helper.getView<TextView>(R.id.courseNameTv)
        val coursePriceSymbolTv = helper.getView<TextView>(R.id.coursePriceSymbolTv)
        val coursePriceTv = helper.getView<TextView>(R.id.coursePriceTv)

        val textColor: Int
        // textColor stores a color resource id, resolved at the end for both the price and its
        // symbol. The course name color is set separately in each branch.
        if (item.isExpired) {
            ViewUtils.show(expireTv)
            ViewUtils.hide(refundCheckIv)
            textColor = R.color.color9A9FB5
            courseNameTv.setTextColor(AppUtils.getColor(R.color.color9A9FB5))
        } else {
            ViewUtils.hide(expireTv)
            ViewUtils.show(refundCheckIv)
            textColor = R.color.colorFF6260
            courseNameTv.setTextColor(AppUtils.getColor(R.color.color3E4558))
        }
        coursePriceTv.setTextColor(AppUtils.getColor(textColor))
        coursePriceSymbolTv.setTextColor(AppUtils.getColor(textColor))

        // the "can't refund" header is shown above the first expired item
        if (position == 0) {
            if (item.isExpired) {
                ViewUtils.show(cantRefundTv)
            } else {
                ViewUtils.hide(cantRefundTv)
            }
        } else {
            // The header marks the switch from refundable to expired rows: with isExpired flags
            // [false, false, true, true] only index 2 shows it. A list starting with an expired
            // item shows it at index 0 instead.
            val bo = mAdapter.data[position - 1]
            if (item.isExpired != bo.isExpired && item.isExpired) {
                ViewUtils.show(cantRefundTv)
            } else {
                ViewUtils.hide(cantRefundTv)
            }
        }

        val params = contentLayout.layoutParams as LinearLayout.LayoutParams
        // The content top margin follows the header visibility just decided: spacing_14 with the
        // header and spacing_6 without.
        val dimenRes: Int = if (ViewUtils.isVisible(cantRefundTv)) {
            R.dimen.spacing_14
        } else {
            R.dimen.spacing_6
        }

        params.topMargin = AppUtils.getDimen(dimenRes)
        contentLayout.layoutParams = params
        refundCheckIv.setImageResource(if (item.isChecked) R.drawable.order_checkbox_y else R.drawable.order_checkbox_n)
    }

}
