package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.cyvaza.xuecheng.common.base.BaseActivity

/**
 * Plain stand-in for the lesson playback (recorded classroom replay) screen, which is missing from this tree and needs
 * services that can't run here; it only shows what it was opened for.
 */
class LessonPlayBackActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, lessonId: Long) {
            val intent = Intent(context, LessonPlayBackActivity::class.java)
            intent.putExtra("lessonId", lessonId)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "直播回放 ${intent.getLongExtra("lessonId", 0)}"
        })
    }
}
