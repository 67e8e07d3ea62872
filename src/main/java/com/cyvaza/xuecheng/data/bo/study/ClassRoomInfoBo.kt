package com.cyvaza.xuecheng.data.bo.study

import com.cyvaza.xuecheng.data.bo.room.RoomStateBo

// 直播间信息
data class ClassRoomInfoBo(
    var roomId: Long,
    var productId: Int,
    var classId: Int,
    var productTitle: String,
    var productLesson: ProductLesson,
    var teacherInfo: TeacherInfoBo,
    var tutor: TeacherInfoBo,
    var cameraUid: Int,
    var screenUid: Int,
    var teachers: List<TeacherInfoBo>,
    var chatGroupId: String,
    var type: Int,
    var firstTime: Long,
    var hbSec: Int,
    var state: RoomStateBo?,
    var tutorContact: CounselorInfoBo,
    var quickMsg: List<String>?,
    var liveType: Int,
    var media: PlaybackVideoInfoBo?,
    var welcomeMsg : String?,
    var evaluationState : Boolean = true, //是否可以评教
    var rtQuestionContainerUrl:String? = null,
    var redFlowersListShowState:Boolean = false //是否显示收到鲜花列表
)
