/*
 * Turns dp values into pixels with the display density from the given context, and offers a null
 * check that runs one of two Kotlin lambdas. Every dp overload and alias ends in the float dp2px,
 * so rounding changes belong there.
 */
package unnamed;

import android.content.Context;

/**
 * Converts dp to pixels for the given context's display.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    /**
     * Runs notNull when value is not null, else isNull (the two branches of an "if not null" check).
     */
    public static void ifNotNullElse(Object value, kotlin.jvm.functions.Function0<?> notNull, kotlin.jvm.functions.Function0<?> isNull) {
        if (value != null) {
            notNull.invoke();
        } else {
            isNull.invoke();
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
