package com.cyvaza.xuecheng.ui.activitys.study.exercise

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app

/**
 * Read once from app resources when first used, so app must be set up by then.
 */
val colorGray = app.resources.getColor(R.color.color8C96AB)
val colorMain = app.resources.getColor(R.color.colorMain)
