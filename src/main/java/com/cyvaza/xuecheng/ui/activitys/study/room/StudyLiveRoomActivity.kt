package com.cyvaza.xuecheng.ui.activitys.study.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseImageSelectActivity
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo
import com.cyvaza.xuecheng.data.bo.study.LiveRoomMessageBo
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.manager.AgoraManager
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import com.cyvaza.xuecheng.ui.activitys.study.room.dialogs.CommentInputDialog
import com.cyvaza.xuecheng.ui.activitys.study.room.itemconvert.DiscussItemConvert
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.FullScreenRtQuestionLayout
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.PrimerTestLayout
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomLayout
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyRoomDragViewLayout
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.TeacherVideoFrameLayout
import io.agora.rtc.RtcEngine
import unnamed.AgoraEventHandler
import unnamed.Mp4LivePlayManager
import unnamed.QuitRoomDialog
import unnamed.StudyLiveRoomManager
import unnamed.StudyLiveRoomMessageManager
import unnamed.StudyLiveRoomMessageUtils
import unnamed.ToastUtils
import java.lang.ref.WeakReference

/**
 * The live classroom of one lesson: joins it (study/room/join), its IM group (chat and room
 * messages), its RTC channel (teacher and on-stage video) or its recorded MP4, and polls its state
 * (in class, waiting, ended). Leaving goes through the quit dialog.
 */
class StudyLiveRoomActivity : BaseImageSelectActivity<StudyLiveRoomMvpView, StudyLiveRoomViewModel>(), StudyLiveRoomMvpView {

    companion object {
        @JvmStatic
        fun start(context: Context, lessonId: Long) {
            val intent = Intent(context, StudyLiveRoomActivity::class.java)
            intent.putExtra("lessonId", lessonId)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (context is Activity) context.startActivityForResult(intent, REQUEST_CODE) else context.startActivity(intent)
        }

        /** Request code under which an activity opened the room; its return may have changed the lesson states. */
        const val REQUEST_CODE = 0x5254

        /** Runs onRoomLeft when the result is the one of a room opened by start from an activity. */
        @JvmStatic
        fun handleActivityResult(requestCode: Int, resultCode: Int, onRoomLeft: () -> Unit) {
            if (requestCode == REQUEST_CODE) onRoomLeft()
        }

        @JvmStatic
        fun onLeftContainerClick(activity: StudyLiveRoomActivity) = activity.roomLayout.toggle()

        @JvmStatic
        fun onRightContainerClick(activity: StudyLiveRoomActivity) = activity.roomLayout.rightToggle()

        @JvmStatic
        fun onImageClick(activity: StudyLiveRoomActivity) = activity.dragViewLayout.toggleView()

        @JvmStatic
        fun onTextClick(activity: StudyLiveRoomActivity) = CommentInputDialog(activity).show()

        @JvmStatic
        fun isRightExpand(activity: StudyLiveRoomActivity) = activity.roomLayout.isRightExpand

        @JvmStatic
        fun reduceLayout(activity: StudyLiveRoomActivity) = activity.roomLayout.rightReduce()

        @JvmStatic
        fun expandLayout(activity: StudyLiveRoomActivity) = activity.roomLayout.rightExpand()
    }

    /** The lesson whose room this is (study/room/join takes it). */
    var roomId = 0L
    var mp4LivePlayManager: Mp4LivePlayManager? = null
    val roomManager = StudyLiveRoomManager
    lateinit var roomLayout: StudyLiveRoomLayout
    lateinit var dragViewLayout: StudyRoomDragViewLayout
    private lateinit var teacherVideo: TeacherVideoFrameLayout
    private lateinit var pptVideo: TeacherVideoFrameLayout
    private val messages = mutableListOf<LiveRoomMessageBo>()
    private lateinit var messageAdapter: SimpleAdapter<LiveRoomMessageBo>
    private lateinit var messageList: RecyclerView
    private val statusObserver = RoomStatusObserver(this)

