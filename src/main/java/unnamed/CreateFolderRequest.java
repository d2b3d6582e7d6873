/*
 * Asks the server to create a folder by POSTing a JSON body with the folder id, the account's
 * access level and the folder name. The base request class calls buildRequest, then parseResponse
 * on success or onServerError on an error status. The "id" in the response becomes a child URI of
 * the account, or null if anything fails.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;

import java.net.URI;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreateFolderRequest extends ApiTextRequest {
    private final String folderId;
    private final Account account;
    private final String folderName;

    public CreateFolderRequest(Context context, String folderId, Account account, String folderName) {
        super(context);
        this.folderId = folderId;
        this.account = account;
        this.folderName = folderName;
    }

    private Uri getFolderUri(ApiResponse response) {
        String id = null;
        try {
            // getString throws JSONException when "id" is absent. The catch below turns that, or
            // any other failure, into a logged null result.
            id = response.getJson().getString("id");
            if (id == null) {
                throw new RuntimeException("Missing create folder response id field.");
            }
        } catch (Exception e) {
            AppLog.logException("Error in CreateFolderRequest, doCall", e);
            return null;
        }

        return this.account.buildChildUri(id);
    }

    @Override
    protected final Object parseResponse(ApiResponse response) {
        return getFolderUri(response);
    }

    @Override
    protected final HttpUriRequest buildRequest() throws MxCommException {
        URI uri = ApiClient.resolveUrl(ApiClient.getCreateFolderUrl());
        HttpPost post = new HttpPost(uri);

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", this.folderId);
            jsonBody.put("account_access", this.account.getAccessLevel());
            jsonBody.put("name", this.folderName);

            // The body is encoded with the charset ApiClient supplies, rather than the library
            // default.
            post.setEntity(new StringEntity(jsonBody.toString(), ApiClient.getCharset()));

            return post;
        } catch (Exception e) {
            // Any failure while building the body, JSON or encoding, reaches the caller as
            // MxCommException.
            throw new MxCommException(e);
        }
    }

    @Override
    protected final void onServerError(int code, JSONObject responseObj) throws MxServerException {
        // Throws with a localized generic title and the server's "message". If that field is
        // missing, the JSONException is only logged and the method returns without throwing.
        try {
            throw new MxServerException(code,
                    context.getString(ResourceIds.getId("dlg_title_generic_error")),
                    responseObj.getString("message"));
        } catch (JSONException e) {
            AppLog.logException("Error in CreateFolderRequest", e);
        }
    }
}
