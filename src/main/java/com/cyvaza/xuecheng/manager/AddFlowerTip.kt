/*
 * Looks up the user by id and adds a room tip saying how many flowers they got; if the lookup
 * fails, it only logs.
 */
package com.cyvaza.xuecheng.manager

import timber.log.Timber
import unnamed.StudyLiveRoomMessageManager

internal suspend fun addFlowerTip(uId: Int, count: Int) {
    val userInfo = UserInfoManager.getUserInfo(uId)
    if (userInfo != null) {
        val message = "${userInfo.nickname} 获得小红花${count}朵"
        StudyLiveRoomMessageManager.addTipMessage(message)
    } else {
        Timber.d("获取用户信息失败：$uId")
    }
}
