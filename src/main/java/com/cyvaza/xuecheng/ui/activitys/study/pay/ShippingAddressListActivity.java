package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.cyvaza.xuecheng.utils.Logger;
import unnamed.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import kotlin.jvm.functions.Function1;
import unnamed.AdapterFactory;
import com.cyvaza.xuecheng.ui.widget.CustomLoadMoreView;
import kotlin.jvm.functions.Function2;
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil;
import kotlin.Metadata;
import unnamed.ViewIds;
import unnamed.SpanBuilder;

@Metadata(d1 = "\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010!\n\0\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 %2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001%B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u0002H\u0002J\b\u0010\u0018\u001a\u00020\u0010H\u0014J\n\u0010\u0019\u001a\u0004\u0018\u00010\u0002H\u0002J\u0012\u0010\u001a\u001a\u00020\u00162\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0014J\b\u0010\u001d\u001a\u00020\u0016H\u0014J\b\u0010\u001e\u001a\u00020\u0016H\u0014J\u0012\u0010\u001f\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u0002H\u0002J\u0010\u0010 \u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010!H\u0016J\b\u0010\"\u001a\u00020\u0016H\u0002J\b\u0010#\u001a\u00020\u0016H\u0002J\b\u0010$\u001a\u00020\u0016H\u0002R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\u0002X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\u0013\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u0014\u00a8\u0006&", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/pay/ShippingAddressListActivity;", "Lcom/cyvaza/xuecheng/common/base/list/BaseListActivity;", "Lcom/cyvaza/xuecheng/data/bo/study/ShippingAddressBo;", "Lcom/cyvaza/xuecheng/ui/activitys/study/pay/ShippingAddressListViewModel;", "()V", "isSumbit", "", "mAdapter", "Lcom/cyvaza/xuecheng/common/base/adapter/SimpleAdapter;", "mAddressId", "", "mChoiceShippingAddressBo", "mList", "", "mObserver", "Landroidx/lifecycle/Observer;", "", "mOrderId", "mOriginalAddressId", "mPage", "Ljava/lang/Integer;", "choiceItemData", "", "item", "getContentLayoutId", "getCurrentItemData", "initData", "savedInstanceState", "Landroid/os/Bundle;", "initView", "observeData", "onIntenttoResult", "providerVMClass", "Ljava/lang/Class;", "setAdapter", "setOrderAddress", "setRightTextMenuView", "Companion", "app_release"}, mv = {1, 1, 15})
public final class ShippingAddressListActivity extends BaseListActivity<ShippingAddressBo, ShippingAddressListViewModel> {
    public static final Companion Companion = new Companion();
    public static String pageParamName = "param_page";
    public static String isSubmitParamName = "param_is_sumbit";
    public static String orderIdParamName = "orderId";
    public static String addressIdParamName = "addressId";
    public static int requestCode = 1003;
    public static String resultAddressKey = "request_address";
    public HashMap viewCache67;

    public ShippingAddressBo mChoiceShippingAddressBo;
    public boolean isSumbit;
    public long mOrderId;
    public long mAddressId;
    public long mOriginalAddressId;
    public final List<ShippingAddressBo> mList = new ArrayList();
    public Integer mPage = 1;
    public SimpleAdapter<ShippingAddressBo> mAdapter;
    public final Observer<Integer> mObserver = new Observer<Integer>() {
        @Override
        public final void onChanged(Integer integer) {
            ShippingAddressListActivity.this.refreshList(true, null);
        }
    };

    public ShippingAddressListActivity() {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_shipping_address_list_layout;
    }

    @Override
    public void initView() {
        getMultiStateView().setEmptyView(getLayoutInflater().inflate(R.layout.msv_empty_view_address_list, getMultiStateView(), false));
        mPage = getIntent().getIntExtra(pageParamName, 1);
        isSumbit = getIntent().getBooleanExtra(isSubmitParamName, false);
        mOrderId = getIntent().getLongExtra(orderIdParamName, 0L);
        mOriginalAddressId = getIntent().getLongExtra(addressIdParamName, 0L);
        mAddressId = mOriginalAddressId;
        setAdapter();
        bindListView((CustomRecyclerView) findCachedView(ViewIds.recyclerView), mAdapter, (CustomSwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout));

        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View empty = multiStateView.getEmptyView();
            if (empty != null) {
                empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        EditShippingAddressActivity.Companion.start((Context) ShippingAddressListActivity.this);
                    }
                });
            }
        }

        if (isSumbit) {
            RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ViewIds.sumbitModifyLayout);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "sumbitModifyLayout");
            unnamed.ViewUtils.visible(relativeLayout);
        } else {
            RelativeLayout relativeLayout2 = (RelativeLayout) findCachedView(ViewIds.sumbitModifyLayout);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout2, "sumbitModifyLayout");
            unnamed.ViewUtils.gone(relativeLayout2);
        }

        RelativeLayout relativeLayout3 = (RelativeLayout) findCachedView(ViewIds.sumbitModifyLayout);
        relativeLayout3.setOnClickListener(new ShippingAddressListActivity$DebouncedClickListener(relativeLayout3, 300L, ShippingAddressListActivity.this));
    }

    @Override
    public void observeData() {
        super.observeData();
        ((ShippingAddressListViewModel) getViewModel()).getSetOrderAddressSuccess().observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object obj) {
                ProgressDialogUtil.dismiss();
                onIntenttoResult(mChoiceShippingAddressBo);
                ShippingAddressListActivity.this.showToast("已提交，教辅资料将邮寄至此地址");
            }
        });

        ((ShippingAddressListViewModel) getViewModel()).getSetOrderAddressError().observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object obj) {
                HttpResultException e = (HttpResultException) obj;
                ProgressDialogUtil.dismiss();
                ShippingAddressListActivity.this.showToast(String.valueOf(e.getMsg()));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.refreshList(true, null);
    }

    public final void choiceItemData(ShippingAddressBo item) {
        if (item == null) return;

        mAddressId = item.getId();
        SimpleAdapter<ShippingAddressBo> adapter = mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void onIntenttoResult(ShippingAddressBo item) {
        Intent intent = new Intent(this, ShippingAddressListActivity.class);
        getIntent().putExtra(resultAddressKey, item);
        setResult(-1, getIntent());
        finish();
    }

    public View findCachedView(int i) {
        if (viewCache67 == null) {
            viewCache67 = new HashMap();
        }
        View view = (View) viewCache67.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache67.put(i, view);
        }
        return view;
    }

    @Override
    public Class<ShippingAddressListViewModel> providerVMClass() {
        return ShippingAddressListViewModel.class;
    }

    public final ShippingAddressBo getCurrentItemData() {
        SimpleAdapter<ShippingAddressBo> finalAdapter = mAdapter;
        if (finalAdapter != null) {
            List<ShippingAddressBo> data = finalAdapter.getData();
            if (data != null) {
                for (ShippingAddressBo shippingAddressBo : data) {
                    if (shippingAddressBo.getId() == mAddressId) {
                        return shippingAddressBo;
                    }
                }
            }
        }
        return null;
    }

    public final void setAdapter() {
        CustomRecyclerView customRecyclerView = (CustomRecyclerView) findCachedView(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(customRecyclerView, "recyclerView");
        mAdapter = unnamed.AdapterFactory.create(
                customRecyclerView,
                R.layout.adapter_item_shipping_address_layout,
                mList,
                new Function1() {
                    @Override
                    public final Object invoke(Object simpleAdapter) {
                        configure((SimpleAdapter) simpleAdapter);
                        return Unit.INSTANCE;
                    }

                    public final void configure(SimpleAdapter<ShippingAddressBo> simpleAdapter) {
                        Intrinsics.checkParameterIsNotNull(simpleAdapter, "$receiver");
                        simpleAdapter.setOnConvert(new Function2() {
                            @Override
                            public final Object invoke(Object baseViewHolder, Object shippingAddressBo) {
                                bindItem((BaseViewHolder) baseViewHolder, (ShippingAddressBo) shippingAddressBo);
                                return Unit.INSTANCE;
                            }

                            public final void bindItem(BaseViewHolder baseViewHolder, ShippingAddressBo shippingAddressBo) {
                                Intrinsics.checkParameterIsNotNull(baseViewHolder, "helper");
                                Intrinsics.checkParameterIsNotNull(shippingAddressBo, "item");

                                View view = baseViewHolder.getView(R.id.rightLayout);
                                Intrinsics.checkExpressionValueIsNotNull(view, "helper.getView(R.id.rightLayout)");
                                LinearLayout linearLayout = (LinearLayout) view;
                                linearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View it) {
                                        EditShippingAddressActivity.Companion.startWithAddress(ShippingAddressListActivity.this, shippingAddressBo);
                                    }
                                });

                                View view2 = baseViewHolder.getView(R.id.addressDefaultTv);
                                Intrinsics.checkExpressionValueIsNotNull(view2, "helper.getView(R.id.addressDefaultTv)");
                                TextView addressTextView = (TextView) view2;
                                CharSequence text;
                                if (shippingAddressBo.isDefaultAddress()) {
                                    // The default address is prefixed with a highlighted label
                                    SpanBuilder spanBuilder = new SpanBuilder("默认" + shippingAddressBo.getAppendAddresText());
                                    spanBuilder.highlight(com.cyvaza.xuecheng.R.color.color26A77B, R.color.white, "默认");
                                    text = spanBuilder.build();
                                } else {
                                    text = shippingAddressBo.getAppendAddresText();
                                }
                                addressTextView.setText(text);

                                baseViewHolder.setText(R.id.nameFirstTv, shippingAddressBo.getFristNameChar());
                                baseViewHolder.setText(R.id.shippingNameTv, shippingAddressBo.getName());
                                baseViewHolder.setText(R.id.shippingPhoneTv, shippingAddressBo.getMobile());

                                View view3 = baseViewHolder.getView(R.id.choiceStatusIv);
                                Intrinsics.checkExpressionValueIsNotNull(view3, "helper.getView(R.id.choiceStatusIv)");
                                ImageView imageView = (ImageView) view3;
                                if (isSumbit) {
                                    unnamed.ViewUtils.visible(imageView);
                                    unnamed.ViewUtils.gone(linearLayout);
                                } else {
                                    unnamed.ViewUtils.gone(imageView);
                                    unnamed.ViewUtils.visible(linearLayout);
                                }
                                Logger.d("mAddressId = " + mAddressId + ", item.id = " + shippingAddressBo.getId(), new Object[0]);
                                imageView.setImageResource(mAddressId == shippingAddressBo.getId()
                                        ? com.cyvaza.xuecheng.R.drawable.order_checkbox_s
                                        : com.cyvaza.xuecheng.R.drawable.order_checkbox_n_small);
                            }
                        });

                        simpleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                // Page 1 picks an address; any other page opens it for editing
                                Integer num = mPage;
                                if (num == null || num.intValue() != 1) {
                                    EditShippingAddressActivity.Companion.startWithAddress(ShippingAddressListActivity.this, (ShippingAddressBo) simpleAdapter.getItem(i));
                                } else if (isSumbit) {
                                    choiceItemData((ShippingAddressBo) simpleAdapter.getItem(i));
                                } else {
                                    onIntenttoResult((ShippingAddressBo) simpleAdapter.getItem(i));
                                }
                            }
                        });

                        simpleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                            @Override
                            public void onChanged() {
                                if (simpleAdapter.getItemCount() > 0) {
                                    setRightTextMenuView();
                                } else {
                                    CustomToolbar toolBar = getToolbar();
                                    if (toolBar != null) toolBar.clearRightMenu();
                                }
                            }
                        });
                    }
                });

        if (isSumbit) {
            RelativeLayout contentLayout = (RelativeLayout) findCachedView(ViewIds.contentLayout);
            contentLayout.setBackgroundColor(AppUtils.getColor(R.color.white));

            SimpleAdapter<ShippingAddressBo> adapter = mAdapter;
            if (adapter != null) {
                adapter.setLoadMoreView(new CustomLoadMoreView());
            }

            View view2 = LayoutInflater.from(this).inflate(R.layout.view_shipping_address_bottom_space_layout, null);

            SimpleAdapter<ShippingAddressBo> baseQuickAdapter = mAdapter;
            if (baseQuickAdapter != null) {
                baseQuickAdapter.setFooterView(view2);
            }
        }
        LiveEventBus.get("operate_address", Integer.TYPE).observe(this, mObserver);
    }

    public final void setOrderAddress() {
        ProgressDialogUtil.show("");
        ShippingAddressBo mChoiceShippingAddressBo = this.mChoiceShippingAddressBo;
        if (mChoiceShippingAddressBo == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.mAddressId = mChoiceShippingAddressBo.getId();
        getViewModel().modifyOrderAddress(mOrderId, mAddressId);
    }

    public final void setRightTextMenuView() {
        CustomToolbar toolBar = getToolbar();
        if (toolBar != null) {
            toolBar.clearRightMenu();
        }

        CustomToolbar toolBar2 = getToolbar();
        if (toolBar2 != null) {
            toolBar2.addRightTextResItem(R.string.add_shippin_address_title_txt, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditShippingAddressActivity.Companion.start((Context) ShippingAddressListActivity.this);
                }
            });
        }
    }

    public static final class Companion {
        public Companion() {
        }

        // Applies the default value of each argument whose bit is set in mask
        public static void start$default(Companion companion, Activity activity, boolean isSubmit, Long orderId, Long addressId, int mask, Object marker) {
            if ((mask & 2) != 0) {
                isSubmit = false;
            }

            if ((mask & 4) != 0) {
                orderId = Long.valueOf(0L);
            }

            if ((mask & 8) != 0) {
                addressId = Long.valueOf(0L);
            }

            companion.start(activity, isSubmit, orderId, addressId);
        }

        public final void start(Activity activity, boolean isSubmit, Long orderId, Long addressId) {
            Intrinsics.checkParameterIsNotNull(activity, "context");

            Intent intent = new Intent(activity, ShippingAddressListActivity.class);
            intent.putExtra(Companion.getPageKey(), 1);
            intent.putExtra(Companion.getIsSubmitKey(), isSubmit);
            intent.putExtra(Companion.getOrderIdKey(), orderId);
            intent.putExtra(Companion.getAddressIdKey(), addressId);
            activity.startActivityForResult(intent, Companion.getRequestCode());
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            startWithPage(context, 2);
        }

        public final void startWithPage(Context context, int page) {
            Intent intent = new Intent(context, ShippingAddressListActivity.class);
            intent.putExtra(pageParamName, page);
            context.startActivity(intent);
        }

        public final String getIsSubmitKey() {
            return isSubmitParamName;
        }

        public final String getPageKey() {
            return pageParamName;
        }

        public final String getOrderIdKey() {
            return orderIdParamName;
        }

        public final String getAddressIdKey() {
            return addressIdParamName;
        }

        public final String getResultAddressKey() {
            return ShippingAddressListActivity.resultAddressKey;
        }

        public final int getRequestCode() {
            return requestCode;
        }
    }
}
