/*
 * Sends one HTTP request through an Apache HttpClient. Callers set timeouts, headers and optional
 * content on the wrapped request, then execute sends it and wraps the response together with the
 * request in an HttpResponseWrapper.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class ApacheHttpRequest extends AbstractHttpRequest {

    private final HttpClient client;
    private final HttpRequestBase request;

    ApacheHttpRequest( final HttpClient httpClient, final HttpRequestBase httpRequest )
    {
        client = httpClient;
        request = httpRequest;
    }

    @Override
    public EntrySource execute() throws IOException
    {
        final HttpResponse response = client.execute( request );
        return new HttpResponseWrapper( request, response );
    }

    @Override
    public void setTimeouts( final int connectionTimeOut, final int socketTimeout )
    {
        // These parameters belong to this request, so the timeouts apply to it alone and must be
        // set before execute.
        final HttpParams params = request.getParams();

        // The connection timeout is applied twice: to waiting on the connection manager and to
        // opening the connection.
        ConnManagerParams.setTimeout( params, connectionTimeOut );
        HttpConnectionParams.setConnectionTimeout( params, connectionTimeOut );
        HttpConnectionParams.setSoTimeout( params, socketTimeout );
    }

    @Override
    public void setContent( final ExportableDocument body )
    {
        // Only requests that can carry an entity accept content; for other methods the check is
        // given false, with the request method filling the %s.
        IoUtils.checkArgument( request instanceof HttpEntityEnclosingRequest,
                "Apache HTTP client does not support %s requests with content.", new Object[] { request.getRequestLine()
                .getMethod() } );

        final StreamingHttpEntity entity = new StreamingHttpEntity( body.getSize(), body );

        entity.setContentEncoding( body.getName() );
        entity.setContentType( body.getMimeType() );
        ( (HttpEntityEnclosingRequest) request ).setEntity( entity );
    }

    @Override
    public void addHeader( final String name, final String value )
    {
        request.addHeader( name, value );
    }
}
