package fileio;

import storage.AppContextHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes go through a buffer over the same descriptor as randomFile, so both share one file
 * position.
 */
public class FileRandomWriter implements RandomWriter {
    public final RandomAccessFile randomFile;
    public final FileDescriptor fileDescriptor;
    public final BufferedOutputStream output;

    public FileRandomWriter(File file) throws IOException {
        randomFile = new RandomAccessFile(file, "rw");
        fileDescriptor = randomFile.getFD();
        // Buffered bytes land at whatever file position is current when they are flushed. Call
        // sync before seek or setLength to keep them where they were written.
        output = new BufferedOutputStream(new FileOutputStream(randomFile.getFD()));
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        output.write(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        // output is closed first, so its buffer is flushed while the descriptor is still open.
        output.close();
        randomFile.close();
    }

    @Override
    public void setLength(long length) throws IOException {
        randomFile.setLength(length);
    }

    @Override
    public void sync() throws IOException {
        // Flushing hands the buffered bytes to the OS. Only after that does the descriptor sync
        // push them to storage.
        output.flush();
        fileDescriptor.sync();
    }

    @Override
    public void seek(long offset) throws IOException {
        randomFile.seek(offset);
    }

    public static class Factory implements AppContextHolder.FileWriterProvider {
        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public RandomWriter create(File file) throws IOException {
            return new FileRandomWriter(file);
        }
    }
}
