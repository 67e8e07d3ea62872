package unnamed

/** Posted on "unlock_other_course_success" once the remaining courses of a package are bought. */
data class UnlockOtherCourseSuccessEvent(
    var productId: Long = 0
)
