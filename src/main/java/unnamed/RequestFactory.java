/*
 * Creates request builders from the transport. Each builder goes to the optional interceptor
 * before the method and, when given, the URL and content are set, so those values override what
 * the interceptor put there.
 */
package unnamed;

public final class RequestFactory
{
    public final HttpTransport client;
    public final ResultHandler interceptor;

    RequestFactory(HttpTransport pClient, ResultHandler pInterceptor)
    {
        this.client = pClient;
        this.interceptor = pInterceptor;
    }

    public final HttpRequestBuilder get(GenericUrl pUrl)
    {
        return buildRequest("GET", pUrl, null);
    }

    public final HttpRequestBuilder buildRequest(String pMethod, GenericUrl pUrl, ExportableDocument pContent)
    {
        HttpRequestBuilder req = this.client.buildRequest();

        if (this.interceptor != null)
        {
            this.interceptor.handle(req);
        }
        req.setRequestMethod(pMethod);
        // A null URL or null content leaves whatever the transport or interceptor set; get and put
        // never pass content.
        if (pUrl != null)
        {
            req.setUrl(pUrl);
        }

        if (pContent != null)
        {
            req.content = pContent;
        }
        return req;
    }

    public final HttpRequestBuilder put(GenericUrl pUrl)
    {
        return buildRequest("PUT", pUrl, null);
    }

}
