/*
 * Streams a file as an OkHttp request body in fixed-size chunks and reports integer upload
 * percentages to a listener on the main thread. writeTo works out the percent before writing each
 * chunk and posts a ProgressUpdater only when that percent rises. Because lastPercent lives on the
 * instance, a second writeTo on the same body reports only after it passes the earlier peak.
 */
package upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 上传-包装请求体
 */
public class ProgressRequestBody extends RequestBody {
    /**
     * Chunk size for each read; the four-argument constructor overrides this default.
     */
    public int bufferSize = 1024;
    public File file;
    public ProgressListener listener;
    /**
     * -1 means nothing has been reported yet, which forces a report for the first chunk.
     */
    public int lastPercent = -1;
    public String mediaType;
    public String tag;

    public ProgressRequestBody(File file, String mediaType, ProgressListener listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    public ProgressRequestBody(File file, String mediaType, int bufferSize, ProgressListener listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.bufferSize = bufferSize;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // file's length
        long fileLength = file.length();

        // buffer
        byte[] buffer = new byte[bufferSize];

        // file's inputStream
        FileInputStream in = new FileInputStream(file);
        try {
            // Posting to the main looper moves listener calls onto the UI thread, whichever thread
            // runs writeTo.
            Handler handler = new Handler(Looper.getMainLooper());
            long uploadedLength = 0;
            for (int readLength; (readLength = in.read(buffer)) != -1; ) {
                // show progress
                int percent = (int) (100 * uploadedLength / fileLength);
                if (percent > lastPercent || lastPercent == -1) {
                    lastPercent = percent;
                    handler.post(new ProgressUpdater(uploadedLength, fileLength));
                }
                uploadedLength += readLength;
                sink.write(buffer, 0, readLength);
            }
        } catch (Exception e) {
            // Read and write failures are printed, not rethrown, so writeTo returns normally.
            e.printStackTrace();
        } finally {
            in.close();
        }
    }

    public static ProgressListener getListener(ProgressRequestBody requestBody) {
        return requestBody.listener;
    }

    public class ProgressUpdater implements Runnable {
        public long startBytes;
        public long totalBytes;

        public ProgressUpdater(long startBytes, long totalBytes) {
            this.startBytes = startBytes;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            // A null listener makes the update a no-op.
            if (getListener(ProgressRequestBody.this) != null)
                getListener(ProgressRequestBody.this).onProgress((int) (100 * startBytes / totalBytes));
        }
    }

    /**
     * Only onProgress is called in this class.
     */
    public interface ProgressListener {
        void onProgress(int progress);
        void onStart();
        void onFinish();
    }

}
