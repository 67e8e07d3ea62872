/*
 * Shows a centred dialog that cannot be cancelled, holding a bitmap scaled to the screen width
 * less a 94dp margin with its aspect ratio kept. Tapping the image dismisses the dialog and opens
 * the popover's url if there is one. The close button only dismisses. Both clicks go through a
 * debounce helper that keeps the last accepted click time in the view's tag.
 */
package unnamed

import com.cyvaza.xuecheng.common.utils.ScreenUtils

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.account.NewUserPopoverBo
import com.cyvaza.xuecheng.manager.AppSchemeNavManager

/**
 * 新用户弹窗
 */
class NewUserPopoverDialog(
    activity: Activity,
    val newUserPopoverBo: NewUserPopoverBo,
    val bitmap: Bitmap
) : BaseBottomDialog(activity) {

    override fun getContentLayout(): Int {
        return R.layout.dialog_new_user_popover
    }

    override fun isSafeModel(): Boolean {
        return false
    }

    init {
        // Back press and outside touches are disabled, so the image and the close button are the
        // only ways out.
        window!!.setGravity(Gravity.CENTER)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val layoutParams = findViewById<ImageView>(R.id.imageView).layoutParams as LinearLayout.LayoutParams
        val width = ScreenUtils.getScreenWidth() - DimensionUtils.dip(activity.applicationContext, 94f)
        // For example, with a 1080px screen at density 3 the width is 1080−282=798, and a 600×900
        // bitmap gets a height of 900*798/600=1197. Multiplying before the integer divide keeps
        // precision.
        val height = bitmap.height * width / bitmap.width
        layoutParams.width = width
        layoutParams.height = height
        with(findViewById<ImageView>(R.id.imageView)) {
            setLayoutParams(layoutParams)
            setImageBitmap(bitmap)
            setOnQuickClickListener {
                // The dialog is dismissed before navigating, so it does not stay over the screen
                // that opens.
                dismiss()
                val url = newUserPopoverBo.url
                if (url != null) {
                    AppSchemeNavManager.urlNavTo(activity, url)
                }
            }
        }
        findViewById<ImageView>(R.id.btnClose).setOnQuickClickListener { dismiss() }
    }


}

/**
 * 防止快速连续点击：距上次点击不足 [delay] 毫秒时不触发
 */
private inline fun <T : View> T.setOnQuickClickListener(delay: Long = 300L, crossinline block: (T) -> Unit) {
    setOnClickListener {
        // With no tag yet, 0L is used, so the first click always passes the time check.
        val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastClickTime is Long && delay <= System.currentTimeMillis() - lastClickTime) {
            // The time is stored only for accepted clicks. With the default 300ms, clicks at 0,
            // 200 and 350ms fire, are ignored, then fire.
            setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            block(this)
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
        }
    }
}
