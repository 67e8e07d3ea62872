// Stand-in for the Tencent COS V4 SDK (com.tencent.cos.model): outcome of a request, code 0 = success.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
