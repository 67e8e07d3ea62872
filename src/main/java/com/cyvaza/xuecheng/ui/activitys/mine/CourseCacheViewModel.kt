/*
 * Declares one top-level compile-time string constant for use as a key.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

const val PARAM_KEY_OFFSET = "offset"
