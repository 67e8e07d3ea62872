/*
 * Index-based setters and getters for strings, nulls, doubles, longs and ints, plus range setting
 * and filling from a DataReader. Every setter except setDouble declares ExtendedIOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter {
    void setString(int index, String value) throws ExtendedIOException;

    void setNull(int index) throws ExtendedIOException;

    void setDouble(int index, double value);

    void setLong(int index, long value) throws ExtendedIOException;

    void setRange(int offset, long len, long readBytes) throws ExtendedIOException;

    void readFully(int offset, int len, DataReader dataReader) throws IOException, InterruptedException;

    boolean isNull(int index);

    int getInt(int index);
}
