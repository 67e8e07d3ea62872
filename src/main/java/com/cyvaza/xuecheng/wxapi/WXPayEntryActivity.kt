/*
 * The WeChat SDK opens this activity in the wxapi package after a payment. onCreate has the SDK
 * parse the launching intent and dispatch it to this handler, then finishes at once, so the screen
 * never shows content.
 */
package com.cyvaza.xuecheng.wxapi

import android.app.Activity
import android.os.Bundle
import com.cyvaza.xuecheng.constants.EVENT_WEIXIN_PAY
import com.cyvaza.xuecheng.data.bo.home.WeiXinPayBo
import com.cyvaza.xuecheng.helper.WxPayHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's pay result screen: WeChat starts it by this name after a payment. It hands WeChat's
 * answer (paid or cancelled) to the pay dialog, which checks the order with the backend, and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, WxPayHelper.appId, true).handleIntent(intent, this)
        finish()
    }

    /**
     * Requests from WeChat are ignored; only pay results matter here.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // ERR_OK gives (true, false), ERR_USER_CANCEL gives (false, true), and every other code, a
        // failure for example, gives (false, false).
        LiveEventBus.get<Any>(EVENT_WEIXIN_PAY).post(
            WeiXinPayBo(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
        )
    }
}
