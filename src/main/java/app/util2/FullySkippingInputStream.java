package app.util2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips the full requested count unless the end of the stream is reached.
 */
public class FullySkippingInputStream extends FilterInputStream {

    public FullySkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long bytesToSkip) throws IOException {
        // Returns less than bytesToSkip only at end of stream. A count of zero or less returns 0.
        long skipped = 0;

        while (skipped < bytesToSkip) {
            // A single skip may cover fewer bytes than asked, or none at all before the end.
            long justSkipped = in.skip(bytesToSkip - skipped);

            if (justSkipped == 0) {
                // nothing skipped: read one byte to detect the end of the stream
                if (read() < 0) {
                    break;
                } else {
                    justSkipped = 1;
                }
            }

            skipped += justSkipped;
        }

        return skipped;
    }
}
