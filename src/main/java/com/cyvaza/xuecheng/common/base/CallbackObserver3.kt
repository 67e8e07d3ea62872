package com.cyvaza.xuecheng.common.base

import androidx.lifecycle.Observer

/**
 *
 * 简单作用:  Observer 的简易版本
 * 使用场景:  将 Observer 转换成 匿名函数调用形式
 *
 */
class CallbackObserver3<T>(private val onChanged: (T) -> Unit) : Observer<T> {

    /**
     * Any exception the lambda throws propagates to the LiveData dispatcher.
     */
    override fun onChanged(o: T) = onChanged.invoke(o)

}
