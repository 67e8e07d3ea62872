/*
 * Shows a voice-answer panel while the shared real-time question state holds a question of type
 * 200, and hides and resets it otherwise. The observer is registered on attach. On detach, the
 * shared state is reset to its empty value and the observer is removed. The observer remembers the
 * current question in rtQuestionBo and compares question ids to choose between resetting and
 * reloading the child answer layout and only showing the panel. showVoiceRtQuestion then points
 * the child at the room and lesson and either loads the question or shows an answer already
 * recorded. Child views are found through a per-id cache.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.data.bo.room.AnswerReviewBo;
import com.cyvaza.xuecheng.data.bo.room.RtQuestioinState;
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo;
import com.cyvaza.xuecheng.data.bo.study.TencentSeoConfigBo;
import com.cyvaza.xuecheng.ui.widget.voiceanswer.RecordVoiceAnswerLayout;

import java.util.HashMap;

import com.cyvaza.xuecheng.utils.Logger;
import unnamed.ViewExtKt;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import unnamed.ViewIds;
import unnamed.StudyLiveRoomManager;

public final class RecordVoiceAnswerContainerLayout extends FrameLayout {
    public long lessonId;
    public RtQuestionBo rtQuestionBo;
    public HashMap viewCache;
    public final Observer<RtQuestioinState> rtQuestionStateObserver = new Observer<RtQuestioinState>() {
        @Override
        public void onChanged(RtQuestioinState state) {
            // Only a positive question id counts. A null state or an id of 0 or less falls through
            // to the hide path.
            if (state != null && state.getRtQuestionId() > 0L) {
                lessonId = state.getLessonId();
                RtQuestionBo rtQuestion = state.getRtQuestion();
                // The previous question is kept before it is overwritten so the ids can be
                // compared.
                RtQuestionBo bo = rtQuestionBo;
                // Type 200 is the voice question
                if (rtQuestion != null && rtQuestion.getQuestion().getType().getType() == 200) {
                    rtQuestionBo = rtQuestion;
                    if (bo == null) {
                        resetAnswerLayout();
                        showVoiceAnswerLayout();
                    } else {
                        showVoiceAnswerLayout();
                        // When the same question arrives again, the panel stays visible and the
                        // answer layout is neither reset nor reloaded, so it keeps its current
                        // content.
                        if (bo.getRtQuestionId() == rtQuestion.getRtQuestionId()) {
                            return;
                        }
                        resetAnswerLayout();
                    }
                    showVoiceRtQuestion(rtQuestion);
                    return;
                }
            }
            // A null state, a non-positive id, a missing question or a different type clears the
            // remembered question, so the next voice question is treated as new.
            rtQuestionBo = null;
            hideVoiceAnswerLayout();
        }
    };


    public RecordVoiceAnswerContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    public final void hideVoiceAnswerLayout() {
        ViewExtKt.hide(this);
        ((RecordVoiceAnswerLayout) _$_findCachedViewById(ViewIds.recordVoiceAnswerLayout)).reset();
    }

    public final void showVoiceRtQuestion(RtQuestionBo rtQuestion) {
        Logger.d("showVoiceRtQuestion" + StudyLiveRoomManager.INSTANCE.getTencentSeoConfigBo(), new Object[0]);
        Logger.d("语音题题目：" + rtQuestion.getQuestion().getContent(), new Object[0]);
        // The answer goes to this room (or, with none, to the lesson's playback).
        RecordVoiceAnswerLayout answerLayout = (RecordVoiceAnswerLayout) _$_findCachedViewById(ViewIds.recordVoiceAnswerLayout);
        // A null room id marks the answer as not live.
        Long roomId = StudyLiveRoomManager.INSTANCE.getRoomId2();
        answerLayout.setLive(roomId != null);
        answerLayout.setMRoomId(roomId);
        answerLayout.setMLessonId(lessonId);
        String answerImg = rtQuestion.getAnswerImg();
        // An empty answer image means nothing has been answered yet. The question is then shown
        // with the cached config, or the child fetches the config itself when none is cached.
        if (TextUtils.isEmpty(answerImg)) {
            TencentSeoConfigBo tencentSeoConfigBo = StudyLiveRoomManager.INSTANCE.getTencentSeoConfigBo();
            if (tencentSeoConfigBo != null) {
                ((RecordVoiceAnswerLayout) _$_findCachedViewById(ViewIds.recordVoiceAnswerLayout)).setVoiceQuestion(tencentSeoConfigBo, rtQuestion);
            } else {
                ((RecordVoiceAnswerLayout) _$_findCachedViewById(ViewIds.recordVoiceAnswerLayout)).getTencentSeoConfigBoAndShowQuestion(rtQuestion);
            }
        } else {
            // Already answered: show the recorded result with its review score
            int viewId = ViewIds.recordVoiceAnswerLayout;
            RecordVoiceAnswerLayout layout = (RecordVoiceAnswerLayout) this._$_findCachedViewById(viewId);
            AnswerReviewBo review = rtQuestion.getReview();

            // The review score is truncated to an int, and a missing review gives 0.
            layout.showRecordResult(answerImg, review != null ? (int) review.getReviewScore() : 0, 10);
        }

    }

    public final void resetAnswerLayout() {
        int viewId = ViewIds.recordVoiceAnswerLayout;
        ((RecordVoiceAnswerLayout) this._$_findCachedViewById(viewId)).reset();
    }

    public final void showVoiceAnswerLayout() {
        ViewExtKt.show(this);
    }

    /**
     * Each id is looked up with findViewById once and the result is stored. A stored null reads as
     * a miss, so that id is looked up again next time.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle, so only the removal in onDetachedFromWindow
        // stops the callbacks and drops the reference to this view.
        StudyLiveRoomStateManager.INSTANCE.getRtQuestionStateLiveData().observeForever(rtQuestionStateObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clear the shared question state before stopping observation
        StudyLiveRoomStateManager.INSTANCE.setRtQuestionState(RtQuestioinState.Companion.getEMPTY_RT_QUESTION_STATE());
        StudyLiveRoomStateManager.INSTANCE.getRtQuestionStateLiveData().removeObserver(rtQuestionStateObserver);

    }
}
