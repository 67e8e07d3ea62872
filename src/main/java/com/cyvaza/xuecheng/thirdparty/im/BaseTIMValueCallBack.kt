/*
 * Generic IM value callback. By default it ignores results and only logs errors, and subclasses
 * override either method.
 */
package com.cyvaza.xuecheng.thirdparty.im

import com.tencent.imsdk.TIMValueCallBack

import timber.log.Timber

open class BaseTIMValueCallBack<T> : TIMValueCallBack<T> {
    override fun onSuccess(data: T?) {

    }

    override fun onError(code: Int, error: String) {
        Timber.d("BaseTIMValueCallBack onError: $code $error")
    }
}
