// Stand-in for Agora RTM 1.x (io.agora.rtm), which is not served: RtmCloud delivers messages
// in-process.
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-process RTM service: the logged-in clients and the joined channels, per app id. Callbacks
 * and deliveries run on the main thread.
 */
final class RtmCloud {
    static final int ERR_INVALID_ARGUMENT = 3;
    static final int ERR_PEER_UNREACHABLE = 4;
    static final int ERR_NOT_IN_CHANNEL = 5;
    static final int ERR_NOT_LOGGED_IN = 102;

    private static final Map<String, RtmClient> online = new HashMap<>();
    private static final Map<String, List<RtmChannel>> channels = new HashMap<>();

    private RtmCloud() {
    }

    static void post(Runnable r) {
        // The SDK runs its callbacks on a thread of its own rather than on the main looper used
        // here.
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void success(final ResultCallback<Void> cb) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(null);
                }
            });
        }
    }

    static void failure(final ResultCallback<Void> cb, int code, String desc) {
        final ErrorInfo info = new ErrorInfo(code, desc);
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(info);
                }
            });
        }
    }

    static synchronized void login(String appId, String userId, RtmClient client) {
        online.put(appId + "/" + userId, client);
    }

    static synchronized void logout(String appId, String userId, RtmClient client) {
        String key = appId + "/" + userId;
        if (online.get(key) == client) {
            online.remove(key);
        }
        for (List<RtmChannel> list : channels.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).client == client) {
                    list.remove(i);
                }
            }
        }
    }

    static synchronized RtmClient client(String appId, String userId) {
        return online.get(appId + "/" + userId);
    }

    static synchronized void join(String appId, RtmChannel channel) {
        String key = appId + "/" + channel.getId();
        List<RtmChannel> list = channels.get(key);
        if (list == null) {
            list = new ArrayList<>();
            channels.put(key, list);
        }
        if (!list.contains(channel)) {
            list.add(channel);
        }
    }

    static synchronized void leave(String appId, RtmChannel channel) {
        List<RtmChannel> list = channels.get(appId + "/" + channel.getId());
        if (list != null) {
            list.remove(channel);
        }
    }

    /** The joined channels of the other members, or null when channel itself is not joined. */
    static synchronized List<RtmChannel> others(String appId, RtmChannel channel) {
        List<RtmChannel> list = channels.get(appId + "/" + channel.getId());
        if (list == null || !list.contains(channel)) {
            return null;
        }
        List<RtmChannel> others = new ArrayList<>(list);
        others.remove(channel);
        return others;
    }
}
