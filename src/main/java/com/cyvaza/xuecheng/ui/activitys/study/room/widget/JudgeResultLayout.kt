/*
 * A styled text view that shows nothing until setResult writes one fixed line naming the correct
 * side.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** After a true/false question is answered: which side was right. */
class JudgeResultLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(Color.parseColor("#484849"))
        textSize = 14f
    }

    /**
     * Passing true shows 对 as the right answer, and false shows 错; each call replaces the previous
     * text.
     */
    fun setResult(isCorrect: Boolean) {
        text = if (isCorrect) "正确答案：对" else "正确答案：错"
    }
}
