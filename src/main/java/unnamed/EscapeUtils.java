package unnamed;

import com.google.common.escape.Escaper;
import com.google.common.net.PercentEscaper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Percent-encoding of URL parts as GenericUrl builds and parses them.
 */
public final class EscapeUtils {
    /** Characters left as they are in a path segment, besides letters and digits. */
    private static final Escaper PATH_SEGMENT_ESCAPER = new PercentEscaper("-_.!~*'()@:$&=+,;", false);
    /** Characters left as they are in a query name or value, besides letters and digits. */
    private static final Escaper QUERY_ESCAPER = new PercentEscaper("-_.!~*'()@:$,;/?:", false);

    private EscapeUtils() {
    }

    public static String escapePathSegment(String segment) {
        return PATH_SEGMENT_ESCAPER.escape(segment);
    }

    public static String escapeQueryPart(String part) {
        return QUERY_ESCAPER.escape(part);
    }

    /** Decodes the percent escapes of a path segment; a '+' stays as it is. */
    public static String decodeSegment(String segment) {
        try {
            return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
