/*
 * Supplies the fields of an address being edited: id, name, phone, province, city and district
 * codes, address text and default flag, each nullable.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface EditShippingAddressMvpView : BaseMvpView {
    fun getId(): Long?
    fun getNameText(): String?
    fun getPhoneText(): String?
    fun getProvinceCode(): Long?
    fun getCityCode(): Long?
    fun getDistrictCode(): Long?
    fun getAddressText(): String?
    fun isDefaultAddress(): Boolean?
}
