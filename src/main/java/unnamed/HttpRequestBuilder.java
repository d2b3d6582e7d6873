/*
 * Holds the settings for one HTTP request and executes it through the transport. Setters return
 * this for chaining, and setRequestMethod also maps the name to the matching HttpMethod constant.
 * Each pass of the loop in execute builds a low-level request for the current method and URL, then
 * writes the headers and content. The content may be logged, mirrored as a curl command and
 * gzip-wrapped. After sending, the loop decides whether to go again after a 401 with a credential,
 * a redirect, or a 500 or 503 under a back-off policy. A redirect rewrites url and requestMethod
 * on this builder.
 */
package unnamed;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.api.client.http.HttpMethod;
import com.google.api.client.http.HttpResponseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * HTTP request with logging, redirects, retries and back-off
 */
public final class HttpRequestBuilder
{
    /**
     * Called at the start of every attempt with this builder, before the URL is built.
     */
    public RequestInterceptor requestInterceptor;
    /**
     * Optional. It is reset once per execute and asked for a delay after a 500 or 503; a delay of
     * -1 ends the retries.
     */
    public Backoff backOffPolicy;
    public final HttpTransport transport;
    /**
     * Must be a token or null, but execute requires a non-null value.
     */
    public String requestMethod;
    public HttpHeaders headers = new HttpHeaders();
    /**
     * Set by setRequestMethod from the name; stays null for any name other than the six it
     * recognizes.
     */
    @Deprecated
    public HttpMethod method;
    public GenericUrl url;
    public ExportableDocument content;
    public HttpInitializer responseHandler;
    
    HttpHeaders responseHeaders = new HttpHeaders();
    /**
     * Limit on extra attempts, required to be at least 0. With 10, a request can be sent up to 11
     * times, because a retry is allowed only while the remaining count is above 0 and each pass
     * takes one off.
     */
    private int numRetries = 10;
    
    /**
     * Passed to the content logging wrapper; 16 * 1024 = 16384.
     */
    int contentLoggingLimit = 16 * 1024;
    /**
     * Request logging also needs the transport logger to accept CONFIG.
     */
    boolean loggingEnabled = true;
    
    /**
     * When request logging runs, this also logs an equivalent curl command line.
     */
    private boolean curlLoggingEnabled = true;
    /**
     * Both timeouts are applied to each attempt's low-level request.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;
    
    @Deprecated
    public final Map<String, ContentTypeParser> parameters = new HashMap<String, ContentTypeParser>();
    
    /**
     * When true, the content is wrapped in GzipSink before sending.
     */
    public boolean gzipEnabled;
    /**
     * When true, a 301, 302, 303 or 307 response that carries a Location header is followed.
     */
    private boolean followRedirects = true;
    /**
     * When true, execute closes a non-success response and throws HttpResponseException instead of
     * returning it.
     */
    public boolean throwExceptionOnError = true;
    /**
     * When false, an IOException from sending leaves execute at once; when true, the attempt
     * counts as having no response and may be retried.
     */
    public boolean retryOnIoException = false;
    /**
     * Allows one token invalidation and retry on the first 401.
     */
    public CredentialHandler credential;
    
    HttpRequestBuilder(HttpTransport transport)
    {
        this.transport = transport;
        // Starts with no method, so one must be set before execute.
        setRequestMethod(null);
    }
    
    public final HttpRequestBuilder setUrl(GenericUrl url)
    {
        this.url = IoUtils.requireNonNull(url);
        return this;
    }
    
