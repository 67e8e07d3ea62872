/*
 * Confirm-dialog listener that calls monitorInvite with the captured room and monitor ids and flag
 * 1, where CancelMonitorInviteListener passes 0.
 */
package unnamed

import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog

class ConfirmMonitorInviteListener(
    private val roomId: Long,
    private val monitorId: Long
) : CommonConfirmDialog.OnConfirmListener {
    override fun onConfirm(dialog: CommonConfirmDialog) {
        StudyLiveRoomStateManager.monitorInvite(roomId, monitorId, 1)
    }
}
