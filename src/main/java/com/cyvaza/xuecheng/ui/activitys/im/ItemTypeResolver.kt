package com.cyvaza.xuecheng.ui.activitys.im

import com.cyvaza.xuecheng.data.bo.im.ChatMessage

import kotlin.reflect.KClass

import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.ui.activitys.study.exercise.ItemBinder
import unnamed.ReceivedType1MessageBinder
import unnamed.SentType1MessageBinder
import unnamed.ReceivedType2MessageBinder
import unnamed.SentType2MessageBinder
import unnamed.ReceivedType3MessageBinder
import unnamed.SentType3MessageBinder
import unnamed.ReceivedType4MessageBinder
import unnamed.SentType4MessageBinder
import unnamed.Type6MessageBinder
import unnamed.ReceivedType11MessageBinder
import unnamed.SentType11MessageBinder
import unnamed.ReceivedType12MessageBinder
import unnamed.SentType12MessageBinder
import unnamed.ReceivedType201MessageBinder
import unnamed.SentType201MessageBinder
import unnamed.ReceivedType202MessageBinder
import unnamed.SentType202MessageBinder
import unnamed.Type31MessageBinder

/**
 * This picks the binder class for each row from the message type and its sender. Every class
 * returned must be among the binders registered in initAdapter, or the adapter cannot resolve the
 * row.
 */
object ItemTypeResolver:Function2<Int, ChatMessage, KClass<out ItemBinder<ChatMessage, *>>> {
    override fun invoke(position: Int, item: ChatMessage): KClass<out ItemBinder<ChatMessage, *>> {
        return mapItemClass(position, item)
    }

    private fun mapItemClass(position: Int, item: ChatMessage) : KClass<out ItemBinder<ChatMessage,*>> {
        Logger.print("itemType=${item.type} / ${item.isSelf}")
        // Own messages map to Sent binders and others' to Received binders. Types 6 and 31 use one
        // shared binder for both sides.
        return if (item.isSelf) {
            when (item.type) {
                1 -> SentType1MessageBinder::class
                2 -> SentType2MessageBinder::class
                3 -> SentType3MessageBinder::class
                4 -> SentType4MessageBinder::class
                6 -> Type6MessageBinder::class
                31 -> Type31MessageBinder::class
                11 -> SentType11MessageBinder::class
                12 -> SentType12MessageBinder::class
                201 -> SentType201MessageBinder::class
                202 -> SentType202MessageBinder::class
                else -> SentType1MessageBinder::class
            }
        } else {
            when (item.type) {
                2 -> ReceivedType2MessageBinder::class
                3 -> ReceivedType3MessageBinder::class
                4 -> ReceivedType4MessageBinder::class
                6 -> Type6MessageBinder::class
                31 -> Type31MessageBinder::class
                11 -> ReceivedType11MessageBinder::class
                12 -> ReceivedType12MessageBinder::class
                201 -> ReceivedType201MessageBinder::class
                202 -> ReceivedType202MessageBinder::class
                else -> ReceivedType1MessageBinder::class
            }
        }
    }
}
