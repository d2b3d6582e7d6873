package unnamed;

/** The Drive v2 client: the "files" collection and the "about" call, on one HTTP transport. */
public final class DriveService extends TypedNodeBase {

    private final DriveClient files = new DriveClient(this);

    public DriveService(HttpTransport transport, Codec jsonFactory, String rootUrl, String servicePath,
            ResultHandler clientRequestInitializer, ResultHandler httpRequestInitializer) {
        super(transport, httpRequestInitializer, rootUrl, servicePath, TypedNodeBase.wrapNode(jsonFactory), null);
    }

    public DriveClient getFiles() {
        return files;
    }

    /** GET about: the signed-in user and the account. */
    public AboutGetRequest aboutRequest() {
        return new AboutGetRequest(files);
    }
}
