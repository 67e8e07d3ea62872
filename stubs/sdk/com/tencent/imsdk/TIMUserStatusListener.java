// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    /** The same user logged in on another client. */
    void onForceOffline();

    void onUserSigExpired();
}
