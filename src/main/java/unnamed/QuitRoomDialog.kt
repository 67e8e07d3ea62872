/*
 * Centered dialog asking for a class impression before leaving the room. The two option rows act
 * as exclusive choices by toggling isSelected on their text and icon views. Quit only dismisses
 * and notifies quitClickListener. Submit needs one choice, posts it with the typed text for
 * roomId, then dismisses and notifies submitClickListener. Every button goes through
 * setOnSingleClickListener, which drops repeat clicks within 300 ms.
 */
package unnamed

import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.utils.Logger

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import kotlinx.android.synthetic.main.dialog_live_room_quit_layout.*

/**
 * 退出课堂弹窗
 */
public class QuitRoomDialog(val activity: Activity, val roomId: Long) : BaseBottomDialog(activity) {

    // Runs after dismiss when quit is pressed and receives the quit button view.
    var quitClickListener: View.OnClickListener? = null

    var submitClickListener: View.OnClickListener? = null

    init {
        // window!! throws if the dialog has no window.
        window!!.setGravity(Gravity.CENTER)
        window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The choice is kept only in these views' isSelected flags, and each row clears the other.
        hate_layout.setOnSingleClickListener(300) {
            hate_check.isSelected = true
            hate_check_icon.isSelected = true
            like_check.isSelected = false
            like_check_icon.isSelected = false
        }

        like_layout.setOnSingleClickListener(300) {
            hate_check.isSelected = false
            hate_check_icon.isSelected = false
            like_check.isSelected = true
            like_check_icon.isSelected = true
        }

        btn_quit.setOnSingleClickListener(300) {
            dismiss()
            quitClickListener?.onClick(it)
        }

        btn_submit.setOnSingleClickListener(300) {
            // With nothing chosen, a toast is shown and the dialog stays open.
            if (!hate_check.isSelected && !like_check.isSelected) {
                ToastUtils.show(activity.applicationContext, "请选择课堂印象")
            } else {
                // submit reads the views before dismiss and does not wait for the request to
                // finish.
                submit()
                dismiss()
                submitClickListener?.onClick(it)
            }
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_live_room_quit_layout
    }

    fun quitButtonText(text: String) {
        btn_quit.text = text
    }

    private fun submit() {
        // When like is selected, status is 3; otherwise it is 1, which the check before submit
        // limits to the hate choice.
        val status = if (like_check.isSelected) 3 else 1
        val message = edt_text.text.toString()
        // Success and failure are only logged, so the user is not told how the request ended.
        HttpRequest<String>().apply {
            start = { StudyApiRequest.exitEvaluation(roomId, status, message) }
            onSuccess = { Logger.info("评价成功") }
            onError = { code, msg -> Logger.info("评价失败：${code} $msg") }
        }.request(null, false, R.string.progress_loading, false)
    }
}

// Ignores clicks that come within [interval] ms of the last handled one; the time is kept in the view's tag.
private inline fun <T : View> T.setOnSingleClickListener(interval: Long, crossinline block: (T) -> Unit) {
    setOnClickListener {
        // A missing tag counts as 0L, so the first click always passes.
        val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
        // For example, with the last click at 1000 ms, a click at 1250 is dropped (250 < 300) and
        // one at 1300 is handled.
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            block(this)
        } else {
            // A tag that is not a Long blocks every click on that view.
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
