/*
 * Wraps a stream and copies the bytes read through it into a buffer that holds no more than the
 * limit. On close it logs the buffered bytes as one message at the given level, then closes the
 * wrapped stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Response content that logs its first bytes (at most the limit) when it is closed. */
final class LoggedInputStream extends FilterInputStream {

    private final Logger logger;
    private final Level level;
    private final int limit;
    private final ByteArrayOutputStream logged = new ByteArrayOutputStream();

    LoggedInputStream(InputStream in, Logger logger, Level level, int limit) {
        super(in);
        this.logger = logger;
        this.level = level;
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1 && logged.size() < limit) {
            logged.write(b);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        // At end of stream n is -1, so keep is negative and nothing is kept; with limit 10 and 8
        // kept, a read of 5 keeps 2.
        int keep = Math.min(n, limit - logged.size());
        if (keep > 0) {
            logged.write(b, off, keep);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        // A stream closed before any byte was read logs nothing.
        if (logged.size() != 0) {
            logger.log(level, logged.toString());
        }
        super.close();
    }
}
