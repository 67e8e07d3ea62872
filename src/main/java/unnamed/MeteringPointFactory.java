/*
 * Maps coordinates through the subclass's convertPoint, then wraps them with size, weight and
 * aspectRatio, which stays null unless set.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Rational;

public abstract class MeteringPointFactory {


    public Rational aspectRatio = null;


    public abstract PointF convertPoint(float x, float y);


    public final MeteringPoint createMeteringPoint(float x, float y, float size,
            float weight) {
        PointF point = convertPoint(x, y);
        return new MeteringPoint(point.x, point.y, size, weight, aspectRatio);
    }
}
