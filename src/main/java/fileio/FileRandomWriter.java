/*
 * Adapts a RandomAccessFile to the FileDownloadOutputStream contract so that downloaded bytes can
 * be written at chosen offsets. Writes pass through a BufferedOutputStream built on the same file
 * descriptor. Seek and setLength act directly on the RandomAccessFile, so both paths share one
 * file position. The nested Factory reports seek support and opens a new writer for each file it
 * is given.
 */
package fileio;

import com.liulishuo.filedownloader.stream.FileDownloadOutputStream;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileRandomWriter implements FileDownloadOutputStream {
    public final RandomAccessFile randomFile;
    public final FileDescriptor fileDescriptor;
    public final BufferedOutputStream output;

    public FileRandomWriter(File file) throws IOException {
        randomFile = new RandomAccessFile(file, "rw");
        fileDescriptor = randomFile.getFD();
        // Buffered bytes land at whatever file position is current when they are flushed. Call
        // flushAndSync before seek or setLength to keep them where they were written.
        output = new BufferedOutputStream(new FileOutputStream(randomFile.getFD()));
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        output.write(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        // The buffered stream is closed first so its pending bytes are flushed before the file
        // itself is closed.
        output.close();
        randomFile.close();
    }

    @Override
    public void setLength(long length) throws IOException {
        randomFile.setLength(length);
    }

    @Override
    public void flushAndSync() throws IOException {
        output.flush();
        // Flush only hands the bytes to the operating system, and sync then forces them onto the
        // storage device.
        fileDescriptor.sync();
    }

    @Override
    public void seek(long offset) throws IOException {
        randomFile.seek(offset);
    }

    public static class Factory implements FileDownloadHelper.OutputStreamCreator {
        @Override
        public boolean supportSeek() {
            // Returns true because positions are moved with RandomAccessFile.seek.
            return true;
        }

        @Override
        public FileDownloadOutputStream create(File file) throws IOException {
            return new FileRandomWriter(file);
        }
    }
}
