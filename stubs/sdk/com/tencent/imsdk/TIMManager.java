// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One IM client. getInstance() is the app's; a second one made with the public constructor is
 * another client in the same process (the other side of a chat, e.g. a teacher), logged in on its
 * own.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMUserConfig userConfig;
    private boolean initialized;
    private boolean connected;
    volatile String loginUser;
    private volatile String storageUser;

    public TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each init (each start of the app in this process) is a new session: the connection is
     * reported again and no listener of an earlier start is kept.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        initialized = true;
        connected = false;
        listeners.clear();
        connect();
        return true;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
        connect();
    }

    /** The in-process service is reachable at once: report the connection once both are set. */
    private void connect() {
        if (!initialized || userConfig == null || connected) {
            return;
        }
        connected = true;
        final TIMConnListener l = userConfig.connListener;
        if (l != null) {
            ImCloud.post(new Runnable() {
                @Override
                public void run() {
                    l.onConnected();
                }
            });
        }
    }

    /** Any non-empty sig is accepted (checking it is the backend's job). */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            ImCloud.error(callback, ImCloud.ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
            return;
        }
        String previous = loginUser;
        if (previous != null && !previous.equals(identifier)) {
            ImCloud.removeOnline(previous, this);
        }
        TIMManager other = ImCloud.putOnline(identifier, this);
        loginUser = identifier;
        storageUser = identifier;
        if (other != null && other != this) {
            other.forceOffline();
        }
        ImCloud.success(callback);
    }

    public void logout(TIMCallBack callback) {
        String user = loginUser;
        if (user != null) {
            ImCloud.removeOnline(user, this);
        }
        loginUser = null;
        ImCloud.success(callback);
    }

    /** Opens the user's local store for reading without login. */
    public void initStorage(String identifier, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            ImCloud.error(callback, ImCloud.ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        storageUser = identifier;
        ImCloud.success(callback);
    }

    private String currentUser() {
        String user = loginUser;
        if (user == null) {
            user = storageUser;
        }
        return user == null ? "" : user;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return ImCloud.conversation(currentUser(), type, peer);
    }

    public List<TIMConversation> getConversationList() {
        return ImCloud.conversations(currentUser());
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return ImCloud.deleteConversation(currentUser(), type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Hands a received message to the listeners, on the main thread. */
    void dispatch(TIMMessage msg) {
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        ImCloud.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener l : listeners) {
                    if (l.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
    }

    /** The same user logged in on another client. */
    private void forceOffline() {
        loginUser = null;
        final TIMUserConfig config = userConfig;
        if (config != null && config.userStatusListener != null) {
            ImCloud.post(new Runnable() {
                @Override
                public void run() {
                    config.userStatusListener.onForceOffline();
                }
            });
        }
    }
}
