/*
 * Copies a string to the system clipboard as plain text with no label, then shows a success toast.
 * Both use the application context, so no activity is needed.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R

/**
 * 复制文本到系统剪切板
 */
object ClipboardHelper {
    fun copyToClipboard(copyStr: String?) {
        val clipboard: ClipboardManager =
            App.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clip: ClipData = ClipData.newPlainText(null, copyStr)
        clipboard?.setPrimaryClip(clip)
        // The toast is shown every time, since nothing checks whether setting the clip succeeded.
        ToastUtils.toast(App.getContext(), App.getContext().getString(R.string.copy_success_txt))
    }
}
