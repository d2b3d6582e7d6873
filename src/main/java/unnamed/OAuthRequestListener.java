package unnamed;

import java.util.Locale;

import oauth.signpost.OAuthProviderListener;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.http.HttpResponse;

/**
 * Listens to the token exchange of OAuthConsumerFetcher: it gives every token request the
 * user's language and asks for JSON, and logs a refused exchange before signpost handles it.
 */
public final class OAuthRequestListener implements OAuthProviderListener {
    private final OAuthConsumerFetcher fetcher;

    public OAuthRequestListener(OAuthConsumerFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void prepareRequest(HttpRequest request) throws Exception {
        Locale locale = OAuthConsumerFetcher.getContext(fetcher).getResources().getConfiguration().locale;
        if (locale != null) {
            request.setHeader("Accept-Language", locale.toString().replace('_', '-'));
        }
    }

    @Override
    public void prepareSubmission(HttpRequest request) throws Exception {
        request.setHeader("Accept", ApiClient.getContentType());
    }

    @Override
    public boolean onResponseReceived(HttpRequest request, HttpResponse response) throws Exception {
        // Returning false leaves the response to signpost, which raises the matching exception.
        int status = response.getStatusCode();
        if (status != 200) {
            AppLog.logErrorMessage("Token request " + request.getRequestUrl() + " refused with status " + status);
        }
        return false;
    }
}
