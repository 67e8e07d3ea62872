/*
 * Styles itself once in init as 14sp gray text centered vertically, and setAnswers replaces the
 * whole text with one line holding the correct answer followed by the user's.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** After a choice question is answered: the right answer and the user's. */
class ChooseResultLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(Color.parseColor("#484849"))
        textSize = 14f
    }

    fun setAnswers(correctAnswer: String, youAnswer: String) {
        text = "正确答案：$correctAnswer  你的答案：$youAnswer"
    }
}
