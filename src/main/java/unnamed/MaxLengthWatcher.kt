/*
 * Only afterTextChanged acts; the other two callbacks are empty. The limit counts UTF-16 chars, so
 * an emoji may use two.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps the text of an EditText at most maxLength characters (8 by default, the nickname limit):
 * anything typed or pasted past the limit is cut off again.
 */
open class MaxLengthWatcher @JvmOverloads constructor(
    private val editText: EditText,
    private val maxLength: Int = 8
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.length > maxLength) {
            // Deleting re-enters the watcher, which then finds the length at the limit and stops;
            // "abcdefghij" with limit 8 becomes "abcdefgh", cursor at the end.
            s.delete(maxLength, s.length)
            editText.setSelection(s.length)
        }
    }
}
