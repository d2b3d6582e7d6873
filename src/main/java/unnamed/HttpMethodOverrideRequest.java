/*
 * A request that reports whatever method name it was given, so any verb can be sent with an entity
 * body to the URL.
 */
package unnamed;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

final class HttpMethodOverrideRequest extends HttpEntityEnclosingRequestBase {
    private final String httpMethod;

    public HttpMethodOverrideRequest(String methodName, String url) {
        this.httpMethod = IoUtils.requireNonNull(methodName);
        setURI(URI.create(url));
    }

    /**
     * Replaces the fixed verb the base class would report; HttpClient sends this name as the
     * request method.
     */
    public final String getMethod() {
        return this.httpMethod;
    }
}
