// Stand-in for GuideView (com.binioter.guideview), which no registry serves: Guide shows a dimmed
// mask over the activity's content with a hole around the target view, lays each component's view
// beside the target by anchor, fit position and offsets, and dismisses itself on a tap.
package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder b;
    private ViewGroup root;
    private View mask;

    Guide(GuideBuilder builder) { b = builder; }

    public void show(Activity activity) {
        if (mask != null || b.targetView == null) return;
        root = activity.findViewById(android.R.id.content);
        if (root == null) root = (ViewGroup) activity.getWindow().getDecorView();
        int[] r = new int[2], t = new int[2];
        root.getLocationOnScreen(r);
        b.targetView.getLocationOnScreen(t);
        final RectF target = new RectF(t[0] - r[0] - b.padding, t[1] - r[1] - b.padding,
                t[0] - r[0] + b.targetView.getWidth() + b.padding, t[1] - r[1] + b.targetView.getHeight() + b.padding);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(b.alpha, 0, 0, 0));
        FrameLayout layout = new FrameLayout(activity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                path.addRoundRect(target, b.corner, b.corner, Path.Direction.CW);
                canvas.drawPath(path, paint);
                super.dispatchDraw(canvas);
            }

            @Override
            protected void onLayout(boolean changed, int l, int top, int right, int bottom) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    Component c = (Component) child.getTag();
                    int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                    int x, y;
                    if (c.getAnchor() == Component.ANCHOR_LEFT || c.getAnchor() == Component.ANCHOR_RIGHT) {
                        x = c.getAnchor() == Component.ANCHOR_LEFT ? (int) target.left - w : (int) target.right;
                        y = (int) fit(c.getFitPosition(), target.top, target.bottom, h);
                    } else {
                        x = (int) fit(c.getFitPosition(), target.left, target.right, w);
                        y = c.getAnchor() == Component.ANCHOR_TOP ? (int) target.top - h : (int) target.bottom;
                    }
                    x += c.getXOffset();
                    y += c.getYOffset();
                    child.layout(x, y, x + w, y + h);
                }
            }
        };
        layout.setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : b.components) {
            View v = c.getView(inflater);
            v.setTag(c);
            layout.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.setClickable(true);
        layout.setOnClickListener(v -> dismiss());
        mask = layout;
        root.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.listener != null) b.listener.onShown();
    }

    /** Start, end or centre of a size-long view along the target's [from, to] edge. */
    private static float fit(int fit, float from, float to, int size) {
        if (fit == Component.FIT_END) return to - size;
        if (fit == Component.FIT_CENTER) return (from + to - size) / 2;
        return from;
    }

    public void dismiss() {
        if (mask == null) return;
        root.removeView(mask);
        mask = null;
        if (b.listener != null) b.listener.onDismiss();
    }
}
