/*
 * Shows one student in a draggable study-room tile, which fades between a bare avatar and an info
 * panel with a name, a video area and a camera button. Video calls pass straight through to
 * videoContainer. setStudentShowUserState stores the latest state and redraws the camera widgets
 * from it. A click on the camera button, if it passes a 300 ms debounce, opens a confirm dialog.
 * Confirming sends the request that flips the camera, and its success is passed to the live-room
 * state and message managers.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.ResultBo
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.room.StudentShowUserState
import de.hdodenhof.circleimageview.CircleImageView
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import unnamed.StudyLiveRoomManager
import unnamed.StudyLiveRoomMessageManager
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.gone
import com.cyvaza.xuecheng.utils.loadUserAvatar
import com.cyvaza.xuecheng.utils.loadUserAvatarUrl
import unnamed.visible

/**
 * Both constructors inflate the layout, so child views exist as soon as construction returns.
 */
class StudyRoomDragView : FrameLayout {

    private lateinit var avatar: CircleImageView
    private lateinit var studentInfoLayout: View
    /**
     * This is public, so callers can reach the video frame directly as well as through the wrapper
     * methods below.
     */
    lateinit var videoContainer: StudentVideoFrameLayout
    private lateinit var studentNameView: TextView
    /**
     * This is null until setStudentShowUserState is first called. Until then, clicks and
     * expandView leave the camera button's visibility unchanged.
     */
    private var studentShowState: StudentShowUserState? = null
    /**
     * The map is created on first lookup. Ids are cached without limit, and this is meant only for
     * ids that exist inside this view.
     */
    private var viewCache: HashMap<Int, View>? = null


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    /**
     * On a cache miss the view is found with findViewById and stored. If the id is not in the
     * layout, null is stored and the final !! throws.
     */
    fun findCachedView(curViewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![curViewId]
        if (cacheView == null) {
            cacheView = findViewById<View>(curViewId)
            viewCache!![curViewId] = cacheView
        }
        return cacheView!!
    }

