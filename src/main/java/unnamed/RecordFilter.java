package unnamed;

/**
 * 数据筛选器基类，先检查数据本身，再结合偏移量检查。
 */
public abstract class RecordFilter {

  /**
   * 筛选器的上下文。
   */
  public final FilterContext context;

  public RecordFilter(FilterContext context) {
    this.context = context;
  }

  /**
   * 只有 {@link #accepts(ParsableByteArray)} 返回 true 时，才会继续调用
   * {@link #matchesAt(ParsableByteArray, long)}。
   *
   * @param data 输入缓冲区。
   * @param offset 偏移量。
   * @return 两项检查都通过时返回 {@code true}。
   */
  public final boolean acceptsAt(ParsableByteArray data, long offset)
      throws ExtendedIOException {
    // This short-circuits, so matchesAt runs only when accepts returns true. If accepts throws
    // FilterException instead, the exception propagates and matchesAt is skipped.
    return accepts(data) && matchesAt(data, offset);
  }

  /**
   * 检查给定的数据。
   *
   * @param data 输入缓冲区。
   * @return 是否接受该数据。
   * @throws FilterException 数据不可接受时抛出。
   */
  public abstract boolean accepts(ParsableByteArray data)
      throws FilterException;

  /**
   * 结合偏移量检查给定的数据。
   *
   * @param data 输入缓冲区。
   * @param offset 偏移量。
   * @return 是否匹配。
   */
  public abstract boolean matchesAt(ParsableByteArray data, long offset) throws ExtendedIOException;

  /**
   * 由 {@link #accepts(ParsableByteArray)} 抛出。
   */
  public static final class FilterException extends ExtendedIOException {

    public FilterException(String message) {
      super(message);
    }
  }
}
