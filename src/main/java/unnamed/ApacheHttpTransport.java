/*
 * Builds HTTP requests on one shared Apache HttpClient. The public constructor creates a pooled
 * client, and the private one forces HTTP/1.1 and turns off automatic redirect following on it.
 * Each build method passes a method name and URL to createRequest, which picks the matching
 * request class and wraps it together with the client in an ApacheHttpRequest.
 * isRedirectSupported, isCookieSupported and isHostAllowed all return true.
 */
package unnamed;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class ApacheHttpTransport extends HttpTransport {
	/**
	 * One client serves every request built here, so all of them share its connection pool.
	 */
	private final HttpClient client;

	public ApacheHttpTransport() {
		this(createClient());
	}

	private ApacheHttpTransport(HttpClient httpClient) {
		this.client = httpClient;
		HttpParams httpParams = this.client.getParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// Redirect responses reach the caller instead of being followed by the client.
		httpParams.setBooleanParameter("http.protocol.handle-redirects", false);
	}

	// client factory
	private static HttpClient createClient() {
		HttpParams httpParams = new BasicHttpParams();
		// Stale-connection checking is off, which skips a check before each reused connection but
		// means a connection closed by the server is only found out on use.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		// The pool holds up to 200 connections overall and up to 20 to any one route.
		ConnManagerParams.setMaxTotalConnections(httpParams, 200);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(20));
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only the http and https schemes are registered, on default ports 80 and 443; a URL with
		// any other scheme has no socket factory.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",  SSLSocketFactory.getSocketFactory(), 443));
		// The thread-safe manager lets requests from several threads share the pool.
		ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);
		// Zero retries and no retry of requests already sent, so an I/O failure reaches the caller
		// at once.
		DefaultHttpRequestRetryHandler defaultHttpRequestRetryHandler = new DefaultHttpRequestRetryHandler(0, false);
		httpClient.setHttpRequestRetryHandler(defaultHttpRequestRetryHandler);
		return httpClient;
	}

	private ApacheHttpRequest createRequest(String requestMethod, String str2) {
		// Method names match case-sensitively; any name not listed, such as "PATCH" or "get",
		// becomes an HttpMethodOverrideRequest carrying that name.
		HttpRequestBase httpRequestBase = requestMethod.equals("DELETE") ? new HttpDelete(str2)
				: requestMethod.equals("GET") ? new HttpGet(str2)
						: requestMethod.equals("HEAD") ? new HttpHead(str2)
								: requestMethod.equals("POST") ? new HttpPost(str2)
										: requestMethod.equals("PUT") ? new HttpPut(str2)
												: requestMethod.equals("TRACE") ? new HttpTrace(str2)
														: requestMethod.equals("OPTIONS") ? new HttpOptions(str2) : new HttpMethodOverrideRequest(requestMethod, str2);
														return new ApacheHttpRequest(this.client, httpRequestBase);
	}

	public final AbstractHttpRequest buildDeleteRequest(String str) {
		return this.createRequest("DELETE", str);
	}

	@Deprecated
	public final boolean isRedirectSupported() {
		return true;
	}

	/**
	 * Every host string is accepted, whatever its value.
	 */
	public final boolean isHostAllowed(String s) {
		return true;
	}

	public final AbstractHttpRequest buildHeadRequest(String str) {
		return this.createRequest("HEAD", str);
	}

	public final AbstractHttpRequest buildPatchRequest(String str) {
		// PATCH has no dedicated class in createRequest, so it takes the override-request branch.
		return this.createRequest("PATCH", str);
	}

	public final AbstractHttpRequest buildGetRequest(String str) {
		return this.createRequest("GET", str);
	}

	@Deprecated
	public final boolean isCookieSupported() {
		return true;
	}

	@Override
	protected final AbstractHttpRequest buildRequest(String string2, String string3) {
		return this.createRequest(string2, string3);
	}
	
	public final AbstractHttpRequest buildPostRequest(String str) {
		return this.createRequest("POST", str);
	}

	public final AbstractHttpRequest buildPutRequest(String str) {
		return this.createRequest("PUT", str);
	}

}
