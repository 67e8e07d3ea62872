/*
 * Declares the Retrofit service for the study side of the app: course products and orders, payment
 * checks, coupons, refunds, invoices, live room actions, reports and diagnosis. Retrofit generates
 * the implementation. Each suspend method sends a POST to its relative path, and the converter the
 * Retrofit instance was built with serializes the HttpParam argument as the request body. The
 * reply is decoded into HttpResult around either a single object or an HttpListBo list wrapper.
 * Being suspend functions, they must be called from a coroutine. With Retrofit, a non-2xx reply
 * throws HttpException and a network failure throws an IOException.
 */
package com.cyvaza.xuecheng.data.http.api

import com.cyvaza.xuecheng.data.bo.ResultBo
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.FlowerRankListBo
import com.cyvaza.xuecheng.data.bo.study.LiveRoomKit
import com.cyvaza.xuecheng.data.bo.pay.BankInfoBo
import com.cyvaza.xuecheng.data.bo.pay.RefundCourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundDetailedPartBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderUninputAddressBo
import com.cyvaza.xuecheng.data.bo.home.StudyInspectBo
import com.cyvaza.xuecheng.data.bo.home.HumanAbilityDiagnosisBo
import com.cyvaza.xuecheng.data.bo.pay.InvoiceRecordDetailsBo
import com.cyvaza.xuecheng.data.bo.pay.InvoiceHistoricalRecordBo
import com.cyvaza.xuecheng.data.bo.pay.DrawSuccessInvoicedBo
import com.cyvaza.xuecheng.data.bo.pay.ApplyDrawInvoiceResultBo
import com.cyvaza.xuecheng.data.bo.pay.LastTimeInvoicePartInfoBo
import com.cyvaza.xuecheng.data.bo.study.OrderCanOpenInvoiceBo
import com.cyvaza.xuecheng.data.bo.home.AdBannerBo
import com.cyvaza.xuecheng.data.bo.home.CouponAvailableCountDataBo
import com.cyvaza.xuecheng.data.bo.home.CouponCountDataBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoDataBo
import com.cyvaza.xuecheng.data.bo.home.GoodCourseBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.bo.home.ProductBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectTypeFilterBo
import com.cyvaza.xuecheng.data.bo.pay.PayCheckOrderBo
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusBo
import com.cyvaza.xuecheng.data.bo.pay.WaitPayCountBo
import com.cyvaza.xuecheng.data.bo.room.AskBo
import com.cyvaza.xuecheng.data.bo.room.AskUnreadBo
import com.cyvaza.xuecheng.data.bo.room.CddtAnswerResultBo
import com.cyvaza.xuecheng.data.bo.room.CddtRankListBo
import com.cyvaza.xuecheng.data.bo.room.MonitorResult
import com.cyvaza.xuecheng.data.bo.room.PkInfoBo
import com.cyvaza.xuecheng.data.bo.room.RaiseHandResultBo
import com.cyvaza.xuecheng.data.bo.room.RoomReportReadResultBo
import com.cyvaza.xuecheng.data.bo.room.RoomStateBo
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionAnswerResultBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundDetailedBo
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundResultBo
import com.cyvaza.xuecheng.data.bo.study.CouponBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo
import com.cyvaza.xuecheng.data.bo.study.MistakeSetListResultInfoBo
import com.cyvaza.xuecheng.data.bo.study.PayBo
import com.cyvaza.xuecheng.data.bo.study.RefundReasonTypeBo
import com.cyvaza.xuecheng.data.bo.study.SpecialSubjectDetailDataBo
import com.cyvaza.xuecheng.data.bo.study.StudyMaterialBo
import com.cyvaza.xuecheng.data.bo.study.StudyReportBo
import com.cyvaza.xuecheng.data.bo.study.StudyReportFeedbackBo
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import com.cyvaza.xuecheng.data.bo.study.UnderstandOSBo
import com.cyvaza.xuecheng.data.http.HttpParam
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * No path here has a leading slash, so Retrofit resolves each one against the full base URL and
 * keeps any path segment the base carries. With a base ending in api/, study/room/join becomes
 * api/study/room/join, whereas a leading slash would drop that segment. getGradeAll and
 * getMistakeSetList take no parameter, so they POST without any HttpParam body.
 */
