package unnamed;

import android.text.TextUtils;

import com.cyvaza.xuecheng.data.bo.RtmInfoBo;
import com.cyvaza.xuecheng.data.bo.im.ChatCustomContent;
import com.cyvaza.xuecheng.data.bo.im.ChatMessageKt;
import com.cyvaza.xuecheng.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Metadata;

@Metadata(d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0002\u001e\u001fB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\nJ\u001a\u0010\u0015\u001a\u00020\u00132\u0006\u0010\u0016\u001a\u00020\u000e2\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0002J\u0010\u0010\u0019\u001a\u00020\u00132\u0006\u0010\u001a\u001a\u00020\nH\u0002J\u0018\u0010\u001b\u001a\u00020\u00132\u0006\u0010\u0016\u001a\u00020\u000e2\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018J\u0006\u0010\u001c\u001a\u00020\u0013J\u000e\u0010\u001d\u001a\u00020\u00132\u0006\u0010\u001a\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u000f\u001a\n \u0011*\u0004\u0018\u00010\u00100\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006 "}, d2 = {"Lcom/cyvaza/xuecheng/manager/RtmRoomChannelManager;", "", "()V", "isDoJoiningChannel", "", "isJoinChannel", "()Z", "setJoinChannel", "(Z)V", "mChannelName", "", "mRtmChannel", "Lio/agora/rtm/RtmChannel;", "mRtmInfo", "Lcom/cyvaza/xuecheng/data/bo/RtmInfoBo;", "mThreadExecutor", "Ljava/util/concurrent/ExecutorService;", "kotlin.jvm.PlatformType", "addDebugTipMessage", "", "text", "doJoinChannel", "rtmInfo", "listener", "Lcom/cyvaza/xuecheng/manager/RtmRoomChannelManager$OnJoinChannelListener;", "doSendChannelMessage", "msg", "joinChannel", "leaveChannel", "sendChannelMessage", "OnChannelMessageListener", "OnJoinChannelListener", "app_release"}, mv = {1, 1, 15})
public final class RtmRoomChannelManager {
    public static io.agora.rtm.RtmChannel mRtmChannel;
    public static boolean isJoinChannel;
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String mChannelName = "";
    public static final java.util.concurrent.ExecutorService mThreadExecutor = Executors.newCachedThreadPool();
    
    /**
     * 频道是否正在加入
     */
    public static volatile boolean isDoJoiningChannel = false;
    public static com.cyvaza.xuecheng.data.bo.RtmInfoBo mRtmInfo;
    public static final RtmRoomChannelManager INSTANCE = new RtmRoomChannelManager();

    public static final RtmInfoBo accessGetRtmInfo(RtmRoomChannelManager manager) {
        return mRtmInfo;
    }

    public static final void accessDoJoinChannel(RtmRoomChannelManager manager, RtmInfoBo rtmInfo, OnJoinChannelListener listener) {
        manager.doJoinChannel(rtmInfo, listener);
    }

    public static final void accessDoSendChannelMessage(RtmRoomChannelManager manager, String msg) {
        manager.doSendChannelMessage(msg);
    }

    public static final void accessSetDoJoiningChannel(RtmRoomChannelManager manager, boolean joining) {
        isDoJoiningChannel = joining;
    }
    
    public final void setJoinChannel(boolean joined) {
        isJoinChannel = joined;
    }
    
    public final void joinChannel(@org.jetbrains.annotations.NotNull()
    final com.cyvaza.xuecheng.data.bo.RtmInfoBo rtmInfo, @org.jetbrains.annotations.Nullable()
    final OnJoinChannelListener listener) {
        if (isJoinChannel && TextUtils.equals(mChannelName, rtmInfo.getChannelName())) {
            if (listener != null) {
                listener.onJoinSuccess();
            }
            return;
        }
        if (RtmLoginManager.INSTANCE.isLoginToRtm()) {
            Logger.d("\u5df2\u767b\u5f55RTM", new Object[0]);
            mThreadExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    accessDoJoinChannel(INSTANCE, rtmInfo, listener);
                }
            });
        } else {
            Logger.d("\u672a\u767b\u5f55RTM", new Object[0]);
            RtmLoginManager.INSTANCE.login(rtmInfo, new RtmLoginManager.RtmLoginCallback() {
                @Override
                public void onSuccess() {
                    accessDoJoinChannel(INSTANCE, rtmInfo, listener);
                }

                @Override
                public void onFailure(Throwable e) {
                    if (listener != null) {
                        listener.onJoinFailure();
                    }
                }
            });
        }
    }
    
    /**
     * 离开当前频道
     */
    public final void leaveChannel() {
        Logger.d("leaveChannel", new Object[0]);
        isJoinChannel = false;
        isDoJoiningChannel = false;
        mChannelName = "";
        RtmChannel channel = mRtmChannel;
        if (channel != null) {
            channel.release();
        }
        mRtmChannel = null;
    }
    
    public final void sendChannelMessage(@org.jetbrains.annotations.NotNull()
    final java.lang.String msg) {
        mThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                accessDoSendChannelMessage(INSTANCE, msg);
            }
        });
    }
    
    /**
     * 加入频道
     */
    public final void doJoinChannel(com.cyvaza.xuecheng.data.bo.RtmInfoBo rtmInfo, final OnJoinChannelListener listener) {
        try {
            RtmClient client = RtmLoginManager.INSTANCE.getMRtmClient();
            if (client == null || !RtmLoginManager.INSTANCE.isLoginToRtm()) {
                if (listener != null) {
                    listener.onJoinFailure();
                }
                return;
            }
            if (isDoJoiningChannel) {
                return;
            }
            Logger.d("\u6267\u884c\u52a0\u5165\u9891\u9053", new Object[0]);
            leaveChannel();
            isDoJoiningChannel = true;
            mRtmInfo = rtmInfo;
            mChannelName = rtmInfo.getChannelName();
            mRtmChannel = client.createChannel(rtmInfo.getChannelName(), new RtmChannelListener() {
                @Override
                public void onAttributesUpdated(List<RtmChannelAttribute> list) {}

                @Override
                public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember member) {}

                @Override
                public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember member) {}

                @Override
                public void onMemberCountUpdated(int count) {}

                @Override
                public void onMemberJoined(RtmChannelMember member) {}

                @Override
                public void onMemberLeft(RtmChannelMember member) {}

                @Override
                public void onMessageReceived(RtmMessage message, RtmChannelMember member) {
                    if (message == null) {
                        return;
                    }
                    try {
                        Logger.d("\u63a5\u6536\u5230\u7684\u6d88\u606f: " + message.getText(), new Object[0]);
                        String text = message.getText();
                        if (text == null) {
                            text = "";
                        }
                        if (TextUtils.isEmpty(text) || TextUtils.equals(text, StudyLiveRoomMessageUtils.INSTANCE.getPING_TEXT())) {
                            return;
                        }
                        String userId;
                        if (member == null || (userId = member.getUserId()) == null) {
                            userId = "";
                        }
                        ChatCustomContent content = ChatMessageKt.getGGson().fromJson(text, ChatCustomContent.class);
                        StudyLiveRoomMessageUtils.INSTANCE.onRoomMessage(content, userId, "RTM");
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Logger.d("error: " + e.getMessage(), new Object[0]);
                        CrashReport.postCatchedException(new Throwable("RTM \u5904\u7406\u6d88\u606f\u9519\u8bef\uff1a" + e.getMessage()
                                + ", json=" + (message != null ? message.getText() : null)));
                    }
                }
            });
            RtmChannel channel = mRtmChannel;
            if (channel != null) {
                channel.join(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        INSTANCE.setJoinChannel(true);
                        accessSetDoJoiningChannel(INSTANCE, false);
                        Logger.d("join channel success", new Object[0]);
                        if (listener != null) {
                            listener.onJoinSuccess();
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo info) {
                        Logger.d("join channel error: " + info, new Object[0]);
                        INSTANCE.setJoinChannel(false);
                        accessSetDoJoiningChannel(INSTANCE, false);
                        if (listener != null) {
                            listener.onJoinFailure();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            isDoJoiningChannel = false;
            if (listener != null) {
                listener.onJoinFailure();
            }
        }
    }
    
    /**
     * 发送频道消息
     */
    public final void doSendChannelMessage(java.lang.String msg) {
        try {
            RtmClient client = RtmLoginManager.INSTANCE.getMRtmClient();
            RtmChannel channel = mRtmChannel;
            if (client != null && channel != null) {
                Logger.d("doSendChannelMessage: " + msg, new Object[0]);
                channel.sendMessage(client.createMessage(msg), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        Logger.d("doSendChannelMessage success", new Object[0]);
                    }

                    @Override
                    public void onFailure(ErrorInfo info) {
                        Logger.d("doSendChannelMessage error: " + info, new Object[0]);
                        RtmInfoBo rtmInfo = accessGetRtmInfo(INSTANCE);
                        if (rtmInfo != null) {
                            INSTANCE.setJoinChannel(false);
                            INSTANCE.joinChannel(rtmInfo, null);
                        }
                    }
                });
            } else {
                Logger.d("doSendChannelMessage rtm channel null", new Object[0]);
                leaveChannel();
                RtmInfoBo rtmInfo = mRtmInfo;
                if (rtmInfo != null) {
                    INSTANCE.joinChannel(rtmInfo, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d("doSendChannelMessage: " + e.getMessage(), new Object[0]);
        }
    }
    
    public interface OnJoinChannelListener {
        
        void onJoinSuccess();
        
        void onJoinFailure();
    }
}
