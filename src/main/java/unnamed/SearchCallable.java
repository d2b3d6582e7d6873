/*
 * Posts the service id, account id and access level as a JSON body to the repository properties
 * URL and turns the JSON reply into a FileInfoResponse. call() builds a one-off ApiTextRequest:
 * its buildRequest supplies the POST and its parseResponse wraps the reply. The result of that
 * request's call() is cast, because parseResponse is declared to return Object.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.exceptions.MxCommException;

import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Fetches the properties of the root folder of an account just signed in to (its id and
 * restrictions), as a FileInfoResponse.
 */
public final class SearchCallable implements Callable<FileInfoResponse> {
    private final Context context;
    private final String serviceId;
    private final String accountId;
    private final String accountAccess;

    public SearchCallable(Context context, String serviceId, String accountId, String accountAccess) {
        this.context = context;
        this.serviceId = serviceId;
        this.accountId = accountId;
        this.accountAccess = accountAccess;
    }

    @Override
    public FileInfoResponse call() throws Exception {
        return (FileInfoResponse) new ApiTextRequest(context) {
            @Override
            protected Object parseResponse(ApiResponse response) {
                // The reply's JSON object is handed whole to FileInfoResponse.
                return new FileInfoResponse(response.getJson());
            }

            @Override
            protected HttpUriRequest buildRequest() throws MxCommException {
                HttpPost post = new HttpPost(ApiClient.resolveUrl(ApiClient.getRepositoryPropertiesUrl()));
                try {
                    // The three constructor values are sent under these keys unchanged.
                    JSONObject json = new JSONObject();
                    json.put("service", serviceId);
                    json.put("account_id", accountId);
                    json.put("account_access", accountAccess);
                    post.setEntity(new StringEntity(json.toString(), ApiClient.getCharset()));
                } catch (Exception e) {
                    // Any failure while building or encoding the body is rethrown as
                    // MxCommException, the one checked type buildRequest declares.
                    throw new MxCommException(e);
                }
                return post;
            }
        }.call();
    }
}
