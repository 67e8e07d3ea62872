package unnamed;

public final class JavaFieldPredicatesKt {
    // a property without a getter is a plain Java field
    public static final boolean isJavaField(PropertyDescriptor $this$isJavaField) {
        // A null getter is the only test applied.
        return $this$isJavaField.getGetter() == null;
    }
}
