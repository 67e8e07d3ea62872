/*
 * Abstraction over an image reader. Callers acquire CameraImage frames, query size, format,
 * capacity and input Surface, close it, and register an availability listener run on either an
 * Executor or a Handler.
 */
package unnamed;

import android.os.Handler;
import android.view.Surface;

import java.util.concurrent.Executor;

public interface ImageReaderProxy
{
    CameraImage acquireLatestImage();
    
    CameraImage acquireNextImage();
    
    void close();
    
    int getHeight();
    
    int getImageFormat();
    
    int getMaxImages();
    
    Surface getSurface();
    
    int getWidth();
    
    void setOnImageAvailableListener(final OnImageAvailableListener listener, final Executor executor);
    
    void setOnImageAvailableListener(final OnImageAvailableListener listener, final Handler handler);
    
    public interface OnImageAvailableListener
    {
        void onImageAvailable(final ImageReaderProxy imageReader);
    }
}
