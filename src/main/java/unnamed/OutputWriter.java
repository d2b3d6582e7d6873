/*
 * Base for exportable output that takes its MIME type and charset from a parsed content-type
 * string. It measures its size by writing the whole output into a byte counter once and caching
 * the result.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class OutputWriter implements ExportableDocument {

    private ParsedContentType source;
    private long cachedSize = -1;


    public OutputWriter(String string) {
        // A null string leaves source null, so getMimeType returns null and getCharset falls back.
        this(string == null ? null : new ParsedContentType(string));
    }

    
    private OutputWriter(ParsedContentType source) {
        this.source = source;
    }

    
    /**
     * Returns -1 unless read-only; closes the counter even when writeTo fails and rethrows any
     * failure unwrapped through sneakyThrow.
     */
    private long computeSize() {
        try {
            if (!isReadOnly()) {
                return -1L;
            }
            
            ByteCounter bytes = new ByteCounter();
            try {
                writeTo(bytes);
            } finally {
                bytes.close();
            }
            
            return bytes.count;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    @Override
    public final long getSize() {
        // -1 marks the size as not computed, so a writer that is not read-only recomputes, and
        // gets -1, on every call.
        if (cachedSize == -1) {
            cachedSize = computeSize();
        }

        return cachedSize;
    }


    @Override
    public boolean isReadOnly() {
        return true;
    }


    @Override
    public String getName() {
        return null;
    }

    
    @Override
    public final String getMimeType() {
        return source == null ? null : source.getText();
    }


    protected final Charset getCharset() {
        // Falls back to CharsetConstants.UTF_8 when there is no source or it has no
        // charset.
        return (source != null && source.getCharset() != null) ? source.getCharset() : CharsetConstants.UTF_8;
    }


    // Rethrows the given exception unchanged, without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
