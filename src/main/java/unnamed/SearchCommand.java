package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.exceptions.MxCommException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches a folder of a repository account for file names matching a query and hands each
 * readable hit to the listener. call() returns the token of the next page of hits, or null on the
 * last page; running a new command with that token continues the search.
 */
public final class SearchCommand extends ApiTextRequest {
    private final Account account;
    private final String query;
    private final Uri folderUri;
    private final String nextPage;
    private final FileFoundListener listener;

    public SearchCommand(Context context, Account account, String query, Uri folderUri, String nextPage,
            FileFoundListener listener) {
        super(context);
        this.account = account;
        this.query = query;
        this.folderUri = folderUri;
        this.nextPage = nextPage;
        this.listener = listener;
    }

    @Override
    protected final Object parseResponse(ApiResponse response) {
        JSONObject json = response.getJson();
        JSONArray items = json.optJSONArray("items");
        if (items == null) {
            throw new RuntimeException("Invalid JSON response");
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MxFileBuilder builder = FileJsonParser.parseFile(item);
            if (builder != null) {
                builder.appendIdToUri(account.getAccountUri());
                // A hit may lie in a subfolder: its parent is the first folder the item names.
                JSONArray parents = item.optJSONArray("parents");
                builder.parentUri = parents != null && parents.length() > 0
                        ? account.getAccountUri().buildUpon().appendPath(parents.optString(0)).build() : folderUri;
                if (builder.hasRequiredFields() && MxFile.isActionAllowed(Service.Action.explore_read, builder.restrictions)) {
                    listener.onFileFound(builder.build2());
                }
            }
        }
        Object next = json.opt("next");
        return next instanceof String ? next : null;
    }

    @Override
    protected final HttpUriRequest buildRequest() throws MxCommException {
        HttpPost post = new HttpPost(ApiClient.resolveUrl(ApiClient.getSearchUrl()));
        try {
            JSONObject json = new JSONObject();
            json.put("id", folderUri.getLastPathSegment());
            json.put("account_access", account.getAccessLevel());
            json.put("query", query);
            if (nextPage != null) {
                json.put("next", nextPage);
            }
            post.setEntity(new StringEntity(json.toString(), ApiClient.getCharset()));
        } catch (Exception e) {
            throw new MxCommException(e);
        }
        return post;
    }
}
