/*
 * Zero-argument Kotlin function whose invoke builds a new common-course empty placeholder item
 * each time. The fragment wraps INSTANCE in a lazy delegate, so it keeps a single placeholder.
 */
package unnamed;

import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommonCourseEmptyFactory extends Lambda<StudyMultiDataBo> implements Function0<StudyMultiDataBo> {
    public static final CommonCourseEmptyFactory INSTANCE = new CommonCourseEmptyFactory();

    public CommonCourseEmptyFactory() {
        super(0);
    }

    @Override
    public final StudyMultiDataBo invoke() {
        return new StudyMultiDataBo(StudyMultiDataBo.TYPE_COURSE_EMPTY);
    }
}
