package com.cyvaza.xuecheng.ui.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.ui.activitys.common.ShowMediaActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The pages the mine tab opens, for a signed-in user: the settings page, the profile page and the
 * avatar viewer (the tab itself is in MainTabsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        LoginSp.INSTANCE.setToken(driver.post("account/login/fast", "{\"loginToken\":\"jv-13800000001\"}").get("token").getAsString());
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    private void storeProfile() throws Exception {
        UserInfoSp.INSTANCE.setUserInfo(new Gson().fromJson(driver.post("account/profile/me", "{}").get("data"), UserInfoBo.class));
    }

    @Test
    public void settingsSwitchIsSavedThroughTheBackend() {
        driver.launch(AppSettingActivity.class);
        assertTrue(!AppSettingSp.INSTANCE.isWifiUse());
        driver.click("Wi-Fi only");
        assertTrue(driver.screen(), driver.waitFor(() -> AppSettingSp.INSTANCE.isWifiUse()));
    }

    @Test
    public void profilePageShowsTheStoredUser() throws Exception {
        driver.post("account/profile/modify", "{\"gender\":2}");
        storeProfile();
        driver.launch(PersonalDataSettingActivity.class);
        String screen = driver.screen();
        assertTrue(screen, screen.contains(UserInfoSp.INSTANCE.getUserInfo().getNickname()));
        assertTrue(screen, screen.contains("138****0001"));
        assertTrue(screen, screen.contains("女"));
        assertTrue(screen, screen.contains("点击上传头像"));
    }

    @Test
    public void nicknameIsChangedFromTheProfilePage() throws Exception {
        storeProfile();
        driver.launch(PersonalDataSettingActivity.class);
        android.app.Activity profile = driver.current;
        driver.click(UserInfoSp.INSTANCE.getUserInfo().getNickname());
        assertEquals(SetNicknameActivity.class, driver.follow().getClass());
        driver.type(R.id.userNameEt, "小明同学");
        driver.click("完成");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.current.isFinishing()));
        assertEquals("小明同学", UserInfoSp.INSTANCE.getUserInfo().getNickname());
        assertEquals("小明同学", driver.post("account/profile/me", "{}").getAsJsonObject("data").get("nickname").getAsString());
        driver.current = profile;
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("小明同学")));
    }

    @Test
    public void avatarOpensInTheMediaViewer() {
        driver.launch(AppSettingActivity.class);
        ShowMediaActivity.ShowMediaLauncher.startImage(driver.current, "http://127.0.0.1/avatar.png");
        assertEquals(ShowMediaActivity.class, driver.follow().getClass());
        ViewPager pager = driver.current.findViewById(R.id.showImagePagerView);
        assertNotNull(pager.getAdapter());
        assertEquals(1, pager.getAdapter().getCount());
    }
}
