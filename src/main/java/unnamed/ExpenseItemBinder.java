/*
 * A two-argument Kotlin function object that fills one expense detail row from a
 * RedFlowersExpenseDetailsBo. It copies the title, the option type text and its colour, the trade
 * time text and the group icon into the holder's views. invoke casts its arguments and returns
 * Unit, so the shared INSTANCE can be passed wherever a Function2 is expected, as
 * ExpenseAdapterSetup does.
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.AppUtils;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.mall.RedFlowersExpenseDetailsBo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Fills one expense details row.
 */
public final class ExpenseItemBinder extends Lambda implements Function2 {

	public static final ExpenseItemBinder INSTANCE = new ExpenseItemBinder();

	public final void bindItem(BaseViewHolder helper, RedFlowersExpenseDetailsBo item) {
		helper.setText(R.id.titleTv, item.getTitle());
		TextView numberTv = (TextView) helper.getView(R.id.numberTv);
		numberTv.setText(item.getOptionTypeText());
		// The item supplies a colour value that AppUtils.getColor resolves before it is
		// applied.
		numberTv.setTextColor(AppUtils.getColor(item.getOptionTypeTextColor()));
		helper.setText(R.id.dateTv, item.getTradeTimeText());
		((ImageView) helper.getView(R.id.iconIv)).setImageResource(item.getGroupTypeIconResId());
	}

	@Override
	public Object invoke(Object v1, Object v2) {
		// The arguments must arrive as holder and then item; any other order or type makes these
		// casts throw ClassCastException.
		this.bindItem((BaseViewHolder) v1, (RedFlowersExpenseDetailsBo) v2);
		return Unit.INSTANCE;
	}

	public ExpenseItemBinder() {
		super(2);
	}
}
