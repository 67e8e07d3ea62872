/*
 * Holds per-platform share payloads: a ShareContentBo has one optional SharePlatformBo per
 * platform, and each of those may carry a ShareExtDataBo for a generated image.
 */
package com.cyvaza.xuecheng.data.bo.share

/** What to share on each platform. */
data class ShareContentBo(
    var weChat: SharePlatformBo? = null,
    var weChatCircle: SharePlatformBo? = null,
    var qq: SharePlatformBo? = null,
    var qZone: SharePlatformBo? = null,
    var weiBo: SharePlatformBo? = null
)

/** Share data for one platform; data carries what a generated share image shows. */
data class SharePlatformBo(
    var title: String? = null,
    var text: String? = null,
    var url: String? = null,
    var imageUrl: String? = null,
    var data: ShareExtDataBo? = null
)

/**
 * Texts and a time that the generated share image shows, each optional or zero by default.
 */
data class ShareExtDataBo(
    var title: String? = null,
    var productTitle: String? = null,
    var productTime: Long = 0
)
