/*
 * Shared constants for HTTP handling: result codes compared against responses, Chinese error texts
 * for network, parse and internal failures, and the names of request parameters. Parameter names
 * act as map keys, so each value must match the exact, case-sensitive spelling expected on the
 * receiving side. The constant's name and its value do not always agree, so the value decides what
 * is sent.
 */
package com.cyvaza.xuecheng.data.http

/**
 * Only 0 counts as success; every other code listed here marks a distinct failure case.
 */
const val HTTP_CODE_SUCCESS = 0

const val HTTP_CODE_UNLOGIN = 200001
const val HTTP_CODE_UNBIND_PHONE = 200203
/**
 * The codes from -1 down to -5001 are negative, while the other failure codes are positive, so
 * both signs must be handled.
 */
const val HTTP_CODE_PARAM_ERROR = -1
const val HTTP_CODE_NET_ERROR = -101
const val HTTP_CODE_APP_ERROR = -102
const val HTTP_CODE_JOB_CANCEL_ERROR = -103
const val HTTP_CODE_DB_NO_SOURCE = -5001
const val HTTP_CODE_TOKEN_ERROR = 100011

const val HTTP_NET_ERROR_STR = "网络错误"
const val HTTP_PARSE_ERROR_STR = "数据解析错误"
const val HTTP_APP_ERROR_STR = "内部错误"

/**
 * Both of these constants produce the same "id" key, so either name yields identical requests.
 */
const val HTPP_PARAM_ID = "id"
const val HTTP_PARAM_ID = "id"

const val HTTP_PARAM_SUBJECT_ID = "subjectId"
const val HTTP_PARAM_PRODUCT_SUBJECT_ID = "productSubjectId"
const val HTTP_PARAM_PROMPTING_ID = "promptingId"
const val HTTP_PARAM_WRONG_TYPE = "wrongType"
const val HTTP_PARAM_KNOWLEDGE_ID = "knowledgeId"
const val HTTP_PARAM_STATUS = "status"
const val HTTP_PARAM_TYPE = "type"
const val HTTP_PARAM_BE_REPORT_ID = "beReportId"
const val HTTP_PARAM_REASON = "reason"
const val HTTP_PARAM_DETAIL = "detail"
const val HTTP_PARAM_IMAGES = "images"
const val HTTP_PARAM_NAME = "name"
const val HTTP_PARAM_PAPER_ID = "paperId"
const val HTTP_PARAM_SIZE = "size"
const val HTTP_PARAM_NEXT = "next"
const val HTTP_PARAM_BEGIN_TIME = "beginTime"
const val HTTP_PARAM_END_TIME = "endTime"
const val HTTP_PARAM_AVATAR_KEY = "avatarKey"
const val HTTP_PARAM_ADVERTID = "advertId"
const val HTTP_PARAM_CAMERA = "camera"

/**
 * Only this constant uses the "PARAME" prefix; its value is still "productId".
 */
const val HTTP_PARAME_PRODUCTID = "productId"
const val HTTP_PARAM_COUPONID = "couponId"
/**
 * The singular and plural names map to different keys, "userCouponId" and "userCouponIds".
 */
const val HTTP_PARAM_USER_COUPOM_ID = "userCouponId"
const val HTTP_PARAM_USER_COUPOM_IDS = "userCouponIds"
const val HTTP_PARAM_MATERIALID = "materialId"
const val HTTP_PARAM_REMARK = "remark"
const val HTTP_PARAM_PAY_TYPE = "payType"
const val HTTP_PARAM_PAY_AMOUNT = "payAmount"
const val HTTP_PARAM_ORDER_ID = "orderId"
const val HTTP_PARAM_ADDRESS_ID = "addressId"
const val HTTP_PARAM_INTLCODE = "intlCode"

const val HTTP_PARAM_PROVINCE_CODE = "provinceCode"
const val HTTP_PARAM_CITY_CODE = "cityCode"
const val HTTP_PARAM_AREA_CODE = "areaCode"

/**
 * "districtCode" is a separate key from "areaCode" above; one cannot stand in for the other.
 */
const val HTTP_PARAM_DISTRICT_CODE = "districtCode"

const val HTTP_PARAM_CITY = "city"
const val HTTP_PARAM_CONTENT = "content"
const val HTTP_PARAM_IS_DEFAULT = "isDefault"
const val HTTP_PARAM_SRC_TYPE = "srcType"
const val HTTP_PARAM_TAG_ID = "tagId"
const val HTTP_PARAM_SCENE = "scene"
const val HTTP_PARAM_VERIFY = "verify"
const val HTTP_PARAM_TEXT = "text"
const val HTTP_PARAM_HAS_SORT = "hasSort"
const val HTTP_PARAM_ANSWERS = "answers"
const val HTTP_PARAM_GENDER = "gender"
const val HTTP_PARAM_TIME = "time"
const val HTTP_PARAM_IS_FORCE = "isForce"
const val HTTP_PARAM_ROOM_CD_ID = "roomCdId"
const val HTTP_PARAM_ROOM_ID = "roomId"
const val HTTP_PARAM_PK_ID = "pkId"
const val HTTP_PARAM_MONITOR_ID = "monitorId"
const val HTTP_PARAM_MOBILE = "mobile"
const val HTTP_PARAM_PASSWORD = "password"
const val HTTP_PARAM_PUBLISH_SEQ = "publishSeq"
const val HTTP_PARAM_GRADE = "grade"
const val HTTP_PARAM_NICKNAME = "nickname"
const val HTTP_PARAM_RT_QUESTION_ID = "rtQuestionId"
const val HTTP_PARAM_LESSON_SEQ = "lessonSeq"
const val HTTP_PARAM_LESSON_ID = "lessonId"
const val HTTP_PARAM_CLASS_ID = "classId"
const val HTTP_PARAM_ANSWER = "answer"
const val HTTP_PARAM_IS_QUIET = "isQuiet"
const val HTTP_PARAM_ASK_ID = "askId"
const val HTTP_PARAM_INVITE_ID = "inviteId"
/**
 * Sent as "uId" with a capital I; a different case would produce a different key.
 */
const val HTTP_PARAM_UID = "uId"
const val HTTP_PARAM_IM_GROUP = "imGroup"
const val HTTP_PARAM_IS_EYE_HELP = "isEyeHelp"
const val HTTP_PARAM_LABELS = "labels"
const val HTTP_PARAM_EXTLIST = "extList"
/**
 * Despite the name, the key sent is just "seq", not "roomCdSeq".
 */
const val HTTP_PARAM_ROOM_CD_SEQ = "seq"

const val HTTP_PARAM_ONLY_WIFI = "onlyWifi"

/**
 * 后台不再返回安全码
 */
@Deprecated("后台不再返回安全码")
const val HTTP_PARAM_SECURITY_CODE = "securityCode"
