// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One user's conversation with a peer (user or group), holding its messages oldest first. */
public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> history = new ArrayList<>();

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The service keeps no group profiles: a group is known by its id. */
    public String getGroupName() {
        return type == TIMConversationType.Group ? peer : "";
    }

    public TIMMessage getLastMsg() {
        synchronized (ImCloud.LOCK) {
            return history.isEmpty() ? null : history.get(history.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        synchronized (ImCloud.LOCK) {
            long n = 0;
            for (TIMMessage m : history) {
                if (!m.read) {
                    n++;
                }
            }
            return n;
        }
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        send(msg, callback, true);
    }

    /** Like sendMessage, but kept in no history and delivered only to logged-in recipients. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        send(msg, callback, false);
    }

    private void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback, boolean keep) {
        boolean loggedIn = ImCloud.onlineClient(owner) != null;
        synchronized (ImCloud.LOCK) {
            msg.conversation = this;
            msg.sender = owner;
            msg.self = true;
            msg.read = true;
            msg.setTimestamp(System.currentTimeMillis() / 1000);
            msg.status = loggedIn ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
            if (keep && !history.contains(msg)) {
                history.add(msg);
            }
        }
        if (!loggedIn) {
            ImCloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ImCloud.ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        ImCloud.deliver(msg, keep);
        ImCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }

    /** Up to count messages older than lastMsg (all newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        if (ImCloud.onlineClient(owner) == null) {
            final TIMValueCallBack<List<TIMMessage>> cb = callback;
            ImCloud.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(ImCloud.ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        // Only this process's store is read, so the result is what getLocalMessage gives; the
        // SDK's getMessage also fetches roaming messages from the cloud.
        getLocalMessage(count, lastMsg, callback);
    }

    /** As getMessage, from this client's store: needs no login. */
    public void getLocalMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> page;
        synchronized (ImCloud.LOCK) {
            int end = lastMsg == null ? history.size() : history.indexOf(lastMsg);
            page = end < 0 ? new ArrayList<TIMMessage>()
                    : new ArrayList<>(history.subList(Math.max(0, end - count), end));
        }
        Collections.reverse(page);
        ImCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(page);
            }
        });
    }

    /** Stores msg in this conversation without sending it; returns it. */
    public TIMMessage saveMessage(TIMMessage msg, String sender, boolean isReaded) {
        synchronized (ImCloud.LOCK) {
            msg.conversation = this;
            msg.sender = sender;
            msg.self = owner.equals(sender);
            msg.read = isReaded || msg.self;
            msg.status = TIMMessageStatus.SendSucc;
            if (msg.timestamp() == 0) {
                msg.setTimestamp(System.currentTimeMillis() / 1000);
            }
            if (!history.contains(msg)) {
                history.add(msg);
            }
        }
        return msg;
    }

    /** Marks the messages up to lastMsg read (all when null). */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack callback) {
        synchronized (ImCloud.LOCK) {
            int end = lastMsg == null ? history.size() - 1 : history.indexOf(lastMsg);
            for (int i = 0; i <= end; i++) {
                history.get(i).read = true;
            }
        }
        ImCloud.success(callback);
    }

    void append(TIMMessage msg) {
        synchronized (ImCloud.LOCK) {
            history.add(msg);
        }
    }

    boolean removeLocal(TIMMessage msg) {
        synchronized (ImCloud.LOCK) {
            return history.remove(msg);
        }
    }
}
