/*
 * Shared, stateless row update used for retry callbacks; its updateHolder is empty, so the row and
 * the item status stay as they were. It extends Kotlin's Lambda so it can be passed where
 * runOnHolder expects a one-argument function.
 */
package unnamed;

import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IdleStateUpdater extends Lambda implements Function1 {
    public static final IdleStateUpdater INSTANCE = new IdleStateUpdater();

    @Override
    public Object invoke(Object holder) {
        this.updateHolder((CourseCacheViewHolder) holder);
        return Unit.INSTANCE;
    }

    public final void updateHolder(CourseCacheViewHolder it) {
    }

    IdleStateUpdater() {
        super(1);
    }
}