interface StudyApi {
    /**
     * This endpoint sits under the base/ prefix, as getBannerList does, rather than under study/.
     * The list comes wrapped in HttpListBo, so callers unwrap it before use.
     */
    @POST("base/about/grade")
    suspend fun getAboutList(@Body param: HttpParam): HttpResult<HttpListBo<UnderstandOSBo>>
    /**
     * 创建课程订单
     */
    @POST("study/course/order/create")
    suspend fun createCourseOrder(@Body param : HttpParam) : HttpResult<CourseOrderBo>

    /**
     * 查询课程订单详情
     */
    @POST("study/course/order/detail")
    suspend fun getCourseOrderDetails(@Body param : HttpParam) : HttpResult<CourseOrderBo>

    /**
     *  支付课程订单
     */
    @POST("study/course/order/pay")
    suspend fun payCourseOrder(@Body param: HttpParam): HttpResult<PayBo>
    /**
     *  查询支付结果
     */
    @POST("study/course/order/back")
    suspend fun backCourseOrder(@Body param: HttpParam): HttpResult<PayCheckOrderBo>
    /* 取消课程订单 */
    @POST("study/course/order/cancel")
    suspend fun backCourseOrderCancle(@Body param: HttpParam): HttpResult<String>

    /**
     * resetRoom, switchRoom and testUpdateOrderToPayedJson share the test/ path prefix with
     * testGetCoupon. Their payload is only a String, so no room or lesson object comes back, and a
     * caller that needs the resulting state has to query it again, for example through roomState.
     */
    @POST("test/study/course/resetLesson")
    suspend fun resetRoom(@Body param: HttpParam): HttpResult<String>

    /**
     * The Kotlin name switchRoom differs from the path segment startMainRoom, so match this call
     * to server traffic by its path.
     */
    @POST("test/study/room/startMainRoom")
    suspend fun switchRoom(@Body param: HttpParam): HttpResult<String>

    /**
     * Returns only the report list for a course. Feedback comes from getStudyReportFeedbackData as
     * a separate request, so a screen showing both makes two calls.
     */
    @POST("study/report/course")
    suspend fun getStudyReportData(@Body param: HttpParam): HttpResult<HttpListBo<StudyReportBo>>

    /**
     *    获取课程反馈列表
     */
    @POST("study/report/feedback")
    suspend fun getStudyReportFeedbackData(@Body param: HttpParam): HttpResult<StudyReportFeedbackBo>

    /**
     *   获取学习资料
     */
    @POST("study/file/studyMaterial")
    suspend fun getStudyMaterialData(@Body param: HttpParam): HttpResult<HttpListBo<StudyMaterialBo>>
    /**
     *    获取老师详细信息
     */
    @POST("study/teacher/info")
    suspend fun getTeacherInfoData(@Body param: HttpParam): HttpResult<TeacherInfoBo>

    /**
     *   获取年级课程产品详情
     */
    @POST("study/course/product/detail")
    suspend fun getCourseProductDetailsData(@Body param: HttpParam): HttpResult<CourseInfoDataBo>

    /**
     * 查询课程订单列表
     */
    @POST("study/course/order/list")
    suspend fun getCourseOrderList(@Body param:HttpParam): HttpResult<HttpListBo<CourseOrderBo>>

    /**
     * 年级科目列表
     */
    @POST("study/subject/list")
    suspend fun getSubjectList(@Body param:HttpParam): HttpResult<HttpListBo<SubjectInfoBo>>
    /**
     * 获取年级课程列表
     */
    @POST("study/course/product/list")
    suspend fun getCourseProductList(@Body param:HttpParam): HttpResult<HttpListBo<CourseInfoBo>>

    /**
     * 特定年级包及科目列表
     */
    @POST("study/course/product/groupList")
    suspend fun getProductGroupList(@Body param:HttpParam): HttpResult<HttpListBo<ProductBo>>

    /**
     * 年级信息列表
     */
    @POST("study/grade/all")
    suspend fun getGradeAll(): HttpResult<HttpListBo<GradeInfoBo>>

