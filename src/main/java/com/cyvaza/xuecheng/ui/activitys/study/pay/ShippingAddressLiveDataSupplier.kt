/*
 * Singleton function object that supplies MutableLiveData holders for ShippingAddressBo values.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo

/**
 * 配送地址-lifecycle
 */
object ShippingAddressLiveDataSupplier: () -> MutableLiveData<ShippingAddressBo> {

	/**
	 * Each call returns a new holder with no value set; callers share nothing.
	 */
	override fun invoke(): MutableLiveData<ShippingAddressBo> {
		return MutableLiveData()
	}
}
