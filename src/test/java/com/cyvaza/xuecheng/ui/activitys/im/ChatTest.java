/*
 * Robolectric tests of the IM layer with several TIMManager clients in one process: the app's
 * default one, the teacher (5001), the service (9002) and short-lived admin clients. setUp resets
 * IMManager's process-wide login state, which outlives each test. startSignedIn stores a backend
 * login, waits for the app's IM login and brings the teacher online. openServiceChat also seeds
 * history, fills the user cache and goes from splash to main, the mine tab and customer service.
 * Messages are custom elements of JSON. The tests check the receiving client's inbox or
 * IMManager's listener list, and tearDown logs every client out.
 */
package com.cyvaza.xuecheng.ui.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.SplashActivity;
import org.robolectric.shadows.ShadowDialog;
import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo;
import com.cyvaza.xuecheng.data.bo.im.ChatMessage;
import com.cyvaza.xuecheng.data.bo.im.ChatMessageKt;
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBoKt;
import com.cyvaza.xuecheng.data.event.im.ChatUploadResultEvent;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;
import com.cyvaza.xuecheng.manager.ChatUploadFileManager;
import com.cyvaza.xuecheng.manager.IMLoginStatus;
import com.cyvaza.xuecheng.manager.IMManager;
import com.cyvaza.xuecheng.manager.UserInfoManager;
import com.cyvaza.xuecheng.ui.activitys.account.FastLoginActivity;
import com.cyvaza.xuecheng.ui.activitys.account.UserDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupCourseStartItemViewBinder;
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupFileItemViewBinder;
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupHomeworkItemViewBinder;
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupNoticeItemViewBinder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import unnamed.SystemMessageManager;
import unnamed.ViewIds;

