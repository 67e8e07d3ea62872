// Stand-in for the Tencent COS V4 SDK (com.tencent.cos.model): what every request names.
package com.tencent.cos.model;

public class COSRequest {
    private String bucket;
    private String cosPath;
    private String sign;

    public String getBucket() { return bucket; }
    public void setBucket(String bucket) { this.bucket = bucket; }
    public String getCosPath() { return cosPath; }
    public void setCosPath(String cosPath) { this.cosPath = cosPath; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
