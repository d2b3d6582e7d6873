/*
 * Builds, sends and parses one HTTP call against a service client's base URL. The constructor
 * fixes the method, URI template, optional body and response class, and execute expands the
 * template from this object's own key/value data. It then either builds a plain request through
 * the client's request factory or, once initializeMediaUpload has installed an uploader, hands the
 * URL to that uploader. It records the status, raises newExceptionOnError when the request was set
 * to throw, and turns the body into the response type through the client's initializer or a parser
 * chosen by content type.
 */
package unnamed;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.HttpMethod;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.UriTemplate;
import com.google.api.client.util.GenericData;

import java.io.IOException;

/**
 * Request sent through an {@link AbstractServiceClient}, parsed into the response class.
 *
 * @param <T> type of the parsed response
 */
public abstract class AbstractClientRequest<T> extends GenericData {

    /**
     * Supplies the base URL, application name, request factory and initializer, and is passed
     * through requireNonNull at construction.
     */
    public final AbstractServiceClient client;
    private final String requestMethod;
    private final String uriTemplate;
    /**
     * Optional request body that may be null; when an uploader is installed it also becomes the
     * upload metadata.
     */
    private final ExportableDocument content;
    public MediaHttpDownloader downloader;
    /**
     * Set only by initializeMediaUpload, and while it is non-null execute sends through the
     * uploader instead of a plain request.
     */
    private MediaHttpUploader uploader;
    private Class<T> responseClass;
    private HttpHeaders responseHeaders;
    private String responseEncoding;
    /**
     * Status code of the last response, which stays -1 until execute has received one.
     */
    private int lastStatusCode = -1;
    /**
     * Added to each plain request and used as the upload initiation headers; it holds the
     * application name as user agent when the client has one.
     */
    private HttpHeaders requestHeaders = new HttpHeaders();

    public AbstractClientRequest(
            AbstractServiceClient serviceClient,
            String method,
            String template,
            ExportableDocument httpContent,
            Class<T> dataClass) {
        // All arguments except the body go through requireNonNull, and a null body later changes
        // how POST, PUT and PATCH are sent.
        responseClass = IoUtils.requireNonNull(dataClass);
        client = IoUtils.requireNonNull(serviceClient);
        requestMethod = IoUtils.requireNonNull(method);
        uriTemplate = IoUtils.requireNonNull(template);
        content = httpContent;
        // The user agent is left unset when the client has no application name.
        String str = serviceClient.getApplicationName();
        if (str != null) {
            this.requestHeaders.userAgent = str;
        }
    }

    private GenericUrl buildUrl() {
        // The template is filled from the key/value data stored on this request, so parameters
        // must be put on this object before execute.
        return new GenericUrl(UriTemplate.expand(client.getBaseUrl(), uriTemplate, this));
    }

    public AbstractServiceClient getClient() {
        return client;
    }

    /**
     * Creates the exception thrown for an unsuccessful response.
     *
     * <p>Sub-classes may override to change the type of exception thrown.
     */
    protected IOException newExceptionOnError(HttpResponse2 response) {
        return new HttpResponseException(response);
    }

