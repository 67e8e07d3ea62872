// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    /** The stand-in prints no log. */
    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        return this;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        return this;
    }
}
