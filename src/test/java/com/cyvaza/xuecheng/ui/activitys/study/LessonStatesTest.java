/*
 * Builds one StudyCourseCardView on a bare Robolectric activity and gives it a fresh LessonBo for
 * each status from 0 to 3. The same card is reused on every pass, so each pass also checks that
 * setLesson resets what the previous status left behind. The texts array holds the expected state:
 * a non-null entry means the way-in row is visible with that label and the progress list is gone,
 * and null means the reverse. Every click's intent is taken off the shadow's queue, and the queue
 * must be empty afterwards.
 */
package com.cyvaza.xuecheng.ui.activitys.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseCardView;
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseListCardView;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/**
 * A lesson card of the study tab by the lesson's status (0 not begun, 1 about to begin, 2 in
 * class, 3 over): about to begin and in class show the way into the room, the others the study
 * steps; tapping the card enters the room or opens the course.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonStatesTest {

    @Test
    public void cardShowsTheWayInWhileTheLessonIsOnAndTheStepsOtherwise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list card is the container handed to setLesson. Its report callback is a no-op that
        // returns Unit.INSTANCE, as a Kotlin function type requires when it is called from Java.
        StudyCourseListCardView list = new StudyCourseListCardView(activity, null);
        list.setOnNewStatusReportClick((type, url, lessonId) -> Unit.INSTANCE);
        StudyCourseCardView card = new StudyCourseCardView(activity, null);
        String[] texts = {null, "即将开课", "上课中", null};
        for (int status = 0; status <= 3; status++) {
            // A new LessonBo on each pass, so no field from the previous status carries over.
            // Product 102 and lesson 1021 are the ids the started intents are checked against.
            LessonBo lesson = new LessonBo();
            lesson.setStatus(status);
            lesson.setProductId(102);
            lesson.getProductLesson().setLessonId(1021);
            card.setLesson(lesson, list);
            View wayIn = card.findViewById(R.id.layoutGotoClass);
            // Statuses 1 and 2 have labels, so on is true only for them; 0 and 3 take the steps
            // branch.
            boolean on = texts[status] != null;
            assertEquals("status " + status, on ? View.VISIBLE : View.GONE, wayIn.getVisibility());
            assertEquals("status " + status, on ? View.GONE : View.VISIBLE, card.findViewById(R.id.rvStudyProgress).getVisibility());
            if (on) {
                assertEquals(texts[status], ((TextView) card.findViewById(R.id.tvGotoClass)).getText().toString());
                // Resets the view's quick-click tag to 0 so this tap isn't treated as following an
                // earlier one within the click interval.
                wayIn.setTag(R.id.view_quick_click_tag, 0L);
                wayIn.performClick();
                Intent room = shadowOf(activity).getNextStartedActivity();
                assertEquals(StudyLiveRoomActivity.class.getName(), room.getComponent().getClassName());
                // The default of 0 makes a missing lessonId fail the comparison instead of
                // throwing.
                assertEquals(1021L, room.getLongExtra("lessonId", 0));
            }
            // The card row is tapped on every status, with its own quick-click tag reset, because
            // the earlier way-in tap may have stamped a time.
            card.findViewById(R.id.sectionItemView).setTag(R.id.view_quick_click_tag, 0L);
            card.findViewById(R.id.sectionItemView).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("status " + status, (on ? StudyLiveRoomActivity.class : PurchasedCourseDetailsActivity.class).getName(),
                    next.getComponent().getClassName());
            // Nothing else was started. For statuses 1 and 2, the way-in tap and the card tap each
            // queued one intent, and both have been taken.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
