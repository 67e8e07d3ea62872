/*
 * Wraps the "user_info" preferences file, forwarding every SharedPreferences method to it, and
 * keeps the account's UserInfoBo as JSON under the "userInfo" key. A static field caches the
 * parsed object: getUserInfo fills it from storage when it is empty, and setUserInfo replaces it
 * and writes it back. getUid and getUserName are read from that cache. getUid also supplies the
 * per-user key that UserConfigSp uses.
 */
package com.cyvaza.xuecheng.data.sp;

import android.content.SharedPreferences;

import androidx.annotation.RecentlyNullable;

import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;

import java.util.Map;
import java.util.Set;

import unnamed.ListUtils;

public final class UserInfoSp implements SharedPreferences {
    /**
     * Shared cache, replaced only by setUserInfo or filled by getUserInfo when it is empty.
     */
    public static UserInfoBo userInfo;
    public static final UserInfoSp INSTANCE = new UserInfoSp();
    public final SharedPreferences delegate;

    public UserInfoSp() {
        // Mode 0 is Context.MODE_PRIVATE.
        delegate = App.Companion.getAppContext().getSharedPreferences("user_info", 0);
    }

    @Override()
    public boolean contains(String key) {
        return delegate.contains(key);
    }

    @Override()
    public SharedPreferences.Editor edit() {
        return delegate.edit();
    }

    @Override()
    public Map<String, ?> getAll() {
        return delegate.getAll();
    }

    @Override()
    public boolean getBoolean(String key, boolean defValue) {
        return delegate.getBoolean(key, defValue);
    }

    @Override()
    public float getFloat(String key, float defValue) {
        return delegate.getFloat(key, defValue);
    }

    @Override()
    public int getInt(String key, int defValue) {
        return delegate.getInt(key, defValue);
    }

    @Override()
    public long getLong(String key, long defValue) {
        return delegate.getLong(key, defValue);
    }

    @RecentlyNullable()
    @Override()
    public String getString(String key, @RecentlyNullable()
    String defValue) {
        return delegate.getString(key, defValue);
    }

    @RecentlyNullable()
    @Override()
    public Set<String> getStringSet(String key, @RecentlyNullable()
    Set<String> defValues) {
        return delegate.getStringSet(key, defValues);
    }

    public final int getUid() {
        UserInfoBo userInfo = getUserInfo();
        // Returns 0 when no user info is stored or it parses to null, which makes UserConfigSp use
        // the "user_config_0" key.
        return userInfo != null ? userInfo.getUId() : 0;
    }

    public final UserInfoBo getUserInfo() {
        if (userInfo == null) {
            // With nothing stored this lookup gives null; if parsing yields null the cache stays
            // empty and the next call reads storage again.
            String json = getString("userInfo", null);
            userInfo = ListUtils.getGson().fromJson(json, UserInfoBo.class);
        }
        return userInfo;
    }

    public final String getUserName() {
        UserInfoBo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getNickname() : null;
    }

    @Override()
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void setUserInfo(UserInfoBo value) {
        // The cache is updated before the write, so getUserInfo returns the new value even before
        // apply has persisted it.
        UserInfoSp.userInfo = value;
        SharedPreferences.Editor editor = edit();
        editor.putString("userInfo", ListUtils.toJson(UserInfoSp.userInfo));
        editor.apply();
    }

    @Override()
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
