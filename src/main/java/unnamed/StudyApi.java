/*
 * Declares the HTTP endpoints for rooms, courses, orders, refunds, coupons, invoices and study
 * material as a Retrofit service. Every method is a POST to a relative path, which Retrofit
 * resolves against the base URL of the instance that creates the service. Each method takes a
 * trailing Kotlin Continuation and returns Object, the Java form of a suspend function. The reply
 * arrives wrapped in HttpResult, and list endpoints nest their items in HttpListBo. Every method
 * except listAllGrades sends an HttpParam as the request body.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cyvaza.xuecheng.data.bo.CommonCountBo;
import com.cyvaza.xuecheng.data.bo.FlowerRankListBo;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.bo.ResultBo;
import com.cyvaza.xuecheng.data.bo.home.AdBannerBo;
import com.cyvaza.xuecheng.data.bo.home.CouponAvailableCountDataBo;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo;
import com.cyvaza.xuecheng.data.bo.home.CourseInfoDataBo;
import com.cyvaza.xuecheng.data.bo.home.GoodCourseBo;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;
import com.cyvaza.xuecheng.data.bo.home.HumanAbilityDiagnosisBo;
import com.cyvaza.xuecheng.data.bo.home.ProductBo;
import com.cyvaza.xuecheng.data.bo.home.StudyInspectBo;
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo;
import com.cyvaza.xuecheng.data.bo.home.SubjectTypeFilterBo;
import com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo;
import com.cyvaza.xuecheng.data.bo.pay.ApplyDrawInvoiceResultBo;
import com.cyvaza.xuecheng.data.bo.pay.BankInfoBo;
import com.cyvaza.xuecheng.data.bo.pay.DrawSuccessInvoicedBo;
import com.cyvaza.xuecheng.data.bo.pay.InvoiceHistoricalRecordBo;
import com.cyvaza.xuecheng.data.bo.pay.InvoiceRecordDetailsBo;
import com.cyvaza.xuecheng.data.bo.pay.LastTimeInvoicePartInfoBo;
import com.cyvaza.xuecheng.data.bo.pay.PayCheckOrderBo;
import com.cyvaza.xuecheng.data.bo.pay.RefundCourseOrderBo;
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusBo;
import com.cyvaza.xuecheng.data.bo.pay.WaitPayCountBo;
import com.cyvaza.xuecheng.data.bo.room.AllowTimeBo;
import com.cyvaza.xuecheng.data.bo.room.AskBo;
import com.cyvaza.xuecheng.data.bo.room.CddtAnswerResultBo;
import com.cyvaza.xuecheng.data.bo.room.CddtRankListBo;
import com.cyvaza.xuecheng.data.bo.room.MonitorResult;
import com.cyvaza.xuecheng.data.bo.room.PkInfoBo;
import com.cyvaza.xuecheng.data.bo.room.RaiseHandResultBo;
import com.cyvaza.xuecheng.data.bo.room.RoomReportReadResultBo;
import com.cyvaza.xuecheng.data.bo.room.RoomStateBo;
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo;
import com.cyvaza.xuecheng.data.bo.room.RtQuestionAnswerResultBo;
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo;
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundDetailedBo;
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundDetailedPartBo;
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundResultBo;
import com.cyvaza.xuecheng.data.bo.study.CouponBo;
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo;
import com.cyvaza.xuecheng.data.bo.study.CourseOrderUninputAddressBo;
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo;
import com.cyvaza.xuecheng.data.bo.study.OrderCanOpenInvoiceBo;
import com.cyvaza.xuecheng.data.bo.study.PayBo;
import com.cyvaza.xuecheng.data.bo.study.RefundReasonTypeBo;
import com.cyvaza.xuecheng.data.bo.study.SpecialSubjectDetailDataBo;
import com.cyvaza.xuecheng.data.bo.study.StudyMaterialBo;
import com.cyvaza.xuecheng.data.bo.study.StudyReportBo;
import com.cyvaza.xuecheng.data.bo.study.StudyReportFeedbackBo;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.data.bo.study.UnderstandOSBo;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The body is serialized by whatever converter the Retrofit instance is built with. getRtQuestion
 * returns an untyped JsonObject, while status-style calls return HttpResult of String or Object.
 * setOrderAddress and setCourseOrderAddress post to the same path with the same types, so a change
 * to that endpoint concerns both.
 */