    /**
     * 获取广告banner列表
     */
    @POST("base/banner/grade")
    suspend fun getBannerList(@Body param:HttpParam): HttpResult<HttpListBo<AdBannerBo>>
    /**
     * 优惠券个数
     */
    @POST("coupon/user/count")
    suspend fun getCouponCount(@Body param:HttpParam): HttpResult<CouponCountDataBo>
    /**
     * 可用/不可用优惠券
     */
    @POST("coupon/user/available")
    suspend fun getCouponAvailable(@Body param:HttpParam): HttpResult<HttpListBo<CouponBo>>
    /**
     * 全部优惠券
     */
    @POST("coupon/user/all")
    suspend fun getCouponAll(@Body param:HttpParam): HttpResult<HttpListBo<CouponBo>>
    /**
     * 测试：获取优惠券
     */
    @POST("test/coupon/get")
    suspend fun testGetCoupon(@Body param:HttpParam): HttpResult<String>

    /**
     * Uses the order path tree under the test/ prefix and returns only a String. To see any change
     * to the order, a caller has to fetch it again with getCourseOrderDetails.
     */
    @POST("test/study/course/order/updateOrderToPayedJson")
    suspend fun testUpdateOrderToPayedJson(@Body param:HttpParam): HttpResult<String>


    /**
     *  领取优惠券
     */
    @POST("coupon/lesson/receiveCoupon")
    suspend fun receiveCoupon(@Body param:HttpParam): HttpResult<String>


    /**
     * 所选课程包中已开通的课程
     */
    @POST("study/course/product/teacher")
    suspend fun getStudyCourseProductData(@Body param:HttpParam): HttpResult<HttpListBo<CourseInfoBo>>
    /**
     * 特色专题
     */
    @POST("study/course/product/subjectDetail")
    suspend fun getCourseProductSubjectDetail(@Body param:HttpParam): HttpResult<SpecialSubjectDetailDataBo>
    /**
     *  金牌好课
     */
    @POST("study/course/product/good/grade")
    suspend fun getGoodCourseData(@Body param:HttpParam): HttpResult<HttpListBo<GoodCourseBo>>
    /**
     * 查询退款原因
     */
    @POST("study/course/refund/refundReasons")
    suspend fun getRefundReasons(@Body param:HttpParam): HttpResult<HttpListBo<RefundReasonTypeBo>>
    /**
     *  查询是否可申请退款
     */
    @POST("study/course/refund/refundable")
    suspend fun getRefundStatusData(@Body param:HttpParam): HttpResult<RefundStatusBo>

    /**
     *   查询可用优惠券列表
     */
    @POST("coupon/course/available")
    suspend fun getCouponCourseAvailable(@Body param:HttpParam): HttpResult<HttpListBo<CouponBo>>

    /**
     * 申请退款
     */
    @POST("study/course/refund/applyFor")
    suspend fun applyRefund(@Body param:HttpParam): HttpResult<RefundStatusBo>

    /**
     * 查询退款说明
     */
    @POST("study/course/refund/applyForRefundDesc")
    suspend fun getApplyForRefundDescData(@Body param:HttpParam): HttpResult<ApplyRefundDetailedBo>

    /**
     * 查询申请退款结果
     */
    @POST("study/course/refund/result")
    suspend fun getApplyRefundResultData(@Body param:HttpParam): HttpResult<ApplyRefundResultBo>

    /**
     * 课程可用优惠券个数
     */
    @POST("coupon/course/availableCount")
    suspend fun getCouponAvailableCount(@Body param:HttpParam): HttpResult<CouponAvailableCountDataBo>

    /**
     * modifyOrderAddress and setOrderAddress post to the same settingAddress path with the same
     * parameter and result types, so they send identical requests. A change to the path or
     * signature has to be made to both. Change-course orders use setChangeOrderAddress, which has
     * its own path.
     */
    @POST("study/course/order/settingAddress")
    suspend fun modifyOrderAddress(@Body param:HttpParam): HttpResult<String>

    /**
     * The request is the same as modifyOrderAddress's, so nothing the server receives separates a
     * first setting from an edit. Any such distinction has to travel inside HttpParam.
     */
    @POST("study/course/order/settingAddress")
    suspend fun setOrderAddress(@Body param:HttpParam): HttpResult<String>

    /**
     * Returns a LiveRoomBo. reportJoined posts to the separate joined path and returns only a
     * String, so entering a room and reporting the entry are two distinct requests that callers
     * issue themselves.
     */
    @POST("study/room/join")
    suspend fun joinStudyRoom(@Body param:HttpParam): HttpResult<LiveRoomBo>

