/*
 * Shared dismiss listener that sets the dialog-showing flag in StudyLiveRoomStateManager to false
 * whenever a dialog it is attached to closes.
 */
package unnamed

import android.content.DialogInterface

object DialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        StudyLiveRoomStateManager.setDialogShowing(false)
    }
}
