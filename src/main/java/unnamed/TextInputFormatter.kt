/*
 * Sets one LengthFilter, which replaces any filters the field had, and a watcher. Once
 * setFormatType has chosen bank card grouping, the watcher regroups the whole text after each
 * change; before that only the length limit holds.
 */
package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps an input field at most maxLength characters long and, for a bank card number, groups its
 * digits by four with spaces while the user types ("6222 0000 1111 2").
 */
class TextInputFormatter(private val editText: EditText, maxLength: Int) {

    enum class FormatType { bankCardNumberType }

    private var formatType: FormatType? = null
    /**
     * True during the watcher's own s.replace, which fires afterTextChanged again; that nested
     * call returns at once.
     */
    private var formatting = false

    init {
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (formatting || s == null || formatType != FormatType.bankCardNumberType) return
                // Spaces are stripped and the digits regrouped: "62220000 1" becomes "6222 0000
                // 1". maxLength counts these spaces, e.g. 19 holds 16 digits.
                val grouped = s.toString().replace(" ", "").chunked(4).joinToString(" ")
                if (grouped != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, grouped)
                    formatting = false
                }
            }
        })
    }

    fun setFormatType(type: FormatType): TextInputFormatter {
        formatType = type
        return this
    }
}
