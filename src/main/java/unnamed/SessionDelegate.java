package unnamed;

/**
 * Returns the {@link TaggedTimestamp} given at construction from {@link #getDelegate()}.
 */
public final class SessionDelegate extends BaseDataSource {
  public final TaggedTimestamp delegate;

  /**
   * @param camera Passed on to the superclass.
   * @param delegate The value returned by {@link #getDelegate()}.
   */
  public SessionDelegate(CameraImage camera, TaggedTimestamp delegate) {
    super(camera);
    // No null check is made here, and getDelegate returns this same reference.
    this.delegate = delegate;
  }

  @Override
  public TaggedTimestamp getDelegate() {
    return delegate;
  }
}
