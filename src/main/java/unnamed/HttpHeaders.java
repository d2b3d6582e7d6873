package unnamed;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import com.google.api.client.util.GenericData;

/**
 * The headers of an HTTP request or response. The common ones are fields (keyed by field name and
 * sent under their HTTP names); any other header is kept under its own name.
 */
public final class HttpHeaders extends GenericData {

    @QueryParam
    public String userAgent;
    @QueryParam
    public String contentRange;
    @QueryParam
    public String contentType;
    @QueryParam
    public String location;
    @QueryParam
    public String range;
    @QueryParam
    public String authorization;

    /** The HTTP name a key is sent under. */
    private static String headerName(String key) {
        if ("userAgent".equals(key)) {
            return "User-Agent";
        } else if ("contentRange".equals(key)) {
            return "Content-Range";
        } else if ("contentType".equals(key)) {
            return "Content-Type";
        } else if ("location".equals(key)) {
            return "Location";
        } else if ("range".equals(key)) {
            return "Range";
        } else if ("authorization".equals(key)) {
            return "Authorization";
        }
        return key;
    }

    /** The key a received header is stored under: the field for a common header, else its name. */
    private static String keyOf(String headerName) {
        String lower = headerName.toLowerCase(Locale.US);
        if ("user-agent".equals(lower)) {
            return "userAgent";
        } else if ("content-range".equals(lower)) {
            return "contentRange";
        } else if ("content-type".equals(lower)) {
            return "contentType";
        } else if ("location".equals(lower)) {
            return "location";
        } else if ("range".equals(lower)) {
            return "range";
        } else if ("authorization".equals(lower)) {
            return "authorization";
        }
        return lower;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public HttpHeaders setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public HttpHeaders setContentRange(String contentRange) {
        this.contentRange = contentRange;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLocation() {
        return location;
    }

    public String getRange() {
        return range;
    }

    /** Adds each header of a response, logging "name: value" lines into debugBuf when given. */
    void parse(EntrySource response, StringBuilder debugBuf) {
        int count = response.getFlags();
        for (int i = 0; i < count; i++) {
            String name = response.getEntryName(i);
            String value = response.getEntryDescription(i);
            if (debugBuf != null) {
                debugBuf.append(name).append(": ").append(value).append(TextConstants.LINE_SEPARATOR);
            }
            String key = keyOf(name);
            Object old = get(key);
            put(key, old == null ? value : old + "," + value);
        }
    }

    /**
     * Sets every header on the request, and writes "name: value" lines to logbuf and -H options
     * to curlbuf when they are given. The Authorization value is not logged.
     */
    static void serializeHeaders(HttpHeaders headers, StringBuilder logbuf, StringBuilder curlbuf, Logger logger,
            AbstractHttpRequest request) {
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            String name = headerName(entry.getKey());
            Object value = entry.getValue();
            Iterable<?> values = value instanceof Iterable ? (Iterable<?>) value : Collections.singletonList(value);
            for (Object item : values) {
                String text = String.valueOf(item);
                String logged = "Authorization".equalsIgnoreCase(name) ? "<Not Logged>" : text;
                if (logbuf != null) {
                    logbuf.append(name).append(": ").append(logged).append(TextConstants.LINE_SEPARATOR);
                }
                if (curlbuf != null) {
                    curlbuf.append(" -H '").append(name).append(": ").append(logged).append('\'');
                }
                request.addHeader(name, text);
            }
        }
    }
}
