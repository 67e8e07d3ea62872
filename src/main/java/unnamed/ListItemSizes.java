/*
 * Holds list item size bounds, converted from dp to pixels once when the class loads, and the size
 * change per step between them.
 */
package unnamed;

import com.cyvaza.xuecheng.App;
public final class ListItemSizes
{
  public static final int MAX_SIZE = DimensionUtils.dpToPx(App.getContext(), 220.0F);
  public static final int MIN_SIZE = DimensionUtils.dpToPx(App.getContext(), 80.0F);
  public static final int SIZE_RANGE = MAX_SIZE - MIN_SIZE;
  /**
   * Splits the range into 60 equal steps; if the conversions gave 220 and 80 pixels, the range is
   * 140 and each step is about 2.33 pixels.
   */
  public static final float STEP = (float)SIZE_RANGE / 60L;

  public static final int getMinSize()
  {
    return MIN_SIZE;
  }

  public static final float getStep()
  {
    return STEP;
  }
}
