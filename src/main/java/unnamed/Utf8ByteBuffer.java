package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Class for optimizing allocations in {@link java.io.ByteArrayOutputStream}.<br>
 * It provides method for reusing inner buffer with no need to create it every time.
 *
 */
public final class Utf8ByteBuffer extends ByteArrayOutputStream {

    private String charset;

    public Utf8ByteBuffer() {
        this("UTF-8");
    }

    private Utf8ByteBuffer(String enc) {
        this.charset = enc;
    }

    /**
     * Reuse current buffer
     *
     * @return {@link Utf8ByteBuffer}
     */
    public final Utf8ByteBuffer reuse() {

        // reset keeps the allocated array, so later writes reuse it.
        reset();
        return this;
    }

    /**
     * Convert buffer to string
     *
     * @return string
     * @throws java.io.UnsupportedEncodingException
     */
    public final String toText() throws UnsupportedEncodingException {
        // Decodes only the first count bytes, so older bytes left beyond count after reuse are
        // ignored.
        return new String(buf, 0, count, charset);
    }
}
