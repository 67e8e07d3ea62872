package com.cyvaza.xuecheng.data.bo.h5

import com.cyvaza.xuecheng.data.bo.room.RtQuestionAnswerResultBo

/** What the room's question page posts when its question is answered (onQuestionEnd). */
data class RtQuestionEndPostMessage(var params: RtQuestionPostMessageParams = RtQuestionPostMessageParams())

/** The answered question and the backend's result of the answer (answerRtQuestion). */
data class RtQuestionPostMessageParams(var rtQuestionId: Long = 0, var resultData: RtQuestionAnswerResultBo = RtQuestionAnswerResultBo())
