package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The tappable gap of a fill-in question; GapFillingItemView sets its text, hint and colour. */
class GapFillingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
