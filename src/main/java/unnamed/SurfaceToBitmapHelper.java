package unnamed;

import com.cyvaza.xuecheng.utils.Logger;
import kotlin.Metadata;

import android.graphics.Bitmap;
import android.opengl.GLException;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

@Metadata(d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J0\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\rJ\u0010\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0006J\u000e\u0010\u0011\u001a\u00020\u000f2\u0006\u0010\u0012\u001a\u00020\u0013R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0014"}, d2 = {"Lcom/cyvaza/xuecheng/helper/SurfaceToBitmapHelper;", "", "()V", "isSaveing", "", "createBitmapFromGLSurface", "Landroid/graphics/Bitmap;", "x", "", "y", "w", "h", "gl", "Ljavax/microedition/khronos/opengles/GL10;", "saveBitmapToSdcard", "", "bitmap", "surfaceToBitmap", "surfaceView", "Landroid/view/SurfaceView;", "app_release"}, mv = {1, 1, 15})
public final class SurfaceToBitmapHelper {
    public static final SurfaceToBitmapHelper INSTANCE = new SurfaceToBitmapHelper();

    public static final void setSaving(SurfaceToBitmapHelper helper, boolean saving) {
    }

    public final Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) {
        int size = w * h;
        int[] source = new int[size];
        int[] flipped = new int[size];
        IntBuffer buffer = IntBuffer.wrap(source);
        ((Buffer) buffer).position(0);
        try {
            // GL_RGBA, GL_UNSIGNED_BYTE
            gl.glReadPixels(x, y, w, h, 6408, 5121, buffer);
            for (int row = 0; row < h; row++) {
                int sourceOffset = row * w;
                int targetOffset = (h - row - 1) * w;
                for (int col = 0; col < w; col++) {
                    int pixel = source[sourceOffset + col];
                    // flip vertically and swap the red and blue channels
                    flipped[targetOffset + col] = pixel & ~0xff00ff | pixel << 16 & 0xff0000 | pixel >> 16 & 0xff;
                }
            }
        } catch (GLException e) {
            return null;
        }
        return Bitmap.createBitmap(flipped, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * 保存图片到sdcard
     */
    public final void saveBitmapToSdcard(Bitmap bitmap) {
        if (bitmap == null) {
            Logger.log("\u56fe\u7247\u4e3a\u7a7a", new Object[0]);
            return;
        }
        Logger.log("\u4fdd\u5b58\u56fe\u7247", new Object[0]);
        kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new SaveBitmapAction(bitmap));
    }
}
