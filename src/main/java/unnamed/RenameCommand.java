/*
 * Builds a POST to the API's rename URL whose JSON body carries the item's id, the account access
 * string and the new name, encoded in ApiClient's charset, and reads the reply back as an id and
 * name pair.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.exceptions.MxCommException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Asks the repository service to rename a file or folder. call() returns the item's id (as a
 * Uri) and the name the service gave it.
 */
public final class RenameCommand extends ApiTextRequest {
    private final String accountAccess;
    private final String fileId;
    private final String newName;

    public RenameCommand(Context context, String accountAccess, String fileId, String newName) {
        super(context);
        this.accountAccess = accountAccess;
        this.fileId = fileId;
        this.newName = newName;
    }

    @Override
    protected final Object parseResponse(ApiResponse response) {
        JSONObject json = response.getJson();
        // optString falls back to the values sent, so a reply without "name" yields newName and
        // one without "id" yields fileId.
        return new UriNamePair(Uri.parse(json.optString("id", fileId)), json.optString("name", newName));
    }

    @Override
    protected final HttpUriRequest buildRequest() throws MxCommException {
        HttpPost post = new HttpPost(ApiClient.resolveUrl(ApiClient.getRenameUrl()));
        try {
            JSONObject json = new JSONObject();
            json.put("id", fileId);
            json.put("account_access", accountAccess);
            json.put("name", newName);
            post.setEntity(new StringEntity(json.toString(), ApiClient.getCharset()));
        } catch (Exception e) {
            // Any failure while building the body, from JSON or from encoding, reaches the caller
            // as MxCommException.
            throw new MxCommException(e);
        }
        return post;
    }
}
