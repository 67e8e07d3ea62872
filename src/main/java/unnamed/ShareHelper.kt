/*
 * Shares text, images and webpages through ShareSDK to WeChat, WeChat Moments, QQ, QZone and Sina
 * Weibo. Callers pass a loose platform string, which resolvePlatformName maps to a ShareSDK
 * platform name. shareByType then picks text, image URL or webpage sharing from an integer type.
 * Each ShareSDK path looks up the platform and confirms its client through checkClientValid, which
 * toasts on the top activity when the client is missing. It then fills a Platform.ShareParams,
 * attaches the caller's listener and calls share. Plain text meant for QQ skips ShareSDK and sends
 * an ACTION_SEND intent straight to QQ's activities.
 */
@file:JvmName("ShareHelper")
package unnamed

import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.common.utils.AppUtils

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

import io.agora.rtc.R

import java.io.File
import java.util.ArrayList

/**
 * 根据平台参数返回分享平台名字
 */
fun resolvePlatformName(platform: String): String {
    // Matching is exact and case-sensitive, and anything unmatched falls through to WeChat; for
    // example "weibo" with a lowercase b resolves to Wechat.NAME, not SinaWeibo.NAME.
    return when (platform) {
        "WechatMoments", "weChatCircle" -> WechatMoments.NAME //微信朋友圈
        "QQ", "qq" -> QQ.NAME                            //QQ
        "QZone", "qZone" -> QZone.NAME                   //QQ空间
        "weiBo", "SinaWeibo" -> SinaWeibo.NAME //新浪微博
        else -> Wechat.NAME                         //微信
    }
}

/**
 * 分享数据
 * @param type 1:text 2:image 3:webpage
 */
fun shareByType(context: Context, type: Int, platform: String, title: String?, text: String?, url: String?, imageUrl: String?, listener: PlatformActionListener) {
    // An unavailable platform has already produced a toast inside checkClientValid, so the call
    // ends here without ever invoking the listener.
    if (!isPlatformAvailable(platform)) {
        return
    }
    when (type) {
        1 -> {
            // The raw string is compared before any resolution, so only QQ.NAME or "qq" takes the
            // intent path, while "QZone" still goes through ShareSDK text sharing.
            if (TextUtils.equals(platform, QQ.NAME) || TextUtils.equals(platform, "qq")) {
                shareTextToQq(context, text)
            } else {
                shareTextToPlatform(platform, text, listener)
            }
        }
        // Types 2 and 3 pass the raw string on and resolve it inside; any other type value does
        // nothing.
        2 -> shareImageUrlToPlatform(platform, imageUrl, listener)
        3 -> shareToPlatform(context, platform, title, text, url, imageUrl, listener)
        else -> {
        }
    }
}

/**
 * 分享文字到qq
 */
fun shareTextToQq(context: Context, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    val targetIntents = ArrayList<Intent>()
    val packageManager = context.packageManager
    // Lists every activity that accepts text/plain sends, and the loop keeps only those in the QQ
    // package, each as an explicit intent with its component set.
    val resInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    for (resolveInfo in resInfo) {
        val activityInfo = resolveInfo.activityInfo
        val targeted = Intent(Intent.ACTION_SEND)
        if ("com.tencent.mobileqq" == activityInfo.packageName) {
            targeted.type = "text/plain"
            targeted.putExtra(Intent.EXTRA_TEXT, text)
            targeted.component = ComponentName(activityInfo.packageName,
                    activityInfo.name)
            targetIntents.add(targeted)
        }
    }
    // The first kept intent becomes the chooser's main target and the rest become initial intents,
    // so this branch runs only with at least two QQ activities; with zero or one, the failure
    // toast shows instead.
    if (targetIntents.size > 1) {
        val chooser = Intent.createChooser(targetIntents.removeAt(0), AppUtils.getString(R.string.app_name))
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toTypedArray<Parcelable>())
        context.startActivity(chooser)
    } else {
        ToastUtils.show(context, "分享失败")
    }

}

fun shareToPlatform(mContext: Context, platform: String, title: String?, text: String?, url: String?, imageUrl: String?, listener: PlatformActionListener) {
    shareWebpage(mContext, resolvePlatformName(platform), title, text, url, imageUrl, listener)
}

/**
 * 判断应用对应的平台是否存在
 */
fun isPlatformAvailable(platform: String): Boolean {
    // A platform name ShareSDK does not know gives null, which checkClientValid reports as false.
    return checkClientValid(ShareSDK.getPlatform(resolvePlatformName(platform)))
}

/**
 * 分享图片
 */
fun shareImageUrlToPlatform(platform: String, imageUrl: String?, listener: PlatformActionListener) {
    shareImageUrl(resolvePlatformName(platform), imageUrl, listener)
}

