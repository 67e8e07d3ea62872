/*
 * Kotlin two-argument lambda used as the item-convert callback for string rows. It only checks
 * that both arguments are non-null and writes nothing into the view holder.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import com.chad.library.adapter.base.BaseViewHolder;

public final class ItemBinder extends Lambda implements Function2 {
    public static final ItemBinder BINDER = new ItemBinder();

    public final void bindItem(BaseViewHolder helper, String item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

    public ItemBinder() {
        // Arity 2 matches the two arguments invoke receives.
        super(2);
    }

    @Override
    public Object invoke(Object holder, Object obj) {
        // The casts throw ClassCastException if called with anything other than a view holder and
        // a string.
        bindItem((BaseViewHolder) holder, (String) obj);
        return Unit.INSTANCE;
    }
}
