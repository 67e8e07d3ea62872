/*
 * Hosts a fill-in-the-blank answer area. showGapFillingItem builds one GapFillingItemView per
 * ChooseItemBo into the container, getAnswerList reads their texts back in order, and
 * showAnswerResult marks each blank and writes a summary line. gapFillingItemListViews ties these
 * together: its order follows the list passed to showGapFillingItem, and positions in the
 * correct-answer list are matched to it by index.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.room.ChooseItemBo
import dorvalix.util.ktx.ext.dp2px

class GapFillingItemLayout(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private val gapFillingItemListViews: MutableList<GapFillingItemView> = ArrayList()
    private var gapFillingItemList: List<ChooseItemBo> = ArrayList()

    init {
        View.inflate(context, R.layout.room_gap_filling_item_layout, this)
    }

    fun showGapFillingItem(gapFillingItemList: List<ChooseItemBo> = ArrayList()) {
        // Clearing both the container and the view list keeps them in step, so a second call
        // replaces the blanks rather than appending to them. The result text is also cleared at
        // the end.
        findViewById<LinearLayout>(R.id.gapItemLayoutContainer).removeAllViews()
        gapFillingItemListViews.clear()
        for ((index, chooseItem: ChooseItemBo) in gapFillingItemList.withIndex()) {
            val gapFillingItemView = GapFillingItemView(context)
            // The index is shifted so blanks are numbered from 1.
            gapFillingItemView.showGapFillingItemView(index + 1, chooseItem)
            // Each blank wraps its content and is offset by a 21 dp left margin converted with
            // dp2px.
            findViewById<LinearLayout>(R.id.gapItemLayoutContainer).addView(gapFillingItemView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                leftMargin = this@GapFillingItemLayout.dp2px(21)
            })
            gapFillingItemListViews.add(gapFillingItemView)
        }
        findViewById<TextView>(R.id.gapFillingResultText).text = ""
    }

    /**
     * 获取用户填写的答案
     */
    fun getAnswerList(): List<String> {
        val answerList: MutableList<String> = ArrayList()
        for (gapFillingItemView: GapFillingItemView in gapFillingItemListViews) {
            answerList.add(gapFillingItemView.getGapFillingText())
        }
        return answerList
    }

    /**
     * 显示答案结果
     */
    fun showAnswerResult(correctAnswerList: List<String>) {
        val userAnswerList = getAnswerList()
        val allQuestionSize = correctAnswerList.size
        var correctSize = 0
        // The loop runs over the correct answers, reading the user answer and the view at the same
        // index. correctAnswerList must therefore be no longer than the number of blanks built;
        // any blanks beyond its length stay unmarked.
        for (index in 0 until allQuestionSize) {
            val userAnswer = userAnswerList[index]
            val correctAnswer = correctAnswerList[index]
            val gapFillingItemView = gapFillingItemListViews[index]
            // TextUtils.equals is an exact match, so case or extra spaces count as wrong.
            if (TextUtils.equals(userAnswer, correctAnswer)) {
                gapFillingItemView.setIsAnswerCorrect(true)
                correctSize++
            } else {
                gapFillingItemView.setIsAnswerCorrect(false)
            }
        }
        // For example, 3 answers with 2 matches give the count message with 2. An empty correct
        // list gives 0 equal to 0 and so the all-correct message.
        if (correctSize == allQuestionSize) {
            findViewById<TextView>(R.id.gapFillingResultText)?.text = "全部正确，你太棒了！"
        } else {
            findViewById<TextView>(R.id.gapFillingResultText)?.text = "答对${correctSize}题，再接再厉！"
        }
    }

}
