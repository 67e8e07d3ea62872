/*
 * Read access to one camera frame: size, format, timestamp, crop rectangle and pixel planes with
 * their strides. close() is redeclared without a checked exception, so try-with-resources needs no
 * catch.
 */
package unnamed;

import android.graphics.Rect;

import java.nio.ByteBuffer;

public interface CameraImage extends AutoCloseable {

    long getTimestamp();

    Plane[] getPlanes();

    int getHeight();

    int getWidth();

    int getFormat();

    Rect getCropRect();

    TaggedTimestamp getImageInfo();

    void setCropRect(Rect rect);

    @Override
    void close();

    interface Plane {

        ByteBuffer getBuffer();

        int getPixelStride();

        int getRowStride();
    }
}
