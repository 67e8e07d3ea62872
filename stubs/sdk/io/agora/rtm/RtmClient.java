// Stand-in for Agora RTM 1.x (io.agora.rtm), which is not served: RtmCloud delivers messages
// in-process.
package io.agora.rtm;

import android.content.Context;

/** One RTM client; several can live in one process (the other side of a channel, e.g. a teacher). */
public class RtmClient {
    final String appId;
    final RtmClientListener listener;
    volatile String userId;

    private RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("empty appId");
        }
        return new RtmClient(appId, listener);
    }

    /** The stand-in writes no log. */
    public int setLogFile(String path) {
        return 0;
    }

    public int setLogFileSize(int sizeKb) {
        return 0;
    }

    /** Any token is accepted (checking it is the backend's job). */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            RtmCloud.failure(callback, RtmCloud.ERR_INVALID_ARGUMENT, "empty userId");
            return;
        }
        logoutNow();
        this.userId = userId;
        // No onConnectionStateChanged reaches the listener on login, logout or release here,
        // whereas the SDK reports each connection state change to it.
        RtmCloud.login(appId, userId, this);
        RtmCloud.success(callback);
    }

    public void logout(ResultCallback<Void> callback) {
        logoutNow();
        RtmCloud.success(callback);
    }

    public void release() {
        logoutNow();
    }

    private void logoutNow() {
        String user = userId;
        if (user != null) {
            RtmCloud.logout(appId, user, this);
        }
        userId = null;
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    /** Delivered to the peer's client listener if the peer is logged in. */
    public void sendMessageToPeer(String peerId, RtmMessage message, ResultCallback<Void> callback) {
        final String from = userId;
        if (from == null) {
            RtmCloud.failure(callback, RtmCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        final RtmClient peer = RtmCloud.client(appId, peerId);
        if (peer == null) {
            RtmCloud.failure(callback, RtmCloud.ERR_PEER_UNREACHABLE, "peer " + peerId + " is offline");
            return;
        }
        final RtmMessage copy = new RtmMessage(message.getText());
        RtmCloud.post(new Runnable() {
            @Override
            public void run() {
                peer.listener.onMessageReceived(copy, from);
            }
        });
        RtmCloud.success(callback);
    }
}
