/*
 * Narrows newCopyBuilder so that copies keep the ReusableSource type.
 */
package unnamed;

public interface ReusableSource extends CallableMember {
    @Override
    CallableMember.CopyBuilder<? extends ReusableSource> newCopyBuilder();
}
