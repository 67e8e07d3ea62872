/*
 * Fills one row of the task-reward dialog's reward list. The reward's text and count go into two
 * text views, and its icon is loaded into an image view. The work is done by a stateless singleton
 * that a list adapter calls once for each item.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.message.RewardBo;

import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RewardItemBinder extends Lambda<Unit> implements Function2<BaseViewHolder, RewardBo, Unit> {
    public static final RewardItemBinder INSTANCE = new RewardItemBinder();

    public RewardItemBinder() {
        // The arity of 2 matches the two arguments that invoke takes: the view holder and the
        // reward.
        super(2);
    }

    public final void bindReward(BaseViewHolder baseViewHolder, RewardBo rewardBo) {
        baseViewHolder.setText(R.id.rewardTitleTv, rewardBo.getText());
        baseViewHolder.setText(R.id.rewardNumberTv, String.valueOf(rewardBo.getCount()));
        ImageView rewardIconIv = (ImageView) baseViewHolder.getView(R.id.rewardIconIv);
        ImageViewKtExtKt.loadImageCommon(rewardIconIv, (Object) rewardBo.getIcon());
    }

    @Override
    public Unit invoke(BaseViewHolder baseViewHolder, RewardBo rewardBo) {
        bindReward(baseViewHolder, rewardBo);
        return Unit.INSTANCE;
    }
}
