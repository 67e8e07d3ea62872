/*
 * Android View extension helpers for compound drawables, padding, throttled clicks, RecyclerView
 * item spacing, text decoration lines, guarded relayout and showing the soft keyboard. The click
 * helper keeps the last accepted click time in the view's tag under R.id.view_quick_click_tag. The
 * three spacing helpers differ only in whether spacing is given as dimen resources, pixels or dp;
 * each adds the decoration and returns it to the caller.
 */
package com.cyvaza.xuecheng.utils

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.Log
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.widget.SpacingDecoration
import dorvalix.util.ktx.ext.dp2px
import timber.log.Timber

/**
 * Kotlin拓展：给 TextView 设置默认的 drawable。
 */
fun TextView.setDrawableWithIntrinsicBounds(
    left: Drawable? = this.compoundDrawables[0],
    top: Drawable? = this.compoundDrawables[1],
    right: Drawable? = this.compoundDrawables[2],
    bottom: Drawable? = this.compoundDrawables[3]
) {
    // The defaults read the current compound drawables, so any side left out keeps what the view
    // already shows.
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * Kotlin拓展：给 TextView 设置默认的 drawable。
 */
fun TextView.setDrawableWithIntrinsicBounds(
    left: Int =0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    // The arguments are drawable resource ids; sides left out default to 0, which clears that side
    // instead of keeping it.
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * Kotlin 拓展：用于简化 [View.setPadding]，单位为 px，未传入的边保持原有的 padding
 */
fun View.setPaddingPx(
    left: Int = this.paddingLeft,
    top: Int = this.paddingTop,
    right: Int = this.paddingRight,
    bottom: Int = this.paddingBottom
) {
    setPadding(left, top, right, bottom)
}

/**
 * 可设置点击间隔的扩展方法
 * @param delayMs 点击的间隔限制。默认 300ms
 */
inline fun <T : View> T.onClick(
    delayMs: Long = 300L,
    crossinline event: (v: T) -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            // The tag holds the time of the last accepted click; with no tag it counts as 0L, so
            // the first click always passes.
            val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
            // E.g. with delay 300, clicks at t=1000 and t=1200 give 200 < 300, so the second is
            // dropped and the stored time stays 1000; a tag of any other type blocks every click.
            if (lastClickTime is Long && delayMs <= System.currentTimeMillis() - lastClickTime) {
                setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

                @Suppress("UNCHECKED_CAST")
                event.invoke(v as T)
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒")
            }
        }
    })
}

/**
 * RecyclerView 拓展方法。给 Item 添加间距。
 *
 * @param vSpacingRes 上下的间距
 * @param hSpacingRes 左右的间距
 * @param includeEdge 是否包括外间距
 */
fun RecyclerView.addItemSpacing(
    @DimenRes hSpacingRes: Int = 0,
    @DimenRes vSpacingRes: Int = 0,
    includeEdge: Boolean = false,
    index: Int = -1
): SpacingDecoration {
    val spacingDecoration = SpacingDecoration(
        this.context,
        hSpacingRes,
        vSpacingRes,
        includeEdge
    )
    // An index of -1 appends the decoration after the existing ones; other values insert it at
    // that position in the decoration list.
    this.addItemDecoration(spacingDecoration, index)
    return spacingDecoration
}

/**
 * RecyclerView 拓展方法。给 Item 添加间距。
 *
 * @param vSpacingPx 上下的间距
 * @param hSpacingPx 左右的间距
 * @param includeEdge 是否包括外间距
 */
fun RecyclerView.addItemSpacingPx(
    hSpacingPx: Int = 0,
    vSpacingPx: Int = 0,
    includeEdge: Boolean = false, index: Int = -1
): SpacingDecoration {
    val spacingDecoration = SpacingDecoration(
        hSpacingPx,
        vSpacingPx,
        includeEdge
    )
    this.addItemDecoration(spacingDecoration, index)
    return spacingDecoration
}

/**
 * RecyclerView 拓展方法。给 Item 添加间距。
 * hSpacingDp, vSpacingDp, includeEdge,index
 * @param vSpacingDp 上下的间距
 * @param hSpacingDp 左右的间距
 * @param includeEdge 是否包括外间距
 */
fun RecyclerView.addItemSpacingDp(
    hSpacingDp: Int = 0,
    vSpacingDp: Int = 0,
    includeEdge: Boolean = false, index: Int = -1
): SpacingDecoration {
    // dp2px converts each dp value to pixels before building the same decoration that
    // addItemSpacingPx builds.
    val spacingDecoration = SpacingDecoration(
        dp2px(hSpacingDp),
        dp2px(vSpacingDp),
        includeEdge
    )
    this.addItemDecoration(spacingDecoration, index)
    return spacingDecoration
}

/**
 * 文字添加下划线
 */
fun TextView.drawUnderLine() {
    // Assigning flags replaces every other paint flag, such as anti-aliasing, rather than adding
    // underline to them.
    paint.flags = Paint.UNDERLINE_TEXT_FLAG
}

/**
 * 文字添加中划线
 */
fun TextView.drawDeleteLine() {
    // This likewise overwrites all flags, so it also removes an underline set by drawUnderLine.
    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * 请求重新布局，出现异常时只记录日志。
 */
fun View.requestRootLayout() {
    // Any exception from requestLayout is caught and only logged at debug level, so callers never
    // see it.
    try {
        requestLayout()
    } catch (e: Exception) {
        Timber.d("requestRootLayout: ${e.message}")
    }
}

/**
 * 获取焦点并弹出软键盘。
 */
fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus is requested first so that this view is the one receiving input; SHOW_IMPLICIT marks
    // the request as not explicitly made by the user.
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
