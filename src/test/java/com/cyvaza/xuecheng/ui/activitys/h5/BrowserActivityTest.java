/*
 * Robolectric tests of BrowserActivity showing a backend page. Robolectric's WebView runs no
 * script, so bridgeCalls fetches the page's HTML itself. It pulls out the JSON that each
 * post('...') call in the page would send, keyed by its function name. The tests hand those
 * strings to the JsToAndroid object registered as xcjsi. They then check what the app does in
 * reply: the JavaScript it evaluates in the web view, the title-bar button, toasts, or the
 * activity it starts. openPage reaches the browser from MainActivity through
 * AppSchemeNavManager.urlNavTo, the same way a link in the app would.
 */
package com.cyvaza.xuecheng.ui.activitys.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CommonWebView;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.http.OkHttpUtils;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A page of the backend stand-in in the app's browser: the page's script reaches the app through
 * the bridge the web view adds (xcjsi), gets the API headers, puts a share button in the title bar
 * and shares through ShareSDK; a course page's consult button opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BrowserActivityTest {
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

    /** The bridge calls in the page's script, by function name (Robolectric's web view runs no script). */
    private static Map<String, String> bridgeCalls(String url) throws Exception {
        Map<String, String> calls = new HashMap<>();
        try (Response response = OkHttpUtils.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-greedy match of the text between post(' and '); for example,
            // post('{"function":"share"}') yields {"function":"share"}. A later call with the same
            // function name replaces an earlier one in the map.
            Matcher m = Pattern.compile("post\\('(.*?)'\\)").matcher(response.body().string());
            while (m.find()) {
                calls.put(new JSONObject(m.group(1)).getString("function"), m.group(1));
            }
        }
        return calls;
    }

    /** The main screen, then this stand-in page in the app's browser: its web view. */
    private WebView openPage(String url) {
        driver.launch(MainActivity.class);
        driver.pass(500);
        // Every shown dialog is dismissed, not just the latest, so none stays over the main screen
        // while navigating.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        assertTrue(AppSchemeNavManager.INSTANCE.urlNavTo(driver.current, url));
        BrowserActivity browser = (BrowserActivity) driver.follow();
        WebView web = (WebView) ((CommonWebView) browser.findViewById(R.id.web_view)).getView();
        // The browser must load exactly the URL it was given.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    @Test
    public void backendPageUsesTheBridgeForHeadersRightButtonAndShare() throws Exception {
        String url = InstallSp.INSTANCE.getHostUrl() + "h5/invite/1";
        WebView web = openPage(url);
        JsToAndroid bridge = (JsToAndroid) shadowOf(web).getJavascriptInterface("xcjsi");
        Map<String, String> calls = bridgeCalls(url);

        // the page asks for the API headers and gets them in its callback
        bridge.postMessage(calls.get("getApiHeader"));
        driver.pass(100);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The headers come back as a JSON object passed to the page's onApiHeader callback, and it
        // must include the devid key.
        assertTrue(js, js.startsWith("javascript:onApiHeader({") && js.contains("\"devid\""));

        // the page's right button shows in the title bar and calls the page back
        bridge.postMessage(calls.get("setRightButton"));
        driver.pass(100);
        driver.click("分享");
        driver.pass(100);
        assertEquals("javascript:onShareClick()", shadowOf(web).getLastEvaluatedJavascript());

        // a share call without what to share does nothing
        bridge.postMessage("{\"function\":\"share\"}");
        driver.pass(100);

        // sharing needs the WeChat client; once installed the share goes through
        bridge.postMessage(calls.get("share"));
        driver.pass(100);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the package with the shadow package manager is all it takes for the next
        // share to find the client installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        bridge.postMessage(calls.get("share"));
        driver.pass(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coursePagesConsultButtonOpensTheChatWithItsTeacherAboutTheCourse() throws Exception {
        String url = InstallSp.INSTANCE.getHostUrl() + "h5/courseDetail/101";
        WebView web = openPage(url);
        ((JsToAndroid) shadowOf(web).getJavascriptInterface("xcjsi")).postMessage(bridgeCalls(url).get("courseConsult"));
        driver.pass(100);
        Intent chat = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must be opened with peer 5001 and carry course 101 with its price text, both
        // from the page's consult call.
        assertEquals("5001", chat.getStringExtra("chat_peer"));
        CourseInfoBo course = chat.getParcelableExtra("chat_course");
        assertEquals(101L, course.getProductId());
        assertEquals("¥199", course.getCurrentPriceTextSymbol());
    }
}
