/*
 * A null on either side gives false, so two null conversations never count as the same.
 */
package com.cyvaza.xuecheng.utils

import com.tencent.imsdk.TIMConversation

/**
 * Two conversations are the same when they have the same type (single, group, system) and peer.
 */
fun TIMConversation?.isSameConversation(other: TIMConversation?): Boolean {
    if (this == null || other == null) return false
    return this.type == other.type && this.peer == other.peer
}
