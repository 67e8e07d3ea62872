/*
 * Reads and writes install-wide settings in the private "install" preferences, one key per value.
 * Nothing is cached, so each getter sees the latest write, and setters apply asynchronously
 * through edit. Unset values fall back to defaults: the host to a system property or a built-in
 * server, flags to false except first login and OAID support, and the IM app id to a debug or
 * release id chosen by the debug_env flag.
 */
package com.cyvaza.xuecheng.data.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.manager.IMManager

/**
 * Values kept for the life of the install: the backend host, device id, agreement and login
 * flags, SDK app ids and device identifiers.
 */
object InstallSp : SharedPreferences by App.getAppContext().getSharedPreferences("install", Context.MODE_PRIVATE) {

    /**
     * The backend host, ending in "/": the stored "host_url", else the launch setting
     * xuecheng.host, else the development server.
     */
    val hostUrl: String
        get() = getString("host_url", System.getProperty("xuecheng.host", "https://dev-api.app.example/"))!!

    fun isDebugEvn() = getBoolean("debug_env", false)

    /**
     * Gives an empty string, not null, when no id is stored.
     */
    fun getDevId() = getString("dev_id", "")

    fun putDevId(devId: String?) = edit { putString("dev_id", devId) }

    fun isReadFromLocal() = getBoolean("read_from_local", false)

    fun putReadFromLocal(read: Boolean) = edit { putBoolean("read_from_local", read) }

    fun isUserAgreementDialogShow() = getBoolean("user_agreement_dialog_show", false)

    fun putUserAgreementDialogShow(show: Boolean) = edit { putBoolean("user_agreement_dialog_show", show) }

    /**
     * Defaults to true, so a fresh install counts as a first login until putFirstToLogin(false).
     */
    fun isFirstToLogin() = getBoolean("first_to_login", true)

    fun putFirstToLogin(first: Boolean) = edit { putBoolean("first_to_login", first) }

    val agoraAppId: String?
        get() = getString("agora_app_id", null)

    fun putAgoraAppId(appId: String?) = edit { putString("agora_app_id", appId) }

    /**
     * The default is picked from debug_env on every read; once im_appid is stored, the stored
     * value wins whatever the flag says.
     */
    fun getImAppid() = getInt("im_appid", if (isDebugEvn()) IMManager.IM_APPID_DEBUG else IMManager.IM_APPID)

    val imAppid: Int
        @JvmName("imAppid") get() = getImAppid()

    var oaid: String?
        get() = getString("oaid", null)
        set(value) = edit { putString("oaid", value) }

    /**
     * Unset means supported; only a stored false turns it off.
     */
    var isOaidSupport: Boolean
        get() = getBoolean("oaid_support", true)
        set(value) = edit { putBoolean("oaid_support", value) }

    val imei: String?
        @JvmName("imei") get() = getString("imei", null)

    fun setImei(imei: String?) = edit { putString("imei", imei) }

    val imei2: String?
        @JvmName("imei2") get() = getString("imei2", null)

    fun setImei2(imei2: String?) = edit { putString("imei2", imei2) }
}
