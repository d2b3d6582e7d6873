package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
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

    /** The version name of the application the context belongs to, or "" when it has none. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The version line of the about page: the application's label followed by its version name. */
    public static String formatVersion(String versionName, Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + versionName;
    }
}
