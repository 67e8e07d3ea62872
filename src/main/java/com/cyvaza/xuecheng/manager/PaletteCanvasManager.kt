/*
 * Forwards brush shape, width and color changes to the PaletteCanvasView held in
 * paletteCanvasView, logging each call through Timber. While that field is null, calls are only
 * logged and have no other effect.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteCanvasView
import timber.log.Timber

/**
 * [PaletteCanvasManager]用于管理画板画笔状态更改，例如：画笔形状/画笔颜色/画笔大小。
 */
object PaletteCanvasManager {
    var paletteCanvasView: PaletteCanvasView? = null

    /**
     * [shape] 画笔形状
     */
    fun setBrushShape(shape: Int) {
        Timber.d("$paletteCanvasView setBrushShape($shape)")
        paletteCanvasView?.setBrushShape(shape)
    }

    /**
     * 设置画笔粗细
     * @param width 画笔粗细
     */
    fun setBrushWidth(width: Int) {
        Timber.d("$paletteCanvasView setBrushWidth($width)")
        paletteCanvasView?.setBrushWidth(width)
    }

    /**
     * 设置画笔颜色
     * @param color 画笔颜色
     */
    fun setBrushColor(color: String) {
        // The color is passed on as a string, and any parsing of it is left to the view.
        Timber.d("$paletteCanvasView setBrushColor($color)")
        paletteCanvasView?.setBrushColor(color)
    }


}
