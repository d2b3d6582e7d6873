/*
 * Sends one POST to the create-file URL with a JSON body naming the source file and its account
 * access, the target folder and its account access, and the operation code, and reads the new
 * file's id from the JSON reply as a Uri.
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
 * Asks the repository service to create a file in a folder from an existing file: a copy
 * (operation 0), a move (1) or a file made from an upload (2). call() returns the new file's id
 * as a Uri.
 */
public final class CreateFileCommand extends ApiTextRequest {
    private final String sourceAccess;
    private final String sourceId;
    private final String targetAccess;
    private final String targetFolderId;
    private final int operation;

    public CreateFileCommand(Context context, String sourceAccess, String sourceId, String targetAccess,
            String targetFolderId, int operation) {
        super(context);
        this.sourceAccess = sourceAccess;
        this.sourceId = sourceId;
        this.targetAccess = targetAccess;
        this.targetFolderId = targetFolderId;
        this.operation = operation;
    }

    @Override
    protected final Object parseResponse(ApiResponse response) {
        // A reply without an "id" field gets the null fallback and fails with a RuntimeException
        // rather than yielding a Uri.
        String id = response.getJson().optString("id", null);
        if (id == null) {
            throw new RuntimeException("Missing create file response id field.");
        }
        return Uri.parse(id);
    }

    @Override
    protected final HttpUriRequest buildRequest() throws MxCommException {
        HttpPost post = new HttpPost(ApiClient.resolveUrl(ApiClient.getCreateFileUrl()));
        try {
            JSONObject json = new JSONObject();
            // The field names pair source and target: id with account_access, target_id with
            // target_account_access.
            json.put("id", sourceId);
            json.put("account_access", sourceAccess);
            json.put("target_id", targetFolderId);
            json.put("target_account_access", targetAccess);
            json.put("operation", operation);
            post.setEntity(new StringEntity(json.toString(), ApiClient.getCharset()));
        } catch (Exception e) {
            throw new MxCommException(e);
        }
        return post;
    }
}
