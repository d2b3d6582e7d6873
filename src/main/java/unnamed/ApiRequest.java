package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

import android.content.Context;

import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.MxServerException;

/**
 * One call to the repository REST service: call() builds the request, sends it with the shared
 * client and hands a 200 reply to parseResponse. Any other status goes to onServerError.
 */
public abstract class ApiRequest {

    protected final Context context;

    protected ApiRequest(Context context) {
        this.context = context;
    }

    protected abstract HttpUriRequest buildRequest() throws MxCommException;

    protected abstract Object parseResponse(ApiResponse response) throws MxException;

    /** Turns an error reply into an exception; json is null when the body is not JSON. */
    protected void onServerError(int statusCode, JSONObject json) throws MxServerException {
        String message = json == null ? null : json.optString("message", null);
        throw new MxServerException(statusCode, context.getString(ResourceIds.getId("dlg_title_generic_error")),
                message);
    }

    /** Hook for subclasses to add headers before the request is sent. */
    protected void prepare(HttpUriRequest request) {
    }

    public final Object call() throws MxException {
        HttpUriRequest request = buildRequest();
        prepare(request);
        HttpResponse httpResponse;
        try {
            httpResponse = ApiClient.getHttpClient(context).execute(request);
        } catch (IOException e) {
            throw new MxCommException("Service request failed: " + request.getURI(), e);
        }
        ApiResponse response = new ApiResponse(httpResponse);
        try {
            int status = response.getStatusCode();
            if (status != 200) {
                onServerError(status, response.getJson());
                // The subclass kept quiet about an error it could not read.
                throw new MxServerException(status, context.getString(ResourceIds.getId("dlg_title_generic_error")),
                        response.getReasonPhrase());
            }
            return parseResponse(response);
        } finally {
            response.close();
        }
    }
}
