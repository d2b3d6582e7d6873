/*
 * Rewrites a request's HTTP method to POST when it must be tunneled, carrying the real method in
 * the X-HTTP-Method-Override header. handle registers this object as the request's interceptor,
 * and onDocumentEvent then decides for each request. GET and POST keep their method. Other methods
 * are tunneled when listed explicitly, when PATCH or HEAD lack transport support, or when the
 * transport does not support them.
 */
package unnamed;

import com.google.api.client.http.HttpMethod;

import java.util.EnumSet;

/**
 * Request filter that overrides an HTTP method to "POST" and explicitly sets the {@code "X-HTTP-Method-Override"}
 * header.
 */
public final class MethodOverrideFilter implements RequestInterceptor, ResultHandler {

    private final boolean overrideAllowed;
    private final EnumSet<HttpMethod> overriddenMethods;


    public MethodOverrideFilter() {
        this((byte) 0);
    }

    private MethodOverrideFilter(byte unused) {
        this(EnumSet.noneOf(HttpMethod.class));
    }

    private MethodOverrideFilter(EnumSet<HttpMethod> overriddenMethods) {
        this.overrideAllowed = false;
        // The set is cloned, so later changes to the caller's set do not reach this filter.
        this.overriddenMethods = overriddenMethods.clone();
    }

    @Override
    public final void handle(HttpRequestBuilder request) {
        request.requestInterceptor = this;
    }

    @Override
    public final void onDocumentEvent(HttpRequestBuilder request) {
        String methodName = request.requestMethod;
        boolean knownMethod = request.transport.supportsMethod(methodName);

        boolean override;
        // Only this branch passes the transport's support for the method to IoUtils.checkArgument.
        if (methodName.equals("GET") || methodName.equals("POST")) {
            // "GET" and "POST" are never overridden.
            IoUtils.checkArgument(knownMethod);
            override = false;
        } else if (this.overriddenMethods.contains(request.method)) {
            // User choice.
            override = true;
        } else if (methodName.equals("PATCH")) {
            // Override "PATCH" if necessary.
            override = !request.transport.supportsPatch();
        } else if (methodName.equals("HEAD")) {
            // Override "HEAD" if necessary.
            override = !request.transport.supportsHead();
        } else {
            override = !knownMethod;
        }

        if (override) {
            String originalMethod = request.requestMethod;
            // For example, a DELETE that the transport lacks goes out as POST with the header set
            // to DELETE.
            request.setRequestMethod("POST");
            request.headers.put("X-HTTP-Method-Override", originalMethod);
            // A body is supplied when there is none, since the request is now sent as POST.
            if (request.content == null) {
                request.content = new NoCompressionSink();
            }
        }
    }
}
