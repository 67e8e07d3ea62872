/*
 * Holds the generic type List<CourseClass> so Gson can deserialize such lists.
 */
package com.cyvaza.xuecheng.manager

import com.google.gson.reflect.TypeToken
import com.cyvaza.xuecheng.data.bo.study.CourseClass

class CourseClassListType : TypeToken<List<CourseClass>>()
