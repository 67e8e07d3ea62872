/*
 * Maps each chat item to the binder class that draws it, based on which side sent it and its
 * numeric type. ChatActivity's MultiTypeAdapter calls it through withKotlinClassLinker, so every
 * class returned here has to be among the binders registered there.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import com.cyvaza.xuecheng.data.bo.im.ChatMessage

import kotlin.reflect.KClass

import com.cyvaza.xuecheng.utils.Logger
import com.drakeet.multitype.ItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftTextItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightTextItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatImageLeftItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatImageRightItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatVideoLeftItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatVideoRightItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftVoiceItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightVoiceItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatSystemTipItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupNoticeItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightGroupNoticeItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupFileItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightGroupFileItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupHomeworkItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightGroupHomeworkItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupCourseStartItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightGroupCourseStartItemViewBinder
import unnamed.Type31MessageBinder

/**
 * As a Function2 it is the linker the adapter calls with an item's position and the item itself.
 */
object ItemTypeResolver:Function2<Int, ChatMessage, KClass<out ItemViewBinder<ChatMessage, *>>> {
    override fun invoke(position: Int, item: ChatMessage): KClass<out ItemViewBinder<ChatMessage, *>> {
        return mapItemClass(position, item)
    }

    /**
     * Each call logs the item's type and isSelf. Items with isSelf true get right-side binders and
     * others get left-side ones, while types 6 and 31 use the same binder on both sides. Any type
     * not listed, such as 5, falls back to the text binder of its side.
     */
    private fun mapItemClass(position: Int, item: ChatMessage) : KClass<out ItemViewBinder<ChatMessage,*>> {
        Logger.print("itemType=${item.type} / ${item.isSelf}")
        return if (item.isSelf) {
            when (item.type) {
                1 -> ChatRightTextItemViewBinder::class
                2 -> ChatImageRightItemViewBinder::class
                3 -> ChatVideoRightItemViewBinder::class
                4 -> ChatRightVoiceItemViewBinder::class
                6 -> ChatSystemTipItemViewBinder::class
                31 -> Type31MessageBinder::class
                11 -> ChatRightGroupNoticeItemViewBinder::class
                12 -> ChatRightGroupFileItemViewBinder::class
                201 -> ChatRightGroupHomeworkItemViewBinder::class
                202 -> ChatRightGroupCourseStartItemViewBinder::class
                else -> ChatRightTextItemViewBinder::class
            }
        } else {
            // The left side has no case for type 1, so it reaches the else branch and still gets
            // the left text binder.
            when (item.type) {
                2 -> ChatImageLeftItemViewBinder::class
                3 -> ChatVideoLeftItemViewBinder::class
                4 -> ChatLeftVoiceItemViewBinder::class
                6 -> ChatSystemTipItemViewBinder::class
                31 -> Type31MessageBinder::class
                11 -> ChatLeftGroupNoticeItemViewBinder::class
                12 -> ChatLeftGroupFileItemViewBinder::class
                201 -> ChatLeftGroupHomeworkItemViewBinder::class
                202 -> ChatLeftGroupCourseStartItemViewBinder::class
                else -> ChatLeftTextItemViewBinder::class
            }
        }
    }
}
