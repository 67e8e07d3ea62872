/*
 * Confirm screen for exchanging a physical item. It shares BaseConfirmExchangeGoodsViewModel with
 * the other confirm screens and tells it the kind through getExchangeType. initData asks the view
 * model for the data, the address observer fills the address text, and the button sends the
 * exchange. Errors surface as a toast with the error's message.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo;

/**
 * 确认兑换实物商品：展示默认收货地址，确认后兑换
 */
public final class ConfirmExchangeEntityGoodsActivity
        extends BaseVMActivity<BaseConfirmExchangeGoodsMvpView, BaseConfirmExchangeGoodsViewModel>
        implements BaseConfirmExchangeGoodsMvpView {
    public static final Companion companion = new Companion();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_confirm_exchange_entity_goods_layout;
    }

    @Override
    public void initView() {
        setTitle("确认兑换");
        // The exchange runs in the view model. A failure reaches the user through the commonError
        // toast below.
        findViewById(R.id.confirmBtn).setOnClickListener(v -> getViewModel().exchangeGoods());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getViewModel().getData();
    }

    @Override
    public void observeData() {
        super.observeData();
        getViewModel().getDefaultAddressComplete().observe(this, it -> {
            // A null default address shows the prompt to choose one. Otherwise the name and mobile
            // go on the first line and the address on the second.
            ShippingAddressBo address = it.getAddress();
            ((TextView) findViewById(R.id.addressTv)).setText(address == null ? "请选择收货地址"
                    : address.getName() + " " + address.getMobile() + "\n" + address.getAddress());
        });
        getViewModel().getCommonError().observe(this, e -> showToast(e.getMsg()));
    }

    @Override
    public int getExchangeType() {
        // 2 selects the entity kind, since 1 is the course kind.
        return 2;
    }

    @Override
    public Class<BaseConfirmExchangeGoodsViewModel> providerVMClass() {
        return BaseConfirmExchangeGoodsViewModel.class;
    }

    public static final class Companion {
        public final void start(Context context) {
            context.startActivity(new Intent(context, ConfirmExchangeEntityGoodsActivity.class));
        }
    }
}
