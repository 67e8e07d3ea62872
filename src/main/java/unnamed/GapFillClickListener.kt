/*
 * Handles the send button of the gap-filling dialog. A click counts only if at least delay ms have
 * passed since the last accepted one, with that timestamp kept in the clicked view's tag.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.cyvaza.xuecheng.R

class GapFillClickListener(
    private val clickedView: View,
    private val delay: Long,
    private val dialog: GapFillingInputDialog,
    private val gapFillItemView: GapFillingItemView
) : View.OnClickListener {

    override fun onClick(view: View) {
        // With no tag yet the time is 0L, so the first click always passes. With delay 300 and a
        // tag of 1000, a click at 1200 gives 200 < 300, so it is only logged.
        val time = clickedView.getTag(R.id.view_quick_click_tag) ?: 0L

        if (time is Long && delay <= System.currentTimeMillis() - time) {
            clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            val tv = clickedView as TextView
            val text = dialog.editText.text.toString().trim()

            // Input is trimmed first, so blank input clears the gap instead of filling it.
            if (TextUtils.isEmpty(text)) {
                gapFillItemView.setGapFillingText("")
            } else {
                gapFillItemView.setGapFillingText(text)
                dialog.editText.setText("")
            }

            dialog.dismiss()
        } else {
            Log.d(
                "View.onClick",
                "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒"
            )
        }
    }
}
