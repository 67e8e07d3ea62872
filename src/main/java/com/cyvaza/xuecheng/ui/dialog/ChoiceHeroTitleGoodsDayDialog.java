package com.cyvaza.xuecheng.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseBottomDialog;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog;
import com.cyvaza.xuecheng.ui.activitys.mine.mall.ConfirmExchangeHeroTitleGoodsActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.mall.SetUserHeroTitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterFactory;
import kotlin.Metadata;
import com.cyvaza.xuecheng.utils.ViewKtExtKt;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;

@Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001\u000eB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0002J\b\u0010\f\u001a\u00020\u000bH\u0014J\b\u0010\r\u001a\u00020\tH\u0002R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/cyvaza/xuecheng/ui/dialog/ChoiceHeroTitleGoodsDayDialog;",
        "Lcom/cyvaza/xuecheng/common/base/BaseBottomDialog;", "context", "Landroid/content/Context;",
        "(Landroid/content/Context;)V", "mAdapter", "Lcom/cyvaza/xuecheng/common/base/adapter/SimpleAdapter;",
        "Lcom/cyvaza/xuecheng/ui/dialog/ChoiceHeroTitleGoodsDayDialog$TestContentHeroTitle;", "choiceDays", "",
        "position", "", "getContentLayout", "showCommonConfirmDialog", "TestContentHeroTitle", "app_release"}, mv = {1,
        1, 15})
public final class ChoiceHeroTitleGoodsDayDialog extends BaseBottomDialog {
    public final SimpleAdapter<DayOption> adapter;
    
    @Override
    public int getContentLayout() {
        return R.layout.dialog_choice_hero_title_goods_day_layout;
    }
    
    public final void selectDay(int position) {
        for (DayOption option : adapter.getData()) {
            option.setSelected(false);
        }
        DayOption selected = adapter.getData().get(position);
        selected.setSelected(true);
        adapter.notifyDataSetChanged();
        // Exchange button is highlighted only for days that can be exchanged
        int colorRes = selected.getEnabled() ? R.color.colorFF6260 : R.color.colorCCCCCC;
        ((TextView) findViewById(ViewIds.exchangeTv)).setBackgroundColor(AppUtils.getColor(colorRes));
    }
    
    /**
     * Exchanges the chosen days on the screen that opened the picker.
     */
    public final void exchange() {
        for (DayOption option : adapter.getData()) {
            if (option.getSelected()) {
                int days = Integer.parseInt(option.getText().replace("\u5929", ""));
                Context screen = getContext();
                while (!(screen instanceof ConfirmExchangeHeroTitleGoodsActivity)) {
                    screen = ((ContextWrapper) screen).getBaseContext();
                }
                ((ConfirmExchangeHeroTitleGoodsActivity) screen).getViewModel().exchange(days);
            }
        }
    }

    public final void showCommonConfirmDialog() {
        Context context = getContext();
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setTitleText("\u5151\u6362\u6210\u529f");
        dialog.setMessageText("\u662f\u5426\u8981\u653e\u7f6e\u79f0\u53f7\u8bbe\u7f6e\u5c55\u793a");
        dialog.setCancelText("\u53d6\u6d88");
        dialog.setCancelTextColor(AppUtils.getColor(R.color.color999999));
        dialog.setConfirmText("\u786e\u5b9a");
        dialog.setConfirmTextColor(AppUtils.getColor(R.color.colorFF6260));
        Typeface typeface = Typeface.DEFAULT_BOLD;
        dialog.setConfirmTypeface(typeface);
        dialog.setOnConfirmListener(new CommonConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonConfirmDialog confirmDialog) {
                SetUserHeroTitleActivity.Companion companion = SetUserHeroTitleActivity.Companion;
                Context activityContext = ChoiceHeroTitleGoodsDayDialog.this.getContext();
                companion.start(activityContext);
            }
        });
        dialog.show();
    }
    
    public ChoiceHeroTitleGoodsDayDialog(@org.jetbrains.annotations.NotNull()
    Context context) {
        super(context);
        List<DayOption> list = new ArrayList<>();
        list.add(new DayOption("7\u5929", true, true));
        list.add(new DayOption("14\u5929", false, true));
        list.add(new DayOption("30\u5929", false, true));
        list.add(new DayOption("60\u5929", false, false));
        list.add(new DayOption("90\u5929", false, false));
        list.add(new DayOption("180\u5929", false, false));
        RecyclerView spacingRecyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        ViewKtExtKt.addItemSpacing(spacingRecyclerView, R.dimen.spacing_11, R.dimen.spacing_16, false, -1);
        RecyclerView layoutRecyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        layoutRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        RecyclerView adapterRecyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        adapter = AdapterFactory.createAdapter(adapterRecyclerView, R.layout.adapter_item_hero_title_goods_day_layout, list, ChoiceHeroTitleGoodsDayDialog$AdapterConfigurator.INSTANCE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                ChoiceHeroTitleGoodsDayDialog.access$selectDay(ChoiceHeroTitleGoodsDayDialog.this, position);
            }
        });
        View exchangeView = (TextView) findViewById(ViewIds.exchangeTv);
        exchangeView.setOnClickListener(new ChoiceHeroTitleGoodsDayDialog$ExchangeClickListener(exchangeView, 300L, this));
    }
    
    public static final void access$showCommonConfirmDialog(ChoiceHeroTitleGoodsDayDialog dialog) {
        dialog.showCommonConfirmDialog();
    }
    
    public static final void access$selectDay(ChoiceHeroTitleGoodsDayDialog dialog, int position) {
        dialog.selectDay(position);
    }
    
    public static final class DayOption {
        public final String text;
        public boolean selected;
        public final boolean enabled;
        
        public final String getText() {
            return text;
        }
        
        public final boolean getSelected() {
            return selected;
        }
        
        public final void setSelected(boolean selected) {
            this.selected = selected;
        }
        
        public final boolean getEnabled() {
            return enabled;
        }
        
        public DayOption(@org.jetbrains.annotations.NotNull()
        String text, boolean selected, boolean enabled) {
            this.text = text;
            this.selected = selected;
            this.enabled = enabled;
        }
    }
}
