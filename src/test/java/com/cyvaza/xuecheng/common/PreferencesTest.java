package com.cyvaza.xuecheng.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings outlive the process: what the Sp classes write lands in their preference files, and
 * with the in-memory copies gone (as after a restart) they read it back from there.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private SharedPreferences file(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void settingsAreReadBackFromTheirFiles() {
        AppSettingSp.INSTANCE.putProtectEye(true);
        AppSettingSp.INSTANCE.setAppVersionCode(883);
        AppSettingSp.INSTANCE.setAppApiVersion("2");
        LoginSp.INSTANCE.putToken("t-123");

        assertTrue(file("app_setting").getBoolean("is_protect_eye", false));
        assertEquals(883, file("app_setting").getInt("app_version", -1));
        assertEquals("t-123", file("login").getString("token", ""));

        // The cached copies are dropped, as a new process starts without them.
        AppSettingSp.appVersionCode = -1;
        AppSettingSp.appApiVersion = "";
        assertTrue(AppSettingSp.INSTANCE.isProtectEye());
        assertEquals(883, AppSettingSp.INSTANCE.getAppVersionCode());
        assertEquals("2", AppSettingSp.INSTANCE.getAppApiVersion());
        assertEquals("t-123", LoginSp.INSTANCE.token());
    }
}
