package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.home.CouponAvailableCountDataBo;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoDataBo;
import com.cyvaza.xuecheng.data.bo.home.CreateOrderSuccessBo;
import com.cyvaza.xuecheng.data.bo.home.PaySuccessBo;
import com.cyvaza.xuecheng.data.bo.study.CouponBo;
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo;
import com.cyvaza.xuecheng.ui.activitys.mine.MyOrderActivity;
import com.cyvaza.xuecheng.ui.widget.CouponInfoNumberLayout;
import com.cyvaza.xuecheng.ui.widget.CourseDetailsLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FormatUtils;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListUtils;
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil;
import kotlin.Metadata;

import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.UnlockOtherCourseSuccessEvent;
import unnamed.ViewIds;
import unnamed.ViewUtils;

/**
 * 确认购课单
 *
 */
@Metadata(d1 = {"\0d\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010!\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\f\u0018\0 ;2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0001;B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0015\u001a\u00020\u0016H\u0002J\b\u0010\u0017\u001a\u00020\u0016H\u0002J\b\u0010\u0018\u001a\u00020\u0019H\u0014J\u000f\u0010\u001a\u001a\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0002\u0010\u001bJ\u000f\u0010\u001c\u001a\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0002\u0010\u001bJ\u0010\u0010\u001d\u001a\n\u0012\u0004\u0012\u00020\n\u0018\u00010\u0014H\u0016J\u000f\u0010\u001e\u001a\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0002\u0010\u001bJ\u0017\u0010\u001f\u001a\u00020\u00162\b\u0010 \u001a\u0004\u0018\u00010\nH\u0002\u00a2\u0006\u0002\u0010!J\b\u0010\"\u001a\u00020\u0016H\u0002J\u0012\u0010#\u001a\u00020\u00162\b\u0010$\u001a\u0004\u0018\u00010%H\u0014J\b\u0010&\u001a\u00020\u0016H\u0014J\b\u0010\b\u001a\u00020\u0006H\u0016J\b\u0010'\u001a\u00020\u0016H\u0014J\"\u0010(\u001a\u00020\u00162\u0006\u0010)\u001a\u00020\u00192\u0006\u0010*\u001a\u00020\u00192\b\u0010+\u001a\u0004\u0018\u00010,H\u0014J\b\u0010-\u001a\u00020\u0016H\u0002J\b\u0010.\u001a\u00020\u0016H\u0002J\u0010\u0010/\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u000100H\u0016J\u0010\u00101\u001a\u00020\u00162\u0006\u00102\u001a\u00020\nH\u0002J\b\u00103\u001a\u00020\u0016H\u0002J\u0010\u00104\u001a\u00020\u00162\u0006\u00105\u001a\u00020\nH\u0002J\b\u00106\u001a\u00020\u0016H\u0002J\u0010\u00107\u001a\u00020\u00162\u0006\u0010+\u001a\u00020\u000eH\u0002J\b\u00108\u001a\u00020\u0016H\u0002J\b\u00109\u001a\u00020\u0016H\u0002J\b\u0010:\u001a\u00020\u0016H\u0002R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\u0011\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u0012R\u0016\u0010\u0013\u001a\n\u0012\u0004\u0012\u00020\n\u0018\u00010\u0014X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006<"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/pay/ConfirmBuyCourseOrderActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/study/pay/ConfirmBuyCourseOrderMvpView;", "Lcom/cyvaza/xuecheng/ui/activitys/study/pay/ConfirmBuyCourseOrderViewModel;", "()V", "isHasMaterial", "", "isSku", "isUnlockOtherCourse", "mCouponAvailableCount", "", "mCouponBo", "Lcom/cyvaza/xuecheng/data/bo/study/CouponBo;", "mCourseInfoBo", "Lcom/cyvaza/xuecheng/data/bo/home/CourseInfoBo;", "mCourseOrderBo", "Lcom/cyvaza/xuecheng/data/bo/study/CourseOrderBo;", "mProductId", "Ljava/lang/Long;", "mSkuIds", "", "againLoadData", "", "createCourseOrder", "getContentLayoutId", "", "getPayAmount", "()Ljava/lang/Long;", "getProductId", "getSkuIds", "getUserCouponId", "gotoMyCourseActivity", "orderId", "(Ljava/lang/Long;)V", "gotoMyOrderActivity", "initData", "savedInstanceState", "Landroid/os/Bundle;", "initView", "observeData", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "postCreateOrderSuccessEvent", "postUnlockOtherCourseSuccessEvent", "providerVMClass", "Ljava/lang/Class;", "setCouponAvailableCountData", "count", "setCouponData", "setCouponInfoNumberLayoutData", "number", "setCouponInfoNumberLayoutGone", "setData", "setFirstOrderData", "showCourseInfoData", "showPayMethodChoiceDialog", "Companion", "app_release"}, mv = {1, 1, 15})
public final class ConfirmBuyCourseOrderActivity extends BaseVMActivity<ConfirmBuyCourseOrderMvpView, ConfirmBuyCourseOrderViewModel> implements ConfirmBuyCourseOrderMvpView {
    public static final Companion Companion = new Companion(null);
    public static String productIdKey = "productId";
    public static String skuIdsKey = "skuIds";
    public static String unlockOtherCourseKey = "isUnlockOtherCourse";
    public HashMap _$_findViewCache;
    public long mCouponAvailableCount;
    public CouponBo mCouponBo;
    public CourseInfoBo mCourseInfoBo;
    public CourseOrderBo mCourseOrderBo;
    public Long mProductId;
    public List<Long> mSkuIds;
    public boolean isSku;
    public boolean isUnlockOtherCourse;

    public final void setCouponInfoNumberLayoutGone() {
        ((CouponInfoNumberLayout) _$_findCachedViewById(ViewIds.couponInfoNumberLayout)).clear();
        CouponInfoNumberLayout couponInfoNumberLayout = (CouponInfoNumberLayout) _$_findCachedViewById(ViewIds.couponInfoNumberLayout);
        Intrinsics.checkExpressionValueIsNotNull(couponInfoNumberLayout, "couponInfoNumberLayout");
        ViewUtils.gone(couponInfoNumberLayout);
    }

    public final void setCouponInfoNumberLayoutData(long j) {
        ((CouponInfoNumberLayout) _$_findCachedViewById(ViewIds.couponInfoNumberLayout)).setData(j);
        CouponInfoNumberLayout couponInfoNumberLayout = (CouponInfoNumberLayout) _$_findCachedViewById(ViewIds.couponInfoNumberLayout);
        Intrinsics.checkExpressionValueIsNotNull(couponInfoNumberLayout, "couponInfoNumberLayout");
        ViewUtils.visible(couponInfoNumberLayout);
    }

    public final void setCouponAvailableCount(long j) {
        this.mCouponAvailableCount = j;
        if (j > 0) {
            setCouponInfoNumberLayoutData(j);
            TextView textView = (TextView) _$_findCachedViewById(ViewIds.couponInfoTv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "couponInfoTv");
            ViewUtils.gone(textView);
            return;
        }
        TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.couponInfoTv);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "couponInfoTv");
        textView2.setText("暂无可用");
        setCouponInfoNumberLayoutGone();
        TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.couponInfoTv);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "couponInfoTv");
        ViewUtils.visible(textView3);
    }

    public final void setFirstOrderData() {
        if (this.mCourseInfoBo != null) {
            CourseInfoBo courseInfoBo = this.mCourseInfoBo;
            if (courseInfoBo != null) {
                if (courseInfoBo.isFirstOrder()) {
                    TextView textView = (TextView) _$_findCachedViewById(ViewIds.firstOrderTipsTv);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "firstOrderTipsTv");
                    ViewUtils.visible(textView);
                    return;
                }
                TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.firstOrderTipsTv);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "firstOrderTipsTv");
                ViewUtils.gone(textView2);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void gotoMyOrderActivity() {
        MyOrderActivity.companion.start(this);
        finish();
    }

    public final void postCreateOrderSuccessEvent() {
        LiveEventBus.get("buy_course_create_order_success").post(new CreateOrderSuccessBo(this.mProductId));
    }

    public final void postUnlockOtherCourseSuccessEvent() {
        if (this.mProductId != null && this.isUnlockOtherCourse) {
            Observable<Object> observable = LiveEventBus.get("unlock_other_course_success");
            Long l = this.mProductId;
            if (l != null) {
                observable.post(new UnlockOtherCourseSuccessEvent(l.longValue()));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public final void setCouponData() {
        String str = null;
        if (this.mCouponBo == null) {
            TextView textView = (TextView) _$_findCachedViewById(ViewIds.couponValueTv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "couponValueTv");
            ViewUtils.gone(textView);
            TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.couponTitleTv);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "couponTitleTv");
            ViewUtils.gone(textView2);
            long j = this.mCouponAvailableCount;
            if (j > 0) {
                setCouponInfoNumberLayoutData(j);
                TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.couponInfoTv);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "couponInfoTv");
                ViewUtils.gone(textView3);
            } else {
                TextView textView4 = (TextView) _$_findCachedViewById(ViewIds.couponInfoTv);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "couponInfoTv");
                textView4.setText("不使用优惠券");
                setCouponInfoNumberLayoutGone();
                TextView textView5 = (TextView) _$_findCachedViewById(ViewIds.couponInfoTv);
                Intrinsics.checkExpressionValueIsNotNull(textView5, "couponInfoTv");
                ViewUtils.visible(textView5);
            }
            TextView textView6 = (TextView) _$_findCachedViewById(ViewIds.couponValueTv);
            Intrinsics.checkExpressionValueIsNotNull(textView6, "couponValueTv");
            textView6.setText("\u00a50");
            CourseInfoBo courseInfoBo = this.mCourseInfoBo;
            String formatAmount = courseInfoBo != null ? FormatUtils.INSTANCE.formatAmount(Long.valueOf(courseInfoBo.getCurrentPrice())) : null;
            TextView textView7 = (TextView) _$_findCachedViewById(ViewIds.totalValueTv);
            Intrinsics.checkExpressionValueIsNotNull(textView7, "totalValueTv");
            textView7.setText("\u00a5" + formatAmount);
            TextView textView8 = (TextView) _$_findCachedViewById(ViewIds.needPayValueTv);
            Intrinsics.checkExpressionValueIsNotNull(textView8, "needPayValueTv");
            textView8.setText(String.valueOf(formatAmount));
            return;
        }
        TextView textView9 = (TextView) _$_findCachedViewById(ViewIds.couponValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView9, "couponValueTv");
        ViewUtils.visible(textView9);
        TextView textView10 = (TextView) _$_findCachedViewById(ViewIds.couponTitleTv);
        Intrinsics.checkExpressionValueIsNotNull(textView10, "couponTitleTv");
        ViewUtils.visible(textView10);
        setCouponInfoNumberLayoutGone();
        TextView textView11 = (TextView) _$_findCachedViewById(ViewIds.couponInfoTv);
        Intrinsics.checkExpressionValueIsNotNull(textView11, "couponInfoTv");
        ViewUtils.visible(textView11);
        TextView textView12 = (TextView) _$_findCachedViewById(ViewIds.couponInfoTv);
        Intrinsics.checkExpressionValueIsNotNull(textView12, "couponInfoTv");
        CouponBo couponBo = this.mCouponBo;
        textView12.setText(couponBo != null ? couponBo.getShowTitleText() : null);
        TextView textView13 = (TextView) _$_findCachedViewById(ViewIds.couponValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView13, "couponValueTv");
        StringBuilder sb = new StringBuilder();
        sb.append('-');
        CouponBo couponBo2 = this.mCouponBo;
        sb.append(couponBo2 != null ? couponBo2.getCouponMoneyTextSymbol() : null);
        textView13.setText(sb.toString());
        CourseInfoBo courseInfoBo2 = this.mCourseInfoBo;
        Long payAmount = null;
        if (courseInfoBo2 != null) {
            long currentPrice = courseInfoBo2.getCurrentPrice();
            CouponBo couponBo3 = this.mCouponBo;
            Long couponMoney = couponBo3 != null ? couponBo3.getCouponMoney() : null;
            if (couponMoney == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            payAmount = currentPrice - couponMoney;
        }
        if (payAmount != null) {
            str = FormatUtils.INSTANCE.formatAmount(Long.valueOf(payAmount.longValue()));
        }
        TextView textView14 = (TextView) _$_findCachedViewById(ViewIds.totalValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView14, "totalValueTv");
        textView14.setText("\u00a5" + str);
        TextView textView15 = (TextView) _$_findCachedViewById(ViewIds.needPayValueTv);
        Intrinsics.checkExpressionValueIsNotNull(textView15, "needPayValueTv");
        textView15.setText(str);
    }

    public final void setData() {
        if (this.mCourseInfoBo != null) {
            ((CourseDetailsLayout) _$_findCachedViewById(ViewIds.courseDataLayout)).setData(this.mCourseInfoBo, this.mCourseOrderBo, 2, this.isUnlockOtherCourse);
            CourseInfoBo courseInfoBo = this.mCourseInfoBo;
            String str = null;
            String currentPriceTextSymbol = courseInfoBo != null ? courseInfoBo.getCurrentPriceTextSymbol() : null;
            ((TextView) _$_findCachedViewById(ViewIds.commodityAmountValueTv)).setText(currentPriceTextSymbol);
            ((TextView) _$_findCachedViewById(ViewIds.totalValueTv)).setText(currentPriceTextSymbol);
            TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.needPayValueTv);
            CourseInfoBo courseInfoBo2 = this.mCourseInfoBo;
            textView3.setText(courseInfoBo2 != null ? courseInfoBo2.getCurrentPriceText() : null);
            TextView textView4 = (TextView) _$_findCachedViewById(ViewIds.buyCoursePeopleNumberTv);
            CourseInfoBo courseInfoBo3 = this.mCourseInfoBo;
            if (courseInfoBo3 != null) {
                str = courseInfoBo3.getOrderCountText();
            }
            textView4.setText(str);
        }
    }

    public final void showCourseInfoData(CourseInfoBo courseInfoBo) {
        showContentView();
        this.mCourseInfoBo = courseInfoBo;
        CourseInfoBo courseInfoBo2 = this.mCourseInfoBo;
        if (courseInfoBo2 != null && courseInfoBo2 != null) {
            courseInfoBo2.isHasMaterial();
        }
        setData();
        setFirstOrderData();
    }

    public final void showPayMethodChoiceDialog() {
        CourseOrderBo courseOrderBo = this.mCourseOrderBo;
        if ((courseOrderBo != null ? courseOrderBo.getPayStatus() : 0) == 1) {
            LiveEventBus.get("pay_success_buy_course").post(new PaySuccessBo(2, this.mProductId));
            CourseOrderBo courseOrderBo2 = this.mCourseOrderBo;
            gotoMyCourseActivity(courseOrderBo2 != null ? Long.valueOf(courseOrderBo2.getOrderId()) : null);
            return;
        }
        PayMethodChoiceDialog payMethodChoiceDialog = new PayMethodChoiceDialog(this);
        payMethodChoiceDialog.setCourseInfoData(this.mCourseInfoBo);
        payMethodChoiceDialog.setCourseOrderBo(this.mCourseOrderBo);
        payMethodChoiceDialog.setOnPaySuccessListener(new PayMethodChoiceDialog.OnPaySuccessListener() {
            @Override
            public void onPaySuccess() {
                CourseOrderBo orderBo = mCourseOrderBo;
                gotoMyCourseActivity(orderBo != null ? Long.valueOf(orderBo.getOrderId()) : null);
            }
        });
        payMethodChoiceDialog.setOnPayCancelListener(new PayMethodChoiceDialog.OnPayCancelListener() {
            @Override
            public void onPayCancel() {
                gotoMyOrderActivity();
            }
        });
        payMethodChoiceDialog.show();
    }

    public final void gotoMyCourseActivity(Long l) {
        postUnlockOtherCourseSuccessEvent();
        BuyCourseSuccessedActivity.Companion.start(this, l, false);
        finish();
    }

    public final void againLoadData() {
        showLoadingView();
        getViewModel().getData();
        getViewModel().getCouponAvailableCount();
    }

    public final void createCourseOrder() {
        if (this.mCourseInfoBo != null) {
            ProgressDialogUtil.show(R.string.progress_loading, false);
            getViewModel().createCourseOrder();
            return;
        }
        this.showToast("数据异常");
    }

    @Override
    public boolean isUnlockOtherCourse() {
        return this.isUnlockOtherCourse;
    }

    @Override
    public void observeData() {
        super.observeData();
        ((ConfirmBuyCourseOrderViewModel) getViewModel()).getCourseProductDetailsComplete().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                CourseInfoDataBo courseInfoDataBo = (CourseInfoDataBo) o;
                showCourseInfoData(courseInfoDataBo.getProduct());
            }
        });
        ((ConfirmBuyCourseOrderViewModel) getViewModel()).getCourseProductUnlockDetailsComplete().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                CourseInfoBo it = (CourseInfoBo) o;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                showCourseInfoData(it);
            }
        });
        ((ConfirmBuyCourseOrderViewModel) getViewModel()).getCourseProductDetailsError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                showErrorView();
            }
        });
        ((ConfirmBuyCourseOrderViewModel) getViewModel()).getCreateCourseOrderComplete().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                mCourseOrderBo = (CourseOrderBo) o;
                ProgressDialogUtil.dismiss();
                postCreateOrderSuccessEvent();
                showPayMethodChoiceDialog();
            }
        });
        ((ConfirmBuyCourseOrderViewModel) getViewModel()).getCreateCourseOrderError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                HttpResultException exception = (HttpResultException) o;
                ProgressDialogUtil.dismiss();
                // 410026: an order for this course already exists
                if (exception.getCode() == 410026) {
                    postCreateOrderSuccessEvent();
                    gotoMyOrderActivity();
                    return;
                }
                ConfirmBuyCourseOrderActivity.this.showToast(exception.getMsg());
            }
        });
        ((ConfirmBuyCourseOrderViewModel) getViewModel()).getCouponAvailableCountSuccess().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                CouponAvailableCountDataBo couponAvailableCountDataBo = (CouponAvailableCountDataBo) o;
                setCouponAvailableCount(couponAvailableCountDataBo.getResult());
            }
        });
    }

    @Override
    public List<Long> getSkuIds() {
        return this.mSkuIds;
    }

    @Override
    public Long getPayAmount() {
        Long l;
        Long l2 = null;
        if (this.mCouponBo == null) {
            CourseInfoBo courseInfoBo = this.mCourseInfoBo;
            if (courseInfoBo != null) {
                l2 = Long.valueOf(courseInfoBo.getCurrentPrice());
            }
            return l2;
        }
        CourseInfoBo courseInfoBo2 = this.mCourseInfoBo;
        if (courseInfoBo2 != null) {
            long currentPrice = courseInfoBo2.getCurrentPrice();
            CouponBo couponBo = this.mCouponBo;
            if (couponBo != null) {
                l2 = Long.valueOf(currentPrice - couponBo.getCouponMoney());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        if (l2 == null) {
            return null;
        }
        if (l2.longValue() > 0) {
            l = l2;
        } else {
            l = 0L;
        }
        return l;
    }

    @Override
    public Long getUserCouponId() {
        CouponBo couponBo = this.mCouponBo;
        if (couponBo != null) {
            return Long.valueOf(couponBo.getUserCouponId());
        }
        return null;
    }

    @Override
    public Long getProductId() {
        return this.mProductId;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_confirm_buy_course_order_layout;
    }

    @Override
    public void initData(Bundle bundle) {
        againLoadData();
    }

    @Override
    public void initView() {
        CustomToolbar toolbar;
        this.mProductId = Long.valueOf(getIntent().getLongExtra(productIdKey, 0));
        if (getIntent().hasExtra(skuIdsKey)) {
            long[] longArrayExtra = getIntent().getLongArrayExtra(skuIdsKey);
            Intrinsics.checkExpressionValueIsNotNull(longArrayExtra, "intent.getLongArrayExtra(PARAME_SKU_IDS)");
            this.mSkuIds = ArraysKt.toList(longArrayExtra);
        }
        this.isUnlockOtherCourse = getIntent().getBooleanExtra(unlockOtherCourseKey, false);
        this.isSku = ListUtils.isNotEmpty(this.mSkuIds);
        if ((this.isSku || this.isUnlockOtherCourse) && (toolbar = getToolbar()) != null) {
            toolbar.setTitle(AppUtils.getString(R.string.sku_buy_course_lesson_txt, new Object[0]));
        }
        ((TextView) _$_findCachedViewById(ViewIds.payBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                createCourseOrder();
            }
        });
        ((RelativeLayout) _$_findCachedViewById(ViewIds.couponLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyCouponChoiceActivity.Companion.start(ConfirmBuyCourseOrderActivity.this, mProductId);
            }
        });
        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                errorView.setOnClickListener(new ConfirmBuyCourseOrderActivity$initView$$inlined$apply$lambda$1(errorView, 300L, this));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == MyCouponChoiceActivity.Companion.getRequestCode()) {
            this.mCouponBo = intent != null ? (CouponBo) intent.getParcelableExtra(MyCouponChoiceActivity.Companion.getResultKey()) : null;
            setCouponData();
        }
    }

    @Override
    public Class<ConfirmBuyCourseOrderViewModel> providerVMClass() {
        return ConfirmBuyCourseOrderViewModel.class;
    }

    public static final class Companion {
        public Companion() {
        }

        public final String getProductIdKey() {
            return ConfirmBuyCourseOrderActivity.productIdKey;
        }

        public static void start$default(Companion companion, Context context, Long l, List list, boolean z, int i, Object obj) {
            if ((i & 4) != 0) {
                list = null;
            }
            if ((i & 8) != 0) {
                z = false;
            }
            companion.start(context, l, list, z);
        }

        public final void start(Context context, Long l, List<Long> list, boolean z) {
            Intent intent = new Intent(context, ConfirmBuyCourseOrderActivity.class);
            intent.putExtra(getProductIdKey(), l);
            if (list != null) {
                intent.putExtra(getSkuIdsKey(), CollectionsKt.toLongArray(list));
            }
            intent.putExtra(getUnlockOtherCourseKey(), z);
            if (context != null) {
                context.startActivity(intent);
            }
        }

        public final String getSkuIdsKey() {
            return ConfirmBuyCourseOrderActivity.skuIdsKey;
        }

        public final String getUnlockOtherCourseKey() {
            return ConfirmBuyCourseOrderActivity.unlockOtherCourseKey;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
