// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk): an error, code 0 = none.
package com.tencent.taisdk;

public class TAIError {
    public int code;
    public String desc;
    public String requestId;
}
