/*
 * Builds a POST to the repository-properties endpoint and wraps the server's JSON reply in a
 * FileInfoResponse. The JSON body carries the file URI's last path segment as "id" and the
 * account's access level. Any failure while building the body, including JSON or encoding errors,
 * is rethrown as MxCommException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.exceptions.MxCommException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class FileInfoRequest extends ApiTextRequest {
    private Uri fileUri;
    private Account account;

    public FileInfoRequest(Context context, Uri fileUri, Account account) {
        super(context);
        this.fileUri = fileUri;
        this.account = account;
    }

    @Override
    protected final Object parseResponse(ApiResponse r) {
        return new FileInfoResponse(r.getJson());
    }

    @Override
    protected final HttpUriRequest buildRequest() throws MxCommException {
        HttpPost post = new HttpPost(ApiClient.resolveUrl(ApiClient.getRepositoryPropertiesUrl()));
        try {
            JSONObject jsonObject = new JSONObject();

            // Only the last path segment is sent, so a URI ending in /folder/abc123 yields id
            // "abc123" and the rest of the path is ignored.
            jsonObject.put("id", this.fileUri.getLastPathSegment());
            jsonObject.put("account_access", this.account.getAccessLevel());

            post.setEntity(new StringEntity(jsonObject.toString(), ApiClient.getCharset()));

            return post;
        } catch (Exception e) {
            throw new MxCommException(e);
        }
    }
}
