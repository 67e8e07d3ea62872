/*
 * Singleton function object that supplies MutableLiveData holders for String values.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import androidx.lifecycle.MutableLiveData

/**
 * 字符串-lifecycle
 */
object StringLiveDataSupplier : () -> MutableLiveData<String> {

	/**
	 * Each call gives a new, empty holder.
	 */
	override fun invoke(): MutableLiveData<String> {
		return MutableLiveData()
	}

}
