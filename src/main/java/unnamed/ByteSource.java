/*
 * Declares a byte source that is also a ReadableByteChannel. Callers check or demand how many
 * bytes are available, then read bytes, arrays, strings, byte strings and fixed-width integers
 * (each with an Le variant), search for bytes, select among options or skip. Only contracts are
 * declared here; implementations supply the buffering and the reading.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface ByteSource extends oz2, ReadableByteChannel {

	boolean exhausted();
	/**
	 * request answers with a boolean, while require returns nothing, so only request lets a caller
	 * test for availability without a result being thrown away.
	 */
	boolean request(long byteCount);

	@Deprecated
	Buffer2 getBuffer();
	Buffer2 peek();

	InputStream inputStream();

	boolean rangeEquals(long offset, az2 bytes);

	String readString(Charset charset);

	void require(long byteCount);

	byte readByte();
	byte[] readByteArray();

	byte[] readByteArrayOfSize(long byteCount);

	/**
	 * The declared EOFException is how this contract reports running out of bytes before sink is
	 * full.
	 */
	void readFully(byte[] sink) throws EOFException;

	az2 readByteString(final long byteCount);

	String readUtf8(final long byteCount);

	String readUtf8All();

	String readUtf8Line(final long byteCount);

	short readShort();
	short readShortLe();

	int readInt();
	int readIntLe();

	long readLong();
	long readLongLe();

	long indexOfByte(byte value);

	long indexOfAny(ByteSearchTarget targetBytes);

	long indexOfByteString(az2 bytes);

	long indexOfElement(az2 targetBytes);

	void skip(long byteCount);
	int select(hz2 options);
}
