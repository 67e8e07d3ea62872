/*
 * Stores which first-run guides are still due in the private "newGuideData" preferences. Every
 * flag reads true when absent, so a fresh install shows all guides. The argument-free setters
 * clear one flag once its guide is seen, and the reset methods turn groups back on. The home tab
 * has two items and the study tab five, each under its own key string shared by its getter and
 * setter.
 */
package com.cyvaza.xuecheng.data.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.cyvaza.xuecheng.App

object NewGuideSp: SharedPreferences by App.getAppContext().getSharedPreferences("newGuideData", Context.MODE_PRIVATE) {

    /**
     * True while either home item is still due; item0 false and item1 true gives true, and only
     * both false gives false.
     */
    fun isCanShowTabHomeNewGuide() = isCanShowTabHomeNewGuideItem0() || isCanShowTabHomeNewGuideItem1()

    fun isCanShowTabHomeNewGuideItem0() = getBoolean("tab_home_new_guide_0", true)

    fun isCanShowTabHomeNewGuideItem1() = getBoolean("tab_home_new_guide_1", true)

    fun isGuideStudyCourseTableIcon() = getBoolean("tab_study_guide_course_table_icon", true)

    fun isGuideStudyInnerOtherPractice() = getBoolean("tab_study_guide_inner_other_practice", true)

    fun isGuideStudyPractice() = getBoolean("tab_study_guide_practice", true)

    fun isGuideStudySlideLeftRight() = getBoolean("tab_study_guide_slide_left_right", true)

    fun isGuideStudyWrongBook() = getBoolean("tab_study_guide_wrong_book", true)

    fun putCanNotShowTabHomeNewGuideItem0() {
        edit {
            putBoolean("tab_home_new_guide_0", false)
        }
    }

    fun putCanNotShowTabHomeNewGuideItem1() {
        edit {
            putBoolean("tab_home_new_guide_1", false)
        }
    }

    // 学习页内部显示所有引导
    fun resetStudyTabGuide() {
        // Rewrites only the five study keys in one edit, leaving the home items as they are.
        edit {
            putBoolean("tab_study_guide_slide_left_right", true)
            putBoolean("tab_study_guide_wrong_book", true)
            putBoolean("tab_study_guide_practice", true)
            putBoolean("tab_study_guide_course_table_icon", true)
            putBoolean("tab_study_guide_inner_other_practice", true)
        }
    }

    /**
     * Sets both home items together: the default re-enables both, false hides both.
     */
    fun setCanShowTabHomeNewGuide(isCanShow: Boolean = true) {
        edit {
            putBoolean("tab_home_new_guide_0", isCanShow)
            putBoolean("tab_home_new_guide_1", isCanShow)
        }
    }

    // 去掉课表图标的引导
    fun setGuideStudyCourseTableIcon() {
        edit {
            putBoolean("tab_study_guide_course_table_icon", false)
        }
    }

    // 去掉内部其他练习引导
    fun setGuideStudyInnerOtherPractice() {
        edit {
            putBoolean("tab_study_guide_inner_other_practice", false)
        }
    }

    // 去掉练习引导
    fun setGuideStudyPractice() {
        edit {
            putBoolean("tab_study_guide_practice", false)
        }
    }

    // 去掉左右滑动引导
    fun setGuideStudySlideLeftRight() {
        edit {
            putBoolean("tab_study_guide_slide_left_right", false)
        }
    }

    // 去掉错题本引导
    fun setGuideStudyWrongBook() {
        edit {
            putBoolean("tab_study_guide_wrong_book", false)
        }
    }
}
