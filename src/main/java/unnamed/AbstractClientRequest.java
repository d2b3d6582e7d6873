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

    public final AbstractServiceClient client;
    private final String requestMethod;
    private final String uriTemplate;
    private final ExportableDocument content;
    public MediaHttpDownloader downloader;
    private MediaHttpUploader uploader;
    private Class<T> responseClass;
    private HttpHeaders responseHeaders;
    private String responseEncoding;
    /**
     * Stays -1 until execute has received a response.
     */
    private int lastStatusCode = -1;
    private HttpHeaders requestHeaders = new HttpHeaders();

    /**
     * Response class, client, method and URI template must be non-null, but content may be null. A
     * non-null application name becomes the User-Agent header.
     */
    public AbstractClientRequest(
            AbstractServiceClient paramAbstractGoogleClient,
            String paramString1,
            String paramString2,
            ExportableDocument paramHttpContent,
            Class<T> paramClass) {
        responseClass = IoUtils.requireNonNull(paramClass);
        client = IoUtils.requireNonNull(paramAbstractGoogleClient);
        requestMethod = IoUtils.requireNonNull(paramString1);
        uriTemplate = IoUtils.requireNonNull(paramString2);
        content = paramHttpContent;
        String str = paramAbstractGoogleClient.getApplicationName();
        if (str != null) {
            this.requestHeaders.userAgent = str;
        }
    }

    private GenericUrl buildUrl() {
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
     * Plain requests are sent directly, while requests set up by initializeMediaUpload go through
     * the uploader. A null return means no body, a Void response class, or nothing to parse.
     */
    public final T execute() throws IOException {
        HttpResponse2 localHttpResponse;
        boolean bool;
        if (uploader == null) {
            IoUtils.checkArgument(uploader == null);
            IoUtils.checkArgument(true);
            String str1 = requestMethod;
            GenericUrl localGenericUrl = buildUrl();
            RequestFactory localHttpRequestFactory = getClient().getRequestFactory();
            HttpRequestBuilder localHttpRequest =
                    localHttpRequestFactory.buildRequest(str1, localGenericUrl, content);
            new MethodOverrideFilter().onDocumentEvent(localHttpRequest);
            localHttpRequest.responseHandler = getClient().getInitializer();
            // POST, PUT and PATCH without content still get a content object attached.
            if ((content == null)
                    && ((requestMethod.equals("POST"))
                    || (requestMethod.equals("PUT"))
                    || (requestMethod.equals("PATCH")))) {
                localHttpRequest.content = new NoCompressionSink();
            }

            localHttpRequest.headers.putAll(requestHeaders);
            localHttpRequest.gzipEnabled = true;
            // The request's own error flag is saved and then turned off. This lets status and
            // headers be recorded below before newExceptionOnError is thrown.
            bool = localHttpRequest.throwExceptionOnError;
            localHttpRequest.throwExceptionOnError = false;
            localHttpResponse = localHttpRequest.execute();
        } else {
            IoUtils.checkArgument(true);
            GenericUrl localGenericUrl = buildUrl();
            RequestFactory localHttpRequestFactory = getClient().getRequestFactory();
            HttpRequestBuilder localHttpRequest =
                    localHttpRequestFactory.buildRequest(requestMethod, localGenericUrl, content);
            bool = localHttpRequest.throwExceptionOnError;
            uploader.initiationHeaders = requestHeaders;
            localHttpResponse = uploader.upload(localGenericUrl);
            localHttpResponse.request.responseHandler = getClient().getInitializer();
        }
        // Recorded before the error check, so they can still be read after an exception.
        responseHeaders = localHttpResponse.connection;
        lastStatusCode = localHttpResponse.statusCode;
        responseEncoding = localHttpResponse.statusMessage;
        if (bool && !IoUtils.isSuccessCode(localHttpResponse.statusCode)) {
            throw newExceptionOnError(localHttpResponse);
        }
        // For Void the stream is closed and nothing is parsed.
        if (Void.class.equals(responseClass)) {
            localHttpResponse.closeStream();
            return null;
        }
        Class<T> localClass = responseClass;
        // HEAD requests and 1xx, 204 and 304 responses carry no body
        boolean hasBody;
        if (localHttpResponse.request.requestMethod.equals("HEAD")) {
            hasBody = false;
        } else {
            int statusCode = localHttpResponse.statusCode;
            // Integer division maps any 1xx to 1. For example, 101 / 100 = 1 means no body, while
            // 200 / 100 = 2 means a body.
            hasBody = statusCode / 100 != 1 && statusCode != 204 && statusCode != 304;
        }
        if (hasBody) {
            HttpInitializer localHttpInitializer = localHttpResponse.request.responseHandler;
            if (localHttpInitializer != null) {
                return (T) localHttpInitializer.read(
                        localHttpResponse.getStream(), localHttpResponse.getCharset(), localClass);
            } else {
                HttpRequestBuilder localHttpRequest = localHttpResponse.request;
                String str2 = localHttpResponse.contentType;
                if (str2 != null) {
                    // Parameters are dropped for the parser lookup. For example,
                    // "application/json; charset=UTF-8" becomes "application/json".
                    int i = str2.indexOf(';');
                    if (i != -1) {
                        str2 = str2.substring(0, i);
                    }
                }
                ContentTypeParser parsers = localHttpRequest.parameters.get(str2);
                if (parsers != null) {
                    return (T) parsers.call();
                }
                // The stream is closed before either failure is raised.
                localHttpResponse.closeStream();
                IoUtils.checkArgument(localHttpResponse.contentType != null,
                        "Missing Content-Type header in response");
                throw new IllegalArgumentException("No parser defined for Content-Type: " + localHttpResponse.contentType);
            }
        }
        // Reached for HEAD requests and for 1xx, 204 and 304 responses.
        return null;
    }

    /**
     * Checks that the method is POST or PUT, then copies the method and the matching HttpMethod to
     * the uploader. Request content, if any, goes to the uploader too.
     */
    protected final void initializeMediaUpload(StreamContent paramAbstractInputStreamContent) {
        RequestFactory localHttpRequestFactory = client.getRequestFactory();
        MediaHttpUploader localMediaHttpUploader =
                new MediaHttpUploader(paramAbstractInputStreamContent,
                        localHttpRequestFactory.client, localHttpRequestFactory.interceptor);
        uploader = localMediaHttpUploader;
        String str = requestMethod;
        boolean bool = true;
        if ((!str.equals("POST")) && (!str.equals("PUT"))) {
            bool = false;
        }
        IoUtils.checkArgument(bool);
        localMediaHttpUploader.initiationRequestMethod = str;
        localMediaHttpUploader.initiationMethod = (str.equals("POST") ? HttpMethod.POST : HttpMethod.PUT);
        if (content != null) {
            uploader.metadata = content;
        }
    }

}
