/*
 * Shows a centred promotional course dialog sized to five sixths of the screen width, with its
 * banner image kept at 0.56 of that width. The init block sizes the image, applies the window
 * settings, wires the close and submit buttons and then fills the views from data, so the width
 * fields must be set before it runs, which their declaration order ensures. Both buttons use
 * listeners that ignore repeat clicks within 300 ms by keeping the last accepted click time in a
 * view tag. Submit opens the course detail screen for the product and dismisses the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity
import kotlinx.android.synthetic.main.dialog_ad_layout.*

class AdDialog(context: Context, var data: AdCourseDataBo) :
    BaseAdDialog(context, data) {
    
    private val mScreenWidth = ScreenUtils.getScreenWidth()
    // Example: a 1080 px screen gives a 900 px dialog, and the banner height below becomes 504 px.
    private val mDialogWidth = mScreenWidth * 5 / 6
    
    init {
        (adIv.layoutParams as
                ConstraintLayout.LayoutParams).run {
            height = (mDialogWidth * 0.56f).toInt()
            adIv.layoutParams = this
        }
        // 设置弹窗通用属性
        setCommonDialog(this, Gravity.CENTER)
        closeBtn.let {
            it.setOnClickListener(
                CloseClickListener(
                    it, 300, this
                )
            )
        }
        submitTv.let {
            it.setOnClickListener(
                SubmitClickListener(
                    it,
                    300,
                    this,
                    context
                )
            )
        }
        
        // The eye protection overlay is only shown here; when the setting is off, the view keeps
        // whatever visibility the layout gives it.
        if (AppSettingSp.INSTANCE.isProtectEye()) {
            saveEyeIv.show()
        }
        
        setData()
    }
    
    /**
     * 设置弹窗通用属性
     */
    protected fun setCommonDialog(
        dialog: Dialog,
        gravity: Int
    ) {
        // The attributes object is written back after editing so that the new width and animation
        // take effect on the window.
        dialog.window!!.attributes.let { lp ->
            lp.width = mDialogWidth
            lp.windowAnimations = R.style.BottomDialogAnimation
            dialog.window!!.attributes = lp
        }
        dialog.window!!.setGravity(gravity)
        
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        
        // Back and outside taps cannot close the dialog, so the user leaves it through the close
        // or submit buttons.
        setCancelable(false)
        
        setCanceledOnTouchOutside(false)
    }
    
    override fun getContentLayout() = R.layout.dialog_ad_layout
    
    override fun isSafeModel() = false
    
    /**
     * 绑定控件
     */
    private fun setData() {
        adIv.loadImageCommon(
            imageUrl = data.bannerIconUrl,
            defaultDrawableId = R.color.white,
            errorDrawableId = R.color.white
        )
        
        courseTitleTv.text = data.courseTitleText
        
        amountValueTv.text = data.currentPriceText
        
        originalValueTv.text = data.originalPriceTextSymbol
        
        buyOnlyPeopleNumTv.text = data.remainCountText
        
        discountDateTv.text = data.sellEndDateText
        
        // Assigning flags replaces every existing paint flag, including anti-aliasing, which is
        // why anti-aliasing is switched back on right after.
        originalValueTv.paint.apply {
            flags = Paint.STRIKE_THRU_TEXT_FLAG //中间横线
            isAntiAlias = true // 设置抗锯齿
        }
        
        // Without a discount, the struck-through original price and the promotion label are
        // hidden.
        if (!data.isDiscount()) {
            originalValueTv.hide()
            
            promotionTextView.hide()
        }
    }
    
    // Dismisses the dialog, but only if at least interval milliseconds have passed since the last
    // accepted click. With interval 300 and the last click at 1000 ms, a click at 1200 ms is
    // ignored and logged, while one at 1300 ms is accepted.
    class CloseClickListener(
        private val target: View,
        private val interval: Long,
        private val dialog: AdDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // 获取点击事件 View 的 Tag，没有则默认为 0（保证第一次点击不受限制）
            val oldTag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            // 检查 Tag 是否为 Long 型，以及点击间隔是否小于设置的间隔
            if (oldTag is Long && interval <= System.currentTimeMillis() - oldTag) {
                // 设置新 Tag
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                target as ImageView
                // 执行点击事件
                
                dialog.dismiss()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${interval} 毫秒")
            }
        }
    }
    
    // Uses the same tag-based throttle as the close listener; an accepted click opens the course
    // detail screen with the product id and detail URL, which are null when the product is null,
    // and then dismisses the dialog.
    class SubmitClickListener(
        private val target: View,
        private val interval: Long,
        private val dialog: AdDialog,
        private val context: Context
    ) : View.OnClickListener {
        
        override fun onClick(view: View) {
            
            // 获取点击事件 View 的 Tag，没有则默认为 0（保证第一次点击不受限制）
            val oldTag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            // 检查 Tag 是否为 Long 型，以及点击间隔是否小于设置的间隔
            if (oldTag is Long && interval <= System.currentTimeMillis() - oldTag) {
                // 设置新 Tag
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                target as TextView
                // 执行点击事件
                CourseDetailActivity.start(context, dialog.data.product?.productId, dialog.data.product?.detailUrl)
                
                dialog.dismiss()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${interval} 毫秒")
            }
        }
    }
}
