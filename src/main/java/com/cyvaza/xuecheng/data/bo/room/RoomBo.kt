/*
 * Models a live classroom: the room state fetched from the server, the smaller state records
 * derived from it for the screen, and the contest, question, pk, reward, coupon and animation data
 * exchanged during a lesson. Times come in seconds, as RaiseHandState.isExpiry shows by
 * multiplying by 1000. Several isSelf checks compare a uId with the signed-in uid from UserInfoSp,
 * and CddtInfoBo works out the user's contest standing from the question and answer it holds.
 */
package com.cyvaza.xuecheng.data.bo.room

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.study.CouponItemBo
import com.cyvaza.xuecheng.data.bo.study.CourseClass
import com.cyvaza.xuecheng.data.bo.study.QuestionType

/**
 * State of a live room (study/room/state): who is on stage or at the board, hands raised, the
 * running question / contest / pk, chat and monitor state. Flags are 0/1 ints.
 */
data class RoomStateBo(
    var status: Int = 0,
    var onlineCount: Int = 0,
    var studentShowUser: UserInfoBo? = null,
    var studentShowFirstTime: Long = 0,
    var studentShowMicrophone: Int = 0,
    var studentShowCamera: Int = 0,
    var studentDrawUser: UserInfoBo? = null,
    var studentDrawFirstTime: Long = 0,
    var isRaiseHand: Int = 0,
    var raiseHandExpiryTime: Long = 0,
    var raiseHandCount: Int = 0,
    var rtQuestionId: Long = 0,
    var cdInfo: CddtInfoBo? = null,
    var pkId: Long = 0,
    var askLastReadTime: Long = 0,
    var askUnreadCount: Int = 0,
    var isCanChat: Int = 1,
    var isChatForbidden: Boolean = false,
    var monitor: RoomMonitorBo? = null,
    var roomTest: RoomTestBo? = null,
    var videoDisabled: Int = 0,
    var switchInfo: SwitchInfoBo? = null,
    var isInviteDraw: Int = 0,
    var inviteDrawId: Long = 0,
    var isForceUp: Int = 0,
    var inviteUpId: Long = 0,
    // the lesson's exercise, opened from the ended room
    var workUrl: String? = null
)

/** The room is moving to another room. */
data class SwitchInfoBo(
    var roomId: Long = 0,
    var lessonId: Long = 0,
    var tip: String? = null
)

data class RoomMonitorBo(
    var monitorId: Long = 0,
    var status: Int = 0
)

/** A test shown full screen in the room; status 6 closed. */
data class RoomTestBo(
    var url: String? = null,
    var status: Int = 0,
    var id: Long = 0
)

data class RaiseHandState(
    var isSelfRaiseHand: Int = 0,
    var raiseHandExpiryTime: Long = 0,
    var count: Int = 0
) {
    /**
     * The expiry time in seconds is compared in milliseconds, and an expiry of 0 is always
     * expired. Example: an expiry of 100 s against a clock past 100000 ms gives true.
     */
    val isExpiry: Boolean
        get() = raiseHandExpiryTime * 1000 < System.currentTimeMillis()
}

/** Who is on stage (video link) and whether their microphone and camera are on. */
data class StudentShowUserState(
    var uId: Int = 0,
    var userInfo: UserInfoBo? = null,
    var firstTime: Long = 0,
    var studentShowMicrophone: Int = 0,
    var studentShowCamera: Int = 0
) {
    /**
     * uId must be positive, so a state with no one on stage (uId 0) is never self.
     */
    val isSelf: Boolean
        get() = uId > 0 && uId == com.cyvaza.xuecheng.data.sp.UserInfoSp.INSTANCE.uid
}

/** Who may draw on the board. */
data class StudentDrawUserState(
    var uId: Int = 0,
    var userInfo: UserInfoBo? = null,
    var firstTime: Long = 0
) {
    /**
     * Follows the same rule as StudentShowUserState.isSelf: uId 0 is never self.
     */
    val isSelf: Boolean
        get() = uId > 0 && uId == com.cyvaza.xuecheng.data.sp.UserInfoSp.INSTANCE.uid
}

data class ChatState(
    var isCanChat: Boolean = true,
    var isForbidden: Boolean = false
) {
    /**
     * Chat is open to this user only when the room allows chat and the user is not forbidden.
     */
    val isUserCanChat: Boolean
        get() = isCanChat && !isForbidden
}

/**
 * The room question now running, if any, and the lesson it belongs to.
 */
