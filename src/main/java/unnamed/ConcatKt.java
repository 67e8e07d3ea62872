package unnamed;

public final class ConcatKt {

    /**
     * Returns second if first is empty, first if second is empty, otherwise a combination of both.
     */
    public static final ElementGroup concat(ElementGroup first, ElementGroup second) {
        NullChecks.checkParameterNotNull(first, "first");
        NullChecks.checkParameterNotNull(second, "second");
        if (!first.isEmpty()) {
            first = !second.isEmpty()?new CombinedElementGroup(first, second):first;
        } else {
            first = second;
        }
        return first;
    }
}
