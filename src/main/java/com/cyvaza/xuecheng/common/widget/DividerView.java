/*
 * A view whose measured height is forced to half a dp, never less than one pixel, while its width
 * is measured normally.
 */
package com.cyvaza.xuecheng.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class DividerView extends View {

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取屏幕密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Density 3 gives 1.5, truncated to 1 px; density 1 gives 0, raised to 1 px by the max.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(1, (int) (density * 0.5)), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
