/*
 * Wraps the lambdas passed to BaseVMFragment's observe extension as LiveData Observers.
 */
package com.cyvaza.xuecheng.common.base

import androidx.lifecycle.Observer

class InlinedCallbackObserver5<T>(private val onChanged: (T) -> Unit):Observer<T>{

    override fun onChanged(o: T) = onChanged.invoke(o)

}
