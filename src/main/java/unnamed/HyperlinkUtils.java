package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

/** Opens a cell's hyperlink: its target address is handed to the app that views it. */
public final class HyperlinkUtils {

    private static Pattern schemePattern;

    private HyperlinkUtils() {
    }

    /** Builds the pattern that tells whether a target already names its scheme (done once). */
    public static void init() {
        if (schemePattern == null) {
            schemePattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:");
        }
    }

    /**
     * Views the link's target. A target without a scheme is taken as an e-mail address when it
     * holds '@', else as a web address. A null link or an empty target does nothing.
     */
    public static void openLink(Context context, NamedEntry link) {
        if (link == null || link.getName() == null || link.getName().length() == 0) {
            return;
        }
        String target = link.getName().trim();
        if (!schemePattern.matcher(target).find()) {
            target = (target.indexOf('@') >= 0 ? "mailto:" : "http://") + target;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
    }
}
