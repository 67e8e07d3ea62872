/*
 * Reads a progress bar's indeterminate and progress drawables from its attributes and rebuilds
 * them so bitmap images tile horizontally. tileDrawable recurses through wrappers and layer lists,
 * turning each bitmap into a rounded shape painted with a repeating shader and clipping it when it
 * sits in a progress layer; tileAnimationDrawable applies this to every animation frame. The first
 * bitmap met is kept as the tile bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

public class ProgressBarDrawableHelper {

    // Progress bar drawable attributes
    public static final int[] PROGRESS_DRAWABLE_ATTRS = {
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable};

    public final ProgressBar progressBar;
    /**
     * Set once, from the first BitmapDrawable tiled; later bitmaps don't replace it.
     */
    public Bitmap tileBitmap;

    public ProgressBarDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }


    /**
     * Convert a {@link AnimationDrawable} by tiling each of its frames.
     *
     * @param d The source drawable
     * @return a new animation with the inner items transformed
     */
    public final Drawable tileAnimationDrawable(Drawable d) {
        if (d instanceof AnimationDrawable) {
            AnimationDrawable orig = (AnimationDrawable) d;
            int n = orig.getNumberOfFrames();
            AnimationDrawable newAnimationDrawable = new AnimationDrawable();
            // The copy keeps the original's one-shot flag and each frame's duration.
            newAnimationDrawable.setOneShot(orig.isOneShot());

            for (int i = 0; i < n; i++) {
                Drawable frame = tileDrawable(orig.getFrame(i), true);
                // Frames are clipped, and 10000 is the top drawable level, so each clipped frame
                // shows at full width.
                frame.setLevel(10000);
                newAnimationDrawable.addFrame(frame, orig.getDuration(i));
            }
            newAnimationDrawable.setLevel(10000);
            d = newAnimationDrawable;
        }
        return d;
    }

    /**
     * Convert a {@link Drawable} for use as a progress bar.
     *
     * @param d              The source drawable
     * @param clip           Set true to clip the resulting drawable at the progress level
     */
    public final Drawable tileDrawable(Drawable d, boolean clip) {
        if (d instanceof WrappingDrawable) {
            WrappingDrawable compatDrawable = (WrappingDrawable) d;
            // Wrappers are changed in place: the tiled inner drawable replaces the wrapped one and
            // the same wrapper is returned at the end.
            Drawable wrappedDrawable = compatDrawable.getWrappedDrawable();
            if (wrappedDrawable != null) {
                Drawable tiledDrawable = tileDrawable(wrappedDrawable, clip);
                compatDrawable.setWrappedDrawable(tiledDrawable);
            }
        } else if (d instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) d;
            final int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; i++) {
                // Only progress and secondaryProgress layers get clipped, so a background layer
                // stays full width while the others follow the level.
                int id = background.getId(i);
                outDrawables[i] = tileDrawable(background.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }

            LayerDrawable newBg = new LayerDrawable(outDrawables);

            for ( int i = 0; i < N; i++ ) {
                // Copying ids lets the progress bar still find its progress layers in the rebuilt
                // list.
                newBg.setId(i, background.getId(i));
            }

            return newBg;
        } else if ( d instanceof BitmapDrawable ) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
            final Bitmap tileBitmap = bitmapDrawable.getBitmap();
            if ( this.tileBitmap == null ) {
                this.tileBitmap = tileBitmap;
            }
            final ShapeDrawable shapeDrawable = new ShapeDrawable(createTileShape());
            // REPEAT tiles the bitmap across, CLAMP repeats its edge pixels down.
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap,
                    Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // Carries over the source bitmap's color filter.
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            // Left gravity with horizontal clipping makes the shown width grow from the left as
            // the level rises.
            return clip ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;
        }

        return d;
    }

    public final Shape createTileShape() {
        // Eight values give x and y radii for all four corners, each 5.
        float[] outerRadii = new float[] { 5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(outerRadii, null, null);
    }

    public void applyAttributes(AttributeSet aSet, int defStyle) {
        final StyledAttributes attributes = StyledAttributes.obtain(progressBar.getContext(), aSet, PROGRESS_DRAWABLE_ATTRS, defStyle, 0);
        Drawable progressDrawable = attributes.getDrawable(0);
        if ( progressDrawable != null ) {
            // Index 0 is the indeterminate drawable; a non-animation drawable comes back from
            // tileAnimationDrawable unchanged.
            progressBar.setIndeterminateDrawable(tileAnimationDrawable(progressDrawable));
        }
        progressDrawable = attributes.getDrawable(1);
        if ( progressDrawable != null ) {
            // No clip at top level; clipping is chosen per layer inside tileDrawable.
            progressBar.setProgressDrawable(tileDrawable(progressDrawable, false));
        }
        attributes.recycle();
    }

    public Bitmap getTileBitmap() {
        return tileBitmap;
    }
}
