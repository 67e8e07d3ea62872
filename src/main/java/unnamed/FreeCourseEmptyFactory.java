/*
 * Zero-argument Kotlin function whose invoke builds a new free-course empty placeholder item each
 * time. The fragment keeps one through a lazy delegate.
 */
package unnamed;

import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FreeCourseEmptyFactory extends Lambda<StudyMultiDataBo> implements Function0<StudyMultiDataBo> {
    public static final FreeCourseEmptyFactory INSTANCE = new FreeCourseEmptyFactory();

    public FreeCourseEmptyFactory() {
        super(0);
    }

    @Override
    public final StudyMultiDataBo invoke() {
        return new StudyMultiDataBo(StudyMultiDataBo.TYPE_FREE_COURSE_EMPTY);
    }
}
