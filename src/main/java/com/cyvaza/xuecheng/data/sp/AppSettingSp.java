package com.cyvaza.xuecheng.data.sp;

import android.content.SharedPreferences;

import androidx.annotation.RecentlyNullable;

import com.google.gson.Gson;
import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.AppBaseConfig;
import com.cyvaza.xuecheng.data.bo.CouponConfig;
import com.cyvaza.xuecheng.data.bo.GradeSubjects;
import com.cyvaza.xuecheng.data.bo.ProcessCofig;
import com.cyvaza.xuecheng.data.bo.StudyConfig;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Metadata;

@Metadata(d1 = "\0\u0082\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010%\n\u0002\u0010$\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0010#\n\u0002\u0010\"\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0019\u001a\u00020\u001aJ\u0019\u0010\u001b\u001a\u00020\u00142\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010\u00040\u0004H\u0096\u0003J\u0011\u0010\u001e\u001a\n \u001d*\u0004\u0018\u00010\u001f0\u001fH\u0096\u0001J5\u0010 \u001a.\u0012\f\u0012\n \u001d*\u0004\u0018\u00010\u00040\u0004\u0012\u0002\b\u0003 \u001d*\u0016\u0012\f\u0012\n \u001d*\u0004\u0018\u00010\u00040\u0004\u0012\u0002\b\u0003\u0018\u00010\"0!H\u0096\u0001J\u000e\u0010#\u001a\n\u0012\u0004\u0012\u00020%\u0018\u00010$J\b\u0010&\u001a\u0004\u0018\u00010\u0004J\b\u0010'\u001a\u0004\u0018\u00010\u0011J\u0006\u0010(\u001a\u00020\u0004J!\u0010)\u001a\u00020\u00142\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010\u00040\u00042\u0006\u0010*\u001a\u00020\u0014H\u0096\u0001J\r\u0010+\u001a\u0004\u0018\u00010\n\u00a2\u0006\u0002\u0010,J\u0006\u0010-\u001a\u00020\u0004J\u0006\u0010.\u001a\u00020\u0004J\r\u0010/\u001a\u0004\u0018\u00010\n\u00a2\u0006\u0002\u0010,J\u0006\u00100\u001a\u00020\u0004J\b\u00101\u001a\u0004\u0018\u00010\u0004J!\u00102\u001a\u0002032\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010\u00040\u00042\u0006\u0010*\u001a\u000203H\u0096\u0001J\u000e\u00104\u001a\n\u0012\u0004\u0012\u000205\u0018\u00010$J\b\u00106\u001a\u0004\u0018\u00010\u0004J\b\u00107\u001a\u0004\u0018\u00010\u0004J!\u00108\u001a\u00020\n2\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010\u00040\u00042\u0006\u0010*\u001a\u00020\nH\u0096\u0001J!\u00109\u001a\u00020:2\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010\u00040\u00042\u0006\u0010*\u001a\u00020:H\u0096\u0001J\u0006\u0010;\u001a\u00020\u0004J\b\u0010<\u001a\u0004\u0018\u00010\u0004J\u0006\u0010=\u001a\u00020\nJ3\u0010>\u001a\n \u001d*\u0004\u0018\u00010\u00040\u00042\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010\u00040\u00042\u0010\b\u0001\u0010*\u001a\n \u001d*\u0004\u0018\u00010\u00040\u0004H\u0097\u0001Jk\u0010?\u001a&\u0012\f\u0012\n \u001d*\u0004\u0018\u00010\u00040\u0004 \u001d*\u0012\u0012\f\u0012\n \u001d*\u0004\u0018\u00010\u00040\u0004\u0018\u00010A0@2\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010\u00040\u00042,\b\u0001\u0010*\u001a&\u0012\f\u0012\n \u001d*\u0004\u0018\u00010\u00040\u0004 \u001d*\u0012\u0012\f\u0012\n \u001d*\u0004\u0018\u00010\u00040\u0004\u0018\u00010A0@H\u0097\u0001J\b\u0010B\u001a\u0004\u0018\u00010CJ\b\u0010D\u001a\u0004\u0018\u00010\u0004J\u0006\u0010E\u001a\u00020\u0004J\u0006\u0010F\u001a\u00020:J\b\u0010G\u001a\u0004\u0018\u00010\u0004J\u0006\u0010H\u001a\u00020\u0014J\u0006\u0010I\u001a\u00020\u0014J\u0006\u0010J\u001a\u00020\u0014J\u000e\u0010K\u001a\u00020\u001a2\u0006\u0010I\u001a\u00020\u0014J\u000e\u0010L\u001a\u00020\u001a2\u0006\u0010J\u001a\u00020\u0014J\u0019\u0010M\u001a\u00020\u001a2\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010N0NH\u0096\u0001J\u0010\u0010O\u001a\u00020\u001a2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011J\u0019\u0010P\u001a\u00020\u001a2\u000e\u0010\u001c\u001a\n \u001d*\u0004\u0018\u00010N0NH\u0096\u0001R*\u0010\u0005\u001a\u0004\u0018\u00010\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u00048F@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR&\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0003\u001a\u00020\n8F@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0R&\u0010\u0015\u001a\u00020\u00142\u0006\u0010\u0003\u001a\u00020\u00148F@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018\u00a8\u0006Q", d2 = {"Lcom/cyvaza/xuecheng/data/sp/AppSettingSp;", "Landroid/content/SharedPreferences;", "()V", "value", "", "appApiVersion", "getAppApiVersion", "()Ljava/lang/String;", "setAppApiVersion", "(Ljava/lang/String;)V", "", "appVersionCode", "getAppVersionCode", "()I", "setAppVersionCode", "(I)V", "config", "Lcom/cyvaza/xuecheng/data/bo/AppBaseConfig;", "gson", "Lcom/google/gson/Gson;", "", "isSkipTruePay", "()Z", "setSkipTruePay", "(Z)V", "clear", "", "contains", "p0", "kotlin.jvm.PlatformType", "edit", "Landroid/content/SharedPreferences$Editor;", "getAll", "", "", "getAllSubjects", "", "Lcom/cyvaza/xuecheng/data/bo/home/SubjectInfoBo;", "getAnalysisUrl", "getBaseConfig", "getBeiAnUrl", "getBoolean", "p1", "getCourseAdviser", "()Ljava/lang/Integer;", "getCourseAdviserName", "getCustomServiceAvatar", "getCustomerService", "getCustomerServiceName", "getCustomerServicePhone", "getFloat", "", "getGradeSubjects", "Lcom/cyvaza/xuecheng/data/bo/GradeSubjects;", "getGrowthReportUrl", "getImAdmin", "getInt", "getLong", "", "getPrivacyProtocolUrl", "getRefundRuleUrl", "getRoomChatMaxLength", "getString", "getStringSet", "", "", "getStudyConfig", "Lcom/cyvaza/xuecheng/data/bo/StudyConfig;", "getUseRuleUrl", "getUserProtocolUrl", "getVideoWatchInterval", "getWrongUrl", "hasBaseConfig", "isProtectEye", "isWifiUse", "putProtectEye", "putWifiUse", "registerOnSharedPreferenceChangeListener", "Landroid/content/SharedPreferences$OnSharedPreferenceChangeListener;", "saveBaseConfig", "unregisterOnSharedPreferenceChangeListener", "app_release"}, mv = {1, 1, 15})
public final class AppSettingSp implements SharedPreferences {
    public static AppBaseConfig config;
    public static boolean isSkipTruePay;
    public static final Gson gson = new Gson();
    public static int appVersionCode = -1;
    public static String appApiVersion = "";
    public final SharedPreferences delegate;
    public static final AppSettingSp INSTANCE = new AppSettingSp();
    
