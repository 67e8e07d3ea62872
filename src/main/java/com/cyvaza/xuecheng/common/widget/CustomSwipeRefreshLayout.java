/*
 * A SwipeRefreshLayout that colours its progress spinner with the app accent colour when inflated
 * from XML.
 */
package com.cyvaza.xuecheng.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvaza.xuecheng.R;

public class CustomSwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied only in the attribute constructor used by inflation. Instances built with the
        // one-argument constructor keep the default colours.
        setColorSchemeResources(R.color.colorAccent);
    }
}