data class RtQuestioinState(
    var rtQuestionId: Long = 0,
    var rtQuestion: RtQuestionBo? = null,
    var lessonId: Long = 0
) {
    /**
     * EMPTY_RT_QUESTION_STATE is one shared instance with id 0 and no question; its fields are
     * vars, so holders must not change it in place.
     */
    companion object {
        /** No question running. */
        val EMPTY_RT_QUESTION_STATE = RtQuestioinState(0, null)
    }
}

data class CddtState(
    var roomCdId: Long = 0,
    var cddtInfoBo: CddtInfoBo? = null
)

/** Result of a contest for this user; status 0 none. */
data class CddtResultState(
    var status: Int = 0,
    var ranking: Int = 0,
    var flower: Int = 0
)

/** Result of a class pk; status 0 none, 1 lost, 2 won. */
data class PkResultState(
    var status: Int = 0,
    var text: String? = null,
    var flowers: Int = 0,
    var hasFlowerReward: Boolean = false
)

/** Flowers this user was given, and for what. */
data class RewardFlower(
    var flower: Int = 0,
    var cddtResult: CddtResultState? = null,
    var isRtQuestion: Boolean = false,
    var isFullRtQuestion: Boolean = false,
    var fullRtQuestionTip: String? = null
)

/** A contest (cddt) in the room; status 1 running, 2 showing the answer, 3 over. */
data class CddtInfoBo(
    var roomCdId: Long = 0,
    var beginTime: Long = 0,
    var status: Int = 0,
    var questionInfo: CddtQuestionBo? = null,
    var questionCount: Int = 0,
    var userAnswer: CddtUserAnswerBo? = null
) {
    /**
     * A stored answer counts only for the current question, so an answer with questionSeq 2 while
     * the question is at 3 gives null.
     */
    val userAnswerStr: String?
        get() = userAnswer?.takeIf { it.questionSeq == questionInfo?.questionSeq }?.answer

    /**
     * A null or empty answer text means not answered.
     */
    val isUserAnswered: Boolean
        get() = !userAnswerStr.isNullOrEmpty()

    /**
     * The answer is compared as an exact string with the question's answer, and no answer is never
     * right.
     */
    val isUserAnswerRight: Boolean
        get() = isUserAnswered && userAnswerStr == questionInfo?.question?.answer

    /** Answered this question wrong, so the user is out. */
    val isTipUserFail: Boolean
        get() = isUserAnswered && !isUserAnswerRight

    /**
     * Needs the user not to be out, with a missing userAnswer counting as not out, and a positive
     * canAnswerCount; a missing questionInfo gives false.
     */
    val isUserCanAnswer: Boolean
        get() = (userAnswer?.isOut ?: 0) == 0 && (questionInfo?.canAnswerCount ?: 0) > 0
}

/**
 * The user's last contest answer. questionSeq ties it to a question, and isUserCanAnswer requires
 * isOut to be 0.
 */
data class CddtUserAnswerBo(
    var questionSeq: Int = 0,
    var answer: String? = null,
    var isOut: Int = 0
)

/** A question asked in a contest or as a room question. */
data class QuestionBo(
    var questionId: Long = 0,
    var title: String? = null,
    var content: String? = null,
    var type: QuestionType = QuestionType(),
    var answer: String? = null,
    var answerText: List<String> = emptyList(),
    var options: List<ChooseItemBo> = emptyList(),
    var additional: QuestionAdditionalBo? = null
)

/** Oral evaluation settings of a speaking question. */
data class QuestionAdditionalBo(
    var evalMode: Int = 3,
    var scoreCoeff: Double = 1.0,
    var serverType: Int = 0,
    var textMode: Int = 0,
    var maxAudioDuration: Int = 0
)

/** One choice: key (A, B, ...), shown value, and how many picked it. */
data class ChooseItemBo(
    var k: String = "",
    var v: String = "",
    var count: Int = 0
)

data class CddtAnswerResultBo(
    var isRight: Boolean = false,
    var answerTotal: Int = 0
)

/**
 * One row of a contest ranking; CddtRankListBo.me uses the same shape for the user's own row.
 */
data class CddtRankBo(
    var ranking: Int = 0,
    var user: UserInfoBo? = null,
    var classInfo: CourseClass? = null,
    var totalRight: Int = 0,
    var total: Int = 0,
    var avgTime: Long = 0,
    var flower: Int = 0,
    var status: Int = 0,
    var isCdSuccess: Boolean = false
)

