/*
 * Shows a confirmation screen after a course is booked. The order id arrives as an intent extra
 * and is exposed through getOrderId, and the view model's order details fill a lesson list. The
 * same details also fill a header with the course title and teacher, and a footer with QR-code
 * tips. setData writes into views captured by createAdapter, so those fields stay null, and
 * updates are silently skipped, until initView has run. The first load and error-view taps go
 * through againLoadData (loading state, then request), while pull-to-refresh requests directly.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.ProductLesson
import com.cyvaza.xuecheng.ui.widget.TeacherWorkWxQrCodeLayout

import kotlinx.android.synthetic.main.activity_course_appointment_success_layout.*

import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.base.adapter.setup

class CourseAppointmentSuccessActivity :
    BaseVMActivity<CourseAppointmentSuccessMvpView, CourseAppointmentSuccessViewModel>(),
    CourseAppointmentSuccessMvpView {

    companion object {
        /**
         * start puts the extra under this key and initView reads it back, so both must see the
         * same value.
         */
        var orderIdKey = "orderId"

        fun start(context: Context, orderId: Long) {
            val intent = Intent(context, CourseAppointmentSuccessActivity::class.java)
            intent.putExtra(orderIdKey, orderId)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until initView runs, and from then on holds the extra or 0 when the extra is
     * absent.
     */
    private var orderId: Long? = null
    private var adapter: SimpleAdapter<ProductLesson>? = null
    private var courseTitleTv: TextView? = null
    private var teacherNameTv: TextView? = null
    private var qrCodeTipsContentTv: TextView? = null
    private var teacherWorkWxQrCodeLayout: TeacherWorkWxQrCodeLayout? = null

    override fun getContentLayoutId(): Int = R.layout.activity_course_appointment_success_layout

    override fun initView() {
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }
        createAdapter()
        toolbar?.addRightIconItem(
            R.drawable.nav_icon_close,
            View.OnClickListener { onBackPressed() }
        )
        // A missing extra gives 0, which getOrderId then hands out as if it were a real id.
        orderId = intent.getLongExtra(orderIdKey, 0)
        multiStateView?.errorView?.let { errorView ->
            errorView.setOnClickListener {
                // 300 毫秒内的连续点击不触发
                val lastClickTime = errorView.getTag(R.id.view_quick_click_tag) ?: 0L
                // Debounce example: with no tag yet, lastClickTime is 0L, so the first tap fires
                // because the current time minus 0 is far above 300. A second tap 120 ms later
                // gives 120 < 300 and is only logged.
                if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                    errorView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    againLoadData()
                } else {
                    Log.d(
                        "View.onClick",
                        "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + 300L + " 毫秒"
                    )
                }
            }
        }
        // Refresh skips showLoadingView, so the list stays visible under the spinner instead of
        // switching to the loading state.
        lessonSwipeRefreshLayout.setOnRefreshListener { requestCourseOrderDetails() }
        /**通知其他页面预约成功*/
        LiveEventBus.get<Boolean>("course_appointment_success").post(true)
    }

    override fun observeData() {
        super.observeData()
        // Both observers clear the refresh flag, because either result may answer a swipe-started
        // request.
        getViewModel().courseOrderDetailsSuccess.observe(this, Observer {
            lessonSwipeRefreshLayout.isRefreshing = false
            showContentView()
            setData(it)
        })
        getViewModel().courseOrderDetailsError.observe(this, Observer {
            lessonSwipeRefreshLayout.isRefreshing = false
            showErrorView()
        })
    }

    /**
     * Delegates to the footer widget, and does nothing if createAdapter has not yet inflated the
     * footer.
     */
    override fun saveQRCode() {
        teacherWorkWxQrCodeLayout?.saveQRCode()
    }

    override fun initData(savedInstanceState: Bundle?) {
        againLoadData()
    }

    /**
     * Fills the list and the header and footer views captured in createAdapter, and passes this
     * activity to the QR-code widget along with the WeChat info.
     */
    private fun setData(data: CourseOrderBo) {
        adapter?.setNewData(data.product?.lessons)
        courseTitleTv?.text = data.product?.title
        teacherNameTv?.text = "授课：${data.product?.teacherNameText}"
        qrCodeTipsContentTv?.text = data.qrCodeTipsContent
        teacherWorkWxQrCodeLayout?.setData(this, data.weChatInfo, data.qrCodeContent)
    }

    override fun providerVMClass(): Class<CourseAppointmentSuccessViewModel>? =
        CourseAppointmentSuccessViewModel::class.java

    override fun getOrderId(): Long? = orderId

    private fun againLoadData() {
        showLoadingView()
        requestCourseOrderDetails()
    }

    private fun createAdapter() {
        val data: ArrayList<ProductLesson> = arrayListOf()
        adapter = lessonRecyclerView.setup<ProductLesson>(
            layoutResId = R.layout.adapter_item_course_appointment_success_lesson_layout,
            data = data
        ) {
            onConvert { baseViewHolder: BaseViewHolder, lesson: ProductLesson ->
                lesson.apply {
                    // indexOf returns the first equal element, so two equal lessons would both get
                    // the position of the first one.
                    val position = this@setup.data.indexOf(lesson)
                    baseViewHolder.setText(
                        R.id.lessonTitleTv,
                        seq.toString() + "." + lesson.title
                    )
                    baseViewHolder.setText(
                        R.id.lessonDateTv,
                        lesson.teachingStartEndDateText
                    )
                    val lessonItemLayout: LinearLayout =
                        baseViewHolder.getView(R.id.lessonItemLayout)
                    val lessonContentLayout: RelativeLayout =
                        baseViewHolder.getView(R.id.lessonContentLayout)
                    // The cast requires the content layout's parent in the item layout to be a
                    // LinearLayout, otherwise binding throws.
                    val layoutParams =
                        lessonContentLayout.layoutParams as LinearLayout.LayoutParams
                    // Last-row check example: with 3 lessons, the third has position 2 and 2 + 1
                    // == 3, so it gets the bottom shadow and the larger 18 spacing. Rows 0 and 1
                    // get the middle shadow and 12 spacing.
                    if (position + 1 == this@setup.data.size) {
                        lessonItemLayout.setBackgroundResource(R.drawable.layer_list_shadow_down)
                        layoutParams.bottomMargin =
                            AppUtils.getDimensionPixelSize(R.dimen.spacing_18)
                    } else {
                        lessonItemLayout.setBackgroundResource(R.drawable.layer_list_shadow_mid)
                        layoutParams.bottomMargin =
                            AppUtils.getDimensionPixelSize(R.dimen.spacing_12)
                    }
                    // The params are set back so the changed bottom margin takes effect.
                    lessonContentLayout.layoutParams = layoutParams
                }
            }
        }
        //添加 头部 尾部
        val headerView: View = LayoutInflater.from(this)
            .inflate(R.layout.header_view_course_appointment_success_layout, null)
        // The header is inflated without a parent, and its text views are kept in fields so
        // setData can update them after each load.
        courseTitleTv = headerView.findViewById(R.id.courseTitleTv)
        teacherNameTv = headerView.findViewById(R.id.teacherNameTv)
        adapter?.setHeaderView(headerView)

        val footerView: View = LayoutInflater.from(this)
            .inflate(R.layout.footer_view_course_appointment_success_layout, null)
        // The footer views are kept in fields the same way, for setData and saveQRCode.
        qrCodeTipsContentTv = footerView.findViewById(R.id.qrCodeTipsContentTv)
        teacherWorkWxQrCodeLayout = footerView.findViewById(R.id.teacherWorkWxQrCodeLayout)
        adapter?.setFooterView(footerView)
    }

    private fun requestCourseOrderDetails() {
        getViewModel().getCourseOrderDetails()
    }

    /**
     * The toolbar close icon routes here, so closing behaves like the system back action.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