    /**
     * monitorStart and monitorEnd form an up/down pair on study/room/monitor. Only the start
     * returns a MonitorResult payload, and the end reply is just a String, so any state kept from
     * the start is the caller's to discard.
     */
    @POST("study/room/monitor/up")
    suspend fun monitorStart(@Body param:HttpParam): HttpResult<MonitorResult>

    /**
     * Distinct from monitorRelease, which posts under study/manage/room/monitor rather than
     * study/room/monitor.
     */
    @POST("study/room/monitor/down")
    suspend fun monitorEnd(@Body param:HttpParam): HttpResult<String>

    /**
     * The Kotlin name warnTipReport maps to the prompting path. The reply is only a String, so
     * nothing comes back to update local state.
     */
    @POST("study/room/prompting")
    suspend fun warnTipReport(@Body param:HttpParam): HttpResult<String>

    /**
     * Returns the question as an RtQuestionBo. Answers go through answerRtQuestion here and
     * through playbackAnswerRtQuestion under study/playback, and both answer calls decode into the
     * same RtQuestionAnswerResultBo.
     */
    @POST("study/room/rtQuestion")
    suspend fun getRtQuestion(@Body param:HttpParam): HttpResult<RtQuestionBo>

    /**
     * Shares its result type with playbackAnswerRtQuestion, so a change to
     * RtQuestionAnswerResultBo affects the live and playback answer flows together.
     */
    @POST("study/room/answerRtQuestion")
    suspend fun answerRtQuestion(@Body param:HttpParam): HttpResult<RtQuestionAnswerResultBo>

    /**
     * 回放提交答案
     */
    @POST("study/playback/rtQuestion/answer")
    suspend fun playbackAnswerRtQuestion(@Body param:HttpParam): HttpResult<RtQuestionAnswerResultBo>

    /**
     * 红花排行榜列表
     */
    @POST("study/room/listRoomRedFlower")
    suspend fun getFlowerRankList(@Body param:HttpParam): HttpResult<FlowerRankListBo>

    /**
     * The Kotlin name pkClassList maps to the pkSummary path, and the PkInfoBo items arrive
     * wrapped in HttpListBo.
     */
    @POST("study/room/pkSummary")
    suspend fun pkClassList(@Body param:HttpParam): HttpResult<HttpListBo<PkInfoBo>>

    /**
     * The ask calls under study/room work as a set. askUnreadCount gives the count, getAskList the
     * list, ask and askFollow each return one AskBo, and askReportRead reports items as read. This
     * interface caches nothing, so a count shown on screen changes only after askUnreadCount is
     * called again.
     */
    @POST("study/room/askUnreadCount")
    suspend fun askUnreadCount(@Body param:HttpParam): HttpResult<AskUnreadBo>

    /**
     * The method takes nothing but HttpParam, so any paging or filtering values have to be carried
     * inside it.
     */
    @POST("study/room/askList")
    suspend fun getAskList(@Body param:HttpParam): HttpResult<HttpListBo<AskBo>>

    /**
     * The Kotlin name ask maps to the askNew path. The reply is a single AskBo rather than a list,
     * so a caller can add it locally without reloading getAskList.
     */
    @POST("study/room/askNew")
    suspend fun ask(@Body param:HttpParam): HttpResult<AskBo>

    /**
     * Returns the same AskBo type as ask, so replies to a follow-up and to a new question can go
     * through the same handling code.
     */
    @POST("study/room/askFollow")
    suspend fun askFollow(@Body param:HttpParam): HttpResult<AskBo>

    /**
     * Unlike the other ask calls, this one decodes into its own RoomReportReadResultBo type.
     */
    @POST("study/room/askReportRead")
    suspend fun askReportRead(@Body param:HttpParam): HttpResult<RoomReportReadResultBo>

    /**
     * Posts to study/room/joined, which differs by one letter from study/room/join used by
     * joinStudyRoom. A typo in either path would reach the other endpoint without any compile-time
     * error.
     */
    @POST("study/room/joined")
    suspend fun reportJoined(@Body param:HttpParam): HttpResult<String>

    /**
     * getRecommendCourseList and getRecommendCourseGroup reuse CourseInfoBo and ProductBo, the
     * payload types of getCourseProductList and getProductGroupList. Recommended items can
     * therefore be rendered by the same code as those results.
     */
    @POST("study/recommend/course")
    suspend fun getRecommendCourseList(@Body param:HttpParam): HttpResult<HttpListBo<CourseInfoBo>>

