/*
 * Wires the room's interactive widgets as an extension of the room activity, called from initView
 * after its views are found. Clicks go to throttled listener classes or to raiseHand. Ad lists,
 * draw permission and room animations arrive through LiveData and the event bus, each observed
 * with the activity as owner so the observers end with it. raiseHand first checks the local state,
 * then calls the server, and only on success updates the shared raise-hand state and sends the
 * room message.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.room.RaiseHandResultBo
import com.cyvaza.xuecheng.data.bo.room.RoomAnimBo
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.FullScreenRtQuestionLayout
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteCanvasView
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.PrimerTestLayout
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.RoomAnimLayout
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.RoomCouponsAdLayout
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar
import com.cyvaza.xuecheng.utils.onClick
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.StudyLiveRoomManager
import unnamed.StudyLiveRoomMessageManager
import unnamed.ToastUtils

/**
 * Joins the room's interactive parts (layout study_live_room_parts) to the room screen: the flower
 * ranking and coupon ad buttons (the ad list the room loads), raising a hand, the whiteboard while the teacher lets the user
 * draw, and the room animations the teacher plays.
 */
fun StudyLiveRoomActivity.initRoomParts() {
    val flowerRankHandle = findViewById<View>(R.id.flowerRankHandle)
    flowerRankHandle.setOnClickListener(FlowerRankClickListener(flowerRankHandle, 300, this))
    val couponsAdButton = findViewById<View>(R.id.btnCouponsAd)
    couponsAdButton.setOnClickListener(CouponsAdClickListener(couponsAdButton, 300, this))
    // Each new ad list is handed whole to the coupons layout.
    StudyLiveRoomStateManager.adCourseList.observe(this) {
        findViewById<RoomCouponsAdLayout>(R.id.couponsAdLayout).setCouponsAd(it)
    }
    findViewById<View>(R.id.btnRaiseHand).onClick(300) { raiseHand() }

    val paletteBar = findViewById<StudyLiveRoomPaletteBar>(R.id.paletteBar)
    paletteBar.paletteCanvasView = findViewById<PaletteCanvasView>(R.id.paletteCanvasView)
    StudyLiveRoomStateManager.studentDrawStateLiveData.observe(this) {
        // Only a draw state marked as the user's own shows the bar and the canvas. A null state or
        // another user's turn hides both.
        val isSelfDraw = it?.isSelf == true
        paletteBar.visibility = if (isSelfDraw) View.VISIBLE else View.GONE
        paletteBar.showHidePaletteCanvas(isSelfDraw)
    }
    findViewById<FullScreenRtQuestionLayout>(R.id.fullScreenRtQuestionView).setRoomActiviy(this)
    findViewById<PrimerTestLayout>(R.id.primerTestView).setRoomActiviy(this)
    // Animations arrive through the event bus under the key room_anim, not from the state manager.
    LiveEventBus.get("room_anim", RoomAnimBo::class.java).observe(this) {
        findViewById<RoomAnimLayout>(R.id.roomAnimLayout).playRoomAnim(it)
    }
}

/** Raises the user's hand (study/room/raiseHand) and tells the room (message 303); the countdown shows until it expires (304). */
private fun StudyLiveRoomActivity.raiseHand() {
    // A hand already up only gets a toast, so no second request is sent.
    if (StudyLiveRoomStateManager.isUserRaiseHand()) {
        ToastUtils.show(this, "已举手")
        return
    }
    // With no room id the call returns silently: no request and no toast.
    val roomId = StudyLiveRoomManager.getRoomId2() ?: return
    HttpRequest<RaiseHandResultBo>().apply {
        start = { StudyApiRequest.raiseHand(roomId) }
        // The state is set to 1 with the expiry time and count from the reply, and only then does
        // the room message go out.
        onSuccess = {
            StudyLiveRoomStateManager.updateRaiseHandState(1, it.data.expiryTime, it.data.count)
            StudyLiveRoomMessageManager.sendRaiseHandMessage()
        }
        // A null message falls back to a generic failure text.
        onError = { _, msg -> ToastUtils.show(this@raiseHand, msg ?: "举手失败") }
    }.request(this, false, R.string.progress_loading, false)
}
