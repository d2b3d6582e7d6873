/*
 * Lists one remote folder page by page, adding each readable child to a list the caller supplies.
 * buildRequest posts the folder id (the last segment of its URI), the account access level and,
 * once known, the server's next token. parseResponse appends files, stores that token and returns
 * true when the reply carried one. Calling again on the same instance asks for the following page,
 * since nextPage persists between calls.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FolderListRequest extends ApiTextRequest {
  private final Uri folderUri;
  private final ArrayList<MxFile> results;
  /**
   * Set from a reply's string next value and sent back by the following buildRequest.
   */
  private String nextPage;
  private Account account;
  
  public FolderListRequest(final Context context, final Account account, final Uri folderUri, final ArrayList<MxFile> results) {
    super(context);
    this.account = account;
    this.folderUri = folderUri;
    this.results = results;
  }
  
  @Override
  protected Object parseResponse(final ApiResponse response) {
    Boolean hasNext = false;
    final JSONObject json = response.getJson();
    
    final Object items = json.opt("items");
    if (items instanceof JSONArray) {
      final JSONArray a = (JSONArray) items;
      for (int i = 0; i < a.length(); i++) {
        final Object item = a.opt(i);
        if ((null != item) && (item instanceof JSONObject)) {
          final MxFileBuilder infoBuilder = FileJsonParser.parseFile((JSONObject) item);
          if (null != infoBuilder) {
            // The child's URI is built from the account URI and the child's id, while parentUri
            // records the folder being listed.
            infoBuilder.appendIdToUri(account.getAccountUri());
            infoBuilder.parentUri = folderUri;

            // Entries lacking required fields, or whose restrictions forbid explore_read, are
            // dropped without notice, so results can grow by fewer items than the page holds.
            if (infoBuilder.hasRequiredFields() && MxFile.isActionAllowed(Service.Action.explore_read, infoBuilder.restrictions)) {
              final MxFile file = infoBuilder.build2();

              results.add(file);
            }
          }
        }
      }
      
      final Object next = json.opt("next");
      // A missing or non-string next marks the last page.
      if ((null != next) && (next instanceof String)) {
        hasNext = true;
        nextPage = (String) next;
      }
    } else {
      // A reply without an items array is an error, not an empty page.
      throw new RuntimeException("Invalid JSON resopnse");
    }

    return hasNext;
  }
  
  @Override
  protected HttpUriRequest buildRequest() throws MxCommException {
    final URI folderURI = ApiClient.resolveUrl(ApiClient.getRepositoryListPath());
    final HttpPost request = new HttpPost(folderURI);

    final JSONObject json = new JSONObject();
    try {
      json.put("id", folderUri.getLastPathSegment());
      if (null != nextPage) {
        json.put("next", nextPage);
      }
      json.put("account_access", account.getAccessLevel());
      request.setEntity(new StringEntity(json.toString(), ApiClient.getCharset()));
    } catch (Exception e) {
      throw new MxCommException(e);
    }

    return request;
  }
}
