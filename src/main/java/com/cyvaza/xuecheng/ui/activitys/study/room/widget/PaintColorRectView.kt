/*
 * Reads its fill colour once from the paintColor XML attribute, falling back to black when the
 * attribute is absent. It redraws whenever setColorSelected changes the flag.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.cyvaza.xuecheng.R

/** One colour of the brush colour panel: a square of its colour, framed while selected. */
class PaintColorRectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val innerColor: Int
    private var colorSelected = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PaintColorRectView)
        innerColor = a.getColor(R.styleable.PaintColorRectView_paintColor, Color.BLACK)
        a.recycle()
    }

    fun setColorSelected(selected: Boolean) {
        colorSelected = selected
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // When selected, the colour square shrinks on every side by a sixth of the width. For a 60
        // px view the grey covers 0 to 60 and the colour 10 to 50, which leaves a 10 px grey
        // frame.
        val inset = if (colorSelected) width / 6f else 0f
        if (colorSelected) {
            paint.color = Color.GRAY
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
        paint.color = innerColor
        canvas.drawRect(inset, inset, width - inset, height - inset, paint)
    }
}
