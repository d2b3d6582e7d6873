package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Element names of a theme part that are read generically: the font scheme and its major
 * (headings) and minor (body) fonts.
 */
public final class ThemeNames {

    public static final XPOIFullName FONT_SCHEME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "fontScheme");
    public static final XPOIFullName MAJOR_FONT = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "majorFont");
    public static final XPOIFullName MINOR_FONT = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "minorFont");

    private ThemeNames() {
    }
}
