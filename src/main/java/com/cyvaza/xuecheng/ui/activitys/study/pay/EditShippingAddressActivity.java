/*
 * Activity form for adding a new shipping address or editing an existing one. initView reads an
 * optional address and a source-page flag from the launching Intent. Together they decide the
 * title, whether the delete button shows, and how a successful save is reported. initData fills
 * the fields from that address and asks the view model for the area list. The
 * EditShippingAddressMvpView getters expose the current form values and the three chosen area
 * levels. observeData reacts to view-model results by posting an "operate_address" event,
 * returning a result to the caller, or showing a toast.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.data.bo.study.AreaLevelBo;
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import kotlin.jvm.internal.Intrinsics;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;
import unnamed.ViewUtils;

public final class EditShippingAddressActivity extends BaseVMActivity<EditShippingAddressMvpView, EditShippingAddressViewModel> implements EditShippingAddressMvpView {

    /**
     * Holds the launch helpers; dataParamKey and pageParamKey are the Intent extra keys those
     * helpers share with initView, assigned in the static block.
     */
    public static final Companion Companion = new Companion(null);
    public static String dataParamKey;
    public static String pageParamKey;
    /**
     * Lazily created map from view id to the View found for it, filled only by findCachedView.
     */
    public HashMap viewCache;

    /**
     * Hands saving to the view model; no field is checked or validated in this class before the
     * call.
     */
    public final void saveData() {
        getViewModel().saveAddress();
    }

    /**
     * Static forwarder called by the toolbar save item's click listener.
     */
    public static final void handleSave(EditShippingAddressActivity handleSave) {
        handleSave.saveData();
    }

    /**
     * Static forwarder called by the area TextView's click listener.
     */
    public static final void handleAreaClick(EditShippingAddressActivity handleAreaClick) {
        handleAreaClick.showChioceAreaDialog();
    }

    /**
     * Opens the three-level area picker over areaList, which stays empty until getAreaListData
     * delivers. On a choice, all three levels are stored, null ones included, replacing any
     * earlier or prefilled picks.
     */
    public final void showChioceAreaDialog() {
        ChioceAreaThreeDialog dialog = new ChioceAreaThreeDialog(this);
        dialog.setAreaList(areaList);
        dialog.setOnItemChoiceListener(new ChioceAreaThreeDialog.OnItemChoiceListener() {
            @Override
            public void onItemChosen(AreaLevelBo mProvincialData, AreaLevelBo mMunicipalData, AreaLevelBo mCountyData) {
                setMProvincialData(mProvincialData);
                setMMunicipalData(mMunicipalData);
                setMCountyData(mCountyData);
                // Each non-null level adds its name, with a space before the city and district;
                // e.g. province "A", city "B", district null gives "A B", and a lone city gives "
                // B".
                StringBuilder areaStr = new StringBuilder();
                if ((getMProvincialData() != null)) {
                    areaStr.append((getMProvincialData() != null) ? getMProvincialData().getName() : null);
                }
                if ((getMMunicipalData() != null)) {
                    areaStr.append(" ");
                    areaStr.append((getMMunicipalData() != null)
                            ? getMMunicipalData().getName() : null);
                }
                if ((getMCountyData() != null)) {
                    areaStr.append(" ");
                    areaStr.append((getMCountyData() != null) ? getMCountyData().getName() : null);
                }
                TextView areaTv = (TextView) findCachedView(ViewIds.areaTv);
                // checkExpressionValueIsNotNull throws if the view is absent from the layout,
                // instead of failing later on setText.
                Intrinsics.checkExpressionValueIsNotNull(areaTv, "areaTv");
                areaTv.setText(areaStr);
            }
        });
        dialog.show();
    }

    public static final void handleShowKeyboard(EditShippingAddressActivity handleShowKeyboard) {
        handleShowKeyboard.showKeyboard();
    }

    /**
     * Called from the area-list observer, so the name field gets focus and the soft keyboard 400
     * ms after area data arrives.
     */
    public final void showKeyboard() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public final void run() {
                EditText nameTv = (EditText) findCachedView(ViewIds.nameTv);
                // Focusable flags are set before requestFocus, because Android ignores a focus
                // request on a view that is not focusable.
                nameTv.setFocusable(true);
                nameTv.setFocusableInTouchMode(true);
                nameTv.requestFocus();
                AppUtils.showSoftInput(EditShippingAddressActivity.this, (EditText) findCachedView(ViewIds.nameTv));
            }
        }, 400L);
    }

    @Override
    public String getNameText() {
        // Returns the current name text; an empty field yields "" rather than null.
        EditText nameTv = (EditText) findCachedView(ViewIds.nameTv);
        Intrinsics.checkExpressionValueIsNotNull(nameTv, "nameTv");
        return nameTv.getText().toString();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getViewModel().loadAreaList();
        EditText nameTv = (EditText) findCachedView(ViewIds.nameTv);
        nameTv.setText(
                (shippingAddress != null) ? shippingAddress.getName() : null);
        EditText phoneTv = (EditText) findCachedView(ViewIds.phoneTv);
        phoneTv.setText(
                (shippingAddress != null) ? shippingAddress.getMobile() : null);
        TextView areaTv = (TextView) findCachedView(ViewIds.areaTv);
        areaTv.setText(
                (shippingAddress != null) ? shippingAddress.getProvinceCityDistrictText() : null);
        EditText addressTv = (EditText) findCachedView(ViewIds.addressTv);
        addressTv.setText(
                (shippingAddress != null) ? shippingAddress.getAddresText() : null);
        SwitchCompat switchView = (SwitchCompat) findCachedView(ViewIds.switchView);
        boolean isChecked = (shippingAddress != null)
                ? shippingAddress.isDefault_2() : false;
        switchView.setChecked(isChecked);
        // Seeding the three levels from the stored address lets an edit that never opens the
        // picker still report the stored codes through getProvinceCode, getCityCode and
        // getDistrictCode.
        mProvincialData = (shippingAddress != null) ? shippingAddress.getProvince() : null;
        mMunicipalData = (shippingAddress != null) ? shippingAddress.getCity() : null;
        mCountyData = (shippingAddress != null) ? shippingAddress.getDistrict() : null;
        EditText nameTv1 = (EditText) findCachedView(ViewIds.nameTv);
        Intrinsics.checkExpressionValueIsNotNull(nameTv1, "nameTv");
        // The length comes from the re-fetched view, which findCachedView returns from the cache
        // as the same instance, so the cursor lands at the end of the prefilled name.
        int length = nameTv1.getText().length();
        nameTv.setSelection(length);
    }

    @Override
    public void initView() {
        // The extra is present only when startWithAddress got a non-null address; sourcePage
        // defaults to 0 and is 1 only via startForResult.
        shippingAddress = getIntent().getParcelableExtra(dataParamKey);
        sourcePage = getIntent().getIntExtra(pageParamKey, 0);
        // Only an existing address changes the title and reveals the delete button; a new entry
        // keeps the layout's defaults.
        if (shippingAddress != null) {
            setTitle(R.string.edit_shipping_address_title_txt);
            TextView deleteAddressTv = (TextView) findCachedView(ViewIds.deleteAddressTv);
            Intrinsics.checkExpressionValueIsNotNull(deleteAddressTv, "deleteAddressTv");
            ViewUtils.visible(deleteAddressTv);
        }
        CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.addRightTextItemWithColor(AppUtils.getString(R.string.save_txt, new Object[0]),
                    R.color.color26A77B,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleSave(EditShippingAddressActivity.this);
                        }
                    });
        }
        TextView areaTv = (TextView) findCachedView(ViewIds.areaTv);
        areaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                handleAreaClick(EditShippingAddressActivity.this);
            }
        });
        TextView deleteAddressTv = (TextView) findCachedView(ViewIds.deleteAddressTv);
        deleteAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Deletion is reachable only after initView has made the button visible for an
                // existing address.
                getViewModel().deleteAddress();
            }
        });
    }

    @Override
    public void observeData() {
        // Calls the base observers first, then adds this screen's own.
        super.observeData();
        getViewModel().getToastData().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                EditShippingAddressActivity.this.showToast(it);
            }
        });
        getViewModel().getSaveSuccessData().observe(this, new Observer<ShippingAddressBo>() {
            @Override
            public final void onChanged(ShippingAddressBo it) {
                // When launched by startForResult, the saved address is put into this activity's
                // own launch Intent under the list screen's result key and returned with code -1
                // (Activity.RESULT_OK); execution then continues to the event and toast below.
                if ((sourcePage == 1)) {
                    Intent intent = new Intent(EditShippingAddressActivity.this,
                            ConfirmBuyCourseOrderActivity.class);
                    getIntent().putExtra(ShippingAddressListActivity.Companion.getResultAddressKey(), it);
                    setResult(-1, getIntent());
                    finish();
                }
                // No incoming address means the save added one (code 0); otherwise it edited one
                // (code 2).
                if ((shippingAddress == null)) {
                    postLiveEventBus(0);
                } else {
                    postLiveEventBus(2);
                }
                EditShippingAddressActivity.this.showToast("保存成功");
                finish();
            }
        });
        getViewModel().getAreaListData().observe(this, new Observer<List<? extends AreaLevelBo>>() {
            @Override
            public final void onChanged(List<? extends AreaLevelBo> it) {
                // Items are appended, not replaced, so each delivery grows the list the picker
                // shows; the delayed keyboard request follows.
                areaList.addAll(it);
                handleShowKeyboard(EditShippingAddressActivity.this);
            }
        });
        getViewModel().getDeleteSuccessData().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                // Posts code 1 and closes without setting any activity result.
                postLiveEventBus(1);
                finish();
            }
        });
        getViewModel().getErrorData().observe(this, new Observer<HttpResultException>() {
            @Override
            public final void onChanged(HttpResultException it) {
                // Request failures surface only as a toast carrying the exception's message.
                EditShippingAddressActivity.this.showToast(it.getMsg());
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_shipping_address_layout;
    }

    // 0: address added, 1: address deleted, 2: address edited
    public final void postLiveEventBus(int code) {
        // Posts the boxed code on LiveEventBus under the "operate_address" key, so any observer of
        // that key receives it.
        LiveEventBus.get("operate_address").post(Integer.valueOf(code));
    }

    @Override
    public Class<EditShippingAddressViewModel> providerVMClass() {
        return EditShippingAddressViewModel.class;
    }

    @Override
    public Long getId() {
        // Null when no address came in, otherwise the existing address id boxed as a Long.
        return (shippingAddress != null) ? Long.valueOf(shippingAddress.getId()) : null;
    }

    @Override
    public Long getProvinceCode() {
        // Each code getter returns null while its level was neither prefilled nor chosen; e.g. a
        // picker choice with no district makes getDistrictCode null.
        return (mProvincialData != null) ? Long.valueOf(mProvincialData.getCode()) : null;
    }

    @Override
    public Long getCityCode() {
        return (mMunicipalData != null) ? Long.valueOf(mMunicipalData.getCode()) : null;
    }

    @Override
    public Long getDistrictCode() {
        return (mCountyData != null) ? Long.valueOf(mCountyData.getCode()) : null;
    }

    @Override
    public String getPhoneText() {
        EditText phoneTv = (EditText) findCachedView(ViewIds.phoneTv);
        Intrinsics.checkExpressionValueIsNotNull(phoneTv, "phoneTv");
        return phoneTv.getText().toString();
    }

    @Override
    public String getAddressText() {
        EditText addressTv = (EditText) findCachedView(ViewIds.addressTv);
        Intrinsics.checkExpressionValueIsNotNull(addressTv, "addressTv");
        return addressTv.getText().toString();
    }

    @Override
    public Boolean isDefaultAddress() {
        SwitchCompat switchView = (SwitchCompat) findCachedView(ViewIds.switchView);
        Intrinsics.checkExpressionValueIsNotNull(switchView, "switchView");
        // Boxes the switch state so the interface can return a Boolean.
        return Boolean.valueOf(switchView.isChecked());
    }

    /**
     * Memoizes lookups per id. A miss stores null, so that id is looked up with findViewById again
     * on every later call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    static {
        dataParamKey = "param_data";
        pageParamKey = "param_page";
    }

    // 1 when opened from the order confirmation page to pick an address for a result
    public int sourcePage;
    /**
     * Address being edited, set in initView; null means the form is adding a new address.
     */
    public ShippingAddressBo shippingAddress;
    /**
     * The chosen province, city and district; written by initData and the picker, and read by the
     * code getters.
     */
    public AreaLevelBo mProvincialData;
    public AreaLevelBo mMunicipalData;
    public AreaLevelBo mCountyData;
    /**
     * Filled by the getAreaListData observer and handed to each picker dialog.
     */
    public List<AreaLevelBo> areaList = new ArrayList<>();

    @org.jetbrains.annotations.Nullable
    public final AreaLevelBo getMProvincialData() {
        return mProvincialData;
    }

    public final void setMProvincialData(@org.jetbrains.annotations.Nullable AreaLevelBo mProvincialData) {
        this.mProvincialData = mProvincialData;
    }

    @org.jetbrains.annotations.Nullable
    public final AreaLevelBo getMMunicipalData() {
        return mMunicipalData;
    }

    public final void setMMunicipalData(@org.jetbrains.annotations.Nullable AreaLevelBo mMunicipalData) {
        this.mMunicipalData = mMunicipalData;
    }

    @org.jetbrains.annotations.Nullable
    public final AreaLevelBo getMCountyData() {
        return mCountyData;
    }

    public final void setMCountyData(@org.jetbrains.annotations.Nullable AreaLevelBo mCountyData) {
        this.mCountyData = mCountyData;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getDataKey() {
            return EditShippingAddressActivity.dataParamKey;
        }

        public final String getPageKey() {
            return EditShippingAddressActivity.pageParamKey;
        }

        /**
         * Opens the form in add mode with no address and no page flag.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            startWithAddress(context, null);
        }

        public final void startWithAddress(Context context, ShippingAddressBo data) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, EditShippingAddressActivity.class);
            // The extra is added only for a non-null address, so passing null also opens add mode.
            if ((data != null)) {
                intent.putExtra(Companion.getDataKey(), data);
            }
            context.startActivity(intent);
        }

        /**
         * Add mode with pageParamKey set to 1 and the list screen's request code, so a successful
         * save returns the new address to the caller.
         */
        public final void startForResult(Activity context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, EditShippingAddressActivity.class);
            intent.putExtra(Companion.getPageKey(), 1);
            context.startActivityForResult(intent, ShippingAddressListActivity.Companion.getRequestCode());
        }
    }
}
