package com.cyvaza.xuecheng.common.player

/**
 * The GL viewport a video frame is drawn into on a view's surface: origin (x, y, bottom-up as GL
 * has it) and size in pixels.
 */
data class GlViewPort(var x: Int, var y: Int, var width: Int, var height: Int)
