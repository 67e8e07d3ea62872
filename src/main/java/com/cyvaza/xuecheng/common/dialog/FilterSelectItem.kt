package com.cyvaza.xuecheng.common.dialog

/**
 * One choice of a filter popup: the text shown, the kind of filter it belongs to and the value it
 * stands for.
 */
data class FilterSelectItem(
    val text: String?,
    val type: String? = null,
    val value: Any? = null,
    var isSelect: Boolean = false
)
