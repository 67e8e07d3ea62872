/*
 * Singleton that sends the app to the study area. It records in a static flag that a switch
 * happened, asks MainActivity to switch to index 2, then posts a SwitchCourseTabEvent with index 0
 * under the "tab_study_switch_course_tab" bus key. The flag stays true until resetTabSwitched or
 * setTabSwitched(false) clears it.
 */
package unnamed;

import android.app.Activity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TabSwitcher {
    /**
     * Static, so every caller shares this flag, whether it goes through INSTANCE or not.
     */
    public static boolean tabSwitched;
    public static final TabSwitcher INSTANCE = new TabSwitcher();

    public final void setTabSwitched(boolean value) {
        tabSwitched = value;
    }

    public final boolean getTabSwitched() {
        return tabSwitched;
    }

    public final void resetTabSwitched() {
        tabSwitched = false;
    }

    public final void setTabIndex(int index) {
    }

    public final void switchToStudyTab(Activity activity) {
        // A null activity fails here, before the flag is set or any switch is made.
        Intrinsics.checkNotNullParameter(activity, "activity");
        setTabIndex(0);
        setTabSwitched(true);
        MainActivity.Companion.switchTo(activity, 2);
        LiveEventBus.get("tab_study_switch_course_tab").post(new SwitchCourseTabEvent(0));
    }
}
