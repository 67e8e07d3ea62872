package com.cyvaza.xuecheng.ui.activitys.mine.cache

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.cyvaza.xuecheng.common.base.BaseActivity

/**
 * Plain stand-in for the cached courses screen, which is missing from this tree and needs
 * services that can't run here; it only shows what it was opened for.
 */
class CourseCacheActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CourseCacheActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "我的缓存"
        })
    }
}
