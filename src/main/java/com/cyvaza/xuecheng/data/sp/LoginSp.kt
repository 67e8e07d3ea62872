/*
 * Holds login state in the private "login" preferences: token, user id and a per-user unread
 * count. setToken and setTokenCommit also push the new logged-in flag to an observable LiveData.
 */
package com.cyvaza.xuecheng.data.sp

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.App

object LoginSp: SharedPreferences by App.getAppContext().getSharedPreferences("login", Context.MODE_PRIVATE) {

    private val isLoginLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        // Seeds the LiveData from the saved token, replacing the false placeholder.
        isLoginLiveData.value = isUserLogin()
    }

    fun getOtherPracticeUnreadNum(): Int {
        // Keyed by UserInfoSp's uid, so uid 42 reads other_practice_unread_num_42; 0 when unset.
        return getInt("other_practice_unread_num_${UserInfoSp.INSTANCE.uid}", 0)
    }

    fun getToken() = getString("token", "")

    var token: String?
        @JvmName("token") get() = getToken()
        @JvmName("putToken") set(value) = setToken(value)

    /** The signed-in user's id as the server last gave it; 0 when unknown. */
    var uid: Int
        get() = getInt("uid", 0)
        set(value) = edit { putInt("uid", value) }

    fun isLogin(login: (() -> Unit)? = null, notLogin: (() -> Unit)? = null) = if (getToken().isNullOrEmpty()) {
        notLogin?.invoke()
        false
    } else {
        login?.invoke()
        true
    }

    fun isLoginLiveData() = isLoginLiveData

    fun isUserLogin() = getToken().isNullOrEmpty().not()

    fun logout() {
        // Stores an empty string rather than removing the key; empty counts as logged out here.
        setToken("")
    }

    fun setOtherPracticeUnreadNum(num: Int) {
        edit {
            putInt("other_practice_unread_num_${UserInfoSp.INSTANCE.uid}", num)
        }
    }

    fun setToken(token: String?) {
        edit {
            putString("token", token)
        }
        // LiveData.setValue must run on the main thread, so callers of this method must too.
        isLoginLiveData.value = TextUtils.isEmpty(token).not()
    }

    fun setTokenCommit(token: String?) {
        // commit writes synchronously, so the token is on disk before this returns.
        edit(commit = true) {
            putString("token", token)
        }
        isLoginLiveData.value = TextUtils.isEmpty(token).not()
    }
}
