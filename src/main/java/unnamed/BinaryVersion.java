/*
 * Reads a version number made of integers from a stream and checks it against the fixed version
 * 1.0.7. The stream holds a 4-byte part count followed by that many 4-byte parts.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * 由若干整数组成的版本号
 *
 */
public final class BinaryVersion extends AppVersion {
  /**
   * 版本 1.0.7
   */
  public static final BinaryVersion VERSION_1 = new BinaryVersion(1, 0, 7);

  /**
   * readVersion is reached through this shared holder.
   */
  public static final BinaryVersion.Companion Companion = new BinaryVersion.Companion(null);

  static {
    new BinaryVersion();
  }

  /**
   * 从输入流读取版本
   */
  public static final class Companion {

    public Companion() {
    }

    public Companion(ConstructorMarker marker) {
      this();
    }

    // 先读出段数，再依次读出每一段
    public final BinaryVersion readVersion(InputStream stream) {
      try {
        NullChecks.checkParameter(stream, "stream");
        // DataInputStream reads big-endian ints, so the ints 2, 1, 4 in a row give the version
        // 1.4.
        DataInputStream dataInputStream = new DataInputStream(stream);
        Iterable<Integer> range = new IntRange(1, dataInputStream.readInt());
        // The range size only presizes the list.
        Collection<Integer> numbers = new ArrayList<>(CollectionHelpers.sizeOrDefault(range, 10));
        Iterator<Integer> iterator = range.iterator();

        while (iterator.hasNext()) {
          ((IterableToSequence) iterator).nextInt();
          numbers.add(dataInputStream.readInt());
        }

        int[] array = CollectionConversions.toIntArray(numbers);
        int[] copy = Arrays.copyOf(array, array.length);
        return new BinaryVersion(copy);
      } catch (Throwable e) {
        // Any failure, such as an IOException from a stream that ends early, is rethrown as it is,
        // without wrapping, even though readVersion declares no checked exceptions.
        throw rethrow(e);
      }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
  public BinaryVersion(int... numbers) {
    super(checkedCopy(numbers));
  }

  /**
   * Copies the caller's array, so later changes to that array do not alter this version.
   */
  private static int[] checkedCopy(int[] numbers) {
    NullChecks.checkParameter(numbers, "numbers");
    return Arrays.copyOf(numbers, numbers.length);
  }

  public boolean isCurrentCompatible() {
    return isCompatibleWith(VERSION_1);
  }
}
