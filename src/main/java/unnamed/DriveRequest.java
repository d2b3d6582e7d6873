package unnamed;

/**
 * A request of the Drive v2 API, sent through the Drive client; T is the type the JSON reply is
 * read into.
 */
public abstract class DriveRequest<T> extends GoogleJsonRequest<T> {

    /** Selector of the fields the reply holds, for example "items(id,title),nextPageToken". */
    @QueryParam
    private String fields;

    public DriveRequest(DriveService client, String requestMethod, String uriTemplate, Object content,
            Class<T> responseClass) {
        super(client, requestMethod, uriTemplate, content, responseClass);
    }

    public DriveRequest<T> setFields(String fields) {
        this.fields = fields;
        return this;
    }
}
