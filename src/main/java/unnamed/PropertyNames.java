package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Qualified names of the VML elements of a drawing part that only carry layout properties and
 * other elements: they are kept for round-trip and hand their children on to the drawing.
 */
public final class PropertyNames {

    public static final String NS_VML = "urn:schemas-microsoft-com:vml";
    public static final String NS_OFFICE = "urn:schemas-microsoft-com:office:office";

    public static final XPOIFullName SHAPE_LAYOUT = XPOIFullName.valueOf(NS_OFFICE, "shapelayout");
    public static final XPOIFullName ID_MAP = XPOIFullName.valueOf(NS_OFFICE, "idmap");
    public static final XPOIFullName SHAPE_TYPE = XPOIFullName.valueOf(NS_VML, "shapetype");
    public static final XPOIFullName GROUP = XPOIFullName.valueOf(NS_VML, "group");

    private PropertyNames() {
    }
}