    /**
     * Sends the request once and returns the parsed body, or null for a Void response class or a
     * response that carries no body.
     */
    public final T execute() throws IOException {
        HttpResponse2 response;
        boolean bool;
        if (uploader == null) {
            IoUtils.checkArgument(uploader == null);
            IoUtils.checkArgument(true);
            String str1 = requestMethod;
            GenericUrl url = buildUrl();
            RequestFactory requestFactory = getClient().getRequestFactory();
            HttpRequestBuilder request =
                    requestFactory.buildRequest(str1, url, content);
            new MethodOverrideFilter().onDocumentEvent(request);
            request.responseHandler = getClient().getInitializer();
            if ((content == null)
                    && ((requestMethod.equals("POST"))
                    || (requestMethod.equals("PUT"))
                    || (requestMethod.equals("PATCH")))) {
                // A POST, PUT or PATCH built without a body still gets a content object, so these
                // methods never go out with null content.
                request.content = new NoCompressionSink();
            }

            // Headers from this object are added after the factory has built the request.
            request.headers.putAll(requestHeaders);
            request.gzipEnabled = true;
            // The request's own flag is saved and then turned off, so request.execute returns
            // error responses instead of throwing; the saved flag decides below whether
            // newExceptionOnError is thrown.
            bool = request.throwExceptionOnError;
            request.throwExceptionOnError = false;
            response = request.execute();
        } else {
            IoUtils.checkArgument(true);
            GenericUrl url = buildUrl();
            RequestFactory requestFactory = getClient().getRequestFactory();
            // In the upload path the request is built only to read its default
            // throwExceptionOnError flag, because the uploader sends its own requests.
            HttpRequestBuilder request =
                    requestFactory.buildRequest(requestMethod, url, content);
            bool = request.throwExceptionOnError;
            uploader.initiationHeaders = requestHeaders;
            response = uploader.upload(url);
            // The initializer is attached afterwards so the body is parsed the same way as in the
            // plain path.
            response.request.responseHandler = getClient().getInitializer();
        }
        responseHeaders = response.connection;
        lastStatusCode = response.statusCode;
        responseEncoding = response.statusMessage;
        // A status that isSuccessCode rejects throws only when the request was set to throw;
        // otherwise parsing goes on.
        if (bool && !IoUtils.isSuccessCode(response.statusCode)) {
            throw newExceptionOnError(response);
        }
        // With Void as the response class the body is never read, so the stream is closed and null
        // is returned.
        if (Void.class.equals(responseClass)) {
            response.closeStream();
            return null;
        }
        // HEAD requests and 1xx, 204 and 304 responses carry no body
        boolean hasBody;
        if (response.request.requestMethod.equals("HEAD")) {
            hasBody = false;
        } else {
            int statusCode = response.statusCode;
            // For example, 101 gives 101 / 100 = 1 and so no body, 204 and 304 have none, and 200
            // or 404 have one.
            hasBody = statusCode / 100 != 1 && statusCode != 204 && statusCode != 304;
        }
        if (hasBody) {
            // An initializer on the request wins over content-type parsers and reads the stream,
            // with the response charset, into the response class.
            HttpInitializer initializer = response.request.responseHandler;
            if (initializer != null) {
                return (T) initializer.read(
                        response.getStream(), response.getCharset(), responseClass);
            } else {
                HttpRequestBuilder request = response.request;
                String str2 = response.contentType;
                if (str2 != null) {
                    // Parameters after the first semicolon are dropped, so "application/json;
                    // charset=UTF-8" becomes "application/json" before the parser lookup.
                    int i = str2.indexOf(';');
                    if (i != -1) {
                        str2 = str2.substring(0, i);
                    }
                }
                ContentTypeParser parsers = request.parameters.get(str2);
                if (parsers != null) {
                    return (T) parsers.call();
                }
                // The stream is closed before either error is raised, and a missing Content-Type
                // gets a different message than an unmatched one.
                response.closeStream();
                IoUtils.checkArgument(response.contentType != null,
                        "Missing Content-Type header in response");
                throw new IllegalArgumentException("No parser defined for Content-Type: " + response.contentType);
            }
        }
        // Reached for HEAD requests and for status codes that carry no body.
        return null;
    }

    /**
     * Installs the uploader that execute will use, so it must run before execute and only for POST
     * or PUT, which checkArgument enforces; a constructor body, if given, becomes the uploader's
     * metadata.
     */
    protected final void initializeMediaUpload(StreamContent mediaContent) {
        RequestFactory requestFactory = client.getRequestFactory();
        MediaHttpUploader mediaUploader =
                new MediaHttpUploader(mediaContent,
                        requestFactory.client, requestFactory.interceptor);
        uploader = mediaUploader;
        String str = requestMethod;
        boolean bool = true;
        if ((!str.equals("POST")) && (!str.equals("PUT"))) {
            bool = false;
        }
        IoUtils.checkArgument(bool);
        mediaUploader.initiationRequestMethod = str;
        // The enum value mirrors the method string, so "PUT" gives HttpMethod.PUT.
        mediaUploader.initiationMethod = (str.equals("POST") ? HttpMethod.POST : HttpMethod.PUT);
        if (content != null) {
            uploader.metadata = content;
        }
    }

}