    val liveRoomMessageListener = object : StudyLiveRoomMessageManager.OnLiveRoomNewMessageListener {
        override fun onLiveRoomNewMessage(message: LiveRoomMessageBo) {
            messages.add(message)
            messageAdapter.notifyItemInserted(messages.size - 1)
            messageList.scrollToPosition(messages.size - 1)
        }

        override fun onTipMessage(tipText: String, from: String) {
            StudyLiveRoomMessageManager.addTipMessage(tipText)
        }

        override fun onRecallMessage(sender: String?, idNum: Long) {
            val i = messages.indexOfFirst { it.timMessage?.sender == sender && it.timMessage?.msgUniqueId == idNum }
            if (i >= 0) {
                messages.removeAt(i)
                messageAdapter.notifyItemRemoved(i)
            }
        }
    }

    private val rtcListener = object : AgoraEventHandler.OnRtcEventListener {
        override fun onJoinChannelSuccess(channel: String?, uid: Int) {}

        override fun onFirstRemoteVideoDecoded(uid: Int) {
            val info = StudyLiveRoomManager.liveRoomBo?.roomInfo ?: return
            val frame = if (uid == info.screenUid) pptVideo else if (uid == info.cameraUid) teacherVideo else return
            val view = RtcEngine.CreateRendererView(this@StudyLiveRoomActivity)
            AgoraManager.rtcEngine()?.setupRemoteVideo(io.agora.rtc.video.VideoCanvas(view, io.agora.rtc.video.VideoCanvas.RENDER_MODE_HIDDEN, uid))
            frame.addSurfaceView(uid, view)
            frame.showVideoForUid(uid)
        }

        override fun onUserOffline(uid: Int) {
            if (uid == pptVideo.getCurrentVideoUid()) pptVideo.showLoadingForUid(uid)
            if (uid == teacherVideo.getCurrentVideoUid()) teacherVideo.showLoadingForUid(uid)
        }
    }

    override fun getContentLayoutId() = R.layout.activity_study_live_room

    override fun providerVMClass() = StudyLiveRoomViewModel::class.java

    override fun hasToolbar() = false

    override fun initView() {
        roomId = intent.getLongExtra("lessonId", 0)
        roomLayout = findViewById(R.id.liveContainer)
        dragViewLayout = findViewById(R.id.studentVideoContainer)
        teacherVideo = findViewById(R.id.teacherVideoContainer)
        pptVideo = findViewById(R.id.pptVideoContainer)
        messageList = findViewById(R.id.recyclerView)
        messageAdapter = SimpleAdapter(R.layout.list_item_study_room_discuss, messages)
        messageAdapter.setItemConvert(DiscussItemConvert())
        messageList.layoutManager = LinearLayoutManager(this)
        messageList.adapter = messageAdapter
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btnClose).setOnClickListener(CloseButtonClickListener(findViewById(R.id.btnClose), 300, this))
        findViewById<View>(R.id.refreshTv).setOnClickListener(RoomRefreshClickListener(findViewById(R.id.refreshTv), 300, this))
        findViewById<View>(R.id.tabDiscussText).setOnClickListener(StudyLiveRoomTextClickListener(findViewById(R.id.tabDiscussText), 300, this))
        findViewById<View>(R.id.leftContainer).setOnClickListener(FrameLayoutClickListener(findViewById(R.id.leftContainer), 300, this))
        findViewById<View>(R.id.teacherVideoToggle).setOnClickListener(StudyLiveRoomLayoutToggleClickListener(findViewById(R.id.teacherVideoToggle), 300, this))
        findViewById<View>(R.id.studentVideoToggle).setOnClickListener(ImageViewClickListener(findViewById(R.id.studentVideoToggle), 300, this))
        StudyLiveRoomMessageManager.liveRoomActivityRef = WeakReference(this)
        StudyLiveRoomMessageManager.onLiveRoomNewMessageListener = liveRoomMessageListener
        StudyLiveRoomMessageManager.addMessageListener()
        initRoomParts()
        StudyLiveRoomStateManager.roomStatusLiveData.observe(this, statusObserver)
        StudyLiveRoomStateManager.onlineCountLiveData.observe(this) {
            findViewById<TextView>(R.id.onlineCountText).text = "在线 ${it ?: 0} 人"
        }
        StudyLiveRoomStateManager.studentShowStateLiveData.observe(this) {
            if (it != null && it.uId > 0) dragViewLayout.visibility = View.VISIBLE else dragViewLayout.visibility = View.GONE
            if (it != null) dragViewLayout.dragView.setStudentShowUserState(it)
            dragViewLayout.bindUserInfo(it?.userInfo)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.getStudyLiveRoomData(roomId)
    }

