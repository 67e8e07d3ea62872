// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) answer base class: WeChat's answer code.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
