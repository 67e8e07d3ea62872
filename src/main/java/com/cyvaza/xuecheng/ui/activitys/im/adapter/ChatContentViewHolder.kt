package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

/**
 * The inner content of one chat row (text, picture, voice, ...). ChatFrameViewHolder puts its
 * itemView into the row frame; getView finds the content's child views.
 */
open class ChatContentViewHolder(itemView: View) : BaseViewHolder(itemView)
