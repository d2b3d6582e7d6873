/*
 * Works synchronously inside call(). An anonymous ApiTextRequest supplies a POST whose body is the
 * JSON object {"service": name} and a parser for the JSON reply, and the result of its call() is
 * returned cast to String. An error while building the body surfaces as MxCommException, and a
 * reply without url surfaces as RuntimeException.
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
 * Asks the repository service where the user signs in to one of its services; call() returns the
 * URL of that sign-in page.
 */
public final class ServiceLoginRequest implements Callable<String> {
    private final Context context;
    private final String serviceName;

    public ServiceLoginRequest(Context context, String serviceName) {
        this.context = context;
        this.serviceName = serviceName;
    }

    @Override
    public String call() throws Exception {
        return (String) new ApiTextRequest(context) {
            @Override
            protected Object parseResponse(ApiResponse response) {
                // optString with a null fallback gives null when url is absent, so the check below
                // catches a missing field.
                String url = response.getJson().optString("url", null);
                if (url == null) {
                    throw new RuntimeException("Missing login response url field.");
                }
                return url;
            }

            @Override
            protected HttpUriRequest buildRequest() throws MxCommException {
                HttpPost post = new HttpPost(ApiClient.resolveUrl(ApiClient.getServiceLoginUrl()));
                try {
                    JSONObject json = new JSONObject();
                    json.put("service", serviceName);
                    // The body uses the client's charset; a JSON or encoding error is wrapped as
                    // MxCommException, the checked type buildRequest declares.
                    post.setEntity(new StringEntity(json.toString(), ApiClient.getCharset()));
                } catch (Exception e) {
                    throw new MxCommException(e);
                }
                return post;
            }
        }.call();
    }
}
