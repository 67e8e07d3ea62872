/*
 * Implements a bottom dialog that fetches share content as soon as it is shown and then lets the
 * user pick a share target. Calling show() runs load(), then onLoadData(), then getData(), which
 * goes through request(). The request callbacks switch the dialog between its loading, error and
 * content views and store the fetched result in mShareContentBo. A platform tap passes that
 * platform's slice of the content to the subclass's doShare, and the dialog closes only when
 * doShare returns true. Subclasses supply the fetch through getLoader and the actual sharing
 * through doShare.
 */
package com.cyvaza.xuecheng.ui.dialog.share

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.share.ShareContentBo
import com.cyvaza.xuecheng.data.bo.share.SharePlatformBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import kotlinx.coroutines.Job
import com.cyvaza.xuecheng.data.http.api.CommonApi
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.dsl.HttpResultException
import unnamed.ViewIds
import unnamed.ViewUtils

/**
 * 分享平台选择弹窗
 */
abstract class BaseSharePlatformDialog(context: Context) : BaseBottomDialog(context) {

  var mContext: Context = context
  /**
   * Created on first access rather than when the dialog is constructed.
   */
  val mCommonApi: CommonApi by lazy { RetrofitClient.getCommonApi() }
  /**
   * Stays null until a load succeeds, so a platform tap before then reaches doShare with null
   * content through the safe calls below.
   */
  var mShareContentBo: ShareContentBo? = null

  // ===================================== getView =========================================

  override fun getContentLayout() = R.layout.dialog_share_platform_layout

  // ===================================== setListener =========================================

