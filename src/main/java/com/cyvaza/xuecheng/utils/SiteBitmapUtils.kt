/*
 * Builds placeholder images: a rectangle filled with one background color, with the bundled logo
 * centered on it and scaled to a quarter of the rectangle's height. The source logo and each sized
 * placeholder are lazy properties of this object. Each is therefore created on first access, and
 * the same instance is returned afterwards. Sizes read at that moment, such as the screen width,
 * stay fixed from then on. createResultBitmap gets its logo from getNewBitmapLogo, which scales it
 * through zoomBitmapNewHeight and zoomBitmap.
 */
package com.cyvaza.xuecheng.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.utils.ScreenUtils

object SiteBitmapUtils {

    /**
     * Decoded once and reused as the source for every placeholder's logo.
     */
    val mInitLogoBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            AppUtils.getResources(),
            R.drawable.public_xc_bg
        )
    }
    //Banner整体宽高比为 3：1
    val mBannerSiteBitmapDrawable: BitmapDrawable by lazy {
        val screenWidth = ScreenUtils.getScreenWidth()
        // Integer division: a 1080-pixel-wide screen gives a 360-pixel-high banner and a
        // 90-pixel-high logo.
        val height = screenWidth/3
        BitmapDrawable(
            AppUtils.getResources(),
            createResultBitmap(screenWidth, height)
        )
    }
    // 占位图
    val mUnOsSiteBitmapDrawable: BitmapDrawable by lazy {
        val width = AppUtils.getDimensionPixelSize(R.dimen.size_142)
        val height = AppUtils.getDimensionPixelSize(R.dimen.size_80)
        BitmapDrawable(
            AppUtils.getResources(),
            createResultBitmap(width, height)
        )
    }

    //限时免费课程
    val mFreeCourseSiteBitmapDrawable: BitmapDrawable by lazy {
        val width = AppUtils.getDimensionPixelSize(R.dimen.size_88)
        val height = AppUtils.getDimensionPixelSize(R.dimen.size_88)
        BitmapDrawable(
            AppUtils.getResources(),
            createResultBitmap(width, height)
        )
    }
    //设置占位图
    fun createResultBitmap(width: Int, height: Int): Bitmap {
        //获取合适的logo
        val newBitmapLogo = getNewBitmapLogo(mInitLogoBitmap, height)
        val logoWidth = newBitmapLogo.width
        val logoHeight = newBitmapLogo.height
        // Centers the logo: with a 1080×360 target and a logo scaled to 180×90, left is 450 and
        // top is 135.
        val logoLeft = (width - logoWidth) / 2f
        val logoTop = (height - logoHeight) / 2f
        // ARGB_4444 stores each pixel in 16 bits, using half the memory of ARGB_8888 at reduced
        // color depth.
        val resultImg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(resultImg)
        val paint = Paint()
        paint.color = AppUtils.getColor(R.color.colorCDD8E6)
        paint.isAntiAlias = true//设置画笔抗锯齿
        // The background is drawn first so that the logo paints over it.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint) //绘制背景
        canvas.drawBitmap(newBitmapLogo, logoLeft, logoTop, paint)
        return resultImg
    }

    //获取logo
    fun getNewBitmapLogo(srcBitmap: Bitmap, height: Int): Bitmap {
        // A zero height returns the source unscaled instead of asking zoomBitmap for a zero-size
        // bitmap.
        return if (height == 0) {
            srcBitmap
        } else{
            zoomBitmapNewHeight(srcBitmap, height/4)
        }
    }


    //按照指定的宽度等比缩放
    fun zoomBitmapNewWidth(srcBitmap: Bitmap, newWidth:Int): Bitmap {
        // Height keeps the source aspect ratio and is truncated: a 200×100 source at width 50
        // gives a height of 25.
        val height = newWidth * (srcBitmap.height.toFloat()/ srcBitmap.width)
        return zoomBitmap(
            srcBitmap,
            newWidth,
            height.toInt()
        )
    }
    //按照指定的高度等比缩放
    fun zoomBitmapNewHeight(srcBitmap: Bitmap, newHeight: Int): Bitmap {
        // Width keeps the source aspect ratio and is truncated: a 200×100 source at height 90
        // gives a width of 180.
        val width = newHeight * (srcBitmap.width.toFloat()/ srcBitmap.height)
        return zoomBitmap(
            srcBitmap,
            width.toInt(),
            newHeight
        )
    }


    //按照指定的宽高进行缩放
    fun zoomBitmap(srcBitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {

        val recycledWidth = srcBitmap.width
        val recycledHeight = srcBitmap.height

        val matrix = Matrix()
        // Each axis is scaled by target size over source size, so a target with a different aspect
        // ratio stretches the image.
        val scaleWidht = newWidth.toFloat() / recycledWidth
        val scaleHeight = newHeight.toFloat() / recycledHeight
        matrix.postScale(scaleWidht, scaleHeight)

        // The whole source region is transformed with filtering on, producing a new bitmap of
        // roughly the target size.
        return  Bitmap.createBitmap(srcBitmap, 0, 0, recycledWidth, recycledHeight, matrix, true)
    }
}
