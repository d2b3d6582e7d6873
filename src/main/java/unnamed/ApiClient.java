package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import android.content.Context;

/**
 * Where and how the repository REST service is reached: the shared HTTP client, the service
 * address and the paths of its calls. The address and the OAuth consumer credentials come from
 * the configuration properties (ConfigProperties: the settings file, else a JVM system property of
 * the same key); none are built in, so without them every call fails with an error.
 */
public final class ApiClient {

    /** Configuration key of the service's base URL, for example "https://host/api/". */
    private static final String URL_KEY = "com.lormelio.mx.repository.url";
    private static final String CONSUMER_KEY_KEY = "com.lormelio.mx.repository.consumerKey";
    private static final String CONSUMER_SECRET_KEY = "com.lormelio.mx.repository.consumerSecret";

    private static final String CHARSET = "UTF-8";
    private static final String CONTENT_TYPE = "application/json; charset=" + CHARSET;

    private static HttpClient httpClient;
    /** The application the client belongs to; its onTerminate shuts the client's pool down. */
    private static Context owner;

    private ApiClient() {
    }

    /** The client all service calls of the application share, with a thread-safe connection pool. */
    public static synchronized HttpClient getHttpClient(Context context) {
        if (httpClient == null || owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET);
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            ConnManagerParams.setMaxTotalConnections(params, 20);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
            SchemeRegistry schemes = new SchemeRegistry();
            schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
        }
        return httpClient;
    }

    /** The configured base URL, ending with '/'. */
    private static String getBaseUrl() {
        String url = ConfigProperties.get(URL_KEY);
        if (url == null || url.length() == 0) {
            throw new IllegalStateException("No repository service address configured (" + URL_KEY + ")");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Resolves a call path against the base URL. */
    public static URI resolveUrl(String path) {
        try {
            return new URI(getBaseUrl()).resolve(path);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Bad repository service address " + getBaseUrl(), e);
        }
    }

    /** The service host, over https when secure is set and over http otherwise. */
    public static HttpHost getHost(boolean secure) {
        URI base = resolveUrl("");
        return new HttpHost(base.getHost(), base.getPort(), secure ? "https" : "http");
    }

    public static String getCharset() {
        return CHARSET;
    }

    /** The content type of the JSON request bodies. */
    public static String getContentType() {
        return CONTENT_TYPE;
    }

    public static String getConsumerKey() {
        return ConfigProperties.get(CONSUMER_KEY_KEY);
    }

    public static String getConsumerSecret() {
        return ConfigProperties.get(CONSUMER_SECRET_KEY);
    }

    /** The path of the call that starts the OAuth handshake, relative to the host. */
    public static String getAuthInitUrl() {
        return resolveUrl("auth/init").getRawPath();
    }

    public static String getRepositoryListPath() {
        return "repository/list";
    }

    public static String getRepositoryPropertiesUrl() {
        return "repository/properties";
    }

    public static String getCreateFolderUrl() {
        return "repository/folder/create";
    }

    public static String getUploadUrl() {
        return "repository/upload";
    }

    public static String getDownloadUrl() {
        return "repository/download";
    }

    public static String getDeleteUrl() {
        return "repository/delete";
    }

    public static String getCreateFileUrl() {
        return "repository/file/create";
    }

    public static String getRenameUrl() {
        return "repository/rename";
    }

    public static String getSearchUrl() {
        return "repository/search";
    }

    public static String getShareUrl() {
        return "repository/share";
    }

    public static String getServicesUrl() {
        return "services/list";
    }

    public static String getServiceLoginUrl() {
        return "services/login";
    }

    /** The full URL of the call that renders a file's thumbnail. */
    public static String getCoverUrl() {
        return resolveUrl("repository/thumbnail").toString();
    }
}
