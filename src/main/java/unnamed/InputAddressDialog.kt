/*
 * Builds its layout in code: a title, the address line and a submit button stacked in a vertical
 * LinearLayout. It only forwards taps to the two listeners; the caller picks an address, calls
 * setShippingAddressData to refresh the line, and decides when to dismiss, as nothing here does.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo

/**
 * Asks for the shipping address of the bought course's material: shows the chosen address (or a
 * prompt to add one); tapping it asks for an address choice, the button submits it.
 */
class InputAddressDialog(context: Context, shippingAddress: ShippingAddressBo?) : Dialog(context) {

    interface OnChoiceAddressListener {
        fun onChoiceAddress()
    }

    interface OnButtonClickListener {
        fun onButtonClick()
    }

    private var onChoiceAddressListener: OnChoiceAddressListener? = null
    private var onButtonClickListener: OnButtonClickListener? = null
    /**
     * Declared before init, so it exists when init wires and fills it; Kotlin runs property
     * initializers and init blocks in source order.
     */
    private val addressTv = TextView(context)

    init {
        // 16 dp in pixels, truncated: density 2.75 gives 44.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val titleTv = TextView(context).apply { text = "填写收货地址" }
        addressTv.setPadding(0, padding, 0, padding)
        // The listener is read at tap time, so one set after construction still works; with none
        // set, the tap does nothing.
        addressTv.setOnClickListener { onChoiceAddressListener?.onChoiceAddress() }
        val buttonTv = TextView(context).apply {
            text = "提交"
            gravity = Gravity.CENTER
            setOnClickListener { onButtonClickListener?.onButtonClick() }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(titleTv)
            addView(addressTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(buttonTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        setShippingAddressData(shippingAddress)
    }

    fun setOnChoiceAddressListener(listener: OnChoiceAddressListener?) {
        onChoiceAddressListener = listener
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        onButtonClickListener = listener
    }

    fun setShippingAddressData(address: ShippingAddressBo?) {
        // A null name or mobile shows as empty text around the two spaces; a null address shows
        // the add prompt instead.
        addressTv.text = if (address == null) "+ 添加收货地址"
        else "${address.name ?: ""}  ${address.mobile ?: ""}\n${address.appendAddresText}"
    }
}
