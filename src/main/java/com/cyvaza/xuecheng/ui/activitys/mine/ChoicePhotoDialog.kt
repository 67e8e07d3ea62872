/*
 * A bottom sheet built on BaseBottomDialog. The base takes its layout and top corner radii from
 * the overrides here, and this class wires the three buttons. Host screens attach their own camera
 * and album handlers after construction.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.app.Activity
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.utils.AppUtils
import kotlinx.android.synthetic.main.dialog_choice_photo_layout.*

/**
 * Bottom dialog offering to take a photo or to pick one from the album. The screen that shows it
 * decides what each choice does (and whether it closes the dialog); cancel only closes it.
 */
class ChoicePhotoDialog(activity: Activity) : BaseBottomDialog(activity) {

    init {
        // This runs after the base constructor, so the layout's views must already be in place.
        // The cancel button needs nothing from the host.
        cancel_btn.setOnClickListener { dismiss() }
    }

    fun setOnCameraClickListener(listener: View.OnClickListener?) {
        // Passing null removes any handler set before.
        btnCamera.setOnClickListener(listener)
    }

    fun setOnAlbumClickListener(listener: View.OnClickListener?) {
        photoAlbumBtn.setOnClickListener(listener)
    }

    override fun getContentLayout(): Int = R.layout.dialog_choice_photo_layout
    // Both top corners use the same spacing_14 size, so the top of the sheet is rounded evenly.
    override fun getTopLeftRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
    override fun getTopRightRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)
}
