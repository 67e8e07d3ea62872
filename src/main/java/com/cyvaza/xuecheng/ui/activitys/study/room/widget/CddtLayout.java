/*
 * Renders a live-room quiz panel whose content depends on a status value and on question info: a
 * countdown before the first question, a question with its options and either a timer or the
 * published answer, or a ranking list. State arrives through two LiveData streams from
 * StudyLiveRoomStateManager, observed only while the view is attached to a window. The state
 * observer filters out empty state and passes the rest to doUpdateToNewCddtInfo. That method
 * compares the new info with the last rendered info kept in cddtInfoBo and calls showCddtInfo only
 * when something visible has changed. Result updates go straight to the result child layout.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.room.CddtInfoBo;
import com.cyvaza.xuecheng.data.bo.room.CddtQuestionBo;
import com.cyvaza.xuecheng.data.bo.room.CddtResultState;
import com.cyvaza.xuecheng.data.bo.room.CddtState;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.cyvaza.xuecheng.utils.Logger;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import unnamed.ViewUtils;

/**
 * 冲顶大会
 */
public final class CddtLayout extends FrameLayout {

    /**
     * Zero-pads question numbers to at least two digits, so sequence 3 renders as "03." and 12 as
     * "12.".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("00");
    /**
     * Used only to format the answer timing lines that are logged.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public TextView questionTitleText;
    public View cddtInfoLayout;
    public CddtAnswerLayout answerItemsLayout;
    public CddtTitleIconStateView titleStateView;
    public CddtRankLayout cddtRankLayout;
    public ImageView rankTitleIcon;
    public TextView cddtTitleText;
    public CddtWaitStartLayout cddtWaitStartLayout;
    public CddtResultLayout cddtResultLayout;
    public TextView cddtFailTipView;
    public TextView cddtFailTipToastView;
    public TextView cddtAnswerCount;
    @Nullable
    public CddtInfoBo cddtInfoBo;
    public final CddtStateObserver cddtStateObserver = new CddtStateObserver();
    public final CddtResultStateObserver cddtResultStateObserver = new CddtResultStateObserver();

    /**
     * Inflates the layout into this frame and resolves every child view here. All other methods
     * dereference these fields without null checks, so they rely on the layout containing each id.
     */
    public CddtLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.cddt_layout, this);
        cddtInfoLayout = findViewById(R.id.cddtInfoLayout);
        findViewById(R.id.questionInfoLayout);
        questionTitleText = findViewById(R.id.questionTitleText);
        answerItemsLayout = findViewById(R.id.answerItemsLayout);
        titleStateView = findViewById(R.id.titleStateView);
        rankTitleIcon = findViewById(R.id.rankTitleIcon);
        cddtRankLayout = findViewById(R.id.cddtRankLayout);
        cddtTitleText = findViewById(R.id.cddtTitleText);
        cddtAnswerCount = findViewById(R.id.cddtAnswerCount);
        cddtWaitStartLayout = findViewById(R.id.cddtWaitStartLayout);
        cddtResultLayout = findViewById(R.id.cddtResultLayout);
        cddtFailTipView = findViewById(R.id.cddtFailTipView);
        cddtFailTipToastView = findViewById(R.id.cddtFailTipToastView);
    }

    public final void hideRankLayout() {
        ViewUtils.hide(rankTitleIcon);
        ViewUtils.hide(cddtRankLayout);
    }

    public final void showCddtInfo(@NonNull final CddtInfoBo newCddtInfoBo) {
        // Stores a new CddtInfoBo built from the incoming getters as the rendered state for later
        // diffs. The rest of the method reads the incoming object through the local below.
        cddtInfoBo = new CddtInfoBo(newCddtInfoBo.getRoomCdId(),
                newCddtInfoBo.getBeginTime(),
                newCddtInfoBo.getStatus(),
                newCddtInfoBo.getQuestionInfo(),
                newCddtInfoBo.getQuestionCount(),
                newCddtInfoBo.getUserAnswer());
        CddtInfoBo cddtInfoBo = newCddtInfoBo;
        final int status = cddtInfoBo.getStatus();
        Logger.log("status: " + status);
        // Status 1 is the answering phase and status 2 is the ranking phase. Any other status
        // leaves the current views as they are, but the stored info is still replaced.
        switch (status) {
            case 1: {
                Logger.log("显示答题中");
                final CddtQuestionBo questionInfo = cddtInfoBo.getQuestionInfo();
                // Without question info the quiz has not started yet. Only the waiting layout is
                // shown, and it counts down to the begin time.
                if (questionInfo == null) {
                    // 倒计时中
                    Logger.log("显示等待开始答题");
                    ViewUtils.hide(cddtInfoLayout);
                    ViewUtils.hide(titleStateView);
                    ViewUtils.hide(rankTitleIcon);
                    ViewUtils.hide(cddtTitleText);
                    ViewUtils.hide(cddtAnswerCount);
                    ViewUtils.show(cddtWaitStartLayout);
                    ViewUtils.hide(cddtFailTipView);
                    cddtWaitStartLayout.startCountDown(newCddtInfoBo.getBeginTime());
                } else {
                    // 答题中
                    ViewUtils.hide(cddtWaitStartLayout);
                    ViewUtils.show(cddtTitleText);
                    ViewUtils.show(cddtAnswerCount);
                    ViewUtils.show(cddtInfoLayout);
                    ViewUtils.show(titleStateView);
                    ViewUtils.show(questionTitleText);
                    ViewUtils.show(answerItemsLayout);
                    hideRankLayout();
                    int questionSeq = questionInfo.getQuestionSeq();
                    // Builds the title as the padded sequence, a dot, then the question text; for
                    // example, sequence 5 with title "Q" gives "05.Q".
                    String titleStr = decimalFormat.format(questionSeq) + "." + questionInfo.getQuestion().getTitle();
                    questionTitleText.setText(titleStr);
                    // A value of 1 means the answer is published, which switches the options to
                    // answer display and the title icon to a right, wrong or waiting mark. Any
                    // other value shows the selectable options with a countdown.
                    if (questionInfo.getAnswerIsPublish() == 1) { // 是否发布答案
                        Logger.log("已发布答案");
                        answerItemsLayout.showAnswer(newCddtInfoBo);

                        boolean answered = newCddtInfoBo.isUserAnswered();
                        boolean rightAnswer = newCddtInfoBo.isUserAnswerRight();
                        // A user who did not answer gets the waiting mark rather than the wrong
                        // mark, even after publication.
                        if (answered) {
                            if (rightAnswer) {
                                titleStateView.showRightView();
                            } else {
                                titleStateView.showWrongView();
                            }
                        } else {
                            titleStateView.showWaitView();
                        }

                        // When the info flags that the user has been eliminated, a message is
                        // shown whose wording depends on whether they answered. It is hidden again
                        // after 3000 ms.
                        final boolean tipUserFail = newCddtInfoBo.isTipUserFail();
                        if (tipUserFail) {
                            if (newCddtInfoBo.isUserAnswered()) {
                                cddtFailTipToastView.setText("很遗憾，你这题答错了，冲顶失败");
                            } else {
                                cddtFailTipToastView.setText("很遗憾，你这题未作答，冲顶失败");
                            }
                            ViewUtils.show(cddtFailTipToastView);
                            cddtFailTipToastView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hide(cddtFailTipToastView);
                                }
                            }, 3000L);
                            return;
                        } else {
                            ViewUtils.hide(cddtFailTipToastView);
                        }
                    } else {
                        Logger.log("未发布答案");
                        answerItemsLayout.showAnswerItems(newCddtInfoBo);
                        // The end time is in seconds, which is why it is compared with the current
                        // millis divided by 1000. For example, an end of 1000 at now 990 leaves 10
                        // s, which is 10000 ms for the progress view.
                        long answerTime = questionInfo.getEndAnswerTime();
                        long current = System.currentTimeMillis() / 1000L;
                        long startAnswerTime = answerTime - current;
                        // A negative remainder is raised to 1 s, so an end of 1000 at now 1005
                        // still yields a 1000 ms progress run. A remainder of exactly 0 is left as
                        // 0.
                        if (startAnswerTime < 0) {
                            startAnswerTime = 1;
                        }
                        long realDuration = startAnswerTime * 1000L;
                        Logger.log("回答当前时间：" + dateFormat.format(new Date()));
                        Logger.log("回答结束时间：" + dateFormat.format(answerTime * 1000L));
                        Logger.log("回答时间：" + realDuration);
                        titleStateView.showProgressView(realDuration);
                        // Users who may no longer answer see the persistent fail tip. The break
                        // skips the hide below, so the tip stays visible.
                        if (!newCddtInfoBo.isUserCanAnswer()) {
                            ViewUtils.show(cddtFailTipView);
                            break;
                        }
                        ViewUtils.hide(cddtFailTipView);
                    }
                }
                break;
            }
            case 2: {
                Logger.log("显示排行榜");
                ViewUtils.show(cddtInfoLayout);
                ViewUtils.hide(titleStateView);
                ViewUtils.hide(questionTitleText);
                ViewUtils.hide(answerItemsLayout);
                ViewUtils.show(cddtTitleText);
                ViewUtils.hide(cddtAnswerCount);
                ViewUtils.hide(cddtFailTipView);
                // The ranking phase hides the question parts and loads the list for this room's
                // id.
                showRankLayout();
                cddtRankLayout.showRankList(newCddtInfoBo.getRoomCdId());
                break;
            }
            default:
                break;
        }
    }

    public final void showRankLayout() {
        ViewUtils.show(rankTitleIcon);
        ViewUtils.show(cddtRankLayout);
    }

    /**
     * A null argument ends the quiz: the stored state is cleared and the panel hidden. A first
     * non-null info is always fully rendered.
     */
    public final void doUpdateToNewCddtInfo(CddtInfoBo newCddtInfoBo) {
        if (newCddtInfoBo == null) {
            Logger.log("冲顶答题结束");
            cddtInfoBo = null;
            ViewUtils.hide(CddtLayout.this);
        } else {
            ViewUtils.show(CddtLayout.this);
            final CddtInfoBo oldCddtInfoBo = cddtInfoBo;
            if (oldCddtInfoBo == null) {
                Logger.log("冲顶答题开始");
                showCddtInfo(newCddtInfoBo);
            } else {
                final CddtQuestionBo questionInfo = newCddtInfoBo.getQuestionInfo();
                if (questionInfo != null) {
                    // The answer count is refreshed on every update that carries question info,
                    // even when no full redraw follows. For example, it shows "12/30" for 12
                    // answers out of 30 possible.
                    CddtLayout.this.cddtAnswerCount.setText(questionInfo.getAnswerCount() + "/" + questionInfo.getCanAnswerCount());
                }
                final int newStatus = newCddtInfoBo.getStatus();
                final int oldStatus = oldCddtInfoBo.getStatus();
                Logger.log("新状态：" + newStatus + " 老状态: " + oldStatus);
                // A status change always triggers a full redraw through showCddtInfo.
                if (oldStatus != newStatus) {
                    Logger.log("新老状态不一致，更新到新状态");
                    showCddtInfo(newCddtInfoBo);
                } else {
                    // 这里是新老题目解析是否一致
                    int oldAnswerIsPublish = 0;
                    final CddtQuestionBo oldQuestionInfo = oldCddtInfoBo.getQuestionInfo();
                    if (oldQuestionInfo != null) {
                        oldAnswerIsPublish = oldQuestionInfo.getAnswerIsPublish();
                    }
                    int newAnswerIsPublish = 0;
                    final CddtQuestionBo newQuestionInfo = newCddtInfoBo.getQuestionInfo();
                    if (newQuestionInfo != null) {
                        newAnswerIsPublish = newQuestionInfo.getAnswerIsPublish();
                    }
                    int oldSeq = 0;
                    if (oldQuestionInfo != null) {
                        oldSeq = oldQuestionInfo.getQuestionSeq();
                    }
                    int newSeq = 0;
                    if (newQuestionInfo != null) {
                        newSeq = newQuestionInfo.getQuestionSeq();
                    }
                    Logger.log("oldSeq: " + oldSeq + ", newSeq: " + newSeq);

                    Logger.log("oldAnswerIsPublish=" + oldAnswerIsPublish + ", newAnswerIsPublish=" + newAnswerIsPublish);
                    // Unchanged sequence and publish flag skip the redraw, so repeated identical
                    // updates do not restart the countdown or the progress timer. For example, old
                    // sequence 2 with flag 0 and new sequence 2 with flag 1 redraws to show the
                    // answer.
                    if (oldAnswerIsPublish == newAnswerIsPublish && oldSeq == newSeq) {
                        Logger.log("题目信息没变");
                    } else {
                        Logger.log("题目解析变更");
                        showCddtInfo(newCddtInfoBo);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever keeps delivering until removeObserver is called, so these registrations
        // must stay paired with the removals in onDetachedFromWindow. Without that pairing,
        // callbacks would keep reaching a detached view.
        StudyLiveRoomStateManager.INSTANCE.getCddtStateLiveData().observeForever(cddtStateObserver);
        StudyLiveRoomStateManager.INSTANCE.getCddtResultLiveData().observeForever(cddtResultStateObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StudyLiveRoomStateManager.INSTANCE.getCddtStateLiveData().removeObserver(cddtStateObserver);
        StudyLiveRoomStateManager.INSTANCE.getCddtResultLiveData().removeObserver(cddtResultStateObserver);
    }

    private final class CddtStateObserver implements Observer<CddtState> {
        @Override
        public void onChanged(CddtState cddtState) {
            Logger.log("冲顶答题：onChanged");
            // Null state, a room id of zero or less, or missing info all count as no quiz. Hiding
            // the panel and clearing the stored info here makes the next valid state take the full
            // first-render path.
            if (cddtState == null || cddtState.getRoomCdId() <= 0 || cddtState.getCddtInfoBo() == null) {
                Logger.log("无冲顶信息");
                ViewUtils.hide(CddtLayout.this);
                cddtInfoBo = null;
            } else {
                ViewUtils.show(CddtLayout.this);
                // The panel is shown before the update is delegated. doUpdateToNewCddtInfo decides
                // whether a redraw is needed.
                doUpdateToNewCddtInfo(cddtState.getCddtInfoBo());
            }
        }
    }

    private final class CddtResultStateObserver implements Observer<CddtResultState> {

        @Override
        public void onChanged(CddtResultState cddtResultState) {
            // Every result state, including null, is forwarded to the result layout unchanged when
            // that view was found.
            if (cddtResultLayout != null) {
                cddtResultLayout.showResult(cddtResultState);
            }
        }

    }
}
