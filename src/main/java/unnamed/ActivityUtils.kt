/*
 * Screen height minus the content view's height; before layout the content height is 0, so the
 * full screen height comes back.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.cyvaza.xuecheng.common.utils.ScreenUtils

object ActivityUtils {

    /** The screen height the activity does not give to its content (the system bars); 0 without an activity. */
    @JvmStatic
    fun getHeight(activity: Activity?): Int {
        val content = activity?.findViewById<View>(android.R.id.content) ?: return 0
        return ScreenUtils.getScreenHeight() - content.height
    }
}
