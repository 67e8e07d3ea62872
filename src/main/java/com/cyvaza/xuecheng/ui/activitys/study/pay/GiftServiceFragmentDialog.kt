/*
 * Bottom dialog that lists the materials of a CourseMaterialBo, one row per item showing its name,
 * count and count text. The init block first fills mList and the title from the data, then hands
 * that same list to the recycler. Null data leaves the list empty and the title unset, and is only
 * logged. Both top corners are rounded by spacing_16.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.data.bo.study.CourseMaterialBo
import com.cyvaza.xuecheng.data.bo.study.MaterialDescBo
import dorvalix.util.ktx.ext.notNull
import timber.log.Timber

class GiftServiceFragmentDialog(context: Context, data: CourseMaterialBo?) :
    BaseBottomDialog(context) {

    private var mList: MutableList<MaterialDescBo> = ArrayList()

    init {
        data.notNull({
            // orEmpty makes a null desc add nothing instead of failing.
            mList.addAll(data?.desc.orEmpty())
            findViewById<TextView>(R.id.messageTv).text = data?.title
        }, {
            Timber.d("数据为空")
        })
        findViewById<CustomRecyclerView>(R.id.serviceRecyclerView).setup(
            R.layout.adapter_dialog_gift_service_item_layout,
            mList
        ) {
            onConvert {
                    helper: BaseViewHolder, item: MaterialDescBo ->
                helper.setText(R.id.titleDescTv, "${item.name}X${item.count}")
                helper.setText(R.id.valueTv, item.countText)
            }
        }
    }

    override fun getTopLeftRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_16)
    }

    override fun getTopRightRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_16)
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_fragment_gift_service_layout
    }

    override fun show() {
        super.show()
    }


}
