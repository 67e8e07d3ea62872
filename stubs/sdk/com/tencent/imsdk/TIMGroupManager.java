// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

/** Group membership for one client: getInstance() acts for TIMManager.getInstance(). */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager(TIMManager.getInstance());

    private final TIMManager client;

    /** For a second in-process client (see TIMManager). */
    public TIMGroupManager(TIMManager client) {
        this.client = client;
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Joins at once (a group exists once someone joins it); joining again succeeds too. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        String user = client.loginUser;
        if (user == null) {
            ImCloud.error(callback, ImCloud.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (groupId == null || groupId.isEmpty()) {
            ImCloud.error(callback, ImCloud.ERR_INVALID_PARAMETERS, "groupId is empty");
        } else {
            ImCloud.join(groupId, user);
            ImCloud.success(callback);
        }
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        String user = client.loginUser;
        if (user == null) {
            ImCloud.error(callback, ImCloud.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (ImCloud.quit(groupId, user)) {
            ImCloud.success(callback);
        } else {
            ImCloud.error(callback, ImCloud.ERR_NOT_GROUP_MEMBER, "not a member of group " + groupId);
        }
    }
}
