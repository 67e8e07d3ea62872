/*
 * Detects the soft keyboard: on every global layout it compares the bottom of the window's visible
 * frame with the display height. It stores the gap and a visibility flag, and notifies the
 * listener only when the gap changes.
 */
package com.cyvaza.xuecheng.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class CustomKeyboardLayout extends FrameLayout {
    /**
     * Recomputed only when the measured gap changes.
     */
    public boolean keyboardVisible = false;
    /**
     * Last measured gap in pixels. It starts at 0, so a first layout with no gap reports nothing.
     */
    public int keyboardHeight = 0;
    public KeyboardListener keyboardListener;

    public CustomKeyboardLayout(Context context) {
        this(context, null);
    }

    public CustomKeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeyboardLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewTreeObserver vto = getViewTreeObserver();
        // Registered once per instance and never removed.
        vto.addOnGlobalLayoutListener(new KeyboardLayoutListener());
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Display height, read on first use and reused afterwards, since it is reloaded only while
         * it is 0.
         */
        public int screenHeight = 0;

        public final int getScreenHeight() {
            if (screenHeight > 0) {
                return screenHeight;
            }
            Display display = ((WindowManager) (getContext()
                    .getSystemService(Context.WINDOW_SERVICE)))
                    .getDefaultDisplay();
            return screenHeight = display.getHeight();
        }

        @Override
        public void onGlobalLayout() {
            // Nothing is measured unless the context is an Activity, because the visible frame is
            // read from its decor view.
            Rect r = new Rect();
            // 通过getWindowVisibleDisplayFrame方法来获取屏幕可视区域
            // r.left, r.top, r.right, r.bottom分别对于可视画面的左上右下四个点的x、y坐标

            if (getContext() instanceof Activity) {
                ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // 获取屏幕的高度
                int screenHeight = getScreenHeight();

                // 计算键盘的高度
                int heightDifference = screenHeight - r.bottom;

                // Compared before keyboardHeight is overwritten; otherwise a change could never be
                // seen.
                boolean hasChange = keyboardHeight != heightDifference;
                keyboardHeight = heightDifference;
                if (hasChange) {
                    // The keyboard counts as shown when the gap exceeds a fifth of the screen. For
                    // example, on a 2000 px screen a frame bottom of 1200 gives 800 > 400, so it
                    // is shown. A bottom of 1900 gives 100, which is still reported as a change,
                    // but as hidden.
                    keyboardVisible = Math.abs(heightDifference) > screenHeight / 5;
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardChanged(keyboardVisible, heightDifference);
                    }
                }
            }

        }
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean showing, int keyboardHeight);
    }

}
