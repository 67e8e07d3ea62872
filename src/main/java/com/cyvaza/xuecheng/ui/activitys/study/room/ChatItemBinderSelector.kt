/*
 * Picks the chat list binder class for a message: the sender's own messages get the right-side
 * binder and all others the left-side binder.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import kotlin.jvm.functions.Function2
import kotlin.reflect.KClass
import unnamed.ChatLeftItemBinder
import unnamed.ChatRightItemBinder
import com.drakeet.multitype.ItemViewBinder
import com.cyvaza.xuecheng.utils.Logger

object ChatItemBinderSelector : Function2<Int, ChatMessage, KClass<out ItemViewBinder<ChatMessage, *>>> {
    override fun invoke(p1: Int, item: ChatMessage): KClass<out ItemViewBinder<ChatMessage, *>> {
        Logger.d("itemType=${item.type} / ${item.isSelf}")
        return if (item.isSelf) {
            // The message type is logged, but every type falls into the else branch, so only
            // isSelf decides the binder.
            when (item.type) {
                else -> ChatRightItemBinder::class
            }
        } else {
            when (item.type) {
                else -> ChatLeftItemBinder::class
            }
        }
    }
}
