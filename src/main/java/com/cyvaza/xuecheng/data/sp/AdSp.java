package com.cyvaza.xuecheng.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RecentlyNullable;

import com.cyvaza.xuecheng.App;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(
    d1 = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010%\n\u0002\u0010$\n\u0002\b\u0003\n\u0002\u0010\u0007\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010#\n\u0002\u0010\"\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0019\u0010\u0003\u001a\u00020\u00042\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u0006H\u0096\u0003J\u0011\u0010\b\u001a\n \u0007*\u0004\u0018\u00010\t0\tH\u0096\u0001J\u0006\u0010\n\u001a\u00020\u000bJ5\u0010\f\u001a.\u0012\f\u0012\n \u0007*\u0004\u0018\u00010\u00060\u0006\u0012\u0002\b\u0003 \u0007*\u0016\u0012\f\u0012\n \u0007*\u0004\u0018\u00010\u00060\u0006\u0012\u0002\b\u0003\u0018\u00010\u000e0\rH\u0096\u0001J!\u0010\u000f\u001a\u00020\u00042\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u00062\u0006\u0010\u0010\u001a\u00020\u0004H\u0096\u0001J!\u0010\u0011\u001a\u00020\u00122\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u00062\u0006\u0010\u0010\u001a\u00020\u0012H\u0096\u0001J!\u0010\u0013\u001a\u00020\u00142\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u00062\u0006\u0010\u0010\u001a\u00020\u0014H\u0096\u0001J!\u0010\u0015\u001a\u00020\u000b2\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u00062\u0006\u0010\u0010\u001a\u00020\u000bH\u0096\u0001J3\u0010\u0016\u001a\n \u0007*\u0004\u0018\u00010\u00060\u00062\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u00062\u0010\b\u0001\u0010\u0010\u001a\n \u0007*\u0004\u0018\u00010\u00060\u0006H\u0097\u0001Jk\u0010\u0017\u001a&\u0012\f\u0012\n \u0007*\u0004\u0018\u00010\u00060\u0006 \u0007*\u0012\u0012\f\u0012\n \u0007*\u0004\u0018\u00010\u00060\u0006\u0018\u00010\u00190\u00182\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u00062,\b\u0001\u0010\u0010\u001a&\u0012\f\u0012\n \u0007*\u0004\u0018\u00010\u00060\u0006 \u0007*\u0012\u0012\f\u0012\n \u0007*\u0004\u0018\u00010\u00060\u0006\u0018\u00010\u00190\u0018H\u0097\u0001J\u000e\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u000bJ\u0019\u0010\u001d\u001a\u00020\u001b2\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u001e0\u001eH\u0096\u0001J\u0019\u0010\u001f\u001a\u00020\u001b2\u000e\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u001e0\u001eH\u0096\u0001\u00a8\u0006 ",
    d2 =
    {"Lcom/cyvaza/xuecheng/data/sp/AdSp;", "Landroid/content/SharedPreferences;", "()V", "contains", "", "p0", "", "kotlin.jvm.PlatformType", "edit", "Landroid/content/SharedPreferences$Editor;", "getAdvertId", "", "getAll", "", "", "getBoolean", "p1", "getFloat", "", "getInt", "", "getLong", "getString", "getStringSet", "", "", "putAdvertId", "", "advertId",
        "registerOnSharedPreferenceChangeListener", "Landroid/content/SharedPreferences$OnSharedPreferenceChangeListener;",
        "unregisterOnSharedPreferenceChangeListener", "app_release"},
    mv = {1, 1, 15})
public final class AdSp implements SharedPreferences {
    public static final AdSp INSTANCE = new AdSp();
    public final SharedPreferences delegate;

    public AdSp() {
        SharedPreferences sharedPreferences = App.Companion.getAppContext().getSharedPreferences("AdData", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "App.getAppContext().getS\u2026a\", Context.MODE_PRIVATE)");
        delegate = sharedPreferences;
    }

    @Override
    public boolean contains(String str) {
        return delegate.contains(str);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return delegate.edit();
    }

    public final long getAdvertId() {
        return getLong("advertId", 0);
    }

    @Override
    public Map<String, ?> getAll() {
        return delegate.getAll();
    }

    @Override
    public boolean getBoolean(String str, boolean z) {
        return delegate.getBoolean(str, z);
    }

    @Override
    public float getFloat(String str, float f) {
        return delegate.getFloat(str, f);
    }

    @Override
    public int getInt(String str, int i) {
        return delegate.getInt(str, i);
    }

    @Override
    public long getLong(String str, long j) {
        return delegate.getLong(str, j);
    }

    @Override
    @RecentlyNullable
    public String getString(String str, @RecentlyNullable String str2) {
        return delegate.getString(str, str2);
    }

    @Override
    @RecentlyNullable
    public Set<String> getStringSet(String str, @RecentlyNullable Set<String> set) {
        return delegate.getStringSet(str, set);
    }

    public final void putAdvertId(long advertId) {
        SharedPreferences.Editor editor = edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putLong("advertId", advertId);
        editor.apply();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        delegate.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        delegate.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
