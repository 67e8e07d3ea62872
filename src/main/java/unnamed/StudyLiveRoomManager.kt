/*
 * Process-wide holder of the live room the user is in. enter fills the room fields from the join
 * answer, leave resets them along with the question state, and isInLiveRoom is simply roomId being
 * set. The question list is fetched, added to, followed and trimmed here, and the unread count is
 * recomputed from askLastReadTime and published on askUnreadLiveData. Requests read roomId first
 * and do nothing outside a room.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo
import com.cyvaza.xuecheng.data.bo.room.AskBo
import com.cyvaza.xuecheng.data.bo.study.ClassRoomInfoBo
import com.cyvaza.xuecheng.data.bo.study.CourseClass
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo
import com.cyvaza.xuecheng.data.bo.study.TencentSeoConfigBo
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.dsl.HttpRequest

/**
 * The current live room's state: which room the user is in, its join data, its main teacher and
 * the user's own title there. Empty (null / 0) outside a room.
 */
object StudyLiveRoomManager {
    var roomId: Long? = null
    var liveRoomBo: LiveRoomBo? = null
    var mainTeacherId: Int = 0
    var mainTeacherName: String? = null
    var mSelfTitleInRoom: TitleInRoomBo? = null
    /** Oral evaluation key of the room or playback being watched (its kit.qCloudSpeak). */
    var tencentSeoConfigBo: TencentSeoConfigBo? = null
    /** Page that shows the questions of the room or playback. */
    var rtQuestionContainerUrl: String? = null

    /** Room titles of the users seen in the room (uId -> title). */
    private val userTitles = mutableMapOf<Int, TitleInRoomBo?>()

    /** The room's questions (study/room/askList), newest first, and how many are unread. */
    val askList = mutableListOf<AskBo>()
    /**
     * Written with setValue, so every method that updates it (leave, getAskList's success, the
     * unread updates) must run on the main thread.
     */
    val askUnreadLiveData = MutableLiveData<Int>()
    /**
     * Read mark set by updateAskUnreadCountByLastReadTime: a question counts as unread when its
     * updateTime is greater. leave resets it to 0.
     */
    private var askLastReadTime = 0L

    /** Holds the answer of study/room/join for the room being entered. */
    fun enter(room: LiveRoomBo) {
        liveRoomBo = room
        roomId = room.roomInfo.roomId
        // teacherId is a Long, narrowed with toInt to match the Int user ids this object works
        // with.
        mainTeacherId = room.roomInfo.teacherInfo.teacherId.toInt()
        mainTeacherName = room.roomInfo.teacherInfo.name
        mSelfTitleInRoom = room.selfTitle
    }

    fun leave() {
        roomId = null
        liveRoomBo = null
        mainTeacherId = 0
        mainTeacherName = null
        mSelfTitleInRoom = null
        userTitles.clear()
        askList.clear()
        // Observers see no unread questions after leaving.
        askUnreadLiveData.value = 0
        askLastReadTime = 0
    }

    fun isInLiveRoom(): Boolean = roomId != null

    fun getRoomId2(): Long? = roomId

    /**
     * Throws NullPointerException outside a room; check isInLiveRoom first or use the null-safe
     * members.
     */
    val roomInfo: ClassRoomInfoBo
        get() = liveRoomBo!!.roomInfo

    /** The user's class in this room (0: none). */
    val classId: Long
        get() = liveRoomBo?.classInfo?.classId ?: liveRoomBo?.roomInfo?.classId?.toLong() ?: 0L

    fun getUserNickname(): String = UserInfoSp.INSTANCE.getUserName()

    /** "nickname(class)" as the room's tips name the user. */
    val myNicknameWidthClassName: String
        get() {
            val shortName = liveRoomBo?.classInfo?.shortName
            // Nickname N with class shortName C gives "N(C)"; an empty or missing shortName gives
            // the nickname alone.
            return if (shortName.isNullOrEmpty()) getUserNickname() else "${getUserNickname()}($shortName)"
        }

    fun updateUserTitle(uId: Int, title: TitleInRoomBo?) {
        // Only a non-null title for the signed-in user replaces the own title. The map keeps null
        // titles too, but a null never erases mSelfTitleInRoom.
        if (uId == UserInfoSp.INSTANCE.uid && title != null) mSelfTitleInRoom = title
        userTitles[uId] = title
    }

