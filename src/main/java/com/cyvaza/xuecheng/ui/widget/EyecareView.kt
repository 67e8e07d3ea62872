/*
 * Keeps a plain view's background in step with the eye protection setting. It reads the flag on
 * attach, follows later changes while attached, and stops listening on detach.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.sp.AppSettingSp

/**
 * Tints the view for eye protection mode and follows changes of that setting.
 */
class EyecareView(context: Context, attrs: AttributeSet? = null)
    : View(context, attrs) {


    /**
     * Acts only on the is_protect_eye key and ignores changes to any other preference.
     */
    private val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            if (TextUtils.equals(key, "is_protect_eye")) {
                setEyeMode()
            }
        }
    }

    /**
     * The current value is applied after registering, so the tint matches the flag even if it
     * changed while the view was detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppSettingSp.INSTANCE.registerOnSharedPreferenceChangeListener(listener)
        setEyeMode()
    }

    /**
     * Unregistering stops the settings store from calling back into a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppSettingSp.INSTANCE.unregisterOnSharedPreferenceChangeListener(listener)
    }

    private fun setEyeMode() {
        if (AppSettingSp.INSTANCE.isProtectEye) {
            setToProtectMode()
        } else {
            setToNormalMode()
        }
    }

    private fun setToProtectMode() {
        setBackgroundColor(resources.getColor(R.color.color4c967F48))
    }

    private fun setToNormalMode() {
        setBackgroundColor(resources.getColor(R.color.transparent))
    }
}
