/*
 * Drives the shipping address editor: it reads the form through EditShippingAddressMvpView, checks
 * it, and sends it to the account API. It also loads the area tree for the picker. Each result
 * goes to its own LiveData, and every request failure lands in errorData.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.AreaLevelBo
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 * Adds, edits or deletes a shipping address and loads the three-level area list for its picker.
 */
class EditShippingAddressViewModel : BaseViewModel<EditShippingAddressMvpView>() {

    val toastData = MutableLiveData<String>()
    val saveSuccessData = MutableLiveData<ShippingAddressBo>()
    val areaListData = MutableLiveData<List<AreaLevelBo>>()
    val deleteSuccessData = MutableLiveData<String>()
    val errorData = MutableLiveData<HttpResultException>()

    /**
     * Both clients are created on first use.
     */
    private val mAccountApi by lazy { RetrofitClient.getAccountApi() }
    private val mCommonApi by lazy { RetrofitClient.getCommonApi() }

    fun loadAreaList() {
        request({ mCommonApi.getAreaThreeList() }, { areaListData.value = it.list ?: emptyList() },
            error = { errorData.value = it })
    }

    /** Checks the form, then saves it; an id of null or 0 adds a new address. */
    fun saveAddress() {
        // Without an attached view, nothing is checked or sent.
        val view = mvpView ?: return
        // Checks run in form order and only the first missing field is toasted; for example, a
        // blank name and a blank phone report only 请填写收货人.
        val tip = when {
            view.getNameText().isNullOrBlank() -> "请填写收货人"
            view.getPhoneText().isNullOrBlank() -> "请填写手机号码"
            // Only the province is required, so city and district may be null.
            view.getProvinceCode() == null -> "请选择所在地区"
            view.getAddressText().isNullOrBlank() -> "请填写详细地址"
            else -> null
        }
        if (tip != null) {
            toastData.value = tip
            return
        }
        // A negative id is treated like 0; a null or false default flag both send 0.
        val params = createParams(
            "id" to view.getId()?.takeIf { it > 0 },
            "name" to view.getNameText(),
            "mobile" to view.getPhoneText(),
            "province" to view.getProvinceCode(),
            "city" to view.getCityCode(),
            "district" to view.getDistrictCode(),
            "address" to view.getAddressText(),
            "isDefault" to if (view.isDefaultAddress() == true) 1 else 0
        )
        // The saved address comes back through saveSuccessData.
        request({ mAccountApi.editAddress(params) }, { saveSuccessData.value = it },
            error = { errorData.value = it }, isProgress = true)
    }

    fun deleteAddress() {
        // Nothing is checked here: with no view or no id, the id sent is null.
        val params = createParams("id" to mvpView?.getId())
        request({ mAccountApi.deleteAddress(params) }, { deleteSuccessData.value = it },
            error = { errorData.value = it }, isProgress = true)
    }
}
