/*
 * Binds one course order row in a list from a CourseOrderBo, filling the title, teacher strip,
 * material line, payment state, action button, express state and product tag. convert is the entry
 * point and delegates the teacher strip and express line to private helpers. It hides the tips and
 * action button first, so a recycled row starts clean, then the payStatus branch shows again what
 * applies. The action button routes by the payStatus read at bind time: to the pay method dialog,
 * to the order details screen or to MainActivity. A successful payment in the dialog dismisses it
 * and opens the purchase success screen with the order id.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.ui.activitys.study.pay.BuyCourseSuccessedActivity
import com.cyvaza.xuecheng.ui.activitys.study.pay.PayMethodChoiceDialog
import com.cyvaza.xuecheng.ui.widget.UnionStatusLabelTextView
import com.cyvaza.xuecheng.utils.isNotNullOrEmpty

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

/**
 * mContext is the Activity used as the context for the teacher list layout manager, the pay dialog
 * and every screen started from a row.
 */
class MyOrderAdapterItemConvert(val mPage: Int, val mContext: Activity) :
    AdapterItemConvert<CourseOrderBo> {


    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

    }

    override fun convert(helper: BaseViewHolder, item: CourseOrderBo) {
        val payStateTv = helper.getView<TextView>(R.id.payStateTv)
        val materialDataTv = helper.getView<TextView>(R.id.materialDataTv)
        // The tips and the button are hidden before the status branch so a reused row does not
        // keep them from an earlier order; only the matching branches show them again.
        val payTipsTv = helper.getView<TextView>(R.id.payTipsTv).apply { gone() }
        val payBtn = helper.getView<TextView>(R.id.payBtn).apply { gone() }
        val accountPayableTv = helper.getView<TextView>(R.id.accountPayableTv)

        val productBo = item.product

        helper.setText(R.id.lessonTitleTextView, productBo?.title)
        setSpeakerTeacher(helper, item)

        val materialTitle = item.materialTitle
        if (materialTitle.isNullOrEmpty()) {
            materialDataTv.gone()
        } else {
            materialDataTv.visible()
        }

        // The text is set whether the view is shown or not, so a hidden view still holds the
        // latest title.
        materialDataTv.text = "配套资料：$materialTitle"

        val payStatus = item.payStatus
        // Status 0 uses the payable amount string with a red state colour, status 1 the paid
        // amount string, and status 2 the payable string again; other values change none of these
        // views.
        when (payStatus) {
            //订单状态: 0~未支付, 1~已支付
            0 -> {
                payStateTv.setText(R.string.pay_state_0)
                payStateTv.setTextColor(AppUtils.getColor(R.color.colorFF6260))

                payTipsTv.visible()
                payTipsTv.text = item.unPayText

                payBtn.visible()
                payBtn.setText(R.string.pay_now_btn_txt)

                accountPayableTv.text =
                    AppUtils.getString(R.string.account_payable_title_txt, item.payAmountText)
            }
            1 -> {
                payStateTv.setText(R.string.pay_state_1)
                payStateTv.setTextColor(AppUtils.getColor(R.color.color8C96AB))

                accountPayableTv.text =
                    AppUtils.getString(R.string.account_payed_title_txt, item.payAmountText)

                // A paid order that still needs an address reuses the button as an address action,
                // and its click opens the order details screen.
                if (item.isNeedSetAddressData()) {
                    payBtn.visible()
                    payBtn.setText(R.string.set_address_stats_btn_txt)
                } else {
                    payBtn.gone()
                    // The text is cleared as well as hidden, so no earlier label stays on a reused
                    // view.
                    payBtn.text = ""
                }
            }
            2 -> {
                payStateTv.setText(R.string.pay_state_2)
                payStateTv.setTextColor(AppUtils.getColor(R.color.color8C96AB))

                payBtn.visible()
                payBtn.setText(R.string.selection_class_btn_txt)

                accountPayableTv.text =
                    AppUtils.getString(R.string.account_payable_title_txt, item.payAmountText)
            }
        }

        // A new listener replaces the old one on each bind, so it always refers to this row's
        // item.
        payBtn.setOnClickListener(object : View.OnClickListener {
            private val delayMs = 300L

            override fun onClick(view: View) {
                // A view that has never been clicked has no tag, so the default 0L lets the first
                // click through; the tag then holds the time of the last accepted click. Example:
                // clicks at 1000 ms and 1200 ms are 200 ms apart, which is under 300, so the
                // second click is dropped and logged.
                val tag: Any? = view.getTag(R.id.view_quick_click_tag) ?: 0L
                if (tag is Long && delayMs <= System.currentTimeMillis() - tag) {
                    view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

                    val textView = view as TextView
                    val courseInfoBo = item.product

                    // payStatus was captured when the row was bound, so a click follows the state
                    // the row displays.
                    when (payStatus) {
                        0 -> {
                            showPayMethodChoiceDialog(courseInfoBo, item)
                        }
                        1 -> {
                            if (item.isNeedSetAddressData()) {
                                startCourseOrderDetailsActivity(item)
                            }
                        }
                        2 -> {
                            MainActivity.start(mContext)
                        }
                    }
                } else {
                    Log.d(
                        "View.onClick",
                        "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒"
                    )
                }
            }
        })

        // Runs after the status branch and reads payStatus again on its own.
        setExpressStateData(helper, item)

        val statusLabelTextView =
            helper.getView<UnionStatusLabelTextView>(R.id.statusLabelTextView)
        statusLabelTextView.showProductTag(item.product)
    }

    private fun setSpeakerTeacher(helper: BaseViewHolder, item: CourseOrderBo) {
        val mainTeacherDatas = item.product?.mainTeacherDatas
        val mainTeacherLayout = helper.getView<FrameLayout>(R.id.speakerTeacherLayout)
        val speakerTeacherRecyclerView =
            helper.getView<RecyclerView>(R.id.speakerTeacherRecyclerView)
        val coverIv = helper.getView<ImageView>(R.id.coverIv)
        // A new horizontal layout manager and adapter are created on every bind, so a recycled row
        // never shows the previous order's teachers.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        speakerTeacherRecyclerView.layoutManager = layoutManager
        speakerTeacherRecyclerView.adapter = MainTeacherAdapter(mainTeacherDatas)

        // The adapter is set even when the list is null or empty; only the surrounding layout is
        // hidden then.
        if (mainTeacherDatas.isNotNullOrEmpty()) {
            mainTeacherLayout.visible()
        } else {
            mainTeacherLayout.gone()
        }

        // Tapping the cover opens the order details screen for any pay state.
        coverIv.setOnClickListener { startCourseOrderDetailsActivity(item) }
    }

    private fun startCourseOrderDetailsActivity(item: CourseOrderBo) {
        CourseOrderDetailsActivity.startFromOrder(mContext, item)
    }

    private fun setExpressStateData(helper: BaseViewHolder, item: CourseOrderBo) {
        val expressTv = helper.getView<TextView>(R.id.expressStateTv)
        val expressStatusText = item.getExpressStatusText()
        val payStatus = item.payStatus
        // White is only the default; the view is hidden in every case that keeps it.
        var textColor = R.color.white
        if (payStatus == 1) {
            if (item.isHasExpressData) {
                expressTv.visible()
                // Among paid orders that have express data, shipped ones use the muted grey and
                // the rest use green.
                textColor = if (item.isShipped) R.color.color8C96AB else R.color.color26A77B
            } else {
                expressTv.gone()
            }
        } else {
            expressTv.gone()
        }
        expressTv.text = expressStatusText
        expressTv.setTextColor(AppUtils.getColor(textColor))
    }

    private fun showPayMethodChoiceDialog(
        courseInfoBo: CourseInfoBo?,
        courseOrderData: CourseOrderBo
    ) {
        val dialog = PayMethodChoiceDialog(mContext).apply {
            courseInfoData = courseInfoBo
            courseOrderBo = courseOrderData
            // The dialog reports success through this listener; it closes the dialog, then starts
            // the success screen with the order id and false.
            onPaySuccessListener = (object : PayMethodChoiceDialog.OnPaySuccessListener {
                override fun onPaySuccess() {
                    dismiss()
                    (BuyCourseSuccessedActivity.Companion).start(mContext, courseOrderBo?.orderId, false)
                }
            })
        }
        dialog.show()
    }
}
