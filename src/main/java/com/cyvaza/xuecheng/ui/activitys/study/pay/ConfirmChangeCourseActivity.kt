/*
 * Opens the change-course confirmation screen for one order and shows that order's id as its
 * number.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity

/**
 * 确认换课: the order ApplyChangeCourseActivity hands on once a reason and a course are chosen.
 */
class ConfirmChangeCourseActivity : BaseLayoutActivity() {

    companion object {
        /**
         * Private, so start is the only way to pass the id in.
         */
        private const val orderIdKey = "orderId"

        fun start(context: Context, orderId: Long) {
            val intent = Intent(context, ConfirmChangeCourseActivity::class.java)
            intent.putExtra(orderIdKey, orderId)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_confirm_change_course_layout

    override fun initView() {
        setTitle("确认换课")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Printed as a plain number, so a missing extra shows 0.
        findViewById<TextView>(R.id.orderNumberValueTv).text = intent.getLongExtra(orderIdKey, 0).toString()
    }
}
