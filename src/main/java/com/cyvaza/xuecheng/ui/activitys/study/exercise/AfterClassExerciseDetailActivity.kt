/*
 * String key constants for the lesson sequence, id, class id and product id.
 */
package com.cyvaza.xuecheng.ui.activitys.study.exercise

const val EXTRA_LESSON_SEQ = "lessonSeq"
const val EXTRA_ID = "id"
const val EXTRA_CLASS_ID = "classId"
const val EXTRA_PRODUCT_ID = "productId"
