/*
 * Abstract base for the ad dialog, taking the ad data and extending BaseBottomDialog.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.content.Context

import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo

abstract class BaseAdDialog constructor(context: Context,data: AdCourseDataBo) : BaseBottomDialog(context)
