/*
 * Obtains an anonymous OAuth consumer that holds tokens, for use as a Callable, for example on an
 * executor. It POSTs an auth-init request and reads the JSON reply. A non-200 status becomes
 * MxServerException, and a reply missing either token endpoint aborts the exchange. It then builds
 * a consumer from ApiClient's key and secret and a provider on the returned endpoints. It fetches
 * a request token, then an access token, and returns the signed consumer. Transport and parsing
 * failures surface as MxCommException.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class OAuthConsumerFetcher implements Callable<Object> {
    private final Context context;

    public OAuthConsumerFetcher(Context context) {
        this.context = context;
    }

    /**
     * Static accessor for the context. OAuthRequestListener is handed this fetcher.
     */
    public static Context getContext(OAuthConsumerFetcher fetcher) {
        return fetcher.context;
    }

    public final CommonsHttpOAuthConsumer requestConsumer() throws MxCommException, MxServerException {
        HttpPost request = new HttpPost(ApiClient.getAuthInitUrl());
        JSONObject getTokenBody = new JSONObject();

        try {
            getTokenBody.put("auth_service_id", "anonymous");
            request.setHeader("Content-Type", ApiClient.getContentType());
            request.setEntity(new StringEntity(getTokenBody.toString()));
        } catch (UnsupportedEncodingException e) {
            throw new MxCommException("Auth request encoding error", e);
        } catch (JSONException e) {
            throw new MxCommException("Auth request JSON error", e);
        }

        HttpHost host = ApiClient.getHost(true);
        HttpClient client = ApiClient.getHttpClient(this.context);
        HttpResponse response;
        try {
            response = client.execute(host, request);
        } catch (IOException e) {
            throw new MxCommException(e.toString(), e);
        }
        // The status is kept, and the body is read regardless of it so that an error reply can
        // supply its message below.
        int code = response.getStatusLine().getStatusCode();

        // Read the body
        BufferedReader reader = null;
        JSONObject responseObj;

        try {
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String body = IoUtils.readAll(reader);
            responseObj = new JSONObject(body);
        } catch (IOException e) {
            throw new MxCommException("Could not read JSON response.", e);
        } catch (JSONException e) {
            throw new MxCommException("Invalid JSON response.", e);
        } catch (Throwable t) {
            throw new MxCommException("Error reading response.", t);
        } finally {
            // `reader` is still null if getContent threw before it was built.
            if (reader != null) {
                IoUtils.closeQuietly(reader);
            }
        }

        // Check for errors
        if (code != 200) {
            try {
                // Uses "error.message" when present. A reply without it falls back to a generic
                // message, but still with the real status code.
                String message = responseObj.getJSONObject("error").getString("message");
                throw new MxServerException(code, "Connection error", message);
            } catch (JSONException e) {
                throw new MxServerException(code, "Connection error", "Connection error");
            }
        }

        try {
            String requestTokenEndpoint = responseObj.optString("requestTokenEndpoint");
            // optString returns "" for a missing key, so an empty string means the endpoint was
            // absent.
            if ("".equals(requestTokenEndpoint)) {
                throw new IllegalStateException("No requestTokenEndpoint in response");
            }

            String accessTokenEndpoint = responseObj.optString("accessTokenEndpoint");
            if ("".equals(accessTokenEndpoint)) {
                throw new IllegalStateException("No accessTokenEndpoint in response");
            }

            CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(
                    ApiClient.getConsumerKey(),
                    ApiClient.getConsumerSecret()
            );
            CommonsHttpOAuthProvider provider = new CommonsHttpOAuthProvider(
                    requestTokenEndpoint,
                    accessTokenEndpoint,
                    "",
                    ApiClient.getHttpClient(this.context)
            );

            // "oob" is the OAuth out-of-band callback, so no redirect is expected.
            provider.retrieveRequestToken(consumer, "oob");
            // The listener is set only after the request token is fetched, so it applies to the
            // access-token call alone.
            provider.setListener(new OAuthRequestListener(this));
            // Forces OAuth 1.0a mode, so the access-token request carries the "anonymous" verifier
            // whatever the request-token reply indicated.
            provider.setOAuth10a(true);
            provider.retrieveAccessToken(consumer, "anonymous");

            return consumer;
        } catch (Exception e) {
            // Every failure in this block, including the missing-endpoint checks, becomes
            // MxCommException with the original message.
            throw new MxCommException(e.getMessage());
        }
    }

    @Override
    public final Object call() throws MxCommException, MxServerException {
        return requestConsumer();
    }
}
