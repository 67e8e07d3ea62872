/*
 * Robolectric tests of the study live room, driven through AppDriver. Each test seeds the
 * in-process backend or sends group messages through a second IM client logged in as the teacher.
 * It then enters the room from the study tab and checks screen text, view visibility, toasts,
 * backend records and the messages the teacher's client received. setUp buys the lesson and logs
 * the teacher in, collecting what it receives into teacherReceived. tearDown destroys the room,
 * clears the recorded-audio source, logs the teacher out and shuts the driver down. Time moves
 * with driver.pass, so polls, countdowns and animations are advanced by explicit amounts.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.backend.Backend;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.room.CddtResultState;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import com.google.gson.Gson;
import com.cyvaza.xuecheng.ui.activitys.h5.JsToAndroid;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.FullScreenRtQuestionLayout;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.PrimerTestLayout;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.GapFillingTextView;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteCanvasView;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.PkRankLayout;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.WarnTipLayout;
import com.cyvaza.xuecheng.ui.widget.voiceanswer.RecordVoiceAnswerLayout;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The live room's parts, in the room of a bought lesson entered from the study tab, driven by the
 * teacher (the backend's room state, and a second IM client in the room's group): real-time
 * questions, flowers, raising a hand, the whiteboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StudyLiveRoomPartsTest {
    /**
     * Room id used for every backend call, for the IM group id (Backend.roomGroupId) and as roomId
     * in each sent message.
     */
    private static final long LESSON = 1052;
    private static final String LESSON_NAME = "第0讲 函数复习（直播中）";
    /**
     * Uid of the logged-in user; the screen shows it as "学员10001" in rankings and results.
     */
    private static final long ME = 10001L;
    private AppDriver driver;
    private ActivityController<StudyLiveRoomActivity> room;
    private TIMManager teacher;
    /**
     * Appended to by the teacher's client as messages arrive and read by teacherGot; it is a
     * synchronized list so both sides share one lock.
     */
    private final List<String> teacherReceived = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Returns the teacher's IM client, already in the room's group, which tearDown must log
        // out.
        teacher = StudyLiveRoomActivityTest.buyTheLessonWithItsTeacher(driver, teacherReceived);
    }

    @After
    public void tearDown() throws Exception {
        // room stays null if a test failed before entering, and may already be destroyed; the
        // guard keeps tearDown from failing on either.
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
        // The sine source set by the spoken-question test would otherwise stay installed for later
        // tests.
        ShadowAudioRecord.clearSource();
        teacher.logout(new StudyLiveRoomActivityTest.Ok());
        driver.shutdown();
    }

    /** From the main screen's study tab, the live lesson's card opens its room, which joins it. */
    private StudyLiveRoomActivity enterRoom() {
        StudyLiveRoomActivityTest.openMainScreen(driver);
        driver.click("学习");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains(LESSON_NAME)));
        driver.click(LESSON_NAME);
        // Under Robolectric the click only records the intent, so the test checks it targets the
        // room and builds the activity from it.
        Intent intent = Shadows.shadowOf(driver.current).getNextStartedActivity();
        assertEquals(StudyLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, which starts the room's joining.
        room = Robolectric.buildActivity(StudyLiveRoomActivity.class, intent).setup();
        // Points the driver's click, type and screen at the room instead of the main screen.
        driver.current = room.get();
        // The join retries on timers, so the loop passes time until the backend lists the user,
        // for at most 40 s.
        assertTrue(passUntil(() -> driver.backend.roomUsers(LESSON).contains(ME)));
        // The first state (asked for once the join is reported, it counts the user in) has come.
        assertTrue(driver.waitFor(() -> shows(room.get(), R.id.room_in_class_layout) && driver.screen().contains("在线 1 人")));
        return room.get();
    }

    /** Lets the room's timers run (its joins retry, its state polls) until the condition holds, at most 40 s. */
    private boolean passUntil(BooleanSupplier condition) {
        // 400 steps of 100 ms make the 40 s limit. The check runs before each pass and once more
        // after the loop, so a condition met on the last pass still returns true.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) driver.pass(100);
        return condition.getAsBoolean();
    }

    /**
     * Throws if the id is not in the activity's layout, so callers only use ids the room inflates.
     */
    private static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The last address (or javascript: call) the whiteboard's web view loaded. */
    private static String pageUrl(PaletteCanvasView canvas) {
        // String.valueOf turns a null last URL (nothing loaded yet) into "null", so the caller's
        // equals and startsWith checks simply fail and waitFor retries.
        return String.valueOf(((ShadowWebView) Shadow.extract(systemWebView(canvas.getWebView()))).getLastLoadedUrl());
    }

    /** The system web view inside the X5 one. */
    private static android.webkit.WebView systemWebView(View view) {
        // Depth-first over the view tree, returning the first WebView in child order, or null when
        // the subtree holds none.
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this class under the given one. */
    private static View find(View view, Class<?> type) {
        // Same depth-first search as systemWebView, but for any class; the view itself counts if
        // it matches.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The gaps of a fill-in question shown in the bar. */
    private static List<View> gaps(View view, List<View> out) {
        // Only shown gaps are collected, so a hidden gap view from an earlier question is not
        // counted. The walk still descends into every child.
        if (view instanceof GapFillingTextView && view.isShown()) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) gaps(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private boolean teacherGot(String type) {
        synchronized (teacherReceived) {
            // A plain substring test: teacherGot("322") is true once any received message contains
            // "type":322. The lock is needed because streaming a synchronized list is not atomic
            // by itself.
            return teacherReceived.stream().anyMatch(s -> s.contains("\"type\":" + type));
        }
    }

    private void teacherSays(String type, String body) {
        // The teacher's own uid and nickname as the sender.
        says(type, body, 5001, "王老师");
    }

    /** A message in the room's group from this sender (sent through the teacher's client). */
    private void says(String type, String body, long senderUid, String nickname) {
        // Builds the room's message envelope by hand. time is in seconds, and seq comes from
        // nanoTime so each message carries a different value.
        String json = "{\"type\":" + type + ",\"data\":" + body + ",\"roomId\":" + LESSON
                + ",\"sender\":{\"uId\":" + senderUid + ",\"nickname\":\"" + nickname + "\",\"avatar\":\"\"},\"platform\":1,\"time\":"
                + (System.currentTimeMillis() / 1000) + ",\"seq\":" + System.nanoTime() + "}";
        // Sent through the teacher's client into the room's group, which the room receives as a
        // live message.
        StudyLiveRoomActivityTest.teacherSays(teacher, Backend.roomGroupId(LESSON), json);
    }

    @Test
    public void choiceQuestionIsAnsweredToTheBackendAndTheRoom() {
        // Started before entering, so the room's first state already carries the question and the
        // bar shows it without a poll.
        long id = driver.backend.startRtQuestion(LESSON, 1, "三角形的内角和是多少度？", Arrays.asList("90°", "180°", "360°"), Collections.singletonList("B"));
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.bottomBar)));
        driver.click("B");
        driver.click("确定");
        assertTrue(driver.waitFor(() -> driver.backend.rtAnswer(id, ME) != null));
        JsonObject answer = driver.backend.rtAnswer(id, ME);
        // The chosen options are sent as a JSON array; choosing B, the right option, gives a
        // reviewResult of 1.
        assertEquals("[\"B\"]", answer.get("answers").toString());
        assertEquals(1, answer.getAsJsonObject("review").get("reviewResult").getAsInt());
        // The answer's message (322) reaches the room, and the flower it earned shows.
        assertTrue(driver.waitFor(() -> teacherGot("322")));
        // The flower the right answer earns shows as a toast.
        assertTrue(driver.screen(), driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("奖励1朵小红花")));
    }

    @Test
    public void gapLeftEmptyCountsWrongAndTheInputClosesWithTheQuestion() {
        // Two blanks in the text give two gaps in the bar, one for each answer.
        long id = driver.backend.startRtQuestion(LESSON, 4, "填空：直角等于__度，平角等于__度", Arrays.asList("第1空", "第2空"), Arrays.asList("90", "180"));
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.bottomBar)));
        List<View> gaps = gaps(activity.findViewById(R.id.bottomBar), new ArrayList<>());
        assertEquals(2, gaps.size());
        // Tapping the first gap opens its input; the 100 ms pass lets the dialog appear before
        // typing.
        gaps.get(0).performClick();
        driver.pass(100);
        driver.type(R.id.editText, "90");
        driver.click("提交");
        // 提交 closes the input with "90" in the first gap and 确定 submits. The untouched second gap
        // is sent as an empty string.
        driver.click("确定");
        assertTrue(driver.waitFor(() -> driver.backend.rtAnswer(id, ME) != null));
        assertEquals("[\"90\",\"\"]", driver.backend.rtAnswer(id, ME).get("answers").toString());
        // One of the two gaps is right, so the summary counts one right answer.
        assertTrue(driver.screen(), driver.screen().contains("答对1题，再接再厉！"));

        // A new question: its input dialog closes when the teacher ends the question.
        driver.backend.startRtQuestion(LESSON, 4, "填空：周角等于__度", Collections.singletonList("第1空"), Collections.singletonList("360"));
        // Started after entry, the new question only reaches the room through its state polling,
        // hence the 31 s pass.
        driver.pass(31_000);
        assertTrue(driver.waitFor(() -> gaps(activity.findViewById(R.id.bottomBar), new ArrayList<>()).size() == 1));
        gaps(activity.findViewById(R.id.bottomBar), new ArrayList<>()).get(0).performClick();
        driver.pass(100);
        assertTrue(driver.screen().contains("提交"));
        // Ending the question while its input is open must close that dialog and tell the user
        // time is up.
        driver.backend.endRtQuestion(LESSON);
        driver.pass(31_000);
        assertTrue(driver.screen(), driver.waitFor(() -> "答题时间已结束，无法答题".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(driver.screen().contains("提交"));
    }

    @Test
    public void quizContestAnswerReachesTheRoomAndItsRankingShows() {
        long cdId = driver.backend.startCddt(LESSON, "三角形的内角和是多少度？", Arrays.asList("90°", "180°", "360°"), "B");
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.cddt_layout) && driver.screen().contains("180°")));
        driver.click("180°");
        // The answer goes to the backend (cdAnswer) and its count to the room (333).
        assertTrue(driver.waitFor(() -> teacherGot("333")));
        // The teacher ends the contest: the next state shows the ranking, the user first with a right answer.
        List<Integer> results = new ArrayList<>();
        // Registered before the contest ends so every status emitted during the 31 s pass is
        // recorded.
        Observer<CddtResultState> observer = result -> results.add(result.getStatus());
        StudyLiveRoomStateManager.INSTANCE.getCddtResultLiveData().observeForever(observer);
        driver.backend.endCddt(LESSON);
        driver.pass(31_000);
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.cddtRankLayout) && driver.screen().contains("学员10001")));
        // The won contest's flowers are followed by its result (shown 5 s, within the pass).
        assertTrue(results.toString(), results.contains(2));
        // The state manager is a singleton, so the observer is removed to keep it from outliving
        // this test.
        StudyLiveRoomStateManager.INSTANCE.getCddtResultLiveData().removeObserver(observer);
    }

    @Test
    public void spokenQuestionIsRecordedScoredAndAnswered() {
        // Without these grants the record button cannot start recording.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Fills the buffer with 16-bit little-endian PCM, low byte first, stopping before
                // an odd trailing byte. It is a 440 Hz sine sampled at 16 kHz with amplitude 8000.
                // sample persists across reads so the wave continues; at sample 4, sin(0.691)×8000
                // gives about 5099.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 16000.0));
                    audioData[i] = (byte) v;
                    audioData[i + 1] = (byte) (v >> 8);
                }
                // Reports the whole requested size as read, so the recorder never sees a short or
                // failed read.
                return sizeInBytes;
            }
        });
        long id = driver.backend.startRtQuestion(LESSON, 200, "Good morning, everyone.", Collections.emptyList(), Collections.emptyList());
        StudyLiveRoomActivity activity = enterRoom();
        RecordVoiceAnswerLayout layout = activity.findViewById(R.id.recordVoiceAnswerLayout);
        // Waits for the answer layout to be configured as well as shown, since recording needs its
        // app id.
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.recordVoiceAnswerContainerLayout) && layout.getMAppId() != null));
        View record = layout.findViewById(R.id.recordLayout);
        // First tap starts recording, the 3 s pass records audio from the source above, and the
        // second tap stops it so scoring can run.
        record.performClick();
        driver.pass(3000);
        record.performClick();
        TextView score = layout.findViewById(R.id.answerResultFractionTv);
        assertTrue(driver.waitFor(() -> score.getText().length() > 0));
        driver.click("提交");
        assertTrue(driver.waitFor(() -> driver.backend.rtAnswer(id, ME) != null));
        JsonObject answer = driver.backend.rtAnswer(id, ME);
        // The recording is sent as a local file URI.
        assertTrue(answer.toString(), answer.get("answerImg").getAsString().startsWith("file://"));
        // The score shown to the user is the one stored as the answer's review.
        assertEquals(score.getText().toString(), answer.getAsJsonObject("review").get("reviewScore").getAsString());
        assertTrue(driver.waitFor(() -> teacherGot("322")));
    }

    @Test
    public void flowerRankingListsTheRoomsFlowers() {
        // Student 10002 has more flowers than the user, so the ranking puts them first.
        driver.backend.giveRoomFlowers(LESSON, 10002L, 5);
        driver.backend.giveRoomFlowers(LESSON, ME, 3);
        enterRoom();
        driver.click("小红花排行");
        // Most flowers first; the user's own place below the list.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("学员10002\n    5\n    学员10001\n    3")));
        assertTrue(driver.screen(), driver.screen().contains("我的排名\n    学员10001\n    3"));
    }

    @Test
    public void flowerForAnotherStudentShowsItsTipOnly() {
        enterRoom();
        // Another student in the room says something, then the teacher gives them flowers.
        says("1", "{\"text\":\"老师好\"}", 10002, "学员10002");
        assertTrue(driver.waitFor(() -> driver.screen().contains("老师好")));
        teacherSays("327", "{\"uId\":10002,\"count\":2}");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("学员10002 获得小红花2朵")));
        // A flower for someone else only adds its tip line; no reward toast appears.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("小红花"));
        // The user's own flower shows its reward as well.
        teacherSays("327", "{\"uId\":10001,\"count\":1,\"text\":\"老师奖励你1朵小红花\"}");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("我 获得小红花1朵")));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("小红花"));
    }

    @Test
    public void warningShowsAndItsTapIsReported() {
        StudyLiveRoomActivity activity = enterRoom();
        // Found before the warning arrives, since the tip layout is already in the window, only
        // hidden.
        View tip = find(activity.getWindow().getDecorView(), WarnTipLayout.class);
        teacherSays("337", "{\"id\":77}");
        assertTrue(driver.screen(), driver.waitFor(() -> tip.getVisibility() == View.VISIBLE));
        tip.performClick();
        // Tapping the tip reports the warning's id 77 for this user and hides it.
        assertTrue(driver.waitFor(() -> driver.backend.promptingReported(LESSON, 77, ME)));
        assertFalse(tip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void couponTheTeacherPublishesIsReceived() {
        enterRoom();
        // The published coupon's id 9001 is what the backend must record as received.
        teacherSays("350", "{\"content\":{\"publishSeq\":1,\"coupon\":{\"couponId\":9001,\"typeName\":\"满减券\",\"info\":{\"name\":\"课程满减券\",\"amount\":1000}}}}");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("立即领取")));
        driver.click("立即领取");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("恭喜您，成功领取！")));
        assertTrue(driver.backend.roomCouponReceived(LESSON, 9001, ME));
    }

    @Test
    public void raisedHandCountsDownAndEnds() {
        StudyLiveRoomActivity activity = enterRoom();
        driver.click("举手");
        assertTrue(driver.waitFor(() -> teacherGot("303")));
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.raiseHandState)));
        // Detached and attached again while the hand is up, the view counts down anew.
        View state = activity.findViewById(R.id.raiseHandState);
        ViewGroup parent = (ViewGroup) state.getParent();
        int index = parent.indexOfChild(state);
        parent.removeView(state);
        parent.addView(state, index);
        // The hand is up for 60 s; then the room is told it went down (304).
        driver.pass(61_000);
        assertTrue(driver.waitFor(() -> teacherGot("304")));
    }

    @Test
    public void whiteboardInviteAcceptedLetsTheUserDraw() {
        StudyLiveRoomActivity activity = enterRoom();
        // Invitation addressed to the user (uId ME) with id 81.
        teacherSays("306", "{\"uId\":" + ME + ",\"id\":81,\"isA\":false}");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("画板授权？")));
        // The palette stays hidden until the invitation is accepted.
        assertFalse(shows(activity, R.id.paletteBar));
        driver.click("确定");
        // Accepted on the backend (study/room/draw), told to the teacher (308): the palette shows.
        assertTrue(driver.waitFor(() -> teacherGot("308")));
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.paletteBar) && driver.screen().contains("已获得画板授权")));
    }

    @Test
    public void whiteboardSendsWhatIsDrawnToTheTeacher() {
        // Set before entering so the first room state already makes the user the drawer.
        driver.backend.setRoomDrawUser(LESSON, ME);
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.paletteBar) && shows(activity, R.id.paletteCanvasView)));
        PaletteCanvasView canvas = activity.findViewById(R.id.paletteCanvasView);
        // Either the canvas page itself is the last load, or a later javascript: call has already
        // replaced it.
        assertTrue(driver.waitFor(() -> "file:///android_asset/palette/canvas.html".equals(pageUrl(canvas))
                || pageUrl(canvas).startsWith("javascript:")));
        // What the page posts when a stroke ends goes to the teacher (317); the clear button clears the page and tells the teacher (320).
        canvas.getPaletteJsToAndroid().postMessage("{\"type\":1,\"objId\":7,\"objContent\":\"{\\\"shape\\\":0}\",\"width\":800,\"height\":600}");
        assertTrue(driver.waitFor(() -> teacherGot("317")));
        driver.click("清屏");
        assertTrue(driver.waitFor(() -> teacherGot("320")));
        // The clear button also runs clear() in the page.
        assertTrue(driver.waitFor(() -> "javascript:clear()".equals(pageUrl(canvas))));
    }

    @Test
    public void pkRanksTheClassesByTheirAnswersAndItsResultShowsTheWinners() {
        long id = driver.backend.startRtQuestion(LESSON, 1, "三角形的内角和是多少度？", Arrays.asList("90°", "180°", "360°"), Collections.singletonList("B"));
        StudyLiveRoomActivity activity = enterRoom();
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.bottomBar)));
        driver.click("B");
        driver.click("确定");
        assertTrue(driver.waitFor(() -> driver.backend.rtAnswer(id, ME) != null));
        // The teacher starts a PK (334): its ranking shows the classes' scores (study/room/pkSummary).
        View rank = find(activity.getWindow().getDecorView(), PkRankLayout.class);
        // Set before the message, because the ranking is fetched from the backend when the PK
        // message arrives.
        driver.backend.setRoomPk(LESSON, 61);
        teacherSays("334", "{\"id\":61}");
        // The user's earlier right answer gives their class 1班 one point.
        assertTrue(driver.screen(), driver.waitFor(() -> rank.getVisibility() == View.VISIBLE && driver.screen().contains("1班\n    1分")));
        // The PK ends (357): the user's class won, and the user's flowers for it.
        teacherSays("357", "{\"content\":{\"flower\":2,\"classInfos\":[{\"classId\":801,\"shortName\":\"1班\"}],\"userIds\":[10001]}}");
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.pkResultLayout)));
        assertTrue(driver.screen(), driver.screen().contains("恭喜1班\n的同学获得了本次答题王者奖杯！\n获奖班级中有你的班级，\n奖励2朵小红花"));
        // The ranking is hidden once the result shows.
        assertFalse(rank.getVisibility() == View.VISIBLE);
    }

    @Test
    public void roomAdShowsAndCloses() {
        enterRoom();
        teacherSays("349", "{\"content\":{\"advertId\":31,\"product\":{\"productId\":105,\"title\":\"初三数学暑期班\"},\"remainCount\":5}}");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初三数学暑期班") && driver.screen().contains("仅剩5个名额")));
        // The ad opens as a dialog; the latest one is taken to reach its close button.
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.closeBtn).performClick();
        assertTrue(driver.waitFor(() -> !ad.isShowing()));
    }

    @Test
    public void couponAdListShowsTheCoursesTimeLimitedOffers() {
        StudyLiveRoomActivity activity = enterRoom();
        driver.click("优惠券");
        assertTrue(shows(activity, R.id.couponsAdLayout));
        // The offers' end time ends in "日截止", so only that part of the text is matched.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学秋季系统班") && driver.screen().contains("仅剩5个名额")
                && driver.screen().contains("日截止")));
    }

    @Test
    public void roomAnimationIsDownloadedAndPlays() {
        StudyLiveRoomActivity activity = enterRoom();
        // The animation file lies under the app's configured host, from which the room downloads
        // it.
        teacherSays("356", "{\"content\":{\"animationSVGAUrl\":\"" + InstallSp.INSTANCE.getHostUrl() + "anim/praise.svga\",\"actionPlayTimes\":1}}");
        assertTrue(driver.screen(), driver.waitFor(() -> shows(activity, R.id.roomAnimLayout)));
        // One loop played, the animation closes itself.
        driver.pass(1_500);
        assertFalse(shows(activity, R.id.roomAnimLayout));
    }

    /** The system web view of a room page, set to load each address it is given (its progress reaches 100). */
    private static ShadowWebView loadingPages(com.cyvaza.xuecheng.common.widget.CommonWebView web) {
        // The room's web view wraps a system WebView, whose shadow records loaded URLs, evaluated
        // scripts and JavaScript interfaces.
        ShadowWebView page = Shadow.extract((android.webkit.WebView) web.getView());
        // Makes each later load report finishing, as the doc comment above says.
        page.performSuccessfulPageLoadClientCallbacks();
        return page;
    }

    @Test
    public void fullScreenQuestionShowsItsPageWhoseAnswerReachesTheRoom() throws Exception {
        StudyLiveRoomActivity activity = enterRoom();
        // Hooked before the question starts, so the page load it triggers is recorded.
        ShadowWebView page = loadingPages(((FullScreenRtQuestionLayout) activity.findViewById(R.id.fullScreenRtQuestionView)).webView);
        assertFalse(shows(activity, R.id.fullScreenRtQuestionView));
        long id = driver.backend.startRtQuestion(LESSON, 99, "三角形的内角和是多少度？", Arrays.asList("90°", "180°", "360°"), Collections.singletonList("B"));
        // The question only reaches the room through its state polling, hence the 31 s pass.
        driver.pass(31_000);
        assertTrue(driver.waitFor(() -> shows(activity, R.id.fullScreenRtQuestionView)));
        assertEquals(InstallSp.INSTANCE.getHostUrl() + "h5/room/question", page.getLastLoadedUrl());
        // The page asks for its question, answers it to the backend itself and hands over the result.
        JsToAndroid bridge = (JsToAndroid) page.getJavascriptInterface("xcjsi");
        // The page asks for its question and names showQuestion as the callback, so the app
        // answers by evaluating javascript:showQuestion({...}) with the question in it.
        bridge.postMessage("{\"function\":\"onQuestionLoad\",\"callback\":\"showQuestion\"}");
        assertTrue(driver.waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:showQuestion({")));
        assertTrue(page.getLastEvaluatedJavascript().contains("三角形的内角和是多少度？"));
        // The test answers through the backend as the page would, then passes the response's data
        // back as the page's result.
        JsonObject result = driver.post("study/room/answerRtQuestion", "{\"roomId\":" + LESSON + ",\"rtQuestionId\":" + id + ",\"answers\":[\"B\"]}").getAsJsonObject("data");
        bridge.postMessage("{\"function\":\"onQuestionEnd\",\"params\":{\"rtQuestionId\":" + id + ",\"resultData\":" + result + "}}");
        // Its message (322) reaches the room, its flower shows and the answered question closes.
        assertTrue(driver.waitFor(() -> teacherGot("322")));
        assertTrue(driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("奖励1朵小红花")));
        // Once its result is handed over, the full-screen question hides.
        assertTrue(driver.waitFor(() -> !shows(activity, R.id.fullScreenRtQuestionView)));
    }

    @Test
    public void entryTestTheTeacherStartsShowsAndItsPageClosesIt() {
        StudyLiveRoomActivity activity = enterRoom();
        ShadowWebView page = loadingPages(((PrimerTestLayout) activity.findViewById(R.id.primerTestView)).webView);
        assertFalse(shows(activity, R.id.primerTestView));
        String url = InstallSp.INSTANCE.getHostUrl() + "h5/room/test";
        // The message carries the test's id, page URL and status; the room loads that URL into the
        // hidden test view and shows it.
        teacherSays("346", "{\"id\":31,\"url\":\"" + url + "\",\"status\":1}");
        assertTrue(driver.waitFor(() -> shows(activity, R.id.primerTestView)));
        assertEquals(url, page.getLastLoadedUrl());
        // The page gives its flowers, then closes itself.
        JsToAndroid bridge = (JsToAndroid) page.getJavascriptInterface("xcjsi");
        // The page reports 2 flowers, which show as a reward toast.
        bridge.postMessage("{\"function\":\"getFlowers\",\"params\":{\"count\":2}}");
        assertTrue(driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("奖励2朵小红花")));
        // The page itself asks to close, which hides the test view.
        bridge.postMessage("{\"function\":\"closeTestingView\"}");
        assertTrue(driver.waitFor(() -> !shows(activity, R.id.primerTestView)));
    }
}
