package com.cyvaza.xuecheng.ui.activitys.fragments.study

//我的最多条数
private const val MAX_PAPER = 3
/**
 * Upper limits on how many entries each list shows.
 */
private const val MAX_EXERCISE = 3
private const val MAX_MISTAKE = 6