  // Each listener ignores clicks that come within 300 ms of the previous accepted one
  init {
    findViewById<TextView>(ViewIds.wechatTv).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View) {

            // An unset tag falls back to 0L, so the first tap always passes the check. For
            // example, if the last accepted tap was at 1000 ms, a tap at 1200 ms is dropped (200 <
            // 300) and a tap at 1300 ms is accepted. The new timestamp is stored before doShare
            // runs, so a share that returns false still starts a fresh 300 ms window.
            val view=v;val viewForceClick= view.getTag(R.id.view_quick_click_tag) ?: 0L
        if(viewForceClick is Long && System.currentTimeMillis() - viewForceClick >= 300L) {
            view.setTag(R.id.view_quick_click_tag,System.currentTimeMillis())
            // The dialog closes only when the subclass reports true, so a false result keeps it
            // open for another choice.
            if(doShare(Wechat.NAME, mShareContentBo?.weChat)){
                dismiss()
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
        }
      }
    })
    // Uses the same tap gate as the first listener, but passes the moments content instead.
    findViewById<TextView>(ViewIds.wechatTimelineTv).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View) {

      val view=v;val viewForceClick= view.getTag(R.id.view_quick_click_tag) ?: 0L
        if(viewForceClick is Long && System.currentTimeMillis() - viewForceClick >= 300L) {
            view.setTag(R.id.view_quick_click_tag,System.currentTimeMillis())
            if(doShare(WechatMoments.NAME, mShareContentBo?.weChatCircle)){
                dismiss()
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
        }
      }
    })
    findViewById<TextView>(ViewIds.qqTv).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View) {

      val view=v;val viewForceClick= view.getTag(R.id.view_quick_click_tag) ?: 0L
        if(viewForceClick is Long && System.currentTimeMillis() - viewForceClick >= 300L) {
            view.setTag(R.id.view_quick_click_tag,System.currentTimeMillis())
            if(doShare(QQ.NAME, mShareContentBo?.qq)){
                dismiss()
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
        }
      }
    })
    findViewById<TextView>(ViewIds.qqZoneTv).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View) {

      val view=v;val viewForceClick= view.getTag(R.id.view_quick_click_tag) ?: 0L
        if(viewForceClick is Long && System.currentTimeMillis() - viewForceClick >= 300L) {
            view.setTag(R.id.view_quick_click_tag,System.currentTimeMillis())
            if(doShare(QZone.NAME, mShareContentBo?.qZone)){
                dismiss()
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
        }
      }
    })
    findViewById<TextView>(ViewIds.weiboTv).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View) {

      val view=v;val viewForceClick= view.getTag(R.id.view_quick_click_tag) ?: 0L
        if(viewForceClick is Long && System.currentTimeMillis() - viewForceClick >= 300L) {
            view.setTag(R.id.view_quick_click_tag,System.currentTimeMillis())
            if(doShare(SinaWeibo.NAME, mShareContentBo?.weiBo)){
                dismiss()
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
        }
      }
    })
    // The close button uses the same gate but shares nothing and just dismisses.
    findViewById<TextView>(ViewIds.closeBtn).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View) {

      val view=v;val viewForceClick= view.getTag(R.id.view_quick_click_tag) ?: 0L
        if(viewForceClick is Long && System.currentTimeMillis() - viewForceClick >= 300L) {
            view.setTag(R.id.view_quick_click_tag,System.currentTimeMillis())
            dismiss()
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
        }
      }
    })
    // Tapping the error text retries the whole load path, and the request's onStart switches the
    // dialog back to the loading view.
    findViewById<TextView>(ViewIds.errorTv).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View) {

      val view=v;val viewForceClick= view.getTag(R.id.view_quick_click_tag) ?: 0L
        if(viewForceClick is Long && System.currentTimeMillis() - viewForceClick >= 300L) {
            view.setTag(R.id.view_quick_click_tag,System.currentTimeMillis())
            load()
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
        }
      }
    })
  }

  // ===================================== request =========================================

  protected abstract suspend fun getLoader(): HttpResult<ShareContentBo>

  /**
   * Only stores the result here, because the switching between views is handled inside request().
   */
  fun getData() {
    request({ getLoader() }, {
      log("onSuccess() - it = $it")
      mShareContentBo = it
    })
  }

  /**
   * Subclasses return true to have the dialog dismissed after the share. The content passed in may
   * be null when nothing has loaded yet or the field is absent.
   */
  abstract fun doShare(platformName: String, platformContent: SharePlatformBo?): Boolean

  // ===================================== onLoadData =========================================

  open fun onLoadData() {
    log("onLoadData()")
    // An override of onLoadData that skips super and never calls getData leaves the dialog with
    // nothing fetched.
    getData()
  }

  /**
   * This single private entry point is shared by show() and the error retry, and it still goes
   * through the overridable onLoadData.
   */
  private fun load() {
    log("load()")
    onLoadData()
  }
  override fun isSafeModel() = false

  /**
   * Every show starts a new request, so reopening the dialog fetches the content again and
   * replaces mShareContentBo.
   */
  override fun show() {
    super.show()
    load()
  }

  // ===================================== switchView =========================================

  fun showContentView() {
    log("showContentView()")
    ViewUtils.hide(findViewById<TextView>(ViewIds.loadingTv))
    ViewUtils.hide(findViewById<TextView>(ViewIds.errorTv))
    // Each platform view is also shown one by one below, in addition to the group that holds them.
    ViewUtils.show(findViewById<Group>(ViewIds.platformGroup))
    ViewUtils.show(findViewById<TextView>(ViewIds.wechatTv))
    ViewUtils.show(findViewById<TextView>(ViewIds.wechatTimelineTv))
    ViewUtils.show(findViewById<TextView>(ViewIds.qqTv))
    ViewUtils.show(findViewById<TextView>(ViewIds.qqZoneTv))
    ViewUtils.show(findViewById<TextView>(ViewIds.weiboTv))
  }

  fun showErrorView() {
    log("showErrorView()")
    // Hiding the platform group leaves only the retryable error text visible.
    ViewUtils.hide(findViewById<TextView>(ViewIds.loadingTv))
    ViewUtils.show(findViewById<TextView>(ViewIds.errorTv))
    ViewUtils.hide(findViewById<Group>(ViewIds.platformGroup))
  }

  fun showLoadingView() {
    log("showLoadingView()")
    // Hides the error text and the platform group while the request is running.
    ViewUtils.show(findViewById<TextView>(ViewIds.loadingTv))
    ViewUtils.hide(findViewById<TextView>(ViewIds.errorTv))
    ViewUtils.hide(findViewById<Group>(ViewIds.platformGroup))
  }

  // ===================================== request =========================================

  open fun <T> request(loader: suspend () -> HttpResult<T>, onSuccess: (data : T)-> Unit, onStart: (()->Unit)? = null, onError: ((e: HttpResultException)-> Unit)? = null, onComplete: (()->Unit)? = null): Job {
    // Each caller-supplied hook runs before the view switch that goes with it. onStart runs before
    // the loading view, onSuccess gets the unwrapped data field before the content view, and
    // errors are wrapped into HttpResultException with their code and message before the error
    // view. The returned Job lets a caller cancel the request.
    return HttpRequest<T>().apply {
      this.onStart = { onStart?.invoke(); showLoadingView() }
      this.start = { loader() }
      this.onSuccess = { onSuccess.invoke(it.data); showContentView() }
      this.onError { code, msg -> onError?.invoke(HttpResultException(code, msg)); showErrorView() }
      this.onComplete { onComplete?.invoke() }
    }.request(null, false, R.string.progress_loading, false)
  }

  private fun log(any: Any) {
    // Every message from this dialog is logged under a single tag.
    Log.d("SharePlatform", "$any")
  }
}
