package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.study.DefaultShippingAddressBo;
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import unnamed.ViewIds;
import unnamed.ViewUtils;

@Metadata(d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u001e2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\r\u001a\u00020\u000eH\u0002J\b\u0010\u000f\u001a\u00020\u0006H\u0014J\u0012\u0010\u0010\u001a\u00020\u000e2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014J\b\u0010\u0013\u001a\u00020\u000eH\u0014J\b\u0010\u0014\u001a\u00020\u000eH\u0014J\"\u0010\u0015\u001a\u00020\u000e2\u0006\u0010\u0016\u001a\u00020\u00062\u0006\u0010\u0017\u001a\u00020\u00062\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0014J\u0010\u0010\u001a\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u000eH\u0002J\b\u0010\u001d\u001a\u00020\u000eH\u0002R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\tR\u0012\u0010\n\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\tR\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/pay/BuyCourseAfterChoiceAddressActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/study/pay/BuyCourseAfterChoiceAddressMvpView;", "Lcom/cyvaza/xuecheng/ui/activitys/study/pay/BuyCourseAfterChoiceAddressViewModel;", "()V", "mAddressStatus", "", "mOrderId", "", "Ljava/lang/Long;", "mProductId", "mShippingAddressBo", "Lcom/cyvaza/xuecheng/data/bo/study/ShippingAddressBo;", "againLoadData", "", "getContentLayoutId", "initData", "savedInstanceState", "Landroid/os/Bundle;", "initView", "observeData", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "providerVMClass", "Ljava/lang/Class;", "showDefaultAddress", "startChioceAddress", "Companion", "app_release"}, mv = {1, 1, 15})
public final class BuyCourseAfterChoiceAddressActivity extends BaseVMActivity<BuyCourseAfterChoiceAddressMvpView, BuyCourseAfterChoiceAddressViewModel> {
    public static String productIdKey = "productId";
    public static String orderIdKey = "orderId";
    public int addressStatus;
    public Long orderId;
    public ShippingAddressBo shippingAddress;
    public HashMap viewCache59;

    static {
        new Companion(null);
    }

    public static final void access$againLoadData(BuyCourseAfterChoiceAddressActivity activity) {
        activity.againLoadData();
    }

    public static final void access$setAddressStatus$p(BuyCourseAfterChoiceAddressActivity activity, int addressStatus) {
        activity.addressStatus = addressStatus;
    }

    public static final void access$setShippingAddress$p(BuyCourseAfterChoiceAddressActivity activity, ShippingAddressBo shippingAddress) {
        activity.shippingAddress = shippingAddress;
    }

    public static final Long access$getOrderId$p(BuyCourseAfterChoiceAddressActivity activity) {
        return activity.orderId;
    }

    public static final ShippingAddressBo access$getShippingAddress$p(BuyCourseAfterChoiceAddressActivity activity) {
        return activity.shippingAddress;
    }

    public static final void access$showDefaultAddress(BuyCourseAfterChoiceAddressActivity activity) {
        activity.showDefaultAddress();
    }

    public static final void access$startChioceAddress(BuyCourseAfterChoiceAddressActivity activity) {
        activity.startChioceAddress();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache59 == null) {
            viewCache59 = new HashMap<>();
        }
        View view = (View) viewCache59.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache59.put(id, view);
        }
        return view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_buy_course_after_choice_address_layout;
    }

    @Override
    public void initView() {
        orderId = Long.valueOf(getIntent().getLongExtra(orderIdKey, 0));
        // The product id is read but not kept
        Long.valueOf(getIntent().getLongExtra(productIdKey, 0));
        View addressContentBg = (ImageView) findCachedView(ViewIds.addressContentBgLayout);
        addressContentBg.setOnClickListener(new ChoiceAddressClickListener(addressContentBg, 300L, this));
        View submitView = (TextView) findCachedView(ViewIds.submitTv);
        submitView.setOnClickListener(new SubmitOrderClickListener(submitView, 300L, this));
        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                errorView.setOnClickListener(new RetryLoadClickListener(errorView, 300L, this));
            }
        }
    }

    @Override
    public void observeData() {
        super.observeData();
        getViewModel().getDefaultAddressComplete().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                DefaultShippingAddressBo bo = (DefaultShippingAddressBo) o;
                shippingAddress = bo.getAddress();
                addressStatus = bo.getStatus();
                BuyCourseAfterChoiceAddressActivity.this.showDefaultAddress();
                BuyCourseAfterChoiceAddressActivity.this.showContentView();
            }
        });
        getViewModel().getDefaultAddressError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                showErrorView();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        againLoadData();
    }

    @Override
    public Class<BuyCourseAfterChoiceAddressViewModel> providerVMClass() {
        return BuyCourseAfterChoiceAddressViewModel.class;
    }

    public final void againLoadData() {
        showLoadingView();
        getViewModel().getAddressDefault();
    }

    public final void showDefaultAddress() {
        if (shippingAddress == null) {
            ViewUtils.show((TextView) findCachedView(ViewIds.addShippingAddressTv));
            ViewUtils.gone((Group) findCachedView(ViewIds.addressContentGroup));
            ((ImageView) findCachedView(ViewIds.choiceAddressIv)).setImageResource(R.drawable.pay_ic_location_n);
        } else {
            ViewUtils.gone((TextView) findCachedView(ViewIds.addShippingAddressTv));
            ViewUtils.show((Group) findCachedView(ViewIds.addressContentGroup));
            ((ImageView) findCachedView(ViewIds.choiceAddressIv)).setImageResource(R.drawable.pay_ic_location_s);
        }

        ((TextView) findCachedView(ViewIds.shippingNameTv)).setText(shippingAddress != null ? shippingAddress.getName() : null);
        ((TextView) findCachedView(ViewIds.shippingPhoneTv)).setText(shippingAddress != null ? shippingAddress.getMobile() : null);
        ((TextView) findCachedView(ViewIds.addressDefaultTv)).setText(shippingAddress != null ? shippingAddress.getAppendAddresText() : null);
    }

    public final void startChioceAddress() {
        if (addressStatus == 0) {
            EditShippingAddressActivity.Companion.startForResult(this);
        } else {
            ShippingAddressListActivity.Companion.start$default(ShippingAddressListActivity.Companion, this, false, null, null, 14, null);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == ShippingAddressListActivity.Companion.getRequestCode()) {
                Parcelable resultAddress;
                if (data != null) {
                    resultAddress = data.getParcelableExtra(ShippingAddressListActivity.Companion.getResultAddressKey());
                } else {
                    resultAddress = null;
                }

                shippingAddress = (ShippingAddressBo) resultAddress;
                showDefaultAddress();
                if (addressStatus == 0) {
                    addressStatus = 1;
                }
            }

        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
