/*
 * A count of zero or less shows nothing; otherwise the text is shown as a toast, without the
 * count.
 */
package unnamed

import com.cyvaza.xuecheng.App

/** In-room notices: the flower reward text shown to the user. */
object NotificationHelper {

    fun showRewardNotice(count: Int, text: String) {
        if (count <= 0) return
        ToastUtils.show(App.appContext, text)
    }
}
