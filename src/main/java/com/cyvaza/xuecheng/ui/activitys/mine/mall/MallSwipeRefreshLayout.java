/*
 * A CustomSwipeRefreshLayout whose spinner takes the mall colour when it is inflated from XML.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;

/**
 * The pull-to-refresh of the little-red-flowers pages and the mall, in the mall's colour.
 */
public class MallSwipeRefreshLayout extends CustomSwipeRefreshLayout {

    public MallSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MallSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any scheme the base sets up.
        setColorSchemeResources(R.color.colorFF6260);
    }
}
