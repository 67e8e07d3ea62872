/*
 * Setting the listener replaces any earlier one on trigger; the tapped trigger itself is passed to
 * switchPanel.
 */
package unnamed

import android.view.View

import com.cyvaza.xuecheng.ui.activitys.im.widget.ChatBottomPanelLayout

/**
 * Lets a button switch the bottom panel: each tap opens the button's panel or closes it again.
 */
object PanelSwitchHelper {

    @JvmStatic
    fun attach(panel: ChatBottomPanelLayout, trigger: View) {
        trigger.setOnClickListener { panel.switchPanel(it) }
    }
}
