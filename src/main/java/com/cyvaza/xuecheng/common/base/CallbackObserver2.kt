package com.cyvaza.xuecheng.common.base

import androidx.lifecycle.Observer

/**
 *
 * 简单作用:  Observer 的简易版本
 * 使用场景:  将 Observer 转换成 匿名函数调用形式
 *
 */
class CallbackObserver2<T>(private val onChanged: (T) -> Unit) : Observer<T> {

    /**
     * Each emitted value goes to the lambda unchanged, on the delivering thread.
     */
    override fun onChanged(o: T) = onChanged.invoke(o)

}
