/*
 * A RecyclerView that always installs a vertical LinearLayoutManager from its constructors and
 * logs every scroll delta at debug level.
 */
package com.cyvaza.xuecheng.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.utils.Logger;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
        initLayoutManager(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager(context, attrs);
    }

    /**
     * Runs after the super constructor, so it replaces any layout manager the superclass built
     * from XML attributes. attrs is not read.
     */
    public final void initLayoutManager(Context context, AttributeSet attrs) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Logs the per-event deltas together with the view's own scrollY.
        Logger.d("onScrolled (%d,%d) , scrollY=%d", dx, dy, getScrollY());
    }
}
