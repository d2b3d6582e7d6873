// Stand-in for com.google.api.client.http.UriTemplate of the Google HTTP client library: expands
// the simple "{name}" and "{+name}" forms the Drive requests use.
package com.google.api.client.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** Expands a request's URI template against its parameters. */
public final class UriTemplate {

    private UriTemplate() {
    }

    /**
     * Joins baseUrl and uriTemplate (a template starting with '/' replaces the base path, as a
     * full URL replaces everything), then replaces each {name} with the parameter of that name:
     * {+name} keeps reserved characters, {name} encodes them. Unknown names expand to "". The
     * parameters no template variable used are appended as the query ("?q=x&pageToken=y").
     */
    public static String expand(String baseUrl, String uriTemplate, Object params) {
        String url;
        if (uriTemplate.startsWith("http://") || uriTemplate.startsWith("https://")) {
            url = uriTemplate;
        } else if (uriTemplate.startsWith("/")) {
            int schemeEnd = baseUrl.indexOf("://");
            int pathStart = schemeEnd < 0 ? -1 : baseUrl.indexOf('/', schemeEnd + 3);
            url = (pathStart < 0 ? baseUrl : baseUrl.substring(0, pathStart)) + uriTemplate;
        } else {
            url = baseUrl + uriTemplate;
        }
        Map<?, ?> values = params instanceof Map ? (Map<?, ?>) params : null;
        StringBuilder out = new StringBuilder();
        java.util.Set<String> used = new java.util.HashSet<String>();
        int pos = 0;
        while (true) {
            int open = url.indexOf('{', pos);
            int close = open < 0 ? -1 : url.indexOf('}', open);
            if (close < 0) {
                out.append(url.substring(pos));
                appendQuery(out, values, used);
                return out.toString();
            }
            out.append(url, pos, open);
            String name = url.substring(open + 1, close);
            boolean reserved = name.startsWith("+");
            if (reserved) {
                name = name.substring(1);
            }
            used.add(name);
            Object value = values == null ? null : values.get(name);
            if (value != null) {
                out.append(reserved ? value.toString() : encode(value.toString()));
            }
            pos = close + 1;
        }
    }

    private static void appendQuery(StringBuilder out, Map<?, ?> values, java.util.Set<String> used) {
        if (values == null) {
            return;
        }
        char separator = out.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String name = String.valueOf(entry.getKey());
            if (entry.getValue() == null || used.contains(name)) {
                continue;
            }
            Iterable<?> items = entry.getValue() instanceof Iterable
                    ? (Iterable<?>) entry.getValue() : java.util.Collections.singletonList(entry.getValue());
            for (Object item : items) {
                out.append(separator).append(encode(name)).append('=').append(encode(String.valueOf(item)));
                separator = '&';
            }
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
