package unnamed;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * A repository service call that sends and receives JSON text; T is the type parseResponse
 * returns.
 */
public abstract class ApiTextRequest<T> extends ApiRequest {

    protected ApiTextRequest(android.content.Context context) {
        super(context);
    }

    @Override
    protected void prepare(HttpUriRequest request) {
        request.setHeader("Accept", "application/json");
        if (!request.containsHeader("Content-Type")) {
            request.setHeader("Content-Type", ApiClient.getContentType());
        }
    }
}
