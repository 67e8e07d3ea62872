/*
 * Shows one numbered blank whose text is entered through GapFillingInputDialog, which receives
 * this view. setGapFillingText and getGapFillingText write and read that text. setIsAnswerCorrect
 * colours the text by result and turns off isCanAnswer, after which clicks no longer open the
 * dialog.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.room.ChooseItemBo
import com.cyvaza.xuecheng.ui.activitys.study.room.dialogs.GapFillingInputDialog
import com.cyvaza.xuecheng.utils.onClick

class GapFillingItemView(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private val gapIndexView: TextView
    private val gapTextView: GapFillingTextView

    init {
        View.inflate(context, R.layout.study_live_room_gap_filling_item_view, this)
        gapIndexView = findViewById(R.id.gapIndexView)
        gapTextView = findViewById(R.id.gapTextView)
    }

    fun showGapFillingItemView(index: Int, itemBo: ChooseItemBo) {
        // Only the index is used here; itemBo is not read.
        gapIndexView.text = "${index}."
        gapTextView.text = ""
        gapTextView.hint = "输入答案"
        gapTextView.onClick(300L) {
            if (isCanAnswer) {
                showGapFillingInputDialog()
            }
        }
    }

    private fun showGapFillingInputDialog() {
        GapFillingInputDialog(this.context, this).show()
    }

    fun setGapFillingText(text: String) {
        gapTextView.text = text
    }

    fun getGapFillingText(): String {
        return gapTextView.text.toString()
    }

    /**
     * The field is private and is only ever set to false, in setIsAnswerCorrect. Once marked, the
     * blank stays locked even if showGapFillingItemView is called on it again.
     */
    private var isCanAnswer: Boolean = true

    fun setIsAnswerCorrect(isCorrect: Boolean) {
        isCanAnswer = false
        if (isCorrect) {
            gapTextView.setTextColor(resources.getColor(R.color.color26A77B))
        } else {
            gapTextView.setTextColor(resources.getColor(R.color.colorFF8784))
        }
    }

}
