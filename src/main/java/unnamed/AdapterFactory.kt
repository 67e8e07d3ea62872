/*
 * Lets Java callers reach the Kotlin RecyclerView extensions setup and setupMulti as static calls.
 * The seven single-type methods, setup and its six aliases from create to setupSimpleAdapter, all
 * pass the same arguments to setup and return its SimpleAdapter, so they differ only in name.
 * createMultiAdapter is the only path here to a MultiAdapter, for item lists whose entries
 * implement MultiItemEntity, and it takes no layout id.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.common.base.adapter.setupMulti

/**
 * RecyclerView.setup / setupMulti in static form: builds the adapter, lets block configure it and
 * binds it to the list.
 */
object AdapterFactory {
    @JvmStatic
    fun <T> setup(recyclerView: RecyclerView, layoutId: Int, list: MutableList<T>, block: SimpleAdapter<T>.() -> Unit): SimpleAdapter<T> =
        recyclerView.setup(layoutId, list, block)

    /**
     * The return type is inferred from setup, so Java still sees SimpleAdapter<T>.
     */
    @JvmStatic
    fun <T> create(recyclerView: RecyclerView, layoutId: Int, list: MutableList<T>, block: SimpleAdapter<T>.() -> Unit) =
        setup(recyclerView, layoutId, list, block)

    @JvmStatic
    fun <T> createAdapter(recyclerView: RecyclerView, layoutId: Int, list: MutableList<T>, block: SimpleAdapter<T>.() -> Unit) =
        setup(recyclerView, layoutId, list, block)

    @JvmStatic
    fun <T> createSimpleAdapter(recyclerView: RecyclerView, layoutId: Int, list: MutableList<T>, block: SimpleAdapter<T>.() -> Unit) =
        setup(recyclerView, layoutId, list, block)

    @JvmStatic
    fun <T> bindAdapter(recyclerView: RecyclerView, layoutId: Int, list: MutableList<T>, block: SimpleAdapter<T>.() -> Unit) =
        setup(recyclerView, layoutId, list, block)

    @JvmStatic
    fun <T> bindSimpleAdapter(recyclerView: RecyclerView, layoutId: Int, list: MutableList<T>, block: SimpleAdapter<T>.() -> Unit) =
        setup(recyclerView, layoutId, list, block)

    @JvmStatic
    fun <T> setupSimpleAdapter(recyclerView: RecyclerView, layoutId: Int, list: MutableList<T>, block: SimpleAdapter<T>.() -> Unit) =
        setup(recyclerView, layoutId, list, block)

    @JvmStatic
    fun <T : MultiItemEntity> createMultiAdapter(recyclerView: RecyclerView, list: MutableList<T>, block: MultiAdapter<T>.() -> Unit): MultiAdapter<T> =
        recyclerView.setupMulti(list, block)
}
