/*
 * Loads one course's feedback through ClassFeedbackViewModel and exposes the course id as
 * productId through ClassFeedbackMvpView. initData shows the loading view and starts the request.
 * observeData then switches to the content on success or to the error view on failure.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.utils.onClick
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

/**
 * 课堂反馈: the teacher's feedback on a course's lessons (from the study report list); the full
 * feedback page opens in the browser.
 */
class ClassFeedbackActivity : BaseVMActivity<ClassFeedbackMvpView, ClassFeedbackViewModel>(), ClassFeedbackMvpView {

    companion object {
        private const val EXTRA_PRODUCT_ID = "productId"

        fun start(context: Context, productId: Long) {
            context.startActivity(Intent(context, ClassFeedbackActivity::class.java).putExtra(EXTRA_PRODUCT_ID, productId))
        }
    }

    /**
     * With no extra the id reads as 0, so it is never null.
     */
    override val productId: Long?
        get() = intent.getLongExtra(EXTRA_PRODUCT_ID, 0)

    override fun getContentLayoutId(): Int = R.layout.activity_class_feedback_layout

    override fun initView() {
        setTitle("课堂反馈")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The loading view stays until one of the two observers below fires.
        showLoadingView()
        getViewModel().getStudyReportFeedbackData()
    }

    override fun observeData() {
        super.observeData()
        getViewModel().feedbackSuccess.observe(this, Observer { feedback ->
            showContentView()
            findViewById<TextView>(R.id.tvContent).text = feedback.content
            val tvGoto = findViewById<TextView>(R.id.tvGoto)
            val url = feedback.url
            // The link row is hidden when the url is null or empty.
            if (url.isNullOrEmpty()) {
                tvGoto.gone()
            } else {
                tvGoto.visible()
                // Set on every success, so each success replaces the previous handler with one for
                // the newest url.
                tvGoto.onClick { BrowserActivity.start(this, url) }
            }
        })
        getViewModel().feedbackError.observe(this, Observer {
            // The error value itself is not used.
            showErrorView()
        })
    }

    override fun providerVMClass(): Class<ClassFeedbackViewModel> = ClassFeedbackViewModel::class.java
}
