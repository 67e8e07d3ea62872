/*
 * Collects invoice details for one or more orders and submits them through the view model. The
 * form switches between a personal layout (title and email) and a business layout that adds tax
 * number, bank, address and phone. The view model reads each field back through the MvpView
 * getters, so what it receives depends on the current mInvoiceTitleType. observeData routes the
 * prefill result, prefill errors and submission results back into the UI. After a successful
 * submission, isSubmitSuccessed locks the form, and three seconds later the details screen opens
 * and this one finishes.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.widget.CustomKeyboardLayout
import com.cyvaza.xuecheng.data.bo.pay.ApplyDrawInvoiceResultBo
import com.cyvaza.xuecheng.data.bo.pay.BankInfoBo
import com.cyvaza.xuecheng.data.bo.pay.DrawInvoiceIntentBo
import com.cyvaza.xuecheng.data.bo.pay.LastTimeInvoicePartInfoBo
import com.cyvaza.xuecheng.ui.dialog.ChoiceBankDialog
import com.cyvaza.xuecheng.ui.dialog.DrawInvoiceRulesDialog
import kotlinx.android.synthetic.main.activity_apply_order_draw_invoice_layout.*
import com.cyvaza.xuecheng.dsl.HttpResultException
import unnamed.InvoiceSubmitEvent
import com.cyvaza.xuecheng.utils.Logger
import unnamed.TextInputFormatter
import com.cyvaza.xuecheng.common.utils.AppUtils
import unnamed.FormatUtils
import unnamed.ListUtils
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil
import unnamed.click
import unnamed.hide
import unnamed.setLeftDrawable
import unnamed.show
import dorvalix.util.ktx.ext.toast

class ApplyOrderDrawInvoiceActivity :
        BaseVMActivity<ApplyOrderDrawInvoiceMvpView, ApplyOrderDrawInvoiceViewModel>(),
        ApplyOrderDrawInvoiceMvpView {

    companion object {

        /**
         * 申请开票页面的入口
         *
         * @param context 上下文，启动页面
         */
        fun start(
                context: Context, orderList: List<DrawInvoiceIntentBo>?,
                totalPrice: Long?) {
            // Extras are only added when non-null, which is why initView guards each read with
            // hasExtra.
            val intent = Intent(context, ApplyOrderDrawInvoiceActivity::class.java)
            if (orderList != null) {
                intent.putExtra(PARAM_ORDER_LIST, orderList.toTypedArray())
            }
            if (totalPrice != null) {
                intent.putExtra(PARAM_TOTLE_PRICE, totalPrice)
            }
            context.startActivity(intent)
        }

        /**
         * 申请发票类型：个人
         */
        private const val InvoiceTitleTypePersonal = 1

        /**
         * 申请发票类型：企业
         */
        private const val InvoiceTitleTypeBusiness = 2

        /**
         * 订单列表参数
         */
        private const val PARAM_ORDER_LIST = "param_order_list"

        /**
         * 订单总价格
         */
        private const val PARAM_TOTLE_PRICE = "param_totle_price"
    }


    /**
     * Bank picked in ChoiceBankDialog; it stays null until the user chooses one, and until then
     * getbbiName and getbbiCode return null.
     */
    private var mBankInfoBo: BankInfoBo? = null
    private var mOrderList: MutableList<DrawInvoiceIntentBo>? = null
    private var mTotalPrice: Long? = null
    /**
     * Set only by the submission-success observer and never reset; once true it blocks repeat
     * submits and type switches, and keeps the button grey.
     */
    private var isSubmitSuccessed: Boolean = false
    private var mApplyDrawInvoiceResultBo: ApplyDrawInvoiceResultBo? = null
    /**
     * Kept so the lazily built bank dialog's listener can write the chosen bank name into this
     * view.
     */
    private var mBusinessInfoBankNameTv: TextView? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_apply_order_draw_invoice_layout
    }


    /**
     * 申请发票类型：类型
     */
    private var mInvoiceTitleType: Int = InvoiceTitleTypePersonal


    /**
     * 获取单位名称
     */
    override fun getUserTitle(): String? {
        return getEditTextText(invoiceNameEt)
    }

    /**
     * 获取用户税号
     */
    override fun getUserKey(): String? {
        return getEditTextText(taxNumberEt)
    }

    /**
     * 获取用户电子邮箱
     */
    override fun getUserEmail(): String? {
        // The email is read from the field of the current type; the two email fields are synced
        // when switching types, so they normally hold the same text.
        return getEditTextText(if (isBusinessType()) businessEmailTv else personalEmailTv)
    }

    /**
     * Read regardless of type, even though the address, phone and bank fields sit in the business
     * panel that is hidden for personal invoices.
     */
    override fun getAddress(): String? {
        return getEditTextText(businessInfoAddressEt)
    }

    override fun getUserMobile(): String? {
        return getEditTextText(businessInfoPhoneEt)
    }


    /**
     * 是否为企业类型
     */
    override fun isBusinessType(): Boolean {
        return mInvoiceTitleType == InvoiceTitleTypeBusiness
    }

    override fun getbbiName(): String? {
        return mBankInfoBo?.bbiName
    }

    override fun getbbiCode(): String? {
        // Converts the bank code to text, or yields null when no bank has been chosen.
        return mBankInfoBo?.bbiCode?.toString()
    }

    /** The form of this version has no recipient field. */
    override fun getRecipient(): String? = null

    override fun getUserBankNo(): String? {
        // Removes every whitespace character from the card field, e.g. "6222 0200 1234" becomes
        // "622202001234".
        return getEditTextText(businessInfoBankEt)?.replace("\\s".toRegex(), "")
    }

    override fun getOrderList(): List<DrawInvoiceIntentBo>? {
        return mOrderList
    }

    override fun providerVMClass(): Class<ApplyOrderDrawInvoiceViewModel>? {
        return ApplyOrderDrawInvoiceViewModel::class.java
    }

    override fun initView() {
        if (intent.hasExtra(PARAM_ORDER_LIST)) {
            // Fills mOrderList from the array extra; when the extra is absent it stays null, and
            // setData then shows a count of 0.
            mOrderList = intent.getParcelableArrayExtra(PARAM_ORDER_LIST).toList() as MutableList<DrawInvoiceIntentBo>
        }

        if (intent.hasExtra(PARAM_TOTLE_PRICE)) {
            mTotalPrice = intent.getLongExtra(PARAM_TOTLE_PRICE, 0)
        }
        // Attaches bank-card formatting to the card field; getUserBankNo strips whitespace again
        // before the value is submitted.
        TextInputFormatter(
                businessInfoBankEt, 12 + 6 + 13)
                .setFormatType(TextInputFormatter.FormatType.bankCardNumberType)
        mBusinessInfoBankNameTv = businessInfoBankNameTv
        //开票说明
        toolbar?.addRightTextItem("开票说明") { showDrawInvoiceRulesDialog() }
        drawOrderInvoiceCountLayout.click {
            // Passes the current order list, which is null when no list extra was supplied.
            DrawInvoiceOrderDetailsListActivity.startForOrders(
                    this@ApplyOrderDrawInvoiceActivity, true, mOrderList)
        }
        mBusinessInfoBankNameTv?.click {
            showChoiceBankDialog()
        }
        invoiceTitlePersonalTv.click {
            showPersonalType()
        }
        invoiceTitleBusinessTv.click {
            showBusinessType()
        }

        // The button is only restyled, never disabled, so this handler enforces both rules itself:
        // nothing is sent after a success, and nothing is sent while isAvailable fails.
        submitApplyBtn.click {
            if (isSubmitSuccessed) {
                Logger.log("已经提交了")
                return@click
            } else {
                if (isAvailable()) {
                    drawOrderInvoice()
                } else {
                    Logger.log("部分必填数据为空，不能提交")
                }
            }
        }

        // On open, the focused field is scrolled into view and the button hidden; on close, the
        // view scrolls back to the top and the button reappears after a delay.
        customKeyboardLayout.setKeyboardListener(object :
                CustomKeyboardLayout.KeyboardListener {
            override fun onKeyboardChanged(open: Boolean, keyboardHeight: Int) {
                smoothScrollToFocusView(open)
                //键盘显示的时候隐藏申请按钮，键盘隐藏的时候，延迟显示申请按钮
                if (open) {
                    submitApplyBtn.hide()
                } else {
                    onDelayedShowSubmitBtn()
                }
            }
        })

        // These four watchers restyle the button on each edit; the address, phone and bank fields
        // have none because isAvailable does not check them.
        invoiceNameEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setSubmitApplyBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        taxNumberEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setSubmitApplyBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        personalEmailTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setSubmitApplyBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        businessEmailTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setSubmitApplyBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Tapping the error view repeats the prefill request, which shows the loading state again.
        multiStateView?.errorView?.click {
            getLastTimeInvoicePartInfoData()
        }

    }


    override fun observeData() {
        super.observeData()
        // A prefill result fills the form before the content view is shown; a prefill error
        // switches to the error view, which offers a retry.
        viewModel.getLastTimeInvoicePartInfoSuccess().observe(this, Observer<LastTimeInvoicePartInfoBo> {
            setDefultData(it)
            showContentView()
        })
        viewModel.getLastTimeInvoicePartInfoError().observe(this, Observer<HttpResultException> {
            showErrorView()
        })

        viewModel.getDrawOrderInvoiceSuccess().observe(
                this, Observer<ApplyDrawInvoiceResultBo> {
            // The result and the flag must be stored before onApplyDrawInvoiceSuccess, which reads
            // recordId from the result later and relies on the flag to block further edits.
            this.mApplyDrawInvoiceResultBo = it
            this.isSubmitSuccessed = true
            onApplyDrawInvoiceSuccess()
        })
        viewModel.getDrawOrderInvoiceError().observe(
                this, Observer<HttpResultException> {
            // Dismisses the progress dialog opened by drawOrderInvoice, then shows the exception
            // message or a generic retry message when it is empty.
            ProgressDialogUtil.dismiss()
            if (!TextUtils.isEmpty(it.message)) {
                toast(it.message ?: "")
            } else {
                toast("提交出现异常，请稍后重试")
            }
        })
    }

    /**
     * 获取编辑文本内容
     *
     * @param et 目标控件
     */
    private fun getEditTextText(et: EditText?): String? {
        // Returns "" rather than null for a missing view or empty text, so the getters that use it
        // yield an empty string instead of null.
        if (et == null || TextUtils.isEmpty(et.text)) {
            return ""
        }
        return et.text.toString()
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Starts the prefill request and fills in the amount and order count from the intent
        // values.
        getLastTimeInvoicePartInfoData()
        setData()
    }

    private fun setDefultData(it: LastTimeInvoicePartInfoBo?) {
        // Copies the previous email into both email fields so it survives a later type switch.
        if (it != null) {
            invoiceNameEt.setText(it.userTitle)
            taxNumberEt.setText(it.userKey)
            personalEmailTv.setText(it.userEmail)
            businessEmailTv.setText(it.userEmail)

            // Type 1 selects the personal form; any other value selects the business form, and so
            // does a null result.
            if (it.type == 1) {
                showPersonalType()
            } else {
                showBusinessType()
            }
        } else {
            showBusinessType()
        }

        // Focuses the title and puts the cursor at its end, e.g. a 6-character prefilled title
        // gives selection 6.
        invoiceNameEt?.requestFocus()
        invoiceNameEt?.text?.length?.let {
            invoiceNameEt?.setSelection(it)
        }
    }

    private fun setFocusable(et: EditText?) {
        // Makes the field read-only by disabling it, removing focusability and dropping its key
        // listener so no typing reaches it.
        et?.isEnabled = false
        et?.isFocusable = false
        et?.keyListener = null
    }

    /**
     * 根据是否选中返回勾选图片
     */
    private fun getCheckResId(isCheck: Boolean): Int {
        return if (isCheck) R.drawable.order_checkbox_s else R.drawable.order_checkbox_n_small
    }


    fun drawOrderInvoice() {
        // The progress dialog opened here is closed by either the success or the error observer.
        ProgressDialogUtil.show("")
        viewModel.drawOrderInvoice()
    }

    /**
     * 键盘开启时滚动使当前焦点控件可见，关闭时滚回顶部
     *
     * @param isActive 键盘是否开启状态
     */
    private fun smoothScrollToFocusView(isActive: Boolean) {
        // The target is an absolute scroll position: a focused view at screen y 900 with height
        // 100 and a visible bottom of 800 gives scrollHeight 200, so the view scrolls to y 200.
        if (isActive) {
            val focusView = this.window?.decorView?.findFocus()
            if (focusView != null) {
                // 使当前焦点View滚动到可见区域
                val r = Rect()
                //获取当前窗体可视区域的坐标在r中 (如显示键盘，则为未被键盘覆盖的区域)
                scrollView.getWindowVisibleDisplayFrame(r)
                val location = IntArray(2)
                //获取焦点view在屏幕中的坐标在location中
                focusView.getLocationOnScreen(location)
                //计算滚动距离
                val scrollHeight = location[1] + focusView.height - r.bottom
                Log.d("Dell", "scrollHeight = $scrollHeight")
                scrollView.smoothScrollTo(0, scrollHeight, 500)
            }
        } else {
            scrollView.smoothScrollTo(0, 0, 500)
        }
    }

    private fun getLastTimeInvoicePartInfoData() {
        // Shows the loading state first; the observers then replace it with the content or error
        // view.
        showLoadingView()
        viewModel.getLastTimeInvoicePartInfoData()
    }


    /**
     * 验证必填输入
     *
     * @return true 验证通过可操作
     */
    private fun isAvailable(): Boolean {
        // Title and email are always required and the tax number only for business invoices; bank,
        // address and phone are never checked.
        if (TextUtils.isEmpty(getUserTitle())) {
            return false
        }
        if (TextUtils.isEmpty(getUserEmail())) {
            return false
        }
        if (mInvoiceTitleType == InvoiceTitleTypeBusiness && TextUtils.isEmpty(getUserKey())) {
            return false
        }
        return true
    }

    /**
     * 申请开发票成功
     */
    private fun onApplyDrawInvoiceSuccess() {
        // Greys out the button, changes its label and posts an InvoiceSubmitEvent(0) on the
        // "apply_order_draw_invoice" channel before locking the inputs.
        submitApplyBtn.setBackgroundResource(R.drawable.shape_border_radius_d7e3f1_22)
        submitApplyBtn.setText("开 票 中")
        LiveEventBus.get<Any>("apply_order_draw_invoice").post(InvoiceSubmitEvent(0))
        ProgressDialogUtil.dismiss()
        showToast()
        setAllFocusable()
    }


    /**
     * 延迟显示申请按钮
     */
    private fun onDelayedShowSubmitBtn() {
        // After 400 ms the keyboard state is checked again, so a keyboard reopened in the meantime
        // keeps the button hidden.
        AppUtils.postDelayed({
            if (customKeyboardLayout.isKeyboardVisible()) {
                submitApplyBtn.hide()
            } else {
                submitApplyBtn.show()
            }
        }, 400)
    }


    /**
     * 所有输入框不可点击
     */
    private fun setAllFocusable() {
        // Fields of both the personal and business panels are locked, including those currently
        // hidden.
        setFocusable(invoiceNameEt)
        setFocusable(taxNumberEt)
        setFocusable(personalEmailTv)

        setFocusable(businessInfoBankEt)
        setFocusable(businessInfoAddressEt)
        setFocusable(businessInfoPhoneEt)
        setFocusable(businessEmailTv)
    }

    private fun setCheckStatus() {
        invoiceTitlePersonalTv.setLeftDrawable(
                getCheckResId(mInvoiceTitleType == InvoiceTitleTypePersonal))
        invoiceTitleBusinessTv.setLeftDrawable(
                getCheckResId(mInvoiceTitleType == InvoiceTitleTypeBusiness))
    }

    private fun setData() {
        // Shows the formatted total and the order count, e.g. 3 orders give "共3笔订单", while a null
        // or empty list gives "共0笔订单".
        applyAmountTv.text = "￥" + FormatUtils.formatAmount(mTotalPrice)
        orderNumberTv.text = "共" +
                (if (ListUtils.isNotEmpty(mOrderList)) mOrderList!!.size else 0) +
                "笔订单"
    }

    /**
     * 设置提交按钮状态
     */
    private fun setSubmitApplyBtnStatus() {

        // After a success the button stays grey whatever is typed; before that it turns green only
        // while isAvailable passes.
        if (isSubmitSuccessed) {
            submitApplyBtn.setBackgroundResource(R.drawable.shape_border_radius_d7e3f1_22)
        } else if (isAvailable()) {
            submitApplyBtn.setBackgroundResource(R.drawable.shape_border_radius_26a77b_22)
        } else {
            submitApplyBtn.setBackgroundResource(R.drawable.shape_border_radius_d7e3f1_22)
        }
    }

    /**
     * 选中企业类型
     */
    private fun showBusinessType() {
        if (isSubmitSuccessed) {
            return
        }
        // Captured before the switch, so the email is only copied over when the form really
        // changes from personal; reselecting business keeps the business email.
        val wasBusiness = isBusinessType()
        mInvoiceTitleType = InvoiceTitleTypeBusiness
        businessEmailLayout.show()
        businessInfoLayout.show()
        taxNumberLayout.show()
        personalEmailLayout.hide()
        setCheckStatus()
        if (!wasBusiness) {
            businessEmailTv.text = personalEmailTv.text
        }

    }

    /**
     * 显示选择银行dialog
     */
    private fun showChoiceBankDialog() {
        // The dialog is created on first use, together with its choice listener.
        mChoiceBankDialog.show()
    }

    /**
     * 显示开票说明
     */
    private fun showDrawInvoiceRulesDialog() {
        mDrawInvoiceRulesDialog.show()
    }


    private val mDrawInvoiceRulesDialog: DrawInvoiceRulesDialog by lazy {
        DrawInvoiceRulesDialog(this)
    }
    private val mChoiceBankDialog: ChoiceBankDialog by lazy {
        val choiceBankDialog = ChoiceBankDialog(this)
        // Stores the chosen bank and shows its name; a null item clears the stored bank and the
        // displayed name.
        choiceBankDialog.onItemChoiceListener = object : ChoiceBankDialog.OnItemChoiceListener {
            override fun onItemChoice(item: BankInfoBo?) {
                mBankInfoBo = item
                mBusinessInfoBankNameTv?.text = mBankInfoBo?.bbiName
            }
        }
        choiceBankDialog
    }


    /**
     * 选中个人类型
     */
    private fun showPersonalType() {
        if (isSubmitSuccessed) {
            return
        }
        // Captured before the switch, so the business email is only copied when coming from the
        // business form.
        val wasPersonal = !isBusinessType()
        mInvoiceTitleType = InvoiceTitleTypePersonal
        businessEmailLayout.hide()
        businessInfoLayout.hide()
        taxNumberLayout.hide()
        personalEmailLayout.show()

        setCheckStatus()
        if (!wasPersonal) {
            personalEmailTv.text = businessEmailTv.text
        }
    }

    /**
     * 显示开票Toast
     */
    private fun showToast() {
        // The toast layout stays visible until startDrawInvoiceDetailsActivity's delayed task
        // hides it.
        toastPlayLayout.show()
        startDrawInvoiceDetailsActivity()
    }

    /**
     * 跳转到开票详情
     */
    private fun startDrawInvoiceDetailsActivity() {
        // After 3000 ms the toast is hidden and the details screen opens with the record id, which
        // is null if no result was stored. This activity then finishes, so the user cannot return
        // to the locked form.
        AppUtils.postDelayed({
            toastPlayLayout.hide()
            DrawInvoiceDetailsActivity.start(this, mApplyDrawInvoiceResultBo?.recordId)
            finish()
        }, 3 * 1000)
    }

}
