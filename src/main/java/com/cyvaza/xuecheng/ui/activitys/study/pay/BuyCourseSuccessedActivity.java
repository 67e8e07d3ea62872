/*
 * Shows the screen reached after a course purchase: it reads an order id from the launching
 * Intent, asks the view model for the order details, and fills in the course card, the teacher QR
 * block and the shipping-address area. Observers on the view model's LiveData move the screen
 * between the loading, content and error states. When the order needs a mailing address, the user
 * picks one in ShippingAddressListActivity and submits it with the submit button or the lazily
 * built input dialog. The view model's fetch and submit calls take no arguments, and getOrderId
 * and getAddressId hand it the ids through BuyCourseSuccessedMvpView. Sharing goes through
 * EasyPermissions, and closing the screen leads to either the main page or the purchased-course
 * page.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.bo.pay.SetAddressSuccessBo;
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo;
import com.cyvaza.xuecheng.data.bo.study.DefaultShippingAddressBo;
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo;
import com.cyvaza.xuecheng.data.bo.study.WeChatInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.cyvaza.xuecheng.ui.dialog.share.ShareImageDialog;
import com.cyvaza.xuecheng.ui.widget.CourseDetailsLayout;
import com.cyvaza.xuecheng.ui.widget.TeacherWxIdQrCodeLayout;

import java.util.HashMap;


import kotlin.jvm.functions.Function0;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import unnamed.InputAddressDialog;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import unnamed.PermissionUtils;
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil;
import unnamed.ViewExtKt;
import unnamed.ViewIds;

/**
 * 购买课程成功之后的界面
 */
public final class BuyCourseSuccessedActivity extends BaseVMActivity<BuyCourseSuccessedMvpView, BuyCourseSuccessedViewModel> implements BuyCourseSuccessedMvpView {

    /**
     * Holds the launch helper start and getters for the two Intent extra keys.
     */
    public static final Companion Companion = new Companion();
    /**
     * Companion.start writes these extras and initView reads them, so both sides must use the same
     * strings; otherwise the order id falls back to 0.
     */
    public static String orderIdKey = "orderId";
    public static String needSendEventKey = "isNeedSendEvent";

    /**
     * Taken from the Intent, or 0 when the extra is absent; getOrderId hands it to the view model.
     */
    public Long mOrderId;
    public boolean mNeedSendEvent;// 是否需要发送全局事件
    /**
     * Stays null until the order details arrive, or when the order has no product; the share
     * dialog and the purchased-course page both use it.
     */
    public Long mProductId;
    public CourseOrderBo mCourseOrderBo;
    public CourseInfoBo mCourseInfoBo;
    /**
     * Copied from the loaded order; it decides whether the address chooser block is shown.
     */
    public boolean mNeedSetAddressData;
    /**
     * Set from the default-address response or from the address list's result; while it is null,
     * doSubmitAddress refuses to submit.
     */
    public ShippingAddressBo mShippingAddressBo;
    /**
     * Set from the default-address response; onActivityResult moves it from 0 to 1 once an address
     * is picked.
     */
    public int mRealDeliverStatus;
    /**
     * Chooses where onBackPressed navigates.
     */
    public boolean mIsUnionCourse;
    /**
     * findCachedView creates this map on first use; it maps view ids to the views already looked
     * up.
     */
    public HashMap<Integer, View> findViewCache;

