// Stand-in for Agora RTM 1.x (io.agora.rtm), which is not served: RtmCloud delivers messages
// in-process.
package io.agora.rtm;

import java.util.List;

public class RtmChannel {
    final RtmClient client;
    private final String id;
    private final RtmChannelListener listener;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public void join(ResultCallback<Void> callback) {
        if (client.userId == null) {
            RtmCloud.failure(callback, RtmCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // No member hears onMemberJoined or onMemberCountUpdated here, and release sends no
        // onMemberLeft, whereas the SDK tells the other members of both.
        RtmCloud.join(client.appId, this);
        RtmCloud.success(callback);
    }

    /** Delivered to every other joined member's channel listener. */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        final String from = client.userId;
        List<RtmChannel> others = from == null ? null : RtmCloud.others(client.appId, this);
        if (others == null) {
            RtmCloud.failure(callback, RtmCloud.ERR_NOT_IN_CHANNEL, "not in channel " + id);
            return;
        }
        for (final RtmChannel other : others) {
            final RtmMessage copy = new RtmMessage(message.getText());
            RtmCloud.post(new Runnable() {
                @Override
                public void run() {
                    other.listener.onMessageReceived(copy, new RtmChannelMember(from));
                }
            });
        }
        RtmCloud.success(callback);
    }

    /** Leaves the channel; the object is not used again. */
    public void release() {
        RtmCloud.leave(client.appId, this);
    }
}
