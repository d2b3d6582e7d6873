/*
 * Fixed pairing of a URI with a name, both set once in the constructor.
 */
package unnamed;

import android.net.Uri;

public final class UriNamePair {
    public UriNamePair(Uri uri2, String name2) {
        this.uri = uri2;
        this.name = name2;
    }

    public final Uri uri;
    public final String name;

}
