/*
 * Wraps the text in a SpannableStringBuilder and adds spans to it. The index-based setters depend
 * on shared state: getTextSize must run first for the same part, because it stores the length that
 * setSpan uses as the span's extent.
 */
package com.cyvaza.xuecheng.common.utils.textstyle

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import com.cyvaza.xuecheng.common.utils.AppUtils

/**
 * Styles parts of one text: getTextSize finds a part and remembers its length, and the span setters
 * then cover that part from the index they are given.
 */
class TextStylePhrase(text: CharSequence) {
    val spannableStringBuilder = SpannableStringBuilder(text)
    /**
     * Stays zero until getTextSize runs; a span set before that covers nothing.
     */
    private var partLength = 0

    /** Index of [part] in the text, or -1. */
    fun getTextSize(part: String): Int {
        partLength = part.length
        return spannableStringBuilder.indexOf(part)
    }

    fun setForegroundColorSpan(colorRes: Int, begin: Int) {
        setSpan(ForegroundColorSpan(AppUtils.getColor(colorRes)), begin)
    }

    fun setClickableSpan(begin: Int, span: ClickableSpan) {
        setSpan(span, begin)
    }

    /** Colours every occurrence of [part]. */
    fun setColor(color: Int, part: String?) {
        if (part.isNullOrEmpty()) return
        var index = spannableStringBuilder.indexOf(part)
        while (index >= 0) {
            spannableStringBuilder.setSpan(ForegroundColorSpan(color), index, index + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Each search starts at the end of the last match, so overlapping matches are skipped:
            // "aa" in "aaa" is coloured once.
            index = spannableStringBuilder.indexOf(part, index + part.length)
        }
    }

    private fun setSpan(span: Any, begin: Int) {
        // A -1 from getTextSize means the part is absent, so no span is set.
        if (begin >= 0) {
            spannableStringBuilder.setSpan(span, begin, begin + partLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
