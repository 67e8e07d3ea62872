/*
 * Reads five color ints once from app resources through GlobalContext and exposes them through
 * static getters.
 */
package unnamed;

import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.R;

public final class ThemeColors2 {
    public static final int mainColor;
    public static final int orangeColor;
    public static final int steelBlueColor;
    public static final int redColor;
    public static final int grayColor;

    public static final int getMainColor() {
        return mainColor;
    }

    public static final int getOrangeColor() {
        return orangeColor;
    }

    public static final int getRedColor() {
        return redColor;
    }

    public static final int getSteelBlueColor() {
        return steelBlueColor;
    }

    public static final int getGrayColor() {
        return grayColor;
    }

    static {
        // Runs on first use of any member, so GlobalContext must already hold a context; otherwise
        // initialization fails and later accesses throw NoClassDefFoundError.
        mainColor = GlobalContext.getContext().getResources().getColor(R.color.colorMain);
        orangeColor = GlobalContext.getContext().getResources().getColor(R.color.colorFF8C5F);
        steelBlueColor = GlobalContext.getContext().getResources().getColor(R.color.color9CB2CD);
        redColor = GlobalContext.getContext().getResources().getColor(R.color.colorFF5D4E);
        grayColor = GlobalContext.getContext().getResources().getColor(R.color.color8C96AB);

    }
}
