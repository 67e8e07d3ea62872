// Stand-in for the Tencent COS V4 SDK (com.tencent.cos.task.listener): upload progress and outcome.
package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

public interface IUploadTaskListener {
    void onSuccess(COSRequest request, COSResult result);

    void onFailed(COSRequest request, COSResult result);

    /**
     * The stub client never calls this; the SDK calls it when a task is cancelled.
     */
    void onCancel(COSRequest request, COSResult result);

    void onProgress(COSRequest request, long currentSize, long totalSize);
}
