/*
 * Confirms a badge exchange by showing six fixed usage rules and opening a day-choice dialog from
 * the confirm button, with a 300 ms guard against repeated taps. initView builds the button
 * listener and the rule list, and observeData reacts to the view model's exchange results. A
 * success calls into the dialog created by the latest accepted click, and an error shows the
 * error's message as a toast. Views are found through a lazily built id-to-view cache.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseMvpView;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.ui.dialog.ChoiceHeroTitleGoodsDayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdapterFactory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import unnamed.ViewIds;

public final class ConfirmExchangeHeroTitleGoodsActivity
        extends BaseVMActivity<BaseMvpView, ConfirmExchangeHeroTitleGoodsViewModel> {
    /**
     * Holds the start helper; created through the marker constructor so it exists as soon as the
     * class loads.
     */
    public static final ConfirmExchangeHeroTitleGoodsActivity.Companion companion = new ConfirmExchangeHeroTitleGoodsActivity.Companion(null);
    /**
     * Maps view ids to views for _$_findCachedViewById; stays null until the first lookup.
     */
    public HashMap viewCache35;
    /**
     * Replaced on every accepted confirm click, so the success observer always calls the most
     * recently created dialog.
     */
    public ChoiceHeroTitleGoodsDayDialog dayDialog;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_confirm_exchange_hero_title_goods_layout;
    }

    @Override
    public void initView() {
        ((TextView)this._$_findCachedViewById(ViewIds.confirmBtn)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            // Ignores clicks that follow the previous accepted click within 300 ms
            public final void onClick(final View it) {
                // The tag holds the time of the last accepted click.
                Object tag = it.getTag(R.id.view_quick_click_tag);
                if (tag == null) {
                    // A missing tag counts as time zero, so the first click always passes the
                    // interval check.
                    tag = 0L;
                }

                // Example: a click accepted at 1000 ms is followed by one at 1200 ms; 200 is below
                // 300, so it is ignored, while a click at 1300 ms passes. A tag that is not a Long
                // is rejected outright.
                if (tag instanceof Long && 300L <= System.currentTimeMillis() - ((Number)tag).longValue()) {
                    // The time is stored only for accepted clicks, so ignored taps do not push the
                    // window forward.
                    it.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
                    TextView clickedView = (TextView)it;
                    // A new dialog is built on each accepted click instead of reusing the earlier
                    // one.
                    dayDialog = new ChoiceHeroTitleGoodsDayDialog(ConfirmExchangeHeroTitleGoodsActivity.this);
                    dayDialog.show();
                } else {
                    // Rejected clicks have no visible effect; they only write a debug log naming
                    // the 300 ms interval.
                    StringBuilder messageBuilder = (new StringBuilder()).append("事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ");
                    long interval = 300L;
                    String message = messageBuilder.append(interval).append(" 毫秒").toString();
                    Log.d("View.onClick", message);
                }

            }
        }));
        // The rules are fixed in code and displayed in insertion order, one item per rule.
        List useRuleList = (List)(new ArrayList());
        useRuleList.add("1、发言徽章将展示在直播间讨论区、录播讨论区、班级群等，会展示在用户名旁;");
        useRuleList.add("2、兑换成功后立即佩戴该发言徽章;");
        useRuleList.add("3、可以在“荣誉称号”页面进行徽章的装卸;");
        useRuleList.add("4、拥有发言徽章时，兑换新挂件会将现有挂件替换;");
        useRuleList.add("5、有效期是自购买后开始计算，在有效期内再次购买同个发言徽章，有效期会叠加。如有效期为31天的商品，剩余10天时再次购买，有效期为41 (10+31)天;");
        useRuleList.add("6、发言徽章购买后，不支持退款。");
        RecyclerView useRuleRecyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.useRuleRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(useRuleRecyclerView, "useRuleRecyclerView");
        // The function receives the SimpleAdapter created for this list and registers how each
        // string item is drawn.
        AdapterFactory.bindSimpleAdapter(useRuleRecyclerView, R.layout.adapter_item_hero_title_use_rule_layout, useRuleList, new Function1() {
            @Override
            public Object invoke(Object receiver) {
                SimpleAdapter<String> simpleAdapter = (SimpleAdapter<String>) receiver;
                Intrinsics.checkParameterIsNotNull(simpleAdapter, "$receiver");
                // Each rule line is shown in the item's text view
                simpleAdapter.onConvert(new Function2() {
                    @Override
                    public Object invoke(Object helperArg, Object itemArg) {
                        BaseViewHolder helper = (BaseViewHolder) helperArg;
                        String item = (String) itemArg;
                        Intrinsics.checkParameterIsNotNull(helper, "helper");
                        Intrinsics.checkParameterIsNotNull(item, "item");
                        helper.setText(R.id.useRuleTextTv, item);
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void observeData() {
        // The base class observers are set up before this screen's own.
        super.observeData();
        // 兑换成功后询问是否佩戴；小红花不够等失败时提示原因
        getViewModel().getExchangeSuccess().observe(this, days -> dayDialog.showCommonConfirmDialog());
        getViewModel().getExchangeError().observe(this, e -> showToast(e.getMsg()));
    }

    @Override
    public void initData(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Created lazily so that the cost is paid only when a view is first requested.
        if (this.viewCache35 == null) {
            this.viewCache35 = new HashMap();
        }

        View view = (View)this.viewCache35.get(id);
        // A null from findViewById is also stored, but get returns null for it again, so the
        // lookup is repeated on later calls.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache35.put(id, view);
        }

        return view;
    }

    @Override
    public Class<ConfirmExchangeHeroTitleGoodsViewModel> providerVMClass() {
        return ConfirmExchangeHeroTitleGoodsViewModel.class;
    }

    public static final class Companion {
        /**
         * Launches the screen with a plain Intent that carries no extras.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, ConfirmExchangeHeroTitleGoodsActivity.class);
            context.startActivity(intent);
        }

        public Companion() {
        }

        /**
         * Only delegates to the no-argument constructor; used for the static field.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
