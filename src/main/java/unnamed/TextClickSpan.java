/*
 * Subclasses supply onClick; updateDrawState skips super, so the default link colour is not
 * applied either.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A click on a part of a text. The part keeps the colour its own span gives it, without the link underline.
 */
public abstract class TextClickSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
