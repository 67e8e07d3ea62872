/*
 * Replays a lesson's chat next to the recording. The message list is sorted once by time. On each
 * progress tick the view counts the messages at or before the playing position and shows exactly
 * that many from the front of the list. Progress ticks show nothing until setMessages has been
 * called, because messages starts empty.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.study.LiveRoomMessageBo

/**
 * The room chat of a played-back lesson: shows the messages sent up to the playing position
 * (message times are in seconds, counted from the lesson's begin time).
 */
class PlaybackIMMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs), ViewController.OnProgressUpdateListener {

    private var messages: List<LiveRoomMessageBo> = emptyList()
    private var beginTimeS = 0L
    private val shown = ArrayList<LiveRoomMessageBo>()
    private val messageAdapter = object : BaseSimpleAdapter<LiveRoomMessageBo>(R.layout.item_playback_message, shown, null) {
        override fun convert(helper: BaseViewHolder, item: LiveRoomMessageBo) {
            helper.setText(R.id.messageTv, "${item.sender.nickname ?: ""}：${item.text ?: ""}")
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = messageAdapter
    }

    fun setMessages(list: List<LiveRoomMessageBo>, beginTimeS: Long) {
        messages = list.sortedBy { it.time }
        this.beginTimeS = beginTimeS
        seekToPositionMessage(0)
    }

    /** Shows the messages sent before positionMs of the lesson. */
    fun seekToPositionMessage(positionMs: Long) {
        // A message counts once its offset from the begin time, in ms, is at most the position.
        // For example, time 100 with beginTimeS 90 gives 10000, so it shows once positionMs
        // reaches 10000.
        val count = messages.count { (it.time - beginTimeS) * 1000 <= positionMs }
        // Because messages is sorted, the shown list is always its first count items, so the count
        // alone decides what is shown and an unchanged count skips the rebuild.
        if (count == shown.size) return
        shown.clear()
        shown.addAll(messages.subList(0, count))
        messageAdapter.notifyDataSetChanged()
        if (count > 0) scrollToPosition(count - 1)
    }

    override fun onProgressUpdate(positionMs: Long, isPlaying: Boolean, isSameSecond: Boolean) {
        // Ticks flagged as the same second are skipped.
        if (!isSameSecond) seekToPositionMessage(positionMs)
    }
}
