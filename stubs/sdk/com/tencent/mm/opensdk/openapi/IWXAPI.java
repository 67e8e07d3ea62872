// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) API object: WeChat is not installed on
// this device, so registering works and every request is refused (billing answers unpaid).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class IWXAPI {
    private final String appId;
    private boolean registered;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    /** Nothing can take the request without WeChat: false, as the SDK answers then. */
    public boolean sendReq(BaseReq req) {
        return false;
    }
}
