package com.cyvaza.xuecheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.cyvaza.xuecheng.backend.Backend;
import com.cyvaza.xuecheng.ui.activitys.SplashActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivityTest;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts the app as Android would (App, then the launcher SplashActivity) against the backend
 * stand-in and prints what the screen shows after each step. Not a test: it asserts nothing.
 * Steps come from -Dsteps, separated by ';': "wait:MS", "click:TEXT", "tap:VIEW_ID_NAME" (a view
 * that shows no text, e.g. an icon), "scroll:VIEW_ID_NAME" (a list or scroll view, one screen down),
 * "type:VIEW_ID_NAME=TEXT", "code:VIEW_ID_NAME=PHONE" (types the SMS code last sent to the phone),
 * "allow" (waits for the permission prompt and grants it), "follow" (open the screen the app
 * asked for), "back" (the back key), "link:TEXT" (taps the link of this text on the web page; a
 * javascript: link makes the page's bridge call),
 * "teacher:TEXT" (the room's teacher says this in its group). The default walks through the first start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private AppDriver driver;
    /** The screens under the current one, for "back". */
    private final Deque<Activity> below = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;
    /** The room's teacher (a second IM client in the room's group, as the room tests play it) and its message count. */
    private TIMManager teacher;
    private int said;

    @Test
    public void run() throws Exception {
        driver = new AppDriver();
        driver.launch(SplashActivity.class);
        System.out.println(driver.screen());
        String steps = System.getProperty("steps", "click:同意;wait:1000;allow;wait:2000;follow");
        for (String step : steps.split(";")) {
            String[] parts = step.split(":", 2);
            String[] field = parts.length > 1 ? parts[1].split("=", 2) : new String[0];
            switch (parts[0]) {
                case "wait":
                    driver.pass(Long.parseLong(parts[1]));
                    break;
                case "click":
                    driver.click(parts[1]);
                    break;
                case "tap":
                    shown(parts[1]).performClick();
                    break;
                case "scroll":
                    scroll(shown(parts[1]));
                    break;
                case "type":
                    driver.type(id(field[0]), field[1]);
                    break;
                case "code":
                    driver.type(id(field[0]), driver.backend.lastSmsCode(field[1]));
                    break;
                case "allow":
                    // The app asks once its own work before it is done: wait for a new prompt.
                    driver.waitFor(() -> shadowOf(driver.current).getLastRequestedPermission() != null
                            && shadowOf(driver.current).getLastRequestedPermission() != answered);
                    answered = shadowOf(driver.current).getLastRequestedPermission();
                    driver.answerPermissions(true);
                    break;
                case "follow":
                    Activity from = driver.current;
                    Activity to = driver.follow();
                    // A screen started on a cleared task (after a login) has none below it.
                    if (to != null && (to.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                        below.clear();
                    } else if (to != null) {
                        below.push(from);
                    }
                    break;
                case "back":
                    back();
                    break;
                case "link":
                    link(parts[1]);
                    break;
                case "teacher":
                    teacherSays(parts[1]);
                    break;
                default:
                    throw new IllegalArgumentException(step);
            }
            driver.pass(200);
            // A screen that finishes shows the one below.
            while (driver.current.isFinishing() && !below.isEmpty()) {
                driver.current = below.pop();
            }
            System.out.println("> " + step + "\n" + driver.screen() + web());
        }
        if (teacher != null) teacher.logout(new StudyLiveRoomActivityTest.Ok());
        driver.shutdown();
    }

    /** A tap on a link of the web page: the web view hands its address to its client, or runs a javascript: link's function (its bridge call). */
    private void link(String text) throws IOException {
        WebView view = find(driver.current.getWindow().getDecorView());
        String page = page(view.getUrl());
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
        if (!link.find()) throw new IllegalStateException("no link " + text + web());
        if (link.group(1).startsWith("javascript:")) {
            Matcher call = Pattern.compile("function " + Pattern.quote(link.group(1).substring(11).replace("()", "")) + "\\(\\) \\{ post\\('(.*?)'\\); \\}").matcher(page);
            if (!call.find()) throw new IllegalStateException("no bridge call of " + link.group(1));
            ((com.cyvaza.xuecheng.ui.activitys.h5.JsToAndroid) shadowOf(view).getJavascriptInterface("xcjsi")).postMessage(call.group(1));
            return;
        }
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
    }

    /** The teacher of the room shown says this in the room's group. */
    private void teacherSays(String text) {
        long lesson = driver.current.getIntent().getLongExtra("lessonId", 0);
        if (teacher == null) {
            teacher = new TIMManager();
            teacher.login("5001", "sig", new StudyLiveRoomActivityTest.Ok());
            new TIMGroupManager(teacher).applyJoinGroup(Backend.roomGroupId(lesson), "", new StudyLiveRoomActivityTest.Ok());
            teacher.addMessageListener(msgs -> {
                for (TIMMessage m : msgs) {
                    System.out.println("  teacher gets: " + new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
                }
                return false;
            });
        }
        StudyLiveRoomActivityTest.teacherSays(teacher, Backend.roomGroupId(lesson), StudyLiveRoomActivityTest.text(lesson, ++said, text));
    }

    private static String page(String url) throws IOException {
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return page.code() + " " + page.body().string();
        }
    }

    private int id(String name) {
        int id = driver.current.getResources().getIdentifier(name, "id", driver.current.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id " + name);
        return id;
    }

    /** The view of this id that shows (in the top dialog if one shows): hidden tabs hold the same ids. */
    private View shown(String name) {
        View view = shown(driver.root(), id(name));
        if (view == null) throw new IllegalStateException("no view " + name + " shows\n" + driver.screen());
        return view;
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** One screen down, as a swipe would: a list lays out the rows that come into view. */
    private static void scroll(View view) {
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(view.getHeight());
        } else {
            view.scrollBy(0, view.getHeight());
        }
    }

    /** The back key: the dialog on top takes it, else the screen. */
    private void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                return;
            }
        }
        driver.current.onBackPressed();
    }

    /** A web page of the screen (also while its loading view covers it): its address and, from the stand-in, its text. */
    private String web() {
        WebView view = find(driver.current.getWindow().getDecorView());
        if (view == null || view.getUrl() == null) return "";
        String out = "\n  web: " + view.getUrl();
        if (!view.getUrl().startsWith("http")) return out;
        try {
            String page = page(view.getUrl());
            return out + " (" + page.substring(0, 3) + ")\n    " + page.substring(4).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        } catch (Exception e) {
            return out + " (" + e + ")";
        }
    }

    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
