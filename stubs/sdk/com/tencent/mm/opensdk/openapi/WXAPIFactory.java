// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) pay entry: the served 6.6.4 fails under
// this JVM (VerifyError in its Log). Billing can't be had here: the API it hands out reports
// WeChat as not installed (unless a test installs it), so no payment starts and the order stays unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored in this stub, unlike the SDK, which checks WeChat's signature
        // when it is true.
        return new IWXAPI(context, appId);
    }
}
