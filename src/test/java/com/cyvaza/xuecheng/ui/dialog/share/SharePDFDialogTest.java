/*
 * Checks the share flow from the video player. After a grade-8 sign-in and dismissing any dialogs
 * the home page opened, it opens ShowVideoPlayActivity for material 7001, opens the menu and taps
 * 分享. It waits for SharePDFDialog's WeChat entry to show, then registers WeChat as installed, taps
 * it, and expects a 分享成功 toast.
 */
package com.cyvaza.xuecheng.ui.dialog.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.common.ShowVideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a study material's video from the player's menu: the share dialog loads the material's
 * share content from the backend and hands it to the chosen platform of ShareSDK, which reports
 * the share back to the dialog's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SharePDFDialogTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        driver.signInOfGrade8("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    @Test
    public void materialVideoIsSharedToWechat() {
        driver.launch(MainActivity.class);
        driver.pass(500);
        // Dialogs left over from the home page would otherwise stay the latest dialog and could
        // cover the player's menu.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        ShowVideoPlayActivity.ActivityLauncher.launchWithMaterial(driver.current, 7001L, "课堂视频", InstallSp.INSTANCE.getHostUrl() + "video/7001.mp4");
        ShowVideoPlayActivity player = (ShowVideoPlayActivity) driver.follow();

        player.findViewById(R.id.menuView).performClick();
        // A short pause lets the menu open before its 分享 entry is clicked.
        driver.pass(200);
        driver.click("分享");
        assertTrue(driver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SharePDFDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.wechatTv).isShown()));

        // The WeChat package is added to Robolectric's package manager just before the tap. Any
        // installed-app check made on that tap then finds com.tencent.mm.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        driver.click("微信");
        assertTrue(driver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
    }
}
