package unnamed;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * Sends HTTP requests over one connection mechanism. Subclasses build the low-level request for a
 * method and URL; the request builders and factories of a client come from here.
 */
public abstract class HttpTransport {

    /** Request and response logging of the HTTP client. */
    static final Logger logger = Logger.getLogger(HttpTransport.class.getName());

    /** A factory without a request initializer. */
    public final RequestFactory createRequestFactory() {
        return createRequestFactory(null);
    }

    /** A factory whose requests are first passed to the initializer. */
    public final RequestFactory createRequestFactory(ResultHandler initializer) {
        return new RequestFactory(this, initializer);
    }

    /** A new, empty request builder on this transport. */
    HttpRequestBuilder buildRequest() {
        return new HttpRequestBuilder(this);
    }

    /** DELETE, GET, POST and PUT are supported unless a subclass says otherwise. */
    public boolean supportsMethod(String method) {
        return "DELETE".equals(method) || "GET".equals(method) || "POST".equals(method) || "PUT".equals(method);
    }

    @Deprecated
    public boolean supportsHead() {
        return supportsMethod("HEAD");
    }

    @Deprecated
    public boolean supportsPatch() {
        return supportsMethod("PATCH");
    }

    protected abstract AbstractHttpRequest buildRequest(String method, String url) throws IOException;

    public AbstractHttpRequest buildDeleteRequest(String url) throws IOException {
        return buildRequest("DELETE", url);
    }

    public AbstractHttpRequest buildGetRequest(String url) throws IOException {
        return buildRequest("GET", url);
    }

    public AbstractHttpRequest buildHeadRequest(String url) throws IOException {
        return buildRequest("HEAD", url);
    }

    public AbstractHttpRequest buildPatchRequest(String url) throws IOException {
        return buildRequest("PATCH", url);
    }

    public AbstractHttpRequest buildPostRequest(String url) throws IOException {
        return buildRequest("POST", url);
    }

    public AbstractHttpRequest buildPutRequest(String url) throws IOException {
        return buildRequest("PUT", url);
    }
}
