// Stand-in for RCLayout (com.gcssloop.widget): RCImageView, an ImageView clipped to a rounded
// rectangle with a radius per corner; with clipBackground the background is clipped too.
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {
    /** top-left, top-right, bottom-right, bottom-left, each as x and y radius */
    private final float[] radii = new float[8];
    private boolean clipBackground;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        // Radius and clip attributes in layout XML are not read here, unlike the library's
        // RCImageView, which reads them; only the setters take effect.
        super(context, attrs);
    }

    public void setClipBackground(boolean clipBackground) {
        this.clipBackground = clipBackground;
        invalidate();
    }

    public void setRadius(int radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        invalidate();
    }

    public void setTopLeftRadius(int radius) {
        setCorner(0, radius);
    }

    public void setTopRightRadius(int radius) {
        setCorner(1, radius);
    }

    public void setBottomRightRadius(int radius) {
        setCorner(2, radius);
    }

    public void setBottomLeftRadius(int radius) {
        setCorner(3, radius);
    }

    private void setCorner(int corner, int radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
        invalidate();
    }

    private void clip(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!clipBackground) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        clip(canvas);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        clip(canvas);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
