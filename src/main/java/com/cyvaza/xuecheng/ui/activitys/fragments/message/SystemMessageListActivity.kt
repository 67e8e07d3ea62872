/*
 * Shows a refreshable list of system messages. Each row has a formatted time, a title, an optional
 * image and message text whose highlighted parts are coloured and clickable. Both the highlighted
 * parts and the whole content area open a link through navToUrl, which does nothing for an empty
 * link. The content area ignores taps that come within 300 ms of the last accepted one. Rows come
 * from SystemMessageViewMode: initData starts the first refresh, and each time onListRefreshed
 * runs the view model reports the messages as read.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.message

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.data.bo.message.SystemMessageBo
import com.cyvaza.xuecheng.ui.widget.SystemMessageImageView

import kotlinx.android.synthetic.main.activity_system_message_list.*

import com.cyvaza.xuecheng.manager.AppSchemeNavManager
import com.cyvaza.xuecheng.common.utils.textstyle.NoUnderlineClickableSpan
import unnamed.SpanBuilder
import com.cyvaza.xuecheng.common.utils.textstyle.LinkTouchMovementMethod
import com.cyvaza.xuecheng.utils.addItemSpacing
import unnamed.TimeFormatUtil
import unnamed.ViewUtils
import com.cyvaza.xuecheng.utils.loadImage

/**
 * 系统消息
 *
 */
class SystemMessageListActivity : BaseListActivity<SystemMessageBo, SystemMessageViewMode>() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_system_message_list
    }

    override fun initView() {
        // convert runs again whenever a recycled row is bound to another item, so every view state
        // it touches is set fresh here.
        val adapter = object : BaseSimpleAdapter<SystemMessageBo>(R.layout.item_system_message, null, null) {
            override fun convert(helper: BaseViewHolder, item: SystemMessageBo) {
                val timeTv = helper.getView<TextView>(R.id.timeTv)
                timeTv.text = TimeFormatUtil.formatTime(item.time)
                val titleTv = helper.getView<TextView>(R.id.titleTv)
                titleTv.text = item.title
                val messageTv = helper.getView<TextView>(R.id.messageTv)
                val image1 = helper.getView<SystemMessageImageView>(R.id.image1)
                val image2 = helper.getView<SystemMessageImageView>(R.id.image2)
                // Both images are hidden first so a recycled row cannot keep an image from its
                // previous item. A layoutType of 2 then shows image2, 3 shows image1, and any
                // other value shows no image.
                ViewUtils.hide(image1)
                ViewUtils.hide(image2)
                if (item.layoutType == 2) {
                    ViewUtils.show(image2)
                    image2.loadImage(item.imgUrl)
                } else if (item.layoutType == 3) {
                    ViewUtils.show(image1)
                    image1.loadImage(item.imgUrl)
                }
                // A null text becomes an empty string so SpanBuilder and substring always get a
                // non-null value.
                val text = item.text ?: ""
                val builder = SpanBuilder(text)
                val highs = item.highs
                if (highs != null && highs.isNotEmpty()) {
                    for (each in highs) {
                        // Each highlight captures its own urlTo, so each span opens its own link.
                        val urlTo = each.urlTo
                        val startIndex = each.start
                        // The end index is exclusive: start 4 with length 3 takes characters 4 to
                        // 6. substring throws if this range runs past the text.
                        val endIndex = each.start + each.length
                        // The range is looked up from the highlighted text itself rather than
                        // taken straight from the offsets.
                        val range = builder.findRange(text.substring(startIndex, endIndex))
                        builder.setColorResForRange(R.color.color26A77B, range)
                        builder.setClickForRange(range, object : NoUnderlineClickableSpan() {
                            override fun onClick(widget: View) {
                                this@SystemMessageListActivity.navToUrl(urlTo)
                            }
                        })
                    }
                }
                messageTv.text = builder.builder
                // A movement method is set so the TextView passes touches to the clickable spans.
                messageTv.movementMethod = LinkTouchMovementMethod.getInstance()

                val contentLayout = helper.getView<LinearLayout>(R.id.systemMessageContentLayout)
                val clickInterval = 300L
                // The listener is replaced on every bind so it always opens the URL of the item
                // currently shown.
                contentLayout.setOnClickListener {
                    // 上次点击时间存放在 Tag 中，间隔小于 clickInterval 的点击不响应
                    val lastClickTime = contentLayout.getTag(R.id.view_quick_click_tag) ?: 0L
                    if (lastClickTime is Long && clickInterval <= System.currentTimeMillis() - lastClickTime) {
                        contentLayout.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                        this@SystemMessageListActivity.navToUrl(item.url)
                    } else {
                        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $clickInterval 毫秒")
                    }
                }
            }
        }
        recyclerView.addItemSpacing(R.dimen.spacing_12, R.dimen.spacing_12, true)
        bindListView(recyclerView, adapter, refreshLayout)
        adapter.setEmptyViewRes(R.layout.layout_adapter_empty_view)
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshList()
    }

    override fun onListRefreshed(data: List<SystemMessageBo>) {
        super.onListRefreshed(data)
        // The base refresh handling runs first, then the messages are reported as read.
        viewModel.reportRead()
    }

    /**
     * 打开 链接
     */
    private fun navToUrl(urlTo: String?) {
        if (TextUtils.isEmpty(urlTo)) return
        AppSchemeNavManager.urlNavTo(this, urlTo)
    }

    override fun providerVMClass(): Class<SystemMessageViewMode> {
        return SystemMessageViewMode::class.java
    }
}
