/*
 * Obtains OAuth tokens for a Google account and scope. Through a CredentialHandler, it also plugs
 * itself into HTTP request builders as both request interceptor and credential. getAuthToken
 * refuses to run on the main thread and checks Google Play Services availability. It then asks a
 * TokenRequest for a token and turns each kind of failure into an exception. User-recoverable
 * failures are retried after growing backoff delays. Every GoogleAuthException that leaves the
 * retry loop reaches the caller wrapped in an IOException.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

public final class GoogleAccountTokenFetcher implements ResultHandler {
    /**
     * Not set by the constructor. It is read afresh on every attempt, so a change takes effect on
     * the next retry.
     */
    String accountName;
    private String scope;
    public final Context context;

    GoogleAccountTokenFetcher(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public final String getAuthToken() throws IOException {
        Backoff backoff = new Backoff();
        try {
            // Retries recoverable auth failures until the backoff delay reaches two seconds.
            while (true) {
                try {
                    Context context = this.context;
                    String accountName = this.accountName;
                    String scope = this.scope;
                    Bundle bundle = new Bundle();
                    Context applicationContext = context.getApplicationContext();
                    // Compares the calling thread's looper with the application's main looper. The
                    // IllegalStateException thrown on a match is not caught below, so it reaches
                    // the caller unwrapped.
                    Looper looper = Looper.myLooper();
                    if (looper != null && looper == applicationContext.getMainLooper()) {
                        IllegalStateException illegalStateException = new IllegalStateException("calling this from your main thread can lead to deadlock");
                        Log.e("GoogleAuthUtil", "Calling this from your main thread can lead to deadlock and/or ANRs", illegalStateException);
                        throw illegalStateException;
                    }
                    // A nonzero status means Play Services is unusable.
                    // GooglePlayServicesAvailabilityException is a UserRecoverableAuthException
                    // subclass, so that case goes through the retry catch below. A missing
                    // resolution intent gives a plain GoogleAuthException, which is wrapped
                    // without retrying.
                    int status = PlayServicesUtil.checkPlayServices(applicationContext);
                    if (status != 0) {
                        Intent intent = PlayServicesUtil.getErrorResolutionIntent(status);
                        String message = "GooglePlayServices not available due to error " + status;
                        Log.e("GoogleAuthUtil", message);
                        if (intent == null) {
                            throw new GoogleAuthException(message);
                        }
                        throw new GooglePlayServicesAvailabilityException(status, "GooglePlayServicesNotAvailable", intent);
                    }
                    TokenRequest request = new TokenRequest(accountName, scope, bundle);
                    String token = request.fetchToken(applicationContext);
                    // When the request carries no resolution intent, one is built that targets the
                    // TokenActivity in the package derived from the account type. It carries the
                    // account name, service, caller extras and session.
                    if (request.isUserRecoverable()) {
                        String errorMessage = request.errorMessage;
                        if (request.resolutionIntent == null) {
                            String packageName = request.account.type + ".android.gms";
                            String className = request.account.type + ".android.gms.auth.TokenActivity";
                            ComponentName componentName = new ComponentName(packageName, className);
                            request.resolutionIntent = new Intent().setComponent(componentName);
                            // Clears FLAG_ACTIVITY_NEW_TASK.
                            request.resolutionIntent.setFlags(request.resolutionIntent.getFlags() & 0xefffffff);
                            request.resolutionIntent.putExtra("authAccount", request.account.name);
                            request.resolutionIntent.putExtra("service", request.service);
                            request.resolutionIntent.putExtra("callerExtras", request.callerExtras);
                            request.resolutionIntent.putExtra("session", request.session);
                        }
                        Intent intent = request.resolutionIntent;
                        throw new UserRecoverableAuthException(errorMessage, intent);
                    }
                    // Network failures are thrown as plain IOExceptions. They are neither retried
                    // nor wrapped.
                    if (request.isNetworkError()) {
                        String errorMessage = request.errorMessage;
                        throw new IOException(errorMessage);
                    }
                    // The two earlier checks already threw, so in effect this fires whenever no
                    // token came back. The GoogleAuthException it throws is wrapped into an
                    // IOException below.
                    boolean unknownFailure = request.token == null && !request.isUserRecoverable() && !request.isNetworkError();
                    if (unknownFailure) {
                        String errorMessage = request.errorMessage;
                        throw new GoogleAuthException(errorMessage);
                    }
                    return token;
                } catch (UserRecoverableAuthException userRecoverableAuthException) {
                    // Rethrown from here, the exception is still inside the outer try and ends up
                    // wrapped in an IOException. An interrupted sleep is logged, the interrupt is
                    // kept, and the exception is rethrown instead of retrying.
                    long delay = backoff.nextDelay();
                    if (delay >= 2000L) throw userRecoverableAuthException;
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException interruptedException) {
                        AppLog.logException(userRecoverableAuthException.getMessage(), interruptedException);
                        Thread.currentThread().interrupt();
                        throw userRecoverableAuthException;
                    }
                }
            }
        } catch (GoogleAuthException googleAuthException) {
            // The IOException has no message of its own; the auth failure is reachable only
            // through getCause.
            IOException iOException = new IOException();
            iOException.initCause(googleAuthException);
            throw iOException;
        }
    }

    @Override
    public final void handle(HttpRequestBuilder httpRequestBuilder) {
        CredentialHandler credentialHandler = new CredentialHandler(this);
        httpRequestBuilder.requestInterceptor = credentialHandler;
        httpRequestBuilder.credential = credentialHandler;
        httpRequestBuilder.backOffPolicy = new Backoff();
    }
}
