// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) API object. WeChat is not installed on
// this device, so every request is refused (billing answers unpaid); only a test's own calls install
// it (setWXAppInstalled) and answer the payment asked for (answerPay): WeChat then starts the app's
// pay result screen (its package's .wxapi.WXPayEntryActivity) with the answer, which handleIntent
// hands to the app.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * A class in this stub, where the SDK's IWXAPI is an interface whose implementation WXAPIFactory
 * hands out.
 */
public class IWXAPI {
    private static boolean installed;
    /** The app that asked WeChat for a payment and its request, until WeChat answers. */
    private static Context payContext;
    private static PayReq payReq;

    private final Context context;
    private final String appId;
    private boolean registered;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    public boolean isWXAppInstalled() {
        return installed;
    }

    /** Without WeChat nothing can take the request: false, as the SDK answers then. */
    public boolean sendReq(BaseReq req) {
        if (!installed || !registered || !(req instanceof PayReq)) return false;
        payContext = context.getApplicationContext();
        payReq = (PayReq) req;
        return true;
    }

    /** Reads WeChat's answer from the intent it started the app's screen with; false if it holds none. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Every answer is read as a PayResp, whatever its _wxapi_command_type, and onReq is never
        // called; the SDK picks the response class from the command type.
        if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) return false;
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
        resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
        handler.onResp(resp);
        return true;
    }

    /** A test's own call, as the device: WeChat is installed or not (then no payment waits). */
    public static void setWXAppInstalled(boolean value) {
        installed = value;
        if (!value) payReq = null;
    }

    /**
     * A test's own call, as WeChat: answers the payment asked for (ERR_OK paid, ERR_USER_CANCEL
     * cancelled) by starting the app's pay result screen with the answer; false when none waits.
     */
    public static boolean answerPay(int errCode) {
        if (payReq == null) return false;
        Intent intent = new Intent()
                .setClassName(payContext, payContext.getPackageName() + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_payresp_prepayid", payReq.prepayId);
        payReq = null;
        payContext.startActivity(intent);
        return true;
    }
}
