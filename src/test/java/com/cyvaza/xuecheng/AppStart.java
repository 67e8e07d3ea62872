/*
 * Runs the app in Robolectric through a scripted session and prints what each screen shows,
 * without asserting anything. `run` splits the -Dsteps string and sends each step to a helper.
 * After each step it lets 200 ms pass, lets screens that finished hand their results down, and
 * prints the screen, any popup and any web page. The helpers keep their own stack of screens
 * (`below`) and the current screen's `request` alongside the driver's `controller` and `current`,
 * so `follow`, `clearTop`, `finished` and `restart` must update all four together. `Runner`
 * installs the manifest's content providers before the app starts, and `Microphone` writes silent
 * AMR for recordings.
 */
package com.cyvaza.xuecheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;
import com.cyvaza.xuecheng.backend.Backend;
import com.cyvaza.xuecheng.common.utils.DeviceUuidFactory;
import com.cyvaza.xuecheng.data.http.DeviceUUIDUtils;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.data.sp.UserConfigSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.manager.GroupInfoManager;
import com.cyvaza.xuecheng.manager.JsonDataManager;
import com.cyvaza.xuecheng.manager.PlaybackCacheManager;
import com.cyvaza.xuecheng.manager.UserInfoManager;
import com.cyvaza.xuecheng.ui.activitys.SplashActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivityTest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts the app as Android would (the manifest's content providers, then App, then the launcher
 * SplashActivity) against the backend stand-in and prints what the screen shows after each step.
 * Not a test: it asserts nothing. Around the app it does what Android does: a screen started on top
 * pauses and stops the one below; a screen that finishes hands its result (onActivityResult) to the
 * one below, which then restarts and resumes (one below that is finishing too ends unresumed, its result going on down).
 * Steps come from -Dsteps, separated by ';': "wait:MS" (on the looper's clock and in real time),
 * "click:TEXT" (first in the popup window shown, if one shows), "hold:TEXT=MS" (presses the view of this text or description MS long), "tap:VIEW_ID_NAME" (a view
 * that shows no text, e.g. an icon; tap and click hand the click to the nearest clickable view up from it, as a touch does, none to a disabled one), "scroll:VIEW_ID_NAME" (a list or scroll view, one screen down),
 * "type:VIEW_ID_NAME=TEXT", "code:VIEW_ID_NAME=PHONE" (types the SMS code last sent to the phone),
 * "allow" / "deny" (waits for the permission prompt and grants / denies it), "follow" (open the
 * screen the app asked for; CLEAR_TOP as Android does it), "back" (the back key), "link:TEXT" (taps the link of this text on the
 * web page; a javascript: link makes the page's bridge call), "teacher:TEXT" (the room's teacher
 * says this in its group), "notice:JSON" (the server's IM notice to the signed-in user), "camera" (the camera the app opened takes a picture), "album" or "album:N" (the album the app opened hands back N pictures),
 * "wheel:TEXT" (turns the shown picker wheel to the item showing TEXT), "row:TEXT" (taps the row of
 * this text in the shown dialog's list), "restart" (closes the app and starts it again from the
 * launcher: the memory caches in front of its storage are emptied, so it reads back its preferences, ObjectBox and files). The default walks through the first start.
 */
@RunWith(AppStart.Runner.class)
@Config(shadows = AppStart.Microphone.class)
public class AppStart {
    private AppDriver driver;
    /** The screens under the current one, for "back", each with the request that started it. */
    private final Deque<Screen> below = new ArrayDeque<>();
    /** The request (code and intent) that started the current screen. */
    private ShadowActivity.IntentForResult request;
    /**
     * The permission request answered last; "allow" and "deny" wait until the request differs from
     * this one, so one prompt is never answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /** The room's teacher (a second IM client in the room's group, as the room tests play it) and its message count. */
    private TIMManager teacher;
    /**
     * Messages the teacher has said so far; it is raised before each message, so the first one is
     * numbered 1.
     */
    private int said;

    @Test
    public void run() throws Exception {
        driver = new AppDriver();
        // The device's storage has room (Robolectric's reports none, and a download checks it first).
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        driver.launch(SplashActivity.class);
        // Prints the screen as the launcher's start leaves it, before any step runs.
        System.out.println(driver.screen());
        // The default agrees on the first screen, grants the prompt that follows and opens the
        // screen the app then asks for.
        String steps = System.getProperty("steps", "click:同意;wait:1000;allow;wait:2000;follow");
        for (String step : steps.split(";")) {
            // The limit of 2 keeps any later colons in the argument, so "notice:{\"type\":401}"
            // stays one JSON argument.
            String[] parts = step.split(":", 2);
            // The argument splits at its first '=' only, so "type:phone=a=b" types "a=b" into
            // "phone"; hold, type and code read both halves.
            String[] field = parts.length > 1 ? parts[1].split("=", 2) : new String[0];
            switch (parts[0]) {
                case "wait":
                    pass(Long.parseLong(parts[1]));
                    break;
                case "click":
                    // The popup is looked at before the screen, so a text shown in both the popup
                    // and the screen beneath goes to the popup.
                    if (popupItem(parts[1]) != null) driver.press(popupItem(parts[1]));
                    else driver.click(parts[1]);
                    break;
                case "hold":
                    hold(labelled(field[0]), Long.parseLong(field[1]));
                    break;
                case "tap":
                    driver.press(shown(parts[1]));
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
                case "deny":
                    // The app asks once its own work before it is done: wait for a new prompt.
                    driver.waitFor(() -> shadowOf(driver.current).getLastRequestedPermission() != null
                            && shadowOf(driver.current).getLastRequestedPermission() != answered);
                    // Recorded before answering, so the next allow or deny waits for a different
                    // request.
                    answered = shadowOf(driver.current).getLastRequestedPermission();
                    driver.answerPermissions(parts[0].equals("allow"));
                    break;
                case "follow":
                    follow();
                    break;
                case "camera":
                    // The camera answers with a 40×30 bitmap in the "data" extra, where the app
                    // reads a camera thumbnail.
                    answer(MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
                    break;
                case "album":
                    // A bare "album" hands back one picture.
                    answer(Intent.ACTION_GET_CONTENT, pictures(parts.length > 1 ? Integer.parseInt(parts[1]) : 1));
                    break;
                case "wheel":
                    wheel(parts[1]);
                    break;
                case "row":
                    row(parts[1]);
                    break;
                case "restart":
                    restart();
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
                case "notice":
                    notice(parts[1]);
                    break;
                default:
                    // An unknown step stops the whole run.
                    throw new IllegalArgumentException(step);
            }
            // Work the step started runs first; then any screen that finished during the step is
            // unwound before the screen is printed.
            driver.pass(200);
            finished();
            System.out.println("> " + step + "\n" + driver.screen() + popupTexts() + web());
        }
        // A teacher exists only if a "teacher" step ran, and it is logged out before the driver
        // shuts down.
        if (teacher != null) teacher.logout(new StudyLiveRoomActivityTest.Ok());
        driver.shutdown();
    }

    /** A screen and the request that started it. */
    private static final class Screen {
        /**
         * The screen's controller, kept so the screen can be paused, restarted or closed later.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The request that started this screen; it is null when the screen was not started for a
         * result. Its result goes down to the screen below.
         */
        final ShadowActivity.IntentForResult request;

        Screen(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.request = request;
        }
    }

    /** Opens the screen the app asked for on top of the current one, which pauses and then stops (or ends, when it finishes). */
    private void follow() {
        // Taken before `driver.follow` replaces the driver's controller with the new screen's.
        ActivityController<? extends Activity> from = driver.controller;
        Intent next = shadowOf(driver.current).peekNextStartedActivity();
        ShadowActivity.IntentForResult asked = shadowOf(driver.current).peekNextStartedActivityForResult();
        // An intent with no component, such as an implicit action, or no intent at all, is left to
        // the driver, and the stack is not changed.
        if (next == null || next.getComponent() == null) {
            driver.follow();
            return;
        }
        if (clearTop(from, next)) return;
        // The screen below is paused before the new one starts, in the order Android keeps.
        from.pause();
        driver.follow();
        // The matching for-result record is taken off as well, matched by identity, so a later
        // "camera" or "follow" does not see it again.
        if (asked != null && asked.intent == next) shadowOf(driver.current).getNextStartedActivityForResult();
        // A screen started on a cleared task (after a login) has none below it.
        if ((driver.current.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!below.isEmpty()) below.pop().controller.close();
            from.close();
        } else if (from.get().isFinishing()) {
            from.close();
        } else {
            from.stop();
            // The screen goes on the stack with its own request, so its result can later go to the
            // screen under it.
            below.push(new Screen(from, request));
        }
        // The new screen is tracked as started for a result only when the request it came with was
        // for the same intent.
        request = asked != null && asked.intent == next ? asked : null;
    }

    /**
     * CLEAR_TOP, as Android does when a screen of that class is open: the screens above it end, and
     * it gets the intent (onNewIntent, with SINGLE_TOP), or it ends too and starts again with it.
     */
    private boolean clearTop(ActivityController<? extends Activity> from, Intent next) {
        // Without CLEAR_TOP, `follow` goes on with an ordinary start.
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        String type = next.getComponent().getClassName();
        Screen open = null;
        // `ArrayDeque.push` adds at the head and iteration starts there, so this finds the
        // matching screen nearest the top.
        for (Screen s : below) if (open == null && s.controller.get().getClass().getName().equals(type)) open = s;
        boolean top = from.get().getClass().getName().equals(type);
        // No open screen of that class means an ordinary start, even with CLEAR_TOP set.
        if (open == null && !top) return false;
        from.pause();
        ActivityController<? extends Activity> target = from;
        if (!top) {
            while (below.peek() != open) below.pop().controller.close();
            below.pop();
            target = open.controller;
            // The target takes back the request that started it, so its result still goes to the
            // screen under it.
            request = open.request;
        }
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            // The recorded start is taken off so a later "follow" does not open it again as a new
            // screen.
            shadowOf(driver.current).getNextStartedActivity();
            if (target != from) from.close();
            target.newIntent(next);
            // A target from below was stopped, so it restarts before it resumes; a target that was
            // already on top was only paused.
            if (target != from) target.restart();
            target.resume().topActivityResumed(true);
            driver.controller = target;
            driver.current = target.get();
        } else {
            // Without SINGLE_TOP, a new instance starts and the old target ends. The new one was
            // not started for a result, so `request` is cleared.
            driver.follow();
            if (target != from) from.close();
            target.close();
            request = null;
        }
        return true;
    }

    /** Lets this much time pass on the looper's clock and in real time both: the app's tap guards read the wall clock. */
    private void pass(long millis) throws InterruptedException {
        // Each 50 ms slice sleeps until `start` plus the time passed so far, so the wall clock
        // keeps pace even when looper work takes time. For example, 120 ms runs slices at t=50 and
        // t=100, which passes 100 ms, and anything under 50 ms passes nothing.
        long start = System.currentTimeMillis();
        for (long t = 50; t <= millis; t += 50) {
            driver.pass(50);
            Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
        }
    }

    /** Presses the view, keeps it down this long (time passing as in "wait") and lets it go. */
    private void hold(View view, long millis) throws InterruptedException {
        // The press and the release share one down time, so the view sees them as one gesture; the
        // coordinates are in the view's own frame, at its centre.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        pass(millis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown view with this text, or described by it (an icon, e.g. the chat's 录音 button). */
    private View labelled(String text) {
        for (View view : views(driver.root(), View.class)) {
            // `&&` binds tighter than `||`, so the text is matched against a TextView's own text,
            // or against the content description of any view.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) || text.equals(String.valueOf(view.getContentDescription()))) return view;
        }
        throw new IllegalStateException("nothing shows \"" + text + "\"\n" + driver.screen());
    }

    /**
     * A screen that finishes hands its result to the one below (when it asked for one), which restarts and resumes.
     * A screen below that is finishing too is not resumed (as on Android): it ends, and its own result goes on down.
     */
    private void finished() {
        // `resumed` says whether the screen now being ended was resumed, so only such a screen is
        // paused before it closes.
        boolean resumed = true;
        // With screens A < B < C and C finishing, B is popped. If B is finishing too, it gets
        // nothing and is not resumed, but it becomes current with its own request. The next pass
        // then hands B's result to A.
        while (driver.current.isFinishing() && !below.isEmpty()) {
            ActivityController<? extends Activity> done = driver.controller;
            if (resumed) done.pause();
            Screen under = below.pop();
            resumed = !under.controller.get().isFinishing();
            // A negative request code means no result was asked for, and a screen that is
            // finishing does not receive one.
            if (resumed && request != null && request.requestCode >= 0) {
                shadowOf(under.controller.get()).receiveResult(request.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            if (resumed) under.controller.restart().resume().topActivityResumed(true);
            done.close();
            driver.controller = under.controller;
            driver.current = under.controller.get();
            request = under.request;
            // Gives the resumed screen's work time to run before the loop checks for another
            // finished screen.
            driver.pass(200);
        }
    }

    /** The camera or the album the current screen opened answers with these pictures. */
    private void answer(String action, Intent pictures) {
        // Taking the for-result record means one answer uses it up, and a second "camera" with no
        // new request fails.
        ShadowActivity.IntentForResult asked = shadowOf(driver.current).getNextStartedActivityForResult();
        if (asked == null || !action.equals(asked.intent.getAction())) throw new IllegalStateException("no " + action + " asked\n" + driver.screen());
        // The same intent is also taken off the plain start list, so a later "follow" does not try
        // to open the camera or album as a screen.
        if (shadowOf(driver.current).peekNextStartedActivity() == asked.intent) shadowOf(driver.current).getNextStartedActivity();
        // The result goes straight to the screen that asked, with its original intent, as if the
        // picker had finished.
        shadowOf(driver.current).receiveResult(asked.intent, Activity.RESULT_OK, pictures);
    }

    /** N pictures of the album (solid squares in the app's cache): the first as the data, all as the clip. */
    private Intent pictures(int count) throws IOException {
        Intent result = new Intent();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // `nanoTime` in the name keeps the files of one or several albums from overwriting
            // each other.
            File file = new File(driver.current.getExternalCacheDir(), "album_" + System.nanoTime() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first picture creates the clip and is also the single data URI; later pictures
            // are only added to the clip. With a count of 0 there is no data and the clip is null.
            if (clip == null) {
                clip = new ClipData("图片", new String[]{"image/png"}, item);
                result.setData(Uri.fromFile(file));
            } else {
                clip.addItem(item);
            }
        }
        result.setClipData(clip);
        return result;
    }

    /** Turns the shown wheel that has an item showing this text (its label, or a label holding it) to that item. */
    private void wheel(String text) {
        for (WheelView wheel : views(driver.root(), WheelView.class)) {
            WheelAdapter<?> adapter = wheel.getAdapter();
            // Each wheel is searched for an exact label before a partial one. Text "5" over items
            // "15" and "5" picks "5", although a partial match on an earlier wheel wins over an
            // exact one on a later wheel.
            for (int exact = 1; exact >= 0 && adapter != null; exact--) {
                for (int i = 0; i < adapter.getItemsCount(); i++) {
                    Object item = adapter.getItem(i);
                    // Items that give no picker text are compared by their `String.valueOf` form.
                    String label = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
                    if (exact == 1 ? label.equals(text) : label.contains(text)) {
                        wheel.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("no wheel shows " + text + "\n" + driver.screen());
    }

    /** A tap on the row of this text in the shown dialog's list. */
    private void row(String text) {
        for (AbsListView list : views(driver.root(), AbsListView.class)) {
            // Only the rows laid out as children are searched; rows scrolled out of view need a
            // "scroll" first.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (!views(row, TextView.class).stream().anyMatch(t -> text.contentEquals(t.getText()))) continue;
                // A child index becomes an adapter position by adding the first visible position;
                // the child at index 2 with the first visible row at 3 is position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new IllegalStateException("no row " + text + "\n" + driver.screen());
    }

    /** The popup window shown last (e.g. a paper filter's menu), while it shows on the current screen; null when none does. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup still open from an earlier screen is ignored, because its content must belong to
        // the current activity.
        return popup != null && popup.isShowing() && popup.getContentView().getContext() == driver.current ? popup : null;
    }

    /** The view showing this text in the popup window shown; null when none shows it. */
    private View popupItem(String text) {
        if (popup() == null) return null;
        // The first matching TextView in depth-first order wins.
        return views(popup().getContentView(), TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    /** The texts of the popup window shown, as the screen's are printed. */
    private String popupTexts() {
        if (popup() == null) return "";
        StringBuilder out = new StringBuilder("\n  popup:");
        // Empty texts are left out of the popup listing, as the screen's are.
        for (TextView t : views(popup().getContentView(), TextView.class)) if (t.getText().length() > 0) out.append("\n    ").append(t.getText());
        return out.toString();
    }

    /**
     * Collects the views of this type in depth-first layout order. A view that is not VISIBLE is
     * left out together with all of its children, so hidden tabs and gone panels yield nothing.
     */
    private static <V extends View> List<V> views(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Closes the app (every screen ends) and starts it again from the launcher, as in a new process:
     * the memory caches in front of the app's storage are emptied (the parsed preferences, the grade and
     * area lists, users and groups of ObjectBox with their lookup counts, the playback cache list, the device id), so what it shows
     * is read back from its preferences, ObjectBox and files. The rest of the process stays (App, the IM login, services).
     */
    private void restart() throws ReflectiveOperationException {
        // The current screen is paused and stopped before everything closes, in the order Android
        // ends a foreground screen.
        driver.controller.pause().stop();
        while (!below.isEmpty()) below.pop().controller.close();
        driver.controller.close();
        // Lets the work the closing screens started finish before the caches are emptied.
        driver.pass(1000);
        // Started intents left from before the restart are dropped, so "follow" sees only what the
        // new launch asks for.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppSettingSp.config = null;
        UserInfoSp.userInfo = null;
        UserConfigSp.userConfig = null;
        JsonDataManager.INSTANCE.setMMemoryCacheGradeList(null);
        JsonDataManager.INSTANCE.setMMemoryCacheAreaList(null);
        UserInfoManager.INSTANCE.getUserCacheMap().clear();
        UserInfoManager.INSTANCE.getUserRequestCount().clear();
        GroupInfoManager.INSTANCE.getGroupCacheMap().clear();
        GroupInfoManager.INSTANCE.getGroupRequestCount().clear();
        PlaybackCacheManager.INSTANCE.clearCache();
        // Both device-id holders are reset, so the id is derived again as on a fresh start.
        DeviceUUIDUtils.setDeviceUUID("");
        // The factory's static `instance` is private, so it is cleared by reflection to force a
        // new factory.
        Field factory = DeviceUuidFactory.class.getDeclaredField("instance");
        factory.setAccessible(true);
        factory.set(null, null);
        // The new launch screen was not started for a result.
        request = null;
        driver.launch(SplashActivity.class);
    }

    /** A tap on a link of the web page: the web view hands its address to its client, or runs a javascript: link's function (its bridge call). */
    private void link(String text) throws IOException {
        WebView view = find(driver.current.getWindow().getDecorView());
        String page = page(view.getUrl());
        // The link must appear exactly as `<a href="...">TEXT</a>` in the page fetched again over
        // HTTP; other markup around the text does not match.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
        if (!link.find()) throw new IllegalStateException("no link " + text + web());
        if (link.group(1).startsWith("javascript:")) {
            // `substring(11)` drops "javascript:" and the "()" is removed, so "javascript:pay()"
            // looks for `function pay() { post('...'); }` and passes its quoted argument to the
            // bridge.
            Matcher call = Pattern.compile("function " + Pattern.quote(link.group(1).substring(11).replace("()", "")) + "\\(\\) \\{ post\\('(.*?)'\\); \\}").matcher(page);
            if (!call.find()) throw new IllegalStateException("no bridge call of " + link.group(1));
            ((com.cyvaza.xuecheng.ui.activitys.h5.JsToAndroid) shadowOf(view).getJavascriptInterface("xcjsi")).postMessage(call.group(1));
            return;
        }
        // Any other address goes to the web view client's override, as a tap on the link would.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
    }

    /** The server's IM notice to the signed-in user (a custom message of its admin account), e.g. {"type":401,"data":{"id":1052}}. */
    private void notice(String json) {
        // The notice comes from a separate IM client logged in as the admin account, sending to
        // the signed-in user's id over a one-to-one conversation.
        TIMManager admin = new TIMManager();
        admin.login("admin", "sig", new StudyLiveRoomActivityTest.Ok());
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        admin.getConversation(TIMConversationType.C2C, String.valueOf(UserInfoSp.INSTANCE.getUserInfo().getUId())).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("  notice not sent: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
        // Gives the message time to arrive and the app time to handle it before the admin logs
        // out.
        driver.pass(1000);
        admin.logout(new StudyLiveRoomActivityTest.Ok());
    }

    /** The teacher of the room shown says this in the room's group. */
    private void teacherSays(String text) {
        // The room comes from the current screen's "lessonId" extra, which is 0 when the extra is
        // missing.
        long lesson = driver.current.getIntent().getLongExtra("lessonId", 0);
        // The teacher is created once: it logs in, joins the room's group and prints each custom
        // message it receives. Later steps reuse it.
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
        // The count goes up before each message, so the teacher's messages are numbered 1, 2 and
        // so on within this run.
        StudyLiveRoomActivityTest.teacherSays(teacher, Backend.roomGroupId(lesson), StudyLiveRoomActivityTest.text(lesson, ++said, text));
    }

    private static String page(String url) throws IOException {
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns the status and body joined by a space, for example "200 <html>..."; `web`
            // splits it at positions 3 and 4.
            return page.code() + " " + page.body().string();
        }
    }

    private int id(String name) {
        // `getIdentifier` returns 0 for an unknown name, which is reported here instead of
        // searching for id 0.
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

    /**
     * Returns the first visible view with the id in depth-first order, without entering hidden
     * subtrees.
     */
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
        // A list scrolls through `scrollListBy` so the rows coming into view are laid out; other
        // views are moved by their own height.
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(view.getHeight());
        } else {
            view.scrollBy(0, view.getHeight());
        }
    }

    /** The back key: the dialog on top takes it, else the screen. */
    private void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are searched from the newest, and the first one still showing takes the key.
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
        // No web view, or one that has not loaded anything, adds nothing to the printout.
        if (view == null || view.getUrl() == null) return "";
        String out = "\n  web: " + view.getUrl();
        // Only http and https pages are fetched; any other address is printed without its text.
        if (!view.getUrl().startsWith("http")) return out;
        try {
            String page = page(view.getUrl());
            // Tags become spaces and runs of whitespace collapse, so the page prints as one line
            // of text after its status code.
            return out + " (" + page.substring(0, 3) + ")\n    " + page.substring(4).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        } catch (Exception e) {
            // A failed fetch is printed in place, so printing the screen never stops the run.
            return out + " (" + e + ")";
        }
    }

    /**
     * Unlike `views` and `shown`, this does not check visibility, so it finds a web view that a
     * loading view covers.
     */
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

    /** The microphone of a quiet room: what MediaRecorder records (e.g. the chat's voice while "hold" lasts) goes to its file as silent AMR. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            // The start time sets how many frames `stop` writes.
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The file starts with the AMR header, followed by one byte per 20 ms frame; a
                // one-second hold writes 50 frames.
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
                // one frame of no sound each 20 ms
                for (long t = started; t < System.currentTimeMillis(); t += 20) out.write(0x7C);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Robolectric's runner, which here also creates the manifest's content providers before App.onCreate, as Android does. */
    public static class Runner extends RobolectricTestRunner {
        private Object environment;

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // The environment's setter is called by reflection on the environment the sandbox
            // returns. It runs before `super.beforeTest`, so the providers are installed when the
            // application is created.
            environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }

        @Override
        protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
            super.afterTest(method, bootstrappedMethod);
            try {
                // The setting is turned back off after the run.
                environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
