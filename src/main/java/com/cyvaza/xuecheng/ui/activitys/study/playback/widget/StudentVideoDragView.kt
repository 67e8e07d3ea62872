/*
 * Inflates a student tile holding a video TextureView and switches it between two looks, each
 * fading over 300 ms. The expanded look makes the info layout and top bar opaque and the small
 * avatar transparent, and the shrunk look reverses those alphas. Views are looked up by id on
 * every call rather than cached, and the avatar starts fully transparent after inflation.
 * setCameraState shows a voice-connection placeholder with the user's avatar while the camera is
 * off and hides it once the camera opens.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.utils.loadUserAvatar

import de.hdodenhof.circleimageview.CircleImageView

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

class StudentVideoDragView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private const val ANIMATION_DURATION = 300L
    }

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_student_video_drag_view, this)

        val mTvName = findViewById<CircleImageView>(R.id.avatar)
        mTvName.alpha = 0F
    }

    /**
     * A null user still reaches loadUserAvatar, and a null nickname sets null text, which a
     * TextView shows as empty.
     */
    fun bindUserInfo(userInfo: UserInfoBo?) {
        val mIvAvatar = findViewById<CircleImageView>(R.id.avatar)

        mIvAvatar.loadUserAvatar(userInfo)

        val mTvName = findViewById<TextView>(R.id.studentNameView)
        mTvName.text = userInfo?.nickname
    }

    fun getVideoView(): TextureView {
        return findViewById(R.id.videoContainer)
    }

    /**
     * Fades run through ViewPropertyAnimator, so calling shrinkView mid-fade replaces the alpha
     * target, starting from the current value.
     */
    fun expandView() {
        val mTvName = findViewById<CircleImageView>(R.id.avatar)
        mTvName.animate().alpha(0F).setDuration(ANIMATION_DURATION).start()

        val mLayoutStudentInfo = findViewById<FrameLayout>(R.id.studentInfoLayout)
        mLayoutStudentInfo.animate().alpha(1F).setDuration(ANIMATION_DURATION).start()

        val mFlTop = findViewById<FrameLayout>(R.id.flTop)
        mFlTop.animate().alpha(1F).setDuration(ANIMATION_DURATION).start()
    }

    fun shrinkView() {
        val mTvName = findViewById<CircleImageView>(R.id.avatar)
        mTvName.animate().alpha(1F).setDuration(ANIMATION_DURATION).start()

        val mLayoutStudentInfo = findViewById<FrameLayout>(R.id.studentInfoLayout)
        mLayoutStudentInfo.animate().alpha(0F).setDuration(ANIMATION_DURATION).start()

        val mFlTop = findViewById<FrameLayout>(R.id.flTop)
        mFlTop.animate().alpha(0F).setDuration(ANIMATION_DURATION).start()

    }

    /**
     * userInfo is read only on the camera-off branch.
     */
    fun setCameraState(isCameraOpen: Boolean, userInfo: UserInfoBo) {
        if (isCameraOpen) {
            val mRootStudentVoiceConnLayout = findViewById<FrameLayout>(R.id.studentVoiceConnLayout)
            if (mRootStudentVoiceConnLayout.visibility == View.VISIBLE) {
                mRootStudentVoiceConnLayout.gone()
            }
        } else {
            val mRootStudentVoiceConnLayout = findViewById<FrameLayout>(R.id.studentVoiceConnLayout)
            // Returns early when the placeholder is already shown, so repeated camera-off calls do
            // not reload the avatar and a different userInfo in that state is ignored.
            if (mRootStudentVoiceConnLayout.visibility == View.VISIBLE) {
                return
            }
            mRootStudentVoiceConnLayout.visible()

            val mStudentAvatarView = findViewById<ImageView>(R.id.studentAvatarBg)
            mStudentAvatarView.loadUserAvatar(userInfo)
        }
    }
}
