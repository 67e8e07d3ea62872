/*
 * A FrameLayout that inflates its panel layout and shows the emoji strings from EmojiDataHelper in
 * a grid of seven columns. Tapping a cell passes that emoji string to emojiInputListener. Both
 * constructors run the same setup through initViews. While no listener is set, taps do nothing.
 */
package com.cyvaza.xuecheng.ui.activitys.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.xuecheng.R

import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.helper.EmojiDataHelper

class ChatEmojiPanel : FrameLayout {

    private lateinit var emojiRecyclerView: RecyclerView

    var emojiInputListener: OnEmojiInputListener? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }


    private fun initViews(context: Context) {
        View.inflate(context, R.layout.chat_emoji_panel, this)
        emojiRecyclerView = findViewById(R.id.emojiRecyclerView)
        // Seven cells per row, so an emoji list of 20 entries fills two full rows and six cells of
        // a third.
        emojiRecyclerView.layoutManager = GridLayoutManager(context, 7)
        emojiRecyclerView.setup(
            R.layout.list_item_chat_emoji_icon_item,
            EmojiDataHelper.getEmojiDataList()
        ) {
            onConvert { helper, item ->
                helper.getView<TextView>(R.id.emojiTextIcon).text = item
            }
            setOnItemClickListener { _, _, position ->
                val emojiTextIcon = getItem(position) as String
                emojiInputListener?.onEmojiInput(emojiTextIcon)
            }
        }
    }


    interface OnEmojiInputListener {

        fun onEmojiInput(emojiTextIcon: String)
    }
}
