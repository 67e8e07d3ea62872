/*
 * A one-argument Kotlin function object, shared through INSTANCE, that configures a SimpleAdapter
 * of expense detail items by registering ExpenseItemBinder as its convert callback.
 */
package unnamed;

import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.data.bo.mall.RedFlowersExpenseDetailsBo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Registers the item binder on the expense details adapter.
 */
public final class ExpenseAdapterSetup extends Lambda implements Function1 {

	public static final ExpenseAdapterSetup INSTANCE = new ExpenseAdapterSetup();

	public final void setupAdapter(SimpleAdapter<RedFlowersExpenseDetailsBo> adapter) {
		adapter.onConvert(ExpenseItemBinder.INSTANCE);
	}

	@Override
	public Object invoke(Object p1) {
		// The unchecked cast throws ClassCastException if the argument is not a SimpleAdapter.
		this.setupAdapter((SimpleAdapter) p1);
		return Unit.INSTANCE;
	}

	public ExpenseAdapterSetup() {
		super(1);
	}
}
