/*
 * Starts the JPush SDK with debug mode off, then tags it with the channel returned by
 * ChannelUtils; setChannel runs after init.
 */
package com.cyvaza.xuecheng.helper

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.cyvaza.xuecheng.common.utils.ChannelUtils

object JPushHelper {

    fun initJPush(context: Context) {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(context)
        JPushInterface.setChannel(context, ChannelUtils.getChannel(context))
    }

}
