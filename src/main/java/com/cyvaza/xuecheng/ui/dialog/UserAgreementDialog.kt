/*
 * Shows a centered, non-cancelable agreement dialog whose text carries two clickable links, one to
 * the user agreement page and one to the privacy policy page, each opened in BrowserActivity. A
 * click records the requested page in mPage and opens it straight away if its URL is already
 * stored in AppSettingSp. Otherwise it fetches the base config, saves it, and then opens the page
 * that mPage names. The OK button runs the caller's listener from setOkClick and then dismisses
 * the dialog.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.utils.textstyle.LinkTouchMovementMethod
import com.cyvaza.xuecheng.common.utils.textstyle.NoUnderlineClickableSpan
import com.cyvaza.xuecheng.common.utils.textstyle.TextStylePhrase
import com.cyvaza.xuecheng.data.bo.AppBaseConfig
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity

import timber.log.Timber

/**
 * 用于告知用户信息的同意协议弹窗。
 */
class UserAgreementDialog(private var mActivity: Activity) : BaseBottomDialog(mActivity) {

    override fun getContentLayout(): Int {
        return R.layout.dialog_user_agreement_layout
    }

    override fun getRadius(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.spacing_10)
    }

    /**
     * Null until setOkClick is called; the OK button still dismisses the dialog without it.
     */
    private var mOkClick: View.OnClickListener? = null
    /**
     * Declared before the init block, so its 0 initializer runs first and the width read in init
     * is kept for setCommonDialog.
     */
    private var mScreenWidth = 0
    private var mPage = 0 //1: 用户协议，2：隐私政策。

    init {
        mScreenWidth = mActivity.resources.displayMetrics.widthPixels
        // The listener runs before dismiss() and receives the okTv view itself.
        findViewById<TextView>(R.id.okTv).setOnClickListener {
            mOkClick?.onClick(findViewById<TextView>(R.id.okTv))
            dismiss()
        }

        val content = "3、你可阅读" + "《用户服务协议》" + "《隐私政策》了解详细信息，如你「同意」，可点击同意开始接受我们的服务。"

        val tsb = TextStylePhrase(content)
        // The value returned for each phrase is passed to both the color span and the click span,
        // so both apply to the same phrase.
        var beginIndex = tsb.getTextSize("《用户服务协议》")
        tsb.setForegroundColorSpan(R.color.color49DCBB, beginIndex)
        tsb.setClickableSpan(beginIndex, object : NoUnderlineClickableSpan() {
            override fun onClick(widget: View) {
                gotoUserProtocolPage()
            }
        })

        beginIndex = tsb.getTextSize("《隐私政策》")
        tsb.setForegroundColorSpan(R.color.color49DCBB, beginIndex)
        tsb.setClickableSpan(beginIndex, object : NoUnderlineClickableSpan() {
            override fun onClick(widget: View) {
                gotoPrivacyProtocolPage()
            }
        })
        findViewById<TextView>(R.id.contentTv).text = tsb.spannableStringBuilder
        findViewById<TextView>(R.id.contentTv).movementMethod = LinkTouchMovementMethod.getInstance()

        // This must come after mScreenWidth is set, because the window width is computed from it.
        setCommonDialog(this, Gravity.CENTER)
        // The back key and touches outside do not close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Sets a default page before any click; each link click sets it again.
        mPage = 1
    }

    /**
     * 打开用户协议界面
     */
    private fun gotoUserProtocolPage() {
        mPage = 1
        // An empty stored URL means the config has not been loaded, so it is fetched first and the
        // page opens on success.
        if (TextUtils.isEmpty(AppSettingSp.INSTANCE.getUserProtocolUrl())) {
            getAppConfigData()
        } else {
            startUserProtocolPage()
        }
    }

    /**
     * 仅打开用户协议界面。
     */
    private fun startUserProtocolPage() {
        BrowserActivity.start(mActivity, AppSettingSp.INSTANCE.getUserProtocolUrl())
    }

    /**
     * 打开隐私协议界面
     */
    private fun gotoPrivacyProtocolPage() {
        mPage = 2
        if (TextUtils.isEmpty(AppSettingSp.INSTANCE.getPrivacyProtocolUrl())) {
            getAppConfigData()
        } else {
            startPrivacyProtocolPage()
        }
    }

    /**
     * 仅打开隐私协议界面。
     */
    private fun startPrivacyProtocolPage() {
        BrowserActivity.start(mActivity, AppSettingSp.INSTANCE.getPrivacyProtocolUrl())
    }

    /**
     * 设置点击事件
     */
    fun setOkClick(listener: View.OnClickListener) {
        mOkClick = listener
    }

    /**
     * 设置弹窗的宽度、动画、位置和透明背景。
     */
    protected fun setCommonDialog(dialog: Dialog, gravity: Int) {
        dialog.window!!.let {
            val wl = it.attributes
            // The window width is five sixths of the screen width, so 1080 px gives 900 px.
            wl.width = mScreenWidth * 5 / 6
            wl.windowAnimations = R.style.BottomDialogAnimation
            it.attributes = wl
            it.setGravity(gravity)
            // A color with zero alpha makes the window background fully transparent.
            it.setBackgroundDrawable(ColorDrawable(Color.argb(0, 0, 0, 0)))
        }
    }

    /**
     * 根据配置数据获取链接数据。
     */
    private fun getAppConfigData() {
        // This progress dialog is dismissed in both onSuccess and onError.
        ProgressDialogUtil.show("正在加载");
        HttpRequest<HttpResult<AppBaseConfig>>().apply {
            loader {
                RetrofitClient.getCommonApi().getBaseConfig()
            }
            start {
                Timber.d("start()");
            }
            onSuccess {
                Timber.d("onSuccess() - it = ${it.data}");
                // The URL must be saved first, because the start methods read it from
                // AppSettingSp, not from the response.
                AppSettingSp.INSTANCE.saveBaseConfig(it.data);
                ProgressDialogUtil.dismiss();
                // Any value other than 1 opens the privacy page.
                if (mPage == 1) {
                    startUserProtocolPage();
                } else {
                    startPrivacyProtocolPage();
                }
            }
            onComplete {
                Timber.d("onComplete()");
            }
            onError { code, message ->
                Timber.d("onError() - i = $code, s = $message");
                ProgressDialogUtil.dismiss();
            }
        }.request(null, false, R.string.progress_loading, false);
    }

}
