package unnamed

import com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo

/**
 * The current live room's state: which room the user is in, its join data, its main teacher and
 * the user's own title there. Empty (null / 0) outside a room.
 */
object StudyLiveRoomManager {
    var roomId: Long? = null
    var liveRoomBo: LiveRoomBo? = null
    var mainTeacherId: Int = 0
    var mSelfTitleInRoom: TitleInRoomBo? = null
}
