// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-process IM service: who is logged in on which client, the members of each group, and each
 * user's conversations with their messages. One lock guards it all; callbacks and deliveries run
 * on the main thread.
 */
final class ImCloud {
    /** Not logged in (the project logs in again on this code). */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    static final Object LOCK = new Object();
    private static final Map<String, TIMManager> online = new HashMap<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, Map<String, TIMConversation>> stores = new HashMap<>();
    private static long lastMsgId;

    private ImCloud() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void success(final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    static void error(final TIMCallBack cb, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static long nextMsgId() {
        synchronized (LOCK) {
            return ++lastMsgId;
        }
    }

    /** Logs the client in as user; returns the client that was logged in as user before, if any. */
    static TIMManager putOnline(String user, TIMManager client) {
        synchronized (LOCK) {
            return online.put(user, client);
        }
    }

    static void removeOnline(String user, TIMManager client) {
        synchronized (LOCK) {
            if (online.get(user) == client) {
                online.remove(user);
            }
        }
    }

    static TIMManager onlineClient(String user) {
        synchronized (LOCK) {
            return online.get(user);
        }
    }

    /**
     * A group comes into being here on its first join. The IM service only lets users join a group
     * that was created beforehand, and fails for an unknown group id.
     */
    static void join(String groupId, String user) {
        synchronized (LOCK) {
            Set<String> members = groups.get(groupId);
            if (members == null) {
                members = new LinkedHashSet<>();
                groups.put(groupId, members);
            }
            members.add(user);
        }
    }

    static boolean quit(String groupId, String user) {
        synchronized (LOCK) {
            Set<String> members = groups.get(groupId);
            return members != null && members.remove(user);
        }
    }

    private static Map<String, TIMConversation> store(String owner) {
        Map<String, TIMConversation> store = stores.get(owner);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(owner, store);
        }
        return store;
    }

    static TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        synchronized (LOCK) {
            Map<String, TIMConversation> store = store(owner);
            String key = type + "/" + peer;
            TIMConversation c = store.get(key);
            if (c == null) {
                c = new TIMConversation(owner, type, peer);
                store.put(key, c);
            }
            return c;
        }
    }

    /** The owner's conversations that hold at least one message. */
    static List<TIMConversation> conversations(String owner) {
        synchronized (LOCK) {
            List<TIMConversation> list = new ArrayList<>();
            for (TIMConversation c : store(owner).values()) {
                if (c.getLastMsg() != null) {
                    list.add(c);
                }
            }
            return list;
        }
    }

    static boolean deleteConversation(String owner, TIMConversationType type, String peer) {
        synchronized (LOCK) {
            return store(owner).remove(type + "/" + peer) != null;
        }
    }

    /**
     * Hands a sent message to the other side: the peer of a C2C conversation, or every other member
     * of a group. Each recipient gets a copy in its own conversation (kept there unless keep is
     * false), and its client's listeners get it if the recipient is logged in.
     */
    static void deliver(TIMMessage sent, boolean keep) {
        TIMConversation from = sent.getConversation();
        TIMConversationType type = from.getType();
        List<String> to = new ArrayList<>();
        synchronized (LOCK) {
            if (type == TIMConversationType.C2C) {
                to.add(from.getPeer());
            } else if (type == TIMConversationType.Group) {
                Set<String> members = groups.get(from.getPeer());
                if (members != null) {
                    to.addAll(members);
                }
                to.remove(sent.getSender());
            }
        }
        for (String user : to) {
            String peer = type == TIMConversationType.C2C ? sent.getSender() : from.getPeer();
            TIMConversation c = conversation(user, type, peer);
            TIMMessage copy = sent.copyFor(c);
            if (keep) {
                c.append(copy);
            }
            TIMManager client = onlineClient(user);
            if (client != null) {
                client.dispatch(copy);
            }
        }
    }
}
