/*
 * Renders one answer choice as an inflated compound view with two modes. The first is selection
 * mode, where `isAnswerSelected` shows or hides a marker and switches the text color. The second
 * is result mode, where `setAnswerItemProgress` fills a progress bar, shows the vote count and
 * hides the marker. `showAnswerItem` stores the item and sets its text, leaving the count hidden.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.room.ChooseItemBo
import com.skydoves.progressview.ProgressView
import unnamed.DimensionUtils.dp2px
import unnamed.ViewUtils.hide
import unnamed.ViewUtils.show

class CddtAnswerItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
  FrameLayout(context, attributeSet) {

  private lateinit var progressView: ProgressView
  private lateinit var selectedView: View
  private lateinit var answerText: TextView
  private lateinit var numText: TextView

  var chooseItemBo: ChooseItemBo? = null

  /**
   * The setter redraws right away, so each assignment updates the views.
   */
  var isAnswerSelected: Boolean = false
    set(value) {
      field = value
      setSelectedAnswerItem(value)
    }

  private fun setSelectedAnswerItem(isSelected: Boolean) {
    if (isSelected) {
      show(selectedView)
      answerText.setTextColor(resources.getColor(R.color.white))
    } else {
      hide(selectedView)
      answerText.setTextColor(resources.getColor(R.color.color484849))
    }
    // Both branches hide the count, so toggling selection leaves result mode.
    hide(numText)
  }

  init {
    initView()
  }

  private fun initView() {
    inflate(context, R.layout.cddt_answer_item_view, this)
    progressView = findViewById(R.id.progressView)
    val roundStokeView = findViewById<View>(R.id.roundStokeView)
    selectedView = findViewById(R.id.selectedView)
    answerText = findViewById(R.id.questionText)
    numText = findViewById(R.id.numText)
    // This runs after the lookups because the setter touches `selectedView` and `answerText`; it
    // starts every item unselected.
    this.isAnswerSelected = false
  }

  fun setAnswerItemProgress(selectedNum: Int, total: Int, state: Int) {
    answerText.setTextColor(resources.getColor(R.color.color999999))
    numText.setTextColor(resources.getColor(R.color.color999999))
    // State 0 gives a green bar with dark text, 1 a pink bar, and any other value a grey bar; the
    // last two keep the grey text set above.
    if (state == 0) {
      progressView.highlightView.colorGradientStart = resources.getColor(R.color.color6DD400)
      progressView.highlightView.colorGradientEnd = resources.getColor(R.color.color6DD400)
      answerText.setTextColor(resources.getColor(R.color.color484849))
      numText.setTextColor(resources.getColor(R.color.color484849))
    } else if (state == 1) {
      progressView.highlightView.colorGradientStart = resources.getColor(R.color.colorFBB5B5)
      progressView.highlightView.colorGradientEnd = resources.getColor(R.color.colorFBB5B5)
    } else {
      progressView.highlightView.colorGradientStart = resources.getColor(R.color.colorE3E3E3)
      progressView.highlightView.colorGradientEnd = resources.getColor(R.color.colorE3E3E3)
    }

    // Inside this subclass, `LayoutParams` resolves to `FrameLayout.LayoutParams`.
    val params = progressView.layoutParams as LayoutParams
    params.height = dp2px(context, 40)
    progressView.layoutParams = params

    // The division is float, then truncated, so 3 of 8 gives 37.5 and then 37.
    val percent = (selectedNum.toFloat() * 100 / total).toInt()
    progressView.progress = percent.toFloat()

    numText.text = selectedNum.toString()
    show(numText)
    hide(selectedView)
  }

  fun showAnswerItem(chooseItemBo: ChooseItemBo) {
    this.chooseItemBo = chooseItemBo
    // A null `v` is shown as empty text.
    setAnswerText(chooseItemBo.v ?: "")
  }

  fun setAnswerText(text: String) {
    answerText.text = text
    hide(numText)
  }


  companion object {

  }


}
