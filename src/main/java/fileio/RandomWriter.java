/*
 * Declares a writer that writes byte ranges, resizes, repositions, syncs and closes a file.
 * Resizing and seeking may also throw IllegalAccessException.
 */
package fileio;

import java.io.IOException;

public interface RandomWriter {
    void write(byte[] buffer, int offset, int length) throws IOException;
    void close() throws IOException;
    void setLength(long length) throws IOException, IllegalAccessException;
    void sync() throws IOException;
    void seek(long offset) throws IOException, IllegalAccessException;
}
