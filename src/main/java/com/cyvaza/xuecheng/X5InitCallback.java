package com.cyvaza.xuecheng;

import com.tencent.smtt.sdk.QbSdk;

import unnamed.a33;

/**
 * Receives X5 core callbacks and only logs them; a failed view init is logged, not retried or
 * reported.
 */
public final class X5InitCallback implements QbSdk.PreInitCallback
{

    public X5InitCallback()
    {
        super();
    }

    @Override
    public void onCoreInitFinished()
    {
        a33.a("x5内核初始化接口完成", new Object[0]);
    }

    @Override
    public void onViewInitFinished(boolean success)
    {
        // False means the X5 view failed to load.
        if (success)
        {
            a33.a("x5内核加载成功", new Object[0]);
        }
        else
        {
            a33.a("x5内核加载失败", new Object[0]);
        }
    }
}
