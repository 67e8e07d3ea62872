/*
 * Routes share requests from web pages either to ShareSDK platforms or, for QQ text, to Android's
 * system send intent. Caller-facing names such as "weChat" or "qq" pass through getPlatformName,
 * and the ShareSDK platform is fetched. isClientValid then checks that the client is installed and
 * shows a toast on the top activity if it is not. Finally a Platform.ShareParams of text, image or
 * web-page type is filled and passed to Platform.share with the caller's listener. Each do*
 * function repeats the client check itself, so it can also be called directly with a ShareSDK
 * platform name.
 */
package com.cyvaza.xuecheng.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcelable
import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.utils.FileUtils
import dorvalix.util.ktx.ext.toast
import java.io.File

fun shareH5ToAndroid(
    context: Context,
    shareType: Int,
    platform: String,
    title: String?,
    text: String?,
    url: String?,
    imageUrl: String?,
    listener: PlatformActionListener
) {
    // The check runs before dispatch, so an uninstalled client stops every share type, including
    // the QQ text path that never reaches ShareSDK.
    if (!isClientValid(platform)) return
    // shareType 1 is text, 2 is an image by URL and 3 is a web page; any other value shares
    // nothing.
    when (shareType) {
        // 文本
        1 -> {
            // QQ text skips ShareSDK and uses the system send intent; the raw name is compared
            // both to QQ.NAME and to the lowercase alias.
            if (TextUtils.equals(QQ.NAME, platform) || TextUtils.equals("qq", platform)) {
                shareAndroidSystemText(context, text)
            } else {
                shareText(platform, text, listener)
            }

        }
        2 -> {
            shareImageData(platform, imageUrl, listener)
        }
        3 -> {
            shareWebPageData(context, platform, title, text, url, imageUrl, listener)
        }
    }
}
/**
 *  @Describe:  查看客户端是否可用: true，客户端可用；false，客户端不可用
 */
fun isClientValid(platform: String): Boolean {
    // Unknown names map to WeChat in getPlatformName, so they are checked against the WeChat
    // client.
    return isClientValid(ShareSDK.getPlatform(getPlatformName(platform)))
}

fun isClientValid(platform: Platform): Boolean {
    val valid = platform.isClientValid
    // With no tracked top activity there is nowhere to show a toast, so the result is returned
    // silently.
    val topActivity = AppActivityLifeCallback.topActivity ?: return valid

    // Only an invalid client triggers a toast, worded per client family; the returned value is the
    // same either way.
    if (!valid) {
        when (platform.name) {
            WechatMoments.NAME, Wechat.NAME -> {
                topActivity.toast("未安装微信")
            }
            QZone.NAME, QQ.NAME -> {
                topActivity.toast("未安装QQ")
            }
            SinaWeibo.NAME -> {
                topActivity.toast("未安装新浪微博")
            }
            else -> {
                topActivity.toast("未安装第三方客户端")
            }
        }
    }
    return valid
}

/**
 *  @Describe: 单独处理QQ文字分享
 */
fun shareAndroidSystemText(context: Context, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    val targetedShareIntents = ArrayList<Intent>()
    //Resolve the intent
    val resInfo = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    for (resolveInfo in resInfo) {
        val packageName = resolveInfo.activityInfo.packageName

        val targetedShareIntent = Intent(Intent.ACTION_SEND)

        // Each QQ match gets its own explicit intent aimed at that activity's component and
        // carrying the text.
        if ("com.tencent.mobileqq" == packageName) {
            targetedShareIntent.type = "text/plain"
            val extra = text
            targetedShareIntent.putExtra(Intent.EXTRA_TEXT, extra)
            targetedShareIntent.component =
                ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
            targetedShareIntents.add(targetedShareIntent)
        }
    }

    // The first targeted intent becomes the chooser's base and the rest go in as
    // EXTRA_INITIAL_INTENTS, so the chooser lists only QQ targets; otherwise a failure toast is
    // shown.
    if (targetedShareIntents.size > 1) {
        val chooserIntent =
            Intent.createChooser(targetedShareIntents.removeAt(0), AppUtils.getString(R.string.app_name))
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray<Parcelable>())
        context.startActivity(chooserIntent)

    } else {
        context.toast("分享失败")
    }
}

/**
 *  @Describe:  文本分享
 */

fun shareText(platform: String, text: String?, listener: PlatformActionListener) {
    doShareTextData(getPlatformName(platform), text, listener)
}

