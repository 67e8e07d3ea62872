/*
 * TextureView surface listener that keeps a reference to its view and does nothing itself. Its
 * callbacks are left for subclasses to override, with the view available through the field or the
 * getter.
 */
package com.cyvaza.xuecheng.common.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * A TextureView surface listener that remembers the view it listens to and does nothing by
 * itself; MultiViewPlayerManager overrides the callbacks it needs.
 */
public class SurfaceTextureListenerWrapper implements TextureView.SurfaceTextureListener {
    public TextureView view;

    public SurfaceTextureListenerWrapper(TextureView view) {
        this.view = view;
    }

    public TextureView getView() {
        return view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true tells the TextureView to release the SurfaceTexture itself. An override that
     * keeps drawing into the texture after this callback must return false and release it later.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
