/*
 * Wraps a document so that it reports the type, encoding and length passed in rather than the
 * wrapped document's own. Its writeTo sends every byte to the given output and also buffers them
 * up to the logging limit. Once the whole content is written, the buffered bytes are logged at
 * CONFIG.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

/** Request content that logs its first bytes (at most the logging limit) while it is written. */
final class LoggingContent implements ExportableDocument {

    private final ExportableDocument content;
    private final String contentType;
    private final String contentEncoding;
    private final long contentLength;
    private final int loggingLimit;

    LoggingContent(ExportableDocument content, String contentType, String contentEncoding, long contentLength,
            int loggingLimit) {
        this.content = content;
        this.contentType = contentType;
        this.contentEncoding = contentEncoding;
        this.contentLength = contentLength;
        this.loggingLimit = loggingLimit;
    }

    @Override
    public long getSize() {
        return contentLength;
    }

    /**
     * Returns the content encoding, not a file name.
     */
    @Override
    public String getName() {
        return contentEncoding;
    }

    @Override
    public String getMimeType() {
        return contentType;
    }

    @Override
    public boolean isReadOnly() {
        return content.isReadOnly();
    }

    @Override
    public void writeTo(OutputStream out) {
        // A fresh buffer on each call, so every write logs only its own leading bytes.
        final ByteArrayOutputStream logged = new ByteArrayOutputStream();
        OutputStream tee = new FilterOutputStream(out) {
            @Override
            public void write(int b) throws IOException {
                // Each byte is passed on first and buffered only while the buffer is below the
                // limit.
                out.write(b);
                if (logged.size() < loggingLimit) {
                    logged.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                // With limit 100 and 90 bytes buffered, a write of 30 keeps 10; once the buffer is
                // full, n is zero or less and nothing is kept.
                int n = Math.min(len, loggingLimit - logged.size());
                if (n > 0) {
                    logged.write(b, off, n);
                }
            }
        };
        content.writeTo(tee);
        // Logging waits until the wrapped content has finished writing; no record is made when
        // nothing was written or the limit is 0.
        if (logged.size() != 0) {
            HttpTransport.logger.log(Level.CONFIG, logged.toString());
        }
    }
}
