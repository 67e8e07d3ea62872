/*
 * Shows a centered dialog that cannot be cancelled. Its text contains two tappable titles that
 * open the user agreement or the privacy policy in BrowserActivity. A tap first records the
 * requested page in mPage. If AppSettingSp already holds that page's URL, the page opens at once.
 * If not, the app config is fetched and saved, and the page named by mPage opens after the fetch
 * succeeds. The constructor already fetches the config silently, so the URLs are usually stored
 * before any tap. The OK button calls the listener passed to setOkClick and then dismisses the
 * dialog.
 */
package unnamed

import com.cyvaza.xuecheng.common.utils.AppUtils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.AppBaseConfig
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import kotlinx.android.synthetic.main.dialog_user_agreement_layout.*

class UserAgreementDialog(activity: Activity) : BaseBottomDialog(activity) {

    private var mActivity: Activity = activity
    private var mScreenWidth: Int = 0
    private var mOkClick: View.OnClickListener? = null
    // The goto methods set this field, and the success callback in getAppConfigData reads it after
    // an on-demand fetch.
    private var mPage: Int = 0
    //协议类型 1=用户协议 2=隐私政策

    init {
        // setCommonDialog reads this field, so it must be set before that call below.
        mScreenWidth = mActivity.resources.displayMetrics.widthPixels
        // The listener is read at click time, so setOkClick may be called after the dialog is
        // built.
        okTv.setOnClickListener {
            mOkClick?.onClick(okTv)
            dismiss()
        }
        val userProtocol = "《用户服务协议》"
        val privacyProtocol = "《隐私政策》"
        val spanText = "3、你可阅读${userProtocol}${privacyProtocol}了解详细信息，如你「同意」，可点击同意开始接受我们的服务。".let { text ->
            SpanTextBuilder(text).apply {
                // Each title is located inside the literal text, then given the highlight color
                // and its own click handler.
                val userSpan = markSpan(userProtocol)
                setSpanColor(R.color.color49DCBB, userSpan)
                setSpanClick(userSpan, object : SpanClickListener {
                    override fun onClick(widget: View) {
                        gotoUserProtocolPage()
                    }
                })
                val privacySpan = markSpan(privacyProtocol)
                setSpanColor(R.color.color49DCBB, privacySpan)
                setSpanClick(privacySpan, object : SpanClickListener {
                    override fun onClick(widget: View) {
                        gotoPrivacyProtocolPage()
                    }
                })
            }.build()
        }
        contentTv.text = spanText
        // This is installed so that taps inside contentTv can reach the span click listeners.
        contentTv.movementMethod = LinkMovementHelper.getInstance()
        setCommonDialog(this, Gravity.CENTER)
        // Back presses and taps outside the dialog do not close it; only the OK button does.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Passing false shows no progress dialog and opens no page on success; the call only
        // caches the config.
        getAppConfigData(false)
        mPage = 1
    }

    protected fun setCommonDialog(dialog: Dialog, gravity: Int) {
        // This throws if the dialog has no window.
        val window = dialog.window!!
        val lp = window.attributes
        // Integer math: a 1080 px screen gives 1080 * 5 / 6 = 900 px.
        lp.width = mScreenWidth * 5 / 6
        lp.windowAnimations = R.style.BottomDialogAnimation
        window.attributes = lp
        window.setGravity(gravity)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOkClick(listener: View.OnClickListener) {
        mOkClick = listener
    }

    // With isLoading true, a progress dialog is shown and success opens the page chosen by mPage.
    // On failure, the only effect is closing that progress dialog.
    private fun getAppConfigData(isLoading: Boolean = true) {
        if (isLoading) {
            progressDialogHelper.show("正在加载")
        }
        RequestBuilder<AppBaseConfig>().apply {
            onRequest {
                RetrofitClient.apiService.getAppConfig()
            }
            onStart {
                logger.log("start()")
            }
            onSuccess {
                logger.log("onSuccess() - it = ${it.data}")
                AppSettingSp.INSTANCE.saveBaseConfig(it.data)
                if (isLoading) {
                    progressDialogHelper.dismiss()
                    // 1 opens the user agreement; any other value opens the privacy policy.
                    if (mPage == 1) {
                        startUserProtocolPage()
                    } else {
                        startPrivacyProtocolPage()
                    }
                }
            }
            onComplete {
                logger.log("onComplete()")
            }
            onError { i, s ->
                logger.log("onError() - i = $i, s = $s")
                if (isLoading) {
                    progressDialogHelper.dismiss()
                }
            }
        }.launch(null, false, R.string.progress_loading, false)
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_user_agreement_layout
    }

    override fun getRadius(): Int {
        return AppUtils.getDimen(R.dimen.spacing_10)
    }

    private fun gotoPrivacyProtocolPage() {
        mPage = 2
        // A null or empty stored URL triggers a fetch with loading shown instead of opening a
        // blank page.
        if (!TextUtils.isEmpty(AppSettingSp.INSTANCE.getPrivacyProtocolUrl())) {
            startPrivacyProtocolPage()
        } else {
            getAppConfigData()
        }
    }

    private fun gotoUserProtocolPage() {
        mPage = 1
        if (!TextUtils.isEmpty(AppSettingSp.INSTANCE.getUserProtocolUrl())) {
            startUserProtocolPage()
        } else {
            getAppConfigData()
        }
    }

    private fun startPrivacyProtocolPage() {
        BrowserActivity.start(mActivity, AppSettingSp.INSTANCE.getPrivacyProtocolUrl())
    }

    private fun startUserProtocolPage() {
        BrowserActivity.start(mActivity, AppSettingSp.INSTANCE.getUserProtocolUrl())
    }
}
