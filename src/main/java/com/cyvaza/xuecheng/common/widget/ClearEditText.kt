/*
 * An AppCompatEditText whose end compound drawable acts as a clear button. The icon is taken once
 * at construction and then swapped in or out of the end slot, and onTouchEvent treats a finger
 * lifted over that slot as a clear. The optional watcher rewrites the text into spaced groups, and
 * getPhoneNumber strips the spaces again.
 */
package com.cyvaza.xuecheng.common.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text with a clear icon at its end (shown through setCloseIconVisible; tapping it empties
 * the field). A phone field shows its number as "138 0000 0000"; getPhoneNumber gives the digits.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Uses the end drawable set in the layout if there is one, else the platform's clear icon. The
     * icon is kept here even while it is hidden.
     */
    private val closeIcon = compoundDrawablesRelative[2]
        ?: context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)

    init {
        // Starts hidden, so even a layout-given end drawable is not shown until asked for.
        setCloseIconVisible(false)
    }

    fun setCloseIconVisible(visible: Boolean) {
        val drawables = compoundDrawablesRelative
        closeIcon?.setBounds(0, 0, closeIcon.intrinsicWidth, closeIcon.intrinsicHeight)
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (visible) closeIcon else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        // The hit test uses x only: the finger must lift within the icon's width of the end
        // padding edge.
        if (icon != null && event.action == MotionEvent.ACTION_UP
            && event.x >= width - paddingEnd - icon.bounds.width()
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Groups the typed digits as 3-4-4 with spaces.
     */
    fun setPhoneInputTextWatcher() {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val digits = s.toString().replace(" ", "")
                val formatted = StringBuilder()
                digits.forEachIndexed { index, c ->
                    if (index == 3 || index == 7) formatted.append(' ')
                    formatted.append(c)
                }
                if (formatted.toString() != s.toString()) {
                    // The watcher is detached while it rewrites the text, otherwise setText would
                    // re-enter afterTextChanged; setSelection then puts the cursor at the end.
                    removeTextChangedListener(this)
                    setText(formatted)
                    setSelection(formatted.length)
                    addTextChangedListener(this)
                }
            }
        })
    }

    fun getPhoneNumber(): String = text?.toString()?.replace(" ", "") ?: ""
}
