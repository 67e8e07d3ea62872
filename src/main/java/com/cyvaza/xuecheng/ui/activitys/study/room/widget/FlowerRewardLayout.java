package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.room.CddtResultState;
import com.cyvaza.xuecheng.data.bo.room.RewardFlower;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import unnamed.NotificationHelper;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import unnamed.ViewUtils;

/**
 * 小红花奖励布局
 */
@Metadata(d1 = "\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0*\u0002\n\u0011\u0018\u00002\u00020\u0001B\u001b\b\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0015\u001a\u00020\u0016H\u0014J\b\u0010\u0017\u001a\u00020\u0016H\u0014J,\u0010\u0018\u001a\u00020\u00162\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001c2\b\b\u0002\u0010\u001d\u001a\u00020\u001c2\b\b\u0002\u0010\u001e\u001a\u00020\u001fH\u0002R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000bR\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u00020\u0011X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0012R\u000e\u0010\u0013\u001a\u00020\u0014X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006 ", d2={"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/FlowerRewardLayout;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attributeSet", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "flowerNumView", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/FlowerNumAnimView;", "hideTask", "com/cyvaza/xuecheng/ui/activitys/study/room/widget/FlowerRewardLayout$hideTask$1", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/FlowerRewardLayout$hideTask$1;", "mHandler", "Landroid/os/Handler;", "rewardFlower", "Lcom/cyvaza/xuecheng/data/bo/room/RewardFlower;", "rewardFlowerObserver", "com/cyvaza/xuecheng/ui/activitys/study/room/widget/FlowerRewardLayout$rewardFlowerObserver$1", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/FlowerRewardLayout$rewardFlowerObserver$1;", "rewardFlowerView", "Landroid/widget/TextView;", "onAttachedToWindow", "", "onDetachedFromWindow", "showRewardCount", "count", "", "isRtQuestion", "", "isFullRtQuestion", "fullRtQuestionTip", "", "app_release"}, mv = {1, 1, 15})
public final class FlowerRewardLayout extends FrameLayout {
    public RewardFlower rewardFlower;
    public final Observer<RewardFlower> rewardFlowerObserver;


    public FlowerRewardLayout(@NotNull()
    Context context) {
        this(context, null, 2, null);
    }

    public FlowerRewardLayout(@NotNull()
    Context context, @Nullable()
    AttributeSet attributeSet) {
        super(context, attributeSet);
        final Handler mHandler = new Handler();
        Runnable hideTask = new Runnable() {
            @Override
            public void run() {
                RewardFlower flower = FlowerRewardLayout.this.rewardFlower;
                if (flower != null) {
                    CddtResultState cddtResult = flower.getCddtResult();
                    if (cddtResult != null) {
                        StudyLiveRoomStateManager.INSTANCE.handleCddtResult(cddtResult);
                    }
                }
                StudyLiveRoomStateManager.INSTANCE.updateRoomState();
            }
        };
        rewardFlowerObserver = new Observer<RewardFlower>() {
            @Override
            public void onChanged(RewardFlower flower) {
                FlowerRewardLayout.this.rewardFlower = flower;
                Integer flowerCount;
                if (flower != null) {
                    flowerCount = flower.getFlower();
                } else {
                    flowerCount = null;
                }
                boolean isFullRtQuestion = false;
                boolean isRtQuestion = flower != null ? flower.isRtQuestion() : false;
                if (flower != null) {
                    isFullRtQuestion = flower.isFullRtQuestion();
                }
                String fullRtQuestionTip;
                if (flower == null || (fullRtQuestionTip = flower.getFullRtQuestionTip()) == null) {
                    fullRtQuestionTip = "";
                }
                if (flowerCount != null && flowerCount.intValue() > 0) {
                    ViewUtils.gone(FlowerRewardLayout.this);
                    showRewardCount(flowerCount.intValue(), isRtQuestion, isFullRtQuestion, fullRtQuestionTip);
                } else {
                    ViewUtils.gone(FlowerRewardLayout.this);
                }
                mHandler.removeCallbacks(hideTask);
                mHandler.post(hideTask);
            }
        };
        View.inflate(context, R.layout.flower_reward_layout, this);
        TextView rewardFlowerView = (TextView) findViewById(R.id.rewardFlowerView);
        FlowerNumAnimView flowerNumView = (FlowerNumAnimView) findViewById(R.id.flowerNumView);
    }

    // 默认参数构造：mask 第 2 位置位时 attributeSet 取默认值 null
    public FlowerRewardLayout(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    /**
     * 通知展示奖励的小红花数量
     * @param count 小红花数量
     * @param isRtQuestion 是否是即时问答
     * @param isFullRtQuestion 为 true 且提示文案非空时，使用提示文案
     * @param fullRtQuestionTip 提示文案
     */
    public final void showRewardCount(int count, boolean isRtQuestion, boolean isFullRtQuestion, String fullRtQuestionTip) {
        String defaultTip = isRtQuestion ? "\u7ed9\u7b54\u5bf9\u7684\u4f60" : "\u7ed9\u8bfe\u5802\u8e0a\u8dc3\u4e92\u52a8\u7684\u4f60";
        String text = (isFullRtQuestion && !TextUtils.isEmpty(fullRtQuestionTip) ? fullRtQuestionTip : defaultTip) + "\uff0c\n\u5956\u52b1" + count
                + "\u6735\u5c0f\u7ea2\u82b1\uff0c\u8bf7\u518d\u63a5\u518d\u5389\u54e6\uff5e";
        NotificationHelper.INSTANCE.showRewardNotice(count, text);
    }

    @Override()
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StudyLiveRoomStateManager.INSTANCE.getRewardFlowerLiveData().observeForever(rewardFlowerObserver);
    }

    @Override()
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StudyLiveRoomStateManager.INSTANCE.getRewardFlowerLiveData().removeObserver(rewardFlowerObserver);
    }
}
