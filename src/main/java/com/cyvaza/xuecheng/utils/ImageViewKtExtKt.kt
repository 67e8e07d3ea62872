/*
 * Glide-based ImageView extensions that load a URL or model with default grey placeholder and
 * error colours, or with avatar drawables for user and group images. Every loader gets its
 * RequestManager from the private request helper, which returns null when the view's context is an
 * already destroyed Activity; the safe-call chains then skip the load entirely. Apart from
 * loadImageCommon and loadImageDrawable, every variant centre-crops. @JvmOverloads gives Java
 * callers overloads that use the default placeholder and error ids.
 */
@file:JvmName("ImageViewKtExtKt")

package com.cyvaza.xuecheng.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * 常用的加载
 */
@SuppressLint("CheckResult")
@JvmOverloads
fun ImageView.loadImageCommon(
    uri: Any?,
    @DrawableRes placeHolderId: Int = R.color.colorD0D0D0,
    @DrawableRes errorId: Int = R.color.colorD0D0D0
) {
    // No centerCrop here, so the ImageView's own scaleType decides how the image fits.
    request(this)?.load(uri)?.placeholder(placeHolderId)?.error(errorId)?.into(this)
}
/**
 * 普通图片，居中裁剪
 */
@JvmOverloads
fun ImageView.loadImage(
    uri: Any?,
    @DrawableRes placeHolderId: Int = R.color.colorD0D0D0,
    @DrawableRes errorId: Int = R.color.colorD0D0D0
) {
    request(this)?.load(uri)?.placeholder(placeHolderId)?.error(errorId)?.centerCrop()?.into(this)
}

/**
 * 头像
 */
@JvmOverloads
fun ImageView.loadAvatar(
    uri: String?,
    @DrawableRes placeHolderId: Int = R.color.colorD0D0D0,
    @DrawableRes errorId: Int = R.color.colorD0D0D0
) {
    request(this)?.load(uri)?.placeholder(placeHolderId)?.error(errorId)?.centerCrop()?.into(this)
}

/**
 * 头像
 */
@JvmOverloads
fun ImageView.loadUserAvatar(
    userInfo: UserInfoBo?,
    @DrawableRes placeHolderId: Int = R.drawable.mine_ic_avatar,
    @DrawableRes errorId: Int = R.drawable.mine_ic_avatar
) {
    // userInfo may be null; the safe call then passes a null model to load instead of skipping the
    // request.
    request(this)?.load(userInfo?.avatar)?.placeholder(placeHolderId)?.error(errorId)?.centerCrop()
        ?.into(this)
}

/**
 * 群组头像
 */
@JvmOverloads
fun ImageView.loadGroupAvatar(
    userInfo: ChatGroupBo?,
    @DrawableRes placeHolderId: Int = R.drawable.msg_ic_group_avatar,
    @DrawableRes errorId: Int = R.drawable.msg_ic_group_avatar
) {
    // Group images come from ChatGroupBo.icon, with the group avatar drawable as the default for
    // both placeholder and error.
    request(this)?.load(userInfo?.icon)?.placeholder(placeHolderId)?.error(errorId)?.centerCrop()
        ?.into(this)
}

/**
 * 根据头像地址加载头像
 */
@JvmOverloads
fun ImageView.loadUserAvatar(
    avatar: String,
    @DrawableRes placeHolderId: Int = R.drawable.mine_ic_avatar,
    @DrawableRes errorId: Int = R.drawable.mine_ic_avatar
) {
    // Kotlin picks this overload over the UserInfoBo one by argument type; a nullable String must
    // go through loadAvatar instead.
    request(this)?.load(avatar)?.placeholder(placeHolderId)?.error(errorId)?.centerCrop()
        ?.into(this)
}

/**
 * 根据头像地址加载头像
 */
@JvmOverloads
fun ImageView.loadUserAvatarUrl(
    avatar: String,
    @DrawableRes placeHolderId: Int = R.drawable.mine_ic_avatar,
    @DrawableRes errorId: Int = R.drawable.mine_ic_avatar
) {
    // Delegates to the String overload of loadUserAvatar, passing the same placeholder and error
    // ids.
    loadUserAvatar(avatar, placeHolderId, errorId)
}

/**
 * 使用Drawable作为占位图和错误图
 */
@JvmOverloads
fun ImageView.loadImageDrawable(
    uri: Any?,
    placeHolderDrawable: Drawable,
    errorDrawable: Drawable
) {
    request(this)?.load(uri)?.placeholder(placeHolderDrawable)?.error(errorDrawable)?.into(this)
}

/**
 * Activity已销毁时返回null，不再加载
 */
private fun request(view: View): RequestManager? {
    var context = view.context
    // Only a context that is itself an Activity is checked; Glide.with throws for a destroyed
    // Activity, so returning null makes every caller skip the load.
    if (context is Activity && context.isDestroyed) {
        return null
    }
    return Glide.with(view)
}
