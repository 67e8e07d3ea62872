/*
 * Small response holders for several backend calls, each a data class of vars with defaults. Only
 * AreaInfoBo is Serializable, so only it can go into an Intent or Bundle as it is.
 */
package com.cyvaza.xuecheng.data.bo

import com.cyvaza.xuecheng.data.bo.room.FlowerRankBo

/** base/version/check */
data class AppVersionBo(
    var versionNum: Int = 0,
    var versionName: String? = null,
    var content: String? = null,
    var downloadUrl: String? = null,
    var isForce: Int = 0
)

/**
 * count is 0 when built empty, like the two unread counters below.
 */
data class CommonCountBo(
    var count: Int = 0
)

/**
 * list, next and myRanking all stay null when built empty, so callers see null rather than an
 * empty page.
 */
data class FlowerRankListBo(
    var next: String? = null,
    var list: List<FlowerRankBo>? = null,
    var myRanking: FlowerRankBo? = null
)

data class ProtocolBo(
    var title: String? = null,
    var content: String? = null,
    var url: String? = null
)

/**
 * result is a Long, so it can carry values beyond Int range.
 */
data class ResultBo(
    var result: Long = 0
)

/**
 * list stays null, not empty, when built without one.
 */
data class SensitiveWordEntity(
    var list: List<String>? = null
)

data class StudyDataUnreadBo(
    var count: Int = 0
)

data class SystemMessageUnreadBo(
    var count: Int = 0
)

/**
 * Agora RTM login data: app id, the user's RTM id and token, and the channel to join.
 */
data class RtmInfoBo(
    var appId: String? = null,
    var uIdStr: String? = null,
    var channelKey: String? = null,
    var channelName: String? = null
)

/**
 * One Tencent COS upload slot handed out by the backend: where and under which name and
 * signature to put one file, and the URL it will have.
 */
data class UploadConfigBo(
    var appId: String? = null,
    var point: String? = null,
    var bucketName: String? = null,
    var url: String? = null,
    var sign: String? = null,
    var key: String = "",
    var fullUrl: String? = null
)

/** A city (area) the user studies in. */
data class AreaInfoBo(
    var code: Long = 0,
    var name: String? = null
) : java.io.Serializable