/**
 * A page of ranking rows, the next value as the server gave it, and the user's own row.
 */
data class CddtRankListBo(
    var next: String? = null,
    var list: List<CddtRankBo>? = null,
    var me: CddtRankBo? = null
)

/** One class in a pk and its score. */
data class PkInfoBo(
    var classInfo: CourseClass = CourseClass(),
    var currentScore: Float = 0f,
    var totalScore: Float = 0f
)

/** Score of a class in a voice answer pk. */
data class AnswerPkBo(
    var totalScore: Float = 0f,
    var currentScore: Float = 0f,
    var classId: Long = 0
)

/** A real-time (interactive) question of the room. */
data class RtQuestionBo(
    var rtQuestionId: Long = 0,
    var rtQuestionUrl: String? = null,
    var question: QuestionBo = QuestionBo(),
    var review: AnswerReviewBo? = null,
    var answerImg: String? = null
)

/** The teacher's review of an answer. */
data class AnswerReviewBo(
    var reviewScore: Int = 0,
    var reviewResult: Int = 0,
    var useTime: Long = 0,
    var flower: Int = 0,
    var answerImg: String? = null,
    var children: List<Map<String, Any?>>? = null
)

/**
 * The backend's result for an answered room question, carried back to the question page as
 * RtQuestionPostMessageParams.resultData.
 */
data class RtQuestionAnswerResultBo(
    var isRight: Boolean = false,
    var flower: Int = 0,
    var score: Int = 0,
    var review: AnswerReviewBo? = null,
    var pk: AnswerPkBo? = null
)

/** A room question shown full screen (a test). */
data class FullScreenRtQuestionBo(
    var url: String,
    var rtQuestionId: Long = 0,
    var isReview: Boolean = false,
    var rtQuestion: RtQuestionBo? = null,
    var json: String? = null
)

/** A question asked by a student in the room. */
data class AskBo(
    var askId: Long = 0,
    var askUser: UserInfoBo = UserInfoBo(),
    var content: String? = null,
    var followCount: Int = 0,
    var updateTime: Long = 0,
    var isAsk: Int = 0,
    var isFollow: Int = 0
) {
    // For example, followCount 3 gives "3人同问".
    val followTip: String
        get() = "${followCount}人同问"
}

data class AskUnreadBo(
    var count: Int = 0
)

data class RoomReportReadResultBo(
    var time: Long = 0
)

data class RaiseHandResultBo(
    var expiryTime: Long = 0,
    var count: Int = 0
)

data class RoomUpResultBo(
    var result: Boolean = false,
    var allowTime: Long = 0
)

data class MonitorResult(
    var result: Boolean = false
)

/** How long the board may be used. */
data class AllowTimeBo(
    var allowTime: Long = 0
)

/** The answer king round ended: who drew a prize. */
data class AnswerKingEndBo(
    var flower: Int = 0,
    var users: List<UserInfoBo>? = null,
    var classInfos: List<CourseClass>? = null,
    var userIds: List<Int>? = null
)

/** A coupon handed out during the room. */
data class CourseCouponsBo(
    var publishSeq: Int = 0,
    var coupon: RoomCouponBo = RoomCouponBo()
)

/** The coupon offered in the room; times in seconds. */
data class RoomCouponBo(
    var couponId: Long = 0,
    var typeName: String? = null,
    var url: String? = null,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var info: CouponItemBo = CouponItemBo()
)

data class FlowerRankBo(
    var ranking: Int = 0,
    var user: UserInfoBo? = null,
    var redFlowersCount: Int = 0
)

/** An animation (SVGA + sound) the teacher plays in the room, with where to place it. */
data class RoomAnimBo(
    var animationSVGAUrl: String? = null,
    var animationAudioUrl: String? = null,
    var actionPlayTimes: Int = 1,
    var actionAutoCloseOnPlayFinish: Int = 1,
    var actionCanCloseOnClick: Int = 0,
    var actionCanThroughOnClick: Int = 0,
    var styleWidth: Int = 0,
    var styleHeight: Int = 0,
    var styleTranslucentGrayOverlay: Int = 0,
    var alignToLeft: Int = 0,
    var alignToRight: Int = 0,
    var alignToTop: Int = 0,
    var alignToBottom: Int = 0,
    var alignToX: Int = 0,
    var alignToY: Int = 0,
    var positionMarginLeft: Int = 0,
    var positionMarginRight: Int = 0,
    var positionMarginTop: Int = 0,
    var positionMarginBottom: Int = 0
)
