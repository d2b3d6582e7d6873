/*
 * Asks the API to delete one server-side file by posting its id and account access level as a JSON
 * body to the delete endpoint. The download requests here run it after saving, to remove the
 * server's temporary copy.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class FileDeleteRequest extends ApiTextRequest {
  private final String fileId;
  private final String accountAccess;
  private final boolean temporary;
  
  public FileDeleteRequest(final Context context, final String fileId, final String accountAccess) {
    super(context);
    this.fileId = fileId;
    this.accountAccess = accountAccess;
    this.temporary = false;
  }
  
  @Override
  protected Object parseResponse(final ApiResponse response) {
    // The reply body is parsed as JSON but discarded; every call yields an empty string.
    response.getJson();
    return "";
  }
  
  @Override
  protected HttpUriRequest buildRequest() throws MxCommException {
    final URI downloadURI = ApiClient.resolveUrl(ApiClient.getDeleteUrl());
    final HttpPost requestData = new HttpPost(downloadURI);

    try {
      final JSONObject o = new JSONObject();
      o.put("id", fileId);
      o.put("account_access", accountAccess);
      requestData.setEntity(new StringEntity(o.toString()));
    } catch (Exception e) {
      throw new MxCommException(e);
    }

    return requestData;
  }
}
