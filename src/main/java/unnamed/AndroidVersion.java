package unnamed;

import android.net.Uri;
import android.os.Build;

/**
 * The Android platform version this runs on, and the forms in which it is passed to the web
 * services (a URL parameter, a path segment) together with the user's language.
 */
public final class AndroidVersion {

    private AndroidVersion() {
    }

    /** The platform's API level. */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A query string naming the platform release, for web pages that adapt to it. */
    public static String getVersionParam() {
        return "?os=android&os_version=" + Uri.encode(Build.VERSION.RELEASE);
    }

    /** A path segment naming the platform's API level, for service URLs. */
    public static String getVersionPath() {
        return "/android/" + Build.VERSION.SDK_INT;
    }

    /** A locale name such as "en_US" in the HTTP Accept-Language form "en-US". */
    public static String toAcceptLanguage(String locale) {
        return locale.replace('_', '-');
    }
}
