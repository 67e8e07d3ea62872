package com.cyvaza.xuecheng.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An input field with a clear icon at its end (shown by setCloseIconVisible) that empties it when
 * tapped. As a phone field (setPhoneInputTextWatcher) it shows the number as "138 0000 0000";
 * getPhoneNumber gives the digits alone.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var closeIconVisible = false

    fun setCloseIconVisible(visible: Boolean) {
        closeIconVisible = visible
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, if (visible) context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel) else null, null
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (closeIconVisible && event.action == MotionEvent.ACTION_UP && event.x >= width - totalPaddingRight) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }

    /** Groups the digits 3-4-4 as they are typed, at most 11 digits. */
    fun setPhoneInputTextWatcher() {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val digits = s.toString().filter { it.isDigit() }.take(11)
                val formatted = when {
                    digits.length > 7 -> "${digits.substring(0, 3)} ${digits.substring(3, 7)} ${digits.substring(7)}"
                    digits.length > 3 -> "${digits.substring(0, 3)} ${digits.substring(3)}"
                    else -> digits
                }
                if (formatted != s.toString()) {
                    setText(formatted)
                    setSelection(formatted.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun getPhoneNumber(): CharSequence = text.toString().replace(" ", "")
}
