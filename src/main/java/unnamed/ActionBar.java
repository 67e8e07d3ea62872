/*
 * Defines the abstract contract for an action bar. Subclasses implement the abstract methods, and
 * several hooks that have bodies do nothing or return false or null by default. The nested
 * LayoutParams carries a gravity for custom views, which it fills in from code, from XML
 * attributes, or by copying another params object.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActionBar {
    
    public interface OnMenuVisibilityListener {
        void a(boolean isVisible);
    }
    
    @Deprecated
    public static abstract class Tab {

        public abstract CharSequence a();

        public abstract View b();

        public abstract Drawable c();

        public abstract CharSequence d();

        public abstract void e();
    }
    
    /**
     * Per-child layout information associated with action bar custom views.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        
        /**
         * Stays 0 when built from a plain ViewGroup.LayoutParams or when the XML gives no
         * layout_gravity.
         */
        public int gravity = 0;
        
        public LayoutParams(int width, int height) {
            super(width, height);
            // Params built in code default to start-aligned, vertically centered placement.
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, Styleable.ActionBarLayout);
            gravity = a.getInt(Styleable.ActionBarLayout_android_layout_gravity, 0);
            // The TypedArray is recycled once the gravity has been read, as the platform requires.
            a.recycle();
        }

        /**
         * Only width and height are taken from the source; gravity stays 0.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }
    }
    
    /**
     * The base version returns null, so callers must handle a null result unless a subclass
     * overrides it.
     */
    public ActionMode a(ActionMode.ActionModeCallback callback) {
        return null;
    }

    public abstract void a(CharSequence title);
    
    public abstract void b(boolean enabled);
    
    public abstract void c(boolean enabled);

    public abstract void d(boolean enabled);

    public abstract void e(boolean enabled);

    /**
     * Returns false unless a subclass overrides it; the other boolean hooks with bodies below
     * behave the same way.
     */
    public boolean e() {
        return false;
    }
    
    public void a(Configuration newConfig) {}

    public abstract void f(boolean enabled);

    public abstract boolean f();
    
    public void j() {}
    
    public abstract int g();

    public abstract void g(boolean enabled);
    
    public boolean i() {
        return false;
    }
    
    public boolean k() {
        return false;
    }

    public boolean a(KeyEvent event) {
        return false;
    }

    public abstract boolean a(int keyCode, KeyEvent event);

    public abstract void b(int value);

    public abstract Context h();
}
