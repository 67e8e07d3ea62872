package com.cyvaza.xuecheng.ui.dialog;

import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata(d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u0002H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>",
        "", "Lcom/cyvaza/xuecheng/common/base/adapter/SimpleAdapter;",
        "Lcom/cyvaza/xuecheng/ui/dialog/ChoiceHeroTitleGoodsDayDialog$TestContentHeroTitle;", "invoke"}, mv = {1, 1,
        15})
public final class ChoiceHeroTitleGoodsDayDialog$AdapterConfigurator extends Lambda implements Function1 {
    public static final ChoiceHeroTitleGoodsDayDialog$AdapterConfigurator INSTANCE = new ChoiceHeroTitleGoodsDayDialog$AdapterConfigurator();
    
    public ChoiceHeroTitleGoodsDayDialog$AdapterConfigurator() {
        super(1);
    }
    
    public final void configure(SimpleAdapter<ChoiceHeroTitleGoodsDayDialog.DayOption> $receiver) {
        $receiver.setOnConvert(ChoiceHeroTitleGoodsDayDialog$DayItemBinder.INSTANCE);
    }
    
    @Override
    public Object invoke(Object $receiver) {
        configure((SimpleAdapter) $receiver);
        return Unit.INSTANCE;
    }
}