    public AppSettingSp() {
        delegate = App.Companion.getAppContext().getSharedPreferences("app_setting", 0);
    }
    
    public final void clear() {
        putWifiUse(false);
        putProtectEye(false);
        saveBaseConfig(null);
    }
    
    @Override
    @RecentlyNullable
    public String getString(String key, @RecentlyNullable String defValue) {
        return delegate.getString(key, defValue);
    }
    
    @Override
    @RecentlyNullable
    public Set<String> getStringSet(String key, @RecentlyNullable Set<String> defValues) {
        return delegate.getStringSet(key, defValues);
    }
    
    @Override
    public int getInt(String key, int defValue) {
        return delegate.getInt(key, defValue);
    }
    
    @Override
    public long getLong(String key, long defValue) {
        return delegate.getLong(key, defValue);
    }
    
    @Override
    public float getFloat(String key, float defValue) {
        return delegate.getFloat(key, defValue);
    }
    
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return delegate.getBoolean(key, defValue);
    }
    
    @Override
    public Map<String, ?> getAll() {
        return delegate.getAll();
    }
    
    @Override
    public boolean contains(String key) {
        return delegate.contains(key);
    }
    
    @Override
    public SharedPreferences.Editor edit() {
        return delegate.edit();
    }
    
    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }
    
    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
    
    // Always reports false; the setter ignores its argument.
    public final boolean isSkipTruePay() {
        isSkipTruePay = false;
        return isSkipTruePay;
    }
    
    public final void setSkipTruePay(boolean skip) {
    }
    
    public final boolean isProtectEye() {
        return getBoolean("is_protect_eye", false);
    }
    
    public final void putProtectEye(boolean protectEye) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean("is_protect_eye", protectEye);
        editor.apply();
    }
    
    public final boolean isWifiUse() {
        return getBoolean("is_wifi_use", false);
    }
    
    public final void putWifiUse(boolean wifiUse) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean("is_wifi_use", wifiUse);
        editor.apply();
    }
    
    public final int getAppVersionCode() {
        appVersionCode = getInt("app_version", -1);
        return appVersionCode;
    }
    
    public final void setAppVersionCode(int value) {
        AppSettingSp.appVersionCode = value;
        SharedPreferences.Editor editor = edit();
        editor.putInt("app_version", AppSettingSp.appVersionCode);
        editor.apply();
    }
    
    public final String getAppApiVersion() {
        appApiVersion = getString("app_api_version", null);
        return appApiVersion;
    }
    
    public final void setAppApiVersion(String value) {
        AppSettingSp.appApiVersion = value;
        SharedPreferences.Editor editor = edit();
        editor.putString("app_api_version", AppSettingSp.appApiVersion);
        editor.apply();
    }
    
    public final int getRoomChatMaxLength() {
        AppBaseConfig baseConfig = getBaseConfig();
        if (baseConfig != null) {
            StudyConfig study = baseConfig.getStudy();
            if (study != null) {
                return study.getRoomChatMaxLength();
            }
        }
        return 0;
    }
    
    public final boolean hasBaseConfig() {
        return getBaseConfig() != null;
    }
    
    // Lazily parses the cached JSON config on first access.
    public final AppBaseConfig getBaseConfig() {
        if (config == null) {
            config = gson.fromJson(getString("app_base_config", null), AppBaseConfig.class);
        }
        return config;
    }
    
    public final StudyConfig getStudyConfig() {
        AppBaseConfig baseConfig = getBaseConfig();
        return baseConfig != null ? baseConfig.getStudy() : null;
    }
    
    public final String getRefundRuleUrl() {
        return getString("refund_rule_url", "");
    }
    
    public final String getAnalysisUrl() {
        AppBaseConfig baseConfig = getBaseConfig();
        return baseConfig != null ? baseConfig.getAnalysisUrl() : null;
    }
    
    public final String getWrongUrl() {
        AppBaseConfig baseConfig = getBaseConfig();
        return baseConfig != null ? baseConfig.getWrongUrl() : null;
    }
    
    public final String getGrowthReportUrl() {
        AppBaseConfig baseConfig = getBaseConfig();
        return baseConfig != null ? baseConfig.getGrowthReportUrl() : null;
    }
    
    public final String getImAdmin() {
        AppBaseConfig baseConfig = getBaseConfig();
        return baseConfig != null ? baseConfig.getImAdmin() : null;
    }
    
    public final String getBeiAnUrl() {
        return getString("bei_an_url", "");
    }
    
    public final String getUserProtocolUrl() {
        String string = getString("user_protocol_url", "file:///android_asset/protocol/protocol_register.html");
        return string != null ? string : "file:///android_asset/protocol/protocol_register.html";
    }
    
    public final String getPrivacyProtocolUrl() {
        String string = getString("privacy_protocol_url", "file:///android_asset/protocol/service.html");
        return string != null ? string : "file:///android_asset/protocol/service.html";
    }
    
    public final String getUseRuleUrl() {
        return getString("coupon_use_rule_url", "");
    }
    
    public final String getCustomerServicePhone() {
        AppBaseConfig baseConfig = getBaseConfig();
        return baseConfig != null ? baseConfig.getCustomerServicePhone() : null;
    }
    
    public final long getVideoWatchInterval() {
        AppBaseConfig baseConfig = getBaseConfig();
        if (baseConfig != null) {
            ProcessCofig process = baseConfig.getProcess();
            if (process != null) {
                return process.getVideoWatchInterval();
            }
        }
        return 15L;
    }
    
    public final String getCourseAdviserName() {
        AppBaseConfig baseConfig = getBaseConfig();
        String nickname;
        if (baseConfig != null) {
            UserInfoBo courseAdviser = baseConfig.getCourseAdviser();
            if (courseAdviser != null) {
                nickname = courseAdviser.getNickname();
                if (nickname != null) {
                    return nickname;
                }
            }
        }
        nickname = App.Companion.getAppContext().getString(R.string.adviser_name);
        return nickname;
    }
    
    public final String getCustomerServiceName() {
        AppBaseConfig baseConfig = getBaseConfig();
        String nickname;
        if (baseConfig != null) {
            UserInfoBo customerService = baseConfig.getCustomerService();
            if (customerService != null) {
                nickname = customerService.getNickname();
                if (nickname != null) {
                    return nickname;
                }
            }
        }
        nickname = App.Companion.getAppContext().getString(R.string.service_name);
        return nickname;
    }
    
    public final String getCustomServiceAvatar() {
        AppBaseConfig baseConfig = getBaseConfig();
        if (baseConfig != null) {
            UserInfoBo customerService = baseConfig.getCustomerService();
            if (customerService != null) {
                String avatar = customerService.getAvatar();
                if (avatar != null) {
                    return avatar;
                }
            }
        }
        return "";
    }
    
    public final Integer getCourseAdviser() {
        AppBaseConfig baseConfig = getBaseConfig();
        if (baseConfig != null) {
            UserInfoBo courseAdviser = baseConfig.getCourseAdviser();
            if (courseAdviser != null) {
                return courseAdviser.getUId();
            }
        }
        return null;
    }
    
    public final Integer getCustomerService() {
        AppBaseConfig baseConfig = getBaseConfig();
        if (baseConfig != null) {
            UserInfoBo customerService = baseConfig.getCustomerService();
            if (customerService != null) {
                return customerService.getUId();
            }
        }
        return null;
    }
    
    public final List<GradeSubjects> getGradeSubjects() {
        AppBaseConfig baseConfig = getBaseConfig();
        if (baseConfig != null) {
            StudyConfig study = baseConfig.getStudy();
            if (study != null) {
                return study.getGradeSubjects();
            }
        }
        return null;
    }
    
    public final List<SubjectInfoBo> getAllSubjects() {
        AppBaseConfig baseConfig = getBaseConfig();
        if (baseConfig != null) {
            StudyConfig study = baseConfig.getStudy();
            if (study != null) {
                return study.getAllSubjects();
            }
        }
        return null;
    }
    
    public final void saveBaseConfig(AppBaseConfig config) {
        AppSettingSp.config = config;
        SharedPreferences.Editor editor = edit();
        if (config == null) {
            editor.remove("app_base_config");
            editor.remove("coupon_use_rule_url");
            editor.remove("refund_rule_url");
        } else {
            editor.putString("app_base_config", gson.toJson(config));
            CouponConfig coupon = config.getCoupon();
            editor.putString("coupon_use_rule_url", coupon != null ? coupon.getUseRuleUrl() : null);
            editor.putString("user_protocol_url", config.getUserProtocolUrl());
            editor.putString("privacy_protocol_url", config.getPrivacyProtocolUrl());
            editor.putString("refund_rule_url", config.getRefundRuleUrl());
            editor.putString("bei_an_url", config.getBeiAnUrl());
        }
        editor.apply();
    }
}
