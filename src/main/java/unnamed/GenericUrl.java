package unnamed;

import com.google.api.client.util.GenericData;
import com.google.common.escape.Escaper;
import com.google.common.net.PercentEscaper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GenericUrl extends GenericData {
    /**
     * Escapes the fragment: the listed characters stay as they are, and false keeps spaces from
     * becoming '+'.
     */
    private static final Escaper PATH_ESCAPER = new PercentEscaper("=&-_.!~*'()@:$,;/?:", false);
    private String scheme;
    private String host;
    /**
     * -1 means no explicit port, the value URI.getPort() returns when none is given; buildUrl then
     * omits the ":port" part.
     */
    private int port = -1;
    /**
     * Decoded segments, or null for no path; a leading slash yields an empty first segment.
     */
    private List<String> pathSegments;
    private String fragment;

    public GenericUrl() {
    }

    public GenericUrl(String encodedUrl) throws IllegalArgumentException {
        try {
            URI uri = new URI(encodedUrl);
            this.scheme = uri.getScheme().toLowerCase();
            this.host = uri.getHost();
            this.port = uri.getPort();
            // The raw path is used so splitPath decodes each segment itself; an encoded %2F
            // therefore stays inside one segment.
            this.pathSegments = splitPath(uri.getRawPath());
            this.fragment = uri.getFragment();
            String query = uri.getRawQuery();
            if (query != null) {
                IoUtils.populateFromQuery(query, this);
            }
        } catch (URISyntaxException e) {
            // Parse errors reach callers as the unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    private GenericUrl copy() {
        // The segment list is duplicated so that changing the copy's path leaves this URL's path
        // unchanged.
        GenericUrl result = (GenericUrl) super.shallowCopy();
        if (this.pathSegments != null) {
            result.pathSegments = new ArrayList<String>(this.pathSegments);
        }
        return result;
    }

    /**
     * Splits at each '/' and decodes each piece; a null or empty path gives null. "/a/b" gives "",
     * "a", "b", and "/a/" gives "", "a", "".
     */
    private static List<String> splitPath(String encodedPath) {
        List<String> result = null;
        if (encodedPath != null && encodedPath.length() != 0) {
            result = new ArrayList<String>();
            boolean atIterationStart = true;
            int slash = 0;
            while (atIterationStart) {
                atIterationStart = false;
                int previousSlash = slash;
                // 47 is '/'; -1 means no slash is left, which ends the loop after this last piece.
                slash = encodedPath.indexOf(47, previousSlash);
                if (slash != -1) {
                    atIterationStart = true;
                }
                String segment = atIterationStart ?
                        encodedPath.substring(previousSlash, slash) : encodedPath.substring(previousSlash);
                result.add(EscapeUtils.decodeSegment(segment));
                // Steps past the slash so the next search starts after it.
                slash++;
            }
        }
        return result;
    }

    /**
     * Joins segments with '/', escaping each, and writes nothing for empty segments. ["", "a",
     * "b"] therefore gives "/a/b", the reverse of splitPath.
     */
    private void appendPath(StringBuilder out) {
        int markNumber = 0;
        int pathSize = this.pathSegments.size();
        while (markNumber < pathSize) {
            String pathSegment = this.pathSegments.get(markNumber);
            if (markNumber != 0) {
                out.append('/');
            }
            if (pathSegment.length() != 0) {
                out.append(EscapeUtils.escapePathSegment(pathSegment));
            }
            markNumber++;
        }
    }

    /**
     * Writes each non-null entry as name=value, skipping null values. A Collection value repeats
     * the name once per element, so {x:[1,2]} gives "?x=1&x=2". The first pair written gets '?'
     * and later pairs get '&'.
     */
    public static void appendQuery(Set<Map.Entry<String, Object>> queryParams, StringBuilder out) {
        boolean first = true;
        for (Map.Entry<String, Object> nameValueEntry : queryParams) {
            Object value = nameValueEntry.getValue();
            if (value != null) {
                String name = EscapeUtils.escapeQueryPart(nameValueEntry.getKey());
                if (value instanceof Collection<?>) {
                    Collection<?> collectionValue = (Collection<?>) value;
                    for (Object repeatedValue : collectionValue) {
                        first = appendQueryParam(first, out, name, repeatedValue);
                    }
                } else {
                    first = appendQueryParam(first, out, name, value);
                }
            }
        }
    }

    /**
     * Returns the updated first flag, which the caller passes into its next call.
     */
    private static boolean appendQueryParam(boolean first, StringBuilder out, String key, Object value) {
        if (first) {
            first = false;
            out.append('?');
        } else {
            out.append('&');
        }
        out.append(key);
        String val = EscapeUtils.escapeQueryPart(value.toString());
        // An empty escaped value writes only the name, as in "?flag" rather than "?flag=".
        if (val.length() != 0) {
            out.append('=').append(val);
        }
        return first;
    }

    @Override
    public final GenericData shallowCopy() {
        return copy();
    }

    public final String buildUrl() {
        StringBuilder buf = new StringBuilder();
		StringBuilder serverUrl = new StringBuilder();
		serverUrl.append(IoUtils.requireNonNull(this.scheme));
		serverUrl.append("://");
	    serverUrl.append(IoUtils.requireNonNull(this.host));
        int port = this.port;
        if (port != -1) {
            serverUrl.append(':').append(port);
        }
        buf.append(serverUrl.toString());
		StringBuilder pathBuf = new StringBuilder();
        if (this.pathSegments != null) {
            appendPath(pathBuf);
        }
        appendQuery(entrySet(), pathBuf);
        String fragment = this.fragment;
        if (fragment != null) {
            pathBuf.append('#').append(PATH_ESCAPER.escape(fragment));
        }
		buf.append(pathBuf.toString());
        return buf.toString();
    }

    public final void clearQuery() {
        // splitPath(null) returns null, so this removes the path segments; the query entries are
        // left as they are.
        this.pathSegments = splitPath((String) null);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The superclass check and the built URL strings must both match; other.toString() is the
        // other URL's buildUrl output.
        if (!super.equals(obj) || !(obj instanceof GenericUrl)) {
            return false;
        }
		GenericUrl other = (GenericUrl) obj;
		String localUrl = buildUrl();
        String remoteUrl = other.toString();
        return localUrl.equals(remoteUrl);
    }

    @Override
    public final int hashCode() {
        // Uses the same built string as equals, so equal URLs hash alike.
        return buildUrl().hashCode();
    }

    @Override
    public final String toString() {
        return buildUrl();
    }
}
