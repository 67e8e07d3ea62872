/*
 * Builds styled Android text around one SpannableStringBuilder created from the given string. Most
 * setters either take explicit start and end offsets or locate the first occurrence of a substring
 * with findRange, then attach a span using the shared flags. Helpers that take a substring or a
 * SpanRange silently do nothing when the text is not found or the range is null. The nested
 * DrawableSpan draws an image vertically centred on the text line.
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.AppUtils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.cyvaza.xuecheng.data.bo.message.HighText;

import java.lang.ref.WeakReference;

public class SpanBuilder {
    public SpannableStringBuilder builder;
    public String text;
    /**
     * 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of a span is not
     * absorbed into it.
     */
    public int flags = 33;

    public SpanBuilder(String text) {
        this.text = text;
        this.builder = new SpannableStringBuilder(text);
    }

    /**
     * Falls back to density 1 when no Resources are available, and adds 0.5 before truncating so
     * positive values round to nearest. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dpToPx(float dpValue) {
        Resources resources = AppUtils.getResources();
        float density;
        if (resources != null) {
            density = resources.getDisplayMetrics().density;
            return (int) (dpValue * density + 0.5F);
        }
        density = 1.0F;
        return (int) (dpValue * density + 0.5F);
    }

    public int getResourceInt(int intRes) {
        return AppUtils.getInt(intRes);
    }

    /**
     * Both accessors return the live builder rather than a copy, so setters called afterwards
     * still change the returned object.
     */
    public SpannableStringBuilder getBuilder() {
        return this.builder;
    }

    public SpannableStringBuilder build() {
        return this.builder;
    }

    /**
     * Marks the first occurrence of target with a background colour and a text colour (both colour
     * resources); does nothing when target is not in the text.
     */
    public SpanBuilder highlight(int backgroundColorRes, int textColorRes, String target) {
        SpanRange range = findRange(target);
        if (range != null) {
            this.builder.setSpan(new android.text.style.BackgroundColorSpan(AppUtils.getColor(backgroundColorRes)), range.start, range.end, this.flags);
            setColor(AppUtils.getColor(textColorRes), range.start, range.end);
        }
        return this;
    }

    /**
     * Only the first occurrence counts, and end is exclusive as setSpan expects. For text "pay 5
     * yuan now" and target "5 yuan", start is 4 and end is 4 + 6 = 10. Empty or null text or
     * target, or no match, yields null.
     */
    public SpanRange findRange(String target) {
        if ((!TextUtils.isEmpty(this.text)) && (!TextUtils.isEmpty(target))) {
            boolean contains = this.text.contains(target);
            if (contains) {
                int start = this.text.indexOf(target);
                int end = start + target.length();
                SpanRange range = new SpanRange(target, start, end);
                return range;
            }
        }
        return null;
    }

    /**
     * The argument is used directly as a dp value and converted with dpToPx, and AbsoluteSizeSpan
     * receives the result in pixels.
     */
    public void setAbsoluteSize(int sizeRes, int start, int end) {
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(dpToPx(sizeRes));
        this.builder.setSpan(sizeSpan, start, end, this.flags);
    }

    /**
     * Both arguments are resolved through getResourceInt before the PaddingSpan is built.
     */
    public void setPaddingSpan(int horizontalRes, int verticalRes, int start, int end) {
        PaddingSpan paddingSpan = new PaddingSpan(getResourceInt(horizontalRes), getResourceInt(verticalRes));
        this.builder.setSpan(paddingSpan, start, end, this.flags);
    }

    public void setImageSpan(int start, int end, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Bounds are set to the drawable's minimum size, because DrawableSpan sizes and centres
        // itself from these bounds. A null drawable is ignored before anything is changed.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        DrawableSpan drawableSpan = new DrawableSpan(drawable);
        this.builder.setSpan(drawableSpan, start, end, this.flags);
    }

    public void setClickSpan(int start, int end, ClickableSpan clickableSpan) {
        this.builder.setSpan(clickableSpan, start, end, this.flags);
    }

    /**
     * Despite their names, start and count reach setPaddingSpan as its two resource ids. The span
     * covers the first occurrence of val.
     */
    public void setSpanForText(int start, int count, String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        setSpanForRange(start, count, findRange(val));
    }

    public void setSpanForRange(int start, int count, SpanRange spanRange) {
        if (spanRange == null) {
            return;
        }
        setPaddingSpan(start, count, SpanRange.getStart(spanRange), SpanRange.getEnd(spanRange));
    }

    /**
     * The colour here is already a colour int. Like the other ForText and ForRange helpers, this
     * method returns quietly when the target is missing.
     */
    public void setColorForText(int color, String target) {
        SpanRange range = findRange(target);
        if (range == null) {
            return;
        }
        setColor(color, SpanRange.getStart(range), SpanRange.getEnd(range));
    }

    public void setStyleForText(int style, String target) {
        SpanRange range = findRange(target);
        if (range == null) {
            return;
        }
        setStyle(style, SpanRange.getStart(range), SpanRange.getEnd(range));
    }

    public void setSizeForRange(int size, SpanRange range) {
        if (range == null) {
            return;
        }
        setAbsoluteSize(size, SpanRange.getStart(range), SpanRange.getEnd(range));
    }

    public void setImageForText(String target, Drawable drawable) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        SpanRange range = findRange(target);
        if (range == null) {
            return;
        }
        setImageSpan(SpanRange.getStart(range), SpanRange.getEnd(range), drawable);
    }

    public void setClickForRange(SpanRange range, ClickableSpan clickableSpan) {
        if (range == null) {
            return;
        }
        setClickSpan(SpanRange.getStart(range), SpanRange.getEnd(range), clickableSpan);
    }

    public void setColor(int color, int start, int end) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        this.builder.setSpan(foregroundColorSpan, start, end, this.flags);
    }

    public void setColorForRange(int val, SpanRange range) {
        if (range == null) {
            return;
        }
        setColor(val, SpanRange.getStart(range), SpanRange.getEnd(range));
    }

    /**
     * Unlike setColor, this method first passes its argument through getResourceInt.
     */
    public void setColorRes(int val, int start, int end) {
        int colorInt = getResourceInt(val);
        setColor(colorInt, start, end);
    }

    public void setColorResForRange(int colorRes, SpanRange range) {
        if (range == null) {
            return;
        }
        setColorRes(colorRes, SpanRange.getStart(range), SpanRange.getEnd(range));
    }

    public void setStyle(int style, int start, int end) {
        StyleSpan styleSpan = new StyleSpan(style);
        this.builder.setSpan(styleSpan, start, end, this.flags);
    }

    public void setStyleForRange(int style, SpanRange range) {
        if (range == null) {
            return;
        }
        setStyle(style, SpanRange.getStart(range), SpanRange.getEnd(range));
    }

    /**
     * A located stretch of text, with start inclusive and end exclusive. The four-argument
     * constructor ignores extra, so highText is set only by the five-argument constructor.
     */
    public static class SpanRange {
        public int end;
        public HighText highText;
        public int start;
        public String text;

        public SpanRange() {
        }

        public SpanRange(String text, int start, int end) {
            this(text, start, end, null);
        }

        public SpanRange(String text, int start, int end, Object extra) {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public SpanRange(String text, int start, int end, Object extra, HighText highText) {
            this.text = text;
            this.start = start;
            this.end = end;
            this.highText = highText;
        }

        public static int getEnd(SpanRange range) {
            return range.end;
        }

        public static int getStart(SpanRange range) {
            return range.start;
        }

        public HighText getHighText() {
            return this.highText;
        }

        public String getText() {
            return this.text;
        }
    }

    /**
     * Collects range values. The value -1 marks start or end as unset, and build then returns
     * null, which the ForRange helpers treat as a no-op. extra is passed on but dropped by the
     * SpanRange constructor.
     */
    public static final class SpanRangeBuilder {
        public Object extra = null;
        public int end = -1;
        public int start = -1;
        public String text = null;

        public static SpanRangeBuilder of(String text, int start, int end, Object extra) {
            SpanRangeBuilder rangeBuilder = new SpanRangeBuilder();
            rangeBuilder.text = text;
            rangeBuilder.start = start;
            rangeBuilder.end = end;
            rangeBuilder.extra = extra;
            return rangeBuilder;
        }

        public SpanBuilder.SpanRange build() {
            boolean unset = this.start == -1;
            if (unset) {
                return null;
            }
            unset = this.end == -1;
            if (unset) {
                return null;
            }
            SpanBuilder.SpanRange range = new SpanBuilder.SpanRange(this.text, this.start, this.end, this.extra);
            return range;
        }
    }

    public static class DrawableSpan extends ImageSpan {
        public WeakReference<Drawable> cachedDrawable;

        public DrawableSpan(Drawable drawable) {
            super(drawable);
        }

        /**
         * Reuses the weakly held drawable while it is still reachable, otherwise calls getDrawable
         * again and caches the result.
         */
        public final Drawable resolveDrawable() {
            Drawable drawable = null;
            if (this.cachedDrawable != null) {
                drawable = this.cachedDrawable.get();
            }
            if (drawable == null) {
                drawable = getDrawable();
                this.cachedDrawable = new WeakReference<Drawable>(drawable);
            }
            return drawable;
        }

        // Draws the drawable vertically centered on the text line.
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The offset is y + descent − (descent − ascent)/2 − height/2. With ascent −20,
            // descent 6 and a 16 px drawable, that is 6 − 13 − 8 = −15, so the drawable spans y−15
            // to y+1 and its centre y−7 matches the text's centre. save and restore keep the
            // translation from leaking into later drawing.
            Drawable drawable = resolveDrawable();
            canvas.save();
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int translateX = fontMetrics.descent;
            int translateY = fontMetrics.descent - fontMetrics.ascent;
            translateY /= 2;
            translateY = translateX - translateY;
            translateX = drawable.getBounds().bottom;
            translateX -= drawable.getBounds().top;
            translateX /= 2;
            translateY -= translateX;
            translateX = y + translateY;
            canvas.translate(x, translateX);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            Drawable drawable = getDrawable();
            Rect bounds = drawable.getBounds();
            // When the layout passes metrics, ascent/top and descent/bottom are set to the text
            // centre ± half the drawable height, so the line is tall enough for the image. With
            // the numbers above, they become −15 and 1. The width returned is bounds.right, which
            // equals the width when setImageSpan set the left edge to 0.
            if (fontMetricsInt != null) {
                Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
                int lfmiTop = paintMetrics.descent;
                int lfmiBottom = paintMetrics.ascent;
                int rRlTop = bounds.bottom - bounds.top;
                lfmiBottom += (lfmiTop - lfmiBottom) / 2;
                rRlTop /= 2;
                lfmiTop = lfmiBottom - rRlTop;
                fontMetricsInt.ascent = lfmiTop;
                fontMetricsInt.top = fontMetricsInt.ascent;
                lfmiTop = lfmiBottom + rRlTop;
                fontMetricsInt.bottom = lfmiTop;
                fontMetricsInt.descent = fontMetricsInt.bottom;
            }
            return bounds.right;
        }
    }
}
