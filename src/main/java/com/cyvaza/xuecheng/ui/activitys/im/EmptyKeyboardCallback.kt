/*
 * Keyboard visibility listener whose callback ignores every change.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import unnamed.KeyboardHelper

class EmptyKeyboardCallback : KeyboardHelper.VisibilityListener {
    override fun onVisibilityChanged(visible: Boolean) {
    }
}