    /** The room's teacher (main teacher, tutor or another teacher) with this user id, or null. */
    fun getTeacher(uId: Int): TeacherInfoBo? {
        val info = liveRoomBo?.roomInfo ?: return null
        // Searches the main teacher, then the tutor, then the other teachers, so a user in several
        // roles resolves to the first; ids compare as Long.
        return (listOf(info.teacherInfo, info.tutor) + info.teachers).firstOrNull { it.teacherId == uId.toLong() }
    }

    fun getAskList() {
        val roomId = roomId ?: return
        HttpRequest<HttpResult<HttpListBo<AskBo>>>().apply {
            loader { StudyApiRequest.getAskList(roomId) }
            onSuccess {
                // The server's list replaces the local one wholesale, and a null list empties it.
                // Unread is then counted against the current read mark.
                askList.clear()
                askList.addAll(it.data.list.orEmpty())
                askUnreadLiveData.value = askList.count { ask -> ask.updateTime > askLastReadTime }
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    fun updateAskUnreadCountByLastReadTime(time: Long) {
        askLastReadTime = time
        // E.g. questions updated at 90, 120 and 150 with a read mark of 100 give an unread count
        // of 2.
        askUnreadLiveData.value = askList.count { it.updateTime > time }
    }

    /** Asks a question in the room (study/room/askNew) and tells the room (message 324). */
    fun doAsk(text: String) {
        val roomId = roomId ?: return
        HttpRequest<HttpResult<AskBo>>().apply {
            loader { StudyApiRequest.ask(roomId, text) }
            onSuccess {
                // Put at index 0 to keep the newest-first order; the unread count is left as it
                // was.
                askList.add(0, it.data)
                StudyLiveRoomMessageManager.addTipMessage("${getUserNickname()} 提问：$text")
                StudyLiveRoomMessageManager.sendPostAskMessage(it.data.askId, text)
            }
            onError { _, msg -> ToastUtils.show(App.appContext, msg ?: "提问失败") }
        }.request(null, false, R.string.progress_loading, false)
    }

    /** Asks the same question too (study/room/askFollow) and tells the room (message 325). */
    fun askFollow(item: AskBo, adapter: SimpleAdapter<AskBo>) {
        val roomId = roomId ?: return
        HttpRequest<HttpResult<AskBo>>().apply {
            loader { StudyApiRequest.askFollow(roomId, item.askId) }
            onSuccess {
                // The local item is marked followed and takes the server's follow count. The
                // adapter is refreshed in full since the item's position is not known here.
                item.isFollow = 1
                item.followCount = it.data.followCount
                adapter.notifyDataSetChanged()
                StudyLiveRoomMessageManager.sendPostAskTooMessage(item)
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    fun drawRequest(inviteId: Long, status: Int) = StudyLiveRoomMessageUtils.drawRequest(inviteId, status)

    fun getMyClass(): CourseClass? = liveRoomBo?.classInfo

    /** Another student asked a question too (message 325): its follow count and time. */
    fun updateAskFollow(askId: Long, text: String?, time: Long, count: Int) {
        // For an askId not in the list, the whole list is fetched again instead of updating one
        // entry.
        val ask = askList.firstOrNull { it.askId == askId } ?: return getAskList()
        ask.followCount = count
        ask.updateTime = time
        // Recounts with the unchanged read mark, since the new updateTime may now make this
        // question unread.
        updateAskUnreadCountByLastReadTime(askLastReadTime)
    }

    /** A question was answered (message 326). */
    fun removeAsk(askId: Long) {
        askList.removeAll { it.askId == askId }
        // Recounted because the removed question may have been an unread one.
        updateAskUnreadCountByLastReadTime(askLastReadTime)
    }

    /** The teacher changed the user's title in the room (message 355): fetches it again. */
    fun updateRoomTitle() {
        val roomId = roomId ?: return
        HttpRequest<HttpResult<TitleInRoomBo>>().apply {
            loader { StudyApiRequest.roomTitle(roomId) }
            onSuccess { mSelfTitleInRoom = it.data }
        }.request(null, false, R.string.progress_loading, false)
    }
}
