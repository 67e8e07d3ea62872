/*
 * Starts the app signed in as a grade-8 user and hands JPushInterface a push whose link is a
 * BrowserActivity intent written as an intent: URI. It then checks that exactly one notification
 * is posted, and that sending the notification's content intent opens BrowserActivity with the web
 * view loading that page. setUp marks the user agreement as already shown before anything
 * launches.
 */
package com.cyvaza.xuecheng.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CommonWebView;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Push: the app registers with JPush as it starts (JPushHelper); a push then shows as a
 * notification, and its tap opens the page its link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PushTest {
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
    public void pushedPageOpensOnTap() throws Exception {
        driver.launch(MainActivity.class);
        // Gives the main screen time to put up its dialogs, which are then dismissed so the screen
        // below takes input.
        driver.pass(500);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        Application app = RuntimeEnvironment.getApplication();
        String page = InstallSp.INSTANCE.getHostUrl() + "h5/banner/401";
        // The page is built on the stored host URL, and the url extra is what the browser screen
        // should load.
        Intent link = new Intent(app, BrowserActivity.class).putExtra("url", page);
        // URI_INTENT_SCHEME writes the component and the url extra into one string, so the push
        // carries the whole intent. deliver must return true for the push to count as accepted.
        assertTrue(JPushInterface.deliver(app, "学成", "新学期开学季", link.toUri(Intent.URI_INTENT_SCHEME)));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // Sending the PendingIntent acts like tapping the notification; follow then returns the
        // activity it started.
        shown.get(0).contentIntent.send();
        BrowserActivity browser = (BrowserActivity) driver.follow();
        WebView web = (WebView) ((CommonWebView) browser.findViewById(R.id.web_view)).getView();
        // Comparing the web view's last loaded URL with the page shows the url extra survived the
        // trip through the notification.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
