package unnamed;

import java.util.logging.Logger;

/**
 * A Service client that provide the base parameter required to communicate with a service.
 * 
 */
public abstract class AbstractServiceClient
{
    /** The logger. */
    private static Logger logger = Logger.getLogger(AbstractServiceClient.class.getName());
    
    /** The request handler. */
    private final ClientCallback requestHandler = null;
    /** The custom initializer. */
    private final HttpInitializer initializer;
    /** The request factory. */
    private final RequestFactory requestFactory;
    /** The root url. */
    private final String rootUrl;
    /** The service path. */
    private final String servicePath;
    /** The actual application name used to initialise the client. **/
    private final String applicationName;
    
    /** The closed. */
    private boolean closed;
    
    /**
     * Instantiates a new abstract service client.
     *
     * @param transport
     *            the transport
     * @param requestInitializer
     *            the request initializer, may be null
     * @param rootUrl
     *            the root url
     * @param servicePath
     *            the service path
     * @param initializer
     *            the initializer
     * @param applicationName
     *            the application name
     */
    public AbstractServiceClient(HttpTransport transport, ResultHandler requestInitializer, String rootUrl, String servicePath, HttpInitializer initializer,
            String applicationName)
    {
        // Both parts are normalised so getBaseUrl can simply join them. rootUrl always ends with
        // "/". servicePath is either "" or has no leading slash and one trailing slash.
        this.rootUrl = AbstractServiceClient.normalizeRootUrl(rootUrl);
        this.servicePath = AbstractServiceClient.normalizeServicePath(servicePath);
        this.applicationName = applicationName;
        // The transport's factory method depends on whether a request initializer was given.
        this.requestFactory = requestInitializer == null ? transport.createRequestFactory() : transport.createRequestFactory(requestInitializer);
        this.initializer = initializer;
        this.closed = false;
    }
    
    /**
     * Normalize root url.
     *
     * @param rootUrl
     *            the root url
     * @return the string
     */
    static String normalizeRootUrl(String rootUrl)
    {
        IoUtils.checkNotNull(rootUrl, "root URL cannot be null.");
        // Only one trailing slash is checked, so "base//" stays as it is.
        if (!rootUrl.endsWith("/"))
        {
            rootUrl += "/";
        }
        return rootUrl;
    }
    
    /**
     * Normalize service path.
     *
     * @param servicePath
     *            the service path
     * @return the string
     */
    static String normalizeServicePath(String servicePath)
    {
        IoUtils.checkNotNull(servicePath, "service path cannot be null");
        // A one-character path must be "/" and becomes "". Any other single character fails
        // checkArgument.
        if (servicePath.length() == 1)
        {
            IoUtils.checkArgument("/".equals(servicePath), "service path must equal \"/\" if it is of length 1.");
            servicePath = "";
        }
        else if (servicePath.length() > 0)
        {
            // The trailing slash is added before a single leading slash is removed. For example
            // "/svc" becomes "svc/" and "//a" becomes "/a/". An empty path stays "".
            if (!servicePath.endsWith("/"))
            {
                servicePath = String.valueOf(servicePath) + "/";
            }
            if (servicePath.startsWith("/"))
            {
                servicePath = servicePath.substring(1);
            }
        }
        return servicePath;
    }
    
    /**
     * On request.
     *
     * @param request
     *            the request
     */
    public void onRequest(AbstractClientRequest<?> request)
    {
        
    }
    
    /**
     * Gets the request factory.
     *
     * @return the request factory
     */
    public final RequestFactory getRequestFactory()
    {
        return requestFactory;
    }
    
    /**
     * Gets the initializer.
     *
     * @return the initializer
     */
    public HttpInitializer getInitializer()
    {
        return initializer;
    }
    
    /**
     * Gets the service path.
     *
     * @return the service path
     */
    public final String getServicePath()
    {
        return servicePath;
    }
    
    /**
     * Gets the base url.
     *
     * @return the base url
     */
    public final String getBaseUrl()
    {
        // For example root "base/" and path "svc/" give "base/svc/". An empty path gives the root
        // alone.
        return rootUrl + servicePath;
    }
    
    /**
     * Gets the application name.
     *
     * @return the application name
     */
    public final String getApplicationName()
    {
        return applicationName;
    }
    
}
