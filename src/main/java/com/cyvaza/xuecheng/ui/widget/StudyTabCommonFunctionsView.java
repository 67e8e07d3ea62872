/*
 * Inflates view_study_tab_common_functions into itself as a horizontal row. It exposes the two
 * child views by id so that the owner can attach their clicks.
 */
package com.cyvaza.xuecheng.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.xuecheng.R;

/**
 * Row of the study tab's common functions under the course header: other practice and the
 * wrong-question book.
 */
public final class StudyTabCommonFunctionsView extends LinearLayout {

    /**
     * Only the XML-inflation constructor exists, so this view is built from a layout, not from
     * code with a context alone.
     */
    public StudyTabCommonFunctionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.view_study_tab_common_functions, this);
    }

    public View getOtherPracticeView() {
        return findViewById(R.id.otherPractice);
    }

    public View getWrongBookView() {
        return findViewById(R.id.wrongBook);
    }
}