    private fun initView() {
        inflate(context, R.layout.study_room_drag_view, this)
        avatar = findViewById(R.id.avatar)
        studentInfoLayout = findViewById(R.id.studentInfoLayout)
        // The view starts with the avatar fully transparent.
        avatar.alpha = 0.0f
        videoContainer = findViewById(R.id.videoContainer)
        studentNameView = findViewById(R.id.studentNameView)


        findCachedView(ViewIds.btnCameraState).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {

                    // The tag holds the time of the last accepted click, defaulting to 0L. For
                    // example, with the last click at 1000 ms, a click at 1200 ms (200 ms later)
                    // is ignored and one at 1350 ms (350 ms later) is accepted.
                    val viewTag = getTag(R.id.view_quick_click_tag) ?: 0L
                    // 连续快速点击监测
                    if (viewTag is Long && 300L <= System.currentTimeMillis() - viewTag) {
                        // The timestamp is updated only on accepted clicks, so the 300 ms window
                        // is measured from the last click that went through.
                        this@run.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

                        studentShowState?.let {
                            // 当前打开则请求关闭，否则请求打开
                            showConfirmCtrlDialog(if (it.studentShowCamera == 1) 0 else 1)
                        }
                    } else {
                        Log.d(
                            "View.onClick",
                            "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${300L} 毫秒"
                        )
                    }
                }
            })
        }



        avatar.loadUserAvatar("")
    }

    private fun showConfirmCtrlDialog(camera: Int) {
        val title: String
        val content: String
        if (camera == 1) {
            title = "确定打开摄像头？"
            content = "打开即获取前置摄像头画面，切换成视频连麦"
        } else {
            title = "确定关闭摄像头？"
            content = "关闭摄像头，即切换成语音连麦"
        }
        // If there is no top activity, no dialog appears and the camera is left unchanged.
        AppActivityLifeCallback.topActivity?.let {
            val dialog = CommonConfirmDialog(it)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText(R.string.ok)
                .setCancelText(R.string.cancel)
            // The request is sent only on confirm, and it uses the target value captured when the
            // dialog opened.
            dialog.setOnConfirmListener {
                upCameraCtrl(camera)
            }
            dialog.show()
        }
    }

    /**
     * 展开：隐藏头像，显示学生信息布局
     */
    fun expandView() {
        avatar.animate().alpha(0.0f).setDuration(300L).start()
        studentInfoLayout.animate().alpha(1.0f).setDuration(300L).start()
        // The button is re-enabled on every expand, but it is shown only for the user's own tile.
        findCachedView(ViewIds.btnCameraState).apply {
            isEnabled = true
        }
        studentShowState?.run {

            if (isSelf) {
                findCachedView(ViewIds.btnCameraState).visible()
            } else {
                findCachedView(ViewIds.btnCameraState).gone()
            }
        }
    }

    /**
     * 将拖动区域中的视图还原：显示头像，隐藏学生信息布局
     */
    fun shrinkView() {
        avatar.animate().alpha(1.0f).setDuration(300L).start()
        studentInfoLayout.animate().alpha(0.0f).setDuration(300L).start()
        // Shrinking always hides the camera button, whatever the state says.
        findCachedView(ViewIds.btnCameraState).gone()
    }

    fun setVideoSurface(videoUid: Int, surfaceView: SurfaceView) {
        videoContainer.addSurfaceView(videoUid, surfaceView)
    }

    fun showLoading(videoUid: Int) {
        videoContainer.showLoadingForUid(videoUid)
    }

    fun removeVideoSurface() {
        videoContainer.removeVideoSurface()
    }

    fun getCurrentVideoUid(): Int {
        return videoContainer.getCurrentVideoUid()
    }

    fun bindUserInfo(userInfo: UserInfoBo?) {
        avatar.loadUserAvatar(userInfo)
        studentNameView.text = userInfo?.nickname
    }

    fun showVideo(videoUid: Int) {
        videoContainer.showVideoForUid(videoUid)
    }

    fun setStudentShowUserState(sss: StudentShowUserState) {
        this.studentShowState = sss
        updateShowStudentState()
    }

    private fun updateShowStudentState() {
        studentShowState?.run {
            Logger.log("studentShowCamera: ${studentShowCamera}")
            // When the camera is on, the static avatar background and the voice-call overlay are
            // hidden so the video shows. Otherwise they are shown and the avatar is reloaded from
            // the state's userInfo.
            if (studentShowCamera == 1) {
                // 当前是打开摄像头状态
                (findCachedView(ViewIds.btnCameraState) as TextView).text = "关闭摄像头"
                (findCachedView(ViewIds.studentAvatarBg) as ImageView).gone()
                (findCachedView(ViewIds.microphoneConnView) as FrameLayout).gone()
            } else {
                // 当前是关闭摄像头状态
                (findCachedView(ViewIds.btnCameraState) as TextView).text = "打开摄像头"
                (findCachedView(ViewIds.studentAvatarBg) as ImageView).visible()
                (findCachedView(ViewIds.microphoneConnView) as FrameLayout).visible()
                (findCachedView(ViewIds.studentAvatarBg) as ImageView).loadUserAvatar(userInfo)
            }

            if (isSelf) {
                findCachedView(ViewIds.btnCameraState).visible()
            } else {
                findCachedView(ViewIds.btnCameraState).gone()
            }

            (findCachedView(ViewIds.upTimeView) as StudentUpTimeView).setUpStartTime(firstTime)
        }

    }

    private fun upCameraCtrl(camera: Int) {
        // Without a room id the method returns before the progress dialog appears, so nothing
        // needs to be dismissed.
        val roomId = StudyLiveRoomManager.getRoomId2() ?: return
        ProgressDialogUtil.show()
        val request = HttpRequest<HttpResult<ResultBo>>()
        // The loader and both callbacks are registered before request() starts the call.
        request.loader {
            StudyApiRequest.studentUpCtrlCamera(roomId, camera)
        }
        request.onSuccess { httpResultBo ->
            Logger.log("upCameraCtrl success")
            ProgressDialogUtil.dismiss()
            // The local studentShowState is not changed here. The button text changes only when
            // setStudentShowUserState is called again.
            StudyLiveRoomStateManager.updateStudentShowCameraState(camera)
            StudyLiveRoomMessageManager.sendStudentCameraMessage(
                camera == 1,
                httpResultBo.data?.result ?: 0L
            )
        }
        request.onError { _, msg ->
            ProgressDialogUtil.dismiss()
            ToastUtils.showToast(context, msg.toString())
        }
        request.request(null, false, R.string.progress_loading, false)
    }


    companion object


}
