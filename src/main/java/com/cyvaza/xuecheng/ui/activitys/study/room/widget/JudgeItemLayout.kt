/*
 * Builds the two answer options in code as a horizontal row of text views. Tapping either one
 * calls select, which stores the value and recolours both options so that only the tapped one is
 * highlighted. The two query methods only read the stored value.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The true/false answer of the bottom bar: 对 or 错, one of them selected. */
class JudgeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Stays null until the first tap, so an unanswered question can be told apart from a false
     * answer.
     */
    private var selected: Boolean? = null
    private val trueView = option("对", true)
    private val falseView = option("错", false)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(trueView)
        addView(falseView)
    }

    private fun option(text: String, value: Boolean) = TextView(context).apply {
        this.text = text
        textSize = 16f
        gravity = Gravity.CENTER
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        setTextColor(Color.parseColor("#484849"))
        setOnClickListener { select(value) }
    }

    private fun select(value: Boolean) {
        selected = value
        trueView.setTextColor(Color.parseColor(if (value) "#00C2B3" else "#484849"))
        falseView.setTextColor(Color.parseColor(if (!value) "#00C2B3" else "#484849"))
    }

    fun hasSelectedItems(): Boolean = selected != null

    /**
     * Returns false both when nothing is chosen and when 错 is chosen; call hasSelectedItems first
     * to tell the two apart.
     */
    fun isTrueSelected(): Boolean = selected == true
}
