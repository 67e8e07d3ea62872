/*
 * Carries one capture result between the camera screens and is parcelled by hand. writeToParcel
 * and createFromParcel must keep the same field order (image, video, thumbnail, duration), or
 * values land in the wrong fields.
 */
package com.cyvaza.xuecheng.ui.activitys.camera

import android.os.Parcel
import android.os.Parcelable

/**
 * What the camera screen hands back: a picture path, or a video path with its thumbnail and length.
 */
data class CameraDataInfo(
    val imagePath: String? = null,
    val videoPath: String? = null,
    val thumbPath: String? = null,
    val durationMs: Int = 0
) : Parcelable {

    /**
     * isImage and isVideo test the paths independently, so an info with both paths set answers
     * true to both.
     */
    fun isImage() = !imagePath.isNullOrEmpty()

    fun isVideo() = !videoPath.isNullOrEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imagePath)
        dest.writeString(videoPath)
        dest.writeString(thumbPath)
        dest.writeInt(durationMs)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CameraDataInfo> {
            override fun createFromParcel(source: Parcel) =
                CameraDataInfo(source.readString(), source.readString(), source.readString(), source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<CameraDataInfo>(size)
        }
    }
}