    /**
     * Returns ProductBo groups, matching getProductGroupList rather than the course list above.
     */
    @POST("study/recommend/courseGroup")
    suspend fun getRecommendCourseGroup(@Body param:HttpParam): HttpResult<HttpListBo<ProductBo>>

    /**
     * 待支付订单数量
     */
    @POST("study/course/order/waitPayCount")
    suspend fun getWaitPayCount(@Body param:HttpParam): HttpResult<WaitPayCountBo>

    /**
     * 抢答排行榜
     */
    @POST("study/room/cdRinking")
    suspend fun cdRinking(@Body param:HttpParam): HttpResult<CddtRankListBo>

    /**
     * 抢答
     */
    @POST("study/room/cdAnswer")
    suspend fun cdAnswer(@Body param:HttpParam): HttpResult<CddtAnswerResultBo>

    /**
     * 课堂状态
     */
    @POST("study/room/state")
    suspend fun roomState(@Body param:HttpParam): HttpResult<RoomStateBo>

    /**
     * 举手
     */
    @POST("study/room/raiseHand")
    suspend fun raiseHand(@Body param:HttpParam): HttpResult<RaiseHandResultBo>

    /**
     * 抽奖
     */
    @POST("study/room/draw")
    suspend fun drawRequest(@Body param: HttpParam): HttpResult<com.cyvaza.xuecheng.data.bo.room.AllowTimeBo>

    /**
     * 限时优惠列表
     */
    @POST("study/room/timeLimitPreferential")
    suspend fun getCouponsAdList(@Body param: HttpParam): HttpResult<HttpListBo<com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo>>

    /** The user's title in the room. */
    @POST("study/room/title")
    suspend fun roomTitle(@Body param: HttpParam): HttpResult<com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo>

    /**
     * 邀请抽奖
     */
    @POST("study/manage/room/inviteDraw")
    suspend fun inviteDraw(@Body param: HttpParam): HttpResult<Any>

    /**
     * 释放抽奖
     */
    @POST("study/manage/room/drawRelease")
    suspend fun releaseDraw(@Body param: HttpParam): HttpResult<Any>
    /**
     * 下麦
     */
    @POST("study/room/upRelease")
    suspend fun roomUpRelease(@Body param: HttpParam): HttpResult<String>

    /**
     * 上麦
     */
    @POST("study/room/up")
    suspend fun roomUp(@Body param: HttpParam): HttpResult<RoomUpResultBo>

    /**
     * 上、下麦控制
     */
    @POST("study/room/upCtrl")
    suspend fun studentUpCtrl(@Body param: HttpParam): HttpResult<ResultBo>

    /**
     * 退出评价
     */
    @POST("study/room/exitEvaluation")
    suspend fun exitEvaluation(@Body param: HttpParam): HttpResult<String>

    /**
     * 学习分类标签
     */
    @POST("study/category/tags")
    suspend fun getStudyCategoryTags(@Body param:HttpParam): HttpResult<HttpListBo<SubjectTypeFilterBo>>

    /**
     * 学习资料库
     */
    @POST("study/file/studyMaterialAll")
    suspend fun getStudyMaterialAllData(@Body param:HttpParam): HttpResult<HttpListBo<StudyMaterialBo>>

    /**
     * 邀请连麦
     */
    @POST("study/manage/room/monitor/invite")
    suspend fun monitorInvite(@Body param: HttpParam): HttpResult<String>

    /**
     * 释放连麦
     */
    @POST("study/manage/room/monitor/release")
    suspend fun monitorRelease(@Body param: HttpParam): HttpResult<String>

    /**
     * 关闭课堂教室
     */
    @POST("study/manage/room/finish")
    suspend fun closeRoom(@Body param: HttpParam): HttpResult<String>

    /**
     * 传递离开教室信息
     */
    @POST("study/room/leave")
    suspend fun roomLeave(@Body param: HttpParam): HttpResult<String>
    /**
     * 查询错题集的相关信息
     */
    @POST("study/wrongQuestion/summary")
    suspend fun getMistakeSetList(): HttpResult<MistakeSetListResultInfoBo>

