/*
 * Callback that App passes to QbSdk.initX5Environment, only in the main process; each event just
 * writes a debug log.
 */
package com.cyvaza.xuecheng;

import com.tencent.smtt.sdk.QbSdk;

import timber.log.Timber;

public final class X5InitCallback implements QbSdk.PreInitCallback
{

    public X5InitCallback()
    {
        super();
    }

    @Override
    public void onCoreInitFinished()
    {
        Timber.d("x5内核初始化接口完成", new Object[0]);
    }

    @Override
    public void onViewInitFinished(boolean success)
    {
        // Both outcomes only log here; nothing retries or falls back.
        if (success)
        {
            Timber.d("x5内核加载成功", new Object[0]);
        }
        else
        {
            Timber.d("x5内核加载失败", new Object[0]);
        }
    }
}
