/*
 * Receives a list of Uris together with a Uri, or an error together with the Uri it concerns.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

public interface UriListCallback {
    void onError(Exception exc, Uri uri);

    void onUrisReady(ArrayList<Uri> arrayList, Uri uri);
}