/**
 * 分享文字
 */
fun shareTextToPlatform(platform: String, text: String?, listener: PlatformActionListener) {
    shareTextByName(resolvePlatformName(platform), text, listener)
}

/**
 * 分享图片
 *
 * @param imageUrl 图片地址
 */
fun shareImageUrl(platformName: String, imageUrl: String?, listener: PlatformActionListener) {
    // Returns quietly when ShareSDK has no platform by this name, so the listener is never called.
    val platform = ShareSDK.getPlatform(platformName) ?: return
    if (!checkClientValid(platform)) return
    val sp = Platform.ShareParams()
    sp.shareType = Platform.SHARE_IMAGE
    sp.imageUrl = imageUrl
    platform.platformActionListener = listener
    platform.share(sp)
}

/**
 * 分享文字
 */
fun shareTextByName(platformName: String, text: String?, listener: PlatformActionListener) {
    val platform = ShareSDK.getPlatform(platformName) ?: return
    if (!checkClientValid(platform)) return
    val sp = Platform.ShareParams()
    sp.shareType = Platform.SHARE_TEXT
    sp.text = text
    platform.platformActionListener = listener
    platform.share(sp)
}

/**
 * 分享图片
 *
 * @param shareData 图片
 * @param shareDataPath 图片路径
 */
fun shareImage(shareData: Bitmap, platformName: String, shareDataPath: String, listener: PlatformActionListener, text: String? = "") {
    val platform = ShareSDK.getPlatform(platformName) ?: return
    if (!checkClientValid(platform)) return
    val sp = Platform.ShareParams()
    sp.shareType = Platform.SHARE_IMAGE
    sp.imageData = shareData
    sp.text = text
    // The bitmap is always attached; an empty path only skips the extra local file path.
    if (shareDataPath.isNotEmpty()) {
        sp.setImagePath(shareDataPath)
    }
    platform.platformActionListener = listener
    platform.share(sp)
}

/**
 * 分享网页
 *
 * @param platformName 分享平台
 * @param title 分享标题
 * @param text 分享文字
 * @param url 分享url
 */
fun shareWebpage(
        context: Context,
        platformName: String, title: String?, text: String?, url: String?,
        imageUrl: String?, listener: PlatformActionListener) {
    // No null guard is needed here because checkClientValid returns false for a null platform.
    val platform = ShareSDK.getPlatform(platformName)
    if (!checkClientValid(platform)) return
    val sp = Platform.ShareParams()
    sp.shareType = Platform.SHARE_WEBPAGE
    sp.text = text
    sp.title = title
    sp.titleUrl = url
    // The same link serves as both the title link and the page link.
    sp.url = url
    // Null and empty both select the bundled logo bitmap in place of a remote image.
    if (imageUrl.isNullOrEmpty()) {
        // 图片地址为空，走默认图标
        val shareBitmap = BitmapFactory.decodeResource(
                AppUtils.getResources(),
                com.cyvaza.xuecheng.R.drawable.share_logo_icon)
        sp.imageData = shareBitmap
        //QQ或QQ空间额外设置本地图片路径
        if (TextUtils.equals(QQ.NAME, platformName) || TextUtils.equals(QZone.NAME, platformName)) {
            val filesDir = context.filesDir
            if (filesDir.exists()) {
                val savePath = "$filesDir/share_logo_icon.png"
                val localFile = File(savePath)
                // The PNG is written only once, and later shares reuse the existing file without
                // rewriting it.
                if (!localFile.exists()) {
                    StorageUtils.savePngToFile(shareBitmap, savePath) //把图片保存到应用文件目录
                }
                sp.setImagePath(savePath)//本地绝对路径
            }
        }
    } else {
        sp.imageUrl = imageUrl
    }
    platform.platformActionListener = listener
    platform.share(sp)
}


/**
 * 判断平台客户端是否已安装，未安装时提示
 */
fun checkClientValid(platform: Platform?): Boolean {
    platform ?: return false
    val valid = platform.isClientValid
    // With no top activity there is nowhere to show a toast, so the validity result is returned as
    // is.
    val activity = AppActivityLifeCallback.topActivity ?: return valid
    if (!valid) {
        val nameTip: String
        val name = platform.name
        // Both WeChat targets share one message and QQ and QZone share another; any other platform
        // gets the generic text.
        if (name == WechatMoments.NAME || name == Wechat.NAME) {
            nameTip = "未安装微信"
        } else if (name == QZone.NAME || name == QQ.NAME) {
            nameTip = "未安装QQ"
        } else if (name == SinaWeibo.NAME) {
            nameTip = "未安装新浪微博"
        } else {
            nameTip = "未安装第三方客户端"
        }
        ToastUtils.show(activity, nameTip)
    }
    return valid
}
