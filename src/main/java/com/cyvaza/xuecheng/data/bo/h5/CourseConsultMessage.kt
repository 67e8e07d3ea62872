package com.cyvaza.xuecheng.data.bo.h5

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo

/** What a course page posts when its consult button is tapped (courseConsult). */
data class CourseConsultMessage(var params: CourseConsultParams = CourseConsultParams())

/** The course asked about and the teacher to ask; without a teacher the course adviser is asked. */
data class CourseConsultParams(var course: CourseInfoBo? = null, var user: UserInfoBo? = null)
