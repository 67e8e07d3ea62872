/*
 * Shows the live room's current real-time question as a bottom bar of choice, true/false or
 * gap-filling inputs, grades the learner's answer locally and submits it. While attached, it
 * observes a shared question-state LiveData, and each new question id rebuilds the action
 * container through showRtQuestion. The confirm button compares the input with
 * question.answerText, swaps in a result view and calls doAnswerRtQuestion. That call uses the
 * live or playback endpoint depending on the room id, then posts PK scores on an event bus and
 * sends an answer message. A side handle slides the action area left and back, and isExpanded
 * records which of those positions applies.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.AnswerPkBo
import com.cyvaza.xuecheng.data.bo.room.ChooseItemBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestioinState
import com.cyvaza.xuecheng.data.bo.room.RtQuestionAnswerResultBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo
import com.cyvaza.xuecheng.ui.activitys.study.room.utils.AnswerToastUtil
import unnamed.AnswerReviewUtils
import unnamed.DimensionUtils
import com.cyvaza.xuecheng.helper.LogWriter

import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import unnamed.StudyLiveRoomManager
import unnamed.StudyLiveRoomMessageManager
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import unnamed.ToastUtils
import unnamed.hide
import unnamed.show

class StudyLiveRoomBottomBar : FrameLayout {
    /**
     * Each reference keeps the most recent layout of its kind and is not cleared when another kind
     * is shown, so the confirm handler picks one by question type rather than by what is on
     * screen.
     */
    private var chooseItemLayout: ChooseItemLayout? = null
    private var judgeItemLayout: JudgeItemLayout? = null
    private var gapFillingItemLayout: GapFillingItemLayout? = null

    /**
     * toggle flips this, and onSizeChanged reads it to choose the offset for actionLayout.
     */
    private var isExpanded = true

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    private fun initViews(ctx: Context) {
        inflate(ctx, R.layout.study_live_room_bottom_bar, this)

        doSureAnswer.setOnClickListener {
            // 防止连续点击：间隔小于 300 毫秒的点击被忽略
            val lastClickTime = it.getTag(R.id.view_quick_click_tag) ?: 0L
            // The tag stores the time of the last accepted click, and the 0L default lets the
            // first click through. For example, a click at 10_250 ms after one accepted at 10_000
            // ms is only 250 ms later and is ignored.
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                it.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                val rtQuestion = rtQuestionBo
                // With no current question, for example after hideBottomBar, the click does
                // nothing.
                rtQuestion ?: return@setOnClickListener

                val question = rtQuestion.question
                val answers = question.answerText
                // Without answer text the question cannot be graded, so the click stops before any
                // view changes.
                if (answers == null || answers.isEmpty()) {
                    ToastUtils.show(context, "题目错误")
                    return@setOnClickListener
                }

                val questionType = question.type
                // Types 1 and 2 share the choice layout; showRtQuestion switches it to
                // multi-select only for type 2.
                if (questionType.type == 1 || questionType.type == 2) {
                    // 选择类型
                    val chooseItemLayout = chooseItemLayout
                    chooseItemLayout ?: return@setOnClickListener

                    if (chooseItemLayout.isUserSelect()) {
                        showBottomBar()
                        expandView(0)

                        val selectStrList: List<String> = chooseItemLayout.selectItems.map { item -> item.k }
                        Logger.log("selectStrList: $selectStrList")
                        Logger.log("answerText: ${question.answerText}")
                        // Correctness is plain list equality, so the keys must match in content
                        // and order. If answerText is [A, C], a selection yielding [C, A] counts
                        // as wrong.
                        val isRight = selectStrList == question.answerText

                        // Both lists reach the result view through toString, for example "[A, C]".
                        showChooseResultLayout(question.answerText.toString(), selectStrList.toString())
                        doAnswerRtQuestion(rtQuestion, selectStrList, isRight)
                    } else {
                        ToastUtils.show(context, "请选择答案")
                    }
                } else if (questionType.type == 3) {
                    // 对错题目
                    showBottomBar()
                    expandView(0)

                    val layout = judgeItemLayout
                    layout ?: return@setOnClickListener

                    if (layout.hasSelectedItems()) {
                        val options = question.options
                        if (options == null || options.size < 2) {
                            ToastUtils.show(context, "题目错误")
                            return@setOnClickListener
                        }

                        // The first option stands for "true" and the second for "false". The
                        // chosen option's key becomes a one-element answer list.
                        val answer = if (layout.isTrueSelected()) options[0] else options[1]
                        val selectStrList = arrayListOf(answer.k)
                        val correctStrList = arrayListOf(options[0].k)
                        val isRight = selectStrList == question.answerText

                        // The result view gets whether the first option is the correct answer,
                        // whatever was picked; the choice-dependent isRight goes only to the
                        // request.
                        showJudgeResultLayout(correctStrList == question.answerText)
                        doAnswerRtQuestion(rtQuestion, selectStrList, isRight)
                    } else {
                        ToastUtils.show(context, "请选择答案")
                    }
                } else if (questionType.type == 4) {
                    // 填空题目
                    showBottomBar()
                    expandView(0)

                    val layout = gapFillingItemLayout
                    layout ?: return@setOnClickListener

                    val selectStrList = layout.getAnswerList()
                    // Gap answers must match answerText in count, order and exact text to count as
                    // right.
                    val isRight = selectStrList == question.answerText

                    // Instead of a separate result view, the confirm button is hidden and the
                    // fill-in layout shows the answers in place.
                    doSureAnswer.hide()
                    layout.showAnswerResult(question.answerText)
                    doAnswerRtQuestion(rtQuestion, selectStrList, isRight)
                }
                return@setOnClickListener
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        optLayout.setOnClickListener {
            // 防止连续点击：间隔小于 300 毫秒的点击被忽略
            val lastClickTime = it.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                it.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                toggle()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        showChooseLayout()
    }

    private var rtQuestionBo: RtQuestionBo? = null

    fun showRtQuestion(rtQuestion: RtQuestionBo) {
        // The stored question is what the confirm handler grades, and the timestamp is the start
        // of the answer time reported later.
        rtQuestionBo = rtQuestion
        showQuestionTime = System.currentTimeMillis()

        val question = rtQuestion.question
        val questionType = question.type
        val multiSelect = questionType.type == 2
        if (questionType.type == 1 || questionType.type == 2) {
            LogWriter.saveImLog("显示选择题：${rtQuestion.rtQuestionId}")
            // 选择类型
            showBottomBar()
            expandView(0)

            val chooseItemList = question.options

            showChooseLayout(chooseItemList, multiSelect)
        } else if (questionType.type == 3) {
            LogWriter.saveImLog("显示对错题：${rtQuestion.rtQuestionId}")
            // 对错题目
            showBottomBar()
            expandView(0)

            showJudgeLayout()
        } else if (questionType.type == 4) {
            LogWriter.saveImLog("填空题：${rtQuestion.rtQuestionId}")
            // 填空题目
            showBottomBar()
            expandView(0)

            val gapFillingItemList = question.options

            showGapFillingLayout(gapFillingItemList)
        } else {
            // Any other type hides the bar, which also clears rtQuestionBo.
            hideBottomBar()
        }
    }


    /**
     * lessonId is copied from each observed state and is used only for playback submissions.
     */
    private var lessonId = 0L
    private var showQuestionTime = 0L
    private fun doAnswerRtQuestion(rtQuestion: RtQuestionBo, selectStrList: List<String>, isRight: Boolean) {
        // 回答时间
        var questionUseSeconds = ((System.currentTimeMillis() - showQuestionTime) / 1000).toInt()
        if (questionUseSeconds <= 0) {
            questionUseSeconds = 1
        }

        // 回答题目
        val roomId = StudyLiveRoomManager.getRoomId2() ?: 0L
        val lessonId = this.lessonId
        val rtQuestionId = rtQuestion.rtQuestionId

        HttpRequest<RtQuestionAnswerResultBo>().apply {
            // 开始请求
            start = {
                if (roomId > 0) {
                    StudyApiRequest.answerRtQuestion(
                        roomId = roomId,
                        rtQuestionId = rtQuestionId,
                        answer = selectStrList
                    )
                } else {
                    StudyApiRequest.playbackAnswerRtQuestion(
                        lessonId = lessonId,
                        rtQuestionId = rtQuestionId,
                        answer = selectStrList
                    )
                }
            }

            // 请求成功
            onSuccess = onSuccess@{
                Logger.log("回答成功")
                // A success without data ends here, with no review, score event or message.
                val answerRawRtQuestionResult = it.data ?: return@onSuccess

                // A missing pk gives 0f for both scores; AnswerPkBo takes the total before the
                // current score.
                val curScore = answerRawRtQuestionResult.pk?.currentScore ?: 0f
                val totalScore = answerRawRtQuestionResult.pk?.totalScore ?: 0f
                val pkBo = AnswerPkBo(totalScore, curScore, StudyLiveRoomManager.classId)

                // Without a review, the right count and flower count sent in the message are both
                // 0.
                val rightCount = answerRawRtQuestionResult.review?.reviewResult ?: 0
                val flower = answerRawRtQuestionResult.review?.flower ?: 0
                AnswerReviewUtils.show(context, answerRawRtQuestionResult.review, false, false)
                // Listeners on this key receive the new PK scores.
                LiveEventBus
                    .get("event_pk_score_change", AnswerPkBo::class.java)
                    .post(pkBo)

                StudyLiveRoomMessageManager.sendSubjectAnswerMessage(
                    rtQuestionId,
                    selectStrList,
                    rightCount,
                    questionUseSeconds,
                    flower,
                    totalScore,
                    curScore
                )
            }

            // 请求失败
            onError { code, msg ->
                Logger.log("回答失败 $code $msg")
                // Only on failure does the locally computed result appear as a toast; on success
                // the server's review is shown instead.
                toastAnswerResult(isRight)
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    private fun toastAnswerResult(isRight: Boolean) {
        if (isRight) {
            AnswerToastUtil.toastRight(context)
        } else {
            AnswerToastUtil.toastError(context)
        }
    }

    /**
     * Clearing the question makes the next observed question count as new and turns the confirm
     * button into a no-op.
     */
    fun hideBottomBar() {
        hide()
        rtQuestionBo = null
    }

    /**
     * These lazy lookups run on first use, which comes after inflate in initViews.
     */
    private val doSureAnswer: TextView by lazy { findViewById<TextView>(R.id.doSureAnswer) }
    private val optIcon: ImageView by lazy { findViewById<ImageView>(R.id.optIcon) }
    private val optLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.optLayout) }
    private val actionContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.actionContainer) }
    private val actionLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.actionLayout) }

    /**
     * The default of four single-select options, A to D, is what initViews shows at construction.
     */
    fun showChooseLayout(
        chooseItemList: List<ChooseItemBo> = listOf(
            ChooseItemBo("A", "A", 1),
            ChooseItemBo("B", "B", 2),
            ChooseItemBo("C", "C", 3),
            ChooseItemBo("D", "D", 4)
        ),
        isMultiSelect: Boolean = false
    ) {
        // Every show method empties actionContainer first, so it holds one child at a time.
        actionContainer.removeAllViews()
        val layout = ChooseItemLayout(context)
        this.chooseItemLayout = layout
        layout.setCurrentChooseItem(chooseItemList, isMultiSelect)
        actionContainer.addView(layout)

        doSureAnswer.show()
    }

    fun showJudgeLayout() {
        actionContainer.removeAllViews()
        val layout = JudgeItemLayout(context)
        this.judgeItemLayout = layout
        actionContainer.addView(layout)

        doSureAnswer.show()
    }

    private fun showGapFillingLayout(gapFillingItemList: List<ChooseItemBo>) {
        actionContainer.removeAllViews()

        doSureAnswer.show()

        val layout = GapFillingItemLayout(context)
        this.gapFillingItemLayout = layout
        layout.showGapFillingItem(gapFillingItemList)
        // Only the gap-filling layout gets wrap-content width and full height; the others use
        // default params.
        actionContainer.addView(
            layout,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        )
    }

    fun showChooseResultLayout(correctAnswer: String, youAnswer: String) {
        actionContainer.removeAllViews()
        val layout = ChooseResultLayout(context)
        layout.setAnswers(correctAnswer, youAnswer)
        actionContainer.addView(layout)

        doSureAnswer.hide()
    }

    fun showJudgeResultLayout(isCorrect: Boolean) {
        actionContainer.removeAllViews()
        val layout = JudgeResultLayout(context)
        layout.setResult(isCorrect)
        actionContainer.addView(layout)

        doSureAnswer.hide()
    }

    fun showBottomBar() {
        show()
    }

    /**
     * A duration of 0, as used when a question appears, makes actionLayout jump back to its
     * resting position.
     */
    private fun expandView(duration: Long) {
        optIcon.setImageResource(R.drawable.answer_sidebar_btn_hide)

        val animator = actionLayout.animate().translationX(0F).setDuration(duration)
        animator.start()
    }

    private fun shrinkView(duration: Long) {
        val startWidth = actionLayout.measuredWidth
        optIcon.setImageResource(R.drawable.answer_sidebar_btn_display)

        // This moves left by the layout's full measured width; a 300 px wide layout goes to -300.
        val animator = actionLayout.animate().translationX(1f * -startWidth).setDuration(duration)
        animator.start()
    }

    private fun toggle(duration: Long = 300) {
        if (isExpanded) {
            shrinkView(duration)
        } else {
            expandView(duration)
        }

        isExpanded = !isExpanded
    }

    /** 事件通知 */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so the removeObserver in onDetachedFromWindow
        // is what stops updates reaching a detached view.
        StudyLiveRoomStateManager.rtQuestionStateLiveData.observeForever(rtQuestionStateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StudyLiveRoomStateManager.rtQuestionState = RtQuestioinState.EMPTY_RT_QUESTION_STATE
        StudyLiveRoomStateManager.rtQuestionStateLiveData.removeObserver(rtQuestionStateObserver)
    }

    private val rtQuestionStateObserver = Observer<RtQuestioinState?> {
        val state = it

        // A null state, a non-positive id or a missing question all fall through to hideBottomBar.
        if (state != null && state.rtQuestionId > 0) {
            lessonId = state.lessonId

            val bo = rtQuestionBo
            val rtQuestion = state.rtQuestion

            if (rtQuestion != null) {
                if (bo == null) {
                    // 显示答题
                    showBottomBar()
                    showRtQuestion(rtQuestion)
                } else {
                    showBottomBar()

                    // The same id keeps the current layout and showQuestionTime, so a repeated
                    // emission does not wipe the learner's input or restart the timer.
                    if (bo.rtQuestionId != rtQuestion.rtQuestionId) {
                        // 更新答题
                        showRtQuestion(rtQuestion)
                    }
                }

                val questionType = rtQuestion.question.type.type
                // Types up to 4 keep the bar visible; any higher type falls through and hides it.
                if (questionType <= 4) {
                    // 交互题目，需要回答题目
                    return@Observer
                }
            }
        }
        hideBottomBar()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val dp24 = DimensionUtils.dpToPx(context, 24f)
        // The collapsed offset leaves 24 dp of the bar on screen. With w = 1000 px and 24 dp = 72
        // px at density 3, the offset becomes -928.
        val shrinkWidth = w - dp24

        if (!isExpanded) {
            actionLayout.translationX = -shrinkWidth * 1f
        } else {
            actionLayout.translationX = 0f
        }
    }
}
