/*
 * Wraps the "user_config" preferences file, forwarding every SharedPreferences method to it, and
 * adds a cached, per-user UserConfig stored as JSON. Reading and saving the config only act when
 * LoginSp reports a logged-in user, and both build the storage key from the uid held by
 * UserInfoSp. The parsed config lives in a static field shared by all callers. It is filled on
 * first read, replaced on save, and cleared by logout, which leaves the stored JSON in place.
 */
package com.cyvaza.xuecheng.data.sp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.RecentlyNullable;

import com.google.gson.Gson;
import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.data.bo.NicknameModifyConfig;
import com.cyvaza.xuecheng.data.bo.UserConfig;
import com.cyvaza.xuecheng.data.bo.im.ChatMessageKt;
import com.cyvaza.xuecheng.data.bo.study.WeChatInfoBo;

import java.util.Map;
import java.util.Set;

import com.cyvaza.xuecheng.utils.Logger;

public final class UserConfigSp implements SharedPreferences {
    /**
     * The cached config is not tied to a uid, so logout must run before another user's config is
     * read, or the earlier user's copy is returned.
     */
    public static UserConfig userConfig;
    public static final UserConfigSp INSTANCE = new UserConfigSp();
    public static final Gson gson = ChatMessageKt.getGGson();
    public final SharedPreferences delegate;

    public UserConfigSp() {
        // Mode 0 is Context.MODE_PRIVATE.
        delegate = App.Companion.getAppContext().getSharedPreferences("user_config", 0);
    }

    // The stored config is kept per user id.
    private final String getUserConfigKey() {
        // When no user info is stored, getUid gives 0, so the key becomes "user_config_0".
        return "user_config_" + UserInfoSp.INSTANCE.getUid();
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

    public final WeChatInfoBo getAdviserWeChat() {
        UserConfig userConfig = getUserConfig();
        // Null when logged out or when no config has been stored for the current uid.
        return userConfig != null ? userConfig.getAdviserWeChat() : null;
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

    public final NicknameModifyConfig getNicknameModifyConfig() {
        UserConfig userConfig = getUserConfig();
        return userConfig != null ? userConfig.getAccountNickModifyInterval() : null;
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

    public final UserConfig getUserConfig() {
        // When logged out this returns null without touching the cache or storage.
        if (!LoginSp.INSTANCE.isUserLogin()) {
            return null;
        }
        if (userConfig == null) {
            String json = getString(getUserConfigKey(), null);
            // A missing entry is turned into the empty string so the single isEmpty check covers
            // both cases; the cache then stays null and the next call reads storage again.
            if (json == null) {
                json = "";
            }
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // Parsed once, then returned on every later call until logout or saveUserConfig
            // replaces it.
            userConfig = gson.fromJson(json, UserConfig.class);
        }
        return userConfig;
    }

    public final void logout() {
        // Only the in-memory copy is dropped; the next getUserConfig re-reads the JSON saved under
        // the current uid.
        userConfig = null;
    }

    @Override()
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void saveUserConfig(UserConfig userConfig) {
        if (!LoginSp.INSTANCE.isUserLogin()) {
            return;
        }
        // The cache is set before the write so readers see the new config at once, while apply
        // persists it asynchronously.
        UserConfigSp.userConfig = userConfig;
        Logger.d("adViserMenuName: " + userConfig.getAdViserMenuName(), new Object[0]);
        SharedPreferences.Editor editor = edit();
        // The key uses the uid at save time, so user info must already be set for the config to be
        // stored under the right user.
        editor.putString(INSTANCE.getUserConfigKey(), gson.toJson(userConfig));
        editor.apply();
    }

    @Override()
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
