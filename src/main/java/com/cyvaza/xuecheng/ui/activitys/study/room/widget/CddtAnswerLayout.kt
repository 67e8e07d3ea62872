/*
 * Builds a vertical column of answer option rows for one quiz question, sends the user's tapped
 * option to the server, and later colours each row with how many people chose it.
 * showAnswerItems(CddtInfoBo) must run first: it stores the question info and sequence and
 * rebuilds the rows, and the click handler and cdAnswer both read that stored info. A tap passes
 * the isSelectedAnswer lock and the publish check, then cdAnswer posts the answer, caches it in
 * the companion map shared by all instances and reports it through the room message manager.
 * showAnswer builds rows if none exist, then gives each row a count, a total and a type.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.CddtAnswerResultBo
import com.cyvaza.xuecheng.data.bo.room.CddtInfoBo
import com.cyvaza.xuecheng.data.bo.room.ChooseItemBo
import unnamed.DimensionUtils
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import unnamed.StudyLiveRoomManager
import unnamed.StudyLiveRoomMessageManager
import unnamed.ToastUtils

class CddtAnswerLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    /**
     * Rows in the same order as the question's options; showAnswer walks this list, and an empty
     * list makes it build the rows first.
     */
    private val answerItemViews = mutableListOf<CddtAnswerItemView>()
    private var cddtInfoBo: CddtInfoBo? = null
    /**
     * Sequence of the question now on screen; cdAnswer captures it before the request so a late
     * response for an earlier question leaves the current rows alone.
     */
    private var questionSeq: Int = 1

    //是否锁定
    private var isSelectedAnswer: Boolean = false

    /**
     * The key joins room, round and question sequence, e.g. "5_12_3"; answering the same question
     * again overwrites the cached value.
     */
    private fun setUserAnswer(roomId: Long, roomCdId: Long, seq: Int, answer: String) {
        answerCache["${roomId}_${roomCdId}_${seq}"] = answer
    }

    /**
     * Counts come from each option's count keyed by option key. Example: A has 3, B has 1,
     * answerCount is 4, A is correct and the user wrongly chose B; then A gets (3, 4, 0), B gets
     * (1, 4, 1) and any other option gets type 2.
     */
    fun showAnswer(cddtInfoBo: CddtInfoBo) {
        val questionInfo = cddtInfoBo.questionInfo!!
        if (answerItemViews.isEmpty()) {
            showAnswerItems(cddtInfoBo)
        }
        val answerMap = mutableMapOf<String?, Int?>()
        val totalAnswerCount = questionInfo.answerCount
        cddtInfoBo.questionInfo?.question?.options?.forEach {
            answerMap[it.k] = it.count
        }
        Logger.d("showAnswer answerMap: $answerMap")
        Logger.d("showAnswer totalAnswerCount: $totalAnswerCount")
        for (answerItem in answerItemViews) {
            // With no option counts or a total of 0, every row shows 0 of 100 and only the correct
            // option gets type 0.
            if (answerMap.isNotEmpty() && totalAnswerCount > 0) {
                val myChoiceValue = answerItem.chooseItemBo?.k ?: ""
                // Options missing from the map count as 0 answers.
                val finalAnswerCount = answerMap[myChoiceValue] ?: 0
                Logger.d("选项：$myChoiceValue 回答人数: $finalAnswerCount")
                //0-正确答案，1-用户选错的选项，2-其他选项
                val answerType = if (!TextUtils.isEmpty(cddtInfoBo.userAnswerStr)) {
                    if (TextUtils.equals(questionInfo.question.answer, myChoiceValue)) 0
                    else {
                        // Type 1 needs both a wrong-answer flag and a match with the user's
                        // answer; an option equal to the correct key has already taken type 0.
                        if (!cddtInfoBo.isUserAnswerRight && TextUtils.equals(
                                cddtInfoBo.userAnswerStr,
                                myChoiceValue
                            )
                        ) 1
                        else 2
                    }
                } else {
                    if (TextUtils.equals(questionInfo.question.answer, myChoiceValue)) 0 else 2
                }
                answerItem.setAnswerItemProgress(finalAnswerCount, totalAnswerCount, answerType)
            } else {
                Logger.d("无人回答")
                //无人回答应该也需要对比正确答案
                val answer = questionInfo.question.answer
                val itemAnswer = answerItem.chooseItemBo?.k ?: ""
                if (TextUtils.equals(answer, itemAnswer)) {
                    answerItem.setAnswerItemProgress(0, 100, 0)
                } else {
                    answerItem.setAnswerItemProgress(0, 100, 2)
                }
            }
        }
    }

    init {
        orientation = VERTICAL
    }

    /**
     * Returns without sending anything if the room id, stored info or question info is missing.
     */
    private fun cdAnswer(chooseItemBo: ChooseItemBo, itemView: CddtAnswerItemView) {
        val roomId = StudyLiveRoomManager.getRoomId2() ?: return
        val info = cddtInfoBo ?: return
        val roomCdId = info.roomCdId
        val questionInfo = info.questionInfo ?: return
        val questionSeq = questionInfo.questionSeq
        Logger.d("用户回答：${chooseItemBo.k} : ${chooseItemBo.v}")
        val answerKey = chooseItemBo.k
        // Captured now so the callbacks can tell whether the question changed while the request
        // was pending.
        val currentQuestionSeq = this.questionSeq
        HttpRequest<HttpResult<CddtAnswerResultBo>>().loader {
            StudyApiRequest.cdAnswer(roomId, roomCdId, questionSeq, answerKey)
        }.onSuccess {
            Logger.d("回答成功")
            //缓存答案
            setUserAnswer(roomId, roomCdId, questionSeq, answerKey)
            StudyLiveRoomMessageManager.sendCdAnswerMessage(roomCdId, questionSeq, it.data.answerTotal) //上报回答结果
            //只有同一道题的时候才能设置，否则忽略
            if (currentQuestionSeq == this.questionSeq) {
                itemView.isAnswerSelected = true
            }
        }.onError({ code, msg ->
            Logger.d("回答错误：$code $msg")
            ToastUtils.show(context, msg.toString())
            // On failure the lock is released so the user can tap again, but only if the same
            // question is still shown.
            if (currentQuestionSeq == this.questionSeq) {
                isSelectedAnswer = false
            }
        }).request(null, false, R.string.progress_loading, false)
    }

    private fun showAnswerItems(items: List<ChooseItemBo>) {
        // Rebuilding clears all children and rows and releases the lock, so a new question can be
        // answered.
        removeAllViews()
        answerItemViews.clear()
        isSelectedAnswer = false
        //留白
        val empty = View(context)
        // The 20dp spacer is the first child, so child indexes run one ahead of answerItemViews.
        addView(empty, LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtils.dp2px(context, 20)))
        for (index in items.indices) {
            val answerItem = CddtAnswerItemView(context)
            answerItemViews.add(answerItem)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            if (index > 0) {
                layoutParams.topMargin = DimensionUtils.dp2px(context, 13)
            }
            layoutParams.topMargin = DimensionUtils.dp2px(context, 13)
            addView(answerItem, layoutParams)
            answerItem.showAnswerItem(items[index])
            answerItem.setOnClickListener {
                //锁定的情况下不能回答
                if (isSelectedAnswer) return@setOnClickListener
                //已经发布不能回答
                val info = cddtInfoBo ?: return@setOnClickListener
                val isPublish = info.questionInfo?.answerIsPublish ?: 0
                Logger.d("isPublish: $isPublish")
                // An answerIsPublish of 1 blocks answering; a missing value is treated as 0.
                if (isPublish == 1) return@setOnClickListener
                isSelectedAnswer = true
                answerItem.chooseItemBo?.let { chooseItem ->
                    cdAnswer(chooseItem, answerItem)
                }
            }
        }
    }

    /**
     * Throws if questionInfo is null.
     */
    fun showAnswerItems(cddtInfoBo: CddtInfoBo) {
        this.cddtInfoBo = cddtInfoBo
        val questionInfo = cddtInfoBo.questionInfo!!
        questionSeq = questionInfo.questionSeq
        showAnswerItems(cddtInfoBo.questionInfo!!.question.options)
    }

    companion object {
        /**
         * Shared by every instance for the life of the process; nothing here removes entries.
         */
        val answerCache: MutableMap<String, String> = mutableMapOf()
    }
}
