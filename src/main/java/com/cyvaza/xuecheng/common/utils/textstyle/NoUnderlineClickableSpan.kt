/*
 * Overrides only the paint update and does not call super, so neither link colour nor underline is
 * applied; subclasses supply onClick.
 */
package com.cyvaza.xuecheng.common.utils.textstyle

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable span that keeps the text's own colour and draws no underline.
 */
abstract class NoUnderlineClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
