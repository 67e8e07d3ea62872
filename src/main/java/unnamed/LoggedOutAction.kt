package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.ui.activitys.account.FastLoginActivity

object LoggedOutAction : () -> Unit {
    override fun invoke() {
        Logger.log("未登录")
        val activity = ActivityStackManager.topActivity()
        if (!App.getProxy().skipLoginPrompt() && activity != null) {
            FastLoginActivity.start(activity)
        }
    }
}
