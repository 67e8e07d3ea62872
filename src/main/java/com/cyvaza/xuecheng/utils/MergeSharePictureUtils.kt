/*
 * Builds share images by rendering text into small bitmaps and drawing them at fixed pixel offsets
 * over a background decoded from a drawable. createAdmissionLetterBitmap decodes the background
 * with getBitmapByResId and renders the name, course and date with createTextBitmap. It then
 * paints everything onto a new canvas the same size as the background. Both text helpers size
 * their bitmaps from getTextWidth. zoomBitmap rescales a bitmap, and getRatio gives the
 * height-to-width ratio.
 */
package com.cyvaza.xuecheng.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.AppUtils

import kotlin.math.ceil
import kotlin.math.min

/**
 * 合成录取通知书
 */
fun createAdmissionLetterBitmap(userName: String, courseNameText: String, dateText: String): Bitmap {
    var course = courseNameText
    val topBitmap = getBitmapByResId(R.drawable.share_pic_offer_letter)
    // A course name longer than 14 characters keeps its first 14 and gets "..." added, so a
    // 20-character name becomes 17 characters; shorter names pass through unchanged.
    if (courseNameText.length > 14) {
        course = courseNameText.substring(0, 14) + "..."
    }
    // The output canvas copies the decoded background's pixel size, and all draw offsets below are
    // in that pixel space.
    val mWidth = topBitmap.width
    val mHeight = topBitmap.height
    LogShare("mWidth = $mWidth, mHeight = $mHeight")
    // Name and course use a 484px centre-aligned layout, so the text is centred in that band and
    // wraps onto more lines if it is wider.
    val u1 = createTextBitmap(
        484,
        userName, 28f, AppUtils.getColor(R.color.white)
    )
    val u2 = createTextBitmap(
        484,
        course, 32f, AppUtils.getColor(R.color.color363B50)
    )
    val date = createTextBitmap(
        200,
        dateText, 24f, AppUtils.getColor(R.color.color363B50)
    )
    val paint = Paint()
    paint.isAntiAlias = true
    paint.color = Color.parseColor("#FFFFFF")
    val newBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888)
    val cv = Canvas(newBitmap)
    // The background is drawn first, so each later text bitmap paints over it in call order at its
    // left/top offset.
    cv.drawBitmap(topBitmap, 0f, 0f, paint)
    cv.drawBitmap(u1, 290f, 268f, paint)
    cv.drawBitmap(u2, 290f, 360f, paint)
    cv.drawBitmap(date, 260f, 540f, paint)
    return newBitmap
}




fun LogShare(content: Any) {
    Log.d("MergeShare", content.toString())
}

fun getBitmapByResId(resId: Int): Bitmap {
    return BitmapFactory.decodeResource(AppUtils.getResources(), resId)
}


/**
 * Lays the text out with StaticLayout and renders it into an ARGB_4444 bitmap whose height is the
 * height of every wrapped line. Centre alignment keeps the full widthPixels. Other alignments
 * shrink to the measured text width, so 120px of text in a 484px request gives a 120px-wide
 * bitmap.
 */
fun createTextBitmap(
        widthPixels: Int, text: String, textSize: Float, textColor: Int,
        align: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
        typeFace: Int = Typeface.NORMAL
): Bitmap {
    var text = text
    if (TextUtils.isEmpty(text)) {
        text = ""
    }

    val textPaint = TextPaint()
    textPaint.textSize = textSize
    textPaint.isAntiAlias = true
    textPaint.color = textColor
    val font = Typeface.defaultFromStyle(typeFace)
    textPaint.typeface = font

    var bmpWidth = widthPixels
    val measureTextWidth = getTextWidth(textPaint, text)
    if (align != Layout.Alignment.ALIGN_CENTER) {
        bmpWidth = min(measureTextWidth, bmpWidth.toFloat()).toInt()
        // Empty text measures 0, and Bitmap.createBitmap rejects a zero width, so the width is
        // raised to 1.
        if (bmpWidth == 0) {
            bmpWidth = 1
        }
    }

    val staticLayout = StaticLayout(
            text, textPaint,
            bmpWidth, align, 1.0f, 0.0f, false
    )
    val bmpHeight = staticLayout.height

    val bmpText =
            Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_4444)
    val canvasText = Canvas(bmpText)
    canvasText.save()
    canvasText.translate(0f, 0f)
    staticLayout.draw(canvasText)
    canvasText.restore()
    return bmpText
}