fun doShareTextData(platformName: String, text: String?, listener: PlatformActionListener) {
    val platform = ShareSDK.getPlatform(platformName)
    if (!isClientValid(platform)) return
    val shareParams = Platform.ShareParams()
    shareParams.shareType = Platform.SHARE_TEXT
    shareParams.text = text
    // The listener is attached just before share, so this share's result callbacks reach the
    // caller.
    platform.platformActionListener = listener
    platform.share(shareParams)
}
/**
 *  @Describe:  通用的分享图片方法
 */
fun shareImageOffer(
    shareData: Bitmap, platformName: String, shareDataPath: String,
    listener: PlatformActionListener,
    text: String = ""
) {
    // Sends an in-memory bitmap; a local file path is added only when non-empty, and text defaults
    // to empty.
    val platform = ShareSDK.getPlatform(platformName)
    if (!isClientValid(platform)) return
    val shareParams = Platform.ShareParams()
    shareParams.shareType = Platform.SHARE_IMAGE
    shareParams.imageData = shareData
    shareParams.text = text
    if (shareDataPath.isNotEmpty()) {
        shareParams.imagePath = shareDataPath
    }
    platform.platformActionListener = listener
    platform.share(shareParams)
}
/**
 *  @Describe: 网页分享
 */
fun doShareWebPageData(
    context: Context,
    platformName: String,
    title: String?,
    text: String?,
    url: String?,
    imageUrl: String?,
    listener: PlatformActionListener
) {
    val platform = ShareSDK.getPlatform(platformName)
    if (!isClientValid(platform)) return
    val shareParams = Platform.ShareParams()
    shareParams.shareType = Platform.SHARE_WEBPAGE
    shareParams.text = text // 分享文字
    shareParams.title = title // 分享标题
    // The same url serves as both the title link and the share link.
    shareParams.titleUrl = url // 网友点击后跳转的链接
    shareParams.url = url // 设置分享链接
    // Without an image URL, the bundled share logo is decoded on every call and sent as in-memory
    // image data.
    if (imageUrl.isNullOrEmpty()) {
        val shareBitmap =
            BitmapFactory.decodeResource(AppUtils.getResources(), R.drawable.share_logo_icon)
        shareParams.imageData = shareBitmap
        // qq 和 qzone 没有 imageData 需要改成 imagePath
        if (TextUtils.equals(QQ.NAME, platformName) || TextUtils.equals(QZone.NAME, platformName)) {
            // For QQ and QZone the logo is also written to filesDir/share_logo_icon.png. An
            // existing file is not rewritten, so later calls reuse it. If filesDir does not exist,
            // no path is set.
            val dataDir = context.filesDir
            if (dataDir.exists()) {
                val imagePath = dataDir.toString() + "/share_logo_icon.png"
                val imageFile = File(imagePath)
                if (!imageFile.exists()) {
                    FileUtils.saveBitmapToSD(shareBitmap, imagePath)
                }
                shareParams.imagePath = imagePath
            }

        }

    } else {
        shareParams.imageUrl = imageUrl // 分享链接icon
    }
    platform.platformActionListener = listener
    platform.share(shareParams)
}
fun getPlatformName(platform: String): String {
    // Accepts both the ShareSDK-style names and the camel-case web names; for example, "weiBo"
    // gives SinaWeibo.NAME.
    return when (platform) {
        "Wechat", "weChat" -> Wechat.NAME
        "WechatMoments", "weChatCircle" -> WechatMoments.NAME
        "QQ", "qq" -> QQ.NAME
        "QZone", "qZone" -> QZone.NAME
        "SinaWeibo", "weiBo" -> SinaWeibo.NAME
        else -> {
            // Any unrecognised name falls back to WeChat.
            Wechat.NAME
        }
    }
}
fun shareWebPageData(
    mContext: Context,
    platform: String,
    title: String?,
    text: String?,
    url: String?,
    imageUrl: String?,
    listener: PlatformActionListener
) {
    doShareWebPageData(mContext, getPlatformName(platform), title, text, url, imageUrl, listener)
}

fun shareImageData(platform: String, imageUrl: String?, listener: PlatformActionListener) {
    doShareImageData(getPlatformName(platform), imageUrl, listener)
}

fun doShareImageData(platformName: String, imageUrl: String?, listener: PlatformActionListener) {
    val platform = ShareSDK.getPlatform(platformName)
    if (!isClientValid(platform)) return
    val shareParams = Platform.ShareParams()
    shareParams.shareType = Platform.SHARE_IMAGE
    // Only the URL is passed; no bitmap or local path is attached.
    shareParams.imageUrl = imageUrl
    platform.platformActionListener = listener
    platform.share(shareParams)
}
