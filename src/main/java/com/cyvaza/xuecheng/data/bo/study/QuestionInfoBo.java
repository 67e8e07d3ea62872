/*
 * Holds one question's data as public final fields, each also readable through a matching getter.
 * The children list lets a question contain nested sub-questions of the same type. Values are
 * fixed at construction, but the lists are kept by reference as passed in, so whoever builds the
 * object decides whether they can still change.
 */
package com.cyvaza.xuecheng.data.bo.study;

import java.util.List;

public final class QuestionInfoBo {
    public final String answerUrl;
    public final List<String> answerText;
    /**
     * Sub-questions reuse this class, so a question forms a tree; nothing here limits its depth,
     * and a null list is accepted as given.
     */
    public final List<QuestionInfoBo> children;
    public final String content;
    public final int difficult;
    public final String explainText;
    public final String explainUrl;
    public final String knowledgeText;
    public final String knowledgeUrl;
    public final String name;
    public final List<QuestionOption> options;
    public final long questionId;
    public final int totalUseTime;
    public final QuestionType type;
    public final int version;

    /**
     * Parameters come in a different order from the field declarations, for example explainUrl
     * second and answerText last. Callers must match them by position with care: several
     * neighbouring arguments are all String or all int, so a swap would still compile.
     */
    public QuestionInfoBo(String answerUrl, String explainUrl, String explainText, String knowledgeUrl, String knowledgeText, List<QuestionInfoBo> children, int totalUseTime, long questionId, int version, QuestionType type, String name, int difficult, String content, List<QuestionOption> options, List<String> answerText) {
        this.answerUrl = answerUrl;
        this.explainUrl = explainUrl;
        this.explainText = explainText;
        this.knowledgeUrl = knowledgeUrl;
        this.knowledgeText = knowledgeText;
        this.children = children;
        this.totalUseTime = totalUseTime;
        this.questionId = questionId;
        this.version = version;
        this.type = type;
        this.name = name;
        this.difficult = difficult;
        this.content = content;
        this.options = options;
        this.answerText = answerText;
    }

    public final String getAnswerUrl() {
        return answerUrl;
    }

    public final String getExplainUrl() {
        return explainUrl;
    }

    public final String getExplainText() {
        return explainText;
    }

    public final String getKnowledgeUrl() {
        return knowledgeUrl;
    }

    public final String getKnowledgeText() {
        return knowledgeText;
    }

    /**
     * Returns the same list the constructor received, not a copy.
     */
    public final List<QuestionInfoBo> getChildren() {
        return children;
    }

    public final int getTotalUseTime() {
        return totalUseTime;
    }

    public final long getQuestionId() {
        return questionId;
    }

    public final int getVersion() {
        return version;
    }

    public final QuestionType getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public final int getDifficult() {
        return difficult;
    }

    public final String getContent() {
        return content;
    }

    public final List<QuestionOption> getOptions() {
        return options;
    }

    public final List<String> getAnswerText() {
        return answerText;
    }
}
