/*
 * Holds one room question with its publish and answer-end times, answer counts, publish flag and a
 * string-to-int answer map.
 */
package com.cyvaza.xuecheng.data.bo.room

/**
 * Every property is var, so equals and hashCode change when fields or the map change.
 */
data class CddtQuestionBo(
        var roomCdId: Long,
        var questionSeq: Int,
        var roomQuestionId: Long,
        var publishTime: Long,
        var endAnswerTime: Long,
        // 还可以回答的次数
        var canAnswerCount: Int,
        /**
         * 已回答的次数
         */
        var answerCount: Int,
        var answerIsPublish: Int,
        var question: QuestionBo,
        var answerMap: HashMap<String, Int>
)
