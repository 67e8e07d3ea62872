/*
 * Plugs the reward row binder into a SimpleAdapter of rewards, as a one-argument Kotlin function
 * object. TaskRewardDialog passes it to AdapterFactory.bindAdapter when it fills the reward list.
 */
package com.cyvaza.xuecheng.ui.dialog;

import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.data.bo.message.RewardBo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RewardListConfigurator extends Lambda<Unit> implements Function1<SimpleAdapter<RewardBo>, Unit> {
    public static final RewardListConfigurator INSTANCE = new RewardListConfigurator();

    public RewardListConfigurator() {
        super(1);
    }

    public final void configure(SimpleAdapter<RewardBo> simpleAdapter) {
        // Every row is filled by the same stateless binder singleton.
        simpleAdapter.setOnConvert(RewardItemBinder.INSTANCE);
    }

    @Override
    public Unit invoke(SimpleAdapter<RewardBo> simpleAdapter) {
        configure(simpleAdapter);
        return Unit.INSTANCE;
    }
}
