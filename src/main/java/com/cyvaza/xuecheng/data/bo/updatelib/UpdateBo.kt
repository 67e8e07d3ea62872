package com.cyvaza.xuecheng.data.bo.updatelib

/** Answer of base/version/check. */
data class UpdateResult(
    var errcode: Int = 0,
    var errmsg: String? = null,
    var data: UpdateEntity? = null
)

/** The newest version; level 0 means no update, 2 a forced one. */
data class UpdateEntity(
    var level: Int = 0,
    var versionNum: Int = 0,
    var versionString: String? = null,
    var url: String? = null,
    var desc: String? = null,
    var time: Long = 0
)
