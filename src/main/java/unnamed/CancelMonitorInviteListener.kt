/*
 * Confirm-dialog listener that calls monitorInvite with the captured room and monitor ids and flag
 * 0, where ConfirmMonitorInviteListener passes 1.
 */
package unnamed

import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog

class CancelMonitorInviteListener(
    private val roomId: Long,
    private val monitorId: Long
) : CommonConfirmDialog.OnConfirmListener {
    override fun onConfirm(dialog: CommonConfirmDialog) {
        StudyLiveRoomStateManager.monitorInvite(roomId, monitorId, 0)
    }
}
