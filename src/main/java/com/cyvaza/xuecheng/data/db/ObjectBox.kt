/*
 * Keeps one ObjectBox store open per user, naming the database "user" plus the user id, or "user0"
 * when logged out. initUserBox must run before any use of boxStore. It must run again whenever the
 * login state changes, and it returns early when the name has not changed.
 */
package com.cyvaza.xuecheng.data.db

import android.content.Context
import android.text.TextUtils
import com.cyvaza.xuecheng.data.db.entities.MyObjectBox
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import io.objectbox.BoxStore
import com.cyvaza.xuecheng.utils.Logger

object ObjectBox {

    lateinit var boxStore: BoxStore

    private var lastUserDbName: String = ""

    fun initUserBox(context: Context) {
        try {
            Logger.d("init User Box")
            // A logged-in user with no stored user info produces the name "usernull".
            val dbName: String = if (LoginSp.isLogin()) {
                "user" + UserInfoSp.INSTANCE.getUserInfo()?.uId
            } else {
                "user0"
            }
            if (TextUtils.equals(lastUserDbName, dbName)) {
                return
            } else {
                lastUserDbName = dbName
            }

            // The old user's store is closed before the new one replaces it.
            if (::boxStore.isInitialized) {
                boxStore.close()
            }
            boxStore = MyObjectBox.builder()
                .name(dbName)
                .androidContext(context)
                .build()

            Logger.d("dbName: $dbName")
        } catch (e: Throwable) {
            // Clearing the name lets the next call retry the build instead of returning early.
            lastUserDbName = ""
            e.printStackTrace()
        }
    }
}
