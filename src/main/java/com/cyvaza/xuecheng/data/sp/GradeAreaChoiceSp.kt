/*
 * Keeps the home page's grade, area and subject choices in private preferences, each as a Gson
 * JSON string under its own key. Nothing is cached in memory: every getter reads and parses the
 * stored string afresh, and every setter serializes and applies at once. The get/set functions and
 * the JvmName'd properties are two routes to the same keys.
 */
package com.cyvaza.xuecheng.data.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.bo.AreaInfoBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.google.gson.Gson

/**
 * The grade, area and subject the user chose on the home page (each kept as its JSON); null until
 * one is chosen.
 */
object GradeAreaChoiceSp : SharedPreferences by App.getAppContext().getSharedPreferences("grade_area_choice", Context.MODE_PRIVATE) {

    /**
     * A missing key gives null without parsing.
     */
    private fun <T> read(key: String, type: Class<T>): T? = getString(key, null)?.let { Gson().fromJson(it, type) }

    /**
     * Writing null stores a null string, which SharedPreferences treats as removing the key, so a
     * later read gives null; edit here applies asynchronously.
     */
    private fun write(key: String, value: Any?) = edit { putString(key, value?.let { Gson().toJson(it) }) }

    fun getGradeInfoBo() = read("grade_info", GradeInfoBo::class.java)

    fun setGradeInfoBo(info: GradeInfoBo?) = write("grade_info", info)

    var gradeInfoBo: GradeInfoBo?
        @JvmName("gradeInfoBo") get() = getGradeInfoBo()
        @JvmName("putGradeInfoBo") set(value) = setGradeInfoBo(value)

    fun getAreaInfoBo() = read("area_info", AreaInfoBo::class.java)

    fun setAreaInfoBo(info: AreaInfoBo?) = write("area_info", info)

    var areaInfoBo: AreaInfoBo?
        @JvmName("areaInfoBo") get() = getAreaInfoBo()
        @JvmName("putAreaInfoBo") set(value) = setAreaInfoBo(value)

    fun getSubjectInfoBo() = read("subject_info", SubjectInfoBo::class.java)

    fun setSubjectInfoBo(info: SubjectInfoBo?) = write("subject_info", info)

    var subjectInfoBo: SubjectInfoBo?
        @JvmName("subjectInfoBo") get() = getSubjectInfoBo()
        @JvmName("putSubjectInfoBo") set(value) = setSubjectInfoBo(value)

    /** The chosen grade's number, null when none is chosen. */
    fun getGrade() = getGradeInfoBo()?.grade

    /**
     * Derived from the stored grade JSON on each read; there is no separate grade key.
     */
    val grade: Int?
        @JvmName("grade") get() = getGrade()
}
