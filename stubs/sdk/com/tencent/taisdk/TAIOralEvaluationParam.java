// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk): what to evaluate and the
// credentials for the evaluation service.
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {
    public Context context;
    public String appId;
    public String sessionId;
    public String secretId;
    public String secretKey;
    public String token;
    public String refText;
    public int workMode;
    public int evalMode;
    public int storageMode;
    public int fileType;
    public int serverType;
    public int textMode;
    public double scoreCoeff;
}
