/*
 * Graphics helpers for animation drawing: screen density, system animation scale, matrix scale and
 * degeneracy checks, curve building, path trimming, layer saving, bitmap scaling and small checks.
 * Several methods share the static points, pathMeasure, trimPathResult and tempPath buffers. Each
 * call overwrites whatever the previous call left in them.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.provider.Settings;

import java.io.Closeable;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class LottieUtils {
  public static final PathMeasure pathMeasure = new PathMeasure();
  public static final Path trimPathResult = new Path();
  public static final Path tempPath = new Path();
  public static final float[] points = new float[4];
  public static final float halfSqrtTwo = (float) (Math.sqrt(2.0) / 2.0);
  /**
   * -1 marks the density as not yet read. The first getDensity call reads the system value and
   * caches it.
   */
  public static float density = -1;

  public static float getDensity() {
    if (density == -1) {
      density = Resources.getSystem().getDisplayMetrics().density;
    }
    return density;
  }

  public static float getAnimationScale(Context context) {
    int sdkInt = Build.VERSION.SDK_INT;
    ContentResolver contentResolver = context.getContentResolver();

    // Reads the Global setting on API 17 and up and the System setting before that. Both default
    // to 1 when the setting is missing.
    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return Settings.Global.getFloat(
          contentResolver,
          Settings.Global.ANIMATOR_DURATION_SCALE,
          1f
      );
    } else {
      return Settings.System.getFloat(
          contentResolver,
          Settings.System.ANIMATOR_DURATION_SCALE,
          1f
      );
    }
  }

  /**
   * Returns the scale factor for the matrix.
   */
  public static float getMatrixScale(Matrix matrix) {
    // Maps a vector of unit length (both components √2/2) and measures its length after mapping.
    // Example: a uniform scale of 2 maps it to about (1.414, 1.414), which has length 2.
    points[0] = 0;
    points[1] = 0;
    points[2] = halfSqrtTwo;
    points[3] = halfSqrtTwo;
    matrix.mapPoints(points);
    return (float)Math.hypot(points[2] - points[0], points[3] - points[1]);
  }

  public static int computeHash(float a, float b, float c, float d) {
    int result = 17;

    // Arguments are multiplied in rather than added, and zeros are skipped. Example: (2,0,0,0)
    // gives (int)(31*17*2) = 1054. Fractions between 0 and 1 shrink the result.
    if (a != 0) {
      result = (int) (31 * result * a);
    }
    if (b != 0) {
      result = (int) (31 * result * b);
    }
    if (c != 0) {
      result = (int) (31 * result * c);
    }
    if (d != 0) {
      result = (int) (31 * result * d);
    }

    return result;
  }

  public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
    if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
      return bitmap;
    }
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    // The input is recycled once a scaled copy exists, so callers must use only the returned
    // bitmap. When the size already matches, the same bitmap comes back untouched.
    bitmap.recycle();
    return scaledBitmap;
  }

  /**
   * Create a path from start point to end point. If either cp1 or cp2 is null, or both have zero
   * length, the curve will be a straight line. Otherwise, it will be a cubic bezier.
   */
  public static Path createCurvePath(PointF startPoint, PointF vertexPoint,
      PointF cp1, PointF cp2) {
    Path path = new Path();
    path.moveTo(startPoint.x, startPoint.y);
    if (cp1 == null || cp2 == null || (cp1.length() == 0 && cp2.length() == 0)) {
      path.lineTo(vertexPoint.x, vertexPoint.y);
    } else {
      // Control points are offsets: cp1 is relative to the start and cp2 to the vertex.
      path.cubicTo(
          startPoint.x + cp1.x,
          startPoint.y + cp1.y,
          vertexPoint.x + cp2.x,
          vertexPoint.y + cp2.y,
          vertexPoint.x,
          vertexPoint.y);
    }
    return path;
  }

  /**
   * Saves a rectangular layer with all save flags.
   */
  public static void saveLayer(Canvas canvas, RectF area, Paint paint) {
    //noinspection deprecation
    saveLayer(canvas, area, paint, Canvas.ALL_SAVE_FLAG);
  }

  /**
   * Saves a rectangular layer. The flags are only passed below API 23.
   */
  public static void saveLayer(Canvas canvas, RectF area, Paint paint, int layerFlags) {
    Tracing.beginSection("Utils#saveLayer");
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      // noinspection deprecation
      canvas.saveLayer(area, paint, layerFlags);
    } else {
      canvas.saveLayer(area, paint);
    }
    Tracing.endSection("Utils#saveLayer");
  }

  @SuppressWarnings("SuspiciousNameCombination")
  public static void applyTrimPath(Path path, float trimPathStart, float trimPathEnd,
      float trimPathOffset) {
    Tracing.beginSection("applyTrimPathIfNeeded");
    pathMeasure.setPath(path, false);
    float length = pathMeasure.getLength();
    // A start of 1 with an end of 0 leaves the path unchanged.
    if (trimPathStart == 1f && trimPathEnd == 0f) {
      Tracing.endSection("applyTrimPathIfNeeded");
      return;
    }
    // Paths shorter than one unit are left as they are. So are trims that span the whole length,
    // meaning end minus start lies within 0.01 of 1.
    if (length < 1f || Math.abs(trimPathEnd - trimPathStart - 1) < .01) {
      Tracing.endSection("applyTrimPathIfNeeded");
      return;
    }
    // Fractions become distances along the path. Start and end are put in order, then both are
    // shifted by the offset.
    float start = length * trimPathStart;
    float end = length * trimPathEnd;
    float newStart = Math.min(start, end);
    float newEnd = Math.max(start, end);

    float offset = length * trimPathOffset;
    newStart += offset;
    newEnd += offset;

    // If the trim path has rotated around the path, we need to shift it back.
    if (newStart >= length && newEnd >= length) {
      newStart = MathUtil.floorMod(newStart, length);
      newEnd = MathUtil.floorMod(newEnd, length);
    }

    // floorMod wraps a negative position back into the range 0 to length.
    if (newStart < 0) {
      newStart = MathUtil.floorMod(newStart, length);
    }
    if (newEnd < 0) {
      newEnd = MathUtil.floorMod(newEnd, length);
    }

    // Equal ends leave nothing visible, so the path is emptied.
    if (newStart == newEnd) {
      path.reset();
      Tracing.endSection("applyTrimPathIfNeeded");
      return;
    }
    // When wrapping puts start after end, start moves back one length, so the segment crosses the
    // path's origin.
    if (newStart >= newEnd) {
      newStart -= length;
    }

    trimPathResult.reset();
    pathMeasure.getSegment(newStart, newEnd, trimPathResult, true);

    // Example: length 100, start 0.8, end 1.0 and offset 0.1 give 90 to 110. The first segment
    // covers 90 to 100, and this branch appends 0 to 10.
    if (newEnd > length) {
      tempPath.reset();
      pathMeasure.getSegment(0, newEnd % length, tempPath, true);
      trimPathResult.addPath(tempPath);
    } else if (newStart < 0) {
      tempPath.reset();
      pathMeasure.getSegment(newStart + length, length, tempPath, true);
      trimPathResult.addPath(tempPath);
    }
    path.set(trimPathResult);
    Tracing.endSection("applyTrimPathIfNeeded");
  }

  public static void applyTrimPath(Path path, TrimPath animatable) {
    if (animatable == null || animatable.isHidden()) {
      return;
    }
    // Start and end are percentages and offset is in degrees, and they are scaled to fractions
    // here. A null or hidden trim leaves the path untouched.
    applyTrimPath(path, ((FloatValueAnimation) animatable.getStart()).getFloatValue() / 100f,
        ((FloatValueAnimation) animatable.getEnd()).getFloatValue() / 100f,
        ((FloatValueAnimation) animatable.getOffset()).getFloatValue() / 360f);
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (RuntimeException rethrown) {
        // Runtime exceptions from close still propagate; only checked exceptions are swallowed.
        throw rethrown;
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Returns whether the version major.minor.patch is at least rhsMajor.rhsMinor.rhsPatch.
   */
  public static boolean isVersionAtLeast(int major, int minor, int patch,
      int rhsMajor, int rhsMinor, int rhsPatch) {
    // Example: (1,3,0) against (1,2,9) returns true at the minor test, and (1,2,3) against (1,2,3)
    // reaches the patch test and is true.
    if (major < rhsMajor) {
      return false;
    }

    if (major > rhsMajor) {
      return true;
    }

    if (minor < rhsMinor) {
      return false;
    }

    if (minor > rhsMinor) {
      return true;
    }

    return patch >= rhsPatch;
  }

  public static boolean isNetworkException(Throwable e) {
    // Only these exception types and their subclasses count as network errors.
    return e instanceof SocketException
        || e instanceof ClosedChannelException
        || e instanceof InterruptedIOException
        || e instanceof ProtocolException
        || e instanceof SSLException
        || e instanceof UnknownHostException
        || e instanceof UnknownServiceException;
  }

  // Maps two distant points; if they collapse on an axis the matrix is degenerate.
  public static boolean isMatrixDegenerate(Matrix matrix) {
    points[0] = 0;
    points[1] = 0;
    points[2] = 37394.73F;
    points[3] = 39575.234F;
    matrix.mapPoints(points);
    return points[0] == points[2] || points[1] == points[3];
  }
}
