package com.cyvaza.xuecheng.ui.activitys.study.room

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.cyvaza.xuecheng.common.base.BaseActivity

/**
 * Plain stand-in for the live classroom (Agora video, RTM and IM room) screen, which is missing from this tree and needs
 * services that can't run here; it only shows what it was opened for.
 */
class StudyLiveRoomActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, lessonId: Long) {
            val intent = Intent(context, StudyLiveRoomActivity::class.java)
            intent.putExtra("lessonId", lessonId)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (context is Activity) context.startActivityForResult(intent, REQUEST_CODE) else context.startActivity(intent)
        }

        /** Request code under which an activity opened the room; its return may have changed the lesson states. */
        const val REQUEST_CODE = 0x5254

        /** Runs onRoomLeft when the result is the one of a room opened by start from an activity. */
        @JvmStatic
        fun handleActivityResult(requestCode: Int, resultCode: Int, onRoomLeft: () -> Unit) {
            if (requestCode == REQUEST_CODE) onRoomLeft()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "直播课堂 ${intent.getLongExtra("lessonId", 0)}"
        })
    }
}
