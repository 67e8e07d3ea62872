/*
 * Shows the outcome of a PK round as an overlay with an animation and a message, driven by the
 * room's PK result live data. The observer is registered on attach and removed on detach. Each
 * non-empty result calls showResult, which picks the win or lose assets and text. It then
 * schedules a ResultDismissTask, which writes a status-0 result back to the same live data, and
 * that status-0 result hides the layout again.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.room.PkResultState;
import com.cyvaza.xuecheng.ui.widget.AutoLoopPlaySVGAView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import unnamed.ViewUtils;

public final class PkResultLayout extends FrameLayout {

    /**
     * Both views are looked up in the constructor right after inflation, so the inflated layout
     * must contain these ids with these types or the casts fail.
     */
    public TextView resultIconText;
    public AutoLoopPlaySVGAView resultAnimView;

    /**
     * Forwards every PK result change to showResult, including the status-0 reset that hides the
     * view.
     */
    public final Observer<PkResultState> pkResultStateObserver = new Observer<PkResultState>() {
        @Override
        public void onChanged(PkResultState resultState) {
            showResult(resultState);
        }
    };

    public PkResultLayout(Context context) {
        this(context, null);
    }

    public PkResultLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.pk_result_layout, this);
        View findViewById = findViewById(R.id.resultIconText);
        this.resultIconText = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.resultAnimView);
        this.resultAnimView = (AutoLoopPlaySVGAView) findViewById2;
    }

    // Kotlin default-argument constructor: bit 2 of the mask means the attribute set was omitted.
    public PkResultLayout(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    /**
     * A null result or status 0 hides the overlay. Status 2 is a win, and any other non-zero
     * status is a loss. A win message always names the winner and then branches on
     * getHasFlowerReward. A loss with an empty name uses the shorter text without the winner line.
     */
    public final void showResult(PkResultState cddtResult) {
        if(cddtResult != null && cddtResult.getStatus() != 0){
            ViewUtils.show(this);
            String nickName = cddtResult.getText();
            // Status 1, or any non-zero status other than 2, takes the losing branch below.
            boolean isWin = cddtResult.getStatus() == 2;
            int flowerNum = cddtResult.getFlowers();
            if(isWin){
                resultAnimView.playAssert("dtwz_win.svga", "dtwz_win.mp3");
                String baseText =  "恭喜"+ nickName +"\n" +
                        "的同学获得了本次答题王者奖杯！\n" +
                        "获奖班级中有你的班级，\n";
                if(cddtResult.getHasFlowerReward()){
                    resultIconText.setText(baseText + "奖励" + flowerNum +"朵小红花，请再接再厉哦～");
                } else {
                    resultIconText.setText(baseText + "由于本次你未参与答题，无法获得小红花，请多多参与");
                }
            }else {
                resultAnimView.playAssert("dtwz_loster.svga", "dtwz_loster.mp3");
                if(TextUtils.isEmpty(nickName)){
                    resultIconText.setText("很遗憾你的班级未获胜，别灰心，请再接再厉哦～");
                }else {
                    resultIconText.setText( "恭喜"+ nickName +"\n" +
                            "的同学获得了本次答题王者奖杯！\n" +
                            "很遗憾你的班级未获胜，别灰心，请再接再厉哦～");
                }
            }
            // Reset the result state after five seconds.
            postDelayed(new ResultDismissTask(isWin, flowerNum), 5000);
        }else{
            resultAnimView.stopPlayAnim();
            ViewUtils.hide(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle, so the matching removal in
        // onDetachedFromWindow is what keeps a detached view from being updated or retained.
        StudyLiveRoomStateManager.INSTANCE.getPkResultLiveData().observeForever(pkResultStateObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StudyLiveRoomStateManager.INSTANCE.getPkResultLiveData().removeObserver(pkResultStateObserver);
    }
}
