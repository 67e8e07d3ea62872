/*
 * String keys for event-bus messages, grouped loosely by feature. Being const val, each value is
 * inlined at every use site, so a sender and its listener only meet when both use the same
 * constant and the strings match exactly. All values below are distinct; keep any new key distinct
 * too, or two unrelated events would share a key.
 */
package com.cyvaza.xuecheng.constants

const val EVENT_KEY_USER_LOGIN_SUCCESS = "event_user_login_success"
const val EVENT_KEY_OPERATE_ADDRESS = "operate_address"
const val EVENT_KEY_USER_LOGOUT = "user_logout"
const val EVENT_KEY_CHAT_SEND_MESSAGE_STATUS = "chat_send_message_status"
const val EVENT_KEY_DELETE_IMAGE = "delete_image"
const val EVENT_KEY_SEND_UPLOAD_MESSAGE = "send_upload_message"
const val EVENT_KEY_MODIFY_USER_NAME = "modify_user_name"

/**
 * Some values start with "event_" and some do not, so code should use the constants rather than
 * rebuild a key from a prefix.
 */
const val EVENT_KEY_APP_ENTER = "app_enter"
const val EVENT_KEY_BUY_COURSE_CREATE_ORDER_SUCCESS = "buy_course_create_order_success"
const val EVENT_KEY_PAY_SUCCESS_BUY_COURSE = "pay_success_buy_course"
/**
 * The value is spelled "cancle"; any code matching the raw string must use this exact spelling.
 */
const val EVENT_KEY_PAY_CANCEL_BUY_COURSE = "pay_cancle_buy_course"
const val EVENT_KEY_SET_ADDRESS_SUCCESS = "event_set_address_success"
const val EVENT_KEY_CLEAR_STUDENT_PALLTE = "event_clear_student_pallte"
const val EVENT_KEY_REFUND_STATUS = "event_refund_status"
const val EVENT_KEY_PK_SCORE_CHANGE = "event_pk_score_change"
const val EVENT_WEIXIN_PAY = "weixin_pay_event"
/**
 * These three base-config keys differ only in their final word, so each needs its own listener.
 */
const val EVENT_GET_BASE_CONFIG_COMPLETED = "event_get_base_config_completed"
const val EVENT_GET_BASE_CONFIG_ERROR = "event_get_base_config_error"
const val EVENT_GET_BASE_CONFIG_SUCCESS = "event_get_base_config_success"
const val EVENT_GROUP_SET_DISTURB_STATE = "group_set_disturb_state_event"