    public final HttpRequestBuilder setRequestMethod(String method)
    {
        // Null or a token is accepted; any other string fails checkArgument.
        IoUtils.checkArgument(method == null || TokenChecker.isToken(method));
        this.requestMethod = method;
        // Cleared first, so a name outside the six below leaves method null.
        this.method = null;
        
        if ("DELETE".equals(method))
        {
            this.method = HttpMethod.DELETE;
        }
        
        if ("GET".equals(method))
        {
            this.method = HttpMethod.GET;
        }
        
        if ("HEAD".equals(method))
        {
            this.method = HttpMethod.HEAD;
        }
        
        if ("PATCH".equals(method))
        {
            this.method = HttpMethod.PATCH;
        }
        
        if ("POST".equals(method))
        {
            this.method = HttpMethod.POST;
        }
        
        if ("PUT".equals(method))
        {
            this.method = HttpMethod.PUT;
        }
        
        return this;
    }
    
    /** Executes the request, following redirects and retrying as configured */
    public final HttpResponse2 execute() {
        try
        {
            // A negative retry count is rejected before anything is sent.
            IoUtils.checkArgument(numRetries >= 0);

            int retriesRemaining = numRetries;
            boolean retryRequest;
            HttpResponse2 response = null;

            // The back-off state is reset once per execute, not once per attempt.
            if (backOffPolicy != null)
            {
                backOffPolicy.reset();
            }

            // Checked once here; redirects may replace both inside the loop.
            IoUtils.requireNonNull(this.requestMethod);
            IoUtils.requireNonNull(this.url);

            IOException exception;

            do
            {
                // Closes the stream of the previous attempt's response before sending again.
                if (response != null)
                {
                    // Release the old response
                    response.closeStream();
                }
                if (requestInterceptor != null)
                {
                    requestInterceptor.onDocumentEvent(this);
                }

                String urlStr = url.buildUrl();

                AbstractHttpRequest httpRequest;

                // Known names use the transport's dedicated builders; any other token goes to
                // buildRequest.
                if (requestMethod.equals("DELETE"))
                {
                    httpRequest = transport.buildDeleteRequest(urlStr);
                }
                else if (requestMethod.equals("GET"))
                {
                    httpRequest = transport.buildGetRequest(urlStr);
                }
                else if (requestMethod.equals("HEAD"))
                {
                    httpRequest = transport.buildHeadRequest(urlStr);
                }
                else if (requestMethod.equals("PATCH"))
                {
                    httpRequest = transport.buildPatchRequest(urlStr);
                }
                else if (requestMethod.equals("POST"))
                {
                    httpRequest = transport.buildPostRequest(urlStr);
                }
                else if (requestMethod.equals("PUT"))
                {
                    httpRequest = transport.buildPutRequest(urlStr);
                }
                else
                {
                    httpRequest = transport.buildRequest(requestMethod, urlStr);
                }

                Logger logger = HttpTransport.logger;
                // Log buffers are created only when logging is enabled here and the transport
                // logger accepts CONFIG.
                boolean loggable = (this.loggingEnabled && logger.isLoggable(Level.CONFIG));
                StringBuilder logbuf = null;
                StringBuilder curlbuf = null;
                if (loggable)
                {
                    logbuf = new StringBuilder();
                    logbuf.append("-------------- REQUEST  --------------").append(TextConstants.LINE_SEPARATOR);
                    logbuf.append(requestMethod).append(' ').append(urlStr).append(TextConstants.LINE_SEPARATOR);

                    if (this.curlLoggingEnabled)
                    {
                        curlbuf = new StringBuilder("curl -v --compressed");

                        // GET is curl's default, so -X is added only for other methods.
                        if (!requestMethod.equals("GET"))
                        {
                            curlbuf.append(" -X ").append(requestMethod);
                        }
                    }
                }

                // The client identifier is added to the caller's user agent, or used alone when
                // there is none, only while headers are serialized; the caller's value is restored
                // right afterwards.
                String userAgent = headers.getUserAgent();

                if (userAgent == null)
                {
                    headers.setUserAgent("Google-HTTP-Java-Client/1.12.0-beta (gzip)");
                }
                else
                {
                    headers.setUserAgent(userAgent + " Google-HTTP-Java-Client/1.12.0-beta (gzip)");
                }

                // Writes the headers to the low-level request and, when the buffers are non-null,
                // also to the log and curl buffers.
                HttpHeaders.serializeHeaders(headers, logbuf, curlbuf, logger, httpRequest);
                headers.setUserAgent(userAgent);

                // Name, type and size are read before wrapping. The logging layer is added first
                // when logging, then gzip when enabled.
                ExportableDocument httpContent = this.content;
                if (httpContent != null)
                {
                    String nameStr = httpContent.getName();
                    long totalLength = httpContent.getSize();
                    String typeStr = httpContent.getMimeType();

                    if (loggable)
                    {
                        httpContent = new LoggingContent(httpContent, typeStr, nameStr, totalLength,
                                this.contentLoggingLimit);
                    }
                    // The encoding logged is the content's getName; after gzip it becomes the gzip
                    // wrapper's getName, and that wrapper's size replaces the logged length.
                    String encodingStr = httpContent.getName();
                    if (this.gzipEnabled)
                    {
                        httpContent = new GzipSink(httpContent, typeStr);
                        nameStr = httpContent.getName();
                        encodingStr = nameStr;
                        totalLength = httpContent.getSize();
                    }

                    if (loggable)
                    {
                        if (typeStr != null)
                        {
                            String contentHeader = "Content-Type: " + typeStr;
                            logbuf.append(contentHeader).append(TextConstants.LINE_SEPARATOR);

                            if (curlbuf != null)
                            {
                                curlbuf.append(" -H '" + contentHeader + "'");
                            }

                        }
                        if (encodingStr != null)
                        {
                            String contentHeader = "Content-Encoding: " + encodingStr;
                            logbuf.append(contentHeader).append(TextConstants.LINE_SEPARATOR);

                            if (curlbuf != null)
                            {
                                curlbuf.append(" -H '" + contentHeader + "'");
                            }

                        }

                        // A negative size is treated as unknown, and no length line is logged for
                        // it.
                        if (totalLength >= 0)
                        {
                            String contentHeader = "Content-Length: " + totalLength;
                            logbuf.append(contentHeader).append(TextConstants.LINE_SEPARATOR);
                        }
                    }
                    if (curlbuf != null)
                    {
                        // The curl line reads the body from standard input.
                        curlbuf.append(" -d '@-'");
                    }
                    httpRequest.setContent(httpContent);
                }
                if (loggable)
                {
                    logger.config(logbuf.toString());
                    if (curlbuf != null)
                    {
                        curlbuf.append(" -- ");
                        curlbuf.append(urlStr);
                        if (httpContent != null)
                        {
                            curlbuf.append(" << $$$");
                        }

                        logger.config(curlbuf.toString());
                    }
                }

                // A retry is possible only while attempts remain and the content is either absent
                // or reports isReadOnly as true.
                boolean retrySupported = retriesRemaining > 0 && (httpContent == null || httpContent.isReadOnly());
                httpRequest.setTimeouts(this.connectTimeout, this.readTimeout);

                try
                {
                    // If building the response fails, the result's stream is opened and closed
                    // before the error is rethrown.
                    EntrySource result = httpRequest.execute();
                    exception = null;
                    try
                    {
                        response = new HttpResponse2(this, result);
                    }
                    catch (Throwable e)
                    {
                        result.openStream().close();
                        throw e;
                    }
                }
                catch (IOException e)
                {
                    // Without retryOnIoException the error leaves execute. Otherwise it is logged
                    // and kept, and the attempt counts as having no response.
                    if (!this.retryOnIoException)
                    {
                        throw e;
                    }
                    response = null;
                    logger.log(Level.WARNING, "exception thrown while executing request", e);
                    exception = e;
                }

                try
                {
                    // do not retry if request succeeded

                    if (response != null && !IoUtils.isSuccessCode(response.statusCode))
                    {
                        // an expired token is invalidated once and the request is retried
                        boolean errorHandled = false;
                        // On a 401 when the credential's retried flag is clear, the cached auth
                        // token for the account is invalidated through AccountManager and the flag
                        // is set, so this happens at most once per credential.
                        if (this.credential != null)
                        {
                            CredentialHandler credential = this.credential;

                            if (response.statusCode == 401 && !credential.retried)
                            {
                                credential.retried = true;
                                Context context = credential.accountHelper.context;
                                String accountName = credential.accountName;
                                AccountManager.get(context).invalidateAuthToken("com.google", accountName);
                                errorHandled = true;
                            }
                        }

                        // When the 401 was handled, the redirect and back-off checks are skipped.
                        boolean redirectRequest = false;
                        boolean backOffRequest = false;
                        if (!errorHandled)
                        {
                            int responseCode = response.statusCode;
                            String locationUrl = response.connection.getLocation();
                            boolean followRedirect = false;

                            if (this.followRedirects)
                            {
                                boolean redirectCode;
                                switch (responseCode)
                                {
                                    case 301:
                                    case 302:
                                    case 303:
                                    case 307:
                                        redirectCode = true;
                                        break;
                                    default:
                                        redirectCode = false;
                                        break;
                                }

                                // A redirect needs both a redirect code and a Location header, and
                                // it replaces the builder's URL.
                                if (redirectCode && locationUrl != null)
                                {
                                    setUrl(new GenericUrl(locationUrl));
                                    // A 303 turns the next attempt into a GET; 301, 302 and 307
                                    // keep the current method.
                                    if (responseCode == 303)
                                    {
                                        setRequestMethod("GET");
                                    }
                                    followRedirect = true;
                                }
                            }

                            if (followRedirect)
                            {
                                redirectRequest = true;
                            }
                            else if (retrySupported && this.backOffPolicy != null)
                            {
                                // Back-off applies only to 500 and 503, and only when a retry is
                                // possible and a policy is set.
                                boolean serverError;
                                switch (response.statusCode)
                                {
                                    case 500:
                                    case 503:
                                        serverError = true;
                                        break;
                                    default:
                                        serverError = false;
                                        break;
                                }

                                if (serverError)
                                {
                                    long backOffMillis = this.backOffPolicy.nextDelay();
                                    // A delay of -1 means no more retries. An interrupted sleep
                                    // restores the interrupt flag and does not retry.
                                    if (backOffMillis != -1L)
                                    {
                                        try
                                        {
                                            Thread.sleep(backOffMillis);
                                            backOffRequest = true;
                                        }
                                        catch (InterruptedException e)
                                        {
                                            Thread.currentThread().interrupt();
                                        }
                                    }
                                }
                            }
                        }

                        // A handled 401, a redirect or a back-off is retried only while
                        // retrySupported holds; otherwise the error response falls through to the
                        // checks after the loop.
                        retryRequest = retrySupported && (errorHandled || redirectRequest || backOffRequest);
                        if (retryRequest)
                        {
                            response.closeStream();
                        }
                    }
                    else
                    {
                        // A success response ends the loop; a missing response after an
                        // IOException is retried only if retrySupported holds.
                        retryRequest = retrySupported && response == null;
                    }
                }
                catch (Throwable e)
                {
                    // Any failure while deciding closes the response before rethrowing.
                    if (response != null)
                    {
                        response.close();
                    }
                    throw e;
                }
                // Every attempt uses one retry, including redirects and the 401 retry.
                retriesRemaining--;

            }
            while (retryRequest);
            // The response is null here only when the last attempt failed with an IOException,
            // which is rethrown.
            if (response == null)
            {
                throw exception;
            }

            if (this.throwExceptionOnError && !IoUtils.isSuccessCode(response.statusCode))
            {
                // The response is closed even though the exception is built from it.
                try
                {
                    throw new HttpResponseException(response);
                }
                finally
                {
                    response.close();
                }
            }

            return response;
        }
        catch (Throwable t)
        {
            // Checked exceptions such as IOException pass through unchanged, without being
            // declared, by way of the unchecked cast in sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to the inferred T lets a checked Throwable be thrown from a method that declares
     * none; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T) t;
    }
}