    /**
     * The dialog is built on first use from whatever mShippingAddressBo holds at that moment;
     * later address changes reach it through setShippingAddressToDialog.
     */
    public final Lazy mInputAddressDialog = LazyKt.lazy(new Function0<InputAddressDialog>() {
        @Override
        public final InputAddressDialog invoke() {
            InputAddressDialog dialog = new InputAddressDialog(BuyCourseSuccessedActivity.this, mShippingAddressBo);
            dialog.setOnChoiceAddressListener(new InputAddressDialog.OnChoiceAddressListener() {
                @Override
                public void onChoiceAddress() {
                    startChoiceAddress();
                }
            });
            dialog.setOnButtonClickListener(new InputAddressDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    doSubmitAddress();
                }
            });
            return dialog;
        }
    });

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_buy_course_successed_layout;
    }

    @Override
    public void initView() {
        // Falls back to 0 when the order id extra is missing.
        mOrderId = getIntent().getLongExtra(orderIdKey, 0L);
        mNeedSendEvent = getIntent().getBooleanExtra(needSendEventKey, false);

        // The home/up arrow is hidden, so the toolbar close icon is the way out; it calls
        // onBackPressed so the same navigation runs.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(false);
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.addRightIconItem(R.drawable.nav_icon_close, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Tapping the error view reloads the order details through ErrorRetryClickListener.
        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                errorView.setOnClickListener(new ErrorRetryClickListener(errorView, 300L, this));
            }
        }

        // Each listener drops a tap that comes less than 300 ms after the last accepted tap on the
        // same view.
        TextView submitTv = (TextView) findCachedView(ViewIds.submitTv);
        submitTv.setOnClickListener(new SubmitClickListener(submitTv, 300L, this));
        TextView shareTv = (TextView) findCachedView(ViewIds.shareTv);
        shareTv.setOnClickListener(new ShareClickListener(shareTv, 300L, this));

        // This row opens the address list only while submitTv is still visible, that is, before an
        // address has been submitted.
        ConstraintLayout putAddressLayout = (ConstraintLayout) findCachedView(ViewIds.putAddressLayout);
        putAddressLayout.setOnClickListener(new PutAddressClickListener(putAddressLayout, 300L, this));
    }

    @Override
    public void observeData() {
        super.observeData();
        // When the order details arrive, this caches the order and the course, derives the product
        // id and the union flag, and toggles the address block. It then fills the page and leaves
        // the loading state.
        getViewModel().getCourseOrderDetailsSuccess().observe(this, new Observer<CourseOrderBo>() {
            @Override
            public final void onChanged(CourseOrderBo bo) {
                mCourseOrderBo = bo;
                mCourseInfoBo = bo.getProduct();

                mProductId = mCourseInfoBo != null ? Long.valueOf(mCourseInfoBo.getProductId()) : null;
                if (mCourseInfoBo != null) {
                    mIsUnionCourse = mCourseInfoBo.isUnionCourse();
                }

                if (mCourseOrderBo != null) {
                    mNeedSetAddressData = mCourseOrderBo.isNeedSetAddressData();
                }
                // The chooser block shows only when the order needs an address, and a toast
                // prompts the user to submit one.
                ConstraintLayout choiceAddressLayout = (ConstraintLayout) findCachedView(ViewIds.choiceAddressLayout);
                if (mNeedSetAddressData) {
                    showClickSubmitAddressTips();
                    ViewExtKt.show(choiceAddressLayout);
                } else {
                    ViewExtKt.gone(choiceAddressLayout);
                }

                // setCourseOrderData reads the fields set above, so it must run after them.
                setCourseOrderData();

                showContentView();
            }
        });
        getViewModel().getCourseOrderDetailsError().observe(this, new Observer<HttpResultException>() {
            @Override
            public final void onChanged(HttpResultException error) {
                showErrorView();
            }
        });
        // When the default address loads, this stores the address and its status, refreshes the
        // address views, passes the address to the input dialog and opens that dialog.
        getViewModel().getDefaultAddressComplete().observe(this, new Observer<DefaultShippingAddressBo>() {
            @Override
            public final void onChanged(DefaultShippingAddressBo bo) {
                mShippingAddressBo = bo.getAddress();
                mRealDeliverStatus = bo.getStatus();
                showDefaultAddress();
                setShippingAddressToDialog(mShippingAddressBo);

                showInputAddressDialog();

                showContentView();
            }
        });
        getViewModel().getDefaultAddressError().observe(this, new Observer<HttpResultException>() {
            @Override
            public final void onChanged(HttpResultException error) {
                showErrorView();
            }
        });
        // After the address is submitted, this posts the global event if the caller asked for it.
        // It hides the submit button and the arrow, which also stops PutAddressClickListener from
        // reopening the picker. It closes the input dialog and the progress dialog that
        // setOrderAddress opened.
        getViewModel().getSetOrderAddressSuccess().observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object result) {
                sendEvent();

                BuyCourseSuccessedActivity.this.showToast("已提交，教辅资料将邮寄至此地址");
                TextView submitTv = (TextView) findCachedView(ViewIds.submitTv);
                ViewExtKt.gone(submitTv);
                ImageView addressArrowView = (ImageView) findCachedView(ViewIds.addressArrowView);
                ViewExtKt.invisible(addressArrowView);
                if (getMInputAddressDialog().isShowing()) {
                    getMInputAddressDialog().dismiss();
                }

                ProgressDialogUtil.dismiss();
            }
        });
        // When the submit fails, this closes the progress dialog and shows the server message; the
        // submit button stays visible, so the user can try again.
        getViewModel().getSetOrderAddressError().observe(this, new Observer<HttpResultException>() {
            @Override
            public final void onChanged(HttpResultException error) {
                ProgressDialogUtil.dismiss();
                BuyCourseSuccessedActivity.this.showToast(String.valueOf(error.getMsg()));
            }
        });
    }

    /* 发送全局消息，用于监听地址设置成功 */
    public final void sendEvent() {
        // The launching Intent sets this flag through needSendEventKey.
        if (!mNeedSendEvent) {
            return;
        }
        // Any listener on this key receives a new SetAddressSuccessBo.
        LiveEventBus.get("event_set_address_success").post(new SetAddressSuccessBo());
    }

    /**
     * Fills the course card first and then the QR block; both read mCourseInfoBo and
     * mCourseOrderBo.
     */
    public final void setCourseOrderData() {
        ((CourseDetailsLayout) findCachedView(ViewIds.courseDataLayout)).setData(mCourseInfoBo, mCourseOrderBo, 1, false);
        setQrCodeBuyCodeData();
    }

    /* 设置 二维码  */
    public final void setQrCodeBuyCodeData() {
        TeacherWxIdQrCodeLayout teacherWxIdQrCodeLayout = (TeacherWxIdQrCodeLayout) findCachedView(ViewIds.teacherWxIdQrCodeLayout);
        // The block is hidden first and stays hidden unless the order is paid (payStatus 1) and
        // flagged to show code data.
        ViewExtKt.gone(teacherWxIdQrCodeLayout);
        if (!isBuySuccessed()) {
            return;
        }
        if (!isShowCodeData()) {
            return;
        }
        ViewExtKt.show(teacherWxIdQrCodeLayout);
        String qrCodeContent = mCourseOrderBo != null ? mCourseOrderBo.getQrCodeContent() : null;
        WeChatInfoBo weChatInfoBo = mCourseOrderBo != null ? mCourseOrderBo.getWeChatInfo() : null;
        teacherWxIdQrCodeLayout.setData(this, weChatInfoBo, qrCodeContent,
                mCourseOrderBo != null ? mCourseOrderBo.getQrCodeTipsContent() : null);
    }

    /* 显示点击提交地址 */
    public final void showClickSubmitAddressTips() {
        this.showToast(this.getString(R.string.click_submit_address_tips_txt));
    }

    /**
     * With no address, the add-address prompt shows and the content group hides. The name, phone
     * and address text views are still set, to null in that case.
     */
    public final void showDefaultAddress() {
        TextView addShippingAddressTv = (TextView) findCachedView(ViewIds.addShippingAddressTv);
        Group addressContentGroup = (Group) findCachedView(ViewIds.addressContentGroup);
        if (mShippingAddressBo == null) {
            ViewExtKt.show(addShippingAddressTv);
            ViewExtKt.gone(addressContentGroup);
        } else {
            ViewExtKt.gone(addShippingAddressTv);
            ViewExtKt.show(addressContentGroup);
        }
        ((TextView) findCachedView(ViewIds.shippingNameTv)).setText(mShippingAddressBo != null ? mShippingAddressBo.getName() : null);
        ((TextView) findCachedView(ViewIds.shippingPhoneTv)).setText(mShippingAddressBo != null ? mShippingAddressBo.getMobile() : null);
        ((TextView) findCachedView(ViewIds.addressDefaultTv)).setText(mShippingAddressBo != null ? mShippingAddressBo.getAppendAddresText() : null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the first load as soon as the screen is created.
        refreshData();
    }

    /**
     * Shows the loading state; the order-details observers then switch the screen to content or
     * error. The error-view retry calls this as well.
     */
    public final void refreshData() {
        showLoadingView();
        getViewModel().getCourseOrderDetails();
    }

    // 是否 显示 购买码 数据
    public final boolean isShowCodeData() {
        // Returns false until the order has loaded.
        if (mCourseOrderBo != null) {
            return mCourseOrderBo.isShowCodeData();
        }
        return false;
    }

    // 购买成功
    public final boolean isBuySuccessed() {
        // The order counts as paid when payStatus equals 1; this returns false until the order has
        // loaded.
        if (mCourseOrderBo != null) {
            Integer payStatus = mCourseOrderBo.getPayStatus();
            return payStatus.intValue() == 1;
        }
        return false;
    }

    @Override
    public Class<BuyCourseSuccessedViewModel> providerVMClass() {
        return BuyCourseSuccessedViewModel.class;
    }

    /**
     * The first call builds the dialog and wires its listeners.
     */
    public final InputAddressDialog getMInputAddressDialog() {
        return (InputAddressDialog) mInputAddressDialog.getValue();
    }

    public final void startChoiceAddress() {
        // Opens the address list with its default arguments; the picked address comes back in
        // onActivityResult under the list's request code.
        ShippingAddressListActivity.Companion.start$default(ShippingAddressListActivity.Companion, this, false, null, null, 14, null);
    }

    // 显示填写地址 dialog
    public final void showInputAddressDialog() {
        getMInputAddressDialog().show();
    }

    /**
     * If the storage and camera permissions are already held, the share dialog opens at once.
     * Otherwise request code 1389 asks for them, and EasyPermissions then calls showShareDialog,
     * which carries the same code in its annotation.
     */
    public final void showSharePlatformDialog() {
        if (hasExternalCameraPermission()) {
            showShareDialog();
        } else {
            requestPermissions(1389);
        }
    }

    public final void requestPermissions(int requestCode) {
        // Asks only for storage read and write, while hasExternalCameraPermission checks storage
        // and camera together.
        EasyPermissions.requestPermissions(this, "需要存储和读取相册的权限", requestCode,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    public final void doSubmitAddress() {
        // Without an address, only a toast is shown and no request is sent.
        if (mShippingAddressBo == null) {
            this.showToast("须填写收货地址哦");
        } else {
            setOrderAddress();
        }
    }

    public final boolean hasExternalCameraPermission() {
        return PermissionUtils.hasStorageAndCameraPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions calls the method annotated with the request's code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls the method annotated with the request's code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs directly from showSharePlatformDialog, or through EasyPermissions once code 1389 is
     * granted.
     */
    @AfterPermissionGranted(1389)
    public final void showShareDialog() {
        ShareImageDialog shareImageDialog = new ShareImageDialog(this);
        shareImageDialog.setMProductId(mProductId);
        shareImageDialog.show();
    }

    @Override
    public Long getOrderId() {
        return mOrderId;
    }

    /**
     * The view model reads this when it submits; it returns null when no address has been chosen.
     */
    @Override
    public Long getAddressId() {
        return mShippingAddressBo != null ? Long.valueOf(mShippingAddressBo.getId()) : null;
    }

    public final void setOrderAddress() {
        // Shows a progress dialog the user cannot cancel; the success and error observers for
        // setting the order address both dismiss it.
        ProgressDialogUtil.show(R.string.progress_submit_txt, false);
        getViewModel().setOrderAddress();
    }

    /**
     * Hands the save off to the teacher QR layout.
     */
    public void saveQRCode() {
        ((TeacherWxIdQrCodeLayout) findCachedView(ViewIds.teacherWxIdQrCodeLayout)).saveQRCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the current address unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ShippingAddressListActivity.Companion.getRequestCode()) {
            // A null Intent clears the address, and showDefaultAddress then shows the add-address
            // prompt.
            mShippingAddressBo = data != null ? (ShippingAddressBo) data.getParcelableExtra(ShippingAddressListActivity.Companion.getResultAddressKey()) : null;
            showDefaultAddress();
            setShippingAddressToDialog(mShippingAddressBo);

            // Only status 0 changes to 1; any other status is kept.
            if (mRealDeliverStatus == 0) {
                mRealDeliverStatus = 1;
            }
            // The submit reminder appears only while submission is still pending.
            if (ViewExtKt.isVisible((TextView) findCachedView(ViewIds.submitTv))) {
                showClickSubmitAddressTips();
            }
        }
    }

    public final void setShippingAddressToDialog(ShippingAddressBo addressBo) {
        getMInputAddressDialog().setShippingAddressData(addressBo);
    }

    /**
     * After the default back handling, union courses return to the main page and other courses
     * open the purchased-course details for mProductId.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mIsUnionCourse) {
            MainActivity.start(this);
        } else {
            PurchasedCourseDetailsActivity.launcher.launch(this, mProductId);
        }
    }

    /**
     * Each id is looked up once with findViewById and the result is reused. A null result is
     * stored too, but get returns null for it, so the lookup runs again on the next call.
     */
    public View findCachedView(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {

        public final String getNeedSendEventKey() {
            return needSendEventKey;
        }

        public final String getOrderIdKey() {
            return orderIdKey;
        }

        /**
         * Builds the launch Intent with both extras; when context is null, nothing is started.
         */
        public final void start(Context context, Long orderId, boolean isNeedSendEvent) {
            Intent intent = new Intent(context, BuyCourseSuccessedActivity.class);
            intent.putExtra(BuyCourseSuccessedActivity.Companion.getOrderIdKey(), orderId);
            intent.putExtra(BuyCourseSuccessedActivity.Companion.getNeedSendEventKey(), isNeedSendEvent);
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }

}
