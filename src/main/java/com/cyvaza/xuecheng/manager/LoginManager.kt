/*
 * Ends the user session by clearing user info, login preferences, the IM session, the per-user
 * ObjectBox store and app settings, in that order. It then posts true on the "user_logout"
 * LiveEventBus channel and starts MainActivity from the top activity, if there is one.
 */
package com.cyvaza.xuecheng.manager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.data.db.ObjectBox
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.ui.activitys.MainActivity

/**
 * 用户登录管理
 */
object LoginManager {

    fun logout() {

        UserInfoSp.INSTANCE.userInfo = null
        LoginSp.logout()
        IMManager.logout()
        ObjectBox.initUserBox(app)
        AppSettingSp.INSTANCE.clear()
        LoginSp.edit().clear().apply()

        // 通知系统 退出登录
        LiveEventBus.get<Boolean>("user_logout").post(true)

        // 退出后返回首页
        AppActivityLifeCallback.topActivity?.let {
            MainActivity.start(it)
        }
    }
}
