/*
 * Tests StudyLiveRoomActivity against the in-process backend and the IM and RTM clients available
 * to tests. setUp signs in, buys course 105, and logs a second IM client in as the teacher of
 * lesson 1052's room group. That client records every message it receives as a UTF-8 JSON string
 * in teacherReceived. Tests make the teacher speak through teacherSays with JSON built by text or
 * roomMessage, move the room's timers with driver.pass, and check screen text, the backend's room
 * users and teacherReceived. The static helpers are also used by other test classes, such as the
 * playback tests.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.backend.Backend;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.manager.GroupInfoManager;
import com.cyvaza.xuecheng.manager.IMManager;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import com.cyvaza.xuecheng.manager.UserInfoManager;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.BaseVideoFrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;
import com.google.gson.JsonObject;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClient;
import org.robolectric.RuntimeEnvironment;
import unnamed.Mp4LivePlayManager;
import unnamed.RtmRoomChannelManager;
import com.google.gson.Gson;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseScheduleActivity;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The live room of a bought lesson, entered from the study tab: it joins the room and its IM
 * group, shows the class, the teacher's chat (played by a second IM client in the group), sends
 * the student's chat to the group, closes when the teacher ends the class, and leaves through
 * the quit dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StudyLiveRoomActivityTest {
    /**
     * The room's id and the card text the study tab and schedule show for it; both must match the
     * backend's live lesson.
     */
    private static final long LESSON = 1052;
    private static final String LESSON_NAME = "第0讲 函数复习（直播中）";
    private AppDriver driver;
    /**
     * Kept so tearDown can destroy a room that the test left open.
     */
    private ActivityController<StudyLiveRoomActivity> room;
    private TIMManager teacher;
    private final List<String> teacherReceived = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        teacher = buyTheLessonWithItsTeacher(driver, teacherReceived);
    }

    /**
     * Signs the user in with a stored profile (the IM login needs it), buys the live lesson's course,
     * and returns the teacher: a second IM client in the room's group, keeping what it receives.
     */
    static TIMManager buyTheLessonWithItsTeacher(AppDriver driver, List<String> teacherReceived) throws Exception {
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        driver.signInOfGrade8("13800000001");
        // The profile is read from the backend as the signed-in account and stored as a
        // UserInfoBo.
        UserInfoSp.INSTANCE.setUserInfo(new Gson().fromJson(driver.post("account/profile/me", "{}").get("data"), UserInfoBo.class));
        driver.post("study/course/order/create", "{\"productId\":105}");
        // get(0) works because this is the account's first and only order at this point.
        assertTrue(driver.backend.markOrderPaid(driver.backend.orderCodes("13800000001").get(0)));
        TIMManager teacher = new TIMManager();
        // Ok ignores both outcomes, so a failed teacher login or join shows up only later, as
        // messages missing from teacherReceived.
        teacher.login("5001", "sig", new Ok());
        new TIMGroupManager(teacher).applyJoinGroup(Backend.roomGroupId(LESSON), "", new Ok());
        teacher.addMessageListener(msgs -> {
            for (TIMMessage m : msgs) {
                // Every message is read as having a custom element first, which is how teacherSays
                // and the app send room messages.
                teacherReceived.add(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
            }
            return false;
        });
        return teacher;
    }

    @After
    public void tearDown() throws Exception {
        // Tests that leave the room destroy it themselves, so it is destroyed here only if still
        // alive.
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
        teacher.logout(new Ok());
        driver.shutdown();
    }

    /**
     * Callback that ignores both success and error, for calls whose effect a test checks some
     * other way.
     */
    public static class Ok implements TIMCallBack {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    }

    /** The main screen of the signed-in user, its first dialog closed. */
    public static void openMainScreen(AppDriver driver) {
        driver.launch(MainActivity.class);
        // The first dialog is given 500 ms of app time to appear before it is dismissed.
        driver.pass(500);
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
    }

    /** From the main screen's study tab, the live lesson's card opens its room. */
    private StudyLiveRoomActivity enterRoom() {
        openMainScreen(driver);
        driver.click("学习");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains(LESSON_NAME)));
        driver.click(LESSON_NAME);
        return openRoom();
    }

    /** Starts the room the current screen asked for, which must be this lesson's. */
    private StudyLiveRoomActivity openRoom() {
        // The activity the current screen asked for is taken from its recorded intents and built
        // by hand with setup, after its class and lesson id are checked.
        Intent intent = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(StudyLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LESSON, intent.getLongExtra("lessonId", 0));
        room = Robolectric.buildActivity(StudyLiveRoomActivity.class, intent).setup();
        driver.current = room.get();
        return room.get();
    }

    /** Lets the room's timers run (its joins retry, its state polls) until the condition holds, at most 40 s. */
    private boolean passUntil(BooleanSupplier condition) {
        // Up to 400 passes of 100 ms, 40 s of app time; the condition is checked once more so the
        // result reflects the last pass.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) driver.pass(100);
        return condition.getAsBoolean();
    }

    private boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The teacher says something in the room's group, as the teacher's client sends it. */
    private void teacherSays(String json) {
        teacherSays(teacher, Backend.roomGroupId(LESSON), json);
    }

    /** What the teacher's client sends into a group (also the start runner's teacher). */
    public static void teacherSays(TIMManager teacher, String group, String json) {
        // The JSON goes in as the raw bytes of one custom element, the same form the listener in
        // buyTheLessonWithItsTeacher decodes.
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        teacher.getConversation(TIMConversationType.Group, group).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage m) {
            }
        });
    }

    /**
     * Builds a type 1 chat message from the teacher for a room. The text is spliced into the JSON
     * unescaped, so it must not contain quotes or backslashes. The time is the current Unix
     * second; e.g. text(1052, 1, "hi") gives a roomId of 1052 and a seq of 1.
     */
    public static String text(long roomId, long seq, String text) {
        return "{\"type\":1,\"data\":{\"text\":\"" + text + "\"},\"roomId\":" + roomId
                + ",\"sender\":{\"uId\":5001,\"nickname\":\"王老师\",\"avatar\":\"\"},\"platform\":1,\"time\":" + (System.currentTimeMillis() / 1000) + ",\"seq\":" + seq + "}";
    }

    @Test
    public void roomOfTheLiveLessonShowsTheClassAndJoinsItsGroup() {
        // The first join report fails; it is sent again 2 s later.
        driver.backend.failNext("study/room/joined");
        StudyLiveRoomActivity activity = enterRoom();
        // 10001 is the signed-in student's uId, the same one the on-stage invite below names.
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        // The count takes the user in at once: the first state is asked for once the join is reported.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("在线 1 人")));
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.room_in_class_layout) && !shows(activity, R.id.room_wait_class_layout)));
        assertTrue(driver.screen(), driver.screen().contains(LESSON_NAME));
        // Entering tells the room (301) through the group.
        assertTrue(driver.waitFor(() -> teacherReceived.stream().anyMatch(s -> s.contains("\"type\":301"))));
    }

    @Test
    public void courseLessonRowEntersTheRoom() {
        openMainScreen(driver);
        driver.click("学习");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("免费课")));
        driver.click("课程");
        // The course row is found by its lesson count text and opens the purchased course's
        // details.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("共2节课，已上0节")));
        driver.click("共2节课，已上0节");
        assertEquals(PurchasedCourseDetailsActivity.class, driver.follow().getClass());
        // The lesson on now shows its way into the room on its row.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("上课中")));
        driver.click("上课中");
        StudyLiveRoomActivity activity = openRoom();
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.room_in_class_layout)));
    }

    @Test
    public void scheduleOfTheDayEntersTheRoom() {
        openMainScreen(driver);
        driver.click("我的");
        driver.click("课程表");
        assertEquals(CourseScheduleActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains(LESSON_NAME)));
        driver.click(LESSON_NAME);
        StudyLiveRoomActivity activity = openRoom();
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.room_in_class_layout)));
    }

    @Test
    public void scheduleDayThatFailsToLoadClosesItsLoading() {
        openMainScreen(driver);
        driver.click("我的");
        driver.click("课程表");
        assertEquals(CourseScheduleActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains(LESSON_NAME)));
        // Another day of the month, whose lessons fail to load.
        driver.backend.failNext("study/user/course/list");
        // Picks a day other than today: yesterday, or the 2nd when today is the 1st; e.g. on the
        // 15th it clicks 14.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        driver.click(String.valueOf(today == 1 ? 2 : today - 1));
        driver.pass(1000);
        // The failed list load shows the backend's error as a toast, and the schedule's loading
        // dialog must no longer be showing.
        assertEquals("500 服务繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.screen(), ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void courseStartCardOfTheClassGroupChatEntersItsLessonsRoom() throws Exception {
        // The order code is read from the create response, because the account already holds the
        // course 105 order from setUp.
        String order = driver.post("study/course/order/create", "{\"productId\":101}").getAsJsonObject("data").get("orderCode").getAsString();
        assertTrue(driver.backend.markOrderPaid(order));
        driver.launch(MainActivity.class);
        // The student's IM login must finish before it can join the class group.
        assertTrue(driver.waitFor(() -> IMManager.INSTANCE.getLoginStatus().getValue().isLogin()));
        // Both the student and the teacher join class101, so the teacher's message below reaches
        // the student's chat.
        TIMGroupManager.getInstance().applyJoinGroup("class101", "", new Ok());
        new TIMGroupManager(teacher).applyJoinGroup("class101", "", new Ok());
        // The group and the teacher known already: the chat screen stores what it fetches in ObjectBox, which tests can't load.
        GroupInfoManager.INSTANCE.getGroupCacheMap().put("class101",
                new Gson().fromJson(driver.post("study/imGroup/info", "{\"imGroup\":\"class101\"}").get("data"), ChatGroupBo.class));
        // The next group info request fails, so the chat screen has only the group put into the
        // cache above.
        driver.backend.failNext("study/imGroup/info");
        UserInfoManager.INSTANCE.getUserCacheMap().put(5001, new Gson().fromJson("{\"uId\":5001,\"nickname\":\"王老师\"}", UserInfoBo.class));
        ChatActivity.Companion.launchChat(driver.current, 2, "class101", null);
        assertEquals(ChatActivity.class, driver.follow().getClass());
        // Type 202 announces lesson 1011 starting; the card it produces must open that lesson's
        // room, as checked below.
        teacherSays(teacher, "class101", "{\"type\":202,\"data\":{\"text\":\"第1讲 实数 开始上课\",\"id\":1011}}");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("开课啦，点击进入课堂")));
        driver.click("开课啦，点击进入课堂");
        Intent intent = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(StudyLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1011, intent.getLongExtra("lessonId", 0));
    }

    @Test
    public void teachersMessageShowsAndStudentsMessageReachesTheGroup() {
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        // The message carries this room's id, so the room shows it in its chat.
        teacherSays(text(LESSON, 1, "同学们好"));
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("王老师") && driver.screen().contains("同学们好")));

        driver.click("说点什么...");
        driver.type(R.id.editText, "老师我懂了");
        driver.click("发送");
        // The student's message must reach the group as a type 1 message carrying the typed text.
        assertTrue(driver.waitFor(() -> teacherReceived.stream().anyMatch(s -> s.contains("老师我懂了") && s.contains("\"type\":1"))));
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("老师我懂了")));
    }

    @Test
    public void messageOfAnotherRoomIsIgnored() {
        enterRoom();
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        // Another lesson's room speaking in this group is not shown; this room's is.
        teacherSays(text(1051, 2, "别的课堂"));
        teacherSays(text(LESSON, 3, "本课堂"));
        assertTrue(driver.waitFor(() -> driver.screen().contains("本课堂")));
        assertFalse(driver.screen().contains("别的课堂"));
    }

    @Test
    public void repeatedRoomMessageIsHandledOnce() {
        enterRoom();
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        // The same room message (sender, time, seq) coming twice, as IM and RTM both carry it, counts once.
        long time = System.currentTimeMillis() / 1000;
        // The first two messages share sender, time and seq; the third is different. Waiting for
        // the third's text means both copies have been handled.
        teacherSays(roomMessage(315, "{}", time, 7));
        teacherSays(roomMessage(315, "{}", time, 7));
        teacherSays(roomMessage(316, "{}", time, 8));
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("讨论区已解除禁言")));
        // split with -1 gives one more part than the number of matches, so 2 means the text
        // appears exactly once. The 316 text does not contain this 315 text.
        assertEquals(driver.screen(), 2, driver.screen().split("讨论区已禁言", -1).length);
    }

    @Test
    public void teachersMessageOverTheRoomsRtmChannelIsHandledAndItsImCopyDropped() throws Exception {
        enterRoom();
        // The room must also have joined its RTM channel, or the teacher's RTM message would not
        // reach it.
        assertTrue(passUntil(() -> RtmRoomChannelManager.isJoinChannel && driver.backend.roomUsers(LESSON).contains(10001L)));
        // The teacher in the room's RTM channel (the room's channel of study/room/join).
        JsonObject channel = driver.post("study/room/join", "{\"lessonId\":" + LESSON + "}").getAsJsonObject("data").getAsJsonObject("channelInfo");
        RtmClient rtm = RtmClient.createInstance(RuntimeEnvironment.getApplication(), channel.get("appId").getAsString(), null);
        rtm.login("", "5001", null);
        try {
            // The student's own room messages reach it too; the teacher here only speaks.
            RtmChannelListener ignores = (RtmChannelListener) java.lang.reflect.Proxy.newProxyInstance(
                    RtmChannelListener.class.getClassLoader(), new Class<?>[] {RtmChannelListener.class}, (proxy, method, args) -> null);
            RtmChannel teacherChannel = rtm.createChannel(channel.get("channelName").getAsString(), ignores);
            teacherChannel.join(null);
            long time = System.currentTimeMillis() / 1000;
            // Seq 5 with this time identifies the message; the IM copy below repeats exactly these
            // values.
            teacherChannel.sendMessage(rtm.createMessage(roomMessage(315, "{}", time, 5)), null);
            assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("讨论区已禁言")));
            // The same message over IM counts once.
            teacherSays(roomMessage(315, "{}", time, 5));
            teacherSays(roomMessage(316, "{}", time, 6));
            assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("讨论区已解除禁言")));
            assertEquals(driver.screen(), 2, driver.screen().split("讨论区已禁言", -1).length);
        } finally {
            // The teacher's RTM client is released even when an assertion fails.
            rtm.release();
        }
    }

    @Test
    public void onStageMessageWithoutItsDataLeavesTheRoomRunning() {
        enterRoom();
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        long time = System.currentTimeMillis() / 1000;
        // A 309 whose data is JSON null; the 315 after it must still be handled, which shows the
        // room kept processing messages.
        teacherSays(roomMessage(309, "null", time, 20));
        teacherSays(roomMessage(315, "{}", time, 21));
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("讨论区已禁言")));
    }

    /**
     * data is spliced in as raw JSON, so callers pass an object literal or a bare null; roomId is
     * always this lesson.
     */
    private static String roomMessage(int type, String data, long time, long seq) {
        return "{\"type\":" + type + ",\"data\":" + data + ",\"roomId\":" + LESSON
                + ",\"sender\":{\"uId\":5001,\"nickname\":\"王老师\",\"avatar\":\"\"},\"platform\":1,\"time\":" + time + ",\"seq\":" + seq + "}";
    }

    @Test
    public void inviteOnStageIsAcceptedAndTheCameraTurnsOff() {
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        // The teacher invites the student on stage (305); the student accepts (study/room/up, 307, 309).
        teacherSays(roomMessage(305, "{\"uId\":10001,\"id\":71,\"isA\":false}", System.currentTimeMillis() / 1000, 9));
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("视频连麦邀请")));
        driver.click("确定");
        // Accepting must send both a 307 with hdResult true and a 309 to the group.
        assertTrue(driver.waitFor(() -> teacherReceived.stream().anyMatch(s -> s.contains("\"type\":307") && s.contains("\"hdResult\":true"))
                && teacherReceived.stream().anyMatch(s -> s.contains("\"type\":309"))));
        // On stage (the room state), the student's own frame offers to turn the camera off.
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.studentVideoContainer) && driver.screen().contains("关闭摄像头")));
        driver.click("关闭摄像头");
        assertTrue(driver.screen(), driver.screen().contains("确定关闭摄像头？"));
        driver.click("确定");
        // Turning the camera off flips the button to its open label and sends a 353 with cameraOn
        // false.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("打开摄像头")
                && teacherReceived.stream().anyMatch(s -> s.contains("\"type\":353") && s.contains("\"cameraOn\":false"))));
    }

    @Test
    public void endedClassShowsTheEndAndClosesTheRoom() {
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(driver.waitFor(() -> shows(activity, R.id.room_in_class_layout)));
        // The teacher ends the class; the next state poll (every hbSec) shows the end.
        driver.backend.setRoomStatus(LESSON, 2);
        // 31 s of app time must include at least one state poll after the status change.
        driver.pass(31_000);
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.room_end_class_layout) && !shows(activity, R.id.room_in_class_layout)));
        // The room finishes with RESULT_OK once the class has ended.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The end view's close leaves the room.
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        driver.click("退出课堂");
        assertTrue(activity.isFinishing());
        // Destroying the room runs its leave, which the backend must see as the user leaving the
        // room.
        room.pause().stop().destroy();
        assertTrue(passUntil(() -> !driver.backend.roomUsers(LESSON).contains(10001L)));
    }

    @Test
    public void leavingAsksTheImpressionAndQuits() {
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        activity.onBackPressed();
        driver.pass(100);
        assertTrue(driver.screen(), driver.screen().contains("dialog"));
        driver.click("退出");
        assertTrue(activity.isFinishing());
        room.pause().stop().destroy();
        // Leaving tells the room (302) and quits the group.
        assertTrue(driver.waitFor(() -> teacherReceived.stream().anyMatch(s -> s.contains("\"type\":302"))));
        assertTrue(passUntil(() -> !driver.backend.roomUsers(LESSON).contains(10001L)));
    }

    @Test
    public void failedJoinIsRetriedFromTheRoom() {
        // Only the first join fails, so the retry after tapping the refresh view succeeds.
        driver.backend.failNext("study/room/join");
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.refreshTv)));
        driver.click("重新进入");
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(10001L)));
        // Once joined, the refresh view is hidden again.
        assertFalse(shows(activity, R.id.refreshTv));
    }

    @Test
    public void recordedMp4ModePlaysTheLessonsMp4WhereTheClassIsNow() throws Exception {
        // The room plays the lesson's recorded MP4 (60 s) as live; its class began 20 s before the join.
        driver.backend.setRoomMp4(LESSON, 20);
        StudyLiveRoomActivity activity = enterRoom();
        // The class's state says it is in class.
        assertTrue(driver.screen(), passUntil(() -> activity.getMp4LivePlayManager() != null && StudyLiveRoomStateManager.INSTANCE.getRoomState() != null
                && shows(activity, R.id.room_in_class_layout)));
        // The window hands the PPT frame its surface, as Android's renderer does (Robolectric draws none).
        TextureView ppt = (TextureView) ((BaseVideoFrameLayout) activity.findViewById(R.id.pptVideoContainer)).getSurfaceView();
        // A surface of 640 by 360 is handed to the PPT frame's listener so the player has
        // somewhere to render.
        ppt.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // The player is ahead of what it has played since it started by most of the class's 20 s: it seeked to the class's time.
        long[] started = {0};
        // The manager keeps its player in a private field, so it is read by reflection.
        java.lang.reflect.Field field = Mp4LivePlayManager.class.getDeclaredField("player");
        field.setAccessible(true);
        assertTrue(passUntil(() -> {
            SimpleExoPlayer p = (SimpleExoPlayer) get(field, activity.getMp4LivePlayManager());
            if (p == null || !p.isPlaying()) return false;
            if (started[0] == 0) started[0] = SystemClock.uptimeMillis();
            return p.getCurrentPosition() - (SystemClock.uptimeMillis() - started[0]) >= 15_000;
        }));
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(activity.getMp4LivePlayManager());
        String uri = player.getCurrentMediaItem().playbackProperties.uri.toString();
        // The player must be playing this lesson's MP4 from the backend's playback video path.
        assertTrue(uri, uri.endsWith("/playback/video/" + LESSON + ".mp4"));
        // Playing, the teacher's frame drops its loading cover.
        assertTrue(passUntil(() -> !shows(activity, R.id.teacherVideoLoadingLayout)));
    }

    /**
     * Wraps the checked exception so the field can be read inside a BooleanSupplier lambda.
     */
    private static Object get(java.lang.reflect.Field field, Object o) {
        try {
            return field.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
