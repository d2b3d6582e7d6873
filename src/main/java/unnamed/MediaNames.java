package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Element names of embedded and linked media in slides.
 */
public final class MediaNames {

    public static final String NS_POWERPOINT_2010 = "http://schemas.microsoft.com/office/powerpoint/2010/main";

    /** The media element of a video or audio shape (p14:media, with r:embed or r:link). */
    public static final XPOIFullName MEDIA = XPOIFullName.valueOf(NS_POWERPOINT_2010, "media");

    private MediaNames() {
    }
}
