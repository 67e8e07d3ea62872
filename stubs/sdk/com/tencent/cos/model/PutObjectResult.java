// Stand-in for the Tencent COS V4 SDK (com.tencent.cos.model): outcome of an upload.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
}
