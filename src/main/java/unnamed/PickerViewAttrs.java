/*
 * Holds an attribute array for the picker wheel view and the position of each entry in it, from
 * dividerColor at 0 to textSize at 6.
 */
package unnamed;

public final class PickerViewAttrs
{
    public static final int[] pickerview;
    public static final int pickerview_wheelview_dividerColor = 0;
    public static final int pickerview_wheelview_dividerWidth = 1;
    public static final int pickerview_wheelview_gravity = 2;
    public static final int pickerview_wheelview_lineSpacingMultiplier = 3;
    public static final int pickerview_wheelview_textColorCenter = 4;
    
    static {
        // Seven entries, one for each index constant 0 through 6.
        pickerview = new int[] { 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587 };
    }
    
    public static final int pickerview_wheelview_textColorOut = 5;
    public static final int pickerview_wheelview_textSize = 6;
}
