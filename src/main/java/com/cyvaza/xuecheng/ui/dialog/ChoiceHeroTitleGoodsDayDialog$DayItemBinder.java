/*
 * Renders one day option into a grid cell: its text fills the day label and its selected flag
 * picks one of two bordered backgrounds. The adapter configurator installs this stateless INSTANCE
 * as the adapter's convert callback, and the adapter calls invoke for each cell.
 */
package com.cyvaza.xuecheng.ui.dialog;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ChoiceHeroTitleGoodsDayDialog$DayItemBinder extends Lambda implements Function2 {
    public static final ChoiceHeroTitleGoodsDayDialog$DayItemBinder INSTANCE = new ChoiceHeroTitleGoodsDayDialog$DayItemBinder();
    
    public ChoiceHeroTitleGoodsDayDialog$DayItemBinder() {
        super(2);
    }
    
    public final void bind(BaseViewHolder helper, ChoiceHeroTitleGoodsDayDialog.DayOption item) {
        TextView dayView = (TextView) helper.getView(com.cyvaza.xuecheng.R.id.dayTv);
        dayView.setText(item.getText());
        // Set on every bind, not only when selected, so a recycled cell that was highlighted goes
        // back to the plain border.
        dayView.setBackgroundResource(item.getSelected() ? com.cyvaza.xuecheng.R.drawable.shape_border_line_radius_ff6260_4
                : com.cyvaza.xuecheng.R.drawable.shape_border_line_radius_1_eeeeee_4);
    }
    
    @Override
    public Object invoke(Object helper, Object item) {
        bind((BaseViewHolder) helper, (ChoiceHeroTitleGoodsDayDialog.DayOption) item);
        return Unit.INSTANCE;
    }
}
