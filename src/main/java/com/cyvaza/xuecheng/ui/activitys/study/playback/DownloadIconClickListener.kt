/*
 * Throttled handler for the download icon that chooses its action from the lesson's cache state.
 * If the lesson is cached it opens the cache screen; if caching is in progress it shows a toast;
 * otherwise it asks for confirmation. Confirming starts caching for activity.lessonId, then 500 ms
 * later on the activity's handler it refreshes the icon and opens the cache screen.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheActivity
import unnamed.LessonCacheManager

class DownloadIconClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: LessonPlayBackActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // For example, with interval 500, a click 300 ms after the last accepted one is logged and
        // dropped, and the stored time stays unchanged.
        val lastClickTime = target.getTag(R.id.view_quick_click_tag) ?: 0L

        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
        } else {
            Log.d(
                "View.onClick",
                "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${interval} 毫秒"
            )
            return
        }

        target as ImageView
        // isCached is checked first, so a lesson that reports both states opens the cache screen.
        if (LessonCacheManager.isCached(activity.lessonId)) {
            CourseCacheActivity.start(activity)
        } else if (LessonCacheManager.isCaching(activity.lessonId)) {
            activity.toastShort("正在缓存")
        } else {
            val dialog = CommonConfirmDialog(activity).also { dialog ->
                dialog.titleText = ""
                dialog.message = "是否缓存该课程回放?"
                dialog.setNegativeButton(R.string.cancel)
                dialog.setPositiveButton(R.string.ok)
                dialog.onConfirmListener = object : CommonConfirmDialog.OnConfirmListener {
                    override fun onConfirm(dialog: CommonConfirmDialog) {
                        LessonCacheManager.startCache(activity, activity.lessonId)
                        activity.handler.postDelayed({
                            activity.setDownloadIcon()
                            CourseCacheActivity.start(activity)
                        }, 500)
                    }
                }
            }
            dialog.show()
        }
    }

}
