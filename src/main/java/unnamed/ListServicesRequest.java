/*
 * Asks the server for its list of services, wrapped as a Callable. call builds an anonymous
 * ApiTextRequest and runs it. Its buildRequest posts a JSON body carrying the publisher flag. Its
 * parseResponse turns the reply's services array into Service objects, which call returns as a
 * Service[].
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.engine.Service;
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
 * Fetches the services the repository service offers: all of them, or only the publishing
 * (sharing) services when publishersOnly is set.
 */
public final class ListServicesRequest implements Callable<Service[]> {
    private final Context context;
    private final boolean publishersOnly;

    public ListServicesRequest(Context context, boolean publishersOnly) {
        this.context = context;
        this.publishersOnly = publishersOnly;
    }

    @Override
    public Service[] call() throws Exception {
        // parseResponse always returns a Service[], and the cast expects exactly that.
        return (Service[]) new ApiTextRequest(context) {
            @Override
            protected Object parseResponse(ApiResponse response) {
                // A reply with no services array, or with a services value that is not an array,
                // fails with a RuntimeException rather than returning an empty result.
                JSONArray items = response.getJson().optJSONArray("services");
                if (items == null) {
                    throw new RuntimeException("Invalid JSON response");
                }
                ArrayList<Service> services = new ArrayList<Service>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    // Entries that are not JSON objects, or that have no tag, are skipped, so the
                    // result can be shorter than the array. An empty services array gives an empty
                    // Service[].
                    String tag = item == null ? null : item.optString("tag", null);
                    if (tag != null) {
                        services.add(new MxService(tag, item));
                    }
                }
                return services.toArray(new Service[services.size()]);
            }

            @Override
            protected HttpUriRequest buildRequest() throws MxCommException {
                HttpPost post = new HttpPost(ApiClient.resolveUrl(ApiClient.getServicesUrl()));
                try {
                    JSONObject json = new JSONObject();
                    // The flag is sent as the number 1 or 0, not as a JSON boolean. For example,
                    // publishersOnly true gives the body {"publisher":1}.
                    json.put("publisher", publishersOnly ? 1 : 0);
                    post.setEntity(new StringEntity(json.toString(), ApiClient.getCharset()));
                } catch (Exception e) {
                    // Checked exceptions from building the JSON and the entity are wrapped in
                    // MxCommException, which is the exception buildRequest declares.
                    throw new MxCommException(e);
                }
                return post;
            }
        }.call();
    }
}