/**
 * 不限制宽度 按文字宽度生成
 */
fun createALineTextBitmap(
        text: String, textSize: Float, textColor: Int,
        align: Layout.Alignment,
        typeFace: Int
): Bitmap {
    val realText = if (TextUtils.isEmpty(text)) "" else text
    val textPaint = TextPaint()
    textPaint.textSize = textSize
    textPaint.isAntiAlias = true
    textPaint.color = textColor
    val font = Typeface.defaultFromStyle(typeFace)
    textPaint.typeface = font
    val measureTextWidth = getTextWidth(textPaint, realText)
    // The width is the sum of the per-character widths, each rounded up, then truncated to Int, so
    // the single line fits. An empty string is raised to 1 because a zero-width bitmap cannot be
    // created.
    var widthPixels = measureTextWidth.toInt()
    if (widthPixels == 0) {
        widthPixels = 1
    }
    val staticLayout = StaticLayout(
            realText, textPaint,
            widthPixels, align, 1.0f, 0.0f, false
    )
    val height = staticLayout.height
    val bitmap =
            Bitmap.createBitmap(widthPixels, height, Bitmap.Config.ARGB_4444)
    val canvas = Canvas(bitmap)
    canvas.save()
    canvas.translate(0f, 0f)
    staticLayout.draw(canvas)
    canvas.restore()
    return bitmap
}

/**
 * Scales x and y independently, so 200x100 resized to 100x100 uses factors 0.5 and 1.0 and
 * distorts the aspect ratio; filtering is on.
 */
fun zoomBitmap(srcBitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
    val width = srcBitmap.width
    val height = srcBitmap.height
    val matrix = Matrix()
    matrix.postScale(
            newWidth.toFloat() / width,
            newHeight.toFloat() / height
    )
    return Bitmap.createBitmap(
            srcBitmap,
            0,
            0,
            width,
            height,
            matrix,
            true
    )
}


/**
 * Keeps the aspect ratio by deriving the height as newWidth times height/width, truncated, so
 * 300x200 at width 150 gives 150x100.
 */
fun zoomBitmap(srcBitmap: Bitmap, newWidth: Int): Bitmap {
    val mHeight = srcBitmap.height
    val mWidth = srcBitmap.width
    val ratio = mHeight.toFloat() / mWidth
    val nHeight = (newWidth * ratio).toInt()
    return zoomBitmap(srcBitmap, newWidth, nHeight)
}


//是获取字体的长度,才能确定你绘图的地方
fun getTextWidth(mPaint: Paint, str: String?): Float {
    // Adds each character's advance rounded up, so widths 10.2 and 7.5 give 11 + 8 = 19. Null or
    // empty text gives 0.
    var iRet = 0f
    if (!TextUtils.isEmpty(str)) {
        val len = str!!.length
        val widths = FloatArray(len)
        mPaint.getTextWidths(str, widths)
        for (j in 0 until len) {
            iRet += ceil(widths[j].toDouble()).toFloat()
        }
    }
    return iRet
}

/**
 * 获取bitmap的高/宽比例
 */
fun getRatio(width: Int, height: Int): Float {
    // A zero side returns 1 instead of dividing by zero; otherwise 400x300 gives 0.75.
    return if (height == 0 || width == 0) 1f else height.toFloat() / width

}