public interface StudyApi {

    /**
     * 加入课堂
     */
    @POST("study/room/join")
    Object joinRoom(@Body HttpParam roomId, Continuation<? super HttpResult<LiveRoomBo>> continuation);

    /**
     * 获取老师的课程列表
     */
    @POST("study/course/product/teacher")
    Object getProductTeachers(@Body HttpParam teacherId, Continuation<? super HttpResult<HttpListBo<CourseInfoBo>>> continuation);

    /**
     * @return 获取待确认收货地址订单数
     */
    @POST("study/course/order/confirm/count")
    Object getConfirmOrderCount(@Body HttpParam params, Continuation<? super HttpResult<CommonCountBo>> continuation);

    /**
     * @return 红花排行榜列表
     */
    @POST("study/room/listRoomRedFlower")
    Object listRoomRedFlowers(@Body HttpParam data, Continuation<? super HttpResult<FlowerRankListBo>> continuation);


    /**
     * 发票记录详情
     *
     * @return 详情
     */
    @POST("order/invoice/getInvoiceRecordDetails")
    Object getInvoiceRecordDetails(@Body HttpParam data, Continuation<? super HttpResult<InvoiceRecordDetailsBo>> continuation);

    /**
     * 调课订单详情
     */
    @POST("study/course/change/order/detail")
    Object getChangeOrderDetail(@Body HttpParam data, Continuation<? super HttpResult<CourseOrderBo>> continuation);

    /**
     * 发票历史记录
     *
     * @return 历史记录列表
     */
    @POST("order/invoice/getInvoiceHistoricalRecord")
    Object getInvoiceHistoricalRecords(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<InvoiceHistoricalRecordBo>>> continuation);

    /**
     * 课堂提问列表
     *
     * @return 提问列表
     */
    @POST("study/room/askList")
    Object listRoomAsks(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<AskBo>>> continuation);

    /**
     * 设置课程订单地址
     */
    @POST("study/course/order/settingAddress")
    Object setOrderAddress(@Body HttpParam data, Continuation<? super HttpResult<String>> continuation);

    /**
     * 课程产品分组列表
     */
    @POST("study/course/product/groupList")
    Object listProductGroups(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<ProductBo>>> continuation);

    /**
     * 设置调课订单地址
     */
    @POST("study/course/change/settingAddressBySelf")
    Object setChangeAddressBySelf(@Body HttpParam data, Continuation<? super HttpResult<String>> continuation);

    /**
     * 视频回放课堂答题
     *
     * @return 提交答题结果
     */
    @POST("study/playback/rtQuestion/answer")
    Object submitPlaybackRtAnswer(@Body HttpParam data, Continuation<? super HttpResult<RtQuestionAnswerResultBo>> continuation);

    /**
     * 释放监听
     */
    @POST("study/manage/room/monitor/release")
    Object releaseRoomMonitor(@Body HttpParam data, Continuation<? super HttpResult<String>> continuation);

    /**
     * 了解我们
     *
     * @return 了解我们关联年级
     */
    @POST("base/about/grade")
    Object listAboutGrades(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<UnderstandOSBo>>> continuation);


    /**
     * 海报
     *
     * @return 对应年级的海报列表
     */
    @POST("base/banner/grade")
    Object listBannerGrades(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<AdBannerBo>>> continuation);

    /**
     * 获取课程的解锁详情
     *
     * @return 课程信息
     */
    @POST("study/user/course/unlockDetail")
    Object getCourseUnlockDetail(@Body HttpParam data, Continuation<? super HttpResult<CourseInfoBo>> continuation);

    /**
     * 发布抽选
     */
    @POST("study/manage/room/drawRelease")
    Object releaseRoomDraw(@Body HttpParam data, Continuation<? super HttpResult<Object>> continuation);

    /**
     * 课程订单返回
     */
    @POST("study/course/order/back")
    Object backCourseOrder(@Body HttpParam data, Continuation<? super HttpResult<PayCheckOrderBo>> continuation);

    /**
     * 课堂提交答案
     *
     * @return 答案提交结果
     */
    @POST("study/room/answerRtQuestion")
    Object answerRtQuestion(@Body HttpParam data, Continuation<? super HttpResult<RtQuestionAnswerResultBo>> continuation);

