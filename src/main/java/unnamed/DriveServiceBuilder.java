package unnamed;

/** Collects what the Drive client is built from: transport, JSON codec, credential and addresses. */
public final class DriveServiceBuilder {

    /** The public address of the Google APIs and the path of Drive v2 under it. */
    public static final String DEFAULT_ROOT_URL = "https://www.googleapis.com/";
    public static final String DEFAULT_SERVICE_PATH = "drive/v2/";

    final HttpTransport transport;
    final Codec jsonFactory;
    final ResultHandler httpRequestInitializer;
    /** Configuration key (ConfigProperties) that points the Drive client at another address. */
    public static final String ROOT_URL_KEY = "com.lormelio.mx.gdrive.rootUrl";

    String rootUrl = ConfigProperties.get(ROOT_URL_KEY) != null ? ConfigProperties.get(ROOT_URL_KEY) : DEFAULT_ROOT_URL;
    String servicePath = DEFAULT_SERVICE_PATH;
    private String applicationName;

    public DriveServiceBuilder(HttpTransport transport, Codec jsonFactory, ResultHandler httpRequestInitializer) {
        this.transport = transport;
        this.jsonFactory = jsonFactory;
        this.httpRequestInitializer = httpRequestInitializer;
    }

    public DriveServiceBuilder setApplicationName(String applicationName) {
        this.applicationName = applicationName;
        return this;
    }

    public String getApplicationName() {
        return applicationName;
    }

    /** No initializer runs on the Drive requests themselves. */
    ResultHandler getGoogleClientRequestInitializer() {
        return null;
    }
}
