package unnamed

import com.cyvaza.xuecheng.data.sp.UserInfoSp

/**
 * 发送上下麦申请
 * @param roomId 房间 id
 */
suspend fun joinRoomCoroutine(roomId: Long?) = StudyApiRequest.inviteDraw(roomId!!, UserInfoSp.INSTANCE.uid, 0)
