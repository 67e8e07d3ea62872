package com.cyvaza.xuecheng.common.base

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R

/**
 * Read once when this file is first loaded, so App.appContext must already be set by then; later
 * colour changes are not picked up.
 */
val BG_COLOR_DEFAULT = App.appContext.resources.getColor(R.color.colorBg)
