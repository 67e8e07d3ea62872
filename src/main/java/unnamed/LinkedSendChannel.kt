/*
 * An unbounded send channel that never buffers in place: an offer that no receiver takes at once
 * is appended to the shared queue as a buffered send node. offerInternal first tries the base
 * handoff, then sendOrEnqueue, and loops when a receiver turns up between the two. On close,
 * buffered sends queued ahead of the closed marker are unlinked by helpCloseNodes.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
internal open class LinkedSendChannel<E> : AbstractSendChannel<E>()  {

    final override fun isBufferAlwaysFull(): Boolean = true

    final override fun isBufferFull(): Boolean = true

    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                result === OFFER_FAILED -> {
                    // No receivers -> enqueue
                    val sendResult = sendOrEnqueue(element)
                    if (sendResult == null) return OFFER_SUCCESS // enqueued
                    if (sendResult is Closed<*>) return sendResult
                    // a receiver is waiting, retry the offer
                }
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    /**
     * Starts from the buffered send just before the closed node and unlinks the buffered sends
     * queued ahead of it.
     */
    override fun onClosedIdempotent(closed: LockFreeLinkedListNode) {
        (closed.prevNode as? SendBuffered<E>)?.let { helpCloseNodes(it) }
    }

    fun helpCloseNodes(listHead: SendBuffered<out E>) {
        // Walks backwards and stops at the first node that is not a buffered send, such as the
        // queue head or a waiting receiver.
        var prev = listHead.prevNode
        while (true) {
            // removes the buffered sends queued before the given node
            if (prev !is SendBuffered<*>) return
            if (!prev.isRemoved) prev.remove()
            prev = prev.prevNode
        }
    }

    fun sendOrEnqueue(element: E): Receive<*>? {
        val sendBuffered = SendBuffered(element)
        val head = queue
        while (true) {
            // head.prev is the current tail; if append fails, the loop rereads the tail and tries
            // again.
            val prevNode = head.prev as LockFreeLinkedListNode
            if (prevNode is Receive<*>) return prevNode // return first waiting receiver
            if (prevNode.append(sendBuffered, head)) break
        }
        // If a close landed right after the new node, the buffered sends ahead of it are removed
        // here too.
        if (sendBuffered.nextNode is Closed<*>) helpCloseNodes(sendBuffered)
        return null
    }
}
