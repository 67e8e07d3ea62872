/*
 * A single shared dismiss listener that clears the coupon manager's static dialog and its last
 * coupon batch whenever a coupon dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

public final class CouponsDismissListener implements DialogInterface.OnDismissListener {
    public static final CouponsDismissListener INSTANCE = new CouponsDismissListener();
    
    @java.lang.Override()
    public final void onDismiss(DialogInterface it) {
        CourseCouponManager.accessSetDialog(CourseCouponManager.INSTANCE, null);
        CourseCouponManager.accessSetLastCourseCouponsBo(CourseCouponManager.INSTANCE, null);
    }
}