    /**
     * 获取银行列表
     */
    @POST("order/invoice/listBank")
    suspend fun getBankList(@Body param:HttpParam): HttpResult<HttpListBo<BankInfoBo>>

    /**
     * 直播间答题工具配置（腾讯语音评测临时密钥）
     */
    @POST("study/room/kit")
    suspend fun getLiveRoomKit(@Body param:HttpParam): HttpResult<LiveRoomKit>

    /**
     * 回放课程答题工具配置
     */
    @POST("study/lesson/kit")
    suspend fun getLessonLiveRoomKit(@Body param:HttpParam): HttpResult<LiveRoomKit>

    /**
     * 发票记录详情
     */
    @POST("order/invoice/getInvoiceRecordDetails")
    suspend fun getInvoiceRecordDetails(@Body param:HttpParam): HttpResult<InvoiceRecordDetailsBo>

    /**
     * 开票历史记录
     */
    @POST("order/invoice/getInvoiceHistoricalRecord")
    suspend fun getRecordList(@Body param:HttpParam): HttpResult<HttpListBo<InvoiceHistoricalRecordBo>>

    /**
     * 待开票订单明细
     */
    @POST("order/invoice/getListCanInvoiced")
    suspend fun drawInvoiceOrders(@Body param:HttpParam): HttpResult<HttpListBo<DrawSuccessInvoicedBo>>

    /**
     * 已开票记录的订单明细
     */
    @POST("order/invoice/getSuccessInvoiced")
    suspend fun drawInvoiceRecord(@Body param:HttpParam): HttpResult<HttpListBo<DrawSuccessInvoicedBo>>

    /**
     * 可开票订单列表
     */
    @POST("order/invoice/listOrderCanOpenInvoice")
    suspend fun getCanOpenInvoiceOrderList(@Body param:HttpParam): HttpResult<HttpListBo<OrderCanOpenInvoiceBo>>

    /**
     * 申请开票
     */
    @POST("order/invoice/addOrderInvoiceRecord")
    suspend fun applyDrawInvoice(@Body param:HttpParam): HttpResult<ApplyDrawInvoiceResultBo>

    /**
     * 上次开票信息
     */
    @POST("order/invoice/getInvoiceRecordByUserId")
    suspend fun getLastTimeInvoicePartInfo(@Body param:HttpParam): HttpResult<LastTimeInvoicePartInfoBo>

    /**
     * 申请部分退款
     */
    @POST("study/course/refund/applyForPart")
    suspend fun applyPartRefund(@Body param:HttpParam): HttpResult<RefundStatusBo>

    /**
     * 部分退款说明
     */
    @POST("study/course/refund/applyForPartRefundDesc")
    suspend fun getApplyForPartRefundDesc(@Body param:HttpParam): HttpResult<ApplyRefundDetailedPartBo>

    /**
     * 退款可选课程明细
     */
    @POST("study/course/order/courseItems")
    suspend fun listCourseOrderItems(@Body param:HttpParam): HttpResult<HttpListBo<RefundCourseOrderBo>>

    /**
     * 换课订单详情
     */
    @POST("study/course/change/order/detail")
    suspend fun getChangeCourseOrderDetails(@Body param:HttpParam): HttpResult<CourseOrderBo>

    /**
     * 换课订单自填地址
     */
    @POST("study/course/change/settingAddressBySelf")
    suspend fun setChangeOrderAddress(@Body param:HttpParam): HttpResult<String>

    /**
     * 解锁其他课程详情
     */
    @POST("study/user/course/unlockDetail")
    suspend fun getCourseProductUnlockDetails(@Body param:HttpParam): HttpResult<CourseInfoBo>

    /**
     * 待确认地址订单列表
     */
    @POST("study/course/order/confirm/list")
    suspend fun getUninputAddressOrderList(@Body param:HttpParam): HttpResult<HttpListBo<CourseOrderUninputAddressBo>>

    /**
     * 学情诊断报告列表
     */
    @POST("diagnosis/report/page")
    suspend fun getStudyInspectList(@Body param:HttpParam): HttpResult<HttpListBo<StudyInspectBo>>

    /**
     * 能力诊断目录
     */
    @POST("diagnosis/catalog/list")
    suspend fun getHumanAbilityDiagnosis(@Body param:HttpParam): HttpResult<HttpListBo<HumanAbilityDiagnosisBo>>
}