/**
 * IM chat of a signed-in user on the IM stand-in, as far as it runs without ObjectBox's native
 * library (the chat screen itself reads users and groups from ObjectBox): the IM login, messages
 * through IMManager both ways with another member's client, media through the upload stand-in,
 * the server's notice, and the class group's details, members and files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChatTest {
    private AppDriver driver;
    /** Another member: a teacher's IM client in the same process. */
    private final TIMManager teacher = new TIMManager();
    /**
     * Every message the teacher's client receives; filled by the listener startSignedIn adds, and
     * tests wait on its size.
     */
    private final List<TIMMessage> teacherInbox = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        InstallSp.INSTANCE.putUserAgreementDialogShow(true);
        // A new start: the process-wide IM state of an earlier test is gone.
        IMManager.INSTANCE.getLoginStatus().setValue(new IMLoginStatus(false, false, false));
        // The in-progress flag is cleared together with the status above, so the next test starts
        // with neither set.
        IMManager.INSTANCE.setDoingLogin(false);
    }

    @After
    public void tearDown() throws Exception {
        // Logs out the teacher, the service and the app's own client, with errors ignored, since a
        // test may never have logged some of them in.
        teacher.logout(ignored());
        service.logout(ignored());
        TIMManager.getInstance().logout(ignored());
        driver.shutdown();
    }

    /** The stored login a signed-in start finds (account 10001). */
    private void storeLogin() throws Exception {
        // Same fast-login call as the other tests. The profile from account/profile/me is stored
        // too, so a start finds both the token and the user info.
        LoginSp.INSTANCE.setToken(driver.post("account/login/fast", "{\"loginToken\":\"jv-13800000001\"}").get("token").getAsString());
        UserInfoSp.INSTANCE.setUserInfo(new Gson().fromJson(driver.post("account/profile/me", "{}").get("data"), UserInfoBo.class));
    }

    private boolean imLoggedIn() {
        // getValue() is not null here because setUp always sets the status before any test runs.
        return IMManager.INSTANCE.getLoginStatus().getValue().isLogin();
    }

    /** Lets time pass (the chat list scrolls after a delay) until the condition holds, up to 5 s. */
    private boolean passUntil(java.util.function.BooleanSupplier condition) {
        // 50 rounds of 100 ms give about 5 s of simulated time, and it returns as soon as the
        // condition holds.
        for (int i = 0; i < 50; i++) {
            driver.pass(100);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Signed in on start, and the teacher's client online and listening. */
    private void startSignedIn() throws Exception {
        storeLogin();
        assertTrue(driver.waitFor(this::imLoggedIn));
        // The teacher signs in as 5001, the peer the app's C2C conversations in these tests
        // address.
        teacher.login("5001", "sig", ignored());
        // Each batch of received messages is appended to teacherInbox.
        teacher.addMessageListener(msgs -> teacherInbox.addAll(msgs));
    }

    private static TIMCallBack ignored() {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };
    }

    /**
     * Collects each successful result into the list and turns an SDK error into an AssertionError,
     * so a failed send or fetch fails the test.
     */
    private static <T> TIMValueCallBack<T> into(List<T> out) {
        return new TIMValueCallBack<T>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }

            @Override
            public void onSuccess(T t) {
                out.add(t);
            }
        };
    }

    /** A custom message as the other side's app or the server sends it. */
    private static TIMMessage custom(String json) {
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON is stored as UTF-8 bytes; ChatMessage later reads the type and text back from
        // these bytes.
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        TIMMessage m = new TIMMessage();
        m.addElement(elem);
        return m;
    }

    private List<ChatMessage> received() {
        List<ChatMessage> out = new ArrayList<>();
        // Registers a listener that appends each ChatMessage IMManager delivers. The list fills
        // later, so callers poll its size.
        IMManager.INSTANCE.addNewMessageListener(out::add);
        return out;
    }

    /** The screen asked for the chat of this conversation (the chat screen needs ObjectBox to open). */
    private void assertChatOpened(int type, String peer) {
        // Only the start request is checked, through the next started intent, because the chat
        // screen itself is not opened here.
        Intent intent = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(driver.screen(), ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("chat_type", 0));
        assertEquals(peer, intent.getStringExtra("chat_peer"));
    }

    /** From the splash to the main screen of the stored login, the home page's advert closed. */
    private void openMain() {
        GradeInfoBo grade = new GradeInfoBo();
        grade.setGrade(8);
        grade.setName("初二");
        GradeAreaChoiceSp.INSTANCE.setGradeInfoBo(grade);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        driver.launch(SplashActivity.class);
        // Waits until the base config is stored, then lets 2 s pass so the splash has moved on to
        // the main screen.
        assertTrue(driver.waitFor(() -> AppSettingSp.INSTANCE.hasBaseConfig()));
        driver.pass(2000);
        assertEquals(MainActivity.class, driver.follow().getClass());
        driver.pass(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The customer service's client, online and listening. */
    private final TIMManager service = new TIMManager();
    /**
     * Every message the service client receives; it stays empty while the service only sends.
     */
    private final List<TIMMessage> serviceInbox = new ArrayList<>();

    /** Signed in, the service online, and its chat opened from the mine tab. */
    private void openServiceChat(String... history) throws Exception {
        startSignedIn();
        service.login("9002", "sig", ignored());
        service.addMessageListener(msgs -> serviceInbox.addAll(msgs));
        for (String json : history) {
            // History is sent by the service to account 10001 before the chat opens, so the
            // messages are already in the conversation when the screen loads them.
            service.getConversation(TIMConversationType.C2C, "10001").sendMessage(custom(json), into(new ArrayList<>()));
        }
        // The users this run has seen already: the chat screen then finds them without ObjectBox
        // (the stand-in has no profile of the service account, so nothing is stored either).
        UserInfoBo self = UserInfoSp.INSTANCE.getUserInfo();
        UserInfoManager.INSTANCE.getUserCacheMap().put(self.getUId(), self);
        // The service account is built from JSON holding only its id and nickname, enough for the
        // chat screen to name it.
        UserInfoManager.INSTANCE.getUserCacheMap().put(9002, new Gson().fromJson("{\"uId\":9002,\"nickname\":\"客服\"}", UserInfoBo.class));
        openMain();
        driver.click("我的");
        driver.click("联系客服");
        assertEquals(ChatActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.screen().contains("客服助手"));
    }

    @Test
    public void serviceChatSendsTextButNoBlankAndShowsOnlyItsConversation() throws Exception {
        openServiceChat();

        // Blank text must not be sent; the service inbox is still empty after half a second.
        driver.type(ViewIds.edtMessage, "   ");
        driver.current.findViewById(ViewIds.btnSend).performClick();
        driver.pass(500);
        assertTrue(serviceInbox.isEmpty());

        // Real time, not simulated time, passes before the second send.
        Thread.sleep(300);
        driver.type(ViewIds.edtMessage, "请问怎么退课");
        driver.current.findViewById(ViewIds.btnSend).performClick();
        assertTrue(driver.waitFor(() -> serviceInbox.size() == 1));
        assertTrue(driver.screen(), passUntil(() -> driver.screen().contains("请问怎么退课")));

        // A message of another conversation is not shown here; one of this conversation is.
        teacher.getConversation(TIMConversationType.C2C, "10001").sendMessage(
                custom("{\"type\":1,\"data\":{\"text\":\"别的会话\"}}"), into(new ArrayList<>()));
        // This reply to the same conversation is sent after the teacher's, so once it shows, the
        // teacher's message has had time to arrive as well.
        service.getConversation(TIMConversationType.C2C, "10001").sendMessage(
                custom("{\"type\":1,\"data\":{\"text\":\"您好，请提供订单号\"}}"), into(new ArrayList<>()));
        assertTrue(driver.screen(), passUntil(() -> driver.screen().contains("您好，请提供订单号")));
        // The teacher's message belongs to a different C2C conversation, so this screen must not
        // list it.
        assertFalse(driver.screen(), driver.screen().contains("别的会话"));
    }

    @Test
    public void pictureFromTheAlbumReachesTheService() throws Exception {
        openServiceChat();
        Thread.sleep(300);
        driver.current.findViewById(ViewIds.btnImage).performClick();
        // The image button starts an ACTION_GET_CONTENT picker for a result, which the test
        // answers below with a file URI.
        Intent pick = shadowOf(driver.current).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 40×40 PNG written to the cache dir is the picked picture.
        File picture = new File(driver.current.getCacheDir(), "album.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(driver.current).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        assertTrue(driver.waitFor(() -> serviceInbox.size() == 1));
        // Type 2 is the picture type, the same type the picture entries carry in the history test.
        assertEquals(2, new ChatMessage(serviceInbox.get(0), false).getType());
    }

    @Test
    public void courseIsSentOnceWhenTheChatOpensWithIt() throws Exception {
        // The seeded text is sent by the service itself, so serviceInbox stays empty until the
        // course message goes out.
        openServiceChat("{\"type\":1,\"data\":{\"text\":\"您好\"}}");
        com.cyvaza.xuecheng.data.bo.home.CourseInfoBo course = new Gson().fromJson(
                "{\"productId\":101,\"title\":\"初二数学秋季系统班\"}", com.cyvaza.xuecheng.data.bo.home.CourseInfoBo.class);
        ChatActivity.Companion.launchChat(driver.current, 1, "9002", course);
        assertEquals(ChatActivity.class, driver.follow().getClass());
        assertTrue(driver.waitFor(() -> serviceInbox.size() == 1));
        ChatMessage sent = new ChatMessage(serviceInbox.get(0), false);
        // Type 31 is the course message, and its body carries product id 101.
        assertEquals(31, sent.getType());
        assertEquals(101L, sent.getMessageBody().getCourse().getProductId());
        // Opened again with the course its history ends with: not sent twice.
        ChatActivity.Companion.launchChat(driver.current, 1, "9002", course);
        driver.follow();
        // Half a second gives a second send time to happen; the inbox must still hold one message.
        driver.pass(500);
        assertEquals(1, serviceInbox.size());
    }

    @Test
    public void serviceChatShowsEachTypeOpensAnImageAndLoadsEarlierMessages() throws Exception {
        List<String> history = new ArrayList<>();
        // 21 texts plus 7 other types make 28 messages, more than the 20 a page holds, so the
        // first text is reached only by loading earlier messages.
        for (int i = 1; i <= 21; i++) {
            history.add("{\"type\":1,\"data\":{\"text\":\"第" + i + "条\"}}");
        }
        history.add("{\"type\":2,\"data\":{\"imgUrl\":\"http://127.0.0.1/a.png\",\"imgW\":200,\"imgH\":100}}");
        history.add("{\"type\":3,\"data\":{\"imgUrl\":\"http://127.0.0.1/v.mp4\",\"videoThumbUrl\":\"http://127.0.0.1/v.png\",\"imgW\":200,\"imgH\":100,\"upStartTime\":15}}");
        history.add("{\"type\":4,\"data\":{\"imgUrl\":\"/v.amr\",\"upStartTime\":7000}}");
        history.add("{\"type\":11,\"data\":{\"text\":\"群公告：周六停课\"}}");
        history.add("{\"type\":12,\"data\":{\"text\":\"讲义.pdf\"}}");
        history.add("{\"type\":201,\"data\":{\"text\":\"第1讲作业\",\"urlTo\":\"http://127.0.0.1/h5/work\"}}");
        history.add("{\"type\":202,\"data\":{\"text\":\"第1讲 实数\",\"id\":1011}}");
        openServiceChat(history.toArray(new String[0]));
        androidx.recyclerview.widget.RecyclerView list = driver.current.findViewById(ViewIds.recyclerView);
        // The newest page of 20, each row bound by its type's binder.
        assertTrue(driver.waitFor(() -> list.getAdapter().getItemCount() == 20));
        driver.pass(500);
        String screen = driver.screen();
        // 7S is the voice message's upStartTime of 7000 shown as seconds. The open-classroom text
        // comes from the course-start row, since that message itself holds only the lesson name.
        for (String s : new String[] {"7S", "群公告：周六停课", "[文件]", "第1讲作业", "开课啦，点击进入课堂", "第1讲 实数"}) {
            assertTrue(s + "\n" + screen, screen.contains(s));
        }

        // The picture opens in the media viewer.
        View image = null;
        for (int i = 0; i < list.getChildCount() && image == null; i++) {
            View row = list.getChildAt(i);
            // Position 20 - 7 = 13 is the picture: the first typed message after the 13 texts in
            // the loaded page.
            if (list.getChildAdapterPosition(row) == 20 - 7) {
                image = row.findViewById(com.cyvaza.xuecheng.R.id.image_view);
            }
        }
        image.performClick();
        Intent viewer = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(com.cyvaza.xuecheng.ui.activitys.common.ShowMediaActivity.class.getName(), viewer.getComponent().getClassName());

        // Scrolled to the top, the earlier messages come.
        list.smoothScrollToPosition(0);
        // Scrolling to the top asks for the earlier page, and the item count passes 20 once it
        // arrives.
        assertTrue(passUntil(() -> list.getAdapter().getItemCount() > 20));
        boolean first = false;
        for (Object item : ((com.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems()) {
            // Searches every item for the first text, which only the earlier page holds.
            first |= "第1条".equals(String.valueOf(((ChatMessage) item).getShowText()));
        }
        assertTrue(first);
    }

    @Test
    public void eachChatEntryOfTheMainScreenOpensItsConversation() throws Exception {
        startSignedIn();
        teacher.getConversation(TIMConversationType.C2C, "10001").sendMessage(
                custom("{\"type\":1,\"data\":{\"text\":\"明天见\"}}"), into(new ArrayList<>()));
        // Buying and paying for course 101 is what puts its class entry on the study tab checked
        // below.
        JsonObject order = driver.post("study/course/order/create", "{\"productId\":101}").getAsJsonObject("data");
        assertTrue(driver.backend.markOrderPaid(order.get("orderCode").getAsString()));
        openMain();
        driver.click("我的");
        driver.click("联系客服");
        // Customer service opens a C2C chat, type 1, with the service's id.
        assertChatOpened(1, "9002");

        driver.click("消息");
        // The session row is named as the chat's title names the teacher.
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("王老师") && driver.screen().contains("明天见")));
        driver.click("明天见");
        // The session row opens a C2C chat with the teacher, 5001.
        assertChatOpened(1, "5001");

        driver.click("学习");
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("初二数学秋季系统班")
                && driver.current.findViewById(com.cyvaza.xuecheng.R.id.ivApply) != null));
        driver.current.findViewById(com.cyvaza.xuecheng.R.id.ivApply).performClick();
        // The class entry opens a group chat, type 2, with class101.
        assertChatOpened(2, "class101");
    }

    @Test
    public void imSignsInOnStartAndAfterTheAppLogin() throws Exception {
        // A start whose backend gives no IM sign stays signed out of IM.
        driver.backend.failNext("tencent/im/genSign");
        storeLogin();
        driver.pass(500);
        // Checked after 500 ms of simulated time: without a sign, the status stays signed out.
        assertFalse(imLoggedIn());

        // The app's one-tap login signs into IM with the backend's sign.
        System.setProperty("jverify.phone", "13800000001");
        driver.launch(FastLoginActivity.class);
        driver.click("本机号码一键登录");
        assertTrue(driver.screen(), driver.waitFor(this::imLoggedIn));

        // The next start signs in again with the stored login.
        IMManager.INSTANCE.getLoginStatus().setValue(new IMLoginStatus(false, false, false));
        // Resetting the status and calling init again acts as a new process start; the stored
        // login must sign in again on its own.
        IMManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertTrue(driver.waitFor(this::imLoggedIn));
    }

    @Test
    public void textSentThroughIMManagerReachesTheTeacherAndBothKeepIt() throws Exception {
        startSignedIn();
        List<ChatMessage> received = received();
        TIMConversation chat = IMManager.INSTANCE.getConversation(1, "5001");
        // A type 1 text built by the app's own helper and sent through IMManager's conversation
        // with 5001.
        chat.sendMessage(ChatMessageKt.createTextMessage("老师好", null), into(new ArrayList<>()));
        assertTrue(driver.waitFor(() -> teacherInbox.size() == 1));
        ChatMessage got = new ChatMessage(teacherInbox.get(0), false);
        assertEquals("老师好", String.valueOf(got.getShowText()));
        // The sender seen by the teacher is the user's IM id, 10001.
        assertEquals("10001", teacherInbox.get(0).getSender());

        teacher.getConversation(TIMConversationType.C2C, "10001").sendMessage(
                custom("{\"type\":1,\"data\":{\"text\":\"你好，有问题随时问\"}}"), into(new ArrayList<>()));
        assertTrue(driver.waitFor(() -> received.size() == 1));
        assertEquals("你好，有问题随时问", String.valueOf(received.get(0).getShowText()));
        // isSelf is false for a message the teacher sent.
        assertFalse(received.get(0).isSelf());

        // Both histories hold the two messages (newest first, as the chat screen pages them).
        List<List<TIMMessage>> mine = new ArrayList<>(), theirs = new ArrayList<>();
        // Fetches up to 20 local messages starting from the newest, since null gives no earlier
        // message to start from.
        chat.getLocalMessage(20, null, into(mine));
        teacher.getConversation(TIMConversationType.C2C, "10001").getLocalMessage(20, null, into(theirs));
        assertTrue(driver.waitFor(() -> mine.size() == 1 && theirs.size() == 1));
        // The raw List array makes each element an unchecked List of TIMMessage.
        for (List<TIMMessage> history : new List[] {mine.get(0), theirs.get(0)}) {
            assertEquals(2, history.size());
            assertEquals("你好，有问题随时问", String.valueOf(new ChatMessage(history.get(0), false).getShowText()));
            assertEquals("老师好", String.valueOf(new ChatMessage(history.get(1), false).getShowText()));
        }
    }

    @Test
    public void classGroupMessagesOfEachTypeReachTheStudentsRowBinders() throws Exception {
        startSignedIn();
        // The class's members as the IM server holds them.
        TIMGroupManager.getInstance().applyJoinGroup("class101", "", ignored());
        // The app's client and the teacher both join class101, and 100 ms passes for the joins
        // before listening starts.
        new TIMGroupManager(teacher).applyJoinGroup("class101", "", ignored());
        driver.pass(100);
        // The listener is added after the joins, so the list counts only the four messages sent
        // below.
        List<ChatMessage> received = received();
        TIMConversation group = teacher.getConversation(TIMConversationType.Group, "class101");
        String[] sent = {
            "{\"type\":11,\"data\":{\"text\":\"明天下午三点上课\"}}",
            "{\"type\":12,\"data\":{\"text\":\"实数练习题.doc\",\"url\":\"http://127.0.0.1/f.doc\"}}",
            "{\"type\":201,\"data\":{\"text\":\"第1讲作业\",\"urlTo\":\"http://127.0.0.1/h5/work\"}}",
            "{\"type\":202,\"data\":{\"text\":\"第1讲 实数 开始上课\",\"id\":1011}}",
        };
        for (String json : sent) {
            group.sendMessage(custom(json), into(new ArrayList<>()));
        }
        assertTrue(driver.waitFor(() -> received.size() == 4));
        Class<?>[] binders = {ChatLeftGroupNoticeItemViewBinder.class, ChatLeftGroupFileItemViewBinder.class,
            ChatLeftGroupHomeworkItemViewBinder.class, ChatLeftGroupCourseStartItemViewBinder.class};
        for (int i = 0; i < 4; i++) {
            ChatMessage m = received.get(i);
            assertTrue(m.isShowMessage());
            assertEquals("class101", m.getMessage().getConversation().getPeer());
            // ItemTypeResolver picks the binder from the message, and its Kotlin class is turned
            // into a Java class for the comparison. The order follows the sends: notice 11, file
            // 12, homework 201, course start 202.
            assertEquals(binders[i], JvmClassMappingKt.getJavaClass(ItemTypeResolver.INSTANCE.invoke(i, m)));
        }

        // The student's text goes to the other members of the class.
        IMManager.INSTANCE.getConversation(2, "class101").sendMessage(ChatMessageKt.createTextMessage("收到", null), into(new ArrayList<>()));
        assertTrue(driver.waitFor(() -> teacherInbox.size() == 1));
        // The teacher gets the student's text as a group message, not a C2C one.
        assertEquals(TIMConversationType.Group, teacherInbox.get(0).getConversation().getType());
    }

    @Test
    public void serverNoticeRefreshesTheUnreadSystemMessages() throws Exception {
        startSignedIn();
        // Set to 0 first, so the wait below can only pass after the notice triggers a refresh.
        SystemMessageManager.INSTANCE.setSystemMessageUnreadCount(0);
        TIMManager admin = new TIMManager();
        admin.login("admin", "sig", ignored());
        // Type 204 carries no data; the type alone makes the app reload the unread count.
        admin.getConversation(TIMConversationType.C2C, "10001").sendMessage(custom("{\"type\":204}"), into(new ArrayList<>()));
        // The stand-in's two seed messages for a user who bought no course are unread.
        assertTrue(driver.waitFor(() -> SystemMessageManager.INSTANCE.getSystemMessageUnreadCount().getValue() == 2));
        admin.logout(ignored());
    }

    @Test
    public void userInfoNoticeRefreshesTheUserTheMineTabShows() throws Exception {
        startSignedIn();
        openMain();
        driver.click("我的");
        assertTrue(driver.screen(), driver.screen().contains("学员10001"));
        // The profile changes elsewhere; the server tells the app (208) while another tab shows.
        driver.post("account/profile/modify", "{\"nickname\":\"小明同学\"}");
        // The profile was changed only on the backend, so the app can learn of it only through the
        // 208 notice sent next.
        driver.click("消息");
        TIMManager admin = new TIMManager();
        admin.login("admin", "sig", ignored());
        admin.getConversation(TIMConversationType.C2C, "10001").sendMessage(custom("{\"type\":208}"), into(new ArrayList<>()));
        // The new nickname must reach UserInfoSp before the mine tab is shown again.
        assertTrue(driver.waitFor(() -> "小明同学".equals(UserInfoSp.INSTANCE.getUserInfo().getNickname())));
        driver.click("我的");
        assertTrue(driver.screen(), driver.screen().contains("小明同学"));
        admin.logout(ignored());
    }

    @Test
    public void voiceIsUploadedThenSentAndAFailedUploadIsReported() throws Exception {
        startSignedIn();
        List<ChatUploadResultEvent> results = new ArrayList<>();
        Observer<ChatUploadResultEvent> observer = results::add;
        // Upload results arrive on the send_upload_message key. observeForever needs no lifecycle
        // owner, so the observer is removed by hand at the end of the test.
        LiveEventBus.get("send_upload_message", ChatUploadResultEvent.class).observeForever(observer);
        TIMConversation chat = IMManager.INSTANCE.getConversation(1, "5001");
        // A 4-byte temporary file is the voice.
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[] {1, 2, 3, 4});

        // The backend gives no upload place: the message is reported as not sent.
        driver.backend.failNext("misc/store/url");
        TIMMessage failed = ChatUploadFileBoKt.createChatUploadVoiceTIMMessage(voice.getPath(), 3);
        // Saved into the chat with 5001 first, then queued for upload.
        chat.saveMessage(failed, "10001", true);
        ChatUploadFileManager.INSTANCE.addUploadTask(failed);
        assertTrue(driver.waitFor(() -> results.size() == 1));
        assertFalse(results.get(0).isSuccess());
        // A failed task is taken off the upload list, so the same message could be queued again.
        assertFalse(ChatUploadFileManager.INSTANCE.isInUploadTask(failed.getMsgId()));

        TIMMessage message = ChatUploadFileBoKt.createChatUploadVoiceTIMMessage(voice.getPath(), 3);
        chat.saveMessage(message, "10001", true);
        ChatUploadFileManager.INSTANCE.addUploadTask(message);
        assertTrue(driver.waitFor(() -> teacherInbox.size() == 1));
        // The second result belongs to this upload; the first was the failure above.
        assertTrue(results.get(1).isSuccess());
        ChatMessage got = new ChatMessage(teacherInbox.get(0), false);
        assertEquals(4, got.getType());
        // upStartTime carries the 3 passed when the voice message was built.
        assertEquals(3L, got.getMessageBody().getUpStartTime());
        // The voice is where the message points.
        okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(got.getMessageBody().getImgUrl()).build()).execute();
        // Downloading the message's URL yields the 4 bytes written, so the uploaded file is the
        // one the message points to.
        assertEquals(4, file.body().bytes().length);
        LiveEventBus.get("send_upload_message", ChatUploadResultEvent.class).removeObserver(observer);
    }

    @Test
    public void videoWhoseFileFailsToUploadIsReportedAndNotSent() throws Exception {
        startSignedIn();
        List<ChatUploadResultEvent> results = new ArrayList<>();
        Observer<ChatUploadResultEvent> observer = results::add;
        LiveEventBus.get("send_upload_message", ChatUploadResultEvent.class).observeForever(observer);
        File thumb = File.createTempFile("thumb", ".jpg"), video = File.createTempFile("video", ".mp4");
        Files.write(thumb.toPath(), new byte[] {1, 2, 3});
        Files.write(video.toPath(), new byte[] {4, 5, 6});
        TIMMessage message = ChatUploadFileBoKt.createChatUploadVideoTIMMessage(video.getPath(), thumb.getPath(), 3000);
        IMManager.INSTANCE.getConversation(1, "5001").saveMessage(message, "10001", true);
        // The thumbnail goes up; the video file is gone by the time its upload runs.
        assertTrue(video.delete());
        // The video was deleted after the message was built, so building succeeds but its upload
        // fails.
        ChatUploadFileManager.INSTANCE.addUploadTask(message);
        assertTrue(driver.waitFor(() -> results.size() == 1));
        assertFalse(results.get(0).isSuccess());
        // Another second passes to show that no message is sent after the failed upload.
        driver.pass(1000);
        assertTrue(teacherInbox.toString(), teacherInbox.isEmpty());
        LiveEventBus.get("send_upload_message", ChatUploadResultEvent.class).removeObserver(observer);
    }

    @Test
    public void classGroupDetailsSaveDoNotDisturbAndOpenMembersAndFiles() throws Exception {
        storeLogin();
        JsonObject order = driver.post("study/course/order/create", "{\"productId\":101}").getAsJsonObject("data");
        assertTrue(driver.backend.markOrderPaid(order.get("orderCode").getAsString()));
        // The group's details come from the backend's imGroup info call, after course 101 was
        // bought and paid for.
        ChatGroupBo group = new Gson().fromJson(driver.post("study/imGroup/info", "{\"imGroup\":\"class101\"}").get("data"), ChatGroupBo.class);
        // Its entry, the chat screen's title icon, needs ObjectBox: a plain screen opens it here.
        ChatClassDetailActivity.Companion.start(driver.launch(android.app.Activity.class), group);
        // start() is given a plain activity as its context; follow() then returns the details
        // screen it started.
        ChatClassDetailActivity detail = (ChatClassDetailActivity) driver.follow();
        assertTrue(driver.screen(), driver.screen().contains("初二数学秋季系统班1班"));

        // Tapping the switch must save isQuiet = 1 on the backend, which is polled by reading the
        // group info again.
        driver.current.findViewById(com.cyvaza.xuecheng.R.id.messageFreeSwitchView).performClick();
        assertTrue(driver.waitFor(() -> {
            try {
                return driver.post("study/imGroup/info", "{\"imGroup\":\"class101\"}").getAsJsonObject("data").get("isQuiet").getAsInt() == 1;
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failed post becomes an
                // AssertionError.
                throw new AssertionError(e);
            }
        }));

        driver.click("班级成员");
        assertEquals(ChatClassMemberListActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("学员10001")));
        String members = driver.screen();
        for (String s : new String[] {"主讲，班主任", "王老师", "主讲老师", "李老师", "班主任", "学生"}) {
            assertTrue(members, members.contains(s));
        }
        driver.click("王老师");
        assertEquals(UserDetailsActivity.class, driver.follow().getClass());
        // The profile's chat entry.
        driver.click("发消息");
        assertChatOpened(1, "5001");

        // Back to the details screen kept earlier, since follow() had moved driver.current on to
        // the profile.
        driver.current = detail;
        driver.click("群文件");
        assertEquals(GroupFileListActivity.class, driver.follow().getClass());
        assertTrue(driver.screen(), driver.waitFor(() -> driver.screen().contains("实数练习题.doc")));
        String files = driver.screen();
        assertTrue(files, files.contains("李老师上传于"));
        // The file's size as the list formats it.
        assertTrue(files, files.contains("22.3MB"));
        assertTrue(files, files.contains("[课件] 第1讲 实数.pdf"));
    }
}
