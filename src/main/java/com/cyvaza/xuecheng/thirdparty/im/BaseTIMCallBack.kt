/*
 * Base callback for Tencent IM calls. Every error is logged, and code 6014 forces a new IM login.
 * After that, subclasses receive the error through _onError.
 */
package com.cyvaza.xuecheng.thirdparty.im

import com.cyvaza.xuecheng.manager.IMManager
import com.tencent.imsdk.TIMCallBack

import timber.log.Timber

abstract class BaseTIMCallBack : TIMCallBack {
    override fun onSuccess() {

    }

    final override fun onError(code: Int, error: String) {
        Timber.d("BaseTIMCallBack onError: $code $error")
        when (code) {
            6014 -> {
                IMManager.loginForce()
            }
        }
        _onError(code, error)
    }

    open fun _onError(code: Int, error: String) {

    }

}
