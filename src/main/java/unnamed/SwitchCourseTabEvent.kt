package unnamed

/**
 * Posted on "tab_study_switch_course_tab" when the app switches to the study tab to show a course
 * list; tabIndex 0 is the common (system) courses, 1 the free ones.
 */
data class SwitchCourseTabEvent(val tabIndex: Int)
