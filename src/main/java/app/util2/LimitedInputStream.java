/*
 * Every read, skip, mark, reset and close is passed unchanged to source, so limit does not cap how
 * many bytes can be read and only changes what available() reports. Code that uses available() as
 * a size hint sees limit, for example 4096, whether source holds more bytes or fewer.
 */
package app.util2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Delegates to the wrapped stream but reports a fixed value from available().
 */
public class LimitedInputStream extends InputStream {

    public final InputStream source;

    public final int limit;

    public LimitedInputStream(InputStream source, int limit) {
        this.source = source;
        this.limit = limit;
    }

    @Override
    public int available() {
        // Returned without asking source, so it gives the same value after the data runs out or
        // the stream is closed, and it never throws.
        return limit;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return source.skip(byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return source.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws IOException {
        return source.read(buffer, offset, length);
    }
}
