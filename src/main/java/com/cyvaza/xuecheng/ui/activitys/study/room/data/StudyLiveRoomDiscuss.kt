/*
 * Holds one discussion entry as a sender name and its text, both mutable.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.data

data class StudyLiveRoomDiscuss(var name: String, var text: String)
