package unnamed

/**
 * A course row of the change-course list: the course it shows and whether the user chose it.
 */
class TestContent(var isChoiced: Boolean, val courseInfo: String?)
