package unnamed;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;

@Metadata(d1 = "\u0000\u0010\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0000\u0010\u0000\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u0002H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "Lcom/cyvaza/xuecheng/common/base/adapter/SimpleAdapter;", "", "invoke"}, mv = {1, 1, 15})
public final class ListConfigurator extends Lambda implements Function1 {
    public static final ListConfigurator CONFIGURATOR = new ListConfigurator();

    public ListConfigurator() {
        super(1);
    }

    public final void configure(SimpleAdapter<String> receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        receiver.onConvert(ItemBinder.BINDER);
    }

    @Override
    public Object invoke(Object adapter) {
        configure((SimpleAdapter) adapter);
        return Unit.INSTANCE;
    }
}