    /**
     * 提交报告反馈
     *
     * @return 提交结果
     */
    @POST("study/report/feedback")
    Object submitReportFeedback(@Body HttpParam data, Continuation<? super HttpResult<StudyReportFeedbackBo>> continuation);

    /**
     * 课堂提醒
     */
    @POST("study/room/prompting")
    Object promptRoom(@Body HttpParam data, Continuation<? super HttpResult<String>> continuation);

    /**
     * 监听上麦
     *
     * @return 上麦结果
     */
    @POST("study/room/monitor/up")
    Object upRoomMonitor(@Body HttpParam data, Continuation<? super HttpResult<MonitorResult>> continuation);

    /**
     * 获取老师信息
     *
     * @return 老师信息
     */
    @POST("study/teacher/info")
    Object getTeacherInfo(@Body HttpParam data, Continuation<? super HttpResult<TeacherInfoBo>> continuation);

    /**
     * 部分退款
     *
     * @return 当前部分退款状态
     */
    @POST("study/course/refund/applyForPart")
    Object applyPartRefund(@Body HttpParam data, Continuation<? super HttpResult<RefundStatusBo>> continuation);

    /**
     * 申请 上麦
     *
     * @return 上麦结果
     */
    @POST("study/room/up")
    Object upRoom(@Body HttpParam data, Continuation<? super HttpResult<RoomUpResultBo>> continuation);

    /**
     * 设置课程订单地址
     */
    @POST("study/course/order/settingAddress")
    Object setCourseOrderAddress(@Body HttpParam data, Continuation<? super HttpResult<String>> continuation);

    /**
     * 检测退款状态
     *
     * @return 检测结果
     */
    @POST("study/course/refund/refundable")
    Object checkRefundable(@Body HttpParam data, Continuation<? super HttpResult<RefundStatusBo>> continuation);

    /**
     * 学科列表
     *
     * @return 返回学科列表
     */
    @POST("study/subject/list")
    Object listSubjects(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<SubjectInfoBo>>> continuation);

    /**
     * 待确认收货地址 列表
     */
    @POST("study/course/order/confirm/list")
    Object listConfirmOrders(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<CourseOrderUninputAddressBo>>> continuation);

    /**
     * 获取课程订单列表
     */
    @POST("study/course/order/list")
    Object listCourseOrders(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<CourseOrderBo>>> continuation);

    /**
     * 所有年级
     *
     * @return 所有年级列表
     */
    @POST("study/grade/all")
    Object listAllGrades(Continuation<? super HttpResult<HttpListBo<GradeInfoBo>>> continuation);

    /**
     * 获取有效优惠券的数量
     *
     * @return 有效优惠券数量
     */
    @POST("coupon/course/availableCount")
    Object getAvailableCouponCount(@Body HttpParam data, Continuation<? super HttpResult<CouponAvailableCountDataBo>> continuation);

    /**
     * 退出评价
     */
    @POST("study/room/exitEvaluation")
    Object exitRoomEvaluation(@Body HttpParam data, Continuation<? super HttpResult<String>> continuation);

    /**
     * 邀请抽选
     */
    @POST("study/manage/room/inviteDraw")
    Object inviteRoomDraw(@Body HttpParam data, Continuation<? super HttpResult<Object>> continuation);

    /**
     * 开始主会场
     */
    @POST("test/study/room/startMainRoom")
    Object startMainRoom(@Body HttpParam data, Continuation<? super HttpResult<String>> continuation);

    /**
     * @return 获取课程订单的详情
     */
    @POST("study/course/order/detail")
    Object getCourseOrderDetail(@Body HttpParam data, Continuation<? super HttpResult<CourseOrderBo>> continuation);

    /**
     * @return 获取用户可使用优惠券列表
     */
    @POST("coupon/user/available")
    Object listAvailableUserCoupons(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<CouponBo>>> continuation);

    /**
     * 抽选
     */
    @POST("study/room/draw")
    Object getRoomDraw(@Body HttpParam data, Continuation<? super HttpResult<AllowTimeBo>> continuation);

    /**
     * 退款理由类型列表
     *
     * @return 退款理由类型列表
     */
    @POST("study/course/refund/refundReasons")
    Object listRefundReasons(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<RefundReasonTypeBo>>> continuation);

