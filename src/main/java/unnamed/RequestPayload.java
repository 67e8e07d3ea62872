/*
 * Abstract request body with a content type, a length and a writeTo that streams it into a
 * DataSink. Factory methods wrap a string, a byte array slice, a file or a ByteSequence in
 * anonymous subclasses. Each subclass holds its source and writes it on demand. contentLength
 * defaults to -1 for an unknown length.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

public abstract class RequestPayload {

    public abstract MimeType contentType();

    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(DataSink sink);

    /**
     * Encodes with the content type's charset. When the type names no charset, UTF-8 is used and
     * "; charset=utf-8" is added so the declared type matches the bytes. A null type means UTF-8
     * and no content type.
     */
    public static RequestPayload create(MimeType contentType, final String content) {
        Charset charset = StringFormatter.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = StringFormatter.UTF_8;
                contentType = MimeType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    public static RequestPayload create(final MimeType contentType, final byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    public static RequestPayload create(final MimeType contentType, final byte[] content,
                                               final int offset,
                                               final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // Checks offset and byteCount against the array length up front, before the array is
        // captured.
        StringFormatter.checkOffsetAndCount(content.length, offset, byteCount);
        return new RequestPayload() {
            @Override public MimeType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // The length is the slice size, not the array size.
                return byteCount;
            }

            @Override public void writeTo(DataSink sink) {
                // The array is captured, not copied, so changing it before writing changes what is
                // sent.
                sink.write(content, offset, byteCount);
            }
        };
    }

    public static RequestPayload create(final MimeType contentType, final File file) {
        if (file == null) throw new NullPointerException("file == null");

        return new RequestPayload() {
            @Override public MimeType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // Read from the file at call time, so it can differ from what writeTo streams
                // later if the file changes.
                return file.length();
            }

            @Override public void writeTo(DataSink sink) {
                DataSource source = null;
                try {
                    // A new source is opened on each write, so the body can be written more than
                    // once. The finally block closes it even when writing fails.
                    source = Streams.source(file);
                    sink.writeAll(source);
                } finally {
                    StringFormatter.closeQuietly(source);
                }
            }
        };
    }

    public static RequestPayload create(final MimeType contentType, final ByteSequence content) {
        return new RequestPayload() {
            @Override public MimeType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // The length comes from the sequence's size at call time.
                return content.size();
            }

            @Override public void writeTo(DataSink sink) {
                sink.writeSequence(content);
            }
        };
    }
}
