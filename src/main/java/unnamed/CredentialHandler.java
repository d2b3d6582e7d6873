package unnamed;

import java.io.IOException;

/**
 * Puts the Google account's OAuth token on each request (Authorization: Bearer ...). The token in
 * use is kept in accountName so that a 401 reply can invalidate it once (see HttpRequestBuilder).
 */
final class CredentialHandler implements RequestInterceptor {

    final GoogleAccountTokenFetcher accountHelper;
    /** The token last put on a request. */
    String accountName;
    /** Set once a 401 reply has invalidated the token. */
    boolean retried;

    CredentialHandler(GoogleAccountTokenFetcher accountHelper) {
        this.accountHelper = accountHelper;
    }

    @Override
    public void onDocumentEvent(HttpRequestBuilder request) {
        try {
            accountName = accountHelper.getAuthToken();
        } catch (IOException e) {
            // The request's execute passes checked exceptions through unchanged.
            throw CredentialHandler.<RuntimeException>sneakyThrow(e);
        }
        request.headers.authorization = "Bearer " + accountName;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