    /**
     * 退款申请
     *
     * @return 退款状态
     */
    @POST("study/course/refund/applyFor")
    Object applyRefund(@Body HttpParam data, Continuation<? super HttpResult<RefundStatusBo>> continuation);

    /**
     * 人互能力测评
     *
     * @return 返回分类列表
     */
    @POST("diagnosis/catalog/list")
    Object listDiagnosisCatalogs(@Body HttpParam data, Continuation<? super HttpResult<HttpListBo<HumanAbilityDiagnosisBo>>> continuation);

    /**
     * 创建课程订单
     *
     * @return 创建好的订单
     */
    @POST("study/course/order/create")
    Object createCourseOrder(@Body HttpParam params, Continuation<? super HttpResult<CourseOrderBo>> continuation);

    /**
     * 取消课程订单
     */
    @POST("study/course/order/cancel")
    Object cancelCourseOrder(@Body HttpParam params, Continuation<? super HttpResult<String>> continuation);

    /**
     * 更新订单为已支付
     */
    @POST("test/study/course/order/updateOrderToPayedJson")
    Object updateOrderToPaidJson(@Body HttpParam params, Continuation<? super HttpResult<String>> continuation);

    /**
     * 控制上麦
     */
    @POST("study/room/upCtrl")
    Object controlRoomUp(@Body HttpParam params, Continuation<? super HttpResult<ResultBo>> continuation);

    /**
     * 擂台答题
     */
    @POST("study/room/cdAnswer")
    Object submitCddtAnswer(@Body HttpParam params, Continuation<? super HttpResult<CddtAnswerResultBo>> continuation);

    /**
     * 邀请监听
     */
    @POST("study/manage/room/monitor/invite")
    Object inviteRoomMonitor(@Body HttpParam params, Continuation<? super HttpResult<String>> continuation);

    /**
     * 结束课堂
     */
    @POST("study/manage/room/finish")
    Object finishRoom(@Body HttpParam params, Continuation<? super HttpResult<String>> continuation);

    /**
     * 退款申请前
     */
    @POST("study/course/refund/applyForRefundDesc")
    Object getApplyRefundDesc(@Body HttpParam params, Continuation<? super HttpResult<ApplyRefundDetailedBo>> continuation);

    /**
     * 获取课堂RtQuestion
     */
    @POST("study/room/rtQuestion")
    Object getRtQuestion(@Body HttpParam params, Continuation<? super HttpResult<JsonObject>> continuation);

    /**
     * 标记课堂Ask为已读
     */
    @POST("study/room/askReportRead")
    Object markAskReportRead(@Body HttpParam params, Continuation<? super HttpResult<RoomReportReadResultBo>> continuation);

    /**
     * 获取待支付订单数量
     */
    @POST("study/course/order/waitPayCount")
    Object getWaitPayCount(@Body HttpParam params, Continuation<? super HttpResult<WaitPayCountBo>> continuation);

    /**
     * 离开课堂
     */
    @POST("study/room/leave")
    Object leaveRoom(@Body HttpParam params, Continuation<? super HttpResult<String>> continuation);

    /**
     * 分类标签
     */
    @POST("study/category/tags")
    Object listCategoryTags(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<SubjectTypeFilterBo>>> continuation);

    /**
     * 是否已加入课堂
     */
    @POST("study/room/joined")
    Object getRoomJoined(@Body HttpParam params, Continuation<? super HttpResult<String>> continuation);

    /**
     * 课堂状态
     */
    @POST("study/room/state")
    Object getRoomState(@Body HttpParam params, Continuation<? super HttpResult<RoomStateBo>> continuation);

    /**
     * 课程产品详情
     */
    @POST("study/course/product/detail")
    Object getProductDetail(@Body HttpParam params, Continuation<? super HttpResult<CourseInfoDataBo>> continuation);

    /**
     * 人互能力诊断报告
     */
    @POST("diagnosis/report/page")
    Object listDiagnosisReports(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<StudyInspectBo>>> continuation);

    /**
     * 课堂举手
     */
    @POST("study/room/raiseHand")
    Object raiseHand(@Body HttpParam params, Continuation<? super HttpResult<RaiseHandResultBo>> continuation);

    /**
     * 获取课程订单单个列表
     */
    @POST("study/course/order/courseItems")
    Object listCourseOrderItems(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<RefundCourseOrderBo>>> continuation);