    override fun onRequestStart() {
        findViewById<View>(R.id.refreshTv).visibility = View.GONE
    }

    override fun onGetLiveRoomData(liveRoomBo: LiveRoomBo) {
        StudyLiveRoomManager.enter(liveRoomBo)
        val info = liveRoomBo.roomInfo
        findViewById<TextView>(R.id.roomTitle).text = info.productLesson.title
        val media = info.media
        if (media != null && !media.mp4Url.isNullOrEmpty()) {
            mp4LivePlayManager = Mp4LivePlayManager(this, media, pptVideo, teacherVideo, dragViewLayout.dragView.videoContainer)
        } else {
            AgoraManager.event()?.addListener(rtcListener)
            liveRoomBo.channelInfo?.let {
                AgoraManager.worker()?.configEngine(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE, io.agora.rtc.video.VideoEncoderConfiguration.VD_320x240, 15, 0, 0)
                AgoraManager.worker()?.joinChannel(it.channelKey, it.channelName, "", "", it.uId)
            }
        }
        StudyLiveRoomMessageManager.joinLiveRoom(info.chatGroupId)
        StudyLiveRoomStateManager.enterRoom()
    }

    override fun onGetLiveRoomDataError(code: Int, error: String?) {
        ToastUtils.show(this, error ?: "进入课堂失败")
        findViewById<View>(R.id.refreshTv).visibility = View.VISIBLE
    }

    fun toggleCamera() {
        AgoraManager.rtcEngine()?.switchCamera()
    }

    fun showMessage(text: String) {
        ToastUtils.show(this, text)
    }

    /** The leave dialog with the class impression (study/room/exitEvaluation); quitting closes the room. */
    fun showEvaluation(wrappedCancelable: Boolean, animation: Boolean, listener: View.OnClickListener?) {
        val dialog = QuitRoomDialog(this, StudyLiveRoomManager.roomId ?: 0L)
        dialog.setCancelable(wrappedCancelable)
        dialog.quitClickListener = listener ?: View.OnClickListener { finish() }
        dialog.submitClickListener = listener ?: View.OnClickListener { finish() }
        dialog.show()
    }

    override fun onBackPressed() {
        if (StudyLiveRoomManager.liveRoomBo?.roomInfo?.evaluationState == true) {
            showEvaluation(wrappedCancelable = true, animation = true, listener = null)
        } else {
            finish()
        }
    }

    /** A file input of the full-screen question's or the entry test's page: one image from the album. */
    fun openFileChooser() = openImageAlbum(false)

    override fun onImageSelected(path: String?) {
        findViewById<FullScreenRtQuestionLayout>(R.id.fullScreenRtQuestionView).onImageSelected(path)
        findViewById<PrimerTestLayout>(R.id.primerTestView).onImageSelected(path)
    }

    override fun onDestroy() {
        super.onDestroy()
        StudyLiveRoomManager.roomId?.let { StudyApiRequest.roomLeaveIgnoreResult(it) }
        StudyLiveRoomMessageManager.leaveLiveRoom()
        StudyLiveRoomMessageManager.removeMessageListener()
        StudyLiveRoomMessageManager.onLiveRoomNewMessageListener = null
        StudyLiveRoomStateManager.leaveRoom()
        StudyLiveRoomMessageUtils.leave()
        AgoraManager.event()?.removeListener(rtcListener)
        AgoraManager.worker()?.leaveChannel(StudyLiveRoomManager.liveRoomBo?.channelInfo?.channelName)
        mp4LivePlayManager?.releaseVideoSource()
        StudyLiveRoomManager.leave()
    }
}
