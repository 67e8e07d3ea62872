/*
 * Shows a bottom sheet with a wheel picker of banks that are loaded over HTTP. A multi-state view
 * switches between loading, content, empty and error. Construction installs an empty adapter,
 * starts the load and wires the confirm, error-retry and empty-retry listeners, each throttled to
 * 300 ms. Confirming reads the wheel's current index through mAdapter, hands that bank to
 * onItemChoiceListener and dismisses the dialog. The retry views call getBankData again.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.content.Context
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.pay.BankInfoBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import kotlinx.android.synthetic.main.dialog_choice_bank_layout.*
import com.cyvaza.xuecheng.dsl.HttpRequest
import unnamed.ListUtils
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.contrarywind.adapter.WheelAdapter

class ChoiceBankDialog(context: Context) : BaseBottomDialog(context) {

    /**
     * Called once per accepted confirm click; it receives null while mAdapter is still null.
     */
    var onItemChoiceListener: OnItemChoiceListener? = null

    /**
     * Set only by setData and only for a non-empty list, so an empty reload keeps the previous
     * adapter.
     */
    var mAdapter: GradeWheelAdapter? = null

    override fun getContentLayout(): Int {
        return R.layout.dialog_choice_bank_layout
    }

    override fun getTopLeftRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    }

    override fun getTopRightRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    }

    init {
        // Gives the wheel an adapter while the request runs; this empty instance is not stored in
        // mAdapter.
        gradeWheelView.adapter = GradeWheelAdapter(ArrayList())
        getBankData()
        // 禁止循环滚动
        gradeWheelView.setCyclic(false)
        confirmBtn.setOnClickListener(
            ConfirmClickListener(
                confirmBtn,
                300,
                this
            )
        )
        // 加载错误视图和空数据视图的点击重试
        multiStateView?.errorView?.let { errorView ->
            errorView.setOnClickListener(
                ErrorRetryClickListener(
                    errorView,
                    300,
                    this
                )
            )
        }
        multiStateView?.emptyView?.let { emptyView ->
            emptyView.setOnClickListener(
                EmptyRetryClickListener(
                    emptyView,
                    300,
                    this
                )
            )
        }
    }

    /**
     * Public so the retry listeners can reload; each call first shows the loading view, then sends
     * a fresh request.
     */
    fun getBankData() {
        showLoadingLayout()
        val dz =
            HttpRequest<HttpListBo<BankInfoBo>>()
        dz.start = {
            RetrofitClient.getStudyApi().getBankList(
                createParams()
            )
        }
        // The state view is chosen before setData, so a null or empty list shows the empty view
        // and leaves the wheel's adapter unchanged.
        dz.onSuccess = {
            Logger.d("onSuccess() - it = ${it.data}")
            if (ListUtils.isNotEmpty(it.data.list)) {
                this.showContentLayout()
            } else {
                this.showEmptyLayout()
            }
            setData(it.data.list)
        }
        dz.onError = { i, s ->
            Logger.d("onError() - i = $i, s = $s")
            this.showErrorLayout()
        }
        dz.request(null, false, R.string.progress_loading, false)
    }

    private fun setData(list: List<BankInfoBo>?) {
        if (list != null && list.isNotEmpty()) {
            mAdapter = GradeWheelAdapter(list)
            gradeWheelView.adapter = mAdapter
        }
    }

    private fun showLoadingLayout() {
        multiStateView?.showLoading()
    }

    private fun showErrorLayout() {
        multiStateView?.showError()
    }

    private fun showEmptyLayout() {
        multiStateView?.showEmptyView(context.getString(R.string.base_empty_text))
    }

    private fun showContentLayout() {
        multiStateView?.showContent()
    }

    interface OnItemChoiceListener {

        fun onItemChoice(data: BankInfoBo?)

    }

    /**
     * 银行选择适配器
     */
    inner class GradeWheelAdapter(items: List<BankInfoBo>?) : WheelAdapter<BankInfoBo> {

        private val items = ArrayList<BankInfoBo>()

        init {
            // Here items is the constructor parameter; null or empty gives zero entries, otherwise
            // the entries are copied into this adapter's own list.
            if (!items.isNullOrEmpty()) {
                this.items.addAll(items)
            }
        }

        override fun getItemsCount(): Int {
            return items.size
        }

        override fun getItem(index: Int): BankInfoBo {
            // Expects an index from 0 to getItemsCount() - 1, as ArrayList indexing throws outside
            // that range.
            return items[index]
        }

    }

}
