/*
 * Plain holders that the backend's app config is read into. Every field is a var with a default,
 * so each class can be built empty and filled field by field.
 */
package com.cyvaza.xuecheng.data.bo

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo

/**
 * App-wide settings from the backend (base/config), cached as JSON by AppSettingSp.
 */
data class AppBaseConfig(
    var coupon: CouponConfig? = null,
    var study: StudyConfig? = null,
    var process: ProcessCofig? = null,
    var userProtocolUrl: String? = null,
    var privacyProtocolUrl: String? = null,
    var refundRuleUrl: String? = null,
    var beiAnUrl: String? = null,
    var analysisUrl: String? = null,
    var wrongUrl: String? = null,
    var growthReportUrl: String? = null,
    var imAdmin: String? = null,
    var customerServicePhone: String? = null,
    var courseAdviser: UserInfoBo? = null,
    var customerService: UserInfoBo? = null,
    var rtmAdmin: String? = null
)

/**
 * Holds only the link to the coupon rule page.
 */
data class CouponConfig(
    var useRuleUrl: String? = null
)

/**
 * allSubjects is one flat list, while gradeSubjects groups subjects under each grade;
 * roomChatMaxLength is 0 until set.
 */
data class StudyConfig(
    var roomChatMaxLength: Int = 0,
    var gradeSubjects: List<GradeSubjects>? = null,
    var allSubjects: List<SubjectInfoBo>? = null
)

/**
 * The subjects offered for one grade.
 */
data class GradeSubjects(
    var grade: GradeInfoBo = GradeInfoBo(),
    var subjects: List<SubjectInfoBo>? = null
)

/**
 * videoWatchInterval falls back to 15 when the object is built without a value.
 */
data class ProcessCofig(
    // seconds between two reports of watched video time
    var videoWatchInterval: Long = 15
)
