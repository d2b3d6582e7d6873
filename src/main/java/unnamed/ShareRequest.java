/*
 * Sends one HTTP POST with a JSON body to the share URL through an anonymous ApiTextRequest, and
 * call() returns the result of that request's own call(). The constructor arguments are only
 * stored, and they are read when buildRequest runs. The body holds an items array, one object per
 * file, and then the service's display name, the summary token, accept, recipients, message,
 * request URI and refresh token.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.engine.remote.MxService;
import com.lormelio.mx.exceptions.MxCommException;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shares files through a publishing service of the repository service. Each file is given as the
 * pair {account access, file id}. call() returns the service's message for the user, or null.
 */
public final class ShareRequest implements Callable<String> {
    private final Context context;
    private final ArrayList<String[]> files;
    private final String summaryToken;
    private final MxService service;
    private final String accept;
    private final String recipients;
    private final String message;
    private final String requestUri;
    private final String refreshToken;

    public ShareRequest(Context context, ArrayList<String[]> files, String summaryToken, MxService service,
            String accept, String recipients, String message, String requestUri, String refreshToken) {
        this.context = context;
        this.files = files;
        this.summaryToken = summaryToken;
        this.service = service;
        this.accept = accept;
        this.recipients = recipients;
        this.message = message;
        this.requestUri = requestUri;
        this.refreshToken = refreshToken;
    }

    @Override
    public String call() throws Exception {
        return (String) new ApiTextRequest(context) {
            @Override
            protected Object parseResponse(ApiResponse response) {
                // optString with a null fallback returns null when the response has no "message"
                // key, so the caller gets null rather than an empty string.
                return response.getJson().optString("message", null);
            }

            @Override
            protected HttpUriRequest buildRequest() throws MxCommException {
                HttpPost post = new HttpPost(ApiClient.resolveUrl(ApiClient.getShareUrl()));
                try {
                    JSONArray items = new JSONArray();
                    // Each entry needs at least two elements, with index 0 as the account access
                    // and index 1 as the file id. A shorter array throws
                    // ArrayIndexOutOfBoundsException, and the catch below wraps it.
                    for (String[] file : files) {
                        JSONObject item = new JSONObject();
                        item.put("account_access", file[0]);
                        item.put("id", file[1]);
                        items.put(item);
                    }
                    JSONObject json = new JSONObject();
                    json.put("items", items);
                    json.put("service", service.getDisplayName());
                    // The summary token uses the same "account_access" key as each item, but it
                    // sits at the top level of the body.
                    json.put("account_access", summaryToken);
                    // In org.json, put with a null value removes the key, so a null accept,
                    // recipients, message, uri or token is left out of the body.
                    json.put("accept", accept);
                    json.put("recipients", recipients);
                    json.put("message", message);
                    json.put("uri", requestUri);
                    json.put("token", refreshToken);
                    post.setEntity(new StringEntity(json.toString(), ApiClient.getCharset()));
                } catch (Exception e) {
                    // Any failure while building the JSON or the entity is rethrown as
                    // MxCommException, which is the only checked exception buildRequest declares.
                    throw new MxCommException(e);
                }
                return post;
            }
        }.call();
    }
}
