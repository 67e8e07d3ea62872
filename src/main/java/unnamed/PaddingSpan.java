/*
 * getSize widens the text by horizontal on each side and stretches the line metrics by vertical;
 * draw paints only the text, shifted right by horizontal, on the unchanged baseline.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text with room around it: horizontal on the left and right, vertical above and below.
 */
public class PaddingSpan extends ReplacementSpan {
    private final int horizontal;
    private final int vertical;

    public PaddingSpan(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The paint's metrics are loaded first, then pushed outward by vertical, so the line
            // grows above and below.
            paint.getFontMetricsInt(fm);
            fm.ascent -= vertical;
            fm.top -= vertical;
            fm.descent += vertical;
            fm.bottom += vertical;
        }
        // 50 px of text with horizontal 10 takes 70 px.
        return Math.round(paint.measureText(text, start, end)) + horizontal * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x + horizontal, y, paint);
    }
}