    /**
     * 记录开票记录
     */
    @POST("order/invoice/addOrderInvoiceRecord")
    Object addOrderInvoiceRecord(@Body HttpParam params, Continuation<? super HttpResult<ApplyDrawInvoiceResultBo>> continuation);

    /**
     * 年级优质课程
     */
    @POST("study/course/product/good/grade")
    Object listGoodGradeCourses(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<GoodCourseBo>>> continuation);

    /**
     * 课堂标题
     */
    @POST("study/room/title")
    Object getRoomTitle(@Body HttpParam params, Continuation<? super HttpResult<TitleInRoomBo>> continuation);


    /**
     * 课程报告列表
     */
    @POST("study/report/course")
    Object listCourseReports(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<StudyReportBo>>> continuation);

    /**
     * 获取已开票列表
     */
    @POST("order/invoice/getSuccessInvoiced")
    Object listSuccessInvoiced(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<DrawSuccessInvoicedBo>>> continuation);

    /**
     * 退款结果
     */
    @POST("study/course/refund/result")
    Object getRefundResult(@Body HttpParam params, Continuation<? super HttpResult<ApplyRefundResultBo>> continuation);

    /**
     * 课程领券
     */
    @POST("coupon/lesson/receiveCoupon")
    Object receiveLessonCoupon(@Body HttpParam params, Continuation<? super HttpResult<String>> continuation);

    /**
     * 根据用户的ID 获取 记录
     */
    @POST("order/invoice/getInvoiceRecordByUserId")
    Object getInvoiceRecordByUser(@Body HttpParam params, Continuation<? super HttpResult<LastTimeInvoicePartInfoBo>> continuation);

    /**
     * 可开发票的订单列表
     */
    @POST("order/invoice/listOrderCanOpenInvoice")
    Object listOrdersCanOpenInvoice(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<OrderCanOpenInvoiceBo>>> continuation);

    /**
     * PK 汇总列表
     */
    @POST("study/room/pkSummary")
    Object getPkSummary(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<PkInfoBo>>> continuation);

    /**
     * 获取可使用的课程优惠券
     */
    @POST("coupon/course/available")
    Object listAvailableCourseCoupons(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<CouponBo>>> continuation);

    /**
     * 获取银行列表
     */
    @POST("order/invoice/listBank")
    Object listBanks(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<BankInfoBo>>> continuation);
    /**
     * 全部学习资料列表
     */
    @POST("study/file/studyMaterialAll")
    Object listAllStudyMaterials(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<StudyMaterialBo>>> continuation);

    /**
     * 推荐课程组列表
     */
    @POST("study/recommend/courseGroup")
    Object listRecommendedCourseGroups(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<ProductBo>>> continuation);

    /**
     * 课程订单支付
     */
    @POST("study/course/order/pay")
    Object payCourseOrder(@Body HttpParam params, Continuation<? super HttpResult<PayBo>> continuation);

    /**
     * 用户全部优惠券列表
     */
    @POST("coupon/user/all")
    Object listAllUserCoupons(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<CouponBo>>> continuation);

    /**
     * 擂台排名
     */
    @POST("study/room/cdRinking")
    Object getCddtRanking(@Body HttpParam params, Continuation<? super HttpResult<CddtRankListBo>> continuation);

    /**
     * 申请部分退款前
     */
    @POST("study/course/refund/applyForPartRefundDesc")
    Object getPartRefundDesc(@Body HttpParam params, Continuation<? super HttpResult<ApplyRefundDetailedPartBo>> continuation);

    /**
     * 获取可开发票列表
     */
    @POST("order/invoice/getListCanInvoiced")
    Object listCanInvoiced(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<DrawSuccessInvoicedBo>>> continuation);

    /**
     * 课程产品 专题课程
     */
    @POST("study/course/product/subjectDetail")
    Object getSubjectDetail(@Body HttpParam params, Continuation<? super HttpResult<SpecialSubjectDetailDataBo>> continuation);

    /**
     * 限时优惠列表
     */
    @POST("study/room/timeLimitPreferential")
    Object listTimeLimitPreferentials(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<AdCourseDataBo>>> continuation);

    /**
     * 学习资料列表
     */
    @POST("study/file/studyMaterial")
    Object listStudyMaterials(@Body HttpParam params, Continuation<? super HttpResult<HttpListBo<StudyMaterialBo>>> continuation);
}
