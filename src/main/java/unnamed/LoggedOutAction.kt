/*
 * No-argument callback that logs a logged-out message and, only when the app is in the foreground
 * and a top activity is known, opens FastLoginActivity.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.ui.activitys.account.FastLoginActivity

object LoggedOutAction : () -> Unit {
    override fun invoke() {
        Logger.log("未登录")
        // 不要在后台执行页面跳转
        val activity = AppActivityLifeCallback.topActivity
        if (!App.getApp().isAppBackground() && activity != null) {
            FastLoginActivity.start(activity)
        }
    }
}
