// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) request base class.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
