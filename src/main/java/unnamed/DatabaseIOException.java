package unnamed;

import android.database.SQLException;

import java.io.IOException;

/**
 * An {@link IOException} whose cause is a {@link SQLException}.
 */
public final class DatabaseIOException extends IOException {

  /** @param cause The cause. */
  public DatabaseIOException(SQLException cause) {
    // Keeps the SQLException as cause so code handling IOException can still inspect it.
    super(cause);
  }
}
