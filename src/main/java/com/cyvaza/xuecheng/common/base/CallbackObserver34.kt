/*
 * Adapts a lambda into a LiveData Observer that forwards each value unchanged.
 */
package com.cyvaza.xuecheng.common.base

import androidx.lifecycle.Observer

class CallbackObserver34<T>(private val onChanged: (T) -> Unit) : Observer<T> {

    override fun onChanged(o: T) = onChanged.invoke(o)

}
