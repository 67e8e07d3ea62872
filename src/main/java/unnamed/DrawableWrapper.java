/*
 * Wraps another Drawable and forwards drawing, sizing, state, level, bounds and paint settings to
 * it, so the wrapper can stand in wherever the inner drawable is used. setWrappedDrawable
 * registers the wrapper as the inner drawable's callback, and the three callback methods re-raise
 * the inner drawable's invalidate and schedule requests as the wrapper's own, which go to whatever
 * callback the wrapper itself has. Most methods dereference wrappedDrawable directly, so it must
 * be non-null before they run.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable implements Drawable.Callback{
    public Drawable wrappedDrawable;

    public DrawableWrapper(Drawable wrapped){
        setWrappedDrawable(wrapped);
    }

    public Drawable getWrappedDrawable(){
        return wrappedDrawable;
    }

    /**
     * Detaching the old drawable's callback first stops it from still invalidating this wrapper
     * after it is replaced; a null argument leaves the wrapper with no inner drawable and no
     * callback registered.
     */
    public void setWrappedDrawable(Drawable wrapped){
        if(wrappedDrawable!=null){
            wrappedDrawable.setCallback(null);
        }
        wrappedDrawable=wrapped;
        if(wrappedDrawable!=null){
            wrappedDrawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas){
        wrappedDrawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations(){
        return wrappedDrawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent(){
        return wrappedDrawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight(){
        return wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth(){
        return wrappedDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight(){
        return wrappedDrawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth(){
        return wrappedDrawable.getMinimumWidth();
    }

    @Override
    public int getOpacity(){
        return wrappedDrawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding){
        return wrappedDrawable.getPadding(padding);
    }

    @Override
    public int[] getState(){
        return wrappedDrawable.getState();
    }

    @Override
    public Region getTransparentRegion(){
        return wrappedDrawable.getTransparentRegion();
    }

    @Override
    public boolean isStateful(){
        return wrappedDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState(){
        wrappedDrawable.jumpToCurrentState();
    }

    @Override
    public void onBoundsChange(Rect bounds){
        // Drawable.setBounds calls onBoundsChange only when the bounds actually differ, so the
        // inner drawable receives each new rectangle the wrapper is given; for example, a wrapper
        // set to (0,0,48,48) gives the inner drawable the same bounds.
        wrappedDrawable.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int level){
        // Reached through Drawable.setLevel; the inner drawable's result decides whether the
        // wrapper reports a level change that needs a redraw.
        return wrappedDrawable.setLevel(level);
    }

    @Override
    public void setAlpha(int alpha){
        wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setChangingConfigurations(int configs){
        wrappedDrawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter){
        wrappedDrawable.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither){
        wrappedDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter){
        wrappedDrawable.setFilterBitmap(filter);
    }

    @Override
    public boolean setState(int[] stateSet){
        return wrappedDrawable.setState(stateSet);
    }

    @Override
    public void invalidateDrawable(Drawable who){
        // The who argument is ignored: any invalidation from the inner drawable becomes an
        // invalidation of the wrapper, which is the object the hosting view is registered with.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who,Runnable what,long when){
        // Reposts the inner drawable's animation step under the wrapper, so the wrapper's own
        // callback does the scheduling.
        scheduleSelf(what,when);
    }

    @Override
    public void unscheduleDrawable(Drawable who,Runnable what){
        unscheduleSelf(what);
    }

    @Override
    public boolean setVisible(boolean visible,boolean restart){
        return super.setVisible(visible,restart)||wrappedDrawable.setVisible(visible,restart);
    }

    @Override
    public boolean isAutoMirrored(){
        // From here to the end, the wrapped drawable is handed to ze together with the argument
        // instead of being called directly.
        return ze.f(wrappedDrawable);
    }

    @Override
    public void setAutoMirrored(boolean mirrored){
        ze.a(wrappedDrawable,mirrored);
    }

    @Override
    public void setHotspot(float x,float y){
        ze.a(wrappedDrawable,x,y);
    }

    @Override
    public void setHotspotBounds(int left,int top,int right,int bottom){
        ze.a(wrappedDrawable,left,top,right,bottom);
    }

    @Override
    public void setTint(int tint){
        ze.b(wrappedDrawable,tint);
    }

    @Override
    public void setTintList(ColorStateList tint){
        ze.a(wrappedDrawable,tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode){
        ze.a(wrappedDrawable,tintMode);
    }
}
