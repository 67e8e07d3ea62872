package unnamed

import com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo
import com.cyvaza.xuecheng.data.bo.study.TencentSeoConfigBo

/**
 * The current live room's state: which room the user is in, its join data, its main teacher and
 * the user's own title there. Empty (null / 0) outside a room.
 */
object StudyLiveRoomManager {
    var roomId: Long? = null
    var liveRoomBo: LiveRoomBo? = null
    var mainTeacherId: Int = 0
    var mSelfTitleInRoom: TitleInRoomBo? = null
    /** Oral evaluation key of the room or playback being watched (its kit.qCloudSpeak). */
    var tencentSeoConfigBo: TencentSeoConfigBo? = null
    /** Page that shows the questions of the room or playback. */
    var rtQuestionContainerUrl: String? = null
}
