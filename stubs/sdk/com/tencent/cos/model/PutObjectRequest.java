// Stand-in for the Tencent COS V4 SDK (com.tencent.cos.model): upload of a local file.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {
    private String srcPath;
    private String insertOnly;
    private IUploadTaskListener listener;

    public String getSrcPath() { return srcPath; }
    public void setSrcPath(String srcPath) { this.srcPath = srcPath; }
    public String getInsertOnly() { return insertOnly; }
    public void setInsertOnly(String insertOnly) { this.insertOnly = insertOnly; }
    public IUploadTaskListener getListener() { return listener; }
    public void setListener(IUploadTaskListener listener) { this.listener = listener; }
}
