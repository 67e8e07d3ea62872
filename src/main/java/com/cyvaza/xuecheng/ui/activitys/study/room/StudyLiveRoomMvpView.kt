/*
 * Callbacks a live room screen receives: loaded room data, the start of a request, or an error
 * code with its message.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo

interface StudyLiveRoomMvpView : BaseMvpView {
    fun onGetLiveRoomData(liveRoomBo: LiveRoomBo)
    fun onRequestStart()
    fun onGetLiveRoomDataError(code: Int, error: String?)
}
